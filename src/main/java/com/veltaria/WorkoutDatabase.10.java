package com.veltaria;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.Date;

import text.QueryBuilder;
import util.AppLog;
import util.AppPrefs;

public final class WorkoutDatabase extends SQLiteOpenHelper {
	
	public static WorkoutDatabase instance;
	public static Context appContext;
	/**
	 * This stays null until openWritableDatabase runs. getOneRepMaxInUnit, getOneRepMaxWeight and
	 * the body-weight inserts do not open it themselves.
	 */
	public SQLiteDatabase database = null;
	
	/**
	 * Returns 0 when the exercise has no onerepmax row. The column read follows the global
	 * weight-unit setting.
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
	 * program_exercises holds one row per set. Grouping by exercise_id with MAX collapses them
	 * into one row per exercise, sorted by name ignoring case. The cursor comes back positioned at
	 * the first row, and the caller closes it.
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

    public final void buildWarmupSets(WorkoutExercise exercise, WarmUp w) {
        final Context context = WorkoutDatabase.appContext;
        AppLog.info("WARMUPTYPE", "HERE1 " + w.toString());

        double onerepkg = this.getOneRepMaxWeight(0, exercise.exerciseId);
        double onereplb = this.getOneRepMaxWeight(1, exercise.exerciseId);
        // Types 1, 2, 5, 6, 7, 9 and 10 keep their own stored one-rep max. Type 8 uses the max of
        // dependentExerciseId. Every other type uses the first working-set weight.
        if (exercise.exerciseType == 1 || exercise.exerciseType == 2 || exercise.exerciseType == 6 || exercise.exerciseType == 5 || exercise.exerciseType == 7 || exercise.exerciseType == 9 || exercise.exerciseType == 10) {
            // the exercise's own one-rep max applies
        } else if (exercise.exerciseType == 8) {
            onerepkg = this.getOneRepMaxWeight(0, exercise.dependentExerciseId);
            onereplb = this.getOneRepMaxWeight(1, exercise.dependentExerciseId);
        } else {
            onerepkg = exercise.weightsKgList.get(0);
            onereplb = exercise.weightsLbList.get(0);
        }

        // When warm-up percentages are not relative to the one-rep max, the first working weight
        // is the base for every exercise type.
        if (!w.percentageRelativeToOneRepMax) {
            onerepkg = exercise.weightsKgList.get(0);
            onereplb = exercise.weightsLbList.get(0);
        }
        // The base is never below 2.5 kg or 5 lb. This keeps warm-up weights nonzero when no
        // one-rep max row exists, since the lookup then returns 0.
        if (onerepkg < 2.5) {
            onerepkg = 2.5;
        }
        if (onereplb < 5.0) {
            onereplb = 5.0;
        }



        switch (w.scheme) {
            case 1: {
                // The reps list must be at least as long as the percentages list.
                for (int i = 0; i < w.percentages.size(); i++) {
                    exercise.warmUpReps.add(w.reps.get(i));
                    // With the actual_percentage preference on, the stored percentage is rescaled
                    // by the working-set percentage, e.g. 0.5 × 0.8 = 0.4. The weight itself is
                    // still computed from the unscaled percentage.
                    if (AppPrefs.prefs(context).getBoolean("actual_percentage", false) && !w.percentageRelativeToOneRepMax) {
                        exercise.warmUpPercentages.add(w.percentages.get(i) * exercise.percentageList.get(0));
                    } else {
                        exercise.warmUpPercentages.add(w.percentages.get(i));
                    }
                    com.google.protobuf.y_2.j(w.percentages.get(i) * onerepkg, getRoundIncrement(0, exercise.exerciseId), exercise.warmUpWeightsKg);
                    exercise.warmUpWeightsLb.add(roundToIncrement(w.percentages.get(i) * onereplb, getRoundIncrement(1, exercise.exerciseId)));
                }
                break;
            }
            case 2: {
                if (getWeightUnits().equals("kg")) {
                    double w1 = w.startingWeightKG;
                    int reps = w.fixedReps;
                    // An increment under 0.5 is replaced by 5 kg (10 lb below) so the loop always
                    // ends. The replacement is written back onto the WarmUp object.
                    if (w.incrementKG < .5) {
                        w.incrementKG = 5;
                    }
                    // Sets are added only while below the first working weight, so that weight
                    // itself is never a warm-up set. A starting weight at or above it gives no
                    // sets. Example: start 20, increment 20, working 100 gives 20, 40, 60, 80.
                    while (w1 < exercise.weightsKgList.get(0)) {
                        exercise.warmUpReps.add(reps);
                        com.google.protobuf.y_2.j(w1, getRoundIncrement(0, exercise.exerciseId), exercise.warmUpWeightsKg);
                        com.google.protobuf.y_2.j(w1 * 2.205, getRoundIncrement(1, exercise.exerciseId), exercise.warmUpWeightsLb);
                        w1 += w.incrementKG;

                        // Reps drop by reductionInReps per set but never below 1.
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
                        com.google.protobuf.y_2.j(w1, getRoundIncrement(1, exercise.exerciseId), exercise.warmUpWeightsLb);
                        com.google.protobuf.y_2.j(w1/2.205, getRoundIncrement(0, exercise.exerciseId), exercise.warmUpWeightsKg);
                        w1 += w.incrementLB;
                        reps -= w.reductionInReps;
                        if (reps <= 0) {
                            reps = 1;
                        }
                    }
                }
                // Percentages are derived from the weights already in the warm-up lists, divided
                // by the one-rep max chosen by type. The 2.5/5 floor and
                // percentageRelativeToOneRepMax do not apply here.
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
                    // The increment spreads the gap evenly over totalNumberOfSets. Example:
                    // working 100, start 20, 4 sets gives 20 per step and sets at 20, 40, 60, 80.
                    // If the per-set gap is under 0.5, the fixed fallback increment is used
                    // instead.
                    w.incrementKG = (exercise.weightsKgList.get(0) - w1) / (double) w.totalNumberOfSets;
                    if (w.incrementKG < .5) {
                        w.incrementKG = 5;
                    }
                    int reps = w.fixedReps;
                    while (w1 < exercise.weightsKgList.get(0)) {
                        exercise.warmUpReps.add(reps);
                        com.google.protobuf.y_2.j(w1, getRoundIncrement(0, exercise.exerciseId), exercise.warmUpWeightsKg);

                        com.google.protobuf.y_2.j(w1 * 2.205, getRoundIncrement(1, exercise.exerciseId), exercise.warmUpWeightsLb);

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
                        com.google.protobuf.y_2.j(w1, getRoundIncrement(1, exercise.exerciseId), exercise.warmUpWeightsLb);
                        com.google.protobuf.y_2.j(w1/2.205, getRoundIncrement(0, exercise.exerciseId), exercise.warmUpWeightsKg);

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
     * original_name starts equal to the given name.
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
    
    public final void fixExplanationText()
    {
    	this.openWritableDatabase();
    	Cursor rc = null;
    	try
    	{
	    	// rawQuery only runs an UPDATE when the cursor is stepped, so the moveToFirst below is
	    	// what applies it. Any failure is swallowed.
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
     * ALTER fails if the column already exists. That exception is only logged, so repeated calls
     * are harmless. The same applies to the barbell column methods.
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
    	// A null db means the helper's own database is used.
    	try
    	{
    		if (db == null)
    		{
    			openWritableDatabase();
    			db = database;
    		}
    		// Column names come from the cursor, so the check works even on an empty table.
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
    				// The column already exists, so nothing is added.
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
    
    public final Cursor getBestSetCursor(long id)
    {
    	this.openWritableDatabase();
    	
    	// The first term is weight × (1 + reps/30), e.g. 100 kg × 5 reps gives about 116.7. The
    	// second term wins only for negative weights, where it moves the estimate toward zero.
    	// Rows are ordered by the kg estimate even when pounds are in use, and only sets with reps
    	// above 0 count.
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
     * units 0 reads kg, any other value reads lb. Returns 0.0 when no row exists.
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
     * With no qualifying history, reading the empty cursor throws, and the catch returns 0.0.
     */
    public final double estimateOneRepMax(long exercisemax)
    {
    	Cursor cursor=getBestSetCursor(exercisemax);
    	try{
		cursor.moveToFirst();
		double weightkg = cursor.getDouble(cursor.getColumnIndexOrThrow("weightkg"));
		// The kg weight is passed on unless the unit setting is "lb", so the result is in the
		// user's unit.
		double weightlb = weightkg;
		if(getWeightUnits().equals("lb"))
		{
			weightlb = cursor.getDouble(cursor.getColumnIndexOrThrow("weightlb"));			
		}
		int reps =cursor.getInt(cursor.getColumnIndexOrThrow("reps"));		
		cursor.close();
		
    	return oneRepMaxFromSet(reps, weightlb);
    	}
    	catch(Exception e)
    	{
    		if(cursor!=null)
    			cursor.close();
    		com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "get1RMException");
    		return 0.0;
    	}
    }

    
    /**
     * units 0 means kg, any other value means lb. weight keeps the entered number, and both unit
     * columns are filled using 2.205, e.g. 80 kg stores about 176.4 lb.
     */
    public final void storeBodyWeight(long date, double weight, int units)
    {
    	/// units: 0, kg; 1 lb
    	ContentValues values = com.google.protobuf.y_2.c(this);
		
		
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
     * Same as storeBodyWeight, but the unit comes from the body-weight setting and the row id is
     * returned.
     */
    public final long insertBodyWeight(long date, double weight)
    {
		ContentValues values = com.google.protobuf.y_2.c(this);
		
		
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
    
    public final void addBarbellKgColumn()
    {
    	try
    	{
	    	this.openWritableDatabase();
	    	
	    	 // The default also fills existing rows, so they read 20.0 kg. The 45.0 lb default
	    	 // below works the same way.
	    	 this.database.execSQL("ALTER TABLE exercises ADD COLUMN barbell_kg REAL DEFAULT 20.0");
    	}
    	catch(Exception ex)
    	{
    		AppLog.error("Exception",ex.getMessage());
    	}

    }
    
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

        // Types 0 and 3 always store percentage 1.0, overriding the argument.
        if (exercise_type == 0 || exercise_type == 3) {
        	p.put("percentage", 1.0);
        }
    	
		this.addIncrementTypeColumns(database);
		this.addDayNameColumns(database);

		AppLog.info("insertExercise", "Day name is "+day_name+" ");
		p.put("day_name", day_name);

		// increment_type is stored only when the flag is set, otherwise 0.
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
					// The deload_percentage column is added and the insert retried once. A second
					// failure is only logged, and the row is not stored.
					addDeloadPercentageColumns(database);

					this.database.insertOrThrow("program_exercises", null, p);
				}
				catch(Exception ex)
				{
					AppLog.error("Exception",e.getMessage());

				}
			}
    }
    /**
     * sort 0 limits the result to exercises of the program in the earliest next_workout row.
     * Either way, null means nothing matched. Otherwise the cursor is at its first row and the
     * caller closes it.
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
    			// No next workout means no program to filter by.
    			return null;
    		}
    		nextWorkoutCursor.moveToFirst();
    		long nextid=nextWorkoutCursor.getLong(nextWorkoutCursor.getColumnIndexOrThrow("program_id"));
    		nextWorkoutCursor.close();
    		
    		String sql = QueryBuilder.finish(QueryBuilder.start("SELECT DISTINCT exercise_name, exercise_id FROM"+
    		" (SELECT * FROM (SELECT *, history_exercises.reps AS reps FROM history_exercises " +
    		" INNER JOIN history ON history.id = history_exercises.history_id " +
    		" INNER JOIN exercises ON history_exercises.exercise_id = exercises.id INNER JOIN next_workout_exercises ON " +
    		" history_exercises.exercise_id = next_workout_exercises.exercise_id) WHERE reps > 0 AND program_id=", " AND date > ", nextid), dateLong, " AND show_graph = 1) ORDER BY lower(exercise_name) ASC");
    		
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

}
