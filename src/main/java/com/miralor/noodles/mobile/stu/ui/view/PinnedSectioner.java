package com.miralor.noodles.mobile.stu.ui.view;

/**
 * marker interface for pinned sections
 */
public interface PinnedSectioner {

}
