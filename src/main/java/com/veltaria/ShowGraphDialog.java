/*
 * A dialog that lists each exercise appearing in workout history, with a checked state taken from
 * that exercise's show_graph column. It writes the choices back and redraws the charts of the
 * StatsFragment held by owner. onCreateView makes sure the column exists, loads one ExerciseRecord
 * per exercise into exerciseItems and gives that list to the adapter. onClick later reads the same
 * list to write the flags. The save button therefore depends on database and exerciseItems having
 * been set by onCreateView.
 */
package com.veltaria;

import util.AppPrefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Date;

import util.AppLog;

public class ShowGraphDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set in onCreateView and used by onClick for the updates.
     */
    public WorkoutDatabase database;
    /**
     * ExerciseRecord items whose completed flag mirrors show_graph, where true stands for 1.
     */
    public ArrayList exerciseItems;
    /**
     * Its value is cast to StatsFragment on save, so it must hold one.
     */
    public ValueWrapper owner;

    public ShowGraphDialog() {
        this.exerciseItems = new ArrayList<>();
    }

    /**
     * This constructor does not create exerciseItems, unlike the no-argument constructor.
     */
    public ShowGraphDialog(int i) {
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == 2131362156) {
            // Every listed exercise is written, including those whose flag was not changed.
            for (int i = 0; i < this.exerciseItems.size(); i++) {
                ExerciseRecord exerciseRecord = (ExerciseRecord) this.exerciseItems.get(i);
                WorkoutDatabase workoutDatabase = this.database;
                long j = exerciseRecord.exerciseId;
                boolean z = exerciseRecord.completed;
                workoutDatabase.openWritableDatabase();
                ContentValues contentValues = new ContentValues();
                if (z) {
                    contentValues.put("show_graph", 1);
                } else {
                    contentValues.put("show_graph", 0);
                }
                // The row is matched by the id read in onCreateView, with one update per record.
                workoutDatabase.database.update("exercises", contentValues, "id = " + j, null);
            }
            StatsFragment statsFragment = (StatsFragment) this.owner.value;
            Context context = statsFragment.getContext();
            Date date = WorkoutView.lastDate;
            // draw_vals is reloaded from preferences before the charts are redrawn, defaulting to
            // false.
            statsFragment.drawValues = AppPrefs.getPreferences(context).getBoolean("draw_vals", false);
            // The stored DATE_CHOICE and PROGRAM_CHOICE are passed on, each defaulting to 0.
            statsFragment.loadCharts(WorkoutView.getIntPref(statsFragment.getContext(), 0, "DATE_CHOICE"), WorkoutView.getIntPref(statsFragment.getContext(), 0, "PROGRAM_CHOICE"));
            dismiss();
            return;
        }
        // Clicks from other ids are ignored, and 2131362007 closes the dialog without saving.
        if (id != 2131362007) {
            return;
        }
        dismiss();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_choose_graphs_layout, viewGroup);
        getDialog().setTitle(getString(R.string.chooseGraphs));
        ListView listView = (ListView) inflate.findViewById(R.id.alternative_exercises_list);
        this.database = WorkoutDatabase.getInstance(getActivity());
        WorkoutDatabase workoutDatabase = this.database;
        workoutDatabase.openWritableDatabase();
        // Older databases lack the show_graph column; add it when the probe query fails
        try {
            // A probe query; if show_graph is missing it throws, and the column is added with
            // default 1, so existing rows read as shown.
            workoutDatabase.database.rawQuery("SELECT show_graph FROM exercises", null).close();
        } catch (Exception e2) {
            try {
                AppLog.error("Exception", e2.getMessage());
                workoutDatabase.database.execSQL("ALTER TABLE exercises ADD COLUMN show_graph INTEGER DEFAULT 1");
            } catch (Exception e3) {
                AppLog.error("Exception", e3.getMessage());
            }
        }
        // DISTINCT over the join lists an exercise once however many history rows it has.
        // Exercises with no history rows are left out, and lower() sorts names without regard to
        // case.
        String query = "SELECT DISTINCT exercises.id _id, exercise_name, show_graph  FROM history_exercises INNER JOIN  exercises ON history_exercises.exercise_id = exercises.id  ORDER BY lower(exercise_name)";
        Cursor cursor = workoutDatabase.database.rawQuery(query, null);
        ArrayList arrayList = this.exerciseItems;
        // A null cursor leaves the list empty, and the dialog still opens.
        if (cursor != null) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ExerciseRecord exerciseRecord = new ExerciseRecord();
                exerciseRecord.name = cursor.getString(cursor.getColumnIndexOrThrow("exercise_name"));
                exerciseRecord.exerciseId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                int i2;
                try {
                    // If show_graph cannot be read, the fallback below runs for this row.
                    i2 = cursor.getInt(cursor.getColumnIndexOrThrow("show_graph"));
                } catch (Exception e5) {
                    WorkoutDatabase workoutDatabase3 = this.database;
                    long j = exerciseRecord.exerciseId;
                    workoutDatabase3.openWritableDatabase();
                    Cursor cursor2 = null;
                    String str2 = "SELECT show_graph FROM exercises WHERE id = " + j;
                    try {
                        cursor2 = workoutDatabase3.database.rawQuery(str2, null);
                    } catch (Exception e6) {
                        try {
                            AppLog.error("Exception", e6.getMessage());
                            workoutDatabase3.database.execSQL("ALTER TABLE exercises ADD show_graph INTEGER DEFAULT 1");
                        } catch (Exception e7) {
                            AppLog.error("Exception", e7.getMessage());
                        }
                    }
                    if (cursor2 != null) {
                        cursor2.moveToFirst();
                        cursor2.getInt(cursor2.getColumnIndexOrThrow("show_graph"));
                        cursor2.close();
                    }
                    // The fallback counts the exercise as shown, whatever the per-row query
                    // returns.
                    exerciseRecord.completed = true;
                    i2 = 1;
                }
                // Only 1 gives a checked row; 0 or any other value leaves it unchecked.
                if (i2 == 1) {
                    exerciseRecord.completed = true;
                } else {
                    exerciseRecord.completed = false;
                }
                arrayList.add(exerciseRecord);
                cursor.moveToNext();
            }
            cursor.close();
        }
        Context context = getContext();
        // The adapter is given the same list object that onClick later reads.
        CheckableListAdapter checkableListAdapter = new CheckableListAdapter(context, 0, arrayList);
        new ArrayList<>();
        checkableListAdapter.context = context;
        checkableListAdapter.items = arrayList;
        listView.setAdapter(checkableListAdapter);
        // These are the ids that onClick tests.
        Button button = (Button) inflate.findViewById(2131362156);
        Button button2 = (Button) inflate.findViewById(2131362007);
        button.setOnClickListener(this);
        button2.setOnClickListener(this);
        return inflate;
    }
}
