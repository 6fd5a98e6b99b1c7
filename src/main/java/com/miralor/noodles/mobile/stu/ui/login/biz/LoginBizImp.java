/*
 * Implements the login operations by keeping one WeChat login task and one password login task
 * inside a fragment tagged "tasks". A later instance built on the same fragment manager finds the
 * stored tasks and rebinds them to its activity. The constructor must run before any login call.
 * Each login method fills a task's inputs and listener and then executes it, and detachActivity
 * clears the activity from both tasks.
 */
package com.miralor.noodles.mobile.stu.ui.login.biz;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;

import com.miralor.noodles.mobile.stu.ui.login.internal.ClassicLoginTask;
import com.miralor.noodles.mobile.stu.ui.login.internal.WXLoginTask;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.provided.RetainedsFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import roboguice.util.RoboAsyncTask;

public class LoginBizImp implements ILoginBiz {

    /**
     * Keys under which each task is stored in the container; they must differ or one task would
     * replace the other.
     */
    private static final int KEY_WX = 1;
    private static final int KEY_CLASSIC = 2;

    private WXLoginTask mWXLoginTask;
    private ClassicLoginTask mClassicLoginTask;

    /**
     * Fragment found or added under the "tasks" tag; the cast is unchecked because the lookup goes
     * by tag only.
     */
    private RetainedsFragment<RoboAsyncTask> taskContainer;


    public LoginBizImp(Activity activity, FragmentManager fragmentManager) {
        taskContainer = (RetainedsFragment<RoboAsyncTask>) fragmentManager.findFragmentByTag("tasks");
        if (taskContainer == null) {
            taskContainer = new RetainedsFragment<RoboAsyncTask>();
            // commit schedules the add rather than running it at once, so a lookup made before it
            // executes finds no fragment.
            fragmentManager.beginTransaction().add(taskContainer, "tasks").commit();
        }

        // A stored task is reused and pointed at the current activity; otherwise a new one is
        // created and stored, so both task fields are non-null once the constructor returns.
        mWXLoginTask = (WXLoginTask) taskContainer.getData(KEY_WX);
        if (mWXLoginTask != null) {
            mWXLoginTask.setActivity(activity);
        } else {
            mWXLoginTask = new WXLoginTask(activity);
            taskContainer.putData(KEY_WX, mWXLoginTask);
        }

        mClassicLoginTask = (ClassicLoginTask) taskContainer.getData(KEY_CLASSIC);
        if (mClassicLoginTask != null) {
            mClassicLoginTask.setActivity(activity);
        } else {
            mClassicLoginTask = new ClassicLoginTask(activity);
            taskContainer.putData(KEY_CLASSIC, mClassicLoginTask);
        }
    }

    @Override
    public void oauthVerify(UMSocialService controller, Context context, SocializeListeners.UMAuthListener authListener) {
        // Verification always targets WeChat, whatever context the caller passes.
        controller.doOauthVerify(context, SHARE_MEDIA.WEIXIN, authListener);
    }

    @Override
    public void loginByWX(String accessToken, String openid, WXLoginTask.OnWXLoginListener onWXLoginListener) {
        if (mWXLoginTask != null) {
            mWXLoginTask.setAccessToken(accessToken);
            mWXLoginTask.setOpenid(openid);
            mWXLoginTask.setOnWXLoginListener(onWXLoginListener);
            mWXLoginTask.execute();
        }
    }

    @Override
    public void loginByClassic(CharSequence phone, CharSequence password, ClassicLoginTask.OnClassLoginListener classLoginListeners) {
        if (mClassicLoginTask != null) {
            mClassicLoginTask.setUsername(phone.toString());
            mClassicLoginTask.setPassword(password.toString());
            mClassicLoginTask.setOnClassLoginListener(classLoginListeners);
            mClassicLoginTask.execute();
        }
    }

    @Override
    public void detachActivity() {
        if (mWXLoginTask != null) {
            mWXLoginTask.setActivity(null);
        }
        if(mClassicLoginTask != null){
            mClassicLoginTask.setActivity(null);
        }
    }
}
