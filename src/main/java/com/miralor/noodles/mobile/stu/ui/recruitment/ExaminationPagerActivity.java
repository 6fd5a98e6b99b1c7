/*
 * Runs a timed exam: a pager holds the questions plus one trailing page, the action bar shows a
 * countdown, and an answer-sheet icon opens a popup of answered flags. onCreate first fetches the
 * user profile, then takes the paper record from the intent, or from a local cache keyed by
 * recruitment, exam and user, or loads the paper from the server. Each path ends in initView and a
 * start message to examHandler. Starting reads the stored start time to work out the minutes left,
 * and the timer's finish forces submission. The record is cached on every pause, and submission
 * posts the answers and then opens the exam-record screen.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.accounts.Account;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.Answer;
import com.miralor.noodles.data.api.AnswerSheet;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Exam;
import com.miralor.noodles.data.api.Paper;
import com.miralor.noodles.data.api.User;
import com.miralor.noodles.mobile.library.core.ProgressDialogTask;
import com.miralor.noodles.mobile.library.persistence.AccountDataManager;
import com.miralor.noodles.mobile.library.ui.DialogFragmentActivity;
import com.miralor.noodles.mobile.library.ui.dialog.LightAlertDialog;
import com.miralor.noodles.mobile.library.util.DateUtils;
import com.miralor.noodles.mobile.library.util.DbUtils;
import com.miralor.noodles.mobile.library.util.TimeUnit;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.library.util.TypefaceUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.Intents;
import com.miralor.noodles.mobile.stu.ui.mypage.ExamRecordMasterActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.api.PaperRecord;
import com.miralor.noodles.mobile.stu.ui.recruitment.db.PaperRecordManager;

import java.util.Collection;
import java.util.List;

import org.springframework.social.noodles.api.ExaminationOperations;
import org.springframework.social.noodles.api.UserOperations;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Shows the questions of an examination paper in a {@link android.support.v4.view.ViewPager},
 * with a countdown clock and an answer sheet.
 */
@ContentView(R.layout.activity_paper_pager)
public class ExaminationPagerActivity extends DialogFragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, OnSubmitAnswerSheet {
    private static final String TAG = ExaminationPagerActivity.class.getSimpleName();

    /**
     * The only message examHandler handles; it triggers startTotakeExamination.
     */
    private static final int MSG_START_EXAM = 0x0101;
    /**
     * Two zero-padded two-digit fields, for the countdown clock.
     */
    private static final String FORMAT = "%02d:%02d";

    @Inject
    AccountDataManager accountDataManager;
    @Inject
    UserOperations userService;

    @InjectView(R.id.parent) private View parent;
    @InjectView(R.id.pager) private ViewPager viewPager;
    private ExaminationPagerAdapter paperAdapter;
    /**
     * Holds whichever view registered last: the popup from its constructor, the fragment from
     * onAttach, or the last page reached through onPageScrolled.
     */
    private DataChangedNotifier notifier;
    private DbUtils dbUtils;
    private TextView clocker;

    private static final String PAPER_RECORD = "paper_record";
    private static final String RECRUITMENT_ID = "recruitment_id";
    private static final String EXAMINATION_ID = "examination_id";
    /**
     * Filled by getKeyCache; recruitment 3, exam 7 and user 42 give paper_record_cache_3_7_42.
     */
    private static final String PAPER_RECORD_KEY_CACHE = "paper_record_cache_%s_%s_%s";
    private String keyCache;
    private PaperRecordManager paperRecordManager;
    /**
     * Created on the first submission and reused by every later submission.
     */
    private AnswerSheetPostTask answerSheetPostTask;

    private PaperRecord paperRecord;
    private ExamCounterDownTimer examCounterDownTimer;
    private AnswerSheetPopupWindow popupWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setTitle(R.string.ab_title_exam_quit);
        if (getIntent() != null) {
            dbUtils = DbUtils.getInstance(this);
            paperRecordManager = PaperRecordManager.getInstance(this);
            View view = LayoutInflater.from(this).inflate(R.layout.countdown_counter, null);
            TextView answerSheetIcon = (TextView) view.findViewById(R.id.paper_pager_icon_answer_sheet);
            answerSheetIcon.setOnClickListener(this);
            clocker = (TextView) view.findViewById(R.id.paper_pager_counter);
            TypefaceUtils.setOcticons(
                    (TextView) view.findViewById(R.id.paper_pager_icon_counter),
                    answerSheetIcon);
            actionBar.setCustomView(view, new ActionBar.LayoutParams(Gravity.RIGHT));

            // Because this activity is the popup's context, building the popup also registers it
            // as the notifier.
            popupWindow = new AnswerSheetPopupWindow(this, -1, -1, true);
            new ProgressDialogTask<User>(this) {
                @Override
                protected User run(Account account) throws Exception {
                    // The profile comes first because both the cache key and the record's user id
                    // depend on it.
                    return userService.fetchProfile();
                }

                @Override
                protected void onSuccess(User user) throws Exception {
                    super.onSuccess(user);
                    // A record passed in the intent takes priority over the cache.
                    paperRecord = (PaperRecord) getIntent().getSerializableExtra(PAPER_RECORD);
                    // A missing extra gives id 0, which also ends up in the cache key.
                    int recruitId = getIntent().getIntExtra(RECRUITMENT_ID, 0);
                    int examId = getIntent().getIntExtra(EXAMINATION_ID, 0);
                    keyCache = getKeyCache(recruitId, examId, user.getId());
                    if (paperRecord == null) {
                        paperRecord = paperRecordManager.readPaperRecord(keyCache);
                        if (paperRecord == null) {
                            // The loader's onSuccess does its own initView and start, so this path
                            // returns here.
                            new PagerLoaderTask(recruitId, examId, user.getId(), ExaminationPagerActivity.this).execute();
                            return;
                        }
                    }
                    // The user id is reset even on a record that came from the intent or the
                    // cache.
                    paperRecord.setUserId(user.getId());
                    initView();
                    // Posting a message defers the start until after this callback returns.
                    examHandler.sendEmptyMessage(MSG_START_EXAM);
                }
            }.execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (paperRecord != null) {
            // Saving on every pause lets a reopened exam resume from the cache; nothing is saved
            // before a record has loaded.
            paperRecordManager.saveRecord(paperRecord, keyCache);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from showing the time-up dialog after the activity is gone.
        if (examCounterDownTimer != null) {
            examCounterDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        paperAdapter = new ExaminationPagerAdapter(this);
        paperAdapter.setPaper(paperRecord.getQuestionRecords());
        // The limit also acts as the page count used elsewhere; with 10 questions it is 11, which
        // keeps all ten question pages plus the extra page alive.
        viewPager.setOffscreenPageLimit(paperRecord.getQuestionSize() + 1);
        viewPager.setAdapter(paperAdapter);
        viewPager.setOnPageChangeListener(this);
        finder.textView(R.id.paper_pager_title).setText(paperRecord.getCompanyName());
        finder.textView(R.id.paper_pager_index).setText(Integer.toString(1));
        // With 10 questions the limit is 11, so the text reads /10.
        finder.textView(R.id.paper_pager_amount).setText(String.format("/%s", Integer.toString(viewPager.getOffscreenPageLimit() - 1)));
    }

    /**
     * open entry point
     */
    public static Intent createIntent(Context context, int mRecruitmentId, int examinationId, PaperRecord paperRecord) {
        Intent intent = new Intents.Builder("ui.examination")//
                .add(EXAMINATION_ID, examinationId)//
                .add(RECRUITMENT_ID, mRecruitmentId)//
                .add(PAPER_RECORD, paperRecord)
                .toIntent();
        intent.setClass(context, ExaminationPagerActivity.class);
        return intent;
    }

    public static Intent createIntent(FragmentActivity activity, int recruitmentId, int examId) {
        // A null record makes onCreate fall back to the cache or the server.
        return createIntent(activity, recruitmentId, examId, null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // notify the last (answer sheet) page that the answers changed
        if (position == paperAdapter.getCount() - 2) {
            // Fires once a drag from the second-to-last page shows at least 3 pixels of the last
            // page.
            if (positionOffsetPixels >= 3) {
                // The last page's fragment is taken as index position + 1 in the fragment
                // manager's list.
                Fragment fragment = getSupportFragmentManager().getFragments().get(position + 1);
                if (fragment != null && fragment instanceof DataChangedNotifier) {
                    notifier = (DataChangedNotifier) fragment;
                    notifier.notifyDataSetChanged(paperRecord.answerSheet());
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // With 10 questions the limit is 11, so positions 0 to 9 show 1/10 to 10/10 and position
        // 10 hides the counter.
        if (position <= viewPager.getOffscreenPageLimit() - 2) {
            setPaperIndexVisibility(View.VISIBLE);
            finder.textView(R.id.paper_pager_index).setText(Integer.toString(position + 1));
        } else {
            setPaperIndexVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a record has loaded.
        if (v.getId() == R.id.paper_pager_icon_answer_sheet && paperRecord != null) {
            popupWindow.notifyDataSetChanged(paperRecord.answerSheet());
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routes the up arrow through the same exit confirmation as the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back never just leaves: the give-up choice submits the current answers, and back-to-exam
        // keeps the user on the paper.
        LightAlertDialog.Builder.create(this)//
                .setCancelable(true)//
                .setTitle(R.string.paper_exit_title)//
                .setMessage(R.string.paper_exit)//
                .setPositiveButton(R.string.paper_exit_give_up, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitAnswerSheet();
                    }
                })//
                .setNegativeButton(R.string.paper_exit_back_to_exam, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing
                    }
                })//
                .show();
    }

    /**
     * hide or show the paper index and amount
     */
    private void setPaperIndexVisibility(int visibility) {
        finder.textView(R.id.paper_pager_index).setVisibility(visibility);
        finder.textView(R.id.paper_pager_amount).setVisibility(visibility);
    }

    public String getKeyCache(int recruitId, int examId, int userId) {
        return String.format(PAPER_RECORD_KEY_CACHE, recruitId, examId, userId);
    }

    @Override
    public void submitAnswerSheet(boolean finished) {
        // A finished sheet is submitted at once; an unfinished one needs confirmation first.
        if (finished) {
            submitAnswerSheet();
        } else {
            LightAlertDialog.Builder.create(this)//
                    .setCancelable(true)//
                    .setMessage(R.string.never_finished)//
                    .setPositiveButton(R.string.exam_submit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitAnswerSheet();
                        }
                    })//
                    .setNegativeButton(R.string.register_cancelable_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })//
                    .show();
        }
    }

    private void submitAnswerSheet() {
        if (answerSheetPostTask == null) {
            answerSheetPostTask = new AnswerSheetPostTask(this);
        }
        answerSheetPostTask.execute();
    }

    public void setDataChangedNotifier(DataChangedNotifier notifier) {
        this.notifier = notifier;
    }

    /**
     * go to the target page
     */
    public void scrollToTargetPager(int position, boolean smoothScroll) {
        // Positions beyond the last page are ignored; with 10 questions anything above 10 is
        // dropped.
        if (position <= viewPager.getOffscreenPageLimit() - 1) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
    }

    /**
     * go to the target page, no smooth scroll
     */
    public void scrollToTargetPager(int position) {
        scrollToTargetPager(position, false);
    }

    /**
     * go to the next page
     */
    public void scrollToNextPager() {
        // On the last page the next index goes past the bound and nothing happens.
        scrollToTargetPager(viewPager.getCurrentItem() + 1, true);
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread and
     * startTotakeExamination runs there.
     */
    public Handler examHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_EXAM:
                    startTotakeExamination();
                    break;
            }
        }
    };

    private void startTotakeExamination() {
        // -1 means no start time is stored for this exam and user.
        int examStartTime = dbUtils.getPaperStartTime("examId", paperRecord.getExamId(), paperRecord.getUserId());
        int surplusTime;
        // A first start records the start time and grants the full duration.
        if (examStartTime == -1) {
            saveExam();
            surplusTime = paperRecord.getDuration();
        } else {
            // Times are in minutes, as the ms conversion below shows: a 60-minute paper started 15
            // minutes ago leaves 45, which becomes 2,700,000 ms.
            surplusTime = paperRecord.getDuration() - (Integer.valueOf(DateUtils.GetNewTime()) - Integer.valueOf(examStartTime));
            // A resumed exam opens the answer sheet at once so the user can see their progress.
            checkUnexpectedlyQuits();
        }

        if (surplusTime > 0) {
            // Ticks once per second to refresh the clock.
            examCounterDownTimer = new ExamCounterDownTimer(surplusTime * 60 * 1000, 1000);
            examCounterDownTimer.start();
        } else {
            // Time already ran out: the clock shows zero, and a timer with no time left shows the
            // time-up dialog at once.
            clocker.setText(TimeUnit.getFormatTime(FORMAT, 0L));
            examCounterDownTimer = new ExamCounterDownTimer(0, 1000);
            examCounterDownTimer.start();
        }
    }

    private void checkUnexpectedlyQuits() {
        // Refreshes the grid before showing it, so it reflects the restored answers.
        popupWindow.notifyDataSetChanged(paperRecord.answerSheet());
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    private void saveExam() {
        Exam exam = new Exam();
        exam.setUserId(paperRecord.getUserId());
        exam.setRecruitmentId(paperRecord.getRecruitmentId());
        exam.setExamId(paperRecord.getExamId());
        // This begin time is what getPaperStartTime returns on the next start.
        exam.setBeginTime(DateUtils.GetNewTime());
        exam.setPaperDuration(paperRecord.getDuration());
        exam.setAnswerSheetId(paperRecord.getAnswerSheetId());
        dbUtils.saveExam(exam);
    }

    class AnswerSheetPostTask extends ProgressDialogTask<AnswerSheet> {
        protected AnswerSheetPostTask(Context context) {
            super(context);
        }

        @Override
        protected void onPreExecute() throws Exception {
            super.onPreExecute();
        }

        @Override
        protected AnswerSheet run(Account account) throws Exception {
            ExaminationOperations operations = get(ExaminationOperations.class);
            AnswerSheet answerSheet = new AnswerSheet();
            CollectionWrapper<Collection<Answer>> collectionWrapper = new CollectionWrapper<Collection<Answer>>();
            // The answers are collected from the current record at post time, so any answers
            // changed after the task was created are included.
            collectionWrapper.setData(PaperRecord.answers(paperRecord));
            answerSheet.setAnswers(collectionWrapper);
            operations.postAnswerSheet(paperRecord.getExamId(), answerSheet);
            // Nothing is read back from the post, so null is returned and onSuccess ignores its
            // argument.
            return null;
        }

        @Override
        protected void onSuccess(AnswerSheet answerSheet) throws Exception {
            super.onSuccess(answerSheet);
            startActivity(ExamRecordMasterActivity.createIntent(ExaminationPagerActivity.this, paperRecord.getAnswerSheetId()));
            // Finishing removes the exam from the back stack, so it cannot be reopened by going
            // back.
            finish();
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            e.printStackTrace();
            // On failure the user stays on the exam and can submit again.
            ToastUtils.show(ExaminationPagerActivity.this, R.string.exam_submit_fail);
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    private class PagerLoaderTask extends ProgressDialogTask<Paper> {
        private int examId;
        private int recruitmentId;
        private int userId;

        protected PagerLoaderTask(int recruitmentId, int examId, int userId, Context context) {
            super(context);
            this.examId = examId;
            this.recruitmentId = recruitmentId;
            this.userId = userId;
        }

        @Override
        protected Paper run(Account account) throws Exception {
            ExaminationOperations examinationOperations = get(ExaminationOperations.class);
            return examinationOperations.getPaper(examId);
        }

        @Override
        protected void onSuccess(Paper paper) throws Exception {
            // A freshly loaded paper gets the ids from the intent and the profile, then goes
            // through the same start path as a cached record.
            paperRecord = new PaperRecord(paper);
            paperRecord.setExamId(examId);
            paperRecord.setRecruitmentId(recruitmentId);
            paperRecord.setUserId(userId);
            initView();
            examHandler.sendEmptyMessage(MSG_START_EXAM);
            // The base success handling runs only after the view is built and the start message is
            // posted.
            super.onSuccess(paper);
        }
    }

    private class ExamCounterDownTimer extends CountDownTimer {

        public ExamCounterDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining time on each tick.
            clocker.setText(TimeUnit.getFormatTime(FORMAT, millisUntilFinished));
        }

        @Override
        public void onFinish() {
            clocker.setText(TimeUnit.getFormatTime(FORMAT, 0L));
            LightAlertDialog.Builder.create(ExaminationPagerActivity.this)//
                    .setCancelable(false)//
                    .setTitle(R.string.exam_submit_title)//
                    .setMessage(R.string.exam_submit_time_up)//
                    .setPositiveButton(R.string.exam_submit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitAnswerSheet();
                        }
                    })//
                    .show();
        }
    }

    /**
     * Receives the per-question answered flags, one entry per question in page order.
     */
    public interface DataChangedNotifier {
        void notifyDataSetChanged(List<Boolean> records);
    }
}
