/*
 * Supplies the pages of the exam pager: one choice fragment per question record, followed by a
 * single answer-sheet page. Page descriptions are kept in mPapers. The fragments built from them
 * are cached by position in fragmentSa, so getItem returns the same instance each time for a given
 * position. Returning POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.miralor.noodles.mobile.library.ui.adapter.ViewPageInfo;
import com.miralor.noodles.mobile.stu.ui.recruitment.api.QuestionRecord;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.presenter.AnswerSheetFragment;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.presenter.ExaminationChoiceFragment;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.CollectionUtils;

public class ExaminationPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<ViewPageInfo> mPapers = new ArrayList<ViewPageInfo>();
    /**
     * A cache of created fragments keyed by page position; no entries are removed from it here.
     */
    private final SparseArray<Fragment> fragmentSa = new SparseArray<Fragment>();
    private Context mContext;

    public ExaminationPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int i) {
        // Guards the empty case before indexing into mPapers.
        if (mPapers.size() <= 0) {
            return null;
        }

        ViewPageInfo info = mPapers.get(i);

        Fragment fragment = fragmentSa.get(i);
        if (fragment == null) {
            // The fragment is built from its class name with the stored arguments, for example the
            // question record saved under "key.question".
            fragment = Fragment.instantiate(mContext, info.clss.getName(), info.args);
            fragmentSa.put(i, fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return mPapers.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void addPaper(String label, String content, Class<?> clss, Bundle args) {
        ViewPageInfo info = new ViewPageInfo(label, content, clss, args);
        mPapers.add(info);
    }

    /**
     * A null or empty list changes nothing. Otherwise pages are appended after any existing ones;
     * for example, three records give choice pages at positions 0 to 2 and the answer sheet at 3,
     * for a count of 4.
     */
    public void setPaper(List<QuestionRecord> questionRecords) {
        if (!CollectionUtils.isEmpty(questionRecords)) {
            for (QuestionRecord questionRecord : questionRecords) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key.question", questionRecord);
                addPaper(null, null, ExaminationChoiceFragment.class, bundle);
            }
            if (questionRecords.size() > 0) {
                addPaper(null, null, AnswerSheetFragment.class, null);
            }
            notifyDataSetChanged();
        }
    }
}
