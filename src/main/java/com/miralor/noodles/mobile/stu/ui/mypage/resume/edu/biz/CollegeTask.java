/*
 * Loads the college list in the background through FixProgressDialogTask, using the injected
 * AccountDataManager; it must be injected before run executes.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz;

import android.accounts.Account;
import android.app.Activity;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.College;
import com.miralor.noodles.mobile.library.persistence.AccountDataManager;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.FixProgressDialogTask;

import java.util.List;

public class CollegeTask extends FixProgressDialogTask<List<College>> {
    @Inject
    AccountDataManager accountDataManager;

    public CollegeTask(Activity context) {
        super(context);
    }

    @Override
    protected List<College> run(Account account) throws Exception {
        // The account given by the base task is not used; the false flag is passed through as it
        // is.
        return accountDataManager.getColleges(false);
    }
}
