package com.veltaria;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Searchable, expandable list of exercises, with a button that opens the add-exercise dialog.
 */
public class ExercisesListActivity extends BaseActivity implements View.OnClickListener {

    public ExerciseListCursorAdapter adapter;
    public WorkoutDatabase database;
    public Cursor cursor;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_exercise_activity);
        database = WorkoutDatabase.getInstance(this);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle(getResources().getString(R.string.exercises_psa));
        setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        invalidateOptionsMenu();



        ExpandableListView exerciseList = findViewById(R.id.expandable_list);

        ExtendedFloatingActionButton addExercise = findViewById(R.id.fab);

        addExercise.setOnClickListener(this);


        // This cursor is handed to the adapter; onDestroy closes whatever cursor the adapter holds
        // at that moment.
        cursor = database.getExercises();
        cursor.moveToFirst();


        adapter = new ExerciseListCursorAdapter(this, cursor, this);

        exerciseList.setAdapter(adapter);


        final EditText search = findViewById(R.id.exercise_et_constraints);


        // Filtering goes through this provider, which can give the adapter a different cursor from
        // the one in the cursor field.
        adapter.setFilterQueryProvider(new ExercisesFilterQueryProvider(this));

        search.addTextChangedListener(new NumericInputWatcher(this, 0));


    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.exercises_help, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                super.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fab:
                AddExerciseDialog2 newExercise = new AddExerciseDialog2();
                FragmentManager fm = getSupportFragmentManager();

                FragmentTransaction ft = fm.beginTransaction();
                // Added as a dialog fragment with no container view. commitAllowingStateLoss keeps
                // a click arriving after state is saved from throwing.
                ft.add(newExercise, null);
                ft.commitAllowingStateLoss();

                break;
            default:
                break;
        }
    }


    /**
     * Closes the adapter's current cursor when the screen goes, not when it only stops, since the
     * list draws from it again on return. The null and isClosed checks make a second call harmless.
     */
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            Cursor cursor = adapter.cursor;
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

}
