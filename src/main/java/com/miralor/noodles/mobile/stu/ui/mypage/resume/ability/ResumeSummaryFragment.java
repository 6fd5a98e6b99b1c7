/*
 * Lists the resume's abilities and forwards clicks on a row, on the add row and on the save item
 * to its ResumeSummaryPresenter, casting the host activity to OnSummaryListener for each. The list
 * is filled through showAllAbilities, which installs a new SummaryAdapter on each non-null call
 * and ignores null, leaving the previous rows in place. Titles for the add row and the boundary
 * view are set once the views are injected.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.ability;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.miralor.noodles.data.api.Ability;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz.OnSummaryListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.common.SummaryAdapter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.presenter.ResumeSummaryPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.view.IResumeSummaryView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeBoundaryView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeItemView;

import java.util.Collection;

import roboguice.inject.InjectView;

/**
 * ************************************************************************ 技能汇总信息显示的Fragment
 * ***************************************************************
 */
public class ResumeSummaryFragment extends ResumeBaseFragment implements IResumeSummaryView {
	/*------------------------------ Class Object ------------------------------*/
	public static ResumeSummaryFragment newInstance() {
		return new ResumeSummaryFragment();
	}

	/*------------------------------ Instance Object ------------------------------*/
	@InjectView(R.id.id_resume_boundary)
	ResumeBoundaryView mBoundaryView;

	@InjectView(R.id.id_add_skill)
	ResumeItemView mAddView;

	@InjectView(R.id.id_resume_summary)
	ListView mListView;

	private Collection<Ability> mAbilities;
	/**
	 * Built when the field is initialised, so it is ready when onCreate calls it.
	 */
	private ResumeSummaryPresenter mSummaryPresenter = new ResumeSummaryPresenter(this);

	/*------------------------------ Override Method ------------------------------*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view side of this request, showSaveMenuItem, enables the options menu so the menu
		// callbacks below run.
		mSummaryPresenter.showSaveMenuItem();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_resume_save, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem saveItem = menu.findItem(R.id.menu_save);
		// The click is wired to the TextView action view because clicks on an action view do not
		// reach onOptionsItemSelected.
		TextView menuSave = (TextView) MenuItemCompat.getActionView(saveItem);
		menuSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSummaryPresenter.clickSaveMenuItem((OnSummaryListener) getActivity());
			}
		});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Called here because the injected views exist only once the view has been created.
		setAddItemViewTitle();
		setBoundaryViewTitle();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is passed with the host activity, which must implement
				// OnSummaryListener or the cast throws on click.
				mSummaryPresenter.clickAbility(position, (OnSummaryListener) getActivity());
			}
		});

		mAddView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts a new entry; the host's addAbility opens the editor with no existing
				// ability.
				mSummaryPresenter.clickNewAbility((OnSummaryListener) getActivity());
			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_skill_summary;
	}

	/*------------------------------ Interface Method ------------------------------*/
	@Override
	public void showAllAbilities(Collection<Ability> pAbilities) {
		// Null is ignored, so the list keeps whatever adapter it had; otherwise the given
		// collection is kept and shown through a fresh adapter.
		if (pAbilities != null) {
			mAbilities = pAbilities;
			SummaryAdapter adapter = new SummaryAdapter(getActivity());
			mListView.setAdapter(adapter);
			adapter.setItems(pAbilities);
		}
	}

	@Override
	public void showSaveMenuItem() {
		setHasOptionsMenu(true);
	}

	@Override
	public void setBoundaryViewTitle() {
		mBoundaryView.setBoundaryTitle(R.string.resume_add_skill);
	}

	@Override
	public void setAddItemViewTitle() {
		mAddView.setLeftText(R.string.resume_item_add_skill);
	}
}
