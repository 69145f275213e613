/*
 * Runs one of two jobs for CustomRoutineBuilderActivity off the UI thread, picked by mode. Mode 0
 * writes every set of every day to the database for the program id given as parameter and, when
 * that program is the one in next_workout, rebuilds its next-workout data. Mode 1 reorders one
 * exercise's per-set lists in place from a RecordRange. onPreExecute shows the progress bar,
 * doInBackground does the work, and onPostExecute hides the bar and either finishes the activity
 * (mode 0) or refreshes the adapter (mode 1).
 */
package com.veltaria;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import util.AppLog;

/**
 * Mode 0 stores the built routine as a program, mode 1 reorders the sets of one exercise.
 */
public final class SaveRoutineTask extends AsyncTask {
    public final int mode;
    /**
     * Shared owner of the adapter data and database used in both background and UI callbacks.
     */
    public final CustomRoutineBuilderActivity activity;

    public SaveRoutineTask(CustomRoutineBuilderActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0:
                // Mode 0 expects a Long[] whose first element is the program id.
                long programId = ((Long[]) params)[0].longValue();
                // Days are numbered from 1, so dayNames is read at dayNumber - 1 and must have an
                // entry for each day in daysList.
                int dayNumber = 1;
                for (ArrayList<WorkoutExercise> dayExercises : ((RoutineData) this.activity.adapter.items).daysList) {
                    // Exercise numbers restart at 1 each day; set numbers are stored as setIndex +
                    // 1. Example: a day with A (3 sets) then B (2 sets) writes A sets 1 to 3 as
                    // exercise 1 and B sets 1 to 2 as exercise 2.
                    int exerciseNumber = 1;
                    for (WorkoutExercise workoutExercise : dayExercises) {
                        int setIndex = 0;
                        // repsList sets the set count, so the weight, percentage and rep type
                        // lists must be at least as long or get throws.
                        while (setIndex < workoutExercise.repsList.size()) {
                            this.activity.database.insertProgramExercise(programId, workoutExercise.exerciseId, workoutExercise.weightsKgList.get(setIndex).doubleValue(), workoutExercise.weightsLbList.get(setIndex).doubleValue(), workoutExercise.repsList.get(setIndex).intValue(), setIndex + 1, exerciseNumber, workoutExercise.failuresAllowed, workoutExercise.incrementKg, workoutExercise.incrementLb, workoutExercise.restTime1, workoutExercise.restTime2, workoutExercise.restTime3, dayNumber, workoutExercise.percentageList.get(setIndex).doubleValue(), workoutExercise.repTypeList.get(setIndex).intValue(), workoutExercise.incrementType, workoutExercise.doubleIncrement, workoutExercise.exerciseType, workoutExercise.deloadPercentage, ((RoutineData) this.activity.adapter.items).dayNames.get(dayNumber - 1), workoutExercise.dependentExerciseId, workoutExercise.increment);
                            setIndex++;
                        }
                        exerciseNumber++;
                    }
                    // A day without exercises still gets a placeholder row
                    if (dayExercises.size() == 0) {
                        AppLog.info("dayNoExercise", "Here");
                        // Placeholder carries only the program id, day number and day name, with
                        // -1 for the exercise id and counts and zero or empty elsewhere.
                        this.activity.database.insertProgramExercise(programId, -1L, 0.0d, 0.0d, -1, -1, -1, 0, 0.0d, 0.0d, 0, 0, 0, dayNumber, 0.0d, 0, 0, false, 0, 0, ((RoutineData) this.activity.adapter.items).dayNames.get(dayNumber - 1), 0L, "");
                    }
                    dayNumber++;
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("category", Integer.valueOf(10101));
                // Marks the saved program with category 10101 before the next-workout check.
                this.activity.database.database.update("programs", contentValues, "id = " + programId, null);
                WorkoutDatabase programDb = this.activity.database;
                programDb.openWritableDatabase();
                Cursor cursor = programDb.database.rawQuery("SELECT program_id FROM next_workout", null);
                // Stays -1 when the cursor is null or empty, so the reload below is skipped; only
                // the first row is read.
                long nextProgramId = -1L;
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        nextProgramId = cursor.getLong(cursor.getColumnIndexOrThrow("program_id"));
                    }
                    cursor.close();
                }
                // The saved program is the active one, so its next workouts are rebuilt
                if (programId == nextProgramId) {
                    WorkoutDatabase firstDayDb = this.activity.database;
                    firstDayDb.openWritableDatabase();
                    // firstDay is the day of the earliest-dated next_workout row, or -1 when there
                    // is none.
                    Cursor firstDayCursor = firstDayDb.database.rawQuery("SELECT * FROM next_workout ORDER BY date ASC", null);
                    int firstDay;
                    if (firstDayCursor != null) {
                        if (firstDayCursor.getCount() > 0) {
                            firstDayCursor.moveToFirst();
                            firstDay = firstDayCursor.getInt(firstDayCursor.getColumnIndexOrThrow("day"));
                        } else {
                            firstDay = -1;
                        }
                        firstDayCursor.close();
                    } else {
                        firstDay = -1;
                    }
                    WorkoutDatabase lastDateDb = this.activity.database;
                    lastDateDb.openWritableDatabase();
                    // lastDate is the date of the latest next_workout row, or -1 when there is
                    // none.
                    Cursor lastDateCursor = lastDateDb.database.rawQuery("SELECT * FROM next_workout ORDER BY date DESC", null);
                    int lastDate = -1;
                    if (lastDateCursor != null) {
                        if (lastDateCursor.getCount() > 0) {
                            lastDateCursor.moveToFirst();
                            lastDate = lastDateCursor.getInt(lastDateCursor.getColumnIndexOrThrow("date"));
                        }
                        lastDateCursor.close();
                    }
                    WorkoutDatabase reloadDb = this.activity.database;
                    reloadDb.openWritableDatabase();
                    AppLog.info("reloadProgram", programId + " " + firstDay + " " + lastDate + " " + 10101);
                    ArrayList exerciseWeights = new ArrayList();
                    // Remembers current weights of exercises with type 0, 3, 13, 14 or 15 before
                    // insertNextWorkout runs, so they can be passed to updateWeightByExerciseType
                    // afterwards.
                    Cursor weightsCursor = reloadDb.database.rawQuery("SELECT DISTINCT exercise_id, weightkg, weightlb, exercisetype FROM next_workout_exercises WHERE exercisetype = 0 OR exercisetype = 3 OR exercisetype = 13 OR exercisetype = 14 OR exercisetype = 15", null);
                    // The weight column read follows the unit setting: weightkg for "kg", weightlb
                    // for anything else.
                    if (WorkoutDatabase.getWeightUnits().equals("kg")) {
                        if (weightsCursor != null) {
                            while (weightsCursor.moveToNext()) {
                                exerciseWeights.add(new ExerciseWeight(weightsCursor.getLong(weightsCursor.getColumnIndexOrThrow("exercise_id")), weightsCursor.getDouble(weightsCursor.getColumnIndexOrThrow("weightkg")), weightsCursor.getInt(weightsCursor.getColumnIndexOrThrow("exercisetype"))));
                            }
                            weightsCursor.close();
                        }
                    } else if (weightsCursor != null) {
                        while (weightsCursor.moveToNext()) {
                            exerciseWeights.add(new ExerciseWeight(weightsCursor.getLong(weightsCursor.getColumnIndexOrThrow("exercise_id")), weightsCursor.getDouble(weightsCursor.getColumnIndexOrThrow("weightlb")), weightsCursor.getInt(weightsCursor.getColumnIndexOrThrow("exercisetype"))));
                        }
                        weightsCursor.close();
                    }
                    // Keyed by exercise id; if several rows share an id, the last one read wins.
                    HashMap oneRepMaxes = new HashMap();
                    Cursor oneRepMaxCursor = reloadDb.database.rawQuery("SELECT * FROM onerepmax", null);
                    if (WorkoutDatabase.getWeightUnits().equals("kg")) {
                        if (oneRepMaxCursor != null) {
                            while (oneRepMaxCursor.moveToNext()) {
                                oneRepMaxes.put(Long.valueOf(oneRepMaxCursor.getLong(oneRepMaxCursor.getColumnIndexOrThrow("exercise_id"))), Double.valueOf(oneRepMaxCursor.getDouble(oneRepMaxCursor.getColumnIndexOrThrow("weightkg"))));
                            }
                            oneRepMaxCursor.close();
                        }
                    } else if (oneRepMaxCursor != null) {
                        while (oneRepMaxCursor.moveToNext()) {
                            oneRepMaxes.put(Long.valueOf(oneRepMaxCursor.getLong(oneRepMaxCursor.getColumnIndexOrThrow("exercise_id"))), Double.valueOf(oneRepMaxCursor.getDouble(oneRepMaxCursor.getColumnIndexOrThrow("weightlb"))));
                        }
                        oneRepMaxCursor.close();
                    }
                    // Receives the one-rep maxes in the unit chosen above.
                    reloadDb.insertNextWorkout(programId, oneRepMaxes);
                    // Drops one-rep maxes for exercises that are not in this program.
                    reloadDb.database.execSQL("DELETE FROM onerepmax WHERE exercise_id NOT IN (SELECT exercise_id FROM program_exercises WHERE program_id = " + programId + ")");
                    // Keeps only the lowest-rowid row per exercise, leaving one one-rep max each.
                    reloadDb.database.execSQL("DELETE FROM onerepmax WHERE rowid NOT IN (SELECT min(rowid) FROM onerepmax GROUP BY exercise_id)");
                    // Writes the remembered weights back, one call per distinct row collected
                    // earlier.
                    for (int index = 0; index < exerciseWeights.size(); index++) {
                        reloadDb.updateWeightByExerciseType(((ExerciseWeight) exerciseWeights.get(index)).exerciseId, ((ExerciseWeight) exerciseWeights.get(index)).weight, ((ExerciseWeight) exerciseWeights.get(index)).exerciseType);
                    }
                    // Shifts days before the current first day past the latest date. Example:
                    // firstDay 3 and lastDate 40 add 40 to the date of rows with day 1 or 2.
                    reloadDb.database.execSQL("UPDATE next_workout SET date = date + " + lastDate + " WHERE day < " + firstDay);
                }
                return null;
            default:
                // Mode 1 reads start as the day index and end as the exercise index within that
                // day; items holds the new set order.
                RecordRange recordRange = ((RecordRange[]) params)[0];
                ArrayList order = recordRange.items;
                WorkoutExercise exercise = ((RoutineData) this.activity.adapter.items).daysList.get(recordRange.start).get(recordRange.end);
                // Copies are taken first because the exercise's lists are replaced below and then
                // rebuilt from these.
                ArrayList oldReps = new ArrayList<>(exercise.repsList);
                ArrayList oldPercentages = new ArrayList<>(exercise.percentageList);
                ArrayList oldWeightsKg = new ArrayList<>(exercise.weightsKgList);
                ArrayList oldWeightsLb = new ArrayList<>(exercise.weightsLbList);
                ArrayList oldIncrementKg = new ArrayList<>(exercise.incrementKgList);
                ArrayList oldIncrementLb = new ArrayList<>(exercise.incrementLbList);
                ArrayList oldRepTypes = new ArrayList<>(exercise.repTypeList);
                exercise.repsList = new ArrayList<>();
                exercise.percentageList = new ArrayList();
                exercise.repTypeList = new ArrayList<>();
                exercise.weightsKgList = new ArrayList<>();
                exercise.weightsLbList = new ArrayList<>();
                exercise.incrementKgList = new ArrayList<>();
                exercise.incrementLbList = new ArrayList<>();
                // Each order entry picks an old set index for all seven lists together. Example:
                // order [2, 0, 1] makes old set 2 first; a shorter order drops sets, a repeated
                // index duplicates a set, an index past the end throws.
                Iterator<Integer> iterator = order.iterator();
                while (iterator.hasNext()) {
                    Integer index = iterator.next();
                    exercise.repsList.add((Integer) oldReps.get(index.intValue()));
                    exercise.percentageList.add((Double) oldPercentages.get(index.intValue()));
                    exercise.weightsKgList.add((Double) oldWeightsKg.get(index.intValue()));
                    exercise.weightsLbList.add((Double) oldWeightsLb.get(index.intValue()));
                    exercise.incrementKgList.add((Double) oldIncrementKg.get(index.intValue()));
                    exercise.incrementLbList.add((Double) oldIncrementLb.get(index.intValue()));
                    exercise.repTypeList.add((Integer) oldRepTypes.get(index.intValue()));
                }
                ArrayList<WorkoutExercise> day = ((RoutineData) this.activity.adapter.items).daysList.get(recordRange.start);
                int position = recordRange.end;
                // Stores the same, already mutated exercise object back at its position.
                day.set(position, exercise);
                return null;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0:
                this.activity.progressBar.setVisibility(View.GONE);
                // The free custom-workout count is decremented only when useDefaultToolbar is
                // false. Example: count 3 becomes 2.
                if (!MainActivity.useDefaultToolbar) {
                    WorkoutDatabase db = this.activity.database;
                    db.openWritableDatabase();
                    try {
                        Cursor cursor = db.database.rawQuery("SELECT count from freecustomworkouts", null);
                        cursor.moveToFirst();
                        int count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                        cursor.close();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("count", Integer.valueOf(count - 1));
                        db.database.update("freecustomworkouts", contentValues, null, null);
                    } catch (Exception e) {
                        AppLog.error("Exception", e.getMessage());
                        db.database.execSQL("create table freecustomworkouts (id integer primary key, count integer, backedup integer)");
                        ContentValues defaults = new ContentValues();
                        defaults.put("count", (Integer) 4);
                        defaults.put("backedup", (Integer) 4);
                        db.database.insertOrThrow("freecustomworkouts", null, defaults);
                    }
                }
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.saved), Toast.LENGTH_SHORT).show();
                // Closing the builder after the save ends mode 0.
                this.activity.finish();
                return;
            default:
                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.contentLayout.setVisibility(View.VISIBLE);
                // onPostExecute already runs on the UI thread, so this DelayedAction (code 0) runs
                // at once and calls notifyDataSetChanged on the adapter.
                this.activity.runOnUiThread(new DelayedAction(this, 0));
                return;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        // Mode 0 also hides the content until finish; mode 1 leaves the content visible, and
        // onPostExecute makes it visible again.
        switch (this.mode) {
            case 0:
                this.activity.progressBar.setVisibility(View.VISIBLE);
                this.activity.contentLayout.setVisibility(View.GONE);
                return;
            default:
                this.activity.progressBar.setVisibility(View.VISIBLE);
                return;
        }
    }

    @Override // android.os.AsyncTask
    public final void onProgressUpdate(Object[] values) {
        // Nothing publishes progress, so both branches only cast and return.
        switch (this.mode) {
            case 0:
                Void[] progress = (Void[]) values;
                return;
            default:
                Void[] progressValues = (Void[]) values;
                return;
        }
    }
}
