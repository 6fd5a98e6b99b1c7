/*
 * Lists the calendar events this app created within a date range, and lets the user open, delete
 * or add one through the system calendar. A CursorLoader built by CalendarEventsHelperImpl queries
 * the calendar provider and feeds each cursor it delivers into a SimpleCursorAdapter through the
 * loader callbacks. Because the loader re-queries when the provider's data changes, a deleted or
 * newly added event shows up without a manual refresh. Tapping a row starts an edit intent for
 * that event's id. A long press offers deletion. The add action starts an insert intent prefilled
 * from the title, address and start date that startCalendarEventActivity put into the launching
 * intent.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.event;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.miralor.noodles.mobile.library.ui.ApplicationActivity;
import com.miralor.noodles.mobile.library.ui.dialog.LightAlertDialog;
import com.miralor.noodles.mobile.stu.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarEventActivity extends ApplicationActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The simple class name is used as a prefix, so the extra keys below stay distinct from other
     * activities' extras.
     */
    private static final String TAG = CalendarEventActivity.class.getSimpleName();

    private static final String EXTRA_PAGE_TITLE = TAG + ".pageTitle";
    private static final String EXTRA_ADDRESS = TAG + ".address";
    private static final String EXTRA_START_DATE = TAG + ".startDate";

    private ListView mListView;
    private SimpleCursorAdapter mAdapter;
    /**
     * These launch extras are read once in onCreate, and their only use is to prefill the insert
     * intent of the add action.
     */
    private String pageTitle;
    private String address;
    private Date startDate;

    private CalendarEventsHelper mEventsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_list);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.recruitment_add_clock);
        actionBar.setDisplayHomeAsUpEnabled(true);

        pageTitle = getIntent().getStringExtra(EXTRA_PAGE_TITLE);
        address = getIntent().getStringExtra(EXTRA_ADDRESS);
        // startCalendarEventActivity stores the Date as a Serializable extra, hence the cast back
        // to Date.
        startDate = (Date) getIntent().getSerializableExtra(EXTRA_START_DATE);

        mListView = (ListView) findViewById(android.R.id.list);
        TextView textView = (TextView) findViewById(android.R.id.empty);
        textView.setText(R.string.default_empty);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_not_found, 0, 0);
        // The empty view shows whenever the adapter has no rows, including before the first load
        // delivers a cursor.
        mListView.setEmptyView(textView);

        // The adapter starts with no cursor and onLoadFinished supplies one. Flags 0 registers no
        // content observer, so tracking changes is left to the loader.
        mAdapter = new SimpleCursorAdapter(this, R.layout.clock_list_item, null,
                new String[]{
                        CalendarContract.Events.TITLE,
                        CalendarContract.Events.DTSTART,
                        CalendarContract.Events.DTEND}, new int[]{
                R.id.title,
                R.id.startDate,
                R.id.endDate
        }, 0) {
        };
        // The binder handles every mapped column itself. It matches the column index against the
        // three mapped columns and returns true, so the adapter does no default binding.
        mAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int i) {
                // The provider stores times as epoch milliseconds, and they are formatted in the
                // device's default time zone; for example, an event starting at 9:00 local time
                // shows its date followed by 09:00:00.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if (i == cursor.getColumnIndex(CalendarContract.Events.TITLE)) {
                    ((TextView) view).setText(cursor.getString(i));
                } else if (i == cursor.getColumnIndex(CalendarContract.Events.DTSTART)) {
                    long start = cursor.getLong(i);
                    Date date = new Date(start);
                    String startTime = format.format(date);
                    ((TextView) view).setText(startTime);
                } else if (i == cursor.getColumnIndex(CalendarContract.Events.DTEND)) {
                    // The end time is formatted the same way, with a fixed separator word placed
                    // in front so the start and end labels read as a range.
                    long end = cursor.getLong(i);
                    Date date = new Date(end);
                    String endTime = format.format(date);
                    ((TextView) view).setText(" 到 " + endTime);
                }
                return true;
            }
        });
        mListView.setAdapter(mAdapter);
        // The id argument is the row's _id column, which the projection supplies. It is appended
        // to the events URI to address that single event.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                try {
                    Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
                    Intent intent = new Intent(Intent.ACTION_EDIT).setData(uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no calendar app handles the intent, a toast is shown instead of letting
                    // the exception escape.
                    Toast.makeText(CalendarEventActivity.this, R.string.toast_not_support, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Returning true consumes the long press, so the short-click edit does not also fire.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, final long id) {
                AlertDialog.Builder builder = new LightAlertDialog.Builder(CalendarEventActivity.this);
                // The dialog has a single entry, so any pick deletes the event. The cursor loader
                // then delivers a fresh cursor without that row. Deleting requires calendar write
                // permission.
                builder.setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
                        getContentResolver().delete(uri, null, null);
                    }
                });
                builder.show();
                return true;
            }
        });

        // The helper must exist before initLoader, because initLoader calls onCreateLoader
        // immediately when no loader with id 0 exists yet.
        mEventsHelper = new CalendarEventsHelperImpl(this);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The add item uses a TextView action view, and clicks on it do not reach
        // onOptionsItemSelected. For that reason the listener is attached here, each time the menu
        // is prepared.
        TextView actionView = (TextView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_add));
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The description uses the same string resource that the loader's selection
                    // filters on, which is what makes events added here appear in this list. The
                    // code reads startDate.getTime(), so callers must pass a non-null start date
                    // for this action.
                    Intent i = new Intent(Intent.ACTION_INSERT)
                            .setData(CalendarContract.Events.CONTENT_URI)
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate.getTime())
                            .putExtra(CalendarContract.Events.TITLE, pageTitle)
                            .putExtra(CalendarContract.Events.EVENT_LOCATION, address)
                            .putExtra(CalendarContract.Events.DESCRIPTION,
                                    getResources().getString(R.string.calendar_events_description))
                            .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(CalendarEventActivity.this, R.string.toast_not_support, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        // The home arrow enabled in onCreate behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Builds the query for loader id 0. The helper fixes the date range and the description
        // filter at the moment the loader is created.
        return mEventsHelper.generateEventLoader();
    }

    /**
     * swapCursor leaves the previous cursor open, because the loader owns the cursors it delivers
     * and closes them itself.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        ((CursorAdapter) mListView.getAdapter()).swapCursor(cursor);
    }

    /**
     * Clearing the reference here keeps the adapter from reading a cursor that the loader is about
     * to close.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        ((CursorAdapter) mListView.getAdapter()).swapCursor(null);
    }

    /**
     * Entry point for other screens. It packs the page title, address and start date as extras
     * under this class's keys, then starts the activity.
     */
    public static void startCalendarEventActivity(Context context, String pageTitle, String address, Date startDate) {
        Intent intent = new Intent(context, CalendarEventActivity.class);
        intent.putExtra(EXTRA_PAGE_TITLE, pageTitle);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_START_DATE, startDate);
        context.startActivity(intent);
    }
}
