/*
 * Lists recruitment entries in pages, grouped under pinned headers by their date, and opens
 * CampusRecruitmentViewActivity for a tapped entry. Each page request takes a Noodles instance
 * from the injected provider and calls pageRecruitmentInfoList with the page, the size and an
 * empty string. The list reloads on every resume.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.miralor.noodles.data.api.RecruitmentInfoXd;
import com.miralor.noodles.data.api.core.PageIterator;
import com.miralor.noodles.mobile.library.core.ResourcePager;
import com.miralor.noodles.mobile.library.ui.adapter.PinnedSectionListAdapter;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.AppPagedPinnedSectionItemFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.adapter.RecruitmentInfoAdapter;
import com.miralor.noodles.mobile.stu.ui.recruitment.CampusRecruitmentViewActivity;
import com.mobsandgeeks.adapters.Sectionizer;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.springframework.social.noodles.api.Noodles;

public class CollectionRecruitmentsFragment extends
        AppPagedPinnedSectionItemFragment<RecruitmentInfoXd> {

    /**
     * Resolved on each page request in createIterator, not held as a single instance.
     */
    @Inject
    Provider<Noodles> provider;

    private PinnedSectionListAdapter pinnedSectionListAdapter;

    @Override
    protected ResourcePager<RecruitmentInfoXd> createPager() {
        return new ResourcePager<RecruitmentInfoXd>() {

            @Override
            protected Object getId(RecruitmentInfoXd resource) {
                return resource.getId();
            }

            @Override
            public PageIterator<RecruitmentInfoXd> createIterator(
                    int page, int size) {
                return provider.get().recruitmentInfoOperations().pageRecruitmentInfoList(page, size, "");
            }
        };
    }

    @Override
    protected PinnedSectionListAdapter<RecruitmentInfoXd> createAdapter(List<RecruitmentInfoXd> items) {
        // Stored for onListItemClick, which needs the adapter to map list positions to item
        // indexes.
        pinnedSectionListAdapter = new PinnedSectionListAdapter<RecruitmentInfoXd>(
                getActivity(),
                new RecruitmentInfoAdapter(getActivity(), false),
                R.layout.pinned_section, // section header view resource
                R.id.pinned_section,
                new Sectionizer<RecruitmentInfoXd>() {

                    @Override
                    public String getSectionTitleForItem(RecruitmentInfoXd instance) {
                        return generateTime(instance.getDate());
                    }
                });
        return pinnedSectionListAdapter;
    }

    /**
     * Uses the same format as the internship list: yyyy-MM-dd, three spaces, then the weekday name
     * at index DAY_OF_WEEK - 1. A Saturday (7) reads entry 6 of recruitment_info_pinned_week.
     */
    private String generateTime(Timestamp timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(timestamp);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        String myWeek = getActivity().getResources().getStringArray(R.array.recruitment_info_pinned_week)[week - 1];
        return sdf.format(timestamp) + "   " + myWeek;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces a reload every time the fragment resumes.
        forceRefresh();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Ignored while nothing is loaded. Otherwise the row position is mapped through the
        // adapter, whose rows include section headers, and the entry's id builds the detail
        // intent.
        if (items != null && items.size() > 0) {
            int index = pinnedSectionListAdapter.getIndexForPosition(position);
            RecruitmentInfoXd recruitmentInfoXd = items.get(index);
            int recruitmentInfoId = recruitmentInfoXd.getId();
            startActivity(CampusRecruitmentViewActivity.createIntent(recruitmentInfoId));
        }
    }
}
