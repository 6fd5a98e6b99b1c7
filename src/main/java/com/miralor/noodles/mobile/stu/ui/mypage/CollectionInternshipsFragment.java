/*
 * Lists collected internships, paged from InternshipInfoOperations.getInternshipStars and grouped
 * under pinned headers by publish day. createAdapter wraps InternshipInfoAdapter in a
 * PinnedSectionListAdapter whose section titles come from generateTime. A tap maps the list row
 * back to an item and hands its id to the host's OnDetailListener. The list is reloaded on each
 * resume.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.InternshipInfoXd;
import com.miralor.noodles.data.api.core.PageIterator;
import com.miralor.noodles.mobile.library.core.ResourcePager;
import com.miralor.noodles.mobile.library.ui.adapter.PinnedSectionListAdapter;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.AppPagedPinnedSectionItemFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.adapter.InternshipInfoAdapter;
import com.mobsandgeeks.adapters.Sectionizer;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.springframework.social.noodles.api.InternshipInfoOperations;

public class CollectionInternshipsFragment extends AppPagedPinnedSectionItemFragment<InternshipInfoXd> {

    @Inject
    InternshipInfoOperations mOperations;

    private OnDetailListener mDetailListener;

    private PinnedSectionListAdapter pinnedSectionListAdapter;


    /**
     * Host activities implement this to open an internship's detail from its id.
     */
    public interface OnDetailListener {
        public void onDetail(int id);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mDetailListener is set only when the host activity implements OnDetailListener.
        if (activity instanceof OnDetailListener) {
            mDetailListener = (OnDetailListener) activity;
        }
    }

    @Override
    protected ResourcePager<InternshipInfoXd> createPager() {
        return new ResourcePager<InternshipInfoXd>() {

            @Override
            protected Object getId(InternshipInfoXd resource) {
                return resource.getId();
            }

            @Override
            public PageIterator<InternshipInfoXd> createIterator(
                    int page, int size) {
                return mOperations.getInternshipStars(page, size);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces a reload each time the fragment resumes, so the list reflects the current
        // collection on return.
        forceRefresh();
    }

    @Override
    protected PinnedSectionListAdapter createAdapter(List<InternshipInfoXd> items) {
        InternshipInfoAdapter internshipInfoAdapter = new InternshipInfoAdapter(getActivity(), false);
        // Kept in a field because onListItemClick needs it to turn row positions into item
        // indexes.
        pinnedSectionListAdapter = new PinnedSectionListAdapter<InternshipInfoXd>(
                getActivity(), // context
                internshipInfoAdapter,
                R.layout.pinned_section, // section header view resource
                R.id.pinned_section,
                new Sectionizer<InternshipInfoXd>() {

                    @Override
                    public String getSectionTitleForItem(InternshipInfoXd instance) {
                        return generateTime(instance.getPublishTime());
                    }
                });
        return pinnedSectionListAdapter;
    }

    /**
     * Builds the section title: the date as yyyy-MM-dd, three spaces, then a weekday name from
     * recruitment_info_pinned_week. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week
     * - 1 indexes 0 to 6; a Monday gives 2 and index 1. Items published on the same day share one
     * title.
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
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        if (items != null && items.size() > 0) {
            // The row position counts the section header rows too, so it is converted through the
            // adapter before indexing items.
            int index = pinnedSectionListAdapter.getIndexForPosition(position);
            InternshipInfoXd internshipInfoXd = items.get(index);
            mDetailListener.onDetail(internshipInfoXd.getId());
        }
    }

}
