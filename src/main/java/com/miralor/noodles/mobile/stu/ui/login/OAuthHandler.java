/*
 * Runs third-party login through the Umeng social service for one SHARE_MEDIA target.
 * doOauthVerify first checks for the client app and falls back to the subclass's
 * noInstalledClient; otherwise it shows the loading dialog and starts verification with the
 * listener a subclass set through setAuthListener. SampleAuthListener closes that dialog on
 * completion, error or cancel, and toasts on the last two. Subclasses extend it to pass results
 * on, for example to an activity that implements OnOauthListener.
 */
package com.miralor.noodles.mobile.stu.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.github.kevinsawicki.wishlist.Toaster;
import com.miralor.noodles.mobile.stu.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public abstract class OAuthHandler {
	private static final String TAG = "oauth_handler";
	protected Activity mActivity;
	private LoadingDialog mProgress;
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");
	private SocializeListeners.UMAuthListener mAuthListener;
	private SHARE_MEDIA mShareMedia;

	public OAuthHandler(Activity activity, SHARE_MEDIA shareMedia) {
		mActivity = activity;
		mShareMedia = shareMedia;
		mProgress = new LoadingDialog(activity);
	}
	
	protected abstract void noInstalledClient(Activity activity);
	
	/**
	 * Any NullPointerException in the chain of config, SSO handler lookup and install check
	 * becomes false, so a missing handler reads as no client installed.
	 */
	protected final boolean isClientInstalled() {
		try {
			return mController
					.getConfig().getSsoHandler(10086)
					.isClientInstalled();
		} catch (NullPointerException e) {
			return false;
		}
	}

	protected void setAuthListener(SocializeListeners.UMAuthListener listener) {
		mAuthListener = listener;
	}

	public void doOauthVerify() {
		if (!isClientInstalled()) {
			noInstalledClient(mActivity);
			return;
		}
		// This runs after the install test, so a missing listener throws only when a client is
		// present; the listener must be set before this call, as WeChatOAuthHandlerImp's
		// constructor does.
		if (mAuthListener == null) {
			throw new NullPointerException("UMAuthListener is null");
		}
		mProgress.show();
		mController.doOauthVerify(mActivity, mShareMedia, mAuthListener);
	}
	
	public void cancleDialog(){
		mProgress.cancel();
	}
	

	public class SampleAuthListener implements SocializeListeners.UMAuthListener {

		@Override
		public void onStart(SHARE_MEDIA share_media) {
			Log.d(TAG, "start wechat authorization.");
			Toaster.showShort(mActivity, "开始授权");
		}

		@Override
		public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
			mProgress.cancel();
		}

		@Override
		public void onError(SocializeException e, SHARE_MEDIA share_media) {
			mProgress.cancel();
			Toaster.showShort(mActivity, R.string.authorization_failed);
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			mProgress.cancel();
			Toaster.showShort(mActivity, "授权取消");
		}
	}

	public interface OnOauthListener {
		void onAuthSuccess(SHARE_MEDIA target, String accessToken, String openId);
	}
}
