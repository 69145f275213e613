package com.veltaria;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;

import calendar.CalendarDateModel;
import text.QueryBuilder;
import util.AppLog;
import util.AppPrefs;

/**
 * Database helper for workout history, the planned next workout, exercises and one-rep maxes.
 * appContext must be set before getHistoryForExercise or onUpgrade run, since both read from it.
 */
public final class WorkoutDatabase extends SQLiteOpenHelper {

    public static WorkoutDatabase instance;
    public static Context appContext;
    public SQLiteDatabase database = null;

    /**
     * With workoutId -1 the workout is found by date, and null is returned when no history row
     * matches. Any other id is read directly. Exercises are read as numbers 1..N, with N the count
     * of distinct exercise numbers, so the numbers are expected to have no gaps.
     */
    public final Workout loadWorkout(long value, int limitType, long workoutId) {
        openWritableDatabase();
        Workout workout = new Workout();
        Cursor workoutCursor;
        AppLog.debug("getWorkout2", value + " " + limitType + " " + workoutId);
        if (workoutId == -1L) {
            String query;
            // 1010101 selects the whole calendar day containing value; any other limitType needs
            // an exact match on the stored date.
            if (limitType == 1010101) {
                // Whole calendar day containing the given time
                CalendarDateModel cal = new CalendarDateModel(value);
                // The range is half-open, from the start of the day (inclusive) to the start of
                // the next day (exclusive). A time of 15:30 therefore matches every entry from
                // that day's midnight up to, but not including, the next midnight.
                Date date1 = cal.toLocalDate().atStartOfDay(null).toDate();
                Date date2 = cal.toLocalDate().atStartOfDay(null).plusDays(1).toDate();
                query = "SELECT * FROM (SELECT * FROM history INNER JOIN programs ON history.program_id = programs.id) WHERE date < " + date2.getTime() + " AND date >= " + date1.getTime() + " ORDER BY date ASC";
                workoutCursor = database.rawQuery(query, null);
            } else {
                query = "SELECT * FROM (SELECT * FROM history INNER JOIN programs ON history.program_id = programs.id) WHERE date = " + value + " ORDER BY date ASC";
                workoutCursor = database.rawQuery(query, null);
            }
            if (workoutCursor.getCount() <= 0) {
                workoutCursor.close();
                return null;
            } else {
                workoutCursor.moveToFirst();
                workout.workoutId = workoutCursor.getLong(workoutCursor.getColumnIndexOrThrow("id"));
            }
        } else {
            String query;
            // The outer join keeps a history row even when its program is gone, with the program
            // columns then null. history.id is aliased because programs.id shares the name.
            query = "SELECT *, history.id AS id FROM history LEFT OUTER JOIN programs ON history.program_id = programs.id WHERE history.id = " + workoutId + " ORDER BY date ASC";
            workoutCursor = database.rawQuery(query, null);
            workoutCursor.moveToFirst();
            workout.workoutId = workoutId;
        }
        workout.date = workoutCursor.getLong(workoutCursor.getColumnIndexOrThrow("date"));
        workout.routineName = workoutCursor.getString(workoutCursor.getColumnIndexOrThrow("routine"));
        workout.shortName = workoutCursor.getString(workoutCursor.getColumnIndexOrThrow("routine_short_name"));
        workout.day = workoutCursor.getInt(workoutCursor.getColumnIndexOrThrow("day"));
        workout.realDays = workoutCursor.getInt(workoutCursor.getColumnIndexOrThrow("realdays"));
        workout.duration = workoutCursor.getLong(workoutCursor.getColumnIndexOrThrow("duration"));
        // A missing day_name column makes the lookup throw. The column is added for later loads,
        // and this load leaves the name null.
        try {
            workout.dayName = workoutCursor.getString(workoutCursor.getColumnIndexOrThrow("day_name"));
        } catch (Exception ex) {
            addDayNameColumns(database);
            workout.dayName = null;
        }
        // A missing note column is handled the same way: it is added, and the note stays null for
        // this load.
        try {
            workout.note = workoutCursor.getString(workoutCursor.getColumnIndexOrThrow("note"));
        } catch (Exception ex) {
            AppLog.error("Exception", ex.getMessage());
            addNoteColumnToHistory(database);
            workout.note = null;
        }
        workoutCursor.close();
        String query;
        query = QueryBuilder.concat(new StringBuilder("SELECT DISTINCT exercise_number  FROM history_exercises  WHERE history_id = "),
                workout.workoutId, " AND type = 0");
        // If the type column is missing, the query fails once; the column is added and the query
        // is run again.
        try {
            workoutCursor = database.rawQuery(query, null);
        } catch (Exception ex) {
            addHistoryTypeColumn(database);
            workoutCursor = database.rawQuery(query, null);
        }
        // Rows with type 0 fill the working-set lists, and rows with type 1 fill the warm-up
        // lists.
        workout.exerciseCount = workoutCursor.getCount();
        workout.exercisesList = new ArrayList();
        for (int exerciseIndex = 1; exerciseIndex <= workout.exerciseCount; exerciseIndex++) {
            query = "SELECT DISTINCT set_number FROM history_exercises  WHERE history_id = " + workout.workoutId + " AND exercise_number = " + exerciseIndex + " AND type = 0";
            Cursor cur2, cur3, warmUpCursor, notWarmUpCursor;
            try {
                cur2 = database.rawQuery(query, null);
            } catch (Exception ex) {
                addHistoryTypeColumn(database);
                cur2 = database.rawQuery(query, null);
            }
            int setCount = cur2.getCount();
            WorkoutExercise workoutExercise = new WorkoutExercise();
            // The exercise is added before its sets are read. An exercise with no set 1 row still
            // keeps its slot, with empty lists and no name.
            workout.exercisesList.add(workoutExercise);
            workoutExercise.failures = 0;
            workoutExercise.type = 0;
            workoutExercise.exerciseId = 0L;
            // Starts true and is cleared as soon as any set's kg weight differs from set 1.
            workoutExercise.sameWeight = true;
            workoutExercise.repsList = new ArrayList();
            workoutExercise.repTypeList = new ArrayList();
            workoutExercise.maxRepsList = new ArrayList();
            workoutExercise.weightsKgList = new ArrayList();
            workoutExercise.weightsLbList = new ArrayList();
            workoutExercise.percentageList = new ArrayList();
            workoutExercise.warmUpReps = new ArrayList();
            workoutExercise.warmUpWeightsKg = new ArrayList();
            workoutExercise.warmUpWeightsLb = new ArrayList();
            workoutExercise.warmUpPercentages = new ArrayList();
            workoutExercise.warmUpMaxRepsList = new ArrayList();
            cur2.close();
            query = "SELECT * FROM (SELECT * FROM history_exercises INNER JOIN exercises ON history_exercises.exercise_id = exercises.id)  WHERE history_id = " + workout.workoutId + " AND exercise_number = " + exerciseIndex + " AND set_number = 1 AND type = 0";
            Cursor cur1 = database.rawQuery(query, null);
            cur1.moveToFirst();
            if (cur1.getCount() == 0) {
                continue;
            }
            // An error while reading sets is logged, and the exercise keeps whatever sets were
            // read before it.
            try {
                workoutExercise.name = cur1.getString(cur1.getColumnIndexOrThrow("exercise_name"));
                double firstSetWeight = cur1.getDouble(cur1.getColumnIndexOrThrow("weightkg"));
                cur1.close();
                // Sets are expected to be numbered 1..setCount, where setCount is the number of
                // distinct set numbers.
                for (int setIndex = 1; setIndex <= setCount; setIndex++) {
                    query = "SELECT * FROM (SELECT *, history_exercises.id as id FROM history_exercises INNER JOIN exercises ON history_exercises.exercise_id = exercises.id) WHERE history_id = " + workout.workoutId + " AND exercise_number = " + exerciseIndex + " AND set_number = " + setIndex + " AND type = 0";
                    cur3 = database.rawQuery(query, null);
                    AppLog.debug("Woah", query + " " + cur3.getCount());
                    cur3.moveToFirst();
                    double setWeight = cur3.getDouble(cur3.getColumnIndexOrThrow("weightkg"));
                    if (firstSetWeight != setWeight) {
                        workoutExercise.sameWeight = false;
                    }
                    // If the barbell columns are missing, they are added. The barbell weights are
                    // not read for this set.
                    try {
                        workoutExercise.barbellKg = cur3.getDouble(cur3.getColumnIndexOrThrow("barbell_kg"));
                        workoutExercise.barbellLb = cur3.getDouble(cur3.getColumnIndexOrThrow("barbell_lb"));
                    } catch (Exception ex) {
                        AppLog.error("Exception", ex.getMessage());
                        addBarbellKgColumn();
                        addBarbellLbColumn();
                    }
                    workoutExercise.repsList.add(cur3.getInt(cur3.getColumnIndexOrThrow("reps")));
                    AppLog.debug("Woah", cur3.getLong(cur3.getColumnIndexOrThrow("id")) + " " + workoutExercise.repsList + " " + workoutExercise.name);
                    workoutExercise.repTypeList.add(cur3.getInt(cur3.getColumnIndexOrThrow("reptype")));
                    workoutExercise.maxRepsList.add(cur3.getInt(cur3.getColumnIndexOrThrow("max_reps")));
                    workoutExercise.weightsKgList.add(cur3.getDouble(cur3.getColumnIndexOrThrow("weightkg")));
                    workoutExercise.weightsLbList.add(cur3.getDouble(cur3.getColumnIndexOrThrow("weightlb")));
                    // type and exerciseId end up holding the values from the last set read.
                    workoutExercise.type = cur3.getInt(cur3.getColumnIndexOrThrow("type"));
                    workoutExercise.exerciseId = cur3.getInt(cur3.getColumnIndexOrThrow("exercise_id"));
                    cur3.close();
                }
            } catch (Exception ex) {
                AppLog.error("Exception123", ex.getMessage());
            }
            query = "SELECT DISTINCT set_number FROM history_exercises  WHERE history_id = " + workout.workoutId + " AND exercise_number = " + exerciseIndex + " AND type = 1";
            try {
                notWarmUpCursor = database.rawQuery(query, null);
            } catch (Exception ex) {
                addHistoryTypeColumn(database);
                notWarmUpCursor = database.rawQuery(query, null);
            }
            setCount = notWarmUpCursor.getCount();
            notWarmUpCursor.close();
            query = "SELECT * FROM (SELECT * FROM history_exercises INNER JOIN exercises ON history_exercises.exercise_id = exercises.id)  WHERE history_id = " + workout.workoutId + " AND exercise_number = " + exerciseIndex + " AND set_number = 1 AND type = 1";
            warmUpCursor = database.rawQuery(query, null);
            warmUpCursor.moveToFirst();
            if (warmUpCursor.getCount() == 0) {
                warmUpCursor.close();
            } else {
                try {
                    double warmUpSetWeight = warmUpCursor.getDouble(warmUpCursor.getColumnIndexOrThrow("weightkg"));
                    warmUpCursor.close();
                    for (int setIndex = 1; setIndex <= setCount; setIndex++) {
                        query = "SELECT * FROM (SELECT *, history_exercises.id as id FROM history_exercises INNER JOIN exercises ON history_exercises.exercise_id = exercises.id) WHERE history_id = " + workout.workoutId + " AND exercise_number = " + exerciseIndex + " AND set_number = " + setIndex + " AND type = " + 1;
                        Cursor setCursor = database.rawQuery(query, null);
                        AppLog.debug("Woah", query + " " + setCursor.getCount());
                        setCursor.moveToFirst();
                        double setWeight = setCursor.getDouble(setCursor.getColumnIndexOrThrow("weightkg"));
                        if (warmUpSetWeight != setWeight) {
                            workoutExercise.sameWeightWarmUp = false;
                        }
                        workoutExercise.warmUpReps.add(setCursor.getInt(setCursor.getColumnIndexOrThrow("reps")));
                        workoutExercise.warmUpMaxRepsList.add(setCursor.getInt(setCursor.getColumnIndexOrThrow("max_reps")));
                        workoutExercise.warmUpWeightsKg.add(setCursor.getDouble(setCursor.getColumnIndexOrThrow("weightkg")));
                        workoutExercise.warmUpWeightsLb.add(setCursor.getDouble(setCursor.getColumnIndexOrThrow("weightlb")));
                        setCursor.close();
                    }
                } catch (Exception ex) {
                    AppLog.error("Exception123", ex.getMessage());
                }
            }
        }
        workoutCursor.close();
        return workout;
    }

    public final void updateSetInNextWorkout(ContentValues values, long nextId, int exerciseNumber, int setNumber) {
        openWritableDatabase();
        AppLog.debug("updateSetInNextWorkout", exerciseNumber + " " + setNumber);
        database.update("next_workout_exercises", values,
                "next_id = " + nextId + " AND exercise_number = " + exerciseNumber + " AND set_number = " + setNumber, null);
    }

    /**
     * The cursor is returned positioned on its first row. rowid is exposed as _id, and history.id
     * as rid because programs.id is also selected. When show_skipped_exercises is off (it defaults
     * to on), only workouts with at least one set of this exercise having reps >= 0 are listed.
     */
    public final Cursor getHistoryForExercise(long exerciseId) {
        fixExplanationText();
        openWritableDatabase();
        String query = "SELECT history.rowid as _id, history.id as rid, * FROM history INNER JOIN programs ON history.program_id = programs.id WHERE history.id IN (SELECT history_id FROM history_exercises WHERE exercise_id = " + exerciseId + ") ORDER BY date DESC";
        Date selectedDate = WorkoutView.selectedDate;
        if (!AppPrefs.prefs(appContext).getBoolean("show_skipped_exercises", true)) {
            query = "SELECT history.rowid as _id, history.id as rid, * FROM history INNER JOIN programs ON history.program_id = programs.id WHERE history.id IN (SELECT history_id FROM history_exercises WHERE exercise_id = " + exerciseId + " AND reps >= 0 ) ORDER BY date DESC";
        }
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Nothing happens when the source file does not exist. After the copy, opening and closing
     * through the helper makes it run its open and upgrade checks on its own database file.
     */
    public final void copyDatabase(File file1, File file2) throws IOException {
        if (file1.exists()) {
            AppLog.debug("DBHELPER", "HERE");
            FileInputStream inputStream = new FileInputStream(file1);
            FileOutputStream outputStream = new FileOutputStream(file2);
            FileChannel inputChannel = null;
            FileChannel outputChannel = null;
            try {
                inputChannel = inputStream.getChannel();
                outputChannel = outputStream.getChannel();
                inputChannel.transferTo(0L, inputChannel.size(), outputChannel);
            } finally {
                try {
                    if (inputChannel != null) {
                        inputChannel.close();
                    }
                } finally {
                    if (outputChannel != null) {
                        outputChannel.close();
                    }
                }
            }
            getWritableDatabase().close();
            AppLog.debug("DBHELPER", "HERE 2");
        }
    }

    /**
     * Sets one rounding increment for every exercise, in the current unit only, and then re-rounds
     * the next-workout weights.
     */
    public final void setRoundingIncrement(double roundingIncrement) {
        openWritableDatabase();
        Cursor cursor;
        if (getWeightUnits().equals("kg")) {
            String query = "UPDATE exercises SET roundkg = " + roundingIncrement;
            cursor = null;
            try {
                // rawQuery does not run the statement until the cursor is stepped, so moveToFirst
                // is what actually applies the UPDATE.
                cursor = database.rawQuery(query, null);
                cursor.moveToFirst();
                cursor.close();
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
                // A failed UPDATE is taken to mean the rounding columns are absent. They are added
                // before the query is passed on.
                addRoundingColumns();
                com.google.protobuf.y_2.n(database, query, null);
            }
        } else {
            String query = "UPDATE exercises SET roundlb = " + roundingIncrement;
            cursor = null;
            try {
                cursor = database.rawQuery(query, null);
                cursor.moveToFirst();
                cursor.close();
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
                addRoundingColumns();
                com.google.protobuf.y_2.n(database, query, null);
            }
        }
        roundWorkoutWeights();
    }

    public final Cursor getNextWorkout() {
        fixExplanationText();
        openWritableDatabase();
        // The outer join keeps next_workout rows that have no program. next_workout.id and
        // program_id are aliased so they are not hidden by the program columns that share their
        // names. The cursor is returned on its first row.
        Cursor cursor = database.rawQuery("SELECT programs.rowid as _id, next_workout.id as rid, next_workout.program_id as program_id, * FROM next_workout LEFT OUTER JOIN programs ON next_workout.program_id = programs.id ORDER BY date", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Clears failures on every next-workout row of the exercise. It copies the current maxes into
     * oldweightkg/oldweightlb before adding the increment, then recomputes the planned weights
     * from the new max.
     */
    public final void incrementOneRepMax(long exerciseId, double weightKg, double weightLb, boolean isSuccessful) {
        openWritableDatabase();
        StringBuilder sb = new StringBuilder("incrementOneRepMax ");
        sb.append(exerciseId);
        sb.append(" ");
        sb.append(weightKg);
        com.google.protobuf.y_2.t(sb, " ", weightLb, " ");
        AppLog.debug("UPDATE1RMCALLED", sb.append(isSuccessful).toString());
        AppLog.debug("UPDATE1RMCALLED", "Old Values: " + getOneRepMaxWeight(0, exerciseId) + " " + getOneRepMaxWeight(1, exerciseId));
        ContentValues values = new ContentValues();
        values.put("failures", 0);
        database.update("next_workout_exercises", values, QueryBuilder.buildClause(exerciseId, "exercise_id = "), null);
        String dbQuery = QueryBuilder.buildClause(exerciseId, "UPDATE onerepmax SET oldweightkg = weightkg, oldweightlb = weightlb WHERE exercise_id = ");
        database.execSQL(dbQuery);
        AppLog.debug("UPDATE1RMCALLED", "I am here " + weightKg + " " + weightLb);
        if (isSuccessful) {
            dbQuery = "UPDATE onerepmax SET weightkg = weightkg + " + weightKg + ", weightlb = weightlb + " + weightLb + " WHERE exercise_id = " + exerciseId;
            com.google.protobuf.y_2.n(database, dbQuery, null);
        }
        dbQuery = "UPDATE onerepmax SET weightkg = weightkg + " + weightKg + ", weightlb = weightlb + " + weightLb + " WHERE exercise_id = " + exerciseId;
        com.google.protobuf.y_2.n(database, dbQuery, null);
        double repMaxKg = getOneRepMaxWeight(0, exerciseId);
        double repMaxLb = getOneRepMaxWeight(1, exerciseId);
        double roundIncrementKg = getRoundIncrement(0, exerciseId);
        double roundIncrementLb = getRoundIncrement(1, exerciseId);
        AppLog.debug("UPDATE1RMCALLED", "New Values: " + repMaxKg + " " + repMaxLb + " " + dbQuery);
        // Planned weight is round(percentage * max / increment) * increment. For example, 0.75 *
        // 102.5 = 76.875, and 76.875 / 2.5 = 30.75, which rounds to 31, giving 77.5. An increment
        // of 0 makes the SQLite division NULL, so the weight becomes NULL.
        sb = new StringBuilder("UPDATE next_workout_exercises SET weightkg = round( percentage * ");
        sb.append(repMaxKg);
        com.google.protobuf.y_2.t(sb, " / ", roundIncrementKg, ")*");
        sb.append(roundIncrementKg);
        com.google.protobuf.y_2.t(sb, ", weightlb = round( percentage * ", repMaxLb, "/ ");
        sb.append(roundIncrementLb);
        com.google.protobuf.y_2.t(sb, ")*", roundIncrementLb, " WHERE exercise_id = ");
        sb.append(exerciseId);
        String query = sb.toString();
        com.google.protobuf.y_2.n(database, query, null);
    }

    /**
     * Uses the database field without opening it, so the database must already be open. The public
     * callers here open it first. Percentage weights are refreshed from each onerepmax row, and
     * then only the current unit's column is rounded.
     */
    public final void roundWorkoutWeights() {
        String dbQuery = null;
        if (getWeightUnits().equals("kg")) {
            Cursor cursor = database.rawQuery("SELECT * FROM onerepmax",null);
            if (cursor != null){
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++){
                    updatePercentageWeights(cursor.getLong(cursor.getColumnIndex("exercise_id")),cursor.getDouble(cursor.getColumnIndex("weightkg")),
                            cursor.getDouble(cursor.getColumnIndex("weightlb")));
                    cursor.moveToNext();
                }
            }
            if (cursor != null){
                cursor.close();
            }
            // The increment comes from a correlated subquery per row. A next-workout row whose
            // exercise has no exercises row gets NULL.
            dbQuery = "UPDATE next_workout_exercises SET "
                    + " weightkg = round( "
                    + "weightkg / (SELECT roundkg FROM exercises WHERE next_workout_exercises.exercise_id = exercises.id) "
                    + ")"
                    + " * (SELECT roundkg FROM exercises WHERE next_workout_exercises.exercise_id = exercises.id)";
            com.google.protobuf.y_2.n(database, dbQuery, null);
        } else {
            Cursor cursor = database.rawQuery("SELECT * FROM onerepmax",null);
            if (cursor != null){
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++){
                    updatePercentageWeights(cursor.getLong(cursor.getColumnIndex("exercise_id")),cursor.getDouble(cursor.getColumnIndex("weightkg")),
                            cursor.getDouble(cursor.getColumnIndex("weightlb")));
                    cursor.moveToNext();
                }
            }
            if (cursor != null){
                cursor.close();
            }
            dbQuery = "UPDATE next_workout_exercises SET  weightlb = round( weightlb / (SELECT roundlb FROM exercises WHERE next_workout_exercises.exercise_id = exercises.id) )"
                                    + "*(SELECT roundlb FROM exercises WHERE next_workout_exercises.exercise_id = exercises.id)";
            com.google.protobuf.y_2.n(database, dbQuery, null);
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase sqliteDatabase) {
        // The database passed in is not used; creation is delegated.
        createDatabaseIfMissing();
    }

    @Override
    public final void onOpen(SQLiteDatabase sqliteDatabase) {
        super.onOpen(sqliteDatabase);
        // With write-ahead logging off, committed data stays in the main file, so a single-file
        // copy like copyDatabase captures all of it.
        sqliteDatabase.disableWriteAheadLogging();
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
        // There is no break, so version 1 falls through into the version 2 step and receives both
        // changes. Any other old version leaves the schema untouched.
        switch (oldVersion) {
            default:
                return;
            case 1:
                ContentValues values = new ContentValues();
                values.put("explanation", appContext.getResources().getString(R.string.fat_loss_program_explanation));
                // Only programs whose routine is exactly 'Fat Loss Program' get the new
                // explanation.
                sqliteDatabase.update("programs", values, "routine = 'Fat Loss Program'", null);

            case 2:
                ContentValues values2 = new ContentValues();
                values2.put("exercisetype", 0);
                // Every row of both tables gets exercisetype 0, because the where clause is null.
                sqliteDatabase.update("program_exercises", values2, null, null);
                sqliteDatabase.update("next_workout_exercises", values2, null, null);
        }
    }

    /**
     * Returns weights of type 1 for the given unit, heaviest first, with id exposed as _id. The
     * caller closes the cursor.
     */
    public final Cursor getWeights(int weightUnitType) {
        openWritableDatabase();
        String query = "SELECT id _id, * FROM weights where type = 1 AND weightunit = " + weightUnitType + " ORDER BY weight DESC";
        return database.rawQuery(query, null);
    }

    /**
     * Deleting before inserting keeps one row per exercise. The other unit is derived by the
     * factor 2.205, so 100 kg becomes 220.5 lb and 225 lb becomes about 102.04 kg.
     * oldweightkg/oldweightlb are not set here.
     */
    public final void setOneRepMax(long exerciseId, double maxWeight) {
        openWritableDatabase();
        database.delete("onerepmax", QueryBuilder.buildClause(exerciseId, "exercise_id = "), null);
        if (getWeightUnits().equals("kg")) {
            ContentValues weightValues = new ContentValues();
            weightValues.put("exercise_id", exerciseId);
            weightValues.put("weightkg", maxWeight);
            weightValues.put("weightlb", (maxWeight * 2.205));
            database.insertOrThrow("onerepmax", null, weightValues);
        } else {
            ContentValues weightValues = new ContentValues();
            weightValues.put("exercise_id", exerciseId);
            weightValues.put("weightkg", (maxWeight / 2.205));
            weightValues.put("weightlb", maxWeight);
            database.insertOrThrow("onerepmax", null, weightValues);
        }
    }
}
