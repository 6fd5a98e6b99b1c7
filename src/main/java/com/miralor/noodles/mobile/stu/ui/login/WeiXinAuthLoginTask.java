/*
 * Exchanges a WeChat access token and openid for an AccessGrant through the injected
 * UserOperations, inside a background task that shows a progress dialog. The grant then goes to
 * the starting context when that context implements WeiXinAuthLoginListener.
 */
package com.miralor.noodles.mobile.stu.ui.login;

import android.accounts.AccountManager;
import android.content.Context;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.core.AccessGrant;
import com.miralor.noodles.mobile.library.core.UnAutheticatedProgressDialogTask;

import org.springframework.social.noodles.api.UserOperations;

public class WeiXinAuthLoginTask extends
		UnAutheticatedProgressDialogTask<AccessGrant> {

	@Inject
	private UserOperations userService;

	private Context mContext;
	private String mAccessToken;
	private String mOpenid;
	private AccountManager mAccountManager;

	public WeiXinAuthLoginTask(Context context, String accessToken,
			String openid) {
		super(context);
		mContext = context;
		mAccessToken = accessToken;
		mOpenid = openid;
		mAccountManager = AccountManager.get(context);
	}

	@Override
	protected AccessGrant run() throws Exception {
		return userService.generateUsernameByWX(mAccessToken, mOpenid);
	}

	@Override
	protected void onSuccess(AccessGrant accessGrant) throws Exception {
		// The base onSuccess runs first; when the context is not a WeiXinAuthLoginListener,
		// nothing further happens with the grant.
		super.onSuccess(accessGrant);
		if (mContext instanceof WeiXinAuthLoginListener) {
			((WeiXinAuthLoginListener) mContext).onWeiXinAuthLoginSuccess(accessGrant);
		}
	}

	public interface WeiXinAuthLoginListener {
		public void onWeiXinAuthLoginSuccess(AccessGrant accessGrant);
	}
}
