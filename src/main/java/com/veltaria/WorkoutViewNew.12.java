package com.veltaria;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;
import callbacks.ButtonListener;
import util.AppLog;
import util.AppPrefs;
import java.util.ArrayList;

public class WorkoutViewNew extends ThemedActivity implements View.OnClickListener, ButtonListener {
    public Chronometer restTimer2;

    public long elapsedTime = 0;
    public long elapsedTime2 = 0;
    public long startTime = 0l;
    public long workoutId = -1;
    public WorkoutDatabase database;

    /**
     * This unit text is placed between each weight and " @ " in getNextWeightsString.
     */
    public String weightUnit;

    public Workout workout;

    public ArrayList exerciseNameViews, weightViews;
    public ImageButton actionButton;
    public WorkoutProgress timerView;

    /**
     * Stores the next-workout row for one failed set without lowering the weight. The branch is
     * picked by the exercise's typeCode. Any typeCode not listed writes nothing. The set and
     * exercise indexes are zero-based here and are stored one-based (set + 1, exercise + 1).
     */
    public final void failButDontDeloadWorkout(int exercise, int set, double totalWeight, double totalWorkoutVolume, boolean addWeight) {
        AppLog.i("onFinishWorkout", "Inside failButDontDeloadWorkout " + exercise + " " + set + " " + totalWeight + " " + totalWorkoutVolume + " " + addWeight);

        // Setting 1 picks the alternate weights in the type 0/3/5 branch and is also passed to
        // roundToIncrement. Any other value is the default unit.
        int weightUnits = AppPrefs.getDefaultPreferences(this).getInt("weightunits", 0);

        if (workout.exercisesList.get(exercise).typeCode == 13 || workout.exercisesList.get(exercise).typeCode == 14) {
            // The shown weight ends with a three-character unit suffix
            String weightString = ((TextView) weightViews.get(exercise)).getText().toString();
            // For example, "102,5 kg" becomes "102,5" and then "102.5". The comma swap lets
            // decimal-comma text parse. Text shorter than three characters makes substring throw.
            weightString = weightString.substring(0, weightString.length() - 3);
            weightString = weightString.replace(',', '.');
            double weight = Double.parseDouble(weightString);

            boolean addFailure = true;
            // When addWeight is false the failure always counts. When it is true it counts only if
            // mark_skipped_as_failures is on, and that setting defaults to on.
            if(addWeight) {
                SharedPreferences sharedPreferences = AppPrefs.getDefaultPreferences(this);
                addFailure = sharedPreferences.getBoolean("mark_skipped_as_failures", true);
            }

            int failureIncrement = 0;
            if(addFailure){
                failureIncrement = 1;
            }

            AppLog.i("failButDontDeloadWorkout", "Here");
            AppLog.i("failButDontDeloadWorkout", "" + workout.exercisesList.get(exercise).exerciseId + exercise + " " + workout.exercisesList.get(exercise));

            // The stored failure count adds 0 or 1 to the exercise's current failureCount.
            database.insertNextWorkoutExercise(workoutId, workout.exercisesList.get(exercise).exerciseId, workout.exercisesList.get(exercise).groupId,
                    weight, workout.exercisesList.get(exercise).setReps.get(set), set + 1, exercise + 1,
                    totalWeight, totalWorkoutVolume, workout.exercisesList.get(exercise).sets, workout.exercisesList.get(exercise).totalSets,
                    workout.exercisesList.get(exercise).rounds,  workout.exercisesList.get(exercise).failureCount + failureIncrement,
                    workout.exercisesList.get(exercise).extraA,  workout.exercisesList.get(exercise).extraB, workout.exercisesList.get(exercise).typeCode, workout.exercisesList.get(exercise).setTargets.get(set),
                    workout.exercisesList.get(exercise).extraC, workout.exercisesList.get(exercise).setPercents.get(set), workout.exercisesList.get(exercise).note);
        }
        else if (workout.exercisesList.get(exercise).typeCode == 15) {
            boolean addFailure = true;
            if(addWeight) {
                SharedPreferences sharedPreferences = AppPrefs.getDefaultPreferences(this);
                addFailure = sharedPreferences.getBoolean("mark_skipped_as_failures", true);
            }

            int failureIncrement = 0;
            if(addFailure){
                failureIncrement = 1;
            }

            // The shown weight ends with a three-character unit suffix
            String weightString = ((TextView) weightViews.get(exercise)).getText().toString();
            weightString = weightString.substring(0, weightString.length() - 3);
            weightString = weightString.replace(',', '.');
            double weight = Double.parseDouble(weightString);

            AppLog.i("failButDontDeloadWorkout", "Here");
            AppLog.i("failButDontDeloadWorkout", "" + workout.exercisesList.get(exercise).exerciseId + exercise + " " + workout.exercisesList.get(exercise));

            database.insertNextWorkoutExercise(workoutId, workout.exercisesList.get(exercise).exerciseId, workout.exercisesList.get(exercise).groupId,
                    weight, workout.exercisesList.get(exercise).setReps.get(set), set + 1, exercise + 1,
                    totalWeight, totalWorkoutVolume, workout.exercisesList.get(exercise).sets, workout.exercisesList.get(exercise).totalSets,
                    workout.exercisesList.get(exercise).rounds,  workout.exercisesList.get(exercise).failureCount + failureIncrement,
                    workout.exercisesList.get(exercise).extraA,  workout.exercisesList.get(exercise).extraB, workout.exercisesList.get(exercise).typeCode, workout.exercisesList.get(exercise).setTargets.get(set),
                    workout.exercisesList.get(exercise).extraC, workout.exercisesList.get(exercise).setPercents.get(set), workout.exercisesList.get(exercise).note);

            // Only types 15, 0, 3 and 5 push the weight and new failure count to the upcoming
            // sets, starting after this one. Types 13 and 14 store only the single row.
            database.updateUpcomingSetWeights(workout.exercisesList.get(exercise).exerciseId, workout.exercisesList.get(exercise).typeCode, set + 1, weight, workout.exercisesList.get(exercise).failureCount + failureIncrement);
        }
        else if (workout.exercisesList.get(exercise).typeCode == 0 || workout.exercisesList.get(exercise).typeCode == 3 || workout.exercisesList.get(exercise).typeCode == 5) {
            boolean addFailure = true;
            if(addWeight) {
                SharedPreferences sharedPreferences = AppPrefs.getDefaultPreferences(this);
                addFailure = sharedPreferences.getBoolean("mark_skipped_as_failures", true);
            }

            int failureIncrement = 0;
            if(addFailure){
                failureIncrement = 1;
            }

            ((TextView) weightViews.get(exercise)).getText().toString();
            // The weight comes from the stored set values, not from the view text. Unit setting 1
            // selects setAltWeights. Any other value keeps setWeights.
            double weight = workout.exercisesList.get(exercise).setWeights.get(set);
            if (weightUnits == 1) {
                weight = workout.exercisesList.get(exercise).setAltWeights.get(set);
            }

            AppLog.i("failButDontDeloadWorkout", "Here");
            AppLog.i("failButDontDeloadWorkout", "" + workout.exercisesList.get(exercise).exerciseId + exercise + " " + workout.exercisesList.get(exercise));

            database.insertNextWorkoutExercise(workoutId, workout.exercisesList.get(exercise).exerciseId, workout.exercisesList.get(exercise).groupId,
                    weight, workout.exercisesList.get(exercise).setReps.get(set), set + 1, exercise + 1,
                    totalWeight, totalWorkoutVolume, workout.exercisesList.get(exercise).sets, workout.exercisesList.get(exercise).totalSets,
                    workout.exercisesList.get(exercise).rounds, workout.exercisesList.get(exercise).failureCount + failureIncrement,
                    workout.exercisesList.get(exercise).extraA,  workout.exercisesList.get(exercise).extraB, workout.exercisesList.get(exercise).typeCode, workout.exercisesList.get(exercise).setTargets.get(set),
                    workout.exercisesList.get(exercise).extraC, workout.exercisesList.get(exercise).setPercents.get(set), workout.exercisesList.get(exercise).note);

            database.updateUpcomingSetWeights(workout.exercisesList.get(exercise).exerciseId, workout.exercisesList.get(exercise).typeCode, set + 1, weight, workout.exercisesList.get(exercise).failureCount + failureIncrement);
        }
        else if (workout.exercisesList.get(exercise).typeCode == 1) {
            boolean addFailure = true;
            if(addWeight) {
                SharedPreferences sharedPreferences = AppPrefs.getDefaultPreferences(this);
                addFailure = sharedPreferences.getBoolean("mark_skipped_as_failures", true);
            }

            // Unlike the other branches, the count is not added to failureCount. The row stores 1
            // for a counted failure and 0 otherwise, so earlier failures are not carried forward.
            int failureIncrement = 0;

            double oneRepMax = database.getOneRepMaxInUnit(workout.exercisesList.get(exercise).exerciseId);

            // A failure only counts for these routines or within the first three program cycles
            if (addFailure && (workout.routineName.equals("Building the Monolith - 5/3/1 for Size") || workout.day <= workout.programDays * 3 || workout.routineName.equals("753") || workout.routineName.equals("543"))) {
                // The database is opened before its db handle is used directly.
                database.open();
                // This marks every upcoming row of this exercise with exercisetype 1 as failed,
                // not only the row inserted below. It runs before that insert, so the new row is
                // not touched by this statement.
                database.db.execSQL("UPDATE next_workout_exercises SET failures = 1  WHERE exercise_id = " + workout.exercisesList.get(exercise).exerciseId
                        + " AND exercisetype = 1");
                AppLog.i("failButDontDeloadWorkout", "Failure " + workout.exercisesList.get(exercise).exerciseId);
                failureIncrement = 1;
            }

            // The weight is recomputed from the one-rep max instead of read from the view. For
            // example, a max of 100 at setPercents 0.85 gives 85 before roundToIncrement.
            database.insertNextWorkoutExercise(workoutId, workout.exercisesList.get(exercise).exerciseId, workout.exercisesList.get(exercise).groupId,
                    database.roundToIncrement(workout.exercisesList.get(exercise).exerciseId, oneRepMax * workout.exercisesList.get(exercise).setPercents.get(set), weightUnits), workout.exercisesList.get(exercise).setReps.get(set),
                    set + 1, exercise + 1,
                    totalWeight, totalWorkoutVolume, workout.exercisesList.get(exercise).sets, workout.exercisesList.get(exercise).totalSets,
                    workout.exercisesList.get(exercise).rounds, failureIncrement,
                    workout.exercisesList.get(exercise).extraA,  workout.exercisesList.get(exercise).extraB, workout.exercisesList.get(exercise).typeCode, workout.exercisesList.get(exercise).setTargets.get(set),
                    workout.exercisesList.get(exercise).extraC, workout.exercisesList.get(exercise).setPercents.get(set), workout.exercisesList.get(exercise).note);
        }
        else if (workout.exercisesList.get(exercise).typeCode == 2 || workout.exercisesList.get(exercise).typeCode == 6) {
            // These types always store a failure count of 0 and never read
            // mark_skipped_as_failures.
            double oneRepMax = database.getOneRepMaxInUnit(workout.exercisesList.get(exercise).exerciseId);

            database.insertNextWorkoutExercise(workoutId, workout.exercisesList.get(exercise).exerciseId, workout.exercisesList.get(exercise).groupId,
                    database.roundToIncrement(workout.exercisesList.get(exercise).exerciseId, oneRepMax * workout.exercisesList.get(exercise).setPercents.get(set), weightUnits), workout.exercisesList.get(exercise).setReps.get(set),
                    set + 1, exercise + 1,
                    totalWeight, totalWorkoutVolume, workout.exercisesList.get(exercise).sets, workout.exercisesList.get(exercise).totalSets,
                    workout.exercisesList.get(exercise).rounds, 0,
                    workout.exercisesList.get(exercise).extraA,  workout.exercisesList.get(exercise).extraB, workout.exercisesList.get(exercise).typeCode, workout.exercisesList.get(exercise).setTargets.get(set),
                    workout.exercisesList.get(exercise).extraC, workout.exercisesList.get(exercise).setPercents.get(set), workout.exercisesList.get(exercise).note);
        }
        else if (workout.exercisesList.get(exercise).typeCode == 9) {
            // This runs only on the first set, so the kg and lb increments in onerepmax are zeroed
            // once per exercise, not once per set.
            if(set == 0) {
                long exerciseId = workout.exercisesList.get(exercise).exerciseId;
                AppLog.i("update1RMNsuns", "setIncrementInOneRepMax " + exerciseId + " 0.0 0.0");
                database.open();
                database.db.execSQL("UPDATE onerepmax SET incrementkg = 0.0, incrementlb = 0.0 WHERE exercise_id = " + exerciseId);
            }

            database.insertNextWorkoutExercise(workoutId, workout.exercisesList.get(exercise).exerciseId, workout.exercisesList.get(exercise).groupId,
                    90, workout.exercisesList.get(exercise).setReps.get(set), set + 1, exercise + 1,
                    totalWeight, totalWorkoutVolume, workout.exercisesList.get(exercise).sets, workout.exercisesList.get(exercise).totalSets,
                    workout.exercisesList.get(exercise).rounds, 0,
                    workout.exercisesList.get(exercise).extraA,  workout.exercisesList.get(exercise).extraB, workout.exercisesList.get(exercise).typeCode, workout.exercisesList.get(exercise).setTargets.get(set),
                    workout.exercisesList.get(exercise).extraC, workout.exercisesList.get(exercise).setPercents.get(set), workout.exercisesList.get(exercise).note);
        }
        else if (workout.exercisesList.get(exercise).typeCode == 10) {
            double oneRepMax = database.getOneRepMaxInUnit(workout.exercisesList.get(exercise).exerciseId);

            // This type always stores a failure count of 1, whatever addWeight or the preference
            // say.
            database.insertNextWorkoutExercise(workoutId, workout.exercisesList.get(exercise).exerciseId, workout.exercisesList.get(exercise).groupId,
                    database.roundToIncrement(workout.exercisesList.get(exercise).exerciseId, oneRepMax * workout.exercisesList.get(exercise).setPercents.get(set), weightUnits), workout.exercisesList.get(exercise).setReps.get(set),
                    set + 1, exercise + 1,
                    totalWeight, totalWorkoutVolume, workout.exercisesList.get(exercise).sets, workout.exercisesList.get(exercise).totalSets,
                    workout.exercisesList.get(exercise).rounds, 1,
                    workout.exercisesList.get(exercise).extraA,  workout.exercisesList.get(exercise).extraB, workout.exercisesList.get(exercise).typeCode, workout.exercisesList.get(exercise).setTargets.get(set),
                    workout.exercisesList.get(exercise).extraC, workout.exercisesList.get(exercise).setPercents.get(set), workout.exercisesList.get(exercise).note);
        }
    }

    /**
     * Builds one HTML line per run of equal consecutive weights, with a "countx" prefix when the
     * run is longer than one. rp must not be empty, because the final flush reads rp.get(0) even
     * when the loop never runs. percents must be at least as long as rp. Example with weightUnit
     * "kg": rp [100, 100, 102.5] and percents [0.5, 0.5, 0.75] give "2x100 kg @ 50%<br>102.5 kg @
     * 75%<br>".
     */
    public final String getNextWeightsString(ArrayList<Double> rp, ArrayList<Double> percents){
        AppLog.i("getNextWeightsString", rp.size() + " " + percents.size());
        String str = "";
        int counter = 1;
        int i;

        // Consecutive equal weights are grouped as "countxweight"
        for(i = 0; i < rp.size()-1; i++)
        {
            AppLog.i("getNextWeightsString", "HERE" + str + " " +  counter + " " + Math.abs(rp.get(i) - rp.get(i+1)));
            // Weights within 0.00001 of the next one count as equal and extend the current run.
            if(Math.abs(rp.get(i) - rp.get(i+1)) < .00001)
                counter++;
            else
            {
                // The label uses weights and percents at index i, the last element of the run. A
                // run whose percents differ shows only that last percent.
                if(counter == 1)
                {
                    // Only a remainder in [0, 0.0001) prints the weight as a whole number. Values
                    // just below an integer, such as 99.99999, and negative values print in full
                    // decimal form.
                    if(rp.get(i)%1 < .0001 && rp.get(i)%1 >= 0)
                    {
                        // percents are fractions, so 0.75 becomes 75. A percentage with a
                        // fractional part goes through formatTwoDecimals instead of being
                        // truncated to an int.
                        if((percents.get(i)*100%1) < .0001 && (percents.get(i)*100%1) >= 0)
                            str += (int)(rp.get(i).doubleValue()) + " " + weightUnit + " @ " + (int)(percents.get(i)*100) + "%<br>";
                        else
                            str += (int)(rp.get(i).doubleValue()) + " " + weightUnit + " @ " + NextWorkoutFragment.formatTwoDecimals(percents.get(i)*100) + "%<br>";
                    }
                    else
                    {
                        if((percents.get(i)*100%1) < .0001 && (percents.get(i)*100%1) >= 0)
                            str += rp.get(i) + " " + weightUnit + " @ " + (int)(percents.get(i)*100) + "%<br>";
                        else
                            str += rp.get(i) + " " + weightUnit + " @ " + NextWorkoutFragment.formatTwoDecimals(percents.get(i)*100) + "%<br>";
                    }
                }
                else
                {
                    if(rp.get(i)%1 < .0001 && rp.get(i)%1 >= 0)
                    {
                        if((percents.get(i)*100%1) < .0001 && (percents.get(i)*100%1) >= 0)
                            str += counter + "x" + (int)(rp.get(i).doubleValue()) + " " + weightUnit + " @ " + (int)(percents.get(i)*100) + "%<br>";
                        else
                            str += counter + "x" + (int)(rp.get(i).doubleValue()) + " " + weightUnit + " @ " + NextWorkoutFragment.formatTwoDecimals(percents.get(i)*100) + "%<br>";
                    }
                    else
                    {
                        if((percents.get(i)*100%1) < .0001 && (percents.get(i)*100%1) >= 0)
                            str += counter + "x" + rp.get(i) + " " + weightUnit + " @ " + (int)(percents.get(i)*100) + "%<br>";
                        else
                            str += counter + "x" + rp.get(i) + " " + weightUnit + " @ " + NextWorkoutFragment.formatTwoDecimals(percents.get(i)*100) + "%<br>";
                    }
                }
                // The count restarts for the next run after the finished run is appended.
                counter = 1;
            }
        }

        // After the loop, i equals rp.size() - 1. This flushes the final run, which the loop never
        // appends because it only writes when a weight changes.
        if(counter == 1)
        {
            if(rp.get(i)%1 < .0001 && rp.get(i)%1 >= 0)
            {
                if((percents.get(i)*100%1) < .0001 && (percents.get(i)*100%1) >= 0)
                    str += (int)(rp.get(i).doubleValue()) + " " + weightUnit + " @ " + (int)(percents.get(i)*100) + "%<br>";
                else
                    str += (int)(rp.get(i).doubleValue()) + " " + weightUnit + " @ " + NextWorkoutFragment.formatTwoDecimals(percents.get(i)*100) + "%<br>";
            }
            else
            {
                if((percents.get(i)*100%1) < .0001 && (percents.get(i)*100%1) >= 0)
                    str += rp.get(i) + " " + weightUnit + " @ " + (int)(percents.get(i)*100) + "%<br>";
                else
                    str += rp.get(i) + " " + weightUnit + " @ " + NextWorkoutFragment.formatTwoDecimals(percents.get(i)*100) + "%<br>";
            }
        }
        else
        {
            if(rp.get(i)%1 < .0001 && rp.get(i)%1 >= 0)
            {
                if((percents.get(i)*100%1) < .0001 && (percents.get(i)*100%1) >= 0)
                    str += counter + "x" + (int)(rp.get(i).doubleValue()) + " " + weightUnit + " @ " + (int)(percents.get(i)*100) + "%<br>";
                else
                    str += counter + "x" + (int)(rp.get(i).doubleValue()) + " " + weightUnit + " @ " + NextWorkoutFragment.formatTwoDecimals(percents.get(i)*100) + "%<br>";
            }
            else
            {
                if((percents.get(i)*100%1) < .0001 && (percents.get(i)*100%1) >= 0)
                    str += counter + "x" + rp.get(i) + " " + weightUnit + " @ " + (int)(percents.get(i)*100) + "%<br>";
                else
                    str += counter + "x" + rp.get(i) + " " + weightUnit + " @ " + NextWorkoutFragment.formatTwoDecimals(percents.get(i)*100) + "%<br>";
            }
        }

        AppLog.i("getNextWeightsString", str);
        return str;
    }
}
