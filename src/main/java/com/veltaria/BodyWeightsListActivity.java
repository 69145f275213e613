/*
 * Shows recorded body weights from the body_weight table in a RecyclerView and offers two ways to
 * add one. onCreate sets up the toolbar and the list and makes sure the weight-unit columns exist.
 * It then reads every row into ValueRange items and hands them, with the stored unit and
 * formatters, to BodyWeightsAdapter. Both add paths prefill the dialog with the latest recorded
 * weight.
 */
package com.veltaria;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import util.AppLog;

/**
 * Lists body-weight entries oldest first. The floating button and the add_bw_item menu entry both
 * open EditTextDialogFragment.
 */
public class BodyWeightsListActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView view;
    public BodyWeightsAdapter adapter;
    public WorkoutDatabase database;
    /**
     * Holds the string returned by getBodyWeightUnits, which is passed to the adapter as its unit.
     */
    public String currentDate;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_body_weights);
        ExtendedFloatingActionButton fAB;
        fAB = findViewById(R.id.action_add_weight);
        fAB.setOnClickListener(this);
        database = WorkoutDatabase.getInstance(this.getApplicationContext());
        Toolbar toolbar = findViewById(R.id.workout_table_toolbar);
        toolbar.setTitle(this.getResources().getString(R.string.bodyweights));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        invalidateOptionsMenu();

        view = findViewById(R.id.bodyweight_log);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        view.setLayoutManager(linearLayoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        view.setItemAnimator(itemAnimator);
        view.setNestedScrollingEnabled(false);

        database.openWritableDatabase();
        // This runs before the query because the loop below reads the weightkg and weightlb
        // columns with getColumnIndexOrThrow, which throws if a column is missing.
        database.addWeightUnitColumns();
        Cursor bodyWeightCursor = database.database.rawQuery("Select * from body_weight"
                + " ORDER BY date", null);
        ArrayList<ValueRange> items = new ArrayList<>();
        while (bodyWeightCursor.moveToNext()) {
            // The ValueRange fields are reused as a row record: minLong is the row id, minDouble
            // the kg weight, maxDouble the lb weight and maxLong the date.
            ValueRange item = new ValueRange();
            item.minLong = bodyWeightCursor.getLong(bodyWeightCursor.getColumnIndexOrThrow("id"));
            item.minDouble = bodyWeightCursor.getDouble(bodyWeightCursor.getColumnIndexOrThrow("weightkg"));
            item.maxDouble = bodyWeightCursor.getDouble(bodyWeightCursor.getColumnIndexOrThrow("weightlb"));
            item.maxLong = bodyWeightCursor.getLong(bodyWeightCursor.getColumnIndexOrThrow("date"));
            items.add(item);
        }
        // All rows are copied into the list first, so the adapter never depends on the cursor once
        // it is closed.
        bodyWeightCursor.close();
        currentDate = database.getBodyWeightUnits();
        adapter = new BodyWeightsAdapter();
        adapter.items = items;
        adapter.unit = currentDate;
        // No Locale is given, so day and month names follow the device's default locale.
        adapter.dateFormat = new SimpleDateFormat("h:mm a - EEE, MMM d, yyyy");
        adapter.context = this;
        adapter.database = WorkoutDatabase.getInstance(this);
        // "#0.0" shows exactly one decimal, so 72 is shown as 72.0 and 72.46 as 72.5.
        adapter.weightFormat = new DecimalFormat("#0.0");
        // All adapter fields are set before setAdapter, so the first bind already sees them.
        view.setAdapter(adapter);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu resource decides whether add_bw_item appears; the handler below reacts
        // only to that id.
        getMenuInflater().inflate(R.menu.menu_empty, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        AppLog.i("BodyWeightsLog", "here");
        if (item.getItemId() == android.R.id.home) {
            AppLog.i("BodyWeightsLog", "here 1");
            onBackPressed();
            return true;
        } else if ((item.getItemId() == R.id.add_bw_item)) {
            AppLog.i("BodyWeightsLog", "here 2");

            String back = this.getResources().getString(R.string.nodata);
            // A negative result leaves the nodata text in place. Any other value is shown with a
            // fixed " kg" suffix.
            double bodyWeight = database.getLatestBodyWeight();
            if(bodyWeight>=0) {
                back = String.valueOf(bodyWeight) + " kg";
            }
                FragmentManager fragmentManager = getSupportFragmentManager();
                Bundle bundle = new Bundle();
                // The text is passed under the key "text". onClick builds the identical bundle and
                // dialog, so keep the two paths matching when changing either.
                bundle.putString("text", back);
                EditTextDialogFragment weightPickerDialog = new EditTextDialogFragment();
                weightPickerDialog.setArguments(bundle);
                weightPickerDialog.show(fragmentManager, "hello");
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Only the floating button is registered with this listener in onCreate, so this check
        // matches its clicks.
        if (view.getId() == R.id.action_add_weight) {
            AppLog.i("BodyWeightsLog", "here 2");

            String back = this.getResources().getString(R.string.nodata);
            double bodyWeight = database.getLatestBodyWeight();
            if(bodyWeight>=0) {
                back = String.valueOf(bodyWeight) + " kg";
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            Bundle bundle = new Bundle();
            bundle.putString("text", back);
            EditTextDialogFragment weightPickerDialog = new EditTextDialogFragment();
            weightPickerDialog.setArguments(bundle);
            weightPickerDialog.show(fragmentManager, "hello");
        }
    }
}
