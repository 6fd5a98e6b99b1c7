/*
 * Shows one exam question and its options, taking the QuestionRecord from the fragment arguments.
 * Once the view exists, it numbers the question text and picks a multi-choice or single-choice
 * adapter from the question type. It then fills the list with the record's options. Clicks and
 * long clicks first update the list, then copy the list's choice states into the record, so the
 * record holds the answers. In single-choice mode, checking an option asks the host
 * ExaminationPagerActivity to move to the next page.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.adapter.ChoiceAdapter;
import com.miralor.noodles.mobile.stu.ui.adapter.MultiChoiceAdapter;
import com.miralor.noodles.mobile.stu.ui.adapter.SingleChoiceAdapter;
import com.miralor.noodles.mobile.stu.ui.recruitment.api.OptionRecord;
import com.miralor.noodles.mobile.stu.ui.recruitment.api.QuestionRecord;

import java.util.List;

import roboguice.inject.InjectView;

/**
 * 考试选项Fragment
 */
public class ExaminationPagerChoiceFragment extends DialogFragment {

  /**
   * Argument key under which ExaminationPagerAdapter stores each page's QuestionRecord.
   */
  public static final String BUNDLE_KEY_QUESTION = "key.question";

  private static final String TAG = "ExaminationPagerChoice";

  @InjectView(android.R.id.list)
  private ChoiceListView listView;

  private ChoiceAdapter choiceAdapter;

  private QuestionRecord questionRecord;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The arguments must hold a serializable QuestionRecord under BUNDLE_KEY_QUESTION, because
    // onViewCreated reads it without checking.
    questionRecord = (QuestionRecord) getArguments().getSerializable(BUNDLE_KEY_QUESTION);
    assert questionRecord != null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_choice_pager, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // For index 3 the displayed text begins with "3." and continues with the question content.
    String index = String.format("%d.", questionRecord.getIndex());
    finder.textView(android.R.id.content).setText(
      (index + questionRecord.getContent()));
    // type 2: multiple choice
    if (questionRecord.getType().intValue() == 2) {
      choiceAdapter = new MultiChoiceAdapter(getActivity().getLayoutInflater());
    } else {
      // Any type other than 2 is treated as single choice.
      choiceAdapter = new SingleChoiceAdapter(getActivity().getLayoutInflater());
    }
    choiceAdapter.setItems(questionRecord.getOptionRecords());
    listView.setAdapter(choiceAdapter);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list applies the click to its own choice states first, so the states copied on the
        // next line already include it.
        listView.performItemClick2(view, position, id);
        questionRecord.setChoiceStates(listView.getChoiceStates());

        // Only single-choice questions advance on their own; a multiple-choice question stays on
        // screen so more options can be picked. The host must be an ExaminationPagerActivity, or
        // the cast fails.
        if (choiceAdapter instanceof SingleChoiceAdapter) {
          if (questionRecord.getChoiceState().get(position) == Choicable.ChoiceState.CHECKED) {
            ((ExaminationPagerActivity) getActivity()).scrollToNextPager();
          }
        }
      }
    });
    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The record is updated only when the list reports the long click as handled. The same
        // flag is returned, so an unhandled long click is not consumed.
        boolean isChecked = listView.performItemLongClick(view, position, id);
        if (isChecked) {
          questionRecord.setChoiceStates(listView.getChoiceStates());
        }

        return isChecked;
      }
    });
  }

  /**
   * 测试重置OptionRecords
   */
  @Deprecated
  private void resetOptionRecord(QuestionRecord record) {
    // type 1: single choice
    if (record.getType().intValue() == 1) {
      // For a single-choice record, sets the first four options to checked, unchecked, excluded
      // and unchecked in that order. Options after the fourth are left as they are.
      List<OptionRecord> records = record.getOptionRecords();
      for (int i = 0; i < records.size(); i++) {
        OptionRecord r = record.getOptionRecords().get(i);
        switch (i) {
          case 0:
            r.setState(Choicable.ChoiceState.CHECKED);
            break;
          case 1:
            r.setState(Choicable.ChoiceState.NO_CHECKED);
            break;
          case 2:
            r.setState(Choicable.ChoiceState.EXCLUDED);
            break;
          case 3:
            r.setState(Choicable.ChoiceState.NO_CHECKED);
            break;
        }
      }
    }
  }

  @Deprecated
  private void printChoiceState() {

    // Logs each option position with the name of its state at error level.
    List<Choicable.ChoiceState> records = listView.getChoiceStates();
    for (int i = 0; i < records.size(); i++) {
      Choicable.ChoiceState state = records.get(i);
      if (state == Choicable.ChoiceState.NO_CHECKED) {
        Log.e(TAG, String.format("Position:%s---->%s", i, "NO_CHECKED"));
      } else if (state == Choicable.ChoiceState.CHECKED) {
        Log.e(TAG, String.format("Position:%s---->%s", i, "CHECKED"));
      } else if (state == Choicable.ChoiceState.EXCLUDED) {
        Log.e(TAG, String.format("Position:%s---->%s", i, "EXCLUDED"));
      }
    }
  }

  @Deprecated
  private void checkQuestionRecord() {
    // Compares the list's states with the record's states position by position and logs a
    // mismatch. It reads the record's list up to the length of the list view's list.
    List<Choicable.ChoiceState> records = listView.getChoiceStates();
    for (int i = 0; i < records.size(); i++) {
      Choicable.ChoiceState state1 = questionRecord.getChoiceState().get(i);
      Choicable.ChoiceState state2 = records.get(i);
      if (state1 != state2) {
        Log.e(TAG, "状态错误");
      }
    }
  }
}
