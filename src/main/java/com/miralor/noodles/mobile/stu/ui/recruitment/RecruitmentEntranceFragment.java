/*
 * Entrance screen where a student types a recruitment entry code. The profile's resume is fetched
 * each time the fragment resumes, and again on a click if it is still missing. The next button
 * first checks connectivity, then requires a resume with name, gender, birthday, phone and email,
 * otherwise offering a dialog that opens resume base-info editing. With a complete resume and a
 * non-empty code, CheckEntryCodeTask sends the trimmed code to the recruitment API. On success it
 * opens RegulationViewActivity with the returned recruitment and logs an analytics event; on
 * failure it shows a toast. The static connectivity check is shared with PostFragment.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.accounts.Account;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.miralor.noodles.data.api.Recruitment;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.data.api.Student;
import com.miralor.noodles.data.api.User;
import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.library.core.ProgressDialogTask;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.util.ImmUtils;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.library.util.TypefaceUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.ResumeBaseInfoMasterActivity;
import com.umeng.analytics.MobclickAgent;

import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.RecruitmentOperations;
import org.springframework.social.noodles.api.UserOperations;

import roboguice.inject.InjectView;

public class RecruitmentEntranceFragment extends DialogFragment implements View.OnClickListener {

    @InjectView(R.id.text_icon_resume)
    TextView mTextIconResume;
    @InjectView(R.id.text_icon_exam)
    TextView mTextIconExam;
    @InjectView(R.id.text_icon_offer)
    TextView mTextIconOffer;
    @InjectView(R.id.text_icon_arrow)
    TextView mTextIconArrow;
    @InjectView(R.id.text_icon_arrow2)
    TextView mTextIconArrow2;
    @InjectView(R.id.code_edit_text)
    EditText mCodeEdit;
    @Inject
    Provider<Noodles> provider;
    @InjectView(R.id.code_next_button)
    Button mNextButton;
    public static final String RECRUITER_ID = "recruitmentId";
    /**
     * Trimmed code captured on the click, then read by CheckEntryCodeTask when it runs.
     */
    private String code;
    @Inject
    private UserOperations userService;

    /**
     * Stays null until a profile fetch returns a Student. onClick treats null as an incomplete
     * resume.
     */
    private Resume resume;

    public static RecruitmentEntranceFragment newInstance() {
        return new RecruitmentEntranceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onOptionsItemSelected to be called, so the home item can hide the keyboard.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_code, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNextButton.setOnClickListener(this);
        TypefaceUtils.setOcticons(mTextIconResume, mTextIconExam, mTextIconOffer, mTextIconArrow, mTextIconArrow2);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Hides the keyboard whenever state is saved, for example when the screen goes to the
        // background.
        hideKeyboard();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home only hides the keyboard; navigation itself is still left to the superclass.
        if (android.R.id.home == item.getItemId()) {
            hideKeyboard();
        }
        return super.onOptionsItemSelected(item);
    }

    private void hideKeyboard() {
        // The view may not be injected yet, or may already be gone, when these callbacks run.
        if (mCodeEdit != null) {
            ImmUtils.hideSoftKeyboard(mCodeEdit);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume means edits made in the resume editor are seen on return.
        getResume();
    }

    @Override
    public void onClick(final View v) {
        if (!checkNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), "网络异常");
        } else {
            // The fetch is asynchronous, so for this click resume is still null and the completion
            // dialog below appears. A later click can use the fetched resume.
            if (resume == null) {
                getResume();
            }
            // Empty strings count as missing, because TextUtils.isEmpty is true for both null and
            // "".
            if (resume != null && !TextUtils.isEmpty(resume.getName())
                    && !TextUtils.isEmpty(resume.getGender()) && resume.getBirthday() != null
                    && !TextUtils.isEmpty(resume.getPhone()) && !TextUtils.isEmpty(resume.getEmail())) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the input method manager reports it is active.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mCodeEdit.getWindowToken(), 0);
                }
                // Empty text keeps the user on the field: a toast plus the keyboard reopened on
                // the code box.
                if (mCodeEdit.getText() == null || "".equals(mCodeEdit.getText().toString())) {
                    ToastUtils.show(getActivity(), getString(R.string.fragment_code_uninput));
                    imm.showSoftInput(mCodeEdit, 0);
                } else {
                    code = mCodeEdit.getText().toString().trim();
                    new CheckEntryCodeTask(getActivity()).execute();
                }
            } else {
                new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_normal_title)
                        .setMessage(R.string.dialog_complete_personal_info2)
                        .setPositiveButton(R.string.dialog_position_button2, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // Passes the current resume, which can still be null here, to the
                                // base-info editor.
                                ResumeBaseInfoMasterActivity.startBaseInfoActivity(RecruitmentEntranceFragment.this.getActivity(),
                                        resume);
                            }
                        }).show();

            }
        }
    }

    private void getResume() {
        new AuthenticatedUserTask<User>(getActivity()) {

            @Override
            protected User run(Account account) throws Exception {
                return userService.fetchProfile();
            }

            @Override
            protected void onSuccess(final User user) throws Exception {
                super.onSuccess(user);
                // A profile without a Student userable leaves any earlier resume value in place.
                Student userable = user.getUserable();
                if (userable != null)
                    resume = userable.getResume();
            }

            @Override
            protected void onException(final Exception e) throws RuntimeException {
                super.onException(e);
            }
        }.execute();
    }

    class CheckEntryCodeTask extends ProgressDialogTask<Recruitment> {

        protected CheckEntryCodeTask(final Context context) {
            super(context);
        }

        @Override
        protected int getIndeterminateMessage() {
            return R.string.fragment_code_check;
        }

        @Override
        protected Recruitment run(final Account account) throws Exception {
            // A fresh Noodles instance is taken from the provider each time the check runs.
            RecruitmentOperations operations = provider.get().recruitmentOperations();
            Recruitment recruitment = operations.checkCode(RecruitmentEntranceFragment.this.code);
            return recruitment;
        }

        @Override
        protected void onSuccess(Recruitment recruitment) throws Exception {
            super.onSuccess(recruitment);
            // The returned recruitment goes straight into the intent. The analytics event is
            // recorded only on success.
            startActivity(RegulationViewActivity.createIntent(RecruitmentEntranceFragment.this.getActivity(), recruitment));
            MobclickAgent.onEvent(getActivity(), "NAE_Exam");
        }

        @Override
        protected void onException(final Exception e) throws RuntimeException {
            super.onException(e);
            // Every failure, whether a bad code or a network error, ends in the same entry-error
            // toast after the base handling.
            ToastUtils.show(getActivity(), getString(R.string.fragment_code_entry_error));
        }

    }

    /**
     * Returns true as soon as any network reported CONNECTED is Wi-Fi or mobile. A null manager, a
     * null array, or only other connected types give false. Example: a connected Ethernet link
     * plus a disconnected Wi-Fi gives false.
     */
    public static boolean checkNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        else {
            NetworkInfo networkinfo[] = manager.getAllNetworkInfo();
            if (networkinfo != null) {
                for (int i = 0; i < networkinfo.length; i++) {
                    if (networkinfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        NetworkInfo netWorkInfo = networkinfo[i];
                        if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            return true;
                        } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }
}
