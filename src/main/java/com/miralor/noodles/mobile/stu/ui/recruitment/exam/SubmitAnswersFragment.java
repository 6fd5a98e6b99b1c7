/*
 * A retained fragment with no view that holds a SubmitAnswersPostTask, so that a submission
 * already running survives recreation of the host activity.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class SubmitAnswersFragment extends Fragment {

    public static final String TAG = SubmitAnswersFragment.class.getSimpleName();

    private SubmitAnswersPostTask data;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and the task it holds, when the host activity is recreated.
        setRetainInstance(true);
    }

    public void setData(SubmitAnswersPostTask task) {
        this.data = task;
    }

    public SubmitAnswersPostTask getData() {
        return data;
    }

    public static SubmitAnswersFragment newInstance() {
        return new SubmitAnswersFragment();
    }
}
