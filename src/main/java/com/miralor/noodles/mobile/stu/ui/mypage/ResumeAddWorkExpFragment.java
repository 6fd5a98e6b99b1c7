/*
 * Lets the user add a work-experience entry to a resume or edit an existing one, then saves it
 * through a remote work API. On every resume, updateView reads the fragment arguments: position -1
 * means a new entry; any other position loads that entry from the resume's works and fills the
 * fields, but only the first time. The date fields open a month picker, and the content field
 * hands its text to another fragment through the host activity's listener. Text passed to
 * setWorkExpContent is kept in receivedWork and copied back into the content field on the next
 * resume. Saving validates the fields, then runs either a post task for a new entry or a put task
 * for an existing one, and both leave the screen on success.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.data.api.Work;
import com.miralor.noodles.mobile.library.core.ProgressDialogTask;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.ui.OnFragmentStartListener;
import com.miralor.noodles.mobile.library.util.DateUtils;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.library.util.TypefaceUtils;
import com.miralor.noodles.mobile.stu.R;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Calendar;

import org.springframework.social.noodles.api.WorkOperations;

import roboguice.inject.InjectView;

public class ResumeAddWorkExpFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Argument key that carries the current content text into WorkExpContentFragment.
     */
    public static final String WORK_EXP_CONTENT_EXTRA = "work_exp_content";
    @InjectView(R.id.company)
    private EditText company;
    @InjectView(R.id.job)
    private EditText job;
    @InjectView(R.id.from)
    private EditText from;
    @InjectView(R.id.to)
    private EditText to;
    @InjectView(R.id.content)
    private EditText content;
    @InjectView(R.id.icon_arrow_right)
    private TextView iconArrowRight;


    /**
     * Created empty in onCreate so that setWorkExpContent has a target before any entry is loaded,
     * and replaced by the resume's entry when an existing one is edited.
     */
    private Work receivedWork;
    /**
     * Recomputed in each updateView from the position argument, and read on save to choose between
     * the post and put tasks.
     */
    private boolean isNew;
    private Resume resume;
    private OnFragmentStartListener fragmentStartListener;
    /**
     * Read from the arguments only when editing, and used by WorkPutTask as the id of the entry to
     * update.
     */
    private int selectedWorkId;
    /**
     * Once set, later resumes skip refilling the fields from the arguments, so the user's unsaved
     * edits are not overwritten.
     */
    private boolean fieldsFilled;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement the listener, because tapping the content field starts the next
        // fragment through it.
        if (!(activity instanceof OnFragmentStartListener)) {
            throw new ClassCastException("Parent activity doesn't implement OnFragmentStartListener");
        }
        fragmentStartListener = (OnFragmentStartListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        receivedWork = new Work();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_work_exp, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypefaceUtils.setOcticons(iconArrowRight);

        // Taps on the two date fields and the content field are handled in onClick.
        from.setOnClickListener(this);
        to.setOnClickListener(this);
        content.setOnClickListener(this);
    }

    private void updateView() {
        // The default of -1 marks a new entry, since no position was passed.
        int position = getArguments().getInt("extra_position", -1);
        isNew = position == -1;
        resume = (Resume) getArguments().get("com.jumper.noodles.mobile.resume");
        if (!isNew && !fieldsFilled) {
            fieldsFilled = true;
            selectedWorkId = getArguments().getInt("extra_selected_work_id");
            // The position indexes the collection in its toArray order, so position 2 picks the
            // third element; it needs a resume argument whose works hold at least position + 1
            // items.
            receivedWork = (Work) resume.getWorks().getData().toArray()[position];
            if (!TextUtils.isEmpty(receivedWork.getCompany()))
                company.setText(receivedWork.getCompany());
            if (!TextUtils.isEmpty(receivedWork.getJob()))
                job.setText(receivedWork.getJob());
            if (receivedWork.getFrom() != null)
                from.setText(DateUtils.formatToYearMonth(receivedWork.getFrom()));
            if (receivedWork.getTo() != null)
                to.setText(DateUtils.formatToYearMonth(receivedWork.getTo()));
            if (receivedWork.getContent() != null)
                content.setText(receivedWork.getContent());
        }
        // This runs for new entries too, so content stored by setWorkExpContent after returning
        // from the content editor replaces the shown text.
        if (receivedWork.getContent() != null)
            content.setText(receivedWork.getContent());
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.add_work_exp_title);
        // updateView runs on every resume, but an existing entry's fields are filled from the
        // arguments only the first time, so edits made here survive a trip to the content editor.
        updateView();
    }

    @Override
    public void onClick(View view) {
        int year, month;
        Calendar calendar = Calendar.getInstance();
        // The pickers open near the current year: "from" at July of the previous year, "to" at
        // January of this year.
        int y = calendar.get(Calendar.YEAR);
        switch (view.getId()) {
            case R.id.from:
                year = y - 1;
                month = 7;
                showMonPicker(from, year, month);
                break;
            case R.id.to:
                year = y;
                month = 1;
                showMonPicker(to, year, month);
                break;
            case R.id.content:
                Fragment nextFragment = new WorkExpContentFragment();
                Bundle args = new Bundle();
                // The content editor starts from whatever text is in the field now, not from the
                // saved entry.
                args.putString(WORK_EXP_CONTENT_EXTRA, content.getText().toString());
                nextFragment.setArguments(args);
                fragmentStartListener.fragmentStart(nextFragment);
                break;
        }
    }

    private void showMonPicker(final EditText text, int year, int month) {
        // The month passed in is 1-based and DatePicker months are zero-based, hence the minus
        // one; the day is fixed at 1. No date-set listener is given, because the choice is read in
        // the positive button's handler instead.
        final MonPickerDialog monPickerDialog = new MonPickerDialog(getActivity(), null, year, month - 1, 1);
        monPickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DatePicker datePicker = monPickerDialog.getDatePicker();
                int year = datePicker.getYear();
                // This converts back to a 1-based month; month 3 of year Y is written as "Y/3"
                // with no zero padding, and getCurrentWork parses it with "yyyy/MM".
                int month = datePicker.getMonth() + 1;

                // Years outside 1970 to 2037 only show a toast and leave the field unchanged.
                if (year < 1970 || year > 2037) {
                    ToastUtils.show(getActivity(), "年份不能小于1970年或者大于2037年");
                    return;
                }
                text.setText(year + "/" + month);
            }
        });
        monPickerDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // All four fields are read before the switch, but only the save item uses them.
        final String strCompany = company.getText().toString().trim();
        String strJob = job.getText().toString().trim();
        String strFrom = from.getText().toString();
        String strTo = to.getText().toString();

        switch (item.getItemId()) {
            case R.id.menu_save:
                // After trimming, the company name must be 2 to 20 characters long and the job
                // title 2 to 10. Each failed check shows its own toast and returns without saving.
                if ("".equals(strCompany) || strCompany.length() < 2 || strCompany.length() > 20) {
                    ToastUtils.show(getActivity(), R.string.add_work_exp_toast_company);
                    return super.onOptionsItemSelected(item);
                }

                if ("".equals(strJob) || strJob.length() < 2 || strJob.length() > 10) {
                    ToastUtils.show(getActivity(), R.string.add_work_exp_toast_job);
                    return super.onOptionsItemSelected(item);
                }
                if ("".equals(strFrom)) {
                    ToastUtils.show(getActivity(), R.string.add_work_exp_toast_from);
                    return super.onOptionsItemSelected(item);
                }

                if ("".equals(strTo)) {
                    ToastUtils.show(getActivity(), R.string.add_work_exp_toast_to);
                    return super.onOptionsItemSelected(item);
                }

                // A positive comparison result between the from and to text blocks saving with the
                // date toast.
                if (DateUtils.compareStringDate(strFrom, strTo) > 0) {
                    ToastUtils.show(getActivity(), R.string.add_exp_toast_date_exception);
                    return super.onOptionsItemSelected(item);
                }

                // The task is chosen by isNew, which comes from the position argument.
                if (isNew)
                    new WorkPostTask(getActivity()).execute();
                else
                    new WorkPutTask(getActivity()).execute();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The text is only stored here; it reaches the content field when updateView next runs.
     */
    public void setWorkExpContent(String str) {
        receivedWork.setContent(str);
    }

    /**
     * Builds a fresh Work from the current field text rather than editing receivedWork. Dates are
     * parsed with "yyyy/MM" and wrapped as Timestamps, and a parse failure throws ParseException
     * out to the calling task's run.
     */
    private Work getCurrentWork() throws ParseException {
        Work work = new Work();
        work.setCompany(company.getText().toString().trim());
        work.setJob(job.getText().toString().trim());
        work.setFrom(new Timestamp(DateUtils.getStringDateTime(from.getText().toString(), "yyyy/MM").getTime()));
        work.setTo(new Timestamp(DateUtils.getStringDateTime(to.getText().toString(), "yyyy/MM").getTime()));
        work.setContent(content.getText().toString().trim());
        return work;
    }

    /**
     * Replaces the entry identified by selectedWorkId with the field values. On success it pops
     * back to the previous screen; on failure it prints the stack trace and shows the
     * connect_failed toast.
     */
    class WorkPutTask extends ProgressDialogTask<Void> {
        protected WorkPutTask(Context context) {
            super(context);
        }

        @Override
        protected Void run(Account account) throws Exception {
            WorkOperations workOperations = get(WorkOperations.class);
            workOperations.putWorkById(selectedWorkId, getCurrentWork());
            return null;
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            super.onSuccess(aVoid);
            // Leaving the fragment after a successful save returns the user to the screen that
            // opened it.
            ResumeAddWorkExpFragment.this.getActivity().getSupportFragmentManager().popBackStack();
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            e.printStackTrace();
            ToastUtils.show(ResumeAddWorkExpFragment.this.getActivity(), R.string.connect_failed);
        }
    }

    /**
     * Creates a new entry under the id of the resume passed in the arguments, with the same
     * success and failure handling as WorkPutTask.
     */
    class WorkPostTask extends ProgressDialogTask<Void> {

        protected WorkPostTask(Context context) {
            super(context);
        }

        @Override
        protected Void run(Account account) throws Exception {
            WorkOperations workOperations = get(WorkOperations.class);
            workOperations.postWork(resume.getId(), getCurrentWork());
            return null;
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            super.onSuccess(aVoid);
            ResumeAddWorkExpFragment.this.getActivity().getSupportFragmentManager().popBackStack();
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            e.printStackTrace();
            ToastUtils.show(ResumeAddWorkExpFragment.this.getActivity(), R.string.connect_failed);
        }
    }
}
