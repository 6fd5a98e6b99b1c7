/*
 * Builds the pages of an exam pager: one choice page per question record, followed by a final
 * answer-sheet page. Each page is stored as a ViewPageInfo holding a fragment class and its
 * arguments, and getItem creates a new fragment from that info whenever the pager asks for a page.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.miralor.noodles.mobile.library.ui.adapter.FragmentStatePagerAdapter;
import com.miralor.noodles.mobile.library.ui.adapter.ViewPageInfo;
import com.miralor.noodles.mobile.stu.ui.recruitment.api.QuestionRecord;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.CollectionUtils;

public class ExaminationPagerAdapter extends FragmentStatePagerAdapter {
  private Context mContext;

  private final ArrayList<ViewPageInfo> mPapers = new ArrayList<ViewPageInfo>();

  public ExaminationPagerAdapter(FragmentActivity context) {
    super(context);
    mContext = context;
  }

  @Override
  public Fragment getItem(int index) {
    // With no pages this returns null instead of indexing into the empty list.
    if (mPapers.size() <= 0) {
      return null;
    }
    ViewPageInfo info = mPapers.get(index);
    Fragment f = Fragment.instantiate(mContext, info.clss.getName(), info.args);
    return f;
  }

  @Override
  public int getCount() {
    return mPapers.size();
  }


  @Override
  public int getItemPosition(Object object) {
    // No existing fragment keeps its position, so the pager recreates every page after
    // notifyDataSetChanged.
    return POSITION_NONE;
  }

  /**
   * Add a paper to the adapter
   *
   * @param title tab title
   */
  public void addPaper(String title, String tab, Class<?> clss, Bundle args) {
    ViewPageInfo info = new ViewPageInfo(title, tab, clss, args);
    mPapers.add(info);
  }

  /**
   * A null or empty list adds nothing and sends no change notice. Pages are appended, not
   * replaced. For three records, pages 0 to 2 are choice pages, each carrying its record under
   * BUNDLE_KEY_QUESTION, and page 3 is the answer sheet with no arguments.
   */
  public void setPaper(List<QuestionRecord> questionRecords) {
    if (!CollectionUtils.isEmpty(questionRecords)) {
      for (QuestionRecord r : questionRecords) {
        Bundle b = new Bundle();
        b.putSerializable(ExaminationPagerChoiceFragment.BUNDLE_KEY_QUESTION, r);
        addPaper(null, null, ExaminationPagerChoiceFragment.class, b);
      }
      if (questionRecords.size() > 0) {
        addPaper(null, null, AnswerSheetFragment.class, null);
      }
      notifyDataSetChanged();
    }
  }
}
