/*
 * Edits the description text of a work experience. It starts from the "work_exp_content" argument,
 * focuses the field and shows the keyboard. On save, the trimmed text must be 10 to 255 characters
 * long, or a toast appears and the screen stays open. Valid text is handed to the
 * ResumeAddWorkExpFragment found by its simple class name as tag, and this screen is then popped
 * off the back stack.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.util.SoftInputUtils;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;

import roboguice.inject.InjectView;

public class WorkExpContentFragment extends DialogFragment {
    private static final String TAG = "WorkExpContentFragment";

    @InjectView(R.id.exp_content)
    private EditText expContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_resume_exp_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String content = getArguments().getString("work_exp_content");
        expContent.setText(content);
        expContent.requestFocus();
        SoftInputUtils.showSoftInput(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle("工作描述");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            String content = expContent.getText().toString().trim();
            // Length is measured after trimming: 9 characters are rejected, 10 and 255 are
            // accepted, and 256 are rejected.
            if (content.length() > 255 || content.length() < 10) {
                ToastUtils.show(getActivity(), R.string.exp_content_illegal_toast);
                // Consumes the save item without saving, so the user can correct the text.
                return true;
            }
            // Depends on the add-work fragment having been added with its simple class name as
            // tag.
            ResumeAddWorkExpFragment fragment = (ResumeAddWorkExpFragment) getActivity().getSupportFragmentManager().findFragmentByTag(ResumeAddWorkExpFragment.class.getSimpleName());
            fragment.setWorkExpContent(content);
            SoftInputUtils.hindSoftInput(getActivity());
            getFragmentManager().popBackStack();
        }
        // After a save, and for any other item, the event still goes to the superclass handler.
        return super.onOptionsItemSelected(item);
    }
}
