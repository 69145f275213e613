package com.veltaria;

import util.AppLog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;

public final class WorkoutDatabase extends SQLiteOpenHelper  {

	public SQLiteDatabase mDatabase=null;

	// table and column names
	public static final String EXERCISES_TABLE = "exercises";
	private static final String PROGRAM_EXERCISES_TABLE = "program_exercises";
	private static final String NEXT_WORKOUT_TABLE = "next_workout";
	private static final String NEXT_WORKOUT_EXERCISES_TABLE = "next_workout_exercises";
	private static final String SAVED_WORKOUT_TABLE = "savedworkout";
	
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
	
	public static final String COLUMN_DAY_NAME = "day_name";

	/**
	 * Appends one entry to each of the workout's parallel lists dayNames and expanded, then one
	 * list of exercises to daysList. It uses mDatabase without opening it first, so the caller
	 * must already have opened the database.
	 */
	public final void loadDay(Workout workout, int dayNumber)
	{
		// get the day name
		String selectQuery = "SELECT * FROM " + PROGRAM_EXERCISES_TABLE
				+ " WHERE " 			
				+ COLUMN_PROGRAM_ID + " = " + workout.programId 
				+ " AND " 
				+ COLUMN_DAY_NUMBER + " = " + dayNumber ;
		Cursor cursor = mDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		try
		{
			// If the day has no rows, or lacks a day_name column, getString throws here. The catch
			// then adds an empty name, so dayNames still gains exactly one entry.
			AppLog.i("getDay", cursor.getString(cursor
					.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_DAY_NAME)) + " ");
			// A null day name is stored as an empty string, so later readers never see null in
			// dayNames.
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
		
		// Each loaded day starts expanded. The flag sits at the same index as its name in
		// dayNames.
		workout.expanded.add(true);
		
		cursor.close();
		
		// now get the number of exercises in the day
		
		String exercisequery = "SELECT DISTINCT " + COLUMN_EXERCISE_NUMBER 
				+ " FROM " + PROGRAM_EXERCISES_TABLE 
				+ " WHERE " + COLUMN_PROGRAM_ID + " = " + workout.programId
				+ " AND " + COLUMN_DAY_NUMBER + " = " + dayNumber;
		cursor = mDatabase.rawQuery(exercisequery, null);
		// This counts distinct exercise numbers. The loop below walks 1 to this count, so it
		// relies on numbering starting at 1 with no gaps. For example, numbers {1, 2, 3} give
		// three passes.
		int numExercises = cursor.getCount();
		workout.exerciseCount = numExercises;
		
		ArrayList<WorkoutExercise> day = new ArrayList<WorkoutExercise>();
			cursor.moveToFirst();
			// A day with no rows still adds an empty list, keeping daysList aligned with dayNames.
			if ( cursor.getCount() == 0 )
			{
				cursor.close();
				workout.daysList.add(day);
				return;
			}
			else if ( cursor.getInt(cursor
			.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_EXERCISE_NUMBER)) == -1 )
			{
				cursor.close();
				workout.daysList.add(day);
				return;
				
			}
			cursor.close();
			for ( int currentExercise = 1; currentExercise <= numExercises; 
                    currentExercise++ )
			{
			 	selectQuery = "SELECT DISTINCT " + COLUMN_SET_NUMBER + " FROM "
						+ PROGRAM_EXERCISES_TABLE
						+ " "											
						+ " WHERE " + COLUMN_PROGRAM_ID + " = " + workout.programId + " AND " 
						+ COLUMN_DAY_NUMBER + " = " + dayNumber + " AND " 
						+ COLUMN_EXERCISE_NUMBER + " = " + currentExercise;
				cursor = mDatabase.rawQuery(selectQuery, null);
				
				cursor.getCount();
				
				WorkoutExercise currentExerciseObject = new WorkoutExercise();
				
				cursor.close();
				// Only the set 1 row is joined with the exercises table. The per-exercise fields
				// (name, links, rest times, increments, deload and dependency) all come from that
				// single row.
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
				cursor = mDatabase.rawQuery(selectQuery, null);
				// With no set 1 row for this exercise, the method ends here and nothing is added
				// to daysList for this day.
				if ( cursor == null || cursor.getCount() <= 0 )
					return;
				cursor.moveToFirst();
				currentExerciseObject.name = cursor.getString(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_EXERCISE_NAME));
				currentExerciseObject.videoLink = cursor.getString(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_EXPLANATION));
				currentExerciseObject.exerciseVideoLink = cursor.getString(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_EXERCISE_VIDEO));
				currentExerciseObject.type = cursor.getInt(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_TYPE));
				currentExerciseObject.target = cursor.getInt(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_TARGET_BODY));
				currentExerciseObject.id = cursor.getLong(cursor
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
				currentExerciseObject.isCompleted = false;
				currentExerciseObject.isLastSetAMRAP = false;
				// This stays true only when increment_type is nonzero. The check below clears it
				// for type 0.
				currentExerciseObject.isDoubleIncrement = true;
				currentExerciseObject.deloadPercentage = cursor.getInt(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_DELOAD_PERCENTAGE));
				currentExerciseObject.dependentExerciseId = cursor.getLong(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_DEPENDENT_EXERCISE_ID));
				currentExerciseObject.incrementInputText = cursor.getString(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_INCREMENT));
				AppLog.i("DELOAD_PERC", currentExerciseObject.deloadPercentage + " ");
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
					mDatabase.execSQL("ALTER TABLE " + NEXT_WORKOUT_EXERCISES_TABLE +
							" ADD COLUMN " + COLUMN_INCREMENT_TYPE + " INTEGER DEFAULT 0");
					// The fallback type 0 means the exercise is loaded as a single increment.
					currentExerciseObject.incrementType = 0;
				}
				
				if ( currentExerciseObject.incrementType == 0)
					currentExerciseObject.isDoubleIncrement = false;
				
				currentExerciseObject.exerciseType = cursor.getInt(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_EXERCISE_TYPE));
				currentExerciseObject.failuresAllowed = cursor.getInt(cursor
						.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_FAILURES_ALLOWED));
				currentExerciseObject.reps = new ArrayList<Integer>();
				currentExerciseObject.weightsKg = new ArrayList<Double>();
				currentExerciseObject.weightsLb = new ArrayList<Double>();
				currentExerciseObject.incrementsLb = new ArrayList<Double>();
				currentExerciseObject.incrementsKg = new ArrayList<Double>();
				currentExerciseObject.repTypes = new ArrayList<Integer>();
				currentExerciseObject.percentages = new ArrayList<Double>();
			
				cursor.close();
				
				// Rows are ordered by set number, so index i in reps, weights, rep types,
				// percentages and increments all describe the same set. All seven lists grow
				// together.
				selectQuery = "SELECT * FROM " + PROGRAM_EXERCISES_TABLE 	
						+ " WHERE " + COLUMN_PROGRAM_ID + " = " + workout.programId + " AND " 
						+ COLUMN_DAY_NUMBER + " = " + dayNumber + " AND " 
						+ COLUMN_EXERCISE_NUMBER + " = " + currentExercise 
                        + " ORDER BY " + COLUMN_SET_NUMBER + " ASC" ;
				cursor = mDatabase.rawQuery(selectQuery, null);
				// currentSet only feeds the log line. setNumber comes from the row itself.
				int currentSet = 1;
				while ( cursor.moveToNext() )
				{
					int setNumber = cursor.getInt(cursor
							.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_SET_NUMBER));
					AppLog.i("getDayFunction", cursor.getInt(cursor
							.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_EXERCISE_NUMBER))
							+ " " + setNumber);
					currentExerciseObject.reps.add(cursor.getInt(cursor
							.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_REPS)));
					currentExerciseObject.weightsKg.add(cursor.getDouble(cursor
							.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_WEIGHT_KG)));
					currentExerciseObject.weightsLb.add(cursor.getDouble(cursor
							.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_WEIGHT_LB)));
					currentExerciseObject.repTypes.add(cursor.getInt(cursor
							.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_REPTYPE)));
					currentExerciseObject.percentages.add(cursor.getDouble(cursor
							.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_PERCENTAGE)));
					currentExerciseObject.incrementsKg.add(cursor.getDouble(cursor
							.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_INCREMENT_KG)));
					currentExerciseObject.incrementsLb.add(cursor.getDouble(cursor
							.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_INCREMENT_LB)));
					
					AppLog.i("getDay", "Inside getNextWorkout " + currentExercise + " " 
							+ currentSet + " " + cursor.getDouble(cursor
									.getColumnIndexOrThrow(WorkoutDatabase.COLUMN_PERCENTAGE))
									+ " " +currentExerciseObject.exerciseType);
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
		openWritableDatabase();
		
		AppLog.i("insertInSavedWorkout", type + " " + index1 + 
				" Start time is " + intvalue + " " + doublevalue + " ");
		
		String selectQuery = "SELECT * FROM " + SAVED_WORKOUT_TABLE + " WHERE " + COLUMN_TYPE + " = " + type
				+ " AND " + COLUMN_INDEX_1 + " = " + index1 + " AND " + COLUMN_INDEX_2 + " = " + index2;
		Cursor cursor = mDatabase.rawQuery(selectQuery, null);
		
		// A null cursor is handled the same as no match, and a new row is inserted.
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
			mDatabase.insert(SAVED_WORKOUT_TABLE, null, bodycontent);
		}
		else
		{
			// update it
			ContentValues bodycontent = new ContentValues();
			// The type is left out because it is part of the match condition. index1 and index2
			// are rewritten with the same values they matched on.
			bodycontent.put(COLUMN_INDEX_1, index1);
			bodycontent.put(COLUMN_INDEX_2, index2);
			bodycontent.put(COLUMN_INTVALUE, intvalue);
			bodycontent.put(COLUMN_DOUBLEVALUE, doublevalue);
			bodycontent.put(COLUMN_STRINGVALUE, stringvalue);
			mDatabase.update(SAVED_WORKOUT_TABLE, bodycontent, 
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
		// The caller owns the returned cursor and must close it.
		AppLog.i("getExerciseCalled", "id is " + rowId );
		openWritableDatabase();
		String selectQuery = "SELECT "
				+ ROW_ID
				+ " "
				+ "_id"
				+ // this one allows somebody to use a cursor adapter
				", * FROM " + EXERCISES_TABLE + " WHERE " + ROW_ID + " = "
				+ rowId;

		Cursor cursor = mDatabase.rawQuery(selectQuery, null);
		return cursor;
	}
	
	// FUNCTION TO UPGRADE INCREMENT
	public final void addIncrementColumns(SQLiteDatabase db)
	{
		try
		{
			// A caller that already holds a database handle can pass it in. Null falls back to
			// opening mDatabase.
			if ( db == null )
			{
				openWritableDatabase();
				db = mDatabase;
			}
            boolean incrementFound = false;
            // SELECT * exposes the column names even when the table is empty, so this check works
            // on a fresh table.
            Cursor dbCursor = db.rawQuery("SELECT * FROM " + NEXT_WORKOUT_EXERCISES_TABLE,
				null);
            String [] columnNames = dbCursor.getColumnNames();
            dbCursor.close();
            for ( int compare = 0; compare < columnNames.length; compare++ )
            {
                // Column names are compared case-insensitively, matching how SQLite treats
                // identifiers.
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
                    // Returning here when program_exercises already has the column ends the method
                    // exactly as reaching the end would.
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
			// Every failure in this migration is logged and swallowed, so callers never see an
			// exception from it.
			AppLog.l("Exception", exception.getMessage());
		}
		
	}
	
	/*
	 * Given rowId, return exercise
	 */
	public final WorkoutExercise getExercise( long rowId )
	{
		// An id of -1 on the result means no row matched. In that case the name keeps its default
		// value.
		openWritableDatabase();
		String selectQuery = "SELECT * FROM " + 
				EXERCISES_TABLE + " WHERE " + ROW_ID + " = " + rowId;
		Cursor cursor = mDatabase.rawQuery(selectQuery, null);
		WorkoutExercise exercise = new WorkoutExercise();
		exercise.id = -1L;
		while ( cursor.moveToNext() )
		{
			exercise.id = cursor.getLong(cursor.getColumnIndexOrThrow(ROW_ID));
			exercise.name = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_EXERCISE_NAME));
			// Only the first matching row is read.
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
		openWritableDatabase();
		Cursor exerciseCursor;
		// older databases may lack the deleted column
		try {
			// On a table without the deleted column this query throws. The catch adds the column
			// and runs the query again.
			exerciseCursor = mDatabase.rawQuery("SELECT " + ROW_ID
					+ " " + "_id" + 
									
					", * FROM " + EXERCISES_TABLE + " WHERE deleted = 0 ORDER BY LOWER(" + COLUMN_EXERCISE_NAME + ")",
					null);
		} catch (Exception e) {
			try
			{
				// DEFAULT 0 keeps every existing exercise visible to the deleted = 0 filter.
				mDatabase.execSQL("ALTER TABLE " + EXERCISES_TABLE
						+ " ADD COLUMN deleted integer DEFAULT 0");
			}
			catch ( Exception e2 )
			{
				// If adding the column fails, the retried query below can still throw to the
				// caller.
				AppLog.l("Exception", e2.getMessage());
			}
			exerciseCursor = mDatabase.rawQuery("SELECT " + ROW_ID
					+ " " + "_id" + 
									
					", * FROM " + EXERCISES_TABLE + " WHERE deleted = 0 ORDER BY LOWER(" + COLUMN_EXERCISE_NAME + ")",
					null);
		}
		// The caller owns this cursor and must close it. Rows come back sorted by name, ignoring
		// case.
		return exerciseCursor;
	}
	
	/**
	 * Returns the row id of the inserted next workout.
	 */
	public final long insertNextWorkout( long date, long programId, int row, int realDays
			, String dayName)
	{
		AppLog.i("insertNextWorkout", date + " " + programId + 
				" " + row + " " + realDays + " " + dayName);
		openWritableDatabase();
        // the date should be unique: take the highest stored date and add one,
        // the given date is used only when there is none
        Cursor dateCursor = mDatabase.rawQuery("SELECT MAX(" + WorkoutDatabase.COLUMN_DATE 
                + ") AS maxdate FROM " + NEXT_WORKOUT_TABLE, null);
        long newDate = date;
        if ( dateCursor != null && dateCursor.getCount() > 0 )
        {
            // make the date exceed that date
            dateCursor.moveToFirst();
            // The stored date is one past the current maximum. For example, a maximum of 1000
            // gives 1001, so dates keep increasing with each insert.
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
			// insertOrThrow raises on failure. The retry runs after addDayNameColumns, and a
			// second failure propagates to the caller.
			return mDatabase.insertOrThrow(NEXT_WORKOUT_TABLE, null, programContent );
		}
		catch ( Exception exception )
		{
			// try again
			addDayNameColumns(mDatabase);
			return mDatabase.insertOrThrow(NEXT_WORKOUT_TABLE, null, programContent );
		}
	}
	
	// int value of the saved entry of type 29, or -1 if there is none
	public final long getSavedWorkoutIntValue()
	{
		openWritableDatabase();
		try
		{
			String selectQuery = "SELECT * FROM " + SAVED_WORKOUT_TABLE + " WHERE " + COLUMN_TYPE + " = "
					+ 29;
			Cursor cursor = mDatabase.rawQuery(selectQuery, null);
			// Every path that returns from here closes the cursor except the null case, which has
			// no cursor to close.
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
			// Any failure in the lookup is treated as a missing table. The table is created with a
			// backedup column as well, and -1 is returned.
			mDatabase.execSQL("create table savedworkout (id integer primary key, type integer, index1 integer, index2 integer, intvalue integer, doublevalue real, stringvalue text, backedup integer)");
			return -1L;
		}

	}


}
