/*
 * Keeps the app's SQLite database in one helper. Construction copies a prebuilt MyApp.db out of
 * the assets when no database file exists. openWritableDatabase points the shared database field
 * at the static instance's writable handle, which many methods then use without reopening. Older
 * schemas are brought forward lazily: reads and inserts often catch a failure, call an
 * add...Column helper that inspects column names or tries ALTER TABLE, and retry once. Program
 * rows are expanded into next_workout and next_workout_exercises, with set weights from onerepmax
 * rows, percentages and per-exercise rounding steps, while finished sessions go to history and
 * history_exercises, and warm-up lists are built on WorkoutExercise objects.
 */
package com.veltaria;

import util.AppLog;
import util.AppPrefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import com.google.gson.Gson;

import org.joda.time.DateTime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

// Helper for the app's SQLite database: singleton setup, upgrade steps that add columns to older
// tables, warmup seeding, and reads and writes for history, body weight and saved workouts.
public final class WorkoutDatabase extends SQLiteOpenHelper
{
    /**
     * Writable handle shared by the instance methods. openWritableDatabase sets it. Methods that
     * never open it themselves, such as getOneRepMaxWeight, getOneRepMaxInUnit, updateOneRepMax,
     * updateWeightByExerciseType and roundWorkoutWeights, rely on an earlier call having set it.
     */
    public SQLiteDatabase database = null;
    /**
     * Set by the constructor and read by the static helpers, the resource lookups and
     * openWritableDatabase. Methods that use it need a WorkoutDatabase to have been constructed
     * first.
     */
    public static Context appContext = null;


    /**
     * Registers the file name MyApp.db at schema version 3 with SQLiteOpenHelper, so an older file
     * triggers onUpgrade on its next open. The context is stored statically before the existence
     * check because createDatabaseIfMissing and copyDatabaseFromAssets read it from the static
     * field.
     */
    public WorkoutDatabase(Context context)
    {
        super(context, "MyApp.db", null, 3);
        boolean databaseExists;

        AppLog.i("DBHELPER", "Initializing...");
        WorkoutDatabase.appContext = context;

        // Only the file's presence is checked here; no connection is opened yet. A SQLiteException
        // is treated as a missing file.
        try {
            databaseExists = context.getDatabasePath("MyApp.db").exists();
        }
        catch(SQLiteException e) {
            System.out.println("Database doesn't exist");
            databaseExists = false;
        }
        // With no file, createDatabaseIfMissing checks again and copies the bundled database from
        // the assets into place.
        if(!databaseExists)
        {
            System.out.println("Database doesn't exist");
            createDatabaseIfMissing();
        }
        return;
    }


    /**
     * Ensures increment_type exists in next_workout_exercises and program_exercises. A newly added
     * column is backfilled by exercisetype. An existing column has its exercisetype 5 rows with
     * reptype 0 reset to 0 on every call. Failures, such as a missing table, are caught and logged
     * at the end.
     */
    public static void addIncrementTypeColumns(SQLiteDatabase db)
    {
        try
        {
            String str;
            // SELECT * yields the table's column names even when it holds no rows, and the names
            // are all the scan needs, so the cursor is closed straight away.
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
                // With the column present, rows of exercisetype 5 and reptype 0 are set back to 0
                // and the scan stops. The break leaves i below j, so the ALTER branch below is
                // skipped.
                if(flag)
                {
                    str = "UPDATE next_workout_exercises SET increment_type = 0 WHERE exercisetype = 5 AND reptype = 0";
                    db.execSQL(str);
                    break;
                }
            }
            // i equals j only when the loop ran to its end without a match.
            if(i == j)
            {
                str = "ALTER TABLE next_workout_exercises ADD COLUMN increment_type INTEGER DEFAULT 0";
                // The ALTER has its own try so that a failed add is logged and the backfill
                // updates still run.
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
                // Backfill for the new column: exercisetype 3 rows get 10 and exercisetype 5 rows
                // get 8. Other rows keep the default 0.
                str = "UPDATE next_workout_exercises SET increment_type = 10 WHERE  exercisetype = 3";
                db.execSQL(str);
                str = "UPDATE next_workout_exercises SET increment_type = 8 WHERE  exercisetype = 5";
                db.execSQL(str);
            }
            // The same check and backfill for program_exercises.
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
                    // Unlike the first table, this reset is limited to exercises of programs whose
                    // category is 5, and the method returns here.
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
            // A failure outside the inner ALTER tries ends the method. Statements that already ran
            // keep their effect.
            String str = "Exception";
            String message = ex.getMessage();
            AppLog.e(str, message);
        }
    }

    /**
     * Lazily creates the shared helper on the first call. Later calls return the same object and
     * ignore their context argument.
     */
    public static WorkoutDatabase getInstance(Context context)
    {
        if(WorkoutDatabase.instance == null)
            WorkoutDatabase.instance = new WorkoutDatabase(context);
        return WorkoutDatabase.instance;
    }

    /**
     * Adds exercises.original_name and copies each exercise_name into it. When the column already
     * exists, the ALTER throws and control jumps to the catch. The copy is then skipped, so
     * existing original_name values stay as they are.
     */
    public static void addOriginalNameColumn(SQLiteDatabase db)
    {
        String str = "insertOriginalNameInExercises";
        String message = "Method called";
        AppLog.e(str, message);
        try
        {
            str = "ALTER TABLE exercises ADD COLUMN original_name text";
            db.execSQL(str);
            str = "UPDATE exercises SET original_name = exercise_name";
            // The UPDATE is sent through rawQuery, which runs the statement when the cursor is
            // stepped. moveToFirst does that before the cursor is closed.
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
     * Adds exercises.show_graph with default 1 when the column scan finds none. Every existing
     * exercise then passes the show_graph = 1 filter in the graph queries.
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
                // Column already present: nothing to do.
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
     * Estimates a one-rep max as weight plus weight × reps × 0.033333. For 100 with 5 reps the
     * product is 500, so the result is 100 + 16.67 = 116.67. Zero or negative reps return 0.
     */
    public static double estimateOneRepMax(int reps, double weight)
    {
        double constant;
        double value;
        double result = 0.0D;
        constant = 0.0D;

        if(reps <= 0)
            return result;
        // For a weight at or below zero the product is negated, so the added term is -weight ×
        // reps × 0.033333. For -20 with 10 reps that gives -20 + 6.67 = -13.33. The MAX of the two
        // SQL expressions in getBestSetCursor yields the same figure.
        if(weight > constant)
            value = reps * weight;
        else
            value = -weight * reps;
        constant = 0.033333D;
        return weight + value * constant;
    }

    /**
     * Rounds value to the nearest multiple of increment, treating an increment of 0 as 1.
     * Math.round rounds halves up. With 2.5, 101.3 gives 40.52 steps, rounded to 41, so the result
     * is 102.5. 101.25 gives exactly 40.5 and also becomes 41.
     */
    public static double roundToIncrement(double value, double increment)
    {
        if(increment == 0.0D)
            increment = 1.0D;
        value = Math.round(value / increment) * increment;
        return value;
    }

    /**
     * Creates the warmups table and seeds it with five built-in rows whose names and explanations
     * come from string resources; scheme and backedup stay null. CREATE TABLE throws when the
     * table already exists, so callers run this only after a query on warmups has failed.
     */
    public static void createWarmupsTable(SQLiteDatabase db)
    {
        String str = "create table warmups (id integer primary key, name text, explanation text, scheme text, backedup integer )";
        db.execSQL(str);
        // One ContentValues is reused. Each put overwrites the same two keys, so each
        // insertOrThrow writes the pair just set. SQLite assigns the ids through the integer
        // primary key.
        ContentValues values = new ContentValues();
        str = appContext.getResources().getString(R.string.warmupsets);
        values.put("name", str);
        str = appContext.getResources().getString(R.string.thisistheschemeofwsets);
        values.put("explanation", str);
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
     * Adds a day_name TEXT column to next_workout, program_exercises and history wherever it is
     * missing. Each table is handled in its own try, so a failure on one does not stop the checks
     * on the next. Finding the column in history returns at once.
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
            // Stops at the first case-insensitive match, which leaves i below j.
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
            // No match: add the column. A failed ALTER is logged and the method goes on to the
            // next table.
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

        // Same scan for program_exercises.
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

        // Same scan for history; a match there ends the method.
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
     * Adds deload_percentage, default 10, to next_workout_exercises and then program_exercises
     * when missing, and sets it to 0 on exercisetype 1, 2 and 6 rows. The backfill runs only when
     * the scan found no column, so values changed later are kept on further calls.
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
            // i equals j only when no column matched.
            if(i == j)
            {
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

                sql = "UPDATE next_workout_exercises SET deload_percentage = 0 WHERE  exercisetype = 1 OR exercisetype = 2 OR exercisetype = 6";
                db.execSQL(sql);
            }
            // Second table; a match here returns at once.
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

    /**
     * Maps the weightunits preference to a unit string: -1 or 0 give kg, any other value gives lb.
     * Many methods compare this result with kg or lb to pick the column that holds the primary
     * value.
     */
    public static String getWeightUnits()
    {
        int weightunits = WorkoutView.getIntPref(appContext, 0, "weightunits");
        String s;
        if(weightunits != -1 && weightunits != 0)
            s = "lb";
        else
            s = "kg";
        return s;
    }

    /**
     * Same mapping for the separate bw_weightunits preference, which body-weight methods such as
     * getLatestBodyWeight and addBodyWeight use.
     */
    public static String getBodyWeightUnits()
    {
        int bw_weightunits = WorkoutView.getIntPref(appContext, 0, "bw_weightunits");
        String s;
        if(bw_weightunits != -1 && bw_weightunits != 0)
            s = "lb";
        else
            s = "kg";

        return s;
    }

    /**
     * Returns the body weight logged at exactly this timestamp, or -1 when no row matches. The
     * column is chosen by the weightunits preference through getWeightUnits. If weightkg or
     * weightlb is missing, the unit columns are added and the legacy weight column is read
     * instead.
     */
    public final double getBodyWeightForDate(long date)
    {
        this.openWritableDatabase();
        Cursor cursor = null;
        double weightkg = -1.0D;
        // The date must match exactly, so a timestamp that differs by one millisecond finds
        // nothing.
        String query = "Select * from body_weight where date = " + date;
        cursor = this.database.rawQuery(query, null);
        // The labeled block lets the found-row path break out past the -1 assignment at its end.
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
                            if(WorkoutDatabase.getWeightUnits().equals("kg"))
                                weightkg = cursor.getDouble(cursor.getColumnIndexOrThrow("weightkg"));
                            else
                                weightkg = cursor.getDouble(cursor.getColumnIndexOrThrow("weightlb"));
                        }
                        catch (Exception ex)
                        {
                            // addWeightUnitColumns adds and fills the kg and lb columns for later
                            // calls. This cursor was opened before that, so the legacy weight
                            // column is read from it here.
                            this.addWeightUnitColumns();
                            weightkg = cursor.getDouble(cursor.getColumnIndexOrThrow("weight"));
                        }
                        cursor.close();
                    }
                    // Leaves the block with the value read. Only the null-cursor and empty-cursor
                    // paths fall through to -1.
                    break label0;
                }
                cursor.close();
            }
            weightkg = -1.0D;
        }
        return weightkg;
    }

    /**
     * Writes one history row for a finished session and returns its row id. If the first insert
     * throws, the note and day_name columns are added and the insert is tried once more. A second
     * failure propagates to the caller.
     */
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
            this.addNoteColumnToHistory(this.database);
            addDayNameColumns(this.database);
            insertOrThrow = this.database.insertOrThrow("history", null, cv);
            hist_id = insertOrThrow;
        }
        return hist_id;
    }

    /**
     * Returns body_weight rows dated between the two instants, both ends included, oldest first.
     * The cursor is not moved, and the caller must close it.
     */
    public final Cursor getBodyWeightsBetween(Date from, Date to)
    {
        this.openWritableDatabase();
        AppLog.i("getBodyWeights", from.toString() + " " + to.toString());
        long timeFrom = from.getTime();
        long timeTo = to.getTime();
        String query = "Select * from body_weight WHERE date >= " + timeFrom + " AND date <= " + timeTo;
        String sortOrder = " ORDER BY date ASC";
        String cursorQuery = query + sortOrder;
        Cursor rawQuery = this.database.rawQuery(cursorQuery, null);
        return rawQuery;
    }

    /**
     * Writes a working set of type 0. The value in the current unit is stored as given, and the
     * other unit is converted and rounded to the exercise's step from getRoundIncrement.
     * percentage is stored as 0, and an insert failure is not caught here.
     */
    public final long insertHistoryExerciseWithId(long historyId, long exerciseId, double weight, int reps, int maxReps, int repType, int setNumber, int exerciseNumber, int duration)
    {
        /**
         * This method inserts values into "history_exercises" table.
         * Input: history Id, exercise ID, weight (in the current weight units), reps, max reps, rep type, set number, exercise number, duration
         * Output: row id of the inserted row
         */

        openWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("history_id", historyId);
        cv.put("exercise_id", exerciseId);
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
            // For example, 100 kg gives 220.5 lb. With a 5 lb step that is 44.1 steps, rounded to
            // 44, so 220 lb is stored.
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
            // For example, 225 lb gives about 102.04 kg. With a 2.5 kg step that is 40.8 steps,
            // rounded to 41, so 102.5 kg is stored.
            convertedWeight = weight / 2.205D;
            int roundType = 0; // kg increment
            double weightIncrement = getRoundIncrement(roundType, exerciseId); //get the exercise increment
            convertedWeight = roundToIncrement(convertedWeight, weightIncrement); // round the kg value to the increment
            cv.put("weightkg", convertedWeight);
        }

        cv.put("reptype", repType);
        cv.put("reps", reps);
        cv.put("max_reps", maxReps);
        cv.put("set_number", setNumber);
        cv.put("exercise_number", exerciseNumber);
        cv.put("duration", duration);
        cv.put("percentage", 0);

        long value = this.database.insertOrThrow("history_exercises", null, cv);
        return value;
    }

    /**
     * Reads the count from the first freecustomworkouts row. When the read fails, the message is
     * logged and the table is created and seeded with a row whose count is 5. The call itself then
     * returns 3, the initial value of result.
     */
    public final int getRemainingFreeCustomWorkouts()
    {
        String query;
        this.openWritableDatabase();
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
            values.put("count", 5);
            values.put("backedup", 5);
            this.database.insertOrThrow("freecustomworkouts", null, values);
        }
        return result;
    }

    /**
     * Writes a working set of type 0 like insertHistoryExerciseWithId. The unit comes from the
     * unitType argument rather than the preference, reptype is fixed at 0 and duration at 300.
     */
    public final void insertHistoryExerciseSet(long historyId, int unitType, long exerciseId, double weight, int reps, int maxReps, int setNumber, int exerciseNumber)
    {
        /**
         * This method inserts values into "history_exercises" table.
         * Input: History id, unit type (0: kg, otherwise lb), exercise id, weight, reps, max reps, set number, exercise number
         * Output: None
         */

        openWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("history_id", historyId);
        cv.put("exercise_id", exerciseId);
        cv.put("type", 0);
        double convertedWeight;

        if (unitType == 0)
        {
            /**
             * This is entry in kg, starting from the kg value calculate the lb value
             */
            cv.put("weightkg", weight);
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

        cv.put("reptype", 0);
        cv.put("reps", reps);
        cv.put("max_reps", maxReps);
        cv.put("set_number", setNumber);
        cv.put("exercise_number", exerciseNumber);
        cv.put("duration", 300); //default duration: 300
        cv.put("percentage", 0);
        // As in the other history inserts: a database from the assets lacks the type column.
        this.addHistoryTypeColumn(this.database);
        this.database.insertOrThrow("history_exercises", null, cv);
    }

    /**
     * Counts savedworkout rows of type 16 or 17 with a non-negative intvalue. When the query
     * fails, the table is created and 0 is returned.
     */
    public final int getSavedWorkoutCount()
    {
        this.openWritableDatabase();
        String query =  "SELECT * FROM savedworkout WHERE (type = 16 OR type = 17) AND intvalue >= 0";
        Cursor cursor;
        try
        {
            cursor = this.database.rawQuery(query, null);
            // A null cursor counts as no rows.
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
            this.database.execSQL("create table savedworkout (id integer primary key, type integer, index1 integer, index2 integer, intvalue integer, doublevalue real, stringvalue text, backedup integer)");
            AppLog.i("getCountSavedWorkout", "Exception returning 0");
            return 0;
        }
    }

    /**
     * Writes a set with type 1, which loadWorkout reads back as a warm-up set; the other history
     * inserts here write type 0 working sets. Units follow the preference as in
     * insertHistoryExerciseWithId. A failed insert adds the type column and is retried once.
     */
    public final void insertHistoryExerciseLogged(long historyId, long exerciseId, double weight, int reps, int maxReps, int setNumber, int exerciseNumber, int duration)
    {
        /**
         * This method inserts values into "history_exercises" table.
         * Input: History id, exercise id, weight, reps, max reps, set number, exercise number, duration
         * Output: None
         */

        openWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("history_id", historyId);
        cv.put("exercise_id", exerciseId);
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
        cv.put("max_reps", maxReps);
        cv.put("set_number", setNumber);
        cv.put("exercise_number", exerciseNumber);
        cv.put("duration", duration);
        cv.put("percentage", 0);
        AppLog.i("InsertHistory", cv.toString());

        try
        {
            this.database.insertOrThrow("history_exercises", null, cv);
        }
        catch (Exception ex)
        {
            this.addHistoryTypeColumn(this.database);
            this.database.insertOrThrow("history_exercises", null, cv);
        }
    }



	// table and column names
	public static final String EXERCISES_TABLE = "exercises";
	/**
	 * Table names used by loadDay, saveSavedWorkout and the increment helpers; most other methods
	 * write table names inline.
	 */
	private static final String PROGRAM_EXERCISES_TABLE = "program_exercises";
	private static final String NEXT_WORKOUT_TABLE = "next_workout";
	private static final String NEXT_WORKOUT_EXERCISES_TABLE = "next_workout_exercises";
	private static final String SAVED_WORKOUT_TABLE = "savedworkout";
	
	/**
	 * Primary key column of exercises. getExerciseCursor also selects it as _id.
	 */
	private static final String ROW_ID = "id";

	public static final String COLUMN_EXERCISE_ID = "exercise_id";
	public static final String COLUMN_PROGRAM_ID = "program_id";
	public static final String COLUMN_EXERCISE_NAME = "exercise_name";
	public static final String COLUMN_EXPLANATION = "explanation";
	
	public static final String COLUMN_FAILURES_ALLOWED = "failuresallowed";
	public static final String COLUMN_INCREMENT_KG = "incrementkg";
	public static final String COLUMN_INCREMENT_LB = "incrementlb";
	public static final String COLUMN_INCREMENT_TYPE = "increment_type";
	public static final String COLUMN_WEIGHT_KG = "weightkg";
	public static final String COLUMN_WEIGHT_LB = "weightlb";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_EXERCISE_TYPE = "exercisetype";
	public static final String COLUMN_TARGET_BODY = "target_body";
	public static final String COLUMN_EXERCISE_VIDEO = "exercise_video";
	public static final String COLUMN_RESTTIME_1 = "resttime1";
	public static final String COLUMN_RESTTIME_2 = "resttime2";
	public static final String COLUMN_RESTTIME_3 = "resttime3"; 
	public static final String COLUMN_REPS = "reps";
	public static final String COLUMN_REPTYPE = "reptype";
	public static final String COLUMN_SET_NUMBER = "set_number";
	public static final String COLUMN_EXERCISE_NUMBER = "exercise_number";
	public static final String COLUMN_DAY = "day";
	public static final String COLUMN_DAY_NUMBER = "day_number";
	public static final String COLUMN_REALDAYS = "realdays";
	public static final String COLUMN_PERCENTAGE = "percentage";
	public static final String COLUMN_DELOAD_PERCENTAGE = "deload_percentage";
	public static final String COLUMN_DEPENDENT_EXERCISE_ID = "dependent_exercise_id";
	public static final String COLUMN_INCREMENT = "increment";
	public static final String COLUMN_INTVALUE = "intvalue";
	public static final String COLUMN_DOUBLEVALUE = "doublevalue";
	public static final String COLUMN_STRINGVALUE = "stringvalue";
	public static final String COLUMN_INDEX_1 = "index1";
	public static final String COLUMN_INDEX_2 = "index2";

	public static final String COLUMN_DATE = "date";
	
	/**
	 * Read by loadDay and written by insertNextWorkout. Older tables gain the column through
	 * addDayNameColumns.
	 */
	public static final String COLUMN_DAY_NAME = "day_name";

	/**
	 * Appends one entry to each of the workout's parallel lists dayNames and expanded, then one
	 * list of exercises to daysList. It uses database without opening it first, so the caller
	 * must already have opened the database.
	 */
	public final void loadDay(RoutineData workout, int dayNumber)
	{
		// The exercise rows below are read with these columns, which an older database lacks.
		addIncrementColumns(database);
		addDependentExerciseColumns(database);
		addDeloadPercentageColumns(database);
		// get the day name
		String selectQuery = "SELECT * FROM " + PROGRAM_EXERCISES_TABLE
				+ " WHERE " 			
				+ COLUMN_PROGRAM_ID + " = " + workout.programId 
				+ " AND " 
				+ COLUMN_DAY_NUMBER + " = " + dayNumber ;
		// Only the first row of the day is read for its name.
		Cursor cursor = database.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		try
		{
			// With no rows for this day, moveToFirst fails and getString throws, so the catch adds
			// an empty name; a NULL name also becomes empty. The log call reads the column first,
			// so a missing day_name column takes the same catch path.
			AppLog.i("getDay", cursor.getString(cursor
					.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_DAY_NAME)) + " ");
			if ( cursor.getString(cursor
					.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_DAY_NAME)) != null)
				workout.dayNames.add(cursor.getString(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_DAY_NAME)));
			else
				workout.dayNames.add("");
			
		}
		catch ( Exception dayNameException )
		{
			workout.dayNames.add("");
			AppLog.l("ExceptionInGetDay", dayNameException.getMessage());
		}
		
		// Every loaded day starts expanded. dayNames and expanded each grow by one per call, in
		// step with daysList.
		workout.expanded.add(true);
		
		cursor.close();
		
		// now get the number of exercises in the day
		
		String exercisequery = "SELECT DISTINCT " + COLUMN_EXERCISE_NUMBER 
				+ " FROM " + PROGRAM_EXERCISES_TABLE 
				+ " WHERE " + COLUMN_PROGRAM_ID + " = " + workout.programId
				+ " AND " + COLUMN_DAY_NUMBER + " = " + dayNumber;
		// Counts the distinct exercise numbers in the day.
		cursor = database.rawQuery(exercisequery, null);
		int numExercises = cursor.getCount();
		// exerciseCount is overwritten by each call, so after getWorkout it holds the count of the
		// last day loaded.
		workout.exerciseCount = numExercises;
		
		ArrayList<WorkoutExercise> day = new ArrayList<WorkoutExercise>();
			cursor.moveToFirst();
			// An empty day still gets an empty list, so daysList stays aligned with dayNames.
			if ( cursor.getCount() == 0 )
			{
				cursor.close();
				workout.daysList.add(day);
				return;
			}
			else if ( cursor.getInt(cursor
			.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_EXERCISE_NUMBER)) == -1 )
			{
				// A first exercise_number of -1 also yields an empty day. The value comes from an
				// unordered DISTINCT result, so it is whichever row SQLite returns first.
				cursor.close();
				workout.daysList.add(day);
				return;
				
			}
			cursor.close();
			// Exercise numbers are taken to run 1..numExercises. If a number in that range has no
			// set 1 row, the check below returns with the exercises read so far.
			for ( int currentExercise = 1; currentExercise <= numExercises; 
                    currentExercise++ )
			{
			 	selectQuery = "SELECT DISTINCT " + COLUMN_SET_NUMBER + " FROM "
						+ PROGRAM_EXERCISES_TABLE
						+ " "											
						+ " WHERE " + COLUMN_PROGRAM_ID + " = " + workout.programId + " AND " 
						+ COLUMN_DAY_NUMBER + " = " + dayNumber + " AND " 
						+ COLUMN_EXERCISE_NUMBER + " = " + currentExercise;
				cursor = database.rawQuery(selectQuery, null);
				
				cursor.getCount();
				
				WorkoutExercise currentExerciseObject = new WorkoutExercise();
				
				cursor.close();
				selectQuery = "SELECT * FROM " + PROGRAM_EXERCISES_TABLE
						+ " INNER JOIN " + EXERCISES_TABLE
						+ " ON " + PROGRAM_EXERCISES_TABLE + "." + COLUMN_EXERCISE_ID
						+ " = " + EXERCISES_TABLE + "." + ROW_ID
						+ " WHERE " 			
						+ COLUMN_PROGRAM_ID + " = " + workout.programId 
						+ " AND " 
						+ COLUMN_DAY_NUMBER + " = " + dayNumber 
						+ " AND " + COLUMN_EXERCISE_NUMBER 
						+ " = " + currentExercise 
						+ " AND " 
						+ COLUMN_SET_NUMBER + " = " + 1;
				// The set 1 row, joined with exercises, supplies the exercise-level fields.
				cursor = database.rawQuery(selectQuery, null);
				// With no set 1 row for this exercise, the method ends here and the exercises read
				// so far are added to daysList for this day.
				if ( cursor == null || cursor.getCount() <= 0 )
				{
					if ( cursor != null )
						cursor.close();
					workout.daysList.add(day);
					return;
				}
				cursor.moveToFirst();
				currentExerciseObject.name = cursor.getString(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_EXERCISE_NAME));
				currentExerciseObject.explanation = cursor.getString(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_EXPLANATION));
				currentExerciseObject.video = cursor.getString(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_EXERCISE_VIDEO));
				currentExerciseObject.type = cursor.getInt(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_TYPE));
				currentExerciseObject.target = cursor.getInt(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_TARGET_BODY));
				currentExerciseObject.exerciseId = cursor.getLong(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_EXERCISE_ID));
				currentExerciseObject.restTime1 = cursor.getInt(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_RESTTIME_1));
				currentExerciseObject.restTime2 = cursor.getInt(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_RESTTIME_2));
				currentExerciseObject.restTime3 = cursor.getInt(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_RESTTIME_3));
				currentExerciseObject.incrementLb = cursor.getDouble(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_INCREMENT_LB));
				currentExerciseObject.incrementKg = cursor.getDouble(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_INCREMENT_KG));
				currentExerciseObject.currentWeightKg = cursor.getDouble(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_WEIGHT_KG));
				currentExerciseObject.currentWeightLb = cursor.getDouble(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_WEIGHT_LB));
				// These flags are fixed here. doubleIncrement is cleared below when incrementType
				// is 0.
				currentExerciseObject.allSetsAreAmrap = false;
				currentExerciseObject.lastSetIsAmrap = false;
				currentExerciseObject.doubleIncrement = true;
				currentExerciseObject.deloadPercentage = cursor.getInt(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_DELOAD_PERCENTAGE));
				currentExerciseObject.dependentExerciseId = cursor.getLong(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_DEPENDENT_EXERCISE_ID));
				currentExerciseObject.increment = cursor.getString(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_INCREMENT));
				AppLog.i("DELOAD_PERC", currentExerciseObject.deloadPercentage + " ");
				// increment_type is read separately so that a missing column can be added with
				// default 0 instead of failing the whole load.
				try
				{
					int incrementInt = 
							cursor.getInt(cursor
									.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_INCREMENT_TYPE));
					currentExerciseObject.incrementType = incrementInt;
				}
				catch ( Exception incrementfetchexception )
				{
					// add the column
					database.execSQL("ALTER TABLE " + PROGRAM_EXERCISES_TABLE +
							" ADD COLUMN " + COLUMN_INCREMENT_TYPE + " INTEGER DEFAULT 0");
					currentExerciseObject.incrementType = 0;
				}
				
				if ( currentExerciseObject.incrementType == 0)
					currentExerciseObject.doubleIncrement = false;
				
				currentExerciseObject.exerciseType = cursor.getInt(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_EXERCISE_TYPE));
				currentExerciseObject.failuresAllowed = cursor.getInt(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_FAILURES_ALLOWED));
				// The per-set lists are filled together below, one element per set row, so index k
				// in each list belongs to the same set.
				currentExerciseObject.repsList = new ArrayList<Integer>();
				currentExerciseObject.weightsKgList = new ArrayList<Double>();
				currentExerciseObject.weightsLbList = new ArrayList<Double>();
				currentExerciseObject.incrementLbList = new ArrayList<Double>();
				currentExerciseObject.incrementKgList = new ArrayList<Double>();
				currentExerciseObject.repTypeList = new ArrayList<Integer>();
				currentExerciseObject.percentageList = new ArrayList<Double>();
			
				cursor.close();
				
				selectQuery = "SELECT * FROM " + PROGRAM_EXERCISES_TABLE 	
						+ " WHERE " + COLUMN_PROGRAM_ID + " = " + workout.programId + " AND " 
						+ COLUMN_DAY_NUMBER + " = " + dayNumber + " AND " 
						+ COLUMN_EXERCISE_NUMBER + " = " + currentExercise 
                        + " ORDER BY " + COLUMN_SET_NUMBER + " ASC" ;
				// Rows come back ordered by set_number. Values are appended in that order, so gaps
				// in set numbering do not shift the lists.
				cursor = database.rawQuery(selectQuery, null);
				int currentSet = 1;
				while ( cursor.moveToNext() )
				{
					int setNumber = cursor.getInt(cursor
							.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_SET_NUMBER));
					AppLog.i("getDayFunction", cursor.getInt(cursor
							.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_EXERCISE_NUMBER))
							+ " " + setNumber);
					currentExerciseObject.repsList.add(cursor.getInt(cursor
							.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_REPS)));
					currentExerciseObject.weightsKgList.add(cursor.getDouble(cursor
							.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_WEIGHT_KG)));
					currentExerciseObject.weightsLbList.add(cursor.getDouble(cursor
							.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_WEIGHT_LB)));
					currentExerciseObject.repTypeList.add(cursor.getInt(cursor
							.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_REPTYPE)));
					currentExerciseObject.percentageList.add(cursor.getDouble(cursor
							.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_PERCENTAGE)));
					currentExerciseObject.incrementKgList.add(cursor.getDouble(cursor
							.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_INCREMENT_KG)));
					currentExerciseObject.incrementLbList.add(cursor.getDouble(cursor
							.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_INCREMENT_LB)));
					
					AppLog.i("getDay", "Inside getNextWorkout " + currentExercise + " " 
							+ currentSet + " " + cursor.getDouble(cursor
									.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_PERCENTAGE))
									+ " " +currentExerciseObject.exerciseType);
					// Used only in the log line.
					currentSet++;
				}
				cursor.close();
				day.add(currentExerciseObject);
			}
				
				
		workout.daysList.add(day);
			
	}
	
	/*
	 * Function to store int, double, and string values
	 * in the database
	 */
	public final void saveSavedWorkout( int type, int index1, int index2, long intvalue, double doublevalue, String stringvalue )
	{
		// Upserts one savedworkout row keyed by (type, index1, index2). A matching row is updated;
		// otherwise a new row is inserted.
		openWritableDatabase();
		
		AppLog.i("insertInSavedWorkout", type + " " + index1 + 
				" Start time is " + intvalue + " " + doublevalue + " ");
		
		String selectQuery = "SELECT * FROM " + SAVED_WORKOUT_TABLE + " WHERE " + COLUMN_TYPE + " = " + type
				+ " AND " + COLUMN_INDEX_1 + " = " + index1 + " AND " + COLUMN_INDEX_2 + " = " + index2;
		Cursor cursor = database.rawQuery(selectQuery, null);
		
		// A null cursor is handled like an empty one.
		if ( cursor == null || cursor.getCount() == 0)
		{
			// because it doesn't exist, insert it
			ContentValues bodycontent = new ContentValues();
			bodycontent.put(COLUMN_TYPE, type);
			bodycontent.put(COLUMN_INDEX_1, index1);
			bodycontent.put(COLUMN_INDEX_2, index2);
			bodycontent.put(COLUMN_INTVALUE, intvalue);
			bodycontent.put(COLUMN_DOUBLEVALUE, doublevalue);
			bodycontent.put(COLUMN_STRINGVALUE, stringvalue);
			// insert, unlike insertOrThrow, reports failure by returning -1, and that return value
			// is ignored here.
			database.insert(SAVED_WORKOUT_TABLE, null, bodycontent);
		}
		else
		{
			// update it
			ContentValues bodycontent = new ContentValues();
			// type is left out of the update values because the WHERE clause already fixes it.
			bodycontent.put(COLUMN_INDEX_1, index1);
			bodycontent.put(COLUMN_INDEX_2, index2);
			bodycontent.put(COLUMN_INTVALUE, intvalue);
			bodycontent.put(COLUMN_DOUBLEVALUE, doublevalue);
			bodycontent.put(COLUMN_STRINGVALUE, stringvalue);
			// If several rows share the key, all of them are updated.
			database.update(SAVED_WORKOUT_TABLE, bodycontent, 
					COLUMN_TYPE + " = " + type + " AND " 
			+ COLUMN_INDEX_1 + " = " + index1 + " AND " + COLUMN_INDEX_2 + " = " + index2, null);
		}
		if ( cursor != null )
			cursor.close();
	}

	/*
	 * Return a specific Exercise given its row id
	 * 
	 * @param rowId The row ID of the desired exercise
	 * 
	 * @return A Cursor for the matching exercise
	 */
	public final Cursor getExerciseCursor(long rowId) {
		// Returns a cursor over the exercise with this id. It is not moved, and the caller closes
		// it.
		AppLog.i("getExerciseCalled", "id is " + rowId );
		openWritableDatabase();
		String selectQuery = "SELECT "
				+ ROW_ID
				+ " "
				+ "_id"
				+ // this one allows somebody to use a cursor adapter
				", * FROM " + EXERCISES_TABLE + " WHERE " + ROW_ID + " = "
				+ rowId;

		Cursor cursor = database.rawQuery(selectQuery, null);
		return cursor;
	}
	
	// FUNCTION TO UPGRADE INCREMENT
	public final void addIncrementColumns(SQLiteDatabase db)
	{
		// Ensures the TEXT column increment exists in next_workout_exercises and in
		// program_exercises. A null db makes the method open the shared handle. Failures are
		// logged.
		try
		{
			// A caller that already holds a database handle can pass it in. Null falls back to
			// opening database.
			if ( db == null )
			{
				openWritableDatabase();
				db = database;
			}
            boolean incrementFound = false;
            Cursor dbCursor = db.rawQuery("SELECT * FROM " + NEXT_WORKOUT_EXERCISES_TABLE,
				null);
            String [] columnNames = dbCursor.getColumnNames();
            dbCursor.close();
            // Case-insensitive scan. Once the flag is set, the loop stops.
            for ( int compare = 0; compare < columnNames.length; compare++ )
            {
                if ( columnNames[compare].equalsIgnoreCase(WorkoutDatabase.COLUMN_INCREMENT) )
                    incrementFound = true;
                AppLog.i("Upgradcalled", columnNames[compare]);
                if ( incrementFound )
                {
                    AppLog.i("Upgradcalled", "DUDE ALL IS WELL");
                    break;
                }
            }
            if ( !incrementFound )
            {
                // add the increment column
                try
                {
                    db.execSQL("ALTER TABLE " + NEXT_WORKOUT_EXERCISES_TABLE + " ADD COLUMN " + 
                            COLUMN_INCREMENT + " TEXT");
                }
                catch ( Exception nextWorkoutFetchException) 
                {
                    AppLog.l("Exception", nextWorkoutFetchException.getMessage());
                }
            }
            // Reset before checking the second table.
            incrementFound = false;
            // Do the same for the program exercises
            dbCursor = db.rawQuery("SELECT * FROM " + 
                    PROGRAM_EXERCISES_TABLE,  null);
            columnNames = dbCursor.getColumnNames();
            dbCursor.close();
            for ( int compare = 0; compare < columnNames.length; compare++ )
            {
                if ( columnNames[compare].equalsIgnoreCase(WorkoutDatabase.COLUMN_INCREMENT) )
                    incrementFound = true;
                AppLog.i("Upgradcalled", columnNames[compare]);
                if ( incrementFound )
                {
                    AppLog.i("Upgradcalled", "DUDE ALL IS WELL");
                    // Found in program_exercises: nothing left to do.
                    return;
                }
            }
            if ( !incrementFound )
            {
                try
                {
                    db.execSQL("ALTER TABLE " + PROGRAM_EXERCISES_TABLE + " ADD COLUMN " +
                            COLUMN_INCREMENT + " TEXT");
                }
                catch ( Exception nextWorkoutFetchException) 
                {
                    AppLog.l("Exception", nextWorkoutFetchException.getMessage());
                }
            }
			return;				
			
		}
		catch ( Exception exception )
		{
			AppLog.l("Exception", exception.getMessage());
		}
		
	}
	
	/*
	 * Given rowId, return exercise
	 */
	public final WorkoutExercise getExercise( long rowId )
	{
		// Looks up one exercise by id and fills only exerciseId and name. A missing row leaves
		// exerciseId at -1 and name unset, which callers can test.
		openWritableDatabase();
		String selectQuery = "SELECT * FROM " + 
				EXERCISES_TABLE + " WHERE " + ROW_ID + " = " + rowId;
		Cursor cursor = database.rawQuery(selectQuery, null);
		WorkoutExercise exercise = new WorkoutExercise();
		exercise.exerciseId = -1L;
		// The loop body runs at most once: it reads the first row and breaks.
		while ( cursor.moveToNext() )
		{
			exercise.exerciseId = cursor.getLong(cursor.getColumnIndexOrThrow(ROW_ID));
			exercise.name = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_EXERCISE_NAME));
			break;
		}
		cursor.close();
		return exercise;
	}

	/*
	 * Return all exercises in the database
	 * 
	 * @return A Cursor for all exercises
	 */
	public final Cursor getExercises() {
		// Returns every exercise whose deleted flag is 0, sorted by lower-cased name, with id
		// aliased to _id. The caller closes the cursor.
		openWritableDatabase();
		Cursor exerciseCursor;
		// older databases may lack the deleted column
		try {
			exerciseCursor = database.rawQuery("SELECT " + ROW_ID
					+ " " + "_id" + 
									
					", * FROM " + EXERCISES_TABLE + " WHERE deleted = 0 ORDER BY LOWER(" + COLUMN_EXERCISE_NAME + ")",
					null);
		} catch (Exception e) {
			try
			{
				// The failed query is taken to mean the deleted column is missing. Adding it with
				// default 0 keeps every existing exercise in the list.
				database.execSQL("ALTER TABLE " + EXERCISES_TABLE
						+ " ADD COLUMN deleted integer DEFAULT 0");
			}
			catch ( Exception e2 )
			{
				AppLog.l("Exception", e2.getMessage());
			}
			// Retried once; a second failure propagates.
			exerciseCursor = database.rawQuery("SELECT " + ROW_ID
					+ " " + "_id" + 
									
					", * FROM " + EXERCISES_TABLE + " WHERE deleted = 0 ORDER BY LOWER(" + COLUMN_EXERCISE_NAME + ")",
					null);
		}
		return exerciseCursor;
	}
	
	/**
	 * Appends one next_workout row and returns its row id. A failed insert adds the day_name
	 * column and is tried once more.
	 */
	public final long insertNextWorkout( long date, long programId, int row, int realDays
			, String dayName)
	{
		AppLog.i("insertNextWorkout", date + " " + programId + 
				" " + row + " " + realDays + " " + dayName);
		openWritableDatabase();
        // the date should be unique: take the highest stored date and add one,
        // the given date is used only when there is none
        Cursor dateCursor = database.rawQuery("SELECT MAX(" + WorkoutDatabase.COLUMN_DATE 
                + ") AS maxdate FROM " + NEXT_WORKOUT_TABLE, null);
        // MAX is an aggregate, so the query returns one row even on an empty table. The branch
        // below therefore runs whenever the cursor is non-null.
        long newDate = date;
        if ( dateCursor != null && dateCursor.getCount() > 0 )
        {
            // make the date exceed that date
            dateCursor.moveToFirst();
            newDate = dateCursor.getLong(dateCursor
                    .getColumnIndexOrThrow("maxdate")) + 1;
        }
        if ( dateCursor != null )
            dateCursor.close();
		ContentValues programContent = new ContentValues();
		programContent.put(COLUMN_DATE, newDate);
		programContent.put(COLUMN_PROGRAM_ID, programId );
		programContent.put(COLUMN_DAY, row);
		programContent.put(COLUMN_REALDAYS, realDays);
		programContent.put(COLUMN_DAY_NAME, dayName);
		try
		{
			return database.insertOrThrow(NEXT_WORKOUT_TABLE, null, programContent );
		}
		catch ( Exception exception )
		{
			// try again
			addDayNameColumns(database);
			return database.insertOrThrow(NEXT_WORKOUT_TABLE, null, programContent );
		}
	}
	
	// int value of the saved entry of type 29, or -1 if there is none
	public final long getSavedWorkoutIntValue()
	{
		// Returns intvalue of the first savedworkout row with type 29, or -1 when there is none. A
		// failing query is taken to mean the table is missing, so the table is created and -1 is
		// returned.
		openWritableDatabase();
		try
		{
			String selectQuery = "SELECT * FROM " + SAVED_WORKOUT_TABLE + " WHERE " + COLUMN_TYPE + " = "
					+ 29;
			Cursor cursor = database.rawQuery(selectQuery, null);
			if ( cursor == null)
				return -1L;
			if ( cursor.getCount() == 0 )
			{
				cursor.close();
				return -1L;
			}
			cursor.moveToFirst();
			long returnvalue = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_INTVALUE));
			cursor.close();
			return returnvalue;
		}
		catch ( Exception exception )
		{
			AppLog.l("Exception", exception.getMessage());
			database.execSQL("create table savedworkout (id integer primary key, type integer, index1 integer, index2 integer, intvalue integer, doublevalue real, stringvalue text, backedup integer)");
			return -1L;
		}

	}


    /**
     * Rebuilds the next-workout schedule for a program. next_workout, next_workout_exercises and
     * savedworkout are emptied, and onerepmax is replaced from weights for two program categories.
     * Then each program day gets one next_workout row, and each program row gets a
     * next_workout_exercises row whose weight is derived by exercisetype. weights maps exercise
     * ids to values in the current unit and gains entries for estimated maxima.
     */
    public final void insertNextWorkout(long programId, HashMap<Long, Double> weights) {
        openWritableDatabase();
        // Clear the previous next workout and the saved workout
        database.delete("next_workout", null, null);
        database.delete("next_workout_exercises", null, null);
        database.delete("savedworkout", null, null);

        // The program row must exist. moveToFirst is not checked, so with no row the reads below
        // throw.
        String query = "SELECT * FROM programs WHERE id = " + programId;
        AppLog.i("insertNextWorkout", query);
        Cursor c = database.rawQuery(query, null);
        c.moveToFirst();
        // For these two category values, every entry in weights is written into onerepmax as that
        // exercise's maximum.
        if(c.getInt(c.getColumnIndexOrThrow("category")) == 5 || c.getInt(c.getColumnIndexOrThrow("category")) == 10101) {
            int i;
            database.delete("onerepmax", null, null);
            openWritableDatabase();
            database.delete("onerepmax", null, null);
            // Each entry is stored in the current unit, with the other unit derived by 2.205 and
            // not rounded; for example, 100 kg is written with 220.5 lb.
            for(i=0; i < weights.size(); i++) {
                AppLog.i("insert1RM", weights.keySet().toArray()[i] + " " + weights.get(weights.keySet().toArray()[i]));
                if(getWeightUnits().equals("kg")) {
                    ContentValues val = new ContentValues();
                    Long add = (Long) weights.keySet().toArray()[i];
                    val.put("exercise_id", add);
                    Double add2 = weights.get(weights.keySet().toArray()[i]);
                    val.put("weightkg", add2);
                    val.put("weightlb", 2.205 * weights.get(weights.keySet().toArray()[i]));
                    database.insertOrThrow("onerepmax", null, val);
                } else {
                    ContentValues val = new ContentValues();
                    Long add = (Long) weights.keySet().toArray()[i];
                    val.put("exercise_id", add);
                    val.put("weightkg", weights.get(weights.keySet().toArray()[i])/2.205);
                    Double add2 = weights.get(weights.keySet().toArray()[i]);
                    val.put("weightlb", add2);
                    database.insertOrThrow("onerepmax", null, val);
                }
            }
        }
        long id;
        // The columns read below by name (increment, dependent_exercise_id, deload_percentage,
        // increment_type) are added first if an older schema lacks them.
        addIncrementColumns(database);
        addDependentExerciseColumns(database);
        addDeloadPercentageColumns(database);
        addIncrementTypeColumns(database);
        String realQuery2;
        int i;
        Cursor programtype;
        // Days are numbered 1..days from the program's days column.
        for(i = 1; i <= c.getInt(c.getColumnIndexOrThrow("days")); i++) {
            //Iterate through each day of the program
            realQuery2 = "SELECT * from program_exercises WHERE program_id = " + programId + " AND day_number = " + i;
            programtype = database.rawQuery(realQuery2, null);
            programtype.moveToFirst();
            // Stays empty when day_name cannot be read, and the column is then added for later
            // calls.
            String dayname = "";
            try {
                dayname = programtype.getString(programtype.getColumnIndexOrThrow("day_name"));
                AppLog.i("insertNextWorkout", "DAYNAME: " + dayname);
            } catch(Exception e) {
                addDayNameColumns(database);
            }
            // The returned next_workout id links the exercise rows of this day. day is set to i
            // and realdays is copied from the program.
            id = insertNextWorkout(i, programId, i, c.getInt(c.getColumnIndexOrThrow("realdays")), dayname);

            AppLog.i("insertNextWorkoutExercises", "Day " + i);
            int j1;
            //Iterate through each exercise of the workout
            for (j1 = 0; j1 < programtype.getCount(); j1++) {
                // exercise_id is read with getInt, so ids are taken to fit in an int.
                long exerciseId = programtype.getInt(programtype.getColumnIndexOrThrow("exercise_id"));
                int currentExerciseType = programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype"));
                // Percentage types 1, 2 and 6: the set weight is the stored one-rep max times the
                // row's percentage, rounded to the exercise's step.
                if(currentExerciseType == 1 || currentExerciseType == 2 || currentExerciseType == 6) {
                    //Weight is a percentage of the stored one-rep max
                    double trueWeight = getOneRepMaxInUnit(exerciseId);
                    double incrementWeight;
                    // A value in weights is used here as the increment, not as the weight.
                    if(weights.get(exerciseId) != null) {
                        incrementWeight = weights.get(exerciseId);
                    } else {
                        // Without an entry, the increment defaults to 2.5 in kg or 5 in lb.
                        if(getWeightUnits().equals("kg")) {
                            incrementWeight = 2.5;
                        } else if(getWeightUnits().equals("lb")) {
                            incrementWeight = 5;
                        } else {
                            incrementWeight = 0.0;
                        }
                    }
                    AppLog.i("PuttingWeights", programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")) + " " + trueWeight + " " + incrementWeight);
                    // In kg the increment goes to incrementkg and twice it to incrementlb; the lb
                    // branch halves it for incrementkg. So 2.5 kg gives 2.5 and 5, and 5 lb also
                    // gives 2.5 and 5. The weight is rounded with unit 0 here and unit 1 there.
                    if(getWeightUnits().equals("kg")) {
                        insertNextWorkoutExercise(id, exerciseId, programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id")), roundToIncrement(exerciseId, trueWeight*programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), 0), programtype.getInt(programtype.getColumnIndexOrThrow("reps")), programtype.getInt(programtype.getColumnIndexOrThrow("set_number")), programtype.getInt(programtype.getColumnIndexOrThrow("exercise_number")), incrementWeight, incrementWeight*2, programtype.getInt(programtype.getColumnIndexOrThrow("resttime1")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime2")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime3")),0, programtype.getInt(programtype.getColumnIndexOrThrow("failuresallowed")), programtype.getInt(programtype.getColumnIndexOrThrow("deload_percentage")), programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype")), programtype.getInt(programtype.getColumnIndexOrThrow("reptype")), programtype.getInt(programtype.getColumnIndexOrThrow("increment_type")), programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), programtype.getString(programtype.getColumnIndexOrThrow("increment")));
                    } else {
                        insertNextWorkoutExercise(id, exerciseId, programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id")), roundToIncrement(exerciseId, trueWeight*programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), 1), programtype.getInt(programtype.getColumnIndexOrThrow("reps")), programtype.getInt(programtype.getColumnIndexOrThrow("set_number")), programtype.getInt(programtype.getColumnIndexOrThrow("exercise_number")), incrementWeight/2, incrementWeight, programtype.getInt(programtype.getColumnIndexOrThrow("resttime1")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime2")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime3")),0, programtype.getInt(programtype.getColumnIndexOrThrow("failuresallowed")), programtype.getInt(programtype.getColumnIndexOrThrow("deload_percentage")), programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype")), programtype.getInt(programtype.getColumnIndexOrThrow("reptype")), programtype.getInt(programtype.getColumnIndexOrThrow("increment_type")), programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), programtype.getString(programtype.getColumnIndexOrThrow("increment")));
                    }
                } else if(currentExerciseType == 5 || currentExerciseType == 7 || currentExerciseType == 9 || currentExerciseType == 10) {
                    AppLog.i("insertNextWorkout", "LVYSAURSEXERCISE || MADCOW");
                    // Types 5, 7, 9 and 10 start from a maximum estimated from the best logged
                    // set. The estimate is used when neither onerepmax nor weights supply a value.
                    double estimatedOneRM = estimateOneRepMax(exerciseId);
                    String query1 = "SELECT weightkg, weightlb FROM onerepmax WHERE exercise_id = " + exerciseId;
                    Cursor z2 = database.rawQuery(query1, null);
                    // Stays at the estimate when the user's input is stored as the new one-rep max
                    double trueWeight2 = estimatedOneRM;
                    // No stored maximum for this exercise.
                    if(z2 == null || z2.getCount() == 0) {
                        if (z2 != null) {
                            z2.close();
                        }
                        if (weights.get(exerciseId) != null) { //If not set yet and we have user input
                            setOneRepMax(exerciseId, weights.get(exerciseId));
                        } else {
                            if(weights.get(exerciseId)!=null) {
                                trueWeight2 = getOneRepMaxInUnit(exerciseId);
                            } else {
                                // The estimate is recorded both in weights and in onerepmax.
                                // Because of the map entry, later rows of the same exercise read
                                // the stored value through getOneRepMaxInUnit.
                                trueWeight2 = estimatedOneRM;
                                weights.put(exerciseId, trueWeight2);
                                if(getWeightUnits().equals("kg")) {
                                    ContentValues val = new ContentValues();
                                    val.put("exercise_id", exerciseId);
                                    val.put("weightkg", trueWeight2);
                                    val.put("weightlb", 2.205 * trueWeight2);
                                    database.insertOrThrow("onerepmax", null, val);
                                } else {
                                    ContentValues val = new ContentValues();
                                    val.put("exercise_id", exerciseId);
                                    val.put("weightkg", trueWeight2/2.205);
                                    val.put("weightlb", trueWeight2);
                                    database.insertOrThrow("onerepmax", null, val);
                                }
                            }
                        }
                    } else {
                        // A stored maximum exists.
                        z2.close();
                        // With a map entry the stored maximum is read. Otherwise the estimate is
                        // inserted as a further onerepmax row and put into the map.
                        if(weights.get(exerciseId)!=null) {
                            trueWeight2 = getOneRepMaxInUnit(exerciseId);
                        } else {
                            trueWeight2 = estimatedOneRM;
                            weights.put(exerciseId, trueWeight2);
                            if(getWeightUnits().equals("kg")) {
                                ContentValues val = new ContentValues();
                                val.put("exercise_id", exerciseId);
                                val.put("weightkg", trueWeight2);
                                val.put("weightlb", 2.205 * trueWeight2);
                                database.insertOrThrow("onerepmax", null, val);
                            } else {
                                ContentValues val = new ContentValues();
                                val.put("exercise_id", exerciseId);
                                val.put("weightkg", trueWeight2/2.205);
                                val.put("weightlb", trueWeight2);
                                database.insertOrThrow("onerepmax", null, val);
                            }
                        }
                    }
                    // For types 5, 7 and 9, insertNextWorkoutExercise recomputes the weight from
                    // onerepmax itself, so the weight passed here is used only for type 10. The
                    // increments come from the program row.
                    if(getWeightUnits().equals("kg")) {
                        insertNextWorkoutExercise(id, exerciseId, programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id")), roundToIncrement(exerciseId, trueWeight2*programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), 0), programtype.getInt(programtype.getColumnIndexOrThrow("reps")), programtype.getInt(programtype.getColumnIndexOrThrow("set_number")), programtype.getInt(programtype.getColumnIndexOrThrow("exercise_number")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementkg")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementlb")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime1")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime2")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime3")),0, programtype.getInt(programtype.getColumnIndexOrThrow("failuresallowed")), programtype.getInt(programtype.getColumnIndexOrThrow("deload_percentage")), programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype")), programtype.getInt(programtype.getColumnIndexOrThrow("reptype")), programtype.getInt(programtype.getColumnIndexOrThrow("increment_type")), programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), programtype.getString(programtype.getColumnIndexOrThrow("increment")));
                    } else {
                        insertNextWorkoutExercise(id, exerciseId, programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id")), roundToIncrement(exerciseId, trueWeight2*programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), 1), programtype.getInt(programtype.getColumnIndexOrThrow("reps")), programtype.getInt(programtype.getColumnIndexOrThrow("set_number")), programtype.getInt(programtype.getColumnIndexOrThrow("exercise_number")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementkg")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementlb")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime1")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime2")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime3")),0, programtype.getInt(programtype.getColumnIndexOrThrow("failuresallowed")), programtype.getInt(programtype.getColumnIndexOrThrow("deload_percentage")), programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype")), programtype.getInt(programtype.getColumnIndexOrThrow("reptype")), programtype.getInt(programtype.getColumnIndexOrThrow("increment_type")), programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), programtype.getString(programtype.getColumnIndexOrThrow("increment")));
                    }
                } else if(currentExerciseType == 8) {
                    //Weight is based on the one-rep max of the dependent exercise
                    long dependent = programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id"));
                    // Type 8 takes its maximum from the dependent exercise named in the row. When
                    // weights has no entry for it, an estimate is stored under the dependent's id.
                    double estimatedOneRM = estimateOneRepMax(dependent);
                    double trueWeight3;
                    if(weights.get(dependent)!=null) {
                        trueWeight3 = getOneRepMaxInUnit(dependent);
                    } else {
                        trueWeight3 = estimatedOneRM;
                        weights.put(dependent, trueWeight3);
                        if(getWeightUnits().equals("kg")) {
                            ContentValues val = new ContentValues();
                            val.put("exercise_id", dependent);
                            val.put("weightkg", trueWeight3);
                            val.put("weightlb", 2.205 * trueWeight3);
                            database.insertOrThrow("onerepmax", null, val);
                        } else {
                            ContentValues val = new ContentValues();
                            val.put("exercise_id", dependent);
                            val.put("weightkg", trueWeight3/2.205);
                            val.put("weightlb", trueWeight3);
                            database.insertOrThrow("onerepmax", null, val);
                        }
                    }
                    // Rounded to the step of this exercise, not of the dependent one.
                    if(getWeightUnits().equals("kg")) {
                        insertNextWorkoutExercise(id, exerciseId, programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id")), roundToIncrement(exerciseId, trueWeight3*programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")),0), programtype.getInt(programtype.getColumnIndexOrThrow("reps")), programtype.getInt(programtype.getColumnIndexOrThrow("set_number")), programtype.getInt(programtype.getColumnIndexOrThrow("exercise_number")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementkg")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementlb")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime1")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime2")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime3")),0, programtype.getInt(programtype.getColumnIndexOrThrow("failuresallowed")), programtype.getInt(programtype.getColumnIndexOrThrow("deload_percentage")), programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype")), programtype.getInt(programtype.getColumnIndexOrThrow("reptype")), programtype.getInt(programtype.getColumnIndexOrThrow("increment_type")), programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), programtype.getString(programtype.getColumnIndexOrThrow("increment")));
                    } else {
                        insertNextWorkoutExercise(id, exerciseId, programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id")), roundToIncrement(exerciseId, trueWeight3*programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")),1), programtype.getInt(programtype.getColumnIndexOrThrow("reps")), programtype.getInt(programtype.getColumnIndexOrThrow("set_number")), programtype.getInt(programtype.getColumnIndexOrThrow("exercise_number")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementkg")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementlb")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime1")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime2")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime3")),0, programtype.getInt(programtype.getColumnIndexOrThrow("failuresallowed")), programtype.getInt(programtype.getColumnIndexOrThrow("deload_percentage")), programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype")), programtype.getInt(programtype.getColumnIndexOrThrow("reptype")), programtype.getInt(programtype.getColumnIndexOrThrow("increment_type")), programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), programtype.getString(programtype.getColumnIndexOrThrow("increment")));
                    }
                } else if(currentExerciseType == 0 || currentExerciseType == 3 || currentExerciseType == 13 || currentExerciseType == 14 || currentExerciseType == 15) {
                    //Weight given by the user, else the program's fixed weight
                    if(weights.get(exerciseId)!=null) {
                        // A user value is passed as given, in the current unit and unrounded.
                        insertNextWorkoutExercise(id, exerciseId, programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id")), weights.get(exerciseId), programtype.getInt(programtype.getColumnIndexOrThrow("reps")), programtype.getInt(programtype.getColumnIndexOrThrow("set_number")), programtype.getInt(programtype.getColumnIndexOrThrow("exercise_number")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementkg")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementlb")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime1")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime2")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime3")),0, programtype.getInt(programtype.getColumnIndexOrThrow("failuresallowed")), programtype.getInt(programtype.getColumnIndexOrThrow("deload_percentage")), programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype")), programtype.getInt(programtype.getColumnIndexOrThrow("reptype")), programtype.getInt(programtype.getColumnIndexOrThrow("increment_type")), programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), programtype.getString(programtype.getColumnIndexOrThrow("increment")));
                    } else {
                        // Otherwise the program's fixed weight in the current unit is used.
                        if(getWeightUnits().equals("kg")) {
                            insertNextWorkoutExercise(id, exerciseId, programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id")), programtype.getDouble(programtype.getColumnIndexOrThrow("weightkg")), programtype.getInt(programtype.getColumnIndexOrThrow("reps")), programtype.getInt(programtype.getColumnIndexOrThrow("set_number")), programtype.getInt(programtype.getColumnIndexOrThrow("exercise_number")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementkg")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementlb")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime1")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime2")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime3")),0, programtype.getInt(programtype.getColumnIndexOrThrow("failuresallowed")), programtype.getInt(programtype.getColumnIndexOrThrow("deload_percentage")), programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype")), programtype.getInt(programtype.getColumnIndexOrThrow("reptype")), programtype.getInt(programtype.getColumnIndexOrThrow("increment_type")), programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), programtype.getString(programtype.getColumnIndexOrThrow("increment")));
                        } else {
                            insertNextWorkoutExercise(id, exerciseId, programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id")), programtype.getDouble(programtype.getColumnIndexOrThrow("weightlb")), programtype.getInt(programtype.getColumnIndexOrThrow("reps")), programtype.getInt(programtype.getColumnIndexOrThrow("set_number")), programtype.getInt(programtype.getColumnIndexOrThrow("exercise_number")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementkg")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementlb")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime1")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime2")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime3")),0, programtype.getInt(programtype.getColumnIndexOrThrow("failuresallowed")), programtype.getInt(programtype.getColumnIndexOrThrow("deload_percentage")), programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype")), programtype.getInt(programtype.getColumnIndexOrThrow("reptype")), programtype.getInt(programtype.getColumnIndexOrThrow("increment_type")), programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), programtype.getString(programtype.getColumnIndexOrThrow("increment")));
                        }
                    }
                }
                // Advances to the next program row. Types not listed in the branches above write
                // no next-workout row.
                programtype.moveToNext();
            }
            programtype.close();
        }

        c.close();
        // Drops onerepmax rows whose exercise_id is not the exercise_id of any
        // next_workout_exercises row of types 1, 2, 5, 6, 7, 8, 9 or 10.
        database.execSQL("DELETE FROM onerepmax WHERE exercise_id NOT IN (SELECT exercise_id FROM next_workout_exercises WHERE exercisetype = 1 OR exercisetype = 2 OR exercisetype = 6 OR exercisetype = 5 OR exercisetype = 7 OR exercisetype = 8 OR exercisetype = 9 OR exercisetype = 10)");
    }


	/**
	 * Inserts a programs row and returns its row id. days is written to days, realdays and
	 * program_days alike, and noofdays is written separately.
	 */
	public final long insertRoutine(String routine, String routineShortName, String notes, int category, String routinetype, int days, int themeColor, int noofdays){
		
		openWritableDatabase();
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("routine", routine);
		initialValues.put("routine_short_name", routineShortName);
		AppLog.i("insertRoutine", days + " ");
		initialValues.put("days", days);
		initialValues.put("noofdays", noofdays);
		initialValues.put("realdays", days);
		initialValues.put("program_days", days);
		initialValues.put("category", category);
		initialValues.put("routinetype", routinetype);
		initialValues.put("explanation", notes);
		initialValues.put("theme_color",themeColor);
		
		long rowId = database.insertOrThrow("programs", null, initialValues);
		
		return rowId;
		
	}

	/**
	 * Like insertRoutine, but realdays comes from its own argument.
	 */
	public final long insertRoutineWithNoOfDays(String routine, String routineShortName, String notes, int category, String routinetype, int days, int themeColor, int realDays, int noofdays){
		
		openWritableDatabase();
		ContentValues initialValues = new ContentValues();
		// The routine name is stored with a trailing space appended, so getWorkout finds the
		// program only when given that same string.
		initialValues.put("routine", routine + " ");
		initialValues.put("routine_short_name", routineShortName);
		AppLog.i("insertRoutine", days + " ");
		initialValues.put("days", days);
		initialValues.put("noofdays", noofdays);
		initialValues.put("realdays", realDays);
		initialValues.put("program_days", days);
		initialValues.put("category", category);
		initialValues.put("routinetype", routinetype);
		initialValues.put("explanation", notes);
		initialValues.put("theme_color",themeColor);
		
		return database.insertOrThrow("programs", null, initialValues);
		
	}
		
	
	/**
	 * Returns a one-row cursor, already on that row, holding the earliest history date on or after
	 * the given instant among sessions with at least one set of positive reps. The value is NULL
	 * when none match. The caller closes the cursor.
	 */
	public final Cursor getMinHistoryDateSince(Date date){
		openWritableDatabase();
		String query = "SELECT MIN(date) date FROM (SELECT * FROM (SELECT * FROM history INNER JOIN history_exercises ON history.id = history_exercises.history_id) WHERE reps > 0) WHERE date >= " + date.getTime();
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * Adds one plate weight of type 1 for the current weightunits preference; count is stored as
	 * given.
	 */
	public final void insertWeight(int weightCount, double weight){
		
		openWritableDatabase();
		ContentValues initialValues = new ContentValues();
		initialValues.put("weight",weight);
		initialValues.put("count", weightCount);
		initialValues.put("type", 1);
		//also add the weight unit that user currently has
		initialValues.put("weightunit", WorkoutView.getIntPref(appContext, 0, "weightunits"));
		database.insertOrThrow("weights", null, initialValues);
		
	}



	/**
	 * Expands the plate table for the current unit into a flat raw list of Double values, heaviest
	 * first, with each weight repeated count / 2 times. Returns null when no plates are stored for
	 * the unit.
	 */
	public final ArrayList getPlateWeights() {
		
		openWritableDatabase();
		String queryWeight = "SELECT * FROM weights WHERE type = 1 AND weightunit = " + WorkoutView.getIntPref(appContext, 0, "weightunits") + " ORDER BY weight DESC";
		Cursor weightCursor = database.rawQuery(queryWeight,null);
		if(weightCursor!= null && weightCursor.getCount()>0){
			weightCursor.moveToFirst();
			ArrayList plateWeights = new ArrayList();
			for(int i=0; i<weightCursor.getCount(); i++){
				// each entry counts plates of both sides
				int count = weightCursor.getInt(weightCursor.getColumnIndexOrThrow("count"))/2;
				AppLog.i("PlateCalculator", new StringBuilder("Plate no ").append(i).append(" count: ").append(count).append(" weight: ")
						.append(weightCursor.getDouble(weightCursor.getColumnIndexOrThrow("weight"))).toString());
				// Integer division drops odd counts: a count of 5 for 20 gives two entries of 20,
				// and a count of 1 gives none.
				for (int j=0; j<count;j++)
				{
					plateWeights.add(weightCursor.getDouble(weightCursor.getColumnIndexOrThrow("weight")));
				}
				weightCursor.moveToNext();
			}
			weightCursor.close();
			return plateWeights;
		}
		if(weightCursor!=null) weightCursor.close();
		return null;
	}

	/**
	 * Adds roundkg and roundlb to exercises, each in its own try. A new column is filled at once
	 * for all rows with WorkoutView.smallStep or bigStep rather than the column default. When a
	 * column already exists the ALTER throws, the update is skipped, and existing rounding values
	 * are kept.
	 */
	public final void addRoundingColumns(){
		openWritableDatabase();
		try {
			database.execSQL("ALTER TABLE exercises ADD COLUMN roundkg REAL DEFAULT 2.5");
			ContentValues contentValues = new ContentValues();
			contentValues.put("roundkg", WorkoutView.smallStep);
			database.update("exercises", contentValues, null, null);
		} catch (Exception e) {
			// Column already exists
		}

		try {
			database.execSQL("ALTER TABLE exercises ADD COLUMN roundlb REAL DEFAULT 5");
			ContentValues contentValues = new ContentValues();
			contentValues.put("roundlb", WorkoutView.bigStep);
			database.update("exercises", contentValues, null, null);
		} catch (Exception e) {
			// Column already exists
		}
	}



	/**
	 * Returns the body weight at the latest date, in the unit of the bw_weightunits preference, or
	 * -1 when none is stored. If several rows share that date, the first one returned is used.
	 */
	public final double getLatestBodyWeight(){
		openWritableDatabase();
		String queryStr = "Select * from body_weight where date = (Select max(date) from body_weight)";
		
		Cursor cursor = database.rawQuery(queryStr,null);
		double latestBodyWeight = -1;
		if(cursor != null && cursor.getCount()!=0){
			cursor.moveToFirst();
			if(cursor.getCount() > 0){
				try{
					if(getBodyWeightUnits().equals("kg")){
						latestBodyWeight = cursor.getDouble(cursor.getColumnIndexOrThrow("weightkg"));
					}
					else{
						latestBodyWeight = cursor.getDouble(cursor.getColumnIndexOrThrow("weightlb"));
					}
					
				}
				catch(Exception e){
					// As in getBodyWeightForDate, missing unit columns are added and the legacy
					// weight column is read.
					addWeightUnitColumns();
					latestBodyWeight = cursor.getDouble(cursor.getColumnIndexOrThrow("weight"));
				}
			}
			cursor.close();
			return latestBodyWeight;
		}
		else{
			if(cursor!=null){
			cursor.close();
			}
			return -1;
		}
	}

	
	
	/**
	 * Returns the next_workout rows for a day number, moved to the first row if any. The caller
	 * closes the cursor.
	 */
	public final Cursor getNextWorkoutForDay(int day){
		openWritableDatabase();
		Cursor cursor = database.rawQuery("SELECT * FROM next_workout WHERE day = " + day,null);
		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * Writes one next_workout_exercises row. Types 5, 7 and 9 ignore weightkg and use their own
	 * onerepmax row times setPercentage. Type 8 uses the dependent exercise's onerepmax. Every
	 * other type stores weightkg as the current unit's value and converts the other unit. A nextId
	 * of -1 writes nothing.
	 */
	public final void insertNextWorkoutExercise(long nextId, long exerciseId, long dependentExerciseId, double weightkg, int reps, int setCount, int exerciseCount, double incrementkg, double incrementlb, int resttime1,	int resttime2, int resttime3, int failures, int failuresAllowed, int deloadPercentageExercise, int exerciseTypeExercise, int repType, int incrementType, double setPercentage, String percentageFormulaStr){
		if(exerciseTypeExercise == 10){
			AppLog.i("insertNextWorkoutExercises", exerciseCount + " " + setCount + " " + setPercentage);
		}
		if(nextId == -1) {
			return;
		}
		openWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("next_id", nextId);
		contentValues.put("exercise_id", exerciseId);
		contentValues.put("incrementkg", incrementkg);
		contentValues.put("incrementlb", incrementlb);
		contentValues.put("reps",reps);
		contentValues.put("set_number", setCount);
		contentValues.put("exercise_number", exerciseCount);
		contentValues.put("resttime1", resttime1);
		contentValues.put("resttime2", resttime2);
		contentValues.put("resttime3", resttime3);
		contentValues.put("failures", failures);
		contentValues.put("failuresallowed", failuresAllowed);
		contentValues.put("deload_percentage", deloadPercentageExercise);
		contentValues.put("exercisetype", exerciseTypeExercise);
		contentValues.put("reptype", repType);
		contentValues.put("increment_type", incrementType);
		contentValues.put("percentage", setPercentage);
		contentValues.put("increment", percentageFormulaStr);
		contentValues.put("dependent_exercise_id", dependentExerciseId);

		if(exerciseTypeExercise == 5||exerciseTypeExercise == 7|| exerciseTypeExercise == 9)
		{
			double oneRepMaxKg = getOneRepMaxWeight(0, exerciseId);
			double oneRepMaxLb = getOneRepMaxWeight(1, exerciseId);
			AppLog.i("insertNextWorkoutExercises", exerciseId + " " + oneRepMaxKg + " " + oneRepMaxLb);
			AppLog.i("insertNextWorkoutExercises", exerciseId + " " + roundToIncrement(((oneRepMaxKg)*setPercentage), getRoundIncrement(0, exerciseId)));	
			if(getWeightUnits().equals("kg")){
				AppLog.i("insertNextWorkoutExercises", "Inside if");
				// For example, a 100 kg maximum at 0.85 gives 85 kg, and 187.4 lb rounded to a 5
				// lb step gives 185 lb. Both columns start from the kg maximum on this branch.
				contentValues.put("weightkg", roundToIncrement(((oneRepMaxKg)*setPercentage) , getRoundIncrement(0, exerciseId)));
				contentValues.put("weightlb", roundToIncrement(((oneRepMaxKg)*setPercentage*2.205), getRoundIncrement(1, exerciseId)));	
			}
			else{
				AppLog.i("insertNextWorkoutExercises", "Inside else");
				// In lb, both columns start from the lb maximum instead.
				contentValues.put("weightlb", roundToIncrement((oneRepMaxLb)*setPercentage, getRoundIncrement(1, exerciseId)));
				contentValues.put("weightkg", roundToIncrement(((oneRepMaxLb)*setPercentage/2.205), getRoundIncrement(0, exerciseId)));	
			}
			
		}
		else if(exerciseTypeExercise == 8){
			// weight is a percentage of the dependent exercise's one rep max
			double oneRepqty = getOneRepMaxWeight(0, dependentExerciseId);
			double oneRepgr = getOneRepMaxWeight(1, dependentExerciseId);

			// The dependent's maximum is rounded with this exercise's steps.
			if(getWeightUnits().equals("kg")){
				contentValues.put("weightkg", roundToIncrement(((oneRepqty)*setPercentage) , getRoundIncrement(0, exerciseId)));
				contentValues.put("weightlb", roundToIncrement(((oneRepqty)*setPercentage*2.205), getRoundIncrement(1, exerciseId)));
			}
			else{
				contentValues.put("weightlb", roundToIncrement((oneRepgr)*setPercentage, getRoundIncrement(1, exerciseId)));
				contentValues.put("weightkg", roundToIncrement(((oneRepgr)*setPercentage/2.205), getRoundIncrement(0, exerciseId)));	
			}
		}
		else
		{
			// weightkg holds the value in the current unit here. It is stored unrounded in that
			// unit's column, and the other unit is derived and rounded.
			if(getWeightUnits().equals("kg")){
				contentValues.put("weightkg",weightkg);
				contentValues.put("weightlb", roundToIncrement(2.205*weightkg, getRoundIncrement(1, exerciseId)));
			}else{
				contentValues.put("weightkg", roundToIncrement(((weightkg)/2.205), getRoundIncrement(0, exerciseId)));
				contentValues.put("weightlb",weightkg);	
			}
		}
		// A failed insert adds the increment and dependent_exercise_id columns and retries once; a
		// second failure propagates.
		try{
			database.insertOrThrow("next_workout_exercises", null, contentValues);	
		}
		catch(Exception e){
			addIncrementColumns(database);
			addDependentExerciseColumns(database);
			database.insertOrThrow("next_workout_exercises", null, contentValues);
		}
		
	}

	
	/**
	 * Adds history.note as TEXT when the scan finds no such column. A null argument opens the
	 * shared handle, and failures are logged.
	 */
	public final void addNoteColumnToHistory(SQLiteDatabase mdatabase){
		try{
			if(mdatabase == null){
				openWritableDatabase();
				mdatabase = database;
			}
			Cursor cursor = mdatabase.rawQuery("SELECT * FROM history",null);
			String[] columnNames = cursor.getColumnNames();

			cursor.close();
			boolean found = false;
			for(int i=0; i<columnNames.length; i++){
				AppLog.i("Upgradcalled", columnNames[i]);
				if(columnNames[i].equalsIgnoreCase("note")){
					found = true;
					AppLog.i("Upgradcalled", "DUDE ALL IS WELL");
					break;
				}
			}
			if(!found){
				try{
					mdatabase.execSQL("ALTER TABLE history ADD COLUMN note TEXT");
				}
				catch(Exception e){
					AppLog.error("Exception", e.getMessage());
					return;
				}
			}
			
		}
		
		catch(Exception e){
			AppLog.error("Exception", e.getMessage());
		}
	}
	

	
	/**
	 * Adds programs.noofdays and fills it once, in order, with later updates overriding earlier
	 * ones. All programs get 3. Category 1 then gets 4, and category 1 with 12 days goes back to
	 * 3. Category 7 with 4, 5 or 6 days gets 4, 5 or 6. If the column already exists, the ALTER
	 * throws and no update runs.
	 */
	public final void addNoOfDaysColumn(){
		openWritableDatabase();
		try {
			String query = "ALTER TABLE programs ADD COLUMN noofdays INTEGER";
			database.execSQL(query);
			ContentValues ct = new ContentValues();
			ct.put("noofdays", 3);
			database.update("programs", ct, null, null);

			// ct keeps its single key, so each put replaces the value the next update writes.
			ct.put("noofdays", 4);
			query = "category = 1";
			database.update("programs", ct, query, null);

			ct.put("noofdays", 3);
			query = "category = 1 AND days = 12";
			database.update("programs",ct,query,null);

			ct.put("noofdays", 4);
			query = "category = 7 AND days = 4";
			database.update("programs", ct, query, null);

			ct.put("noofdays", 5);
			query = "category = 7 AND days = 5";
			database.update("programs", ct, query, null);

			ct.put("noofdays", 6);
			query = "category = 7 AND days = 6";
			database.update("programs", ct, query, null);
		}
		catch(Exception e)
		{
			AppLog.i("insertNoOfDaysInPrograms", e.getMessage());
		}
	}
	
	/**
	 * Adds exercises.tonnage_multiple with default 1. If the column exists, the ALTER throws and
	 * only the message is logged.
	 */
	public final void addTonnageMultipleColumn(){
		AppLog.i("insertTonnageInExercisesTable", "HERE1");
		openWritableDatabase();
		try {
			AppLog.i("insertTonnageInExercisesTable", "HERE2");
			database.execSQL("ALTER TABLE exercises ADD COLUMN tonnage_multiple INTEGER DEFAULT 1");
			AppLog.i("insertTonnageInExercisesTable", "HERE3");
		} catch (Exception e) {
			// Column already exists
			try {
				AppLog.error("Exception", e.getMessage());
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * Loads a program by its exact routine name, skipping deleted ones, and returns null when none
	 * matches. Program fields come from the first matching row. loadDay then fills daysList,
	 * dayNames and expanded for days 1..n, where n counts the distinct day_number values.
	 */
	public final RoutineData getWorkout(String routine){

		openWritableDatabase();
		// Makes sure the deleted column exists before the query filters on it.
		addProgramDeletedColumn();
		
		RoutineData workout = new RoutineData();
		Cursor cursor = this.database.rawQuery("SELECT * FROM programs WHERE routine = ? AND deleted = 0" ,new String[] { routine });
		if(cursor == null || cursor.getCount() == 0){
			if(cursor!= null){
				cursor.close();
			}
			return null;
		}
		cursor.moveToFirst();
		
		workout.programId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
		workout.routineName = routine;
		workout.shortName = cursor.getString(cursor.getColumnIndexOrThrow("routine_short_name"));
		workout.category = cursor.getInt(cursor.getColumnIndexOrThrow("category"));
		workout.days = cursor.getInt(cursor.getColumnIndexOrThrow("days"));
		workout.realDays = cursor.getInt(cursor.getColumnIndexOrThrow("realdays"));
		workout.programDays = cursor.getInt(cursor.getColumnIndexOrThrow("program_days"));
		workout.routineType = cursor.getString(cursor.getColumnIndexOrThrow("routinetype"));
		workout.explanation = cursor.getString(cursor.getColumnIndexOrThrow("explanation"));
		workout.themeColor = cursor.getInt(cursor.getColumnIndexOrThrow("theme_color"));
		// A missing noofdays column is added, and 3 is used for this load.
		try{
			workout.noOfDays = cursor.getInt(cursor.getColumnIndexOrThrow("noofdays"));
		}
		catch(Exception e){
			addNoOfDaysColumn();
			workout.noOfDays = 3;
		}

		// Without a when_to_update_weights column, 1000 is used. That column is not added here.
		try{
			workout.whenToUpdateWeights = cursor.getInt(cursor.getColumnIndexOrThrow("when_to_update_weights"));
		}
		catch(Exception e){
			workout.whenToUpdateWeights = 1000;
		}
		cursor.close();
		
		// Days are then loaded as 1..count, so numbering is taken to be contiguous from 1.
		String countSQL = "SELECT DISTINCT day_number FROM program_exercises WHERE program_id = " + workout.programId;
		Cursor countCursor = database.rawQuery(countSQL,null);
		int days = countCursor.getCount();
		countCursor.close();
		
		// The three lists must exist before loadDay appends to them.
		workout.daysList = new ArrayList<>();
		workout.dayNames = new ArrayList<>();
		workout.expanded = new ArrayList<>();
		
		for(int i=1;i<=days;i++){
			
			loadDay(workout,i);
			
		}

		
		return workout;
		
	}
	
	/**
	 * Returns an exercise's rest time: rest_time_last_rep when secondRepsReset is true, rest_time
	 * otherwise. If the query fails, the two columns are added with defaults 60 and 90 and this
	 * call returns 0.
	 */
	public final int getRestTime(long exerciseId, boolean secondRepsReset){
		int resetTime = 0;
		openWritableDatabase();
		String queryStr = "SELECT rest_time, rest_time_last_rep FROM exercises WHERE id = " + exerciseId;
		Cursor cursor;
		try{
			cursor = database.rawQuery(queryStr,null);
		}
		catch(Exception e)
		{
			try{
				AppLog.error("Exception", e.getMessage());
				//If control comes in the catch block then it means the rest time columns don't exist for this user. 
				//so we alter the table and add rest_time colum and rest_time_last_rep column.
				database.execSQL("ALTER TABLE exercises ADD rest_time INTEGER DEFAULT 60");
				database.execSQL("ALTER TABLE exercises ADD rest_time_last_rep INTEGER DEFAULT 90");

			}
			catch(Exception e2){
				AppLog.error("Exception", e2.getMessage());
			}
			return 0;
		}
		cursor.moveToFirst();
		int nonLastRepRestTime = cursor.getInt(cursor.getColumnIndexOrThrow("rest_time"));
		if(secondRepsReset){
			resetTime = cursor.getInt(cursor.getColumnIndexOrThrow("rest_time_last_rep"));
		}
		else{
			resetTime = nonLastRepRestTime;
		}
		cursor.close();
		return resetTime;
	}

	/**
	 * Like getMinHistoryDateSince but with MAX: the latest qualifying session date on or after the
	 * instant.
	 */
	public final Cursor getMaxHistoryDateSince(Date date){
		openWritableDatabase();
		String query = "SELECT MAX(date) date FROM (SELECT * FROM (SELECT * FROM history INNER JOIN history_exercises ON history.id = history_exercises.history_id) where reps > 0) WHERE date >= " + date.getTime();
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * Predicts the set weights of the exercise's next scheduled occurrence and returns a Pair of
	 * weight and percentage lists. The next maximum is derived from the current one, then
	 * multiplied by each set's percentage and rounded. Returns null when no day or percentage rows
	 * are found, or when anything throws.
	 */
	public final Pair getNextWeights(int exerciseNumber, long exerciseId, int counter, double workingWeight, boolean isDeload, int deloadPercentageExercise, boolean isKILZEvenSet){
		try{
			openWritableDatabase();

		ArrayList<Double> weightsList = new ArrayList<Double>();
		ArrayList<Double> percentageList = new ArrayList<Double>();
		double currentOneRepMax = getOneRepMaxInUnit(exerciseId);
		double nextOneRepMax = 0.0;
		
		// A deload lowers the maximum by deloadPercentageExercise percent: 100 at 10 gives 90.
		if(isDeload){
			nextOneRepMax = (100-deloadPercentageExercise)/100.0*currentOneRepMax;
		}
		else{
			// Otherwise workingWeight is added once, or twice when isKILZEvenSet is true: 100 with
			// 2.5 gives 102.5, or 105.
			nextOneRepMax = currentOneRepMax + workingWeight;
			if(isKILZEvenSet){
				nextOneRepMax += workingWeight;
			}
		}

		
		// Looks for the first later day (day greater than counter) that contains the exercise.
		String queryStr = "SELECT DISTINCT day FROM next_workout INNER JOIN next_workout_exercises ON next_workout_exercises.next_id = next_workout.id " + "WHERE exercise_id = " + exerciseId + " AND day > " + counter + " ORDER BY day ASC";
		Cursor nextWorkoutDayCursor = database.rawQuery(queryStr, null);
		// None later: wrap to the earliest earlier day with the exercise. If there is none,
		// counter stays as passed and that day is used.
		if(nextWorkoutDayCursor.getCount() == 0){
			nextWorkoutDayCursor.close();
			queryStr = "SELECT DISTINCT day FROM next_workout INNER JOIN next_workout_exercises ON next_workout_exercises.next_id = next_workout.id " + "WHERE exercise_id = " + exerciseId + " AND day < " + counter + " ORDER BY day ASC";
			nextWorkoutDayCursor = database.rawQuery(queryStr, null);
			if(nextWorkoutDayCursor.getCount() != 0){
				nextWorkoutDayCursor.moveToFirst();
				counter = nextWorkoutDayCursor.getInt(nextWorkoutDayCursor.getColumnIndexOrThrow("day"));
			}
			nextWorkoutDayCursor.close();
		}
		else{
			nextWorkoutDayCursor.moveToFirst();
			counter = nextWorkoutDayCursor.getInt(nextWorkoutDayCursor.getColumnIndexOrThrow("day"));
			nextWorkoutDayCursor.close();
		}
		
		// Resolves the chosen day to its next_workout id; no row ends with null.
		queryStr = "SELECT id FROM next_workout WHERE day = " + counter;
		Cursor nextDayIdCursor = database.rawQuery(queryStr,null);
		if(nextDayIdCursor.getCount() == 0){
			nextDayIdCursor.close();
			return null;
		}
		nextDayIdCursor.moveToFirst();
		long nextDayId = nextDayIdCursor.getLong(nextDayIdCursor.getColumnIndexOrThrow("id"));
		nextDayIdCursor.close();
		
		// Prefers rows at the same exercise position.
		queryStr = "SELECT percentage FROM next_workout_exercises WHERE next_id = " + nextDayId + " AND exercise_id = " + exerciseId + " AND exercise_number = " + exerciseNumber;
		Cursor cursor = database.rawQuery(queryStr, null);
		if(cursor.getCount() == 0){
			AppLog.i("getNextWeights", "GETCOUNTISZWERO");
			// Otherwise takes the exercise's lowest exercise_number on that day.
			queryStr = "SELECT percentage FROM next_workout_exercises WHERE next_id = " + nextDayId + " AND exercise_id = " + exerciseId + " AND exercise_number = " + "(SELECT MIN(exercise_number) FROM next_workout_exercises WHERE next_id = " + nextDayId + " AND exercise_id = " + exerciseId +")";
			cursor.close();
			cursor =  database.rawQuery(queryStr, null);
		}
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			boolean flag = true;
			for(int i=0;i<cursor.getCount();i++)
			{
				double percentage = cursor.getDouble(cursor.getColumnIndexOrThrow("percentage"));
				// The weightunits preference value is passed as the unit, so 0 rounds with roundkg
				// and any other value with roundlb. With a maximum of 100, a 2.5 step and
				// percentages 0.65 and 0.75, the list holds 65 and 75.
				weightsList.add(roundToIncrement(exerciseId, percentage * nextOneRepMax, WorkoutView.getIntPref(appContext, 0, "weightunits")));
				percentageList.add(percentage);
				// Percentages are compared with a 1e-05 tolerance. Any difference between
				// neighbours marks the sets as uneven, and both full lists are kept.
				if (i>0 && Math.abs(percentageList.get(i) - percentageList.get(i-1)) > 1e-05)
				{
					flag = false;
				}
				cursor.moveToNext();
			}

			// Read before the lists may be replaced below.
			Double firstWeight = weightsList.get(0);
			Double firstPercentage = percentageList.get(0);
			if(flag)
			{
				//all percentages are the same: keep only the first
				weightsList = new ArrayList<Double>();
				weightsList.add(firstWeight);
				percentageList = new ArrayList<Double>();
				percentageList.add(firstPercentage);
			}
			cursor.close();
			return new Pair<>(weightsList, percentageList);
		}
		else{
			cursor.close();
			return null;
		}
		}
		catch(Exception e){
			AppLog.error("getNextWeights", e.getMessage());
			return null;
		}
	}


    /**
     * Returns the rounding step for an exercise: roundkg for unit 0, roundlb for any other unit.
     * Steps below 0.001, including zero and negatives, become 1.0, so the result is never 0 for
     * callers that divide by it.
     */
    public final double getRoundIncrement(int weightUnit, long exerciseId) {
        double incrementValue = 0.0D;
        openWritableDatabase();
        String query =   "SELECT roundkg, roundlb FROM exercises WHERE id = " + exerciseId;

        Cursor weightCursor = null;
        try {
            weightCursor = database.rawQuery(query, null);
            // If the query fails, or the id has no row so the read from an unpositioned cursor
            // throws, the catch adds the rounding columns and falls back to WorkoutView's default
            // steps.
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

        if (incrementValue < 0.001)
            return  1.0;

        return incrementValue;
    }

    // adds the type column to history_exercises if it is missing
    public final void addHistoryTypeColumn(SQLiteDatabase db) {
        // A null db opens the shared handle; only the column names of history_exercises are
        // needed.
        try {
            if (db == null) {
                openWritableDatabase();
                db = database;
            }

            String query = "SELECT * FROM history_exercises";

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
     * Builds a warm-up ladder into the exercise's warm-up lists, which must already exist. It
     * starts from one or two fixed sets, climbs by a quarter or a fifth of the remaining gap (at
     * least 2.5 kg or 5 lb), and stops before the first working weight. computeDisplayWeights then
     * adds the percentages.
     */
    public final void buildSetSchedule(WorkoutExercise ex) {
        double barKg = ex.barbellKg;
        double barLb = ex.barbellLb;
        // Only exercises of type 0 get a ladder.
        if (ex.type != 0)
            return;

        String unit = WorkoutDatabase.getWeightUnits();
        // No warm-up when the first working weight does not exceed the bar in the current unit.
        if (ex.weightsLbList.get(0) <= barLb && unit.equals("lb"))
            return;
        if (ex.weightsKgList.get(0) <= barKg && unit.equals("kg"))
            return;
        double addKg = 0;
        double addLb = 0;
        // The exercise named by R.string.main_bench gets one fixed opening set sized by the
        // working weight. Below 60 kg in kg units, or below 135 lb in lb units, it gets two bar
        // sets like other exercises.
        if (ex.name.equals(appContext.getResources().
                getString(R.string.main_bench))) {
            if (unit.equals("kg")) {
                if (ex.weightsKgList.get(0) < 60) {
                    ex.warmUpWeightsKg.add(barKg);
                    ex.warmUpWeightsKg.add(barKg);
                    ex.warmUpWeightsLb.add(barLb);
                    ex.warmUpWeightsLb.add(barLb);
                    // Two bar sets leave four steps to cover: with a 20 kg bar and a 60 kg working
                    // weight, addKg is 10.
                    addKg = (ex.weightsKgList.get(0) - barKg) / 4.0;
                    addLb = (ex.weightsLbList.get(0) - barLb) / 4.0;
                    ex.warmUpReps.add(5);
                    ex.warmUpReps.add(5);
                }
                else if (ex.weightsKgList.get(0) < 85) {
                    ex.warmUpWeightsKg.add(roundToIncrement(ex.exerciseId, 30,0));
                    ex.warmUpWeightsLb.add(roundToIncrement(ex.exerciseId, 65,1));
                    // One opening set leaves the remaining gap split into five steps; 80 kg from
                    // 30 kg gives 10.
                    addKg = (ex.weightsKgList.get(0) - 30.0) / 5.0;
                    addLb = (ex.weightsLbList.get(0) - 65.0) / 5.0;
                    ex.warmUpReps.add( 5);
                }
                else if (ex.weightsKgList.get(0) < 102.5) {
                    ex.warmUpWeightsKg.add(roundToIncrement(ex.exerciseId, 45,0));
                    ex.warmUpWeightsLb.add(roundToIncrement(ex.exerciseId, 95,1));
                    ex.warmUpReps.add( 5);
                    addKg = (ex.weightsKgList.get(0) - 45.0) / 5.0;
                    addLb = (ex.weightsLbList.get(0) - 95.0) / 5.0;
                } else {
                    ex.warmUpWeightsKg.add(roundToIncrement(ex.exerciseId, 60,0));
                    ex.warmUpWeightsLb.add(roundToIncrement(ex.exerciseId, 135,1));
                    ex.warmUpReps.add(5);
                    addKg = (ex.weightsKgList.get(0) - 60.0) / 5.0;
                    addLb = (ex.weightsLbList.get(0) - 135.0) / 5.0;
                }
            } else {
                if (ex.weightsLbList.get(0) < 135) {
                    ex.warmUpWeightsKg.add(barKg);
                    ex.warmUpWeightsKg.add(barKg);
                    ex.warmUpWeightsLb.add(barLb);
                    ex.warmUpWeightsLb.add(barLb);
                    addKg = (ex.weightsKgList.get(0) - barKg) / 4.0;
                    addLb = (ex.weightsLbList.get(0) - barLb) / 4.0;
                    ex.warmUpReps.add(5);
                    ex.warmUpReps.add(5);
                }
                else if (ex.weightsLbList.get(0) < 185) {
                    ex.warmUpWeightsKg.add(roundToIncrement(ex.exerciseId, 30,0));
                    ex.warmUpWeightsLb.add(roundToIncrement(ex.exerciseId, 65,1));
                    addKg = (ex.weightsKgList.get(0) - 30.0) / 5.0;
                    addLb = (ex.weightsLbList.get(0) - 65.0) / 5.0;
                    ex.warmUpReps.add( 5);
                }
                else if (ex.weightsLbList.get(0) < 225) {
                    ex.warmUpWeightsKg.add(roundToIncrement(ex.exerciseId, 45,0));
                    ex.warmUpWeightsLb.add(roundToIncrement(ex.exerciseId, 95,1));
                    ex.warmUpReps.add( 5);
                    addKg = (ex.weightsKgList.get(0) - 45.0) / 5.0;
                    addLb = (ex.weightsLbList.get(0) - 95.0) / 5.0;
                } else {
                    ex.warmUpWeightsKg.add(roundToIncrement(ex.exerciseId, 60,0));
                    ex.warmUpWeightsLb.add(roundToIncrement(ex.exerciseId, 135,1));
                    ex.warmUpReps.add(5);
                    addKg = (ex.weightsKgList.get(0) - 60.0) / 5.0;
                    addLb = (ex.weightsLbList.get(0) - 135.0) / 5.0;
                }
            }
        } else {
            ex.warmUpWeightsKg.add(barKg);
            ex.warmUpWeightsKg.add(barKg);
            ex.warmUpWeightsLb.add(barLb);
            ex.warmUpWeightsLb.add(barLb);
            addKg = (ex.weightsKgList.get(0) - barKg) / 4.0;
            addLb = (ex.weightsLbList.get(0) - barLb) / 4.0;
            ex.warmUpReps.add(5);
            ex.warmUpReps.add(5);
        }

        // Steps are floored at 2.5 kg and 5 lb.
        if (addKg < 2.5)
            addKg = 2.5;

        if (addLb < 5)
            addLb = 5;

        // The first candidate is one step above the last fixed set.
        double nextKg = ex.warmUpWeightsKg.get(ex.warmUpWeightsKg.size()-1) + addKg;
        double nextLb = ex.warmUpWeightsLb.get(ex.warmUpWeightsLb.size()-1) + addLb;
        int warmNbr = 2;
        // Example for a plain exercise with a 20 kg bar and a 60 kg working weight in kg:
        // candidates 30, 40 and 50 are added with 5, 3 and 2 reps. 60 is not below 60, so the loop
        // ends. The ladder is 20, 20, 30, 40, 50.
        while (true) {
            ++warmNbr;
            boolean exit = false;
            // Only the current unit's rounded candidate decides the end; the other unit is carried
            // along in step.
            if (unit.equals("kg"))
                exit = !(roundToIncrement(nextKg,
                        getRoundIncrement(0, ex.exerciseId)) < ex.weightsKgList.get(0));
            else
                exit = !(roundToIncrement(nextLb,
                        getRoundIncrement(1, ex.exerciseId)) < ex.weightsLbList.get(0));

            if (exit)
                break;

            ex.warmUpWeightsKg.add(roundToIncrement(nextKg, getRoundIncrement(0, ex.exerciseId)));
            ex.warmUpWeightsLb.add(roundToIncrement(nextLb,
                    getRoundIncrement(1, ex.exerciseId)));


            nextKg += addKg;
            nextLb += addLb;
            // warmNbr is 3 on the first added set. Sets numbered 3 or lower get 5 reps, 4 gets 3,
            // and later ones get 2.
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
     * Adds exercises.warmup_type with default -1. Only when the column is new, the WARMUP_TYPE
     * preference is copied into every row, with values of 4 or more lowered by one, so 5 is stored
     * as 4. If the column exists, the ALTER throws and nothing is written.
     */
    public final void addWarmupTypeColumn() {
        openWritableDatabase();
        try {
            String query = "ALTER TABLE exercises ADD COLUMN warmup_type INTEGER DEFAULT -1";
            database.execSQL(query);

            ContentValues valuesDate = new ContentValues();
            int index = WorkoutView.getIntPref(appContext,
                    -1, "WARMUP_TYPE");
            if (index >= 4)
                index--;
            valuesDate.put("warmup_type", index);
            database.update("exercises", valuesDate, null, null);
        } catch (Exception e) {

        }
    }


    // Builds the warm-up sets; lb weights use unit 1, kg weights use unit 0.
    public final void buildSetPlan(WorkoutExercise e) {

        // warm up sets are only suggested for type 0 exercises
        if (e.type != 0) {
            return;
        }

        // no warm up required if starting weight is below 65lb
        if (e.weightsLbList.get(0) < 65) {
            return;
        }

        // bench press needs customized warm up/set plan
        if (e.name.equals(appContext.getResources().getString(R.string.bench_press))) {

            // A bench press below 155 lb gets no warm-up at all.
            if (e.weightsLbList.get(0) < 155) {
                return;
            }
            // Heavier bench presses all start with 135 lb / 60 kg for 5 reps, then add sets by
            // weight band.
            e.warmUpWeightsLb.add(roundToIncrement(135.0, getRoundIncrement(1, e.exerciseId)));
            e.warmUpWeightsKg.add(roundToIncrement(60.0, getRoundIncrement(0, e.exerciseId)));
            e.warmUpReps.add(5);

            // Each band adds one or two fixed sets. The lb and kg values are rounded separately to
            // each unit's step.
            if (e.weightsLbList.get(0)>=220 && e.weightsLbList.get(0)<225) {
                e.warmUpReps.add(5);
                e.warmUpWeightsLb.add(roundToIncrement(180.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(80.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=225 && e.weightsLbList.get(0)<240) {
                e.warmUpReps.add(5);
                e.warmUpWeightsLb.add(roundToIncrement(185.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(85.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=240 && e.weightsLbList.get(0)<250) {
                e.warmUpReps.add(5);
                e.warmUpWeightsLb.add(roundToIncrement(190.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(85.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=250 && e.weightsLbList.get(0)<270) {
                e.warmUpReps.add(5);
                e.warmUpWeightsLb.add(roundToIncrement(175.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(80.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(5);
                e.warmUpWeightsLb.add(roundToIncrement(220.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(100.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=270 && e.weightsLbList.get(0)<275) {
                e.warmUpReps.add(5);
                e.warmUpWeightsLb.add(roundToIncrement(180.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(80.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(5);
                e.warmUpWeightsLb.add(roundToIncrement(225.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(100.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=275 && e.weightsLbList.get(0)<290) {
                e.warmUpReps.add(5);
                e.warmUpWeightsLb.add(roundToIncrement(180.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(80.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(5);
                e.warmUpWeightsLb.add(roundToIncrement(230.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(100.0, getRoundIncrement(0, e.exerciseId)));
            }

            // heavier lifts get a variable length warm-up/set plan
            else if (e.weightsLbList.get(0)>=290 && e.weightsLbList.get(0)<=315)
            {
                // 3 steps up to the most recently recorded weight
                if (getWeightUnits().equals("kg"))
                {
                    // The kg path drives its loop from e.weightsKgList.get(0), so that list also
                    // needs an entry. Candidates start at 65 kg plus one step.
                    double step = (e.weightsKgList.get(0) - 65.0) / 3.0;
                    if (step < 5.0) step = 5.0;
                    double workingWeight = 65 + step;
                    // Example: a 140 kg working weight gives a step of (140 - 65) / 3 = 25, so 90
                    // and 115 kg are added and 140 ends the loop. The lb entry is the kg candidate
                    // times 2.205, rounded to the lb step.
                    while (roundToIncrement(e.exerciseId,workingWeight,0) < e.weightsKgList.get(0)) {
                        e.warmUpReps.add(5);
                        e.warmUpWeightsLb.add(roundToIncrement(workingWeight * 2.205, getRoundIncrement(1, e.exerciseId)));
                        e.warmUpWeightsKg.add(roundToIncrement(workingWeight, getRoundIncrement(0, e.exerciseId)));
                        workingWeight += step;
                    }
                }
                else
                {
                    // Example: 300 lb gives a step of 55, so 190 and 245 lb are added before 300
                    // stops the loop.
                    double step = (e.weightsLbList.get(0) - 135.0) / 3.0;
                    if (step < 10.0) step = 10.0;
                    double workingWeightLb = 135 + step;
                    while (roundToIncrement(e.exerciseId,workingWeightLb, 1) < e.weightsLbList.get(0)) {
                        e.warmUpReps.add(5);
                        e.warmUpWeightsLb.add(roundToIncrement(workingWeightLb, getRoundIncrement(1, e.exerciseId)));
                        // The kg value is the lb candidate divided by 2.205. For example, 145 lb /
                        // 2.205 is about 65.76 kg, which is then rounded to the kg increment.
                        e.warmUpWeightsKg.add(roundToIncrement(workingWeightLb / 2.205, getRoundIncrement(0, e.exerciseId)));
                        workingWeightLb += step;
                    }
                }

            }

            else if (e.weightsLbList.get(0) >= 315)
            {
                // 4 steps up to the most recently recorded weight
                if (getWeightUnits().equals("kg"))
                {
                    // Same ladder with the gap split into four steps, floored at 5 kg.
                    double step = (e.weightsKgList.get(0) - 65.0) / 4.0;
                    if (step < 5.0) step = 5.0;
                    double workingWeight = 65 + step;
                    while (roundToIncrement(e.exerciseId, workingWeight, 0) < e.weightsKgList.get(0)) {
                        e.warmUpReps.add(5);
                        e.warmUpWeightsLb.add(roundToIncrement(workingWeight * 2.205, getRoundIncrement(1, e.exerciseId)));
                        e.warmUpWeightsKg.add(roundToIncrement(workingWeight, getRoundIncrement(0, e.exerciseId)));
                        workingWeight += step;
                    }
                }
                else
                {
                    // Four-step lb variant, floored at 10 lb: 335 lb gives a step of 50, adding
                    // 185, 235 and 285 lb.
                    double step = (e.weightsLbList.get(0) - 135.0) / 4.0;
                    if (step < 10.0) step = 10.0;
                    double workingWeightLb = 135 + step;
                    while (roundToIncrement(e.exerciseId,workingWeightLb, 1) < e.weightsLbList.get(0)) {
                        e.warmUpReps.add(5);
                        e.warmUpWeightsLb.add(roundToIncrement(workingWeightLb, getRoundIncrement(1, e.exerciseId)));
                        e.warmUpWeightsKg.add(roundToIncrement(workingWeightLb / 2.205, getRoundIncrement(0, e.exerciseId)));
                        workingWeightLb += step;
                    }
                }

            }
        }

        else if (e.name.equals(appContext.getResources().getString(R.string.squat))) {
            // Squats below 115 lb get no warm-up.
            if (e.weightsLbList.get(0)<115) {
                return;
            }
            else if (e.weightsLbList.get(0)>=85 && e.weightsLbList.get(0)<220) {
                // Every weight reaching this branch is at least 115 lb, so the branch covers 115
                // up to 220 lb with one set of 95 lb / 40 kg.
                e.warmUpWeightsKg.add(roundToIncrement(40.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpWeightsLb.add(roundToIncrement(95.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpReps.add(5);
                }
            else {

                // From 220 lb on, squats open with 135 lb / 60 kg and then follow the bench press
                // bands. In the two-set bands, the second added set has 3 reps.
                e.warmUpWeightsLb.add(roundToIncrement(135.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(60.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(5);

                if (e.weightsLbList.get(0) >= 220 && e.weightsLbList.get(0) < 225) {
                    e.warmUpReps.add(5);
                    e.warmUpWeightsLb.add(roundToIncrement(180.0, getRoundIncrement(1, e.exerciseId)));
                    e.warmUpWeightsKg.add(roundToIncrement(80.0, getRoundIncrement(0, e.exerciseId)));
                } else if (e.weightsLbList.get(0) >= 225 && e.weightsLbList.get(0) < 240) {
                    e.warmUpReps.add(5);
                    e.warmUpWeightsLb.add(roundToIncrement(185.0, getRoundIncrement(1, e.exerciseId)));
                    e.warmUpWeightsKg.add(roundToIncrement(85.0, getRoundIncrement(0, e.exerciseId)));
                } else if (e.weightsLbList.get(0) >= 240 && e.weightsLbList.get(0) < 250) {
                    e.warmUpReps.add(5);
                    e.warmUpWeightsLb.add(roundToIncrement(190.0, getRoundIncrement(1, e.exerciseId)));
                    e.warmUpWeightsKg.add(roundToIncrement(85.0, getRoundIncrement(0, e.exerciseId)));
                } else if (e.weightsLbList.get(0) >= 250 && e.weightsLbList.get(0) < 270) {
                    e.warmUpReps.add(5);
                    e.warmUpWeightsLb.add(roundToIncrement(175.0, getRoundIncrement(1, e.exerciseId)));
                    e.warmUpWeightsKg.add(roundToIncrement(80.0, getRoundIncrement(0, e.exerciseId)));
                    e.warmUpReps.add(3);
                    e.warmUpWeightsLb.add(roundToIncrement(220.0, getRoundIncrement(1, e.exerciseId)));
                    e.warmUpWeightsKg.add(roundToIncrement(100.0, getRoundIncrement(0, e.exerciseId)));
                } else if (e.weightsLbList.get(0) >= 270 && e.weightsLbList.get(0) < 275) {
                    e.warmUpReps.add(5);
                    e.warmUpWeightsLb.add(roundToIncrement(180.0, getRoundIncrement(1, e.exerciseId)));
                    e.warmUpWeightsKg.add(roundToIncrement(80.0, getRoundIncrement(0, e.exerciseId)));
                    e.warmUpReps.add(3);
                    e.warmUpWeightsLb.add(roundToIncrement(225.0, getRoundIncrement(1, e.exerciseId)));
                    e.warmUpWeightsKg.add(roundToIncrement(100.0, getRoundIncrement(0, e.exerciseId)));
                } else if (e.weightsLbList.get(0) >= 275 && e.weightsLbList.get(0) < 290) {
                    e.warmUpReps.add(5);
                    e.warmUpWeightsLb.add(roundToIncrement(180.0, getRoundIncrement(1, e.exerciseId)));
                    e.warmUpWeightsKg.add(roundToIncrement(80.0, getRoundIncrement(0, e.exerciseId)));
                    e.warmUpReps.add(3);
                    e.warmUpWeightsLb.add(roundToIncrement(230.0, getRoundIncrement(1, e.exerciseId)));
                    e.warmUpWeightsKg.add(roundToIncrement(100.0, getRoundIncrement(0, e.exerciseId)));
                }
                // heavier lifts get a variable length warm-up/set plan
                else if (e.weightsLbList.get(0) >= 290 && e.weightsLbList.get(0) <= 315) {
                    // 3 steps up to the most recently recorded weight
                    if (getWeightUnits().equals("kg")) {
                        double step = (e.weightsKgList.get(0) - 65.0) / 3.0;
                        if (step < 5.0) step = 5.0;
                        double workingWeight = 65 + step;
                        while (roundToIncrement(e.exerciseId, workingWeight, 0) < e.weightsKgList.get(0)) {
                            e.warmUpReps.add(5);
                            e.warmUpWeightsLb.add(roundToIncrement(workingWeight * 2.205, getRoundIncrement(1, e.exerciseId)));
                            e.warmUpWeightsKg.add(roundToIncrement(workingWeight, getRoundIncrement(0, e.exerciseId)));
                            workingWeight += step;
                        }
                    } else {
                        double step = (e.weightsLbList.get(0) - 135.0) / 3.0;
                        if (step < 10.0) step = 10.0;

                        double workingWeightLb = 135 + step;

                        while (roundToIncrement(e.exerciseId, workingWeightLb, 1) < e.weightsLbList.get(0)) {
                            e.warmUpReps.add(5);
                            e.warmUpWeightsLb.add(roundToIncrement(workingWeightLb, getRoundIncrement(1, e.exerciseId)));
                            e.warmUpWeightsKg.add(roundToIncrement(workingWeightLb / 2.205, getRoundIncrement(0, e.exerciseId)));
                            workingWeightLb += step;
                        }
                    }

                } else if (e.weightsLbList.get(0) >= 315) {
                    // 4 steps up to the most recently recorded weight
                    if (getWeightUnits().equals("kg")) {
                        double step = (e.weightsKgList.get(0) - 65.0) / 4.0;
                        if (step < 5.0) step = 5.0;
                        double workingWeight = 65 + step;
                        while (roundToIncrement(e.exerciseId, workingWeight, 0) < e.weightsKgList.get(0)) {
                            e.warmUpReps.add(5);
                            e.warmUpWeightsLb.add(roundToIncrement(workingWeight * 2.205, getRoundIncrement(1, e.exerciseId)));
                            e.warmUpWeightsKg.add(roundToIncrement(workingWeight, getRoundIncrement(0, e.exerciseId)));
                            workingWeight += step;
                        }
                    } else {
                        double step = (e.weightsLbList.get(0) - 135.0) / 4.0;
                        if (step < 10.0) step = 10.0;

                        double workingWeightLb = 135 + step;
                        while (roundToIncrement(e.exerciseId, workingWeightLb, 1) < e.weightsLbList.get(0)) {
                            e.warmUpReps.add(5);
                            e.warmUpWeightsLb.add(roundToIncrement(workingWeightLb, getRoundIncrement(1, e.exerciseId)));
                            e.warmUpWeightsKg.add(roundToIncrement(workingWeightLb / 2.205, getRoundIncrement(0, e.exerciseId)));
                            workingWeightLb += step;
                        }
                    }

                }
            }
        }
        else
        {
            // otherwise, generate the standard warm-up/set plan
            e.warmUpWeightsKg.add(roundToIncrement(20.0, getRoundIncrement(0, e.exerciseId)));
            // Any other exercise opens with two empty-bar sets of 20 kg / 45 lb for 5 reps.
            // Working weights under 90 lb get nothing more.
            e.warmUpWeightsKg.add(roundToIncrement(20.0, getRoundIncrement(0, e.exerciseId)));
            e.warmUpWeightsLb.add(roundToIncrement(45.0, getRoundIncrement(1, e.exerciseId)));
            e.warmUpWeightsLb.add(roundToIncrement(45.0, getRoundIncrement(1, e.exerciseId)));
            e.warmUpReps.add(5);
            e.warmUpReps.add(5);

            // Bands by the first working weight in lb add sets at fixed lb/kg pairs. Reps drop
            // from 3 to 2 and finally 1 as the weight rises.
            if (e.weightsLbList.get(0)>=90 && e.weightsLbList.get(0)<105) {
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(65.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(30.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=105 && e.weightsLbList.get(0)<125) {
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(75.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(35.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=125 && e.weightsLbList.get(0)<135) {
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(85.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(40.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=135 && e.weightsLbList.get(0)<150) {
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(95.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(45.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(115.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(50.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=150 && e.weightsLbList.get(0)<160) {
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(95.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(45.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(125.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(55.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=160 && e.weightsLbList.get(0)<185) {
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(95.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(45.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(135.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(60.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=185 && e.weightsLbList.get(0)<200) {
                // This band takes 185 up to 200 lb, so the next branch, which also starts at 185,
                // applies only from 200 to 220.
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(95.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(45.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(135.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(60.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(165.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(75.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=185 && e.weightsLbList.get(0)<220) {
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(95.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(45.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(135.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(60.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(175.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(80.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=220 && e.weightsLbList.get(0)<225) {
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(95.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(45.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(135.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(60.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(185.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(85.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=225 && e.weightsLbList.get(0)<240) {
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(95.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(45.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(135.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(60.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(185.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(85.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(2);
                e.warmUpWeightsLb.add(roundToIncrement(205.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(95.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=240 && e.weightsLbList.get(0)<250) {
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(95.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(45.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(135.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(60.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(185.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(85.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(2);
                e.warmUpWeightsLb.add(roundToIncrement(215.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(100.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=250 && e.weightsLbList.get(0)<270) {
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(95.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(45.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(135.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(60.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(185.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(85.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(2);
                e.warmUpWeightsLb.add(roundToIncrement(225.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(100.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=270 && e.weightsLbList.get(0)<275) {
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(95.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(45.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(135.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(60.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(185.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(85.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(2);
                e.warmUpWeightsLb.add(roundToIncrement(225.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(100.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(1);
                e.warmUpWeightsLb.add(roundToIncrement(245.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(110.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=275 && e.weightsLbList.get(0)<290) {
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(95.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(45.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(135.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(60.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(185.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(85.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(2);
                e.warmUpWeightsLb.add(roundToIncrement(225.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(100.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(1);
                e.warmUpWeightsLb.add(roundToIncrement(255.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(115.0, getRoundIncrement(0, e.exerciseId)));
            }
            else if (e.weightsLbList.get(0)>=290) {
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(95.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(45.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(135.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(60.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(3);
                e.warmUpWeightsLb.add(roundToIncrement(185.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(85.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(2);
                e.warmUpWeightsLb.add(roundToIncrement(225.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(115.0, getRoundIncrement(0, e.exerciseId)));
                e.warmUpReps.add(1);
                e.warmUpWeightsLb.add(roundToIncrement(265.0, getRoundIncrement(1, e.exerciseId)));
                e.warmUpWeightsKg.add(roundToIncrement(120.0, getRoundIncrement(0, e.exerciseId)));
            }
        }

        // Percentages relative to the reference weight are appended last.
        computeDisplayWeights(e);
    }


    /**
     * Adds weightkg and weightlb to body_weight and fills them from the legacy weight column, read
     * as kg or lb according to the weightunits preference. If the first ALTER throws because the
     * column exists, nothing else runs.
     */
    public final void addWeightUnitColumns() {
        try {
            openWritableDatabase();
            database.execSQL("ALTER TABLE body_weight ADD COLUMN weightkg double");
            database.execSQL("ALTER TABLE body_weight ADD COLUMN weightlb double");
            if (getWeightUnits().equals("kg")) {
                // The UPDATE goes through rawQuery and runs when moveToFirst steps the cursor.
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
     * Returns the exercise's tonnage multiple, an integer column read as a double. If the query or
     * the read fails, including for an unknown id, the column is added and 1.0 is returned.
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
     * True when any history row falls on the same local calendar day as date. Joda-Time's
     * toDateTimeAtStartOfDay with a null zone uses the default zone, so the window runs from the
     * start of that day up to, but not including, the start of the next.
     */
    public final boolean hasHistoryOnDate(Date date) {
        openWritableDatabase();
        DateTime calendarDate = new DateTime(date.getTime());
        Date startDate = calendarDate.toLocalDate().toDateTimeAtStartOfDay(null).toDate();
        DateTime endDate = calendarDate.toLocalDate().toDateTimeAtStartOfDay(null);
        String query = "SELECT * FROM history WHERE date < " + endDate.plusDays(1).toDate().getTime() + " AND date >= " + startDate.getTime() + " ORDER BY date ASC";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor == null) {
            return false;
        }
        boolean hasRows = cursor.getCount() > 0;
        cursor.close();
        return hasRows;
    }

    /**
     * Sums the reps of sets with positive reps in sessions dated from from to to, both ends
     * included. The aggregate returns one row, which is read as the sum.
     */
    public final long sumRepsBetween(long from, long to) {
        long sum = 0L;
        openWritableDatabase();
        String query = new StringBuilder("SELECT SUM(reps) as noofreps FROM history INNER JOIN history_exercises ON history.id = history_exercises.history_id WHERE date >= ")
                .append(from).append(" AND date <=").append(to).append(" AND reps > 0").toString();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            sum = cursor.getLong(cursor.getColumnIndexOrThrow("noofreps"));
        }
        cursor.close();
        return sum;
    }

    /**
     * Carries a finished set into the upcoming schedule. Type 5 recomputes every row of the
     * exercise from its one-rep max and stores failures on rows with the given set number. Types 0
     * and 3 overwrite the weight of all their rows while the changeweights preference (default
     * true) is on. Other types change nothing.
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
            if (AppPrefs.getPrefs(context).getBoolean("changeweights", true)) {
                ContentValues values = new ContentValues();
                AppLog.info("modifyNextWorkouts", exerciseId + " " + weightKG + " " + failures);
                if (getWeightUnits().equals("kg")) {
                    values.put("weightkg", Double.valueOf(weightKG));
                    values.put("weightlb", Double.valueOf(roundToIncrement(2.205 * weightKG, getRoundIncrement(1, exerciseId))));
                } else {
                    // Here weightKG holds the lb value, since the parameter carries the current
                    // unit.
                    values.put("weightlb", Double.valueOf(weightKG));
                    values.put("weightkg", Double.valueOf(roundToIncrement(weightKG / 2.205, getRoundIncrement(0, exerciseId))));
                }
                values.put("failures", Integer.valueOf(failures));
                // Every type 0 or 3 row of this exercise gets the same weight and failures,
                // whatever its set number.
                database.update("next_workout_exercises", values, "exercise_id = " + exerciseId + " AND (exercisetype = 0 OR exercisetype = 3)", null);
            }
        }
    }

    /**
     * Counts sets with positive reps in sessions dated within the inclusive range.
     */
    public final long countSetsBetween(long from, long to) {
        long count = 0L;
        openWritableDatabase();
        String query = new StringBuilder("SELECT COUNT(set_number) as noofsets FROM history INNER JOIN history_exercises ON history.id = history_exercises.history_id WHERE date >= ")
                .append(from).append(" AND date <=").append(to).append(" AND reps > 0").toString();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getLong(cursor.getColumnIndexOrThrow("noofsets"));
        }
        cursor.close();
        return count;
    }

    /**
     * Sets the weight of every next_workout_exercises row of this exercise and exercisetype. Both
     * units are rounded to the exercise's steps, and weightKG is in the current unit. This method
     * does not open the database, so the shared handle must already be open.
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
                new StringBuilder("exercise_id = ").append(exerciseId).append(" AND exercisetype = ").append(exerciseType).toString(), null);
    }

    /**
     * Sums history.duration over sessions in the inclusive range.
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
     * Makes sure the singleton exists and stores its writable handle in this object's database
     * field. SQLiteOpenHelper hands back its already open connection on later calls.
     */
    public final void openWritableDatabase() {
        WorkoutDatabase.getInstance(WorkoutDatabase.appContext);
        database = instance.getWritableDatabase();
    }


    /**
     * Fills warmUpPercentages with each warm-up weight divided by a reference. The reference is
     * the one-rep max for percentage types, the dependent's maximum for type 8, and otherwise the
     * first working weight. With 60 kg and a 100 kg reference, the entry is 0.6.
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
                kgWeight = workoutExercise.weightsKgList.get(0);
                lbWeight = workoutExercise.weightsLbList.get(0);
            }
        }
        // Only the current unit's list is used, and the percentages are appended after any already
        // present.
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

    /**
     * Sums weight × reps × tonnage_multiple for sets with positive reps in the inclusive date
     * range and returns it in the current unit. If the query fails, the tonnage column is added
     * and the query tried once more.
     */
    public final double sumTonnageBetween(long from, long to) {
        double sum = 0.0;
        openWritableDatabase();
        String query = new StringBuilder("SELECT SUM(weightkg*reps*tonnage_multiple) as weightkg, SUM(weightlb*reps*tonnage_multiple) as weightlb FROM history INNER JOIN exercises ON history_exercises.exercise_id = exercises.id INNER JOIN history_exercises ON history.id = history_exercises.history_id WHERE date >= ")
                .append(from).append(" AND date <=").append(to).append(" AND reps > 0").toString();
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
     * Estimates the reps possible at targetWeight by inverting the one-rep-max formula for the
     * best logged set, returning at least fallbackReps. No history, a target near 0, or a target
     * at or above the best estimate all return fallbackReps.
     */
    public final int estimateRepsAtWeight(long exerciseId, double targetWeight, int fallbackReps) {
        double peakWeight = 0.0;
        String weightUnit = getWeightUnits();
        Cursor cursor = getBestSetCursor(exerciseId);
        if (cursor.getCount() == 0) {
            cursor.close();
            return fallbackReps;
        }
        // The first row has the highest kg estimate. In lb units, that row's lb estimate is read
        // instead.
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
                // reps = (peak - target) / (0.033333 × target), mirrored for a negative target.
                // With a peak of 115 and a target of 100 that is 15 / 3.3333 ≈ 4.5, so the ceiling
                // is 5. With fallbackReps 8, 8 would be returned instead.
                decrease = (peakWeight - targetWeight) / (-targetWeight * 0.033333d);
            } else {
                decrease = (peakWeight - targetWeight) / (0.033333d * targetWeight);
            }
            double estimatedReps = decrease + 1.0E-10d;
            if (Math.ceil(estimatedReps) < fallbackReps) {
                return fallbackReps;
            }
            return (int) Math.ceil(estimatedReps);
        }
        return fallbackReps;
    }

    /**
     * Number of history rows in the inclusive range.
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
     * Writes the program's noofdays value.
     */
    public final void updateProgramDays(int days, long programId) {
        openWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("noofdays", Integer.valueOf(days));
        database.update("programs", values, "id = " + programId, null);
    }

    /**
     * Returns exercises.type for the id, or 0 when the query fails or no row exists.
     */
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
     * Rounds a weight to the exercise's step, with unit 0 for kg and any other unit for lb. For
     * example, 187.4 with a 5 lb step gives 185.
     */
    public final double roundToIncrement(long exerciseId, double weight, int weightUnit) {
        double increment = getRoundIncrement(weightUnit, exerciseId);
        if (increment == 0.0d) {
            increment = 1.0d;
        }
        return increment * Math.round(weight / increment);
    }


    /**
     * Tests whether a plate of this weight exists for the current unit. The two bound values move
     * the ±0.0001 window by 1e-9 at each edge, so 20.00005 matches 20.
     */
    public final boolean weightExists(double weightKG) {
        openWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM weights WHERE weight < (? + 0.0001) AND weight > (? - 0.0001) AND type = 1 AND weightunit = " + WorkoutView.getIntPref(appContext, 0, "weightunits"), new String[]{String.valueOf(weightKG - 1.0E-9d), String.valueOf(weightKG + 1.0E-9d)});
        int total = cursor.getCount();
        cursor.close();
        return total > 0;
    }

    /**
     * Returns the name of a warmups row, or null when no row has that id. A failing query is taken
     * to mean the table is missing: the table is created with its seeded rows and the query is run
     * again.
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
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Sets warmup_type on every exercise because there is no WHERE clause. When the column is
     * missing it is added and the update is run again.
     */
    public final void setExerciseWarmupType(long warmupType) {
        openWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("warmup_type", Long.valueOf(warmupType));
        try {
            database.update("exercises", values, null, null);
        } catch (Exception exception) {
            addWarmupTypeColumn();
            database.update("exercises", values, null, null);
        }
    }

    /**
     * Buffers the asset into a temp file before restoreDatabase writes it to the database path. The
     * loop stops at the first read that returns 0 or -1.
     */
    public final void copyDatabaseFromAssets() throws IOException {
        File destination = WorkoutDatabase.appContext.getDatabasePath("MyApp.db");
        InputStream inputStream = WorkoutDatabase.appContext.getAssets().open("MyApp.db");
        // The temporary file comes from File.createTempFile in the default temporary directory.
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
        restoreDatabase(tempFile, destination);
    }

    /**
     * Chooses and builds the warm-up sets for an exercise from its warmup_type. It returns early
     * for a null exercise, an empty or null weight list, when MainActivity.useDefaultToolbar is
     * false, and for exercise types 2 and 6. Any exception, including one from a builder, is
     * caught at the end and only logged.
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
            // Types -1 and 0 leave the existing warm-up lists untouched.
            if (workoutExercise.warmupType != -1 && workoutExercise.warmupType != 0) {
                // Fresh lists are set before building, because every builder appends.
                workoutExercise.warmUpWeightsKg = new ArrayList<>();
                workoutExercise.warmUpPercentages = new ArrayList<>();
                workoutExercise.warmUpWeightsLb = new ArrayList<>();
                workoutExercise.warmUpReps = new ArrayList<>();
                // A null name, from an id with no warmups row, throws at the equals call below and
                // ends in the outer catch, leaving the new lists empty.
                String warmupName = getWarmupName(workoutExercise.warmupType);
                // Built-in warm-up names are string resources; any other name uses its stored JSON scheme
                if (warmupName.equals(appContext.getString(2131952795)) || warmupName.equals(appContext.getString(2131952790))) {
                    // The name is compared with string resources fetched by numeric id, and the
                    // first match selects the builder.
                    buildSetSchedule(workoutExercise);
                } else if (warmupName.equals(appContext.getString(2131952798))) {
                    buildSetPlan(workoutExercise);
                } else if (warmupName.equals(appContext.getString(2131952923))) {
                    addWarmupSets(workoutExercise);
                } else if (warmupName.equals(appContext.getString(2131952922))) {
                    addPlannedSets(workoutExercise);
                } else if (warmupName.equals(appContext.getString(2131951686))) {
                    // This name builds no sets; it only computes percentages, here over empty
                    // lists.
                    computeDisplayWeights(workoutExercise);
                } else {
                    AppLog.info("WARMUPTYPE", getWarmupScheme(workoutExercise.warmupType));
                    // Any other name is a user scheme: its scheme column is parsed from JSON into
                    // a WarmUp with Gson.
                    String scheme = getWarmupScheme(workoutExercise.warmupType);
                    try {
                        buildWarmupSets(workoutExercise, new Gson().fromJson(scheme, WarmUp.class));
                    } catch (Exception exception) {
                        AppLog.info("WARMUPTYPE", exception.getMessage() + scheme);
                        // throw null raises a NullPointerException, so a scheme that fails to
                        // parse falls to the outer catch and leaves the lists empty.
                        throw null;
                    }
                }
            }
        } catch (Exception exception) {
            AppLog.info("WARMUPTYPE", exception.getMessage());
        }
    }

    /**
     * Overwrites an exercise's onerepmax row with the value in the current unit and the other unit
     * derived by 2.205. The shared handle must already be open, and an exercise without a row gets
     * no row inserted.
     */
    public final void updateOneRepMax(long exerciseId, double weightKG) {
        AppLog.info("UPDATE1RMCALLED", new StringBuilder("update1RM ").append(exerciseId).append(" ").append(weightKG).toString());
        if (getWeightUnits().equals("kg")) {
            ContentValues values = new ContentValues();
            values.put("weightkg", Double.valueOf(weightKG));
            values.put("weightlb", Double.valueOf(weightKG * 2.205d));
            database.update("onerepmax", values, "exercise_id = " + exerciseId, null);
        } else {
            ContentValues values = new ContentValues();
            values.put("weightkg", Double.valueOf(weightKG / 2.205d));
            values.put("weightlb", Double.valueOf(weightKG));
            database.update("onerepmax", values, "exercise_id = " + exerciseId, null);
        }
    }

    /**
     * Returns the JSON scheme text of a warmups row, or null when no row has that id; the seeded
     * rows have no scheme. A failed query creates the table first, as in getWarmupName.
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
     * Sets one exercise's bar weight in the current unit's column only; the other unit's column
     * keeps its value.
     */
    public final void setBarbellWeight(long exerciseId, double weightKG) {
        openWritableDatabase();
        ContentValues values = new ContentValues();
        if (getWeightUnits().equals("kg")) {
            values.put("barbell_kg", Double.valueOf(weightKG));
        } else {
            values.put("barbell_lb", Double.valueOf(weightKG));
        }
        database.update("exercises", values, "id = " + exerciseId, null);
    }

    /**
     * Copies the bundled database from the assets when the file is absent. A copy failure is
     * raised as an Error.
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
            // getReadableDatabase is called before the copy, so the helper has created and opened
            // the file by the time the asset contents are written to that path.
            getReadableDatabase();
            try {
                copyDatabaseFromAssets();
            } catch (IOException exception) {
                throw new Error("Error copying database" + exception.getMessage());
            }
        }
    }

    /**
     * Returns the exercise's warmup_type. If the read fails, the column is added and the
     * WARMUP_TYPE preference is returned instead.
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
     * Sets both unit weights of one set. exerciseNumber and setNumber arrive zero-based while
     * stored numbers start at 1, hence the +1.
     */
    public final void updateNextWorkoutWeight(long nextId, int exerciseNumber, int setNumber, double weightKG, double weightLB) {
        AppLog.info("updateExerciseWeight", nextId + " " + exerciseNumber + " " + setNumber + " " + weightKG + " " + weightLB);
        openWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("weightkg", Double.valueOf(weightKG));
        values.put("weightlb", Double.valueOf(weightLB));
        database.update("next_workout_exercises", values, "next_id = " + nextId + " AND exercise_number = " + (exerciseNumber + 1) + " AND set_number = " + (setNumber + 1), null);
    }

    /**
     * Empties savedworkout.
     */
    public final void clearSavedWorkout() {
        openWritableDatabase();
        database.execSQL("delete from savedworkout");
    }

    /**
     * Returns all warmups rows ordered by name, with id aliased to _id. A rename of seeded rows
     * with ids below 6 runs first, and its failure, for example on a missing table, is ignored. A
     * failing select creates the table and runs again.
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
     * Sets the increments of one exercise position in the next workout: incrementkg as given, and
     * incrementlb as twice that rather than 2.205 times. exerciseNumber is zero-based.
     */
    public final void updateIncrement(long exerciseId, double incrementKG, int exerciseNumber) {
        int affectedRows;
        AppLog.info("ExerciseType", new StringBuilder("I is...").append(exerciseId).append(" ").append(incrementKG).toString());
        openWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("incrementkg", Double.valueOf(incrementKG));
        values.put("incrementlb", Double.valueOf(incrementKG * 2.0d));
        affectedRows = database.update("next_workout_exercises", values,
                new StringBuilder("exercise_id = ").append(exerciseId).append(" AND exercise_number = ").append(exerciseNumber + 1).toString(), null);
        AppLog.info("ExerciseType", new StringBuilder("I is here").append(exerciseId).append(" ").append(incrementKG).append(" ").append(affectedRows).toString());
    }

    /**
     * Deletes a warm-up scheme and switches every exercise using it to warmup_type 0, a value
     * applyWarmupScheme skips.
     */
    public final void deleteWarmup(long warmupId) {
        openWritableDatabase();
        database.delete("warmups", "id = " + warmupId, null);
        String sql = "UPDATE exercises SET warmup_type = 0 WHERE warmup_type = " + warmupId;
        AppLog.info("WARMUPTYPE", sql);
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * Returns the distinct exercises of the next workout with their warmup_type, sorted by
     * lower-cased name. The warmups table and the warmup_type column are created first if missing,
     * because the select reads them.
     */
    public final Cursor getNextWorkoutExercisesCursor() {
        Cursor cursor;
        openWritableDatabase();
        try {
            // Probe query: a failure means the table must be created.
            database.rawQuery("SELECT * FROM warmups", null).close();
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
     * Recomputes every next_workout_exercises row of the exercise from its stored one-rep max:
     * weight = round(percentage × max / step) × step in each unit. roundIncrementKG and
     * roundIncrementLB hold the maxima, not steps. The shared handle must already be open.
     */
    public final void updatePercentageWeights(long id) {
        double roundIncrementKG = getOneRepMaxWeight(0, id);
        double roundIncrementLB = getOneRepMaxWeight(1, id);
        double roundKGIncrement = getRoundIncrement(0, id);
        double roundLBIncrement = getRoundIncrement(1, id);
        // SQLite's one-argument round() rounds to a whole number. Percentage 0.8 of 100 kg with a
        // 2.5 step gives round(32) × 2.5 = 80.
        StringBuilder builder = new StringBuilder("UPDATE next_workout_exercises SET weightkg = round( percentage * ");
        builder.append(roundIncrementKG);
        builder.append(" / ");
        builder.append(roundKGIncrement);
        builder.append(")*").append(roundKGIncrement).append(", weightlb = round( percentage * ");
        builder.append(roundIncrementLB);
        builder.append("/ ").append(roundLBIncrement).append(")*");
        String sql = builder.append(roundLBIncrement).append(" WHERE exercise_id = ").append(id).toString();
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * Returns per-date tonnage in both units for sessions on or after fromDate. The
     * include_warmups_in_tonnage preference decides whether type 1 sets are counted.
     */
    public final Cursor getTonnageByDate(Date fromDate) {
        openWritableDatabase();
        String query;
        if (!WorkoutView.getBoolPref(appContext, "include_warmups_in_tonnage")) {
            // history_exercises.type is aliased as myType because the joined exercises table has
            // its own type column.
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
            // A failing query is taken to mean history_exercises lacks type, so the column is
            // added and the query retried.
            addHistoryTypeColumn(database);
            return database.rawQuery(query, null);
        }
    }

    /**
     * Applies values to every set of one exercise position in a next workout. exerciseNumber is
     * used as stored, unlike the +1 in updateNextWorkoutWeight.
     */
    public final void updateNextWorkoutValues(ContentValues values, int exerciseNumber, long nextId) {
        openWritableDatabase();
        database.update("next_workout_exercises", values, "exercise_number = " + exerciseNumber + " AND next_id = " + nextId, null);
    }


	/**
	 * Returns the working sets of an exercise dated on or after limit, each with its estimated
	 * one-rep max in bestkg and bestlb. Rows are ordered by date, then by estimate with the
	 * highest first. The cursor is already on its first row, and the caller closes it.
	 */
	public final Cursor getBestSetHistory(final long exercise_id, final Date limit)
	{
		openWritableDatabase();
		
		
		// MAX of the two expressions picks weight × (1 + reps × 0.033333) for a positive weight
		// and weight × (1 - reps × 0.033333) for a negative one, the same figure
		// estimateOneRepMax(int, double) gives.
		String best1rm_estimate = "MAX(weightkg*reps*0.033333+weightkg, -weightkg*reps*0.033333+weightkg) ";
		String best1rm_estimate_lb = "MAX(weightlb*reps*0.033333+weightlb, -weightlb*reps*0.033333+weightlb)";
		
		
		// type = 0 keeps working sets only.
		String select_history = "SELECT reps, date, weightkg, weightlb, exercise_id, history_id FROM history "
			+ "INNER JOIN history_exercises ON history.id = history_exercises.history_id WHERE type = 0";
		
		String filter_reps = "WHERE reps > 0";
		
		String filter_exercise = " AND exercise_id = " + exercise_id;
	
		String filter_time = " AND date >= " + limit.getTime();
		
		String sort_by_estimate = "ORDER BY date ASC, bestkg DESC";
		
		String query = "SELECT DISTINCT date, weightkg, weightlb, history_id, " + best1rm_estimate + " as bestkg, " + best1rm_estimate_lb 
			+ " as bestlb, reps FROM (" + select_history + ") " + filter_reps + filter_exercise + filter_time + " " + sort_by_estimate;
			
		Cursor cursor;
		
		try
		{
			// If the query fails, the history type column is added and the query retried.
			cursor = database.rawQuery(query, null);
		}
		catch(Exception e)
		{
			addHistoryTypeColumn(database);
			cursor = database.rawQuery(query, null);
		}
    		
		cursor.moveToFirst();
    		
		return cursor;
	}
	
	/**
	 * Builds a warm-up plan whose step is a tenth of a reference weight, at least 2.5 kg or 5 lb.
	 * The reference is the one-rep max for percentage types, the dependent's maximum for type 8,
	 * and otherwise the first working weight. Only type 0 exercises get sets, and percentages are
	 * appended at the end.
	 */
	public final void addPlannedSets(final WorkoutExercise exercise)
	{
		
		String type = getWeightUnits();
		
		
		if(exercise.type != 0)
		{
			return;
		}
		

		double kg_1rm = getOneRepMaxWeight(0, exercise.exerciseId);
		double lb_1rm = getOneRepMaxWeight(1, exercise.exerciseId);
		
		if(exercise.exerciseType == 1 || exercise.exerciseType == 2 || exercise.exerciseType == 6 || exercise.exerciseType == 5 || 
			exercise.exerciseType == 7 || exercise.exerciseType == 9 || exercise.exerciseType == 10)
		{
			// Percentage-based exercises keep the one-rep max values
		}
		else
		{
			if(exercise.exerciseType == 8)
			{
				kg_1rm = getOneRepMaxWeight(0, exercise.dependentExerciseId);
				lb_1rm = getOneRepMaxWeight(1, exercise.dependentExerciseId);
			}
			else
			{
				kg_1rm = exercise.weightsKgList.get(0);
				lb_1rm = exercise.weightsLbList.get(0);
			}
		}
		
		// Example: a 100 kg reference gives a 10 kg step, and a 20 kg reference gives 2 kg, raised
		// to 2.5.
		double barbelll_kg = .1*kg_1rm;
		double barbelll_lb = .1*lb_1rm;
		
		if(barbelll_kg < 2.5)
		{
			barbelll_kg = 2.5;
		}
		
		if(barbelll_lb < 5.0)
		{
			barbelll_lb = 5.0;
		}
		
		//These two exercises warm up from 45 lb and then 135 lb
		if(exercise.name.equals(appContext.getResources().getString(R.string.standing_weightlifting)) 
			|| exercise.name.equals(appContext.getResources().getString(R.string.seated_weightlifting)))
		{	
			// Skipped when the first working weight is 45 lb or less.
			if(exercise.weightsLbList.get(0) <= 45)
			{
				return;
			}
			exercise.warmUpReps.add(10);
			exercise.warmUpWeightsKg.add(20.0);
			exercise.warmUpWeightsLb.add(45.0);
			
			
			// Above 135 lb, a rounded 135 lb / 60 kg set of 5 follows. Then 3-rep sets climb by
			// the step while their rounded weight stays below the working weight.
			if(exercise.weightsLbList.get(0) > 135)
			{
				exercise.warmUpReps.add(5);
				exercise.warmUpWeightsKg.add(roundToIncrement(exercise.exerciseId, 60.0, 0));
				exercise.warmUpWeightsLb.add(roundToIncrement(exercise.exerciseId, 135.0, 1));
				
				//Go up to working weight in steps of a tenth of the one-rep max
				double barbell_kg = 60.0 + barbelll_kg;
				double barbell_lb = 135.0 + barbelll_lb;
				if(type.equals("lb"))
				{
					while(exercise.weightsLbList.get(0) > roundToIncrement(barbell_lb, getRoundIncrement(1, exercise.exerciseId)))
					{
						exercise.warmUpReps.add(3);
						exercise.warmUpWeightsKg.add(roundToIncrement(barbell_kg, getRoundIncrement(0, exercise.exerciseId)));
						exercise.warmUpWeightsLb.add(roundToIncrement(barbell_lb, getRoundIncrement(1, exercise.exerciseId)));
						barbell_kg += barbelll_kg;
						barbell_lb += barbelll_lb;
					}
				}
				else
				{
					while(exercise.weightsKgList.get(0) > roundToIncrement(barbell_kg, getRoundIncrement(0, exercise.exerciseId)))
					{
						exercise.warmUpReps.add(3);
						exercise.warmUpWeightsKg.add(roundToIncrement(barbell_kg, getRoundIncrement(0, exercise.exerciseId)));
						exercise.warmUpWeightsLb.add(roundToIncrement(barbell_lb, getRoundIncrement(1, exercise.exerciseId)));
						barbell_kg += barbelll_kg;
						barbell_lb += barbelll_lb;
					}
				}
			}



		}
		else
		{

			// Other exercises are skipped when the first working weight does not exceed the bar
			// weight in the current unit.
			if(exercise.weightsLbList.get(0) <= exercise.barbellLb && type.equals("lb"))
			{
				return;
			}

			if(exercise.weightsKgList.get(0) <= exercise.barbellKg && type.equals("kg"))
			{
				return;
			}
	
			
			// The opening 20 kg / 45 lb set and the 40 kg / 95 lb set below are fixed values, not
			// rounded.
			exercise.warmUpReps.add(10);
			exercise.warmUpWeightsKg.add(20.0);
			exercise.warmUpWeightsLb.add(45.0);
			
			// Example in kg: a 100 kg working weight with a 10 kg step gives 20 kg for 10 reps and
			// 40 kg for 5, then 50, 60, 70, 80 and 90 kg for 3 each. 100 is not below 100, so the
			// loop stops.
			if(exercise.weightsLbList.get(0) > 95)
			{
				exercise.warmUpReps.add(5);
				exercise.warmUpWeightsKg.add(40.0);
				exercise.warmUpWeightsLb.add(95.0);

				//Go up to working weight in steps of a tenth of the one-rep max
				double barbell_kg = 40.0 + barbelll_kg;
				double barbell_lb = 95.0 + barbelll_lb;
				if(getWeightUnits().equals("lb"))
				{			
					while(exercise.weightsLbList.get(0) > roundToIncrement(barbell_lb, getRoundIncrement(1, exercise.exerciseId)))
					{
						exercise.warmUpReps.add(3);
						exercise.warmUpWeightsKg.add(roundToIncrement(barbell_kg, getRoundIncrement(0, exercise.exerciseId)));
						exercise.warmUpWeightsLb.add(roundToIncrement(barbell_lb, getRoundIncrement(1, exercise.exerciseId)));
						barbell_kg += barbelll_kg;
						barbell_lb += barbelll_lb;
					}
				}
				else
				{
					while(exercise.weightsKgList.get(0) > roundToIncrement(barbell_kg, getRoundIncrement(0, exercise.exerciseId)))
					{
						exercise.warmUpReps.add(3);
						exercise.warmUpWeightsKg.add(roundToIncrement(barbell_kg, getRoundIncrement(0, exercise.exerciseId)));
						exercise.warmUpWeightsLb.add(roundToIncrement(barbell_lb, getRoundIncrement(1, exercise.exerciseId)));
						barbell_kg += barbelll_kg;
						barbell_lb += barbelll_lb;
					}
				}

			}
		}
		// Percentages divide each warm-up weight by the reference in the current unit.
		if(getWeightUnits().equals("kg"))
		{
			for(int n = 0; n < exercise.warmUpWeightsKg.size(); n ++)
			{
				exercise.warmUpPercentages.add(exercise.warmUpWeightsKg.get(n)/kg_1rm);
			}
		}
		else
		{
			for(int n = 0; n < exercise.warmUpWeightsLb.size(); n ++)
			{
				exercise.warmUpPercentages.add(exercise.warmUpWeightsLb.get(n)/lb_1rm);
			}
		}

		
	}
	
		
	/**
	 * Recomputes next-workout weights from the given maxima. First the exercise's own rows of
	 * percentage types are updated, then type 8 rows that depend on it; both use this exercise's
	 * rounding steps and the round(percentage × max / step) × step form.
	 */
	public final void updatePercentageWeights(long exercise_id, double kg_value, double lb_value)
	{
		openWritableDatabase();
		
		double roundinckg = getRoundIncrement(0, exercise_id);
		double roundinclb = getRoundIncrement(1, exercise_id);
		AppLog.i("updatePercentageWeights", roundinckg + " " + roundinclb);
		String query = "UPDATE next_workout_exercises SET weightkg = round( percentage * " + kg_value + " / " + roundinckg + ")*" +  roundinckg
				+ ", weightlb = round( percentage * " + lb_value + "/ " + roundinclb + ")*" +  roundinclb + " WHERE exercise_id = " + exercise_id
				+ " AND ( exercisetype = 1 OR exercisetype = 2 OR exercisetype = 6 OR exercisetype = 5 OR exercisetype = 7 OR exercisetype = 9 OR exercisetype = 10)";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		cursor.close();
		
		// Type 8 rows take their maximum from the exercise they depend on, so a change here
		// updates them too.
		query = "UPDATE next_workout_exercises SET weightkg = round( percentage * " + kg_value + " / " + roundinckg + ")*" +  roundinckg
				+ ", weightlb = round( percentage * " + lb_value + "/ " + roundinclb + ")*" +  roundinclb + " WHERE dependent_exercise_id = " + exercise_id
				+ " AND exercisetype = 8";
		database.execSQL(query);
	}
	

	/**
	 * Returns history rows joined with their programs for dates from from, inclusive, up to to,
	 * exclusive, oldest first and positioned on the first row. The inner join leaves out sessions
	 * whose program row is missing.
	 */
	public final Cursor getHistoryBetween(final long from, final long to)
	{
		openWritableDatabase();
		String query = "SELECT * FROM (SELECT * FROM history INNER JOIN programs ON history.program_id = programs.id) WHERE date < " 
			+ to + " AND date >= " + from + " ORDER BY date ASC";
		Cursor cursor = database.rawQuery(query, null); 
		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * Adds up to three warm-up sets at 40, 50 and 60 percent of a reference weight, scaled by 0.9
	 * for percentage-based exercises. A set is added only if both its rounded kg and lb values are
	 * below the first working weights. The first set that fails this stops the rest. Only type 0
	 * exercises get sets.
	 */
	public final void addWarmupSets(final WorkoutExercise exercise)
	{
		
		if(exercise.type != 0)
		{
			return;
		}
		
		boolean is_percent_based = false;
			

		double kg_1rm = getOneRepMaxWeight(0, exercise.exerciseId);
		double lb_1rm = getOneRepMaxWeight(1, exercise.exerciseId);
		
		if(exercise.exerciseType == 1 || exercise.exerciseType == 2 || exercise.exerciseType == 6 || exercise.exerciseType == 5 || 
			exercise.exerciseType == 7 || exercise.exerciseType == 9 || exercise.exerciseType == 10)
		{
			AppLog.i("Warmupreps", exercise.name + " " + exercise.exerciseType + " " + kg_1rm + " " + lb_1rm + " true");
			is_percent_based = true;
		}
		else
		{
			if(exercise.exerciseType == 8)
			{
				kg_1rm = getOneRepMaxWeight(0, exercise.dependentExerciseId);
				lb_1rm = getOneRepMaxWeight(1, exercise.dependentExerciseId);
				is_percent_based = true;
			}
			else
			{
				kg_1rm = exercise.weightsKgList.get(0);
				lb_1rm = exercise.weightsLbList.get(0);
				AppLog.i("Warmupreps", exercise.name + " " + kg_1rm + " " + lb_1rm + " false");
			}
		}

		// For percentage types the reference is the one-rep max, and the 0.9 factor lowers the
		// ladder: 100 kg gives 36, 45 and 54 kg before rounding, which a 2.5 step turns into 35,
		// 45 and 55.
		double warmup_percent = 1.0;
		if(is_percent_based)
		{
			warmup_percent = .9;
		}
		
	
		if(is_percent_based)
		{

			double temp_1rm_kg = kg_1rm*0.4*warmup_percent;
			double temp_1rm_lb = lb_1rm*0.4*warmup_percent;
			if(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exerciseId)) < exercise.weightsKgList.get(0)
				&& roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exerciseId)) < exercise.weightsLbList.get(0))
			{
				exercise.warmUpWeightsLb.add(roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exerciseId)));
				exercise.warmUpWeightsKg.add(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exerciseId)));
				// The recorded percentage is the nominal 0.4, not multiplied by 0.9.
				exercise.warmUpPercentages.add(0.4);
				exercise.warmUpReps.add(5);
				temp_1rm_kg = kg_1rm*0.5*warmup_percent;
				temp_1rm_lb = lb_1rm*0.5*warmup_percent;
				if(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exerciseId)) < exercise.weightsKgList.get(0)
					&& roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exerciseId)) < exercise.weightsLbList.get(0))
				{
					exercise.warmUpWeightsLb.add(roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exerciseId)));
					exercise.warmUpWeightsKg.add(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exerciseId)));
					exercise.warmUpPercentages.add(0.5);
					exercise.warmUpReps.add(5);
					temp_1rm_kg = kg_1rm*0.6*warmup_percent;
					temp_1rm_lb = lb_1rm*0.6*warmup_percent;
					if(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exerciseId)) < exercise.weightsKgList.get(0)
						&& roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exerciseId)) < exercise.weightsLbList.get(0))
					{
						exercise.warmUpWeightsKg.add(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exerciseId)));
						exercise.warmUpWeightsLb.add(roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exerciseId)));
						exercise.warmUpPercentages.add(0.6);
						exercise.warmUpReps.add(3);
					}
				}
			}
		}
		else
		{
			// Fixed-weight example: a 100 kg working weight gives 40, 50 and 60 kg with 5, 5 and 3
			// reps.
			double temp_1rm_kg = kg_1rm*0.4*warmup_percent;
			double temp_1rm_lb = lb_1rm*0.4*warmup_percent;
			if(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exerciseId)) < exercise.weightsKgList.get(0)
				&& roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exerciseId)) < exercise.weightsLbList.get(0))
			{
				exercise.warmUpWeightsLb.add(roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exerciseId)));
				exercise.warmUpWeightsKg.add(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exerciseId)));
				exercise.warmUpPercentages.add(0.4);
				exercise.warmUpReps.add(5);
				temp_1rm_kg = kg_1rm*0.5*warmup_percent;
				temp_1rm_lb = lb_1rm*0.5*warmup_percent;
				if(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exerciseId)) < exercise.weightsKgList.get(0)
					&& roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exerciseId)) < exercise.weightsLbList.get(0))
				{
					exercise.warmUpWeightsLb.add(roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exerciseId)));
					exercise.warmUpWeightsKg.add(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exerciseId)));
					exercise.warmUpPercentages.add(0.5);
					exercise.warmUpReps.add(5);
					
					temp_1rm_kg = kg_1rm*0.6*warmup_percent;
					temp_1rm_lb = lb_1rm*0.6*warmup_percent;
					if(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exerciseId)) < exercise.weightsKgList.get(0)
						&& roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exerciseId)) < exercise.weightsLbList.get(0))
					{
						exercise.warmUpWeightsKg.add(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exerciseId)));
						exercise.warmUpWeightsLb.add(roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exerciseId)));
						exercise.warmUpReps.add(3);
						exercise.warmUpPercentages.add(0.6);
					}
				}
			}
		}
	}
	
	
	/**
	 * Sets the count of one plate row.
	 */
	public final void updateWeightCount(int new_count, final long id)
	{
		openWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("count", new_count);
		database.update("weights", values, "id = " + id, null);
	}
	
	
	/**
	 * Returns sessions in the inclusive range, newest first and positioned on the first row. The
	 * left join keeps sessions without a program. history.rowid becomes _id and history.id becomes
	 * rid, because programs has its own id. Explanation text is normalised first.
	 */
	public final Cursor getHistoryInRange(final long start, final long end)
	{
		fixExplanationText();
		openWritableDatabase();
    	Cursor cursor = database.rawQuery("SELECT history.rowid as _id, history.id as rid, * FROM history LEFT OUTER JOIN programs ON history.program_id = programs.id" 
        			+ " WHERE date >= ? AND date <= ? ORDER BY date DESC", new String[]{ String.valueOf(start), String.valueOf(end)});
        AppLog.i("onBindViewHolderHistory", DatabaseUtils.dumpCursorToString(cursor));
        if(cursor != null)
        {
        		cursor.moveToFirst();
        }
        return cursor;
	}


    /**
     * Rebuilds a logged session: the header from history and programs, then each exercise
     * position's working sets (history_exercises type 0) and warm-up sets (type 1). A workoutId of
     * -1 selects by date, either the whole local day containing value when limitType is 1010101 or
     * exactly value. The first row's id is used, and null is returned when nothing matches.
     */
    public final RoutineData loadWorkout(long value, int limitType, long workoutId) {
        openWritableDatabase();
        RoutineData workout = new RoutineData();
        Cursor workoutCursor;
        AppLog.debug("getWorkout2", value + " " + limitType + " " + workoutId);
        if (workoutId == -1L) {
            String query;
            if (limitType == 1010101) {
                // Whole calendar day containing the given time
                DateTime cal = new DateTime(value);
                // Start of that local day and of the next one, through Joda-Time in the default
                // zone.
                Date date1 = cal.toLocalDate().toDateTimeAtStartOfDay(null).toDate();
                Date date2 = cal.toLocalDate().toDateTimeAtStartOfDay(null).plusDays(1).toDate();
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
            // The outer join keeps a session whose program row is missing.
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
        // A missing day_name or note column is added for later loads, and the field is left null.
        try {
            workout.dayName = workoutCursor.getString(workoutCursor.getColumnIndexOrThrow("day_name"));
        } catch (Exception ex) {
            addDayNameColumns(database);
            workout.dayName = null;
        }
        try {
            workout.note = workoutCursor.getString(workoutCursor.getColumnIndexOrThrow("note"));
        } catch (Exception ex) {
            AppLog.error("Exception", ex.getMessage());
            addNoteColumnToHistory(database);
            workout.note = null;
        }
        workoutCursor.close();
        String query;
        query = new StringBuilder("SELECT DISTINCT exercise_number  FROM history_exercises  WHERE history_id = ")
                .append(workout.workoutId).append(" AND type = 0").toString();
        // Number of distinct working-set exercise positions; the positions are then loaded as
        // 1..count.
        try {
            workoutCursor = database.rawQuery(query, null);
        } catch (Exception ex) {
            addHistoryTypeColumn(database);
            workoutCursor = database.rawQuery(query, null);
        }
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
            // The exercise is added to the list before its rows are read, so a position without a
            // set 1 row stays in the list with empty lists.
            workout.exercisesList.add(workoutExercise);
            workoutExercise.failures = 0;
            workoutExercise.type = 0;
            workoutExercise.exerciseId = 0L;
            // sameWeight starts true and becomes false when any set's kg weight differs from set
            // 1.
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
                cur1.close();
                continue;
            }
            try {
                workoutExercise.name = cur1.getString(cur1.getColumnIndexOrThrow("exercise_name"));
                double firstSetWeight = cur1.getDouble(cur1.getColumnIndexOrThrow("weightkg"));
                cur1.close();
                // Sets are loaded as 1..setCount, the number of distinct set numbers.
                for (int setIndex = 1; setIndex <= setCount; setIndex++) {
                    query = "SELECT * FROM (SELECT *, history_exercises.id as id FROM history_exercises INNER JOIN exercises ON history_exercises.exercise_id = exercises.id) WHERE history_id = " + workout.workoutId + " AND exercise_number = " + exerciseIndex + " AND set_number = " + setIndex + " AND type = 0";
                    cur3 = database.rawQuery(query, null);
                    AppLog.debug("Woah", query + " " + cur3.getCount());
                    cur3.moveToFirst();
                    double setWeight = cur3.getDouble(cur3.getColumnIndexOrThrow("weightkg"));
                    if (firstSetWeight != setWeight) {
                        workoutExercise.sameWeight = false;
                    }
                    // Missing barbell columns are added, and the bar weights keep their previous
                    // values for this load.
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
                    workoutExercise.percentageList.add(cur3.getDouble(cur3.getColumnIndexOrThrow("percentage")));
                    // type and exerciseId are overwritten by each set's values, so the last set's
                    // values remain.
                    workoutExercise.type = cur3.getInt(cur3.getColumnIndexOrThrow("type"));
                    workoutExercise.exerciseId = cur3.getInt(cur3.getColumnIndexOrThrow("exercise_id"));
                    cur3.close();
                }
            } catch (Exception ex) {
                // A read failure ends this exercise's working sets early, but the warm-up pass
                // below still runs.
                AppLog.error("Exception123", ex.getMessage());
            }
            // Warm-up sets (type 1) at the same position, read the same way.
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
            // No warm-up set 1: the warm-up lists stay empty.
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
        // Closes the exercise-count cursor opened before the loop.
        workoutCursor.close();
        return workout;
    }

    /**
     * Applies values to one set of one next-workout exercise position; the numbers are used as
     * stored.
     */
    public final void updateNextWorkoutSet(ContentValues values, long nextId, int exerciseNumber, int setNumber) {
        openWritableDatabase();
        AppLog.debug("updateNextWorkoutSet", exerciseNumber + " " + setNumber);
        database.update("next_workout_exercises", values,
                "next_id = " + nextId + " AND exercise_number = " + exerciseNumber + " AND set_number = " + setNumber, null);
    }

    /**
     * Returns sessions that logged the exercise, newest first and positioned on the first row.
     * With show_skipped_exercises off, only sets with reps of 0 or more count, so a session where
     * the exercise has only negative reps is left out.
     */
    public final Cursor getHistoryForExercise(long exerciseId) {
        fixExplanationText();
        openWritableDatabase();
        String query = "SELECT history.rowid as _id, history.id as rid, * FROM history INNER JOIN programs ON history.program_id = programs.id WHERE history.id IN (SELECT history_id FROM history_exercises WHERE exercise_id = " + exerciseId + ") ORDER BY date DESC";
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
     * When file1 exists, copies it over file2 through a channel transfer, then opens the database
     * once through the helper and closes it.
     */
    public final void restoreDatabase(File file1, File file2) throws IOException {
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
     * Sets the rounding step of every exercise in the current unit, adding the rounding columns
     * and retrying on failure. roundWorkoutWeights then re-rounds the next-workout weights.
     */
    public final void setRoundingIncrement(double roundingIncrement) {
        openWritableDatabase();
        Cursor cursor;
        if (getWeightUnits().equals("kg")) {
            // rawQuery runs the UPDATE when moveToFirst steps the cursor.
            String query = "UPDATE exercises SET roundkg = " + roundingIncrement;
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
                cursor = database.rawQuery(query, null);
                cursor.moveToFirst();
                cursor.close();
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
                cursor = database.rawQuery(query, null);
                cursor.moveToFirst();
                cursor.close();
            }
        }
        roundWorkoutWeights();
    }

    /**
     * Returns the next_workout rows in date order with their programs. programs.rowid becomes _id
     * and next_workout.id becomes rid. Explanation text is normalised first.
     */
    public final Cursor getNextWorkout() {
        fixExplanationText();
        openWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT programs.rowid as _id, next_workout.id as rid, next_workout.program_id as program_id, * FROM next_workout LEFT OUTER JOIN programs ON next_workout.program_id = programs.id ORDER BY date", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Records a one-rep-max change after a session. Failures on the exercise's next-workout rows
     * go back to 0, the current maximum is copied into oldweightkg and oldweightlb, the given
     * amounts are added, and the next-workout weights are recomputed from the new maximum.
     */
    public final void addOneRepMax(long exerciseId, double weightKg, double weightLb, boolean isSuccessful) {
        openWritableDatabase();
        StringBuilder sb = new StringBuilder("addOneRepMax ");
        sb.append(exerciseId);
        sb.append(" ");
        sb.append(weightKg);
        sb.append(" ").append(weightLb).append(" ");
        AppLog.debug("UPDATE1RMCALLED", sb.append(isSuccessful).toString());
        AppLog.debug("UPDATE1RMCALLED", "Old Values: " + getOneRepMaxWeight(0, exerciseId) + " " + getOneRepMaxWeight(1, exerciseId));
        ContentValues values = new ContentValues();
        values.put("failures", 0);
        database.update("next_workout_exercises", values, "exercise_id = " + exerciseId, null);
        // The old values are saved before any addition.
        String dbQuery = "UPDATE onerepmax SET oldweightkg = weightkg, oldweightlb = weightlb WHERE exercise_id = " + exerciseId;
        database.execSQL(dbQuery);
        AppLog.debug("UPDATE1RMCALLED", "I am here " + weightKg + " " + weightLb);
        if (isSuccessful) {
            dbQuery = "UPDATE onerepmax SET weightkg = weightkg + " + weightKg + ", weightlb = weightlb + " + weightLb + " WHERE exercise_id = " + exerciseId;
            Cursor cursor = database.rawQuery(dbQuery, null);
            cursor.moveToFirst();
            cursor.close();
        }
        // This addition runs on every call, after the isSuccessful branch above.
        dbQuery = "UPDATE onerepmax SET weightkg = weightkg + " + weightKg + ", weightlb = weightlb + " + weightLb + " WHERE exercise_id = " + exerciseId;
        Cursor cursor = database.rawQuery(dbQuery, null);
        cursor.moveToFirst();
        cursor.close();
        double repMaxKg = getOneRepMaxWeight(0, exerciseId);
        double repMaxLb = getOneRepMaxWeight(1, exerciseId);
        double roundIncrementKg = getRoundIncrement(0, exerciseId);
        double roundIncrementLb = getRoundIncrement(1, exerciseId);
        AppLog.debug("UPDATE1RMCALLED", "New Values: " + repMaxKg + " " + repMaxLb + " " + dbQuery);
        // Same recomputation as updatePercentageWeights(long), applied to all of the exercise's
        // rows.
        sb = new StringBuilder("UPDATE next_workout_exercises SET weightkg = round( percentage * ");
        sb.append(repMaxKg);
        sb.append(" / ").append(roundIncrementKg).append(")*");
        sb.append(roundIncrementKg);
        sb.append(", weightlb = round( percentage * ").append(repMaxLb).append("/ ");
        sb.append(roundIncrementLb);
        sb.append(")*").append(roundIncrementLb).append(" WHERE exercise_id = ");
        sb.append(exerciseId);
        String query = sb.toString();
        cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * Re-derives next-workout weights after the rounding steps change. Every exercise with an
     * onerepmax row is recomputed from its stored maxima. Then the current unit's weight column of
     * every row is rounded to that exercise's step. The shared handle must already be open.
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
            // The subqueries look up each row's own roundkg, and only the kg column is re-rounded
            // on this branch.
            dbQuery = "UPDATE next_workout_exercises SET "
                    + " weightkg = round( "
                    + "weightkg / (SELECT roundkg FROM exercises WHERE next_workout_exercises.exercise_id = exercises.id) "
                    + ")"
                    + " * (SELECT roundkg FROM exercises WHERE next_workout_exercises.exercise_id = exercises.id)";
            cursor = database.rawQuery(dbQuery, null);
            cursor.moveToFirst();
            cursor.close();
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
            // On the lb branch only weightlb is re-rounded.
            dbQuery = "UPDATE next_workout_exercises SET  weightlb = round( weightlb / (SELECT roundlb FROM exercises WHERE next_workout_exercises.exercise_id = exercises.id) )"
                                    + "*(SELECT roundlb FROM exercises WHERE next_workout_exercises.exercise_id = exercises.id)";
            cursor = database.rawQuery(dbQuery, null);
            cursor.moveToFirst();
            cursor.close();
        }
    }

    /**
     * Delegates to createDatabaseIfMissing, which copies the asset file only if no file exists at
     * that point.
     */
    @Override
    public final void onCreate(SQLiteDatabase sqliteDatabase) {
        createDatabaseIfMissing();
    }

    @Override
    public final void onOpen(SQLiteDatabase sqliteDatabase) {
        super.onOpen(sqliteDatabase);
        // With write-ahead logging off, committed data stays in the main file, so a single-file
        // copy like restoreDatabase captures all of it.
        sqliteDatabase.disableWriteAheadLogging();
    }

    /**
     * Upgrade steps by starting version, falling through from one case into the next. From 1, the
     * Fat Loss Program explanation is refreshed, and then the step for 2 runs too. From 2,
     * exercisetype is set to 0 in both program and next-workout exercise tables. Any other version
     * does nothing.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
        switch (oldVersion) {
            default:
                return;
            case 1:
                ContentValues values = new ContentValues();
                values.put("explanation", appContext.getResources().getString(R.string.fat_loss_program_explanation));
                sqliteDatabase.update("programs", values, "routine = 'Fat Loss Program'", null);

            case 2:
                ContentValues values2 = new ContentValues();
                values2.put("exercisetype", 0);
                sqliteDatabase.update("program_exercises", values2, null, null);
                sqliteDatabase.update("next_workout_exercises", values2, null, null);
        }
    }

    /**
     * Returns the plate rows of one unit, heaviest first, with id as _id. The caller closes the
     * cursor.
     */
    public final Cursor getWeights(int weightUnitType) {
        openWritableDatabase();
        String query = "SELECT id _id, * FROM weights where type = 1 AND weightunit = " + weightUnitType + " ORDER BY weight DESC";
        return database.rawQuery(query, null);
    }

    /**
     * Replaces the exercise's onerepmax rows with a single row: the value in the current unit and
     * the other unit derived by 2.205.
     */
    public final void setOneRepMax(long exerciseId, double maxWeight) {
        openWritableDatabase();
        database.delete("onerepmax", "exercise_id = " + exerciseId, null);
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


	/**
	 * Returns the stored one-rep max in the current unit, or 0 when the exercise has none. The
	 * shared handle must already be open.
	 */
	public final double getOneRepMaxInUnit(long exerciseId) {
		double max = 0;
		Cursor maxCursor = database
				.rawQuery(
						"SELECT weightkg, weightlb FROM onerepmax WHERE exercise_id = "
								+ exerciseId, null);
		if (maxCursor != null && maxCursor.getCount() != 0) {
			maxCursor.moveToFirst();
			if(WorkoutDatabase.getWeightUnits().equals("kg"))
				max = maxCursor.getDouble(maxCursor.getColumnIndexOrThrow("weightkg"));
			else
				max =  maxCursor.getDouble(maxCursor.getColumnIndexOrThrow("weightlb"));
			maxCursor.close();
		} else if (maxCursor != null) {
			maxCursor.close();
		}
		return max;
	}
	
	/**
	 * Returns one row per exercise of a program and exercisetype, with the largest weights and
	 * increments among its set rows, sorted by name and positioned on the first row. type and
	 * percentage come from one row of each group, as SQLite allows bare columns in an aggregate
	 * query.
	 */
	public final Cursor getProgramExercises(final int exercisetype, final long program) {
		this.openWritableDatabase();
		String query = "SELECT  exercise_id, exercise_name, MAX(weightkg) as weightkg, " +
				" MAX(weightlb) AS weightlb, MAX(incrementkg) AS incrementkg, " +
				" MAX(incrementlb) AS incrementlb, type, percentage FROM" +
					" (SELECT * FROM program_exercises INNER JOIN exercises ON " +
					" program_exercises.exercise_id = exercises.id) WHERE exercisetype = " + exercisetype + " AND program_id = " + program + " " +
							"GROUP BY exercise_id ORDER BY lower(exercise_name)";
		
		Cursor rc = database.rawQuery(
				query, null);
		rc.moveToFirst();
		return rc;
	}

    /**
     * Builds warm-up sets from a parsed WarmUp scheme. Scheme 1 takes listed percentages of a
     * reference weight. Scheme 2 climbs from a start weight by a fixed increment. Scheme 3 splits
     * the gap to the working weight into totalNumberOfSets steps. Schemes 2 and 3 stop before the
     * first working weight and may change w's increment fields; other scheme values add nothing.
     */
    public final void buildWarmupSets(WorkoutExercise exercise, WarmUp w) {
        final Context context = WorkoutDatabase.appContext;
        AppLog.info("WARMUPTYPE", "HERE1 " + w.toString());

        double onerepkg = this.getOneRepMaxWeight(0, exercise.exerciseId);
        double onereplb = this.getOneRepMaxWeight(1, exercise.exerciseId);
        // Reference: the exercise's own one-rep max for percentage types, the dependent's for type
        // 8, otherwise the first working weight.
        if (exercise.exerciseType == 1 || exercise.exerciseType == 2 || exercise.exerciseType == 6 || exercise.exerciseType == 5 || exercise.exerciseType == 7 || exercise.exerciseType == 9 || exercise.exerciseType == 10) {
            // the exercise's own one-rep max applies
        } else if (exercise.exerciseType == 8) {
            onerepkg = this.getOneRepMaxWeight(0, exercise.dependentExerciseId);
            onereplb = this.getOneRepMaxWeight(1, exercise.dependentExerciseId);
        } else {
            onerepkg = exercise.weightsKgList.get(0);
            onereplb = exercise.weightsLbList.get(0);
        }

        // A scheme that is not relative to the one-rep max always uses the first working weight.
        if (!w.percentageRelativeToOneRepMax) {
            onerepkg = exercise.weightsKgList.get(0);
            onereplb = exercise.weightsLbList.get(0);
        }
        // Floors of 2.5 kg and 5 lb keep the reference positive.
        if (onerepkg < 2.5) {
            onerepkg = 2.5;
        }
        if (onereplb < 5.0) {
            onereplb = 5.0;
        }



        switch (w.scheme) {
            case 1: {
                for (int i = 0; i < w.percentages.size(); i++) {
                    exercise.warmUpReps.add(w.reps.get(i));
                    // With actual_percentage on and a scheme relative to the working weight, the
                    // stored percentage is scaled by the first set's percentage: 0.5 × 0.8 gives
                    // 0.4.
                    if (AppPrefs.prefs(context).getBoolean("actual_percentage", false) && !w.percentageRelativeToOneRepMax) {
                        exercise.warmUpPercentages.add(w.percentages.get(i) * exercise.percentageList.get(0));
                    } else {
                        exercise.warmUpPercentages.add(w.percentages.get(i));
                    }
                    exercise.warmUpWeightsKg.add(roundToIncrement(w.percentages.get(i) * onerepkg, getRoundIncrement(0, exercise.exerciseId)));
                    exercise.warmUpWeightsLb.add(roundToIncrement(w.percentages.get(i) * onereplb, getRoundIncrement(1, exercise.exerciseId)));
                }
                break;
            }
            case 2: {
                if (getWeightUnits().equals("kg")) {
                    double w1 = w.startingWeightKG;
                    int reps = w.fixedReps;
                    // An increment below 0.5 is replaced by 5 kg (10 lb on the lb branch), which
                    // also keeps the loop moving.
                    if (w.incrementKG < .5) {
                        w.incrementKG = 5;
                    }
                    while (w1 < exercise.weightsKgList.get(0)) {
                        exercise.warmUpReps.add(reps);
                        exercise.warmUpWeightsKg.add(roundToIncrement(w1, getRoundIncrement(0, exercise.exerciseId)));
                        exercise.warmUpWeightsLb.add(roundToIncrement(w1 * 2.205, getRoundIncrement(1, exercise.exerciseId)));
                        w1 += w.incrementKG;

                        // Reps fall by reductionInReps per set and never go below 1: 8 with a
                        // reduction of 2 gives 8, 6, 4, 2, 1, 1.
                        reps -= w.reductionInReps;
                        if (reps <= 0) {
                            reps = 1;
                        }
                    }

                } else {
                    double w1 = w.startingWeightLB;
                    int reps = w.fixedReps;
                    if (w.incrementLB < .5) {
                        w.incrementLB = 10;
                    }
                    while (w1 < exercise.weightsLbList.get(0)) {
                        exercise.warmUpReps.add(reps);
                        exercise.warmUpWeightsLb.add(roundToIncrement(w1, getRoundIncrement(1, exercise.exerciseId)));
                        exercise.warmUpWeightsKg.add(roundToIncrement(w1/2.205, getRoundIncrement(0, exercise.exerciseId)));
                        w1 += w.incrementLB;
                        reps -= w.reductionInReps;
                        if (reps <= 0) {
                            reps = 1;
                        }
                    }
                }
                // Percentages are computed after the loop, against a reference chosen as above but
                // without the floors.
                double onerepkg2 = this.getOneRepMaxWeight(0, exercise.exerciseId);
                double onereplb2 = this.getOneRepMaxWeight(1, exercise.exerciseId);
                if (exercise.exerciseType == 1 || exercise.exerciseType == 2 || exercise.exerciseType == 6 || exercise.exerciseType == 5 || exercise.exerciseType == 7 || exercise.exerciseType == 9 || exercise.exerciseType == 10) {
                    // the exercise's own one-rep max applies
                } else if (exercise.exerciseType == 8) {
                    onerepkg2 = this.getOneRepMaxWeight(0, exercise.dependentExerciseId);
                    onereplb2 = this.getOneRepMaxWeight(1, exercise.dependentExerciseId);
                } else {
                    onerepkg2 = exercise.weightsKgList.get(0);
                    onereplb2= exercise.weightsLbList.get(0);
                }


                if (WorkoutDatabase.getWeightUnits().equals("kg")) {
                    for(int j=0; j<exercise.warmUpWeightsKg.size(); j++) {
                        exercise.warmUpPercentages.add(exercise.warmUpWeightsKg.get(j) / onerepkg2);
                    }
                }
                else{
                    for(int j=0; j<exercise.warmUpWeightsLb.size(); j++) {
                        exercise.warmUpPercentages.add(exercise.warmUpWeightsLb.get(j) / onereplb2);
                    }
                }


                break;
            }
            case 3: {
                if (getWeightUnits().equals("kg")) {
                    double w1 = w.startingWeightKG;
                    // Example: starting at 20 kg with a 100 kg working weight and 4 sets gives an
                    // increment of 20 and warm-ups at 20, 40, 60 and 80.
                    w.incrementKG = (exercise.weightsKgList.get(0) - w1) / (double) w.totalNumberOfSets;
                    if (w.incrementKG < .5) {
                        w.incrementKG = 5;
                    }
                    int reps = w.fixedReps;
                    while (w1 < exercise.weightsKgList.get(0)) {
                        exercise.warmUpReps.add(reps);
                        exercise.warmUpWeightsKg.add(roundToIncrement(w1, getRoundIncrement(0, exercise.exerciseId)));

                        exercise.warmUpWeightsLb.add(roundToIncrement(w1 * 2.205, getRoundIncrement(1, exercise.exerciseId)));

                        w1 += w.incrementKG;
                        reps -= w.reductionInReps;

                        if (reps <= 0) {
                            reps = 1;
                        }
                    }

                } else {
                    double w1 = w.startingWeightLB;
                    w.incrementLB = (exercise.weightsLbList.get(0) - w1) / (double) w.totalNumberOfSets;
                    if (w.incrementLB < .5) {
                        w.incrementLB = 10;
                    }
                    int reps = w.fixedReps;
                    while (w1 < exercise.weightsLbList.get(0)) {
                        exercise.warmUpReps.add(reps);
                        exercise.warmUpWeightsLb.add(roundToIncrement(w1, getRoundIncrement(1, exercise.exerciseId)));
                        exercise.warmUpWeightsKg.add(roundToIncrement(w1/2.205, getRoundIncrement(0, exercise.exerciseId)));

                        w1 += w.incrementLB;
                        reps -= w.reductionInReps;
                        if (reps <= 0) {
                            reps = 1;
                        }
                    }
                }
                double onerepkg2 = this.getOneRepMaxWeight(0, exercise.exerciseId);
                double onereplb2 = this.getOneRepMaxWeight(1, exercise.exerciseId);
                if (exercise.exerciseType == 1 || exercise.exerciseType == 2 || exercise.exerciseType == 6 || exercise.exerciseType == 5 || exercise.exerciseType == 7 || exercise.exerciseType == 9 || exercise.exerciseType == 10) {
                    // the exercise's own one-rep max applies
                } else if (exercise.exerciseType == 8) {
                    onerepkg2 = this.getOneRepMaxWeight(0, exercise.dependentExerciseId);
                    onereplb2 = this.getOneRepMaxWeight(1, exercise.dependentExerciseId);
                } else {
                    onerepkg2 = exercise.weightsKgList.get(0);
                    onereplb2= exercise.weightsLbList.get(0);
                }


                if (WorkoutDatabase.getWeightUnits().equals("kg")) {
                    for(int j=0; j<exercise.warmUpWeightsKg.size(); j++) {
                        exercise.warmUpPercentages.add(exercise.warmUpWeightsKg.get(j) / onerepkg2);
                    }
                }
                else{
                    for(int j=0; j<exercise.warmUpWeightsLb.size(); j++) {
                        exercise.warmUpPercentages.add(exercise.warmUpWeightsLb.get(j) / onereplb2);
                    }
                }
                break;
            }
        }
    }

    
    
    /**
     * Inserts a library exercise with picturetype -1 and original_name equal to name, and returns
     * the row id. A failed insert adds original_name and retries once.
     */
    public final long insertExercise(int type, int target,
			String name, String description, String video) {
		openWritableDatabase();
		
		ContentValues values = new ContentValues();
		
		values.put("exercise_name", name);
		values.put("explanation", description);
		values.put("exercise_video", video);
		values.put("picturetype", -1);
		values.put("type", type);
		values.put("target_body", target);
		values.put("original_name", name);
		
		try{
			long rowid=database.insertOrThrow("exercises", null, values);
			return rowid;
		}
		catch(Exception e)
		{
			addOriginalNameColumn(database);
			long rowid=database.insertOrThrow("exercises", null, values);
			return rowid;
		}		 
	}

    /**
     * Adds a workout's exercise to the library only when no library row has its exerciseId; it
     * then takes the new row's id. Returns the exercise's id either way.
     */
    public final long insertExercise(WorkoutExercise exercise) {
        openWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT id FROM exercises WHERE id = ?", new String[]{String.valueOf(exercise.exerciseId)});
        boolean inLibrary = cursor.getCount() > 0;
        cursor.close();
        if (!inLibrary) {
            exercise.exerciseId = insertExercise(exercise.type, exercise.target, exercise.name, exercise.explanation, exercise.video);
        }
        return exercise.exerciseId;
    }

    /**
     * Replaces the multiplication sign with the letter x in every program explanation. It runs
     * before the history and next-workout lists are read, and errors are swallowed.
     */
    public final void fixExplanationText()
    {
    	this.openWritableDatabase();
    	Cursor rc = null;
    	try
    	{
	    	rc=this.database.rawQuery("UPDATE programs SET explanation = REPLACE(explanation, '×','x')", null);
	    	rc.moveToFirst();
	    	rc.close();
    	}
    	catch(Exception ex)
    	{
    		if (rc != null && !rc.isClosed()) {
    		    rc.close();
    		}
    	}
    }
    
    /**
     * Tries to add programs.deleted with default 0 on every call. When the column exists, the
     * ALTER throws and the message is logged.
     */
    public final void addProgramDeletedColumn()
    {
    	try
    	{
	    	this.openWritableDatabase();
	    	
	    	 this.database.execSQL("ALTER TABLE programs ADD COLUMN deleted integer DEFAULT 0");
    	}
    	catch(Exception ex)
    	{
    		AppLog.error("Exception",ex.getMessage());
    	}

    }

    // adds dependent_exercise_id to next_workout_exercises and program_exercises where it is missing
    public final void addDependentExerciseColumns(SQLiteDatabase db)
    {
    	try
    	{
    		if (db == null)
    		{
    			openWritableDatabase();
    			db = database;
    		}
    		Cursor cursor = db.rawQuery("SELECT * FROM next_workout_exercises", null);
    		String[] columnNames = cursor.getColumnNames();
    		cursor.close();
    		boolean found = false;
    		for (String columnName : columnNames)
    		{
    			AppLog.info("Upgradcalled", columnName);
    			if (columnName.equalsIgnoreCase("dependent_exercise_id"))
    			{
    				AppLog.info("Upgradcalled", "DUDE ALL IS WELL");
    				found = true;
    				break;
    			}
    		}
    		if (!found)
    		{
    			try
    			{
    				db.execSQL("ALTER TABLE next_workout_exercises ADD COLUMN dependent_exercise_id INTEGER");
    			}
    			catch(Exception ex)
    			{
    				AppLog.error("Exception", ex.getMessage());
    			}
    		}
    	}
    	catch(Exception ex)
    	{
    		AppLog.error("Exception", ex.getMessage());
    		// A failure while checking the first table returns without checking program_exercises.
    		return;
    	}
    	try
    	{
    		Cursor cursor = db.rawQuery("SELECT * FROM program_exercises", null);
    		String[] columnNames = cursor.getColumnNames();
    		cursor.close();
    		for (String columnName : columnNames)
    		{
    			AppLog.info("Upgradcalled", columnName);
    			if (columnName.equalsIgnoreCase("dependent_exercise_id"))
    			{
    				AppLog.info("Upgradcalled", "DUDE ALL IS WELL");
    				return;
    			}
    		}
    		try
    		{
    			db.execSQL("ALTER TABLE program_exercises ADD COLUMN dependent_exercise_id INTEGER");
    		}
    		catch(Exception ex)
    		{
    			AppLog.error("Exception", ex.getMessage());
    		}
    	}
    	catch(Exception ex)
    	{
    		AppLog.error("Exception", ex.getMessage());
    	}
    }
    
    /**
     * Returns every logged set of the exercise with positive reps, each with its estimated one-rep
     * max in kg and lb, highest kg estimate first. Sets of both history types are included, and
     * the caller closes the cursor.
     */
    public final Cursor getBestSetCursor(long id)
    {
    	this.openWritableDatabase();
    	
    	String sql = "SELECT MAX(weightkg*reps*0.033333+weightkg, -weightkg*reps*0.033333+weightkg) as bestkg, "+
                " MAX(weightlb*reps*0.033333+weightlb, -weightlb*reps*0.033333+weightlb) as bestlb, "+
                " date, weightkg, weightlb, reps FROM "+
                " (SELECT weightkg, weightlb, reps, date FROM history_exercises LEFT JOIN history WHERE "+
                " history_exercises.history_id = history.id AND exercise_id = "+id+" AND reps > 0 ) "+
                " ORDER BY bestkg DESC";
        		
    	AppLog.info("get1RepMaxReal", sql);
    	Cursor rc=database.rawQuery(sql,null);
    	return rc;
    }
    
    /**
     * Returns the stored one-rep max in kg for units 0 or in lb for any other value, and 0 when
     * none is stored. The shared handle must already be open.
     */
    public final double getOneRepMaxWeight(int units, long exercisemax)
    {
		double oneRepMax = 0.0;
		
		Cursor max1 = database
				.rawQuery(
						"SELECT weightkg, weightlb FROM onerepmax WHERE exercise_id = "
								+ exercisemax, null);
		if (max1 != null && max1.getCount() != 0) {
			max1.moveToFirst();
			if (units == 0)
				oneRepMax = max1.getDouble(max1
						.getColumnIndexOrThrow("weightkg"));
			else
				oneRepMax = max1.getDouble(max1
						.getColumnIndexOrThrow("weightlb"));
			max1.close();
		} else if (max1 != null) {
			max1.close();
		}
    	return oneRepMax;
    	
    }
    
    /**
     * Estimates a one-rep max from the set with the highest kg estimate, recomputing it with
     * estimateOneRepMax(int, double) in the current unit: 100 kg × 5 gives 116.67. With no history
     * the reads throw, and 0.0 is returned.
     */
    public final double estimateOneRepMax(long exercisemax)
    {
    	Cursor cursor=getBestSetCursor(exercisemax);
    	try{
		cursor.moveToFirst();
		double weightkg = cursor.getDouble(cursor.getColumnIndexOrThrow("weightkg"));
		double weightlb = weightkg;
		if(getWeightUnits().equals("lb"))
		{
			weightlb = cursor.getDouble(cursor.getColumnIndexOrThrow("weightlb"));			
		}
		int reps =cursor.getInt(cursor.getColumnIndexOrThrow("reps"));		
		cursor.close();
		
    	return estimateOneRepMax(reps, weightlb);
    	}
    	catch(Exception e)
    	{
    		if(cursor!=null)
    			cursor.close();
    		AppLog.e("get1RMException", e.getMessage() + " ");
    		return 0.0;
    	}
    }

    
    /**
     * Stores a body weight in both unit columns and the legacy weight column. units 0 is kg; any
     * other value is lb. A failed insert adds the unit columns and retries once.
     */
    public final void storeBodyWeight(long date, double weight, int units)
    {
    	/// units: 0, kg; 1 lb
    	openWritableDatabase();
    	ContentValues values = new ContentValues();
		
		
		if(units==0)
		{
			// store as kg
			values.put("weight", weight);
			values.put("weightkg", weight);
			values.put("weightlb", weight*2.205);
		}
		else
		{
			values.put("weight", weight);
			values.put("weightlb", weight);
			values.put("weightkg", weight/2.205);
		}
		
		values.put("date", date);
		try
		{
			this.database.insertOrThrow("body_weight",null,values);
		}
		catch(Exception ex)
		{
			addWeightUnitColumns(); 
			this.database.insertOrThrow("body_weight",null,values);
		}
    }
    
    
    /**
     * Like storeBodyWeight, but the unit comes from the bw_weightunits preference, and the new row
     * id is returned.
     */
    public final long addBodyWeight(long date, double weight)
    {
		openWritableDatabase();
		ContentValues values = new ContentValues();
		
		
		if(getBodyWeightUnits().equals("kg"))
		{
			// store as kg
			values.put("weight", weight);
			values.put("weightkg", weight);
			values.put("weightlb", weight*2.205);
		}
		else
		{
			values.put("weight", weight);
			values.put("weightlb", weight);
			values.put("weightkg", weight/2.205);
		}
		
		values.put("date", date);
		try
		{
			long retval=this.database.insertOrThrow("body_weight",null,values);
			return retval;
		}
		catch(Exception ex)
		{
			addWeightUnitColumns(); 
			long retval=this.database.insertOrThrow("body_weight",null,values);
			return retval;
		}
    }
    
    /**
     * Adds exercises.barbell_kg with default 20.0; an existing column is only logged.
     */
    public final void addBarbellKgColumn()
    {
    	try
    	{
	    	this.openWritableDatabase();
	    	
	    	 this.database.execSQL("ALTER TABLE exercises ADD COLUMN barbell_kg REAL DEFAULT 20.0");
    	}
    	catch(Exception ex)
    	{
    		AppLog.error("Exception",ex.getMessage());
    	}

    }
    
    /**
     * Adds exercises.barbell_lb with default 45.0; an existing column is only logged.
     */
    public final void addBarbellLbColumn()
    {
    	try
    	{
	    	this.openWritableDatabase();
	    	
	    	 this.database.execSQL("ALTER TABLE exercises ADD COLUMN barbell_lb REAL DEFAULT 45.0");
    	}
    	catch(Exception ex)
    	{
    		AppLog.error("Exception",ex.getMessage());
    	}

    }
    
    /**
     * Returns the exercise's bar weight in the current unit. If the column cannot be read, both
     * barbell columns are added and 20 or 45 is returned.
     */
    public final double getBarbellWeight(long id)
    {
    	double retval = 0;
    	openWritableDatabase();
    	String sql = "SELECT * FROM exercises WHERE id = "+id;
    	Cursor cursor=database.rawQuery(sql, null);
    	cursor.moveToFirst();
    	try{
    	if(getWeightUnits().equals("kg"))
    	{
    		retval = cursor.getDouble(cursor.getColumnIndexOrThrow("barbell_kg"));
    		cursor.close();
    	}
    	else
    	{
    		retval = cursor.getDouble(cursor.getColumnIndexOrThrow("barbell_lb"));
    		cursor.close();
    	}
    	}
    	catch(Exception e)
    	{
    		AppLog.error("Exception",e.getMessage());
    		cursor.close();
    		addBarbellKgColumn();
    		addBarbellLbColumn();
    		if(getWeightUnits().equals("kg"))
    			retval = 20;
    		else
    		retval = 45;
    	}
    	
    	return retval;
    }


    /**
     * Returns the distinct names and ids of exercises with at least one positive-rep set and
     * show_graph = 1, sorted by lower-cased name. A failing query adds show_graph and retries
     * once.
     */
    public final Cursor getGraphExerciseNames()
    {
    	Cursor rc;
    	openWritableDatabase();
    	String sql = "SELECT DISTINCT exercise_name, exercise_id FROM"+
		" (SELECT * FROM (SELECT * FROM history_exercises INNER JOIN history ON "+
		" history.id = history_exercises.history_id INNER JOIN exercises ON history_exercises.exercise_id = exercises.id)"
		+ " WHERE reps > 0 AND show_graph = 1 ) ORDER BY lower(exercise_name) ASC";
    	try{
    		rc = this.database.rawQuery(sql,null);
    	}
    	catch(Exception e)
    	{
    		addShowGraphColumn(database);
    		rc = this.database.rawQuery(sql,null);    		
    	}        
    	
    	return rc;   	

    }

    /**
     * Writes one program_exercises row. Before the insert, the increment_type and day_name columns
     * are created if missing. A failed insert adds the deload, increment and dependent columns and
     * is retried once.
     */
    public final void insertProgramExercise( long program,
			long exercise,
			double weightkg,
			double weightlb,
			int reps,
			int pos1,
			int pos,
			int failures,
			double incrementkg,
			double incrementlb,
			int resttime, int resttime2, int resttime3, int day_number, double percentage, int reptype, int increment_type, boolean increment_type_oh_yeah, int exercise_type, int deload_percentage, String day_name, long dependent_exercise_id, final String increments)
    {
		openWritableDatabase();
    	
    	AppLog.info("insertExercise",""+program+" "+exercise+" "+reps+" "+pos1+" "+pos+" "+day_number+" "+day_name);
    	AppLog.info("insertExercise",""+increment_type+" "+increment_type_oh_yeah+" "+incrementkg+" "+incrementlb);
    	        
        ContentValues p = new ContentValues();
        p.put("program_id", program);
        p.put("exercise_id", exercise);
        p.put("weightkg", weightkg);
        p.put("weightlb", weightlb);
        p.put("reps", reps);
        p.put("set_number", pos1);
        p.put("exercise_number", pos);
        p.put("failuresallowed", failures);
        p.put("deload_percentage", deload_percentage);
        p.put("incrementkg", incrementkg);
        p.put("percentage", percentage);
        p.put("incrementlb", incrementlb);
		p.put("resttime1", resttime);
        p.put("resttime2", resttime2);
		p.put("resttime3", resttime3);
        p.put("day_number", day_number);
        p.put("reptype", reptype);
        p.put("exercisetype", exercise_type);
        p.put("increment", increments);
        p.put("dependent_exercise_id", dependent_exercise_id);

        // Types 0 and 3 are stored with percentage 1.0, replacing the value put above.
        if (exercise_type == 0 || exercise_type == 3) {
        	p.put("percentage", 1.0);
        }
    	
		this.addIncrementTypeColumns(database);
		this.addDayNameColumns(database);

		AppLog.info("insertExercise", "Day name is "+day_name+" ");
		p.put("day_name", day_name);

		// increment_type is stored only when the flag is set; otherwise 0 is stored.
		if(increment_type_oh_yeah)
		{
			p.put("increment_type", increment_type);
		}
		else
			p.put("increment_type", 0);


			try{
				this.database.insertOrThrow("program_exercises",null,p);
			}
			catch(Exception e)
			{
				AppLog.error("Exception",e.getMessage());
				try
				{
					// The deload_percentage, increment and dependent exercise columns are added and
					// the insert retried once. A second failure is only logged, and the row is not
					// stored.
					addDeloadPercentageColumns(database);
					addIncrementColumns(database);
					addDependentExerciseColumns(database);

					this.database.insertOrThrow("program_exercises", null, p);
				}
				catch(Exception ex)
				{
					AppLog.error("Exception",e.getMessage());

				}
			}
    }
    /**
     * Returns the distinct graphable exercises with positive-rep sets dated after date, or null
     * when there are none. sort 0 limits this to exercises in the next workout of the program
     * taken from the earliest next_workout row. Any other value searches all history.
     */
    public final Cursor getGraphExercisesSince(final int sort, final Date date)
    {
        this.openWritableDatabase();
    	
    	long dateLong=date.getTime();
    	Cursor cursor;
    	if(sort==0)
    	{
    		Cursor nextWorkoutCursor=null;	
    		String query="SELECT *, next_workout.id as id FROM next_workout INNER JOIN programs ON next_workout.program_id = programs.id ORDER BY date ASC";
    		this.openWritableDatabase();
    		nextWorkoutCursor=database.rawQuery(query, null);
    		if(nextWorkoutCursor==null || nextWorkoutCursor.getCount()==0)
    		{
    			if(nextWorkoutCursor!=null)
    				nextWorkoutCursor.close();
    			return null;
    		}
    		nextWorkoutCursor.moveToFirst();
    		// Only the program id of the earliest next_workout row is used.
    		long nextid=nextWorkoutCursor.getLong(nextWorkoutCursor.getColumnIndexOrThrow("program_id"));
    		nextWorkoutCursor.close();
    		
    		String sql = new StringBuilder("SELECT DISTINCT exercise_name, exercise_id FROM"+
    		" (SELECT * FROM (SELECT *, history_exercises.reps AS reps FROM history_exercises " +
    		" INNER JOIN history ON history.id = history_exercises.history_id " +
    		" INNER JOIN exercises ON history_exercises.exercise_id = exercises.id INNER JOIN next_workout_exercises ON " +
    		" history_exercises.exercise_id = next_workout_exercises.exercise_id) WHERE reps > 0 AND program_id=").append(nextid).append(" AND date > ").append(dateLong).append(" AND show_graph = 1) ORDER BY lower(exercise_name) ASC").toString();
    		
    		try{
    		cursor = database.rawQuery(sql,null);
    		}
    		catch(Exception e)
    		{
    			addShowGraphColumn(database);
    			cursor = database.rawQuery(sql,null);
    		}
    		if(cursor == null || cursor.getCount()==0)
    		{
    			if(cursor!=null)
    				cursor.close();
    			return null;    			
    		}
    		
    		
    		
    		cursor.moveToFirst();
    	}
    	else
    	{
    		String sql = "SELECT DISTINCT exercise_name, exercise_id FROM"+
		" (SELECT * FROM (SELECT * FROM history_exercises INNER JOIN history ON " +
		" history.id = history_exercises.history_id INNER JOIN exercises ON" +
		" history_exercises.exercise_id = exercises.id) where reps > 0 AND date > "+dateLong+" AND show_graph = 1) ORDER BY lower(exercise_name) ASC";
    		

    		try{
        		cursor = database.rawQuery(sql,null);
        		}
        		catch(Exception e)
        		{
        			addShowGraphColumn(database);
        			cursor = database.rawQuery(sql,null);
        		}
    		if(cursor == null || cursor.getCount()==0)
    		{
    			if(cursor!=null)
    				cursor.close();
    			return null;
    		}
    		
    		
    		
    		cursor.moveToFirst();
    	}
		
    	
    	return cursor;
    }

    /**
     * The shared helper created by getInstance; openWritableDatabase takes its handle from here.
     */
    public static WorkoutDatabase instance;
}
