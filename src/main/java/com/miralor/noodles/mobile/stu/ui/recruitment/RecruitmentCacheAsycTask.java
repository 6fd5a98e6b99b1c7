/*
 * Loads one recruitment for a screen while showing the recruitment_data_loading progress message.
 * It asks RecruitmentStore for a cached copy first and refreshes only when that returns null, then
 * hands the result, possibly still null, to the subclass's updateViewValue on the UI thread.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.accounts.Account;
import android.app.Activity;

import com.miralor.noodles.data.api.Recruitment;
import com.miralor.noodles.mobile.library.core.ProgressDialogTask;
import com.miralor.noodles.mobile.library.core.recruitment.RecruitmentStore;
import com.miralor.noodles.mobile.stu.R;

abstract class RecruitmentCacheAsycTask extends ProgressDialogTask<Recruitment> {


    RecruitmentStore mRecruitmentStore;
    int mRecruitmentId;
    /**
     * Kept as an Activity, not just a Context, because both the store refresh and runOnUiThread
     * need it.
     */
    Activity context;

    protected RecruitmentCacheAsycTask(Activity context,RecruitmentStore mRecruitmentStore, int mRecruitmentId) {
        super(context);
        this.mRecruitmentStore = mRecruitmentStore;
        this.mRecruitmentId = mRecruitmentId;
        this.context = context;
    }

    @Override
    protected Recruitment run(Account account) throws Exception {
        // Example: a cached recruitment is returned without any refresh call. A null from the
        // cache triggers refreshRecruitment with the same id.
        Recruitment mRecruitment = mRecruitmentStore.getRecruitment(mRecruitmentId);
        if (mRecruitment == null) {
            mRecruitment = mRecruitmentStore.refreshRecruitment(mRecruitmentId,context);
        }
        return mRecruitment;
    }

    @Override
    protected void onSuccess(final Recruitment recruitment) throws Exception {
        super.onSuccess(recruitment);
        // Posting to the activity's UI thread lets updateViewValue touch views safely, whichever
        // thread onSuccess runs on.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateViewValue(recruitment);
            }
        });

    }

    @Override
    protected int getIndeterminateMessage() {
        return R.string.recruitment_data_loading;
    }
    /**
     * Implementations must handle a null recruitment, since run can return one.
     */
    public abstract void updateViewValue(Recruitment recruitment) ;

}
