/*
 * Shows the distinct routine types of undeleted programs, headed by an "all" entry, in a
 * two-column grid, and lets the menu switch the same adapter to the distinct day counts. onCreate
 * builds both lists once; onOptionsItemSelected only swaps which list the adapter shows and flips
 * its selectionEnabled flag, which also records the current mode. A result code of -1 from a child
 * activity is passed back, and this screen finishes.
 */
package com.veltaria;

import util.AppPrefs;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SelectRoutineActivity extends BaseActivity {

    public WorkoutDatabase database;
    public RecyclerView routineList;

    public CategoryListAdapter adapter;
    /**
     * dayLabels and dayValues are parallel, so index n of each holds the same day count as text
     * and as a number.
     */
    public final ArrayList typeNames = new ArrayList();

    public final ArrayList dayLabels = new ArrayList();

    public final ArrayList dayValues = new ArrayList();

    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 == -1) {
            setResult(-1);
            finish();
        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_select_routine_type);
        this.database = WorkoutDatabase.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.routines));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.routineList = findViewById(R.id.routine_list);
        WorkoutDatabase workoutDatabase = this.database;
        workoutDatabase.openWritableDatabase();
        Cursor rawQuery = null;
        try {
            String sql = 
                "SELECT DISTINCT routinetype _id FROM programs WHERE deleted = 0 ORDER BY LOWER(routinetype) ASC";
            rawQuery = workoutDatabase.database.rawQuery(sql, null);
            rawQuery.moveToFirst();
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id"});
            matrixCursor.addRow(new Object[]{-1});
            rawQuery = new MergeCursor(new Cursor[]{matrixCursor, rawQuery});
        } catch (Exception e) {
            if (rawQuery != null) {
                rawQuery.close();
            }
            workoutDatabase.addProgramDeletedColumn();
            Cursor fallback = workoutDatabase.database.rawQuery(
                "SELECT DISTINCT routinetype _id FROM programs WHERE deleted = 0 ORDER BY LOWER(routinetype) ASC",
                null);
            fallback.moveToFirst();
            MatrixCursor fallbackCursor = new MatrixCursor(new String[]{"_id"});
            fallbackCursor.addRow(new Object[]{-1});
            rawQuery = new MergeCursor(new Cursor[]{fallbackCursor, fallback});
        }
        while (rawQuery.moveToNext()) {
            String string = rawQuery.getString(rawQuery.getColumnIndexOrThrow("_id"));
            if (string.equals("-1")) {
                this.typeNames.add(getString(R.string.all));
            } else {
                this.typeNames.add(string);
            }
        }
        rawQuery.close();
        WorkoutDatabase workoutDatabase2 = this.database;
        workoutDatabase2.openWritableDatabase();
        // Runs before the day query every time, not only after a failure.
        workoutDatabase2.addNoOfDaysColumn();
        Cursor rawQuery2 = workoutDatabase2.database.rawQuery("SELECT DISTINCT noofdays _id FROM programs WHERE deleted = 0 ORDER BY noofdays ASC", null);
        while (true) {
            if (!rawQuery2.moveToNext()) {
                break;
            }
            int intValue = rawQuery2.getInt(rawQuery2.getColumnIndexOrThrow("_id"));
            this.dayValues.add(Integer.valueOf(intValue));
            // A value of 3 is stored as 3 in dayValues and as "3 Day" in dayLabels.
            this.dayLabels.add(String.valueOf(intValue) + " Day");
        }
        rawQuery2.close();
        // selectionEnabled starts true, matching the type list in categoryNames; the day labels
        // and values go into categoryColors and categoryIcons.
        CategoryListAdapter categoryListAdapter = new CategoryListAdapter();
        categoryListAdapter.selectionEnabled = true;
        categoryListAdapter.categoryNames = this.typeNames;
        categoryListAdapter.context = this;
        categoryListAdapter.categoryColors = this.dayLabels;
        categoryListAdapter.categoryIcons = this.dayValues;
        this.adapter = categoryListAdapter;
        this.routineList.setAdapter(categoryListAdapter);
        GridLayoutManager customGridLayoutManager = new GridLayoutManager(this, 2);
        this.routineList.setLayoutManager(customGridLayoutManager);
        if (!(AppPrefs.getPrefs(this).getBoolean("theme_dark", false))) {
            this.routineList.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey));
            return;
        }
    }

    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_routine, menu);
        return true;
    }

    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Item id 16908332 skips to onBackPressed at the bottom; any other item that is not
        // order_by goes to the superclass.
        if (menuItem.getItemId() != 16908332) {
            if (menuItem.getItemId() != R.id.order_by) {
                return super.onOptionsItemSelected(menuItem);
            }
            // When true, types are showing, so the day labels take their place and the menu title
            // offers the way back; otherwise the types return.
            if (this.adapter.selectionEnabled) {
                this.adapter.categoryNames = this.dayLabels;
                this.adapter.selectionEnabled = false;
                menuItem.setTitle(getString(R.string.order_by_category));
            } else {
                this.adapter.categoryNames = this.typeNames;
                this.adapter.selectionEnabled = true;
                menuItem.setTitle(getString(R.string.order_by_no_of_days));
            }
            // Needed because only the list reference changed; without it the grid would keep
            // drawing the old entries.
            this.adapter.notifyDataSetChanged();
            return true;
        }
        super.onBackPressed();
        return true;
    }
}
