/*
 * Single-field editor for the objective position. It is opened for a result with the current text
 * in the "position" extra. Tapping save returns the trimmed text under the same key with
 * RESULT_OK. Back or Up leaves no result set, so the caller sees a cancel.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.objective;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.R;

import roboguice.activity.RoboActionBarActivity;
import roboguice.inject.InjectView;

public class PositionActivity extends RoboActionBarActivity {

    /**
     * The calling fragment passes this when starting and compares against it in onActivityResult.
     */
    public static int REQUEST_CODE = 1002;

    @InjectView(R.id.dialog_text)
    private EditText editText;

    public static void startPositionActivity(Fragment fragment, int requestCode, String position) {
        Intent intent = new Intent(fragment.getActivity(), PositionActivity.class);
        intent.putExtra("position", position);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        // The injected editText is only usable once the content view is set, so it is read after
        // this line.
        setContentView(R.layout.dialog_textview);
        editText.setText(getIntent().getStringExtra("position"));
    }

    private void initActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.objective_position));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_resume_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        // Save is an action view, so its clicks arrive on this listener and not in
        // onOptionsItemSelected; the listener is set again each time the panel is prepared.
        final TextView save = (TextView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_save));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String position = editText.getText().toString();
                position = position.trim();
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        return super.onPrepareOptionsPanel(view, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean menuActionBack = false;
        // Up acts like back, so no result is set and the caller gets a cancel.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            menuActionBack = true;
        }
        return menuActionBack || super.onOptionsItemSelected(item);
    }
}
