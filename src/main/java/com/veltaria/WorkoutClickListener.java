/*
 * Handles taps from list rows and from two save dialogs. Each instance holds a target object, an
 * id and an action code, and onClick casts the target to the type its code expects. The three row
 * actions open an edit dialog or start an activity with the id as an extra. The two save actions
 * first read the dialog's text fields into its value map. They then clear the onerepmax table,
 * call insertNextWorkout and apply optional table rewrites. Finally they dismiss the dialog and
 * return to MainActivity with the home-tab flag set; a target of the wrong type throws
 * ClassCastException.
 */
package com.veltaria;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import util.AppLog;

/**
 * Click listener that dispatches on an integer action code.
 *
 * action 0 — open EditExerciseDialog3 for the given exercise id
 * action 1 — open WorkoutViewHistory for the given history id
 * action 2 — open WorkoutViewNew for the given workout id
 * action 3 — save the entered 1RM values of WorkoutExerciseDialog and return to MainActivity
 * other    — save the entered values of WorkoutDetailDialog and return to MainActivity
 */
public final class WorkoutClickListener implements View.OnClickListener {

    /**
     * Codes 0 to 3 have their own branches; any other value takes the WorkoutDetailDialog save
     * path.
     */
    public final int    action;
    /**
     * An adapter or a dialog depending on the action, cast without a type check in each branch.
     */
    public final Object target;
    /**
     * For actions 0 to 2 this is the exercise, history or workout id sent on. For the save actions
     * it is the id handed to insertNextWorkout.
     */
    public final long   id;

    public WorkoutClickListener(Object target, long id, int action) {
        this.action = action;
        this.target = target;
        this.id     = id;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {

            case 0: {  // Exercise list row — open EditExerciseDialog3
                ExerciseListCursorAdapter adapter = (ExerciseListCursorAdapter) target;
                @SuppressWarnings("ConstantConditions")
                androidx.fragment.app.FragmentManager fm =
                        adapter.activity.getSupportFragmentManager();
                Bundle args = new Bundle();
                // Passing the id through fragment arguments under the key "id" keeps it when the
                // fragment is re-created.
                args.putLong("id", id);
                EditExerciseDialog3 temp = new EditExerciseDialog3();
                temp.setArguments(args);
                temp.show(fm, "hi");
                break;
            }

            case 1: {  // History list row — open WorkoutViewHistory for result
                HistoryListCursorAdapter adapter = (HistoryListCursorAdapter) target;
                Intent intent = new Intent(adapter.context, WorkoutViewHistory.class);
                intent.putExtra("history_id", id);
                ((Activity) adapter.context).startActivityForResult(intent, 7861);
                break;
            }

            case 2: {  // Workout list row — open WorkoutViewNew
                NextWorkoutAdapter adapter = (NextWorkoutAdapter) target;
                AppLog.i("viewHolderClick", "id is " + id);
                Intent intent = new Intent(adapter.context, WorkoutViewNew.class);
                // The key here is "ID" in capitals, while the history branch uses "history_id";
                // extra keys are case-sensitive.
                intent.putExtra("ID", id);
                ((Activity) adapter.context).startActivity(intent);
                break;
            }

            case 3: {  // WorkoutExerciseDialog — save entered values
                WorkoutExerciseDialog dlg = (WorkoutExerciseDialog) target;
                // weightInputs, exerciseNameViews and exerciseIds are read at the same index, so
                // the arrays must be parallel and none shorter than weightInputs.
                for (int i = 0; i < dlg.weightInputs.length; i++) {
                    AppLog.i("whygodwhy", "In dialog: "
                            + dlg.exerciseNameViews[i].getText().toString());
                    try {
                        // "62,5" is read as 62.5 after the comma becomes a dot, and it is stored
                        // under the exercise id at the same index.
                        dlg.valueCache.put(
                                dlg.exerciseIds[i],
                                Double.parseDouble(
                                        dlg.weightInputs[i].getText().toString()
                                                .replace(',', '.')));
                    } catch (Exception ex) {
                        // A field that does not parse, including an empty one, is stored as 0.0
                        // and shows one toast. The loop goes on and the save still completes.
                        dlg.valueCache.put(dlg.exerciseIds[i], 0.0);
                        Toast.makeText(dlg.getContext(),
                                dlg.getString(R.string.enterValidDecimal),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                dlg.database.openWritableDatabase();
                // A null where clause removes every row of onerepmax, and this runs before
                // insertNextWorkout is given the cached values.
                dlg.database.database.delete("onerepmax", null, null);
                dlg.database.insertNextWorkout(id, dlg.valueCache);
                if (dlg.checkBox1.isChecked()) {
                    WorkoutDatabase db = dlg.database;
                    db.openWritableDatabase();
                    // The exercise is found by its localized default name from resources, compared
                    // in lower case with LOWER(original_name), so letter case in the table does
                    // not matter.
                    String pushup = WorkoutDatabase.appContext
                            .getResources().getString(R.string.standardDefaultsPushup);
                    SQLiteDatabase sqlDb = db.database;
                    Cursor cPushup = null;
                    try {
                        cPushup = sqlDb.rawQuery(
                                "SELECT id FROM exercises WHERE   LOWER(original_name) = ?",
                                new String[]{pushup.toLowerCase()});
                    } catch (Exception ex) {
                        // If the lookup throws, the original_name column is added and the query is
                        // run once more; a failure of the retry leaves onClick.
                        WorkoutDatabase.addOriginalNameColumn(sqlDb);
                        cPushup = sqlDb.rawQuery(
                                "SELECT id FROM exercises WHERE   LOWER(original_name) = ?",
                                new String[]{pushup.toLowerCase()});
                    }
                    // Stays -1 when no row matches, so the query below then selects rows whose
                    // exercise_id is -1.
                    long pushupid = -1;
                    if (cPushup != null && cPushup.getCount() != 0) {
                        cPushup.moveToFirst();
                        pushupid = cPushup.getLong(
                                cPushup.getColumnIndexOrThrow("id"));
                        cPushup.close();
                    } else {
                        if (cPushup != null) cPushup.close();
                    }
                    String query = "SELECT * from next_workout_exercises WHERE exercise_id = "
                            + pushupid;
                    Cursor c = db.database.rawQuery(query, null);
                    // Each matching row is copied into two new rows, first with 2 and then with 3
                    // as the sixth argument. All other values are carried over, except the
                    // thirteenth argument, which is 0.
                    while (c.moveToNext()) {
                        // The weight argument comes from weightkg when the stored units are "kg"
                        // and from weightlb otherwise. Both increment columns are passed in either
                        // case.
                        if (WorkoutDatabase.getWeightUnits().equals("kg")) {
                            db.insertNextWorkoutExercise(
                                    c.getLong(c.getColumnIndex("next_id")),
                                    c.getLong(c.getColumnIndex("exercise_id")),
                                    c.getLong(c.getColumnIndexOrThrow("dependent_exercise_id")),
                                    c.getDouble(c.getColumnIndexOrThrow("weightkg")),
                                    c.getInt(c.getColumnIndexOrThrow("reps")),
                                    2,
                                    c.getInt(c.getColumnIndexOrThrow("exercise_number")),
                                    c.getDouble(c.getColumnIndexOrThrow("incrementkg")),
                                    c.getDouble(c.getColumnIndexOrThrow("incrementlb")),
                                    c.getInt(c.getColumnIndexOrThrow("resttime1")),
                                    c.getInt(c.getColumnIndexOrThrow("resttime2")),
                                    c.getInt(c.getColumnIndexOrThrow("resttime3")),
                                    0,
                                    c.getInt(c.getColumnIndexOrThrow("failuresallowed")),
                                    c.getInt(c.getColumnIndexOrThrow("deload_percentage")),
                                    c.getInt(c.getColumnIndexOrThrow("exercisetype")),
                                    c.getInt(c.getColumnIndexOrThrow("reptype")),
                                    c.getInt(c.getColumnIndexOrThrow("increment_type")),
                                    c.getDouble(c.getColumnIndexOrThrow("percentage")),
                                    c.getString(c.getColumnIndexOrThrow("increment")));
                            db.insertNextWorkoutExercise(
                                    c.getLong(c.getColumnIndex("next_id")),
                                    c.getLong(c.getColumnIndex("exercise_id")),
                                    c.getLong(c.getColumnIndexOrThrow("dependent_exercise_id")),
                                    c.getDouble(c.getColumnIndexOrThrow("weightkg")),
                                    c.getInt(c.getColumnIndexOrThrow("reps")),
                                    3,
                                    c.getInt(c.getColumnIndexOrThrow("exercise_number")),
                                    c.getDouble(c.getColumnIndexOrThrow("incrementkg")),
                                    c.getDouble(c.getColumnIndexOrThrow("incrementlb")),
                                    c.getInt(c.getColumnIndexOrThrow("resttime1")),
                                    c.getInt(c.getColumnIndexOrThrow("resttime2")),
                                    c.getInt(c.getColumnIndexOrThrow("resttime3")),
                                    0,
                                    c.getInt(c.getColumnIndexOrThrow("failuresallowed")),
                                    c.getInt(c.getColumnIndexOrThrow("deload_percentage")),
                                    c.getInt(c.getColumnIndexOrThrow("exercisetype")),
                                    c.getInt(c.getColumnIndexOrThrow("reptype")),
                                    c.getInt(c.getColumnIndexOrThrow("increment_type")),
                                    c.getDouble(c.getColumnIndexOrThrow("percentage")),
                                    c.getString(c.getColumnIndexOrThrow("increment")));
                        } else {
                            db.insertNextWorkoutExercise(
                                    c.getLong(c.getColumnIndex("next_id")),
                                    c.getLong(c.getColumnIndex("exercise_id")),
                                    c.getLong(c.getColumnIndexOrThrow("dependent_exercise_id")),
                                    c.getDouble(c.getColumnIndexOrThrow("weightlb")),
                                    c.getInt(c.getColumnIndexOrThrow("reps")),
                                    2,
                                    c.getInt(c.getColumnIndexOrThrow("exercise_number")),
                                    c.getDouble(c.getColumnIndexOrThrow("incrementkg")),
                                    c.getDouble(c.getColumnIndexOrThrow("incrementlb")),
                                    c.getInt(c.getColumnIndexOrThrow("resttime1")),
                                    c.getInt(c.getColumnIndexOrThrow("resttime2")),
                                    c.getInt(c.getColumnIndexOrThrow("resttime3")),
                                    0,
                                    c.getInt(c.getColumnIndexOrThrow("failuresallowed")),
                                    c.getInt(c.getColumnIndexOrThrow("deload_percentage")),
                                    c.getInt(c.getColumnIndexOrThrow("exercisetype")),
                                    c.getInt(c.getColumnIndexOrThrow("reptype")),
                                    c.getInt(c.getColumnIndexOrThrow("increment_type")),
                                    c.getDouble(c.getColumnIndexOrThrow("percentage")),
                                    c.getString(c.getColumnIndexOrThrow("increment")));
                            db.insertNextWorkoutExercise(
                                    c.getLong(c.getColumnIndex("next_id")),
                                    c.getLong(c.getColumnIndex("exercise_id")),
                                    c.getLong(c.getColumnIndexOrThrow("dependent_exercise_id")),
                                    c.getDouble(c.getColumnIndexOrThrow("weightlb")),
                                    c.getInt(c.getColumnIndexOrThrow("reps")),
                                    3,
                                    c.getInt(c.getColumnIndexOrThrow("exercise_number")),
                                    c.getDouble(c.getColumnIndexOrThrow("incrementkg")),
                                    c.getDouble(c.getColumnIndexOrThrow("incrementlb")),
                                    c.getInt(c.getColumnIndexOrThrow("resttime1")),
                                    c.getInt(c.getColumnIndexOrThrow("resttime2")),
                                    c.getInt(c.getColumnIndexOrThrow("resttime3")),
                                    0,
                                    c.getInt(c.getColumnIndexOrThrow("failuresallowed")),
                                    c.getInt(c.getColumnIndexOrThrow("deload_percentage")),
                                    c.getInt(c.getColumnIndexOrThrow("exercisetype")),
                                    c.getInt(c.getColumnIndexOrThrow("reptype")),
                                    c.getInt(c.getColumnIndexOrThrow("increment_type")),
                                    c.getDouble(c.getColumnIndexOrThrow("percentage")),
                                    c.getString(c.getColumnIndexOrThrow("increment")));
                        }
                    }
                    c.close();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("reptype", 0);
                    // This update is not limited to the matched exercise: every row of the table
                    // with set_number 1 or 2 gets reptype 0.
                    db.database.update("next_workout_exercises", contentValues,
                            "set_number IN (1,2)", null);
                }
                if (dlg.checkBox2.isChecked()) {
                    WorkoutDatabase db = dlg.database;
                    db.openWritableDatabase();
                    // The child rows are deleted first because this subquery finds them through
                    // next_workout rows with day >= 3. Deleting those parent rows first would
                    // leave the children unmatched.
                    String query = "DELETE FROM next_workout_exercises WHERE next_id IN" +
                            " (SELECT id FROM next_workout WHERE day >= 3)";
                    db.database.execSQL(query);
                    db.database.delete("next_workout", "day>=3", null);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("realdays", 2);
                    // With a null where clause, realdays becomes 2 on every remaining next_workout
                    // row.
                    db.database.update("next_workout", contentValues, null, null);
                }
                Toast.makeText(dlg.getActivity(),
                        dlg.getResources().getText(R.string.successMessage),
                        Toast.LENGTH_SHORT).show();
                dlg.dismiss();
                // The static flag is set before the intent is sent, so it is already in place when
                // MainActivity starts.
                MainActivity.resetToHomeTab = true;
                Intent intent = new Intent(dlg.getContext(), MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities stacked above an existing
                // MainActivity in the task, instead of adding another copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                dlg.startActivity(intent);
                break;
            }

            default: {  // WorkoutDetailDialog — save entered values
                WorkoutDetailDialog dlg = (WorkoutDetailDialog) target;
                // Group 0 of et2 fills valueMap the same way case 3 fills valueCache, with 0.0 and
                // a toast for text that does not parse.
                for (int i = 0; i < dlg.et2[0].length; i++) {
                    try {
                        dlg.valueMap.put(
                                dlg.exerciseIds[0][i],
                                Double.parseDouble(
                                        dlg.et2[0][i].getText().toString()
                                                .replace(',', '.')));
                    } catch (Exception ex) {
                        dlg.valueMap.put(dlg.exerciseIds[0][i], 0.0);
                        Toast.makeText(dlg.getContext(),
                                dlg.getString(R.string.enterValidDecimal),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                dlg.database.openWritableDatabase();
                dlg.database.database.delete("onerepmax", null, null);
                dlg.database.insertNextWorkout(id, dlg.valueMap);
                for (int i = 0; i < dlg.et2[1].length; i++) {
                    // Groups 1 and 2 are written straight to the database, one call per field,
                    // with type code 14 for group 1 and 15 for group 2. exerciseIds[k] must be
                    // parallel to et2[k].
                    dlg.database.updateWeightByExerciseType(
                            dlg.exerciseIds[1][i],
                            parseWeight(dlg, dlg.et2[1][i].getText().toString()),
                            14L);
                }
                for (int i = 0; i < dlg.et2[2].length; i++) {
                    dlg.database.updateWeightByExerciseType(
                            dlg.exerciseIds[2][i],
                            parseWeight(dlg, dlg.et2[2][i].getText().toString()),
                            15L);
                }
                Toast.makeText(dlg.getActivity(),
                        dlg.getResources().getText(R.string.successMessage),
                        Toast.LENGTH_SHORT).show();
                // Same exit order as case 3: toast, dismiss, set the home-tab flag, then start
                // MainActivity with CLEAR_TOP.
                dlg.dismiss();
                MainActivity.resetToHomeTab = true;
                Intent intent = new Intent(dlg.getContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                dlg.startActivity(intent);
                break;
            }

        }
    }

    /**
     * Returns the parsed weight for one group 1 or group 2 field: "40,5" gives 40.5, while empty
     * or non-numeric text shows a toast and gives 0.0.
     */
    private static double parseWeight(WorkoutDetailDialog dlg, String text) {
        try {
            return Double.parseDouble(text.replace(',', '.'));
        } catch (Exception ex) {
            // Same fallback as group 0: bad text stores 0.0 and the save continues.
            Toast.makeText(dlg.getContext(),
                    dlg.getString(R.string.enterValidDecimal),
                    Toast.LENGTH_SHORT).show();
            return 0.0;
        }
    }
}
