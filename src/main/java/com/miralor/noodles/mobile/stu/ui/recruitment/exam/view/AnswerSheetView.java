/*
 * Builds the answer-sheet page from a layout holding a grid of per-question answer states and a
 * submit button. Tapping a grid cell passes its position to the question-click listener. Tapping
 * submit asks the hosting context to submit, passing 1 when the adapter reports every answer
 * finished and 2 otherwise. Call init before setAdapter, and setAdapter before submit can be
 * pressed, because both handlers use fields those calls fill.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.miralor.noodles.mobile.library.ui.view.AutoHeightGridView;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.adapter.AnswerCaseGridViewAdapter;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.OnSubmitAnswerSheet;

import java.util.List;

public class AnswerSheetView extends IAnswerSheetView {
    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_answer_sheet, container, false);
        submitBtn = (Button) rootView.findViewById(android.R.id.button1);
        gridView = (AutoHeightGridView) rootView.findViewById(R.id.answer_sheet_grid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The listener is read at click time, so it may be set after init; with none set,
                // taps do nothing.
                if (clickListener != null) {
                    clickListener.onQuestionClick(position);
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = inflater.getContext();
                if (context instanceof OnSubmitAnswerSheet) {
                    ((OnSubmitAnswerSheet) context).submitAnswerSheet(adapter.isFinished() ? 1 : 2);
                }
            }
        });
    }

    @Override
    public void setAdapter(Context context) {
        adapter = new AnswerCaseGridViewAdapter(context);
        gridView.setAdapter(adapter);
    }

    @Override
    public void setAnswers(List<Boolean> records) {
        // Before setAdapter runs there is no adapter, so the records are dropped.
        if (adapter != null) {
            adapter.setItems(records);
        }
    }

    public interface OnAnswersListener {
        List<Boolean> onUpdateAnswers();
    }
}
