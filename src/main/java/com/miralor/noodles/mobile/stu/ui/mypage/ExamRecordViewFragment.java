/*
 * Shows one exam result: ExamRecordTask loads the answer sheet whose id is stored in the
 * fragment's arguments, and its onSuccess fills the company header and the exam details, then
 * animates a donut ring and a percent label toward the result. The animation runs on a
 * java.util.Timer whose task only posts messages to progressHandler, and the handler is what
 * touches the views. The fields timer, progressTarget and myRecord are shared by onSuccess, the
 * timer task, the handler and the lifecycle callbacks. onStop cancels the timer and onStart starts
 * it again from progressTarget, so an interrupted animation replays from zero. Tapping the header
 * opens a company fragment through the host activity, which must implement
 * OnFragmentStartListener.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.inject.Inject;
import com.miralor.noodles.data.api.AnswerSheet;
import com.miralor.noodles.data.api.Company;
import com.miralor.noodles.data.api.CompanyIndustry;
import com.miralor.noodles.mobile.library.core.ProgressDialogTask;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.ui.OnFragmentStartListener;
import com.miralor.noodles.mobile.library.util.DateUtils;
import com.miralor.noodles.mobile.library.util.TypefaceUtils;
import com.miralor.noodles.mobile.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import org.springframework.social.noodles.api.RecruitmentOperations;

import roboguice.inject.InjectView;

public class ExamRecordViewFragment extends DialogFragment {
    private static final String TAG = ExamRecordViewFragment.class.getSimpleName();

    private static final String KEY_EXAM_RECORD_ID = "key_exam_record_id";
    private static final int INVALID_EXAM_RECORD_ID = -1;
    private static final int INVALID_RECRUITMENT_ID = -1;

    /**
     * Puts the id in the arguments bundle so that it survives fragment recreation;
     * ExamRecordTask.run reads it back under the same key.
     */
    public static ExamRecordViewFragment newInstance(Integer id) {
        ExamRecordViewFragment fragment = new ExamRecordViewFragment();
        Bundle bundle = null;
        if (id == null) {
            new NullPointerException("ExamId should not be null");
        }
        bundle = new Bundle();
        bundle.putInt(KEY_EXAM_RECORD_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Inject
    ImageLoader mImageLoader;

    /*regulation*/
    private static final int PASSING_LINE = 60;
    @InjectView(R.id.regulation_company_logo)
    ImageView companyLogo;
    @InjectView(R.id.regulation_company_name)
    TextView companyName;
    @InjectView(R.id.regulation_company_nature)
    TextView companyNature;
    @InjectView(R.id.regulation_company_location)
    TextView companyLocation;
    @InjectView(R.id.regulation_company_business)
    TextView companyBusiness;
    @InjectView(R.id.layout_regulation_head)
    View regulationHead;
    private int recruitmentId = -1;
    @InjectView(R.id.regulation_arrow)
    private TextView regulationArray;

    /*doumt progress*/
    @InjectView(R.id.taken_job)
    private TextView examJob;

    @InjectView(R.id.taken_time)
    private TextView commitTime;

    @InjectView(R.id.taken_address)
    private TextView takenAddress;

    @InjectView(R.id.taken_how_much_time)
    private TextView takenHowMuchTime;

    @InjectView(R.id.percent)
    private TextView percent;

    @InjectView(R.id.donut_progress)
    private DonutProgress donutProgress;
    /**
     * Raw score from the answer sheet, which becomes the animation target when the sheet carries
     * no percent string.
     */
    private int score;

    /**
     * Timer.schedule reads these as milliseconds, so the first tick is immediate and each later
     * tick comes 50 ms after the previous one; a target of 80 needs 81 update ticks, about four
     * seconds.
     */
    private static final long TIMER_DELAY_SECONDS = 0;
    private static final long TIMER_PERIOD_SECONDS = 50;
    /**
     * Starts as an idle Timer, so onStart does not replay anything before the first load.
     * updateProgress replaces it, and onStop and the finish message cancel it and set it to null,
     * which onStart reads as an interrupted run.
     */
    private Timer timer = new Timer();
    /**
     * Target of the running animation, or -1 when none is running; used to run it again after a
     * stop.
     */
    private int progressTarget = -1;
    /**
     * Recruitment code captured on the last header tap and handed to the company fragment under
     * the key "code".
     */
    private String code;
    /**
     * Format string for the percent label, chosen in onSuccess. The handler formats it with every
     * step, so it must be set before updateProgress is called.
     */
    private String myRecord;
    /**
     * Static, so it is shared by all instances; it is read from resources in onCreate, before any
     * task can format a date.
     */
    private static String DATE_MONTH_DAY;

    private static final int MSG_UPDATE_PROGRESS = 291;
    private static final int MSG_FINISH_PROGRESS = 292;
    /**
     * The handler is built when the fragment is constructed, and it is the only code here that
     * changes the ring and the label; the timer thread only sends messages to it.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_PROGRESS) {
                // arg1 carries the step, so at step 42 the label shows myRecord formatted with 42
                // and the ring is set to 42.
                percent.setText(Html.fromHtml(String.format(myRecord, msg.arg1)));
                donutProgress.setProgress(msg.arg1);
            } else if (msg.what == MSG_FINISH_PROGRESS && timer != null) {
                timer.cancel();
                timer = null;
                // Clearing the target marks the animation as complete, so a later onStart does not
                // run it again.
                progressTarget = -1;
            }
        }
    };

    private OnFragmentStartListener fragmentStartListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is needed later by the header click, so attaching to any other kind of
        // activity fails at once.
        if(activity instanceof OnFragmentStartListener){
            fragmentStartListener = (OnFragmentStartListener) activity;
        }else{
            throw new ClassCastException("Parent activity doesn't implement OnFragmentStartListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString needs an attached fragment, which is the case in onCreate.
        DATE_MONTH_DAY = getString(R.string.exam_record_date_format_month_day);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_exam_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new task starts each time the view is created, so recreating the view loads the record
        // again.
        new ExamRecordTask(getActivity()).execute();

        regulationArray.setVisibility(View.VISIBLE);
        // Runs the typeface helper on the arrow view after making it visible.
        TypefaceUtils.setOcticons(regulationArray);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, "onSaveInstanceState");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.i(TAG, "onViewStateRestored");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here stops the timer from sending updates while the fragment is stopped;
        // progressTarget is left as it is, so onStart can restart the run.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replays only when a run was cut off (timer cleared but target still set); the replay
        // counts up from 0 again.
        if (timer == null && progressTarget >= 0) {
            updateProgress(progressTarget);
        }
    }

    /**
     * run fetches the sheet through the task's get accessor, and onSuccess receives that result
     * and writes it into this fragment's views.
     */
    private class ExamRecordTask extends ProgressDialogTask<AnswerSheet> {
        protected ExamRecordTask(Context context) {
            super(context);
        }

        @Override
        protected AnswerSheet run(Account account) throws Exception {
            // Stays null when there are no arguments or when the id is the -1 default; onSuccess
            // then leaves every view unchanged.
            AnswerSheet answerSheet = null;
            Bundle bundle = ExamRecordViewFragment.this.getArguments();
            if (bundle != null) {
                int examId = bundle.getInt(KEY_EXAM_RECORD_ID, INVALID_EXAM_RECORD_ID);
                if (examId == INVALID_EXAM_RECORD_ID) {
                    new IllegalStateException("exam record id is invalid");
                } else {
                    RecruitmentOperations ro = get(RecruitmentOperations.class);
                    answerSheet = ro.getRecruitmentResultById(examId);
                }
            }
            return answerSheet;
        }

        /**
         * Fills the company header and the result views from the loaded answer sheet.
         */
        @Override
        protected void onSuccess(final AnswerSheet answerSheet) throws Exception {
            super.onSuccess(answerSheet);

            if (answerSheet != null) {
                // Examination and recruitment are dereferenced without checks, here and below, so
                // the sheet must carry both; only the company may be absent, and then only the
                // header is skipped.
                Company company = answerSheet.getExamination().getRecruitment().getCompany();
                if (company != null) {
                    if (company.getImg() != null) {
                        mImageLoader.displayImage(company.getImg(), companyLogo);
                    } else {
                        // With no company image, the image loader is asked for the literal name
                        // "title.png".
                        mImageLoader.displayImage("title.png", companyLogo);
                    }
                    if (company.getName() != null) {
                        companyName.setText(company.getName());
                    } else {
                        companyName.setText(getString(R.string.recruitment_company_name));
                    }
                    if (company.getNature() != null) {
                        companyNature.setText(company.getNature().getName());
                    } else {
                        companyNature.setText(getString(R.string.recruitment_company_nature));
                    }
                    if (company.getCity() == null && company.getAddress() == null) {
                        companyLocation.setText(getString(R.string.recruitment_company_location));
                    } else {
                        // City name and address are joined with no separator: city "A" and address
                        // "B" give "AB", and a missing part contributes an empty string.
                        companyLocation.setText((company.getCity() == null ? "" : company.getCity().getName())
                                + (company.getAddress() == null ? "" : company.getAddress()));
                    }
                    String temp = "";
                    if (company.getIndustries() != null) {
                        // getData() must be non-null whenever getIndustries() is. Industries "A"
                        // and "B" build "A/B/", trimmed to "A/B"; an empty list leaves temp empty,
                        // so the placeholder string is shown.
                        for (CompanyIndustry companyIndustry : company.getIndustries().getData()) {
                            temp += companyIndustry.getName() + "/";
                        }
                        if (temp.endsWith("/")) {
                            temp = temp.substring(0, temp.length() - 1);
                        }
                    }
                    if (!temp.equals("")) {
                        companyBusiness.setText(temp);
                    } else {
                        companyBusiness.setText(getString(R.string.recruitment_company_business));
                    }

                    // The listener captures answerSheet, so it always refers to the sheet that was
                    // loaded; a recruitment with no code makes the tap do nothing.
                    regulationHead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (answerSheet.getExamination().getRecruitment().getCode() != null) {
                                code = answerSheet.getExamination().getRecruitment().getCode();
                                Bundle b = new Bundle();
                                b.putString("code", code);
                                ExamRecordCompanyFragment ecf = new ExamRecordCompanyFragment();
                                ecf.setArguments(b);
                                fragmentStartListener.fragmentStart(ecf);
                            }
                        }
                    });
                }
                examJob.setText(answerSheet.getExamination().getJob());
                if (answerSheet.getCommitTime() != null) {
                    // With no commit time, the view keeps whatever text the layout gave it.
                    String date = DateUtils.formatDate(answerSheet.getCommitTime(), DATE_MONTH_DAY);
                    commitTime.setText(date);
                }
                takenAddress.setText(answerSheet.getExamination().getRecruitment().getPlace() == null ? "" : answerSheet.getExamination().getRecruitment().getPlace().toString());

                // This view receives the recruitment code, the same value the header tap passes
                // on.
                takenHowMuchTime.setText(answerSheet.getExamination().getRecruitment().getCode());
                String percentStr = answerSheet.getPercent();
                score = answerSheet.getScore();
                // With no percent string, the raw score is animated with the score format;
                // otherwise the percent decides between the two passing-line formats.
                if (TextUtils.isEmpty(percentStr)) {
                    myRecord = getString(R.string.exam_record_view_score);
                    updateProgress(score);
                } else {
                    // The string is read as a fraction: "0.75" gives 75, and the cast truncates,
                    // so "0.755" also gives 75. A non-numeric string makes Float.valueOf throw
                    // NumberFormatException.
                    int percentNum = (int) (Float.valueOf(percentStr) * 100);
                    Log.i("percent", "" + percentNum);
                    // At 60 or more the ring animates to the real percent. Below 60 the label is
                    // formatted with 60 and the ring is set straight to 60 without animation, so
                    // "0.45" shows 60, not 45.
                    if (percentNum >= PASSING_LINE) {
                        myRecord = getString(R.string.exam_record_passing_line_above);
                        updateProgress(percentNum);
                    } else {
                        myRecord = getString(R.string.exam_record_passing_line_below);
                        percent.setText(Html
                                .fromHtml(String.format(myRecord,
                                        PASSING_LINE)));
                        donutProgress.setProgress(PASSING_LINE);
                    }
                }
            }

        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
        }
    }

    /**
     * Counts from 0 up to score inclusive: the task sends steps 0 to score, then a finish message
     * on each later tick until the handler cancels the timer. With a score of 3 it sends 0, 1, 2
     * and 3, and finishes on the fifth tick. Any earlier timer is cancelled first, so only one run
     * is active at a time. Inside this method the local percent hides the TextView field of the
     * same name.
     */
    private void updateProgress(int score) {
        final int percent = score + 1;
        if (percent < PASSING_LINE) {
            new IllegalStateException("可更新的进度条，百分比应该大于60%");
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The target is recorded before scheduling, so an onStop during the run followed by
        // onStart can replay it.
        progressTarget = score;
        timer.schedule(new TimerTask() {
            // Step counter owned by this task; only the timer thread reads or changes it.
            int progress = 0;

            @Override
            public void run() {
                if (progress < percent) {
                    Message msg = Message.obtain();
                    msg.what = MSG_UPDATE_PROGRESS;
                    // The value is sent before it is incremented, so the first message carries 0.
                    msg.arg1 = progress++;
                    progressHandler.sendMessage(msg);
                } else {
                    // Further finish messages that arrive after the first are ignored by the
                    // handler's null check on timer.
                    progressHandler.sendEmptyMessage(MSG_FINISH_PROGRESS);
                }
            }
        }, TIMER_DELAY_SECONDS, TIMER_PERIOD_SECONDS);
    }

}
