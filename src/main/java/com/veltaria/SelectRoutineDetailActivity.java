/*
 * Shows one routine's HTML explanation in a WebView, titled with its name. The routine row comes
 * from programs by the "id" extra, which defaults to 1. A click on the preview layout goes to
 * ApplyRecordsClickListener with the value 15, and a result code of -1 from a child activity is
 * passed back before this screen finishes.
 */
package com.veltaria;

import util.AppPrefs;

import util.AppLog;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

public class SelectRoutineDetailActivity extends BaseActivity {

    public WorkoutDatabase database;

    public String routineName;

    public int category;

    public long routineId;

    public final void onActivityResult(int i, int i2, Intent intent) {
        AppLog.info("SelectRoutineDetailActivity", "onActivityResult");
        super.onActivityResult(i, i2, intent);
        if (i2 == -1) {
            setResult(-1);
            finish();
        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_select_routine_detail);
        this.database = WorkoutDatabase.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.routineId = getIntent().getLongExtra("id", 1);
        WorkoutDatabase workoutDatabase = this.database;
        workoutDatabase.openWritableDatabase();
        String sqlValues = "SELECT * FROM programs WHERE id = " + routineId;
        Cursor rawQuery = workoutDatabase.database.rawQuery(sqlValues, null);
        // Expects a row for the id; the reads below use the first row without checking that one
        // exists.
        rawQuery.moveToFirst();
        this.category = rawQuery.getInt(rawQuery.getColumnIndexOrThrow("category"));
        this.routineName = rawQuery.getString(rawQuery.getColumnIndexOrThrow("routine"));
        toolbar.setTitle(this.routineName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        WebView webView = findViewById(R.id.preview);
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLayerType(1, null);
        String string = rawQuery.getString(rawQuery.getColumnIndexOrThrow("explanation"));
        rawQuery.close();
        // Every literal "#999" in the stored HTML becomes the named colour DimGray before display.
        String replace = string.replace("#999", "DimGray");
        String wrap = "<html><body>" + replace + "</body></html>";
        // In the dark theme, both the WebView background and the body text colour change;
        // otherwise the transparent background set earlier stays.
        if (AppPrefs.getPrefs(this).getBoolean("theme_dark", false)) {
            webView.setBackgroundColor(getResources().getColor(R.color.default_background));
            wrap = "<html><body style=\"color:GhostWhite;\">" + replace + "</body></html>";
        }
        AppLog.info("webViewException", wrap);
        try {
            // An exception from loading is only logged, which leaves the preview blank.
            webView.loadData(wrap, "text/html; charset=UTF-8", null);
        } catch (Exception e) {
            AppLog.error("webViewException", e.getMessage());
        }
         findViewById(R.id.preview_master_layout_templates).setOnClickListener(new ApplyRecordsClickListener(this, 15));
    }

    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        AppLog.info("SelectRoutineDetailActivity", "Inside onOptionsItemSelected");
        // Item id 16908332 goes back through onBackPressed; any other item falls through to the
        // superclass.
        if (menuItem.getItemId() == 16908332) {
            AppLog.info("SelectRoutineDetailActivity", "Inside onOptionsItemSelected home");
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
