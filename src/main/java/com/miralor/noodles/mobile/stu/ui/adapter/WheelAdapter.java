/*
 * Contract for a wheel's items: how many there are, each item's text, and a maximum length.
 */
package com.miralor.noodles.mobile.stu.ui.adapter;

public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
