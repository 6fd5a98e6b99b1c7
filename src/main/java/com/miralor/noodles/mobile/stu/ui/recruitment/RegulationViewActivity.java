/*
 * Hosts RegulationFragment for one Recruitment passed in the intent, and owns the RecruitmentState
 * built from it and the current user. The fragment calls its navigation methods: the exam record,
 * the acceptance page for resuming a paper, and the position list. Before an exam starts, a
 * PaperRecord is cached here. It comes from PaperRecordManager or is built by PagerTask from a
 * fetched paper. startAnswer or backAnswer then saves it and opens the exam pager. The state is
 * written into the intent on pause and read back when the activity is recreated.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.miralor.noodles.data.api.Paper;
import com.miralor.noodles.data.api.Recruitment;
import com.miralor.noodles.data.api.User;
import com.miralor.noodles.mobile.library.ui.BaseActivity;
import com.miralor.noodles.mobile.library.ui.dialog.LightAlertDialog;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.ExamRecordMasterActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.api.PaperRecord;
import com.miralor.noodles.mobile.stu.ui.recruitment.db.PaperRecordManager;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.presenter.ExaminationPagerActivity;

/**
 * 简章
 */
public class RegulationViewActivity extends BaseActivity implements PaperRecordCallback {

    public static final String KEY_RECRUITMENT = "recruitment";
    /**
     * Intent extra that carries the serialized RecruitmentState across activity recreation.
     */
    public static final String KEY_RECRUITMENT_STATE = "recruitment_state";
    public static final String TYPE_EXAM = "type.exam";
    public static final int TYPE_TAKE_EXAM = 0;
    public static final int TYPE_BACK_EXAM = 1;
    public static final int TYPE_INVALID_EXAM = -1;

    private Recruitment recruitment;
    private RecruitmentState recruitmentState;
    private PaperRecord paperRecord;

    private PaperRecordManager paperRecordManager;

    private PagerTask pagerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        recruitment = (Recruitment) intent.getSerializableExtra(KEY_RECRUITMENT);
        paperRecordManager = PaperRecordManager.getInstance(this);

        // The state is restored only on recreation. A fresh launch leaves it null, so the fragment
        // fetches the user profile and builds it.
        if (savedInstanceState != null) {
            recruitmentState = (RecruitmentState) getIntent().getSerializableExtra(KEY_RECRUITMENT_STATE);
        }

    }


    @Override
    protected void onResume() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recruitmentState != null) {
            // The activity's own intent is used as storage. After recreation, onCreate reads the
            // same extra back through getIntent.
            getIntent().putExtra(KEY_RECRUITMENT_STATE, recruitmentState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        paperRecordManager = null;
    }

    @Override
    protected Fragment createFragment() {
        return RegulationFragment.newInstance();
    }

    @Override
    public void callback(PaperRecord pc) {
        // Caches the record so that later getPaperRecord, startAnswer and backAnswer calls use it
        // and skip the manager lookup.
        paperRecord = pc;
    }

    @Override
    public void onBackPressed() {
        // Leaving the acceptance page asks for confirmation. Give up finishes the activity. Back
        // to exam has an empty listener, so it only dismisses the dialog.
        if (getSelected() instanceof AcceptanceFragment) {
            LightAlertDialog.Builder.create(this)
                    .setCancelable(true)
                    .setTitle(R.string.paper_exit_title)
                    .setMessage(R.string.paper_exit_hint)
                    .setPositiveButton(R.string.paper_exit_give_up, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.paper_exit_back_to_exam, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }


    public PaperRecord getPaperRecord() {
        if (paperRecord == null) {
            // Lazy lookup keyed by recruitment, examination and user id. It needs recruitmentState
            // to be set, and getExaminationId throws IllegalStateException when the id is -1.
            paperRecord = paperRecordManager.readPaperRecord(
                    PaperRecordManager.getKeyCache(
                            recruitmentState.getRecruitmentId(),
                            recruitmentState.getExaminationId(),
                            recruitmentState.getUserId()));
        }
        return paperRecord;
    }

    public boolean hasRecruitmentState() {
        return recruitmentState != null;
    }

    public void setRecruitmentState(User user) {
        recruitmentState = new RecruitmentState(this, recruitment, user);
    }

    public RecruitmentState getRecruitmentState() {
        return recruitmentState;
    }

    public Recruitment getRecruitment() {
        return recruitment;
    }


    /**
     * 参数
     *
     * @param recruitment
     * @return
     */
    public static Intent createIntent(Context context, Recruitment recruitment) {
        Intent intent = new Intent(context, RegulationViewActivity.class);
        intent.putExtra(KEY_RECRUITMENT, recruitment);

        return intent;
    }


    /**
     * 设置标题
     *
     * @param title
     */
    public void setActionBarTitle(String title) {
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setTitle(title);
    }

    public void startExamRecord() {
        if (recruitmentState == null || recruitmentState.getAnswerSheetId() == null)
            return;
        startActivity(ExamRecordMasterActivity.createIntent(this, recruitmentState.getAnswerSheetId()));
    }

    public void startAcceptance() {
        // A null record means no paper is stored locally, so the paper is fetched instead. Both
        // paths parse the recruitment's own examination id string, not the one held in the state.
        PaperRecord pc = getPaperRecord();
        if (pc != null) {
            fragmentStart(AcceptanceFragment.newInstance(TYPE_BACK_EXAM, pc.getJobName(), pc.getQuestionSize(), pc.getDuration(), Integer.valueOf(recruitment.getExaminationId())));
        } else {
            pagerTask = new PagerTask(Integer.valueOf(recruitment.getExaminationId()), this);
            pagerTask.execute();
        }
    }

    public void startPosition() {
        // Returns without navigating when the state or its ids are not available yet.
        if (recruitmentState == null || recruitmentState.getRecruitmentId() == null || recruitmentState.getUserId() == null)
            return;

        fragmentStart(PostFragment.newInstance(recruitmentState.getRecruitmentId(), recruitmentState.getUserId()));
    }


    public void startAnswer(Integer answerSheetId) {
        // paperRecord must already be set, by callback or getPaperRecord. The pager opens only if
        // the save succeeds. finish() keeps this screen from coming back when the user presses
        // back.
        paperRecord.setAnswerSheetId(answerSheetId);
        paperRecord.setCompanyName(recruitmentState.getCompanyName());
        if (PaperRecordManager.getInstance(this).savePaperRecord(paperRecord)) {
            startActivity(ExaminationPagerActivity.createIntent(this, PaperRecordManager.getKeyCache(paperRecord)));
            finish();
        }
    }

    public void backAnswer() {
        // Same as startAnswer, but the answer sheet id already stored in the record is kept.
        paperRecord.setCompanyName(recruitmentState.getCompanyName());
        if (PaperRecordManager.getInstance(this).savePaperRecord(paperRecord)) {
            startActivity(ExaminationPagerActivity.createIntent(this, PaperRecordManager.getKeyCache(paperRecord)));
            finish();
        }
    }

    private class PagerTask extends PagerLoaderTask {
        protected PagerTask(int id, Context context) {
            super(id, context);
        }

        /**
         * 试题获取成功后创建答题记录并进入确认页
         *
         * @throws Exception
         */
        @Override
        protected void onSuccess(Paper paper) throws Exception {
            // The record built from the fetched paper gets the ids it needs for its cache key and
            // answer sheet. examId comes from PagerLoaderTask. getAnswerSheetId throws when the
            // state holds -1.
            PaperRecord pc = new PaperRecord(paper);
            pc.setExamId(examId);
            pc.setUserId(recruitmentState.getUserId());
            pc.setRecruitmentId(recruitmentState.getRecruitmentId());
            pc.setAnswerSheetId(recruitmentState.getAnswerSheetId());
            // Caching before starting AcceptanceFragment means a later startAnswer or backAnswer
            // finds the record.
            callback(pc);
            fragmentStart(AcceptanceFragment.newInstance(TYPE_BACK_EXAM, pc.getJobName(), pc.getQuestionSize(), pc.getDuration(), examId));
            super.onSuccess(paper);
        }
    }


    /**
     * Restricts exam-type int parameters to the three TYPE constants. Lint checks this at build
     * time; nothing checks it at runtime.
     */
    @IntDef(value = {
            TYPE_BACK_EXAM,
            TYPE_TAKE_EXAM,
            TYPE_INVALID_EXAM
    })
    public @interface TypeExam {
    }


}
