package com.miralor.noodles.mobile.stu.ui.home.filter;

import com.miralor.noodles.data.api.City;

import java.util.Collection;

/**
 * 城市过滤<br/>
 */
public interface CityFilter {

    /**
     * 加载显示所有城市
     *
     * @param cities
     */
    void loadCities(Collection<City> cities);

    /**
     * 过滤所有城市
     *
     * @param cityRule 过滤规则
     */
    void filterCities(String cityRule);
}
