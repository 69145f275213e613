package com.veltaria;

import util.AppLog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.Date;

// Helper for the app's SQLite database: singleton setup, upgrade steps that add columns to older
// tables, warmup seeding, and reads and writes for history, body weight and saved workouts.
public final class WorkoutDatabase extends SQLiteOpenHelper
{
    public SQLiteDatabase database = null;
    /**
     * Static and overwritten by every constructor call, so it holds the most recent context given.
     */
    public static Context appContext = null;


    /**
     * Stores the context in the static appContext, which createWarmupsTable, getWeightUnits and
     * getBodyWeightUnits read. An instance must be built before any of those is called.
     */
    public WorkoutDatabase(Context context)
    {
        // Schema version 3 under the file name MyApp.db. Changing the version sends devices with
        // an older file through the helper's upgrade path.
        super(context, "MyApp.db", null, 3);
        boolean databaseExists;

        AppLog.i("DBHELPER", "Initializing...");
        WorkoutDatabase.appContext = context;

        try {
            // Checks for the database file directly. When it is absent, createDatabaseIfMissing
            // runs during construction instead of on the first open.
            databaseExists = context.getDatabasePath("MyApp.db").exists();
        }
        catch(SQLiteException e) {
            System.out.println("Database doesn't exist");
            databaseExists = false;
        }
        if(!databaseExists)
        {
            System.out.println("Database doesn't exist");
            createDatabaseIfMissing();
        }
        return;
    }


    /**
     * Adds increment_type to next_workout_exercises and program_exercises when missing. Failures
     * are logged, not thrown.
     */
    public static void addIncrementTypeColumns(SQLiteDatabase db)
    {
        try
        {
            String str;
            Cursor cursor = db.rawQuery("SELECT * FROM next_workout_exercises", null);
            String columnNames1[] = cursor.getColumnNames();
            cursor.close();
            int j = columnNames1.length;
            int i;
            for(i = 0; i < j; i++)
            {
                AppLog.i("Upgradcalled", columnNames1[i]);
                str = "increment_type";
                boolean hasColumn = columnNames1[i].equalsIgnoreCase(str);
                boolean flag = hasColumn;
                // On this path the column already exists, so only rows of exercise type 5 with rep
                // type 0 are reset to 0. The type 3 and type 5 defaults below are applied only
                // when the column is first added.
                if(flag)
                {
                    str = "UPDATE next_workout_exercises SET increment_type = 0 WHERE exercisetype = 5 AND reptype = 0";
                    db.execSQL(str);
                    break;
                }
            }
            // i reaches j only when no column name matched, which means the column must be added.
            if(i == j)
            {
                str = "ALTER TABLE next_workout_exercises ADD COLUMN increment_type INTEGER DEFAULT 0";
                try
                {
                    db.execSQL(str);
                }
                catch (Exception ex)
                {
                    str = "Exception";
                    String message = ex.getMessage();
                    AppLog.e(str, message);
                }
                // This runs even if the ALTER failed. If the column is still missing, this throws
                // and the outer catch skips the whole program_exercises step.
                str = "UPDATE next_workout_exercises SET increment_type = 10 WHERE  exercisetype = 3";
                db.execSQL(str);
                str = "UPDATE next_workout_exercises SET increment_type = 8 WHERE  exercisetype = 5";
                db.execSQL(str);
            }
            str = "SELECT * FROM program_exercises";
            cursor = db.rawQuery(str, null);
            String columnNames2[] = cursor.getColumnNames();
            cursor.close();
            j = columnNames2.length;
            for(i = 0; i < j; i++)
            {
                AppLog.i("Upgradcalled", columnNames2[i]);
                str = "increment_type";
                boolean hasColumn = columnNames2[i].equalsIgnoreCase(str);
                boolean flag = hasColumn;
                if(flag)
                {
                    // Limited to programs in category 5. The method ends here when
                    // program_exercises already has the column.
                    str = "UPDATE program_exercises SET increment_type  = 0 WHERE exercisetype = 5 AND reptype =  0 AND program_id in (SELECT id FROM programs WHERE category = 5)";
                    db.execSQL(str);
                    return;
                }
            }
            if(i == j)
            {
                str = "ALTER TABLE program_exercises ADD COLUMN increment_type INTEGER DEFAULT 0";
                try
                {
                    db.execSQL(str);
                }
                catch (Exception ex)
                {
                    str = "Exception";
                    String message = ex.getMessage();
                    AppLog.e(str, message);
                }
                str = "UPDATE program_exercises SET increment_type = 10 WHERE  exercisetype = 3";
                db.execSQL(str);
                str = "UPDATE program_exercises SET increment_type = 8 WHERE  exercisetype = 5";
                db.execSQL(str);
            }
            return;
        }
        catch(Exception ex)
        {
            String str = "Exception";
            String message = ex.getMessage();
            AppLog.e(str, message);
        }
    }

    /**
     * Only the context from the first call builds the instance. Later calls return that instance
     * and ignore their context.
     */
    public static WorkoutDatabase getInstance(Context context)
    {
        if(WorkoutDatabase.instance == null)
            WorkoutDatabase.instance = new WorkoutDatabase(context);
        return WorkoutDatabase.instance;
    }

    public static void addOriginalNameColumn(SQLiteDatabase db)
    {
        String str = "insertOriginalNameInExercises";
        String message = "Method called";
        AppLog.e(str, message);
        try
        {
            // There is no existence check. If the column is already there, the ALTER throws, the
            // copy below is skipped, and existing original_name values are kept.
            str = "ALTER TABLE exercises ADD COLUMN original_name text";
            db.execSQL(str);
            str = "UPDATE exercises SET original_name = exercise_name";
            // The UPDATE is sent through rawQuery, so it runs only when the cursor is stepped,
            // which is why moveToFirst is called.
            Cursor cursor = db.rawQuery(str, null);
            cursor.moveToFirst();
            cursor.close();
            return;
        }
        catch (Exception ex)
        {
            str = "insertOriginalNameInExercises";
            String msg = ex.getMessage();
            AppLog.e(str, msg);
            return;
        }
    }


    /**
     * Adds show_graph only when it is missing. Its default of 1 means rows already present get 1.
     */
    public static void addShowGraphColumn(SQLiteDatabase db)
    {
        String query = "SELECT * FROM exercises";
        try
        {
            Cursor cursor = db.rawQuery(query, null);
            String columnNames[] = cursor.getColumnNames();
            cursor.close();
            int j = columnNames.length;
            int i;
            for(i = 0; i < j; i++)
            {
                AppLog.i("Upgradcalled", columnNames[i]);
                String str = "show_graph";
                boolean hasColumn = columnNames[i].equalsIgnoreCase(str);
                boolean flag = hasColumn;
                if(flag)
                    return;
            }
            if(i == j)
            {
                String str = "ALTER TABLE exercises ADD COLUMN show_graph INTEGER DEFAULT 1";
                try
                {
                    db.execSQL(str);
                }
                catch (Exception ex)
                {
                    String tag = "insertShowGraph";
                    String message = ex.getMessage();
                    AppLog.e(tag, message);
                }
            }
            return;
        }
        catch(Exception ex)
        {
            String tag = "insertShowGraph";
            String message = ex.getMessage();
            AppLog.e(tag, message);
        }
    }

    /**
     * Returns 0 for zero or negative reps. For a positive weight this is weight * (1 + reps / 30):
     * 100 at 10 reps gives 100 + 1000 * 0.033333 = 133.33.
     */
    public static double estimateOneRepMax(int reps, double weight)
    {
        double constant;
        double value;
        double result = 0.0D;
        constant = 0.0D;

        if(reps <= 0)
            return result;
        // For a weight at or below zero the product is sign-flipped before scaling, so the added
        // term is not negative for positive reps.
        if(weight > constant)
            value = reps * weight;
        else
            value = -weight * reps;
        constant = 0.033333D;
        return weight + value * constant;
    }

    /**
     * Rounds to the nearest multiple of increment, and a zero increment is treated as 1. For
     * example, 92.3 with an increment of 2.5 gives round(36.92) = 37, so 92.5.
     */
    public static double roundToIncrement(double value, double increment)
    {
        if(increment == 0.0D)
            increment = 1.0D;
        value = Math.round(value / increment) * increment;
        return value;
    }

    public static void createWarmupsTable(SQLiteDatabase db)
    {
        // id is an integer primary key, so on the new table the seeded rows get ids in insertion
        // order. Reordering the inserts below changes which warmup gets which id.
        String str = "create table warmups (id integer primary key, name text, explanation text, scheme text, backedup integer )";
        db.execSQL(str);
        // One ContentValues object is reused. Each put replaces the previous name and explanation,
        // so five separate rows are inserted, and scheme and backedup stay null.
        ContentValues values = new ContentValues();
        str = appContext.getResources().getString(R.string.warmupsets);
        values.put("name", str);
        str = appContext.getResources().getString(R.string.thisistheschemeofwsets);
        values.put("explanation", str);
        // Uses insertOrThrow, so any failed insert propagates to the caller and stops the seeding.
        db.insertOrThrow("warmups", null, values);
        str = appContext.getResources().getString(R.string.warmupsetsb2ws);
        values.put("name", str);
        str = appContext.getResources().getString(R.string.thisistheschemeofwarmupsetsb2ws);
        values.put("explanation", str);
        db.insertOrThrow("warmups", null, values);
        str = appContext.getResources().getString(R.string.warmupsetslinear);
        values.put("name", str);
        str = appContext.getResources().getString(R.string.warmupsetslinearexplanation);
        values.put("explanation", str);
        db.insertOrThrow("warmups", null, values);
        str = appContext.getResources().getString(R.string.warmupsetstranex);
        values.put("name", str);
        str = appContext.getResources().getString(R.string.warmupsetstranexplanation);
        values.put("explanation", str);
        db.insertOrThrow("warmups", null, values);
        str = appContext.getResources().getString(R.string.none);
        values.put("name", str);
        str = appContext.getResources().getString(R.string.exerciseworkoutnote);
        values.put("explanation", str);
        db.insertOrThrow("warmups", null, values);
        return;
    }

    /**
     * Each table is checked in its own try block, so a failure on one table does not skip the
     * others.
     */
    public static void addDayNameColumns(SQLiteDatabase db)
    {
        String str = "SELECT * FROM next_workout";
        String columnName = "day_name";
        int j;
        try
        {
            Cursor cursor = db.rawQuery(str, null);
            String columnNames[] = cursor.getColumnNames();
            cursor.close();
            j = columnNames.length;
            int i = 0;
            while(true)
            {
                if(i >= j)
                    break;
                AppLog.i("Upgradcalled", columnNames[i]);
                String str1 = columnName;
                boolean flag = columnNames[i].equalsIgnoreCase(str1);
                if(flag)
                    break;
                i++;
            }
            if(i == j)
            {
                str = "ALTER TABLE next_workout ADD COLUMN day_name TEXT";
                try
                {
                    db.execSQL(str);
                }
                catch(Exception ex)
                {
                    AppLog.e("Exception", ex.getMessage());
                }
            }
        }
        catch(Exception ex)
        {
            // ignored
        }

        // A failure on next_workout is swallowed without a log, and this block still runs.
        try
        {
            Cursor cursor = db.rawQuery("SELECT * FROM program_exercises", null);
            String columnNames[] = cursor.getColumnNames();
            cursor.close();
            j = columnNames.length;
            int i = 0;
            while(true)
            {
                if(i >= j)
                    break;
                AppLog.i("Upgradcalled", columnNames[i]);
                str = columnName;
                boolean flag = columnNames[i].equalsIgnoreCase(str);
                if(flag)
                    break;
                i++;
            }
            if(i == j)
            {
                str = "ALTER TABLE program_exercises ADD COLUMN day_name TEXT";
                try
                {
                    db.execSQL(str);
                }
                catch(Exception ex)
                {
                    AppLog.e("Exception", ex.getMessage());
                }
            }
        }
        catch (Exception ex)
        {
            AppLog.e("Exception", ex.getMessage());
        }

        try
        {
            Cursor cursor = db.rawQuery("SELECT * FROM history", null);
            String columnNames[] = cursor.getColumnNames();
            cursor.close();
            j = columnNames.length;
            int i = 0;
            while(true)
            {
                if(i >= j)
                    break;
                AppLog.i("Upgradcalled", columnNames[i]);
                str = columnName;
                boolean flag = columnNames[i].equalsIgnoreCase(str);
                // The history table already has the column, and this is the last step.
                if(flag)
                    return;
                i++;
            }
            if(i == j)
            {
                str = "ALTER TABLE history ADD COLUMN day_name TEXT";
                try
                {
                    db.execSQL(str);
                }
                catch(Exception ex)
                {
                    String message = ex.getMessage();
                    AppLog.e("Exception", message);
                }
            }
        }
        catch (Exception ex)
        {
            String message = ex.getMessage();
            AppLog.e("Exception", message);
        }
    }

    /**
     * Adds deload_percentage to next_workout_exercises and program_exercises when missing. Rows
     * that already have the column keep their values.
     */
    public static void addDeloadPercentageColumns(SQLiteDatabase db)
    {
        String str = "SELECT * FROM next_workout_exercises";
        String columnName = "deload_percentage";
        int j;
        try
        {
            Cursor cursor = db.rawQuery(str, null);
            String columnNames1[] = cursor.getColumnNames();
            cursor.close();
            j = columnNames1.length;
            int i = 0;
            while(true)
            {
                if(i >= j)
                    break;
                AppLog.i("Upgradcalled", columnNames1[i]);
                String name = columnName;
                boolean flag = columnNames1[i].equalsIgnoreCase(name);
                if(flag)
                    break;
                i++;
            }
            if(i == j)
            {
                // Existing rows get 10 when the column is added. The update below then sets 0 for
                // exercise types 1, 2 and 6.
                String sql = "ALTER TABLE next_workout_exercises ADD COLUMN deload_percentage INTEGER DEFAULT 10";
                try
                {
                    db.execSQL(sql);
                }
                catch (Exception ex)
                {
                    String message = ex.getMessage();
                    AppLog.e("Exception", message);
                }

                // Runs even if the ALTER failed. If the column is still missing, this throws and
                // the outer catch skips program_exercises.
                sql = "UPDATE next_workout_exercises SET deload_percentage = 0 WHERE  exercisetype = 1 OR exercisetype = 2 OR exercisetype = 6";
                db.execSQL(sql);
            }
            str = "SELECT * FROM program_exercises";
            cursor = db.rawQuery(str, null);
            String columnNames2[] = cursor.getColumnNames();
            cursor.close();
            j = columnNames2.length;
            for(i = 0; i < j; i++)
            {
                AppLog.i("Upgradcalled", columnNames2[i]);
                str = columnName;
                boolean flag = columnNames2[i].equalsIgnoreCase(str);
                // The method ends here if program_exercises already has the column.
                if(flag)
                    return;
            }
            if(i == j)
            {
                str = "ALTER TABLE program_exercises ADD COLUMN deload_percentage INTEGER DEFAULT 10";
                try
                {
                    db.execSQL(str);
                }
                catch(Exception ex)
                {
                    String message = ex.getMessage();
                    AppLog.e("Exception", message);
                }
                str = "UPDATE program_exercises SET deload_percentage = 0 WHERE  exercisetype = 1 OR exercisetype = 2 OR exercisetype = 6";
                db.execSQL(str);
            }
        }
        catch(Exception ex)
        {
            String message = ex.getMessage();
            AppLog.e("Exception", message);
        }
    }

    public static String getWeightUnits()
    {
        int weightunits = WorkoutView.getIntPref(appContext, 0, "weightunits");
        String s;
        // Any stored value other than -1 or 0 selects pounds. Both -1 and 0 mean kilograms.
        if(weightunits != -1 && weightunits != 0)
            s = "lb";
        else
            s = "kg";
        return s;
    }

    public static String getBodyWeightUnits()
    {
        // This is a separate preference from the training weight unit, so the two can differ.
        int bw_weightunits = WorkoutView.getIntPref(appContext, 0, "bw_weightunits");
        String s;
        if(bw_weightunits != -1 && bw_weightunits != 0)
            s = "lb";
        else
            s = "kg";

        return s;
    }

    /**
     * Returns the body weight stored for an exact date, in the training weight unit, or -1 when
     * there is no entry.
     */
    public final double getBodyWeightForDate(long date)
    {
        this.openWritableDatabase();
        Cursor cursor = null;
        double weightkg = -1.0D;
        // Matches the date exactly, so the caller must pass the same long value that was stored.
        // Only the first matching row is read.
        String query = "Select * from body_weight where date = " + date;
        cursor = this.database.rawQuery(query, null);
        label0:
        {
            if (cursor != null)
            {
                if(cursor.getCount() != 0)
                {
                    cursor.moveToFirst();
                    if(cursor.getCount() > 0)
                    {
                        try
                        {
                            // The column read follows the training weight preference, not the body
                            // weight one.
                            if(WorkoutDatabase.getWeightUnits().equals("kg"))
                                weightkg = cursor.getDouble(cursor.getColumnIndexOrThrow("weightkg"));
                            else
                                weightkg = cursor.getDouble(cursor.getColumnIndexOrThrow("weightlb"));
                        }
                        catch (Exception ex)
                        {
                            // Older tables lack the unit columns. They are added first, and then
                            // the value is read from the legacy weight column of the cursor
                            // already fetched, which still has the old layout.
                            this.addWeightUnitColumns();
                            weightkg = cursor.getDouble(cursor.getColumnIndexOrThrow("weight"));
                        }
                        cursor.close();
                    }
                    break label0;
                }
                cursor.close();
            }
            // Reached when the cursor is null or has no rows. -1 means no entry for that date.
            weightkg = -1.0D;
        }
        return weightkg;
    }

    public final long insertHistory(long date, long program_id, int day, int realdays, int duration, String note, String day_name)
    {
        this.openWritableDatabase();
        AppLog.i("InsertHistory", date + " " + new Date(date));
        ContentValues cv = new ContentValues();
        cv.put("date", date);
        cv.put("program_id", program_id);
        cv.put("day", day);
        cv.put("realdays", realdays);
        cv.put("duration", duration);
        cv.put("note", note);
        cv.put("day_name", day_name);
        long hist_id = -1;
        long insertOrThrow;
        try
        {
            insertOrThrow = this.database.insertOrThrow("history", null, cv);
            hist_id = insertOrThrow;
        }
        catch (Exception ex)
        {
            String tag = "Exception";
            String msg = ex.getMessage();
            AppLog.e(tag, msg);
            // After a failed insert, the note and day_name columns are added and the insert is
            // retried once. A second failure propagates to the caller.
            this.addNoteColumnToHistory(this.database);
            addDayNameColumns(this.database);
            insertOrThrow = this.database.insertOrThrow("history", null, cv);
            hist_id = insertOrThrow;
        }
        return hist_id;
    }

    public final Cursor getBodyWeightsBetween(Date from, Date to)
    {
        this.openWritableDatabase();
        AppLog.i("getBodyWeights", from.toString() + " " + to.toString());
        long timeFrom = from.getTime();
        long timeTo = to.getTime();
        // Dates are compared as millisecond values, inclusive at both ends, and sorted oldest
        // first. The caller must close the returned cursor.
        String query = "Select * from body_weight WHERE date >= " + timeFrom + " AND date <= " + timeTo;
        String sortOrder = " ORDER BY date ASC";
        String cursorQuery = query + sortOrder;
        Cursor rawQuery = this.database.rawQuery(cursorQuery, null);
        return rawQuery;
    }

    public final long insertHistoryExerciseWithId(long historyId, long exerciseId, double weight, int reps, int maxReps, int repType, int setNumber, int exerciseNumber, int duration)
    {
        /**
         * This method inserts values into "history_exercises" table.
         * Input: history Id, exercise ID, weight (in the current weight units), reps, max reps, rep type, set number, exercise number, duration
         * Output: row id of the inserted row
         */

        ContentValues cv = com.google.protobuf.y_2.c(this);
        cv.put("history_id", historyId);
        cv.put("exercise_id", exerciseId);
        // Rows written here have type 0, while insertHistoryExerciseLogged writes type 1.
        cv.put("type", 0);
        String desiredUnits = getWeightUnits();
        boolean equalsKg = desiredUnits.equals("kg");
        double convertedWeight;

        if (equalsKg)
        {
            /**
             * If current stored weight is kg, then directly store the weight in kg
             * and calculate the lb value
             */
            cv.put("weightkg", weight);
            // Both unit columns are filled. The entered value is stored as is, and the other unit
            // is converted at 2.205 lb per kg and then snapped to the exercise's increment. For
            // example, 100 kg gives 220.5 lb, which an increment of 5 rounds to 220.
            convertedWeight = weight * 2.205D;
            int roundType = 1; // lb increment
            double weightIncrement = getRoundIncrement(roundType, exerciseId); //get the exercise increment
            convertedWeight = roundToIncrement(convertedWeight, weightIncrement); // round the lb value to the increment
            cv.put("weightlb", convertedWeight);
        }
        else
        {
            /**
             * If current stored weight is lb, then directly store the weight value in lb
             * and calculate the kg value
             */
            cv.put("weightlb", weight);
            // For example, 225 lb / 2.205 = 102.04 kg, which an increment of 2.5 rounds to 102.5.
            convertedWeight = weight / 2.205D;
            int roundType = 0; // kg increment
            double weightIncrement = getRoundIncrement(roundType, exerciseId); //get the exercise increment
            convertedWeight = roundToIncrement(convertedWeight, weightIncrement); // round the kg value to the increment
            cv.put("weightkg", convertedWeight);
        }

        com.google.protobuf.y_2.l(repType, cv, "reptype", reps, "reps");
        com.google.protobuf.y_2.l(maxReps, cv, "max_reps", setNumber, "set_number");
        com.google.protobuf.y_2.l(exerciseNumber, cv, "exercise_number", duration, "duration");
        // This method always writes percentage 0.
        cv.put("percentage", 0);

        long value = this.database.insertOrThrow("history_exercises", null, cv);
        return value;
    }

    public final int getFreeCustomWorkoutCount()
    {
        String query;
        this.openWritableDatabase();
        // Returned when the read fails for any reason. In that case the table is created and
        // seeded instead.
        int result = 3;
        try
        {
            query = "SELECT count FROM freecustomworkouts";
            Cursor cursor = this.database.rawQuery(query, null);
            cursor.moveToFirst();
            int count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            cursor.close();
            result = count;
        }
        catch (Exception ex)
        {
            String tag = "Exception";
            String msg = ex.getMessage();
            AppLog.e(tag, msg);

            /**
             * The table is missing: create it and insert the initial row
             */

            query = "create table freecustomworkouts (id integer primary key, count integer, backedup integer)";
            this.database.execSQL(query);
            ContentValues values = new ContentValues();
            com.google.protobuf.y_2.l(5, values, "count", 5, "backedup");
            this.database.insertOrThrow("freecustomworkouts", null, values);
        }
        return result;
    }

    public final void insertHistoryExerciseSet(long historyId, int unitType, long exerciseId, double weight, int reps, int maxReps, int setNumber, int exerciseNumber)
    {
        /**
         * This method inserts values into "history_exercises" table.
         * Input: History id, unit type (0: kg, otherwise lb), exercise id, weight, reps, max reps, set number, exercise number
         * Output: None
         */

        ContentValues cv = com.google.protobuf.y_2.c(this);
        cv.put("history_id", historyId);
        cv.put("exercise_id", exerciseId);
        cv.put("type", 0);
        double convertedWeight;

        // The unit comes from unitType, not from the weight preference: 0 means kg and anything
        // else means lb.
        if (unitType == 0)
        {
            /**
             * This is entry in kg, starting from the kg value calculate the lb value
             */
            cv.put("weightkg", weight);
            // Same conversion as the preference-based inserts, but the source unit comes from
            // unitType.
            convertedWeight = weight * 2.205D;
            int roundType = 1; // lb increment
            double weightIncrement = getRoundIncrement(roundType, exerciseId); //get the exercise increment
            convertedWeight = roundToIncrement(convertedWeight, weightIncrement); // round the lb value to the increment
            cv.put("weightlb", convertedWeight);
        }
        else
        {
            /**
             * This is entry in lb, start from lb value and calculate kg value
             */
            cv.put("weightlb", weight);
            convertedWeight = weight / 2.205D;
            int roundType = 0; // kg increment
            double weightIncrement = getRoundIncrement(roundType, exerciseId); //get the exercise increment
            convertedWeight = roundToIncrement(convertedWeight, weightIncrement); // round the kg value to the increment
            cv.put("weightkg", convertedWeight);
        }

        // This method always writes rep type 0, whatever the caller's set used.
        cv.put("reptype", 0);
        cv.put("reps", reps);
        com.google.protobuf.y_2.l(maxReps, cv, "max_reps", setNumber, "set_number");
        com.google.protobuf.y_2.l(exerciseNumber, cv, "exercise_number", 300, "duration"); //default duration: 300
        cv.put("percentage", 0);
        this.database.insertOrThrow("history_exercises", null, cv);
    }

    public final int getSavedWorkoutCount()
    {
        this.openWritableDatabase();
        // Only rows of type 16 or 17 with a non-negative intvalue are counted.
        String query =  "SELECT * FROM savedworkout WHERE (type = 16 OR type = 17) AND intvalue >= 0";
        Cursor cursor;
        try
        {
            cursor = this.database.rawQuery(query, null);
            if(cursor == null)
                return 0;
            int count = cursor.getCount();
            cursor.close();
            AppLog.i("getCountSavedWorkout", "Returning count " + count + " " + cursor);
            return count;
        }
        catch (Exception ex)
        {
            String tag = "Exception";
            String msg = ex.getMessage();
            AppLog.e(tag, msg);
            // Any failed query is treated as a missing table: the table is created and 0 is
            // returned.
            this.database.execSQL("create table savedworkout (id integer primary key, type integer, index1 integer, index2 integer, intvalue integer, doublevalue real, stringvalue text, backedup integer)");
            AppLog.i("getCountSavedWorkout", "Exception returning 0");
            return 0;
        }
    }

    public final void insertHistoryExerciseLogged(long historyId, long exerciseId, double weight, int reps, int maxReps, int setNumber, int exerciseNumber, int duration)
    {
        /**
         * This method inserts values into "history_exercises" table.
         * Input: History id, exercise id, weight, reps, max reps, set number, exercise number, duration
         * Output: None
         */

        ContentValues cv = com.google.protobuf.y_2.c(this);
        cv.put("history_id", historyId);
        cv.put("exercise_id", exerciseId);
        // Type 1 marks logged sets, while the other history_exercises inserts write 0.
        cv.put("type", 1);
        String desiredUnits = getWeightUnits();
        boolean equalsKg = desiredUnits.equals("kg");
        double convertedWeight;

        if (equalsKg)
        {
            /**
             * If current stored weight is kg, then directly store the weight in kg
             * and calculate the lb value
             */
            cv.put("weightkg", weight);
            // For example, 60 kg gives 132.3 lb, which an increment of 2.5 rounds to 132.5.
            convertedWeight = weight * 2.205D;
            int roundType = 1; // lb increment
            double weightIncrement = getRoundIncrement(roundType, exerciseId); //get the exercise increment
            convertedWeight = roundToIncrement(convertedWeight, weightIncrement); // round the lb value to the increment
            cv.put("weightlb", convertedWeight);
        }
        else
        {
            /**
             * If current stored weight is lb, then directly store the weight value in lb
             * and calculate the kg value
             */
            cv.put("weightlb", weight);
            convertedWeight = weight / 2.205D;
            int roundType = 0; // kg increment
            double weightIncrement = getRoundIncrement(roundType, exerciseId); //get the exercise increment
            convertedWeight = roundToIncrement(convertedWeight, weightIncrement); // round the kg value to the increment
            cv.put("weightkg", convertedWeight);
        }

        cv.put("reptype", 0);
        cv.put("reps", reps);
        com.google.protobuf.y_2.l(maxReps, cv, "max_reps", setNumber, "set_number");
        com.google.protobuf.y_2.l(exerciseNumber, cv, "exercise_number", duration, "duration");
        cv.put("percentage", 0);
        AppLog.i("InsertHistory", cv.toString());

        try
        {
            this.database.insertOrThrow("history_exercises", null, cv);
        }
        catch (Exception ex)
        {
            // After a failed insert, the history type column is added and the insert is retried
            // once. A second failure propagates to the caller.
            this.addHistoryTypeColumn(this.database);
            this.database.insertOrThrow("history_exercises", null, cv);
        }
    }


    /**
     * Shared instance, created lazily by getInstance.
     */
    public static WorkoutDatabase instance;
}
