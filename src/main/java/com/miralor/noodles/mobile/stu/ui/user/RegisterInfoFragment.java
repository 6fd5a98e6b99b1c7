/*
 * Collects a new user's profile on a registration screen and submits it: name, gender, email, a
 * college chosen from a list loaded when the view is created, a major, and an optional avatar. The
 * avatar comes from the gallery or the camera, passes through the system crop activity, and ends
 * as a bitmap saved under the external storage avatar folder. The pick, save and upload steps
 * share avatarPath and avatarName, which are set before each pick. Submitting checks the fields in
 * order, then a background task uploads any avatar, posts the field map, and on success opens the
 * home screen.
 */
package com.miralor.noodles.mobile.stu.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;

import br.liveo.ui.RoundedImageView;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.miralor.noodles.data.api.College;
import com.miralor.noodles.mobile.library.core.UnAutheticatedProgressDialogTask;
import com.miralor.noodles.mobile.library.persistence.AccountDataManager;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.ui.TextWatcherAdapter;
import com.miralor.noodles.mobile.library.util.ImageUtils;
import com.miralor.noodles.mobile.library.util.RegUtils;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.home.HomeActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.ResumeEditBaseInfoFragment;
import com.upyun.block.api.utils.UpYunUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.UserOperations;

import roboguice.inject.InjectView;

/**
 * Request code 3 is a gallery pick, 2 is a camera capture and 1 is a crop; both pick and capture
 * lead to a crop, and only the crop result sets the avatar.
 */
public class RegisterInfoFragment extends DialogFragment implements
		View.OnClickListener, View.OnTouchListener {

	private static final String TAG = RegisterInfoFragment.class.getSimpleName();

	/**
	 * Static and final, so the external storage root is read once, when the class loads.
	 */
	private static final String FILE_SAVE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/Noodles";
	/**
	 * Ends with a slash so that a file name can be appended directly.
	 */
	public static final String FILE_AVATAR_PATH = FILE_SAVE_PATH + "/Avatar/";

	@Inject
	AccountDataManager accountDataManager;

	@InjectView(R.id.register_info_upload_button)
	private RoundedImageView mUploadImage;
	@InjectView(R.id.register_info_name)
	private EditText mNameEdit;
	@InjectView(R.id.register_info_sex_man)
	private CheckedTextView mSexMan;
	@InjectView(R.id.register_info_sex_woman)
	private CheckedTextView mSexWoman;
	@InjectView(R.id.register_info_email)
	private EditText mEmailEdit;
	@InjectView(R.id.register_info_college)
	private AutoCompleteTextView mCollegeEdit;
	@InjectView(R.id.register_info_major)
	private EditText mMajorEdit;
	@InjectView(R.id.register_info_entry_button)
	private Button mEntryButton;

	@Inject
	Provider<Noodles> provider;

	/**
	 * Non-null only after a crop result has been saved; the upload task uses this to decide
	 * whether to send an image.
	 */
	private Bitmap avatar;

	/**
	 * Holds this starting value until setAvatarPath replaces it with a timestamped file inside
	 * FILE_AVATAR_PATH.
	 */
	private String avatarPath = ResumeEditBaseInfoFragment.FILE_AVATAR_PATH;

	private String avatarName;

	/**
	 * Starts true to match the man option being checked in onViewCreated.
	 */
	private boolean isGentleman = true;

	/**
	 * Null until the college load succeeds; getCurrentCollege checks for that, while
	 * initCollegeAdapter runs only after the load.
	 */
	private List<College> colleges;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_register_info, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mUploadImage.setOnClickListener(this);
		mEntryButton.setOnClickListener(this);
		mSexMan.setOnTouchListener(this);
		mSexMan.setChecked(true);
		mSexWoman.setOnTouchListener(this);
		// Loads colleges in the background. The text watcher is attached only on success, so
		// filtering starts once the list exists. On failure the error is only logged and colleges
		// stays null, so every submit fails the college check.
		new UnAutheticatedProgressDialogTask<List<College>>(getActivity()) {
			@Override
			public List<College> run() throws Exception {
				return accountDataManager.getColleges(false);
			}

			@Override
			protected void onSuccess(List<College> t) throws Exception {
				super.onSuccess(t);
				colleges = t;
				TextWatcher textWatcher = new TextWatcherAdapter() {
					@Override
					public void afterTextChanged(Editable s) {
						super.afterTextChanged(s);
						initCollegeAdapter();
					}
				};
				mCollegeEdit.addTextChangedListener(textWatcher);
				// Builds the first adapter from whatever text is already in the field.
				initCollegeAdapter();
			}

			protected void onException(Exception e)
					throws RuntimeException {
				super.onException(e);
				// String.valueOf turns a null message into the text "null".
				Log.e(TAG, String.valueOf(e.getMessage()));
			}
		}.execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_info_upload_button:
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.resume_operate_title)
					.setItems(R.array.resume_operate_img,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Index 0 starts a gallery pick and index 1 the camera; any
									// other index does nothing.
									switch (which) {
									case 0:
										startImagePick();
										break;
									case 1:
										startActionCamera();
										break;
									default:
										break;
									}

								}
							}).show();
			break;
		case R.id.register_info_entry_button:
			uploadRegisterData();
			break;
		default:
			break;
		}
	}

	protected void startActionCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The output extra is added only when storage is mounted; the camera is launched either
		// way.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			setAvatarPath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarPath);
		}
		startActivityForResult(intent, 2);
	}

	protected void startImagePick() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The file name is fixed before the pick, so the later save and upload use the same name.
		setAvatarPath();
		startActivityForResult(intent, 3);
	}

	private void initCollegeAdapter() {
		List<String> listColleges = new ArrayList<String>();
		String text = mCollegeEdit.getText().toString();
		// Case-sensitive substring match, so empty text keeps every college. Typing "Tech" keeps
		// "North Tech" but drops "Hightech".
		for (College item : colleges) {
			String collegeName = item.getName();
			if (collegeName.contains(text)) {
				listColleges.add(collegeName);
			}
		}
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_dropdown_item_1line,
				listColleges);
		// A new adapter replaces the old one on each text change.
		mCollegeEdit.setAdapter(arrayAdapter);
	}

	private College getCurrentCollege(String currentCollege) {
		if (colleges == null) {
			return null;
		}
		for (College college : colleges) {
			// Exact, case-sensitive match; the first equal name wins, and text that only contains
			// a college name returns null.
			if (currentCollege.equals(college.getName())) {
				return college;
			}
		}
		return null;
	}

	private void uploadRegisterData() {
		Map<String, Object> requests = new HashMap<String, Object>();
		if (getActivity() instanceof RegisterActivity) {
		}
		// The password comes from the argument key "user.password" when arguments exist; otherwise
		// no password entry is sent.
		if(getArguments() != null){
			requests.put("password", getArguments().getString("user.password"));
		}
		String name = mNameEdit.getText().toString();
		// Checks run in order: name, then email (non-empty and passing RegUtils.isEmail), then
		// college, then major. The first failure shows its toast and stops, and the task starts
		// only when all pass. Only the email is trimmed.
		if (!TextUtils.isEmpty(name)) {
			requests.put("name", name);
			// Gender is sent as the localized label text, not as a flag.
			requests.put("gender", isGentleman ? getString(R.string.register_info_sex_man) : getString(R.string.register_info_sex_woman));
			String email = mEmailEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(email) && RegUtils.isEmail(email)) {
				requests.put("email", email);
				String collegeName = mCollegeEdit.getText().toString();
				College currentCollege = getCurrentCollege(collegeName);
				if (currentCollege == null) {
					ToastUtils.show(getActivity(),
							R.string.add_edu_exp_illegal_college_name);
				} else {
					// The college id is sent, not the typed name.
					requests.put("college_id", currentCollege.getId());
					String major = mMajorEdit.getText().toString();
					if (!TextUtils.isEmpty(major)) {
						requests.put("major", major);
						new UploadRegisterDataTask(requests, getActivity()).execute();
					} else {
						ToastUtils.show(getActivity(),
								getString(R.string.register_info_major_hint));
					}
				}
			} else {
				ToastUtils.show(getActivity(),
						getString(R.string.register_info_email_hint));
			}
		} else {
			ToastUtils.show(getActivity(),
					getString(R.string.register_info_name_hint));
		}
	}

	private class UploadRegisterDataTask extends
			UnAutheticatedProgressDialogTask<Void> {

		private Map<String, Object> requests;

		protected UploadRegisterDataTask(Map<String, Object> requests,
				Context context) {
			super(context);
			this.requests = requests;
		}

		@Override
		public Void call() throws Exception {
			// The avatar is uploaded before posting, so "img" names a file already sent; if the
			// upload throws, the post is skipped and onException shows the message.
			if (avatar != null) {
				UpYunUtils.upload(avatarPath, avatarName);
				
				requests.put("img", avatarName);
			}
			// A fresh Noodles instance is taken from the provider on each call.
			UserOperations operations = provider.get().userOperations();
			operations.postUserInfo(requests);
			return null;
		}

		@Override
		protected Void run() throws Exception {
			return null;
		}

		@Override
		protected void onSuccess(Void v) throws Exception {
			super.onSuccess(v);
			Intent intent = HomeActivity.createIntent();
			intent.setClass(getActivity(), HomeActivity.class);
			startActivity(intent);
			// Finishing the host activity removes the registration screens from the back stack.
			getActivity().finish();
		}

		@Override
		protected void onException(Exception e) throws RuntimeException {
			super.onException(e);
			ToastUtils.show(getActivity(),
                    e.getMessage());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result or a result with no data returns early, whatever the request code.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 1:
			if (data != null) {
				// Crop result: the inline bitmap is saved to avatarPath at quality 100 and then
				// shown. If the save fails, avatar is reset to null so nothing is uploaded.
				avatar = data.getParcelableExtra("data");
				try {
					ImageUtils.saveImageToSD(getActivity(), avatarPath, avatar,
							100);
					mUploadImage.setImageBitmap(avatar);
				} catch (IOException e) {
					e.printStackTrace();
					avatar = null;
				}
			}
			break;
		case 2:
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				// The camera's "data" extra holds a small bitmap. It is scaled up, written over
				// avatarPath, and the crop is started on that file.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				bitmap = scaleBitmap(bitmap);
				try {
					ImageUtils.saveImageToSD(getActivity(), avatarPath, bitmap,
							100);
					Uri uri = Uri.fromFile(new File(avatarPath));
					startActionCrop(uri);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case 3:
			if (data != null) {
				// The gallery URI is cropped directly, without copying it first.
				Uri uri = data.getData();
				startActionCrop(uri);
			}
		}
	}

	private void startActionCrop(Uri uri) {
		// Requests a square 250 by 250 JPEG crop returned inline through "return-data"; the result
		// comes back with request code 1.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 1);
	}

	private void setAvatarPath() {
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			File saveDir = new File(FILE_AVATAR_PATH);
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
		} else {
			ToastUtils
					.show(getActivity(), "无法保存上传的头像，请检查SD卡是否挂载");
		}
		// The name is the current time in milliseconds, such as "<millis>.jpg". It is set even
		// when storage is not mounted, so after the toast the path still points into the avatar
		// folder.
		avatarName = System.currentTimeMillis() + ".jpg";
		avatarPath = FILE_AVATAR_PATH + avatarName;
	}

	private Bitmap scaleBitmap(Bitmap bitmap) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		int mWidth = bitmap.getWidth();
		int mHeight = bitmap.getHeight();

		Matrix matrix = new Matrix();
		// Scales both axes by 3 with filtering, so 160 by 120 becomes 480 by 360. The source is
		// recycled, so callers must use only the returned bitmap.
		float scale = (float) 3;
		matrix.postScale(scale, scale);
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, mWidth, mHeight,
				matrix, true);
		bitmap.recycle();
		return newBitmap;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.register_info_sex_man:
			// Runs on every touch event and returns true, which consumes the event, so the views'
			// checked state never changes. The choice is shown only by the background and read
			// from isGentleman.
			isGentleman = true;
			mSexMan.setBackgroundResource(R.drawable.register_info_sex_bg_selected);
			mSexWoman.setBackgroundResource(R.drawable.register_info_sex_bg_unselected);
			break;
		case R.id.register_info_sex_woman:
			isGentleman = false;
			mSexMan.setBackgroundResource(R.drawable.register_info_sex_bg_unselected);
			mSexWoman.setBackgroundResource(R.drawable.register_info_sex_bg_selected);
			break;
		default:
			break;
		}
		return true;
	}
}
