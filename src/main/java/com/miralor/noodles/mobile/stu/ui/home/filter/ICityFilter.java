package com.miralor.noodles.mobile.stu.ui.home.filter;

import android.app.Activity;

import com.github.kevinsawicki.wishlist.TypeAdapter;
import com.miralor.noodles.data.api.City;
import com.miralor.noodles.mobile.stu.ui.home.SortModel;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Base of the city picker's filters: it turns the cities into rows sorted by their index letter,
 * with a feature part of type T above them (the located city, or the hot cities), and fills its
 * adapter with them.
 *
 * @param <T> type of the feature part
 */
public abstract class ICityFilter<T> implements CityFilter {

    protected T featureCity;
    protected List<SortModel> sortCities;

    public ICityFilter(Activity context) {
    }

    /**
     * Starts the lists afresh and fills them with the cities.
     */
    @Override
    public void loadCities(Collection<City> cities) {
        initCities();
        fillData(cities);
    }

    /**
     * The adapter that shows the filter's rows.
     */
    public abstract TypeAdapter getAdapter();

    /**
     * Puts the feature part and the sorted cities into the adapter.
     *
     * @return the rows shown
     */
    public abstract List<SortModel> loadData();

    protected abstract void fillData(Collection<City> cities);

    protected abstract void initCities();

    /**
     * Sorts the cities by their index letter, "#" last.
     */
    protected void sortForCity(List<SortModel> cities) {
        Collections.sort(cities, new PinyinComparator());
    }

    /**
     * The index letter of a pinyin: its first letter in upper case, "#" when it starts with no
     * letter.
     */
    protected String sortLetter(String pinyin) {
        String letter = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
