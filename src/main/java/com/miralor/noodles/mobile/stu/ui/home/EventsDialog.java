/*
 * Dialog that shows an event image loaded from a URL. Tapping the image opens the web page in an
 * in-app web view and closes the dialog, and the close button only dismisses it. Both URLs come
 * from the arguments set by newInstance. Once the image loads, its real size replaces the
 * defaults, and the window is resized to fit the image inside 85% of screen width and 75% of
 * screen height while keeping its aspect ratio.
 */
package com.miralor.noodles.mobile.stu.ui.home;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.SimpleWebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class EventsDialog extends DialogFragment implements View.OnClickListener {

	private ImageView mImageView;
	private ImageView closeBtn;
	private String imgUrl;
	private String webUrl;
	/**
	 * Default image size, in pixels, used until the loaded bitmap's size is known.
	 */
	private float originHeight = 900;
	private float originWidth = 680;
	/**
	 * Fractions of screen width and height that bound the dialog window.
	 */
	private float proportionX = 0.85f;
	private float proportionY = 0.75f;

	public static EventsDialog newInstance(String imgUrl, String webUrl) {
		EventsDialog eventsDialog = new EventsDialog();
		Bundle args = new Bundle();
		args.putString("imgUrl", imgUrl);
		args.putString("webUrl", webUrl);
		eventsDialog.setArguments(args);
		return eventsDialog;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments must come from newInstance, because they are read here without a null check.
		imgUrl = getArguments().getString("imgUrl");
		webUrl = getArguments().getString("webUrl");
		// The title feature must be requested before the content view is added, so it comes before
		// inflation.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.home_events_dialog, container);
		initView(view);
		ImageLoader.getInstance().displayImage(imgUrl, mImageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The defaults are overwritten by the bitmap's real size before the window is
				// resized.
				originWidth = loadedImage.getWidth();
				originHeight = loadedImage.getHeight();
				setLayout(originHeight, originWidth, proportionX, proportionY);
			}
		});
		return view;
	}

	private void initView(View view) {
		mImageView = (ImageView) view.findViewById(R.id.events_pic);
		closeBtn = (ImageView) view.findViewById(R.id.events_close);
		mImageView.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.events_pic:
				SimpleWebViewActivity.startActivity(getActivity(), webUrl, getResources().getString(R.string.activity_title_events));
				dismiss();
				break;
			case R.id.events_close:
				dismiss();
				break;
		}
	}

	/**
	 * Fits the image inside a box of maxWidth by maxHeight, keeping its ratio. On a 1080x1920
	 * screen the box is 918x1440. A 680x900 image fits both ways and scales up to 918x1215; a
	 * 2000x500 image is too wide and becomes 918x229. If either size exactly equals its maximum,
	 * no branch matches and the window attributes are set back unchanged.
	 */
	private void setLayout(float originHeight, float originWidth, float proportionX, float proportionY) {
		// The dialog can already be gone when the image finishes loading, so nothing is resized
		// then.
		if(null != getDialog()) {
			Window dialogWindow = getDialog().getWindow();
			WindowManager m = getActivity().getWindowManager();
			Display d = m.getDefaultDisplay();	// 获取屏幕宽、高
			WindowManager.LayoutParams p = dialogWindow.getAttributes();
			float maxHeight = d.getHeight() * proportionY;
			float maxWidth = d.getWidth() * proportionX;

			// When the image is smaller both ways, it is scaled up to whichever side hits the box
			// first.
			if (maxHeight > originHeight && maxWidth > originWidth ) {
				if (maxWidth / originWidth * originHeight < maxHeight) {
					p.width = (int) (maxWidth);
					p.height = (int) (maxWidth / originWidth * originHeight);
				} else {
					p.height = (int) (maxHeight);
					p.width = (int) (maxHeight / originHeight * originWidth);
				}
			}
			// Only too tall: the height is capped and the width scaled to match.
			if (maxHeight < originHeight && maxWidth > originWidth) {
				p.height = (int) (maxHeight);
				p.width = (int) (maxHeight / originHeight * originWidth);
			}
			// Only too wide: the width is capped and the height scaled to match.
			if (maxHeight > originHeight && maxWidth < originWidth) {
				p.width = (int) (maxWidth);
				p.height = (int) (maxWidth / originWidth * originHeight);
			}
			// When the image is larger both ways, it shrinks by the tighter side, the same choice
			// as the scale-up case.
			if (maxHeight < originHeight && maxWidth < originWidth) {
				if (maxWidth / originWidth * originHeight < maxHeight) {
					p.width = (int) (maxWidth);
					p.height = (int) (maxWidth / originWidth * originHeight);
				} else {
					p.height = (int) (maxHeight);
					p.width = (int) (maxHeight / originHeight * originWidth);
				}
			}

			dialogWindow.setAttributes(p);
		}

	}
}
