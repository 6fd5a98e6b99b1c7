/*
 * Appends one skill to a resume's comma-separated other-skills string. onCreate reads the existing
 * string and the resume id from the arguments. The save item checks the trimmed length, then a
 * background task sends a Resume carrying only that id and the combined string. On success the new
 * string is handed to the ResumeAddSkillsFragment found by its simple class name tag, and this
 * fragment is popped off the back stack.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.library.core.ProgressDialogTask;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.util.SoftInputUtils;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;

import org.springframework.social.noodles.api.ResumeOperations;

import roboguice.inject.InjectView;

public class ResumeAddOtherSkillsFragment extends DialogFragment {

    @InjectView(R.id.et_add_other_skill) private EditText etAddOtherSkill;

    /**
     * The skills list as last saved; it changes only after putResume returns without throwing.
     */
    private String strOtherSkills;
    private int resumeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        strOtherSkills = getArguments().getString("extra_str_other_skill");
        resumeId = getArguments().getInt("extra_resume_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_other_skill, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etAddOtherSkill.requestFocus();
        // Focuses the field and raises the keyboard so typing can start at once.
        SoftInputUtils.showSoftInput(getActivity());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            String otherSkill = etAddOtherSkill.getText().toString().trim();
            // "  Go  " trims to "Go", length 2, and is accepted; a single character or more than
            // 15 is rejected with a toast and the event is consumed.
            if (otherSkill.length() < 2 || otherSkill.length() > 15) {
                ToastUtils.show(getActivity(), R.string.add_other_skills_length_toast);
                return true;
            }
            new AddOtherSkillTask(getActivity()).execute();

        }
        return super.onOptionsItemSelected(item);
    }

    class AddOtherSkillTask extends ProgressDialogTask<Void> {
        protected AddOtherSkillTask(Context context) {
            super(context);
        }

        @Override
        protected Void run(Account account) throws Exception {
            ResumeOperations resumeOperations = get(ResumeOperations.class);
            // Only the id and otherSkills are set; every other field keeps the value a new Resume
            // starts with.
            Resume tempResume = new Resume();
            tempResume.setId(resumeId);
            // Append the new skill to the comma-separated list
            StringBuilder sb = new StringBuilder();
            // "Java,SQL" plus "Go" gives "Java,SQL,Go", while a null or empty list gives just
            // "Go". The new skill is not checked against the existing ones.
            if (!TextUtils.isEmpty(strOtherSkills)) {
                sb.append(strOtherSkills).append("," + etAddOtherSkill.getText().toString().trim());

            } else {
                sb.append(etAddOtherSkill.getText().toString().trim());
            }
            // strOtherSkills is updated only after putResume succeeds.
            String newOtherSkills = sb.toString();
            tempResume.setOtherSkills(newOtherSkills);
            resumeOperations.putResume(tempResume);
            strOtherSkills = newOtherSkills;
            return null;
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            super.onSuccess(aVoid);
            // Requires a ResumeAddSkillsFragment registered under its simple class name in the
            // activity's fragment manager; the cast and call assume it is present.
            ResumeAddSkillsFragment fragment = (ResumeAddSkillsFragment) getActivity().getSupportFragmentManager().findFragmentByTag(ResumeAddSkillsFragment.class.getSimpleName());
            fragment.setOtherSkills(strOtherSkills);
            getActivity().getSupportFragmentManager().popBackStack();
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            // strOtherSkills is left as it was, so a retry appends to the previous list.
            ToastUtils.show(getActivity(), R.string.connect_failed);
        }
    }
}
