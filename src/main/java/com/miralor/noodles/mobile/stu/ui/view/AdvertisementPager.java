/*
 * A FrameLayout wrapping one ViewPager that fills it. setImages installs an adapter that builds
 * one ImageView per banner, loads its image through Universal Image Loader, and hands the banner
 * to the listener on a tap. The auto-advance runnable is posted to this view's message queue, and
 * only schedule posts it. schedule clears any pending post first, then posts again only while
 * scrolling is on and the view is attached. So attaching, setScrollAble and setDelayedTime all
 * restart the timer, and detaching stops it.
 */
package com.miralor.noodles.mobile.stu.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miralor.noodles.data.api.Banner;
import com.miralor.noodles.mobile.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Banner carousel: one page per banner showing its image; while scrolling is on it moves to the
 * next page every delayed time, wrapping to the first. A tap hands the banner to the listener.
 */
public class AdvertisementPager extends FrameLayout {

    public interface OnPagerItemClickListener {
        void onPagerItemClick(Object itemData);
    }

    private final ViewPager mViewPager;
    /**
     * Starts as an empty array, so the runnable sees zero banners, not null, before setImages is
     * called.
     */
    private Banner[] mBanners = new Banner[0];
    private boolean mScrollAble;
    private long mDelayedTime = 5000L;
    private OnPagerItemClickListener mOnPagerItemClickListener;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            // With one banner or none there is no page to move to, but the timer still posts
            // itself again.
            if (mBanners.length > 1) {
                // Example: with 3 banners on the last page, (2 + 1) % 3 = 0, which wraps to the
                // first.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mBanners.length);
            }
            // Posts itself again, so pages keep turning every mDelayedTime until scrolling is
            // turned off or the view is detached.
            schedule();
        }
    };

    public AdvertisementPager(Context context) {
        this(context, null);
    }

    public AdvertisementPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImages(Banner[] banners) {
        // The adapter reads this field, not the argument, so the next setImages call replaces both
        // the array and the adapter.
        mBanners = banners;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mBanners.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a key matches
                // its view by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // A new view is made for each page shown; destroyItem only removes it, and nothing
                // is reused.
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundResource(R.color.advertisement_placeholder);
                ImageLoader.getInstance().displayImage(mBanners[position].getImage(), image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so it may be set before or after
                        // setImages.
                        if (mOnPagerItemClickListener != null) {
                            mOnPagerItemClickListener.onPagerItemClick(mBanners[position]);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Turns the automatic move to the next page on or off.
     */
    public void setScrollAble(boolean scrollAble) {
        mScrollAble = scrollAble;
        schedule();
    }

    public void setDelayedTime(long delayedTime) {
        mDelayedTime = delayedTime;
        schedule();
    }

    public void setOnPagerItemClickListener(OnPagerItemClickListener listener) {
        mOnPagerItemClickListener = listener;
    }

    private void schedule() {
        // Removing first keeps at most one post pending, so repeated calls do not speed up the
        // paging.
        removeCallbacks(mNextPage);
        // getWindowToken is null until the view is attached, so an earlier call posts nothing and
        // onAttachedToWindow starts the timer later.
        if (mScrollAble && getWindowToken() != null) {
            postDelayed(mNextPage, mDelayedTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending move so the runnable does not run for a view that is off the window.
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }
}
