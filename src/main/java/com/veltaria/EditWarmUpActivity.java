/*
 * Shows the warm-ups stored with an id above 5 as a list, where each row carries a name, its
 * explanation and its id. The toolbar offers a help dialog. All loading happens once, in onCreate.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class EditWarmUpActivity extends BaseActivity {

    public WorkoutDatabase database;
    public RecyclerView recyclerView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_warmups);

        database = WorkoutDatabase.getInstance(this);


        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setTitle(getResources().getString(R.string.warmups));


        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        this.invalidateOptionsMenu();

        // The connection must be open before database.database is queried below.
        database.openWritableDatabase();

        /* Displays the user-made warmups */
        Cursor cursor;

        // If the query throws, the warmups table is created on this same connection and the query
        // is run once more. An error on the retry is not caught.
        try {
            cursor = database.database.rawQuery("SELECT id _id, * FROM warmups WHERE id > 5 ORDER BY name", null);
        } catch (Exception e) {
            WorkoutDatabase.createWarmupsTable(database.database);
            cursor = database.database.rawQuery("SELECT id _id, * FROM warmups WHERE id > 5 ORDER BY name", null);
        }


        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> explanations = new ArrayList<>();
        ArrayList<Long> ids = new ArrayList<>();


        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            explanations.add(cursor.getString(cursor.getColumnIndexOrThrow("explanation")));

            // The id is read through the _id alias from the query, which holds the same value as
            // the id column.
            ids.add(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));

        }
        cursor.close();


        recyclerView = findViewById(R.id.workouts_recycler_view);

        // titles, subtitles and details are parallel lists filled in the same loop, so index i of
        // each describes the same warm-up.
        TextRowAdapter adapter = new TextRowAdapter(0);

        adapter.titles = names;
        adapter.details = ids;
        adapter.context = this;
        adapter.database = database;
        adapter.subtitles = explanations;


        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }


    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                super.onBackPressed();
                return true;
            // The positive button hands off to DialogActionListener and the negative one to
            // DismissClickListener. Returning true marks the item as handled, so it does not reach
            // the superclass.
            case R.id.action_help:
                new AlertDialog.Builder(this)
                        .setIcon(R.drawable.ic_error_black_24dp)
                        .setTitle(getString(R.string.warmup_title))
                        .setMessage(getString(R.string.warmups_help))


                        .setPositiveButton(getString(R.string.jump_to), new DialogActionListener(this, 7))
                        .setNegativeButton(getString(R.string.cancel), new DismissClickListener(11))
                        .show();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
