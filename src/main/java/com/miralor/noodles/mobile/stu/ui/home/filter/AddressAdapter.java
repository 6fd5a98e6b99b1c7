/*
 * Binds each SortModel city to one row of the address_list_item layout and writes only the city's
 * name into that row's text1 view.
 */
package com.miralor.noodles.mobile.stu.ui.home.filter;

import android.app.Activity;

import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.home.SortModel;

/**
 * 城市列表adapter: one city name a row, the located city first.
 */
public class AddressAdapter extends SingleTypeAdapter<SortModel> {

    public AddressAdapter(Activity activity) {
        super(activity, R.layout.address_list_item);
    }

    @Override
    protected int[] getChildViewIds() {
        // The position in this array is the index that update passes to setText, so index 0 means
        // text1.
        return new int[]{android.R.id.text1};
    }

    @Override
    protected void update(int position, SortModel item) {
        setText(0, item.getName());
    }
}
