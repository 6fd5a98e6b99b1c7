/*
 * Lists recruitment events for one city, loaded page by page and grouped under pinned date
 * headers. The city id from the fragment arguments feeds the pager's iterator, which asks the
 * Noodles API's recruitment operations for each page. Each row is drawn by RecruitmentListAdapter,
 * wrapped in a PinnedSectionListAdapter that inserts one header per start date. Tapping a row maps
 * its list position past the headers to the loaded item and opens RegulationViewActivity with that
 * recruitment's id.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.miralor.noodles.data.api.Recruitment;
import com.miralor.noodles.data.api.core.PageIterator;
import com.miralor.noodles.mobile.library.core.ResourcePager;
import com.miralor.noodles.mobile.library.ui.adapter.PinnedSectionListAdapter;
import com.miralor.noodles.mobile.library.util.DateUtils;
import com.miralor.noodles.mobile.library.util.TypefaceUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.AppPagedPinnedSectionItemFragment;
import com.miralor.noodles.mobile.stu.ui.Intents;
import com.mobsandgeeks.adapters.Sectionizer;

import java.text.SimpleDateFormat;
import java.util.List;

import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.RecruitmentOperations;

public class RecruitmentsFragment extends AppPagedPinnedSectionItemFragment<Recruitment> {

    private static final String TAG = RecruitmentsFragment.class.getSimpleName();

    /**
     * Intent extra key for the tapped recruitment's id.
     */
    public static final String RECRUITER_ID = "recruitmentId";

    @Inject
    Provider<Noodles> provider;

    private int cityId;
    private PinnedSectionListAdapter<Recruitment> pinnedSectionListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 when "city_id" is absent, and that value is then sent as the
        // city filter.
        cityId = getArguments().getInt("city_id");
    }

    @Override
    protected ResourcePager<Recruitment> createPager() {
        return new ResourcePager<Recruitment>() {
            @Override
            protected Object getId(final Recruitment resource) {
                return resource.getId();
            }


            @Override
            public PageIterator<Recruitment> createIterator(int page, int size) {
                // Runs once per page: it gets a client from the provider and requests the given
                // page and size, filtered by the city id read in onCreate.
                RecruitmentOperations service = provider.get().recruitmentOperations();
                PageIterator<Recruitment> pager = service.pageRecruitments(page, size, cityId);
                return pager;
            }
        };
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count section headers too, so getIndexForPosition converts them
                // to an index in the loaded resources. With one header above the first two items,
                // position 0 is the header and position 2 maps to item 1. This relies on
                // createAdapter having set pinnedSectionListAdapter before any click.
                int item_position = pinnedSectionListAdapter.getIndexForPosition(position);

                int recruitmentId = pager.getResources().get(item_position).getId();

                // The intent action is "ui" followed by the activity's simple name. The setClass
                // call below also names the target class directly.
                Intents.Builder builder = new Intents.Builder("ui" + RegulationViewActivity.class.getSimpleName())
                        .add(RECRUITER_ID, recruitmentId);

                Intent intent = builder.toIntent();
                intent.setClass(getActivity(), RegulationViewActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected PinnedSectionListAdapter createAdapter(List<Recruitment> items) {
        RecruitmentListAdapter recruitmentListAdapter = new RecruitmentListAdapter(getActivity().getLayoutInflater(), R.layout.recruitment_item_list);

        pinnedSectionListAdapter = new PinnedSectionListAdapter<Recruitment>(getActivity(), recruitmentListAdapter, R.layout.pinned_section, R.id.pinned_section,
                new Sectionizer<Recruitment>() {
                    @Override
                    public String getSectionTitleForItem(Recruitment instance) {

                        // Items whose start times fall on the same calendar day get the same
                        // title, so they share one pinned header.
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy/MM/dd");

                        return sdf.format(instance.getStartTime());
                    }
                });
        return pinnedSectionListAdapter;
    }


    static class RecruitmentListAdapter extends SingleTypeAdapter<Recruitment> {

        /**
         * Create list adapter with single view type
         */
        RecruitmentListAdapter(LayoutInflater inflater, int layoutResourceId) {
            super(inflater, layoutResourceId);
        }

        @Override
        protected int[] getChildViewIds() {
            // The order matters: update reads these views by their index in this array, from 0 for
            // the time icon to 5 for the college.
            return new int[]{
                    R.id.recruitment_icon_time,
                    R.id.recruitment_icon_place,
                    R.id.recruitment_company,
                    R.id.recruitment_time,
                    R.id.recruitment_place,
                    R.id.recruitment_college
            };
        }

        @Override
        protected void update(int position, Recruitment item) {
            // Indexes 0 and 1 are the time and place icons, which get the octicons typeface.
            TypefaceUtils.setOcticons(updater.textView(0), updater.textView(1));
            updater.textView(2).setText(item.getTitle());
            // Only a short time is shown in the row, because the day comes from the section
            // header.
            updater.textView(3).setText(DateUtils.formatToShortTime(item.getStartTime()));
            updater.textView(4).setText(item.getPlace());
            updater.textView(5).setText(item.getCollege().getName());
        }
    }
}
