package com.veltaria;

import util.AppLog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.Date;

public final class WorkoutDatabase extends SQLiteOpenHelper
{

	public static Context appContext;
	public SQLiteDatabase database = null;

	
	public final Cursor getBestSetHistory(final long exercise_id, final Date limit)
	{
		openWritableDatabase();
		
		
		// Estimated one-rep max is weight + weight*reps/30, e.g. 100 kg x 5 gives about 116.7. MAX
		// against the mirrored term means a negative weight moves toward zero instead: -20 x 3
		// gives -18, not -22.
		String best1rm_estimate = "MAX(weightkg*reps*0.033333+weightkg, -weightkg*reps*0.033333+weightkg) ";
		String best1rm_estimate_lb = "MAX(weightlb*reps*0.033333+weightlb, -weightlb*reps*0.033333+weightlb)";
		
		
		String select_history = "SELECT reps, date, weightkg, weightlb, exercise_id, history_id FROM history "
			+ "INNER JOIN history_exercises ON history.id = history_exercises.history_id WHERE type = 0";
		
		String filter_reps = "WHERE reps > 0";
		
		String filter_exercise = " AND exercise_id = " + exercise_id;
	
		// date is compared directly against Date.getTime(), so it is in milliseconds since the
		// epoch.
		String filter_time = " AND date >= " + limit.getTime();
		
		// Within one date the highest estimate comes first, so the first row of each date is that
		// day's best set.
		String sort_by_estimate = "ORDER BY date ASC, bestkg DESC";
		
		String query = "SELECT DISTINCT date, weightkg, weightlb, history_id, " + best1rm_estimate + " as bestkg, " + best1rm_estimate_lb 
			+ " as bestlb, reps FROM (" + select_history + ") " + filter_reps + filter_exercise + filter_time + " " + sort_by_estimate;
			
		Cursor cursor;
		
		try
		{
			cursor = database.rawQuery(query, null);
		}
		catch(Exception e)
		{
			// Any failure of the first query is treated as a missing type column. The column is
			// added and the query retried once; a second failure propagates.
			addHistoryTypeColumn(database);
			cursor = database.rawQuery(query, null);
		}
    		
		cursor.moveToFirst();
    		
		return cursor;
	}
	
	/**
	 * Builds a barbell warm-up ramp: an empty bar for 10 reps, a 5-rep set, then 3-rep steps up to
	 * the first working weight. Only exercises with type 0 get any.
	 */
	public final void addPlannedSets(final WorkoutExercise exercise)
	{
		
		String type = getWeightUnits();
		
		
		if(exercise.type != 0)
		{
			return;
		}
		

		double kg_1rm = getOneRepMaxWeight(0, exercise.exercise_id);
		double lb_1rm = getOneRepMaxWeight(1, exercise.exercise_id);
		
		// Percentage-based types use the stored one-rep max, type 8 uses the max of its dependent
		// exercise, and every other type treats the first working weight as the max.
		if(exercise.exerciseType == 1 || exercise.exerciseType == 2 || exercise.exerciseType == 6 || exercise.exerciseType == 5 || 
			exercise.exerciseType == 7 || exercise.exerciseType == 9 || exercise.exerciseType == 10)
		{
			// Percentage-based exercises keep the one-rep max values
		}
		else
		{
			if(exercise.exerciseType == 8)
			{
				kg_1rm = getOneRepMaxWeight(0, exercise.dependent_exercise_id);
				lb_1rm = getOneRepMaxWeight(1, exercise.dependent_exercise_id);
			}
			else
			{
				kg_1rm = exercise.weightskg_list.get(0);
				lb_1rm = exercise.weightslb_list.get(0);
			}
		}
		
		// The warm-up step is a tenth of the one-rep max, floored at 2.5 kg or 5 lb so the loops
		// below always advance. With a 200 lb max the ramp above 135 goes 155, 175, 195 and stops
		// once the rounded value reaches the working weight.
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
			if(exercise.weightslb_list.get(0) <= 45)
			{
				return;
			}
			// Each warm-up appends one entry to warmUpReps, warmUpWeightskg and warmUpWeightslb,
			// keeping the three lists index-aligned.
			exercise.warmUpReps.add(10);
			exercise.warmUpWeightskg.add(20.0);
			exercise.warmUpWeightslb.add(45.0);
			
			
			if(exercise.weightslb_list.get(0) > 135)
			{
				exercise.warmUpReps.add(5);
				exercise.warmUpWeightskg.add(roundToExerciseIncrement(exercise.exercise_id, 60.0, 0));
				exercise.warmUpWeightslb.add(roundToExerciseIncrement(exercise.exercise_id, 135.0, 1));
				
				//Go up to working weight in steps of a tenth of the one-rep max
				double barbell_kg = 60.0 + barbelll_kg;
				double barbell_lb = 135.0 + barbelll_lb;
				if(type.equals("lb"))
				{
					while(exercise.weightslb_list.get(0) > roundToIncrement(barbell_lb, getRoundIncrement(1, exercise.exercise_id)))
					{
						exercise.warmUpReps.add(3);
						exercise.warmUpWeightskg.add(roundToIncrement(barbell_kg, getRoundIncrement(0, exercise.exercise_id)));
						exercise.warmUpWeightslb.add(roundToIncrement(barbell_lb, getRoundIncrement(1, exercise.exercise_id)));
						barbell_kg += barbelll_kg;
						barbell_lb += barbelll_lb;
					}
				}
				else
				{
					while(exercise.weightskg_list.get(0) > roundToIncrement(barbell_kg, getRoundIncrement(0, exercise.exercise_id)))
					{
						exercise.warmUpReps.add(3);
						exercise.warmUpWeightskg.add(roundToIncrement(barbell_kg, getRoundIncrement(0, exercise.exercise_id)));
						exercise.warmUpWeightslb.add(roundToIncrement(barbell_lb, getRoundIncrement(1, exercise.exercise_id)));
						barbell_kg += barbelll_kg;
						barbell_lb += barbelll_lb;
					}
				}
			}



		}
		else
		{

			if(exercise.weightslb_list.get(0) <= exercise.barbellLb && type.equals("lb"))
			{
				return;
			}

			if(exercise.weightskg_list.get(0) <= exercise.barbellKg && type.equals("kg"))
			{
				return;
			}
	
			
			exercise.warmUpReps.add(10);
			exercise.warmUpWeightskg.add(20.0);
			exercise.warmUpWeightslb.add(45.0);
			
			// This threshold is checked in pounds whatever unit is selected.
			if(exercise.weightslb_list.get(0) > 95)
			{
				exercise.warmUpReps.add(5);
				exercise.warmUpWeightskg.add(40.0);
				exercise.warmUpWeightslb.add(95.0);

				//Go up to working weight in steps of a tenth of the one-rep max
				double barbell_kg = 40.0 + barbelll_kg;
				double barbell_lb = 95.0 + barbelll_lb;
				if(getWeightUnits().equals("lb"))
				{			
					while(exercise.weightslb_list.get(0) > roundToIncrement(barbell_lb, getRoundIncrement(1, exercise.exercise_id)))
					{
						exercise.warmUpReps.add(3);
						exercise.warmUpWeightskg.add(roundToIncrement(barbell_kg, getRoundIncrement(0, exercise.exercise_id)));
						exercise.warmUpWeightslb.add(roundToIncrement(barbell_lb, getRoundIncrement(1, exercise.exercise_id)));
						barbell_kg += barbelll_kg;
						barbell_lb += barbelll_lb;
					}
				}
				else
				{
					while(exercise.weightskg_list.get(0) > roundToIncrement(barbell_kg, getRoundIncrement(0, exercise.exercise_id)))
					{
						exercise.warmUpReps.add(3);
						exercise.warmUpWeightskg.add(roundToIncrement(barbell_kg, getRoundIncrement(0, exercise.exercise_id)));
						exercise.warmUpWeightslb.add(roundToIncrement(barbell_lb, getRoundIncrement(1, exercise.exercise_id)));
						barbell_kg += barbelll_kg;
						barbell_lb += barbelll_lb;
					}
				}

			}
		}
		if(getWeightUnits().equals("kg"))
		{
			// Percentages are relative to the max chosen above, e.g. a 45 lb bar against a 225 lb
			// max gives 0.2.
			for(int n = 0; n < exercise.warmUpWeightskg.size(); n ++)
			{
				exercise.warmUpPercentages.add(exercise.warmUpWeightskg.get(n)/kg_1rm);
			}
		}
		else
		{
			for(int n = 0; n < exercise.warmUpWeightslb.size(); n ++)
			{
				exercise.warmUpPercentages.add(exercise.warmUpWeightslb.get(n)/lb_1rm);
			}
		}

		
	}
	
		
	public final void updatePercentageWeights(long exercise_id, double kg_value, double lb_value)
	{
		openWritableDatabase();
		
		double roundinckg = getRoundIncrement(0, exercise_id);
		double roundinclb = getRoundIncrement(1, exercise_id);
		AppLog.i("updatePercentageWeights", roundinckg + " " + roundinclb);
		// Rounds percentage * one-rep max to the nearest plate increment, e.g. 0.8 * 137 kg =
		// 109.6, 109.6 / 2.5 = 43.84, rounded to 44, giving 110 kg.
		String query = "UPDATE next_workout_exercises SET weightkg = round( percentage * " + kg_value + " / " + roundinckg + ")*" +  roundinckg
				+ ", weightlb = round( percentage * " + lb_value + "/ " + roundinclb + ")*" +  roundinclb + " WHERE exercise_id = " + exercise_id
				+ " AND ( exercisetype = 1 OR exercisetype = 2 OR exercisetype = 6 OR exercisetype = 5 OR exercisetype = 7 OR exercisetype = 9 OR exercisetype = 10)";
		// An UPDATE through rawQuery only runs once the cursor is moved, so the moveToFirst call
		// is what applies these rows.
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		cursor.close();
		
		// Type 8 rows take their weight from another exercise's one-rep max, so they are matched
		// on dependent_exercise_id instead.
		query = "UPDATE next_workout_exercises SET weightkg = round( percentage * " + kg_value + " / " + roundinckg + ")*" +  roundinckg
				+ ", weightlb = round( percentage * " + lb_value + "/ " + roundinclb + ")*" +  roundinclb + " WHERE dependent_exercise_id = " + exercise_id
				+ " AND exercisetype = 8";
		database.execSQL(query);
	}
	

	public final Cursor getHistoryBetween(final long from, final long to)
	{
		openWritableDatabase();
		// The range is half-open: from is included, to is excluded.
		String query = "SELECT * FROM (SELECT * FROM history INNER JOIN programs ON history.program_id = programs.id) WHERE date < " 
			+ to + " AND date >= " + from + " ORDER BY date ASC";
		Cursor cursor = database.rawQuery(query, null); 
		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * Adds up to three warm-up sets at 40, 50 and 60 percent below the first working weight; only
	 * exercises with type 0 get any.
	 */
	public final void addWarmupSets(final WorkoutExercise exercise)
	{
		
		if(exercise.type != 0)
		{
			return;
		}
		
		boolean is_percent_based = false;
			

		double kg_1rm = getOneRepMaxWeight(0, exercise.exercise_id);
		double lb_1rm = getOneRepMaxWeight(1, exercise.exercise_id);
		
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
				kg_1rm = getOneRepMaxWeight(0, exercise.dependent_exercise_id);
				lb_1rm = getOneRepMaxWeight(1, exercise.dependent_exercise_id);
				is_percent_based = true;
			}
			else
			{
				kg_1rm = exercise.weightskg_list.get(0);
				lb_1rm = exercise.weightslb_list.get(0);
				AppLog.i("Warmupreps", exercise.name + " " + kg_1rm + " " + lb_1rm + " false");
			}
		}

		double warmup_percent = 1.0;
		if(is_percent_based)
		{
			// Percentage-based warm-ups are taken from 90% of the stored max, so the sets labelled
			// 0.4, 0.5 and 0.6 are really 36%, 45% and 54%. For example, a 150 kg max gives a
			// first warm-up of 54 kg before rounding.
			warmup_percent = .9;
		}
		
	
		if(is_percent_based)
		{

			double temp_1rm_kg = kg_1rm*0.4*warmup_percent;
			double temp_1rm_lb = lb_1rm*0.4*warmup_percent;
			// Each heavier warm-up is added only if the previous one was, and only while both the
			// rounded kg and lb values stay below the working weight.
			if(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exercise_id)) < exercise.weightskg_list.get(0)
				&& roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exercise_id)) < exercise.weightslb_list.get(0))
			{
				exercise.warmUpWeightslb.add(roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exercise_id)));
				exercise.warmUpWeightskg.add(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exercise_id)));
				exercise.warmUpPercentages.add(0.4);
				exercise.warmUpReps.add(5);
				temp_1rm_kg = kg_1rm*0.5*warmup_percent;
				temp_1rm_lb = lb_1rm*0.5*warmup_percent;
				if(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exercise_id)) < exercise.weightskg_list.get(0)
					&& roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exercise_id)) < exercise.weightslb_list.get(0))
				{
					exercise.warmUpWeightslb.add(roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exercise_id)));
					exercise.warmUpWeightskg.add(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exercise_id)));
					exercise.warmUpPercentages.add(0.5);
					exercise.warmUpReps.add(5);
					temp_1rm_kg = kg_1rm*0.6*warmup_percent;
					temp_1rm_lb = lb_1rm*0.6*warmup_percent;
					if(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exercise_id)) < exercise.weightskg_list.get(0)
						&& roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exercise_id)) < exercise.weightslb_list.get(0))
					{
						exercise.warmUpWeightskg.add(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exercise_id)));
						exercise.warmUpWeightslb.add(roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exercise_id)));
						exercise.warmUpPercentages.add(0.6);
						exercise.warmUpReps.add(3);
					}
				}
			}
		}
		else
		{
			// Here the working weight is the max, so 100 kg work gives warm-ups at 40, 50 and 60
			// kg.
			double temp_1rm_kg = kg_1rm*0.4*warmup_percent;
			double temp_1rm_lb = lb_1rm*0.4*warmup_percent;
			if(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exercise_id)) < exercise.weightskg_list.get(0)
				&& roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exercise_id)) < exercise.weightslb_list.get(0))
			{
				exercise.warmUpWeightslb.add(roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exercise_id)));
				exercise.warmUpWeightskg.add(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exercise_id)));
				exercise.warmUpPercentages.add(0.4);
				exercise.warmUpReps.add(5);
				temp_1rm_kg = kg_1rm*0.5*warmup_percent;
				temp_1rm_lb = lb_1rm*0.5*warmup_percent;
				if(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exercise_id)) < exercise.weightskg_list.get(0)
					&& roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exercise_id)) < exercise.weightslb_list.get(0))
				{
					exercise.warmUpWeightslb.add(roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exercise_id)));
					exercise.warmUpWeightskg.add(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exercise_id)));
					exercise.warmUpPercentages.add(0.5);
					exercise.warmUpReps.add(5);
					
					temp_1rm_kg = kg_1rm*0.6*warmup_percent;
					temp_1rm_lb = lb_1rm*0.6*warmup_percent;
					if(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exercise_id)) < exercise.weightskg_list.get(0)
						&& roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exercise_id)) < exercise.weightslb_list.get(0))
					{
						exercise.warmUpWeightskg.add(roundToIncrement(temp_1rm_kg, getRoundIncrement(0, exercise.exercise_id)));
						exercise.warmUpWeightslb.add(roundToIncrement(temp_1rm_lb, getRoundIncrement(1, exercise.exercise_id)));
						exercise.warmUpReps.add(3);
						exercise.warmUpPercentages.add(0.6);
					}
				}
			}
		}
	}
	
	
	public final void updateWeightCount(int new_count, final long id)
	{
		openWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("count", new_count);
		database.update("weights", values, "id = " + id, null);
	}
	
	
	public final Cursor getHistoryInRange(final long start, final long end)
	{
		fixExplanationText();
		openWritableDatabase();
    	// LEFT OUTER JOIN keeps history rows without a matching program. rowid is exposed as _id
    	// for cursor adapters, and history.id as rid because the joined programs columns also
    	// include an id.
    	Cursor cursor = database.rawQuery("SELECT history.rowid as _id, history.id as rid, * FROM history LEFT OUTER JOIN programs ON history.program_id = programs.id" 
        			+ " WHERE date >= ? AND date <= ? ORDER BY date DESC", new String[]{ String.valueOf(start), String.valueOf(end)});
        AppLog.i("onBindViewHolderHistory", DatabaseUtils.dumpCursorToString(cursor));
        if(cursor != null)
        {
        		cursor.moveToFirst();
        }
        return cursor;
	}
	

}
