/*
 * Turns a collection of companies into rows for a hot-company list. The constructor copies the
 * companies into an array once. getView reuses recycled rows through a holder kept in the view
 * tag. Before each bind it writes the row's rank into an adapter-wide field, and the holder reads
 * that field to pick a colored triangle badge. Each row's text and image come from the
 * HotCompanyItemInfo that ItemInfoUtil builds from the company.
 */
package com.miralor.noodles.mobile.stu.ui.home.navi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralor.noodles.data.api.Company;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal.HotCompanyItemInfo;
import com.miralor.noodles.mobile.stu.ui.home.navi.internal.ItemInfoUtil;
import com.miralor.noodles.mobile.stu.ui.view.RightTriangleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

public class HotCompanyAdapter extends BaseAdapter {

    /**
     * Snapshot taken in the constructor, so later changes to the source collection do not reach
     * the list until a new adapter is set.
     */
    private Object[] items;
    private Context context;

    public HotCompanyAdapter(Context context, Collection<Company> companies) {
        this.context = context;
        // A null collection fails here; an empty one gives a list with zero rows.
        items = companies.toArray();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they carry no identity across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Object info = getItem(position);
        MyViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hot_company_list_item, null);
            viewHolder.initView(convertView);
            // The holder is stored on the row so a recycled view skips the findViewById lookups in
            // initView.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // Must run before initData, because the holder reads this shared field rather than taking
        // the rank as an argument; position 0 binds as rank 1.
        rank = position + 1;
        viewHolder.initData(info);
        return convertView;
    }

    /**
     * Rank of the row being bound; set from the row position before each bind.
     */
    private int rank = 1;

    /**
     * An inner, non-static class so initData can read the adapter's rank field.
     */
    private class MyViewHolder {

        private RightTriangleView rightTriangleView;
        private ImageView companyIcon;
        private TextView name;
        private TextView date;
        private TextView fame;
        private TextView iconFontTag;
        private TextView tag;
        private TextView times;

        public void initView(View baseView) {
            rightTriangleView = (RightTriangleView) baseView.findViewById(R.id.triangle);
            companyIcon = (ImageView) baseView.findViewById(R.id.company_image);
            name = (TextView) baseView.findViewById(R.id.company_title);
            date = (TextView) baseView.findViewById(R.id.date);
            fame = (TextView) baseView.findViewById(R.id.fame);
            iconFontTag = (TextView) baseView.findViewById(R.id.field_icon);
            tag = (TextView) baseView.findViewById(R.id.field);
            times = (TextView) baseView.findViewById(R.id.browse_times);
        }

        public void initData(Object item) {
            // Items are assumed to be Company instances; any other type fails this cast.
            Company company = (Company) item;
            // Only ranks 1 to 3 show a badge; rank 4 and above hide the triangle.
            rightTriangleView.setVisibility(View.VISIBLE);
            switch (rank) {
                case 1:
                    rightTriangleView.setTriangle(rank + "", R.color.navigation_company_rate_90_100);
                    break;
                case 2:
                    rightTriangleView.setTriangle(rank + "", R.color.navigation_company_rate_70_90);
                    break;
                case 3:
                    rightTriangleView.setTriangle(rank + "", R.color.navigation_company_rate_50_70);
                    break;
                default:
                    rightTriangleView.setVisibility(View.INVISIBLE);
                    break;
            }
            // The image request and the text setters run on every bind, so a recycled row is
            // overwritten with the current company's values.
            HotCompanyItemInfo itemInfo = ItemInfoUtil.getHotCompanyItemInfo(company);
            ImageLoader.getInstance().displayImage(itemInfo.getImageUrl(), companyIcon);
            name.setText(itemInfo.getCompanyName());
            date.setText(itemInfo.getDate());
            tag.setText(itemInfo.getKeyWord());
            times.setText(itemInfo.getWatchTimes());
        }
    }
}
