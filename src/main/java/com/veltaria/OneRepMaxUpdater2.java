package com.veltaria;

import util.AppLog;

import android.database.Cursor;

/**
 * Raises the 1RM values by their increments and recomputes the weights of
 * the next workout exercises from the new 1RM values.
 */
public final class OneRepMaxUpdater2 implements Runnable {

    public final WorkoutDatabase dbHelper;
    public final boolean applyIncrement;

    public OneRepMaxUpdater2(WorkoutDatabase dbHelper) {
        this.dbHelper = dbHelper;

        // The only constructor sets this, so increments are always applied.
        applyIncrement = true;

    }

    /*
     * Update the max values. This method will change the "Current 1RMs",
     * but will also take the Madcow working weight increments into
     * account - changing the actual weight for the exercises
     */
    @Override
    public final void run() {
        WorkoutDatabase db = dbHelper;
        // Uses db.database directly, so the database must already be open before run is called.
        Cursor onerepmaxes = db.database.rawQuery("SELECT * FROM onerepmax", null);

        onerepmaxes.moveToFirst();

        // For each exercise with a 1RM entry
        for (int i = 0; i < onerepmaxes.getCount(); i++) {
            // Get all the data values
            double oneRepMaxLB = onerepmaxes.getDouble(onerepmaxes.getColumnIndexOrThrow("weightlb"));
            double oneRepMaxKG = onerepmaxes.getDouble(onerepmaxes.getColumnIndexOrThrow("weightkg"));
            long exerciseId = onerepmaxes.getLong(onerepmaxes.getColumnIndexOrThrow("exercise_id"));

            // Only exercises without recorded failures are updated
            String queryNoSave = "SELECT * FROM next_workout_exercises WHERE exercise_id = " + exerciseId
                    + " AND  failures > 0 AND exercisetype = 10";
            Cursor unsaved = db.database
                    .rawQuery(queryNoSave, null);
            AppLog.i("update1RMsMadcow", exerciseId + " " + unsaved.getCount() + " ");
            if (unsaved.getCount() == 0) {
                // If madcow increments should be applied
                if (applyIncrement) {

                    // Store the old 1RM values
                    String backupOneRMSQL = "UPDATE onerepmax SET oldweightkg = weightkg, oldweightlb = weightlb WHERE exercise_id = "
                            + exerciseId;

                    db.database.execSQL(backupOneRMSQL);

                    // Multiply the 1RM values by their increment factors
                    String increaseSQL = "UPDATE onerepmax SET weightkg = weightkg " +
                            " * incrementkg, weightlb = weightlb * incrementlb WHERE exercise_id = " + exerciseId;
                    // Example: weightkg 100 with incrementkg 1.025 becomes 102.5.
                    db.database.execSQL(increaseSQL);

                    // Now - get the new 1RM values
                    oneRepMaxLB = oneRepMaxLB * onerepmaxes
                            .getDouble(onerepmaxes.getColumnIndexOrThrow("incrementlb"));
                    // The cursor still holds the row as it was before the UPDATE, so the in-memory
                    // values are scaled by the same factors.
                    oneRepMaxKG = oneRepMaxKG * onerepmaxes
                            .getDouble(onerepmaxes.getColumnIndexOrThrow("incrementkg"));
                }

                double roundingIncrementKG = db.getRoundIncrement(0, exerciseId);
                double roundingIncrementLB = db.getRoundIncrement(1, exerciseId);

                // Example: percentage 0.8, 1RM 102.5 and rounding 2.5 give round(32.8) = 33, then
                // 33 * 2.5 = 82.5. A rounding increment of 0 makes SQLite's division yield NULL.
                String setNewWeights = "UPDATE next_workout_exercises SET weightkg = round( percentage * "
                        + oneRepMaxKG + " / "
                        + roundingIncrementKG + ")*"
                        + roundingIncrementKG
                        + ", weightlb = round( percentage * " + oneRepMaxLB
                        + "/ " + roundingIncrementLB + ")*"
                        + roundingIncrementLB
                        + " WHERE exercise_id = "
                        + exerciseId
                        + " AND ( exercisetype = 1 OR "
                        + "exercisetype = 2 OR exercisetype = 6 OR exercisetype = 5 OR exercisetype = 7 OR exercisetype = 10)";
                AppLog.i("MadcowUpdate", roundingIncrementKG + " " + roundingIncrementLB);
                AppLog.i("MadcowUpdate", setNewWeights);
                Cursor updateCursor = db.database.rawQuery(setNewWeights, null);
                updateCursor.moveToFirst();
                updateCursor.close();
            }

            unsaved.close();

            // Next
            onerepmaxes.moveToNext();
        }
        // Runs after the loop for all exercises, including those skipped, so a failure blocks just
        // one update.
        db.database.execSQL("UPDATE next_workout_exercises SET failures = 0  WHERE exercisetype = 10");

        // Close cursor to onerepmax table
        onerepmaxes.close();
    }
}
