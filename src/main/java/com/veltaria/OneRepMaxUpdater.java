/*
 * Raises stored one-rep maxes and, in one mode, recomputes the planned workout weights that depend
 * on them, working on the WorkoutDatabase given at construction. Mode 0 copies every onerepmax
 * row's weights into the old columns, then adds a per-exercise increment read from
 * next_workout_exercises unless that exercise has recorded failures. It rewrites both unit columns
 * from the unit the user works in, rounds workout weights and clears all failure counts. Any other
 * mode adds each row's own stored increments in SQL, then sets next_workout_exercises weights to
 * percentage times the new maximum, rounded to per-exercise steps.
 */
package com.veltaria;

import util.AppLog;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Holds only its mode and database, and all work happens in run(); each call adds another
 * increment, so running it twice raises the maxes twice.
 */
public final class OneRepMaxUpdater implements Runnable {

	/**
	 * 0 selects the failure-aware path that works row by row; every other value selects the bulk
	 * SQL path with percentage recalculation.
	 */
	public final int mode;
	public final WorkoutDatabase workoutDatabase;

	public OneRepMaxUpdater(WorkoutDatabase db, int mode) {
		this.mode = mode;
		this.workoutDatabase = db;
	}

	public final void run() {
		WorkoutDatabase workoutDatabase = this.workoutDatabase;
		// Row counter used only by the default branch's loop.
		int i = 0;
		switch (mode) {
			case 0:
                // Runs before the loop, so oldweightkg and oldweightlb hold the pre-increment
                // values even for rows that end up not incremented.
                String sql = "UPDATE onerepmax SET oldweightkg = weightkg, oldweightlb = weightlb";
                workoutDatabase.database.execSQL(sql);
                Cursor open1rmCursor = workoutDatabase.database.rawQuery("SELECT * FROM onerepmax", null);
                open1rmCursor.moveToFirst();
                for (int row = 0; row < open1rmCursor.getCount(); row++) {
                    // The unit is re-read for every row; the chosen unit's column is the source
                    // and the other column is derived from it.
                    if (WorkoutDatabase.getWeightUnits().equals("kg")) {
                        double weightKg = open1rmCursor.getDouble(open1rmCursor.getColumnIndexOrThrow("weightkg"));
                        long id = open1rmCursor.getLong(open1rmCursor.getColumnIndexOrThrow("id"));
                        long exerciseId = open1rmCursor.getLong(open1rmCursor.getColumnIndexOrThrow("exercise_id"));
                        // Kept when the lookup throws: if no exercisetype 1 row exists for the
                        // exercise, the cursor is empty and getDouble throws, so the catch leaves
                        // 2.5 in place.
                        double incrementKg = 2.5d;
                        Cursor cursor = null;
                        try {
                            // Only exercisetype 1 rows supply the increment, and if several match,
                            // the first row returned is used.
                            String query = "SELECT incrementkg FROM next_workout_exercises WHERE exercise_id = " + exerciseId + " AND exercisetype = " + 1;
                            cursor = workoutDatabase.database.rawQuery(query, null);
                            cursor.moveToFirst();
                            incrementKg = cursor.getDouble(cursor.getColumnIndexOrThrow("incrementkg"));
                            cursor.close();
                        } catch (Exception e) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            AppLog.error("Exception", e.getMessage());
                        }
                        // Any exercisetype 1 row with failures above zero blocks the increase for
                        // this exercise; its current weights stay, though they were already copied
                        // to the old columns.
                        String failedQuery = "SELECT * from next_workout_exercises where exercise_id = " + exerciseId + " AND  failures > 0 AND exercisetype = " + 1;
                        Cursor checkIfFailed = workoutDatabase.database.rawQuery(failedQuery, null);
                        if (checkIfFailed.getCount() == 0) {
                            // Example: 100 kg plus 2.5 gives 102.5 kg, and weightlb becomes 102.5
                            // × 2.205 = 226.0125, stored unrounded.
                            double newWeightKg = weightKg + incrementKg;
                            AppLog.info("Nihariexteme", "inside not failed i = " + row + " exercise_id = " + exerciseId + " 1RM = " + newWeightKg);
                            ContentValues values = new ContentValues();
                            values.put("weightkg", newWeightKg);
                            values.put("weightlb", 2.205d * newWeightKg);
                            workoutDatabase.database.update("onerepmax", values, "id = " + id, null);
                            AppLog.info("UPDATE1RMCALLED", "update1RMs if (checkIfFailed.getCount() == 0) " + id + " " + newWeightKg + " " + incrementKg);
                        }
                        checkIfFailed.close();
                    } else {
                        double weightLb = open1rmCursor.getDouble(open1rmCursor.getColumnIndexOrThrow("weightlb"));
                        long id = open1rmCursor.getLong(open1rmCursor.getColumnIndexOrThrow("id"));
                        long exerciseId = open1rmCursor.getLong(open1rmCursor.getColumnIndexOrThrow("exercise_id"));
                        // Same fallback as the kg branch, used when the exercise has no
                        // exercisetype 1 row to read incrementlb from.
                        double incrementLb = 5.0d;
                        Cursor cursor = null;
                        try {
                            String query = "SELECT incrementlb FROM next_workout_exercises WHERE exercise_id = " + exerciseId + " AND exercisetype = " + 1;
                            cursor = workoutDatabase.database.rawQuery(query, null);
                            cursor.moveToFirst();
                            incrementLb = cursor.getDouble(cursor.getColumnIndexOrThrow("incrementlb"));
                            cursor.close();
                        } catch (Exception e) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            AppLog.error("Exception", e.getMessage());
                        }
                        String failedQuery = "SELECT * from next_workout_exercises where exercise_id = " + exerciseId + " AND  failures > 0 AND exercisetype = " + 1;
                        Cursor checkIfFailed = workoutDatabase.database.rawQuery(failedQuery, null);
                        if (checkIfFailed.getCount() == 0) {
                            // Example: 225 lb plus 5 gives 230 lb, and weightkg becomes 230 /
                            // 2.205 ≈ 104.31, so both columns describe the same weight.
                            double newWeightLb = weightLb + incrementLb;
                            ContentValues values = new ContentValues();
                            values.put("weightkg", newWeightLb / 2.205d);
                            values.put("weightlb", newWeightLb);
                            workoutDatabase.database.update("onerepmax", values, "id = " + id, null);
                            AppLog.info("UPDATE1RMCALLED", "if (checkIfFailed.getCount() == 0) " + id + " " + newWeightLb + " " + incrementLb);
                        }
                        checkIfFailed.close();
                    }
                    open1rmCursor.moveToNext();
                }
                open1rmCursor.close();
                // Called once after every row has been processed and before failures are cleared.
                workoutDatabase.roundWorkoutWeights();
                ContentValues resetFailuresValues = new ContentValues();
                resetFailuresValues.put("failures", 0);
                // A null where clause clears failures in every row, so the next mode 0 run
                // increments every exercise unless new failures are recorded first.
                workoutDatabase.database.update("next_workout_exercises", resetFailuresValues, null, null);
                break;
			default:
                // NULL increments become 0 first, because in SQL a NULL added to a number gives
                // NULL, which would blank the weights in the addition below.
                String updateIncrementKgSql = "UPDATE onerepmax SET incrementkg = 0 WHERE incrementkg IS NULL";
                workoutDatabase.database.execSQL(updateIncrementKgSql);
                String updateIncrementLbSql = "UPDATE onerepmax SET incrementlb = 0 WHERE incrementlb IS NULL";
                workoutDatabase.database.execSQL(updateIncrementLbSql);
                // The old weights must be captured before the addition so they keep the previous
                // maxima.
                String copyCurrentTo1RmSql = "UPDATE onerepmax SET oldweightkg = weightkg, oldweightlb = weightlb";
                workoutDatabase.database.execSQL(copyCurrentTo1RmSql);
                // Each unit gets its own stored increment rather than a conversion: weightkg 100
                // with incrementkg 2.5 becomes 102.5, while weightlb rises by incrementlb
                // independently.
                String update1rmSql = "UPDATE onerepmax SET weightkg = weightkg  + incrementkg, weightlb = weightlb + incrementlb";
                workoutDatabase.database.execSQL(update1rmSql);
                Cursor open1rmShowcaseCursor = workoutDatabase.database.rawQuery("SELECT * FROM onerepmax", null);
                open1rmShowcaseCursor.moveToFirst();
                // Stops once i reaches the row count; the cursor advances at the bottom of each
                // pass.
                while (true) {
                    if (i >= open1rmShowcaseCursor.getCount()) {
                        break;
                    }
                    double weightLb = open1rmShowcaseCursor.getDouble(open1rmShowcaseCursor.getColumnIndexOrThrow("weightlb"));
                    double weightKg = open1rmShowcaseCursor.getDouble(open1rmShowcaseCursor.getColumnIndexOrThrow("weightkg"));
                    double incrementLb = open1rmShowcaseCursor.getDouble(open1rmShowcaseCursor.getColumnIndexOrThrow("incrementlb"));
                    double incrementKg = open1rmShowcaseCursor.getDouble(open1rmShowcaseCursor.getColumnIndexOrThrow("incrementkg"));
                    double oldWeightLb = open1rmShowcaseCursor.getDouble(open1rmShowcaseCursor.getColumnIndexOrThrow("oldweightlb"));
                    double oldWeightKg = open1rmShowcaseCursor.getDouble(open1rmShowcaseCursor.getColumnIndexOrThrow("oldweightkg"));
                    long exerciseId = open1rmShowcaseCursor.getLong(open1rmShowcaseCursor.getColumnIndexOrThrow("exercise_id"));
                    AppLog.info("update1RMNsuns", "update1RMNsuns " + exerciseId + " " + weightKg + " " + weightLb + "  " + incrementKg + " " + incrementLb);
                    AppLog.info("update1RMNsuns", "update1RMNsuns " + exerciseId + " " + oldWeightKg + " " + oldWeightLb + "  " + incrementKg + " " + incrementLb);
                    // The first argument selects which step is fetched for this exercise; the
                    // results serve as the kg and lb rounding steps in the SQL below.
                    double roundKg = workoutDatabase.getRoundIncrement(0, exerciseId);
                    double roundLb = workoutDatabase.getRoundIncrement(1, exerciseId);
                    // Each weight becomes round(percentage × max / step) × step. With percentage
                    // 0.85, max 102.5 and step 2.5: 87.125 / 2.5 = 34.85, which rounds to 35,
                    // giving 87.5.
                    StringBuilder exerciseUpdate = new StringBuilder("UPDATE next_workout_exercises SET weightkg = round( percentage * ");
                    exerciseUpdate.append(weightKg);
                    exerciseUpdate.append(" / ");
                    exerciseUpdate.append(roundKg);
                    exerciseUpdate.append(")*").append(roundKg).append(", weightlb = round( percentage * ");
                    exerciseUpdate.append(weightLb);
                    exerciseUpdate.append("/ ").append(roundLb).append(")*");
                    // Limits the rewrite to this exercise's rows of types 1, 2, 5, 6, 7 and 9.
                    String exerciseUpdateSql = exerciseUpdate.append(roundLb).append(" WHERE exercise_id = ").append(exerciseId)
                            .append(" AND ( exercisetype = 1 OR exercisetype = 2 OR exercisetype = 6 OR exercisetype = 5 OR exercisetype = 7 OR exercisetype = 9)")
                            .toString();
                    // The UPDATE is issued through rawQuery, and moveToFirst makes the cursor step
                    // through the statement before it is closed.
                    Cursor mainCursor = workoutDatabase.database.rawQuery(exerciseUpdateSql, null);
                    mainCursor.moveToFirst();
                    mainCursor.close();
                    // Uses the same formula for exercisetype 8 rows keyed by
                    // dependent_exercise_id, so rows linked to this exercise follow its new
                    // maximum.
                    StringBuilder appendLb = new StringBuilder("UPDATE next_workout_exercises SET weightkg = round( percentage * ");
                    appendLb.append(weightKg);
                    appendLb.append(" / ").append(roundKg).append(")*");
                    appendLb.append(roundKg);
                    appendLb.append(", weightlb = round( percentage * ").append(weightLb).append("/ ");
                    appendLb.append(roundLb);
                    appendLb.append(")*").append(roundLb).append(" WHERE dependent_exercise_id = ");
                    String dependentUpdateSql = appendLb.append(exerciseId).append(" AND exercisetype = 8").toString();
                    Cursor dependentCursor = workoutDatabase.database.rawQuery(dependentUpdateSql, null);
                    dependentCursor.moveToFirst();
                    dependentCursor.close();
                    i++;
                    open1rmShowcaseCursor.moveToNext();
                }
                open1rmShowcaseCursor.close();
                break;
		}
	}
}
