/*
 * Configures a full-screen, focusable popup that closes on outside touch. It then runs the
 * subclass hooks initViews, initEvents and init, in that order, from inside the constructor.
 */
package com.miralor.noodles.mobile.stu.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;

import com.miralor.noodles.mobile.library.ui.BasePopupWindow;

public abstract class DropDownPopup extends BasePopupWindow {

    public DropDownPopup(View contentView) {
        super(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable();
        // A non-null background drawable is what lets the popup react to outside touches.
        setBackgroundDrawable(cd);
        // These hooks run before subclass field initializers. Giving a subclass field an explicit
        // initializer would overwrite what a hook assigned to it.
        initViews();
        initEvents();
        init();
    }

}
