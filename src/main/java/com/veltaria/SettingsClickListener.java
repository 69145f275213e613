/*
 * Acts on a click in one of the settings dialogs, with the mode given at construction choosing
 * what happens. Mode 0 saves the picked first day of the week and shows a toast. Every other mode
 * empties the stored workout data and shows a different toast.
 */
package com.veltaria;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.Date;

/**
 * Handles clicks for settings dialogs. The action depends on the integer passed:
 * 0 - stores the chosen first day of the week
 * any other value - deletes all stored workout data
 */
public final class SettingsClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final SettingsActivity activity;
    public SettingsClickListener(SettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsActivity activity = this.activity;
        switch (mode) {
            case 0:
                // which is the zero-based index of the picked item, so it is stored one higher:
                // the first item, which 0, is saved as startday 1.
                WorkoutView.putIntPref(activity.getApplicationContext(), which + 1, "startday");

                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(2131952776), Toast.LENGTH_SHORT).show();
                break;
            default:
                WorkoutDatabase workoutDb = activity.workoutDb;
                // The database is opened for writing before the deletes, which all run on
                // workoutDb.database.
                workoutDb.openWritableDatabase();
                // Rows are removed from eight tables, but the tables themselves remain.
                workoutDb.database.execSQL("delete from onerepmax");
                workoutDb.database.execSQL("delete from savedworkout");
                workoutDb.database.execSQL("delete from current_program");
                workoutDb.database.execSQL("delete from history_exercises");
                workoutDb.database.execSQL("delete from history");
                workoutDb.database.execSQL("delete from next_workout_exercises");
                workoutDb.database.execSQL("delete from next_workout");
                workoutDb.database.execSQL("delete from body_weight");
                Date lastDate = WorkoutView.lastDate;
                Toast toast = Toast.makeText(activity.getApplication(), activity.getString(2131952800), Toast.LENGTH_SHORT);
                toast.show();
        }
    }
}
