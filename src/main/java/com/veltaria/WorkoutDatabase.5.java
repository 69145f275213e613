package com.veltaria;

import util.AppLog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class WorkoutDatabase extends SQLiteOpenHelper {

    /**
     * This must be set before buildSetSchedule or addWarmupTypeColumn runs, because both read
     * resources or preferences through it.
     */
    public static Context appContext = null;
    public SQLiteDatabase sqliteDb = null;

    /**
     * Unit 0 reads roundkg and any other unit reads roundlb. If the row or the column is missing,
     * the read throws. The catch then adds the rounding columns and returns WorkoutView.smallStep
     * or bigStep instead.
     */
    public final double getRoundIncrement(int weightUnit, long exerciseId) {
        double incrementValue = 0.0D;
        openWritableDatabase();
        String query =   "SELECT roundkg, roundlb FROM exercises WHERE id = " + exerciseId;

        Cursor weightCursor = null;
        try {
            weightCursor = sqliteDb.rawQuery(query, null);
            weightCursor.moveToFirst();

            if (weightUnit == 0)
                incrementValue = weightCursor.getDouble(weightCursor.getColumnIndexOrThrow("roundkg"));
            else
                incrementValue = weightCursor.getDouble(weightCursor.getColumnIndexOrThrow("roundlb"));

            weightCursor.close();
        } catch (Exception e) {
            if (weightCursor != null)
                weightCursor.close();

            // add the rounding columns and fall back to the default steps
            addRoundingColumns();
            if (weightUnit == 0)
                incrementValue = WorkoutView.smallStep;
            else
                incrementValue = WorkoutView.bigStep;
        }

        // An increment of zero or below 0.001 becomes 1.0, whether it came from the row or from
        // the fallback, so callers always get a positive step.
        if (incrementValue < 0.001)
            return  1.0;

        return incrementValue;
    }

    // adds the type column to history_exercises if it is missing
    public final void addHistoryTypeColumn(SQLiteDatabase db) {
        try {
            if (db == null) {
                openWritableDatabase();
                db = sqliteDb;
            }

            String query = "SELECT * FROM history_exercises";

            // Column names come from the cursor itself, so no row needs to be read.
            Cursor weightCursor = db.rawQuery(query, null);

            String[] cols = weightCursor.getColumnNames();
            weightCursor.close();

            boolean exists = false;
            for (int i = 0; i < cols.length; i++) {
                AppLog.i("Upgradcalled", cols[i]);
                if (cols[i].equalsIgnoreCase("type")) {
                    AppLog.i("Upgradcalled", "DUDE ALL IS WELL");
                    exists = true;
                    break;
                }

            }
            if (!exists) {
                try {
                    // With DEFAULT 0, existing rows read type 0.
                    db.execSQL(
                            "ALTER TABLE history_exercises " +
                                    "ADD COLUMN type INTEGER DEFAULT 0");

                } catch (Exception e) {
                    AppLog.l("Exception", e.getMessage());
                }
            }
        } catch (Exception e) {
            AppLog.l("Exception", e.getMessage());
        }
    }


    /**
     * This only runs for type 0. It needs non-empty weight lists, and it appends to the existing
     * warm-up lists. Nothing is added when the first working weight is at or below the bar in the
     * active unit.
     */
    public final void buildSetSchedule(WorkoutExercise ex) {
        double barKg = ex.barbellKg;
        double barLb = ex.barbellLb;
        if (ex.type != 0)
            return;

        String unit = WorkoutDatabase.getWeightUnits();
        if (ex.weightsLbList.get(0) <= barLb && unit.equals("lb"))
            return;
        if (ex.weightsKgList.get(0) <= barKg && unit.equals("kg"))
            return;
        double addKg = 0;
        double addLb = 0;
        if (ex.name.equals(appContext.getResources().
                getString(R.string.main_bench))) {
            // The bench start point depends on the first working weight. The kg cut-offs are 60,
            // 85 and 102.5; the lb cut-offs are 135, 185 and 225.
            if (unit.equals("kg")) {
                if (ex.weightsKgList.get(0) < 60) {
                    ex.warmUpWeightsKg.add(barKg);
                    ex.warmUpWeightsKg.add(barKg);
                    ex.warmUpWeightsLb.add(barLb);
                    ex.warmUpWeightsLb.add(barLb);
                    addKg = com.google.protobuf.y_2.a(ex.weightsKgList.get(0), barKg, 4.0);
                    addLb = com.google.protobuf.y_2.a(ex.weightsLbList.get(0), barLb, 4.0);
                    ex.warmUpReps.add(5);
                    ex.warmUpReps.add(5);
                }
                else if (ex.weightsKgList.get(0) < 85) {
                    // The third argument picks the unit: 0 for kg and 1 for lb, as in
                    // getRoundIncrement.
                    ex.warmUpWeightsKg.add(roundToIncrement(ex.exerciseId, 30,0));
                    ex.warmUpWeightsLb.add(roundToIncrement(ex.exerciseId, 65,1));
                    addKg = com.google.protobuf.y_2.a(ex.weightsKgList.get(0), 30.0, 5.0);
                    addLb = com.google.protobuf.y_2.a(ex.weightsLbList.get(0), 65.0, 5.0);
                    ex.warmUpReps.add( 5);
                }
                else if (ex.weightsKgList.get(0) < 102.5) {
                    ex.warmUpWeightsKg.add(roundToIncrement(ex.exerciseId, 45,0));
                    ex.warmUpWeightsLb.add(roundToIncrement(ex.exerciseId, 95,1));
                    ex.warmUpReps.add( 5);
                    addKg = com.google.protobuf.y_2.a(ex.weightsKgList.get(0), 45.0, 5.0);
                    addLb = com.google.protobuf.y_2.a(ex.weightsLbList.get(0), 95.0, 5.0);
                } else {
                    ex.warmUpWeightsKg.add(roundToIncrement(ex.exerciseId, 60,0));
                    ex.warmUpWeightsLb.add(roundToIncrement(ex.exerciseId, 135,1));
                    ex.warmUpReps.add(5);
                    addKg = com.google.protobuf.y_2.a(ex.weightsKgList.get(0), 60.0, 5.0);
                    addLb = com.google.protobuf.y_2.a(ex.weightsLbList.get(0), 135.0, 5.0);
                }
            } else {
                if (ex.weightsLbList.get(0) < 135) {
                    ex.warmUpWeightsKg.add(barKg);
                    ex.warmUpWeightsKg.add(barKg);
                    ex.warmUpWeightsLb.add(barLb);
                    ex.warmUpWeightsLb.add(barLb);
                    addKg = com.google.protobuf.y_2.a(ex.weightsKgList.get(0), barKg, 4.0);
                    addLb = com.google.protobuf.y_2.a(ex.weightsLbList.get(0), barLb, 4.0);
                    ex.warmUpReps.add(5);
                    ex.warmUpReps.add(5);
                }
                else if (ex.weightsLbList.get(0) < 185) {
                    ex.warmUpWeightsKg.add(roundToIncrement(ex.exerciseId, 30,0));
                    ex.warmUpWeightsLb.add(roundToIncrement(ex.exerciseId, 65,1));
                    addKg = com.google.protobuf.y_2.a(ex.weightsKgList.get(0), 30.0, 5.0);
                    addLb = com.google.protobuf.y_2.a(ex.weightsLbList.get(0), 65.0, 5.0);
                    ex.warmUpReps.add( 5);
                }
                else if (ex.weightsLbList.get(0) < 225) {
                    ex.warmUpWeightsKg.add(roundToIncrement(ex.exerciseId, 45,0));
                    ex.warmUpWeightsLb.add(roundToIncrement(ex.exerciseId, 95,1));
                    ex.warmUpReps.add( 5);
                    addKg = com.google.protobuf.y_2.a(ex.weightsKgList.get(0), 45.0, 5.0);
                    addLb = com.google.protobuf.y_2.a(ex.weightsLbList.get(0), 95.0, 5.0);
                } else {
                    ex.warmUpWeightsKg.add(roundToIncrement(ex.exerciseId, 60,0));
                    ex.warmUpWeightsLb.add(roundToIncrement(ex.exerciseId, 135,1));
                    ex.warmUpReps.add(5);
                    addKg = com.google.protobuf.y_2.a(ex.weightsKgList.get(0), 60.0, 5.0);
                    addLb = com.google.protobuf.y_2.a(ex.weightsLbList.get(0), 135.0, 5.0);
                }
            }
        } else {
            ex.warmUpWeightsKg.add(barKg);
            ex.warmUpWeightsKg.add(barKg);
            ex.warmUpWeightsLb.add(barLb);
            ex.warmUpWeightsLb.add(barLb);
            addKg = com.google.protobuf.y_2.a(ex.weightsKgList.get(0), barKg, 4.0);
            addLb = com.google.protobuf.y_2.a(ex.weightsLbList.get(0), barLb, 4.0);
            ex.warmUpReps.add(5);
            ex.warmUpReps.add(5);
        }

        // These floors ensure nextKg and nextLb grow on every pass. With a zero step, the loop
        // below would never reach the working weight.
        if (addKg < 2.5)
            addKg = 2.5;

        if (addLb < 5)
            addLb = 5;

        // Later warm-ups continue from the last weight already in each list.
        double nextKg = ex.warmUpWeightsKg.get(ex.warmUpWeightsKg.size()-1) + addKg;
        double nextLb = ex.warmUpWeightsLb.get(ex.warmUpWeightsLb.size()-1) + addLb;
        // The counter starts at 2 and is raised before each check, so the first loop set is number
        // 3. Sets 3, 4, 5 and 6 get 5, 3, 2 and 2 reps.
        int warmNbr = 2;
        while (true) {
            ++warmNbr;
            boolean exit = false;
            // Only the active unit's rounded weight decides when to stop. Both unit lists still
            // get one entry per pass, so they stay the same length.
            if (unit.equals("kg"))
                exit = !(roundToStep(nextKg,
                        getRoundIncrement(0, ex.exerciseId)) < ex.weightsKgList.get(0));
            else
                exit = !(roundToStep(nextLb,
                        getRoundIncrement(1, ex.exerciseId)) < ex.weightsLbList.get(0));

            if (exit)
                break;

            com.google.protobuf.y_2.j(nextKg,
                    getRoundIncrement(0, ex.exerciseId), ex.warmUpWeightsKg);
            ex.warmUpWeightsLb.add(roundToStep(nextLb,
                    getRoundIncrement(1, ex.exerciseId)));


            nextKg += addKg;
            nextLb += addLb;
            if (warmNbr <= 3)
                ex.warmUpReps.add(5);
            else if (warmNbr == 4)
                ex.warmUpReps.add(3);
            else if (warmNbr == 5)
                ex.warmUpReps.add(2);
            else
                ex.warmUpReps.add(2);
        }

        computeDisplayWeights(ex);
    }

    /**
     * The ALTER throws once the column exists, which skips the update below, so the stored
     * preference is copied into every exercise only on the first successful run. Any failure here
     * is ignored.
     */
    public final void addWarmupTypeColumn() {
        openWritableDatabase();
        try {
            String query = "ALTER TABLE exercises ADD COLUMN warmup_type INTEGER DEFAULT -1";
            sqliteDb.execSQL(query);

            ContentValues valuesDate = new ContentValues();
            int index = WorkoutView.getIntPref(appContext,
                    -1, "WARMUP_TYPE");
            // Stored indexes of 4 and above shift down by one (4 becomes 3, 5 becomes 4). Lower
            // values, including the default -1, are kept as they are.
            if (index >= 4)
                index--;
            valuesDate.put("warmup_type", index);
            sqliteDb.update("exercises", valuesDate, null, null);
        } catch (Exception e) {

        }
    }


}
