/*
 * Hosts the ability summary and the ability editor in one container, switching between them by
 * showing one fragment and hiding the other. The Resume passed in the intent owns the ability list
 * that both screens work on. Network work runs through an AbilityTask kept in a retained fragment,
 * so a request started before a configuration change reports to the recreated activity. Save and
 * delete show a progress dialog and send PUT, POST or DELETE; when that finishes a GET reloads the
 * list, stores it in the resume, refreshes the summary, returns to it and closes the dialog. A
 * failure only closes the dialog.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.ability;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.miralor.noodles.data.api.Ability;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.library.ui.dialog.LightProgressDialog;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz.OnItemsListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz.OnSummaryListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.presenter.ResumeMasterPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.view.IResumeMasterView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.AbilityTask;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ActionBarUtils;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.RetainedFragment;

import java.util.ArrayList;
import java.util.Collection;

import org.springframework.http.HttpMethod;

/**
 * ************************************************************************ 技能信息的Activity
 * ***************************************************************
 */
public class ResumeMasterActivity extends ResumeBaseActivity implements IResumeMasterView, OnSummaryListener,
		OnItemsListener, AbilityTask.OnAbilityTaskListener {

	/*------------------------------ Class Object ------------------------------*/
	private static final String TAG = ResumeMasterActivity.class.getSimpleName();
	/**
	 * Derived from the class name, giving "ResumeMasterActivity.key.resume".
	 */
	private static final String KEY_RESUME = TAG + ".key.resume";

	public static void startSkillActivity(Context context, Resume resume) {
		Intent intent = new Intent(context, ResumeMasterActivity.class);
		// It is read back with getSerializableExtra, so the Resume travels as a Serializable.
		intent.putExtra(KEY_RESUME, resume);
		context.startActivity(intent);
	}

	/*------------------------------ Instance Object ------------------------------*/
	private ResumeSummaryFragment mSummaryFragment;
	private ResumeItemsFragment mItemsFragment;

	private RetainedFragment<AbilityTask> mRetainedFragment;
	private AbilityTask mAbilityTask;

	private AlertDialog mDialog;
	private Resume mResume;

	private ResumeMasterPresenter mMasterPresenter;

	/*------------------------------ Override Method ------------------------------*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mResume = (Resume) getIntent().getSerializableExtra(KEY_RESUME);

		// Looks up by tag first, so after recreation the restored fragments are reused instead of
		// a second copy being added to the container.
		mSummaryFragment = (ResumeSummaryFragment) fm.findFragmentByTag("summary");
		if (mSummaryFragment == null) {
			mSummaryFragment = ResumeSummaryFragment.newInstance();
			fm.beginTransaction().add(getContainerId(), mSummaryFragment, "summary")
					.commit();
		}

		mItemsFragment = (ResumeItemsFragment) fm.findFragmentByTag("items");
		if (mItemsFragment == null) {
			mItemsFragment = ResumeItemsFragment.newInstance();
			fm.beginTransaction().add(getContainerId(), mItemsFragment, "items")
					.commit();
		}

		mRetainedFragment = (RetainedFragment<AbilityTask>) fm
				.findFragmentByTag("ability");
		if (mRetainedFragment == null) {
			mRetainedFragment = new RetainedFragment<AbilityTask>();
			// Added without a container, so it holds the task and shows no view.
			fm.beginTransaction().add(mRetainedFragment, "ability").commit();
		}

		// A task that survived recreation is pointed at this new instance so its callbacks reach
		// the live activity.
		mAbilityTask = mRetainedFragment.getData();
		if (mAbilityTask != null) {
			mAbilityTask.setActivity(this);
		}
		mMasterPresenter = new ResumeMasterPresenter(this, mSummaryFragment, mItemsFragment);
		mMasterPresenter.startSummaryFragment();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A wrapper whose data is null skips the update entirely, while a missing wrapper passes
		// null to the presenter.
		CollectionWrapper<Collection<Ability>> abilities = mResume.getAbilities();
		if (abilities != null) {
			Collection<Ability> abilityCollection = abilities.getData();
			if (abilityCollection != null) {
				mMasterPresenter.updateSummary(abilityCollection);
			}
		} else {
			mMasterPresenter.updateSummary(null);
		}
	}

	@Override
	protected void onDestroy() {
		if (mAbilityTask != null) {
			// Detaches the task so a request still running does not call back into a destroyed
			// activity, and closes the dialog so its window is not left attached.
			mAbilityTask.setActivity(null);
		}
		dismissProgress();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onBackPressed() {
		// Back from the editor returns to the summary; back from the summary navigates up; only
		// when both are hidden does the default back handling run.
		if (!mItemsFragment.isHidden()) {
			mMasterPresenter.startSummaryFragment();
		} else if (!mSummaryFragment.isHidden()) {
			NavUtils.navigateUpFromSameTask(this);
		} else {
			super.onBackPressed();
		}
	}

	/*------------------------------ Interface Method ------------------------------*/

	/**
	 * {@link IResumeMasterView}
	 */
	@Override
	public void showSummaryFragment() {
		fm.beginTransaction().show(mSummaryFragment).hide(mItemsFragment).commit();
	}

	@Override
	public void showItemsFragment() {
		fm.beginTransaction().hide(mSummaryFragment).show(mItemsFragment).commit();
	}

	/**
	 * {@link IResumeMasterView}
	 */
	@Override
	public void setSummaryActionBar() {
		ActionBarUtils.setSkillSummaryActionBar(getSupportActionBar());
	}

	@Override
	public void setItemsActionBar(int id) {
		ActionBarUtils.setSkillItemsActionBar(getSupportActionBar(), id);
	}

	/**
	 * {@link OnSummaryListener}
	 */
	@Override
	public Collection<Ability> getAllAbilities() {
		CollectionWrapper<Collection<Ability>> abilityWrapper = mResume.getAbilities();
		// Creates an empty wrapper on first use and stores it in the resume, so later calls and
		// saveAbility see the same list.
		if (abilityWrapper == null) {
			abilityWrapper = new CollectionWrapper<Collection<Ability>>();
			abilityWrapper.setData(new ArrayList<Ability>());
			mResume.setAbilities(abilityWrapper);
		}
		return mResume.getAbilities().getData();
	}

	@Override
	public void modifySkill(int index) {
		mMasterPresenter.startItemsFragment(index);
	}

	@Override
	public void addAbility() {
		// A null index tells the presenter to open the editor for a new ability.
		mMasterPresenter.startItemsFragment(null);
	}

	/**
	 * {@link OnSummaryListener}
	 */
	@Override
	public void uploadAbilities() {
		NavUtils.navigateUpFromSameTask(this);
	}

	/**
	 * {@link OnItemsListener}
	 */
	@Override
	public synchronized void saveAbility(Ability pAbility) {
		// While the progress dialog is showing, a second save or delete is ignored, so a double
		// tap sends one request.
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = LightProgressDialog.create(this, R.string.processing);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();

			Collection<Ability> abilities = getAllAbilities();
			// Membership uses Ability.equals against the current list: a known ability is updated
			// with PUT, otherwise the resume id is attached and it is created with POST.
			if (abilities.contains(pAbility)) {
				getAbilityTask().request(pAbility, HttpMethod.PUT).execute();
			} else {
				pAbility.setResumeId(mResume.getId());
				getAbilityTask().request(pAbility, HttpMethod.POST).execute();
			}
		}
	}

	@Override
	public synchronized void deleteAbility(Ability pAbility) {
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = LightProgressDialog.create(this, R.string.processing);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();

			getAbilityTask().request(pAbility, HttpMethod.DELETE).execute();
		}
	}

	@Override
	public Resume getResume() {
		return mResume;
	}

	AbilityTask getAbilityTask() {
		// Reuses the task held by the retained fragment or creates one and stores it there, so the
		// same task is used across recreation.
		mAbilityTask = mRetainedFragment.getData();
		if (mAbilityTask == null) {
			mAbilityTask = new AbilityTask(this);
			mRetainedFragment.setData(mAbilityTask);
		}
		return mRetainedFragment.getData();
	}

	/**
	 * {@link AbilityTask.OnAbilityTaskListener}
	 */
	@Override
	public void onAbilityCompleted(HttpMethod pMethod, Ability pExperience,
		 CollectionWrapper<Collection<Ability>> pWrapper) {
		// Any completed PUT, POST or DELETE starts a GET on the resume id and leaves the dialog
		// open; e.g. a save sends POST, its completion sends GET, and only the GET's completion
		// updates the list and closes the dialog.
		if (pMethod != HttpMethod.GET) {
			getAbilityTask().request(mResume.getId().intValue(), HttpMethod.GET).execute();
		} else if (pMethod == HttpMethod.GET) {
			if (pWrapper == null) {
				// A null result becomes an empty list, so the summary is cleared instead of
				// keeping the old entries.
				pWrapper = new CollectionWrapper<Collection<Ability>>();
				pWrapper.setData(new ArrayList<Ability>());
			}
			mResume.setAbilities(pWrapper);
			mMasterPresenter.updateSummary(pWrapper.getData());
			mMasterPresenter.startSummaryFragment();
			dismissProgress();
		}
	}

	@Override
	public void onAbilityFailed(Exception pE, HttpMethod pMethod, Ability pExperience) {
		// Failure leaves the current screen and data as they were; only the dialog is closed.
		dismissProgress();
	}

	private void dismissProgress() {
		if (mDialog != null) {
			mDialog.dismiss();
			// Cleared so the guards in saveAbility and deleteAbility allow the next request.
			mDialog = null;
		}
	}

	/**
	 * 显示 技能汇总页面 ActionBar
	 */
	@Override
	public void showSummaryActionBar() {
		ActionBarUtils.setAbilitySummaryActionBar(getSupportActionBar());
	}
}
