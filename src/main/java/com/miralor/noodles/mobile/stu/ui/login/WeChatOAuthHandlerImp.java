/*
 * Specializes the OAuth handler for WeChat. It reports a missing client with a short toast, and on
 * completed authorization it passes the returned access token and openid to the activity if that
 * activity implements OnOauthListener.
 */
package com.miralor.noodles.mobile.stu.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.miralor.noodles.mobile.stu.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WeChatOAuthHandlerImp extends OAuthHandler {
	private static final String TAG = "WeiXinAuth";

	public WeChatOAuthHandlerImp(Activity activity) {
		super(activity, SHARE_MEDIA.WEIXIN);
		setAuthListener(new WinXinAuthListener());
	}

	@Override
	protected void noInstalledClient(Activity activity) {
		Toast.makeText(activity, R.string.client_not_installed,
				Toast.LENGTH_SHORT).show();
	}

	private class WinXinAuthListener extends SampleAuthListener {
		@Override
		public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
			// The super call closes the loading dialog before the activity gets the result.
			super.onComplete(bundle, share_media);
			if (mActivity instanceof OnOauthListener) {
				((OnOauthListener) mActivity).onAuthSuccess(share_media,
						bundle.getString("access_token"),
						bundle.getString("openid"));
			}
		}
	}
}
