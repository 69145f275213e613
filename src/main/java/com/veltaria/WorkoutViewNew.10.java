package com.veltaria;

import util.AppLog;

import android.os.Handler;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import java.util.ArrayList;

/**
 * An activity that tracks one workout in progress, times rests, and writes each completed set's
 * follow-up into WorkoutDatabase.
 */
public class WorkoutViewNew extends ThemedActivity implements View.OnClickListener, G0.o {
    public G0.b_2 billingClient;
    public WorkoutDatabase database;
    public RoutineData workout;
    public long startTime = 0L;
    /**
     * completeSet passes this id to every insert as it is, so it has to be set before a set is
     * completed.
     */
    public long workoutId = -1L;
    public int tickCount = 0;
    public long elapsedTime = 0L;
    public final int delayMillis;
    public Handler countdownHandler;
    /**
     * This is the runnable posted last. It is null until the first scheduleTick call, which is
     * also the only call that creates countdownHandler.
     */
    public RestTimerRunnable pendingTick;
    public Chronometer restTimer2;
    public LinearLayout contentLayout;
    public ImageButton actionButton;
    /**
     * One list per exercise, holding that exercise's set views. completeSet casts each entry to
     * AppCompatTextView and reads reps from it.
     */
    public ArrayList setViews;
    /**
     * One TextView per exercise, indexed like exercisesList.
     */
    public ArrayList weightViews;

    /**
     * Posts one tick for the given exercise and set after delayMillis. The handler is made on the
     * first call and reused after that. Because it is built with new Handler(), it belongs to the
     * Looper of the thread making that first call.
     */
    public final void scheduleTick(int exerciseIndex, int setIndex) {
        if (this.pendingTick == null) {
            this.countdownHandler = new Handler();
        } else {
            // The earlier tick is passed as a token before the new one is stored, so pendingTick
            // always refers to the latest post.
            this.countdownHandler.removeCallbacksAndMessages(this.pendingTick);
        }
        RestTimerRunnable restTimerRunnable = new RestTimerRunnable(this, exerciseIndex, setIndex);
        this.pendingTick = restTimerRunnable;
        Handler handler = this.countdownHandler;
        if (handler != null) {
            handler.postDelayed(restTimerRunnable, this.delayMillis);
        }
    }

    /**
     * Does nothing until billingClient is set. Otherwise it sends two queries, one for "inapp" and
     * one for "subs", each with its own listener tagged 1 and 2.
     */
    public final void queryBillingPurchases() {
        if (this.billingClient != null) {
            G0.a_2 inappParams = new G0.a_2(1);
            inappParams.g = "inapp";
            this.billingClient.e(inappParams.b(), new BillingListener(this, 1));
            G0.b_2 billingClient = this.billingClient;
            G0.a_2 subsParams = new G0.a_2(1);
            subsParams.g = "subs";
            billingClient.e(subsParams.b(), new BillingListener(this, 2));
        }
    }

    /**
     * Stores the next workout's entry for one completed set. How the weight is worked out depends
     * on exerciseType, and some types also change the one-rep max or the weights of later sets.
     */
    public final void completeSet(int exerciseIndex, int setIndex, double incrementKg, double incrementLbs) {
        AppLog.i("completedWorkout", com.google.protobuf.y_2.i(exerciseIndex, setIndex, "Inside completedWorkout ", " ", " ").append(incrementKg).append(" ").append(incrementLbs).append(" ").toString());
        int intPref = WorkoutView.getIntPref(this, 0, "weightunits");
        // The displayed weight text is read for every type, but only type 15 uses it.
        String weightText = ((TextView) this.weightViews.get(exerciseIndex)).getText().toString();
        // nextWeight starts as the set's stored weight plus one increment in kg, for example 100 +
        // 2.5 = 102.5. Types 2, 6, 1 and 10 ignore this value and work from the one-rep max
        // instead.
        double nextWeight = this.workout.exercisesList.get(exerciseIndex).weightsKg.get(setIndex).doubleValue() + incrementKg;
        AppLog.i("completedWorkout", "" + nextWeight);
        // A weightunits value of 1 switches to the pound weight and pound increment. Any other
        // value, including the default 0, keeps the kg figures.
        if (intPref == 1) {
            nextWeight = this.workout.exercisesList.get(exerciseIndex).weightsLbs.get(setIndex).doubleValue() + incrementLbs;
        }
        AppLog.i("completedWorkout", "" + nextWeight);
        // Type 15 writes 0 where cycleWeek would go, and then updates the later sets.
        if (this.workout.exercisesList.get(exerciseIndex).exerciseType == 15) {
            int lastSetReps = 0;
            try {
                // The last set's view is found by the size of targetReps. If the list is empty,
                // the view is missing, or the text is not an integer, the exception is logged and
                // lastSetReps stays 0.
                AppCompatTextView appCompatTextView = (AppCompatTextView) ((ArrayList) this.setViews.get(exerciseIndex)).get(this.workout.exercisesList.get(exerciseIndex).targetReps.size() - 1);
                lastSetReps = Integer.parseInt(appCompatTextView.getText().toString());
            } catch (Exception e) {
                com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "completedWorkout");
            }
            // Under 25 reps on the last set, the weight shown on screen is carried forward as it
            // is. From 25 reps up, the incremented value worked out above is kept.
            if (lastSetReps < 25) {
                // Drops the last three characters of the displayed weight, taken to be a unit
                // suffix, and turns a decimal comma into a point. For example "62,5 kg" gives
                // 62.5. Text shorter than three characters, or not a number once trimmed, throws
                // out of this method, because only the reps read above is inside a try.
                nextWeight = Double.parseDouble(weightText.substring(0, weightText.length() - 3).replace(',', '.'));
            }
            AppLog.i("completedWorkout", "inside not failure GZCL_T3_LIFT " + nextWeight);
            // setIndex and exerciseIndex are 0-based and stored 1-based. For example,
            // exerciseIndex 0 and setIndex 2 become exercise 1, set 3. setIndex must be valid for
            // targetReps, plannedReps, percentages and both weight lists, or get throws.
            this.database.insertNextWorkoutExercise(this.workoutId, this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).routineExerciseId, nextWeight, this.workout.exercisesList.get(exerciseIndex).targetReps.get(setIndex).intValue(), setIndex + 1, exerciseIndex + 1, incrementKg, incrementLbs, this.workout.exercisesList.get(exerciseIndex).sets, this.workout.exercisesList.get(exerciseIndex).restMinutes, this.workout.exercisesList.get(exerciseIndex).restSeconds, 0, this.workout.exercisesList.get(exerciseIndex).minReps, this.workout.exercisesList.get(exerciseIndex).maxReps, this.workout.exercisesList.get(exerciseIndex).exerciseType, this.workout.exercisesList.get(exerciseIndex).plannedReps.get(setIndex).intValue(), this.workout.exercisesList.get(exerciseIndex).repsToProgress, this.workout.exercisesList.get(exerciseIndex).percentages.get(setIndex).doubleValue(), this.workout.exercisesList.get(exerciseIndex).note);
            // After the row is written, the chosen weight is carried into the exercise's later
            // sets, counted from the 1-based set number.
            this.database.updateUpcomingSetWeights(this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).exerciseType, setIndex + 1, nextWeight, 0);
            return;
        }
        // Types 13 and 14 store nextWeight with the exercise's cycleWeek, where most branches pass
        // 0 in that position. They do not update later sets.
        if (this.workout.exercisesList.get(exerciseIndex).exerciseType == 13 || this.workout.exercisesList.get(exerciseIndex).exerciseType == 14) {
            try {
                Integer.parseInt(((AppCompatTextView) ((ArrayList) this.setViews.get(exerciseIndex)).get(this.workout.exercisesList.get(exerciseIndex).targetReps.size() - 1)).getText().toString());
            } catch (Exception e2) {
                com.google.protobuf.y_2.q(e2, new StringBuilder(), " ", "completedWorkout");
            }
            AppLog.i("completedWorkout", "inside not failure normal");
            this.database.insertNextWorkoutExercise(this.workoutId, this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).routineExerciseId, nextWeight, this.workout.exercisesList.get(exerciseIndex).targetReps.get(setIndex).intValue(), setIndex + 1, exerciseIndex + 1, incrementKg, incrementLbs, this.workout.exercisesList.get(exerciseIndex).sets, this.workout.exercisesList.get(exerciseIndex).restMinutes, this.workout.exercisesList.get(exerciseIndex).restSeconds, this.workout.exercisesList.get(exerciseIndex).cycleWeek, this.workout.exercisesList.get(exerciseIndex).minReps, this.workout.exercisesList.get(exerciseIndex).maxReps, this.workout.exercisesList.get(exerciseIndex).exerciseType, this.workout.exercisesList.get(exerciseIndex).plannedReps.get(setIndex).intValue(), this.workout.exercisesList.get(exerciseIndex).repsToProgress, this.workout.exercisesList.get(exerciseIndex).percentages.get(setIndex).doubleValue(), this.workout.exercisesList.get(exerciseIndex).note);
            return;
        }
        if (this.workout.exercisesList.get(exerciseIndex).exerciseType != 0) {
            if (this.workout.exercisesList.get(exerciseIndex).exerciseType == 3) {
                int lastSetReps = 0;
                AppLog.i("completedWorkout2", this.workout.exercisesList.get(exerciseIndex).note);
                try {
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ((ArrayList) this.setViews.get(exerciseIndex)).get(this.workout.exercisesList.get(exerciseIndex).targetReps.size() - 1);
                    lastSetReps = Integer.parseInt(appCompatTextView2.getText().toString());
                } catch (Exception e3) {
                    com.google.protobuf.y_2.q(e3, new StringBuilder(), " ", "completedWorkout");
                }
                // The increment is added a second time here, on top of the one already in
                // nextWeight. For example 100 kg with incrementKg 2.5 gives 105 when the last set
                // reaches repsToProgress, and 102.5 when it does not. A repsToProgress of 0 never
                // triggers it.
                if (!(this.workout.exercisesList.get(exerciseIndex).repsToProgress == 0) && lastSetReps >= this.workout.exercisesList.get(exerciseIndex).repsToProgress && this.workout.exercisesList.get(exerciseIndex).repsToProgress != 0) {
                    if (intPref == 1) {
                        nextWeight += incrementLbs;
                    } else {
                        nextWeight += incrementKg;
                    }
                }
                this.database.insertNextWorkoutExercise(this.workoutId, this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).routineExerciseId, nextWeight, this.workout.exercisesList.get(exerciseIndex).targetReps.get(setIndex).intValue(), setIndex + 1, exerciseIndex + 1, incrementKg, incrementLbs, this.workout.exercisesList.get(exerciseIndex).sets, this.workout.exercisesList.get(exerciseIndex).restMinutes, this.workout.exercisesList.get(exerciseIndex).restSeconds, 0, this.workout.exercisesList.get(exerciseIndex).minReps, this.workout.exercisesList.get(exerciseIndex).maxReps, this.workout.exercisesList.get(exerciseIndex).exerciseType, this.workout.exercisesList.get(exerciseIndex).plannedReps.get(setIndex).intValue(), this.workout.exercisesList.get(exerciseIndex).repsToProgress, this.workout.exercisesList.get(exerciseIndex).percentages.get(setIndex).doubleValue(), this.workout.exercisesList.get(exerciseIndex).note);
                this.database.updateUpcomingSetWeights(this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).exerciseType, setIndex + 1, nextWeight, 0);
                return;
            }
            if (this.workout.exercisesList.get(exerciseIndex).exerciseType != 1) {
                if (this.workout.exercisesList.get(exerciseIndex).exerciseType != 10) {
                    if (this.workout.exercisesList.get(exerciseIndex).exerciseType == 2 || this.workout.exercisesList.get(exerciseIndex).exerciseType == 6) {
                        // The weight is the set's percentage of the stored one-rep max, rounded by
                        // roundToIncrement in the unit chosen by intPref. For example 0.75 × 140 =
                        // 105 before rounding. The increments are stored but not added.
                        double oneRepMax = this.database.getOneRepMax(this.workout.exercisesList.get(exerciseIndex).exerciseId);
                        AppLog.i("completedWorkout", "inside not failure per assistance " + String.valueOf(this.workout.exercisesList.get(exerciseIndex).percentages.get(setIndex)) + " " + this.database.roundToIncrement(this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).percentages.get(setIndex).doubleValue() * oneRepMax, intPref));
                        double targetWeight = this.workout.exercisesList.get(exerciseIndex).percentages.get(setIndex).doubleValue() * oneRepMax;
                        WorkoutDatabase workoutDatabase = this.database;
                        workoutDatabase.insertNextWorkoutExercise(this.workoutId, this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).routineExerciseId, workoutDatabase.roundToIncrement(this.workout.exercisesList.get(exerciseIndex).exerciseId, targetWeight, intPref), this.workout.exercisesList.get(exerciseIndex).targetReps.get(setIndex).intValue(), setIndex + 1, exerciseIndex + 1, incrementKg, incrementLbs, this.workout.exercisesList.get(exerciseIndex).sets, this.workout.exercisesList.get(exerciseIndex).restMinutes, this.workout.exercisesList.get(exerciseIndex).restSeconds, 0, this.workout.exercisesList.get(exerciseIndex).minReps, this.workout.exercisesList.get(exerciseIndex).maxReps, this.workout.exercisesList.get(exerciseIndex).exerciseType, this.workout.exercisesList.get(exerciseIndex).plannedReps.get(setIndex).intValue(), this.workout.exercisesList.get(exerciseIndex).repsToProgress, this.workout.exercisesList.get(exerciseIndex).percentages.get(setIndex).doubleValue(), this.workout.exercisesList.get(exerciseIndex).note);
                        return;
                    }
                    if (this.workout.exercisesList.get(exerciseIndex).exerciseType != 5) {
                        if (this.workout.exercisesList.get(exerciseIndex).exerciseType == 7) {
                            // Only the first set passes through this logging step. Every set then
                            // stores nextWeight in the same way as types 8 and 9.
                            if (setIndex == 0) {
                                try {
                                    ArrayList setViewList = (ArrayList) this.setViews.get(exerciseIndex);
                                    // always ends in the catch below
                                    throw null;
                                } catch (Exception e4) {
                                    com.google.protobuf.y_2.q(e4, new StringBuilder(), " man", "completedWorkout");
                                    AppLog.i("IncrementScheme", "Exercise: " + exerciseIndex + " Increment scheme is null");
                                }
                            }
                            WorkoutDatabase workoutDatabase = this.database;
                            long currentWorkoutId = this.workoutId;
                            long exerciseId = this.workout.exercisesList.get(exerciseIndex).exerciseId;
                            long routineExerciseId = this.workout.exercisesList.get(exerciseIndex).routineExerciseId;
                            int reps = this.workout.exercisesList.get(exerciseIndex).targetReps.get(setIndex).intValue();
                            int setNumber = setIndex + 1;
                            int exerciseNumber = exerciseIndex + 1;
                            int sets = this.workout.exercisesList.get(exerciseIndex).sets;
                            int restMinutes = this.workout.exercisesList.get(exerciseIndex).restMinutes;
                            int restSeconds = this.workout.exercisesList.get(exerciseIndex).restSeconds;
                            int minReps = this.workout.exercisesList.get(exerciseIndex).minReps;
                            int maxReps = this.workout.exercisesList.get(exerciseIndex).maxReps;
                            int exerciseType = this.workout.exercisesList.get(exerciseIndex).exerciseType;
                            int plannedReps = this.workout.exercisesList.get(exerciseIndex).plannedReps.get(setIndex).intValue();
                            int repsToProgress = this.workout.exercisesList.get(exerciseIndex).repsToProgress;
                            double percentage = this.workout.exercisesList.get(exerciseIndex).percentages.get(setIndex).doubleValue();
                            String note = this.workout.exercisesList.get(exerciseIndex).note;
                            long supersetId = this.workout.exercisesList.get(exerciseIndex).supersetId;
                            int supersetOrder = this.workout.exercisesList.get(exerciseIndex).supersetOrder;
                            workoutDatabase.insertNextWorkoutExercise(currentWorkoutId, exerciseId, routineExerciseId, nextWeight, reps, setNumber, exerciseNumber, incrementKg, incrementLbs, sets, restMinutes, restSeconds, 0, minReps, maxReps, exerciseType, plannedReps, repsToProgress, percentage, note);
                            return;
                        }
                        if (this.workout.exercisesList.get(exerciseIndex).exerciseType == 8) {
                            WorkoutDatabase workoutDatabase = this.database;
                            long currentWorkoutId = this.workoutId;
                            long exerciseId = this.workout.exercisesList.get(exerciseIndex).exerciseId;
                            long routineExerciseId = this.workout.exercisesList.get(exerciseIndex).routineExerciseId;
                            int reps = this.workout.exercisesList.get(exerciseIndex).targetReps.get(setIndex).intValue();
                            int setNumber = setIndex + 1;
                            int exerciseNumber = exerciseIndex + 1;
                            int sets = this.workout.exercisesList.get(exerciseIndex).sets;
                            int restMinutes = this.workout.exercisesList.get(exerciseIndex).restMinutes;
                            int restSeconds = this.workout.exercisesList.get(exerciseIndex).restSeconds;
                            int minReps = this.workout.exercisesList.get(exerciseIndex).minReps;
                            int maxReps = this.workout.exercisesList.get(exerciseIndex).maxReps;
                            int exerciseType = this.workout.exercisesList.get(exerciseIndex).exerciseType;
                            int plannedReps = this.workout.exercisesList.get(exerciseIndex).plannedReps.get(setIndex).intValue();
                            int repsToProgress = this.workout.exercisesList.get(exerciseIndex).repsToProgress;
                            double percentage = this.workout.exercisesList.get(exerciseIndex).percentages.get(setIndex).doubleValue();
                            String note = this.workout.exercisesList.get(exerciseIndex).note;
                            long supersetId = this.workout.exercisesList.get(exerciseIndex).supersetId;
                            int supersetOrder = this.workout.exercisesList.get(exerciseIndex).supersetOrder;
                            workoutDatabase.insertNextWorkoutExercise(currentWorkoutId, exerciseId, routineExerciseId, nextWeight, reps, setNumber, exerciseNumber, incrementKg, incrementLbs, sets, restMinutes, restSeconds, 0, minReps, maxReps, exerciseType, plannedReps, repsToProgress, percentage, note);
                            return;
                        }
                        if (this.workout.exercisesList.get(exerciseIndex).exerciseType == 9) {
                            WorkoutDatabase workoutDatabase = this.database;
                            long currentWorkoutId = this.workoutId;
                            long exerciseId = this.workout.exercisesList.get(exerciseIndex).exerciseId;
                            long routineExerciseId = this.workout.exercisesList.get(exerciseIndex).routineExerciseId;
                            int reps = this.workout.exercisesList.get(exerciseIndex).targetReps.get(setIndex).intValue();
                            int setNumber = setIndex + 1;
                            int exerciseNumber = exerciseIndex + 1;
                            int sets = this.workout.exercisesList.get(exerciseIndex).sets;
                            int restMinutes = this.workout.exercisesList.get(exerciseIndex).restMinutes;
                            int restSeconds = this.workout.exercisesList.get(exerciseIndex).restSeconds;
                            int minReps = this.workout.exercisesList.get(exerciseIndex).minReps;
                            int maxReps = this.workout.exercisesList.get(exerciseIndex).maxReps;
                            int exerciseType = this.workout.exercisesList.get(exerciseIndex).exerciseType;
                            int plannedReps = this.workout.exercisesList.get(exerciseIndex).plannedReps.get(setIndex).intValue();
                            int repsToProgress = this.workout.exercisesList.get(exerciseIndex).repsToProgress;
                            double percentage = this.workout.exercisesList.get(exerciseIndex).percentages.get(setIndex).doubleValue();
                            String note = this.workout.exercisesList.get(exerciseIndex).note;
                            long supersetId = this.workout.exercisesList.get(exerciseIndex).supersetId;
                            int supersetOrder = this.workout.exercisesList.get(exerciseIndex).supersetOrder;
                            workoutDatabase.insertNextWorkoutExercise(currentWorkoutId, exerciseId, routineExerciseId, nextWeight, reps, setNumber, exerciseNumber, incrementKg, incrementLbs, sets, restMinutes, restSeconds, 0, minReps, maxReps, exerciseType, plannedReps, repsToProgress, percentage, note);
                            return;
                        }
                        // Any other nonzero type only writes a log line. No next-workout row is
                        // stored for it.
                        AppLog.i("completedWorkout", "inside not failure else");
                        return;
                    }
                    // The one-rep max is adjusted on the first set only. completeSet runs once per
                    // set, so this limits the change to one per exercise.
                    if (setIndex == 0) {
                        int lastSetReps = 0;
                        try {
                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) ((ArrayList) this.setViews.get(exerciseIndex)).get(this.workout.exercisesList.get(exerciseIndex).targetReps.size() - 1);
                            lastSetReps = Integer.parseInt(appCompatTextView3.getText().toString());
                        } catch (Exception e5) {
                            com.google.protobuf.y_2.q(e5, new StringBuilder(), " ", "completedWorkout");
                        }
                        // The flag is true only when repsToProgress is set and the last set
                        // reached it. An unreadable reps view counts as 0 reps, so it gives false.
                        if (this.workout.exercisesList.get(exerciseIndex).repsToProgress == 0 || lastSetReps < this.workout.exercisesList.get(exerciseIndex).repsToProgress) {
                            this.database.addOneRepMax(this.workout.exercisesList.get(exerciseIndex).exerciseId, incrementKg, incrementLbs, false);
                            AppLog.i("completedWorkout", "I was here2");
                        } else {
                            // A true flag is passed only on this path. The increments given are
                            // the same in both calls.
                            this.database.addOneRepMax(this.workout.exercisesList.get(exerciseIndex).exerciseId, incrementKg, incrementLbs, true);
                            AppLog.i("completedWorkout", "I was here1");
                        }
                    }
                    // Every set of a type 5 exercise stores nextWeight, whether or not the one-rep
                    // max changed above.
                    this.database.insertNextWorkoutExercise(this.workoutId, this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).routineExerciseId, nextWeight, this.workout.exercisesList.get(exerciseIndex).targetReps.get(setIndex).intValue(), setIndex + 1, exerciseIndex + 1, incrementKg, incrementLbs, this.workout.exercisesList.get(exerciseIndex).sets, this.workout.exercisesList.get(exerciseIndex).restMinutes, this.workout.exercisesList.get(exerciseIndex).restSeconds, 0, this.workout.exercisesList.get(exerciseIndex).minReps, this.workout.exercisesList.get(exerciseIndex).maxReps, this.workout.exercisesList.get(exerciseIndex).exerciseType, this.workout.exercisesList.get(exerciseIndex).plannedReps.get(setIndex).intValue(), this.workout.exercisesList.get(exerciseIndex).repsToProgress, this.workout.exercisesList.get(exerciseIndex).percentages.get(setIndex).doubleValue(), this.workout.exercisesList.get(exerciseIndex).note);
                    return;
                }
            }
            // types 1 and 10: weight from the one-rep max raised by the increment of the current unit
            if (getWeightUnit().equals("kg")) {
                // The unit here comes from getWeightUnit(), while the rounding below uses intPref.
                // For example, a one-rep max of 100 plus incrementKg 2.5, at 0.85, gives 87.125
                // before rounding. The raised max is only used to compute this weight and is not
                // written back here.
                double oneRepMax = this.database.getOneRepMax(this.workout.exercisesList.get(exerciseIndex).exerciseId) + incrementKg;
                // Like types 13 and 14, this passes cycleWeek rather than 0.
                this.database.insertNextWorkoutExercise(this.workoutId, this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).routineExerciseId, this.database.roundToIncrement(this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).percentages.get(setIndex).doubleValue() * oneRepMax, intPref), this.workout.exercisesList.get(exerciseIndex).targetReps.get(setIndex).intValue(), setIndex + 1, exerciseIndex + 1, incrementKg, incrementLbs, this.workout.exercisesList.get(exerciseIndex).sets, this.workout.exercisesList.get(exerciseIndex).restMinutes, this.workout.exercisesList.get(exerciseIndex).restSeconds, this.workout.exercisesList.get(exerciseIndex).cycleWeek, this.workout.exercisesList.get(exerciseIndex).minReps, this.workout.exercisesList.get(exerciseIndex).maxReps, this.workout.exercisesList.get(exerciseIndex).exerciseType, this.workout.exercisesList.get(exerciseIndex).plannedReps.get(setIndex).intValue(), this.workout.exercisesList.get(exerciseIndex).repsToProgress, this.workout.exercisesList.get(exerciseIndex).percentages.get(setIndex).doubleValue(), this.workout.exercisesList.get(exerciseIndex).note);
            } else {
                double oneRepMax = this.database.getOneRepMax(this.workout.exercisesList.get(exerciseIndex).exerciseId) + incrementLbs;
                this.database.insertNextWorkoutExercise(this.workoutId, this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).routineExerciseId, this.database.roundToIncrement(this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).percentages.get(setIndex).doubleValue() * oneRepMax, intPref), this.workout.exercisesList.get(exerciseIndex).targetReps.get(setIndex).intValue(), setIndex + 1, exerciseIndex + 1, incrementKg, incrementLbs, this.workout.exercisesList.get(exerciseIndex).sets, this.workout.exercisesList.get(exerciseIndex).restMinutes, this.workout.exercisesList.get(exerciseIndex).restSeconds, this.workout.exercisesList.get(exerciseIndex).cycleWeek, this.workout.exercisesList.get(exerciseIndex).minReps, this.workout.exercisesList.get(exerciseIndex).maxReps, this.workout.exercisesList.get(exerciseIndex).exerciseType, this.workout.exercisesList.get(exerciseIndex).plannedReps.get(setIndex).intValue(), this.workout.exercisesList.get(exerciseIndex).repsToProgress, this.workout.exercisesList.get(exerciseIndex).percentages.get(setIndex).doubleValue(), this.workout.exercisesList.get(exerciseIndex).note);
            }
            return;
        }
        AppLog.i("completedWorkout", this.workout.exercisesList.get(exerciseIndex).note);
        // A type 0 exercise with a non-empty note stores nothing. A null note throws here.
        if (this.workout.exercisesList.get(exerciseIndex).note.equals("")) {
            int lastSetReps = 0;
            try {
                AppCompatTextView appCompatTextView4 = (AppCompatTextView) ((ArrayList) this.setViews.get(exerciseIndex)).get(this.workout.exercisesList.get(exerciseIndex).targetReps.size() - 1);
                lastSetReps = Integer.parseInt(appCompatTextView4.getText().toString());
            } catch (Exception e7) {
                com.google.protobuf.y_2.q(e7, new StringBuilder(), " ", "completedWorkout");
            }
            // This is the same progression rule as type 3: one extra increment in the current unit
            // once the last set reaches a nonzero repsToProgress.
            if (this.workout.exercisesList.get(exerciseIndex).repsToProgress != 0 && lastSetReps >= this.workout.exercisesList.get(exerciseIndex).repsToProgress && this.workout.exercisesList.get(exerciseIndex).repsToProgress != 0) {
                nextWeight = intPref == 1 ? nextWeight + incrementLbs : nextWeight + incrementKg;
            }
            AppLog.i("completedWorkout", "inside not failure normal");
            WorkoutDatabase workoutDatabase = this.database;
            long currentWorkoutId = this.workoutId;
            long exerciseId = this.workout.exercisesList.get(exerciseIndex).exerciseId;
            long routineExerciseId = this.workout.exercisesList.get(exerciseIndex).routineExerciseId;
            int reps = this.workout.exercisesList.get(exerciseIndex).targetReps.get(setIndex).intValue();
            int setNumber = setIndex + 1;
            int exerciseNumber = exerciseIndex + 1;
            int sets = this.workout.exercisesList.get(exerciseIndex).sets;
            int restMinutes = this.workout.exercisesList.get(exerciseIndex).restMinutes;
            int restSeconds = this.workout.exercisesList.get(exerciseIndex).restSeconds;
            int minReps = this.workout.exercisesList.get(exerciseIndex).minReps;
            int maxReps = this.workout.exercisesList.get(exerciseIndex).maxReps;
            int exerciseType = this.workout.exercisesList.get(exerciseIndex).exerciseType;
            int plannedReps = this.workout.exercisesList.get(exerciseIndex).plannedReps.get(setIndex).intValue();
            int repsToProgress = this.workout.exercisesList.get(exerciseIndex).repsToProgress;
            double percentage = this.workout.exercisesList.get(exerciseIndex).percentages.get(setIndex).doubleValue();
            String note = this.workout.exercisesList.get(exerciseIndex).note;
            long supersetId = this.workout.exercisesList.get(exerciseIndex).supersetId;
            int supersetOrder = this.workout.exercisesList.get(exerciseIndex).supersetOrder;
            workoutDatabase.insertNextWorkoutExercise(currentWorkoutId, exerciseId, routineExerciseId, nextWeight, reps, setNumber, exerciseNumber, incrementKg, incrementLbs, sets, restMinutes, restSeconds, 0, minReps, maxReps, exerciseType, plannedReps, repsToProgress, percentage, note);
            // setNumber is already setIndex + 1, so later sets are counted the same way as in the
            // type 15 and type 3 branches.
            this.database.updateUpcomingSetWeights(this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).exerciseType, setNumber, nextWeight, 0);
        }
    }
}
