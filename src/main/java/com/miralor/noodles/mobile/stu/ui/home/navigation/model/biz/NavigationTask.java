/*
 * A background request that fetches navigation data for one city id under an authenticated account
 * and reports the outcome to a listener. The id is set through setCurrentCityId before the task
 * runs. run makes the call on the injected operations object, then onSuccess or onException hands
 * the result or error to the listener.
 */
package com.miralor.noodles.mobile.stu.ui.home.navigation.model.biz;

import android.accounts.Account;
import android.app.Activity;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.Navigation;
import com.miralor.noodles.mobile.stu.ui.home.navigation.presenter.OnDataRequestListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.FixAuthenticatedUserTask;

import org.springframework.social.noodles.api.NavigationOperations;

public class NavigationTask extends FixAuthenticatedUserTask<Navigation> {

    @Inject
    private NavigationOperations navigationOperations;
    /**
     * Defaults to 0 if the setter is not called before the task runs.
     */
    public int currentId;
    private Navigation mItems;
    private OnDataRequestListener onDataRequestListener;

    public NavigationTask(Activity activity, OnDataRequestListener onDataRequestListener) {
        super(activity);
        this.onDataRequestListener = onDataRequestListener;
    }

    public void setCurrentCityId(int currentId) {
        this.currentId = currentId;
    }

    @Override
    protected Navigation run(Account account) throws Exception {
        return navigationOperations.getNavigation(currentId);
    }

    @Override
    protected void onSuccess(Navigation navigation) throws Exception {
        super.onSuccess(navigation);
        // A null result reaches neither listener callback.
        if (navigation != null) {
            onDataRequestListener.requestSuccess(navigation);
        }
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        // Failures go to the listener instead of being rethrown.
        onDataRequestListener.requestFail(e);
    }
}
