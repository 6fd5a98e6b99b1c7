/*
 * Collects free-text feedback, shows a live count of its trimmed characters and, on the commit
 * menu action, posts it as a JSON object with a "content" property through FeedbackOperations
 * inside a ProgressDialogTask. The counter TextView is also the state that gates submission: a
 * count of zero shows a toast instead of starting the task. On success the user sees a toast, the
 * fragment is popped off the back stack and an analytics event is recorded. On failure only a
 * toast is shown.
 */
package com.miralor.noodles.mobile.stu.ui.settings;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.miralor.noodles.mobile.library.core.ProgressDialogTask;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.ui.TextWatcherAdapter;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.umeng.analytics.MobclickAgent;

import org.springframework.social.noodles.api.FeedbackOperations;

import roboguice.inject.InjectView;

public class FeedbackFragment extends DialogFragment {

    @InjectView(R.id.feedback)
    private EditText Feedback;
    @InjectView(R.id.word_count)
    private TextView word_count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be called, so the commit action would never appear.
        setHasOptionsMenu(true);

        getActivity().setTitle(R.string.settings_feedback);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // keep the character counter in sync with the trimmed feedback text
        final TextWatcher textWatcher = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Trimming makes whitespace-only input count as 0. For example, "  ab " gives 2.
                int length = Feedback.getText().toString().trim().length();
                word_count.setText(Integer.toString(length));
            }
        };
        Feedback.addTextChangedListener(textWatcher);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears any items already in the menu so that only the commit action from menu_commit is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.menu_commit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_commit) {
            // Reads the number back from the counter rather than recounting the text, so this
            // relies on word_count holding digits.
            int count = Integer.parseInt(word_count.getText().toString());
            switch (count) {
                // Zero means the text is empty or whitespace only, so nothing is sent.
                case 0:
                    ToastUtils.show(getActivity(), getString(R.string.feedback_empty_word));
                    break;
                default:
                    new PostFeedbackTask(getActivity()).execute();
                    break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    class PostFeedbackTask extends ProgressDialogTask<Void> {

        protected PostFeedbackTask(Context context) {
            super(context);
        }

        @Override
        protected Void run(Account account) throws Exception {

            JsonObject jsonObject = new JsonObject();
            // Sends the untrimmed text, even though the counter that allowed the send counted
            // trimmed characters.
            jsonObject.addProperty("content", Feedback.getText().toString());

            // Gets the API binding from the task's get(Class) and posts the JSON body. The Void
            // result is always null.
            FeedbackOperations feedbackOperations = get(FeedbackOperations.class);
            feedbackOperations.postFeedback(jsonObject);
            return null;
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            super.onSuccess(aVoid);
            ToastUtils.show(FeedbackFragment.this.getActivity(), R.string.feedback_toast_success);
            // Removes this screen from the back stack once the feedback has been accepted.
            FeedbackFragment.this.getFragmentManager().popBackStack();
            MobclickAgent.onEvent(FeedbackFragment.this.getActivity(), "NAE_Feedback");
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            // The fragment stays open with its text intact, so the user can commit again.
            ToastUtils.show(FeedbackFragment.this.getActivity(), R.string.feedback_toast_failed);
        }
    }
}
