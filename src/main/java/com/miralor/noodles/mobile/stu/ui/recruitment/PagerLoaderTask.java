/*
 * Fetches one exam paper by id through the injected ExaminationOperations inside the base
 * progress-dialog task. What to do with the result is left to subclasses.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.accounts.Account;
import android.content.Context;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.Paper;
import com.miralor.noodles.mobile.library.core.ProgressDialogTask;

import org.springframework.social.noodles.api.ExaminationOperations;

/**
 * 拉取试卷
 */
public class PagerLoaderTask extends ProgressDialogTask<Paper> {
	@Inject
	ExaminationOperations examinationOperations;
	/**
	 * Protected so that subclasses can read the id when the paper arrives, as PostFragment's
	 * loader does.
	 */
	protected int examId;

	protected PagerLoaderTask(int examId, Context context) {
		super(context);
		this.examId = examId;
	}

	@Override
	protected Paper run(Account account) throws Exception {
		return examinationOperations.getPaper(examId);
	}
}
