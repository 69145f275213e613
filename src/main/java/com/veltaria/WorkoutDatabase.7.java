package com.veltaria;

import util.AppPrefs;

import util.AppLog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import calendar.CalendarDateModel;
import util.StringConcat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

public final class WorkoutDatabase extends SQLiteOpenHelper {
    public static Context appContext;
    public static WorkoutDatabase instance;
    public SQLiteDatabase database = null;

    /**
     * Runs its update at most once. On a second call the ALTER throws because the columns already
     * exist, so the catch logs the error and no weights are rewritten.
     */
    public final void addWeightUnitColumns() {
        try {
            openWritableDatabase();
            database.execSQL("ALTER TABLE body_weight ADD COLUMN weightkg double");
            database.execSQL("ALTER TABLE body_weight ADD COLUMN weightlb double");
            if (getWeightUnits().equals("kg")) {
                // rawQuery only runs its statement when the cursor is stepped, so moveToFirst is
                // what applies this UPDATE. The old weight column is taken as being in the current
                // unit and the other unit is derived: 100 kg gives 220.5 lb.
                Cursor cursor = database.rawQuery("UPDATE body_weight SET weightkg = weight, weightlb = weight * 2.205", null);
                cursor.moveToFirst();
                cursor.close();
            } else {
                Cursor cursor = database.rawQuery("UPDATE body_weight SET weightlb = weight, weightkg = weight /2.205", null);
                cursor.moveToFirst();
                cursor.close();
            }
        } catch (Exception exception) {
            AppLog.error("insertWeightKGWeightLBInBodyWeight", exception.getMessage());
        }
    }

    /**
     * A missing column or a missing exercise row both land in the catch. The catch adds the column
     * and returns a multiple of 1.0.
     */
    public final double getTonnageMultiple(long exerciseId) {
        openWritableDatabase();
        AppLog.info("getTonnageMultiple", " " + exerciseId);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT tonnage_multiple FROM exercises WHERE id = " + exerciseId, null);
            cursor.moveToFirst();
            double multiple = cursor.getInt(cursor.getColumnIndexOrThrow("tonnage_multiple"));
            AppLog.info("getTonnageMultiple", multiple + " " + exerciseId);
            cursor.close();
            return multiple;
        } catch (Exception exception) {
            if (cursor != null) {
                cursor.close();
            }
            AppLog.error("getTonnageMultiple", exception.getMessage());
            addTonnageMultipleColumn();
            return 1.0;
        }
    }

    /**
     * The lower bound is inclusive and the upper bound exclusive. A null cursor counts as no
     * history.
     */
    public final boolean hasHistoryOnDate(Date date) {
        openWritableDatabase();
        CalendarDateModel calendarDate = new CalendarDateModel(date.getTime());
        Date startDate = calendarDate.getStart().getEnd(null).toDate();
        CalendarDateModel endDate = calendarDate.getStart().getEnd(null);
        String query = "SELECT * FROM history WHERE date < " + endDate.plus(1).toDate().getTime() + " AND date >= " + startDate.getTime() + " ORDER BY date ASC";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor == null) {
            return false;
        }
        boolean hasRows = cursor.getCount() > 0;
        cursor.close();
        return hasRows;
    }

    /**
     * Both bounds are inclusive, and only sets with reps > 0 count. An aggregate always yields one
     * row; when nothing matches, SUM is NULL, which getLong reads as 0.
     */
    public final long sumRepsBetween(long from, long to) {
        long sum = 0L;
        openWritableDatabase();
        String query = StringConcat.appendAndBuild(new StringBuilder("SELECT SUM(reps) as noofreps FROM history INNER JOIN history_exercises ON history.id = history_exercises.history_id WHERE date >= ")
                .append(from).append(" AND date <="), to, " AND reps > 0");
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            sum = cursor.getLong(cursor.getColumnIndexOrThrow("noofreps"));
        }
        cursor.close();
        return sum;
    }

    /**
     * Type 5 recomputes percentage-based weights and then stores failures for this one set only.
     * For types 0 and 3, and only while changeweights is on (its default), every type 0 or 3 row
     * of the exercise is updated, not just setNumber. weightKG is in the user's current unit; the
     * other unit is converted and rounded to its increment.
     */
    public final void updateUpcomingSetWeights(long exerciseId, int exerciseType, int setNumber, double weightKG, int failures) {
        openWritableDatabase();
        if (exerciseType == 5) {
            updatePercentageWeights(exerciseId);
            ContentValues values = new ContentValues();
            values.put("failures", Integer.valueOf(failures));
            database.update("next_workout_exercises", values, "exercise_id = " + exerciseId + " AND set_number = " + setNumber, null);
            return;
        }
        if (exerciseType == 0 || exerciseType == 3) {
            Context context = WorkoutDatabase.appContext;
            Date workoutDate = WorkoutView.workoutDate;
            if (AppPrefs.getPrefs(context).getBoolean("changeweights", true)) {
                ContentValues values = new ContentValues();
                AppLog.info("modifyNextWorkouts", exerciseId + " " + weightKG + " " + failures);
                if (getWeightUnits().equals("kg")) {
                    values.put("weightkg", Double.valueOf(weightKG));
                    values.put("weightlb", Double.valueOf(roundToIncrement(2.205 * weightKG, getRoundIncrement(1, exerciseId))));
                } else {
                    values.put("weightlb", Double.valueOf(weightKG));
                    values.put("weightkg", Double.valueOf(roundToIncrement(weightKG / 2.205, getRoundIncrement(0, exerciseId))));
                }
                values.put("failures", Integer.valueOf(failures));
                database.update("next_workout_exercises", values, "exercise_id = " + exerciseId + " AND (exercisetype = 0 OR exercisetype = 3)", null);
            }
        }
    }

    /**
     * Same range rules as sumRepsBetween: inclusive bounds and only sets with reps > 0.
     */
    public final long countSetsBetween(long from, long to) {
        long count = 0L;
        openWritableDatabase();
        String query = StringConcat.appendAndBuild(new StringBuilder("SELECT COUNT(set_number) as noofsets FROM history INNER JOIN history_exercises ON history.id = history_exercises.history_id WHERE date >= ")
                .append(from).append(" AND date <="), to, " AND reps > 0");
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getLong(cursor.getColumnIndexOrThrow("noofsets"));
        }
        cursor.close();
        return count;
    }

    /**
     * weightKG is in the current unit, and both columns are rounded to the exercise's increments.
     * database must already be open, because this method never opens it.
     */
    public final void updateWeightByExerciseType(long exerciseId, double weightKG, long exerciseType) {
        AppLog.info("modifyWeightByExerciseType", exerciseId + " " + weightKG + " " + exerciseType);
        ContentValues values = new ContentValues();
        if (getWeightUnits().equals("kg")) {
            values.put("weightkg", Double.valueOf(roundToIncrement(weightKG, getRoundIncrement(0, exerciseId))));
            values.put("weightlb", Double.valueOf(roundToIncrement(weightKG * 2.205, getRoundIncrement(1, exerciseId))));
        } else {
            values.put("weightlb", Double.valueOf(roundToIncrement(weightKG, getRoundIncrement(1, exerciseId))));
            values.put("weightkg", Double.valueOf(roundToIncrement(weightKG / 2.205, getRoundIncrement(0, exerciseId))));
        }
        database.update("next_workout_exercises", values,
                StringConcat.startWith("exercise_id = ", " AND exercisetype = ", exerciseId).append(exerciseType).toString(), null);
    }

    /**
     * Inclusive on both ends. If no history falls in the range, the NULL sum reads as 0.
     */
    public final long sumDurationBetween(long from, long to) {
        long duration = 0L;
        openWritableDatabase();
        String query = "SELECT SUM(duration) as duration FROM history WHERE date >= " + from + " AND date <=" + to;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
        }
        cursor.close();
        return duration;
    }

    /**
     * Always goes through the singleton, so even a separate instance reads and writes on the
     * shared instance's connection. appContext must be set before the first call.
     */
    public final void openWritableDatabase() {
        WorkoutDatabase.getInstance(WorkoutDatabase.appContext);
        database = instance.getWritableDatabase();
    }


    /**
     * Types 1, 2, 5, 6, 7, 9 and 10 take the exercise's one-rep max as the reference. Type 8 uses
     * the dependent exercise's max, and every other type uses the first working set. Ratios are
     * appended without clearing the list first. A zero reference gives Infinity or NaN entries
     * rather than an exception.
     */
    public final void computeDisplayWeights(WorkoutExercise workoutExercise) {
        double kgWeight = getOneRepMaxWeight(0, workoutExercise.exerciseId);
        double lbWeight = getOneRepMaxWeight(1, workoutExercise.exerciseId);
        int exerciseType = workoutExercise.exerciseType;
        if (exerciseType != 1 && exerciseType != 2 && exerciseType != 6 && exerciseType != 5 && exerciseType != 7 && exerciseType != 9 && exerciseType != 10) {
            if (exerciseType == 8) {
                kgWeight = getOneRepMaxWeight(0, workoutExercise.dependentExerciseId);
                lbWeight = getOneRepMaxWeight(1, workoutExercise.dependentExerciseId);
            } else {
                // Requires at least one working weight, or get(0) throws.
                kgWeight = workoutExercise.weightsKgList.get(0);
                lbWeight = workoutExercise.weightsLbList.get(0);
            }
        }
        if (getWeightUnits().equals("kg")) {
            for (int index = 0; index < workoutExercise.warmUpWeightsKg.size(); index++) {
                workoutExercise.warmUpPercentages.add(workoutExercise.warmUpWeightsKg.get(index) / kgWeight);
            }
        } else {
            for (int index = 0; index < workoutExercise.warmUpWeightsLb.size(); index++) {
                workoutExercise.warmUpPercentages.add(workoutExercise.warmUpWeightsLb.get(index) / lbWeight);
            }
        }
    }

    public final double sumTonnageBetween(long from, long to) {
        double sum = 0.0;
        openWritableDatabase();
        String query = StringConcat.appendAndBuild(new StringBuilder("SELECT SUM(weightkg*reps*tonnage_multiple) as weightkg, SUM(weightlb*reps*tonnage_multiple) as weightlb FROM history INNER JOIN exercises ON history_exercises.exercise_id = exercises.id INNER JOIN history_exercises ON history.id = history_exercises.history_id WHERE date >= ")
                .append(from).append(" AND date <="), to, " AND reps > 0");
        // If the first attempt fails, the tonnage_multiple column is added and the query is
        // retried once. A second failure propagates to the caller.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);
        } catch (Exception exception) {
            addTonnageMultipleColumn();
            cursor = database.rawQuery(query, null);
        }
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (getWeightUnits().equals("kg")) {
                sum = cursor.getDouble(cursor.getColumnIndexOrThrow("weightkg"));
            } else {
                sum = cursor.getDouble(cursor.getColumnIndexOrThrow("weightlb"));
            }
        }
        cursor.close();
        return sum;
    }

    /**
     * Inverts the Epley estimate 1RM = w * (1 + r/30), with 0.033333 standing for 1/30. For
     * example, a best of 100 and a target of 80 give 20 / 2.66664 = 7.5, so 8 reps. The result is
     * never below fallbackReps, and fallbackReps is returned when there is no best set, the target
     * is near zero, or the target is at or above the best.
     */
    public final int estimateRepsAtWeight(long exerciseId, double targetWeight, int fallbackReps) {
        double peakWeight = 0.0;
        String weightUnit = getWeightUnits();
        Cursor cursor = getBestSetCursor(exerciseId);
        if (cursor.getCount() == 0) {
            cursor.close();
            return fallbackReps;
        }
        if (cursor.moveToNext()) {
            peakWeight = cursor.getDouble(cursor.getColumnIndexOrThrow("bestkg"));
            if (weightUnit.equals("lb")) {
                peakWeight = cursor.getDouble(cursor.getColumnIndexOrThrow("bestlb"));
            }
        }
        cursor.close();
        if (StrictMath.abs(targetWeight) < 1.0E-5d) {
            return fallbackReps;
        }
        if (targetWeight < peakWeight) {
            double decrease;
            if (targetWeight < 0.0d) {
                decrease = (peakWeight - targetWeight) / (-targetWeight * 0.033333d);
            } else {
                decrease = (peakWeight - targetWeight) / (0.033333d * targetWeight);
            }
            // The 1e-10 pushes a quotient that is exactly an integer n up to n + 1 after ceil.
            double estimatedReps = decrease + 1.0E-10d;
            if (Math.ceil(estimatedReps) < fallbackReps) {
                return fallbackReps;
            }
            return (int) Math.ceil(estimatedReps);
        }
        return fallbackReps;
    }

    /**
     * Counts history rows with both bounds inclusive.
     */
    public final int countHistoryBetween(long from, long to) {
        openWritableDatabase();
        String query = "SELECT * FROM history WHERE date >= " + from + " AND date <=" + to;
        Cursor cursor = database.rawQuery(query, null);
        int total = cursor.getCount();
        cursor.close();
        return total;
    }

    /**
     * Uses database as already opened elsewhere.
     */
    public final void updateProgramDays(int days, long programId) {
        ContentValues values = com.google.protobuf.y_2.c(this);
        values.put("noofdays", Integer.valueOf(days));
        database.update("programs", values, StringConcat.withPrefix(programId, "id = "), null);
    }

    public final int getExerciseType(long exerciseId) {
        openWritableDatabase();
        try {
            String query = "SELECT * FROM exercises WHERE id = " + exerciseId;
            Cursor cursor = database.rawQuery(query, null);
            cursor.moveToFirst();
            int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            cursor.close();
            return type;
        } catch (Exception exception) {
            return 0;
        }
    }

    /**
     * An increment of 0 is treated as 1 to avoid dividing by zero. Math.round rounds halves up: 83
     * with 2.5 gives 33.2, then 33, then 82.5, while 83.75 gives 33.5, then 34, then 85.
     */
    public final double roundToExerciseIncrement(long exerciseId, double weight, int weightUnit) {
        double increment = getRoundIncrement(weightUnit, exerciseId);
        if (increment == 0.0d) {
            increment = 1.0d;
        }
        return increment * Math.round(weight / increment);
    }


    /**
     * The + and - turn the bound strings into numbers. The match window is about ±0.0001 around
     * weightKG, narrowed by 1e-9 on each side, and only type 1 rows in the current weight unit
     * count.
     */
    public final boolean weightExists(double weightKG) {
        openWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM weights WHERE weight < (? + 0.0001) AND weight > (? - 0.0001) AND type = 1 AND weightunit = " + WorkoutView.getIntPref(appContext, 0, "weightunits"), new String[]{String.valueOf(weightKG - 1.0E-9d), String.valueOf(weightKG + 1.0E-9d)});
        int total = cursor.getCount();
        cursor.close();
        return total > 0;
    }

    /**
     * If the table is missing, it is created and the query retried. Returns null when no warm-up
     * has this id.
     */
    public final String getWarmupName(long warmupId) {
        openWritableDatabase();
        String query = "SELECT * FROM warmups WHERE id = " + warmupId;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);
        } catch (Exception exception) {
            createWarmupsTable(database);
            cursor = database.rawQuery(query, null);
        }
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            cursor.close();
            return name;
        }
        return null;
    }

    /**
     * Sets warmup_type on every exercise because there is no WHERE clause. When the column is
     * missing it is added, but this value is not written.
     */
    public final void setExerciseWarmupType(long warmupType) {
        ContentValues values = com.google.protobuf.y_2.c(this);
        values.put("warmup_type", Long.valueOf(warmupType));
        try {
            database.update("exercises", values, null, null);
        } catch (Exception exception) {
            addWarmupTypeColumn();
        }
    }

    /**
     * Buffers the asset into a temp file before copyDatabase writes it to the database path. The
     * loop stops at the first read that returns 0 or -1.
     */
    public final void copyDatabaseFromAssets() throws IOException {
        File destination = WorkoutDatabase.appContext.getDatabasePath("MyApp.db");
        InputStream inputStream = WorkoutDatabase.appContext.getAssets().open("MyApp.db");
        File tempFile = File.createTempFile("sqlite", "");
        FileOutputStream outputStream = new FileOutputStream(tempFile);
        byte[] buffer = new byte[1024];
        while (true) {
            int bytesRead = inputStream.read(buffer, 0, buffer.length);
            if (bytesRead <= 0) {
                break;
            }
            outputStream.write(buffer, 0, bytesRead);
        }
        inputStream.close();
        outputStream.close();
        copyDatabase(tempFile, destination);
    }

    /**
     * Leaves the exercise unchanged for null or empty weights, when useDefaultToolbar is off, for
     * types 2 and 6, and for warm-up type -1 or 0. Any exception, including a null name or a
     * scheme that fails to parse, ends at the outer catch and is only logged.
     */
    public final void applyWarmupScheme(WorkoutExercise workoutExercise) {
        if (workoutExercise == null) {
            return;
        }
        try {
            if (workoutExercise.weightsKgList == null) {
                return;
            }
            if (workoutExercise.weightsKgList.size() == 0) {
                return;
            }
            if (!MainActivity.useDefaultToolbar) {
                return;
            }
            if (workoutExercise.exerciseType == 2 || workoutExercise.exerciseType == 6) {
                return;
            }
            workoutExercise.warmupType = getWarmupType(workoutExercise.exerciseId);
            if (workoutExercise.warmupType != -1 && workoutExercise.warmupType != 0) {
                // The lists are replaced before a builder runs, so warm-ups never pile up across
                // calls.
                workoutExercise.warmUpWeightsKg = new ArrayList<>();
                workoutExercise.warmUpPercentages = new ArrayList<>();
                workoutExercise.warmUpWeightsLb = new ArrayList<>();
                workoutExercise.warmUpReps = new ArrayList<>();
                String warmupName = getWarmupName(workoutExercise.warmupType);
                // Built-in warm-up names are string resources; any other name uses its stored JSON scheme
                if (warmupName.equals(appContext.getString(2131952795)) || warmupName.equals(appContext.getString(2131952790))) {
                    buildSetSchedule(workoutExercise);
                } else if (warmupName.equals(appContext.getString(2131952798))) {
                    buildSetPlan(workoutExercise);
                } else if (warmupName.equals(appContext.getString(2131952923))) {
                    addWarmupSets(workoutExercise);
                } else if (warmupName.equals(appContext.getString(2131952922))) {
                    addPlannedSets(workoutExercise);
                } else if (warmupName.equals(appContext.getString(2131951686))) {
                    computeSuggestedPercentages(workoutExercise);
                } else {
                    AppLog.info("WARMUPTYPE", getWarmupScheme(workoutExercise.warmupType));
                    String scheme = getWarmupScheme(workoutExercise.warmupType);
                    try {
                        buildWarmupSets(workoutExercise, (WarmUp) new com.google.gson.i_2().b(WarmUp.class, scheme));
                    } catch (Exception exception) {
                        AppLog.info("WARMUPTYPE", exception.getMessage() + scheme);
                        com.google.protobuf.y_2.r(new com.google.gson.i_2().b(WarmupConfig.class, scheme));
                        // throw null raises a NullPointerException, which the outer catch logs.
                        throw null;
                    }
                }
            }
        } catch (Exception exception) {
            AppLog.info("WARMUPTYPE", exception.getMessage());
        }
    }

    /**
     * The given value is stored in the current unit, and the other unit is converted without
     * rounding: 100 kg gives 220.5 lb. database must already be open.
     */
    public final void updateOneRepMax(long exerciseId, double weightKG) {
        AppLog.info("UPDATE1RMCALLED", StringConcat.startWith("update1RM ", " ", exerciseId).append(weightKG).toString());
        if (getWeightUnits().equals("kg")) {
            ContentValues values = new ContentValues();
            values.put("weightkg", Double.valueOf(weightKG));
            values.put("weightlb", Double.valueOf(weightKG * 2.205d));
            database.update("onerepmax", values, StringConcat.withPrefix(exerciseId, "exercise_id = "), null);
        } else {
            ContentValues values = new ContentValues();
            values.put("weightkg", Double.valueOf(weightKG / 2.205d));
            values.put("weightlb", Double.valueOf(weightKG));
            database.update("onerepmax", values, StringConcat.withPrefix(exerciseId, "exercise_id = "), null);
        }
    }

    /**
     * Same fallback as getWarmupName. The result is null when the id is unknown.
     */
    public final String getWarmupScheme(long warmupId) {
        String scheme;
        openWritableDatabase();
        String query = "SELECT * FROM warmups WHERE id = " + warmupId;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);
        } catch (Exception exception) {
            createWarmupsTable(database);
            cursor = database.rawQuery(query, null);
        }
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            scheme = cursor.getString(cursor.getColumnIndexOrThrow("scheme"));
            cursor.close();
            return scheme;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Only the current unit's barbell column changes; the other unit's barbell weight keeps its
     * old value.
     */
    public final void setBarbellWeight(long exerciseId, double weightKG) {
        ContentValues values = com.google.protobuf.y_2.c(this);
        if (getWeightUnits().equals("kg")) {
            values.put("barbell_kg", Double.valueOf(weightKG));
        } else {
            values.put("barbell_lb", Double.valueOf(weightKG));
        }
        database.update("exercises", values, StringConcat.withPrefix(exerciseId, "id = "), null);
    }

    /**
     * getReadableDatabase creates the database file and its directory first, and the asset copy
     * then replaces it. A failed copy becomes an Error, which the caller is not expected to catch.
     */
    public final void createDatabaseIfMissing() {
        boolean databaseExists;
        try {
            databaseExists = WorkoutDatabase.appContext.getDatabasePath("MyApp.db").exists();
        } catch (SQLiteException exception) {
            System.out.println("Database doesn't exist");
            databaseExists = false;
        }
        if (!databaseExists) {
            getReadableDatabase();
            try {
                copyDatabaseFromAssets();
            } catch (IOException exception) {
                throw new Error("Error copying database" + exception.getMessage());
            }
        }
    }

    /**
     * A missing column or a missing exercise row adds the column and falls back to the WARMUP_TYPE
     * preference, whose default of -1 means no warm-up.
     */
    public final long getWarmupType(long exerciseId) {
        long type;
        openWritableDatabase();
        String query = "SELECT warmup_type FROM exercises WHERE id = " + exerciseId;
        try {
            Cursor cursor = database.rawQuery(query, null);
            cursor.moveToFirst();
            type = cursor.getLong(cursor.getColumnIndexOrThrow("warmup_type"));
            cursor.close();
        } catch (Exception exception) {
            addWarmupTypeColumn();
            type = WorkoutView.getIntPref(appContext, -1, "WARMUP_TYPE");
        }
        return type;
    }

    /**
     * exerciseNumber and setNumber are 0-based here; the table stores them 1-based.
     */
    public final void updateNextWorkoutWeight(long nextId, int exerciseNumber, int setNumber, double weightKG, double weightLB) {
        AppLog.info("updateExerciseWeight", nextId + " " + exerciseNumber + " " + setNumber + " " + weightKG + " " + weightLB);
        ContentValues values = com.google.protobuf.y_2.c(this);
        values.put("weightkg", Double.valueOf(weightKG));
        values.put("weightlb", Double.valueOf(weightLB));
        database.update("next_workout_exercises", values, "next_id = " + nextId + " AND exercise_number = " + (exerciseNumber + 1) + " AND set_number = " + (setNumber + 1), null);
    }

    public final void clearSavedWorkout() {
        openWritableDatabase();
        database.execSQL("delete from savedworkout");
    }

    /**
     * The rename runs on every call, and its errors are ignored. id is aliased to _id because
     * Android's CursorAdapter requires that column. The caller closes the cursor.
     */
    public final Cursor getWarmupsCursor() {
        Cursor cursor;
        try {
            openWritableDatabase();
            cursor = database.rawQuery("UPDATE warmups SET name = 'Strength Warm-up'  WHERE name  = 'Starting Strength Warm-up' AND id < 6", null);
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception ignored) {
        }
        openWritableDatabase();
        try {
            cursor = database.rawQuery("SELECT id _id, * FROM warmups ORDER BY name", null);
        } catch (Exception exception) {
            createWarmupsTable(database);
            cursor = database.rawQuery("SELECT id _id, * FROM warmups ORDER BY name", null);
        }
        return cursor;
    }

    /**
     * exerciseNumber is 0-based and stored 1-based. The lb increment is double the kg increment,
     * not a unit conversion, so 2.5 kg gives 5 lb.
     */
    public final void updateIncrement(long exerciseId, double incrementKG, int exerciseNumber) {
        int affectedRows;
        AppLog.info("ExerciseType", StringConcat.startWith("I is...", " ", exerciseId).append(incrementKG).toString());
        openWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("incrementkg", Double.valueOf(incrementKG));
        values.put("incrementlb", Double.valueOf(incrementKG * 2.0d));
        affectedRows = database.update("next_workout_exercises", values,
                StringConcat.startWith("exercise_id = ", " AND exercise_number = ", exerciseId).append(exerciseNumber + 1).toString(), null);
        AppLog.info("ExerciseType", StringConcat.startWith("I is here", " ", exerciseId).append(incrementKG).append(" ").append(affectedRows).toString());
    }

    /**
     * Exercises pointing at the deleted warm-up are reset to 0, which applyWarmupScheme treats as
     * no warm-up.
     */
    public final void deleteWarmup(long warmupId) {
        openWritableDatabase();
        database.delete("warmups", StringConcat.withPrefix(warmupId, "id = "), null);
        String sql = "UPDATE exercises SET warmup_type = 0 WHERE warmup_type = " + warmupId;
        AppLog.info("WARMUPTYPE", sql);
        com.google.protobuf.y_2.n(database, sql, null);
    }

    /**
     * Makes sure the warmups table and the warmup_type column exist before the join reads
     * warmup_type. Rows are ordered case-insensitively by name.
     */
    public final Cursor getNextWorkoutExercisesCursor() {
        Cursor cursor;
        openWritableDatabase();
        try {
            database.rawQuery("SELECT * FROM warmups", null);
        } catch (Exception exception) {
            try {
                AppLog.error("Exception", exception.getMessage());
                createWarmupsTable(database);
            } catch (Exception innerException) {
                AppLog.error("Exception", innerException.getMessage());
            }
        }
        try {
            Cursor warmupTypeCursor = database.rawQuery("SELECT warmup_type FROM exercises", null);
            warmupTypeCursor.close();
        } catch (Exception exception) {
            addWarmupTypeColumn();
        }
        cursor = database.rawQuery("SELECT DISTINCT exercises.id _id, exercise_name, warmup_type FROM next_workout_exercises INNER JOIN  exercises ON next_workout_exercises.exercise_id = exercises.id  ORDER BY lower(exercise_name)", null);
        return cursor;
    }

    /**
     * Despite their names, the first two values are one-rep maxes and the last two are rounding
     * increments. All four are spliced into one UPDATE over every next-workout row of this
     * exercise. This relies on database already being open.
     */
    public final void updatePercentageWeights(long id) {
        double roundIncrementKG = getOneRepMaxWeight(0, id);
        double roundIncrementLB = getOneRepMaxWeight(1, id);
        double roundKGIncrement = getRoundIncrement(0, id);
        double roundLBIncrement = getRoundIncrement(1, id);
        StringBuilder builder = new StringBuilder("UPDATE next_workout_exercises SET weightkg = round( percentage * ");
        builder.append(roundIncrementKG);
        builder.append(" / ");
        builder.append(roundKGIncrement);
        com.google.protobuf.y_2.t(builder, ")*", roundKGIncrement, ", weightlb = round( percentage * ");
        builder.append(roundIncrementLB);
        com.google.protobuf.y_2.t(builder, "/ ", roundLBIncrement, ")*");
        String sql = builder.append(roundLBIncrement).append(" WHERE exercise_id = ").append(id).toString();
        com.google.protobuf.y_2.n(database, sql, null);
    }

    /**
     * The subquery aliases history_exercises.type as myType, because exercises has its own type
     * column. Unless include_warmups_in_tonnage is set, only rows of type 0 count. If the query
     * fails, the history type column is added and the query is retried once. The caller closes the
     * cursor.
     */
    public final Cursor getTonnageByDate(Date fromDate) {
        openWritableDatabase();
        String query;
        if (!WorkoutView.getBoolPref(appContext, "include_warmups_in_tonnage")) {
            query = "SELECT DISTINCT date, SUM(weightkg*reps*tonnage_multiple) as weightkg,  SUM(weightlb*reps*tonnage_multiple) as weightlb, history_id "
                    + "  FROM history INNER JOIN (SELECT *, history_exercises.type myType FROM history_exercises INNER JOIN exercises ON exercises.id = history_exercises.exercise_id)"
                    + " ON history.id = history_id WHERE reps > 0  AND myType = 0 AND date >= " + fromDate.getTime()
                    + " GROUP BY date ORDER BY date ASC";
        } else {
            query = "SELECT DISTINCT date, SUM(weightkg*reps*tonnage_multiple) as weightkg,  SUM(weightlb*reps*tonnage_multiple) as weightlb, history_id "
                    + "  FROM history INNER JOIN (history_exercises INNER JOIN exercises ON exercises.id = history_exercises.exercise_id)"
                    + " ON history.id = history_id WHERE reps > 0 AND date >= " + fromDate.getTime()
                    + " GROUP BY date ORDER BY date ASC";
        }
        try {
            return database.rawQuery(query, null);
        } catch (Exception exception) {
            AppLog.error("fetchDateAndTonnageFromHistoryGreaterThan", exception.getMessage());
            addHistoryTypeColumn(database);
            return database.rawQuery(query, null);
        }
    }

    /**
     * Unlike updateNextWorkoutWeight, exerciseNumber is matched as given, without adding 1.
     */
    public final void updateNextWorkoutValues(ContentValues values, int exerciseNumber, long nextId) {
        openWritableDatabase();
        database.update("next_workout_exercises", values, "exercise_number = " + exerciseNumber + " AND next_id = " + nextId, null);
    }

}
