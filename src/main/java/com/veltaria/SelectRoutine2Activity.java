/*
 * Lists routines from the programs table in a two-column grid, filtered either by a category
 * string or by a number of days, both taken from the launching Intent. onCreate picks the query,
 * fills parallel name and id lists, and hands them to a WorkoutRecyclerAdapter. A result code of
 * -1 from a child activity is passed back up, and this screen finishes.
 */
package com.veltaria;

import util.AppPrefs;

import util.AppLog;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SelectRoutine2Activity extends BaseActivity {

    public WorkoutDatabase database;
    public RecyclerView routineList;

    /**
     * routineNames and routineIds are filled together, so index n of each describes the same
     * program.
     */
    public final ArrayList routineNames = new ArrayList();
    public final ArrayList routineIds = new ArrayList();

    /**
     * Forwarding -1 with setResult before finishing lets the same result reach whichever activity
     * opened this one.
     */
    public final void onActivityResult(int i, int i2, Intent intent) {
        AppLog.info("SelectRoutine2Activity", "onActivityResult");
        super.onActivityResult(i, i2, intent);
        if (i2 == -1) {
            setResult(-1);
            finish();
        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_select_routine);
        this.database = WorkoutDatabase.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.routines));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.routineList = findViewById(R.id.routine_list);
        // The flag defaults to true; the day extra, which defaults to 3, is read only when the
        // flag is false.
        boolean orderByCategory = getIntent().getBooleanExtra("orderByCategory", true);
        String stringExtra = getIntent().getStringExtra("category");
        int intExtra = getIntent().getIntExtra("day", 3);
        // The title shows the raw category extra, even when it is null.
        toolbar.setTitle(stringExtra);
        if (orderByCategory) {
            WorkoutDatabase workoutDatabase = this.database;
            workoutDatabase.openWritableDatabase();
            String queryResults = stringExtra;
            // A missing category falls back to the localized "all" string, so the unfiltered
            // branch runs.
            if (stringExtra == null) {
                String appContext = WorkoutDatabase.appContext.getString(R.string.all);
                queryResults = appContext;
            }
            Cursor rawQuery = null;
            String results;
            // Both "-1" and the localized "all" label return every undeleted program.
            if (queryResults.equals("-1")) {
                // If the query throws, addProgramDeletedColumn runs and the query is retried once;
                // a second failure is not caught.
                try {
                    results = "SELECT id _id, * FROM programs WHERE deleted = 0 ORDER BY LOWER(routine)";
                    rawQuery = workoutDatabase.database.rawQuery(results, null);
                } catch (Exception e) {
                    workoutDatabase.addProgramDeletedColumn();
                    results = "SELECT id _id, * FROM programs WHERE deleted = 0 ORDER BY LOWER(routine)";
                    rawQuery = workoutDatabase.database.rawQuery(results, null);
                }
            } else if (queryResults.equals(WorkoutDatabase.appContext.getString(R.string.all))) {
                try {
                    results = "SELECT id _id, * FROM programs WHERE deleted = 0 ORDER BY LOWER(routine)";
                    rawQuery = workoutDatabase.database.rawQuery(results, null);
                } catch (Exception e) {
                    workoutDatabase.addProgramDeletedColumn();
                    results = "SELECT id _id, * FROM programs WHERE deleted = 0 ORDER BY LOWER(routine)";
                    rawQuery = workoutDatabase.database.rawQuery(results, null);
                }
            } else {
                AppLog.info("fetchRoutines", "SELECT id _id, * FROM programs WHERE ( LOWER(routinetype) = ? OR RTRIM(LOWER(';' || routinetype || ';')) LIKE ? OR RTRIM(LOWER(';' || routinetype || ';')) LIKE ? OR RTRIM(LOWER(';' || routinetype || ';')) LIKE ? OR RTRIM(LOWER(';' || routinetype || ';')) LIKE ?) AND deleted = 0 ORDER BY LOWER(routine)");
                try {
                    results = "SELECT id _id, * FROM programs WHERE ( LOWER(routinetype) = ? OR RTRIM(LOWER(';' || routinetype || ';')) LIKE ? OR RTRIM(LOWER(';' || routinetype || ';')) LIKE ? OR RTRIM(LOWER(';' || routinetype || ';')) LIKE ? OR RTRIM(LOWER(';' || routinetype || ';')) LIKE ?) AND deleted = 0 ORDER BY LOWER(routine)";
                    // Matches the whole routinetype, or one entry in a ';'-separated list with an
                    // optional space on either side. For example, "Strength; Powerlifting" becomes
                    // ";strength; powerlifting;", which "%; powerlifting;%" matches for category
                    // "Powerlifting".
                    rawQuery = workoutDatabase.database.rawQuery(results, new String[]{queryResults.toLowerCase(), "%;" + queryResults.toLowerCase() + ";%", "%; " + queryResults.toLowerCase() + ";%", "%;" + queryResults.toLowerCase() + " ;%", "%; " + queryResults.toLowerCase() + " ;%"});
                } catch (Exception e) {
                    workoutDatabase.addProgramDeletedColumn();
                    results = "SELECT id _id, * FROM programs WHERE ( LOWER(routinetype) = ? OR RTRIM(LOWER(';' || routinetype || ';')) LIKE ? OR RTRIM(LOWER(';' || routinetype || ';')) LIKE ? OR RTRIM(LOWER(';' || routinetype || ';')) LIKE ? OR RTRIM(LOWER(';' || routinetype || ';')) LIKE ?) AND deleted = 0 ORDER BY LOWER(routine)";
                    rawQuery = workoutDatabase.database.rawQuery(results, new String[]{queryResults.toLowerCase(), "%;" + queryResults.toLowerCase() + ";%", "%; " + queryResults.toLowerCase() + ";%", "%;" + queryResults.toLowerCase() + " ;%", "%; " + queryResults.toLowerCase() + " ;%"});
                }
            }
            // A fresh cursor sits before the first row, so moveToNext visits every row.
            while (rawQuery.moveToNext()) {
                this.routineNames.add(rawQuery.getString(rawQuery.getColumnIndexOrThrow("routine")));
                this.routineIds.add(Long.valueOf(rawQuery.getLong(rawQuery.getColumnIndexOrThrow("_id"))));
            }
            rawQuery.close();
        } else {
            WorkoutDatabase workoutDatabase2 = this.database;
            workoutDatabase2.openWritableDatabase();
            // The day count is an int read from the Intent, then concatenated into the SQL; on
            // failure addNoOfDaysColumn runs and the query is retried once.
            String sqlValues = "SELECT id _id, * FROM programs WHERE deleted = 0 AND noofdays = " + intExtra + " ORDER BY LOWER(routine)";
            Cursor rawQuery2;
            try {
                rawQuery2 = workoutDatabase2.database.rawQuery(sqlValues, null);
            } catch (Exception e) {
                workoutDatabase2.addNoOfDaysColumn();
                rawQuery2 = workoutDatabase2.database.rawQuery(sqlValues, null);
            }
            while (rawQuery2.moveToNext()) {
                this.routineNames.add(rawQuery2.getString(rawQuery2.getColumnIndexOrThrow("routine")));
                this.routineIds.add(Long.valueOf(rawQuery2.getLong(rawQuery2.getColumnIndexOrThrow("_id"))));
            }
            rawQuery2.close();
        }
        // The names become the adapter's items and the ids go into its numberFormat field, in
        // matching order.
        WorkoutRecyclerAdapter workoutRecyclerAdapter = new WorkoutRecyclerAdapter(0);
        workoutRecyclerAdapter.items = routineNames;
        workoutRecyclerAdapter.numberFormat = routineIds;
        workoutRecyclerAdapter.context = this;
        this.routineList.setAdapter(workoutRecyclerAdapter);
        GridLayoutManager customGridLayoutManager = new GridLayoutManager(this, 2);
        this.routineList.setLayoutManager(customGridLayoutManager);
        // Only the light theme sets the light_grey background; the dark theme keeps the layout's
        // own colour.
        if (!(AppPrefs.getPrefs(this).getBoolean("theme_dark", false))) {
            this.routineList.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey));
            return;
        }
    }

    /**
     * Item id 16908332 goes back through onBackPressed; any other item falls through to the
     * superclass.
     */
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
