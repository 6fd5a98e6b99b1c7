/*
 * Loads the industry list for the signed-in account and puts an "all industries" choice at its
 * head, with id 0, before handing the list to the caller. The task base class runs run(Account)
 * and then notifyActivityTaskCompleted, which passes the result from getItem() to the listener
 * given in the constructor.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.internal;

import android.accounts.Account;
import android.app.Activity;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.Industry;
import com.miralor.noodles.mobile.library.persistence.AccountDataManager;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.FixAuthenticatedUserTask;

import java.util.List;

public class IndustryTask extends FixAuthenticatedUserTask<List<Industry>> {

    @Inject
    AccountDataManager accountDataManager;

    private OnIndustryFinishListener listener;

    public IndustryTask(Activity activity, OnIndustryFinishListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected List<Industry> run(Account account) throws Exception {
        // The false argument is passed straight to the data manager, and the returned list is
        // changed in place by the insert below.
        List<Industry> allIndustrys = accountDataManager.getIndustries(false);
        // Leading "all industries" entry with id 0
        Industry item = new Industry();
        item.setId(0);
        item.setName(activity.getString(R.string.recruitment_info_total_industries));
        // Inserting at index 0 shifts every loaded industry down one place, so position 0 in any
        // list built from this result is the id-0 entry.
        allIndustrys.add(0, item);
        return allIndustrys;
    }

    @Override
    protected void notifyActivityTaskCompleted() {
        // The listener is called only while the base class still holds an activity.
        if (activity != null) {
            listener.onIndustryFinished(getItem());
        }
    }

    public interface OnIndustryFinishListener {
        void onIndustryFinished(List<Industry> item);
    }
}
