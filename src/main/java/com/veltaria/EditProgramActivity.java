/*
 * Shows the workout programs not marked deleted as a scrolling list, with a toolbar up button that
 * goes back. onCreate sets up the toolbar, gets the shared database instance and calls updateList.
 * updateList reads the program names and ids into two parallel lists and hands them to a new
 * adapter.
 */
package com.veltaria;

import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class EditProgramActivity extends BaseActivity {

    public WorkoutDatabase database;
    public RecyclerView recyclerView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_workouts_activity);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle(getResources().getString(R.string.workouts_psa));

        this.setSupportActionBar(toolbar);
        // getSupportActionBar can return null; the catch lets the screen open without the up arrow
        // instead of failing.
        try {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            // ignore
        }

        database = WorkoutDatabase.getInstance(this);

        recyclerView = findViewById(R.id.list);
        updateList(database);

    }

    protected void updateList(final WorkoutDatabase db) {
        db.openWritableDatabase();

        Cursor cursor;

        // LOWER(routine) makes the sort ignore case, so "arms" comes before "Back". If this query
        // throws, the column is added and the query runs once more. An error on the retry is not
        // caught and reaches the caller.
        try {
            cursor = db.database.rawQuery("SELECT id _id, * FROM programs WHERE deleted = 0 ORDER BY LOWER(routine)", null);
        }
        catch(Exception x) {
            /* If the deleted column isn't present, create it and retry */
            db.addProgramDeletedColumn();
            cursor = db.database.rawQuery("SELECT id _id, * FROM programs WHERE deleted = 0 ORDER BY LOWER(routine)", null);
        }

        ArrayList<String> exerciseListArray = new ArrayList<>();
        ArrayList<Long> ids = new ArrayList<>();

        // Each row adds its name and its id at the same index, so the two lists always have the
        // same length.
        while (cursor.moveToNext()) {
            exerciseListArray.add(cursor.getString(cursor.getColumnIndexOrThrow("routine")));
            ids.add(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        }

        cursor.close();

        WorkoutListAdapter2 adapter = new WorkoutListAdapter2();

        // labels and subtitles are parallel lists: index i in one belongs to index i in the other.
        adapter.labels = exerciseListArray;
        adapter.subtitles = ids;
        adapter.context = this;
        adapter.database = database;

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
