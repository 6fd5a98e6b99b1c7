/*
 * Coordinates the four screens of the internship editor. The master view switches between the
 * summary, items and detail fragments and picks the action bar, while the other three views
 * receive the data to show. Navigation runs from summary to items to detail and back. When
 * returning to items, the action bar depends on whether the items view reports a modify. After an
 * upload, update or delete succeeds, the collection returned by the master view is adjusted,
 * redrawn in the summary, and the summary is then shown.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.presenter;

import com.miralor.noodles.data.api.InternExperience;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz.IResumeMasterBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz.ResumeMasterBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.view.IResumeDetailView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.view.IResumeItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.view.IResumeMasterView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.view.IResumeSummaryView;

import java.util.Collection;
import java.util.Date;

public class ResumeMasterPresenter{

    private IResumeMasterBiz mResumeMasterBiz;

    /**
     * Host view that switches fragments and action bars and supplies the experience collection
     * read by the success handlers.
     */
    private IResumeMasterView mResumeMasterView;
    private IResumeSummaryView mResumeSummaryView;
    private IResumeItemsView mResumeItemsView;
    private IResumeDetailView mResumeDetailView;

    public ResumeMasterPresenter(IResumeMasterView pMasterView,
                                 IResumeSummaryView pSummaryView,
                                 IResumeItemsView pItemsView,
                                 IResumeDetailView pDetailView) {
        mResumeMasterBiz = new ResumeMasterBiz();
        mResumeMasterView = pMasterView;
        mResumeSummaryView = pSummaryView;
        mResumeItemsView = pItemsView;
        mResumeDetailView = pDetailView;
    }

    public void showEmptyItems() {
        // Passes null instead of an experience on the add path, and always uses the add action bar
        // without asking isModify.
        mResumeItemsView.updateItems(null);
        mResumeMasterView.showAddItemsActionBar();
        mResumeMasterView.showItemsFragment();
    }

    public void startItemsName(CharSequence pInternName) {
        // Writes the returned name into the items view and then shows the items fragment. isModify
        // then chooses the action bar: true gives the modify bar, false gives the add bar.
        mResumeItemsView.updateItemsName(pInternName);
        mResumeMasterView.showItemsFragment();
        if (mResumeItemsView.isModify()) {
            mResumeMasterView.showModifyItemsActionBar();
        } else {
            mResumeMasterView.showAddItemsActionBar();
        }
    }

    public void startItemsPosition(CharSequence pPosition) {
        // Same sequence as startItemsName, for the position.
        mResumeItemsView.updateItemsPosition(pPosition);
        mResumeMasterView.showItemsFragment();
        if (mResumeItemsView.isModify()) {
            mResumeMasterView.showModifyItemsActionBar();
        } else {
            mResumeMasterView.showAddItemsActionBar();
        }
    }

    public void startItemsDuration(Date pStartTime, Date pEndTime) {
        // Same sequence as startItemsName, with the start and end dates written together.
        mResumeItemsView.updateItemsDuration(pStartTime, pEndTime);
        mResumeMasterView.showItemsFragment();
        if (mResumeItemsView.isModify()) {
            mResumeMasterView.showModifyItemsActionBar();
        } else {
            mResumeMasterView.showAddItemsActionBar();
        }
    }

    public void startItemsContent(CharSequence pContent) {
        // Same sequence as startItemsName, for the description content.
        mResumeItemsView.updateItemsContent(pContent);
        mResumeMasterView.showItemsFragment();
        if (mResumeItemsView.isModify()) {
            mResumeMasterView.showModifyItemsActionBar();
        } else {
            mResumeMasterView.showAddItemsActionBar();
        }
    }

    public void startDetailName(CharSequence pInternName) {
        // The detail view is filled before its fragment is shown, and the action bar title names
        // the field being edited.
        mResumeDetailView.addDetailNameView(pInternName);
        mResumeMasterView.showDetailActionBar(R.string.resume_internship_name);
        mResumeMasterView.showDetailFragment();
    }

    public void startDetailPosition(CharSequence pPosition) {
        mResumeDetailView.addDetailPositionView(pPosition);
        mResumeMasterView.showDetailActionBar(R.string.resume_internship_position);
        mResumeMasterView.showDetailFragment();
    }

    public void startDetailDuration(Date pStartTime, Date pEndTime) {
        // Both dates go to the duration editor in one call.
        mResumeDetailView.addDetailDurationView(pStartTime, pEndTime);
        mResumeMasterView.showDetailActionBar(R.string.resume_internship_duration);
        mResumeMasterView.showDetailFragment();
    }

    public void startDetailContent(CharSequence pContent) {
        mResumeDetailView.addDetailContentView(pContent);
        mResumeMasterView.showDetailActionBar(R.string.resume_internship_content);
        mResumeMasterView.showDetailFragment();
    }

    public void updateIntern(Collection<InternExperience> pInterns) {
        // Replaces the summary contents with the given collection without switching fragments.
        mResumeSummaryView.updateSummary(pInterns);
    }

    public void showItems(InternExperience pWork) {
        // An existing experience always gets the modify action bar, with no isModify check.
        mResumeItemsView.updateItems(pWork);
        mResumeMasterView.showItemsFragment();
        mResumeMasterView.showModifyItemsActionBar();
    }

    /**
     * hide keyboard from detail fragment
     * before going back to items
     */
    public void backToItems() {
        mResumeDetailView.hideSoftKeyboard();
        mResumeMasterView.showItemsFragment();
        // The action bar is chosen the same way as in the startItems methods: isModify true gives
        // the modify bar.
        if (mResumeItemsView.isModify()) {
            mResumeMasterView.showModifyItemsActionBar();
        } else {
            mResumeMasterView.showAddItemsActionBar();
        }
    }

    public void backToSummary() {
    	// The action bar is set before the fragment, the same order the success handlers use.
    	mResumeMasterView.showSummaryActionBar();
    	mResumeMasterView.showSummaryFragment();
    }
    
    public void startSummary() {
        // Entry point for the summary that does exactly what backToSummary does.
        backToSummary();
    }

    public void postSuccess(InternExperience pExperience) {
        // The new experience is added to the collection the master view returns, and that same
        // collection is passed to the summary. A collection that rejects add would throw here.
        Collection<InternExperience> _experiences = mResumeMasterView.getInternExperiences();
        _experiences.add(pExperience);
        mResumeSummaryView.updateSummary(_experiences);
        mResumeMasterView.showSummaryActionBar();
        mResumeMasterView.showSummaryFragment();
    }

    public void putSuccess(InternExperience pExperience) {
        // Unlike postSuccess, nothing is added or removed; the collection is redrawn as the master
        // view returns it.
        Collection<InternExperience> _experiences = mResumeMasterView.getInternExperiences();
        mResumeSummaryView.updateSummary(_experiences);
        mResumeMasterView.showSummaryActionBar();
        mResumeMasterView.showSummaryFragment();
    }

    public void deleteSuccess(InternExperience pExperience) {
        Collection<InternExperience> _experiences = mResumeMasterView.getInternExperiences();
        // Collection.remove matches by equals, so removal depends on how InternExperience defines
        // equality. If nothing matches, the summary is redrawn unchanged.
        _experiences.remove(pExperience);
        mResumeSummaryView.updateSummary(_experiences);
        mResumeMasterView.showSummaryActionBar();
        mResumeMasterView.showSummaryFragment();
    }
}
