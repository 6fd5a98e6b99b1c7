/*
 * Builds the recruitment city picker from cities flagged as hot or favourite. Hot cities go into
 * featureCity and are shown as one grid row. Every selected city goes into sortCities, sorted by
 * pinyin letter and shown as list rows. loadData and filterCities both clear the
 * RecruitmentAdapter and refill it, the first with the grid plus all cities, the second with only
 * name or pinyin matches. Grid taps return through onItemClick and reach the OnRecruitmentListener
 * as the tapped hot city.
 */
package com.miralor.noodles.mobile.stu.ui.home.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.github.kevinsawicki.wishlist.MultiTypeAdapter;
import com.miralor.noodles.data.api.City;
import com.miralor.noodles.mobile.library.util.CharacterParser;
import com.miralor.noodles.mobile.stu.ui.home.SortModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class RecruitmentFilter extends ICityFilter<List<SortModel>> implements RecruitmentAdapter.OnItemClickListener {

    /**
     * Compared with City.getHot() and City.getFavourite() respectively. A city with hot 1 or
     * favourite 2 is kept; for example, hot 0 with favourite 1 is skipped.
     */
    public static final int FAVORITE_HOT = 0x01;
    public static final int FAVORITE_SORT = 0x02;

    private OnRecruitmentListener mListener;
    private RecruitmentAdapter mAdapter;

    public RecruitmentFilter(Activity context) {
        super(context);
        mAdapter = new RecruitmentAdapter(context);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initCities() {
        featureCity = new ArrayList<SortModel>();
        sortCities = new ArrayList<SortModel>();
    }

    @Override
    protected void fillData(Collection<City> cities) {
        SortModel sortModel;
        for (City item : cities) {
            if (FAVORITE_HOT == item.getHot() || FAVORITE_SORT == item.getFavourite()) {
                sortModel = new SortModel();
                sortModel.setName(item.getName());
                sortModel.setId(item.getId());
                // The "热门" label set here is replaced by the letter assigned just below. The same
                // SortModel object goes into both lists, so a hot city also shows in the sorted
                // rows under its pinyin letter.
                if (FAVORITE_HOT == item.getHot()) {
                    sortModel.setSortLetters("热门");
                    featureCity.add(sortModel);
                }
                if (sortModel.getId() == 262) {
                    sortModel.setSortLetters("C");
                } else {
                    String pinyin = CharacterParser.getInstance().getSelling(item.getName());
                    sortModel.setSortLetters(sortLetter(pinyin));
                }

                sortCities.add(sortModel);
            }

        }
        // 根据a-z进行排序源数据
        if (sortCities != null && sortCities.size() > 0) {
            sortForCity(sortCities);
        }
    }

    @Override
    public MultiTypeAdapter getAdapter() {
        return mAdapter;
    }

    public void filterCities(String filterStr) {
        // An empty filter rebuilds the same rows as loadData: one grid row holding all of
        // featureCity, then one row per sorted city.
        if (TextUtils.isEmpty(filterStr)) {
            mAdapter.clear();
            mAdapter.addItem(RecruitmentAdapter.TYPE_HOT, featureCity);
            mAdapter.addItems(RecruitmentAdapter.TYPE_SORT, sortCities);
        } else {
            List<SortModel> filterDataList = new ArrayList<SortModel>();
            for (SortModel sortModel : sortCities) {
                String name = sortModel.getName();
                // The name test uses the lowercased filter while the pinyin test uses it as typed.
                // For "Ab", the name must contain "ab" and the pinyin must start with "Ab".
                // Filtered results carry no hot grid row.
                if (name.indexOf(filterStr.toLowerCase()) != -1 || CharacterParser.getInstance().getSelling(name).startsWith(filterStr.toString())) {
                    filterDataList.add(sortModel);
                }
            }
            mAdapter.clear();
            // 根据a-z进行排序
            Collections.sort(filterDataList, new PinyinComparator());
            mAdapter.addItems(RecruitmentAdapter.TYPE_SORT, filterDataList);
        }
    }

    @Override
    public List<SortModel> loadData() {
        List<SortModel> totalModels = new ArrayList<SortModel>();

        mAdapter.clear();
        if (featureCity != null && featureCity.size() > 0) {
            // An empty SortModel stands in for the grid row, so the returned list has one entry
            // per adapter row in the same order. For example, two hot and five sorted cities give
            // six entries.
            totalModels.add(new SortModel());
            mAdapter.addItem(RecruitmentAdapter.TYPE_HOT, featureCity);
        }
        if (sortCities != null && sortCities.size() > 0) {
            mAdapter.addItems(RecruitmentAdapter.TYPE_SORT, sortCities);
            totalModels.addAll(sortCities);
        }
        return totalModels;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (mListener != null) {
            // The position comes from the hot grid, whose items are featureCity, so it indexes
            // that list directly.
            mListener.backResult(featureCity.get(position));
        }
    }

    public void setOnRecruitmentListener(OnRecruitmentListener listener) {
        mListener = listener;
    }

    public interface OnRecruitmentListener {
        void backResult(SortModel sortModel);
    }
}
