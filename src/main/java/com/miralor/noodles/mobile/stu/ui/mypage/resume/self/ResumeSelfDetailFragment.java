/*
 * Lets the user pick character and hobby tags from two checkable grids, with
 * ResumeSelfDetailPresenter doing the tag logic. newInstance stores the resume's tag string in the
 * arguments. onViewCreated fills both grids from string-array resources, then asks the presenter
 * to check the items that match that string. The presenter reads and writes checked positions
 * through this class's IResumeSelfDetailView getters and setters. The save action view passes the
 * hosting activity to the presenter, so that activity must implement OnSaveSelfEvaluationListener.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.self;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.ui.ApplicationFragment;
import com.miralor.noodles.mobile.library.util.ScreenUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.self.biz.OnSaveSelfEvaluationListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.self.presenter.ResumeSelfDetailPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.self.view.IResumeSelfDetailView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeCheckGridView;

import roboguice.inject.InjectView;

public class ResumeSelfDetailFragment extends ApplicationFragment implements IResumeSelfDetailView {
    private static final String TAG = ResumeSelfDetailFragment.class.getSimpleName();

    private static final String KEY_TAGS = TAG + ".key.tags";

    /**
     * Created along with the fragment object, so it already exists when onCreate calls into it.
     */
    private ResumeSelfDetailPresenter mDetailPresenter = new ResumeSelfDetailPresenter(this);
    @InjectView(R.id.character_grid)
    ResumeCheckGridView mCharacterGrid;
    @InjectView(R.id.hobby_grid)
    ResumeCheckGridView mHobbyGrid;

    /**
     * Labels are loaded in onViewCreated and are null before that. Grid positions index into these
     * arrays.
     */
    private String[] mCharacter;
    private String[] mHobby;

    public static ResumeSelfDetailFragment newInstance(String tags) {
        ResumeSelfDetailFragment sefDetailFragment = new ResumeSelfDetailFragment();
        Bundle data = new Bundle();
        // Null tags are stored as an empty string, so this argument never holds null.
        data.putString(KEY_TAGS, TextUtils.isEmpty(tags) ? "" : tags);
        sefDetailFragment.setArguments(data);
        return sefDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the menu decision to the presenter. showSaveMenuItem below is the view callback
        // that turns the options menu on.
        mDetailPresenter.showSaveMenuItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_resume_self_evaluation, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCharacter = getActivity().getResources().getStringArray(R.array.character);
        mHobby = getActivity().getResources().getStringArray(R.array.hobby);

        // Both grids use the checkable item layout. Adapter positions equal array indices, which
        // the checked-state maps use as keys.
        mCharacterGrid.setAdapter(new ArrayAdapter<String>(getActivity(),
                R.layout.grid_item_checked, android.R.id.text1, mCharacter));
        mHobbyGrid.setAdapter(new ArrayAdapter<String>(getActivity(),
                R.layout.grid_item_checked, android.R.id.text1, mHobby));

        // Three columns are used whatever the screen width.
        if (ScreenUtils.getScreenWidth(getActivity()) <= 480) {
            mCharacterGrid.setNumColumns(3);
            mHobbyGrid.setNumColumns(3);
        } else {
            mCharacterGrid.setNumColumns(3);
            mHobbyGrid.setNumColumns(3);
        }

        // Runs after both adapters are set, so the checked positions the presenter applies refer
        // to loaded items.
        Bundle data = getArguments();
        if (data != null) {
            String tags = data.getString(KEY_TAGS);
            mDetailPresenter.setItemChecked(getActivity(), tags);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_resume_save, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The save item shows a custom action view, and taps on such a view do not reach
        // onOptionsItemSelected. The listener is therefore attached to the view itself.
        final MenuItem item = menu.findItem(R.id.menu_save);
        final TextView save = (TextView) MenuItemCompat.getActionView(item);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws ClassCastException if the host activity does not implement
                // OnSaveSelfEvaluationListener.
                mDetailPresenter.saveCheckItems((OnSaveSelfEvaluationListener) getActivity());
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String[] getCharacterTags() {
        return mCharacter;
    }

    /**
     * Maps grid positions, which are indices into mCharacter, to checked states as reported by the
     * grid.
     */
    @Override
    public SparseBooleanArray getCharacterItemChecked() {
        return mCharacterGrid.getCheckedItemPositions();
    }

    @Override
    public void setCharacterItemChecked(SparseBooleanArray checkedStates) {
        // Copies every entry, false ones included, so a position mapped to false is unchecked and
        // positions absent from the map keep their state. For example, {1:true, 4:false} checks
        // item 1 and unchecks item 4.
        int size = checkedStates.size();
        for (int i = 0; i < size; i++) {
            int key = checkedStates.keyAt(i);
            boolean value = checkedStates.get(key);
            mCharacterGrid.setItemChecked(key, value);
        }

    }

    @Override
    public String[] getHobbyTags() {
        return mHobby;
    }

    @Override
    public SparseBooleanArray getHobbyItemChecked() {
        return mHobbyGrid.getCheckedItemPositions();
    }

    @Override
    public void setHobbyItemChecked(SparseBooleanArray checkedStates) {
        // Same copy as setCharacterItemChecked, applied to the hobby grid.
        int size = checkedStates.size();
        for (int i = 0; i < size; i++) {
            int key = checkedStates.keyAt(i);
            boolean value = checkedStates.get(key);
            mHobbyGrid.setItemChecked(key, value);
        }
    }

    @Override
    public void showSaveMenuItem() {
        // Without this, the menu callbacks above never run and the save action never appears.
        setHasOptionsMenu(true);
    }

}
