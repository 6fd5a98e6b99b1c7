/*
 * Same single-fragment activity base as BaseActivity, but fragmentStart adds each new fragment on
 * top of the ones already in fragment_container instead of removing them. onCreate shows the
 * subclass's createFragment result on a first launch, the FragmentProvider methods report the last
 * started fragment, and the Intent helpers read extras with fixed defaults.
 */
package com.miralor.noodles.mobile.library.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.github.kevinsawicki.wishlist.ViewFinder;
import com.miralor.noodles.mobile.library.R;

import java.io.Serializable;

/**
 * 基础的activity
 *
 */
public abstract class NewBaseActivity extends ApplicationActivity
    	implements FragmentProvider, OnFragmentStartListener {

    /**
     * Finder for view
     */
    protected ViewFinder finder;

    private Fragment mFragment;
    
    private boolean menuCreated;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base);

        // Only a first launch creates the fragment; after recreation the fragment manager restores
        // the added fragments, and this initial one stays off the back stack so back can leave the
        // activity.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment();
            fragmentStart(fragment, false);
        }
        finder = new ViewFinder(this);
    }

    /**
     * Return serialized extra from intent
     *
     * @param extraName
     * @return extra
     */
    protected <V extends Serializable> V getSerializableExtra(String extraName) {
        Intent intent = getIntent();

        // The cast is unchecked, so a mismatched V surfaces as ClassCastException in the caller.
        return (V) intent.getSerializableExtra(extraName);
    }

    /**
     * Return long extra from intent
     *
     * @param extraName
     * @return -1 represents extra not found
     */
    protected long getLongExtra(String extraName) {
        return getIntent().getLongExtra(extraName, -1);
    }

    /**
     * Return int extra from intent
     *
     * @param extraName
     * @return -1 represents extra not found
     */
    protected int getIntExtra(String extraName) {
        // -1 doubles as the not-found value, so a real -1 is indistinguishable from a missing
        // extra.
        return getIntent().getIntExtra(extraName, -1);
    }

    /**
     * Return extra from intent
     *
     * @param extraName
     * @return possibly null extra
     */
    protected String getStringExtra(String extraName) {
        return getIntent().getStringExtra(extraName);
    }

    /**
     * Return string array extra from intent
     *
     * @param extraName
     * @return possibly null extra
     */
    protected String[] getStringArrayExtra(String extraName) {
        return getIntent().getStringArrayExtra(extraName);
    }

    /**
     * Create fragment to be shown in this activity
     *
     * @return fragment
     */
    protected abstract Fragment createFragment();
    
    @Override
    public Fragment getSelected() {
        return mFragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {
        getFragment();

        boolean result = super.onCreateOptionsMenu(optionsMenu);
        menuCreated = true;

        return result;
    }

    /**
     * Get fragment provider for this activity
     * <p/>
     * Override this method if you are using some library other than
     * {@link Fragment}
     *
     * @return provider
     */
    protected FragmentProvider getProvider() {
        return this;
    }

    /**
     * Get fragment from {@link #getProvider()}
     *
     * @return fragment or null of provider is null or the fragment returned by it is null
     */
    protected Fragment getFragment() {
        FragmentProvider provider = getProvider();
        return provider != null ? provider.getSelected() : null;
    }

    @Override
    public void fragmentStart(Fragment newFragment) {
        fragmentStart(newFragment, true);
    }

    @Override
    public void fragmentStart(Fragment newFragment, boolean addToBackStack) {
        // Recorded before committing, so getSelected already returns it while the transaction is
        // pending.
        mFragment = newFragment;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // add keeps earlier fragments attached beneath the new one, so their views stay in the
        // container; popping the back stack removes just the newest. The tag is the class's simple
        // name.
        fragmentTransaction.add(R.id.fragment_container,
                mFragment, newFragment.getClass().getSimpleName());
        if (addToBackStack)
            fragmentTransaction.addToBackStack(newFragment.getTag());
        // The commit runs asynchronously and throws IllegalStateException after the activity's
        // state has been saved.
        fragmentTransaction.commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Treats the home/up button as back, which pops the top added fragment or finishes
                // the activity when the stack is empty.
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
