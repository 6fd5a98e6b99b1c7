/*
 * Runs one screen for two flows, registering and resetting a forgotten password, picked by
 * comparing the launch Intent's data URI with the register path. The phone fragment first requests
 * a code by text or voice and checks the typed code. On success it is hidden and the password
 * fragment is shown, whose password is then sent by the task for the current mode. Each network
 * task is kept in a RetainFragment, and onCreate re-points it at the new activity instance so
 * results still arrive after recreation. Countdown services report the time left through local
 * broadcasts, which the receivers below feed to the phone fragment.
 */
package com.miralor.noodles.mobile.stu.ui.user.register;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.github.kevinsawicki.wishlist.Toaster;
import com.miralor.noodles.data.api.core.ValidationException;
import com.miralor.noodles.mobile.library.ui.ApplicationActivity;
import com.miralor.noodles.mobile.library.ui.dialog.LightAlertDialog;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.user.register.biz.CaptchaValidateTask;
import com.miralor.noodles.mobile.stu.ui.user.register.biz.ForgetPasswordTask;
import com.miralor.noodles.mobile.stu.ui.user.register.biz.OnValidateCodeListener;
import com.miralor.noodles.mobile.stu.ui.user.register.biz.RegisterRequestTask;
import com.miralor.noodles.mobile.stu.ui.user.register.biz.RetainFragment;
import com.miralor.noodles.mobile.stu.ui.user.register.biz.ValidateCodeTask;
import com.miralor.noodles.mobile.stu.ui.user.register.biz.VoiceValidateTask;
import com.miralor.noodles.mobile.stu.ui.user.register.service.MsgCountdownService;
import com.miralor.noodles.mobile.stu.ui.user.register.service.VoiceCountdownService;

import org.springframework.web.client.ResourceAccessException;

/**
 * <p>
 * <b>RegisterMasterActivity</b> is registered master Activity
 */
public class RegisterMasterActivity extends ApplicationActivity implements RegisterFragment.OnCountdownListener,
        OnValidateCodeListener {

    /**
     * Values returned by getBehavior and passed to the code and captcha tasks so the server side
     * knows which flow is running.
     */
    public static final Integer VALUE_BEHAVIOR_FORGOTTEN = 1;
    public static final Integer VALUE_BEHAVIOR_REGISTER = 0;

    /**
     * Both fragments sit in the same container and are swapped with hide/show rather than
     * replaced, so the phone number stays readable from mRegisterFragment after the password step
     * is shown.
     */
    private RegisterFragment mRegisterFragment;
    private RegisterPasswordFragment mRegisterPasswordFragment;

    private CaptchaValidateTask mCaptchaValidateTask;
    private RetainFragment<CaptchaValidateTask> mCaptchaCodeFragment;

    private ValidateCodeTask mValidateCodeTask;
    private RetainFragment<ValidateCodeTask> mValidateCodeFragment;

    private VoiceValidateTask mVoiceValidateTask;
    private RetainFragment<VoiceValidateTask> mVoiceCodeFragment;

    private RegisterRequestTask mRegisterRequestTask;
    private RetainFragment<RegisterRequestTask> mRegisterRequestFragment;

    private ForgetPasswordTask mForgetPasswordTask;
    private RetainFragment<ForgetPasswordTask> mForgetPasswordFragment;

    /**
     * Set back to false when a code request succeeds; nothing in this class sets it to true or
     * reads it.
     */
    boolean isFailed;

    /**
     * Remaining voice countdown divided by 1000, kept so onShowVoiceToast can report it; it drops
     * to 0 or below once the countdown ends, which turns that toast off.
     */
    private long mFinished;
    private boolean mCountdownRegistered;

    /**
     * Extra name for the remaining countdown value in both broadcasts; a missing extra reads as 0
     * and is treated as finished.
     */
    public static final String KEY_COUNTDOWN_FINISH = "key.countdown_finish";

    public static final String ACTION_MSG_RECEIVER = "action.msg_receiver";
    public static final String ACTION_VOICE_RECEIVER = "action.voice_receiver";

    /**
     * Turns message countdown broadcasts into button states: a positive value such as 45000 is
     * shown as 45 with state 2, while 0 or less passes through unchanged with state 1.
     */
    private BroadcastReceiver mMsgCountdownBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long finished = intent.getLongExtra(KEY_COUNTDOWN_FINISH, 0);
            if (finished > 0) {
                mRegisterFragment.updateMsg(finished / 1000, 2);
            } else {
                // resend is clickable
                mRegisterFragment.updateMsg(finished, 1);
            }
        }
    };

    /**
     * Same handling for the voice countdown, using state 3 while running, and it also records the
     * value in mFinished on every broadcast, including the final one.
     */
    private BroadcastReceiver mVoiceCountdownBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long finished = intent.getLongExtra(KEY_COUNTDOWN_FINISH, 0);
            if (finished > 0) {
                mRegisterFragment.updateVoice(finished / 1000, 3);
            } else {
                // resend is clickable
                mRegisterFragment.updateVoice(finished, 1);

            }
            mFinished = finished / 1000;
        }
    };


    /**
     * The data URI set here is what isRegistered later compares against, so a launch that skips
     * both helpers and carries no data cannot tell the mode.
     */
    public static void startRegisterActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegisterMasterActivity.class);
        intent.setData(Uri.parse(activity.getString(R.string.register_path)));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets the forget-password path, so isRegistered returns false and every later step takes the
     * reset branch.
     */
    public static void startForgetActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegisterMasterActivity.class);
        intent.setData(Uri.parse(activity.getString(R.string.forget_password_path)));
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The title and every later branch that depends on mode read the Intent again through
        // isRegistered, not a stored flag.
        if (isRegistered()) {
            actionBar.setTitle(R.string.register_actionbar_title);
        } else {
            actionBar.setTitle(R.string.forget_password_actionbar_title);
        }

        // Fragments are looked up by tag first so that after recreation the ones the
        // FragmentManager restored are reused instead of adding copies to the container.
        FragmentManager fm = getSupportFragmentManager();
        mRegisterFragment = (RegisterFragment) fm.findFragmentByTag("register");
        if (null == mRegisterFragment) {
            mRegisterFragment = RegisterFragment.newInstance();
            fm.beginTransaction()
                    .add(R.id.fragment_container, mRegisterFragment, "register")
                    .show(mRegisterFragment)
                    .commit();
        }

        // The password fragment is added hidden up front, so onCaptchaValidateSuccess only has to
        // flip visibility.
        mRegisterPasswordFragment = (RegisterPasswordFragment) fm.findFragmentByTag("password");
        if (null == mRegisterPasswordFragment) {
            mRegisterPasswordFragment = RegisterPasswordFragment.newInstance();
            fm.beginTransaction()
                    .add(R.id.fragment_container, mRegisterPasswordFragment, "password")
                    .hide(mRegisterPasswordFragment)
                    .commit();
        }

        // Resets both send buttons to state 1 on every create, even when restored; live countdowns
        // correct this on their next broadcast.
        mRegisterFragment.updateMsg(-1, 1);
        mRegisterFragment.updateVoice(-1, 1);

        // Headless holders keep a running task across recreation; getData returns the task stored
        // by setData, or null if none was started.
        mValidateCodeFragment = (RetainFragment<ValidateCodeTask>) fm.findFragmentByTag("msg");
        if (null == mValidateCodeFragment) {
            mValidateCodeFragment = new RetainFragment<ValidateCodeTask>();
            fm.beginTransaction().add(mValidateCodeFragment, "msg").commit();
        }
        // Re-attaching the surviving task to this instance lets its result callbacks reach the
        // live activity.
        mValidateCodeTask = mValidateCodeFragment.getData();
        if (mValidateCodeTask != null) {
            mValidateCodeTask.setActivity(this);
        }

        mCaptchaCodeFragment = (RetainFragment<CaptchaValidateTask>) fm.findFragmentByTag("captcha");
        if (null == mCaptchaCodeFragment) {
            mCaptchaCodeFragment = new RetainFragment<CaptchaValidateTask>();
            fm.beginTransaction().add(mCaptchaCodeFragment, "captcha").commit();
        }
        mCaptchaValidateTask = mCaptchaCodeFragment.getData();
        if (mCaptchaValidateTask != null) {
            mCaptchaValidateTask.setActivity(this);
        }

        mVoiceCodeFragment = (RetainFragment<VoiceValidateTask>) fm.findFragmentByTag("voice");
        if (null == mVoiceCodeFragment) {
            mVoiceCodeFragment = new RetainFragment<VoiceValidateTask>();
            fm.beginTransaction().add(mVoiceCodeFragment, "voice").commit();
        }
        mVoiceValidateTask = mVoiceCodeFragment.getData();
        if (mVoiceValidateTask != null) {
            mVoiceValidateTask.setActivity(this);
        }

        mRegisterRequestFragment = (RetainFragment<RegisterRequestTask>) fm.findFragmentByTag("registerConfirm");
        if (null == mRegisterRequestFragment) {
            mRegisterRequestFragment = new RetainFragment<RegisterRequestTask>();
            fm.beginTransaction().add(mRegisterRequestFragment, "registerConfirm").commit();
        }
        mRegisterRequestTask = mRegisterRequestFragment.getData();
        if (mRegisterRequestTask != null) {
            mRegisterRequestTask.setActivity(this);
        }

        mForgetPasswordFragment = (RetainFragment<ForgetPasswordTask>) fm.findFragmentByTag("forgetPassword");
        if (null == mForgetPasswordFragment) {
            mForgetPasswordFragment = new RetainFragment<ForgetPasswordTask>();
            fm.beginTransaction().add(mForgetPasswordFragment, "forgetPassword").commit();
        }
        mForgetPasswordTask = mForgetPasswordFragment.getData();
        if (mForgetPasswordTask != null) {
            mForgetPasswordTask.setActivity(this);
        }

    }

    /**
     * Detaches the validate-code, voice, register and forget-password tasks before state is saved
     * so they hold no reference to this instance while it is torn down; onCreate attaches them
     * again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mValidateCodeTask != null) {
            mValidateCodeTask.setActivity(null);
        }
        if (mVoiceValidateTask != null) {
            mVoiceValidateTask.setActivity(null);
        }
        if (mRegisterRequestTask != null) {
            mRegisterRequestTask.setActivity(null);
        }
        if (mForgetPasswordTask != null) {
            mForgetPasswordTask.setActivity(null);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * The receivers are registered on the first resume and unregistered only in onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCountdownRegistered) {
            return;
        }
        mCountdownRegistered = true;
        IntentFilter filterMsg = new IntentFilter(ACTION_MSG_RECEIVER);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMsgCountdownBroadcast, filterMsg);

        IntentFilter filterVoice = new IntentFilter(ACTION_VOICE_RECEIVER);
        LocalBroadcastManager.getInstance(this).registerReceiver(mVoiceCountdownBroadcast, filterVoice);
    }

    @Override
    public void onStartMsgCountdown() {
        Intent intent = new Intent(this, MsgCountdownService.class);
        intent.putExtra(MsgCountdownService.KEY_ACTION, 1);
        startService(intent);
    }

    /**
     * Stops both countdown services together, so cancelling the text countdown also ends any voice
     * countdown.
     */
    @Override
    public void onCancelMsgCountdown() {
        stopService(new Intent(this, MsgCountdownService.class));
        stopService(new Intent(this, VoiceCountdownService.class));
    }

    @Override
    protected void onStop() {
        ToastUtils.cancelToast();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMsgCountdownBroadcast);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mVoiceCountdownBroadcast);
        // Stops the countdown services when the screen goes away, so they do not keep running with
        // no receiver; a screen rebuilt for a new configuration keeps them for the new one.
        if (!isChangingConfigurations()) {
            onCancelMsgCountdown();
        }
        super.onDestroy();
    }

    /**
     * Action value 1 is passed to the service the same way as for the text countdown.
     */
    @Override
    public void onStartVoiceCountdown() {
        Intent intent = new Intent(this, VoiceCountdownService.class);
        intent.putExtra(VoiceCountdownService.KEY_ACTION, 1);
        startService(intent);
    }

    /**
     * request validate code for the first time
     *
     * @param phone user's phone number
     */
    @Override
    public void onRequestValidateCode(String phone) {
        // Text and voice requests both use ValidateCodeTask and share the "msg" holder, so a new
        // request of either kind replaces the task stored there.
        mValidateCodeTask = new ValidateCodeTask(this, phone, getBehavior(), "message");
        this.mValidateCodeFragment.setData(mValidateCodeTask);
        mValidateCodeTask.execute();
    }

    /**
     * Always starts the text countdown service, whichever channel delivered the code.
     */
    @Override
    public void onValidateCodeSuccess() {
        onStartMsgCountdown();
        isFailed = false;

    }

    /**
     * Only ValidationException and ResourceAccessException change the screen: both cancel the
     * countdowns and re-enable both send buttons; any other exception is ignored.
     */
    @Override
    public void onValidateCodeError(Exception exception) {
        if (isRegistered()) {
            // The same ValidationException gets a different message per mode: already registered
            // when registering, not registered when resetting.
            if ((exception instanceof ValidationException)) {
                Toaster.showShort(this, R.string.phone_number_registered);
                onCancelMsgCountdown();
                mRegisterFragment.updateMsg(-1, 1);
                mRegisterFragment.updateVoice(-1, 1);
            } else if (exception instanceof ResourceAccessException) {
                Toaster.showShort(this, R.string.connect_failed);
                onCancelMsgCountdown();
                mRegisterFragment.updateMsg(-1, 1);
                mRegisterFragment.updateVoice(-1, 1);
            }
        } else {
            if ((exception instanceof ValidationException)) {
                Toaster.showShort(this, R.string.phone_number_not_registered);
                onCancelMsgCountdown();
                mRegisterFragment.updateMsg(-1, 1);
                mRegisterFragment.updateVoice(-1, 1);
            } else if (exception instanceof ResourceAccessException) {
                Toaster.showShort(this, R.string.connect_failed);
                onCancelMsgCountdown();
                mRegisterFragment.updateMsg(-1, 1);
                mRegisterFragment.updateVoice(-1, 1);
            }
        }


    }

    /**
     * Sends the typed code for checking; the result comes back through onCaptchaValidateSuccess or
     * onCaptchaValidateError.
     */
    @Override
    public void onCaptchaValidate(String phone, String identifyingCode) {
        mCaptchaValidateTask = new CaptchaValidateTask(this, phone, identifyingCode, getBehavior());
        this.mCaptchaCodeFragment.setData(mCaptchaValidateTask);
        mCaptchaValidateTask.execute();
    }

    @Override
    public void onCaptchaValidateSuccess(String phone) {
        // The visibility check means a repeated success while the password fragment is already
        // shown commits no second transaction.
        if (!mRegisterFragment.isHidden()) {
            mRegisterFragment.hideSoftKeyboard();
            mRegisterPasswordFragment.showSoftKeyboard();
            getSupportFragmentManager().beginTransaction()
                    .hide(mRegisterFragment)
                    .show(mRegisterPasswordFragment)
                    .commitAllowingStateLoss();
        }

        if (isRegistered()) {
            mRegisterPasswordFragment.updateText(true);  // register

        } else {
            mRegisterPasswordFragment.updateText(false); // reset password
        }

    }

    /**
     * Messages are identical in both modes; exceptions of other types show nothing.
     */
    @Override
    public void onCaptchaValidateError(Exception exception) {
        if (isRegistered()) {
            if ((exception instanceof ValidationException)) {
                Toaster.showShort(this, R.string.identifying_code_invalid);
            } else if (exception instanceof ResourceAccessException) {
                Toaster.showShort(this, R.string.connect_failed);
            }
        } else {
            if ((exception instanceof ValidationException)) {
                Toaster.showShort(this, R.string.identifying_code_invalid);
            } else if (exception instanceof ResourceAccessException) {
                Toaster.showShort(this, R.string.connect_failed);
            }
        }

    }

    /**
     * Same task as a text request but with the "voice" channel; it does not start the voice
     * countdown itself.
     */
    @Override
    public void onVoiceRequestValidateCode(String phone) {
        mValidateCodeTask = new ValidateCodeTask(this, phone, getBehavior(), "voice");
        this.mValidateCodeFragment.setData(mValidateCodeTask);
        mValidateCodeTask.execute();
    }

    @Override
    public void onVoiceRequestSuccess() {

    }

    /**
     * Shows a toast only and, unlike onValidateCodeError, leaves the countdowns and buttons
     * untouched.
     */
    @Override
    public void onVoiceRequestError(Exception exception) {
        if (isRegistered()) {

            if ((exception instanceof ValidationException)) {
                Toaster.showShort(this, R.string.phone_number_registered);
            } else if (exception instanceof ResourceAccessException) {
                Toaster.showShort(this, R.string.connect_failed);
            }
        } else {
            if ((exception instanceof ValidationException)) {
                Toaster.showShort(this, R.string.phone_number_not_registered);
            } else if (exception instanceof ResourceAccessException) {
                Toaster.showShort(this, R.string.connect_failed);
            }
        }
    }

    /**
     * Takes the phone from the phone fragment and the password from the caller, then chooses the
     * register or reset task by mode; each has its own holder so both can be reattached after
     * recreation.
     */
    @Override
    public void onRegisterRequest(String password) {
        if (isRegistered()) {
            mRegisterRequestTask = new RegisterRequestTask(this, mRegisterFragment.getPhone(), password);
            mRegisterRequestFragment.setData(mRegisterRequestTask);
            mRegisterRequestTask.execute();
        } else {
            mForgetPasswordTask = new ForgetPasswordTask(this, mRegisterFragment.getPhone(), password);
            mForgetPasswordFragment.setData(mForgetPasswordTask);
            mForgetPasswordTask.execute();
        }
    }

    /**
     * Shows a completion toast, then returns the credentials to the caller through backLogin.
     */
    @Override
    public void onRegisterSuccess() {
        ToastUtils.show(this, R.string.register_password_complete_button_text);
        backLogin();
    }

    /**
     * Other exception types show nothing and leave the password fragment open for another try.
     */
    @Override
    public void onRegisterError(Exception exception) {
        if ((exception instanceof ValidationException)) {
            Toaster.showShort(this, R.string.phone_number_registered);
        } else if (exception instanceof ResourceAccessException) {
            Toaster.showShort(this, R.string.connect_failed);
        }
    }

    /**
     * Shows the wait message only when asked and while the last voice broadcast reported a
     * positive value, for example 12 gives a message with 12s.
     */
    @Override
    public void onShowVoiceToast(boolean isShow) {
        if (isShow && mFinished > 0) {
            ToastUtils.show(this, "等待" + mFinished + "s后重新发送");
        }
    }

    @Override
    public void onForgetPasswordRequestSuccess() {
        backLogin();
    }

    @Override
    public void onForgetPasswordRequestError(Exception exception) {
        if ((exception instanceof ValidationException)) {
            Toaster.showShort(this, R.string.phone_number_registered);
        } else if (exception instanceof ResourceAccessException) {
            Toaster.showShort(this, R.string.connect_failed);
        }

    }

    /**
     * Maps the mode to 0 for register and 1 for forgotten; the Integer constants are unboxed here.
     */
    public int getBehavior() {
        return isRegistered() ? VALUE_BEHAVIOR_REGISTER : VALUE_BEHAVIOR_FORGOTTEN;
    }

    /**
     * Reads the mode from the launch Intent on every call; any data URI other than the register
     * path counts as forgot-password.
     */
    boolean isRegistered() {
        String path = getIntent().getData().toString();
        String register_path = getString(R.string.register_path);
        // An empty path is reported as a NullPointerException so a missing mode fails instead of
        // defaulting to reset.
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("RegisterMasterActivity need know what use want to register or forget");
        }
        return register_path.equals(path);
    }

    /**
     * Back always asks for confirmation first; only the positive button finishes, and the negative
     * one leaves the screen as it was.
     */
    @Override
    public void onBackPressed() {
        LightAlertDialog.Builder.create(this)
                .setCancelable(true)
                .setTitle(R.string.register_quit)
                .setMessage(R.string.register_confirm_to_quit)
                .setPositiveButton(R.string.register_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.register_cancelable_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Hands the phone and new password back to the launching activity with RESULT_OK, so it can
     * fill in its login form.
     */
    private void backLogin() {
        String phone = mRegisterFragment.getPhone();
        String password = mRegisterPasswordFragment.getNewPassword();

        Intent data = new Intent();
        data.putExtra("key_phone", phone);
        data.putExtra("key_password", password);
        setResult(RESULT_OK, data);

        finish();
    }

    /**
     * The action bar home button goes through onBackPressed, so it shows the same quit
     * confirmation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
