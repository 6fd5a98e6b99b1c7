/*
 * Pairs a master view with a newly created master business object at construction; as neither
 * interface declares methods, nothing more happens here.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.self.presenter;

import com.miralor.noodles.mobile.stu.ui.mypage.resume.self.biz.IResumeSelfMasterBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.self.biz.ResumeSelfMasterBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.self.view.IResumeSelfMasterView;

public class ResumeSelfMasterPresenter {
    private IResumeSelfMasterBiz mMasterBiz;
    private IResumeSelfMasterView mMasterView;

    public ResumeSelfMasterPresenter(IResumeSelfMasterView resumeSelfMasterView) {
        mMasterBiz = new ResumeSelfMasterBiz();
        mMasterView = resumeSelfMasterView;
    }
}
