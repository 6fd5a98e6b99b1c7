/*
 * Static helpers that build and fire Intents for the app's screens. The two filter launchers use
 * an implicit action and put the MoreFilter under "more" and a source type under "type". They
 * start the screen for a result on the calling fragment, with a separate request code for each
 * source. The other helpers target activity classes directly. Results from the for-result
 * launchers come back to the caller's onActivityResult, keyed by the codes in RequestCodes.
 */
package com.miralor.noodles.mobile.stu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.ui.RequestCodes;
import com.miralor.noodles.mobile.stu.ui.home.NewHomeActivity;
import com.miralor.noodles.mobile.stu.ui.myinfo.mydelivery.MyDeliveryListActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.common.MoreFilter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.ResumeObjectiveActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.otherskills.ResumeOthersActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.NewConditionsActivity;
import com.miralor.noodles.mobile.stu.ui.settings.NewFeedBack.FeedBackActivity;

public class IntentStart {

    public static void startMoreFilterByRActivity(Fragment fragment, MoreFilter mFilter) {
        // The action is implicit, so some activity must declare it in an intent filter; the
        // fragment gets the result back with NEWCONDITIONS_BY_REC (10).
        Intent intent = new Intent("com.miralor.noodles.mobile.stu.recruitment.conditions.VIEW");
        intent.putExtra("type", NewConditionsActivity.FROM_RECRUITMENT);
        intent.putExtra("more", mFilter);
        fragment.startActivityForResult(intent, RequestCodes.NEWCONDITIONS_BY_REC);
    }

    public static void startMoreFilterByIActivity(Fragment fragment, MoreFilter mFilter) {
        // Uses the same action and extra keys as the recruitment variant. Only the type value and
        // the request code (NEWCONDITIONS_BY_INT, 11) differ, and that is how a result handler
        // tells the two apart.
        Intent intent = new Intent("com.miralor.noodles.mobile.stu.recruitment.conditions.VIEW");
        intent.putExtra("type", NewConditionsActivity.FROM_INTERSHIP);
        intent.putExtra("more", mFilter);
        fragment.startActivityForResult(intent, RequestCodes.NEWCONDITIONS_BY_INT);
    }


    public static void startHomeFromDetail(Context context) {
        Intent intent = new Intent(context, NewHomeActivity.class);
        // NEW_TASK together with CLEAR_TASK discards the existing task, so the home screen becomes
        // the only activity and back does not return to the detail screen; NEW_TASK also lets a
        // non-activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void startResumeObjectiveActivity(Context mContext, Resume mResume) {
        Intent intent = new Intent(mContext, ResumeObjectiveActivity.class);
        intent.putExtra(ResumeObjectiveActivity.KEY_RESUME, mResume);
        mContext.startActivity(intent);
    }

    public static void startOtherSkillsActivity(Context mContext, Resume mResume) {
        Intent intent = new Intent(mContext, ResumeOthersActivity.class);
        intent.putExtra(ResumeOthersActivity.KEY_RESUME, mResume);
        mContext.startActivity(intent);
    }

    public static void startMyDeliveryListActivity(Activity activity) {
        Intent intent = new Intent(activity, MyDeliveryListActivity.class);
        activity.startActivityForResult(intent, RequestCodes.MY_DELIVERY);
    }

    public static void startFeedBackActivity(Activity activity) {
        Intent it = new Intent(activity, FeedBackActivity.class);
        // Uses the MY_DELIVERY code (12), which startMyDeliveryListActivity also uses, so both
        // results arrive with the same request code.
        activity.startActivityForResult(it, RequestCodes.MY_DELIVERY);
    }
}
