/*
 * Hosts two fragments in one container and switches between them by show and hide rather than
 * replace. NewConditionsFragment holds the filter switches, and NewConditionsTimeFilterFragment
 * picks a time range. The fragments move between each other by calling JumpFragmentTwo and
 * BackFragmentOne through their listener interfaces. They pass the chosen time text through
 * getTime and setTime, which the activity only stores.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.miralor.noodles.mobile.library.ui.ApplicationActivity;
import com.miralor.noodles.mobile.stu.R;

public class NewConditionsActivity extends ApplicationActivity implements NewConditionsFragment.JumpFragmentTwoListener
        ,NewConditionsTimeFilterFragment.BackFragmentOneListener{


    /**
     * FROM_RECRUITMENT and FROM_INTERSHIP are the values NewConditionsFragment compares the "type"
     * extra against.
     */
    public static String FILTER_TYPE = "filter_type";
    public static String FROM_RECRUITMENT = "recruitment";
    public static String FROM_INTERSHIP = "internship";
    private NewConditionsFragment newConditionsFragment;
    private NewConditionsTimeFilterFragment newConditionsTimeFilterFragment;
    /**
     * Time range text shared between the two fragments; it is null until some caller sets it.
     */
    private  String timeString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_conditions);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.back);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        // After recreation the fragment manager has already re-added both fragments. They are
        // therefore looked up by tag and only created and added when absent, so duplicates are not
        // stacked in id_content.
        newConditionsFragment = (NewConditionsFragment) fm.findFragmentByTag("one");
        if (newConditionsFragment == null) {
            newConditionsFragment = new NewConditionsFragment();
            tx.add(R.id.id_content, newConditionsFragment, "one");
        }

        newConditionsTimeFilterFragment = (NewConditionsTimeFilterFragment) fm.findFragmentByTag("two");
        if (newConditionsTimeFilterFragment == null) {
            newConditionsTimeFilterFragment = new NewConditionsTimeFilterFragment();
            tx.add(R.id.id_content, newConditionsTimeFilterFragment, "two");
        }

        // Each start shows the conditions fragment and hides the time filter in the same
        // transaction as any adds.
        tx.show(newConditionsFragment).hide(newConditionsTimeFilterFragment);

        tx.commit();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up takes the same path as Back, so it first returns from the time filter before it
        // finishes the activity.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed(){
        // Back while the time filter is visible swaps to the conditions fragment; the activity
        // finishes only when Back is pressed from the conditions fragment.
        if (!newConditionsTimeFilterFragment.isHidden()){
            getSupportFragmentManager().beginTransaction()
                    .show(newConditionsFragment).hide(newConditionsTimeFilterFragment).commit();
        }else{
            finish();
        }
    }
    public String getTime(){
        return timeString;
    }
    public void setTime(String timeString){
        this.timeString = timeString;
    }

    @Override
    public void JumpFragmentTwo() {
        // The isHidden guard turns repeated jump requests into no-ops once the time filter is
        // already showing.
        if (!newConditionsFragment.isHidden()){
            getSupportFragmentManager().beginTransaction()
                    .hide(newConditionsFragment).show(newConditionsTimeFilterFragment).commit();
        }

    }

    @Override
    public void BackFragmentOne() {
        // Same guard in reverse: a second back request does nothing once the conditions fragment
        // is visible.
        if (!newConditionsTimeFilterFragment.isHidden()){
            getSupportFragmentManager().beginTransaction()
                    .hide(newConditionsTimeFilterFragment).show(newConditionsFragment).commit();
        }
    }
}
