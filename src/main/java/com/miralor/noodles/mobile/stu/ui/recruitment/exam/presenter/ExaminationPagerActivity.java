/*
 * Runs a timed exam as a pager of questions backed by a PaperRecord that is loaded by key and
 * saved on every pause. A CountdownService broadcasts ticks that this activity relays to the view,
 * raising a one-time five-minute reminder and a time-up dialog whose flags survive recreation
 * through the saved state. Submission goes through a SubmitAnswersPostTask kept in a retained
 * SubmitAnswersFragment; the task posts the answers and calls onTaskCompleted, which opens the
 * exam record screen and finishes. The activity is also the callback target for its fragments:
 * question clicks, answered flags, pager scrolling and the image popup.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.util.DateUtils;
import com.miralor.noodles.mobile.library.util.TypefaceUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.Intents;
import com.miralor.noodles.mobile.stu.ui.mypage.ExamRecordMasterActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.api.PaperRecord;
import com.miralor.noodles.mobile.stu.ui.recruitment.db.PaperRecordManager;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.AnswerSheetPopupWindow;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.CountdownService;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.OnQuestionClickListener;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.OnSubmitAnswerSheet;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.SubmitAnswersFragment;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.SubmitAnswersPostTask;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.view.AnswerSheetView;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.view.ExamView;
import com.miralor.noodles.mobile.stu.ui.recruitment.mvp.presenter.BasePresenterActivity;

import java.util.List;

public class ExaminationPagerActivity extends BasePresenterActivity<ExamView> implements
        OnQuestionClickListener,
        AnswerSheetView.OnAnswersListener,
        OnSubmitAnswerSheet,
        ExaminationChoiceFragment.OnPagerScrollListener,
        ExaminationChoiceFragment.OnImagePagerPopupListener {

    private static final String TAG = "ExaminationPager";

    private static final String PAPER_KEY_CACHE = "key_cache";
    private String paperKey;
    private PaperRecordManager prManager;
    private PaperRecord paperRecord;

    private SubmitAnswersFragment submitAnswersFragment;
    private SubmitAnswersPostTask submitAnswersPostTask;

    protected boolean isTimeUp = false;
    private boolean isFiveMinutesRemind = false;
    private boolean isCountdownRegistered = false;
    public static final String ACTION_COUNTDOWN = "ExaminationPagerActivity.update.countdown";
    private static final String KEY_FIVE_MINUTES = "key.five.minutes";
    private static final String KEY_TIME_UP = "key.time.up";

    /**
     * The key stored here is read back in onBindVu on a fresh start; after recreation the saved
     * state is used instead.
     */
    public static Intent createIntent(Context context, String paperKey) {
        Intent intent = new Intents.Builder("ui.examination")
                .add(PAPER_KEY_CACHE, paperKey)
                .toIntent();
        intent.setClass(context, ExaminationPagerActivity.class);
        return intent;
    }

    @Override
    protected Class getViewClass() {
        return ExamView.class;
    }

    @Override
    protected void onBindVu(Bundle savedInstanceState) {
        super.onBindVu(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setTitle(R.string.ab_title_exam_quit);


        prManager = PaperRecordManager.getInstance(this);
        // A fresh start takes the key from the launching intent; a recreated activity restores the
        // key and both dialog flags from the state written in onSaveInstanceState.
        if (savedInstanceState == null) {
            paperKey = getIntent().getStringExtra(PAPER_KEY_CACHE);
        } else {
            isFiveMinutesRemind = savedInstanceState.getBoolean(KEY_FIVE_MINUTES, false);
            isTimeUp = savedInstanceState.getBoolean(KEY_TIME_UP, false);
            paperKey = savedInstanceState.getString(PAPER_KEY_CACHE);
        }
        vu.initAdapter(fm, this);
        // A record must exist for this key; its company name titles the screen and its question
        // records feed the pager.
        paperRecord = prManager.readPaperRecord(paperKey);
        vu.setTitle(paperRecord.getCompanyName());
        ((ExamView) vu).setItems(paperRecord.getQuestionRecords());

        // Reuses the retained fragment after recreation and adds a new one only when none is
        // found.
        submitAnswersFragment = (SubmitAnswersFragment) fm.findFragmentByTag(SubmitAnswersFragment.TAG);
        if (submitAnswersFragment == null) {
            submitAnswersFragment = SubmitAnswersFragment.newInstance();
            fm.beginTransaction()
                    .add(submitAnswersFragment, SubmitAnswersFragment.TAG)
                    .commit();
        }

        // A task kept by the fragment is reattached to this instance so its callbacks and dialogs
        // reach the live activity; otherwise a new task is created and stored for later
        // recreations.
        submitAnswersPostTask = submitAnswersFragment.getData();
        if (submitAnswersPostTask != null) {
            submitAnswersPostTask.setActivity(this);
        } else {
            submitAnswersPostTask = new SubmitAnswersPostTask(this);
            submitAnswersFragment.setData(submitAnswersPostTask);
        }

        // initialize the popup window
        vu.initPopupWindow(new AnswerSheetPopupWindow(this));
    }

    @Override
    protected void beforePause() {
        super.beforePause();
        // Dialogs are cancelled and the record, including its answers and start moment, is saved
        // before the activity pauses.
        vu.cancelDialog();
        //save states
        if (paperRecord != null) {
            prManager.savePaperRecord(paperRecord);
        }
    }

    @Override
    protected void afterResume() {
        super.afterResume();
        IntentFilter filter = new IntentFilter(ACTION_COUNTDOWN);
        // Registered on the first resume and unregistered on destroy, so ticks arriving between
        // those points still reach the view.
        if (!isCountdownRegistered) {
            registerReceiver(countdownReceiver, filter);
            isCountdownRegistered = true;
        }
        // Shows the time-up dialog again when time ran out earlier, for example before the
        // activity was recreated.
        if (isTimeUp) {
            vu.showTimeOverDialog(this);
        }
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        // Unregistering here matches the single registration in afterResume; stopping the service
        // ends the countdown together with the exam screen.
        unregisterReceiver(countdownReceiver);
        Intent intent = new Intent(this, CountdownService.class);
        stopService(intent);
    }


    /**
     * Receives the countdown ticks and updates the countdown UI.
     */
    private BroadcastReceiver countdownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each tick carries the formatted remaining time under millisFinished, plus two flags
            // for the reminder and for the end of the exam.
            String formatedTime = intent.getStringExtra("millisFinished");
            ((ExamView) vu).updateCountdown(formatedTime);
            //show 5 minutes left dialog
            if (isFiveMinutesRemind == false) {
                if (intent.getBooleanExtra("key.five.minutes", false)) {
                    isFiveMinutesRemind = true;
                    ((ExamView) vu).showFiveMinutesDialog(ExaminationPagerActivity.this);
                }
            }
            // isTimeUp is recorded so that afterResume can show the dialog again.
            if (intent.getBooleanExtra("key_time_up", false)) {
                ((ExamView) vu).showTimeOverDialog(ExaminationPagerActivity.this);
                isTimeUp = true;
            }
        }
    };


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PAPER_KEY_CACHE, paperKey);
        outState.putBoolean(KEY_FIVE_MINUTES, isFiveMinutesRemind);
        outState.putBoolean(KEY_TIME_UP, isTimeUp);
    }

    @Override
    public boolean handleBackPressed() {
        // Back is always consumed and answered with an exit confirmation instead of closing the
        // exam directly.
        vu.showExitDialog(this);
        return true;
    }

    @Override
    public void onQuestionClick(int position) {
        vu.onQuestionClick(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.v(TAG, "onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.menu_exam, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.v(TAG, "onPrepareOptionsMenu");
        // The answer sheet item uses a custom action view that holds the sheet icon, a counter
        // icon and the countdown text.
        MenuItem menuItem = menu.findItem(R.id.id_answer_sheet);
        View actionView = MenuItemCompat.getActionView(menuItem);
        TextView ansSheet = (TextView) actionView.findViewById(R.id.icon_answer_sheet);
        TextView iconCounter = (TextView) actionView.findViewById(R.id.paper_pager_icon_counter);
        TextView counter = (TextView) actionView.findViewById(R.id.paper_pager_counter);
        TypefaceUtils.setOcticons(ansSheet, iconCounter);

        // The countdown is set up here because the counter view only exists once the menu is
        // built.
        vu.initCountdown(counter);
        checkDuration();

        ansSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ExamView) vu).showPopupWindow();
            }
        });
        return true;
    }

    /**
     * Starts or resumes the countdown from the record's start moment. A start moment of 0 means
     * the exam has not begun, so the current time is stored and the full duration is used.
     * Otherwise remain = duration - (now - start); a duration of 3600 and a start 1000 units ago
     * give 2600. A remainder of zero or less shows the time-over dialog instead of starting the
     * service.
     */
    private void checkDuration() {
        if (paperRecord.getStartMoment() == 0) {
            paperRecord.setStartMoment(DateUtils.GetNewTime());
            startExam(paperRecord.getDuration().intValue());
        } else {
            int hasRunningTime = DateUtils.GetNewTime() - paperRecord.getStartMoment();
            int remain = paperRecord.getDuration().intValue() - hasRunningTime;
            if (remain > 0) {
                startExam(remain);
            } else {
                vu.showTimeOverDialog(this);
            }
        }
    }

    /**
     * The remaining time goes to the service under millisInFuture, together with the start action.
     */
    private void startExam(long durationInSeconds) {
        Intent startCountdown = new Intent(this, CountdownService.class);
        startCountdown.setAction("exam.CountdownService.ActionStart");
        startCountdown.putExtra("millisInFuture", durationInSeconds);
        startService(startCountdown);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button is handled like back, so it also asks for confirmation.
        if (item.getItemId() == android.R.id.home) {
            return handleBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public List<Boolean> onUpdateAnswers() {
        return paperRecord.answerSheet();
    }

    /**
     * Codes 1 and 2 show the finished and not-finished confirmation dialogs, 3 runs the submit
     * task, and any other value does nothing.
     */
    @Override
    public void submitAnswerSheet(int stateSubmit) {
        if (1 == stateSubmit) {
            vu.showFinishedDialog(this);
        } else if (2 == stateSubmit) {
            vu.showNeverFinishedDialog(this);
        } else if (3 == stateSubmit) {
            submitAnswersPostTask.execute();
        }
    }

    /**
     * Read by the submit task to build the answer sheet it posts.
     */
    public PaperRecord getPaperRecord() {
        return paperRecord;
    }

    /**
     * Called back by the retained submit task once the answers are posted.
     */
    public void onTaskCompleted() {
        // The record's answer sheet id tells the record screen which result to open.
        startActivity(ExamRecordMasterActivity.createIntent(this, paperRecord.getAnswerSheetId().intValue()));
        finish();
    }

    /**
     * Forwarded from a choice fragment when a type 1 question gets a checked answer.
     */
    @Override
    public void onPagerScroll() {
        vu.onPagerScroll();
    }


    /**
     * Image popup callback.
     */

    @Override
    public void showImagePager(int position, String[] urlStr) {
        vu.showImagePager(position, urlStr);
    }

    @Override
    public void dismissImagePager() {
        vu.dismissImagePager();
    }
}
