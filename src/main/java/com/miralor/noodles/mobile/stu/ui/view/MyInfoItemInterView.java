/*
 * A LinearLayout that inflates its row layout into itself and fills it. The constructor reads the
 * icon and text resource ids from the MyInfoItemInterView styleable attributes. It applies them
 * through setFunctionItem with no number and with the new-content mark hidden. Callers later
 * update the row through that same MyInfoItemInter method.
 */
package com.miralor.noodles.mobile.stu.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.myinfo.MyInfoItemInter;

/**
 * One row of the mine tab: an icon, a name, an optional number and a mark for new content. Icon
 * and name come from the layout's attributes.
 */
public class MyInfoItemInterView extends LinearLayout implements MyInfoItemInter {

    private final ImageView mIcon;
    private final TextView mName;
    private final TextView mNumber;
    private final View mUpdate;

    public MyInfoItemInterView(Context context) {
        this(context, null);
    }

    public MyInfoItemInterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the layout's views children of this view, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.my_info_item_view, this, true);
        mIcon = (ImageView) findViewById(R.id.my_info_item_icon);
        mName = (TextView) findViewById(R.id.my_info_item_name);
        mNumber = (TextView) findViewById(R.id.my_info_item_number);
        mUpdate = findViewById(R.id.my_info_item_update);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyInfoItemInterView);
        // A missing attribute gives 0, which setFunctionItem treats as "keep what the layout set".
        setFunctionItem(a.getResourceId(R.styleable.MyInfoItemInterView_myInfoItemIcon, 0),
                a.getResourceId(R.styleable.MyInfoItemInterView_myInfoItemText, 0), null, false);
        // The values are read before the TypedArray is recycled; it must not be used after this.
        a.recycle();
    }

    @Override
    public void setFunctionItem(int resId, int stringId, String number, boolean isUpdate) {
        if (resId != 0) {
            mIcon.setImageResource(resId);
        }
        if (stringId != 0) {
            mName.setText(stringId);
        }
        // Unlike the icon and the name, the number is always set, so null clears an earlier
        // number.
        mNumber.setText(number);
        setUpdateState(isUpdate);
    }

    public void setUpdateState(boolean isUpdate) {
        // GONE, unlike INVISIBLE, gives the mark's space in the row back to the other views.
        mUpdate.setVisibility(isUpdate ? View.VISIBLE : View.GONE);
    }
}
