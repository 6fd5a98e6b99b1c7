/*
 * Shows the same answer-sheet grid as a full popup over the exam screen instead of a dialog
 * fragment. The constructor inflates the popup layout and, when the context is an
 * ExaminationPagerActivity, registers the popup as that activity's notifier. initViews binds a new
 * adapter to the grid and looks up the submit button and close label, and initEvents wires them
 * up. Submit reports the adapter's finished flag to an OnSubmitAnswerSheet context, and a grid tap
 * scrolls the activity's pager to that index. Submit, close and grid taps each dismiss the popup.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.ui.BasePopupWindow;
import com.miralor.noodles.mobile.library.util.TypefaceUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.adapter.AnswerCaseGridViewAdapter;

import java.util.List;

public class AnswerSheetPopupWindow extends BasePopupWindow
        implements ExaminationPagerActivity.DataChangedNotifier{
    private GridView gridView;
    private AnswerCaseGridViewAdapter mAnswerAdapter;
    private Button submit;
    private TextView close;

    public AnswerSheetPopupWindow(Context context, int width, int height, boolean focus) {
        // The inflated view has no parent, so a null root is passed.
        super(LayoutInflater.from(context).inflate(R.layout.popup_answer_sheet, null), width, height, focus);
        if (context instanceof ExaminationPagerActivity) {
            ((ExaminationPagerActivity) context).setDataChangedNotifier(this);
        }
    }

    @Override
    public void initViews() {
        mAnswerAdapter = new AnswerCaseGridViewAdapter(mContentView.getContext());
        gridView = (GridView) mContentView.findViewById(R.id.answer_sheet_grid);
        gridView.setAdapter(mAnswerAdapter);
        submit = (Button) mContentView.findViewById(android.R.id.button1);
        close = (TextView) mContentView.findViewById(android.R.id.closeButton);
        // Applies the icon typeface to the close label.
        TypefaceUtils.setOcticons(close);
    }

    @Override
    public void initEvents() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContentView.getContext() instanceof OnSubmitAnswerSheet) {
                    ((OnSubmitAnswerSheet) mContentView.getContext()).submitAnswerSheet(mAnswerAdapter.isFinished());
                }
                // The popup closes even when the host answers an unfinished sheet with a
                // confirmation dialog, so that dialog appears over the exam screen.
                dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mContentView.getContext() instanceof ExaminationPagerActivity) {
                    ((ExaminationPagerActivity) mContentView.getContext()).scrollToTargetPager(position);
                }
                // Closing after the jump leaves the chosen question visible.
                dismiss();
            }
        });
    }

    @Override
    public void init() {

    }

    @Override
    public void notifyDataSetChanged(List<Boolean> records) {
        // There is no null check here, so this must only run after initViews has created the
        // adapter.
        mAnswerAdapter.setItems(records);
    }
}
