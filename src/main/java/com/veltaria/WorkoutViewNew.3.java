package com.veltaria;

import util.AppPrefs;

import util.AppLog;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import ui.ButtonListener;

public class WorkoutViewNew extends ThemedActivity implements View.OnClickListener, ButtonListener{
	public static Date startTime;
	public static final String[] storagePermissions = new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" };
    public LinearLayout exerciseLayout;
	public NotificationManager notificationManager;
	public Vibrator vibrator;
	public PendingIntent alarmIntent;
	public PendingIntent alarmCancelIntent;
	public AlarmManager alarmManager;
    public Handler handler;
	public DelayedAction optionsHelper;
	public String weightUnit;
	public TextView bodyWeightField;
	public ArrayList cardViews;
	public ArrayList expandButtons;
	public ArrayList editButtons;
	public ArrayList detailLayouts;
	public ArrayList<ArrayList<AppCompatTextView>> setViews;
	public ArrayList<ArrayList<AppCompatTextView>> amrapButtons;
	public ArrayList weightViews;
	public ArrayList extraSetViews;
	public WorkoutDatabase database;
	public Chronometer restChronometer;
    public Chronometer restTimer2;
    public ImageButton actionButton;
	public ArrayList<ArrayList<AppCompatTextView>> barbellViews;
    public LinearLayout headerLayout;
	public ArrayList<ArrayList<AppCompatTextView>> historyViews;
	public ArrayList exerciseSetCounts;
	public RoutineData workout;
    public LinearLayout headerLayout2;
    public WorkoutTimerView timerView;
	public final DecimalFormat decimalFormat = new DecimalFormat("#0.0");
    public long startTime2 = 0L;
	public long pausedAt = -1L;
	public long workoutId = -1L;
	public int tickCount = 0;
	public long elapsedTime = 0L;
    public long elapsedTime2 = 0L;

	/**
	 * Applies edited reps, percentages, rep types and RPEs to the exercise at exPosition, in
	 * memory and on screen. When next is true, the same values are also written to every upcoming
	 * planned workout that falls on the same program day.
	 */
	public final void editRepsAndPercentages(int exPosition, boolean next, ArrayList<Integer> reps, ArrayList<Double> percentages, ArrayList<Boolean> repTypes, ArrayList<Double> RPEs){
		AppLog.info("onEditRepsAMRAPandPercentages", next+" ");
		
		if(next){
			// j walks the days that share this workout's place in the program cycle. For example,
			// programDays 3 and day 5 give j = 2, 5, 8 … up to days, while day 6 starts at 3. A
			// programDays of 0 skips this, which also avoids a modulo by zero, and so does
			// workoutId -10.
			int j = workout.programDays;
			if(j !=0 && workout.workoutId!=-10){
				
				if(workout.day%workout.programDays!=0)
					j = workout.day%workout.programDays;

				for(;j<=workout.days;j+=workout.programDays){
					ContentValues newRow = new ContentValues();

					Cursor c = database.getNextWorkoutForDay(j);
					// A cycle day with no planned workout is passed over, and its cursor is closed
					// before continuing.
					if(c.getCount()==0){
                        c.close();
                        continue;
                    }
					long w = c.getLong(c.getColumnIndexOrThrow("id"));

					c.close();

					AppLog.info("onEditRepsAMRAPandPercentages", next+" ");
					
					for(int i=0;i<reps.size();i++){
						AppLog.info("onEditRepsAMRAPandPercentages", next+" "+percentages.get(i));
						
						newRow.put("reps", reps.get(i));
						newRow.put("percentage", percentages.get(i));
						if(repTypes.get(i)){
							newRow.put("reptype", 1);
							workout.exercises.get(exPosition).repTypes.set(i, 1);
						}
						else{
							newRow.put("reptype", 0);
							workout.exercises.get(exPosition).repTypes.set(i, 0);
						}
						workout.exercises.get(exPosition).reps.set(i, reps.get(i));
						workout.exercises.get(exPosition).percentages.set(i, percentages.get(i));
						AppLog.info("onEditREPS", ""+percentages.get(i)+" "+workout.exercises.get(exPosition).exerciseType);
						
						// Types 0 and 3 carry no weight, so only reps, percentage and reptype are
						// written for them.
						if(workout.exercises.get(exPosition).exerciseType==0 || workout.exercises.get(exPosition).exerciseType==3){
							// The database numbers exercises and sets from 1, while the lists
							// count from 0.
							database.updateNextWorkoutSet(newRow, w, exPosition+1, i+1);	
						}
						else{
                            // In kg mode the kg weight is percentage × one-rep max and the lb
                            // weight is derived from it. For example, 0.8 × 100 gives 80 kg, and
                            // 80 × 2.205 gives 176.4 lb before rounding. The last rounding
                            // argument is 0 for kg values and 1 for lb values.
                            if(weightUnit.equals("kg")) {
                                double oneRM = database.getOneRepMaxInUnit(workout.exercises.get(exPosition).exerciseId);
                                workout.exercises.get(exPosition).weightsKg.set(i, database.roundToIncrement(workout.exercises.get(exPosition).exerciseId, workout.exercises.get(exPosition).percentages.get(i)*oneRM, 0));
                                workout.exercises.get(exPosition).weightsLb.set(i, database.roundToIncrement(workout.exercises.get(exPosition).exerciseId, workout.exercises.get(exPosition).weightsKg.get(i)*2.205, 1));
                                newRow.put("weightkg", workout.exercises.get(exPosition).weightsKg.get(i));
                                newRow.put("weightlb", workout.exercises.get(exPosition).weightsLb.get(i));
                                database.updateNextWorkoutSet(newRow, w, exPosition+1, i+1);
                            }
                            else {
                                double oneRM = database.getOneRepMaxInUnit(workout.exercises.get(exPosition).exerciseId);
                                workout.exercises.get(exPosition).weightsKg.set(i, database.roundToIncrement(workout.exercises.get(exPosition).exerciseId, workout.exercises.get(exPosition).weightsLb.get(i)/2.205, 0));
                                workout.exercises.get(exPosition).weightsLb.set(i, database.roundToIncrement(workout.exercises.get(exPosition).exerciseId, workout.exercises.get(exPosition).percentages.get(i)*oneRM, 1));
                                newRow.put("weightkg", workout.exercises.get(exPosition).weightsKg.get(i));
                                newRow.put("weightlb", workout.exercises.get(exPosition).weightsLb.get(i));
                                database.updateNextWorkoutSet(newRow, w, exPosition+1, i+1);
                            }
						}
					}
				}
			}
		}
		AppLog.info("onEditRepsAMRAPandPercentages", "Size: "+reps.size()+" "+next+" ");
		
		// This pass runs whether or not next is set, so the open workout always reflects the edit.
		for(int i=0;i<reps.size();i++){
			AppLog.info("onEditRepsAMRAPandPercentages", "i: "+i+" "+next+" "+percentages.get(i));
			
			if(repTypes.get(i)){
				workout.exercises.get(exPosition).repTypes.set(i, 1);
			}
			else{
				workout.exercises.get(exPosition).repTypes.set(i, 0);
			}
			
			workout.exercises.get(exPosition).reps.set(i, reps.get(i));
			workout.exercises.get(exPosition).percentages.set(i, percentages.get(i));
	
			AppLog.info("onEditRepsAMRAPandPercentages", "Outside if "+((Integer)setViews.get(exPosition).get(i).getTag()).intValue());
			
			// Only sets still tagged circlex have their text replaced with the planned count. A
			// "+" suffix marks rep type 1. Other sets keep the text already shown.
			if(((Integer)setViews.get(exPosition).get(i).getTag()).intValue() == R.drawable.circlex){
				AppLog.info("onEditRepsAMRAPandPercentages", ((Integer)setViews.get(exPosition).get(i).getTag()).intValue()+" "+R.drawable.circlex);
				AppLog.info("onEditRepsAMRAPandPercentages", "Inside if "+i+":"+ workout.exercises.get(exPosition).repTypes.get(i)+" "+reps.get(i) + " "+((AppCompatTextView)setViews.get(exPosition).get(i)));

				if(workout.exercises.get(exPosition).repTypes.get(i) == 1)
					((AppCompatTextView)setViews.get(exPosition).get(i)).setText(""+reps.get(i)+'+');
				else
					((AppCompatTextView)setViews.get(exPosition).get(i)).setText(""+reps.get(i));					
			}

			if(workout.exercises.get(exPosition).exerciseType!=0 && workout.exercises.get(exPosition).exerciseType!=3){
							
				if(weightUnit.equals("kg")) {
                    double oneRM = database.getOneRepMaxInUnit(workout.exercises.get(exPosition).exerciseId);
                    workout.exercises.get(exPosition).weightsKg.set(i, database.roundToIncrement(workout.exercises.get(exPosition).exerciseId, workout.exercises.get(exPosition).percentages.get(i)*oneRM, 0));
                    workout.exercises.get(exPosition).weightsLb.set(i, database.roundToIncrement(workout.exercises.get(exPosition).exerciseId, workout.exercises.get(exPosition).weightsKg.get(i)*2.205, 1));
                }
				else {
                    double oneRM = database.getOneRepMaxInUnit(workout.exercises.get(exPosition).exerciseId);
                    workout.exercises.get(exPosition).weightsKg.set(i, database.roundToIncrement(workout.exercises.get(exPosition).exerciseId, workout.exercises.get(exPosition).weightsLb.get(i)/2.205, 0));
                    workout.exercises.get(exPosition).weightsLb.set(i, database.roundToIncrement(workout.exercises.get(exPosition).exerciseId, workout.exercises.get(exPosition).percentages.get(i)*oneRM, 1));
                }
			}

			double rpe = RPEs.get(i);
			// An RPE is shown only from 5.0 upward, e.g. 7.5 shows "RPE: 7.5". Anything lower
			// shows the bare label.
			if(rpe>4.99) {
				((AppCompatTextView)barbellViews.get(exPosition).get(i)).setText("RPE: " + decimalFormat.format(rpe));
			}
			else {
				((AppCompatTextView)barbellViews.get(exPosition).get(i)).setText("RPE:");
			}
			
			updateRepsAndWeightString(exPosition, i);
		}
	}



	/**
	 * Writes the finished workout to history and deletes its planned row and exercises. It
	 * recreates the planned workout when restart is true, records a suggestion for every set, then
	 * stops timers, alarms and notifications and returns to MainActivity.
	 */
	public final void finishWorkout(boolean restart){

        HistoryFragment.needsRefresh = true;

	    long id = -1;
	    
	    database.clearSavedWorkout();

	    Date dateToStore = new Date(elapsedTime);
	    startTime.setHours(dateToStore.getHours());
	    startTime.setMinutes(dateToStore.getMinutes());
	    startTime.setSeconds(dateToStore.getSeconds());
	    long timeInSec = dateToStore.getTime()+startTime.getTime();
	    
	    new Date(timeInSec);
		AppLog.info("TIMENOW", startTime+" "+startTime.getTime());
	    

		// Workout id -10 is stored in history with day -1. It also has no next_workout row to
		// delete.
		if(workout.workoutId == -10)
			workout.day = -1;

		// Duration in whole minutes since the rest chronometer base. For example, 5,400,000 ms
		// gives 90.
		id = database.insertHistory(startTime.getTime(), workout.programId, workout.day, workout.realDays, (int) (SystemClock.elapsedRealtime() - restChronometer.getBase())/60000, workout.note, workout.dayName);

		AppLog.info("TIMENOW", "id is "+id);

		workoutId = -1;

		// Pending optionsHelper callbacks are dropped so they cannot run after the activity
		// finishes.
		if(handler!=null)
			handler.removeCallbacks(optionsHelper);

		// remove the planned workout and its exercises
		long deletedWorkoutId = workout.workoutId;
		AppLog.info("deleteWorkout", deletedWorkoutId+" ");
		database.openDatabase();
		// The -10 check short-circuits the next_workout delete. Exercises are deleted by next_id
		// regardless.
		boolean workoutDeleted = deletedWorkoutId != -10 && database.db.delete("next_workout", "id = "+deletedWorkoutId, null) > 0;
		boolean exercisesDeleted = database.db.delete("next_workout_exercises", "next_id="+deletedWorkoutId, null) > 0;
		AppLog.info("deleteWorkout", deletedWorkoutId+" "+exercisesDeleted);
		boolean success = workoutDeleted && exercisesDeleted;

		// With restart, workoutId holds the new planned workout's id; otherwise it stays -1.
		if(restart)
			workoutId = database.insertNextWorkout(System.currentTimeMillis(), workout.programId, workout.day, workout.realDays, workout.dayName);

		AppLog.info("FINISHWORKOUT", success+" "+workoutId);



		for(int i = 0;i<workout.exercises.size();i++){
            workout.exercises.get(i).failed = 0;
			// stays true only when every set was marked as skipped
			boolean skipped;

            // Types 7 and 8 are never treated as skipped and are never marked failed here.
            if(workout.exercises.get(i).exerciseType!=7 && workout.exercises.get(i).exerciseType!=8) {
                skipped = true;
                for (int j = 0; j < workout.exercises.get(i).reps.size(); j++) {
                    // A circlex set marks the exercise failed but leaves skipped true. Any set
                    // with entered reps clears skipped.
                    if (((Integer) setViews.get(i).get(j).getTag()).intValue() == R.drawable.circlex) {
                        workout.exercises.get(i).failed = 1;
                    }
                    else {
                        int setReps = 0;
                        try {
                            // Text that is not a plain integer, such as "5+", leaves setReps at 0,
                            // which counts as a failure against any positive planned count.
                            setReps = Integer.parseInt(((AppCompatTextView) setViews.get(i).get(j)).getText().toString());
                        } catch (Exception e) {
                            com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "WorkoutView");
                        }
                        if (((Integer) setViews.get(i).get(j).getTag()).intValue() == R.drawable.circlex)
                            setReps = -1;

                        // One set below its planned reps fails the whole exercise and ends the
                        // scan. For example, 3 entered against 5 planned fails it.
                        if (setReps < workout.exercises.get(i).reps.get(j)) {
                            workout.exercises.get(i).failed = 1;
                            skipped = false;
                            break;
                        }
                        skipped = false; //not all have been skipped since reps were logged
                    }
                }

            }
            else {
                skipped = false;
            }

			// Planned sets are logged only when plannedKg and the buttons exist. A button not
			// tagged circlex must hold an integer here.
			if(workout.exercises.get(i).plannedKg!=null && amrapButtons.get(i)!=null) {
				for(int j=0;j<amrapButtons.get(i).size();j++){
					int setReps = 0;
					
					if(((Integer) amrapButtons.get(i).get(j).getTag()).intValue() == R.drawable.circlex)
						setReps = -1;
					else
						setReps = Integer.parseInt(amrapButtons.get(i).get(j).getText().toString());


					try{
						Double.parseDouble(historyViews.get(i).get(j).getText().toString().replace("RPE: ", ""));
					}
					catch(Exception e){
						// an unreadable RPE value is ignored
					}

					if(weightUnit.equals("kg")) {
                        database.insertHistoryExerciseLogged(id, workout.exercises.get(i).exerciseId, workout.exercises.get(i).plannedKg.get(j), setReps, workout.exercises.get(i).restSecs.get(j), j + 1, i + 1, (int) (System.currentTimeMillis() - elapsedTime));
                    }
                    else {
                        database.insertHistoryExerciseLogged(id, workout.exercises.get(i).exerciseId, workout.exercises.get(i).plannedLb.get(j), setReps, workout.exercises.get(i).restSecs.get(j), j + 1, i + 1, (int) (System.currentTimeMillis() - elapsedTime));
                    }
				}
			}

			for(int j=0;j<workout.exercises.get(i).reps.size();j++){
				int setReps = 0;
				try{
					setReps = Integer.parseInt(((AppCompatTextView)setViews.get(i).get(j)).getText().toString());
				}
				catch(Exception e){
                    com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "WorkoutView");
				}

				// Sets still tagged circlex are recorded as -1 reps.
				if(((Integer) setViews.get(i).get(j).getTag()).intValue() == R.drawable.circlex)
					setReps = -1;


				try{
					Double.parseDouble(((AppCompatTextView)barbellViews.get(i).get(j)).getText().toString().replace("RPE: ", ""));
				}
				catch(Exception e){
					// an unreadable RPE value is ignored
				}

				long id2 = -1;

				// The weight column follows the current unit. The last argument is milliseconds
				// since elapsedTime, cast to int.
				if(weightUnit.equals("kg")) {
                    id2 = database.insertHistoryExerciseWithId(id, workout.exercises.get(i).exerciseId, workout.exercises.get(i).weightsKg.get(j), setReps, workout.exercises.get(i).reps.get(j), workout.exercises.get(i).repTypes.get(j), j + 1, i + 1, (int) (System.currentTimeMillis() - elapsedTime));
                }
                else {
                    id2 = database.insertHistoryExerciseWithId(id, workout.exercises.get(i).exerciseId, workout.exercises.get(i).weightsLb.get(j), setReps, workout.exercises.get(i).reps.get(j), workout.exercises.get(i).repTypes.get(j), j + 1, i + 1, (int) (System.currentTimeMillis() - elapsedTime));
                }
				AppLog.info("onFinishWorkout", "id is "+id2+" ");
				double increment = workout.exercises.get(i).increment;
				double decrement = workout.exercises.get(i).decrement;

				AppLog.info("SkippedNew", "Exercise "+i+" set: "+j+" type:"+workout.exercises.get(i).exerciseType+" "+skipped+" "+AppPrefs.getPrefs(this).getBoolean("mark_skipped_as_failures", true));

                // An exercise whose sets were all skipped gets a retry suggestion only when
                // mark_skipped_as_failures is off. With the default of true, it goes through the
                // failure rules.
                if(skipped && !AppPrefs.getPrefs(this).getBoolean("mark_skipped_as_failures", true)){
                    insertRetrySuggestion(i, j,  increment, decrement, skipped);
                }
                else if(workout.exercises.get(i).failed == 1) {
					AppLog.info("onFinishWorkout", "inside failure");
					// On failure, types 13 and 14 always get a failure suggestion and type 15
					// always gets a retry. Types 0, 3 and 5 get a failure suggestion only when
					// completedSets equals totalSets − 1; everything else gets a retry.
					if(workout.exercises.get(i).exerciseType == 13 || workout.exercises.get(i).exerciseType == 14){
						insertFailureSuggestion(i, j,  increment, decrement);
					}
					else if(workout.exercises.get(i).exerciseType == 15){
                        insertRetrySuggestion(i, j,  increment, decrement, skipped);
                    }
					else if(workout.exercises.get(i).completedSets == workout.exercises.get(i).totalSets-1 && (workout.exercises.get(i).exerciseType == 0 || workout.exercises.get(i).exerciseType == 3 || workout.exercises.get(i).exerciseType == 5))
						insertFailureSuggestion(i, j,  increment, decrement);
					else
						insertRetrySuggestion(i, j,  increment, decrement, skipped);
				}
				else{
					insertSuccessSuggestion(i, j,  increment, decrement);
				}
			}
		}


		if(AppPrefs.getPrefs(this).getBoolean("ask_bodyweight_in_workout", true)) {
			String bodyWeightText = bodyWeightField.getText().toString();
			// Text equal to the weight_value string means no body weight was entered.
			if(!bodyWeightText.equals(getResources().getString(R.string.weight_value))){

				// The last three characters are dropped as the unit suffix, and a decimal comma is
				// accepted, so "82,5 kg" gives 82.5.
				double bodyWeight = Double.parseDouble(bodyWeightText.substring(0, bodyWeightText.length()-3).replace(',', '.'));
				database.insertBodyWeight(startTime.getTime(), bodyWeight);
			}
		}

		stopTimers();
		
		
		// Rest alarms are cancelled so no alert fires after the workout is closed.
		if(alarmManager!=null){
			if(alarmIntent!=null)
				alarmManager.cancel(alarmIntent);

			if(alarmCancelIntent!=null)
				alarmManager.cancel(alarmCancelIntent);
		}


		cancelNotifications();

		finish();

		Intent intent = new Intent(this, MainActivity.class);

		// An existing MainActivity is brought forward rather than a new one being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		startActivity(intent); 

	}

}
