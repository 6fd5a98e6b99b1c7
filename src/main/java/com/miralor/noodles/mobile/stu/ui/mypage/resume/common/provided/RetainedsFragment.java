package com.miralor.noodles.mobile.stu.ui.mypage.resume.common.provided;

import android.app.Fragment;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * Headless fragment kept across activity recreation, holding several objects (e.g. running tasks)
 * under integer keys.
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
