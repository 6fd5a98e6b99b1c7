/*
 * Shows a resume's basic fields and lets the user edit them, then saves the whole resume to the
 * server. Text fields are edited in ResumeEditSingleFragment, the birthday in a date picker,
 * hometown and location through AddressMasterActivity, and the avatar by picking or taking a photo
 * and cropping it. Saving is a chain of Handler messages: with a new avatar, the bitmap is written
 * to a cache file, uploaded with UpYunUtils, and then the resume is PUT; without one, the resume
 * is PUT directly. The fields resume, avatar and avatarHandler are shared by the click handlers,
 * the background tasks and the upload callbacks, and each step posts the next step's message to
 * avatarHandler.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.liveo.ui.RoundedImageView;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.City;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.ui.OnFragmentStartListener;
import com.miralor.noodles.mobile.library.ui.dialog.LightProgressDialog;
import com.miralor.noodles.mobile.library.util.ImageUtils;
import com.miralor.noodles.mobile.library.util.SoftInputUtils;
import com.miralor.noodles.mobile.library.util.SubCrop;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.home.AddressMasterActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.upyun.block.api.listener.CompleteListener;
import com.upyun.block.api.listener.ProgressListener;
import com.upyun.block.api.utils.UpYunUtils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.springframework.social.noodles.api.ResumeOperations;

import roboguice.inject.InjectView;

/**
 * The host activity must implement both OnFragmentStartListener and OnChangedAvatarListener. The
 * fragment stays on screen until a save succeeds, and then it triggers a back press.
 */
public class ResumeEditBaseInfoFragment extends DialogFragment implements View.OnClickListener {

    public static final String ACTION_REFRESH_BASE_INFO = "action.refreshBaseInfo";

    /**
     * These label codes are sent to ResumeEditSingleFragment in the "label" argument and to
     * AddressMasterActivity as an extra. HOMETOWN and LOCATION are matched again when the address
     * result comes back.
     */
    public static final int NAME = 0;
    public static final int GENDER = 1;
    public static final int PHONE = 2;
    public static final int EMAIL = 3;
    public static final int COLLEGE = 4;
    public static final int MAJOR = 5;
    public static final int HOMETOWN = 6;
    public static final int LOCATION = 7;

    private static final String TAG = "ResumeEditBaseInfo";

    /**
     * Message codes for AvatarHandler. The avatar chain runs SUBMIT, then SAVE_AVATAR, then
     * UPLOAD_UPYUN, then SERVER_SUBMIT, then SUBMIT_FINISHED. A save without an avatar runs
     * RESUME_SUBMIT, then SERVER_SUBMIT, then SUBMIT_FINISHED.
     */
    private static final int MSG_SUBMIT = 1;
    private static final int MSG_SAVE_AVATAR = 2;
    private static final int MSG_UPLOAD_UPYUN = 3;
    private static final int MSG_SERVER_SUBMIT = 4;
    private static final int MSG_SUBMIT_FINISHED = 5;
    private static final int MSG_RESUME_SUBMIT = 6;

    /**
     * Set to true in the saved state only while a new avatar bitmap is held.
     */
    private static final String KEY_CHANGE_AVATAR = "key.change_avatar";

    /**
     * Evaluated once when the class loads, from the external storage root at that moment.
     */
    private static final String FILE_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Noodles";
    public static final String FILE_AVATAR_PATH = FILE_SAVE_PATH + "/Avatar/";
    public static final String FILE_PHOTO_PATH = FILE_SAVE_PATH + "/Photo/";

    private OnFragmentStartListener fragmentStartListener;
    private OnChangedAvatarListener mChangedAvatarListener;
    private Resume resume;
    /**
     * A non-null value means the user cropped a new avatar that still has to be uploaded on save.
     */
    private Bitmap avatar;
    /**
     * Used as both the local cache file name and the remote upload name, and copied into the
     * resume's img field before the upload starts.
     */
    private String avatarName;

    /**
     * A null value means no avatar save chain is running. The failure paths reset it to null so
     * that the avatar branch of the save can run again.
     */
    private Handler avatarHandler;

    private SaveAvatarTask saveAvatarTask;
    private UploadResumeBaseInfoTask mUploadResumeBaseInfoTask;

    @InjectView(R.id.img)
    private RoundedImageView img;

    @InjectView(R.id.ll_img)
    private LinearLayout llImg;

    @InjectView(R.id.name)
    private TextView name;

    @InjectView(R.id.gender)
    private TextView gender;

    @InjectView(R.id.birthday)
    private TextView birthday;

    @InjectView(R.id.phone)
    private TextView phone;

    @InjectView(R.id.email)
    private TextView email;

    @InjectView(R.id.college)
    private TextView college;

    @InjectView(R.id.major)
    private TextView major;

    @InjectView(R.id.hometown)
    private TextView hometown;

    @InjectView(R.id.location)
    private TextView location;

    @InjectView(R.id.ll_name)
    private LinearLayout llName;

    @InjectView(R.id.ll_gender)
    private LinearLayout llGender;

    @InjectView(R.id.ll_birthday)
    private LinearLayout llBirthday;

    @InjectView(R.id.ll_phone)
    private LinearLayout llPhone;

    @InjectView(R.id.rl_email)
    private RelativeLayout rlEmail;

    @InjectView(R.id.ll_college)
    private LinearLayout llCollege;

    @InjectView(R.id.rl_major)
    private RelativeLayout rlMajor;

    @InjectView(R.id.ll_hometown)
    private LinearLayout llHometown;

    @InjectView(R.id.ll_location)
    private LinearLayout llLocation;

    @InjectView(R.id.divider_birthday)
    private View dividerBirthday;

    @InjectView(R.id.divider_hometown)
    private View dividerHometown;

    @InjectView(R.id.divider_location)
    private View dividerLocation;
    /**
     * avatarPath is where the crop writes its output and the file that gets uploaded.
     * tempAvatarPath holds a copy that initViews reloads after the fragment is recreated.
     * mImageCaptureUri is where the camera writes.
     */
    private String avatarPath;
    private String tempAvatarPath;
    private Uri mImageCaptureUri;

    @Inject
    ImageLoader mImageLoader;
    /**
     * When true, the birthday, hometown and location rows and their dividers are hidden.
     */
    private boolean isSimple;

    /**
     * The argument keys here must match the keys read in onCreate.
     */
    public static final Fragment newInstance(Resume resume, boolean isSimple) {
        Fragment f = new ResumeEditBaseInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("com.jumper.noodles.mobile.resume", resume);
    	args.putSerializable("start_simple_resume_base_info", isSimple);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only OnFragmentStartListener is checked. The second cast on its own throws
        // ClassCastException if the host lacks OnChangedAvatarListener.
        if (!(activity instanceof OnFragmentStartListener)) {
            throw new ClassCastException("Parent activity doesn't implement OnFragmentStartListener");
        }
        fragmentStartListener = (OnFragmentStartListener) activity;
        mChangedAvatarListener = (OnChangedAvatarListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        resume = (Resume) getArguments().getSerializable("com.jumper.noodles.mobile.resume");
        isSimple = getArguments().getBoolean("start_simple_resume_base_info",false);

        String cachePath = getActivity().getCacheDir().getAbsolutePath();
        // The name is built from the current time in milliseconds followed by "cropped.jpg", so
        // each creation of this fragment gets a new file name.
        avatarName = System.currentTimeMillis() + "cropped.jpg";
        avatarPath = cachePath + File.separator + avatarName;
        tempAvatarPath = cachePath + File.separator + "temp_avatar.jpg";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resume_edit_base_info, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the rows are hidden; their click listeners are still attached below.
        if(isSimple){
            llBirthday.setVisibility(View.GONE);
            dividerBirthday.setVisibility(View.GONE);
            llHometown.setVisibility(View.GONE);
            dividerHometown.setVisibility(View.GONE);
            llLocation.setVisibility(View.GONE);
            dividerLocation.setVisibility(View.GONE);
        }

        llImg.setOnClickListener(this);
        llName.setOnClickListener(this);
        llGender.setOnClickListener(this);
        llBirthday.setOnClickListener(this);
        llPhone.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
        llCollege.setOnClickListener(this);
        rlMajor.setOnClickListener(this);
        llHometown.setOnClickListener(this);
        llLocation.setOnClickListener(this);

        initViews(resume, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_save:
                // The checks run in order: missing resume, then empty name, then empty phone. Each
                // one shows a toast and stops the save while still reporting the menu item as
                // handled.
                if (resume == null) {
                    ToastUtils.show(getActivity(), R.string.connect_failed);
                    break;
                }
                if (TextUtils.isEmpty(resume.getName())) {
                    ToastUtils.show(getActivity(), R.string.edit_base_info_toast_name);
                    break;
                }

                if (TextUtils.isEmpty(resume.getPhone())) {
                    ToastUtils.show(getActivity(), R.string.edit_base_info_toast_phone);
                    break;
                }
                // The avatar chain starts only when a new bitmap exists and no handler is already
                // running. In every other case the resume is submitted with its existing image
                // reference.
                if (avatar != null && avatarHandler == null) {
                    resume.setImg(avatarName);
                    avatarHandler = new AvatarHandler();
                    avatarHandler.sendEmptyMessage(MSG_SUBMIT);
                } else {
                    String imgUrl = resume.getImg();
                	// For an image URL containing this marker, the text between the last '/' and
                	// the first '!' after it is kept. For example, ".../a/123cropped.jpg!small"
                	// becomes "123cropped.jpg". A matching URL must have a '!' after its last
                	// slash, or substring throws.
                	if(!TextUtils.isEmpty(imgUrl)&& imgUrl.contains("upaiyun")){
                		int lastIndex = imgUrl.lastIndexOf("/");
                		imgUrl = imgUrl.substring(lastIndex + 1);
                		imgUrl = imgUrl.substring(0, imgUrl.indexOf("!"));
                		resume.setImg(imgUrl);
                	}
                    // Any earlier handler is replaced by this new one, and the new one drives this
                    // submission.
                    avatarHandler = new AvatarHandler();
                    avatarHandler.sendEmptyMessage(MSG_RESUME_SUBMIT);
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.edit_base_info_title);
        SoftInputUtils.hindSoftInput(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Results that are not RESULT_OK are ignored, so a cancelled pick, capture, crop or
        // address choice changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // For this request code, the picked image's URI in the result data is sent to the
            // crop.
            if (requestCode == 9162) {
                beginCrop(result.getData());
            } else if (requestCode == 2) {
                // The camera request started in startActionCamera returns no URI to use. The photo
                // is read from the EXTRA_OUTPUT location that was given to it.
                beginCrop(mImageCaptureUri);
            } else if (requestCode == 6709) {
                handleCrop(resultCode, result);
            } else if(requestCode == 0 && result != null) {
                int label = result.getIntExtra("label", -1);
                String cityName = result.getStringExtra("AddressMasterFragment.Address");
                // If the extra is missing, the cityId is stored as -1.
                Integer cityId = result.getIntExtra("AddressMasterFragment.Address.Id", -1);
                if (label == HOMETOWN) {
                    if (resume.getCity() == null) {
                        resume.setCity(new City());
                    }
                    resume.getCity().setName(cityName);
                    resume.setCityId(cityId);
                    hometown.setText(cityName);
                } else if (label == LOCATION) {
                    if (resume.getCity() == null) {
                        resume.setCity(new City());
                    }
                    resume.getCity().setName(cityName);
                    resume.setCityId(cityId);
                    location.setText(cityName);
                }
            }
        }
    }

    /**
     * The crop is square and writes to avatarPath. It is started with this fragment, so its result
     * comes back to onActivityResult.
     */
    private void beginCrop(Uri source) {
        Uri outputUri = Uri.fromFile(new File(avatarPath));
        new SubCrop(source).output(outputUri).asSquare().start(getActivity(), this);
    }

    /**
     * The cropped image is loaded from the crop output URI. A full-quality copy is written to
     * tempAvatarPath, and the activity is told the avatar changed so a recreated fragment can
     * restore it. An IOException is only printed, and avatar keeps its previous value.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                avatar = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),
                        SubCrop.getOutput(result));
                ImageUtils.saveImageToSD(getActivity(), tempAvatarPath, avatar, 100);
                img.setImageBitmap(avatar);
                mChangedAvatarListener.onChangedAvatar(true);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } else if (resultCode == 404) {
            ToastUtils.show(this.getActivity(), SubCrop.getError(result).getMessage());
        }
    }

    /**
     * Only non-empty values are written, so the layout's placeholder text stays for missing
     * fields. A null resume is replaced by a blank local instance, which leaves the field
     * untouched.
     */
    public void initViews(Resume resume, Bundle savedInstanceState) {
        if (resume == null) {
            resume = new Resume();
        }
        if (!TextUtils.isEmpty(resume.getName())) {
            name.setText(resume.getName());
        }
        if (!TextUtils.isEmpty(resume.getGender())) {
            gender.setText(resume.getGender());
        }
        if (resume.getBirthday() != null) {
            // %tF prints year, month and day separated by hyphens. The birthday click handler
            // splits on "-" and relies on this form.
            birthday.setText(String.format("%tF", resume.getBirthday()));
        }
        if (!TextUtils.isEmpty(resume.getPhone())) {
            phone.setText(resume.getPhone());
        }
        if (!TextUtils.isEmpty(resume.getEmail())) {
            email.setText(resume.getEmail());
        }
        if (resume.getCollege() != null) {
            college.setText(resume.getCollege().getName());
        }
        if (!TextUtils.isEmpty(resume.getMajor())) {
            major.setText(resume.getMajor());
        }
        // Hometown and location both show the resume's single city name.
        if (resume.getCity() != null) {
            hometown.setText(resume.getCity().getName());
        }
        if (resume.getCity() != null) {
            location.setText(resume.getCity().getName());
        }

        // The activity's flag takes priority over the server URL, so a cropped avatar that has not
        // been saved survives the fragment being recreated.
        if (mChangedAvatarListener.isChangedAvatar()) {
            avatar = BitmapFactory.decodeFile(tempAvatarPath);
            img.setImageBitmap(avatar);
        } else {
        	String imgUrl = resume.getImg();
            if (!TextUtils.isEmpty(imgUrl)) {
                mImageLoader.displayImage(imgUrl, img);
            }
        }
    }

    public void initViews(Resume resume) {
        initViews(resume, null);
    }

    /**
     * The label is added to this fragment's own argument bundle, and that same bundle, which still
     * carries the resume under its key, is passed to the single-field editor.
     */
    private void startFragment(int label) {
        Bundle args = getArguments();
        Fragment f = new ResumeEditSingleFragment();
        args.putInt("label", label);
        f.setArguments(args);
        fragmentStartListener.fragmentStart(f);
    }

    /**
     * The photo goes to a timestamped file under FILE_PHOTO_PATH. If external storage is not
     * mounted, mImageCaptureUri keeps its previous value. Request code 2 must match the branch in
     * onActivityResult. If no camera app exists, the error is only logged.
     */
    protected void startActionCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String photoFileName = "noodles_photo_" + System.currentTimeMillis() + ".jpg";
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File tempFile = new File(FILE_PHOTO_PATH);
                if (!tempFile.exists()) {
                    tempFile.mkdirs();
                }
                mImageCaptureUri = Uri.fromFile(new File(FILE_PHOTO_PATH, photoFileName));
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "cannot take picture", e);
        }
    }

    @Override
    public synchronized void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(avatar!=null){
            outState.putBoolean(KEY_CHANGE_AVATAR, true);
        }
    }

    @Override
    public void onClick(final View v) {
        if (resume == null) {
            ToastUtils.show(getActivity(), R.string.connect_failed);
            return;
        }
        switch (v.getId()) {
            case R.id.ll_img:
                new AlertDialog.Builder(getActivity()).setTitle(R.string.resume_operate_title)
                        .setItems(R.array.resume_operate_img_1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dialog item 0 picks an image from the gallery and item 1 takes a
                                // photo. Both paths end in the crop.
                                switch (which) {
                                    case 0:
                                        SubCrop.pickImage(ResumeEditBaseInfoFragment.this);
                                        break;
                                    case 1:
                                    	startActionCamera();
                                        break;
                                    default:
                                }
                            }
                        }).show();
                break;
            case R.id.ll_name:
                startFragment(NAME);
                break;
            case R.id.ll_gender:
                startFragment(GENDER);
                break;
            case R.id.ll_birthday:
                // With no birthday yet, the picker opens on January 1st twenty-two years before
                // the current year.
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR) - 22;
                calendar.set(year, Calendar.JANUARY, 1);
                String strBirthday = birthday.getText().toString();
                if (!TextUtils.isEmpty(strBirthday)) {
                    String[] temp = strBirthday.split("-");
                    // The stored text gives year, month and day. The month is 1-based, so one is
                    // subtracted for Calendar.
                    calendar.set(Integer.parseInt(temp[0]), Integer.parseInt(temp[1]) - 1, Integer.parseInt(temp[2]));
                }
                // No date-set listener is passed. The positive button is replaced instead, and it
                // reads the values straight from the DatePicker.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), null, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                final DatePicker datePicker = datePickerDialog.getDatePicker();
                datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int year = datePicker.getYear();
                                int monthOfYear = datePicker.getMonth();
                                int dayOfMonth = datePicker.getDayOfMonth();
                                // The same Calendar is reused, so the time of day from getInstance
                                // is kept in the stored Date.
                                calendar.set(year, monthOfYear, dayOfMonth);
                                Date date = calendar.getTime();
                                birthday.setText(String.format("%tF", date));
                                resume.setBirthday(date);
                            }
                        });
                datePickerDialog.show();
                break;
            case R.id.ll_phone:
                startFragment(PHONE);
                break;
            case R.id.rl_email:
                startFragment(EMAIL);
                break;
            case R.id.ll_college:
                startFragment(COLLEGE);
                break;
            case R.id.rl_major:
                startFragment(MAJOR);
                break;
            case R.id.ll_hometown:
                Intent intent = new Intent(getActivity(), AddressMasterActivity.class);
                intent.putExtra("label", HOMETOWN);
                intent.putExtra("action", 4);
                // Hometown and location both use request code 0. The label sent here comes back in
                // the result and tells the two rows apart.
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_location:
                Intent intent2 = new Intent(getActivity(), AddressMasterActivity.class);
                intent2.putExtra("label", LOCATION);
                intent2.putExtra("action", 4);
                startActivityForResult(intent2, 0);
                break;
        }

    }

    @Override
	public void onStop() {
		// Cancelling here lets onSuccess see isCancelled() and skip its broadcast and navigation.
		if (mUploadResumeBaseInfoTask != null) {
			mUploadResumeBaseInfoTask.cancel(true);
		}
		super.onStop();
	}

	/**
	 * Writes the avatar bitmap to avatarPath in the background, because the upload reads that
	 * file. Success moves the chain on to the upload. Failure dismisses the dialog and clears the
	 * handler.
	 */
	private class SaveAvatarTask extends AuthenticatedUserTask {
        protected SaveAvatarTask(Context context) {
            super(context);
        }

        @Override
        protected Object run(Account account) throws Exception {
            ImageUtils.saveImageToSD(getActivity(), avatarPath, avatar, 100);
            return null;
        }

        @Override
        protected void onSuccess(Object o) throws Exception {
            super.onSuccess(o);
            avatarHandler.sendEmptyMessage(MSG_UPLOAD_UPYUN);
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            avatarHandler.sendEmptyMessage(MSG_SUBMIT_FINISHED);
            avatarHandler = null;
        }

    }

    /**
     * Each handler instance owns at most one progress dialog, which is shown when a submission
     * starts and dismissed by MSG_SUBMIT_FINISHED.
     */
    private class AvatarHandler extends Handler {
        protected AlertDialog progress;

        protected void dismissProgress() {
            if (progress != null) {
                progress.dismiss();
                progress = null;
            }
        }

        /**
         * Any open dialog is dismissed first, so repeated calls never stack dialogs. The dialog
         * can't be cancelled, which keeps the user on the screen until the chain ends.
         */
        protected void showIndeterminate() {
            dismissProgress();
            progress = LightProgressDialog.create(getActivity(), getString(R.string.loading));
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUBMIT:
                    showIndeterminate();
                    // fall through
                case MSG_SAVE_AVATAR:
                    saveAvatarTask = new SaveAvatarTask(getActivity());
                    saveAvatarTask.execute();
                    break;
                case MSG_UPLOAD_UPYUN:
                    // The file is uploaded under avatarName, the same name already put into the
                    // resume's img field. The completion listener continues the chain.
                    UpYunUtils.upload(avatarPath, avatarName, new AvatarProgressListener(),
                            new AvatarCompleteListener());
                    break;
                case MSG_RESUME_SUBMIT:
                    showIndeterminate();
                    // fall through
                case MSG_SERVER_SUBMIT:
                	mUploadResumeBaseInfoTask = new UploadResumeBaseInfoTask(getActivity());
                	mUploadResumeBaseInfoTask.execute();
                    break;
                case MSG_SUBMIT_FINISHED:
                    dismissProgress();
                    break;
            }
        }
    }

    private class AvatarProgressListener implements ProgressListener {
        @Override
        public void transferred(long transferedBytes, long totalBytes) {
            // Upload progress is only printed to standard output.
            System.out.println("trans:" + transferedBytes + "; total:" + totalBytes);
        }
    }

    private class AvatarCompleteListener implements CompleteListener {

        @Override
        public void result(boolean isComplete, String result, String error) {
            // The next step runs only when the upload completed and the fragment is still
            // attached, because the submit task uses getActivity(). On failure the progress dialog
            // is dismissed so the user can save again.
            if (isComplete && isAdded()) {
                avatarHandler.sendEmptyMessage(MSG_SERVER_SUBMIT);
            } else if (!isComplete) {
                avatarHandler.sendEmptyMessage(MSG_SUBMIT_FINISHED);
                avatarHandler = null;
            }
        }
    }

	/**
	 * Sends the whole resume object, including any img name set before the upload, in a single
	 * PUT.
	 */
	class UploadResumeBaseInfoTask extends AuthenticatedUserTask<Resume> {

		protected UploadResumeBaseInfoTask(Context context) {
			super(context);
		}

		@Override
		protected Resume run(Account account) throws Exception {
			ResumeOperations resumeOperations = get(ResumeOperations.class);
			resumeOperations.putResume(resume);
			return resume;
		}

        @Override
        protected void onSuccess(Resume resume) throws Exception {
            // After the dialog is dismissed, listeners of ACTION_REFRESH_BASE_INFO are notified
            // and the fragment is left with a back press. A cancelled task does none of this.
            if(!isCancelled()){
                super.onSuccess(resume);
                avatarHandler.sendEmptyMessage(MSG_SUBMIT_FINISHED);
                Intent i = new Intent(ACTION_REFRESH_BASE_INFO);
                getActivity().sendBroadcast(i);
                getActivity().onBackPressed();
            }
        }

		@Override
		protected void onException(Exception e) throws RuntimeException {
			// Any upload failure shows the generic connection toast. The progress dialog is
			// dismissed here.
			super.onException(e);
			avatarHandler.sendEmptyMessage(MSG_SUBMIT_FINISHED);
			avatarHandler = null;
			ToastUtils.show(getActivity(), R.string.connect_failed);
		}

	}

    /**
     * Lets the host activity keep the changed-avatar flag across recreation of this fragment. The
     * flag is set after a crop and read in initViews.
     */
    public interface OnChangedAvatarListener{
        boolean isChangedAvatar();
        void onChangedAvatar(boolean isChanged);
    }
}
