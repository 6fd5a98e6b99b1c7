/*
 * Single-fragment activity base. onCreate inflates a layout holding fragment_container and, on a
 * first launch only, shows the subclass's createFragment result there. fragmentStart swaps the
 * container's fragment with replace and records it as the selected fragment, which getSelected and
 * getFragment report through FragmentProvider. The Intent helpers wrap getIntent lookups with
 * fixed defaults, and the home button is routed to back navigation.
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
public abstract class BaseActivity extends ApplicationActivity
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

        // The saved state lets the fragment manager restore the earlier fragment, so
        // createFragment runs only on a first launch; this first fragment skips the back stack so
        // back leaves the activity instead of emptying the container.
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

        // Unchecked cast: a V that does not match the stored extra fails with ClassCastException
        // where the caller assigns the result.
        return (V) intent.getSerializableExtra(extraName);
    }

    /**
     * Return long extra from intent
     *
     * @param extraName
     * @return -1 represents extra not found
     */
    protected long getLongExtra(String extraName) {
        // Because -1 is the missing-value default, a stored -1 cannot be told apart from an absent
        // extra.
        return getIntent().getLongExtra(extraName, -1);
    }

    /**
     * Return int extra from intent
     *
     * @param extraName
     * @return -1 represents extra not found
     */
    protected int getIntExtra(String extraName) {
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
        // The selected fragment is updated before the transaction commits, so getSelected reports
        // the new fragment even while the swap is still pending.
        mFragment = newFragment;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // replace removes whatever fragment sits in fragment_container; the tag is the class's
        // simple name, so two instances of one class share a tag.
        fragmentTransaction.replace(R.id.fragment_container,
                mFragment, newFragment.getClass().getSimpleName());
        if (addToBackStack)
            fragmentTransaction.addToBackStack(newFragment.getTag());
        // commit is asynchronous and throws IllegalStateException if called after the activity has
        // saved its state.
        fragmentTransaction.commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home/up button behaves like back: it pops the last back-stack entry or, with
                // none, finishes the activity.
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
