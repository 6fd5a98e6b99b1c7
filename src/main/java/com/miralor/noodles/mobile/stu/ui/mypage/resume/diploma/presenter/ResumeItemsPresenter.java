/*
 * Drives the diploma edit form. On save it reads the typed name from the view, validates it,
 * stores it on the view's current diploma and hands that diploma to the business layer, which
 * calls the listener to save it. On delete the view's diploma goes through the same business layer
 * to the listener without any check.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.presenter;

import com.miralor.noodles.data.api.Diploma;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz.IResumeItemsBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz.OnItemsListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz.ResumeItemsBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.view.IResumeItemsView;

public class ResumeItemsPresenter {

    private IResumeItemsView mItemsView;

    private IResumeItemsBiz mItemsBiz;

    public ResumeItemsPresenter(IResumeItemsView pItemsView) {
        mItemsView = pItemsView;
        mItemsBiz = new ResumeItemsBiz();
    }

    public synchronized void clickSaveMenuItem(OnItemsListener pItemsListener) {
        // The name is trimmed before validation and before it is stored, so surrounding whitespace
        // never reaches the diploma; a null name from the view throws here.
        final String _name = mItemsView.getDiplomaName().toString().trim();
        boolean valid = Validator.isDiplomaName(_name, mItemsView);
        if (valid) {
            // The name is written onto the view's current diploma object, so the view must hold a
            // non-null diploma at this point; when validation fails nothing is changed or saved.
            final Diploma _diploma = mItemsView.getDiploma();
            _diploma.setName(_name);
            mItemsBiz.saveDiploma(_diploma, pItemsListener);
        }
    }

    public void showSaveMenuItem() {
        mItemsView.showSaveMenuItem();
    }

    public void clickDeleteButton(OnItemsListener pActivity) {
        mItemsBiz.deleteDiploma(mItemsView.getDiploma(), pActivity);
    }
}
