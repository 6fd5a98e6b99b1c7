/*
 * Builds the city list for picking a location: one located-city entry on top, followed by every
 * city from the loaded data. Each city gets a pinyin-based sort letter, and the cities are then
 * sorted. fillData fills the two collections set up by initCities, and loadData merges them into
 * the AddressAdapter. filterCities narrows the shown rows by name or pinyin. onSuccess changes the
 * top entry in place once positioning returns a matching city name.
 */
package com.miralor.noodles.mobile.stu.ui.home.filter;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.miralor.noodles.data.api.City;
import com.miralor.noodles.mobile.library.util.CharacterParser;
import com.miralor.noodles.mobile.stu.ui.home.LocationListener;
import com.miralor.noodles.mobile.stu.ui.home.SortModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 所在地址过滤器
 */
public class AddressFilter extends ICityFilter<SortModel> implements LocationListener {

    private AddressAdapter mAdapter;

    public AddressFilter(Activity context) {
        super(context);
        mAdapter = new AddressAdapter(context);
    }

    @Override
    protected void initCities() {
        // 定位城市只有一个,使用空对象
        featureCity = new SortModel();
        sortCities = new ArrayList<SortModel>();
    }

    @Override
    protected void fillData(Collection<City> cities) {

        // The placeholder gets its own section label and id -1, so it stands apart from real
        // cities until onSuccess overwrites it.
        featureCity.setSortLetters("定位");
        featureCity.setId(-1);
        featureCity.setName("定位中...");

        SortModel sortModel;
        for (City item : cities) {
            sortModel = new SortModel();
            sortModel.setName(item.getName());
            sortModel.setId(item.getId());
            // Id 262 gets the fixed letter C instead of the letter derived from its pinyin.
            if (sortModel.getId() == 262) {
                sortModel.setSortLetters("C");
            } else {
                String pinyin = CharacterParser.getInstance().getSelling(item.getName());
                sortModel.setSortLetters(sortLetter(pinyin));
            }
            sortCities.add(sortModel);
        }

        // 根据a-z进行排序源数据
        if (sortCities != null && sortCities.size() > 0) {
            sortForCity(sortCities);
        }

    }

    @Override
    public List<SortModel> loadData() {
        // The located entry comes first, then the sorted cities, and the adapter is given the same
        // list that is returned.
        List<SortModel> totalModels = new ArrayList<SortModel>();
        if (featureCity != null) {
            totalModels.add(featureCity);
        }
        if (sortCities != null && sortCities.size() > 0) {
            totalModels.addAll(sortCities);
        }
        mAdapter.setItems(totalModels);
        return totalModels;
    }

    /**
     * 获取Adapter
     *
     * @return
     */
    public AddressAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 开始定位
     */
    public void onStartLocation() {
        // 不需要在开始定位界面设置任何变化
    }

    /**
     * 定位当中
     */
    public void onSearching() {
        // 不需要在定位中界面设置任何变化
    }

    /**
     * 定位成功
     *
     * @param location
     */
    public void onSuccess(BDLocation location) {
        // 遍历所有城市名称<br/>
        // 获取定位成功的城市名，判断本地数据当中是否有相同的。然后将定位城市和原城市相同的选中
        if (sortCities != null && sortCities.size() > 0) {
            for (SortModel sortModel : sortCities) {
                // An empty city name ends the search and leaves the placeholder as it is. A
                // case-insensitive match copies id and name into the featureCity object already
                // held in the adapter's list, so notifyDataSetChanged is enough to show it. With
                // no match, the placeholder stays.
                String cityName = location.getCity();
                if (TextUtils.isEmpty(cityName)) {
                    break;
                }
                if (cityName.equalsIgnoreCase(sortModel.getName())) {
                    featureCity.setId(sortModel.getId());
                    featureCity.setName(sortModel.getName());
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void filterCities(String filterStr) {
        if (TextUtils.isEmpty(filterStr)) {
            loadData();
        } else {
            // Only sortCities are searched, so the located entry is absent from filtered results.
            // An empty filter goes back through loadData, which restores it.
            List<SortModel> filterDataList = new ArrayList<SortModel>();
            for (SortModel sortModel : sortCities) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toLowerCase()) != -1 || CharacterParser.getInstance().getSelling(name).startsWith(filterStr.toString())) {
                    filterDataList.add(sortModel);
                }
            }
            // 根据a-z进行排序
            Collections.sort(filterDataList, new PinyinComparator());
            mAdapter.setItems(filterDataList);
        }
    }
}
