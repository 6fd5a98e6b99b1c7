/*
 * Extends the share popup with three actions on a web page: opening the share URL in another app,
 * copying it to the clipboard, and saving a screenshot of the WebView to storage and the gallery.
 * initEvents wires one click listener over the three action views. It also registers a post
 * listener that reports a status-200 share to an OnShareSuccessListener, passing the menu type
 * given at construction. The WEIXIN_CIRCLE and Sina overrides swap in image content: a fixed
 * drawable when shareImgId is nonzero, or a fresh capture of the WebView for Sina. The hide
 * methods return this, so callers can chain them after construction.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.accounts.Account;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.library.util.FileUtils;
import com.miralor.noodles.mobile.library.util.MobclickAgentUtils;
import com.miralor.noodles.mobile.library.util.SnapshotUtils;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class MoreOptionsPopupWindow extends SharePopupWindow {

	/**
	 * Menu type constants; whichever one is passed to the constructor comes back unchanged through
	 * onShareSuccess, so the caller can tell which menu a share came from.
	 */
	public static final int RECRUITMENT_LINK_COMMON = 0;
	public static final int RECRUITMENT_LINK_TREASURE_UNSHARED = 1;
	public static final int RECRUITMENT_LINK_TREASURE_SHARED = 2;
	public static final int OTHER_SHARE = 3;

	private WebView webView;
	private int moreOptionsMenuType;

	private OnShareSuccessListener mOnShareSuccessListener = null;
	/**
	 * Drawable resource for the circle share image; 0 means none, and share2WeiXinCircle then
	 * falls back to the superclass behaviour.
	 */
	private int shareImgId = 0;

	/**
	 * Directory for saved screenshots, resolved once per window from FileUtils.getScreenShot;
	 * saveBitmap creates it if it is missing.
	 */
	private final String FILE_SAVE_PATH;

	public MoreOptionsPopupWindow(Context context, String shareUrl,
			String shareContent, String shareTitle, int shareIconResId,
			WebView webView, int moreOptionsMenuType) {
		super(context, shareUrl, shareContent, shareTitle, shareIconResId);
		this.webView = webView;
		this.moreOptionsMenuType = moreOptionsMenuType;
		FILE_SAVE_PATH = FileUtils.getScreenShot(context);
	}

	public MoreOptionsPopupWindow(Context context, String shareUrl,
			String shareContent, String shareTitle, int shareIconResId,
			WebView webView, int moreOptionsMenuType, int shareImgId) {
		// Delegates to the main constructor first, so webView, the menu type and the save path are
		// set before shareImgId.
		this(context, shareUrl, shareContent, shareTitle, shareIconResId,
				webView, moreOptionsMenuType);
		this.shareImgId = shareImgId;
	}

	@Override
	protected void share2WeiXinCircle() {
		// A nonzero image id replaces the default circle content with that image alone. The
		// analytics click is recorded before posting, and the popup closes without waiting for the
		// post result.
		if (0 == shareImgId) {
			super.share2WeiXinCircle();
		} else {
			SHARE_MEDIA media = SHARE_MEDIA.WEIXIN_CIRCLE;
			MobclickAgentUtils.clickShare(mContext, media);
			CircleShareContent circleMedia = new CircleShareContent(new UMImage(
					mContext, shareImgId));
			mController.setShareMedia(circleMedia);
			mController.postShare(mContext, media, null);
			dismiss();
		}
	}

	public void setOnShareSuccessListener(
			OnShareSuccessListener mOnShareSuccessListener) {
		this.mOnShareSuccessListener = mOnShareSuccessListener;
	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void initViews() {
		super.initViews();
		// Makes the chrome_stash view visible, whatever visibility the layout inflated by the
		// superclass gave it.
		mViewFinder.find(R.id.chrome_stash).setVisibility(View.VISIBLE);
	}

	@Override
	public void initEvents() {
		super.initEvents();
		// The listener fires for every post made through mController, including the superclass's
		// own share paths. Only status 200 counts as success, and the callback is skipped while no
		// listener is set.
		mController.registerListener(new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA share_media, int status,
					SocializeEntity socializeEntity) {
				if (200 == status && null != mOnShareSuccessListener) {
					mOnShareSuccessListener
							.onShareSuccess(moreOptionsMenuType);
				}
			}
		});
		// One listener serves all three action ids; any other id falls to default and does
		// nothing.
		mViewFinder.onClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.open_in_chrome:
					openInChrome();
					break;
				case R.id.copy_link:
					copyLink();
					break;
				case R.id.screenshot:
					screenShot();
					break;
				default:
					break;
				}
			}
		}, R.id.open_in_chrome, R.id.copy_link, R.id.screenshot);
	}

	private void openInChrome() {
		HashMap<String, String> mapC = new HashMap<String, String>();
		// 打开友盟统计的使用频率
		mapC.put("openInChrome", "浏览器打开");
		MobclickAgent.onEvent(mContext, "NAE_CareerTalkTool", mapC);
		// With an empty URL nothing opens and the popup stays up, although the analytics event has
		// already been sent.
		if (!TextUtils.isEmpty(mShareUrl)) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri uri = Uri.parse(mShareUrl);
			intent.setData(uri);
			mContext.startActivity(intent);
			dismiss();
		}
	}

	private void copyLink() {
		HashMap<String, String> mapD = new HashMap<String, String>();
		// 打开友盟统计的使用频率
		mapD.put("copyLink", "复制链接");
		MobclickAgent.onEvent(mContext, "NAE_CareerTalkTool", mapD);
		// Unlike openInChrome, an empty URL here produces a failure toast; both branches cast
		// mContext to Activity, so the popup must be built with an Activity context.
		if (TextUtils.isEmpty(mShareUrl)) {
			ToastUtils.show((Activity) mContext, R.string.toast_copy_link_fail);
		} else {
			ClipboardManager clipboardManager = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// The clip label "Url" is only a description; the copied text is mShareUrl.
			ClipData clip = ClipData.newPlainText("Url", mShareUrl);
			clipboardManager.setPrimaryClip(clip);
			ToastUtils.show((Activity) mContext,
					R.string.toast_copy_link_success);
			dismiss();
		}
	}

	private void screenShot() {
		HashMap<String, String> mapE = new HashMap<String, String>();
		// 打开友盟统计的使用频率
		mapE.put("screenShot", "截图");
		MobclickAgent.onEvent(mContext, "NAE_CareerTalkTool", mapE);
		// The page is captured before the task is built, so run only has to render and write this
		// Picture.
		final Picture snapShot = captureWebView(webView);
		// run does the save and returns null; onSuccess and onException report the outcome by
		// toast, since the popup is dismissed right after execute.
		AuthenticatedUserTask task = new AuthenticatedUserTask(mContext) {

			@Override
			protected Object run(Account account) throws Exception {
				// The file name is the current time in milliseconds plus .jpg, for example
				// 123456789.jpg, so saves made at different milliseconds do not overwrite each
				// other.
				saveBitmap(snapShot, System.currentTimeMillis() + ".jpg");
				return null;
			}

			@Override
			protected void onSuccess(Object o) throws Exception {
				ToastUtils.show((Activity) context, R.string.toast_screenshot);
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				ToastUtils.show((Activity) context,
						R.string.toast_screenshot_failed);
			}
		};
		task.execute();
		dismiss();
	}

	private Picture captureWebView(WebView webView) {
		Picture snapShot = webView.capturePicture();
		return snapShot;
	}

	/**
	 * Renders the Picture into an ARGB_4444 bitmap of the same size and writes it as JPEG at
	 * quality 100 to FILE_SAVE_PATH/imgName. It then registers the file with MediaStore and
	 * broadcasts a media scan. A write failure recycles the bitmap and throws RuntimeException. A
	 * failed MediaStore insert is only printed, and the scan broadcast still goes out.
	 */
	public void saveBitmap(Picture snapShot, String imgName) {
		// A Picture with zero width or height makes createBitmap throw, which ends the save before
		// any file is made.
		Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(),
				snapShot.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bmp);
		snapShot.draw(canvas);
		File fileDir = new File(FILE_SAVE_PATH);
		// mkdirs also creates missing parent directories; its result is not checked, so a
		// directory that cannot be created shows up later as a FileOutputStream failure.
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}

		File file = new File(fileDir, imgName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// compress returns false instead of throwing, so the false case is turned into an
			// IOException that takes the shared failure path below.
			if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
				throw new IOException("JPEG compression failed");
			}
			fos.flush();
			fos.close();
		} catch (IOException e) {
			// A write failure is logged and passed to the caller, so insertImage and the scan
			// below do not run on a missing or partial file.
			e.printStackTrace();
			bmp.recycle();
			throw new RuntimeException(e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
		}

		// After a successful write only the file is used from here on, so the bitmap is released.
		if (!bmp.isRecycled()) {
			bmp.recycle();
			System.gc();
		}

		// 保存文件
		String path = file.getAbsolutePath();
		try {
			// insertImage copies the file into the gallery store with imgName as its title; it
			// throws FileNotFoundException if the file is gone.
			MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
					path, imgName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 通知系统相册刷新
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(file));
		// The scan broadcast makes the gallery pick up the file at its saved path.
		mContext.sendBroadcast(intent);
	}

	@Override
	protected void share2Sina() {
		// Every Sina post carries a fresh capture of the current page, built by
		// getSinaShareContent.
		MobclickAgentUtils.clickShare(mContext, SHARE_MEDIA.SINA);
		SinaShareContent sinaShareContent = getSinaShareContent();
		mController.setShareMedia(sinaShareContent);
		mController.postShare(mContext, SHARE_MEDIA.SINA, null);
		dismiss();
	}

	@Override
	protected SinaShareContent getSinaShareContent() {
		SinaShareContent sinaShareContent = new SinaShareContent();
		// Captured on each call, so the image matches what the WebView shows at the moment of
		// sharing.
		Bitmap bitmap = SnapshotUtils.captureWebView(webView);
		sinaShareContent.setShareImage(new UMImage(mContext, bitmap));
		sinaShareContent.setTitle(mShareTitle);
		sinaShareContent.setTargetUrl(mShareUrl);
		// The share URL serves as both the target URL and the app website.
		sinaShareContent.setAppWebSite(mShareUrl);
		sinaShareContent.setShareContent(mShareContent);
		return sinaShareContent;
	}

	/**
	 * Receives the constructor's menu type after a post reports status 200.
	 */
	public interface OnShareSuccessListener {
		public void onShareSuccess(int menuType);
	}

	public MoreOptionsPopupWindow hideOpenInChrome() {
		// GONE rather than INVISIBLE, so the remaining actions close up the space this one leaves.
		findViewById(R.id.open_in_chrome).setVisibility(View.GONE);
		return this;
	}

	public MoreOptionsPopupWindow hideCopyLink() {
		findViewById(R.id.copy_link).setVisibility(View.GONE);
		return this;
	}

	public MoreOptionsPopupWindow hideScreenshot() {
		findViewById(R.id.screenshot).setVisibility(View.GONE);
		return this;
	}
}
