/*
 * Loads all provinces through the injected AccountDataManager and flattens their cities into one
 * list. It runs as a progress-dialog task, so the superclass shows the dialog, stores the result
 * and notifies the activity.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume;

import android.accounts.Account;
import android.app.Activity;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.City;
import com.miralor.noodles.data.api.Province;
import com.miralor.noodles.mobile.library.persistence.AccountDataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CityTask extends FixProgressDialogTask<List<City>> {
    @Inject
    AccountDataManager accountDataManager;

    public CityTask(Activity activity) {
        super(activity);
    }

    @Override
    protected List<City> run(Account account) throws Exception {
        List<Province> provinces = accountDataManager.getProvinces(false);
        List<City> cities = getCities(provinces);
        return cities;
    }

    /**
     * Order follows the province list, then each province's city collection, and duplicates are
     * kept; an empty province list yields an empty list.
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

}
