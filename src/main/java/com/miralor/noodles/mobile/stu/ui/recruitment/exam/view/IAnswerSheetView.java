/*
 * Base type for the answer-sheet page. It holds the root view, submit button, grid, adapter and
 * question-click listener as package-visible fields, which a subclass in this package fills in
 * init and setAdapter.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.miralor.noodles.mobile.stu.ui.adapter.AnswerCaseGridViewAdapter;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.OnQuestionClickListener;
import com.miralor.noodles.mobile.stu.ui.recruitment.mvp.view.BaseView;

import java.util.List;

public abstract class IAnswerSheetView implements BaseView {
    View rootView;
    Button submitBtn;
    GridView gridView;
    AnswerCaseGridViewAdapter adapter;
    OnQuestionClickListener clickListener;

    @Override
    public View getView() {
        // Null until a subclass's init has inflated the layout.
        return rootView;
    }

    public abstract void setAdapter(Context context);

    public abstract void setAnswers(List<Boolean> records);

    public void setOnQuestionClickListener(OnQuestionClickListener listener) {
        this.clickListener = listener;
    }
}
