/*
 * Internship page of the recruitment pager: a date-sectioned, paged list of internship items
 * filtered by city, industry and the "more" conditions. The filter strip has two arrow tabs,
 * industry and more; choosing an industry in the drop-down writes its id into the shared
 * uriVariables and reloads, while "more" asks the parent fragment to open the conditions screen.
 * Each page is fetched through the injected InternshipInfoOperations with the current variables,
 * so filters set earlier apply to every later page. Row clicks go to the host activity when it
 * implements OnItemClickListener, and are handled here otherwise.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.recruitment;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.github.kevinsawicki.wishlist.TypeAdapter;
import com.google.inject.Inject;
import com.miralor.noodles.data.api.Industry;
import com.miralor.noodles.data.api.InternshipInfoXd;
import com.miralor.noodles.data.api.core.PageIterator;
import com.miralor.noodles.mobile.library.core.ResourcePager;
import com.miralor.noodles.mobile.stu.IntentStart;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.SimpleWebViewActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.adapter.InternshipInfoAdapter;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.view.InternshipListView;
import com.miralor.noodles.mobile.stu.ui.recruitment.internship.CampusInternshipViewActivity;
import com.miralor.noodles.mobile.stu.ui.view.ArrowTagStrip;
import com.miralor.noodles.mobile.stu.ui.view.ListDropDownPopup;
import com.mobsandgeeks.adapters.Sectionizer;

import java.util.ArrayList;
import java.util.List;

import org.springframework.social.noodles.api.InternshipInfoOperations;

public class InternshipListFragment extends BasePageFragment<InternshipInfoXd> implements InternshipListView {

    public interface OnItemClickListener {
        void onListItemClick(InternshipInfoXd t);
    }

    /**
     * Request variable key for the selected industry id; removed only when the base class clears
     * the whole map on a city change.
     */
    private static final String KEY_INDUSTRY_ID = "industry";

    /**
     * Positions of the arrow tabs; they have to match the order of the internship_info_tags array
     * set in initFilterBar.
     */
    private static final int INDEX_ARROW_INDUSTRY   = 0;
    private static final int INDEX_ARROW_MORE       = 1;

    /**
     * Null when the host activity does not implement the interface, which makes onListItemClick
     * open items itself.
     */
    private OnItemClickListener mOnItemClickListener;
    
    @Inject
    InternshipInfoOperations internshipInfoOperations;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A cast failure is swallowed, leaving the listener null.
        try {
            mOnItemClickListener = (OnItemClickListener) activity;
        } catch (Exception e) {
            
        }
    }
    
    @Override
    protected TypeAdapter getTypeAdapter() {
        return new InternshipInfoAdapter(getActivity(), true);
    }

    @Override
    protected Sectionizer<InternshipInfoXd> getSectionizer() {
        // Items are grouped by publish day: the title is the formatted date plus weekday, so items
        // from the same day share one pinned header.
        return new Sectionizer<InternshipInfoXd>() {

            @Override
            public String getSectionTitleForItem(InternshipInfoXd instance) {
                return generateTime(instance.getPublishTime());
            }
        };
    }

    @Override
    public void initFilterBar(ArrowTagStrip tagStrip) {
        tagStrip.setTags(getResources().getStringArray(R.array.internship_info_tags));
    }

    @Override
    public int getPosition() {
        // Reports 1 as this page's position.
        return 1;
    }

    @Override
    public void clearArrowItemChecked() {
        // Only the label and the selected industry are reset here; the industry id in uriVariables
        // is dropped by the map clear that precedes this call in refreshDataBySelectedCity.
        mSelectedIndustry = null;
        mArrowTagStrip.setItemText(INDEX_ARROW_INDUSTRY, getString(R.string.recruitment_info_total_industries));
    }

    @Override
    protected ResourcePager<InternshipInfoXd> createPager() {
        return new ResourcePager<InternshipInfoXd>() {

            @Override
            protected Object getId(InternshipInfoXd resource) {
                return resource.getId();
            }

            @Override
            public PageIterator<InternshipInfoXd> createIterator(int page, int size) {

                // Reads the live uriVariables map, so a filter change followed by a refresh
                // reaches each new page request.
                return internshipInfoOperations.getInternshipInfos(page, size, uriVariables);
            }
        };
    }

    @Override
    public void onTab(int position) {
        // A tap on a tab that is already checked does nothing, which keeps an open popup from
        // being shown again.
        if (!isItemChecked(position)) {
            switch (position) {
                case INDEX_ARROW_INDUSTRY:
                    // 行业
                    mIndustryPopup.showAsDropDown(mArrowTagStrip);
                    break;
                case INDEX_ARROW_MORE:
                    // more
                    clickMoreFilter();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initIndustryPopup() {
        // popups
        mIndustryPopup = new ListDropDownPopup<Industry>(getActivity());
        mIndustryPopup.setAdapter(new BaseAdapter<Industry>(getActivity()) {

            @Override
            protected void update(int position, Industry item) {
                // Each drop-down row shows only the industry name.
                updater.textView(0).setText(item.getName());
            }
        });
        // Dismissal calls the base onDismiss, which unchecks all strip tabs.
        mIndustryPopup.setOnDismissListener(this);
        mIndustryPopup.setOnItemClickListener(new ListDropDownPopup.OnItemClickListener<Industry>() {

            @Override
            public void onItemClick(int position, Industry industry) {
                // Dismissing first clears the tab check state before the label and query change.
                mIndustryPopup.dismiss();

                // 设置选中
                mArrowTagStrip.setItemText(INDEX_ARROW_INDUSTRY, industry.getName());
                mSelectedIndustry = industry;
                uriVariables.put(KEY_INDUSTRY_ID, industry.getId().toString());
                // Reloads from the first page with the new industry filter added to the existing
                // city and more conditions.
                refreshWithProgress();
            }
        });
    }

    @Override
    public void refreshFilterBar() {
        // Restores the chosen industry's label before the base class starts reloading the industry
        // list.
        if (mSelectedIndustry != null) {
            mArrowTagStrip.setItemText(INDEX_ARROW_INDUSTRY, mSelectedIndustry.getName());
        }
        super.refreshFilterBar();
    }

    @Override
    public void updateFilterBarByIndustry(List<Industry> industries) {
        // Copies the list so the popup does not share the caller's list.
        mIndustryPopup.setItems(new ArrayList<Industry>(industries));

        // if no industry is selected, show the first one
        if (mSelectedIndustry == null && !industries.isEmpty()) {
            // Only the label changes here; mSelectedIndustry stays null and no industry id is
            // added to the query, so the first name is shown without filtering by it.
            mArrowTagStrip.setItemText(INDEX_ARROW_INDUSTRY, industries.get(0).getName());
        }
    }

    @Override
    public void dismissPopup() {
        // The more tab has no popup of its own, so its checked state is cleared here before the
        // industry popup is closed.
        if (mArrowTagStrip.isItemChecked(INDEX_ARROW_MORE)) {
            mArrowTagStrip.setItemChecked(INDEX_ARROW_MORE, false);
        }
        super.dismissPopup();
    }

    @Override
    public void clickMoreFilter() {
        // Does nothing when this fragment is not nested in a parent fragment; otherwise the
        // current filter is passed so the conditions screen can start from it.
        if (getParentFragment() != null) {
            IntentStart.startMoreFilterByIActivity(getParentFragment(), mMoreFilter);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Runs the base analytics event before the item is opened.
        super.onListItemClick(l, v, position, id);

        ListAdapter adapter = l.getAdapter();
        // Read through the list's adapter, so the position is interpreted by the pinned-section
        // adapter that also holds the section headers.
        InternshipInfoXd infoXd = (InternshipInfoXd) adapter.getItem(position);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onListItemClick(infoXd);
        } else {
            //最新活动
            if (infoXd.getType() != null) {
                SimpleWebViewActivity.startActivity(getActivity(), infoXd.getAdvertisementUrl(), "最新活动");
            } else {
                startActivity(CampusInternshipViewActivity.createIntent(infoXd.getId()));
            }
        }
    }
}
