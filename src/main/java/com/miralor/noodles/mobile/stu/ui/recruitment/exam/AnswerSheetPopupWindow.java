/*
 * A full-screen popup showing a grid of the exam's answers, where the user can jump to a question,
 * close the popup, or submit. Every interaction with the host goes through the context. The host
 * is asked for the answer list, told which question was picked, and told the submit state, but
 * each step happens only if the host implements the matching interface and is skipped otherwise.
 * initViews must run before initEvents, since the listeners attach to views found there.
 * updateAnswers must be called to fill or refresh the grid.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.ui.BasePopupWindow;
import com.miralor.noodles.mobile.library.util.TypefaceUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.adapter.AnswerCaseGridViewAdapter;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.view.AnswerSheetView;

public class AnswerSheetPopupWindow extends BasePopupWindow {

    private TextView close;
    private Button submit;
    private GridView gridView;
    private AnswerCaseGridViewAdapter mAnswerAdapter;
    private OnQuestionClickListener clickListener;

    public AnswerSheetPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_answer_sheet, null)
                , ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        // The question listener is fixed at construction. If the context does not implement it,
        // grid taps only close the popup.
        if (context instanceof OnQuestionClickListener) {
            clickListener = (OnQuestionClickListener) context;
        }
    }

    @Override
    public void initViews() {
        mAnswerAdapter = new AnswerCaseGridViewAdapter(mContentView.getContext());

        gridView = (GridView) mContentView.findViewById(R.id.answer_sheet_grid);
        gridView.setAdapter(mAnswerAdapter);

        submit = (Button) mContentView.findViewById(android.R.id.button1);
        close = (TextView) mContentView.findViewById(android.R.id.closeButton);
        TypefaceUtils.setOcticons(close);
    }

    @Override
    public void initEvents() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContentView.getContext() instanceof OnSubmitAnswerSheet) {
                    OnSubmitAnswerSheet answerSheet = (OnSubmitAnswerSheet) mContentView.getContext();
                    // The state comes from the grid adapter's isFinished check over the answers
                    // last set by updateAnswers.
                    int state = mAnswerAdapter.isFinished()
                            ? OnSubmitAnswerSheet.STATE_SUBMIT_FINISHED
                            : OnSubmitAnswerSheet.STATE_SUBMIT_NEVER_FINISHED;
                    answerSheet.submitAnswerSheet(state);
                }
                // The popup closes after submit whether or not the host was notified.
                dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The popup is dismissed before the host is told. The value i is the zero-based
                // grid position, passed on as the question index.
                dismiss();
                if (clickListener != null) {
                    clickListener.onQuestionClick(i);
                }
            }
        });
    }

    @Override
    public void init() {
    }

    /**
     * Pulls the current answers from the host on each call and replaces the grid's items; the grid
     * never refreshes on its own.
     */
    public void updateAnswers() {
        Context context = mContentView.getContext();
        if (context instanceof AnswerSheetView.OnAnswersListener) {
            AnswerSheetView.OnAnswersListener answersListener = (AnswerSheetView.OnAnswersListener) context;
            mAnswerAdapter.setItems(answersListener.onUpdateAnswers());
        }
    }
}
