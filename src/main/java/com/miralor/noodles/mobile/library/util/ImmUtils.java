package com.miralor.noodles.mobile.library.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard for a view; a null view is ignored
 */
public class ImmUtils {

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        getManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focus the view and show the keyboard for it
     */
    public static void showSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        getManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private static InputMethodManager getManager(View view) {
        return (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
