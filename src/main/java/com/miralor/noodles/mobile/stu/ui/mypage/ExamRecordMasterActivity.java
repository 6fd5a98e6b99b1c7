/*
 * Hosts either the exam tab pager or the view of one answer sheet. The choice is made from the
 * intent when the base activity asks for its fragment, and the two factories build the matching
 * intents.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.miralor.noodles.mobile.library.ui.NewBaseActivity;
import com.miralor.noodles.mobile.stu.R;

/**
 * 考试System
 */
public class ExamRecordMasterActivity extends NewBaseActivity {

    /**
     * Zero marks that there is no sheet, so a sheet id of 0 also opens the pager.
     */
    private static final int INVALID_ANSWER_SHEET_ID = 0;

    private static final String ANSWER_SHEET_ID = "answer_sheet_id";

    private int answerId = INVALID_ANSWER_SHEET_ID;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(getString(R.string.my_exam));
    }

    @Override
    protected Fragment createFragment() {
        answerId = getIntent().getIntExtra(ANSWER_SHEET_ID, INVALID_ANSWER_SHEET_ID);
        // Example: an intent from createIntent(context, 12) yields ExamRecordViewFragment for 12.
        // An intent from createIntent(context) has no extra, so this reads 0 and yields the pager.
        return answerId == INVALID_ANSWER_SHEET_ID ? new ExamPagerFragment()
                : ExamRecordViewFragment.newInstance(Integer.valueOf(answerId));
    }

    public static final Intent createIntent(final Context context) {
        final Intent intent = new Intent(context, ExamRecordMasterActivity.class);
        return intent;
    }

    /**
     * Passes the answer sheet id that createFragment reads back.
     */
    public static final Intent createIntent(final Context context, final int answerSheetId) {
        final Intent intent = new Intent(context, ExamRecordMasterActivity.class);
        intent.putExtra(ANSWER_SHEET_ID, answerSheetId);
        return intent;
    }
}
