/*
 * Lets the user add or edit one education entry of a resume: a college picked from a filtered
 * autocomplete list, a major, a degree level chosen from a string array, start and end months, and
 * a description edited in a separate fragment. The college list loads in the background once the
 * view exists. onResume then fills the form from the fragment arguments. The save menu item checks
 * each field in turn before building the Education to send: with no "extra_position" argument the
 * entry is posted to the resume, otherwise it is put under the selected education id. The
 * description comes back through setEduExpContent, which stores it on receivedEducation so that
 * initViews shows it on the next resume.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.College;
import com.miralor.noodles.data.api.Education;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.library.core.ProgressDialogTask;
import com.miralor.noodles.mobile.library.persistence.AccountDataManager;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.ui.OnFragmentStartListener;
import com.miralor.noodles.mobile.library.ui.TextWatcherAdapter;
import com.miralor.noodles.mobile.library.util.DateUtils;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.library.util.TypefaceUtils;
import com.miralor.noodles.mobile.stu.R;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.springframework.social.noodles.api.EducationOperations;

import roboguice.inject.InjectView;

public class ResumeAddEduExpFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Argument key under which the current description text is handed to
     * EducationExpContentFragment.
     */
    public static final String EDU_EXP_CONTENT_EXTRA = "edu_exp_content";

    @InjectView(R.id.college) private AutoCompleteTextView college;
    @InjectView(R.id.icon_arrow_right) private TextView iconArrowRight;
    @InjectView(R.id.icon_arrow_right2) private TextView iconArrowRight2;
    @InjectView(R.id.education) private EditText education;
    @InjectView(R.id.from) private EditText from;
    @InjectView(R.id.to) private EditText to;
    @InjectView(R.id.major) private EditText major;
    @InjectView(R.id.content) private EditText content;
    @Inject AccountDataManager accountDataManager;

    /**
     * Object sent on save. It is created on the first menu selection, gets its college id from
     * isCollegeExisted, and getCurrentEducation then fills in the remaining fields.
     */
    private Education currentEducation;
    private OnFragmentStartListener fragmentStartListener;
    /**
     * The entry being edited, or an empty one for a new entry. It also carries the description
     * passed in through setEduExpContent.
     */
    private Education receivedEducation;
    private Resume resume;
    /**
     * Server id of the edited entry, read from the arguments; only the put task uses it.
     */
    private int selectedEducationId;
    /**
     * Stays null until the college load succeeds, so isCollegeExisted rejects every name before
     * then.
     */
    private List<College> colleges;
    /**
     * isLoaded makes the edit-mode prefill run once, so returning to this fragment does not
     * overwrite fields the user has already changed.
     */
    private boolean isPost;
    private boolean isLoaded;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here keeps onClick from later reaching a null listener when it tries to open the
        // description fragment.
        if (!(activity instanceof OnFragmentStartListener)) {
            throw new ClassCastException("Parent activity doesn't implement OnFragmentStartListener");
        }
        fragmentStartListener = (OnFragmentStartListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        receivedEducation = new Education();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_edu_exp, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypefaceUtils.setOcticons(iconArrowRight, iconArrowRight2);

        education.setOnClickListener(this);
        from.setOnClickListener(this);
        to.setOnClickListener(this);
        content.setOnClickListener(this);
        // Spaces are not allowed in the major name
        major.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Replacing the text with setText fires this watcher again, but the second pass
                // finds no space and stops. For example, "data science" becomes "datascience" with
                // the cursor at position 11.
                if (charSequence.length() > 0) {
                    String sb = charSequence.toString();
                    if (sb.contains(" ")) {
                        sb = sb.replace(" ", "");
                        major.setText(sb);
                        major.setSelection(sb.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        new AuthenticatedUserTask<List<College>>(getActivity()) {
            @Override
            protected List<College> run(Account account) throws Exception {
                return accountDataManager.getColleges(false);
            }

            @Override
            protected void onSuccess(List<College> colleges) throws Exception {
                ResumeAddEduExpFragment.this.colleges = colleges;
                // The watcher is attached only after the list arrives, so initCollegeAdapter never
                // iterates a null colleges.
                TextWatcher textWatcher = new TextWatcherAdapter() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        initCollegeAdapter();
                    }
                };
                college.addTextChangedListener(textWatcher);
                initCollegeAdapter();
            }
        }.execute();

    }

    /**
     * Rebuilds the dropdown on every text change from the names that contain the typed text as a
     * case-sensitive substring. Empty text matches every name.
     */
    private void initCollegeAdapter() {
        List<String> listColleges = new ArrayList<>();
        String text = college.getText().toString();
        for (College item : colleges) {
            String collegeName = item.getName();
            if (collegeName.contains(text)) {
                listColleges.add(collegeName);
            }
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, listColleges);
        college.setAdapter(arrayAdapter);

    }

    private void initViews() {
        // A missing position yields -1, which marks a new entry to be posted.
        int position = getArguments().getInt("extra_position", -1);
        isPost = (position == -1);
        if (!isPost && !isLoaded) {
            isLoaded = true;
            // The resume is read on both branches because the post task needs its id.
            resume = (Resume) getArguments().get("com.jumper.noodles.mobile.resume");
            selectedEducationId = getArguments().getInt("extra_selected_education_id");
            // The position indexes the array form of the resume's education collection, so it must
            // be in range and follow that collection's iteration order.
            receivedEducation = (Education) resume.getEducations().getData().toArray()[position];
            if (receivedEducation.getCollege() != null) {
                college.setText(receivedEducation.getCollege().getName());
            }
            if (!TextUtils.isEmpty(receivedEducation.getMajor()))
                major.setText(receivedEducation.getMajor().trim());
            if (!TextUtils.isEmpty(receivedEducation.getEducation()))
                education.setText(receivedEducation.getEducation());
            if (receivedEducation.getFrom() != null) {
                from.setText(DateUtils.formatToYearMonth(receivedEducation.getFrom()));
            }
            if (receivedEducation.getTo() != null) {
                to.setText(DateUtils.formatToYearMonth(receivedEducation.getTo()));
            }
        } else {
            resume = (Resume) getArguments().get("com.jumper.noodles.mobile.resume");
        }
        // This sits outside the isLoaded guard, so a description set through setEduExpContent
        // replaces the shown text each time the fragment resumes.
        if (receivedEducation.getContent() != null) {
            content.setText(receivedEducation.getContent());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.add_edu_exp_title);
        // initViews runs here rather than in onViewCreated, so the form refreshes when the user
        // returns from the description fragment.
        initViews();
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        switch (v.getId()) {
            case R.id.education:
                new AlertDialog.Builder(getActivity()).setTitle(R.string.add_edu_exp_label_education)
                        .setItems(R.array.add_edu_exp_education_array, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                education.setText(getResources().getStringArray(R.array.add_edu_exp_education_array)[which]);
                            }
                        })
                        .show();
                break;
            case R.id.from:
                // The From picker opens at September four years before the current year, and the
                // To picker at June of the current year. Both months are passed 1-based.
                showMonPicker(from, currentYear - 4, 9);
                break;
            case R.id.to:
                showMonPicker(to, currentYear, 6);
                break;
            case R.id.content:
                Fragment fragment = new EducationExpContentFragment();
                Bundle args = new Bundle();
                // Passes the current text so it can be edited there; the result returns through
                // setEduExpContent.
                args.putString(EDU_EXP_CONTENT_EXTRA, content.getText().toString());
                fragment.setArguments(args);
                fragmentStartListener.fragmentStart(fragment);
                break;
        }

    }

    /**
     * The month is given 1-based and converted to the DatePicker's 0-based month, with the day
     * fixed at 1. On confirm the field gets "year/month" with an unpadded month, for example
     * "2019/9". A year outside 1970 to 2037 only shows a toast and leaves the field unchanged.
     */
    private void showMonPicker(final EditText text, int year, int month) {
        final MonPickerDialog monPickerDialog = new MonPickerDialog(getActivity(), null, year, month - 1, 1);
        monPickerDialog.setButton(AlertDialog.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = monPickerDialog.getDatePicker();
                int year = datePicker.getYear();
                int month = datePicker.getMonth() + 1;
                if (year < 1970 || year > 2037)
                    ToastUtils.show(getActivity(), "年份不能小于1970年或者大于2037年");
                else
                    text.setText(year + "/" + month);
            }
        });
        monPickerDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Created before validation because isCollegeExisted writes the college id onto it.
        if (currentEducation == null) {
            currentEducation = new Education();
        }

        String currentCollege = college.getText().toString().trim();
        String strMajor = this.major.getText().toString().trim();
        String strEducation = this.education.getText().toString();
        String strFrom = this.from.getText().toString();
        String strTo = this.to.getText().toString();
        if (item.getItemId() == R.id.menu_save) {
            // Checks run in order, and the first failure shows a toast and returns true, consuming
            // the event without saving. The college must exactly equal a loaded name after
            // trimming.
            if (!isCollegeExisted(currentCollege)) {
                ToastUtils.show(getActivity(), R.string.add_edu_exp_illegal_college_name);
                return true;
            }
            // The major must be 2 to 24 characters after trimming.
            if (TextUtils.isEmpty(strMajor) || strMajor.length() < 2 || strMajor.length() > 24) {
                ToastUtils.show(getActivity(), R.string.add_edu_exp_toast_major);
                return true;
            }
            if (TextUtils.isEmpty(strEducation)) {
                ToastUtils.show(getActivity(), R.string.add_edu_exp_toast_education);
                return true;
            }
            if (TextUtils.isEmpty(strFrom)) {
                ToastUtils.show(getActivity(), R.string.add_edu_exp_toast_from);
                return true;
            }
            if (TextUtils.isEmpty(strTo)) {
                ToastUtils.show(getActivity(), R.string.add_edu_exp_toast_to);
                return true;
            }
            // A pair for which compareStringDate returns a positive value is rejected, while a
            // zero result passes.
            if (DateUtils.compareStringDate(strFrom, strTo) > 0) {
                ToastUtils.show(getActivity(), R.string.add_exp_toast_date_exception);
                return true;
            }
            // getCurrentEducation fills and returns the same object, so the college id set during
            // validation is kept.
            currentEducation = getCurrentEducation();
            if (isPost) {
                new EducationPostTask(getActivity()).execute();
            } else {
                new EducationPutTask(getActivity()).execute();
            }
        }

        // On save this is still reached after the task starts, so the superclass also sees the
        // item.
        result = super.onOptionsItemSelected(item);
        return result;
    }

    /**
     * Writes to receivedEducation rather than the view; initViews copies the value into the
     * content field on the next onResume.
     */
    public void setEduExpContent(String eduExpContent) {
        receivedEducation.setContent(eduExpContent);
    }

    /**
     * Both month fields are parsed with the "yyyy/MM" pattern, and each resulting date's
     * milliseconds become a Timestamp.
     */
    private Education getCurrentEducation() {
        currentEducation.setMajor(major.getText().toString());
        currentEducation.setEducation(education.getText().toString());

        Timestamp timestampFrom = new Timestamp(DateUtils.getStringDateTime(from.getText().toString(), "yyyy/MM").getTime());
        currentEducation.setFrom(timestampFrom);

        Timestamp timestampTo = new Timestamp(DateUtils.getStringDateTime(to.getText().toString(), "yyyy/MM").getTime());
        currentEducation.setTo(timestampTo);

        currentEducation.setContent(content.getText().toString());
        return currentEducation;
    }

    /**
     * Finds the first college whose name exactly and case-sensitively equals the input, and
     * records its id on currentEducation as a side effect.
     */
    private boolean isCollegeExisted(String currentCollege) {
        if (colleges == null) {
            return false;
        }
        for (College item : colleges) {
            if (currentCollege.equals(item.getName())) {
                currentEducation.setCollegeId(item.getId());
                return true;
            }
        }
        return false;
    }

    /**
     * Updates the existing entry under selectedEducationId, pops this fragment on success, and
     * shows a toast on failure.
     */
    class EducationPutTask extends ProgressDialogTask<Void> {

        protected EducationPutTask(Context context) {
            super(context);
        }

        @Override
        protected Void run(Account account) throws Exception {
            EducationOperations educationOperations = get(EducationOperations.class);
            educationOperations.putEducationById(selectedEducationId, currentEducation);
            return null;
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            super.onSuccess(aVoid);
            getActivity().getSupportFragmentManager().popBackStack();
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            e.printStackTrace();
            ToastUtils.show(getActivity(), R.string.connect_failed);
        }
    }

    /**
     * Creates a new entry under the resume's id and leaves through onBackPressed on success.
     */
    class EducationPostTask extends ProgressDialogTask<Void> {

        protected EducationPostTask(Context context) {
            super(context);
        }

        @Override
        protected Void run(Account account) throws Exception {
            EducationOperations educationOperations = get(EducationOperations.class);
            educationOperations.postEducation(resume.getId(), currentEducation);
            return null;
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            super.onSuccess(aVoid);
            getActivity().onBackPressed();
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            e.printStackTrace();
            ToastUtils.show(getActivity(), R.string.connect_failed);
        }
    }
}
