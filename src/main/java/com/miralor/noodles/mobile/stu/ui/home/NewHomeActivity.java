/*
 * Hosts the app's four bottom tabs (navigation, finder, strategy, mine) in a FragmentTabHost and
 * relays events between them. On creation it starts background tasks that load the user profile,
 * resume and advertisements into AppContext. It then builds the tabs in the order of mTabInfos and
 * shows the tab bar. A tab's index is its position in that array, which setCurruntFragment and the
 * activity result for request code 12 rely on. It also handles the my-info tab's sign-out request
 * through quit, and passes a city chosen in the navigation tab to every page fragment inside the
 * finder tab.
 */
package com.miralor.noodles.mobile.stu.ui.home;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.google.inject.Inject;
import com.miralor.noodles.data.api.Advertisement;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.data.api.User;
import com.miralor.noodles.mobile.library.account.AccountUtils;
import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.library.ui.ApplicationActivity;
import com.miralor.noodles.mobile.stu.AppContext;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.home.navigation.view.NavigationFragment;
import com.miralor.noodles.mobile.stu.ui.myinfo.view.MyInfoFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.view.BasePageView;
import com.miralor.noodles.mobile.stu.ui.mypage.strategy.StrategyFragment;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.List;

import org.springframework.social.noodles.api.AdvertisementOperations;
import org.springframework.social.noodles.api.ResumeOperations;
import org.springframework.social.noodles.api.UserOperations;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_bottom_tabs)
public class NewHomeActivity extends ApplicationActivity implements MyInfoFragment.IUserManager, NavigationFragment.OnSelectedCityListener {

    private static final String TAG_NAVI = "tag_navi";
    private static final String TAG_FINDER = "tag_finder";
    private static final String TAG_STRATEGY = "tag_strategy";
    private static final String TAG_MINE = "tag_mine";

    /**
     * Array order fixes the tab indexes: 0 is navigation, 1 finder, 2 strategy, 3 mine. Each tag
     * is also the fragment tag the tab host uses, which onSelectedCity looks up.
     */
    private TabInfo[] mTabInfos = {
            new TabInfo(NavigationFragment.class, R.drawable.tab_home, R.string.home_tab_1, TAG_NAVI),
            new TabInfo(FindViewPagerFragment.class, R.drawable.tab_find, R.string.home_tab_2, TAG_FINDER),
            new TabInfo(StrategyFragment.class, R.drawable.tab_strategy, R.string.home_tab_3, TAG_STRATEGY),
            new TabInfo(MyInfoFragment.class, R.drawable.tab_my, R.string.home_tab_4, TAG_MINE)
    };

    @InjectView(android.R.id.tabhost)
    private FragmentTabHost mTabHost;
    /**
     * Assigned in initTabs before getTabIcon uses it, so tab views can only be built inside or
     * after initTabs.
     */
    private LayoutInflater mInflater;

    @InjectView(R.id.th_tabs)
    private View tabContainer;

    @Inject
    AdvertisementOperations mAdvertisementOperations;

    public static void launchHome(Context context) {
        context.startActivity(new Intent(context, NewHomeActivity.class));
    }

    /**
     * True for two seconds after a first back press; a second press within that window exits.
     */
    private boolean doubleBackToExitPressedOnce;

    /**
     * Intent extra key for the tab index that onActivityResult receives.
     */
    public static String SET_TAB_NUB = "set_tab_nub";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data loads are only started here and the tabs are built without waiting for them, so
        // AppContext values may still be unset while the tabs are first created.
        initGlobalData();
        initTabs();

        showTabContainer();
        // Sets the account alias in the background; onSuccess adds nothing beyond the base
        // behaviour.
        new AuthenticatedUserTask<Void>(this) {
            @Override
            protected Void run(Account account) throws Exception {
                AccountUtils.setAccountAlias(NewHomeActivity.this);
                return null;
            }

            @Override
            protected void onSuccess(Void nul) throws Exception {
                super.onSuccess(nul);
            }
        }.execute();

        // Any exception from reading the push registration id is caught and ignored, so logging it
        // cannot stop startup.
        try {
            Log.d("device_token", UmengRegistrar.getRegistrationId(this));
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // If the share SDK has an SSO handler for this request code, that handler receives the
        // result; for other codes the lookup returns null and is skipped.
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // Request code 12 with RESULT_OK switches to the tab index stored under SET_TAB_NUB; a
        // missing extra gives 0, the navigation tab.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            setCurruntFragment(data.getIntExtra(SET_TAB_NUB, 0));
        }
    }

    /**
     * Starts three independent background loads and does not wait for them. Each load writes to
     * AppContext only in its onSuccess, so a failed load leaves the matching AppContext value
     * untouched.
     */
    private void initGlobalData() {
        new AuthenticatedUserTask<User>(this) {
            @Override
            protected User run(Account account) throws Exception {
                return get(UserOperations.class).fetchProfile();
            }

            @Override
            protected void onSuccess(User user) throws Exception {
                super.onSuccess(user);
                AppContext.setUser(user);
            }
        }.execute();

        new AuthenticatedUserTask<Resume>(this) {
            @Override
            protected Resume run(Account account) throws Exception {
                return get(ResumeOperations.class).getResume();
            }

            @Override
            protected void onSuccess(Resume resume) throws Exception {
                super.onSuccess(resume);
                AppContext.setResume(resume);
            }
        }.execute();

        new AuthenticatedUserTask<CollectionWrapper<List<Advertisement>>>(this) {
            @Override
            protected CollectionWrapper<List<Advertisement>> run(Account account) throws Exception {
                return mAdvertisementOperations.getAdvertisements();
            }

            @Override
            protected void onSuccess(CollectionWrapper<List<Advertisement>> advertisements) throws Exception {
                super.onSuccess(advertisements);
                AppContext.sAdvertisements = advertisements.getData();
            }
        }.execute();
    }

    private void showTabContainer() {
        tabContainer.setVisibility(View.VISIBLE);
    }

    private void initTabs() {
        // setup must run before any addTab. Tab fragments go into the realtabcontent container,
        // and the dividers between tab views are removed.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);

        mInflater = LayoutInflater.from(this);
        // Tabs are added in array order, so each tab's index matches its position in mTabInfos;
        // for example, StrategyFragment is index 2.
        for (TabInfo tabInfo : mTabInfos) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabInfo.tag).setIndicator(
                    getTabIcon(tabInfo));
            mTabHost.addTab(tabSpec, tabInfo.fClz, null);
        }
    }

    private View getTabIcon(TabInfo tabInfo) {
        View view = mInflater.inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(tabInfo.tabIcon);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(tabInfo.tabText);
        return view;
    }

    /**
     * plant is a tab index from 0 to 3, as laid out by mTabInfos; TabHost ignores an index outside
     * that range.
     */
    public void setCurruntFragment(int plant) {
        mTabHost.setCurrentTab(plant);
    }

    /**
     * Called by the my-info tab through IUserManager. It asks for confirmation; on confirm it logs
     * out in the background, starts a fresh copy of this activity and finishes the current one.
     * Cancel only dismisses the dialog.
     */
    @Override
    public void quit() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.sign_out);
        dialog.setMessage(R.string.is_sure_sign_out);
        dialog.setPositiveButton(R.string.sure_sign_out, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                new AuthenticatedUserTask<Boolean>(NewHomeActivity.this) {
                    @Override
                    protected Boolean run(Account account) throws Exception {
                        return AccountUtils.logout(NewHomeActivity.this);
                    }

                    @Override
                    protected void onSuccess(Boolean logoutSuccess) throws Exception {
                        super.onSuccess(logoutSuccess);
                        NewHomeActivity.this.startActivity(new Intent(NewHomeActivity.this, NewHomeActivity.class));
                        NewHomeActivity.this.finish();
                    }
                }.execute();
            }
        });
        dialog.setNegativeButton(R.string.cancel_sign_out, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.create().show();
    }

    /**
     * The first press shows a hint and sets the flag, and a handler clears the flag 2000 ms later.
     * A second press inside that window finishes the activity and ends the process with
     * System.exit(0).
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            finish();
            System.exit(0);
            return;
        } else {
            doubleBackToExitPressedOnce = true;
            Toaster.showShort(this, R.string.double_click_exit);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Called by the navigation tab when a city is chosen. The tab host creates the finder fragment
     * only after that tab has been shown, so a null lookup means there is nothing to refresh.
     */
    @Override
    public void onSelectedCity(SortModel sortModel) {
        Fragment _finder = getSupportFragmentManager().findFragmentByTag(TAG_FINDER);
        if (_finder != null) {
            List<Fragment> _fragments = _finder.getChildFragmentManager().getFragments();
            // getFragments can return null when the child manager holds no fragments. List entries
            // can also be null, so each entry is checked before the BasePageView refresh.
            if (_fragments == null) {
                return;
            }
            for (Fragment _fragment : _fragments) {
                if (_fragment != null && _fragment.isAdded() && _fragment instanceof BasePageView) {
                    ((BasePageView) _fragment).refreshDataBySelectedCity(sortModel);
                }
            }
        }
    }

    /**
     * Describes one tab: the fragment class the host instantiates, the drawable and string
     * resource ids for its indicator, and the tag the tab is registered under.
     */
    private class TabInfo {
        Class<? extends Fragment> fClz;
        int tabIcon;
        int tabText;
        String tag;

        public TabInfo(Class<? extends Fragment> fClz, int tabIcon, int tabText, String tag) {
            super();
            this.fClz = fClz;
            this.tabIcon = tabIcon;
            this.tabText = tabText;
            this.tag = tag;
        }
    }
}
