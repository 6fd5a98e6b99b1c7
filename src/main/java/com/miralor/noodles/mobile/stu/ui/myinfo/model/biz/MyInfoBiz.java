/*
 * Supplies the current user's resume to a profile screen. It takes the resume from the shared
 * AppContext.resume cache when one is there, and otherwise fetches it through ResumeOperations in
 * an authenticated background task that then fills the cache. Either way the listener's success
 * arrives after the constructor returns. Until the resume is loaded, the getters return null, 0 or
 * a placeholder string.
 */
package com.miralor.noodles.mobile.stu.ui.myinfo.model.biz;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.stu.AppContext;
import com.miralor.noodles.mobile.stu.ui.home.NewHomeActivity;

import org.springframework.social.noodles.api.ResumeOperations;

@SuppressLint("HandlerLeak")
public class MyInfoBiz {
	private Resume resume;
	private OnResumeTaskListener listener;
	private NewHomeActivity newHomeActivity;

	/**
	 * The activity must be a NewHomeActivity, or the cast throws ClassCastException.
	 */
	public MyInfoBiz(Activity activity, OnResumeTaskListener listener) {
		this.newHomeActivity = (NewHomeActivity) activity;
		this.resume = AppContext.resume;
		this.listener = listener;
		// A cached resume still reports success through the handler, so the callback runs after
		// construction. The handler already exists here because field initializers run before the
		// constructor body.
		if (this.resume != null)
			handler.sendEmptyMessage(1);
		else
			new AuthenticatedUserTask<Resume>(newHomeActivity) {
				@Override
				protected void onPreExecute() throws Exception {
					super.onPreExecute();
				}

				@Override
				protected Resume run(Account account) throws Exception {
					ResumeOperations resumeOperations = get(ResumeOperations.class);
					return resumeOperations.getResume();
				}

				@Override
				protected void onSuccess(Resume rm) throws Exception {
					super.onSuccess(rm);
					AppContext.resume = rm;
					resume = rm;
					listener.success();
				}

				@Override
				protected void onException(Exception e)
						throws RuntimeException {
					super.onException(e);
					listener.fall(e);
				}
			}.execute();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			listener.success();
		}

	};

	public String getImgUrl() {
		return resume == null ? null : resume.getImg();
	}

	public int getRatio() {
		float d = 0;
		if (resume != null) {
			String s = !TextUtils.isEmpty(resume.getCompleteness()) ? resume
					.getCompleteness() : "0";
			// Completeness is a fraction held as text, so "0.5" gives 50; a non-numeric value
			// makes Float.valueOf throw NumberFormatException.
			d = Float.valueOf(s);
		}
		return (int) (d * 100);
	}

	public String getName() {
		return resume == null ? "暂无" : !TextUtils.isEmpty(resume.getName()) ? resume
				.getName() : "暂无";
	}

	public String getGender() {
		return resume == null ? "暂无" : !TextUtils.isEmpty(resume.getGender()) ? resume
				.getGender() : "暂无";
	}

	public String getLocation() {
		return resume == null ? "暂无" : resume.getCity() == null ? "暂无" : !TextUtils.isEmpty(resume
				.getCity().getName()) ? resume.getCity().getName() : "暂无";
	}

	public interface OnResumeTaskListener {
		void success();

		void fall(Exception e);
	}

}
