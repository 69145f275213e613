/*
 * Stores and reads workout programs, plate weights, body weight, rest times and the planned sets
 * of upcoming workouts in SQLite, and upgrades the schema in place by adding columns when they are
 * missing. Many methods call openWritableDatabase before they use the shared database field.
 * Choices that depend on units read the weight-unit preference through the static appContext.
 * Several readers catch a failed column read or insert, add the column, and then fall back to a
 * default or retry, so an older schema is upgraded as each feature is used. Methods that return a
 * cursor leave it on its first row and leave closing it to the caller.
 */
package com.veltaria;

import util.AppPrefs;

import util.AppLog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;
import com.google.protobuf.y_2;
import java.util.ArrayList;
import java.util.Date;

public final class WorkoutDatabase extends SQLiteOpenHelper
{

	/**
	 * Static context used for preference lookups such as the "weightunits" integer and the
	 * "actual_percentage" flag, so it must be set before the unit-dependent methods run.
	 */
	public static Context appContext;
	
	/**
	 * Shared handle for every query in this class; it starts null, and methods reach it after
	 * openWritableDatabase or through the helper calls that build their ContentValues.
	 */
	public SQLiteDatabase database = null;
	
	/**
	 * Inserts a new row into programs and returns its row id; insertOrThrow raises on a constraint
	 * failure instead of returning -1.
	 */
	public final long insertRoutine(String routine, String routineShortName, String notes, int category, String routinetype, int days, int themeColor, int noofdays){
		
		openWritableDatabase();
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("routine", routine);
		initialValues.put("routine_short_name", routineShortName);
		AppLog.i("insertRoutine", days + " ");
		initialValues.put("days", days);
		initialValues.put("noofdays", noofdays);
		y_2.l(days, initialValues, "realdays", days, "program_days");
		initialValues.put("category", category);
		initialValues.put("routinetype", routinetype);
		initialValues.put("explanation", notes);
		initialValues.put("theme_color",themeColor);
		
		long rowId = database.insertOrThrow("programs", null, initialValues);
		
		return rowId;
		
	}

	/**
	 * Unlike insertRoutine, the routine name is stored with a trailing space, so a later
	 * getWorkout lookup by exact name must include that space to find this row.
	 */
	public final long insertCustomRoutine(String routine, String routineShortName, String notes, int category, String routinetype, int days, int themeColor, int realDays, int noofdays){
		
		ContentValues initialValues = y_2.c(this);
		initialValues.put("routine", routine + " ");
		initialValues.put("routine_short_name", routineShortName);
		AppLog.i("insertRoutine", days + " ");
		initialValues.put("days", days);
		y_2.l(noofdays, initialValues, "noofdays", realDays, "realdays");
		y_2.l(days, initialValues, "program_days", category, "category");
		initialValues.put("routinetype", routinetype);
		initialValues.put("explanation", notes);
		initialValues.put("theme_color",themeColor);
		
		return database.insertOrThrow("programs", null, initialValues);
		
	}
		
	
	/**
	 * Keeps only history rows whose joined exercise rows have reps above zero and whose date is at
	 * or after the given time in milliseconds; the result column is aliased as date, and on an
	 * empty match the single row holds SQL NULL.
	 */
	public final Cursor getMinHistoryDateSince(Date date){
		openWritableDatabase();
		String query = "SELECT MIN(date) date FROM (SELECT * FROM (SELECT * FROM history INNER JOIN history_exercises ON history.id = history_exercises.history_id) WHERE reps > 0) WHERE date >= " + date.getTime();
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * Stores a plate entry as type 1, tagged with the current weight unit, which is the same pair
	 * that getPlateWeights filters on.
	 */
	public final void insertWeight(int weightCount, double weight){
		
		ContentValues initialValues = y_2.c(this);
		initialValues.put("weight",weight);
		initialValues.put("count", weightCount);
		initialValues.put("type", 1);
		//also add the weight unit that user currently has
		initialValues.put("weightunit", WorkoutView.getIntPref(appContext, 0, "weightunits"));
		database.insertOrThrow("weights", null, initialValues);
		
	}



	/**
	 * Expands each stored plate row into one list entry per pair, heaviest first; for example, a
	 * 20.0 row with count 5 adds 20.0 twice, because 5/2 is 2 in integer division, and a row with
	 * count 1 adds nothing.
	 */
	public final ArrayList getPlateWeights() {
		
		openWritableDatabase();
		// Plates saved under the other unit setting are excluded, so switching units shows a
		// different plate set.
		String queryWeight = "SELECT * FROM weights WHERE type = 1 AND weightunit = " + WorkoutView.getIntPref(appContext, 0, "weightunits") + " ORDER BY weight DESC";
		Cursor weightCursor = database.rawQuery(queryWeight,null);
		if(weightCursor!= null && weightCursor.getCount()>0){
			weightCursor.moveToFirst();
			ArrayList plateWeights = new ArrayList();
			for(int i=0; i<weightCursor.getCount(); i++){
				// each entry counts plates of both sides
				int count = weightCursor.getInt(weightCursor.getColumnIndexOrThrow("count"))/2;
				AppLog.i("PlateCalculator", y_2.i(i, count, "Plate no ", " count: ", " weight: ")
						.append(weightCursor.getDouble(weightCursor.getColumnIndexOrThrow("weight"))).toString());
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
		// No matching rows gives null rather than an empty list, so callers must check for null.
		return null;
	}

	/**
	 * Each ALTER sits in its own try so that the lb column is still attempted when the kg column
	 * already exists.
	 */
	public final void addRoundingColumns(){
		openWritableDatabase();
		try {
			database.execSQL("ALTER TABLE exercises ADD COLUMN roundkg REAL DEFAULT 2.5");
			ContentValues contentValues = new ContentValues();
			contentValues.put("roundkg", WorkoutView.smallStep);
			// The update follows the ALTER inside the same try, so every row is set to smallStep
			// only on the run that created the column; later runs fail at the ALTER and leave
			// edited values alone.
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
	 * Appends three warmup sets of 4, 3 and 2 reps, and for each unit derives their weights from
	 * the first working weight times fixed factors, passing the scaled value with that unit's
	 * round increment.
	 */
	public final void addWarmupSets(WorkoutExercise exercise){
		exercise.warmupReps.add(4);
		exercise.warmupReps.add(3);
		exercise.warmupReps.add(2);
		// positive working weight: ramp up to it, otherwise ramp down from it
		if(exercise.weightsKg.get(0).doubleValue() > 0.0){
			y_2.j(exercise.weightsKg.get(0).doubleValue() * 0.55, getRoundIncrement(0, exercise.exerciseId), exercise.warmupWeightsKg);
			y_2.j(exercise.weightsKg.get(0).doubleValue() * 0.7, getRoundIncrement(0, exercise.exerciseId), exercise.warmupWeightsKg);
			y_2.j(exercise.weightsKg.get(0).doubleValue() * 0.85, getRoundIncrement(0, exercise.exerciseId), exercise.warmupWeightsKg);
		}
		else{
			y_2.j(exercise.weightsKg.get(0).doubleValue() * 1.45, getRoundIncrement(0, exercise.exerciseId), exercise.warmupWeightsKg);
			y_2.j(exercise.weightsKg.get(0).doubleValue() * 1.3, getRoundIncrement(0, exercise.exerciseId), exercise.warmupWeightsKg);
			y_2.j(exercise.weightsKg.get(0).doubleValue() * 1.15, getRoundIncrement(0, exercise.exerciseId), exercise.warmupWeightsKg);
		}
		if(exercise.weightsLb.get(0).doubleValue() > 0.0){
			y_2.j(exercise.weightsLb.get(0).doubleValue() * 0.55, getRoundIncrement(1, exercise.exerciseId), exercise.warmupWeightsLb);
			y_2.j(exercise.weightsLb.get(0).doubleValue() * 0.7, getRoundIncrement(1, exercise.exerciseId), exercise.warmupWeightsLb);
			y_2.j(exercise.weightsLb.get(0).doubleValue() * 0.85, getRoundIncrement(1, exercise.exerciseId), exercise.warmupWeightsLb);
		}
		else{
			y_2.j(exercise.weightsLb.get(0).doubleValue() * 1.45, getRoundIncrement(1, exercise.exerciseId), exercise.warmupWeightsLb);
			y_2.j(exercise.weightsLb.get(0).doubleValue() * 1.3, getRoundIncrement(1, exercise.exerciseId), exercise.warmupWeightsLb);
			y_2.j(exercise.weightsLb.get(0).doubleValue() * 1.15, getRoundIncrement(1, exercise.exerciseId), exercise.warmupWeightsLb);
		}
		Context context = WorkoutDatabase.appContext;
		Date workoutDate = WorkoutView.selectedDate;
		// With "actual_percentage" on, warmup percentages scale the first set's percentage, so 0.8
		// gives 0.44, 0.56 and 0.68; otherwise the raw factors 0.55, 0.7 and 0.85 are stored.
		if(AppPrefs.getPreferences(context).getBoolean("actual_percentage", false)){
			exercise.warmupPercentages.add(exercise.percentages.get(0).doubleValue() * 0.55);
			exercise.warmupPercentages.add(exercise.percentages.get(0).doubleValue() * 0.7);
			exercise.warmupPercentages.add(exercise.percentages.get(0).doubleValue() * 0.85);
		}
		else{
			exercise.warmupPercentages.add(0.55);
			exercise.warmupPercentages.add(0.7);
			exercise.warmupPercentages.add(0.85);
		}
	}


	/**
	 * Returns the body weight of the newest dated row in the unit that getBodyWeightUnits reports,
	 * or -1 when the table is empty.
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
					// A missing weightkg or weightlb column sends control here; the unit columns
					// are added, and the value comes from the legacy weight column of the already
					// open cursor.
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
	 * Returns every planned-workout row for one day number; the caller must check getCount before
	 * reading, because moveToFirst on an empty cursor leaves no valid row.
	 */
	public final Cursor getNextWorkoutForDay(int day){
		openWritableDatabase();
		Cursor cursor = database.rawQuery("SELECT * FROM next_workout WHERE day = " + day,null);
		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * Inserts one planned set for an upcoming workout; the weight is derived from the exercise
	 * type, and both kg and lb are stored so either unit can be shown without converting again.
	 */
	public final void insertNextWorkoutExercise(long nextId, long exerciseId, long dependentExerciseId, double weightkg, int reps, int setCount, int exerciseCount, double incrementkg, double incrementlb, int resttime1,	int resttime2, int resttime3, int failures, int failuresAllowed, int deloadPercentageExercise, int exerciseTypeExercise, int repType, int incrementType, double setPercentage, String percentageFormulaStr){
		if(exerciseTypeExercise == 10){
			AppLog.i("insertNextWorkoutExercises", exerciseCount + " " + setCount + " " + setPercentage);
		}
		// An id of -1 means there is no parent workout row, so nothing is inserted.
		if(nextId == -1) {
			return;
		}
		ContentValues contentValues = y_2.c(this);
		contentValues.put("next_id", nextId);
		contentValues.put("exercise_id", exerciseId);
		contentValues.put("incrementkg", incrementkg);
		contentValues.put("incrementlb", incrementlb);
		contentValues.put("reps",reps);
		contentValues.put("set_number", setCount);
		y_2.l(exerciseCount, contentValues, "exercise_number", resttime1, "resttime1");
		y_2.l(resttime2, contentValues, "resttime2", resttime3, "resttime3");
		y_2.l(failures, contentValues, "failures", failuresAllowed, "failuresallowed");
		y_2.l(deloadPercentageExercise, contentValues, "deload_percentage", exerciseTypeExercise, "exercisetype");
		y_2.l(repType, contentValues, "reptype", incrementType, "increment_type");
		contentValues.put("percentage", setPercentage);
		contentValues.put("increment", percentageFormulaStr);
		contentValues.put("dependent_exercise_id", dependentExerciseId);

		// For types 5, 7 and 9 the weight is a fraction of the exercise's own one-rep max; for
		// example, a max of 100 kg at 0.8 gives 80 kg and 176.4 lb before each is rounded to its
		// increment.
		if(exerciseTypeExercise == 5||exerciseTypeExercise == 7|| exerciseTypeExercise == 9)
		{
			double oneRepMaxKg = getOneRepMaxWeight(0, exerciseId);
			double oneRepMaxLb = getOneRepMaxWeight(1, exerciseId);
			AppLog.i("insertNextWorkoutExercises", exerciseId + " " + oneRepMaxKg + " " + oneRepMaxLb);
			AppLog.i("insertNextWorkoutExercises", exerciseId + " " + roundToIncrement(((oneRepMaxKg)*setPercentage), getRoundIncrement(0, exerciseId)));	
			if(getWeightUnits().equals("kg")){
				AppLog.i("insertNextWorkoutExercises", "Inside if");
				contentValues.put("weightkg", roundToIncrement(((oneRepMaxKg)*setPercentage) , getRoundIncrement(0, exerciseId)));
				contentValues.put("weightlb", roundToIncrement(((oneRepMaxKg)*setPercentage*2.205), getRoundIncrement(1, exerciseId)));	
			}
			else{
				AppLog.i("insertNextWorkoutExercises", "Inside else");
				contentValues.put("weightlb", roundToIncrement((oneRepMaxLb)*setPercentage, getRoundIncrement(1, exerciseId)));
				contentValues.put("weightkg", roundToIncrement(((oneRepMaxLb)*setPercentage/2.205), getRoundIncrement(0, exerciseId)));	
			}
			
		}
		else if(exerciseTypeExercise == 8){
			// weight is a percentage of the dependent exercise's one rep max
			double oneRepqty = getOneRepMaxWeight(0, dependentExerciseId);
			double oneRepgr = getOneRepMaxWeight(1, dependentExerciseId);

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
			// In lb mode the weightkg argument already holds pounds; it is stored as weightlb as
			// is, and the kg value is derived by dividing by 2.205.
			if(getWeightUnits().equals("kg")){
				contentValues.put("weightkg",weightkg);
				contentValues.put("weightlb", roundToIncrement(2.205*weightkg, getRoundIncrement(1, exerciseId)));
			}else{
				contentValues.put("weightkg", roundToIncrement(((weightkg)/2.205), getRoundIncrement(0, exerciseId)));
				contentValues.put("weightlb",weightkg);	
			}
		}
		try{
			database.insertOrThrow("next_workout_exercises", null, contentValues);	
		}
		catch(Exception e){
			// A failed insert is taken as missing columns: both column sets are added and the
			// insert is tried once more, and a second failure propagates to the caller.
			addIncrementColumns(database);
			addDependentExerciseColumns(database);
			database.insertOrThrow("next_workout_exercises", null, contentValues);
		}
		
	}

	
	/**
	 * Works on the database it is given, or on the helper's own database when passed null, and
	 * adds the note column only when no existing column matches "note" in any letter case.
	 */
	public final void addNoteColumnToHistory(SQLiteDatabase mdatabase){
		try{
			if(mdatabase == null){
				openWritableDatabase();
				mdatabase = database;
			}
			// Column names come from the metadata of a SELECT * cursor, which is available even
			// when the table has no rows.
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
	 * Adds noofdays and fills it with successive updates; the order matters, because later,
	 * narrower filters overwrite earlier ones.
	 */
	public final void addNoOfDaysColumn(){
		openWritableDatabase();
		try {
			String query = "ALTER TABLE programs ADD COLUMN noofdays INTEGER";
			database.execSQL(query);
			ContentValues ct = new ContentValues();
			ct.put("noofdays", 3);
			database.update("programs", ct, null, null);

			// Category 1 rows get 4, and then the next update puts the category 1 rows with 12
			// days back to 3; category 7 rows are then set by their days value, and all other rows
			// keep 3.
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
	 * Adds the tonnage_multiple column with a default of 1; a failure, such as the column already
	 * existing, is only logged.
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
	 * Builds a Workout from a non-deleted program whose name matches exactly, or returns null when
	 * there is none.
	 */
	public final Workout getWorkout(String routine){

		openWritableDatabase();
		prepareProgramsTable();
		
		Workout workout = new Workout();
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
		try{
			workout.noOfDays = cursor.getInt(cursor.getColumnIndexOrThrow("noofdays"));
		}
		catch(Exception e){
			addNoOfDaysColumn();
			workout.noOfDays = 3;
		}

		try{
			workout.whenToUpdateWeights = cursor.getInt(cursor.getColumnIndexOrThrow("when_to_update_weights"));
		}
		catch(Exception e){
			// A missing when_to_update_weights column falls back to 1000 without altering the
			// table.
			workout.whenToUpdateWeights = 1000;
		}
		cursor.close();
		
		// The number of distinct day numbers sets the loop bound, and days 1 through that count
		// are loaded in order into the three per-day lists.
		String countSQL = "SELECT DISTINCT day_number FROM program_exercises WHERE program_id = " + workout.programId;
		Cursor countCursor = database.rawQuery(countSQL,null);
		int days = countCursor.getCount();
		countCursor.close();
		
		workout.daysList = new ArrayList<>();
		workout.dayNames = new ArrayList<>();
		workout.expanded = new ArrayList<>();
		
		for(int i=1;i<=days;i++){
			
			loadDay(workout,i);
			
		}

		
		return workout;
		
	}
	
	/**
	 * Returns rest_time, or rest_time_last_rep when secondRepsReset is true, for one exercise.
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
	 * Same filter as getMinHistoryDateSince, but returns the latest qualifying date.
	 */
	public final Cursor getMaxHistoryDateSince(Date date){
		openWritableDatabase();
		String query = "SELECT MAX(date) date FROM (SELECT * FROM (SELECT * FROM history INNER JOIN history_exercises ON history.id = history_exercises.history_id) where reps > 0) WHERE date >= " + date.getTime();
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * Works out the next one-rep max, finds the next planned day holding this exercise, and
	 * returns the rounded weights and percentages for that day's sets as a pair of lists, or null
	 * on no match or on any exception.
	 */
	public final Pair getNextWeights(int exerciseNumber, long exerciseId, int counter, double workingWeight, boolean isDeload, int deloadPercentageExercise, boolean isKILZEvenSet){
		try{
			openWritableDatabase();

		ArrayList<Double> weightsList = new ArrayList<Double>();
		ArrayList<Double> percentageList = new ArrayList<Double>();
		double currentOneRepMax = getOneRepMaxInUnit(exerciseId);
		double nextOneRepMax = 0.0;
		
		// A deload of 10 on a current max of 100 gives 90; otherwise the working weight is added
		// once, or twice for a KILZ even set, so 100 with 2.5 becomes 102.5 or 105.
		if(isDeload){
			nextOneRepMax = (100-deloadPercentageExercise)/100.0*currentOneRepMax;
		}
		else{
			nextOneRepMax = currentOneRepMax + workingWeight;
			if(isKILZEvenSet){
				nextOneRepMax += workingWeight;
			}
		}

		
		String queryStr = "SELECT DISTINCT day FROM next_workout INNER JOIN next_workout_exercises ON next_workout_exercises.next_id = next_workout.id " + "WHERE exercise_id = " + exerciseId + " AND day > " + counter + " ORDER BY day ASC";
		Cursor nextWorkoutDayCursor = database.rawQuery(queryStr, null);
		// With no later day, the search wraps to the earliest day before counter; with neither,
		// counter stays as passed, and its own day row is used if it exists.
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
		
		queryStr = "SELECT id FROM next_workout WHERE day = " + counter;
		Cursor nextDayIdCursor = database.rawQuery(queryStr,null);
		if(nextDayIdCursor.getCount() == 0){
			nextDayIdCursor.close();
			return null;
		}
		nextDayIdCursor.moveToFirst();
		long nextDayId = nextDayIdCursor.getLong(nextDayIdCursor.getColumnIndexOrThrow("id"));
		nextDayIdCursor.close();
		
		queryStr = "SELECT percentage FROM next_workout_exercises WHERE next_id = " + nextDayId + " AND exercise_id = " + exerciseId + " AND exercise_number = " + exerciseNumber;
		Cursor cursor = database.rawQuery(queryStr, null);
		// When the requested exercise number has no rows on that day, the lowest exercise number
		// for the exercise on that day is used instead.
		if(cursor.getCount() == 0){
			AppLog.i("getNextWeights", "GETCOUNTISZWERO");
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
				weightsList.add(roundToExerciseIncrement(exerciseId, percentage * nextOneRepMax, WorkoutView.getIntPref(appContext, 0, "weightunits")));
				percentageList.add(percentage);
				// Consecutive percentages that differ by more than 1e-05 mark the sets as varied;
				// for example, 0.8, 0.8 and 0.8 keep the flag set, while 0.7 and 0.8 clear it.
				if (i>0 && Math.abs(percentageList.get(i) - percentageList.get(i-1)) > 1e-05)
				{
					flag = false;
				}
				cursor.moveToNext();
			}

			Double firstWeight = weightsList.get(0);
			Double firstPercentage = percentageList.get(0);
			// With all percentages equal, both lists shrink to their first entry, so callers
			// receive a single weight instead of repeats.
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

}
