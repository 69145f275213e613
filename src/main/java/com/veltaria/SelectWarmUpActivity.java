/*
 * Lists the stored warm-ups in a RecyclerView. onCreate copies each row of the warm-ups cursor
 * into three parallel lists of names, explanations and ids, then closes the cursor. It passes the
 * lists, this activity and the database helper to a TextRowAdapter and attaches it with a vertical
 * linear layout. The options menu offers up navigation and a help dialog.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SelectWarmUpActivity extends BaseActivity {
    public WorkoutDatabase dbHelper;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_warmup);

        dbHelper = WorkoutDatabase.getInstance(this);
        recyclerView = (RecyclerView) findViewById(R.id.all_warmups_recycler);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(this.getResources().getString(R.string.header_select_warmup));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Makes the system rebuild the options menu, so onCreateOptionsMenu runs again.
        invalidateOptionsMenu(); // Refresh action bar
        // get warm-ups
        Cursor allWarmupsCursor = dbHelper.getWarmupsCursor();

        ArrayList<String> headings = new ArrayList<>();
        ArrayList<String> subheadings = new ArrayList<>();
        ArrayList<Long> allIds = new ArrayList<>();
        // The cursor starts before its first row, so moveToNext visits every row, and an empty
        // cursor leaves all lists empty. Index i in each list describes the same warm-up.
        while (allWarmupsCursor.moveToNext()) {
            headings.add(allWarmupsCursor.getString(allWarmupsCursor.getColumnIndexOrThrow("name")));
            subheadings.add(allWarmupsCursor.getString(allWarmupsCursor.getColumnIndexOrThrow("explanation")));
            allIds.add(allWarmupsCursor.getLong(allWarmupsCursor.getColumnIndexOrThrow("_id")));
        }
        allWarmupsCursor.close();
        TextRowAdapter adapter = new TextRowAdapter(1);
        // Names go to titles, ids to details and explanations to subtitles, all in cursor order.
        adapter.titles = headings;
        adapter.details = allIds;
        adapter.context = this;
        adapter.database = dbHelper;
        adapter.subtitles = subheadings;
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);


    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select_warmup, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is handled before the switch and acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        int id = item.getItemId();
        switch (id) {
            case R.id.action_help:
                // The help dialog shows the instruction text; its buttons are handled by a
                // DialogActionListener bound to this activity and by a DismissClickListener.
                new AlertDialog.Builder(this)
                        //set icon
                        .setIcon(2131231034)
                        //set title
                        .setTitle(getString(R.string.header_select_warmup))
                        //set message
                        .setMessage(getString(R.string.instruction_select_warmup))
                        //set positive button
                        .setPositiveButton(getString(R.string.action_ok),

                                new DialogActionListener(this, 15))
                        //set negative button
                        .setNegativeButton(getString(R.string.button_cancel),

                                new DismissClickListener(23))
                        .show();
                return true;
        }
        // Items other than home and help fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
