/*
 * Carries out the choice made in a workout screen's dialog, with the branch fixed by the action
 * code given at construction. Code 0 halves stored and shown weights, code 1 cancels the running
 * workout, code 2 records it as done, code 3 leaves the screen, and 4, 5 or any other value hand
 * over to the screen's finishWorkout. Branches 1 to 3 raise the screen's finishing flag while they
 * tear down saved state, notifications and alarms. Branches 1 and 2 lower it again after loading
 * the next workout. Every branch works directly on the screen's public fields and its database
 * helper.
 */
package com.veltaria;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.SystemClock;
import android.widget.TextView;
import android.widget.Toast;

import util.AppLog;

public final class WorkoutActionListener implements DialogInterface.OnClickListener {
    public final WorkoutViewNew workoutView;
    /**
     * Selects the branch in onClick; values other than 0 to 5 act like 5.
     */
    public final int action;

    public WorkoutActionListener(WorkoutViewNew inst, int x) {
        this.action = x;
        this.workoutView = inst;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0:
                // halve all stored weights and round them to each exercise's increment
                final WorkoutViewNew owner0 = this.workoutView;
                owner0.database.openWritableDatabase();
                // The old columns keep the pre-halving values before both tables are halved. Each
                // UPDATE goes through rawQuery, so moveToFirst is called to make the cursor run it
                // before it is closed.
                Cursor cursor0 = owner0.database.database.rawQuery("UPDATE onerepmax SET oldweightkg = weightkg , oldweightlb =  weightlb", null);
                cursor0.moveToFirst();
                cursor0.close();
                cursor0 = owner0.database.database.rawQuery("UPDATE onerepmax SET weightkg = weightkg/2 , weightlb =  weightlb / 2", null);
                cursor0.moveToFirst();
                cursor0.close();
                cursor0 = owner0.database.database.rawQuery("UPDATE next_workout_exercises SET weightkg = weightkg/2 , weightlb =  weightlb / 2", null);
                cursor0.moveToFirst();
                cursor0.close();
                // Snaps each planned weight to its exercise's increment as round(w / inc) * inc:
                // with roundkg 2.5, a stored 42 kg halves to 21, 21 / 2.5 = 8.4 rounds to 8,
                // giving 20 kg.
                cursor0 = owner0.database.database.rawQuery("UPDATE next_workout_exercises SET weightkg = round( weightkg / (SELECT roundkg FROM exercises WHERE exercises.id = next_workout_exercises.exercise_id )) * (SELECT roundkg FROM exercises WHERE exercises.id = next_workout_exercises.exercise_id ) , weightlb = round( weightlb / (SELECT roundlb FROM exercises WHERE exercises.id = next_workout_exercises.exercise_id )) * (SELECT roundlb FROM exercises WHERE exercises.id = next_workout_exercises.exercise_id)", null);
                cursor0.moveToFirst();
                cursor0.close();
                // The in-memory workout is halved separately, set by set, and each set's new kg
                // and lb values are passed to updateNextWorkoutWeight with its exercise and set
                // index.
                for (int m = 0; m < owner0.workout.exercisesList.size(); m++) {
                    for (int r = 0; r < owner0.workout.exercisesList.get(m).weightsKgList.size(); r++) {
                        // The unit being shown and the other unit are each halved from their own
                        // value and rounded to that unit's increment.
                        if (owner0.weightUnit.equals("kg")) {
                            // The third argument picks the unit used for rounding: 0 for the kg
                            // value and 1 for the lb value.
                            owner0.workout.exercisesList.get(m).weightsKgList.set(r, owner0.database.roundToIncrement(owner0.workout.exercisesList.get(m).exerciseId, owner0.workout.exercisesList.get(m).weightsKgList.get(r) / 2, 0));
                            owner0.workout.exercisesList.get(m).weightsLbList.set(r, owner0.database.roundToIncrement(owner0.workout.exercisesList.get(m).exerciseId, owner0.workout.exercisesList.get(m).weightsLbList.get(r) / 2, 1));
                        } else {
                            owner0.workout.exercisesList.get(m).weightsLbList.set(r, owner0.database.roundToIncrement(owner0.workout.exercisesList.get(m).exerciseId, owner0.workout.exercisesList.get(m).weightsLbList.get(r) / 2, 1));
                            owner0.workout.exercisesList.get(m).weightsKgList.set(r, owner0.database.roundToIncrement(owner0.workout.exercisesList.get(m).exerciseId, owner0.workout.exercisesList.get(m).weightsKgList.get(r) / 2, 0));
                        }
                        owner0.database.updateNextWorkoutWeight(owner0.workout.workoutId, m, r, owner0.workout.exercisesList.get(m).weightsKgList.get(r), owner0.workout.exercisesList.get(m).weightsLbList.get(r));
                        owner0.updateRepsAndWeightString(m, r);
                        AppLog.log("setWeightText", m + " " + r + " " + String.valueOf(owner0.workout.exercisesList.get(m).weightsKgList.get(r)));
                        if (owner0.weightUnit.equals("kg")) {
                            // Values within 0.0001 above a whole number are shown without
                            // decimals, so 20.0 reads as 20 kg while 22.5 goes through
                            // formatTwoDecimals. The view is looked up by exercise, not by set, so
                            // each set overwrites it and the last set's weight is what stays
                            // shown.
                            if ((owner0.workout.exercisesList.get(m).weightsKgList.get(r) % 1) < 0.0001)
                                ((TextView) owner0.weightViews.get(m)).setText((int) (double) (owner0.workout.exercisesList.get(m).weightsKgList.get(r)) + " kg");
                            else
                                ((TextView) owner0.weightViews.get(m)).setText(NextWorkoutFragment.formatTwoDecimals(owner0.workout.exercisesList.get(m).weightsKgList.get(r)).concat(" kg"));
                        } else {
                            if ((owner0.workout.exercisesList.get(m).weightsLbList.get(r) % 1) < 0.0001)
                                ((TextView) owner0.weightViews.get(m)).setText((int) (double) (owner0.workout.exercisesList.get(m).weightsLbList.get(r)) + " lb");
                            else
                                ((TextView) owner0.weightViews.get(m)).setText(NextWorkoutFragment.formatTwoDecimals(owner0.workout.exercisesList.get(m).weightsLbList.get(r)).concat(" lb"));
                        }
                    }
                }
                return;
            case 1:
                final WorkoutViewNew owner1 = this.workoutView;
                // finishing stays true for the whole teardown and is cleared only after the next
                // workout is loaded.
                owner1.finishing = true;
                Toast.makeText(owner1.getApplicationContext(), (owner1.getString(R.string.canceled)), Toast.LENGTH_SHORT).show();
                owner1.database.openWritableDatabase();
                owner1.database.database.delete("savedworkout", null, null);
                // Gives the row holding the largest date a value one below the smallest: with
                // dates 3, 4 and 5, the row at 5 becomes 2. All rows tied at the maximum move
                // together.
                Cursor cursor1 = owner1.database.database.rawQuery("UPDATE next_workout SET date = (SELECT MIN(date) - 1 FROM next_workout ) WHERE date = (SELECT MAX(date) FROM next_workout )", null);
                cursor1.moveToFirst();
                cursor1.close();
                owner1.exerciseLayout.removeAllViews();
                owner1.elapsedTime = System.currentTimeMillis();
                // Only when a rest chronometer exists is it rebased to the current
                // elapsed-realtime clock, saved, and startTime zeroed.
                if (owner1.restChronometer != null) {
                    owner1.restChronometer.setBase(SystemClock.elapsedRealtime());
                    owner1.database.saveSavedWorkout(39, -1, -1, owner1.restChronometer.getBase(), 0, "");
                    owner1.startTime = 0;
                    owner1.database.saveSavedWorkout(38, -1, -1, 0, -1, "");
                }
                owner1.notificationManager.cancelAll();
                owner1.database.clearSavedWorkout();
                // Each alarm is cancelled only when both the manager and that pending intent are
                // set, so a missing intent is skipped rather than passed to cancel.
                if (owner1.alarmManager != null && owner1.alarmIntent != null)
                    owner1.alarmManager.cancel(owner1.alarmIntent);
                if (owner1.alarmManager != null && owner1.alarmCancelIntent != null)
                    owner1.alarmManager.cancel(owner1.alarmCancelIntent);
                // workoutId is reset before loadNextWorkout runs, so the load starts from -1
                // rather than the cancelled workout's id.
                owner1.workoutId = -1;
                owner1.loadNextWorkout();
                owner1.finishing = false;
                return;
            case 2:
                final WorkoutViewNew owner2 = this.workoutView;
                owner2.finishing = true;
                // One-rep maxes are updated first, while the workout being completed is still held
                // in memory.
                owner2.updateOneRepMaxes();
                owner2.database.openWritableDatabase();
                owner2.database.database.delete("savedworkout", null, null);
                Cursor cursor = owner2.database.database.rawQuery("SELECT MAX(date) AS maxdate FROM next_workout", null);
                // 1000 is kept only when the query gives no cursor or no row; otherwise the
                // workout gets one past the largest date, so dates 3, 4 and 5 give it 6, the new
                // largest.
                long maxDate = 1000;
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    maxDate = cursor.getLong(cursor.getColumnIndexOrThrow("maxdate"));
                    maxDate++;
                }
                if (cursor != null)
                    cursor.close();
                ContentValues values2 = new ContentValues();
                values2.put("date", Long.valueOf(maxDate));
                // The id is concatenated into the where clause, and it is the in-memory workout's
                // id that is updated, before workoutId is cleared below.
                owner2.database.database.update("next_workout", values2, "id = " + owner2.workout.workoutId, null);
                owner2.workoutId = -1;
                owner2.exerciseLayout.removeAllViews();
                owner2.elapsedTime = System.currentTimeMillis();

                if (owner2.restChronometer != null) {
                    owner2.restChronometer.setBase(SystemClock.elapsedRealtime());
                    owner2.database.saveSavedWorkout(39, -1, -1, owner2.restChronometer.getBase(), 0, "");
                    owner2.startTime = 0;
                    owner2.database.saveSavedWorkout(38, -1, -1, 0, -1, "");
                }
                owner2.notificationManager.cancelAll();
                owner2.database.clearSavedWorkout();
                if (owner2.alarmManager != null && owner2.alarmIntent != null)
                    owner2.alarmManager.cancel(owner2.alarmIntent);
                if (owner2.alarmManager != null && owner2.alarmCancelIntent != null)
                    owner2.alarmManager.cancel(owner2.alarmCancelIntent);
                owner2.loadNextWorkout();
                owner2.finishing = false;
                Toast.makeText(owner2.getApplicationContext(), owner2.getString(R.string.completed), Toast.LENGTH_SHORT).show();
                return;
            case 3:
                final WorkoutViewNew owner3 = this.workoutView;
                // Unlike branches 1 and 2, this one leaves next_workout dates untouched and never
                // clears finishing, because the activity is finished at the end.
                owner3.finishing = true;
                owner3.cancelAllNotifications();
                owner3.database.clearSavedWorkout();
                if (owner3.alarmManager != null && owner3.alarmIntent != null)
                    owner3.alarmManager.cancel(owner3.alarmIntent);
                if (owner3.alarmManager != null && owner3.alarmCancelIntent != null)
                    owner3.alarmManager.cancel(owner3.alarmCancelIntent);
                Toast.makeText(owner3.getApplicationContext(), owner3.getString(R.string.back), Toast.LENGTH_SHORT).show();
                owner3.finish();
                return;
            case 4:
                // 4 passes false and 5 passes true to finishWorkout; any unknown code falls
                // through to the same call as 5.
                this.workoutView.finishWorkout(false);
                return;
            case 5:
                this.workoutView.finishWorkout(true);
                return;
            default:
                this.workoutView.finishWorkout(true);
                return;
        }
    }
}
