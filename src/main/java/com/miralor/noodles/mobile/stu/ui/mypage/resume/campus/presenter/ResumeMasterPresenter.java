/*
 * Coordinates the three stages of campus experience editing (summary list, items form and
 * single-field detail editor) by driving their views and switching which fragment and action bar
 * the master view shows. Moving into the detail editor fills the detail view with one field's
 * value and titles the action bar with that field's hint. Coming back fills the items view and
 * picks the modify or add action bar from the items view's isModify flag. Upload, update and
 * delete results each end on the summary, refreshed from the collection the master view returns.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.presenter;

import com.miralor.noodles.data.api.CampusExperience;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz.IResumeMasterBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz.ResumeMasterBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.view.IResumeDetailView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.view.IResumeItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.view.IResumeMasterView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.view.IResumeSummaryView;

import java.util.Collection;
import java.util.Date;

public class ResumeMasterPresenter {
    private IResumeMasterBiz mResumeMasterBiz;
    private IResumeMasterView mResumeMasterView;
    private IResumeSummaryView mResumeSummaryView;
    private IResumeItemsView mResumeItemsView;
    private IResumeDetailView mResumeDetailView;

    public ResumeMasterPresenter(IResumeMasterView pMasterView, IResumeSummaryView pSummaryView, IResumeItemsView pItemsView, IResumeDetailView pDetailView) {
        mResumeMasterBiz = new ResumeMasterBiz();
        mResumeMasterView = pMasterView;
        mResumeSummaryView = pSummaryView;
        mResumeItemsView = pItemsView;
        mResumeDetailView = pDetailView;
    }

    public void showEmptyItems() {
        // The items view is given null instead of an experience. Unlike the startItems methods,
        // which consult isModify, this path always shows the add action bar.
        mResumeItemsView.updateItems(null);
        mResumeMasterView.showAddItemsActionBar();
        mResumeMasterView.showItemsFragment();
    }

    public void startItemsName(CharSequence name) {
        // Writes the edited name back into the items form before showing it. The action bar then
        // follows whatever mode isModify reports.
        mResumeItemsView.updateItemsName(name);
        mResumeMasterView.showItemsFragment();
        if (mResumeItemsView.isModify())
            mResumeMasterView.showModifyItemsActionBar();
        else
            mResumeMasterView.showAddItemsActionBar();
    }

    public void startItemsPosition(CharSequence name) {
        mResumeItemsView.updateItemsPosition(name);
        mResumeMasterView.showItemsFragment();
        if (mResumeItemsView.isModify())
            mResumeMasterView.showModifyItemsActionBar();
        else
            mResumeMasterView.showAddItemsActionBar();
    }

    public void startItemsDuration(Date start, Date end) {
        mResumeItemsView.updateItemsDuration(start, end);
        mResumeMasterView.showItemsFragment();
        if (mResumeItemsView.isModify())
            mResumeMasterView.showModifyItemsActionBar();
        else
            mResumeMasterView.showAddItemsActionBar();
    }

    public void startItemsContent(CharSequence name) {
        mResumeItemsView.updateItemsContent(name);
        mResumeMasterView.showItemsFragment();
        if (mResumeItemsView.isModify())
            mResumeMasterView.showModifyItemsActionBar();
        else
            mResumeMasterView.showAddItemsActionBar();
    }

    public void startDetailName(CharSequence itemNameHint, CharSequence name) {
        // Fills the detail editor before showing it, and titles the action bar with the hint of
        // the field being edited.
        mResumeDetailView.addDetailNameView(name);
        mResumeMasterView.showDetailActionBar(itemNameHint);
        mResumeMasterView.showDetailFragment();
    }

    public void startDetailPosition(CharSequence itemPositionHint, CharSequence position) {
        mResumeDetailView.addDetailPositionView(position);
        mResumeMasterView.showDetailActionBar(itemPositionHint);
        mResumeMasterView.showDetailFragment();
    }

    public void startDetailDuration(CharSequence itemDurationHint, Date start, Date end) {
        mResumeDetailView.addDetailDurationView(start, end);
        mResumeMasterView.showDetailActionBar(itemDurationHint);
        mResumeMasterView.showDetailFragment();
    }

    /**
     * The hint passed in titles the action bar, as in the other startDetail methods.
     */
    public void startDetailContent(CharSequence itemDurationHint, CharSequence content) {
        mResumeDetailView.addDetailContentView(content);
        mResumeMasterView.showDetailActionBar(itemDurationHint);
        mResumeMasterView.showDetailFragment();
    }

    public void updateIntern(Collection<CampusExperience> works) {
        mResumeSummaryView.updateSummary(works);
    }

    public void showItems(CampusExperience work) {
        // Loading an existing experience always uses the modify action bar, without consulting
        // isModify.
        mResumeItemsView.updateItems(work);
        mResumeMasterView.showItemsFragment();
        mResumeMasterView.showModifyItemsActionBar();
    }

    public void backToItems() {
        // The keyboard is hidden first so it is not left open over the items form.
        mResumeDetailView.hideSoftKeyboard();
        mResumeMasterView.showItemsFragment();
        if (mResumeItemsView.isModify())
            mResumeMasterView.showModifyItemsActionBar();
        else
            mResumeMasterView.showAddItemsActionBar();
    }

    public void backToSummary() {
        mResumeMasterView.showSummaryActionBar();
        mResumeMasterView.showSummaryFragment();
    }

    public void startSummary() {
        // Entering the summary and returning to it show the same action bar and fragment.
        backToSummary();
    }

    /**
     * 上传单条实习信息成功
     *
     * @param pExperience - the upload work node
     */
    public void postSuccess(CampusExperience pExperience) {
        // Adds the new experience to the collection the master view returns, then redraws the
        // summary from that collection.
        Collection<CampusExperience> mWorks = mResumeMasterView.getCampusExperiences();
        mWorks.add(pExperience);
        mResumeSummaryView.updateSummary(mWorks);
        mResumeMasterView.showSummaryActionBar();
        mResumeMasterView.showSummaryFragment();
    }

    /**
     * 更新单条实习信息
     *
     * @param pExperience - the Interships` info
     */
    public void putSuccess(CampusExperience pExperience) {
        // Unlike postSuccess and deleteSuccess, this leaves the collection unchanged and does not
        // use pExperience, so the summary shows whatever the collection already holds.
        Collection<CampusExperience> mWorks = mResumeMasterView.getCampusExperiences();
        mResumeSummaryView.updateSummary(mWorks);
        mResumeMasterView.showSummaryActionBar();
        mResumeMasterView.showSummaryFragment();
    }

    /**
     * 删除单条实习信息成功后回调
     */
    public void deleteSuccess(CampusExperience pExperience) {
        Collection<CampusExperience> mWorks = mResumeMasterView.getCampusExperiences();
        // Collection.remove drops one element equal to pExperience by equals. If none matches,
        // nothing is removed, but the summary is still refreshed and shown.
        mWorks.remove(pExperience);
        mResumeSummaryView.updateSummary(mWorks);
        mResumeMasterView.showSummaryActionBar();
        mResumeMasterView.showSummaryFragment();
    }
}
