/*
 * Runs the app's home screen: a navigation drawer with a profile header, a footer showing today's
 * recruitment count, a fixed item list and a sign-out footer item. Hooks of AppNavigationLiveo
 * build the drawer. Background AuthenticatedUserTask calls fill the header from the user profile
 * and the footer from the recruitment API. Drawer and home-fragment clicks either swap in
 * NavigationFragment or open other activities. Two broadcast receivers are registered in onCreate
 * and unregistered in onDestroy; they rebuild the header and set the account alias after login.
 * Sign-out relaunches this activity with a logout extra that onNewIntent reads.
 */
package com.miralor.noodles.mobile.stu.ui.home;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.liveo.interfaces.NavigationLiveoListener;

import com.github.kevinsawicki.wishlist.Toaster;
import com.google.inject.Inject;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Province;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.data.api.Student;
import com.miralor.noodles.data.api.User;
import com.miralor.noodles.mobile.library.account.AccountConfig;
import com.miralor.noodles.mobile.library.account.AccountUtils;
import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.library.core.ThrowableLoader;
import com.miralor.noodles.mobile.library.persistence.AccountDataManager;
import com.miralor.noodles.mobile.library.persistence.model.Message;
import com.miralor.noodles.mobile.library.ui.AppNavigationLiveo;
import com.miralor.noodles.mobile.library.util.PreferenceUtils;
import com.miralor.noodles.mobile.library.util.VersionUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.Intents;
import com.miralor.noodles.mobile.stu.ui.guide.GuidePagerActivity;
import com.miralor.noodles.mobile.stu.ui.home.navi.NavigationFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.CollectViewActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.EventsListActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.ExamRecordMasterActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.RecommendUrlActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.ResumeViewActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.RecruitmentPagerActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.ResumeMasterActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.strategy.StrategyActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.CampusRecruitmentViewActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.internship.CampusInternshipViewActivity;
import com.miralor.noodles.mobile.stu.ui.settings.SettingsMasterActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.social.noodles.api.RecruitmentInfoOperations;
import org.springframework.social.noodles.api.UserOperations;

/**
 * Drawer host that also acts as the loader callback for the province list and as the click
 * listener of NavigationFragment. Drawer positions map to the index order set up in onInt.
 */
public class HomeActivity extends AppNavigationLiveo implements
                                                      NavigationLiveoListener,
                                                      LoaderManager.LoaderCallbacks<List<Province>>,
                                                      NavigationFragment.OnNavigationClickListener {
    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Broadcast after login finishes; both registered receivers listen for it, so it triggers a
     * header refresh and an account-alias update.
     */
    private static final String ACTION_FINISH_LOGIN = "action_finish_login";
    /**
     * Broadcast that only rebuilds the drawer header, for example after the base resume info has
     * changed.
     */
    private static final String ACTION_REFRESH_BASE_INFO = "action_refresh_base_info";
    private List<String> mListNameItem;
    /**
     * Drawer position to re-check in onResume; -1 means nothing to restore. It is set to the
     * current position before another activity is opened from the drawer.
     */
    private int oldPosition = -1;
    /**
     * Set when sign-out is confirmed; the next onPrepareOptionsMenuNavigation call clears it and
     * skips the unread-count query that one time.
     */
    private boolean logout = false;
    /**
     * Becomes true once the home fragment has been placed, so tapping the already-current item
     * afterwards does nothing.
     */
    private boolean itemclicked = false;
    View mCustomHeader;

    @Inject
    private AccountDataManager cache;

    private TextView recruitmentCnt;
    private TextView recruitmentWisdom;

    /**
     * Boolean extra on the relaunch intent built after sign-out; onNewIntent checks it.
     */
    private static final String LOGOUT_FLAG = "logout_flag";

    /**
     * Filled by the profile fetch in onUserInformation; it stays null until that succeeds, and the
     * header click does nothing while it is null.
     */
    private Resume resume;

    @Inject
    private UserOperations userService;

    @Inject
    AccountConfig config;
    /**
     * Taken from the fetched profile and passed to RecommendUrlActivity by drawer position 6; it
     * is null if that item is tapped before the profile loads.
     */
    private String recommendUrl;

    /**
     * Builds the intent for this screen from the "home.VIEW" action through Intents.Builder;
     * sign-out reuses it to relaunch home.
     */
    public static Intent createIntent() {
        Intents.Builder builder = new Intents.Builder("home.VIEW");
        return builder.toIntent();
    }


    /**
     * Triggers both receivers, because both filters include ACTION_FINISH_LOGIN.
     */
    public static void sendLoginFinishedReceiver(Activity activity) {
        activity.sendBroadcast(new Intent(ACTION_FINISH_LOGIN));
    }

    /**
     * Triggers only refreshBaseInfoBroadcastReceiver, which rebuilds the header.
     */
    public static void sendBaseInfoReceiver(Activity activity) {
        activity.sendBroadcast(new Intent(ACTION_REFRESH_BASE_INFO));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8 is the one passed to the guide in onCreate. Only a RESULT_OK return
        // records the guide as finished; any other result leaves it unrecorded.
        if (RESULT_OK == resultCode && 8 == requestCode) {
            //引导操作结束 设置标识值
            VersionUtils.guideFinished(this);
        }
    }

    /**
     * True for 2000 ms after the first back press; a second press inside that window exits.
     */
    private boolean doubleBackToExitPressedOnce;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guide is launched for a result, and the result is handled in onActivityResult.
        if(VersionUtils.isStartGuide(this)){
            GuidePagerActivity.startGuideActivity(this,
                                                  8);
        }

        setElevationToolBar(0f);

        // Loader id 0 with this activity as callbacks; onCreateLoader supplies the province
        // loader.
        getSupportLoaderManager().initLoader(0, null, this);

        // Update checks run on any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        View naviListFooter = getLayoutInflater().inflate(R.layout.navi_list_footer, null);
        recruitmentCnt = (TextView) naviListFooter.findViewById(R.id.recruitment_cnt);
        recruitmentWisdom = (TextView) naviListFooter.findViewById(R.id.recruitment_wisdom);
        // The footer is added with isSelectable false, so tapping the count row does not act as a
        // drawer item.
        getListView().addFooterView(naviListFooter, null, false);

        // Both receivers stay registered for the whole activity lifetime, so each is unregistered
        // exactly once in onDestroy.
        registerBaseInfoIReceiver();

        registerAliasReceiver();
    }

    /**
     * Listens for both actions and rebuilds the header through refreshCustomHeader.
     */
    private BroadcastReceiver refreshBaseInfoBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshCustomHeader();
        }
    };

    /**
     * Listens only for login-finished and stores the account alias from inside an
     * AuthenticatedUserTask rather than on the receiver callback itself.
     */
    private BroadcastReceiver accountAliasBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new AuthenticatedUserTask<Object>(HomeActivity.this) {

                @Override
                protected Object run(Account account) throws Exception {
                    AccountUtils.setAccountAlias(HomeActivity.this);
                    return null;
                }
            }.execute();
        }
    };

    /**
     * Inflates a fresh header on every call and attaches it at the end. Repeated calls must go
     * through refreshCustomHeader, which removes the previous header first so headers do not pile
     * up.
     */
    @Override
    public void onUserInformation() {
        mCustomHeader = getLayoutInflater().inflate(R.layout.navigation_custom_header, getListView(), false);

        final TextView mNameInResume = (TextView) mCustomHeader.findViewById(R.id.nameInResume);
        final ImageView mUserPhoto = (ImageView) mCustomHeader.findViewById(R.id.userPhoto);
        final ImageView mUserBackground = (ImageView) mCustomHeader.findViewById(R.id.userBackground);
        final ProgressBar mUserProgressBar = (ProgressBar) mCustomHeader.findViewById(R.id.profile_progress);
        final TextView mUserProgress = (TextView) mCustomHeader.findViewById(R.id.profile_progress_text);

        mUserBackground.setImageResource(R.drawable.navi_background);

        // Fetches the profile in run and applies it to the header views in onSuccess; failure only
        // hides the progress bar.
        new AuthenticatedUserTask<User>(this) {
            @Inject
            ImageLoader mImageLoader;

            @Override
            protected User run(Account account) throws Exception {
                return userService.fetchProfile();
            }

            @Override
            protected void onSuccess(User user) throws Exception {
                super.onSuccess(user);
                // recommendUrl is stored even when the profile has no Student part, but resume is
                // only replaced when one is present.
                recommendUrl = user.getRecommendUrl();
                Student userable = user.getUserable();
                if (userable != null) {
                    resume = userable.getResume();
                    if (resume != null) {
                        // Falls back to a fixed placeholder text when the resume name is empty.
                        mNameInResume.setText(!TextUtils.isEmpty(resume.getName()) ? resume.getName() :
                                                      "暂无");
                        // Completeness is a fraction string scaled by 100 for both bar and label.
                        // For example, "0.65" gives progress 65 and label 65; an empty value is
                        // treated as "0", which gives 0.
                        float progress = Float.valueOf(!TextUtils.isEmpty(resume.getCompleteness())
                                                               ? resume.getCompleteness() : "0");
                        mUserProgressBar.setProgress((int) (progress * 100));
                        mUserProgress.setText(String.format(getString(R.string.profile_progress),
                                                            (int) (100 * progress)));

                        mImageLoader.displayImage(resume.getImg(), mUserPhoto);
                        recruitmentWisdom.setText(user.getWisdom());
                        //save to sharedPreference
                        SharedPreferences settings = getSharedPreferences("resume",
                                                                          Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("UserPhoto", resume.getImg());
                        editor.putString("name", resume.getName());
                        editor.putString("phone", resume.getPhone());
                        editor.putString("email", resume.getEmail());
                        if (resume.getCity() != null) {
                            editor.putString("address", resume.getCity().getName());
                        }
                        editor.commit();
                    }
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                // On failure the progress bar is hidden; the name, photo and label keep their
                // layout defaults.
                mUserProgressBar.setVisibility(View.GONE);
            }
        }.execute();

        mCustomHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a resume has been loaded are ignored.
                if (resume != null) {
                    startResumeBaseInfoFragment();
                }
            }
        });

        addCustomHeader(mCustomHeader);
    }

    public void startResumeBaseInfoFragment() {
        ResumeMasterActivity.startResumeMainActivity(this);
    }

    /**
     * Opens ResumeViewActivity in simple base-info mode with the current resume as an extra; that
     * extra is null if the profile has not loaded yet.
     */
    public void startSimpleResumeBaseInfoFragment() {
        Intent intent = new Intent(this, ResumeViewActivity.class);
        intent.putExtra("start_simple_resume_base_info", true);
        intent.putExtra("com.jumper.noodles.mobile.resume", resume);
        this.startActivity(intent);
    }

    /**
     * Removes the current header, when one exists, before rebuilding, so only one header is in the
     * list after each refresh.
     */
    public void refreshCustomHeader() {
        if (mCustomHeader != null) {
            removeCustomdHeader(mCustomHeader);
        }
        onUserInformation();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-checks the item that was current before a drawer item opened another activity, since
        // the launched screen is not a fragment here.
        if (oldPosition > -1) {
            setCheckedItemNavigation(oldPosition, true);
        }

        // Re-queries today's recruitment count on every resume, so returning from another screen
        // refreshes the footer.
        new AuthenticatedUserTask<Integer>(this) {
            @Override
            protected Integer run(Account account) throws Exception {
                int locatedCityId = PreferenceUtils.getRecruitCityId(HomeActivity.this);
                RecruitmentInfoOperations recruitmentInfoOperations = get(RecruitmentInfoOperations.class);
                CollectionWrapper coll = recruitmentInfoOperations.getRecruitmentInfos(locatedCityId);
                // The meta value is read as a Double and truncated to int, e.g. 12.0 gives 12. A
                // missing key or another type makes run throw, and the onException branch then
                // shows 0.
                int num = (int) ((Double) coll.getMeta().get("today_numbers")).doubleValue();
                return num;
            }

            @Override
            protected void onSuccess(Integer integer) throws Exception {
                super.onSuccess(integer);
                // Html.fromHtml renders the markup inside the formatted string resource.
                recruitmentCnt.setText(Html.fromHtml(getString(R.string.recruitment_cnt, integer)));
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                recruitmentCnt.setText(Html.fromHtml(getString(R.string.recruitment_cnt, 0)));
            }
        }.execute();
    }

    @Override
    public void onInt(Bundle bundle) {
        this.setNavigationListener(this);

        //Icons and names must be added in the same order.
        oldPosition = 0;

        // Position 0 is the home fragment, which matches oldPosition being set to 0 above.
        this.setDefaultStartPositionNavigation(0);
        this.setNewSelectorNavigation(R.drawable.navigation_check_item);
        this.setColorDefaultItemNavigation(R.color.navi_text_color);

        //List item names
        mListNameItem = new ArrayList<>();
        mListNameItem.add(0, getString(R.string.home));
        mListNameItem.add(1, getString(R.string.events));
        mListNameItem.add(2, getString(R.string.favorites));
        mListNameItem.add(3, getString(R.string.my_resume));
        mListNameItem.add(4, getString(R.string.my_exam));
        mListNameItem.add(5, getString(R.string.setting));
        mListNameItem.add(6, getString(R.string.recommend_url));

        //List item icons
        List<Integer> mListIconItem = new ArrayList<>();
        mListIconItem.add(0, R.drawable.ic_home_24dp);
        mListIconItem.add(1, R.drawable.ic_message_24dp);
        mListIconItem.add(2, R.drawable.ic_favorites_24dp);
        mListIconItem.add(3, R.drawable.ic_resume_24dp);
        mListIconItem.add(4, R.drawable.ic_record_24dp);
        mListIconItem.add(5, R.drawable.ic_setting_24dp);
        mListIconItem.add(6, R.drawable.ic_recommend_24dp);
        //add Footer item
        this.setFooterInformationDrawer(R.string.sign_out,
                                        R.drawable.ic_log_off_24dp, R.color.navi_text_color,
                                        R.color.navi_text_color
        );

        this.setNavigationAdapter(mListNameItem, mListIconItem, null, null);
    }

    @Override
    public void onItemClickNavigation(int position, int layoutContainerId) {
        final FragmentManager mFragmentManager = getSupportFragmentManager();
        Fragment mFragment = null;

        if (!(position == getCurrentPosition() && itemclicked)) {
            switch (position) {
                case 0:
                    mFragment = NavigationFragment.newInstance();
                    break;
                case 1:
                    startActivity(new Intent(this, EventsListActivity.class));
                    oldPosition = getCurrentPosition();
                    return;
                case 2:
                    CollectViewActivity.startCollectActivity(this);
                    oldPosition = getCurrentPosition();
                    return;
                case 3:
                    ResumeMasterActivity.startResumeMainActivity(this);
                    oldPosition = getCurrentPosition();
                    return;
                case 4:
                    startActivity(new Intent(this, ExamRecordMasterActivity.class));
                    oldPosition = getCurrentPosition();
                    return;
                case 5:
                    startActivity(new Intent(this, SettingsMasterActivity.class));
                    oldPosition = getCurrentPosition();
                    return;
                case 6:
                    RecommendUrlActivity.startActivity(this, recommendUrl);
                    return;
            }

            if (mFragment != null) {
                mFragmentManager.beginTransaction().replace(layoutContainerId, mFragment).commit();
                getSupportActionBar().setTitle(mListNameItem.get(position));
            }
            // After the home fragment is shown, position 0 is the one onResume restores.
            oldPosition = 0;
            itemclicked = true;
        }

    }

    @Override
    public void onPrepareOptionsMenuNavigation(Menu menu, int position, boolean visible) {
        // Consumes the logout flag once, skipping the unread query during the sign-out relaunch.
        if (logout) {
            logout = false;
        } else {
            new AuthenticatedUserTask<Long>(this) {
                @Override
                protected Long run(Account account) throws Exception {
                    String alias = AccountUtils.getAccountAlias(HomeActivity.this);
                    // Counts unread messages stored for the current account alias.
                    return Message.getUnreadCnt(alias);
                }

                @Override
                protected void onSuccess(Long cnt) throws Exception {

                }
            }.execute();
        }
    }

    @Override
    public void onClickFooterItemNavigation(View v) {
        // Asks for confirmation; only the positive button signs out, and the negative button just
        // closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.sign_out);
        dialog.setMessage(R.string.is_sure_sign_out);
        dialog.setPositiveButton(R.string.sure_sign_out, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                new AuthenticatedUserTask<Boolean>(HomeActivity.this) {
                    @Override
                    protected Boolean run(Account account) throws Exception {
                        return AccountUtils.logout(HomeActivity.this);
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) throws Exception {
                        super.onSuccess(aBoolean);
                        Intent intent = HomeActivity.createIntent();
                        // Relaunches home with CLEAR_TOP and LOGOUT_FLAG after logout returns,
                        // then finishes this instance.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra(LOGOUT_FLAG, true);
                        startActivity(intent);
                        finish();
                    }
                }.execute();
                // Set as soon as the button is pressed, before the logout task finishes.
                logout = true;
            }
        });

        dialog.setNegativeButton(R.string.cancel_sign_out, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.create().show();
    }

    @Override
    public void onClickUserPhotoNavigation(View v) {
    }

    @Override
    public Loader<List<Province>> onCreateLoader(int id,
                                                 final Bundle args) {
        // Empty list given to ThrowableLoader as its initial value.
        final List<Province> emptyList = Collections.emptyList();
        return new ThrowableLoader<List<Province>>(this, emptyList) {
            @Override
            public List<Province> loadData() throws Exception {
                // Loads provinces through the injected AccountDataManager on the loader's
                // background thread.
                return cache.getProvinces(true);
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<List<Province>> loader, List<Province> data) {

    }

    @Override public void onLoaderReset(Loader<List<Province>> loader) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the two registrations made in onCreate through registerBaseInfoIReceiver and
        // registerAliasReceiver.
        unregisterReceiver(refreshBaseInfoBroadcastReceiver);
        unregisterReceiver(accountAliasBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and arms the flag, and a Handler clears it after 2000 ms.
        // A second press inside that window finishes the activity and ends the process with
        // System.exit(0).
        if (doubleBackToExitPressedOnce) {
            finish();
            System.exit(0);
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

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the extra set by the sign-out relaunch; a missing extra counts as false.
        boolean flag = intent.getBooleanExtra(LOGOUT_FLAG, false);

        if (flag) {
            // Starts an AuthenticatedUserTask whose run returns null without doing any work
            // itself.
            new AuthenticatedUserTask<Void>(this){
                @Override
                protected Void run(Account account) throws Exception {
                    return null;
                }
            }.execute();
        }
    }

    /**
     * One filter with both actions, so login-finished and base-info broadcasts both rebuild the
     * header.
     */
    private final void registerBaseInfoIReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH_BASE_INFO);
        intentFilter.addAction(ACTION_FINISH_LOGIN);
        registerReceiver(refreshBaseInfoBroadcastReceiver, intentFilter);
    }

    /**
     * Filter with only login-finished, so the alias is stored after login and not on base-info
     * refreshes.
     */
    private void registerAliasReceiver() {
        final IntentFilter aliasFilter = new IntentFilter(ACTION_FINISH_LOGIN);
        registerReceiver(accountAliasBroadcastReceiver, aliasFilter);
    }


    /**
     * Handles the home fragment's function tiles. Ids 0 and 1 open the recruitment pager on tab 0
     * or 1, and 2 opens the strategy screen. Any other id throws IllegalStateException, because
     * the home page has only three tile types.
     */
    @Override public void onFunctionClick(int funcId) {
        switch (funcId) {
            case 0://校招
                RecruitmentPagerActivity.startRecruitmentPagerActivity(this, 0);
                break;
            case 1://在线实习
                RecruitmentPagerActivity.startRecruitmentPagerActivity(this, 1);
                break;
            case 2://职场攻略
                StrategyActivity.startStrategyActivity(this);
                break;
            default:
                throw new IllegalStateException("导航页只有三种类型");
        }
    }

    @Override public void onHotCompanyClick(int companyId) {
        // Opens a campus recruitment detail for the clicked company id.
        startActivity(CampusRecruitmentViewActivity.createIntent(companyId));
    }

    @Override public void onSuitedPracticeClick(int id) {
        // Opens an internship detail for the clicked item id.
        startActivity(CampusInternshipViewActivity.createIntent(id));
    }

    @Override public void onSuitedRecruitmentClick(int id) {
        // Opens a recruitment detail using the same activity as the hot-company click.
        startActivity(CampusRecruitmentViewActivity.createIntent(id));
    }
}
