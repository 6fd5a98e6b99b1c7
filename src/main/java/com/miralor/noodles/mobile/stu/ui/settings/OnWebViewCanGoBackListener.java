/*
 * Single-method callback that returns a boolean from onCanGoBack.
 */
package com.miralor.noodles.mobile.stu.ui.settings;

public interface OnWebViewCanGoBackListener {
    boolean onCanGoBack();
}
