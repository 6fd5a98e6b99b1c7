/*
 * Edits one field of a resume passed in through the fragment arguments, with the integer "label"
 * argument choosing the field: 0 name, 1 gender, 2 phone, 3 email, 4 college, 5 major. onCreate
 * reads the resume, and onViewCreated adapts one shared layout to the chosen field and prefills it
 * with the current value. For the college field, the college list is loaded in the background and
 * the suggestions are refiltered as the user types. Choosing save validates the input, writes it
 * into the resume, passes the resume to the ResumeEditBaseInfoFragment found by tag through
 * initViews, and then leaves this screen.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.accounts.Account;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.College;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.library.persistence.AccountDataManager;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.ui.TextWatcherAdapter;
import com.miralor.noodles.mobile.library.util.RegUtils;
import com.miralor.noodles.mobile.library.util.SoftInputUtils;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 编辑简历信息子界面
 *
 */
public class ResumeEditSingleFragment extends DialogFragment {
    @Inject
    AccountDataManager accountDataManager;
    @InjectView(R.id.autoCompleteTextView)
    private AutoCompleteTextView mAutoCompleteTextView;
    @InjectView(R.id.male)
    private RadioButton male;
    @InjectView(R.id.female)
    private RadioButton female;
    @InjectView(R.id.editText)
    private EditText edit;
    @InjectView(R.id.radio_group_gender)
    private RadioGroup radioGroup;
    /**
     * The resume being edited; onViewCreated replaces a missing one with an empty Resume so the
     * later getters and setters have an object to act on.
     */
    private Resume resume;
    /**
     * Which field is edited, read in onViewCreated and used again on save to pick the matching
     * check.
     */
    private int label;
    /**
     * Stays null until the background load succeeds, and isCollegeExist returns false while it is
     * null.
     */
    private List<College> colleges;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing entry under this key leaves resume null until onViewCreated.
        resume = (Resume) getArguments().getSerializable("com.jumper.noodles.mobile.resume");
        // Lets the save menu item reach onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_resume_edit_single, container, false);
    }

    /**
     * Selecting all of the prefilled text lets the first keystroke replace the old value.
     */
    private void setEditText(EditText editText, String text) {
        editText.setText(text);
        editText.requestFocus();
        editText.selectAll();
        SoftInputUtils.showSoftInput(getActivity());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (resume == null) {
            resume = new Resume();
        }
        label = getArguments().getInt("label");
        switch (label) {
            case 0:
                getActivity().setTitle(R.string.edit_name_title);
                String name = resume.getName();
                if (!TextUtils.isEmpty(name))
                    setEditText(edit, name);
                break;
            case 1:
                getActivity().setTitle(R.string.edit_gender_title);
                edit.setVisibility(View.GONE);
                radioGroup.setVisibility(View.VISIBLE);
                String gender = resume.getGender();
                // An empty gender defaults to the male button; any value other than the male
                // string checks the female button.
                if (TextUtils.isEmpty(gender) || gender.equals("男"))
                    male.setChecked(true);
                else
                    female.setChecked(true);
                break;
            case 2:
                getActivity().setTitle(R.string.edit_phone_title);
                // Limits the keyboard to digits; the number is still checked by
                // RegUtils.isMobileNO on save.
                edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                String phone = resume.getPhone();
                if (!TextUtils.isEmpty(phone))
                    setEditText(edit, phone);
                break;
            case 3:
                getActivity().setTitle(R.string.edit_email_title);
                edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                String email = resume.getEmail();
                if (!TextUtils.isEmpty(email))
                    setEditText(edit, email);
                break;
            case 4:
                getActivity().setTitle(R.string.edit_college_title);
                edit.setVisibility(View.GONE);
                mAutoCompleteTextView.setVisibility(View.VISIBLE);
                // With no stored college the field starts empty; setEditText accepts it because
                // AutoCompleteTextView is an EditText.
                if (resume.getCollege() != null) {
                    String college = resume.getCollege().getName();
                    setEditText(mAutoCompleteTextView, college);
                }
                // Fetches the colleges off the main thread with the current account, then
                // onSuccess runs with the result.
                new AuthenticatedUserTask<List<College>>(getActivity()) {
                    @Override
                    protected List<College> run(Account account) throws Exception {
                        return accountDataManager.getColleges(false);
                    }

                    @Override
                    protected void onSuccess(final List<College> colleges) throws Exception {
                        // Kept in the field so that isCollegeExist can look up the typed name when
                        // saving.
                        ResumeEditSingleFragment.this.colleges = colleges;
                        TextWatcher textWatcher = new TextWatcherAdapter() {
                            @Override
                            public void afterTextChanged(Editable s) {
                                super.afterTextChanged(s);
                                // Each edit rebuilds the adapter from the full list, filtered by
                                // the text now in the field.
                                initCollegeAdapter(mAutoCompleteTextView, colleges);
                            }
                        };
                        mAutoCompleteTextView.addTextChangedListener(textWatcher);
                        // Builds the first adapter at once so suggestions match the prefilled text
                        // before anything is typed.
                        initCollegeAdapter(mAutoCompleteTextView, colleges);
                    }
                }.execute();
                break;
            case 5:
                getActivity().setTitle(R.string.edit_major_title);
                String major = resume.getMajor();
                if (!TextUtils.isEmpty(major))
                    setEditText(edit, major);
                break;
            default:
                break;
        }
    }

    private void initCollegeAdapter(AutoCompleteTextView mAutoCompleteTextView, List<College> colleges) {
        List<String> listColleges = new ArrayList<String>();
        String filter = mAutoCompleteTextView.getText().toString();
        for (College college : colleges) {
            String name = college.getName();
            // Substring match, case sensitive: with text "Tech" every name containing "Tech" is
            // kept, and empty text keeps every college because every string contains "".
            if (name.contains(filter)) {
                listColleges.add(name);
            }
        }
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, listColleges);
        mAutoCompleteTextView.setAdapter(mAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Both fields are read whatever the label; only the one for the chosen field is used
        // below.
        String value = edit.getText().toString().trim();
        String college = mAutoCompleteTextView.getText().toString().trim();
        ResumeEditBaseInfoFragment f = (ResumeEditBaseInfoFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("ResumeEditBaseInfoFragment");
        switch (item.getItemId()) {
            case R.id.menu_save:
                switch (label) {
                    case 0:
                        // Names must be 2 to 10 characters after trimming: "Li" passes, an 11
                        // character name shows a toast.
                        if (value.length() >= 2 && value.length() <= 10) {
                            resume.setName(value);
                        } else {
                            ToastUtils.show(getActivity(), R.string.edit_name_illegal_toast);
                            // Returning here keeps the user on this screen with the input
                            // unchanged, skipping initViews and going back.
                            return true;
                        }
                        break;
                    case 1:
                        if (male.isChecked())
                            resume.setGender("男");
                        else
                            resume.setGender("女");
                        break;
                    case 2:
                        if (RegUtils.isMobileNO(value))
                            resume.setPhone(value);
                        else {
                            ToastUtils.show(getActivity(), R.string.edit_phone_illegal_toast);
                            return true;
                        }
                        break;
                    case 3:
                        if (RegUtils.isEmail(value))
                            resume.setEmail(value);
                        else {
                            ToastUtils.show(getActivity(), R.string.edit_email_illegal_toast);
                            return true;
                        }
                        break;
                    case 4:
                        // isCollegeExist itself stores the matched college and its id in the
                        // resume, so nothing else is needed on success.
                        if (isCollegeExist(college)) {
                        } else {
                            ToastUtils.show(getActivity(), R.string.add_edu_exp_illegal_college_name);
                            return true;
                        }
                        break;
                    case 5:
                        // Majors allow 2 to 24 characters after trimming, a wider upper bound than
                        // names.
                        if (value.length() >= 2 && value.length() <= 24) {
                            resume.setMajor(value);
                        } else {
                            ToastUtils.show(getActivity(), R.string.add_edu_exp_toast_major);
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                // Only reached after a valid entry, so the other screen shows the updated resume.
                f.initViews(resume);
                getActivity().onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;

    }

    /**
     * 检测填入的学校是否存在服务器中，存在则resume中缓存下这个学校的college，并返回true
     */
    private boolean isCollegeExist(String college) {
        // Until the background load has delivered a list, no college can be confirmed and save is
        // refused.
        if (colleges == null) {
            return false;
        }
        for (College c : colleges) {
            // Needs an exact, case-sensitive match with a loaded name, so text that only partly
            // matches a suggestion is rejected.
            if (college.equals(c.getName())) {
                resume.setCollegeId(c.getId());
                resume.setCollege(c);
                return true;
            }
        }
        return false;
    }
}
