/*
 * City picker list. On attach it picks a city filter from the "action" argument, then a background
 * loader reads provinces, flattens their cities into the filter, and shows the filter's adapter
 * inside a pinned-section list with an index bar. Typing in the search box refilters the cities,
 * and touching the index bar jumps to a section. When the filter also listens for location,
 * loading asks the host activity to start locating, and location callbacks are passed on to the
 * filter. Picking a city returns it to the calling activity as a result and logs an analytics
 * event.
 */
package com.miralor.noodles.mobile.stu.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.github.kevinsawicki.wishlist.Toaster;
import com.google.inject.Inject;
import com.miralor.noodles.data.api.City;
import com.miralor.noodles.data.api.Province;
import com.miralor.noodles.mobile.library.core.ThrowableLoader;
import com.miralor.noodles.mobile.library.persistence.AccountDataManager;
import com.miralor.noodles.mobile.library.ui.ItemListFragment;
import com.miralor.noodles.mobile.library.ui.adapter.PinnedSectionListAdapter;
import com.miralor.noodles.mobile.library.ui.view.IndexBar;
import com.miralor.noodles.mobile.library.util.ImmUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.AppPinnedSectionItemListFragment;
import com.miralor.noodles.mobile.stu.ui.home.filter.AddressFilter;
import com.miralor.noodles.mobile.stu.ui.home.filter.ICityFilter;
import com.miralor.noodles.mobile.stu.ui.home.filter.RecruitmentFilter;
import com.miralor.noodles.mobile.stu.ui.view.ClearEditText;
import com.mobsandgeeks.adapters.Sectionizer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

public class AddressMasterFragment extends
        AppPinnedSectionItemListFragment<SortModel> implements LocationListener, RecruitmentFilter.OnRecruitmentListener {
    private static final String TAG = AddressMasterFragment.class.getSimpleName();
    /**
     * Result extra keys, used only when the filter is an AddressFilter.
     */
    public static final String CITY = "AddressMasterFragment.Address";
    public static final String CITY_ID = "AddressMasterFragment.Address.Id";

    @InjectView(R.id.layout_city_search)
    private View citySearchLayout;
    @InjectView(R.id.index_bar)
    private IndexBar indexBar;
    @InjectView(R.id.filter_edit)
    private ClearEditText filterEdit;
    @InjectView(android.R.id.text2)
    private TextView alphabet;
    @InjectView(R.id.layout_pinned_section)
    private View pinnedSectionLayout;
    @Inject
    AccountDataManager accountDataManager;

    private PinnedSectionListAdapter pinnedSectionListAdapter;
    private ICityFilter cityFilter;
    private String popCitySection;

    /**
     * The action decides which filter onAttach builds: 3 and 5 give the recruitment filter, 4 the
     * address filter.
     */
    public static Fragment newInstance(int action) {
        AddressMasterFragment f = new AddressMasterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("action", action);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The filter is created only when arguments are present.
        if (getArguments() != null) {
            // A missing "action" defaults to 3. Any value other than 3, 4 or 5 throws.
            final int action = getArguments().getInt("action", 3);
            switch (action) {
                case 3:
                case 5:
                    // The fragment registers itself as this filter's recruitment listener.
                    cityFilter = new RecruitmentFilter(activity);
                    ((RecruitmentFilter) cityFilter).setOnRecruitmentListener(this);
                    break;
                case 4:
                    cityFilter = new AddressFilter(activity);
                    break;
                default:
                    throw new IllegalStateException("AddressMasterFragment only support ACTION_RECRUITMENT or ACTION_MY_HOME");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Section title for the popular-city group, returned by the sectionizer for ArrayList
        // rows.
        popCitySection = getString(R.string.address_pop_city_section);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.address_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refilters with the lower-cased text.
                filterData(s.toString().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        indexBar.setIndexBarFilter(new IndexBar.IIndexBarFilter() {

            @Override
            public void filterList(float sideIndex, int position,
                                   String previewText) {
                // An empty preview hides the letter overlay. Otherwise the overlay shows the
                // letter and the list jumps to the first row of that section.
                if (TextUtils.isEmpty(previewText)) {
                    alphabet.setVisibility(View.GONE);
                } else {
                    alphabet.setVisibility(View.VISIBLE);
                    final int pos = pinnedSectionListAdapter.getPositionForSection(previewText);
                    alphabet.setText(previewText);
                    listView.setSelection(pos);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The soft keyboard is hidden whenever state is saved, for example when the screen goes to
        // the background.
        ImmUtils.hideSoftKeyboard(filterEdit);
    }

    @Override
    public ItemListFragment setListShown(boolean shown, boolean animate) {
        // The search box and the pinned-section layout copy the list's visibility, so they hide
        // and show along with it.
        super.setListShown(shown, animate);
        citySearchLayout.setVisibility(getListView().getVisibility());
        pinnedSectionLayout.setVisibility(getListView().getVisibility());
        return this;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The clicked row's model goes through the same result path as other picks.
        SortModel sm = (SortModel) getListAdapter().getItem(position);
        backResult(sm);
    }

    /**
     * Wraps the filter's adapter, not the loaded items, and keeps a reference for the index bar. A
     * SortModel row is titled by its sort letter, an ArrayList row by the popular-city title, and
     * anything else gets no section.
     */
    @Override
    protected PinnedSectionListAdapter<SortModel> createAdapter(List<SortModel> items) {
        pinnedSectionListAdapter = new PinnedSectionListAdapter(
                getActivity(), cityFilter.getAdapter(),
                R.layout.pinned_section, R.id.pinned_section, new Sectionizer<Object>() {
            @Override
            public String getSectionTitleForItem(Object instance) {
                return instance instanceof SortModel ? ((SortModel) instance).getSortLetters()
                        : instance instanceof ArrayList ? popCitySection : null;
            }
        });
        return pinnedSectionListAdapter;
    }

    @Override
    public Loader<List<SortModel>> onCreateLoader(int id, Bundle args) {
        return new ThrowableLoader<List<SortModel>>(getActivity(),
                items) {
            @Override
            public List<SortModel> loadData() throws Exception {
                // This runs on the loader's thread: it reads the provinces, flattens them to
                // cities, hands them to the filter, and returns the filter's own list rather than
                // building one here.
                List<Province> provinces = accountDataManager.getProvinces(false);
                List<City> cities = getCities(provinces);
                cityFilter.loadCities(cities);
                if (cityFilter instanceof LocationListener) {
                    // Locating is posted to the handler, so startLocate runs on the thread that
                    // built this fragment and not on the loader's thread.
                    locationHandler.sendEmptyMessage(1);
                }
                return cityFilter.loadData();
            }
        };
    }

    /**
     * The Handler is created in a field initializer, so it is bound to the looper of the thread
     * constructing the fragment.
     */
    private Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is handled, and only while the fragment is still added to an
            // AddressMasterActivity, because the loader may finish after the fragment has left.
            if (1 == msg.what &&
                    getActivity() instanceof AddressMasterActivity && isAdded()) {
                ((AddressMasterActivity) getActivity()).startLocate();
            }
        }
    };

    @Override
    public void onLoadFinished(Loader<List<SortModel>> loader, List<SortModel> items) {
        super.onLoadFinished(loader, items);
        // Sections exist only once the adapter holds the loaded data, so the index bar is filled
        // here and not when the view is created.
        indexBar.setSections(pinnedSectionListAdapter.getSections());
    }

    @Override
    public void backResult(SortModel sm) {
        // With a location-aware filter, a row whose id is -1 only shows the locating toast and
        // leaves the screen open.
        if (cityFilter instanceof LocationListener && sm.getId().intValue() == -1) {
            Toaster.showShort(getActivity(), R.string.address_lbs_locating);
        } else {
            if (cityFilter instanceof AddressFilter) {
                // The launching intent is cloned so the result keeps its extras, with the city
                // name and id added under CITY and CITY_ID.
                Intent intent = (Intent) getActivity().getIntent().clone();
                intent.putExtra(CITY, sm.getName());
                intent.putExtra(CITY_ID, sm.getId());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                // Other filters return the intent built by SortModel.generateSortModle.
                Intent data = SortModel.generateSortModle(sm);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
            // The analytics event is sent for every completed pick, after the result is set and
            // finish is called.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("pickCity", sm.getName());
            MobclickAgent.onEvent(getActivity(), "NAE_PickCity", map);
        }
    }

    /**
     * Flattens every province's city collection into one list, keeping province order and then
     * city order.
     */
    private List<City> getCities(List<Province> provinces) {
        List<City> addresses = new ArrayList<City>();
        for (Province province : provinces) {
            Collection<City> cities = province.getCities().getData();
            for (City city : cities) {
                addresses.add(city);
            }
        }
        return addresses;
    }

    private void filterData(String filterStr) {
        // A NullPointerException from filtering or from reaching the adapter is caught and
        // ignored, so text typed before the list is ready does not crash.
        try {
            cityFilter.filterCities(filterStr);
            ((PinnedSectionListAdapter) getListAdapter().getWrappedAdapter()).notifyDataSetChanged();
        } catch (NullPointerException e) {

        }
    }

    /**
     * This and the next two callbacks are forwarded only when the filter is a LocationListener.
     * Otherwise they do nothing.
     */
    @Override
    public void onStartLocation() {
        if (cityFilter instanceof LocationListener) {
            ((LocationListener) cityFilter).onStartLocation();
        }
    }

    @Override
    public void onSearching() {
        if (cityFilter instanceof LocationListener) {
            ((LocationListener) cityFilter).onSearching();
        }
    }

    @Override
    public void onSuccess(BDLocation location) {
        if (cityFilter instanceof LocationListener) {
            ((LocationListener) cityFilter).onSuccess(location);
        }
    }
}
