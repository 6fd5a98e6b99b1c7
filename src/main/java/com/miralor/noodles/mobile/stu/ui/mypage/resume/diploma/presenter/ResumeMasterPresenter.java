/*
 * Switches the diploma screen between a summary list and an edit form and keeps the list current
 * after edits. The master view supplies the diploma collection; after a save, update or delete the
 * presenter adjusts that collection, pushes it to the summary view, then sets the summary action
 * bar and shows the summary fragment. Opening the form loads a diploma into the items view, or
 * null for a new one, and picks the action bar title from that choice.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.presenter;

import com.miralor.noodles.data.api.Diploma;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz.IResumeMasterBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz.ResumeMasterBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.view.IResumeItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.view.IResumeMasterView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.view.IResumeSummaryView;

import java.util.Collection;

public class ResumeMasterPresenter {

    private IResumeMasterView mMasterView;

    private IResumeSummaryView mSummaryView;

    private IResumeItemsView mItemsView;

    private IResumeMasterBiz mMasterBiz;

    public ResumeMasterPresenter(
            IResumeMasterView pMasterView,
            IResumeSummaryView pSummaryView,
            IResumeItemsView pItemsView) {
        mMasterView = pMasterView;
        mSummaryView = pSummaryView;
        mItemsView = pItemsView;

        mMasterBiz = new ResumeMasterBiz();
    }

    /*
     * Dealing with summary view:
     */
    public void startSummaryFragment() {
        mMasterView.setSummaryActionBar();
        mMasterView.showSummaryFragment();
        // Hides the keyboard the edit form may have left open when returning to the list.
        mItemsView.hideSoftKeyboard();
    }

    public void updateSummary(Collection<Diploma> pDiplomas) {
        mSummaryView.showAllDiplomas(pDiplomas);
    }

    public void startSavedSummaryFragment(Diploma pDiploma) {
        Collection<Diploma> _abilities = mMasterView.getAllDiplomas();
        // Adds only when no equal diploma is present, judged by equals, so saving an entry already
        // listed does not duplicate it.
        if (_abilities.contains(pDiploma) == false) _abilities.add(pDiploma);
        mSummaryView.showAllDiplomas(_abilities);

        mMasterView.setSummaryActionBar();
        mMasterView.showSummaryFragment();
    }


    /*
     * Dealing with items view:
     */
    public void startItemsFragment(Diploma pDiploma) {
        mItemsView.showDiploma(pDiploma);

        if (pDiploma == null) {
            // Add new diploma:
            mMasterView.setItemsActionBar(R.string.resume_add_diploma);
        } else {
            // Modify existing diploma
            mMasterView.setItemsActionBar(R.string.resume_modify_diploma);
        }

        mMasterView.showItemsFragment();
    }

    public void startItemsFragment(int pIndex) {
        final Collection<Diploma> _diplomas = mMasterView.getAllDiplomas();
        // Maps a list position to a diploma by the collection's iteration order; for example index
        // 2 in a three-item collection opens the third diploma, while an index outside 0 to size-1
        // throws ArrayIndexOutOfBoundsException.
        startItemsFragment((Diploma) _diplomas.toArray()[pIndex]);
    }

    public void postSuccess(Diploma pExperience) {
        final Collection<Diploma> _experiences = mMasterView.getAllDiplomas();
        // Adds with no presence check, so with a list-backed collection an equal diploma already
        // present is listed twice.
        _experiences.add(pExperience);

        mSummaryView.showAllDiplomas(_experiences);
        mMasterView.setSummaryActionBar();
        mMasterView.showSummaryFragment();
    }

    public void putSuccess(Diploma pExperience) {
        // pExperience is not read; the summary is redrawn from the master view's collection as it
        // stands.
        final Collection<Diploma> _experiences = mMasterView.getAllDiplomas();

        mSummaryView.showAllDiplomas(_experiences);
        mMasterView.setSummaryActionBar();
        mMasterView.showSummaryFragment();
    }

    public void deleteSuccess(Diploma pExperience) {
        final Collection<Diploma> _experiences = mMasterView.getAllDiplomas();
        // Removes one element equal to the given diploma by equals; if none matches, the
        // collection stays as it was and the list is still redrawn.
        _experiences.remove(pExperience);

        mSummaryView.showAllDiplomas(_experiences);
        mMasterView.setSummaryActionBar();
        mMasterView.showSummaryFragment();
    }
}
