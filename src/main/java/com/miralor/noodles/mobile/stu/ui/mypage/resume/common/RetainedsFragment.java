package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

/**
 * Headless fragment kept across activity recreation, holding several objects (e.g. running tasks)
 * under integer keys: the support-library form of provided.RetainedsFragment, for activities that
 * use the support fragment manager.
 *
 * @param <T> type of the held objects
 */
public class RetainedsFragment<T> extends Fragment {

    private final SparseArray<T> mData = new SparseArray<T>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public T getData(int key) {
        return mData.get(key);
    }

    public void putData(int key, T data) {
        mData.put(key, data);
    }
}
