/*
 * Hosts the editing of a resume's basic fields by swapping two fragments, an item list and a
 * detail editor, inside one container. A click callback has the presenter load a field into the
 * detail editor and shows it. A save callback writes the value into the resume, asks the presenter
 * to save it, and shows the list again. A city list comes from a CityTask kept in a retained
 * fragment. An avatar goes from pick or capture, to crop, to upload through an AvatarTask kept in
 * its own headless fragment. Both tasks get this activity attached on create and resume, and
 * detached before state is saved.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.kevinsawicki.wishlist.Toaster;
import com.miralor.noodles.data.api.City;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.AvatarTask;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.AvatarUploadFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.CityTask;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ActionBarUtils;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Cropon;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.RetainedsFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz.IResumeBaseInfoMasterView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz.OnAvatarListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz.OnBaseInfoItemClickListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz.OnBaseInfoSaveItemClickListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.presenter.ResumeBaseInfoMasterPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.Date;
import java.util.List;

public class ResumeBaseInfoMasterActivity extends ResumeBaseActivity implements IResumeBaseInfoMasterView,
        OnBaseInfoItemClickListener, OnBaseInfoSaveItemClickListener, OnAvatarListener {

    private static final String TAG = ResumeBaseInfoMasterActivity.class.getSimpleName();
    /**
     * Used both as the Intent extra key and as the saved-state key, so onCreate reads the resume
     * from either source with one key.
     */
    private static final String KEY_RESUME = TAG + ".key.resume";


    /**
     * Passes the resume as a Serializable extra, which onCreate reads back under KEY_RESUME.
     */
    public static void startBaseInfoActivity(Context pContext, Resume pResume) {
        Intent _intent = new Intent(pContext, ResumeBaseInfoMasterActivity.class);
        _intent.putExtra(KEY_RESUME, pResume);
        pContext.startActivity(_intent);
    }

    /**
     * Differs from startBaseInfoActivity only by an extra "setting" entry whose value is an empty
     * string.
     */
    public static void startBaseInfoActivityFromSetting(Context pContext, Resume pResume) {
        Intent _intent = new Intent(pContext, ResumeBaseInfoMasterActivity.class);
        _intent.putExtra(KEY_RESUME, pResume);
        _intent.putExtra("setting", "");
        pContext.startActivity(_intent);
    }


    /**
     * Working copy of the resume: each save callback changes it and hands the whole object to the
     * presenter, and onSaveInstanceState stores it.
     */
    private Resume mResume;
    private ResumeBaseInfoMasterPresenter mBaseInfoMasterPresenter;

    private ResumeBaseInfoItemsFragment mItemsFragment;
    private ResumeBaseInfoDetailFragment mDetailFragment;

    /**
     * Retained fragment holding background tasks under integer keys; KEY_CITY is the key the city
     * task is stored under.
     */
    private RetainedsFragment<AuthenticatedUserTask> mTaskFragment;

    private static final int KEY_CITY = 2;
    private static final int KEY_BASE_INFO = 3;
    private CityTask mCityTask;

    private AlertDialog mProgressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved state replaces the intent extra when present, so edits made before the
        // activity was recreated are kept.
        this.mResume = (Resume) getIntent().getSerializableExtra(KEY_RESUME);
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_RESUME)) {
            this.mResume = (Resume) savedInstanceState.getSerializable(KEY_RESUME);
        }

        // Seeds Cropon with the current avatar URL so the full-size avatar dialog has an image
        // before any new crop.
        Cropon.getInstance().setOriginUrl(mResume.getImg());

        // Looks the fragment up by tag first, so after recreation the one the framework restored
        // is reused instead of a second copy being added to the container.
        mItemsFragment = (ResumeBaseInfoItemsFragment) fm.findFragmentByTag("items");
        if (mItemsFragment == null) {
            mItemsFragment = ResumeBaseInfoItemsFragment.newInstance(mResume);
            fm.beginTransaction().add(getContainerId(), mItemsFragment, "items").commit();
        }

        mDetailFragment = (ResumeBaseInfoDetailFragment) fm.findFragmentByTag("detail");
        if (mDetailFragment == null) {
            mDetailFragment = ResumeBaseInfoDetailFragment.newInstance();
            fm.beginTransaction().add(getContainerId(), mDetailFragment, "detail").commit();
        }
        // Runs on every create, so the list is shown and the editor hidden even if the editor was
        // visible before recreation.
        fm.beginTransaction().show(mItemsFragment).hide(mDetailFragment).commit();

        // Added without a container, this fragment only holds the avatar task; a task that
        // survived recreation gets this activity attached again.
        mAvatarUploadFragment = (AvatarUploadFragment) fm.findFragmentByTag("avatar");
        if (mAvatarUploadFragment == null) {
            mAvatarUploadFragment = new AvatarUploadFragment();
            fm.beginTransaction().add(mAvatarUploadFragment, "avatar").commit();
        }
        mAvatarTask = mAvatarUploadFragment.getData();
        if (mAvatarTask != null) {
            mAvatarTask.setActivity(this);
        }


        mTaskFragment = (RetainedsFragment<AuthenticatedUserTask>) fm.findFragmentByTag("tasks");
        if (mTaskFragment == null) {
            mTaskFragment = new RetainedsFragment<AuthenticatedUserTask>();
            fm.beginTransaction().add(mTaskFragment, "tasks").commit();
        }

        // A surviving city task is reattached; otherwise a new one is stored and executed, so the
        // city list is fetched once per retained fragment rather than on every rotation.
        mCityTask = (CityTask) mTaskFragment.getData(KEY_CITY);
        if (mCityTask != null) {
            mCityTask.setActivity(this);
        } else {
            mCityTask = new CityTask(this);
            mTaskFragment.putData(KEY_CITY, mCityTask);
            mCityTask.execute();
        }

        // Built after both fragments are resolved because the presenter is given them directly.
        mBaseInfoMasterPresenter = new ResumeBaseInfoMasterPresenter(this, mItemsFragment, mDetailFragment);

        // Toggling the public switch in the list updates isPublic and saves the resume at once,
        // without opening the editor.
        mItemsFragment.setSaveChecked(new ResumeBaseInfoItemsFragment.SaveCheckedListener() {
            @Override
            public void saveIsChecked(String isOpen) {
                mResume.setIsPublic(isOpen);
                mBaseInfoMasterPresenter.saveResume(getSupportFragmentManager(), ResumeBaseInfoMasterActivity.this, mResume);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mAvatarTask != null) {
            mAvatarTask.setActivity(this);
        }
        if (mCityTask != null) {
            mCityTask.setActivity(this);
        }
        // Restores the list's action bar only while the list is visible.
        if (!mItemsFragment.isHidden()) {
            setBaseInfoItemsActionBar();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's save task before the activity is torn down.
        mBaseInfoMasterPresenter.stopResumeTask();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_RESUME, mResume);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled;

        // Up goes to the parent screen from the list, but from the editor it behaves like Back and
        // returns to the list.
        if (item.getItemId() == android.R.id.home) {
            if (mDetailFragment.isHidden()) {
                NavUtils.navigateUpFromSameTask(this);
            } else {
                onBackPressed();
            }
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void beforeOnSaveInstanceState() {
        // Tasks are detached so they do not hold this instance once state is saved, and the avatar
        // dialog is closed so its window is not leaked.
        if (mAvatarTask != null) {
            mAvatarTask.setActivity(null);
        }
        if (mCityTask != null) {
            mCityTask.setActivity(null);
        }
        if (avatarDialog != null && avatarDialog.isShowing()) {
            avatarDialog.dismiss();
        }
    }

    /********************* 点击回调 *********************/
    @Override
    public void onNameClick(CharSequence pTitle) {
        // Each click follows one pattern: the presenter fills the editor with the item title and
        // the current value, then the list is hidden and the editor shown.
        mBaseInfoMasterPresenter.showNameDetail(pTitle, mResume.getName());
        fm.beginTransaction().hide(mItemsFragment).show(mDetailFragment).commit();
    }

    @Override
    public void onGenderClick(CharSequence pTitle) {
        mBaseInfoMasterPresenter.showGenderDetail(pTitle, mResume.getGender());
        fm.beginTransaction().hide(mItemsFragment).show(mDetailFragment).commit();
    }

    @Override
    public void onBirthdayClick(CharSequence pTitle) {
        // The birthday is passed as text formatted with the date pattern from resources, not as a
        // Date.
        mBaseInfoMasterPresenter.showBirthdayDetail(pTitle,
                Validator.formatDate(mResume.getBirthday(), getString(R.string.yyyy_mm_dd)));
        fm.beginTransaction().hide(mItemsFragment).show(mDetailFragment).commit();
    }

    @Override
    public void onResidenceClick(CharSequence pTitle) {
        // A missing city is replaced by an empty City, so the presenter always receives an object.
        City _city = mResume.getCity();
        if (_city == null) {
            _city = new City();
        }
        mBaseInfoMasterPresenter.showResidenceDetail(pTitle, _city, (List<City>) mCityTask.getItem());
        fm.beginTransaction().hide(mItemsFragment).show(mDetailFragment).commit();
    }

    @Override
    public void onPhoneClick(CharSequence pTitle) {
        mBaseInfoMasterPresenter.showPhoneDetail(pTitle, mResume.getPhone());
        fm.beginTransaction().hide(mItemsFragment).show(mDetailFragment).commit();
    }

    @Override
    public void onEmailClick(CharSequence pTitle) {
        mBaseInfoMasterPresenter.showEmailDetail(pTitle, mResume.getEmail());
        fm.beginTransaction().hide(mItemsFragment).show(mDetailFragment).commit();
    }


    /********************* 子项目返回数据 *********************/
    @Override
    public void saveNameDetail(CharSequence name) {
        // Each save follows one pattern: update the list row, copy the value into mResume, save
        // the whole resume, then go back to the list.
        mBaseInfoMasterPresenter.updateNameItem(name);
        mResume.setName(name.toString());
        mBaseInfoMasterPresenter.saveResume(getSupportFragmentManager(), this, mResume);
        fm.beginTransaction().hide(mDetailFragment).show(mItemsFragment).commit();
    }

    @Override
    public void saveGenderDetail(CharSequence name) {
        mBaseInfoMasterPresenter.updateGenderItem(name);
        mResume.setGender(name.toString());
        mBaseInfoMasterPresenter.saveResume(getSupportFragmentManager(), this, mResume);
        fm.beginTransaction().hide(mDetailFragment).show(mItemsFragment).commit();
    }

    @Override
    public void saveBirthdayDetail(CharSequence pSDate, Date birthday) {
        // The list row shows the formatted string, while the resume stores the Date itself.
        mBaseInfoMasterPresenter.updateBirthdayItem(pSDate);
        mResume.setBirthday(birthday);
        mBaseInfoMasterPresenter.saveResume(getSupportFragmentManager(), this, mResume);
        fm.beginTransaction().hide(mDetailFragment).show(mItemsFragment).commit();
    }

    @Override
    public void saveResidenceDetail(City pResidence) {
        // Both the city id and the City object are set, so the two stay in step in the saved
        // resume.
        mBaseInfoMasterPresenter.updateResidenceItem(pResidence);
        mResume.setCityId(pResidence.getId());
        mResume.setCity(pResidence);
        mBaseInfoMasterPresenter.saveResume(getSupportFragmentManager(), this, mResume);
        fm.beginTransaction().hide(mDetailFragment).show(mItemsFragment).commit();
    }

    @Override
    public void savePhoneDetail(CharSequence pPhone) {
        mBaseInfoMasterPresenter.updatePhoneItem(pPhone);
        mResume.setPhone(pPhone.toString());
        mBaseInfoMasterPresenter.saveResume(getSupportFragmentManager(), this, mResume);
        fm.beginTransaction().hide(mDetailFragment).show(mItemsFragment).commit();
    }

    @Override
    public void saveEmailDetail(CharSequence pEmail) {
        mBaseInfoMasterPresenter.updateEmailItem(pEmail);
        mResume.setEmail(pEmail.toString());
        mBaseInfoMasterPresenter.saveResume(getSupportFragmentManager(), this, mResume);
        fm.beginTransaction().hide(mDetailFragment).show(mItemsFragment).commit();
    }


    @Override
    public void setBaseInfoDetailActionBar(CharSequence pTitle) {
        // Called by the presenter when the editor opens, giving the action bar the item's title.
        ActionBarUtils.setBaseInfoDetailActionBar(getSupportActionBar(), pTitle);
    }

    @Override
    public void setBaseInfoItemsActionBar() {
        ActionBarUtils.setBaseInfoItemsActionBar(getSupportActionBar());
    }


    @Override
    public Resume getResume() {
        return mResume;
    }

    @Override
    public void showShortToast(int resId) {
        Toaster.showShort(this, resId);
    }


    @Override
    public void onBackPressed() {
        // While the editor is visible, Back tells the presenter and returns to the list instead of
        // leaving the activity.
        if (!mDetailFragment.isHidden()) {
            mBaseInfoMasterPresenter.onBackPressed();
            fm.beginTransaction().hide(mDetailFragment).show(mItemsFragment).commit();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * **************Avatar********************************************************************
     */
    private Dialog avatarDialog;
    /**
     * Holds the upload task across recreation; mAvatarTask is the live reference, cleared by
     * handleCrop so that a new upload is started.
     */
    private AvatarUploadFragment mAvatarUploadFragment;
    private AvatarTask mAvatarTask;

    @Override
    public void onCropImage() {
        Cropon.getInstance().pickImage(this);
    }

    @Override
    public void onCaptureImage() {
        Cropon.getInstance().captureImage(this);
    }

    @Override
    public void onShowOriginAvatar() {
        // The dialog is built once and reused; the image and its click listener are set again on
        // every show.
        if (avatarDialog == null) {
            avatarDialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
            avatarDialog.setContentView(R.layout.dialog_avatar);
            avatarDialog.getWindow().setWindowAnimations(R.style.umeng_fb_image_dialog_anim);
        }

        ImageView imageView = (ImageView) avatarDialog.findViewById(R.id.im_detail_avatar);
        // Shows the Cropon origin URI, which onCreate sets from the resume and handleCrop replaces
        // with the cropped file.
        ImageLoader.getInstance().displayImage(Uri.parse(Cropon.getInstance().getOriginUri()).toString(), imageView);

        avatarDialog.show();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                avatarDialog.dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            // 9162: image picked from gallery, 854: photo taken with camera
            if (requestCode == 9162) {
                // A gallery result carries the picked image's URI in its data.
                beginCrop(result.getData());
            } else if (requestCode == Crop.REQUEST_CROP) {
                handleCrop(resultCode, result);
            } else if (requestCode == 854) {
                // A camera result is read from the photo path Cropon recorded when the capture
                // started.
                beginCrop(Uri.fromFile(new File(Cropon.getInstance().getCurrentPhotoPath())));
            }

            // Runs after every successful result, including those that only launch the crop
            // screen, using mResume as it stands at that moment.
            mBaseInfoMasterPresenter.saveResume(getSupportFragmentManager(), this, mResume);
        } else if (requestCode == Crop.REQUEST_CROP) {
            // A failed crop comes back with Crop.RESULT_ERROR.
            handleCrop(resultCode, result);
        }
    }

    private void beginCrop(Uri source) {
        // The cropped image is written to Cropon's cache file, and asSquare fixes a 1:1 aspect
        // ratio.
        final Uri outputUri = Uri.fromFile(Cropon.getInstance().cropCacheFile(this));
        new Crop(source).output(outputUri).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            // The crop is applied only while the list is visible; otherwise the result is dropped.
            if (!mItemsFragment.isHidden()) {
                Uri _uri = Cropon.getInstance().getOutput(result);
                String avatarPath = _uri.toString();

                mBaseInfoMasterPresenter.updateAvatar(avatarPath);
                Cropon.getInstance().setOriginUrl(avatarPath); // 当返回时、会显示该项

                //这一步是为了头像上传
                mResume.setImg(avatarPath);
                // Clearing the task makes onExecuteResumeTask start a fresh upload instead of
                // reusing an earlier one.
                mAvatarTask = null;
                onExecuteResumeTask();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, R.string.crop_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With no current task, creates one, attaches this activity, stores it in the retained
     * fragment and uploads the crop cache file under the avatar name. After that, mResume's image
     * is replaced: with the task's uploaded avatar value if Cropon reports a crop, otherwise with
     * getAvatarName applied to the current image. This overwrites the local path that handleCrop
     * set just before.
     */
    public void onExecuteResumeTask() {
        if (mAvatarTask == null) {
            mAvatarTask = new AvatarTask();
            mAvatarTask.setActivity(this);
            mAvatarUploadFragment.setData(mAvatarTask);
            mAvatarTask.uploadAvatar(Cropon.getInstance().getCropCachePath(), Cropon.getAvatarName());
        }

        if (Cropon.getInstance().isCropped()) {
            mResume.setImg(mAvatarTask.getUploadAvatar());
        } else {
            mResume.setImg(Cropon.getAvatarName(mResume.getImg()));
        }
    }

}
