package com.miralor.noodles.mobile.stu.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.miralor.noodles.mobile.library.ui.NewBaseActivity;
import com.miralor.noodles.mobile.stu.R;

/**
 * City picker: hosts AddressMasterFragment with the filter named by the intent's "action" (3, the
 * hot cities, when it names none) and answers the picked city as the activity's result. It locates
 * the device for the fragment on request.
 */
public class AddressMasterActivity extends NewBaseActivity {

    private static final String KEY_ACTION = "action";
    private static final int ACTION_HOT = 3;

    private LocationClient mLocationClient;

    /**
     * Opens the picker of hot and favourite cities; the picked city comes back to the fragment's
     * onActivityResult under the request code position.
     */
    public static void startAddressHot(Fragment fragment, int position) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), AddressMasterActivity.class), position);
    }

    public static void startAddressHot(Activity activity, int position) {
        activity.startActivityForResult(new Intent(activity, AddressMasterActivity.class), position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.address_title);
    }

    @Override
    protected Fragment createFragment() {
        return AddressMasterFragment.newInstance(getIntent().getIntExtra(KEY_ACTION, ACTION_HOT));
    }

    /**
     * Locates the device once and hands the city found to the fragment.
     */
    public void startLocate() {
        final LocationListener listener = (LocationListener) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    mLocationClient.stop();
                    listener.onSuccess(location);
                }
            });
        }
        listener.onStartLocation();
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }
}
