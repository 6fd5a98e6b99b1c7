/*
 * Tests home's find tab against the shared replacement backend, each under its own phone so their
 * users do not mix. openFind signs in, builds home, waits for the feed and the advertisements,
 * switches to the find tab and waits for the talk list. page finds a list fragment inside the
 * finder fragment, and rows and loaded reduce a list to labels for comparison. Filter screens
 * opened for a result are driven by hand: more stops home, conditions builds the screen, confirm
 * reads its result, and back restarts home and delivers that result.
 */
package com.miralor.noodles.mobile.stu.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miralor.noodles.data.api.College;
import com.miralor.noodles.data.api.Industry;
import com.miralor.noodles.data.api.InternshipInfoXd;
import com.miralor.noodles.data.api.RecruitmentInfoXd;
import com.miralor.noodles.mobile.library.ui.ItemListFragment;
import com.miralor.noodles.mobile.stu.AppContext;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.TestBackend;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.SimpleWebViewActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.InternshipListFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.RecruitmentListFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.common.MoreFilter;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.internal.CityUtils;
import com.miralor.noodles.mobile.stu.ui.recruitment.NewConditionsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The find tab, its "more" filter and the city picker, from home: the lists of
 * the current city from the backend, their filters, paging, an empty answer and the rows' screens;
 * the picker's hot cities, search and located city, and what the chosen city reloads.
 */
@RunWith(AppTestRunner.class)
public class FindTest {

    /**
     * Label given to every advertisement row, whatever its content, so expected lists can place it
     * without knowing its text.
     */
    private static final String AD = "广告";

    @Test
    public void c5TalksOfTheCityFilteredByCollegeAndIndustry() {
        NewHomeActivity home = openFind("13700009101").get();
        RecruitmentListFragment talks = page(home, RecruitmentListFragment.class);
        // The advertisement comes first, then the current city's talks in the order the backend
        // returns them.
        assertEquals(List.of(AD, "青禾科技", "远帆网络", "北辰银行", "启明教育", "锦程制造"), rows(talks));

        // Tag 0 is the college drop-down and tag 1 the industry one; each choice narrows the last,
        // so 江城大学 leaves two companies and adding 金融 leaves one.
        pick(talks, 0, "江城大学");
        assertEquals(List.of(AD, "青禾科技", "北辰银行"), rows(talks));
        pick(talks, 1, "金融");
        assertEquals(List.of(AD, "北辰银行"), rows(talks));
        // After a pick, the strip shows the chosen college in place of the tag's caption.
        assertEquals("江城大学", tag(talks, 0));
        // The row's keyword text as the adapter renders it, each keyword followed by a space.
        assertEquals("金融 柜员 ", field(talks, "北辰银行"));

        // The advertisement row opens its web page, a talk row its detail
        talks.getListView().performItemClick(null, position(talks, AD), 0);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The advertisement row must carry the web address of the first advertisement home loaded
        // into AppContext.
        assertEquals(AppContext.sAdvertisements.get(0).getUrl(), web.getStringExtra("webUrl"));
        talks.getListView().performItemClick(null, position(talks, "北辰银行"), 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("com.miralor.noodles.mobile.stu.campus_recruitment.VIEW", detail.getAction());
        // The detail screen is reached by an implicit action and receives the talk's id in an
        // extra.
        assertEquals(3, detail.getIntExtra("recruitmentInfo_id", 0));
    }

    @Test
    public void c6InternshipsOfTheCityFilteredByIndustry() {
        NewHomeActivity home = openFind("13700009102").get();
        ((ViewGroup) home.findViewById(R.id.id_segment)).getChildAt(1).performClick();
        InternshipListFragment internships = page(home, InternshipListFragment.class);
        // loaded is used, not rows, because the internship page starts its load when first shown;
        // reading before its progress bar is gone could see an empty list.
        assertEquals(List.of(AD, "北辰银行", "远帆网络", "青禾科技", "启明教育"), loaded(internships));

        pick(internships, 0, "互联网");
        assertEquals(List.of(AD, "远帆网络", "青禾科技"), rows(internships));
        internships.getListView().performItemClick(null, position(internships, "远帆网络"), 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("com.miralor.noodles.mobile.stu.campus_internship.VIEW", detail.getAction());
        assertEquals(1, detail.getIntExtra("internshipInfo_id", 0));
    }

    @Test
    public void aPagedListLoadsItsNextPageAtTheEndAndStopsAtTheLast() {
        // Adds 25 talks for city id 84, the city made current just below.
        TestBackend.get().addTalks(84, 25);
        SortModel yichang = new SortModel();
        yichang.setId(84);
        yichang.setName("宜昌");
        // Set before home is built, so the find lists query this city from their first load.
        CityUtils.updateCurrentCity(RuntimeEnvironment.getApplication(), yichang);
        RecruitmentListFragment talks = page(openFind("13700009103").get(), RecruitmentListFragment.class);
        // Only 20 of the 25 come on the first page; scrolling to the end brings the other 5.
        assertEquals(20, Collections.frequency(rows(talks), "启明教育"));

        scrollToEnd(talks);
        Wait.until(() -> Collections.frequency(rows(talks), "启明教育") == 25);
        scrollToEnd(talks);
        // The second page held 5 rows, fewer than 20, and scrolling to the end again must start no
        // loader; the count staying at 25 shows nothing was appended.
        assertFalse(talks.getLoaderManager().hasRunningLoaders());
        assertEquals(25, Collections.frequency(rows(talks), "启明教育"));
    }

    @Test
    public void c7MoreFilterNewTalksAndTheInternshipsOwnRequest() {
        ActivityController<NewHomeActivity> home = openFind("13700009104");
        RecruitmentListFragment talks = page(home.get(), RecruitmentListFragment.class);
        // Tag 2 is the talk strip's "more" tag; the internships' strip has it at tag 1.
        ShadowActivity.IntentForResult request = more(home, talks, 2);
        // Support-library fragments put their own index in the upper 16 bits of the request code,
        // so only the lower 16 bits carry the fragment's code 10.
        assertEquals(10, request.requestCode & 0xffff);
        NewConditionsActivity conditions = conditions(request.intent);
        conditions.findViewById(R.id.browseNew).performClick();
        Intent result = confirm(conditions);
        // browseNew sets "new" to 1 and leaves "famous" at 0; with no time chosen, no date_range
        // extra is sent.
        assertEquals(1, result.getIntExtra("new", -1));
        assertEquals(0, result.getIntExtra("famous", -1));
        assertFalse(result.hasExtra("date_range"));

        back(home, request, Activity.RESULT_OK, result);
        // Only the new talks remain: three companies after the advertisement.
        assertEquals(List.of(AD, "远帆网络", "北辰银行", "锦程制造"), loaded(talks));
        // The next "more" screen opens with the filter applied
        ShadowActivity.IntentForResult again = more(home, talks, 2);
        // The current filter reaches the screen as a serialized MoreFilter under "more".
        assertEquals(1, ((MoreFilter) again.intent.getSerializableExtra("more")).getNew().intValue());
        // Home is restarted and resumed with a cancelled result before the page is switched.
        back(home, again, Activity.RESULT_CANCELED, null);

        // The internships ask under their own request code, with no time range
        ((ViewGroup) home.get().findViewById(R.id.id_segment)).getChildAt(1).performClick();
        InternshipListFragment internships = page(home.get(), InternshipListFragment.class);
        ShadowActivity.IntentForResult internshipRequest = more(home, internships, 1);
        // The internships ask with code 11, the talks with 10.
        assertEquals(11, internshipRequest.requestCode & 0xffff);
        // The time-range row is hidden on the internships' filter screen.
        assertEquals(View.GONE, conditions(internshipRequest.intent).findViewById(R.id.Jumptime).getVisibility());
    }

    @Test
    public void aFilterTheBackendAnswersWithNoRowsShowsTheEmptyView() {
        ActivityController<NewHomeActivity> home = openFind("13700009105");
        RecruitmentListFragment talks = page(home.get(), RecruitmentListFragment.class);
        ShadowActivity.IntentForResult request = more(home, talks, 2);
        NewConditionsActivity conditions = conditions(request.intent);
        conditions.findViewById(R.id.browseFamous).performClick();
        conditions.findViewById(R.id.Jumptime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView ranges = (ListView) conditions.findViewById(R.id.timeRangeList);
        // Position 7 of the range list is the one captioned 一月以后; the check below fails if that
        // order changes.
        ranges.performItemClick(null, 7, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("一月以后", ((TextView) conditions.findViewById(R.id.setTime)).getText());
        Intent result = confirm(conditions);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        // The range runs from 30 to 180 days after now (30 × 86400000 ms is 30 days), each end
        // formatted yyyy-MM-dd and joined with a bar.
        assertEquals(day.format(new Date(now + 30 * 86400000L)) + "|" + day.format(new Date(now + 180 * 86400000L)),
                result.getStringExtra("date_range"));

        // Famous talks exist, none of them a month ahead
        back(home, request, Activity.RESULT_OK, result);
        // An empty answer leaves no rows at all, not even the advertisement.
        assertEquals(List.of(), loaded(talks));
        TextView empty = (TextView) talks.getView().findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The empty view shows 暂无数据 when no row is left.
        assertEquals("暂无数据", empty.getText());
    }

    @Test
    public void c3ChoosingACityReloadsHomeAndClearsTheFindFilters() {
        NewHomeActivity home = openFind("13700009106").get();
        RecruitmentListFragment talks = page(home, RecruitmentListFragment.class);
        pick(talks, 1, "金融");
        // The industry filter is set before the city changes; the last check shows it was reset.
        assertEquals(List.of(AD, "北辰银行"), rows(talks));

        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        // Tab 0 is home's feed, where the address button sits.
        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.taken_address).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        AddressMasterActivity picker = Robolectric.buildActivity(AddressMasterActivity.class, request.intent).setup().get();
        ListView cities = (ListView) picker.findViewById(android.R.id.list);
        // The list becomes visible once the picker's cities have loaded.
        Wait.until(() -> cities.getVisibility() == View.VISIBLE);
        // The hot cities in a grid above all cities that are hot or favourite, by their letter
        assertEquals(List.of("[武汉, 广州, 深圳, 北京]", "北京", "广州", "深圳", "武汉"), cityRows(cities));

        // Search by pinyin, then pick (the row after its letter)
        ((TextView) picker.findViewById(R.id.filter_edit)).setText("guang");
        shadowOf(Looper.getMainLooper()).idle();
        // The filter matches pinyin, so "guang" leaves only 广州.
        assertEquals(List.of("广州"), cityRows(cities));
        // Position 1, because position 0 is the letter header, which is disabled and which
        // cityRows skips.
        cities.performItemClick(null, 1, 0);
        assertTrue(picker.isFinishing());
        // The picker's result is handed to home by hand, since Robolectric does not return it on
        // its own.
        shadowOf(home).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The feed of the new city (its talks and internships: 2), then its talks on the find tab
        Wait.until(() -> "广州".equals(((TextView) home.findViewById(R.id.home_ab_btn_address)).getText().toString())
                && "2".equals(((TextView) home.findViewById(R.id.navigation_today_information)).getText().toString()));
        // Tab 1 is the find tab, which loads again for the new city.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecruitmentListFragment again = page(home, RecruitmentListFragment.class);
        // Only the new city's talk remains, and the industry tag is back to its caption 全部行业, so
        // the earlier 金融 filter was cleared.
        assertEquals(List.of(AD, "珠江数据"), loaded(again));
        assertEquals("全部行业", tag(again, 1));
    }

    @Test
    public void theAddressPickerOffersTheLocatedCityFirst() {
        // The city the location lookup will report; it is cleared in finally so later tests in
        // this JVM do not see it.
        System.setProperty("stub.location.city", "深圳");
        try {
            AddressMasterActivity picker = Robolectric.buildActivity(AddressMasterActivity.class,
                    new Intent().putExtra("action", 4).putExtra("label", 2)).setup().get();
            ListView cities = (ListView) picker.findViewById(android.R.id.list);
            Wait.until(() -> cities.getVisibility() == View.VISIBLE
                    && "深圳".equals(((SortModel) cities.getItemAtPosition(1)).getName()));
            cities.performItemClick(null, 1, 0);
            Intent result = shadowOf(picker).getResultIntent();
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            assertEquals("深圳", result.getStringExtra(AddressMasterFragment.CITY));
            assertEquals(2, result.getIntExtra(AddressMasterFragment.CITY_ID, -1));
            assertEquals(2, result.getIntExtra("label", -1));
        } finally {
            System.clearProperty("stub.location.city");
        }
    }

    /** The city picker's rows: a city's name, or the hot cities' names in brackets for the grid. */
    private static List<String> cityRows(ListView cities) {
        // Disabled rows, the letter headers, are skipped; a row holding a list is the hot-city
        // grid, shown by List.toString as "[a, b]".
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < cities.getCount(); i++) {
            Object row = cities.getItemAtPosition(i);
            if (cities.getAdapter().isEnabled(i)) {
                rows.add(row instanceof List ? ((List<?>) row).stream().map(city -> ((SortModel) city).getName())
                        .collect(Collectors.toList()).toString() : ((SortModel) row).getName());
            }
        }
        return rows;
    }

    /** Home signed in as a new user, on the find tab, its first list loaded. */
    private static ActivityController<NewHomeActivity> openFind(String phone) {
        // Every test uses the same password; users differ only by phone.
        TestAccounts.signIn(phone, "secret1");
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class).setup();
        NewHomeActivity home = controller.get();
        // The feed and the advertisements loaded first, as a user sees them
        Wait.until(() -> AppContext.sAdvertisements != null
                && ((ListView) home.findViewById(R.id.navigation_list)).getCount() > 0);
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        // Idling after the tab click lets the finder fragment and its first page attach.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for the talk list, so every test starts with it loaded.
        loaded(page(home, RecruitmentListFragment.class));
        return controller;
    }

    private static <T extends Fragment> T page(NewHomeActivity home, Class<T> type) {
        // The find tab is the fragment tagged tag_finder, and its pages are its child fragments,
        // so a page is found there by class; AssertionError if it is absent.
        Fragment finder = home.getSupportFragmentManager().findFragmentByTag("tag_finder");
        for (Fragment f : finder.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The rows of the list once its load has finished: company names, AD for an advertisement. */
    private static List<String> loaded(ItemListFragment<?, ?> list) {
        // The view is null until the fragment has its layout; the progress bar turning GONE marks
        // a finished load.
        Wait.until(() -> list.getView() != null && list.getView().findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        // One more idle so rows posted after the bar hides are in the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        return rows(list);
    }

    private static List<String> rows(ItemListFragment<?, ?> list) {
        List<String> rows = new ArrayList<>();
        ListView view = list.getListView();
        for (int i = 0; i < view.getCount(); i++) {
            // Disabled positions, such as headers or footers, are left out, so the result holds
            // only data rows.
            if (view.getAdapter().isEnabled(i)) {
                rows.add(label(view.getItemAtPosition(i)));
            }
        }
        return rows;
    }

    private static int position(ItemListFragment<?, ?> list, String row) {
        ListView view = list.getListView();
        for (int i = 0; i < view.getCount(); i++) {
            // Uses the same filter as rows, but returns the ListView's own position, which counts
            // disabled rows.
            if (view.getAdapter().isEnabled(i) && label(view.getItemAtPosition(i)).equals(row)) {
                return i;
            }
        }
        throw new AssertionError("no row " + row);
    }

    private static String label(Object item) {
        if (item instanceof RecruitmentInfoXd) {
            RecruitmentInfoXd talk = (RecruitmentInfoXd) item;
            // A talk or internship with a type set is an advertisement row.
            return talk.getType() != null ? AD : talk.getEnterpriseName();
        } else if (item instanceof InternshipInfoXd) {
            InternshipInfoXd internship = (InternshipInfoXd) item;
            return internship.getType() != null ? AD : internship.getEnterpriseName();
        } else if (item instanceof College) {
            return ((College) item).getName();
        }
        // Anything else is taken as an industry entry; another type fails with a
        // ClassCastException.
        return ((Industry) item).getName();
    }

    /** The keywords that a talk row of the company shows. */
    private static String field(ItemListFragment<?, ?> list, String company) {
        ListView view = list.getListView();
        // The row is built afresh through the adapter, not read from the screen, so this works for
        // rows scrolled out of view.
        View row = view.getAdapter().getView(position(list, company), null, view);
        return ((TextView) row.findViewById(R.id.position)).getText().toString();
    }

    private static String tag(Fragment list, int index) {
        ViewGroup strip = (ViewGroup) list.getView().findViewById(R.id.arrow_tag_strip);
        // Each tag is a child of the strip with its own text view.
        return ((TextView) strip.getChildAt(index).findViewById(R.id.arrow_tag)).getText().toString();
    }

    /** Opens the filter bar's drop-down at the tag and picks the entry, then waits for the list. */
    private static void pick(ItemListFragment<?, ?> list, int tag, String entry) {
        ((ViewGroup) list.getView().findViewById(R.id.arrow_tag_strip)).getChildAt(tag).performClick();
        // The drop-down is the latest popup window the application shadow recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = (ListView) popup.getContentView().findViewById(R.id.choice_college);
        // Entries may arrive after the popup opens; returning null keeps Wait.until polling until
        // the entry appears, and then it gives the entry's index.
        int at = Wait.until(() -> {
            for (int i = 0; i < entries.getCount(); i++) {
                if (entry.equals(label(entries.getItemAtPosition(i)))) {
                    return i;
                }
            }
            return null;
        });
        entries.performItemClick(null, at, 0);
        // Waits for the reload the choice causes.
        loaded(list);
    }

    /** Taps the list's "more" tag; the filter screen it asks for, which stops home as on a device. */
    private static ShadowActivity.IntentForResult more(ActivityController<NewHomeActivity> home, Fragment list, int tag) {
        ((ViewGroup) list.getView().findViewById(R.id.arrow_tag_strip)).getChildAt(tag).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home.get()).getNextStartedActivityForResult();
        // Pausing, stopping and saving state do to home what a device does while the filter screen
        // is in front; back undoes it.
        home.pause().stop().saveInstanceState(new Bundle());
        return request;
    }

    /** Back on home with the filter screen's result. */
    private static void back(ActivityController<NewHomeActivity> home, ShadowActivity.IntentForResult request,
                             int resultCode, Intent result) {
        // Restart, then the result, then resume: onActivityResult runs before onResume, as on a
        // device.
        home.restart();
        shadowOf(home.get()).receiveResult(request.intent, resultCode, result);
        home.resume();
    }

    /** The screen the implicit "more" intent resolves to, started from it. */
    private static NewConditionsActivity conditions(Intent intent) {
        // The intent is implicit, so it must resolve through the manifest to the conditions screen
        // before a copy is made explicit for Robolectric.
        assertEquals(NewConditionsActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        // The copy gets the class set, so the request's own intent stays unchanged for
        // receiveResult.
        return Robolectric.buildActivity(NewConditionsActivity.class, new Intent(intent)
                .setClass(RuntimeEnvironment.getApplication(), NewConditionsActivity.class)).setup().get();
    }

    private static Intent confirm(NewConditionsActivity conditions) {
        conditions.findViewById(R.id.confirm_conditions).performClick();
        // Confirming must finish the screen with RESULT_OK; its intent carries the chosen filter.
        assertTrue(conditions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(conditions).getResultCode());
        return shadowOf(conditions).getResultIntent();
    }

    private static void scrollToEnd(ItemListFragment<?, ?> list) {
        // Selecting the last position brings the list to its end, which is what asks for the next
        // page; idling lets that load start.
        list.getListView().setSelection(list.getListView().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
