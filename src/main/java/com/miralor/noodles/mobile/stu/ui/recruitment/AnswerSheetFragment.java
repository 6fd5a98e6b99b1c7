/*
 * Shows the exam's answer sheet as a dialog with a grid of per-question answered flags, from which
 * the user can jump to a question or submit. When attached to an ExaminationPagerActivity it
 * registers itself as that activity's notifier, so the activity can push the answered-state list
 * into the grid adapter. A grid tap asks the activity to move its pager to the tapped index. The
 * submit button passes the adapter's finished flag to a host that implements OnSubmitAnswerSheet.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.adapter.AnswerCaseGridViewAdapter;

import java.util.List;

import roboguice.inject.InjectView;

public class AnswerSheetFragment extends DialogFragment
        implements AdapterView.OnItemClickListener, View.OnClickListener, ExaminationPagerActivity.DataChangedNotifier {
    private static final String TAG = AnswerSheetFragment.class.getSimpleName();
    @InjectView(R.id.answer_sheet_grid) private GridView gridView;
    @InjectView(android.R.id.button1) private Button submitBtn;
    private AnswerCaseGridViewAdapter mAnswerAdapter;

    public static AnswerSheetFragment newInstance() {
        AnswerSheetFragment fragment = new AnswerSheetFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration only happens inside that activity; in any other host no records reach the
        // grid this way, and taps on the grid do nothing.
        if (activity instanceof ExaminationPagerActivity) {
            ((ExaminationPagerActivity) activity).setDataChangedNotifier(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_answer_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAnswerAdapter = new AnswerCaseGridViewAdapter(getActivity());
        gridView.setAdapter(mAnswerAdapter);
        gridView.setOnItemClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is used directly as the pager index, so cell n opens page n.
        if (getActivity() instanceof ExaminationPagerActivity) {
            ((ExaminationPagerActivity) getActivity()).scrollToTargetPager(position);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == android.R.id.button1) {
            // The fragment does not check completion itself; it only reports the adapter's flag,
            // and the host decides whether to confirm first.
            if (getActivity() instanceof OnSubmitAnswerSheet) {
                ((OnSubmitAnswerSheet) getActivity()).submitAnswerSheet(mAnswerAdapter.isFinished());
            }
        }
    }

    @Override
    public void notifyDataSetChanged(List<Boolean> records) {
        // The adapter exists only after onViewCreated, so records pushed before then are dropped
        // rather than queued.
        if (mAnswerAdapter != null) {
            mAnswerAdapter.setItems(records);
        }
    }
}
