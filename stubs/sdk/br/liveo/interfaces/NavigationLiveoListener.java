/*
 * Stand-in for NavigationLiveo's NavigationLiveoListener: the drawer's callbacks to the activity.
 */
package br.liveo.interfaces;

import android.view.Menu;
import android.view.View;

public interface NavigationLiveoListener {
    void onItemClickNavigation(int position, int layoutContainerId);

    void onPrepareOptionsMenuNavigation(Menu menu, int position, boolean visible);

    void onClickFooterItemNavigation(View v);

    void onClickUserPhotoNavigation(View v);
}
