/*
 * Shows the programs not marked deleted in a RecyclerView, sorted by routine name with case
 * ignored. onCreate reads routine names and ids into two parallel lists and hands them to a
 * WorkoutRecyclerAdapter created with 1, with the names as items and the ids in numberFormat.
 */
package com.veltaria;

import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ShareWorkoutActivity extends BaseActivity {
    public WorkoutDatabase dbHelper;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_workouts);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(this.getResources().getString(R.string.header_share_workout));
        setSupportActionBar(toolbar);
        // Any exception from enabling the up arrow is ignored, so the screen still builds.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }

        dbHelper = WorkoutDatabase.getInstance(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclewrkout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclewrkout);

        ArrayList<String> workoutlist = new ArrayList<>();
        ArrayList<Long> workoutlistids = new ArrayList<>();
        // get workouts
        WorkoutDatabase db = dbHelper;
        db.openWritableDatabase();
        Cursor cursor;
        // A failing query triggers addProgramDeletedColumn and one retry; a second failure leaves
        // onCreate with the exception.
        try {
            // Aliasing id as _id adds an _id column while * still supplies id, which the loop
            // below reads.
            cursor = db.database.rawQuery("SELECT id _id, * FROM programs WHERE deleted = 0 ORDER BY LOWER(routine)", null);
        } catch (Exception e) {
            // Repair the database and retry once
            db.addProgramDeletedColumn();
            cursor = db.database.rawQuery("SELECT id _id, * FROM programs WHERE deleted = 0 ORDER BY LOWER(routine)", null);
        }


        // Each row adds one name and one id at the same index, so both lists stay aligned.
        while (cursor.moveToNext()) {
            workoutlist.add(cursor.getString(cursor.getColumnIndexOrThrow("routine")));
            workoutlistids.add(cursor.getLong(cursor.getColumnIndexOrThrow("id")));


        }
        cursor.close();
        WorkoutRecyclerAdapter adapterhistory = new WorkoutRecyclerAdapter(1);
        adapterhistory.items = workoutlist;
        adapterhistory.numberFormat = workoutlistids;
        adapterhistory.context = this;

        recyclerView.setAdapter(adapterhistory);


        LinearLayoutManager linearLayoutManagerHistory = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManagerHistory);


    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
