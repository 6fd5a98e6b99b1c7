/*
 * Two-page pager for recruitment and internship lists, driven by a segment control. Tapping a
 * segment switches page, and swiping updates the segment's highlight. The page fragments are
 * created in onAttach and served by a FragmentPagerAdapter over the child fragment manager. A
 * more-filter result from another screen is parsed and handed to the page currently shown.
 */
package com.miralor.noodles.mobile.stu.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.home.filter.common.Segment;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.InternshipListFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.RecruitmentListFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.common.MoreFilter;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.view.BasePageView;

import java.util.ArrayList;
import java.util.List;

public class FindViewPagerFragment extends Fragment {

    private ViewPager mViewPager;
    private Segment mSegment;
    /**
     * Recruitment is page 0 and internship is page 1, and segment positions are used directly as
     * these indexes.
     */
    final List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;

    public static FindViewPagerFragment newInstance() {
        return new FindViewPagerFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The list is filled on attach, so the adapter built in onViewCreated already has pages to
        // serve.
        Fragment mRecruitFragment = new RecruitmentListFragment();
        Fragment mInternFragment = new InternshipListFragment();

        mFragments.add(mRecruitFragment);
        mFragments.add(mInternFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_find, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSegment = (Segment) view.findViewById(R.id.id_segment);
        mSegment.setSegmentClickListener(new Segment.SegmentClickListener() {
            @Override
            public void onclick(int position) {
                // mViewPager is assigned just below, but this listener only runs on a click after
                // onViewCreated has finished.
                mViewPager.setCurrentItem(position);
            }
        });
        mViewPager = (ViewPager) view.findViewById(R.id.id_viewpager);
        // Pages are nested fragments, so they live in the child fragment manager.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }

        };
        mViewPager.setAdapter(mAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // The highlight follows the pager's current item, so segment and page stay in step
                // after a swipe.
                int currentItem = mViewPager.getCurrentItem();
                mSegment.setSelectColor(currentItem);
            }
        });

    }

    private void refreshDataByMoreFilter(MoreFilter moreFilter) {
        if (mViewPager != null && mAdapter != null) {
            // instantiateItem returns the fragment the pager already holds for this position or
            // creates it, and that fragment must implement BasePageView. Nothing happens before
            // the view exists.
            final Fragment fragment = (Fragment) mAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
            ((BasePageView) fragment).refreshData(moreFilter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 and 11 are the recruitment and internship "more filter" requests
        if (Activity.RESULT_OK == resultCode &&
                (10 == requestCode ||
                        11 == requestCode)) {
            // Data must be non-null here, because its extras are parsed into the filter.
            refreshDataByMoreFilter(MoreFilter.parseMoreFilter(data.getExtras()));
        }
    }
}
