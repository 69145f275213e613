package com.veltaria;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import util.AppLog;
import util.AppPrefs;

public class WorkoutViewNew extends BaseActivity implements View.OnClickListener, G0.o {

    public static boolean needsReload;
    public static Date selectedDate;
    public static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    public LinearLayout headerLayout;
    public RelativeLayout bodyWeightLayout;
    public TextView statusText;
    public B.z_2 notificationBuilder;
    public NotificationManager notificationManager;
    public Vibrator vibrator;
    public Intent intent;
    public PendingIntent alarmIntent;
    public PendingIntent alarmCancelIntent;
    public WorkoutReceiver restTimer;
    public WorkoutReceiver timerView;
    public AlarmManager alarmManager;
    public Handler handler;
    public SoundManager soundManager;
    public Menu optionsMenu;
    public String weightUnit;
    public TextView unitLabel;
    public ArrayList cardViews, percentageViews, exerciseNameViews, exerciseSetCounts, exerciseNameViews2, exerciseTitleViews,
            weightViews, historyViews, completedViews, checkBoxViews, setViews, expandButtons,
            barbellViews, exerciseTypes, exerciseIds, editButtons, editButtons2, restTimesThree,
            dependentViews, exerciseDetails, amrapButtons, extraSetViews, repTypes, deloadViews, detailLayouts, exerciseRows;
    public SessionManager sessionManager;
    public G0.b_2 billingClient;
    public WorkoutDatabase database;
    public Chronometer elapsedTimer, restTimer2, restChronometer;
    public ImageButton actionButton;
    public LinearLayout headerLayout2;
    public RelativeLayout bottomBarLayout;
    public Handler countdownHandler;
    public TimerTask pendingTimerTask;
    public Workout workout;
    public Handler delayHandler;
    public TimerTask pendingTick;
    public LinearLayout exerciseLayout;
    public SoundRunnable optionsHelper;
    public final DecimalFormat decimalFormat = new DecimalFormat("#0.0");
    public long startTime = 0;
    public long pausedAt = -1;
    public long workoutId = -1;
    public int currentExerciseIndex = 0;
    public int tickCount = 0;
    public boolean finishing = false;
    public long elapsedTime = 0;
    public long elapsedTime2 = 0;
    public final String channelId;
    public final int delayMillis;

    public WorkoutViewNew() {
        channelId = "my_channel_03";
        delayMillis = 850;
    }

    /**
     * apply() writes to disk in the background, so the caller does not block. Another write to the
     * same key wins in call order.
     */
    public static void saveIntPref(String key, int value, androidx.fragment.app.D_2 context) {
        SharedPreferences.Editor editor = AppPrefs.getPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void saveLongPref(String key, long value, androidx.fragment.app.D_2 context) {
        SharedPreferences.Editor editor = AppPrefs.getPreferences(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * "percentage_info" defaults to false when unset; every other key defaults to true.
     */
    public static boolean getBooleanPref(Context context, String key) {
        return key.equals("percentage_info")
                ? AppPrefs.getPreferences(context).getBoolean(key, false)
                : AppPrefs.getPreferences(context).getBoolean(key, true);
    }

    /**
     * An unset "weightunits" reads as 0, so kg is the default; any value other than 0 or -1 means
     * lb.
     */
    public final String getWeightUnits() {
        int units = AppPrefs.getPreferences(getApplicationContext()).getInt("weightunits", 0);
        if (units == -1 || units == 0) {
            return "kg";
        }
        return "lb";
    }

    public final void onWeightTapped(int exerciseIndex, int setIndex) {

        database.saveSavedWorkout(16, exerciseIndex, setIndex, 1L, -1.0, "");

        View view = (View) ((ArrayList) expandButtons.get(exerciseIndex)).get(setIndex);
        AppLog.i("WorkoutViewNew", "Clicked: " + exerciseIndex + " " + setIndex);

        database.saveSavedWorkout(23, -1, -1, elapsedTime, -1.0, "");

        AppCompatTextView notes = (AppCompatTextView) view;
        try {

            String stringValue = notes.getText().toString();
            if (stringValue.contains("+")) {
                AppLog.i("WorkoutViewNew", "Inside AMRAP");
                showSetDialog(setIndex, exerciseIndex, true);
            } else {
                // The tag always mirrors the background just set, so the tag is what stores the
                // set's state. With 5 warm-up reps, taps run 5 → 5 (other tag) → 4 → 3 → 2 → 1 → 0
                // → 5 (first tag again).
                if ((int) notes.getTag() == 2131231311) {
                    AppLog.i("WorkoutViewNew", "Inside else if");
                    notes.setBackgroundResource(2131231310);
                    notes.setTag(2131231310);
                    notes.setText(String.valueOf(workout.exercisesList.get(exerciseIndex).warmUpReps.get(setIndex)));
                } else {
                    AppLog.i("WorkoutViewNew", "Inside else else");
                    // Text that is not a number throws here. The catch then skips the timer and
                    // the weight update, but tonnage and the status save still run.
                    int setupReps = Integer.parseInt(stringValue);

                    if (setupReps == 0) {
                        AppLog.i("WorkoutViewNew", "Inside else else if");
                        notes.setBackgroundResource(2131231311);
                        notes.setTag(2131231311);
                        notes.setText(String.valueOf(workout.exercisesList.get(exerciseIndex).warmUpReps.get(setIndex)));
                    } else {
                        AppLog.i("WorkoutViewNew", "Inside else else else");
                        notes.setBackgroundResource(2131231310);
                        notes.setTag(2131231310);
                        setupReps--;
                        notes.setText(String.valueOf(setupReps));
                    }
                }
                // The tick is scheduled only for counted taps; the "+" path opens the dialog
                // instead.
                scheduleTick(exerciseIndex, setIndex);
            }

            // weight of the next set
            double weight;
            // This reads the entry after the tapped set. Any exception here lands in the catch, so
            // the weight view keeps its old value.
            if (weightUnit.equals("kg")) {
                weight = workout.exercisesList.get(exerciseIndex).warmUpWeightsKg.get(setIndex + 1).doubleValue();
            } else {
                weight = workout.exercisesList.get(exerciseIndex).warmUpWeightsLb.get(setIndex + 1).doubleValue();
            }
            updateWeightView(weight, exerciseIndex, true, true);
            database.saveSavedWorkout(11, exerciseIndex, -1, -1L, weight, "");
        } catch (Exception e) {
            AppLog.i("Exception123", e.getMessage().toString());
        }
        updateTonnage();

        database.saveSavedWorkout(14, exerciseIndex, -1, -1L, -1.0, statusText.getText().toString());
    }

    public final void onRepsTapped(int exerciseIndex, int setIndex) {

        database.saveSavedWorkout(17, exerciseIndex, setIndex, 1L, -1.0, "");

        View view = (View) ((ArrayList) setViews.get(exerciseIndex)).get(setIndex);
        AppCompatTextView setButton = (AppCompatTextView) view;

        database.saveSavedWorkout(23, -1, -1, elapsedTime, -1.0, "");

        try {

            String stringValue = setButton.getText().toString();
            // A set counts as AMRAP either when its text shows "+" or when its rep type is 1.
            // Either way it opens the dialog and never counts down.
            if (stringValue.contains("+") || workout.exercisesList.get(exerciseIndex).repTypeList.get(setIndex).intValue() == 1) {
                AppLog.i("WorkoutViewNew", "Inside AMRAP");
                showSetDialog(setIndex, exerciseIndex, true);
            } else {
                // This uses the same tag cycle as onWeightTapped, but with the working reps from
                // repsList.
                if ((int) view.getTag() == 2131231311) {
                    AppLog.i("WorkoutViewNew", "Inside if");
                    setButton.setBackgroundResource(2131231310);
                    setButton.setTag(2131231310);
                    setButton.setText(String.valueOf(workout.exercisesList.get(exerciseIndex).repsList.get(setIndex)));
                } else {
                    AppLog.i("WorkoutViewNew", "Inside else");
                    int setupReps = Integer.parseInt(stringValue);

                    if (setupReps == 0) {
                        AppLog.i("WorkoutViewNew", "Inside else if");
                        setButton.setBackgroundResource(2131231311);
                        setButton.setTag(2131231311);
                        setButton.setText(String.valueOf(workout.exercisesList.get(exerciseIndex).repsList.get(setIndex)));
                    } else {
                        AppLog.i("WorkoutViewNew", "Inside else else");
                        setButton.setBackgroundResource(2131231310);
                        setButton.setTag(2131231310);
                        setupReps--;
                        setButton.setText(String.valueOf(setupReps));
                    }
                }
                // This timer call passes true; onWeightTapped uses scheduleTick instead.
                scheduleTimerTask(exerciseIndex, setIndex, true);
            }
        } catch (Exception e) {
            AppLog.i("Exception123", e.getMessage().toString());
        }
        updateTonnage();

        database.saveSavedWorkout(14, exerciseIndex, -1, -1L, -1.0, statusText.getText().toString());
    }

    public final void hideExercise(int exerciseIndex) {

        int setupReps;
        boolean hasBeenCompleted = true;

        // The exercise counts as done only if no set view still carries the tag a set has before
        // its first tap, or after it wraps from 0. The loop bound comes from repsList, so setViews
        // for this exercise needs at least that many entries.
        for (setupReps = 0; setupReps < workout.exercisesList.get(exerciseIndex).repsList.size(); setupReps++) {

            if ((int) ((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(setupReps)).getTag() == 2131231311) {
                hasBeenCompleted = false;
                break;
            }
        }
        AppLog.i("hideExercise", "" + hasBeenCompleted);
        View layout = (LinearLayout) ((CardView) cardViews.get(exerciseIndex)).findViewById(R.id.complete_button);
        // The two branches differ only in the button colour; the detail layout is hidden either
        // way, just below.
        if (hasBeenCompleted) {
            ((ImageButton) exerciseSetCounts.get(exerciseIndex)).setImageDrawable(getResources().getDrawable(2131231078));
            ((LinearLayout) detailLayouts.get(exerciseIndex)).setVisibility(View.GONE);
            layout.setBackgroundColor(getResources().getColor(2131099788));
        } else {
            ((ImageButton) exerciseSetCounts.get(exerciseIndex)).setImageDrawable(getResources().getDrawable(2131231078));
            layout.setBackgroundColor(getResources().getColor(2131099683));
        }
        ((LinearLayout) detailLayouts.get(exerciseIndex)).setVisibility(View.GONE);

        database.saveSavedWorkout(27, exerciseIndex, -1, 0L, -1.0, "");
    }

    public final void showNotification() {

        intent = new Intent(WorkoutViewNew.this, WorkoutViewNew.class);
        ArrayList<Intent> arrayList = new ArrayList<>();
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            componentName = intent.resolveActivity(getPackageManager());
        }
        if (componentName != null) {
            int size = arrayList.size();
            try {
                // add the parent activities in front of this one
                for (Intent intent = B.j_2.b(this, componentName); intent != null; intent = B.j_2.b(this, intent.getComponent())) {
                    arrayList.add(size, intent);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                throw new IllegalArgumentException(e);
            }
        }
        // This activity always goes last, so the emptiness check below cannot trip once this line
        // has run.
        arrayList.add(intent);
        if (arrayList.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
        }
        Intent[] intentArr = (Intent[]) arrayList.toArray(new Intent[0]);
        // Only the first intent, the root of the rebuilt back stack, gets the launch flags; the
        // parents and this activity keep their own.
        intentArr[0] = new Intent(intentArr[0]).addFlags(268484608);
        // Android 12+ requires FLAG_IMMUTABLE. FLAG_UPDATE_CURRENT makes a repeat call with
        // request code 0 reuse the existing PendingIntent with the new intents.
        PendingIntent pendingIntent = PendingIntent.getActivities(this, 0, intentArr, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT, null);
        B.z_2 builder = notificationBuilder;
        builder.g = pendingIntent;
        // The fixed id 666 makes each call replace the same notification instead of stacking new
        // ones.
        notificationManager.notify(666, builder.a());
    }

    /**
     * Writes one row per set into next_workout_exercises. exercise_number is size + 1, so the
     * exercise is numbered after all current ones. An empty repsList writes nothing.
     */
    public final void insertNextExercise(WorkoutExercise workoutExercise, long workoutNumber) {

        ContentValues values = new ContentValues();
        values.put("next_id", workoutNumber);
        values.put("exercise_id", workoutExercise.exerciseId);
        values.put("exercise_number", workout.exercisesList.size() + 1);
        values.put("incrementkg", workoutExercise.incrementKg);
        values.put("incrementlb", workoutExercise.incrementLb);
        values.put("resttime1", workoutExercise.restTime1);
        values.put("resttime2", workoutExercise.restTime2);
        values.put("resttime3", workoutExercise.restTime3);
        values.put("failures", 0);
        values.put("failuresallowed", workoutExercise.failuresAllowed);
        values.put("exercisetype", workoutExercise.exerciseType);
        values.put("increment_type", workoutExercise.exerciseType);
        // The same ContentValues is reused: the per-set keys are overwritten each pass, and the
        // shared keys carry over. Three sets give rows with set_number 1, 2, 3.
        for (int i = 1; i < workoutExercise.repsList.size() + 1; i++) {
            values.put("set_number", i);
            values.put("reps", workoutExercise.repsList.get(i - 1));
            values.put("weightkg", workoutExercise.weightsKgList.get(i - 1));
            values.put("weightlb", workoutExercise.weightsLbList.get(i - 1));
            values.put("reptype", workoutExercise.repTypeList.get(i - 1));
            values.put("percentage", workoutExercise.percentageList.get(i - 1));
            database.openWritableDatabase();
            database.database.insertOrThrow("next_workout_exercises", null, values);
        }
    }

    /**
     * Writes `sets` rows for one exercise. The first sets - 1 rows use the passed failures and
     * flag 0. Only the final row uses the exercise's own failures and lastSetFlag.
     */
    public final void insertNextSets(int exerciseIndex, int setIndex, double weight, double weight2, double weight3, int reps, int sets, int failures, int lastSetFlag) {

        AppLog.i("insertSetsInNextWorkout", exerciseIndex + " " + setIndex + " " + weight + " " + weight2 + " " + weight3 + " " + sets + "x" + reps + " " + failures);
        // all sets but the last one
        for (int i = 0; i <= sets - 2; i++) {
            database.insertNextWorkoutExercise(workoutId,
                    workout.exercisesList.get(exerciseIndex).exerciseId,
                    workout.exercisesList.get(exerciseIndex).dependentExerciseId,
                    weight,
                    reps,
                    i + 1,
                    exerciseIndex + 1,
                    weight2,
                    weight3,
                    workout.exercisesList.get(exerciseIndex).restTime1,
                    workout.exercisesList.get(exerciseIndex).restTime2,
                    workout.exercisesList.get(exerciseIndex).restTime3,
                    failures,
                    workout.exercisesList.get(exerciseIndex).failuresAllowed,
                    workout.exercisesList.get(exerciseIndex).deloadPercentage,
                    workout.exercisesList.get(exerciseIndex).exerciseType,
                    0,
                    workout.exercisesList.get(exerciseIndex).incrementType,
                    workout.exercisesList.get(exerciseIndex).percentageList.get(setIndex).doubleValue(),
                    workout.exercisesList.get(exerciseIndex).increment);
        }
        database.insertNextWorkoutExercise(workoutId,
                workout.exercisesList.get(exerciseIndex).exerciseId,
                workout.exercisesList.get(exerciseIndex).dependentExerciseId,
                weight,
                reps,
                sets,
                exerciseIndex + 1,
                weight2,
                weight3,
                workout.exercisesList.get(exerciseIndex).restTime1,
                workout.exercisesList.get(exerciseIndex).restTime2,
                workout.exercisesList.get(exerciseIndex).restTime3,
                workout.exercisesList.get(exerciseIndex).failures,
                workout.exercisesList.get(exerciseIndex).failuresAllowed,
                workout.exercisesList.get(exerciseIndex).deloadPercentage,
                workout.exercisesList.get(exerciseIndex).exerciseType,
                lastSetFlag,
                workout.exercisesList.get(exerciseIndex).incrementType,
                workout.exercisesList.get(exerciseIndex).percentageList.get(setIndex).doubleValue(),
                workout.exercisesList.get(exerciseIndex).increment);
    }
}
