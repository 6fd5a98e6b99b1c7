/*
 * Implements the items-screen actions by forwarding each call straight to the given
 * OnItemsListener. The four startDetail methods pass a field's hint and current value on so the
 * listener can open that field's editor. uploadIntern and deleteIntern hand the experience over
 * unchanged. Nothing is validated or stored here, since ResumeItemsPresenter validates before
 * uploadIntern.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz;

import com.miralor.noodles.data.api.CampusExperience;

import java.util.Date;

public class ResumeItemsBiz implements IResumeItemsBiz {
    @Override
    public void startDetailName(CharSequence itemNameHint, CharSequence name, OnItemsListener itemsListener) {
        itemsListener.showDetailName(itemNameHint, name);
    }

    @Override
    public void startDetailPosition(CharSequence itemPositionHint, CharSequence position, OnItemsListener itemsListener) {
        itemsListener.showDetailPosition(itemPositionHint, position);
    }

    @Override
    public void startDetailDuration(CharSequence itemDurationHint, Date start, Date end, OnItemsListener itemsListener) {
        itemsListener.showDetailDuration(itemDurationHint, start, end);
    }

    @Override
    public void startDetailDescription(CharSequence itemContentHint, CharSequence description, OnItemsListener itemsListener) {
        itemsListener.showDetailContent(itemContentHint, description);
    }

    @Override
    public void uploadIntern(CampusExperience pWork, OnItemsListener itemsListener) {
        itemsListener.uploadIntern(pWork);
    }

    @Override
    public void deleteIntern(CampusExperience pWork, OnItemsListener pItemsListener) {
        pItemsListener.deleteIntern(pWork);
    }
}
