/*
 * A full-screen popup that pages through images given by URL, with zoomable image views and a
 * close button. setImageUrls hands the URLs to the inner PagerAdapter. The adapter inflates one
 * page per position, loads its image asynchronously through Universal Image Loader, and shows a
 * spinner while loading. The adapter is only created in initViews, so setImageUrls needs initViews
 * to have run first.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.ui.BasePopupWindow;
import com.miralor.noodles.mobile.library.util.TypefaceUtils;
import com.miralor.noodles.mobile.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

public class ImagePagerPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private static final String TAG = "ImagePagerPopupWindow";

    private TextView closeTv;
    private FixedViewPager mViewPager;
    private ImageAdapter mImageAdapter;

    public ImagePagerPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_exam_image_pager, null)
                , ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void initViews() {
        mViewPager = (FixedViewPager) mContentView.findViewById(R.id.id_view_pager);
        mViewPager.setAdapter(mImageAdapter = new ImageAdapter(mContentView.getContext()));
        closeTv = (TextView) mContentView.findViewById(android.R.id.closeButton);
        TypefaceUtils.setOcticons(closeTv);
    }

    @Override
    public void initEvents() {
        // Only the close label registers this listener, so clicking it dismisses the popup.
        closeTv.setOnClickListener(this);
    }

    @Override
    public void init() {
    }

    public void setImageUrls(String[] urls) {
        mImageAdapter.setImageUrls(urls);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.id_view_pager) {
            Log.v("ViwePager", "OnClick");
        }
        dismiss();
    }

    /**
     * A page adapter over a URL array. Each page's view also serves as its key object, so
     * isViewFromObject is an equality check and destroyItem simply removes that view.
     */
    private class ImageAdapter extends PagerAdapter {

        private LayoutInflater mInflater;

        /**
         * Starts as an empty array rather than null, so getCount returns 0 until URLs are set.
         */
        private String[] mImageUrls = new String[0];

        public ImageAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mImageUrls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching to the container, because the page is added to it
            // explicitly below.
            View imageLayout = mInflater.inflate(R.layout.item_pager_image, view, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.id_photo_view);
            final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
            // Clicks on the image itself only write a log entry.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e(TAG, "PhotoView OnClick");
                }
            });
            // Loading is asynchronous: the spinner becomes visible when loading starts and is
            // hidden when it completes.
            ImageLoader.getInstance().displayImage(mImageUrls[position], imageView, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                }
            });

            // The page is inserted at child index 0 and returned as its own key.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view.equals(o);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * A null argument is ignored and the current URLs are kept. Otherwise the caller's array
         * itself is stored, not copied, and the pager is told to refresh.
         */
        public void setImageUrls(String[] urls) {
            if (urls != null) {
                mImageUrls = urls;
                this.notifyDataSetChanged();
            }
        }
    }
}
