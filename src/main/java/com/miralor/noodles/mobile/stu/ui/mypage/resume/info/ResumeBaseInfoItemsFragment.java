/*
 * Shows a resume's base info as labelled rows plus an avatar and a public/private switch, filled
 * from the Resume passed in the arguments. Row clicks go to the presenter, along with the host
 * activity's OnBaseInfoItemClickListener; the avatar row instead opens a dialog whose choices
 * reach the presenter with the activity's OnAvatarListener. When an avatar URL is present or a new
 * one arrives, it is displayed and a background face check updates a hint and a progress bar.
 * Switch changes are reported as "1" or "0" to the SaveCheckedListener given through
 * setSaveChecked, and the same strings set the switch in updateItems.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import br.liveo.ui.RoundedImageView;

import com.miralor.noodles.data.api.City;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz.OnAvatarListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz.OnBaseInfoItemClickListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.internal.FaceDetectorUtil;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.presenter.ResumeBaseInfoItemsPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.view.IResumeBaseInfoItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeItemView;
import com.nostra13.universalimageloader.core.ImageLoader;

import roboguice.inject.InjectView;

/**
 * @description: Resume:ResumeBaseInfoItemsFragment
 */
public class ResumeBaseInfoItemsFragment extends ResumeBaseFragment implements
        IResumeBaseInfoItemsView, View.OnClickListener {
    private static final String TAG = ResumeBaseInfoItemsFragment.class
            .getSimpleName();
    /* listener */
    private OnAvatarListener mAvatarListener;
    /* listener */
    private OnBaseInfoItemClickListener mItemClickListener;
    /* avatar view */
    @InjectView(R.id.id_avatar)
    private RoundedImageView mAvatar;
    /* item view */
    @InjectView(R.id.id_resume_avatar)
    protected View mItemAvatar;
    @InjectView(R.id.id_resume_name)
    protected ResumeItemView mItemName;
    @InjectView(R.id.id_resume_gender)
    protected ResumeItemView mItemGender;
    @InjectView(R.id.id_resume_birthday)
    protected ResumeItemView mItemBirthday;
    @InjectView(R.id.id_resume_residence)
    protected ResumeItemView mItemResidence;
    @InjectView(R.id.id_resume_phone)
    protected ResumeItemView mItemPhone;
    @InjectView(R.id.id_resume_email)
    protected ResumeItemView mItemEmail;

    @InjectView(R.id.id_resume_switch)
    protected Switch mResumeSwitch;
    /* dialog */
    protected AlertDialog dialog;
    /* info presenter */
    private ResumeBaseInfoItemsPresenter mBaseInfoItemsPresenter = new ResumeBaseInfoItemsPresenter(this);

    /**
     * True once an avatar is known; it picks which string array the avatar dialog lists, and is
     * set by both updateItems and updateAvatarItem.
     */
    private boolean isShowAvatar = false;

    @InjectView(R.id.check_info_hint)
    private TextView checkInfo;
    @InjectView(R.id.progress_bar)
    private ProgressBar checkProgress;
    /* Resume */
    private Resume mResume;

    /**
     * Supplied by setSaveChecked; the switch listener calls it on every toggle, so it must be set
     * before the user can toggle.
     */
    private SaveCheckedListener mSaveCheckedListener;

    public ResumeBaseInfoItemsFragment() {
    }

    /**
     * The Resume is stored under the "resume" key that onViewCreated reads back.
     */
    public static ResumeBaseInfoItemsFragment newInstance(Resume resume) {
        ResumeBaseInfoItemsFragment fragment = new ResumeBaseInfoItemsFragment();
        Bundle data = new Bundle();
        data.putSerializable("resume", resume);
        fragment.setArguments(data);
        return fragment;
    }

    public void setSaveChecked(SaveCheckedListener saveChecked) {
        mSaveCheckedListener = saveChecked;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts require the host activity to implement these interfaces; otherwise attaching
        // throws ClassCastException.
        mItemClickListener = (OnBaseInfoItemClickListener) getActivity();
        mAvatarListener = (OnAvatarListener) getActivity();
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter answers through showSaveMenuItem, enabling this fragment's options menu.
        mBaseInfoItemsPresenter.showSaveMenuItem();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        mResume = (Resume) bundle.getSerializable("resume");
        // A resume without a city gives the residence row a null name.
        City city = mResume.getCity();
        // Birthday is formatted with the yyyy_mm_dd string resource before display, and the values
        // pass through the presenter, which can call back updateItems.
        if (bundle != null)
            mBaseInfoItemsPresenter.updateItems(mResume.getImg(),
                    mResume.getName(),
                    mResume.getGender(),
                    Validator.formatDate(mResume.getBirthday(), getString(R.string.yyyy_mm_dd)),
                    city != null ? city.getName() : null,
                    mResume.getPhone(),
                    mResume.getEmail(),
                    mResume.getIsPublic());
        // All seven rows share this fragment's onClick, which dispatches on the view id.
        mItemAvatar.setOnClickListener(this);
        mItemName.setOnClickListener(this);
        mItemGender.setOnClickListener(this);
        mItemBirthday.setOnClickListener(this);
        mItemResidence.setOnClickListener(this);
        mItemPhone.setOnClickListener(this);
        mItemEmail.setOnClickListener(this);
        // Registered after the initial values go to the presenter, so a setChecked made before
        // this point reports nothing to the listener.
        mResumeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    mSaveCheckedListener.saveIsChecked("1");
                else
                    mSaveCheckedListener.saveIsChecked("0");
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_resume_info_items;
    }

    @Override
    public void onClick(View v) {
        // Ids match the injected rows; the avatar case passes no listener because the dialog
        // supplies mAvatarListener later.
        switch (v.getId()) {
            case R.id.id_resume_avatar:
                mBaseInfoItemsPresenter.clickAvatarItem();
                break;
            case R.id.id_resume_name:
                mBaseInfoItemsPresenter.clickNameItem(mItemClickListener);
                break;
            case R.id.id_resume_gender:
                mBaseInfoItemsPresenter.clickGenderItem(mItemClickListener);
                break;
            case R.id.id_resume_birthday:
                mBaseInfoItemsPresenter.clickBirthdayItem(mItemClickListener);
                break;
            case R.id.id_resume_residence:
                mBaseInfoItemsPresenter.clickResidenceItem(mItemClickListener);
                break;
            case R.id.id_resume_phone:
                mBaseInfoItemsPresenter.clickPhoneItem(mItemClickListener);
                break;
            case R.id.id_resume_email:
                mBaseInfoItemsPresenter.clickEmailItem(mItemClickListener);
                break;
            default:
                break;
        }
    }


    @Override
    public void showAvatarDialog() {
        // Cancels any earlier dialog before dialog is overwritten.
        cancelDialog();
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.resume_operate_title)
                .setItems(isShowAvatar ? R.array.resume_operate_img_1 : R.array.resume_operate_img_2,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the position in the listed array: 0 crop, 1 capture, 2
                                // origin; case 2 is reached only if the chosen array has a third
                                // entry.
                                switch (which) {
                                    case 0:
                                        mBaseInfoItemsPresenter.clickCropImage(mAvatarListener);
                                        break;
                                    case 1:
                                        mBaseInfoItemsPresenter.clickCaptureImage(mAvatarListener);
                                        break;
                                    case 2:
                                        mBaseInfoItemsPresenter.clickOriginImage(mAvatarListener);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                .create();
        dialog.show();
    }

    @Override
    public void cancelDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
    }


    @Override
    public CharSequence getNameHint() {
        // Hints come from each row's left-side label, so the presenter gets the same text the list
        // shows.
        return mItemName.getLeftText();
    }

    @Override
    public CharSequence getGenderHint() {
        return mItemGender.getLeftText();
    }

    @Override
    public CharSequence getBirthdayHint() {
        return mItemBirthday.getLeftText();
    }

    @Override
    public CharSequence getResidenceHint() {
        return mItemResidence.getLeftText();
    }

    @Override
    public CharSequence getPhoneHint() {
        return mItemPhone.getLeftText();
    }

    @Override
    public CharSequence getEmailHint() {
        return mItemEmail.getLeftText();
    }

    @Override
    public void updateAvatarItem(String pOutput) {
        int avatarSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        // Shows the new image and starts the face check, then marks the avatar as present so the
        // next avatar dialog uses the other array.
        checkAndLoadFace(pOutput);
        isShowAvatar = true;
    }

    private void checkAndLoadFace(final String pOutput) {
        // onPreExecute runs on the UI thread and starts the display plus the checking hint;
        // doInBackground loads and checks the bitmap off the UI thread; onPostExecute updates the
        // hint.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                ImageLoader.getInstance().displayImage(pOutput, mAvatar);
                checkInfo.setTextColor(getResources().getColor(R.color.text_color));
                checkInfo.setText(getString(R.string.head_photo_checking_hint));
                checkProgress.setVisibility(View.VISIBLE);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // loadImageSync blocks until the image is loaded, which is why it runs in
                // doInBackground.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(pOutput);
                boolean isFace = FaceDetectorUtil.isFace(bitmap);
                return isFace;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // INVISIBLE hides the progress bar but keeps its layout space, so the hint does
                // not shift.
                checkProgress.setVisibility(View.INVISIBLE);
                // No face detected shows a red warning; a detected face clears the hint text.
                if (!aBoolean) {
                    checkInfo.setText(R.string.head_photo_not_checked_hint);
                    checkInfo.setTextColor(Color.RED);
                } else {
                    checkInfo.setText(null);
                }
            }
        }.execute();
    }

    @Override
    public void updateNameItem(CharSequence chars) {
        // Each update method replaces only the right-hand value text of one row.
        mItemName.setRightText(chars);
    }

    @Override
    public void updateGenderItem(CharSequence chars) {
        mItemGender.setRightText(chars);
    }

    @Override
    public void updateBirthdayItem(CharSequence chars) {
        mItemBirthday.setRightText(chars);
    }

    @Override
    public void updateResidenceItem(CharSequence name) {
        mItemResidence.setRightText(name);
    }

    @Override
    public void updatePhoneItem(CharSequence name) {
        mItemPhone.setRightText(name);
    }

    @Override
    public void updateEmailItem(CharSequence name) {
        mItemEmail.setRightText(name);
    }

    @Override
    public void updateItems(String avatar, final CharSequence name, CharSequence gender,
                            CharSequence birthday, CharSequence residence,
                            CharSequence phone, CharSequence email, CharSequence isOpen) {
        // A null or empty avatar skips loading and the face check and selects the other dialog
        // array.
        if (!TextUtils.isEmpty(avatar)) {
            isShowAvatar = true;
            checkAndLoadFace(avatar);
        } else {
            isShowAvatar = false;
        }
        mItemName.setRightText(name);
        mItemGender.setRightText(gender);
        mItemBirthday.setRightText(birthday);
        mItemResidence.setRightText(residence);
        mItemPhone.setRightText(phone);
        mItemEmail.setRightText(email);
        // Only "1" turns the switch on; any other value turns it off.
        if (isOpen.equals("1"))
            mResumeSwitch.setChecked(true);
        else
            mResumeSwitch.setChecked(false);

    }

    @Override
    public void showSaveMenuItem() {
        setHasOptionsMenu(true);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(getActivity(), msg);
    }


    /**
     * Receives "1" when the resume is switched public and "0" when switched off.
     */
    public interface SaveCheckedListener {
        void saveIsChecked(String isChecked);
    }
}
