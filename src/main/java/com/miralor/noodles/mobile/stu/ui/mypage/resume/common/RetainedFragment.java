package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Headless fragment kept across activity recreation, holding one object (e.g. a running task).
 *
 * @param <T> type of the held object
 */
public class RetainedFragment<T> extends Fragment {

    private T mData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }
}
