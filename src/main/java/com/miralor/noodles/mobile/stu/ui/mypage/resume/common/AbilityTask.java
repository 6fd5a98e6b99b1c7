/*
 * Background task that reads or changes the abilities on a resume through ResumeOperations,
 * choosing the call by an HTTP method stored beforehand with one of the request overloads. request
 * must be called before execute, because run dispatches on that stored method. Only GET returns a
 * collection; POST, PUT and DELETE return null. On completion or failure the hosting activity is
 * called back if it implements OnAbilityTaskListener, with the method and ability, so one listener
 * can tell the calls apart.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.accounts.Account;
import android.app.Activity;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.Ability;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.FixAuthenticatedUserTask;

import java.util.Collection;

import org.springframework.http.HttpMethod;
import org.springframework.social.noodles.api.ResumeOperations;

public class AbilityTask extends FixAuthenticatedUserTask<CollectionWrapper<Collection<Ability>>> {

    /**做为参数传入*/
    private HttpMethod mMethod;
    private Ability mAbility;
    private int mResumeId;
    @Inject
    ResumeOperations mResumeOperations;


    public AbilityTask(Activity context) {
        super(context);
    }

    /**
     * 请求post put delete
     */
    public AbilityTask request(Ability pAbility, HttpMethod pMethod)
    {
        // Stores the ability used by POST, PUT and DELETE and returns this so execute can be
        // chained; the resume id is left as it was, since DELETE reads both ids from the ability.
        this.mAbility = pAbility;
        this.mMethod = pMethod;
        return this;
    }

    /**
     * 请求get方法
     */
    public AbilityTask request(int pResumeId, HttpMethod pMethod)
    {
        // Only the resume id matters for GET; mAbility keeps whatever it held, null if never set,
        // and that is what the listener later receives.
        this.mResumeId = pResumeId;
        this.mMethod = pMethod;
        return this;
    }

    @Override
    protected CollectionWrapper<Collection<Ability>> run(Account pAccount) throws Exception {

        CollectionWrapper<Collection<Ability>> resumeAbilities = null;
        if(mMethod == HttpMethod.GET)
        {
            resumeAbilities = mResumeOperations.getAbilities(mResumeId);
        }
        else if(mMethod == HttpMethod.POST)
        {
            mResumeOperations.postAbility(mAbility);
        }
        else if(mMethod == HttpMethod.DELETE)
        {
            // Both ids come from the ability, so a DELETE after only the GET overload, with
            // mAbility still null, throws NullPointerException before the call is made.
            mResumeOperations.deleteAbility(mAbility.getResumeId(),mAbility.getId());
        }
        else if(mMethod == HttpMethod.PUT)
        {
            mResumeOperations.putAbility(mAbility);
        }
        else
        {
            // Also reached when request was never called, because mMethod is then null.
            throw new IllegalArgumentException("HttpMethod only support Post,delete and put");
        }
        return resumeAbilities;
    }

    @Override
    protected void onSuccess(CollectionWrapper<Collection<Ability>> t) throws Exception {
        super.onSuccess(t);
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
    }

    @Override
    protected void notifyActivityTaskCompleted() {
        // The instanceof check means a host activity that does not implement the listener gets no
        // callback from this method.
        if (activity instanceof OnAbilityTaskListener) {
            ((OnAbilityTaskListener) activity).onAbilityCompleted(mMethod, this.mAbility, getItem());
        }
    }

    @Override
    protected void notifyActivityTaskFailed(Exception e) {
	       if (activity instanceof OnAbilityTaskListener) {
	            ((OnAbilityTaskListener) activity).onAbilityFailed(e, mMethod, this.mAbility);
	        }
    }

    public interface OnAbilityTaskListener {
        public void onAbilityCompleted(HttpMethod requestMethod, Ability pAbility,
                CollectionWrapper<Collection<Ability>> result);

        public void onAbilityFailed(Exception e,HttpMethod pMethod,Ability pAbility);
    }
}
