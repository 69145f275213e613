/*
 * Drives one live workout screen from planned rows to logged history. loadNextWorkout reads
 * next_workout and its exercise rows into a RoutineData. addExerciseCard then inflates one card
 * per exercise and fills the parallel view lists, and restoreWorkout replays saved session rows
 * onto those views. Set taps change a button's text and tag and post a debounced
 * RestTimerRunnable; onSetButtonClicked turns the result into rest timers, alarms, notifications
 * and a progression hint. finishWorkout writes history rows, picks insertSuccessSuggestion,
 * insertRetrySuggestion or insertFailureSuggestion for each set to build the next plan, and
 * deletes the plan it just used.
 */
package com.veltaria;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.gson.Gson;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;
import com.wefika.flowlayout.FlowLayout;

import hirondelle.date4j.DateTime;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import util.AppLog;
import util.AppPrefs;

/**
 * Activity that runs one workout: one card per exercise, built from the next workout tables, with
 * rest timers, alarms and a progress view. Session state is written as savedworkout rows of
 * (type, index1, index2, value) in onPause and read back by restoreWorkout, so removing an
 * exercise or a set must shift those indexes the same way as the in-memory lists and views. Two
 * broadcast receivers and any pending alarms live exactly as long as the activity.
 */
public class WorkoutViewNew extends BaseActivity implements View.OnClickListener, PurchasesUpdatedListener {

    /**
     * These static fields are shared by every instance in the process and survive recreation.
     * selectedDate is set from the "date" extra, defaulting to the current time.
     */
    public static boolean needsReload;
    /**
     * finishWorkout overwrites its hours, minutes and seconds before storing it as the history
     * date. onPrepareOptionsMenu compares it with today to title the date menu item, and the date
     * picker opens on its month and year.
     */
    public static Date selectedDate;
    /**
     * Passed to requestPermissions with request code 1 by takeScreenshot.
     * onRequestPermissionsResult retries the screenshot when the first result in that request is a
     * grant.
     */
    public static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Shown only when the timer preference is on and the exercise has a supersetNumber above -1.
     * onPause saves its visibility as the double value of a type 33 row.
     */
    public LinearLayout headerLayout;
    /**
     * toggleContentGravity sets its gravity: centered while statusText is gone, start-aligned and
     * vertically centered otherwise.
     */
    public LinearLayout headerLayout2;
    /**
     * Holds one inflated card per exercise. A child's index equals its exercise index, which
     * removeSet, addSet and removeExercise rely on when they call getChildAt or removeViewAt with
     * an exercise index.
     */
    public LinearLayout exerciseLayout;
    /**
     * Shown or hidden from the ask_bodyweight_in_workout preference (default true), both when the
     * workout loads and on every resume.
     */
    public RelativeLayout bodyWeightLayout;
    /**
     * Hidden when a workout loads. A restored timer row or a set tap makes it visible, and a tap
     * on statusText hides it again.
     */
    public RelativeLayout bottomBarLayout;
    /**
     * Rest and progress message area. Its text is saved as the string of type 14 rows, and
     * onSetButtonClicked rewrites it from Html strings.
     */
    public TextView statusText;
    /** Body-weight label, "value unit" or the R.string.nothing placeholder. */
    public TextView weightText;
    /**
     * Rebuilt by showNextSetNotification for each upcoming set and then posted by
     * showNotification() with id 666. It is also handed to WorkoutTimerView in loadNextWorkout,
     * where on the first load it is still null.
     */
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Set in onCreate before createNotificationChannel and loadNextWorkout. cancelAllNotifications
     * and both showNotification methods use it without a null check, so it must exist before any
     * of them run.
     */
    public NotificationManager notificationManager;
    /**
     * Used directly only on API 26 and later, and only when the vibration preference is on.
     */
    public Vibrator vibrator;
    /**
     * showNotification() replaces it with an intent for this activity each time it posts the rest
     * notification.
     */
    public Intent intent;
    /**
     * Broadcast PendingIntent with request code 192836 and action "com.veltaria", the action
     * restTimer is registered for. The scheduling methods rebuild it with FLAG_UPDATE_CURRENT, so
     * setting an alarm with it again replaces the pending one, and a cancel with it removes that
     * alarm.
     */
    public PendingIntent alarmIntent;
    /**
     * Same action as alarmIntent but request code 192837. The different request code makes it a
     * separate PendingIntent, so the two alarms can be pending at once and be cancelled one by
     * one.
     */
    public PendingIntent alarmCancelIntent;
    /**
     * Registered for "com.veltaria" in onCreate and unregistered in onDestroy. It therefore
     * receives both rest alarms while the activity exists.
     */
    public WorkoutReceiver restTimer;
    /**
     * Registered for "ActionButtons", the action of the Done button that showNextSetNotification
     * adds to its notification.
     */
    public WorkoutReceiver actionReceiver;
    /**
     * Obtained in onCreate. Every scheduling method uses the ELAPSED_REALTIME_WAKEUP clock, so
     * rest alarms follow time since boot and do not move when the wall clock changes.
     */
    public AlarmManager alarmManager;
    /**
     * Created in onCreate; finishWorkout removes any pending optionsHelper callback from it before
     * the plan is rebuilt.
     */
    public Handler handler;
    /**
     * Created in onCreate and torn down field by field in onDestroy, which marks it released so
     * the teardown runs once.
     */
    public SoundManager soundManager;
    public Menu optionsMenu;
    /**
     * Either "kg" or "lb", taken from getWeightUnit in onCreate. onSetButtonClicked can overwrite
     * it with the last two characters of an exercise's weight label.
     */
    public String weightUnit;

    /**
     * Each of these lists has one entry per exercise, in workout order, matching the children of
     * exerciseLayout. The nested ones (setViews, amrapButtons, completedViews, exerciseTitleViews,
     * barbellViews, restTimesThree, deloadViews, historyViews) hold one view per set.
     * removeExercise and WorkoutListAdapter's swap keep all of them aligned.
     */
    public ArrayList cardViews, exerciseIds, exerciseSetCounts, editButtons, exerciseRows, exerciseNameViews2,
            percentageViews, repTypes, weightViews, checkBoxViews, exerciseTypes, editButtons2, completedViews,
            restTimesThree, exerciseTitleViews, deloadViews, detailLayouts;
    /**
     * exerciseNameViews holds the name labels that the tutorial and onExerciseNameClicked use.
     * extraSetViews holds each card's warm-up weight label, and dependentViews holds each card's
     * progression hint, saved as type 30 rows.
     */
    public ArrayList<TextView> exerciseNameViews, extraSetViews, dependentViews;
    /**
     * These are the same ImageButtons as exerciseTypes; onMinimizeWarmUp matches taps against this
     * list.
     */
    public ArrayList<ImageButton> expandButtons;
    /**
     * Each card's percentagel2 container, shown or hidden by onMinimizeWarmUp and by restored type
     * 25 rows.
     */
    public ArrayList<LinearLayout> exerciseDetails;
    /**
     * addExerciseCard fills these in this way: setViews gets work-set rep buttons, amrapButtons
     * gets warm-up rep buttons, barbellViews gets work-set RPE labels, and historyViews gets
     * warm-up RPE labels.
     */
    public ArrayList<ArrayList<AppCompatTextView>> setViews, amrapButtons, barbellViews, historyViews;

    /**
     * Built in onCreate with this activity as its purchase listener. queryBillingPurchases
     * re-reads purchases on every resume.
     */
    public BillingClient billingClient;
    /**
     * The shared WorkoutDatabase from getInstance. Code here calls openWritableDatabase before it
     * uses the database.database handle directly.
     */
    public WorkoutDatabase database;
    /**
     * restChronometer is the workout clock: its base is saved as type 39 rows, and finishWorkout
     * derives the duration in minutes from it. restTimer2 restarts when an exercise begins a new
     * superset group.
     */
    public Chronometer elapsedTimer, restChronometer, restTimer2;
    /**
     * Pauses and resumes restChronometer through onClick; its icon shows which state applies.
     */
    public ImageButton actionButton;
    /**
     * Created by the first scheduleTick call and reused after that to cancel and repost tick
     * runnables.
     */
    public Handler countdownHandler;
    /**
     * The runnable posted last by scheduleTick. It is null until the first scheduleTick call,
     * which is also the only call that creates countdownHandler.
     */
    public RestTimerRunnable pendingTick;
    /**
     * Created on the first scheduleTimerTask call. Later calls remove the previous
     * pendingTimerTask from it before posting a new one.
     */
    public Handler delayHandler;
    /**
     * The runnable most recently posted by scheduleTimerTask. It stays non-null after the first
     * post, which is how later calls know delayHandler exists.
     */
    public RestTimerRunnable pendingTimerTask;
    /**
     * Replaced by each loadNextWorkout. The order of its exercisesList defines every exercise
     * index used by the view lists, by the savedworkout rows and by next-workout exercise numbers
     * (index plus one).
     */
    public RoutineData workout;
    /**
     * Created in loadNextWorkout, sized by the size_timer preference and placed in timerLayout.
     * onPause saves its running state, start, duration and accumulated time as a type 22 row.
     */
    public WorkoutTimerView timerView;
    /**
     * A DelayedAction created with mode 3 in onCreate. finishWorkout cancels it on handler.
     */
    public DelayedAction optionsHelper;
    /**
     * Formats RPE labels with one decimal: 8 becomes "8.0" and 7.5 stays "7.5".
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("#0.0");
    /**
     * Milliseconds on the workout clock at the moment of pause, or 0 while the clock runs. onClick
     * sets and clears it, and restoreWorkout reads it from type 38 rows and restarts
     * restChronometer only when it is 0.
     */
    public long startTime = 0;
    /**
     * The requested workout id (from the "ID" extra or the saved session) until loadNextWorkout
     * runs, then the loaded one. -1 means no specific workout was requested, and loading takes the
     * earliest next workout. finishWorkout replaces it with the new planned workout's id, which
     * every next-workout insert uses.
     */
    public long workoutId = -1;
    /**
     * Saved with tickCount as a type 31 row. restoreWorkout restores both, and onSetButtonClicked
     * stores a rest duration in it.
     */
    public int currentExerciseIndex = 0;
    /**
     * Paired with currentExerciseIndex in type 31 rows; onSetButtonClicked sets it to restTime2,
     * or to -1 after a missed set.
     */
    public int tickCount = 0;
    /**
     * Set by finishWorkout and, for the length of a reload, by onResume. onPause writes no session
     * rows while it is true.
     */
    public boolean finishing = false;
    /**
     * Wall-clock start in milliseconds, set in onCreate and replaced by a restored type 23 row.
     * finishWorkout takes the time of day from it and subtracts it from the current time for each
     * logged set.
     */
    public long elapsedTime = 0;
    /**
     * The elapsedRealtime value at which restTimer2 was last restarted; onPause saves it in a type
     * 33 row.
     */
    public long elapsedTime2 = 0;
    /**
     * The id used by createNotificationChannel and set on every notification builder on API 26 and
     * later, so posts land in that channel.
     */
    public final String channelId;
    /**
     * The delay in milliseconds before a posted RestTimerRunnable runs; both scheduleTick and
     * scheduleTimerTask use it.
     */
    public final int delayMillis;

    /**
     * Both final fields get their values here, so they stay constant for the life of the activity.
     */
    public WorkoutViewNew() {
        channelId = "my_channel_03";
        delayMillis = 850;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * read right after this call sees the new value.
     */
    public static void putIntPref(String key, int value, FragmentActivity context) {
        SharedPreferences.Editor editor = AppPrefs.getPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Same write pattern as putIntPref but for a long value.
     */
    public static void saveLongPref(String key, long value, FragmentActivity context) {
        SharedPreferences.Editor editor = AppPrefs.getPreferences(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * The default depends on the key: percentage_info defaults to false, and every other key, such
     * as vibration or notification, defaults to true when unset.
     */
    public static boolean getBooleanPref(Context context, String key) {
        return key.equals("percentage_info")
                ? AppPrefs.getPreferences(context).getBoolean(key, false)
                : AppPrefs.getPreferences(context).getBoolean(key, true);
    }

    /**
     * Maps the weightunits preference. 0, -1 or a missing value (read as 0) give "kg", and any
     * other value, such as 1, gives "lb".
     */
    public final String getWeightUnit() {
        int units = AppPrefs.getPreferences(getApplicationContext()).getInt("weightunits", 0);
        if (units == -1 || units == 0) {
            return "kg";
        }
        return "lb";
    }

    /**
     * Handles a tap on warm-up button setIndex of exercise exerciseIndex. A label containing "+"
     * opens the reps dialog. Other taps cycle the count: an open set becomes done with its planned
     * warm-up reps, a done count above 0 drops by one, and a done 0 reopens the set. The label
     * under the exercise is then moved to the next warm-up weight, tonnage is recomputed, and the
     * status text is saved.
     */
    public final void onWeightTapped(int exerciseIndex, int setIndex) {

        // Written before the outcome is known. onPause writes another type 16 row for the same set
        // with the final count, or -1 while it is open.
        database.saveSavedWorkout(16, exerciseIndex, setIndex, 1L, -1.0, "");

        View view = (View) ((ArrayList) amrapButtons.get(exerciseIndex)).get(setIndex);
        AppLog.i("WorkoutViewNew", "Clicked: " + exerciseIndex + " " + setIndex);

        database.saveSavedWorkout(23, -1, -1, elapsedTime, -1.0, "");

        AppCompatTextView notes = (AppCompatTextView) view;
        try {

            // Example with 5 planned warm-up reps: the first tap shows 5 done, the next taps show
            // 4, 3, 2, 1 and 0, and a tap at 0 reopens the set showing 5.
            String stringValue = notes.getText().toString();
            if (stringValue.contains("+")) {
                AppLog.i("WorkoutViewNew", "Inside AMRAP");
                showSetDialog(setIndex, exerciseIndex, false);
            } else {
                // The tag holds one of two values used throughout the class: 2131231311 while the
                // set is open and 2131231310 once reps are entered.
                if ((int) notes.getTag() == 2131231311) {
                    AppLog.i("WorkoutViewNew", "Inside else if");
                    notes.setBackgroundResource(2131231310);
                    notes.setTag(2131231310);
                    notes.setText(String.valueOf(workout.exercisesList.get(exerciseIndex).warmUpReps.get(setIndex)));
                } else {
                    AppLog.i("WorkoutViewNew", "Inside else else");
                    // A done label is parsed back as the rep count. Labels with "+" never get
                    // here, because they took the dialog branch above.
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
                // The tick is posted after the new label is set, so the delayed runnable sees the
                // updated count.
                scheduleTick(exerciseIndex, setIndex);
            }

            // weight of the next set
            double weight;
            if (weightUnit.equals("kg")) {
                weight = workout.exercisesList.get(exerciseIndex).warmUpWeightsKg.get(setIndex + 1).doubleValue();
            } else {
                weight = workout.exercisesList.get(exerciseIndex).warmUpWeightsLb.get(setIndex + 1).doubleValue();
            }
            // For the last warm-up set, index setIndex + 1 is past the end of the list. get then
            // throws and the catch skips both the label update and the type 11 row.
            updateWeightView(weight, exerciseIndex, true, true);
            // A type 11 row is what restoreWorkout uses to rebuild the warm-up weight label.
            database.saveSavedWorkout(11, exerciseIndex, -1, -1L, weight, "");
        } catch (Exception e) {
            AppLog.i("Exception123", e.getMessage().toString());
        }
        // Runs whether or not the block above threw, so tonnage reflects any label change made
        // before an exception.
        updateTonnage();

        // Stores the current status text under this exercise; restoreWorkout puts type 14 text
        // back into statusText.
        database.saveSavedWorkout(14, exerciseIndex, -1, -1L, -1.0, statusText.getText().toString());
    }

    /**
     * Work-set version of onWeightTapped. The dialog also opens when the set's rep type is 1, even
     * without a "+" in the label. The same open, count-down and reopen cycle then runs, followed
     * by a delayed scheduleTimerTask with first set to true instead of a tick. The weight label is
     * not touched here.
     */
    public final void onRepsTapped(int exerciseIndex, int setIndex) {

        database.saveSavedWorkout(17, exerciseIndex, setIndex, 1L, -1.0, "");

        View view = (View) ((ArrayList) setViews.get(exerciseIndex)).get(setIndex);
        AppCompatTextView setButton = (AppCompatTextView) view;

        database.saveSavedWorkout(23, -1, -1, elapsedTime, -1.0, "");

        try {

            String stringValue = setButton.getText().toString();
            // Rep type 1 marks an AMRAP set, whose count is entered in the dialog rather than
            // counted down by taps.
            if (stringValue.contains("+") || workout.exercisesList.get(exerciseIndex).repTypeList.get(setIndex).intValue() == 1) {
                AppLog.i("WorkoutViewNew", "Inside AMRAP");
                showSetDialog(setIndex, exerciseIndex, true);
            } else {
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
                // The timer task is debounced, so several quick taps produce a single
                // onSetButtonClicked-style pass with the final count.
                scheduleTimerTask(exerciseIndex, setIndex, true);
            }
        } catch (Exception e) {
            AppLog.i("Exception123", e.getMessage().toString());
        }
        updateTonnage();

        database.saveSavedWorkout(14, exerciseIndex, -1, -1L, -1.0, statusText.getText().toString());
    }

    /**
     * Collapses the card's detail layout and colors its complete_button layout by state: one color
     * when no work set is open, another when at least one is still open. The type 27 row with
     * value 0 makes restoreWorkout collapse the card again on resume; minimizeExercise writes 1
     * when it expands.
     */
    public final void hideExercise(int exerciseIndex) {

        int setupReps;
        boolean hasBeenCompleted = true;

        // The loop bound comes from repsList, so the exercise's setViews row must hold at least
        // that many buttons.
        for (setupReps = 0; setupReps < workout.exercisesList.get(exerciseIndex).repsList.size(); setupReps++) {

            if ((int) ((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(setupReps)).getTag() == 2131231311) {
                hasBeenCompleted = false;
                break;
            }
        }
        AppLog.i("hideExercise", "" + hasBeenCompleted);
        View layout = (LinearLayout) ((CardView) cardViews.get(exerciseIndex)).findViewById(R.id.complete_button);
        // hasBeenCompleted picks only the background color; the detail layout is hidden below
        // either way.
        if (hasBeenCompleted) {
            ((ImageButton) exerciseSetCounts.get(exerciseIndex)).setImageDrawable(getResources().getDrawable(2131231078));
            ((LinearLayout) detailLayouts.get(exerciseIndex)).setVisibility(View.GONE);
            layout.setBackgroundColor(getResources().getColor(2131099788));
        } else {
            ((ImageButton) exerciseSetCounts.get(exerciseIndex)).setImageDrawable(getResources().getDrawable(2131231078));
            layout.setBackgroundColor(getResources().getColor(2131099683));
        }
        ((LinearLayout) detailLayouts.get(exerciseIndex)).setVisibility(View.GONE);

        // Records the collapsed state so restoreWorkout can replay it.
        database.saveSavedWorkout(27, exerciseIndex, -1, 0L, -1.0, "");
    }

    /**
     * Builds the back stack for the notification tap the way TaskStackBuilder does: parent
     * activities from the manifest's NavUtils metadata come first and this activity comes last. It
     * then attaches the result as the content intent of notificationBuilder and posts it with id
     * 666. notificationBuilder must already be set, which showNextSetNotification does just before
     * it calls this.
     */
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
                for (Intent intent = NavUtils.getParentActivityIntent(this, componentName); intent != null; intent = NavUtils.getParentActivityIntent(this, intent.getComponent())) {
                    arrayList.add(size, intent);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                throw new IllegalArgumentException(e);
            }
        }
        arrayList.add(intent);
        if (arrayList.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
        }
        Intent[] intentArr = (Intent[]) arrayList.toArray(new Intent[0]);
        // Only the root intent gets the extra flags. getActivities starts the array as a stack
        // with the last intent on top.
        intentArr[0] = new Intent(intentArr[0]).addFlags(268484608);
        PendingIntent pendingIntent = PendingIntent.getActivities(this, 0, intentArr, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT, null);
        NotificationCompat.Builder builder = notificationBuilder;
        builder.setContentIntent(pendingIntent);
        // Id 666 is also used by showNotification(String) and cancelled in
        // showNextSetNotification, so each post replaces the previous one.
        notificationManager.notify(666, builder.build());
    }

    /**
     * Copies one exercise into next_workout_exercises under next_id workoutNumber, one row per
     * set. The exercise number is one past the current size of workout.exercisesList. One
     * ContentValues is reused: the exercise columns stay as set, and the set columns are
     * overwritten on each pass.
     */
    public final void addExerciseToWorkout(WorkoutExercise workoutExercise, long workoutNumber) {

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
        values.put("increment_type", workoutExercise.incrementType);
        // Example: with 3 exercises in the workout and a 5-set exercise, rows with exercise_number
        // 4 and set_number 1 to 5 are inserted.
        for (int i = 1; i < workoutExercise.repsList.size() + 1; i++) {
            values.put("set_number", i);
            values.put("reps", workoutExercise.repsList.get(i - 1));
            values.put("weightkg", workoutExercise.weightsKgList.get(i - 1));
            values.put("weightlb", workoutExercise.weightsLbList.get(i - 1));
            values.put("reptype", workoutExercise.repTypeList.get(i - 1));
            values.put("percentage", workoutExercise.percentageList.get(i - 1));
            // insertOrThrow throws on a failed insert, which stops the loop and leaves any sets
            // already written in place.
            database.openWritableDatabase();
            database.database.insertOrThrow("next_workout_exercises", null, values);
        }
    }

    /**
     * Writes a whole new set scheme for one exercise into the next workout: set numbers 1 to sets
     * - 1 carry the failures argument and flag 0, and the final set carries the exercise's own
     * failures and lastSetFlag. Every row copies the percentage of setIndex. Example: reps 2 and
     * sets 6 give six rows of 2 reps at the given weight.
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
        // The final row is set number sets and is the only row that gets lastSetFlag.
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

  /**
   * Replays every savedworkout row onto the views and workout that were just built. Each row is a
   * type plus index1 x, index2 y and an int, double and string value; most cases swallow
   * exceptions, so rows whose indexes no longer fit are skipped. An empty table means a new
   * session, and the start-up expand rule applies instead. After the loop the workout clock is
   * restarted from the type 39 base unless a type 38 row left it paused.
   */
  public final void restoreWorkout() {
    database.openWritableDatabase();
    // Rows come sorted by type, so work-set counts (16, 17) are applied before collapse rows (27),
    // and hideExercise then colors cards from restored tags. Rows that share a type have no
    // guaranteed order among themselves.
    Cursor result = database.database.rawQuery("SELECT * FROM savedworkout ORDER BY type", null);
    // An empty or missing result means there is nothing to resume, so only the
    // exercise_list_on_start preference is applied.
    if ( result == null ){
      expandStartupExercises();
      return;
    }
    if (result!= null && result.getCount() == 0){
      expandStartupExercises();
      result.close();
      return;
    }
    int type;
    int x;
    int y;
    long intvalue;
    double doublevalue;
    String stringvalue;
    long chronoBase = 0;
    result.moveToFirst();
    // Columns are read by name, so the column order of the table does not matter.
    for (int i = 0; i < result.getCount(); i++) {
      type = result.getInt(result.getColumnIndexOrThrow("type"));
      x = result.getInt(result.getColumnIndexOrThrow("index1"));
      y = result.getInt(result.getColumnIndexOrThrow("index2"));
      intvalue = result.getLong(result.getColumnIndexOrThrow("intvalue"));
      doublevalue = result.getDouble(result.getColumnIndexOrThrow("doublevalue"));
      stringvalue = result.getString(result.getColumnIndexOrThrow("stringvalue"));
      AppLog.info("resumingWorkout", type+ " "+x+" "+y+" "+intvalue+" "+doublevalue+" "+stringvalue);
      switch (type) {
        // rep counter
        case 16:
          try {
            // onPause stores -1 for warm-ups still open, so they stay open here.
            if ( intvalue < 0 ){
              break;
            }
            // Guards against a row for a warm-up that the rebuilt card no longer has, for instance
            // after the warm-up scheme changed.
            if (amrapButtons != null && amrapButtons.get(x)!= null &&  y < ((ArrayList) amrapButtons.get(x)).size()) {
              ((AppCompatTextView) ((ArrayList) amrapButtons.get(x)).get(y)).setTag(2131231310);
              ((AppCompatTextView) ((ArrayList) amrapButtons.get(x)).get(y)).setText(String.valueOf(intvalue));
              ((AppCompatTextView) ((ArrayList) amrapButtons.get(x)).get(y)).setBackgroundResource(2131231310);
            }
          } catch (Exception e) {
            // ignore
          }
          break;
        case 23:
          try {
            // Restores the wall-clock start that finishWorkout and the logged set times are
            // measured from.
            elapsedTime = intvalue;
          } catch (Exception e) {
            AppLog.e("WorkoutViewNew", e.getMessage() + " ");
          }
          break;
        case 17:

          // Get the reps
          try {
            if ( intvalue < 0 ){
              break;
            }
            // Index checks keep rows from removed exercises or sets from throwing; such rows are
            // simply not applied.
            if (x < setViews.size() && y < ((ArrayList) setViews.get(x)).size()) {
              ((AppCompatTextView) ((ArrayList) setViews.get(x)).get(y)).setText(String.valueOf(intvalue));
              ((AppCompatTextView) ((ArrayList) setViews.get(x)).get(y)).setBackgroundResource(2131231310);
              ((AppCompatTextView) ((ArrayList) setViews.get(x)).get(y)).setTag(2131231310);
            }
          } catch (Exception e) {
            // ignore
          }
          break;
        case 11:
          // Get the weight for manual weight
          try {
            ((TextView) extraSetViews.get(x)).setText(String.valueOf(doublevalue));
            // Whole numbers drop the decimals: 60.0 shows as "60 kg", and 62.5 goes through
            // formatTwoDecimals.
            if ( (double)doublevalue %1 < .0001){
              ((TextView) extraSetViews.get(x)).setText((int)doublevalue + " " + weightUnit);
              AppLog.info("resumingWorkout", "Inside if lb"+doublevalue);

              break;
            }
            ((TextView) extraSetViews.get(x)).setText(NextWorkoutFragment.formatTwoDecimals(doublevalue) + " " + weightUnit);
            AppLog.info("resumingWorkout", "Inside else lb"+doublevalue);
          } catch (Exception e) {
            // ignore
          }
          break;
        case 12:
          // Get the weight for body weight exercise
          try {
            if ( (double)doublevalue % 1 < .0001){
              ((TextView) weightViews.get(x)).setText((int)doublevalue + " " + weightUnit);
              break;
            }
            ((TextView) weightViews.get(x)).setText(NextWorkoutFragment.formatTwoDecimals(doublevalue) + " " + weightUnit);
          } catch (Exception e) {
            // ignore
          }
          break;
        case 15:
          // Get the total weight
          try {
            if ( (double)doublevalue % 1 < .0001){
              // Type 15 rows restore the body-weight label, using the unit from WorkoutDatabase
              // rather than weightUnit.
              weightText.setText((int)doublevalue + " " + WorkoutDatabase.getWeightUnits());
              break;
            }
            weightText.setText(NextWorkoutFragment.formatTwoDecimals(doublevalue) + " " + WorkoutDatabase.getWeightUnits());
          } catch (Exception e) {
            // ignore
          }
          break;
        case 24:
          try {
            // The note and, below, the day name are later written into the history row by
            // finishWorkout.
            workout.note = stringvalue;
          } catch (Exception e){
            AppLog.e("WorkoutViewNew", e.getMessage() + " ");

          }
          break;
        case 32:
          try {
            workout.dayName = stringvalue;
          } catch (Exception e) {
            // ignore
          }
          break;
        case 31:
          try {
            // 0 index
            this.currentExerciseIndex = (int) intvalue;
            this.tickCount = (int) doublevalue;
          } catch (Exception e) {
            // ignore
          }
          break;

        case 22:
          try {
            // onPause writes a type 22 row on every pause, so any resumed session shows the timer
            // and the bottom bar. The chronometer base is the saved accumulated time plus the
            // saved start.
            timerView.running = true;
            timerView.startTimeMillis = intvalue;
            timerView.durationMillis = (int) doublevalue;
            timerView.chronometerBase = ((long) Integer.parseInt(stringvalue)) + timerView.startTimeMillis;
            timerView.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.VISIBLE);
            // A start of 0 marks a timer that was paused when saved. Example: 45,000 ms
            // accumulated of a 90,000 ms duration restores progress 0.5 without ticking.
            if (intvalue == 0){
              // Show the timer as paused
              AppLog.info("showPaused", "Here");
              Handler handler = timerView.handler;
              if (handler != null) {
                handler.removeCallbacks(timerView.tickRunnable);
              }
              timerView.running = false;
              timerView.accumulatedMillis = timerView.chronometerBase - timerView.startTimeMillis;
              timerView.progress = (double) timerView.accumulatedMillis / timerView.durationMillis;
              timerView.invalidate();
            }
          } catch (Exception e) {
            AppLog.e("WorkoutViewNew", e.getMessage() + " ");

          }

          break;
        case 18:
          try {
            // Types 18 and 19 restore only the weight lists; the labels are refreshed afterwards
            // by the updateRepsAndWeightString loop in loadNextWorkout.
            workout.exercisesList.get(x).weightsKgList.set(y,doublevalue);
          } catch (Exception e) {
            // ignore
          }
          break;

        case 19:
          try {
            workout.exercisesList.get(x).weightsLbList.set(y,doublevalue);
          } catch (Exception e) {
            // ignore
          }
          break;

        case 20:
          try {
            // Warm-up weights exist only for some exercises. A null list or a set index past its
            // end leaves the row unapplied.
            if ( workout.exercisesList.get(x).warmUpWeightsKg == null ){
              break;
            }
            if ( y >= workout.exercisesList.get(x).warmUpWeightsKg.size()){
              break;
            }
            workout.exercisesList.get(x).warmUpWeightsKg.set(y,doublevalue);
          } catch (Exception e) {
            // ignore
          }
          break;

        case 21:
          try {
            if ( workout.exercisesList.get(x).warmUpWeightsLb == null ){
              break;
            }
            if ( y >= workout.exercisesList.get(x).warmUpWeightsKg.size()){
              break;
            }
            workout.exercisesList.get(x).warmUpWeightsLb.set(y,doublevalue);
          } catch (Exception e) {
            // ignore
          }
          break;

        // Update the layout when exercises are expanded or minimized
        case 25:
          // Only the collapsed state (0) needs work, since cards are built expanded.
          if ( intvalue == 0 ){
            try {
              ((ImageButton) expandButtons.get(x)).setImageDrawable(getResources().getDrawable(R.drawable.expand_button));
              ((LinearLayout) exerciseDetails.get(x)).setVisibility(View.GONE);
              ((TextView)extraSetViews.get(x)).setVisibility(View.GONE);
            } catch (Exception e ){
              AppLog.e("WorkoutViewNew", e.getMessage() + " ");

            }
          }


          break;

        // Exercise layout when exercise minimized
        case 27:

          AppLog.info("EXERCISE_MINIMIZED", intvalue+" "+x);
          // minimize
          if (intvalue  == 0 ){

            try {
              hideExercise(x);
            } catch (Exception e) {
              AppLog.e("Workoutview", e.getMessage() + " ");

            }
          }
          break;
        case 30:
          try {
            // In silent mode the hint is hidden instead of shown, and the header gravity is
            // recomputed either way.
            if ( AppPrefs.getPreferences(this).getBoolean("silent_mode" , false)){

              // Hide the status view when in silent mode
              ((TextView)dependentViews.get(x)).setVisibility(View.GONE);
              toggleContentGravity();
            } else {
              ((TextView)dependentViews.get(x)).setText(stringvalue);
              ((TextView)dependentViews.get(x)).setVisibility(View.VISIBLE);
              toggleContentGravity();
            }

          } catch (Exception e) {
            // ignore
          }

          break;
        case 14: {
          try {
            // Silent mode hides the status text; otherwise the saved Html-free text is put back as
            // plain text.
            if ( AppPrefs.getPreferences(this).getBoolean("silent_mode" , false)){

              // Hide the status view when in silent mode
              statusText.setVisibility(View.GONE);
              toggleContentGravity();


            } else {
              statusText.setVisibility(View.VISIBLE);
              // Update the text
              statusText.setText(stringvalue);

              toggleContentGravity();
            }


          } catch (Exception e) {
            // ignore
          }
          break;
        }

        case 39:
          // The base is kept until after the loop, so the clock is set once from the saved value.
          if ( restChronometer == null ){
            break;
          }
          try {
            AppLog.info("resumingWorkout","Inside the myChrono"+intvalue);
          } catch (Exception e) {
            AppLog.e("WorkoutViewNew", e.getMessage() + " ");
          }
          chronoBase = intvalue;
          break;

        case 38:
          try {
            startTime = intvalue;
            // A positive value means the clock was paused at that many elapsed milliseconds.
            // Rebasing from now keeps the shown time, and stop keeps it frozen.
            if ( startTime > 0 ){
              restChronometer.setBase(SystemClock.elapsedRealtime() - startTime);
              restChronometer.stop();
              actionButton.setImageResource(R.drawable.ic_email_or_svg_static);

            }
          } catch (Exception e) {
            AppLog.e("WorkoutViewNew", e.getMessage() + " ");
          }
          break;

        case 34:
          // Type 34 text goes to the warm-up RPE label at x, y.
          try {
            ((AppCompatTextView) ((ArrayList) historyViews.get(x)).get(y)).setText(stringvalue);
          } catch (Exception e) {
            // ignore
          } break;

        case 35:
          try {
            ((AppCompatTextView) ((ArrayList) detailLayouts.get(x)).get(y)).setText(stringvalue);
          } catch (Exception e) {
            // ignore
          }
          break;
      }
      result.moveToNext();
    }

    result.close();

    // Only a running clock is restarted from the saved base. loadNextWorkout then saves the base
    // again as a type 39 row, so the next restore keeps the same start.
    if ( startTime == 0 ) {
      restChronometer.setBase(chronoBase);
      restChronometer.start();
    }
  }

  /**
   * Applies the exercise_list_on_start preference for a fresh session. Each hideExercise call
   * writes a type 27 row, so the session gains saved rows at once.
   */
  public final void expandStartupExercises(){
    // 1 collapses every card, 2 collapses all but the first, and any other value, including the
    // default 0, leaves every card expanded.
    switch (WorkoutView.getIntPref(this.getApplicationContext(),0,"exercise_list_on_start")) {

      // Minimize all
      case 1:
        for ( int i = 0; i < workout.exercisesList.size() ; i++){
          hideExercise(i);

        }
        break;
      // Keep only the first exercise expanded
      case 2:
        for ( int i = 1; i < workout.exercisesList.size() ; i++){
          hideExercise(i);
        }
        break;
      default:
    }
  }


  /**
   * Leaves the workout screen. With no saved rows, it clears the table, shows the saved toast and
   * runs the default back handling, which finishes this activity. With saved rows it only shows
   * the incomplete toast, so the activity and its session stay. Either way MainActivity is brought
   * to the front.
   */
  public final void exitWorkout() {
    // A count of zero is taken to mean there is no session left to keep.
    boolean workoutDone = database.getSavedWorkoutCount() == 0 ? true : false;
    if (workoutDone) {
      Toast.makeText(this, getString(R.string.workout_saved), Toast.LENGTH_SHORT).show();
      database.clearSavedWorkout();



      // The default handling is called directly here, because onBackPressed itself is overridden
      // to call this method.
      super.onBackPressed();
    } else {
      Toast.makeText(this, getString(R.string.workout_incomplete), Toast.LENGTH_SHORT).show();

    }
    // REORDER_TO_FRONT brings an existing MainActivity forward instead of creating a new one.
    Intent intent = new Intent(this, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP |
        Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY |
        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

    startActivity(intent);

  }


  /**
   * Removes exercise exerciseIndexInWorkout from the session rows, from future planned workouts of
   * the same program day when nextWorkout is set, from every per-exercise list, and from the
   * screen. Row and list indexes are shifted the same way so they keep pointing at the same
   * exercises.
   */
  public final void removeExercise(int exerciseIndexInWorkout, boolean nextWorkout) {

    // Delete from the workout and shift all values in index1 exerciseIndexInWorkout > (index1 - 1)
    database.openWritableDatabase();
    // Example: removing exercise 1 of 4 deletes its rows and turns index1 values 2 and 3 into 1
    // and 2. Workout-wide rows with index1 -1 are never greater than the removed index, so they
    // are untouched.
    database.database.delete("savedworkout", "index1=" + exerciseIndexInWorkout, null);
    String query = "Update savedworkout SET index1 = index1-1 WHERE index1 > " + exerciseIndexInWorkout;
    // rawQuery only prepares the statement; moving the cursor makes the UPDATE run, and close
    // releases it.
    Cursor shiftCursor = database.database.rawQuery(query, null);
    shiftCursor.moveToFirst();
    shiftCursor.close();


    // DO same for next workout
    if (nextWorkout && this.workout.programDays != 0 && this.workout.workoutId != -10L) {

      int newbieDay = this.workout.day;
      // Roll over the day number
      if (this.workout.programDays != 0) {
        // Day rollover example with programDays 3: day 7 gives 1, and day 6 gives 0, which becomes
        // 3. The loop then visits days 1, 4, 7 (or 3, 6, 9) up to workout.days.
        newbieDay = newbieDay % this.workout.programDays;

        // when day is 0 roll it over to the first day in the program
        if (newbieDay == 0) {
          newbieDay = this.workout.programDays;
        }

      }
      // Delete that corresponding exercise in case of single day workout and shift exercises in next workout
      while (true) {

        // We reached the final workout
        if ((newbieDay > this.workout.days)) {
          break;
        }
        Cursor cursor = database.getNextWorkoutForDay(newbieDay);
        // The day advances before the empty check, so a day without a planned workout is skipped
        // rather than retried.
        newbieDay += this.workout.programDays;
        // ignore if cursor is empty
        if (cursor.getCount() == 0) {
          cursor.close();
          continue;
        }
        // Get the workout id of the corresponding next workout
        long nextWorkoutId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        cursor.close();

        // Delete the exercise from  corresponding next workout id && shift the values for the other exercises up
        database.openWritableDatabase();
        // exercise_number is 1-based, while the index passed in is 0-based.
        StringBuilder where = new StringBuilder("next_id=").append(nextWorkoutId).append(" AND exercise_number = ");
        int exerciseNumber = exerciseIndexInWorkout + 1;
        database.database.delete("next_workout_exercises", where.append(exerciseNumber).toString(), null);
        String shiftQuery = "Update next_workout_exercises SET exercise_number = exercise_number-1  WHERE next_id = "
            + nextWorkoutId + " AND exercise_number > " + exerciseNumber;
        Cursor nextShiftCursor = database.database.rawQuery(shiftQuery, null);
        nextShiftCursor.moveToFirst();
        nextShiftCursor.close();
      }
    }

    // update views
    cardViews.remove(exerciseIndexInWorkout);
    // The same index is dropped from the lists so that later entries shift down by one, matching
    // the renumbered index1 values above.
    exerciseNameViews.remove(exerciseIndexInWorkout);
    exerciseIds.remove(exerciseIndexInWorkout);
    exerciseSetCounts.remove(exerciseIndexInWorkout);
    expandButtons.remove(exerciseIndexInWorkout);
    editButtons.remove(exerciseIndexInWorkout);
    exerciseRows.remove(exerciseIndexInWorkout);
    exerciseNameViews2.remove(exerciseIndexInWorkout);
    percentageViews.remove(exerciseIndexInWorkout);
    setViews.remove(exerciseIndexInWorkout);
    amrapButtons.remove(exerciseIndexInWorkout);
    weightViews.remove(exerciseIndexInWorkout);
    extraSetViews.remove(exerciseIndexInWorkout);
    dependentViews.remove(exerciseIndexInWorkout);
    checkBoxViews.remove(exerciseIndexInWorkout);
    exerciseTypes.remove(exerciseIndexInWorkout);
    editButtons2.remove(exerciseIndexInWorkout);
    completedViews.remove(exerciseIndexInWorkout);
    restTimesThree.remove(exerciseIndexInWorkout);
    exerciseTitleViews.remove(exerciseIndexInWorkout);
    deloadViews.remove(exerciseIndexInWorkout);
    historyViews.remove(exerciseIndexInWorkout);
    detailLayouts.remove(exerciseIndexInWorkout);
    barbellViews.remove(exerciseIndexInWorkout);
    exerciseDetails.remove(exerciseIndexInWorkout);


    // The data list and the card go last, after the view lists, so exerciseLayout children stay
    // aligned with exercisesList.
    workout.exercisesList.remove(exerciseIndexInWorkout);
    // removeViewAt works because child position equals exercise index.
    exerciseLayout.removeViewAt(exerciseIndexInWorkout);
  }

  /* Delete set from workout, shift values from higher sets down
  */
  public final boolean removeSet(int exerciseIndexInWorkout, int exerciseSetCount, boolean nextWorkout) {
      // Deletes work set exerciseSetCount of one exercise from session rows, from future plans of
      // the same program day, from the set lists and views, and from the card. It returns true
      // when this was the last set, in which case the whole exercise is removed.
      database.openWritableDatabase();
      // Types 16, 20, 21 and 34 index warm-up sets through index2, so they are excluded; only
      // work-set rows such as 17, 18 and 19 are deleted and shifted.
      database.database.delete("savedworkout", "index1=" + exerciseIndexInWorkout + " AND index2 = " + exerciseSetCount + " AND type NOT IN (16, 20, 21, 34)", null);
      // Example: removing set 1 of 4 turns index2 values 2 and 3 into 1 and 2 for this exercise
      // only.
      String query = "Update savedworkout SET index2 = index2-1 WHERE index2 > " + exerciseSetCount + " AND index1=" + exerciseIndexInWorkout + " AND type NOT IN (16, 20, 21, 34)";
      Cursor shiftCursor = database.database.rawQuery(query, null);
      shiftCursor.moveToFirst();
      shiftCursor.close();

    // Without nextWorkout, only the current session changes.
    if (nextWorkout){
      // DO same for next workout
      if ((this.workout.programDays != 0) && (this.workout.workoutId != -10L)) {

        // Delete the same set from every program day that matches day % workout.programDays
        int newbieDay = this.workout.day;
        // Roll over the day number
        if (this.workout.programDays != 0) {
          // Same day rollover as removeExercise: day 5 with programDays 3 starts at 2, then 5, 8
          // and so on.
          newbieDay = newbieDay % this.workout.programDays;

          // when day is 0 roll it over to the first day in the program
          if (newbieDay == 0) {
            newbieDay = this.workout.programDays;
          }
        }

        // Delete that corresponding set in case of single day workout and shift exercises in next workout
        while (true) {

          // We reached the final workout
          if ((newbieDay > this.workout.days)) {
            break;
          }
          Cursor cursor1 = database.getNextWorkoutForDay(newbieDay);
          // Advanced before the empty check so that an empty day does not loop forever.
          newbieDay = newbieDay + this.workout.programDays;
          // ignore if cursor1 is empty
          if (cursor1.getCount() == 0) {
            cursor1.close();
            continue;
          }
          // Get the workout id of the corresponding next workout
          long nextWorkoutId = cursor1.getLong(cursor1.getColumnIndexOrThrow("id"));

          cursor1.close();

          AppLog.info("DELETESET", "DELETESET " + nextWorkoutId + " " + exerciseIndexInWorkout + " " + exerciseSetCount);
          // Delete the set from the next workout and shift the following sets down
          database.openWritableDatabase();
          StringBuilder where = new StringBuilder("next_id=").append(nextWorkoutId).append(" AND exercise_number = ");
          int exerciseNumber = exerciseIndexInWorkout + 1;
          // set_number in the plan is 1-based, one above the 0-based index in the session.
          int setNumber = exerciseSetCount + 1;
          database.database.delete("next_workout_exercises",
              where.append(exerciseNumber).append(" AND set_number = ").append(setNumber).toString(), null);
          String shiftQuery = "Update next_workout_exercises SET set_number = set_number-1 WHERE  next_id = " + nextWorkoutId
              + " AND exercise_number = " + exerciseNumber + " AND set_number > " + setNumber;
          Cursor nextShiftCursor = database.database.rawQuery(shiftQuery, null);
          nextShiftCursor.moveToFirst();
          nextShiftCursor.close();

        }

      }
    }


    // The five per-set data lists are cut at the same index so they keep one entry per set.
    workout.exercisesList.get(exerciseIndexInWorkout).repsList.remove(exerciseSetCount);
    workout.exercisesList.get(exerciseIndexInWorkout).repTypeList.remove(exerciseSetCount);
    workout.exercisesList.get(exerciseIndexInWorkout).percentageList.remove(exerciseSetCount);
    workout.exercisesList.get(exerciseIndexInWorkout).weightsKgList.remove(exerciseSetCount);
    workout.exercisesList.get(exerciseIndexInWorkout).weightsLbList.remove(exerciseSetCount);

    // Remove from views
    ((ArrayList) setViews.get(exerciseIndexInWorkout)).remove(exerciseSetCount);
    ((ArrayList) completedViews.get(exerciseIndexInWorkout)).remove(exerciseSetCount);

    ((ArrayList) exerciseTitleViews.get(exerciseIndexInWorkout)).remove(exerciseSetCount);
    ((ArrayList) barbellViews.get(exerciseIndexInWorkout)).remove(exerciseSetCount);

    ((FlowLayout) exerciseLayout.getChildAt(exerciseIndexInWorkout).findViewById(R.id.setsl2)).removeViewAt(exerciseSetCount);

    // An exercise left without sets is removed through removeExercise with the same nextWorkout
    // flag.
    if ( workout.exercisesList.get(exerciseIndexInWorkout).repsList.size() == 0 ){
      removeExercise(exerciseIndexInWorkout, nextWorkout);
      return true;
    }
    // Posts the debounced timer task for set 0 with first false after the set is gone.
    scheduleTimerTask(exerciseIndexInWorkout,0,false);
    return false;
  }




	/**
	 * Applies edited reps, AMRAP flags (rep type 1) and percentages to exercise exPosition. The
	 * reps list drives both loops, so every argument list and the exercise's set lists need at
	 * least reps.size() entries. With next set, the values also go into that exercise in every
	 * future planned workout of the same program day, and types other than 0 and 3 get weights
	 * recomputed from the one-rep max.
	 */
	public final void updateExerciseSets(int exPosition, boolean next, ArrayList<Integer> reps, ArrayList<Double> percentages, ArrayList<Boolean> repTypes, ArrayList<Double> RPEs){
		AppLog.info("onEditRepsAMRAPandPercentages", next+" ");
		
		if(next){
			// j starts at programDays and becomes day % programDays when that is not 0, so day 5
			// with programDays 3 visits days 2, 5, 8 and so on.
			int j = workout.programDays;
			if(j !=0 && workout.workoutId!=-10){
				
				if(workout.day%workout.programDays!=0)
					j = workout.day%workout.programDays;

				// The bound is workout.days, so the last program day is included.
				for(;j<=workout.days;j+=workout.programDays){
					// Reused for each set of one planned workout; each set's update overwrites the
					// same keys.
					ContentValues newRow = new ContentValues();

					Cursor c = database.getNextWorkoutForDay(j);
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
							workout.exercisesList.get(exPosition).repTypeList.set(i, 1);
						}
						else{
							newRow.put("reptype", 0);
							workout.exercisesList.get(exPosition).repTypeList.set(i, 0);
						}
						workout.exercisesList.get(exPosition).repsList.set(i, reps.get(i));
						workout.exercisesList.get(exPosition).percentageList.set(i, percentages.get(i));
						AppLog.info("onEditREPS", ""+percentages.get(i)+" "+workout.exercisesList.get(exPosition).exerciseType);
						
						// Types 0 and 3 keep their planned weights; only reps, percentage and
						// reptype are written.
						if(workout.exercisesList.get(exPosition).exerciseType==0 || workout.exercisesList.get(exPosition).exerciseType==3){
							database.updateNextWorkoutSet(newRow, w, exPosition+1, i+1);	
						}
						else{
                            if(weightUnit.equals("kg")) {
                                double oneRM = database.getOneRepMaxInUnit(workout.exercisesList.get(exPosition).exerciseId);
                                // Example in kg: a one-rep max of 100 and a percentage of 0.75
                                // give roundToIncrement of 75 kg, and the lb value comes from that
                                // kg value times 2.205.
                                workout.exercisesList.get(exPosition).weightsKgList.set(i, database.roundToIncrement(workout.exercisesList.get(exPosition).exerciseId, workout.exercisesList.get(exPosition).percentageList.get(i)*oneRM, 0));
                                workout.exercisesList.get(exPosition).weightsLbList.set(i, database.roundToIncrement(workout.exercisesList.get(exPosition).exerciseId, workout.exercisesList.get(exPosition).weightsKgList.get(i)*2.205, 1));
                                newRow.put("weightkg", workout.exercisesList.get(exPosition).weightsKgList.get(i));
                                newRow.put("weightlb", workout.exercisesList.get(exPosition).weightsLbList.get(i));
                                database.updateNextWorkoutSet(newRow, w, exPosition+1, i+1);
                            }
                            else {
                                double oneRM = database.getOneRepMaxInUnit(workout.exercisesList.get(exPosition).exerciseId);
                                workout.exercisesList.get(exPosition).weightsLbList.set(i, database.roundToIncrement(workout.exercisesList.get(exPosition).exerciseId, workout.exercisesList.get(exPosition).percentageList.get(i)*oneRM, 1));
                                workout.exercisesList.get(exPosition).weightsKgList.set(i, database.roundToIncrement(workout.exercisesList.get(exPosition).exerciseId, workout.exercisesList.get(exPosition).weightsLbList.get(i)/2.205, 0));
                                newRow.put("weightkg", workout.exercisesList.get(exPosition).weightsKgList.get(i));
                                newRow.put("weightlb", workout.exercisesList.get(exPosition).weightsLbList.get(i));
                                database.updateNextWorkoutSet(newRow, w, exPosition+1, i+1);
                            }
						}
					}
				}
			}
		}
		AppLog.info("onEditRepsAMRAPandPercentages", "Size: "+reps.size()+" "+next+" ");
		
		// The in-memory update runs whether or not next was set, so the current screen always gets
		// the edit.
		for(int i=0;i<reps.size();i++){
			AppLog.info("onEditRepsAMRAPandPercentages", "i: "+i+" "+next+" "+percentages.get(i));
			
			if(repTypes.get(i)){
				workout.exercisesList.get(exPosition).repTypeList.set(i, 1);
			}
			else{
				workout.exercisesList.get(exPosition).repTypeList.set(i, 0);
			}
			
			workout.exercisesList.get(exPosition).repsList.set(i, reps.get(i));
			workout.exercisesList.get(exPosition).percentageList.set(i, percentages.get(i));
	
			AppLog.info("onEditRepsAMRAPandPercentages", "Outside if "+((Integer)setViews.get(exPosition).get(i).getTag()).intValue());
			
			// Only sets still tagged open (2131231311) have their text replaced with the planned count. A
			// "+" suffix marks rep type 1. Other sets keep the text already shown.
			if(((Integer)setViews.get(exPosition).get(i).getTag()).intValue() == 2131231311){
				AppLog.info("onEditRepsAMRAPandPercentages", ((Integer)setViews.get(exPosition).get(i).getTag()).intValue()+" "+2131231311);
				AppLog.info("onEditRepsAMRAPandPercentages", "Inside if "+i+":"+ workout.exercisesList.get(exPosition).repTypeList.get(i)+" "+reps.get(i) + " "+((AppCompatTextView)setViews.get(exPosition).get(i)));

				if(workout.exercisesList.get(exPosition).repTypeList.get(i) == 1)
					((AppCompatTextView)setViews.get(exPosition).get(i)).setText(""+reps.get(i)+'+');
				else
					((AppCompatTextView)setViews.get(exPosition).get(i)).setText(""+reps.get(i));					
			}

			// Percentage-based types get new weights even for sets already done, because the
			// weights are recomputed from the one-rep max.
			if(workout.exercisesList.get(exPosition).exerciseType!=0 && workout.exercisesList.get(exPosition).exerciseType!=3){
							
				if(weightUnit.equals("kg")) {
                    double oneRM = database.getOneRepMaxInUnit(workout.exercisesList.get(exPosition).exerciseId);
                    workout.exercisesList.get(exPosition).weightsKgList.set(i, database.roundToIncrement(workout.exercisesList.get(exPosition).exerciseId, workout.exercisesList.get(exPosition).percentageList.get(i)*oneRM, 0));
                    workout.exercisesList.get(exPosition).weightsLbList.set(i, database.roundToIncrement(workout.exercisesList.get(exPosition).exerciseId, workout.exercisesList.get(exPosition).weightsKgList.get(i)*2.205, 1));
                }
				else {
                    double oneRM = database.getOneRepMaxInUnit(workout.exercisesList.get(exPosition).exerciseId);
                    workout.exercisesList.get(exPosition).weightsLbList.set(i, database.roundToIncrement(workout.exercisesList.get(exPosition).exerciseId, workout.exercisesList.get(exPosition).percentageList.get(i)*oneRM, 1));
                    workout.exercisesList.get(exPosition).weightsKgList.set(i, database.roundToIncrement(workout.exercisesList.get(exPosition).exerciseId, workout.exercisesList.get(exPosition).weightsLbList.get(i)/2.205, 0));
                }
			}

			// Values above 4.99 show as "RPE: x.x", for example 8 becomes "RPE: 8.0". Lower
			// values, including 0, leave only "RPE:".
			double rpe = RPEs.get(i);
			if(rpe>4.99) {
				((AppCompatTextView)barbellViews.get(exPosition).get(i)).setText("RPE: " + decimalFormat.format(rpe));
			}
			else {
				((AppCompatTextView)barbellViews.get(exPosition).get(i)).setText("RPE:");
			}
			
			// Refreshes the weight and percentage labels from the lists just changed.
			updateRepsAndWeightString(exPosition, i);
		}
	}



	/**
	 * Ends the session: clears the saved rows, writes a history row and one row per logged set,
	 * deletes the planned workout and its exercises, inserts the next plan's rows through the
	 * suggestion methods, saves body weight when asked for, cancels alarms and notifications,
	 * finishes, and brings MainActivity forward. With restart, a fresh next_workout row is
	 * inserted first and its id becomes workoutId for every row inserted after it.
	 */
	public final void finishWorkout(boolean restart){

        finishing = true;
        // Flags the history screen to reload, since new history rows follow.
        HistoryFragment.needsRefresh = true;

	    long id = -1;
	    
	    // Cleared first; with finishing already set, the onPause that follows finish() writes
	    // nothing back.
	    database.clearSavedWorkout();

	    // elapsedTime is a wall-clock start, so this copies the start time of day into the chosen
	    // date. Example: a session started at 18:30:05 and dated to another day is stored on that
	    // day at 18:30:05, in local time.
	    Date dateToStore = new Date(elapsedTime);
	    selectedDate.setHours(dateToStore.getHours());
	    selectedDate.setMinutes(dateToStore.getMinutes());
	    selectedDate.setSeconds(dateToStore.getSeconds());
	    long timeInSec = dateToStore.getTime()+selectedDate.getTime();
	    
	    new Date(timeInSec);
		AppLog.info("TIMENOW", selectedDate+" "+selectedDate.getTime());
	    

		// A custom workout is logged with day -1.
		if(workout.workoutId == -10)
			workout.day = -1;

		// The duration in minutes comes from the workout clock: 3,600,000 ms since the base gives
		// 60. The cast applies to the difference before the division.
		id = database.insertHistory(selectedDate.getTime(), workout.programId, workout.day, workout.realDays, (int) (SystemClock.elapsedRealtime() - restChronometer.getBase())/60000, workout.note, workout.dayName);

		AppLog.info("TIMENOW", "id is "+id);

		// Reset before the optional restart insert, so without restart the suggestion rows below
		// are inserted under -1.
		workoutId = -1;

		if(handler!=null)
			handler.removeCallbacks(optionsHelper);

		// remove the planned workout and its exercises
		long deletedWorkoutId = workout.workoutId;
		AppLog.info("deleteWorkout", deletedWorkoutId+" ");
		database.openWritableDatabase();
		// The custom workout's own row (id -10) is kept, while its exercises are deleted like any
		// other.
		boolean workoutDeleted = deletedWorkoutId != -10 && database.database.delete("next_workout", "id = "+deletedWorkoutId, null) > 0;
		boolean exercisesDeleted = database.database.delete("next_workout_exercises", "next_id="+deletedWorkoutId, null) > 0;
		AppLog.info("deleteWorkout", deletedWorkoutId+" "+exercisesDeleted);
		boolean success = workoutDeleted && exercisesDeleted;

		// The new planned workout repeats the program id, day, real days and day name, dated now.
		if(restart)
			workoutId = database.insertNextWorkout(System.currentTimeMillis(), workout.programId, workout.day, workout.realDays, workout.dayName);

		AppLog.info("FINISHWORKOUT", success+" "+workoutId);



		// Each exercise's failure flag is recomputed here from the set buttons, overriding
		// whatever onSetButtonClicked left.
		for(int i = 0;i<workout.exercisesList.size();i++){
            workout.exercisesList.get(i).failure = 0;
			// stays true only when every set was marked as skipped
			boolean skipped;

            // Types 7 and 8 never count as skipped and are not marked failed here.
            if(workout.exercisesList.get(i).exerciseType!=7 && workout.exercisesList.get(i).exerciseType!=8) {
                skipped = true;
                for (int j = 0; j < workout.exercisesList.get(i).repsList.size(); j++) {
                    // An open set marks the exercise failed but leaves skipped true. Any set
                    // with entered reps clears skipped.
                    if (((Integer) setViews.get(i).get(j).getTag()).intValue() == 2131231311) {
                        workout.exercisesList.get(i).failure = 1;
                    }
                    else {
                        int setReps = 0;
                        try {
                            setReps = Integer.parseInt(((AppCompatTextView) setViews.get(i).get(j)).getText().toString());
                        } catch (Exception e) {
                            AppLog.e("WorkoutView", e.getMessage() + " ");
                        }
                        if (((Integer) setViews.get(i).get(j).getTag()).intValue() == 2131231311)
                            setReps = -1;

                        // The first logged set below its plan marks the exercise failed and stops
                        // the scan. Example: planned 5, 5, 5 with 5 and 4 logged fails at the
                        // second set.
                        if (setReps < workout.exercisesList.get(i).repsList.get(j)) {
                            workout.exercisesList.get(i).failure = 1;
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

			// Warm-up sets are logged only when warmUpWeightsKg and the buttons exist. A button not
			// tagged open must hold an integer here.
			if(workout.exercisesList.get(i).warmUpWeightsKg!=null && amrapButtons.get(i)!=null) {
				for(int j=0;j<amrapButtons.get(i).size();j++){
					int setReps = 0;
					
					// Open warm-ups are logged with -1 reps.
					if(((Integer) amrapButtons.get(i).get(j).getTag()).intValue() == 2131231311)
						setReps = -1;
					else
						setReps = Integer.parseInt(amrapButtons.get(i).get(j).getText().toString());


					try{
						Double.parseDouble(historyViews.get(i).get(j).getText().toString().replace("RPE: ", ""));
					}
					catch(Exception e){
						// an unreadable RPE value is ignored
					}

					// Arguments are the history id, exercise, weight, reps done, planned reps,
					// 1-based set number, 1-based exercise number, and milliseconds since the
					// session start as an int.
					if(weightUnit.equals("kg")) {
                        database.insertHistoryExerciseLogged(id, workout.exercisesList.get(i).exerciseId, workout.exercisesList.get(i).warmUpWeightsKg.get(j), setReps, workout.exercisesList.get(i).warmUpReps.get(j), j + 1, i + 1, (int) (System.currentTimeMillis() - elapsedTime));
                    }
                    else {
                        database.insertHistoryExerciseLogged(id, workout.exercisesList.get(i).exerciseId, workout.exercisesList.get(i).warmUpWeightsLb.get(j), setReps, workout.exercisesList.get(i).warmUpReps.get(j), j + 1, i + 1, (int) (System.currentTimeMillis() - elapsedTime));
                    }
				}
			}

			// Every work set gets a history row and then one next-plan row from the suggestion
			// method chosen below.
			for(int j=0;j<workout.exercisesList.get(i).repsList.size();j++){
				int setReps = 0;
				try{
					setReps = Integer.parseInt(((AppCompatTextView)setViews.get(i).get(j)).getText().toString());
				}
				catch(Exception e){
                    AppLog.e("WorkoutView", e.getMessage() + " ");
				}

				// Sets still tagged open are recorded as -1 reps.
				if(((Integer) setViews.get(i).get(j).getTag()).intValue() == 2131231311)
					setReps = -1;


				try{
					Double.parseDouble(((AppCompatTextView)barbellViews.get(i).get(j)).getText().toString().replace("RPE: ", ""));
				}
				catch(Exception e){
					// an unreadable RPE value is ignored
				}

				long id2 = -1;

				// The logged weight uses weightUnit, so the history row stores the weight in the
				// unit the session was shown in.
				if(weightUnit.equals("kg")) {
                    id2 = database.insertHistoryExerciseWithId(id, workout.exercisesList.get(i).exerciseId, workout.exercisesList.get(i).weightsKgList.get(j), setReps, workout.exercisesList.get(i).repsList.get(j), workout.exercisesList.get(i).repTypeList.get(j), j + 1, i + 1, (int) (System.currentTimeMillis() - elapsedTime));
                }
                else {
                    id2 = database.insertHistoryExerciseWithId(id, workout.exercisesList.get(i).exerciseId, workout.exercisesList.get(i).weightsLbList.get(j), setReps, workout.exercisesList.get(i).repsList.get(j), workout.exercisesList.get(i).repTypeList.get(j), j + 1, i + 1, (int) (System.currentTimeMillis() - elapsedTime));
                }
				AppLog.info("onFinishWorkout", "id is "+id2+" ");
				// These are passed on as the increments the new planned rows store.
				double incrementKg = workout.exercisesList.get(i).incrementKg;
				double incrementLb = workout.exercisesList.get(i).incrementLb;

				AppLog.info("SkippedNew", "Exercise "+i+" set: "+j+" type:"+workout.exercisesList.get(i).exerciseType+" "+skipped+" "+AppPrefs.getPrefs(this).getBoolean("mark_skipped_as_failures", true));

                // The writer is picked per set in this order. An all-skipped exercise with
                // mark_skipped_as_failures off is retried. A failed exercise gets the failure
                // writer for types 13 and 14, a retry for 15, and the failure writer for types 0,
                // 3 and 5 once failures reaches failuresAllowed - 1, otherwise a retry. Anything
                // else succeeds. Example: failuresAllowed 3 and failures 2 on a failed type 0 lift
                // deloads.
                if(skipped && !AppPrefs.getPrefs(this).getBoolean("mark_skipped_as_failures", true)){
                    insertRetrySuggestion(i, j,  incrementKg, incrementLb, skipped);
                }
                else if(workout.exercisesList.get(i).failure == 1) {
					AppLog.info("onFinishWorkout", "inside failure");
					if(workout.exercisesList.get(i).exerciseType == 13 || workout.exercisesList.get(i).exerciseType == 14){
						insertFailureSuggestion(i, j,  incrementKg, incrementLb);
					}
					else if(workout.exercisesList.get(i).exerciseType == 15){
                        insertRetrySuggestion(i, j,  incrementKg, incrementLb, skipped);
                    }
					else if(workout.exercisesList.get(i).failures == workout.exercisesList.get(i).failuresAllowed-1 && (workout.exercisesList.get(i).exerciseType == 0 || workout.exercisesList.get(i).exerciseType == 3 || workout.exercisesList.get(i).exerciseType == 5))
						insertFailureSuggestion(i, j,  incrementKg, incrementLb);
					else
						insertRetrySuggestion(i, j,  incrementKg, incrementLb, skipped);
				}
				else{
					insertSuccessSuggestion(i, j,  incrementKg, incrementLb);
				}
			}
		}


		// Body weight is stored only when the label no longer holds the placeholder.
		if(AppPrefs.getPrefs(this).getBoolean("ask_bodyweight_in_workout", true)) {
			String bodyWeightText = weightText.getText().toString();
			// Text equal to the placeholder string means no body weight was entered.
			if(!bodyWeightText.equals(getResources().getString(R.string.nothing))){

				// The last three characters (" kg" or " lb") are cut and a comma becomes a dot:
				// "81,5 kg" becomes 81.5.
				double bodyWeight = Double.parseDouble(bodyWeightText.substring(0, bodyWeightText.length()-3).replace(',', '.'));
				database.addBodyWeight(selectedDate.getTime(), bodyWeight);
			}
		}

		
		
		if(alarmManager!=null){
			if(alarmIntent!=null)
				alarmManager.cancel(alarmIntent);

			if(alarmCancelIntent!=null)
				alarmManager.cancel(alarmCancelIntent);
		}


		cancelAllNotifications();

		// finish() only schedules the close, so the MainActivity start below still runs.
		finish();

		// REORDER_TO_FRONT reuses an existing MainActivity instead of stacking a new one.
		Intent intent = new Intent(this, MainActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		startActivity(intent); 

	}

	/**
	 * Adds one work set to exercise exno, copying the weights of the current last set: if the last
	 * set is 80 kg, the new set is 80 kg. The exercise needs at least one set already, since index
	 * i would otherwise be -1. The set is appended to all five per-set data lists, gets an open
	 * button in the setsl2 flow layout, and gets weight, percentage and RPE labels.
	 */
	public final void addSet(int exno, int repetitions, double percentage,
			boolean isAMRAP, boolean updateruleold) {
		/*
		 * Add a set to the exercise. If updateruleold is set, the set is also
		 * added to the future workouts of the same program day.
		 */

		final int i;
		// Read before anything is appended, so i points at the last existing set.
		i = this.workout.exercisesList.get(exno).weightsKgList.size() - 1;
		if (updateruleold) {

			/*
			 * Only program based workouts (program days not 0 and workout id
			 * not -10) get the set added to the future workouts of the same day
			 */
			if (this.workout.programDays != 0
					&& this.workout.workoutId != -10) {
				// Same rollover as removeExercise: day 6 with programDays 3 gives 0, which becomes
				// 3.
				int futureDay = this.workout.day % this.workout.programDays;
				if (futureDay == 0) {
					futureDay = this.workout.programDays;
				}
				// The current day is included, since the loop starts at its own program day.
				while (futureDay <= this.workout.days) {
					final ContentValues myValues = new ContentValues();
					final Cursor myCursor = this.database
							.getNextWorkoutForDay(futureDay);
					// A day without a planned workout is skipped; futureDay still advances at the
					// bottom.
					if (myCursor.getCount() == 0) {
						myCursor.close();
					} else {
						final long myid = myCursor.getLong(myCursor
								.getColumnIndexOrThrow("id"));
						myCursor.close();
						myValues.put("next_id", myid);

						/* Add that set to the exercise in the future day */
						myValues.put("exercise_id",
								this.workout.exercisesList.get(exno).exerciseId);
						// 1-based exercise number in the planned workout.
						myValues.put("exercise_number", (exno + 1));
						myValues.put("incrementkg",
								this.workout.exercisesList.get(exno).incrementKg);
						myValues.put("incrementlb",
								this.workout.exercisesList.get(exno).incrementLb);
						myValues.put("resttime1",
								this.workout.exercisesList.get(exno).restTime1);
						myValues.put("resttime2",
								this.workout.exercisesList.get(exno).restTime2);
						myValues.put("resttime3",
								this.workout.exercisesList.get(exno).restTime3);

						myValues.put("failures", 0);
						myValues.put("failuresallowed",
								this.workout.exercisesList.get(exno).failuresAllowed);
						myValues.put("exercisetype",
								this.workout.exercisesList.get(exno).exerciseType);
						/* Set values */
						myValues.put("set_number",
								this.workout.exercisesList.get(exno).repsList
										.size() + 1);
						// set_number above is the current set count plus one, read before the
						// in-memory append further down, so it is the new set's 1-based number.
						myValues.put("reps", repetitions);
						myValues.put("weightkg",
								this.workout.exercisesList.get(exno).weightsKgList.get(i));
						myValues.put("weightlb",
								this.workout.exercisesList.get(exno).weightsLbList.get(i));
						if (isAMRAP) {
							myValues.put("reptype", 1);
						} else {
							myValues.put("reptype", 0);
						}

						// Types 0 and 3 store percentage 1.0 and keep the copied weights; other
						// types store the given percentage and get weights from the one-rep max
						// below.
						if ((this.workout.exercisesList.get(exno).exerciseType == 0) || (this.workout.exercisesList.get(exno).exerciseType == 3)) {

							myValues.put("percentage", 1.0);
						} else {
							myValues.put("percentage", percentage);
						}

						// Percentage based exercises get their weight from the one rep max
						if ((this.workout.exercisesList.get(exno).exerciseType != 0)
								&& (this.workout.exercisesList.get(exno).exerciseType != 3)) {
							// Example in kg mode: a one-rep max of 100 and percentage 0.8 give 80
							// kg and 176.4 lb before roundToIncrement.
							final double oneRepMax = this.database
									.getOneRepMaxInUnit(this.workout.exercisesList
											.get(exno).exerciseId);
							if (this.weightUnit.equals("kg")) {
								myValues.put("weightkg", this.database
										.roundToIncrement(
												this.workout.exercisesList.get(exno).exerciseId,
												(oneRepMax * percentage), 0));
								myValues.put("weightlb", this.database
										.roundToIncrement(
												this.workout.exercisesList.get(exno).exerciseId,
												(oneRepMax * percentage * 2.205),
												1));
							} else {
								myValues.put("weightkg", this.database
										.roundToIncrement(
												this.workout.exercisesList.get(exno).exerciseId,
												(oneRepMax * percentage / 2.205),
												0));
								myValues.put("weightlb", this.database
										.roundToIncrement(
												this.workout.exercisesList.get(exno).exerciseId,
												(oneRepMax * percentage), 1));
							}

						}

						/* Insert the new set */
						this.database.openWritableDatabase();
						// insertOrThrow stops the loop on a failed insert, leaving earlier days
						// already changed.
						this.database.database.insertOrThrow(
								"next_workout_exercises", null, myValues);

					}
					futureDay += this.workout.programDays;
				}
			}

		}

		// repsList, percentageList, repTypeList, weightsKgList and weightsLbList are kept the same
		// length, one entry per set. Every set added must append to all of them.
		this.workout.exercisesList.get(exno).repsList.add(repetitions);
		this.workout.exercisesList.get(exno).percentageList.add(percentage);
		if (isAMRAP) {
			this.workout.exercisesList.get(exno).repTypeList.add(1);
		} else {
			this.workout.exercisesList.get(exno).repTypeList.add(0);
		}
		this.workout.exercisesList.get(exno).weightsKgList.add(this.workout.exercisesList
				.get(exno).weightsKgList.get(i));
		this.workout.exercisesList.get(exno).weightsLbList.add(this.workout.exercisesList
				.get(exno).weightsLbList.get(i));

		// The same set layout that addExerciseCard inflates for work sets.
		final View viewSet = this.getLayoutInflater().inflate(2131558694, null);

		final AppCompatTextView valueTextView = viewSet.findViewById(R.id.events11);
		if (isAMRAP) {
			// Set the value of the AMRAP button if its amrap
			valueTextView.setText(repetitions + "+");
		} else {
			valueTextView.setText("" + repetitions);
		}
		valueTextView.setLongClickable(true);
		valueTextView
				.setOnLongClickListener(new WorkoutItemLongClickListener(this, 1));

		final AppCompatTextView completed = viewSet.findViewById(R.id.eventlb3);

		final AppCompatTextView exerciseNames = viewSet.findViewById(2131362642);

		final AppCompatTextView barbell = viewSet.findViewById(R.id.remview1);

		barbell.setVisibility(View.GONE);

		// A new set starts open, like every set built by addExerciseCard.
		valueTextView.setBackgroundResource(2131231311);
		valueTextView.setTag(2131231311);
		((ArrayList) this.setViews.get(exno)).add(valueTextView);

		final DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Cells are sized from the screen width: a 1080 px screen gives (int)(1080 / 5.7) = 189 px
		// per set.
		final int width = metrics.widthPixels;

		viewSet.setLayoutParams(new FlowLayout.LayoutParams(
				(int) ((width) / (5.7)),
				ViewGroup.LayoutParams.WRAP_CONTENT));

		valueTextView.setLongClickable(true);
		valueTextView
				.setOnLongClickListener(new WorkoutItemLongClickListener(this, 1));
		valueTextView.setOnClickListener(new WorkoutViewNewClickHandler(this, 3));
		this.exerciseLayout.getChildAt(exno).<FlowLayout>findViewById(R.id.setsl2)
				.addView(viewSet);

		// Posted with an 850 ms delay, so it runs after the label lists below are appended.
		this.scheduleTimerTask(exno, 0, false);

		((ArrayList) this.completedViews.get(exno)).add(completed);
		((ArrayList) this.exerciseTitleViews.get(exno)).add(exerciseNames);
		((ArrayList) this.barbellViews.get(exno)).add(barbell);
		// The new set's index is the last position in completedViews after the append above.
		this.updateRepsAndWeightString(exno,
				((ArrayList) this.completedViews.get(exno)).size() - 1);

	}

	/**
	 * isChecked picks the list: true targets the work-set buttons, false the warm-up buttons. A
	 * value of 0 or more marks the set done with that count. A negative value reopens it with the
	 * planned count (with a "+" for rep type 1 work sets) and saves the exercise's hint as a type
	 * 30 row. Work sets then post the timer task and warm-ups post a tick, and tonnage is
	 * recomputed.
	 */
	public final void setRepText(final int selectedExerciseNumber,
			final int selectedSetNumber, final int completed,
			boolean isChecked) {
		/*
		 * Set the value of the completed exercise to a particular set.
		 * A negative value restores the configured value of the set.
		 */
		if (isChecked) {

			// Work set marked done with the entered count.
			if (completed >= 0) {
				((AppCompatTextView) ((ArrayList) this.setViews.get(selectedExerciseNumber))
						.get(selectedSetNumber)).setText("" + completed);
				((AppCompatTextView) ((ArrayList) this.setViews.get(selectedExerciseNumber))
						.get(selectedSetNumber))
						.setBackgroundResource(2131231310);
				((AppCompatTextView) ((ArrayList) this.setViews.get(selectedExerciseNumber))
						.get(selectedSetNumber)).setTag(2131231310);

			} else {

				// Rep type 1 sets show their planned count with "+", the same form addExerciseCard
				// uses.
				if (this.workout.exercisesList.get(selectedExerciseNumber).repTypeList
						.get(selectedSetNumber) == 1) {
					((AppCompatTextView) ((ArrayList) this.setViews
							.get(selectedExerciseNumber)).get(selectedSetNumber))
							.setText(this.workout.exercisesList
									.get(selectedExerciseNumber).repsList
									.get(selectedSetNumber)
									+ "+");
				} else {

					((AppCompatTextView) ((ArrayList) this.setViews
							.get(selectedExerciseNumber)).get(selectedSetNumber))
							.setText(""
									+ this.workout.exercisesList
											.get(selectedExerciseNumber).repsList
											.get(selectedSetNumber));

				}
				((AppCompatTextView) ((ArrayList) this.setViews.get(selectedExerciseNumber))
						.get(selectedSetNumber))
						.setBackgroundResource(2131231311);
				((AppCompatTextView) ((ArrayList) this.setViews.get(selectedExerciseNumber))
						.get(selectedSetNumber)).setTag(2131231311);

				// A failed hint save is ignored; the reopened set is still shown.
				try {
					this.database.saveSavedWorkout(30, selectedExerciseNumber,
							-1, -1, -1, ((TextView) this.dependentViews
									.get(selectedExerciseNumber)).getText()
									.toString());

				} catch (final Exception e) {

				}
			}

			this.scheduleTimerTask(selectedExerciseNumber, selectedSetNumber,
					true);

		} else {

			// Warm-up buttons follow the same rules against warmUpReps.
			if (completed >= 0) {
				((AppCompatTextView) ((ArrayList) this.amrapButtons
						.get(selectedExerciseNumber)).get(selectedSetNumber))
						.setText("" + completed);
				((AppCompatTextView) ((ArrayList) this.amrapButtons
						.get(selectedExerciseNumber)).get(selectedSetNumber))
						.setBackgroundResource(2131231310);
				((AppCompatTextView) ((ArrayList) this.amrapButtons
						.get(selectedExerciseNumber)).get(selectedSetNumber)).setTag(2131231310);

			} else {
				((AppCompatTextView) ((ArrayList) this.amrapButtons
						.get(selectedExerciseNumber)).get(selectedSetNumber))
						.setText(""
								+ this.workout.exercisesList
										.get(selectedExerciseNumber).warmUpReps
										.get(selectedSetNumber));
				((AppCompatTextView) ((ArrayList) this.amrapButtons
						.get(selectedExerciseNumber)).get(selectedSetNumber))
						.setBackgroundResource(2131231311);
				((AppCompatTextView) ((ArrayList) this.amrapButtons
						.get(selectedExerciseNumber)).get(selectedSetNumber)).setTag(2131231311);

				try {
					this.database.saveSavedWorkout(30, selectedExerciseNumber,
							-1, -1, -1, ((TextView) this.dependentViews
									.get(selectedExerciseNumber)).getText()
									.toString());

				} catch (final Exception e) {

				}
			}

			// Warm-ups use the tick runnable, work sets the timer task.
			this.scheduleTick(selectedExerciseNumber, selectedSetNumber);
		}

		// Tonnage changes whenever a set becomes done or open.
		this.updateTonnage();

	}

	/**
	 * Sets a typed weight on exercise exno. For types other than 5, the first open set (or the
	 * last set when none is open) gets the weight, and the following sets that held the old weight
	 * within 0.0001 follow it. Example: sets of 60, 60 and 70 kg with set 0 open and input 65
	 * become 65, 65 and 70. Type 5 may rescale the one-rep max instead. Any exception shows an
	 * error toast.
	 */
	public final void applyUserValue(String inputString, final int exno,
			final String tag) {
		/*
		 * Called when the user selects the given weight value for an exercise
		 */
		AppLog.i("onUserSelectValue", inputString + " " + exno + " " + tag
				+ " false");
		try {
			double weight;
			int i2;
			// Accepts a comma as the decimal separator, so "62,5" parses as 62.5.
			weight = Double.parseDouble(inputString.replace(',', '.'));

			// Type 5 exercises take the else branch further down.
			if (this.workout.exercisesList.get(exno).exerciseType != 5) {
				i2 = 0;
				// Find the first set still showing its target value,
				// if there is none, use the last set
				while (i2 < ((ArrayList) this.setViews.get(exno)).size()) {
					if (((Integer) ((AppCompatTextView) ((ArrayList) this.setViews.get(exno)).get(i2)).getTag()) == 2131231311) {
						break;
					}
					i2++;
				}
				// When every set is done, the last set is the one changed.
				if (i2 == ((ArrayList) this.setViews.get(exno)).size()) {
					i2--;
				}
				if (this.weightUnit.equals("kg")) {

					// The old weight of the chosen set, used below to find the sets that should
					// follow it.
					final double lastWeight =
							this.workout.exercisesList.get(exno).weightsKgList.get(i2);
					AppLog.i("onUserSelectValue", "OldKG" + lastWeight);
					this.workout.exercisesList.get(exno).weightsKgList.set(i2,
								weight);

					this.workout.exercisesList.get(exno).weightsLbList.set(
							i2,
							this.database.roundToIncrement(
									this.workout.exercisesList.get(exno).exerciseId,
									weight * 2.205,
									1));
					// The other unit comes from roundToIncrement of weight times 2.205, so 65 kg
					// yields a rounded value near 143.3 lb.
					this.updateRepsAndWeightString(exno, i2);
					/* Apply the same weight to the following sets that had the old weight */
					int i = i2 + 1;

					while (i < this.workout.exercisesList.get(exno).weightsKgList.size()) {
						AppLog.i("onUserSelectValue",
								"Inside for " + i2 + " "
										+ this.workout.exercisesList.get(exno).weightsKgList
												.get(i)
										+ " "
										+ lastWeight + " " + 0.0001 + " "
										+ Math.abs(this.workout.exercisesList
												.get(exno).weightsKgList.get(i)
												- lastWeight));

						// The chain stops at the first set whose weight differs, so a heavier top
						// set keeps its weight.
						if (Math.abs(this.workout.exercisesList.get(exno).weightsKgList
								.get(i) - lastWeight) < 0.0001) {
							AppLog.i("onUserSelectValue", "Inside for if"
									+ i2);
							this.workout.exercisesList.get(exno).weightsKgList.set(
									i, weight);
							this.workout.exercisesList.get(exno).weightsLbList
									.set(i, this.database
											.roundToIncrement(
													this.workout.exercisesList
															.get(exno).exerciseId,
													weight * 2.205,
													1));

							this.updateRepsAndWeightString(exno, i);

						} else {
							break;
						}
						i++;
					}

				}
				/* Using weight in lb */
				else {
					// The lb path mirrors the kg path, deriving kg by dividing by 2.205.
					final double lastWeight =
							this.workout.exercisesList.get(exno).weightsLbList.get(i2);
					this.workout.exercisesList.get(exno).weightsLbList.set(i2,
							weight);

					this.workout.exercisesList.get(exno).weightsKgList.set(i2,
							this.database.roundToIncrement(
									this.workout.exercisesList.get(exno).exerciseId,
									weight / 2.205,
									0));
					this.updateRepsAndWeightString(exno, i2);
					i2++;

					while (i2 < this.workout.exercisesList.get(exno).weightsLbList.size()) {
						if (Math.abs(this.workout.exercisesList.get(exno).weightsLbList
								.get(i2) -
								lastWeight) < 0.0001) {
							this.workout.exercisesList.get(exno).weightsLbList.set(i2,
									weight);
							this.workout.exercisesList.get(exno).weightsKgList.set(i2,
									this.database.roundToIncrement(
											this.workout.exercisesList.get(exno).exerciseId,
											weight / 2.205,
											0));
							this.updateRepsAndWeightString(exno, i2);
							i2++;
						} else {
							break;
						}

					}
				}
			} else {
				i2 = 0;
				// Find the first set still showing its target value,
				// if there is none, use the last set
				while (i2 < ((ArrayList) this.setViews.get(exno)).size()) {
					if (((Integer) ((AppCompatTextView) ((ArrayList) this.setViews.get(exno)).get(i2)).getTag()) == 2131231311) {
						break;
					}
					i2++;
				}
				if (i2 == ((ArrayList) this.setViews.get(exno)).size()) {
					i2--;
				}

				// With Change1RM on, the typed weight defines a new one-rep max: factor = weight /
				// percentage. Example: 90 kg at 0.75 gives 120, so a later set at 0.85 becomes
				// roundToIncrement of 102.
				if (AppPrefs.getPreferences(this).getBoolean(
						"Change1RM",
						false)) {
					/*
					 * Change the one rep max and recalculate the weights of
					 * this and the following sets from their percentages
					 */
					final double factor =
							(weight / this.workout.exercisesList.get(exno).percentageList
									.get(i2));

					// The stored one-rep max and its percentage-based planned weights are updated
					// before the session sets are recomputed.
					this.database.updateOneRepMax(
							this.workout.exercisesList.get(exno).exerciseId,
							(weight /
									this.workout.exercisesList.get(exno).percentageList
											.get(i2)));
					this.database.updatePercentageWeights(this.workout.exercisesList
							.get(exno).exerciseId);
					// Starts at the chosen set; earlier sets keep their weights.
					int i = i2;
					while (i < this.workout.exercisesList.get(exno).weightsKgList
							.size()) {
						if (this.weightUnit.equals("kg")) {
							this.workout.exercisesList.get(exno).weightsKgList.set(
									i,
									this.database.roundToIncrement(
											this.workout.exercisesList.get(exno).exerciseId,
											factor * this.workout.exercisesList
													.get(exno).percentageList.get(i),
											0));
							this.workout.exercisesList.get(exno).weightsLbList.set(
									i,
									this.database.roundToIncrement(
											this.workout.exercisesList.get(exno).exerciseId,
											this.workout.exercisesList
													.get(exno).percentageList.get(i) * factor
													* 2.205,
											1));

						} else {
							this.workout.exercisesList.get(exno).weightsKgList.set(
									i,
									this.database.roundToIncrement(
											this.workout.exercisesList.get(exno).exerciseId,
											this.workout.exercisesList
													.get(exno).percentageList.get(i) * factor
													/ 2.205,
											0));
							this.workout.exercisesList.get(exno).weightsLbList.set(
									i,
									this.database.roundToIncrement(
											this.workout.exercisesList.get(exno).exerciseId,
											factor * this.workout.exercisesList
													.get(exno).percentageList.get(i),
											1));

						}

						this.updateRepsAndWeightString(exno, i);

						i++;
					}
				}

				// The chosen set then gets the typed weight itself, unrounded, replacing the
				// recomputed value.
				if (this.weightUnit.equals("kg")) {

					this.workout.exercisesList.get(exno).weightsKgList.set(i2,
							weight);
					this.workout.exercisesList.get(exno).weightsLbList.set(
							i2,
							this.database.roundToIncrement(
									this.workout.exercisesList.get(exno).exerciseId,
									weight * 2.205,
									1));
					AppLog.i("onUserSelectValue", "updateCalled");

				} else {
					this.workout.exercisesList.get(exno).weightsLbList.set(i2,
							weight);
					this.workout.exercisesList.get(exno).weightsKgList.set(i2,
							this.database.roundToIncrement(
									this.workout.exercisesList.get(exno).exerciseId,
									weight / 2.205,
									0));
					AppLog.i("onUserSelectValue", "updateCalled");

				}
				this.updateRepsAndWeightString(exno, i2);
			}

			/* Show the selected weight under the exercise name */
			if (weight % 1.0 < .0001) {
				// No need to show the decimal part
				((TextView) this.weightViews.get(exno)).setText(
						((int) (weight)) + " " + this.weightUnit);
			} else {
				((TextView) this.weightViews.get(exno)).setText(
						NextWorkoutFragment.formatTwoDecimals(weight) + " "
								+ this.weightUnit);
			}

			// A type 12 row lets restoreWorkout rebuild the weight label.
			this.database.saveSavedWorkout(12, exno, -1, -1, weight, "");

			// Types 18 and 19 rows for every set let restoreWorkout rebuild both weight lists.
			for (int i = 0; i < this.workout.exercisesList.get(exno).weightsKgList
					.size(); i++) {
				this.database
						.saveSavedWorkout(
								18,
								exno,
								i,
								-1,
								this.workout.exercisesList.get(exno).weightsKgList.get(i),
								"");

				this.database
						.saveSavedWorkout(
								19,
								exno,
								i,
								-1,
								this.workout.exercisesList.get(exno).weightsLbList.get(i),
								"");
				// The planned workout gets the same weights, using the 0-based exercise and set
				// indexes.
				this.database
						.updateNextWorkoutWeight(
								this.workout.workoutId,
								exno,
								i,
								this.workout.exercisesList.get(exno).weightsKgList.get(i),
								this.workout.exercisesList.get(exno).weightsLbList.get(i));

			}

			// Weights feed tonnage, so it is recomputed after the change.
			this.updateTonnage();

		} catch (final Exception e) {
			// The message of a NumberFormatException from bad input is logged before the toast.
			AppLog.e("WorkoutViewNew", e.getMessage() + " ");
			Toast.makeText(getApplicationContext(),
					getString(R.string.invalid_rest_time), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Sets one rest alarm alarmSeconds from now. A negative value does nothing. Otherwise
	 * alarmIntent is rebuilt and set as an exact alarm that may fire while idle: 90 gives
	 * elapsedRealtime plus 90,000 ms.
	 */
	public final void scheduleAlarm(long alarmSeconds) {
		/*
		 * Schedules the rest alarm the given number of seconds from now
		 */

		AppLog.i("Alarmtimes", alarmSeconds + " ");
		// Negative seconds leave alarmIntent as it was.
		if (alarmSeconds >= 0) {
			final Intent alarmIntentField = new Intent("com.veltaria");
			this.alarmIntent = PendingIntent.getBroadcast(
					this, 192836, alarmIntentField,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		}

		// Setting again with an equal PendingIntent replaces any alarm still pending for it.
		if (alarmSeconds >= 0 && (this.alarmManager != null)) {
			this.alarmManager.setExactAndAllowWhileIdle(
					AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + (alarmSeconds * 1000),
					this.alarmIntent);
		}

	}

	/**
	 * Example: (60, 120) sets alarmIntent for 60 seconds from now and alarmCancelIntent for 120
	 * seconds, and both broadcast to restTimer.
	 */
	public final void scheduleAlarms(long alarmSeconds, long cancelSeconds) {
		/*
		 * Schedules two alarms, each only when its number of seconds is not
		 * negative
		 */

		AppLog.i("Alarmtimes", alarmSeconds + " " + cancelSeconds);
		if (alarmSeconds >= 0) {
			final Intent alarmIntentField = new Intent("com.veltaria");
			this.alarmIntent = PendingIntent.getBroadcast(
					this, 192836, alarmIntentField,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		}
		// The second alarm uses request code 192837, so it does not replace the first.
		if (cancelSeconds >= 0) {
			final Intent cancelIntentField = new Intent("com.veltaria");
			this.alarmCancelIntent = PendingIntent.getBroadcast(this,
					192837, cancelIntentField,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		}
		if (alarmSeconds >= 0 && (this.alarmManager != null)) {
			this.alarmManager.setExactAndAllowWhileIdle(
					AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + (alarmSeconds * 1000),
					this.alarmIntent);
		}

		// An alarm at zero seconds fires right away, since its trigger time is now.
		if (cancelSeconds >= 0) {
			this.alarmManager.setExactAndAllowWhileIdle(
					AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + (cancelSeconds * 1000),
					this.alarmCancelIntent);
		}
	}

    /**
     * Loads the workout, builds the screen, restores any saved progress and records the timer
     * base, in that order. It must run after database is set.
     */
    public final void loadNextWorkout() {

        // The requested id at this point, before the loaded workout replaces it.
        long id = workoutId;
        database.openWritableDatabase();
        RoutineData w = new RoutineData();
        w.workoutId = id;
        String query;
        AppLog.i("getNextWorkout", "id is " + id);
        // workoutId is the requested workout here. -1 and -10 both load every next_workout row,
        // and the earliest date comes first.
        if (id != -1L && id != -10L) {
            query = "SELECT *, programs.program_days as programdays, next_workout.id as rid FROM  next_workout LEFT OUTER JOIN programs ON next_workout.program_id = programs.id  WHERE next_workout.id = "
                    + id + " ORDER BY date ASC";
        } else {
            query = "SELECT *, programs.program_days as programdays, next_workout.id as rid FROM  next_workout LEFT OUTER JOIN programs ON next_workout.program_id = programs.id ORDER BY date ASC";
        }

        // The LEFT OUTER JOIN keeps planned workouts that have no program row.
        Cursor cursor = database.database.rawQuery(query, null);

        AppLog.i("getNextWorkout", "query is " + query + " " + cursor.getCount());

        // No matching row: the loop below only logs what it finds, and loading then falls back to
        // the custom workout id -10.
        if (cursor.getCount() == 0) {

            String checkQuery = "SELECT * FROM next_workout WHERE next_workout.id = " + id;

            Cursor checkCursor = database.database.rawQuery(checkQuery, null);
            AppLog.i("checkException", "Workout id is " + id);
            while (checkCursor.moveToNext()) {
                long programId = checkCursor.getLong(checkCursor.getColumnIndexOrThrow("program_id"));
                int day = checkCursor.getInt(checkCursor.getColumnIndexOrThrow("day"));
                AppLog.i("checkException", "Workout id is " + id + "Program ID: " + programId + " Day: " + day);

                String programQuery = "SELECT * FROM programs WHERE id = " + programId;

                Cursor programCursor = database.database.rawQuery(programQuery, null);

                while (programCursor.moveToNext()) {
                    AppLog.i("checkException", programCursor.getString(programCursor.getColumnIndexOrThrow("routine")) + " ");
                }
                programCursor.close();
            }
            checkCursor.close();

            // The count of the custom workout row is only logged.
            Cursor customCursor = database.database.rawQuery("SELECT * FROM next_workout WHERE id = -10", null);
            int count = customCursor.getCount();
            customCursor.close();
            AppLog.i("getNextWorkout", "Cursor is null.-10 " + count);
            id = -10L;


        } else {
            cursor.moveToFirst();

            // Both joined tables have an id column, so the "rid" alias picks next_workout.id.
            w.workoutId = cursor.getLong(cursor.getColumnIndexOrThrow("rid"));
            // A missing day_name column leaves dayName unset.
            try {
                w.dayName = cursor.getString(cursor.getColumnIndexOrThrow("day_name"));
            } catch (Exception e) {
                // the day name is optional
            }
            w.routineName = cursor.getString(cursor.getColumnIndexOrThrow("routine_short_name"));
            w.programId = cursor.getInt(cursor.getColumnIndexOrThrow("program_id"));
            w.day = cursor.getInt(cursor.getColumnIndexOrThrow("day"));

            w.days = cursor.getInt(cursor.getColumnIndexOrThrow("days"));
            w.realDays = cursor.getInt(cursor.getColumnIndexOrThrow("realdays"));
            w.programDays = cursor.getInt(cursor.getColumnIndexOrThrow("programdays"));
            w.category = cursor.getInt(cursor.getColumnIndexOrThrow("category"));

            // If when_to_update_weights cannot be read, the column is added to programs with
            // default 1000 and then filled from days. The in-memory value becomes 100 for this
            // load.
            try {
                w.whenToUpdateWeights = cursor.getInt(cursor.getColumnIndexOrThrow("when_to_update_weights"));

            } catch (Exception e) {
                // older databases lack the column: add it and fill it from the program days
                SQLiteDatabase targetDB = database.database;
                try {

                    Cursor targetCursor = targetDB.rawQuery("SELECT * FROM programs", null);
                    String targetColumns[] = targetCursor.getColumnNames();
                    targetCursor.close();
                    boolean exists = false;
                    for (int j = 0; j < targetColumns.length; j++) {
                        AppLog.i("Upgradcalled", targetColumns[j]);

                        if (targetColumns[j].equalsIgnoreCase("when_to_update_weights")) {
                            exists = true;
                            break;
                        }

                    }

                    // The column is added only when the programs table does not list it yet.
                    if (!exists) {

                        String updateExercisesTable = "ALTER TABLE programs ADD COLUMN when_to_update_weights INTEGER DEFAULT 1000";


                        try {
                            targetDB.execSQL(updateExercisesTable);
                        } catch (Exception ee) {
                            AppLog.e("Exception", ee.getMessage());
                        }

                        String updateQuery = "UPDATE programs SET when_to_update_weights = days";

                        targetDB.execSQL(updateQuery);
                    }


                } catch (Exception ee) {
                    AppLog.e("Exception", ee.getMessage());
                }


                w.whenToUpdateWeights = 100;

            }
        }


        cursor.close();

        // The custom workout shows an empty day name and day -1, which the title and menu code
        // treat as custom.
        if (id == -10L) {
            w.workoutId = -10L;
            w.dayName = "";
            w.day = -1;

        }

        AppLog.i("getNextWorkout", w.workoutId + " " + w.programId + " " + w.routineName + " " + w.day + " " + w.days + " " + w.realDays + " " + w.programDays + " " + w.category + " " + w.dayName);
        // Ordering by exercise number, then set number, keeps each exercise's sets together and in
        // order.
        query = "SELECT * FROM next_workout_exercises INNER JOIN exercises ON next_workout_exercises.exercise_id = exercises.id WHERE next_id = "
                + w.workoutId + " ORDER BY exercise_number, set_number";
        cursor = database.database.rawQuery(query, null);

        // each row is one set; consecutive rows with the same exercise number belong to one exercise
        cursor.moveToFirst();
        // templateExerciseId holds the exercise number of the previous row, so a change marks a
        // new exercise.
        int exerciseNumber;
        int templateExerciseId = -1;
        WorkoutExercise ex;

        ArrayList<WorkoutExercise> exerciseList = new ArrayList<WorkoutExercise>();
        for (int i = 0; i < cursor.getCount(); i++) {

            exerciseNumber = cursor.getInt(cursor.getColumnIndexOrThrow("exercise_number"));

            AppLog.i("GETNEXTWORKOUT", i + " ");
            // Example: rows (1,1), (1,2), (2,1) produce two exercises with 2 and 1 sets.
            if (exerciseNumber == templateExerciseId) {
                //just add set
                ex = exerciseList.get(exerciseList.size() - 1);
            } else {
                // Per-exercise fields come from the first row of each exercise; later rows only
                // add sets.
                ex = new WorkoutExercise(0);
                exerciseList.add(ex);
                templateExerciseId = exerciseNumber;
                ex.exerciseId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                try {
                    ex.dependentExerciseId = cursor.getLong(cursor.getColumnIndexOrThrow("dependent_exercise_id"));
                } catch (Exception e) {
                    database.addDependentExerciseColumns(database.database);
                }

                ex.name = cursor.getString(cursor.getColumnIndexOrThrow("exercise_name"));
                ex.incrementKg = cursor.getDouble(cursor.getColumnIndexOrThrow("incrementkg"));
                ex.incrementLb = cursor.getDouble(cursor.getColumnIndexOrThrow("incrementlb"));
                ex.failures = 0;
                ex.type = 0;
                ex.sameWeight = true;
                ex.restTime1 = cursor.getInt(cursor.getColumnIndexOrThrow("resttime1"));
                ex.restTime2 = cursor.getInt(cursor.getColumnIndexOrThrow("resttime2"));
                ex.restTime3 = cursor.getInt(cursor.getColumnIndexOrThrow("resttime3"));
                ex.failures = cursor.getInt(cursor.getColumnIndexOrThrow("failures"));
                ex.failuresAllowed = cursor.getInt(cursor.getColumnIndexOrThrow("failuresallowed"));
                ex.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                ex.exerciseType = cursor.getInt(cursor.getColumnIndexOrThrow("exercisetype"));
                // In memory, type 3 is loaded as type 0.
                if (ex.exerciseType == 3) {
                    ex.exerciseType = 0;
                }

                // Missing barbell or deload columns are added to the database; the value read is
                // then the field default, or 10 for deloadPercentage.
                try {
                    ex.barbellKg = cursor.getDouble(cursor.getColumnIndexOrThrow("barbell_kg"));
                } catch (Exception e) {
                    database.addBarbellKgColumn();
                    AppLog.i("GetNextWorkout", e.getMessage());
                }

                try {
                    ex.barbellLb = cursor.getDouble(cursor.getColumnIndexOrThrow("barbell_lb"));
                } catch (Exception e) {
                    database.addBarbellLbColumn();
                    AppLog.i("GetNextWorkout", e.getMessage());
                }

                try {
                    ex.deloadPercentage = cursor.getInt(cursor.getColumnIndexOrThrow("deload_percentage"));
                } catch (Exception e) {
                    //add column
                    WorkoutDatabase.addDeloadPercentageColumns(database.database);
                    ex.deloadPercentage = 10;

                    AppLog.i("GetNextWorkout", e.getMessage());

                }

                try {
                    ex.increment = cursor.getString(cursor.getColumnIndexOrThrow("increment"));
                    AppLog.i("loadNextWorkout", ex.increment);
                    if (ex.increment != null && !ex.increment.equals("") && ex.exerciseType == 7) {
                        new Gson().fromJson(ex.increment, EmptyBase.class);
                    }

                    // A null increment becomes "", so equals("") checks elsewhere do not throw.
                    if (ex.increment == null) ex.increment = "";


                } catch (Exception e) {
                    //addcolumns
                    database.addIncrementColumns(database.database);
                    database.addDependentExerciseColumns(database.database);

                }


            }


            // Read for every row, so the exercise ends up with the incrementType of its last set
            // row.
            try {

                ex.incrementType = cursor.getInt(cursor.getColumnIndexOrThrow("increment_type"));


            } catch (Exception e) {
                //addcolumns
                WorkoutDatabase.addIncrementTypeColumns(database.database);
                ex.incrementType = 0;

                //update base
                if (ex.exerciseType == 3) {
                    ex.incrementType = 10;

                } else if (ex.exerciseType == 5) {
                    ex.incrementType = 8;

                }
                AppLog.i("GetNextWorkout", e.getMessage());

            }
            AppLog.i("GetNextWorkout", ex.name + "2 " + ex.exerciseType + " " + ex.incrementType);
            // Every row adds one entry to each of the five per-set lists, keeping them the same
            // length.
            ex.repsList.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("reps"))));
            ex.repTypeList.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("reptype"))));
            ex.weightsKgList.add(Double.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("weightkg"))));
            ex.weightsLbList.add(Double.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("weightlb"))));
            ex.percentageList.add(Double.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("percentage"))));
            cursor.moveToNext();
        }
        // exerciseCount is the number of distinct exercise numbers seen.
        w.exerciseCount = exerciseList.size();
        w.exercisesList = exerciseList;
        cursor.close();

        workout = w;


        // Body-weight visibility follows ask_bodyweight_in_workout, default true.
        bodyWeightLayout = (RelativeLayout) findViewById(R.id.bodyWeightLayout);

        //get bodyweight
        if (AppPrefs.getPrefs(this).getBoolean("ask_bodyweight_in_workout", true)) bodyWeightLayout.setVisibility(View.VISIBLE);
        else bodyWeightLayout.setVisibility(View.GONE);

        // The bottom bar stays hidden until a set tap or a restored timer shows it.
        bottomBarLayout = (RelativeLayout) findViewById(R.id.bottomBarLayout);
        bottomBarLayout.setVisibility(View.GONE);

        statusText = (TextView) findViewById(R.id.statusText);
        headerLayout2 = (LinearLayout) findViewById(R.id.headerLayout2);
        statusText.setOnClickListener(this);

        ImageButton templateButton = (ImageButton) findViewById(R.id.templateButton);
        templateButton.setOnClickListener(this);

        // Fresh lists drop any views from a previous load, which a reload from onResume needs.
        cardViews                 = new ArrayList<>();
        exerciseNameViews         = new ArrayList<>();
        exerciseIds               = new ArrayList<>();
        exerciseSetCounts         = new ArrayList<>();
        expandButtons             = new ArrayList<>();
        editButtons               = new ArrayList<>();
        exerciseRows              = new ArrayList<>();
        exerciseNameViews2        = new ArrayList<>();
        percentageViews           = new ArrayList<>();
        repTypes                  = new ArrayList<>();
        setViews                  = new ArrayList<>();
        amrapButtons              = new ArrayList<>();
        weightViews               = new ArrayList<>();
        extraSetViews             = new ArrayList<>();
        dependentViews            = new ArrayList<>();
        checkBoxViews             = new ArrayList<>();
        exerciseTypes             = new ArrayList<>();
        editButtons2              = new ArrayList<>();
        completedViews            = new ArrayList<>();
        restTimesThree            = new ArrayList<>();
        exerciseTitleViews        = new ArrayList<>();
        deloadViews               = new ArrayList<>();
        barbellViews              = new ArrayList<>();
        historyViews              = new ArrayList<>();
        detailLayouts             = new ArrayList<>();
        exerciseDetails           = new ArrayList<>();


        Display display = getWindowManager().getDefaultDisplay();


        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float density  = getResources().getDisplayMetrics().density;
        // Screen width scaled by density times 3.6: 1080 px at density 3 gives 100.
        double dpWidth  = outMetrics.widthPixels / (density * 3.6F);

        double progressBarSize   = dpWidth*0.80;
        double innerProgressSize = dpWidth*0.65;

        // With that width at density 3, (int)(3 × 65 + 0.5) / 2 gives 97.
        int progressSize = (int)(getResources().getDisplayMetrics().density*innerProgressSize+0.5)/2;
        timerView = new WorkoutTimerView(this,this,progressSize,notificationBuilder,notificationManager);

        int size;



        AppLog.i("setUpWorkout", "Timer size: " + WorkoutView.getIntPref(getApplicationContext(), 1, "size_timer"));

        // size_timer 2 and 3 enlarge the timer: with width 100 and density 3, sizes 1 and default
        // give 240 px, 2 gives 300 and 3 gives 360. Each case builds a new timer view that
        // replaces the one above.
        switch (WorkoutView.getIntPref(getApplicationContext(), 1, "size_timer")) {

            case 1:
                size = (int)(progressBarSize*getResources().getDisplayMetrics().density+0.5);
                progressSize = (int)(innerProgressSize*getResources().getDisplayMetrics().density+0.5)/2;
                timerView = new WorkoutTimerView(this,this,progressSize,notificationBuilder,notificationManager);
                break;
            case 2:
                size = (int)(dpWidth*1.00*getResources().getDisplayMetrics().density+0.5);
                progressSize = (int)(dpWidth*0.85*getResources().getDisplayMetrics().density+0.5)/2;
                timerView = new WorkoutTimerView(this,this,progressSize,notificationBuilder,notificationManager);
                break;
            case 3:
                size = (int)(1.20*dpWidth*getResources().getDisplayMetrics().density+0.5);
                progressSize = (int)(dpWidth*1.05*getResources().getDisplayMetrics().density+0.5)/2;
                timerView = new WorkoutTimerView(this,this,progressSize,notificationBuilder,notificationManager);
                break;
            default:
                size = (int)(progressBarSize*getResources().getDisplayMetrics().density+0.5);
                progressSize = (int)(innerProgressSize*getResources().getDisplayMetrics().density+0.5)/2;
                timerView = new WorkoutTimerView(this,this,progressSize,notificationBuilder,notificationManager);
                break;
        }

        // The timer is square, size by size pixels.
        timerView.setLayoutParams(new LinearLayout.LayoutParams(
                size,
                size));
        LinearLayout.LayoutParams cardParam = (LinearLayout.LayoutParams)timerView.getLayoutParams();
        timerView.setLayoutParams(cardParam);
        timerView.setVisibility(View.GONE);
        LinearLayout timerLayout = (LinearLayout)findViewById(R.id.timerLayout);
        // Clearing the container drops a timer left from an earlier load before the new one is
        // added.
        timerLayout.removeAllViews();
        timerLayout.setOnClickListener(this);
        timerLayout.addView(timerView);

        if (workout == null) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.select_different_workout),
                    Toast.LENGTH_SHORT).show();
            finish();
        }

        // The workout date defaults to now when no "date" extra is passed.
        long milliSeconds = getIntent().getLongExtra("date", System.currentTimeMillis());
        selectedDate = new Date(milliSeconds);

        try {

            AppLog.i("getNextWorkout", "Workout Name: " + workout.routineName + ", " + workout.dayName + ", " + workout.workoutId);
            if (workout.dayName == null || workout.dayName.equals("")) {
                if (workout.workoutId == -10L) {
                    //custom
                    setTitle(getString(R.string.custom_workout));
                } else if (workout.day <= 0) {//picked another workout
                    setTitle(getString(R.string.custom_workout));
                } else {//default rotating workout day names
                    // Day titles rotate through realDays: day 5 with realDays 3 gives ((5 - 1) %
                    // 3) + 1 = 2. A realDays of 0 throws and is caught below.
                    setTitle(getString(R.string.day) + " " + (((workout.day - 1) % (workout.realDays)) + 1));
                }
            } else {
                AppLog.i("getNextWorkout", "Inside if" + workout.dayName + "if");
                setTitle("" + workout.dayName);
            }

        } catch (Exception e) {
            AppLog.e("WorkoutViewTitle", e.getMessage());
        }

        // From here on workoutId is the loaded workout's id, which onPause saves as a type 29 row.
        workoutId = workout.workoutId;

        exerciseLayout = (LinearLayout) findViewById(R.id.exerciseLayout);

        if (workout == null) return;
        if (workout.exercisesList == null) return;
        // Cards are added in list order, which keeps exerciseLayout children aligned with exercise
        // indexes.
        for (int i = 0; i < workout.exercisesList.size(); i++) {

            // the warmup scheme is applied only to the first occurrence of an exercise
            boolean firstOne = true;
            for (int j = (i - 1); j >= 0; j--) {
                if (workout.exercisesList.get(i).exerciseId == workout.exercisesList.get(j).exerciseId) {
                    firstOne = false;
                }
            }

            if (firstOne) {
                // Only the first occurrence of an exercise id gets warm-up sets; repeats later in
                // the workout have none.
                database.applyWarmupScheme(workout.exercisesList.get(i));
            }

            addExerciseCard(workout.exercisesList.get(i));


        }

        weightText = (TextView) findViewById(R.id.bodyWeightText);
        bodyWeightLayout = (RelativeLayout) findViewById(R.id.bodyWeightLayout);

        // A negative value means no body weight is stored.
        double d = database.getLatestBodyWeight();

        if (d >= 0.0) {

            // 80.0 shows as "80 kg"; 80.5 shows as "80.5 kg" via the StringBuilder.
            if ((d % 1.0) < 0.0001) {
                weightText.setText(((int) d) + " " + WorkoutDatabase.getWeightUnits());
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(d).append(" ");
                weightText.setText(builder.append(WorkoutDatabase.getWeightUnits()).toString());

            }

        } else {
            // finishWorkout and onActivityResult compare against this placeholder to skip parsing.
            weightText.setText(getResources().getText(R.string.nothing));
        }

        // Mode 4 click handler on the body-weight label.
        weightText.setOnClickListener(new WorkoutViewNewClickHandler(this, 4));

        // Fades 1 to 0 over 500 ms with three reversing repeats: out, in, out, in, ending fully
        // visible after about 2 s.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(500L);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(3);
        anim.setRepeatMode(Animation.REVERSE);

        // blink the first set when there is no saved workout yet
        ArrayList views = setViews;
        // The saved-row count is read before restoreWorkout, so only a session without saved rows
        // blinks.
        if (views != null && views.size() > 0 && ((ArrayList) setViews.get(0)).size() > 0 && database.getSavedWorkoutCount() <= 0) {
            ((AppCompatTextView) ((ArrayList) setViews.get(0)).get(0)).startAnimation(anim);
        }

        database.openWritableDatabase();
        // With empty history MAX(date) is null, which reads as 0, and the check below then skips
        // the dialog.
        Cursor historyCursor = database.database.rawQuery("SELECT MAX(date) as datemax FROM history", null);
        historyCursor.moveToFirst();
        long latestHistoryDate = historyCursor.getLong(historyCursor.getColumnIndexOrThrow("datemax"));
        historyCursor.close();
        Date newDate = new Date(latestHistoryDate);
        int daydiff = HistoryFragment.daysBetween(newDate, selectedDate);


        // The reset dialog appears when the last logged workout is 30 or more days before the
        // chosen date and no session is saved.
        if (daydiff >= 30 && newDate.getTime() > 0L && database.getSavedWorkoutCount() == 0) {

            ContextThemeWrapper dialogContext2;
            if (AppPrefs.getPrefs(this).getBoolean("theme_dark", false))
                dialogContext2 = new ContextThemeWrapper(this, 2132017528);
            else
                dialogContext2 = new ContextThemeWrapper(this, R.style.AppTheme_Light_Dialog);

            AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext2);
            builder
                    .setIcon(R.drawable.ic_autorenew_24dp)
                    .setTitle(getResources().getString(R.string.reset_workout_title))
                    .setMessage(getResources().getString(R.string.reset_workout_message))
                    .setPositiveButton(getString(R.string.save), new WorkoutActionListener(this,0))
                    .setNegativeButton(getString(R.string.no), new NoOpDialogListener(6))
                    .show();

        }

        restChronometer = (Chronometer) findViewById(R.id.chronometer);
        // The clock starts now; restoreWorkout may rebase or pause it.
        restChronometer.start();

        restTimer2 = (Chronometer) findViewById(R.id.chronometer2);
        headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
        actionButton = (ImageButton) findViewById(R.id.actionButton);
        actionButton.setOnClickListener(this);

        // restTimer2's ticks go to ElapsedTimeTickListener.
        restTimer2.setOnChronometerTickListener(new ElapsedTimeTickListener());

        // Restores only after every card exists, since saved rows index into the view lists.
        restoreWorkout();

        // Tonnage is computed from the restored set states.
        updateTonnage();

        // Saves the base the clock ended up with, so another restore continues from it.
        database.saveSavedWorkout(39, -1, -1, restChronometer.getBase(), 0.0, "");

        // Rebuilds set labels from the weight lists, which restored type 18 and 19 rows may have
        // changed.
        for (int i = 0; i < workout.exercisesList.size(); i++) {
            for (int j = 0; j < workout.exercisesList.get(i).repsList.size(); j++) {
                updateRepsAndWeightString(i, j);
            }
            if (workout.exercisesList.get(i).warmUpPercentages != null)
                for (int j = 0; j < workout.exercisesList.get(i).warmUpPercentages.size(); j++) {
                    updatePercentageString(i, j);
                }
        }

        // Last, so the tutorial target exerciseNameViews.get(0) exists.
        showWorkoutTutorial();
    }

    public final void shareImage(File file) {
        AppLog.i("shareImage", "here");
        // The file goes out through the app's FileProvider, with an empty subject and a fixed
        // text line.
        Uri uri = FileProvider.getUriForFile(this, "com.veltaria.fileprovider", file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "Personal Training Coach - https://share.example/app");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            // With no app to share to, a toast is shown instead.
            startActivity(Intent.createChooser(intent, getString(2131952711)));
        } catch (ActivityNotFoundException e) {
            AppLog.i("WorkoutViewNew", e.getMessage() + " ");
            Toast.makeText(this, getString(2131952439), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens RepsInputDialog for one set. The starting reps are the count shown on the button; a
     * label that does not parse, such as "5+", falls back to the planned reps, so "5+" starts at
     * 5. isWorkSet picks between work sets and warm-ups, and is passed on with the set and
     * exercise numbers.
     */
    public final void showSetDialog(int set, int exerciseNo, boolean isWorkSet) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        if (isWorkSet) {
            try {
                bundle.putInt("reps",
                        Integer.parseInt(((AppCompatTextView) ((ArrayList) setViews.get(exerciseNo)).get(set)).getText().toString()));
            } catch (Exception e) {
                // Planned reps of the work set.
                bundle.putInt("reps", workout.exercisesList.get(exerciseNo).repsList.get(set).intValue());
            }
        } else {
            try {
                bundle.putInt("reps",
                        Integer.parseInt(((AppCompatTextView) ((ArrayList) amrapButtons.get(exerciseNo)).get(set)).getText().toString()));
            } catch (Exception e) {
                bundle.putInt("reps", workout.exercisesList.get(exerciseNo).warmUpReps.get(set).intValue());
            }
        }
        bundle.putInt("set", set);
        bundle.putInt("exerciseno", exerciseNo);
        bundle.putBoolean("isWorkSet", isWorkSet);
        RepsInputDialog dialog = new RepsInputDialog();
        dialog.setArguments(bundle);
        // The fragment is shown under the tag "hello".
        dialog.show(fragmentManager, "hello");
    }

    /**
     * Shows the exercise-name showcase once. workoutshowview1 is stored both after a build and
     * after any exception, so a failed attempt is not repeated.
     */
    public final void showWorkoutTutorial() {
        final SharedPreferences sharedPref = AppPrefs.get(this);
        boolean willNotShow = sharedPref.getBoolean("workoutshowview1", false);
        AppLog.i("WorkoutViewNew", "RAN BEFORE: " + willNotShow);
        if (!willNotShow) {
            AppLog.i("WorkoutViewNew", "RAN BEFORE");
            try {
                // The builder adds the view on top of android.R.id.content's children and shows it
                // unless its shot is already stored.
                ShowcaseView.Builder builder = new ShowcaseView.Builder(WorkoutViewNew.this);
                // Targets the first exercise name; an empty workout throws here and reaches the
                // catch.
                builder.setTarget(new ViewTarget((View) exerciseNameViews.get(0)));
                builder.setStyle(R.style.CustomShowcaseTheme2);
                // blocks touches and hides on a touch outside
                builder.hideOnTouchOutside();
                builder.setContentText(getString(R.string.tutorial128));
                builder.setShowcaseEventListener(new TutorialShowcaseStep(this, 1));
                builder.build();
                // The flag is stored only after build() returns.
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("workoutshowview1", true);
                editor.apply();
            } catch (Exception e) {
                AppLog.l("Exception", e.getMessage());
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("workoutshowview1", true);
                editor.apply();
            }
        }
    }

    /**
     * Only posts the next-set notification; no alarm is set. The second and third arguments become
     * showNextSetNotification's exercise and set numbers, which is how onSetButtonClicked calls
     * it.
     */
    public final void scheduleSetTimer(String exerciseName, int seconds, int exercisePosition, boolean isNonGroupedNonMadcow) {
        showNextSetNotification(exerciseName, seconds, exercisePosition, false, isNonGroupedNonMadcow);
    }

    /**
     * Posts the next-set notification and sets two exact alarms soundtime and remindtime seconds
     * from now. Example: 90 and 120 fire alarmIntent at 90 s and alarmCancelIntent at 120 s.
     * ringtoneTrigger and setPosition are passed on as the exercise and set numbers, and
     * useCustomSound as the last-set flag. Unlike scheduleAlarms, zero and negative values are not
     * filtered.
     */
    public final void scheduleTwoAlarms(String name2, int soundtime, int remindtime, int ringtoneTrigger,
                                        int setPosition, boolean useCustomSound) {
        showNextSetNotification(name2, ringtoneTrigger, setPosition, false, useCustomSound);

        // One alarm after soundtime seconds, a second one after remindtime seconds
        try {
            // Both PendingIntents are rebuilt so that the fields hold the ones the alarms use,
            // which cancelAlarms relies on.
            alarmIntent = PendingIntent.getBroadcast(this, 192836,
                    new Intent("com.veltaria"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmCancelIntent = PendingIntent.getBroadcast(this, 192837,
                    new Intent("com.veltaria"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // An alarm manager without exact-alarm access can throw here; the catch logs it.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + soundtime * 1000,
                    alarmIntent);
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + remindtime * 1000,
                    alarmCancelIntent);
        } catch (Exception e) {
            AppLog.e("WorkoutView", e.getMessage() + " ");
        }
    }

    /**
     * The add dialog opens when MainActivity.useDefaultToolbar is set or the workout is custom
     * (-10); otherwise UnlockProActivity opens.
     */
    public void addExercise(View v) {
        if (MainActivity.useDefaultToolbar || workout.workoutId == -10L) {
            FragmentManager fm = getSupportFragmentManager();
            AddExerciseDialog wp = new AddExerciseDialog();
            wp.show(fm, "hi");
        } else {
            Intent startIntent = new Intent(this, UnlockProActivity.class);
            startActivity(startIntent);
        }
    }

    /**
     * Posts the next-set notification and, for a positive sound_alarm_time, one exact alarm that
     * many seconds away. ringtoneTrigger and position become the exercise and set numbers,
     * isMadcow becomes the warm-up flag and isNonMadcow the last-set flag.
     */
    public final void scheduleAlarm(String name, int sound_alarm_time, int ringtoneTrigger, int position,
                                    boolean isMadcow, boolean isNonMadcow) {
        showNextSetNotification(name, ringtoneTrigger, position, isMadcow, isNonMadcow);
        try {
            alarmIntent = PendingIntent.getBroadcast(this, 192836,
                    new Intent("com.veltaria"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Zero or negative seconds skip the alarm, but alarmIntent is still rebuilt.
            if (sound_alarm_time > 0) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + sound_alarm_time * 1000,
                        alarmIntent);
            }
        } catch (Exception e) {
            AppLog.e("WorkoutViewNew", e.getMessage() + " ");
        }
    }

    /**
     * Posts a simple notification with the given text under id 666, replacing any next-set
     * notification. The builder is reused if it exists, so a title left from
     * showNextSetNotification can remain. When vibration is on, the device also vibrates once for
     * 1000 ms on API 26 and later.
     */
    public final void showNotification(String tag) {
        AppLog.i("WorkoutViewNotification", "HERE HERE HERE 123");
        try {
            int fill_in_color = ContextCompat.getColor(getApplicationContext(),
                    R.color.notificationSystemColor);
            // A new builder is created only when none exists yet.
            if (notificationBuilder == null) {
                notificationBuilder = new NotificationCompat.Builder(this, "M_CH_ID");
            }
            notificationBuilder.setSmallIcon(R.drawable.ic_stat_yes);
            notificationBuilder.setContentText(tag);
            notificationBuilder.setUsesChronometer(true);
            notificationBuilder.setLights(Color.RED, 1, 1);
            notificationBuilder.setColor(fill_in_color);
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
            // On API 26 and later the channel id set here overrides the "M_CH_ID" given to the
            // constructor.
            if (Build.VERSION.SDK_INT >= 26) {
                notificationBuilder.setChannelId(channelId);
            }
            // The vibration preference defaults to true.
            if (getBooleanPref(getApplicationContext(), "vibration")) {
                notificationBuilder.setVibrate(new long[]{0, 1000, 0, 0, 0});
                if (Build.VERSION.SDK_INT >= 26) {
                    vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0, 1000, 0, 0, 0}, -1));
                }
            }
            // Makes sure the channel exists before posting; a channel that already exists keeps
            // its user settings.
            createNotificationChannel();
            notificationManager.notify(666, notificationBuilder.build());
        } catch (Exception e) {
            AppLog.e("WorkoutView", e.getMessage() + " ");
        }
    }

    /**
     * Draws the scroller view into a bitmap, writes it as a JPEG into the app's external cache
     * named by the current time, and hands it to shareImage. Below Android 13, missing storage
     * permission triggers request code 1 first, and onRequestPermissionsResult retries after a
     * grant.
     */
    public final void takeScreenshot() {
        // From Android 13 on, this permission is never granted, so the screenshot goes ahead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    storagePermissions,
                    1
            );
            return;
        }
        Date now = new Date();
        // The name uses the pattern yyyy-MM-dd_hh-mm-ss with a 12-hour hh field.
        CharSequence fileName = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);
        try {
            // image naming, in the app's external cache that the FileProvider serves
            String mPath = getExternalCacheDir().getAbsolutePath() + "/" + fileName + ".jpg";
            View v1 = findViewById(R.id.scroller);

            // The bitmap has the view's own width and height in RGB_565, two bytes per pixel: 1080
            // × 2000 takes about 4.3 MB.
            Bitmap bitmap = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            v1.draw(canvas);
            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            // Quality 100 keeps the most detail at the largest file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            // The file is shared only after the stream is flushed and closed.
            shareImage(imageFile);
        } catch (Throwable e) {
            // Several error may come out with file handling or OOM
            AppLog.i("WorkoutViewNew", e.getMessage() + " ");
            AppLog.i("takeScreenshot", e.toString());
        }
    }

    /**
     * Acknowledges each new purchase of one of the four known product ids and posts
     * MainFlagSetter(0) to the UI thread for it. Response code 0 is the billing OK code; anything
     * else, or a null list, does nothing.
     */
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        AppLog.i("WorkoutViewNew", "onPurchasesUpdated " + billingResult.getResponseCode());

        // Unacknowledged purchases are acknowledged here; the result callback is empty.
        if (billingResult.getResponseCode() == 0
                && purchases != null) {
            for (Purchase purchase : purchases) {
                AppLog.i("WorkoutViewNew", "Handle purchase here");
                // 1 = purchased
                if (purchase.getPurchaseState() == 1) {
                    // Copied into a new list before the loop.
                    List<String> products = new ArrayList<>(purchase.getProducts());
                    for (String product : products) {
                        if (product.equals("premium") || product.equals("monthly") || product.equals("yearly") || product.equals("newlifetime")) {
                            if (!purchase.isAcknowledged()) {
                                // build() throws when the token is null
                                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams, result -> { });
                            }
                            AppLog.i("WorkoutViewNew", "Handle purchase here");
                            // Posted once per matching product, so a purchase with two matching
                            // products posts it twice.
                            runOnUiThread(new MainFlagSetter(0));
                        }
                    }
                }
            }
        }
    }

    /**
     * On the last program day (day equals days), the program category decides whether one-rep
     * maxes are updated. Categories 1, 7 and 10 start a background updater thread on the shared
     * database; 10101, 5 and 11 only show the toast. Category 11 also reacts when day equals
     * realDays.
     */
    public final void updateOneRepMaxes() {
        // UPDATE 1RMS
        if (workout.day == workout.days && (workout.category == 10101 || workout.category == 5)) {
            Toast.makeText(this, getString(R.string.update1RM), Toast.LENGTH_SHORT).show();
        } else if (workout.day == workout.days && workout.category == 1) {
            Toast.makeText(this, getString(R.string.update1RM), Toast.LENGTH_SHORT).show();
            // Opened before the thread starts, so the updater finds a writable database.
            database.openWritableDatabase();
            AppLog.i("UPDATE1RMCALLED", "update1RMs");
            (new Thread(new OneRepMaxUpdater(database, 0))).start();
        } else if (workout.day == workout.days && workout.category == 7) {
            Toast.makeText(this, getString(R.string.update1RM), Toast.LENGTH_SHORT).show();
            database.openWritableDatabase();
            AppLog.i("UPDATE1RMCALLED", "update1RMsNSuns");
            (new Thread(new OneRepMaxUpdater(database, 1))).start();
        } else if (workout.day == workout.days && workout.category == 10) {
            Toast.makeText(this, getString(R.string.update1RM), Toast.LENGTH_SHORT).show();
            database.openWritableDatabase();
            AppLog.i("UPDATE1RMCALLED", "update1RMsMadcow");
            (new Thread(new OneRepMaxUpdater2(database))).start();
        } else if ((workout.day == workout.days || workout.day == workout.realDays)
                && workout.category == 11) {
            Toast.makeText(this, getString(R.string.update1RM), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists every exercise name with its index and opens EditExerciseDialog with confirmation
     * texts, behind the same gate as addExercise.
     */
    public void editExercise(View view) {
        if (MainActivity.useDefaultToolbar || workout.workoutId == -10L) {
            FragmentManager fm = getSupportFragmentManager();
            // collect the names and positions of all exercises
            ArrayList<String> stringList = new ArrayList<>();
            ArrayList<Integer> positions = new ArrayList<>();
            AppLog.i("editExercise", workout.exercisesList.size() + " ");
            // positions just mirrors the indexes 0 to n - 1 for the dialog.
            for (int i = 0; i < workout.exercisesList.size(); i++) {
                AppLog.i("editExercise", workout.exercisesList.get(i).name);
                stringList.add(workout.exercisesList.get(i).name);
                positions.add(i);
            }
            Bundle args = new Bundle();
            args.putStringArrayList("list", stringList);
            args.putIntegerArrayList("positions", positions);
            args.putString("dialog title", getString(R.string.select_exercise));
            args.putString("title", getString(R.string.please_confirm));
            args.putString("message", getString(R.string.are_you_sure_you_want_to_remove_this_exercise));

            // The fragment is shown under the tag "hi".
            EditExerciseDialog wp = new EditExerciseDialog();
            wp.setArguments(args);
            wp.show(fm, "hi");
        } else {
            Intent startIntent = new Intent(this, UnlockProActivity.class);
            startActivity(startIntent);
        }
    }

    /**
     * Opens the weight picker for the warm-up weight label that was tapped, with caller 786, the
     * label text and the exercise's type, id, increment and bar weight in the current unit.
     */
    public void editWarmUpWeight(View view) {
        AppLog.i("WorkoutViewNew", "warmUpWeightButtonClicked clicked");
        AppLog.i("WorkoutViewNew", "Inside on click ");
        for (int i = 0; i < extraSetViews.size(); i++) {
            AppLog.i("WorkoutViewNew", "Inside on click " + i + " ");
            // Views are matched by identity against extraSetViews, so the index found is the
            // exercise index.
            if (view == extraSetViews.get(i)) {
                FragmentManager fm = getSupportFragmentManager();
                Bundle args = new Bundle();
                args.putString("text", (((TextView) extraSetViews.get(i)).getText().toString()));
                args.putInt("index", i);
                args.putInt("type", workout.exercisesList.get(i).type);
                args.putInt("exercisetype", workout.exercisesList.get(i).exerciseType);
                args.putLong("id", workout.exercisesList.get(i).exerciseId);
                // The caller code tells the picker this came from a warm-up label;
                // editWorkSetWeight passes 687.
                args.putInt("caller", 786);
                if (weightUnit.equals("kg"))
                    args.putDouble("increment", workout.exercisesList.get(i).incrementKg);
                else {
                    args.putDouble("increment", workout.exercisesList.get(i).incrementLb);
                }
                if (weightUnit.equals("kg")) {
                    args.putDouble("barweight", (workout.exercisesList.get(i).barbellKg));

                } else {
                    args.putDouble("barweight", (workout.exercisesList.get(i).barbellLb));
                }
                ExerciseWeightPickerDialog wp = new ExerciseWeightPickerDialog();
                wp.setArguments(args);
                wp.show(fm, "hello");

            }
        }
        // Runs right away, before the dialog returns a value.
        updateTonnage();
    }

    /**
     * Work-weight version of editWarmUpWeight: it matches weightViews and passes caller 687.
     */
    public void editWorkSetWeight(View view) {
        AppLog.i("WorkoutViewNew", "WeightButtonClicked clicked");
        AppLog.i("WorkoutViewNew", "Inside on click ");
        for (int i = 0; i < weightViews.size(); i++) {
            AppLog.i("WorkoutViewNew", "Inside on click " + i + " ");
            if (view == weightViews.get(i)) {
                FragmentManager fm = getSupportFragmentManager();
                Bundle args = new Bundle();
                args.putString("text", (((TextView) weightViews.get(i)).getText().toString()));
                args.putInt("index", i);
                args.putInt("type", workout.exercisesList.get(i).type);
                args.putInt("exercisetype", workout.exercisesList.get(i).exerciseType);
                args.putLong("id", workout.exercisesList.get(i).exerciseId);
                // 687 marks a work-set weight edit.
                args.putInt("caller", 687);
                if (weightUnit.equals("kg"))
                    args.putDouble("increment", workout.exercisesList.get(i).incrementKg);
                else {
                    args.putDouble("increment", workout.exercisesList.get(i).incrementLb);
                }
                if (weightUnit.equals("kg")) {
                    args.putDouble("barweight", (workout.exercisesList.get(i).barbellKg));

                } else {
                    args.putDouble("barweight", (workout.exercisesList.get(i).barbellLb));
                }
                ExerciseWeightPickerDialog wp = new ExerciseWeightPickerDialog();
                wp.setArguments(args);
                wp.show(fm, "hello");

            }
        }
        updateTonnage();
    }

    /**
     * Refreshes the two small labels of work set j of exercise i. With reps_and_weights_info on
     * (default true) the weight label shows the set weight, optionally followed by the unit with
     * no space. With percentage_info on (default false) the title label shows the percentage.
     */
    public final void updateRepsAndWeightString(int i, int j) {
        String text = "";
        AppLog.i("updateRepsAndWeightString", i + " " + j + " " + getBooleanPref(this, "reps_and_weights_info") + " " + getBooleanPref(this, "percentage_info"));
        if (getBooleanPref(this, "reps_and_weights_info")) {
            double weighti;
            if (weightUnit.equals("kg")) {
                weighti = workout.exercisesList.get(i).weightsKgList.get(j).doubleValue();
            } else {
                weighti = workout.exercisesList.get(i).weightsLbList.get(j).doubleValue();
            }
            // Whole weights drop decimals: 80.0 becomes "80", or "80kg" with units shown; 82.5
            // goes through formatTwoDecimals.
            if (((weighti % 1.0) < 0.0001)) {
                if (workout.exercisesList.get(i).repsList.get(j).intValue() == 1) {
                    text = (int) weighti + "";
                } else {
                    text = (int) weighti + "";
                }
            } else {
                if (workout.exercisesList.get(i).repsList.get(j).intValue() == 1) {
                    text = NextWorkoutFragment.formatTwoDecimals(weighti).concat("");
                } else {
                    text = NextWorkoutFragment.formatTwoDecimals(weighti).concat("");
                }
            }
            // show_units_in_weights_info appends the unit with no space.
            if (getBooleanPref(this, "show_units_in_weights_info")) {
                text = text + weightUnit;
            }
            ((AppCompatTextView) ((ArrayList) completedViews.get(i)).get(j)).setVisibility(View.VISIBLE);
            ((AppCompatTextView) ((ArrayList) completedViews.get(i)).get(j)).setText(text);
        } else {
            ((AppCompatTextView) ((ArrayList) completedViews.get(i)).get(j)).setVisibility(View.GONE);
        }

        // Percentages are stored as fractions, so 0.75 shows as "75%".
        if (getBooleanPref(this, "percentage_info")) {
            double percentage = workout.exercisesList.get(i).percentageList.get(j).doubleValue() * 100.0;
            String percentageField;
            // 0.725 gives 72.5, which is 0.5 away from 73, so formatTwoDecimals is used.
            if (Math.abs(percentage - Math.round(percentage)) < 0.0001) {
                percentageField = Math.round(percentage) + "%";
                AppLog.i("updateRepsAndWeightString32", "Inside If");
            } else {
                percentageField = NextWorkoutFragment.formatTwoDecimals(percentage).concat("%");
                AppLog.i("updateRepsAndWeightString32", "Inside else");
            }
            AppLog.i("updateRepsAndWeightString32", percentageField);
            ((AppCompatTextView) ((ArrayList) exerciseTitleViews.get(i)).get(j)).setText(percentageField);
        } else {
            ((AppCompatTextView) ((ArrayList) exerciseTitleViews.get(i)).get(j)).setVisibility(View.GONE);
        }

    }

    /**
     * Warm-up version of updateRepsAndWeightString: warm-up set j of exercise i uses
     * restTimesThree for the weight label and deloadViews for the percentage. With
     * reps_and_weights_info on, the warm-up weight lists of the current unit must cover j.
     */
    public final void updatePercentageString(int i, int j) {
        double weighti;
        String text = "";
        // The label is made visible first, then filled.
        if (getBooleanPref(this, "reps_and_weights_info")) {
            ((AppCompatTextView) ((ArrayList) restTimesThree.get(i)).get(j)).setVisibility(View.VISIBLE);
            if (weightUnit.equals("kg")) {
                weighti = workout.exercisesList.get(i).warmUpWeightsKg.get(j).doubleValue();
            } else {
                weighti = workout.exercisesList.get(i).warmUpWeightsLb.get(j).doubleValue();
            }
            String weightText;
            if (getBooleanPref(this, "show_units_in_weights_info")) {
                if ((weighti % 1.0) < 0.0001) {
                    weightText = (int) weighti + weightUnit;
                } else {
                    weightText = NextWorkoutFragment.formatTwoDecimals(weighti) + weightUnit;
                }
            } else {
                if ((weighti % 1.0) < 0.0001) {
                    weightText = (int) weighti + "";
                } else {
                    weightText = NextWorkoutFragment.formatTwoDecimals(weighti).concat("");
                }
            }
            ((AppCompatTextView) ((ArrayList) restTimesThree.get(i)).get(j)).setText(weightText);
        } else {
            ((AppCompatTextView) ((ArrayList) restTimesThree.get(i)).get(j)).setVisibility(View.GONE);
        }
        // Exercises without warm-up percentages, or with the preference off, hide the percentage
        // label.
        if (workout.exercisesList.get(i).warmUpPercentages != null) {
            if (getBooleanPref(this, "percentage_info")) {
                if (workout.exercisesList.get(i).warmUpPercentages.size() > 0) {
                    ((AppCompatTextView) ((ArrayList) deloadViews.get(i)).get(j)).setVisibility(View.VISIBLE);
                    try {
                        double percentage = workout.exercisesList.get(i).warmUpPercentages.get(j).doubleValue() * 100.0;
                        if (Math.abs(percentage - Math.round(percentage)) < 0.0001) {
                            text = Math.round(percentage) + "%";
                        } else {
                            text = NextWorkoutFragment.formatTwoDecimals(percentage).concat("%");
                        }
                    } catch (Exception e) {
                        AppLog.e("WorkoutViewNew", e.getMessage() + " ");
                    }
                    ((AppCompatTextView) ((ArrayList) deloadViews.get(i)).get(j)).setText(text);
                } else {
                    ((AppCompatTextView) ((ArrayList) deloadViews.get(i)).get(j)).setVisibility(View.GONE);
                }
            } else {
                ((AppCompatTextView) ((ArrayList) deloadViews.get(i)).get(j)).setVisibility(View.GONE);
            }
        } else {
            ((AppCompatTextView) ((ArrayList) deloadViews.get(i)).get(j)).setVisibility(View.GONE);
        }
    }

    /**
     * Callers run this after every change to statusText visibility, so the header layout follows
     * it.
     */
    public final void toggleContentGravity() {
        if (statusText.getVisibility() == View.GONE) {
            // Center the content when the status text is hidden
            headerLayout2.setGravity(Gravity.CENTER);
        } else {
            // Otherwise align the content to the start, vertically centered
            headerLayout2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Builds the card for one exercise and appends one entry to every per-exercise list. Calls
     * must follow the order of workout.exercisesList, or the indexes stop lining up. weightsKgList
     * and weightsLbList must be non-empty. repTypeList, percentageList and both weight lists need
     * at least repsList.size() entries.
     */
    public final void addExerciseCard(WorkoutExercise corex) {
        // The child count before this card is added equals the new exercise's index.
        int index = exerciseLayout.getChildCount();

        // The eight per-set lists are registered in the nested lists before they are filled; the
        // adds below go into the same list objects.
        ArrayList exerciseSetButtons = new ArrayList();
        ArrayList warmupSetButtons = new ArrayList();
        ArrayList exerciseSetWeights = new ArrayList();
        ArrayList warmupSetWeights = new ArrayList();
        ArrayList exerciseSetPercentages = new ArrayList();
        ArrayList warmupSetPercentages = new ArrayList();
        ArrayList exerciseSetRPEs = new ArrayList();
        ArrayList warmupSetRPEs = new ArrayList();

        this.setViews.add(exerciseSetButtons);
        this.amrapButtons.add(warmupSetButtons);
        this.completedViews.add(exerciseSetWeights);
        this.restTimesThree.add(warmupSetWeights);
        this.exerciseTitleViews.add(exerciseSetPercentages);
        this.deloadViews.add(warmupSetPercentages);
        this.barbellViews.add(exerciseSetRPEs);
        this.historyViews.add(warmupSetRPEs);

        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.workout_exercise_item_new, null);
        view.setLayoutParams(new FlowLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout l1 = view.findViewById(R.id.lla4);
        // Added right away, so getChildAt(index) later returns this card.
        exerciseLayout.addView(view);

        CardView card = view.findViewById(R.id.workoutmasterl);
        this.cardViews.add(card);

        TextView exerciseName = view.findViewById(R.id.exerciset);
        exerciseNameViews.add(exerciseName);

        TextView exerciseSets = view.findViewById(R.id.exercisen);
        // exerciseIds holds the exercisen label, where updateTonnage writes the exercise's
        // tonnage.
        this.exerciseIds.add(exerciseSets);

        TextView exerciseWeight = view.findViewById(R.id.weighttitle);
        // extraSetViews holds weighttitle, which updateWeightView fills with isExtra true.
        this.extraSetViews.add(exerciseWeight);

        TextView exercisePercentage = view.findViewById(R.id.percentagetitle);
        // weightViews holds percentagetitle, the work weight label that the suggestion methods
        // parse back.
        this.weightViews.add(exercisePercentage);

        LinearLayout exerciseDetailsContainer = view.findViewById(R.id.percentagel2);
        this.exerciseDetails.add(exerciseDetailsContainer);

        LinearLayout editLayout = view.findViewById(R.id.mainlayout);
        this.detailLayouts.add(editLayout);

        // Labels start at the first work set and first warm-up weights, without saving rows
        // (update false).
        if (this.weightUnit.equals("kg")) {
            this.updateWeightView(corex.weightsKgList.get(0),index,false,false);
            if(corex.warmUpWeightsKg!=null) {
                if (corex.warmUpWeightsKg.size() > 0) {
                    this.updateWeightView(corex.warmUpWeightsKg.get(0), index, true,false);
                }
            }
        } else {
            this.updateWeightView(corex.weightsLbList.get(0),index,false,false);
            if(corex.warmUpWeightsLb!=null) {
                if (corex.warmUpWeightsLb.size() > 0) {
                    this.updateWeightView(corex.warmUpWeightsLb.get(0), index, true,false);
                }
            }

        }

        TextView dependencyText = view.findViewById(R.id.ndeptext);
        this.dependentViews.add(dependencyText);

        TextView exerciseTypeText = view.findViewById(R.id.exercisetypetext);
        this.checkBoxViews.add(exerciseTypeText);

        // imagebutton1 goes into both editButtons2 and exerciseSetCounts; minimizeExercise matches
        // taps against exerciseSetCounts.
        ImageButton statusImageButton = view.findViewById(R.id.imagebutton1);
        this.editButtons2.add(statusImageButton);

        ImageButton typeImageButton = view.findViewById(R.id.imagebutton3);
        this.exerciseTypes.add(typeImageButton);

        exerciseName.setText(String.valueOf(corex.name));

        // Same view as statusImageButton above.
        ImageButton setsImageButton = view.findViewById(R.id.imagebutton1);
        this.exerciseSetCounts.add(setsImageButton);

        // imagebutton3 goes into both exerciseTypes and expandButtons; onMinimizeWarmUp matches
        // taps against expandButtons.
        ImageButton weightImageButton = view.findViewById(R.id.imagebutton3);
        this.expandButtons.add(weightImageButton);

        // The min view, matched by onEditExercise.
        View repsView = view.findViewById(R.id.min);
        this.editButtons.add(repsView);

        RelativeLayout percentageLayout = view.findViewById(R.id.percentagel1);
        this.percentageViews.add(percentageLayout);

        RelativeLayout setsLayout = view.findViewById(R.id.lla1);
        this.exerciseRows.add(setsLayout);

        // The work-set flow layout, which removeSet and addSet later find again by R.id.setsl2.
        FlowLayout repsFlowLayout = view.findViewById(R.id.setsl2);
        this.repTypes.add(repsFlowLayout);

        FlowLayout warmupFlowLayout = view.findViewById(R.id.flowl2);
        this.exerciseNameViews2.add(warmupFlowLayout);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = this.getWindowManager();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int w = displayMetrics.widthPixels;

        FlowLayout a1;

        // Without warm-ups the warm-up areas are hidden, but the empty per-set lists stay
        // registered, so indexes still line up.
        if (corex.warmUpReps == null || corex.warmUpReps.size() == 0) {
            view.findViewById(R.id.flowl2).setVisibility(View.GONE);
            view.findViewById(R.id.lla1).setVisibility(View.GONE);
            view.findViewById(R.id.percentagel2).setVisibility(View.GONE);
            AppLog.i("SETUPWORKOUT","Inside if");
        } else {
            a1 = view.findViewById(R.id.flowl2);
            AppLog.i("SETUPWORKOUT","Inside else");
            for (int i = 0; i < corex.warmUpReps.size(); i++) {
                AppLog.i("SETUPWORKOUT","Inside for warmups.");
                View viewItem = inflater.inflate(R.layout.workout_exercise_set, null);
                // Cell width is one 5.7th of the screen width, the same as in addSet.
                viewItem.setLayoutParams(new FlowLayout.LayoutParams((int) (w / 5.7), LinearLayout.LayoutParams.WRAP_CONTENT));
                a1.addView(viewItem);

                AppCompatTextView eventView = viewItem.findViewById(R.id.events11);
                AppCompatTextView unitView1 = viewItem.findViewById(R.id.eventlb2);
                AppCompatTextView unitView2 = viewItem.findViewById(R.id.percent1);

                AppCompatTextView warmupRpe = viewItem.findViewById(R.id.remview1);
                warmupRpe.setVisibility(View.GONE);
                warmupRpe.setText("RPE:");

                // Long-click mode 0 and click modes 1 (button) and 0 (RPE) are for warm-ups; work
                // sets below use 1, 3 and 2.
                eventView.setLongClickable(true);
                eventView.setOnLongClickListener(new WorkoutItemLongClickListener(this,0));
                eventView.setOnClickListener(new WorkoutViewNewClickHandler(this,1));
                warmupRpe.setOnClickListener(new WorkoutViewNewClickHandler(this,0));

                warmupSetButtons.add(eventView);
                warmupSetWeights.add(unitView1);
                warmupSetPercentages.add(unitView2);
                warmupSetRPEs.add(warmupRpe);

                String weightUnit = this.weightUnit;

                // Warm-ups start open, with their planned reps as text.
                eventView.setBackgroundResource(2131231311);
                eventView.setTag(2131231311);

                eventView.setText(String.valueOf(corex.warmUpReps.get(i)));
                // warmUpWeightsKg (or Lb) must hold an entry for every warm-up rep.
                if (weightUnit.equals("kg")) {
                    double weight = corex.warmUpWeightsKg.get(i);
                    if ((weight % 1) < .0001)
                        unitView1.setText(String.valueOf((int) weight) + " " + weightUnit);
                    else
                        unitView1.setText(NextWorkoutFragment.formatTwoDecimals(weight) + " " + weightUnit);
                } else {
                    double weight = corex.warmUpWeightsLb.get(i);
                    if ((weight % 1) < .0001)
                        unitView1.setText(String.valueOf((int) weight) + " " + weightUnit);
                    else
                        unitView1.setText(NextWorkoutFragment.formatTwoDecimals(weight) + " " + weightUnit);
                }

                //Check if percentage pref says yes
                if (getBooleanPref(this,"percentage_info")) {
                    // warmUpPercentages must cover each warm-up when percentage_info is on.
                    double percentage = corex.warmUpPercentages.get(i)*100;
                    String result = "";
                    if (Math.abs(percentage - Math.round(percentage)) < .0001) {
                        result = Math.round(percentage) + "%";
                        AppLog.i("updateRepsAndWeightString32", "Inside If");
                    } else {
                        result = NextWorkoutFragment.formatTwoDecimals(percentage).concat("%");
                        AppLog.i("updateRepsAndWeightString32", "Inside else");
                    }
                    AppLog.i("updateRepsAndWeightString32", result);

                    unitView2.setText(result);
                } else {
                    unitView2.setVisibility(View.GONE);
                }
            }
        }
        AppLog.i("WorkoutViewNew",index+" "+corex.repsList+" ");

        AppLog.i("WorkoutViewNew",corex.weightsKgList+" ");
        AppLog.i("WorkoutViewNew",corex.weightsLbList+" ");
        FlowLayout a2;
        a2 = view.findViewById(R.id.setsl2);
        for (int i = 0; i < corex.repsList.size(); i++) {
            AppLog.i("WorkoutViewNew",i+" ");

            // The same set layout addSet inflates.
            View viewItem = inflater.inflate(2131558694, null);
            viewItem.setLayoutParams(new FlowLayout.LayoutParams((int) (w / 5.7), LinearLayout.LayoutParams.WRAP_CONTENT));
            a2.addView(viewItem);
            AppCompatTextView eventView = viewItem.findViewById(R.id.events11);
            AppCompatTextView unitView = viewItem.findViewById(R.id.eventlb3);
            AppCompatTextView unitView2 = viewItem.findViewById(2131362642);

            AppCompatTextView setRpe = viewItem.findViewById(R.id.remview1);
            setRpe.setVisibility(View.GONE);

            // Long click mode 1 and click mode 3 on the button, click mode 2 on the RPE label.
            eventView.setLongClickable(true);
            eventView.setOnLongClickListener(new WorkoutItemLongClickListener(this,1));
            eventView.setOnClickListener(new WorkoutViewNewClickHandler(this,3));
            setRpe.setOnClickListener(new WorkoutViewNewClickHandler(this,2));

            exerciseSetButtons.add(eventView);
            exerciseSetWeights.add(unitView);
            exerciseSetPercentages.add(unitView2);
            exerciseSetRPEs.add(setRpe);

            String weightUnit = this.weightUnit;

            // Work sets start open.
            eventView.setBackgroundResource(2131231311);
            eventView.setTag(2131231311);

            // Rep type 1 shows the planned reps with "+".
            if (corex.repTypeList.get(i) == 1) {
                eventView.setText(String.valueOf(corex.repsList.get(i)) + "+");
            } else {
                eventView.setText(String.valueOf(corex.repsList.get(i)));
            }

            eventView.setTextColor(getResources().getColor(R.color.glassy_text));
            // Example: 0.8 shows "80%" and 0.825 shows "82.5%" through formatTwoDecimals.
            if (getBooleanPref(this,"percentage_info")) {
                double percentage = corex.percentageList.get(i)*100;
                String result = "";
                if (Math.abs(percentage - Math.round(percentage)) < .0001) {
                    result = Math.round(percentage) + "%";
                    AppLog.i("updateRepsAndWeightString32", "Inside If");
                } else {
                    result = NextWorkoutFragment.formatTwoDecimals(percentage).concat("%");
                    AppLog.i("updateRepsAndWeightString32", "Inside else");
                }
                AppLog.i("updateRepsAndWeightString32", result);
                unitView2.setText(result);
            } else {
                unitView2.setVisibility(View.GONE);
            }

            // Whole weights drop decimals: 100.0 shows "100 kg".
            if (weightUnit.equals("kg")) {
                double weight = corex.weightsKgList.get(i);
                if ((weight % 1) < .0001)
                    unitView.setText(String.valueOf((int) weight) + " " + weightUnit);
                else {
                    unitView.setText(NextWorkoutFragment.formatTwoDecimals(weight) + " " + weightUnit);
                }
            } else {
                double weight = corex.weightsLbList.get(i);
                if ((weight % 1) < .0001)
                    unitView.setText(String.valueOf((int) weight) + " " + weightUnit);
                else
                    unitView.setText(NextWorkoutFragment.formatTwoDecimals(weight) + " " + weightUnit);
            }

        }
    }

    /**
     * Adds a "<br>"-separated line about the next set to the Html status text p, unless set is the
     * last set. A normal next set gets its planned reps. An AMRAP next set (rep type 1) gets
     * "reps+" and, when estimateRepsAtWeight gives under 15 and differs from the plan, that
     * estimate. Example: a 5+ next set with an estimate of 8 adds a line naming 5+ and 8.
     */
    public final String appendNextSetInfo(int index, int set, String p) {
        //If another set follows this one, append a line describing it.
        if (set < this.workout.exercisesList.get(index).repsList.size() - 1) {
            if (this.workout.exercisesList.get(index).repTypeList.get(set + 1) != 1) {
                p = new StringBuilder(p).append("<br>").append(getString(2131951855)).append(" ")
                        .append(this.workout.exercisesList.get(index).repsList.get(set + 1))
                        .append(" ").append(getString(2131952584)).toString();
                return p;
            }
        }

        if (set < this.workout.exercisesList.get(index).repsList.size() - 1) {
            // Starts at the planned reps, so a failed estimate matches the plan and takes the
            // plain branch.
            int e1eor99 = this.workout.exercisesList.get(index).repsList.get(set + 1);
            try {
                if (this.getWeightUnit().equals("kg")) {
                    e1eor99 = database.estimateRepsAtWeight(this.workout.exercisesList.get(index).exerciseId, this.workout.exercisesList.get(index).weightsKgList.get(set + 1), this.workout.exercisesList.get(index).repsList.get(set + 1));
                } else {
                    e1eor99 = database.estimateRepsAtWeight(this.workout.exercisesList.get(index).exerciseId, this.workout.exercisesList.get(index).weightsLbList.get(set + 1), this.workout.exercisesList.get(index).repsList.get(set + 1));
                }
            }  catch (Exception e) {
                //Without an estimate the planned reps are shown.
            }
            // Estimates of 15 or more are not shown.
            if (e1eor99 < 15 && e1eor99 != this.workout.exercisesList.get(index).repsList.get(set + 1)) {
                p = new StringBuilder(p).append("<br>").append(getString(2131951855)).append(" ")
                        .append(this.workout.exercisesList.get(index).repsList.get(set + 1))
                        .append("+ ").append(getString(2131952584)).append(" ").append(getString(2131952167))
                        .append(" ").append(e1eor99).append(" ").append(getString(2131952586)).toString();
            } else {
                p = new StringBuilder(p).append("<br>").append(getString(2131951855)).append(" ")
                        .append(this.workout.exercisesList.get(index).repsList.get(set + 1))
                        .append("+ ").append(getString(2131952584)).append(" ").append(getString(2131952859)).toString();
            }
        }
        // For the last set, p comes back unchanged.
        return p;
    }


    /**
     * Recomputes tonnage, counted as reps × weight × the exercise's tonnage multiple. With
     * tonnage_exercise on, each card's label sums its sets that are not open. With tonnage_info
     * on, the header total sums only sets tagged done. Warm-ups count in both when
     * include_warmups_in_tonnage is on. Example: three done sets of 5 at 100 kg with multiple 1
     * show "1500 kg".
     */
    public final void updateTonnage() {
        //Calculate tonnage.
        if(!AppPrefs.getPreferences(this).getBoolean("tonnage_exercise",false)) {
            // Tonnage per exercise is off by default, so the labels are hidden.
            for(int i=0; i<this.workout.exercisesList.size();i++) {
                ((TextView)this.exerciseIds.get(i)).setVisibility(View.GONE);
            }
        } else {
            for(int m=0; m<this.workout.exercisesList.size();m++) {
                double tonnage = 0;
                // Warm-up sets are added first when the preference (default true) allows.
                if(AppPrefs.getPreferences(this).getBoolean("include_warmups_in_tonnage",true) && this.amrapButtons!=null) {
                    if(this.amrapButtons.get(m)!=null && ((ArrayList)this.amrapButtons.get(m)).size()>0) {
                        for (int a = 0; a < ((ArrayList) this.amrapButtons.get(m)).size(); a++) {
                            if(((ArrayList) this.amrapButtons.get(m)).get(a)!=null) {
                                // Sets still carrying the initial border are not counted.
                                if (((Integer) ((AppCompatTextView) ((ArrayList) this.amrapButtons.get(m)).get(a)).getTag()) == 2131231311)
                                    continue;
                                try {
                                    double reps = Double.parseDouble(((AppCompatTextView) ((ArrayList) this.amrapButtons.get(m)).get(a)).getText().toString());
                                    // Weights come from the data lists, not from the labels.
                                    double weight = (this.getWeightUnit().equals("kg")) ? this.workout.exercisesList.get(m).warmUpWeightsKg.get(a) : this.workout.exercisesList.get(m).warmUpWeightsLb.get(a);
                                    tonnage = reps * weight * this.database.getTonnageMultiple(this.workout.exercisesList.get(m).exerciseId) + tonnage;
                                } catch (Exception e) {
                                    AppLog.e("CalculateTonnage", e.getMessage() + " ");
                                }
                            }
                        }
                    }
                }
                AppLog.i("CalculatingTonnage","Here1");
                // Work sets are added next; a parse failure skips only that set.
                if(this.setViews!=null) {
                    if(this.setViews.get(m)!=null && ((ArrayList) this.setViews.get(m)).size() > 0) {
                        for (int j = 0; j < ((ArrayList) this.setViews.get(m)).size(); j++) {
                            if(((ArrayList) this.setViews.get(m)).get(j)!=null) {
                                if (((Integer) ((AppCompatTextView) ((ArrayList) this.setViews.get(m)).get(j)).getTag()) == 2131231311)
                                    continue;
                                AppLog.i("CalculatingTonnage","Here "+m+" "+j);
                                try {
                                    double reps = Double.parseDouble(((AppCompatTextView) ((ArrayList) this.setViews.get(m)).get(j)).getText().toString());
                                    double weight = (this.getWeightUnit().equals("kg")) ? this.workout.exercisesList.get(m).weightsKgList.get(j) : this.workout.exercisesList.get(m).weightsLbList.get(j);
                                    tonnage = reps * weight * this.database.getTonnageMultiple(this.workout.exercisesList.get(m).exerciseId) + tonnage;
                                } catch (Exception e) {
                                    AppLog.e("CalculateTonnage", e.getMessage() + " ");
                                }
                            }
                        }
                    }
                }

                // Whole sums drop decimals: 1500.0 shows "1500"; 1502.5 shows "1502.5".
                NumberFormat df = new DecimalFormat("#0.0");
                if ((tonnage % 1) < .0001)
                    ((TextView) this.exerciseIds.get(m)).setText(String.valueOf((int) tonnage) + " " + this.getWeightUnit());
                else {
                    ((TextView) this.exerciseIds.get(m)).setText(df.format(tonnage) + " " + this.getWeightUnit());
                }
            }
        }
        // tonnage_info defaults to true.
        if(!AppPrefs.getPreferences(this).getBoolean("tonnage_info",true)) {
            findViewById(R.id.tonnagel).setVisibility(View.GONE);
        } else {
            TextView tmessage = (TextView)findViewById(R.id.description);
            TextView ttitle = (TextView)findViewById(R.id.eventn2a5);
            // The title shows the session unit before the tonnage string.
            ttitle.setText(this.weightUnit + " " + getString(R.string.tonnage_lb));

            // The total uses this.weightUnit, while the per-exercise sums above use
            // getWeightUnit().
            String unitp = weightUnit;
            double tonnage = 0;

            // Here a label that does not parse is not caught, unlike in the per-exercise sums
            // above.
            if(AppPrefs.getPreferences(this).getBoolean("include_warmups_in_tonnage",true)) {
                for (int m = 0; m < this.amrapButtons.size(); m++) {
                    for (int a = 0; a < ((ArrayList) this.amrapButtons.get(m)).size(); a++) {
                        // Only completed sets count towards the workout total.
                        if (((Integer) ((AppCompatTextView) ((ArrayList) this.amrapButtons.get(m)).get(a)).getTag()) == 2131231310) {
                            String texts = ((AppCompatTextView) ((ArrayList) this.amrapButtons.get(m)).get(a)).getText().toString();
                            texts = texts.replace(',', '.');
                            double reps = Double.parseDouble(texts);
                            double weight = 0;
                            if (unitp.equals("kg")) {
                                weight = this.workout.exercisesList.get(m).warmUpWeightsKg.get(a);
                            } else {
                                weight = this.workout.exercisesList.get(m).warmUpWeightsLb.get(a);
                            }
                            double repstimestonnage = reps * weight;
                            tonnage = tonnage + this.database.getTonnageMultiple(this.workout.exercisesList.get(m).exerciseId) * repstimestonnage;
                            AppLog.i("CalculatingTonnage", weight + " " + reps);
                        }
                    }
                }
            }

            // Unlike the per-exercise sums, the total counts only sets tagged done (2131231310),
            // not every set that is no longer open (2131231311).
            for (int m = 0; m < this.setViews.size(); m++) {
                for (int j = 0; j < ((ArrayList) this.setViews.get(m)).size(); j++) {
                    if (((Integer) ((AppCompatTextView) ((ArrayList) this.setViews.get(m)).get(j)).getTag()) == 2131231310) {
                        String text = ((AppCompatTextView) ((ArrayList) this.setViews.get(m)).get(j)).getText().toString();
                        double w = Double.parseDouble(text.replace(',', '.'));
                        double weight = 0d;
                        if(unitp.equals("kg"))
                            weight = this.workout.exercisesList.get(m).weightsKgList.get(j);
                        else
                            weight = this.workout.exercisesList.get(m).weightsLbList.get(j);
                        double weightxreps = w * weight;

                        tonnage += this.database.getTonnageMultiple(this.workout.exercisesList.get(m).exerciseId) * weightxreps;

                    }
                }
            }

            AppLog.i("CalculatingTonnage","Here1");
            NumberFormat df = new DecimalFormat("#0.0");
            // Same whole-number rule as the per-exercise labels, without the unit.
            if((tonnage%1)<.0001)
                tmessage.setText(String.valueOf((int)tonnage));
            else {
                tmessage.setText(String.valueOf(df.format(tonnage)));
            }

            AppLog.i("CalculatingTonnage","Timer visibility: "+ AppPrefs.getPreferences(this).getBoolean("timer",true));
            // A timer preference of false also hides the timer each time tonnage is recomputed.
            if(!AppPrefs.getPreferences(this).getBoolean("timer",true)) {
                this.timerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Expands a collapsed card: it shows the detail layout, sets the card colors and icon, and
     * saves a type 27 row with 1. An expanded card collapses through hideExercise.
     */
    public void minimizeExercise(View v) {
        AppLog.i("WorkoutViewNew","minimizeExerciseClicked clicked ");
        for(int x=0;x<this.workout.exercisesList.size();x++) {
            AppLog.i("WorkoutViewNew","Inside on click "+x+" ");
            // The tapped button is found by identity in exerciseSetCounts, so the index matches
            // the exercise.
            if(v == this.exerciseSetCounts.get(x)) {
                if(((LinearLayout)this.detailLayouts.get(x)).getVisibility() == View.GONE) {
                    // Show exercise
                    ((LinearLayout) ((CardView) this.cardViews.get(x)).findViewById(R.id.lla3)).setBackgroundColor(getResources().getColor(R.color.glassy_pr));
                    ((ImageButton) this.exerciseSetCounts.get(x)).setImageDrawable(getResources().getDrawable(R.drawable.ic_media_pause));
                    ((LinearLayout)this.detailLayouts.get(x)).setVisibility(View.VISIBLE);
                    ((CardView)this.cardViews.get(x)).setCardBackgroundColor(getResources().getColor(R.color.glassy_pr));
                    // Value 1 means expanded; restoreWorkout collapses only on 0.
                    database.saveSavedWorkout(27,x,-1,1L,-1.0,"");
                } else {
                    // Hide exercise
                    hideExercise(x);
                }
                break;
            }
        }
    }

    /**
     * Cancels both rest alarms but leaves notifications.
     */
    public final void cancelAlarms() {
        if (alarmManager != null) {
            if( alarmIntent != null)
                alarmManager.cancel(alarmIntent);
            if( alarmCancelIntent != null)
                alarmManager.cancel(alarmCancelIntent);
        }
    }

    /**
     * Cancels every notification this app posted, then both rest alarms.
     */
    public final void cancelAllNotifications() {
        notificationManager.cancelAll();

        if (alarmManager != null) {
            if( alarmIntent != null)
                alarmManager.cancel(alarmIntent);
            if( alarmCancelIntent != null)
                alarmManager.cancel(alarmCancelIntent);
        }
    }

    /**
     * Handles results of NoteActivity (code 107) and of a unit change (code 1). A non-empty note
     * is stored on the workout and saved as a type 24 row. A unit change sets each weight label to
     * the first work set's weight in the new unit, reschedules each card's timer task, and
     * converts the body-weight label.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data are ignored.
        if(data == null)
            return;

        // An empty note still replaces workout.note but is not saved.
        if(requestCode == 107) {
            workout.note = data.getStringExtra("note");

            if(workout.note != null && workout.note.length()!=0) {
                database.saveSavedWorkout(24,-1,-1,-1L,-1.0,workout.note);
            }
        } else {
            // Results with other request codes, such as 909 from onExerciseNameClicked, only read
            // this extra.
            int response = data.getIntExtra("UnitChangedTo", 0); //1 = lb, 2=kgs.
            AppLog.i("Activityresult", "HEre" + response);
            if (requestCode == 1) {
                for (int x = 0; x < this.workout.exercisesList.size(); x++) {
                    if (response == 1) {
                        double weightd = this.workout.exercisesList.get(x).weightsLbList.get(0);
                        if ((weightd % 1) < .0001) {
                            ((TextView) this.weightViews.get(x)).setText((int) weightd + " " + "lb");
                            AppLog.i("Activityresult", "Inside if lb" + weightd + "");
                        } else {
                            ((TextView) this.weightViews.get(x)).setText(NextWorkoutFragment.formatTwoDecimals(weightd).concat(" lb"));
                            AppLog.i("Activityresult", "Inside else lb" + weightd + "");
                        }
                        // Every exercise gets a timer task for set 0 after the label changes.
                        this.scheduleTimerTask(x, 0,false);
                    } else if (response == 2) {
                        double weightd = this.workout.exercisesList.get(x).weightsKgList.get(0);
                        if ((weightd % 1) < .0001) {
                            ((TextView) this.weightViews.get(x)).setText((int) weightd + " " + "kg");
                            AppLog.i("Activityresult", "Inside if kg" + weightd + "");
                        } else {
                            ((TextView) this.weightViews.get(x)).setText(NextWorkoutFragment.formatTwoDecimals(weightd).concat(" kg"));
                            AppLog.i("Activityresult", "Inside else kg" + weightd + "");
                        }
                        this.scheduleTimerTask(x, 0, false);
                    }

                }
                AppLog.i("Activityresult", "MAn");

                // The placeholder text means no body weight is shown, so nothing is converted.
                String weightts = this.weightText.getText().toString();
                if (!weightts.equals(this.getResources().getString(R.string.nothing))) {
                    // The unit suffix is cut as the last three characters.
                    double weightt = Double.parseDouble(weightts.substring(0, weightts.length() - 3).replace(',', '.'));
                    if (response == 1) {
                        WorkoutDatabase database = WorkoutDatabase.instance;
                        // kg to lb: 80 becomes 176.4.
                        double weightd = weightt * 2.205;
                        AppLog.i("Activityresult", "Inside if kg" + weightd + "");
                        if ((weightd % 1) < .0001)
                            this.weightText.setText((int) weightd + " " + "lb");
                        else {
                            this.weightText.setText(NextWorkoutFragment.formatTwoDecimals(weightd).concat(" lb"));
                        }
                    } else if (response == 2) {
                        AppLog.i("Activityresult", "Inside else kg" + weightt + "");
                        WorkoutDatabase database = WorkoutDatabase.instance;
                        // lb to kg: 176.4 becomes 80.
                        double weightd = weightt / 2.205;
                        if ((weightd % 1) < .0001)
                            this.weightText.setText((int) weightd + " " + "kg");
                        else {
                            this.weightText.setText(NextWorkoutFragment.formatTwoDecimals(weightd).concat(" kg"));
                        }
                    }
                }

            }
        }
    }


    /**
     * Back goes through exitWorkout, which keeps an unfinished session.
     */
    @Override
    public final void onBackPressed() {
        this.exitWorkout();
    }

    /**
     * statusText and timerLayout taps toggle the rest timer, and the status tap also hides the
     * bottom bar. actionButton pauses or resumes the workout clock, and both states are saved as
     * type 38 and 39 rows.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.statusText) {
            bottomBarLayout.setVisibility(View.GONE);
            timerView.toggle();
        } else if (id == R.id.timerLayout) {
            timerView.toggle();
        } else if (id == R.id.actionButton) {
            // Resume: rebasing to now - startTime keeps the elapsed time shown, for example 10:00
            // when paused at 600,000 ms.
            if (startTime > 0) {
                actionButton.setImageResource(R.drawable.ic_baseline_play);
                restChronometer.setBase(SystemClock.elapsedRealtime() - startTime);
                restChronometer.start();
                startTime = 0;
            } else {
                actionButton.setImageResource(R.drawable.ic_baseline_pause);
                restChronometer.stop();
                // Pause: stores the elapsed milliseconds, for example 600,000 after ten minutes.
                startTime = SystemClock.elapsedRealtime() - restChronometer.getBase();
            }
            // startTime 0 marks a running clock, which restoreWorkout restarts from the type 39
            // base.
            database.saveSavedWorkout(38, -1, -1, startTime, -1.0, "");
            database.saveSavedWorkout(39, -1, -1, restChronometer.getBase(), -1.0, "");
        }
    }

    /**
     * Order matters: the database and session check come first, because the saved session's
     * workout id overrides the "ID" extra. The receivers, alarm manager, handler, toolbar,
     * vibrator and notification manager are set up before loadNextWorkout builds the screen.
     */
    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);

        elapsedTimer = new Chronometer(this);

        long savedWorkoutId = -1L;
        // -1 asks loadNextWorkout for the earliest planned workout when no "ID" extra is given.
        workoutId = -1;
        if (getIntent() != null) {
            workoutId = getIntent().getLongExtra("ID", -1);
        }

        // finish() only requests the close; the rest of onCreate still runs.
        if (getIntent() != null && getIntent().getBooleanExtra("exit", false)) {
            finish();
        }

        setContentView(R.layout.view_workout_layout_new2);

        // Pending one-time purchases are enabled; BillingListener mode 0 handles the connection.
        billingClient = BillingClient.newBuilder(this).setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        billingClient.startConnection(new BillingListener(this, 0));

        // Read once; loadNextWorkout and the labels use this value.
        weightUnit = getWeightUnit();

        soundManager = new SoundManager(this);

        database = WorkoutDatabase.getInstance(this);
        database.openWritableDatabase();

        try {
            // A type 29 row holds the workout id of the saved session. If that planned workout no
            // longer exists, the session is cleared; otherwise its id is kept.
            Cursor cursor = database.database.rawQuery("SELECT * FROM savedworkout WHERE type = 29", null);
            if ((cursor != null) && (cursor.getCount() != 0)) {
                cursor.moveToFirst();
                long workoutIdTemp = cursor.getLong(cursor.getColumnIndex("intvalue"));
                cursor.close();
                String query = "SELECT * FROM next_workout WHERE id = " + workoutIdTemp;
                cursor = database.database.rawQuery(query, null);
                int count = cursor.getCount();
                cursor.close();

                if (count == 0) {
                    database.clearSavedWorkout();
                } else {
                    savedWorkoutId = workoutIdTemp;
                }
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            AppLog.e("Exception", e.getMessage());
            // Query failures here lead to creating the savedworkout table.
            database.database.execSQL("create table savedworkout (id integer primary key, " +
                    "type integer, index1 integer, index2 integer, intvalue integer, " +
                    "doublevalue real, stringvalue text, backedup integer)");
        }

        // A saved session replaces the requested id with its own workout id, which is -1 when no
        // type 29 row was found.
        if (database.getSavedWorkoutCount() == 0) {
            database.clearSavedWorkout();
        } else {
            workoutId = savedWorkoutId;
        }

        // Session start in wall-clock time; a restored type 23 row may replace it.
        elapsedTime = System.currentTimeMillis();

        // Mode 0 receiver for the rest alarms.
        restTimer = new WorkoutReceiver(this, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.registerReceiver(restTimer, new IntentFilter("com.veltaria"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(restTimer, new IntentFilter("com.veltaria"));
        }

        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // On Android 13 and later without exact-alarm access, the user is sent to the system
        // screen for it. The result callback does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (alarmManager.canScheduleExactAlarms()) {
                AppLog.i("canScheduleExactAlarms", "true");
            } else {
                AppLog.i("canScheduleExactAlarms", "false");
                // Sends the user to the system screen that grants exact alarms
                ActivityResultLauncher<Intent> requestPermissionLauncher =
                        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                        });

                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                intent.setData(Uri.parse("package:" + getPackageName()));
                requestPermissionLauncher.launch(intent);
            }
        }

        // Mode 1 receiver for the notification's Done action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ActionButtons");
        actionReceiver = new WorkoutReceiver(this, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.registerReceiver(actionReceiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, intentFilter);
        }

        // handler and optionsHelper are paired: finishWorkout removes optionsHelper from handler.
        handler = new Handler();
        optionsHelper = new DelayedAction(this, 3);

        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            AppLog.e("WorkoutViewNew", e.getMessage());
        }

        invalidateOptionsMenu();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel must exist before notifications are posted.
        createNotificationChannel();
        // Runs last, since it needs notificationManager, the database and weightUnit.
        loadNextWorkout();
    }

    /**
     * Registers the notification channel on API 26 and later; calling it again with the same id
     * leaves the user's channel settings in place.
     */
    public final void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Keeps the menu in optionsMenu.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.workout_menu, menu);
        optionsMenu = menu;
        return true;
    }

    /**
     * Cancels notifications and both alarms, unregisters both receivers, and releases SoundManager
     * by hand before the default teardown.
     */
    @Override
    public final void onDestroy() {
        cancelAllNotifications();
        if (alarmManager != null) {
            if (alarmIntent != null) {
                alarmManager.cancel(alarmIntent);
            }
            if (alarmCancelIntent != null) {
                alarmManager.cancel(alarmCancelIntent);
            }
        }

        // Receivers registered in onCreate must be unregistered here.
        if (restTimer != null) {
            unregisterReceiver(restTimer);
        }
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }

        // Clean up SoundManager
        if (soundManager != null) {
            // released guards the teardown, so a manager already released is left alone.
            if (!soundManager.released) {
                AppLog.i("SoundManager", "Releasing SoundManager");
                // A pending stop runnable is removed first so it cannot run against a released
                // pool.
                DelayedAction pendingRunnable = soundManager.stopRunnable;
                if (pendingRunnable != null) {
                    Handler soundHandler = soundManager.handler;
                    if (soundHandler != null) {
                        soundHandler.removeCallbacks(pendingRunnable);
                        soundManager.stopRunnable = null;
                    }
                }
                // Audio focus is given up before the SoundPool is released.
                soundManager.abandonFocus();
                SoundPool soundPool = soundManager.soundPool;
                if (soundPool != null) {
                    try {
                        soundPool.release();
                    } catch (Exception e) {
                    }
                    soundManager.soundPool = null;
                }
                soundManager.soundId = -1;
                soundManager.audioManager = null;
                soundManager.handler = null;
                soundManager.loaded = false;
                // Marked released last, after every field is cleared.
                soundManager.released = true;
                AppLog.i("SoundManager", "SoundManager released");
            }
            soundManager = null;
        }

        super.onDestroy();
    }

    /**
     * Opens ExerciseEditDialog2 for the card whose min view was tapped, with its type, increment
     * in the current unit and three rest times.
     */
    public void onEditExercise(View v) {
        for (int i = 0; i < workout.exercisesList.size(); i++) {
            AppLog.i("WorkoutViewNew", "Inside on click " + i + " ");
            if (v == editButtons.get(i)) {
                FragmentManager fm = getSupportFragmentManager();
                Bundle bundle = new Bundle();
                bundle.putInt("index", i);
                bundle.putInt("exercisetype", workout.exercisesList.get(i).exerciseType);
                if (weightUnit.equals("kg")) {
                    bundle.putDouble("increment", workout.exercisesList.get(i).incrementKg);
                } else {
                    bundle.putDouble("increment", workout.exercisesList.get(i).incrementLb);
                }
                bundle.putInt("resttime1", workout.exercisesList.get(i).restTime1);
                bundle.putInt("resttime2", workout.exercisesList.get(i).restTime2);
                bundle.putInt("resttime3", workout.exercisesList.get(i).restTime3);
                ExerciseEditDialog2 editSetsDialog2 = new ExerciseEditDialog2();
                editSetsDialog2.setArguments(bundle);
                editSetsDialog2.show(fm, "editRestTimeDialog");
            }
        }
    }

    /**
     * Opens ExerciseDetailActivity for the tapped exercise with its id and name, under request
     * code 909.
     */
    public void onExerciseNameClicked(View v) {
        AppLog.i("WorkoutViewNew", "exerciseNameClicked clicked");
        for (int i = 0; i < workout.exercisesList.size(); i++) {
            AppLog.i("WorkoutViewNew", "Inside on click " + i + " ");
            if (v == exerciseNameViews.get(i)) {
                Intent intent = new Intent(this, ExerciseDetailActivity.class);
                intent.putExtra("ID", workout.exercisesList.get(i).exerciseId);
                intent.putExtra("name", workout.exercisesList.get(i).name);
                startActivityForResult(intent, 909);
            }
        }
    }

    /**
     * finishWorkout sets the flag. onPause writes no session rows while it is true.
     */
    public void onFinishButtonClicked(View v) {
        // Custom workouts always ask, with yes, no and cancel buttons.
        if (workout.workoutId == -10L) {
            Context context = this;
            if (AppPrefs.get(context).getBoolean("theme_dark", false)) {
                context = new ContextThemeWrapper(this, R.style.MyAlertDialogStyle);
            } else {
                context = new ContextThemeWrapper(this, R.style.AlertDialogTheme);
            }
            new AlertDialog.Builder(context)
                    .setIcon(R.drawable.ic_dialog_alert)
                    .setTitle(getString(R.string.finish))
                    .setMessage(getString(R.string.finish_workout))
                    .setPositiveButton(R.string.yes, new WorkoutActionListener(this, 5))
                    .setNegativeButton(R.string.no, new WorkoutActionListener(this, 4))
                    .setNeutralButton(android.R.string.cancel,
                            new NoOpDialogListener(10))
                    .setIcon(R.drawable.ic_dialog_alert)
                    .show();
        } else {
            // Program workouts ask only when confirm_when_finish_pressed is on (default true);
            // otherwise they finish with restart at once.
            if (AppPrefs.get(this).getBoolean("confirm_when_finish_pressed", true) == true) {
                Context context = this;
                if (AppPrefs.get(context).getBoolean("theme_dark", false)) {
                    context = new ContextThemeWrapper(this, R.style.MyAlertDialogStyle);
                } else {
                    context = new ContextThemeWrapper(this, R.style.AlertDialogTheme);
                }
                new AlertDialog.Builder(context)
                        .setIcon(R.drawable.ic_dialog_alert)
                        .setTitle(getString(R.string.finish))
                        .setMessage(getString(R.string.did_you_finish_workout))
                        .setPositiveButton(android.R.string.yes, new WorkoutActionListener(this, 6))
                        .setNegativeButton(android.R.string.no,
                                new NoOpDialogListener(11))
                        .setIcon(R.drawable.ic_dialog_alert)
                        .show();
            } else {
                finishWorkout(true);
            }
        }
    }

    /**
     * Toggles a card's warm-up area and weight label and saves the state as a type 25 row: 1 when
     * expanded, 0 when collapsed.
     */
    public void onMinimizeWarmUp(View v) {
        AppLog.i("WorkoutViewNew", "minimizeWarmUpClicked clicked");
        for (int i = 0; i < workout.exercisesList.size(); i++) {
            AppLog.i("WorkoutViewNew", "Inside on click " + i + " ");
            if (v == expandButtons.get(i)) {
                // GONE means collapsed, so this tap expands.
                if (exerciseDetails.get(i).getVisibility() == View.GONE) {  //minimized - expand
                    expandButtons.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_expand_more_24));
                    exerciseDetails.get(i).setVisibility(View.VISIBLE);
                    extraSetViews.get(i).setVisibility(View.VISIBLE);
                    database.saveSavedWorkout(25, i, -1, 1, -1, "");
                } else {  //expanded - minimize
                    expandButtons.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_chevron_right_24));
                    exerciseDetails.get(i).setVisibility(View.GONE);
                    extraSetViews.get(i).setVisibility(View.GONE);
                    database.saveSavedWorkout(25, i, -1, 0, -1, "");
                }
            }
        }
    }

    /**
     * Menu actions: day name editing, back, notes (code 107), screenshot, save and exit, reset,
     * cancel, and the date picker. Each confirmation dialog follows the theme_dark preference.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.edit_day_name) {
            // The day name dialog uses plain AlertDialog styling, without the theme wrapper the
            // other dialogs use.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Enter day name:");

            View viewInflated = View.inflate(this, R.layout.dialog_input_text, null);
            final EditText input = viewInflated.findViewById(R.id.input);
            CheckBox eternalCheckBox = (CheckBox) viewInflated.findViewById(R.id.eternal);
            eternalCheckBox.setVisibility(View.GONE);
            // Capitalizes each word as the day name is typed.
            input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);

            alert.setView(viewInflated);
            input.setText(workout.dayName);
            input.setSelection(input.getText().length());

            alert.setPositiveButton("OK", null); //Set to null. We override the onclick
            alert.setNegativeButton("Cancel", new DialogButtonListener(this, input, 2));

            final AlertDialog alertDialog = alert.create();

            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            final WorkoutViewNew[] workoutViewNew = {this};
            // DialogShowListener mode 4 attaches the OK behaviour once the dialog is shown.
            alertDialog.setOnShowListener(new DialogShowListener(this, alertDialog, input, workoutViewNew, 4));
            alertDialog.show();
            return true;
        } else if (id == android.R.id.home) {
            // The toolbar up arrow acts like back.
            exitWorkout();
            return true;
        } else if (id == R.id.menu_notes) {
            // The current note is passed in, and the result arrives in onActivityResult under 107.
            Intent intent = new Intent(WorkoutViewNew.this, NoteActivity.class);
            intent.putExtra("note", workout.note);
            startActivityForResult(intent, 107);
            return true;
        } else if (id == R.id.menu_screen_shot) {
            takeScreenshot();
            return true;
        } else if (id == R.id.menu_safe_and_exit) {
            Context context = this;
            if (AppPrefs.get(context).getBoolean("theme_dark", false)) {
                context = new ContextThemeWrapper(this, R.style.MyAlertDialogStyle);
            } else {
                context = new ContextThemeWrapper(this, R.style.AlertDialogTheme);
            }
            // Save and exit uses WorkoutActionListener mode 3, reset mode 1 and cancel mode 2.
            new AlertDialog.Builder(context)
                    .setIcon(R.drawable.ic_dialog_alert)
                    .setTitle(getString(R.string.exit_without_completion))
                    .setMessage(getString(R.string.safe_and_exit_message))
                    .setPositiveButton(android.R.string.yes, new WorkoutActionListener(this, 3))
                    .setNegativeButton(android.R.string.no,
                            new NoOpDialogListener(7))
                    .setIcon(R.drawable.ic_dialog_alert)
                    .show();
            return true;
        } else if (id == R.id.menu_reset_workout) {
            Context context = this;
            if (AppPrefs.get(context).getBoolean("theme_dark", false)) {
                context = new ContextThemeWrapper(this, R.style.MyAlertDialogStyle);
            } else {
                context = new ContextThemeWrapper(this, R.style.AlertDialogTheme);
            }
            new AlertDialog.Builder(context)
                    .setIcon(R.drawable.ic_dialog_alert)
                    .setTitle(getString(R.string.reset_workout))
                    .setMessage(getString(R.string.reset_workout_message))
                    .setPositiveButton(android.R.string.yes, new WorkoutActionListener(this, 1))
                    .setNegativeButton(android.R.string.no,
                            new NoOpDialogListener(8))
                    .setIcon(R.drawable.ic_dialog_alert)
                    .show();
            return true;
        } else if (id == R.id.menu_cancel_workout) {
            Context context = this;
            if (AppPrefs.get(context).getBoolean("theme_dark", false)) {
                context = new ContextThemeWrapper(this, R.style.MyAlertDialogStyle);
            } else {
                context = new ContextThemeWrapper(this, R.style.AlertDialogTheme);
            }
            new AlertDialog.Builder(context)
                    .setIcon(R.drawable.ic_dialog_alert)
                    .setTitle(getString(R.string.action_cancel_workout))
                    .setMessage(getString(R.string.cancel_workout_message))
                    .setPositiveButton(android.R.string.yes, new WorkoutActionListener(this, 2))
                    .setNegativeButton(android.R.string.no,
                            new NoOpDialogListener(9))
                    .setIcon(R.drawable.ic_dialog_alert)
                    .show();
            return true;
        } else if (id == R.id.action_workout_date) {

            DateTime today = CalendarHelper.convertDateToDateTime(selectedDate);

            // Caldroid opens on the month and year of selectedDate, with theme, cell and week
            // options set below.
            CaldroidFragment calendarFragment = CaldroidFragment.newInstance(getString(R.string.ok), today.getMonth(),  // intialize the calendar
                    today.getYear());
            Bundle args = new Bundle();
            args.putInt("month", today.getMonth());  // pass calendar objects to the above fragment
            args.putInt("year", today.getYear());
            if (AppPrefs.get(this).getBoolean("theme_dark", false)) {
                args.putInt("themeResource", R.style.Calendar);
            } else {
                args.putInt("themeResource", R.style.Calendar2);
            }
            args.putBoolean("enableClickOnDisabledDates", false);
            args.putBoolean("squareTextViewCell", true);
            args.putBoolean("sixWeeksInCalendar", false);

            calendarFragment.setArguments(args);
            // HistoryDateLoader handles the picked date, using the shared database and one-slot
            // holder arrays.
            calendarFragment.setCaldroidListener(
                    new HistoryDateLoader(this,
                            WorkoutDatabase.getInstance(getApplicationContext()), calendarFragment, new boolean[]{false}, new ArrayList[1], new Date[1], new Date[1]));
            calendarFragment.show(
                    getSupportFragmentManager(), "WorkoutViewNew");
            return true;
        }
        // Other items go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // This needs workout, timerView, statusText and headerLayout to be set. Nothing is saved
        // after finishing is set.
        AppLog.i("onPause", "onPauseCalled" + workout.workoutId);

        // Rows saved here are what restoreWorkout reads on the next start; each value is the
        // current on-screen state.
        if (!finishing) {
            // The type 29 row lets onCreate find this session's workout again.
            database.saveSavedWorkout(29, -1, -1, workout.workoutId, -1.0, "");
            // A paused timer is kept with no start (0), since resuming sets its start again from
            // the time it holds.
            database.saveSavedWorkout(22, -1, -1, timerView.running ? timerView.startTimeMillis : 0,
                    timerView.durationMillis, String.valueOf(timerView.accumulatedMillis));
            // Saves the rest values kept in currentExerciseIndex and tickCount.
            database.saveSavedWorkout(31, -1, -1, currentExerciseIndex, tickCount, "");
            database.saveSavedWorkout(14, -1, -1, timerView.startTimeMillis,
                    timerView.durationMillis, statusText.getText().toString());
            // Saves the superset clock start and the header visibility.
            database.saveSavedWorkout(33, -1, -1, elapsedTime2,
                    headerLayout.getVisibility(), "");

            // dayNo is the exercise index; each hint text is saved as a type 30 row.
            for (int dayNo = 0; dayNo < workout.exercisesList.size(); dayNo++) {
                database.saveSavedWorkout(30, dayNo, -1, -1, -1, dependentViews.get(dayNo).getText().toString());
                database.saveSavedWorkout(30, dayNo, -1, -1, -1, dependentViews.get(dayNo).getText().toString());
            }
            // Open warm-ups save -1, which restoreWorkout skips; done ones save their parsed
            // count.
            if (amrapButtons != null) {
                for (int i = 0; i < amrapButtons.size(); i++) {

                    if (amrapButtons.get(i) != null) {
                        for (int ii = 0; ii < amrapButtons.get(i).size(); ii++) {

                            if (amrapButtons.get(i).get(ii) != null) {
                                // A done label must parse as an integer here.
                                if ((Integer) (amrapButtons.get(i).get(ii).getTag()) == 2131231311) {
                                    database.saveSavedWorkout(16, i, ii, -1, -1, "");
                                } else {
                                    database.saveSavedWorkout(16, i, ii, Integer.parseInt(amrapButtons.get(i).get(ii).getText().toString()), -1, "");
                                }
                            }
                        }
                    }
                }
            }

            if (setViews != null) {
                for (int i = 0; i < setViews.size(); i++) {

                    if (setViews.get(i) != null) {
                        for (int ii = 0; ii < setViews.get(i).size(); ii++) {

                            if (setViews.get(i).get(ii) != null) {
                                if ((Integer) (setViews.get(i).get(ii).getTag()) == 2131231311) {
                                    database.saveSavedWorkout(17, i, ii, -1, -1, "");
                                } else {
                                    database.saveSavedWorkout(17, i, ii, Integer.parseInt(setViews.get(i).get(ii).getText().toString()), -1, "");
                                }
                            }
                        }
                    }
                }
            }
        }
        // The default pause runs after the rows are written.
        super.onPause();
    }

    /**
     * Titles the date item "today" or a formatted weekday, month and day, and hides reset and
     * cancel for custom or day-0 workouts.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMM d");

        if (menu != null) {

            // A difference of 0 days means the chosen date is today.
            int daysBetween = HistoryFragment.daysBetween(new Date(System.currentTimeMillis()), selectedDate);

            if (daysBetween == 0) {
                menu.findItem(R.id.action_workout_date).setTitle(getString(R.string.today));
            } else {
                menu.findItem(R.id.action_workout_date).setTitle(formatter.format(selectedDate));
            }

            // Reset and cancel apply only to program days with a positive day number.
            if (workout != null && (workout.workoutId == -10L || workout.day <= 0)) {
                MenuItem restartWorkout = menu.findItem(R.id.menu_reset_workout);
                MenuItem cancelWorkout = menu.findItem(R.id.menu_cancel_workout);
                cancelWorkout.setVisible(false);
                restartWorkout.setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Request 1 is the storage permission for screenshots; the first result must be a grant.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takeScreenshot();
                }
                break;
        }
    }

    /**
     * Reloads the whole workout when needsReload is set, runs the billing query, recreates the
     * activity after a settings change, and re-applies the body-weight visibility.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (needsReload == true) {
            finishing = true;
            // -1 makes loadNextWorkout take the earliest planned workout.
            workoutId = -1;
            exerciseLayout.removeAllViews();

            notificationManager.cancelAll();

            // The old session rows, notifications and alarms go before the new workout loads.
            database.clearSavedWorkout();
            if (alarmManager != null) {
                if (alarmIntent != null) {
                    alarmManager.cancel(alarmIntent);
                }
                if (alarmCancelIntent != null) {
                    alarmManager.cancel(alarmCancelIntent);
                }
            }
            // finishing stays true only for the reload and is cleared right after.
            loadNextWorkout();
            finishing = false;
        }
        // Cleared on every resume, whether or not a reload ran.
        needsReload = false;
        queryBillingPurchases();
        // Cleared before recreate, so the recreated activity does not recreate again.
        if (SettingsActivity.settingsChanged) {
            SettingsActivity.settingsChanged = false;
            recreate();
        }
        if (bodyWeightLayout != null) {
            if (AppPrefs.get(this).getBoolean("ask_bodyweight_in_workout", true) == true) {
                bodyWeightLayout.setVisibility(View.VISIBLE);
            } else {
                bodyWeightLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finds the tapped warm-up button and hands it to onWeightTapped, which recomputes tonnage
     * itself. The updateTonnage at the end runs only when no button matched.
     */
    public void onWarmUpRepButtonClicked(View v) {
        AppLog.i("WorkoutViewNew", "warmUpRepButtonClicked clicked");
        // Saves the workout id before any change, as a tap starts or continues a session.
        database.saveSavedWorkout(29, -1, -1, workout.workoutId, -1.0, "");
        for (int exercise_no = 0; exercise_no < workout.exercisesList.size(); exercise_no++) {
            AppLog.i("WorkoutViewNew", "exercise_no " + exercise_no);
            if (workout.exercisesList.get(exercise_no).warmUpReps != null) {
                for (int subView = 0; subView < workout.exercisesList.get(exercise_no).warmUpReps.size(); subView++) {
                    AppLog.i("WorkoutViewNew", "exercise_no " + exercise_no + " " + subView + " " + amrapButtons.size() + " " + amrapButtons.get(exercise_no).size());
                    // Views are matched by identity; exercises without warm-ups are skipped.
                    if (v == amrapButtons.get(exercise_no).get(subView)) {
                        onWeightTapped(exercise_no, subView);
                        return;
                    }
                }
            }
        }
        updateTonnage();
    }

    /**
     * Finds the tapped work-set button by identity and passes its indexes to onRepsTapped.
     */
    public void onWorkSetRepButtonClicked(View v) {
        AppLog.i("onWorkSetRepButtonClicked", "repButtonClicked clicked");
        database.saveSavedWorkout(29, -1, -1, workout.workoutId, -1.0, "");
        for (int exercise_no = 0; exercise_no < setViews.size(); exercise_no++) {
            for (int subView = 0; subView < setViews.get(exercise_no).size(); subView++) {
                if (v == setViews.get(exercise_no).get(subView)) {
                    onRepsTapped(exercise_no, subView);
                    return;
                }
            }
        }
    }

    /**
     * Debounces work-set changes: each call cancels the pending task and posts a new one 850 ms
     * later. Example: calls at 0 and 500 ms lead to one run at 1350 ms.
     */
    public final void scheduleTimerTask(final int lastExercise, final int timer, boolean first) {
        // On the first call only a handler is created; nothing is pending to remove.
        if (pendingTimerTask == null) {
            delayHandler = new Handler();
        } else {
            delayHandler.removeCallbacks(pendingTimerTask);
        }
        pendingTimerTask = new RestTimerRunnable(this, lastExercise, timer, first);
        if (delayHandler != null) {
            delayHandler.postDelayed(pendingTimerTask, delayMillis);
        }
    }

    /**
     * Reacts to a changed work set. It resets the timer, hint, alarms and notifications, then
     * branches on the set's tag. A done set that finishes the exercise shows a progression hint
     * and either the between-exercise rest or the end of the workout. A done set with more to go
     * starts restTime1 (target met) or restTime3 (target missed) with two alarms. An open set
     * shows its weight and a status line. Silent mode, the timer preference and superset state
     * then set visibility.
     */
    public final void onSetButtonClicked(int exerciseIndex, int setIndex) {

       // The bar hides only in silent mode with the timer off.
       if(AppPrefs.prefs(this).getBoolean("silent_mode", false) && !AppPrefs.prefs(this).getBoolean("timer", true)) bottomBarLayout.setVisibility(View.GONE);
        else bottomBarLayout.setVisibility(View.VISIBLE);
        toggleContentGravity();

        if(AppPrefs.prefs(this).getBoolean("silent_mode", false)) statusText.setVisibility(View.VISIBLE);
        else statusText.setVisibility(View.GONE);
        toggleContentGravity();

        AppLog.info("buttonBroadcastReceiver", exerciseIndex + " " + setIndex);

        // The timer and the card's hint are reset before the index checks.
        timerView.reset();
        ((TextView) dependentViews.get(exerciseIndex)).setText("");
        cancelAlarms();
        cancelAllNotifications();

        // Out-of-range indexes return here, after the timer, hint, alarms and notifications were
        // already cleared.
        if(setViews == null || exerciseIndex >= setViews.size() || setViews.get(exerciseIndex) == null || setIndex >= ((ArrayList) setViews.get(exerciseIndex)).size())
            return;

        // A done set: the checks below decide between exercise complete and more sets to go.
        if ((Integer) ((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(setIndex)).getTag() == 2131231310) {
            AppLog.info("CheckIFComplete", "inside if");
            boolean checklastset = true;
            // Each exercise's row in setViews needs at least repsList.size() views, or indexing
            // here throws.
            for (int i = 0; i < workout.exercisesList.get(exerciseIndex).repsList.size(); i++) {
                if ((Integer) ((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(i)).getTag() == 2131231311) {
                    checklastset = false;
                    break;
                }
            }
            AppLog.info("CheckIFComplete", "inside if" + checklastset);
            //all sets of this exercise are entered
            if (checklastset) {
                timerView.reset();
                // 120 is on the same scale as the rest times, which the status strings treat as
                // seconds.
                timerView.setDurationMillis(120);
                // The last exercise gets a closing status text.
                if (exerciseIndex == workout.exercisesList.size() - 1) {
                    statusText.setText(2131951675);
                }

                // Planned and done reps are summed: planned 5 × 5 = 25 with 5, 5, 5, 5, 3 done
                // gives 23, which is short.
                int sumOfSets = 0;
                int sumOfRepsComplete = 0;
                //add sets to total
                for (int i = 0; i < workout.exercisesList.get(exerciseIndex).repsList.size(); i++) {
                    sumOfSets += (workout.exercisesList.get(exerciseIndex).repsList.get(i));
                    if ((Integer) ((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(i)).getTag() != 2131231311) {
                        int repsDoneInThisSet = 0;
                        try {
                         repsDoneInThisSet = Integer.parseInt(((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(i)).getText().toString());}
                        catch (Exception e) {
                            AppLog.e("WorkoutViewNew", e.getMessage() + " ");
                        }
                        //add to number of reps done
                        sumOfRepsComplete += repsDoneInThisSet;
                    }
                }

                //if not all reps completed and exercise type is not 7 or 10
                if (sumOfSets > sumOfRepsComplete && ((workout.exercisesList.get(exerciseIndex).exerciseType != 7) && (workout.exercisesList.get(exerciseIndex).exerciseType != 10))) {
                    // Types 13, 14 and 15 pick hint strings by failure count; types 0, 3 and 5 may
                    // build a deload suggestion.
                    if (workout.exercisesList.get(exerciseIndex).exerciseType == 13) {
                        // The weight label is parsed back: "62.5 kg" gives 62.5, and its last two
                        // characters "kg" become weightUnit.
                        String fuengException = ((TextView) weightViews.get(exerciseIndex)).getText().toString();
                        double currentWeight= Double.parseDouble(fuengException.substring(0, fuengException.length() - 3).replace(',','.'));

                        AppLog.info("Hi man", fuengException +" "+ currentWeight);
                        weightUnit = fuengException.substring(fuengException.length() - 2, fuengException.length());

                        // Failures of 0, 1 or 2 pick one of three strings; higher counts keep the
                        // cleared hint.
                        if (workout.exercisesList.get(exerciseIndex).failures == 0)
                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952119)));
                        else if (workout.exercisesList.get(exerciseIndex).failures == 1)
                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952120)));
                        else if (workout.exercisesList.get(exerciseIndex).failures == 2)
                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952121)));

                    }
                   else if (workout.exercisesList.get(exerciseIndex).exerciseType == 14) {
                        String fuengException = ((TextView) weightViews.get(exerciseIndex)).getText().toString();
                        double currentWeight= Double.parseDouble(fuengException.substring(0, fuengException.length() - 3).replace(',','.'));

                        AppLog.info("Hi man", fuengException +" "+ currentWeight);
                        weightUnit = fuengException.substring(fuengException.length() - 2, fuengException.length());

                        if (workout.exercisesList.get(exerciseIndex).failures == 0)
                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952122)));
                        else if (workout.exercisesList.get(exerciseIndex).failures == 1)
                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952123)));
                        else if (workout.exercisesList.get(exerciseIndex).failures == 2)
                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952124)));
                    }
                    else if (workout.exercisesList.get(exerciseIndex).exerciseType == 15) {
                        String fuengException = ((TextView) weightViews.get(exerciseIndex)).getText().toString();
                        double currentWeight= Double.parseDouble(fuengException.substring(0, fuengException.length() - 3).replace(',','.'));

                        AppLog.info("Hi man", fuengException +" "+ currentWeight);
                        weightUnit = fuengException.substring(fuengException.length() - 2, fuengException.length());

                        ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952125)));
                    }
                    else if (workout.exercisesList.get(exerciseIndex).exerciseType == 0 || workout.exercisesList.get(exerciseIndex).exerciseType == 3 || workout.exercisesList.get(exerciseIndex).exerciseType == 5) {
                        String fuengException = ((TextView) weightViews.get(exerciseIndex)).getText().toString();
                        double currentWeight= Double.parseDouble(fuengException.substring(0, fuengException.length() - 3).replace(',','.'));

                        AppLog.info("Hi man", fuengException +" "+ currentWeight);
                        weightUnit = fuengException.substring(fuengException.length() - 2, fuengException.length());

                        ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952125)));

                        // The deload suggestion is built only when failures equals
                        // failuresAllowed - 1. For other counts, the text stays as set just above.
                        if (workout.exercisesList.get(exerciseIndex).failures == (workout.exercisesList.get(exerciseIndex).failuresAllowed - 1)) {
                            // Deload factor: with deloadPercentage 10 and a current weight of 100,
                            // the multiplier is 0.9 and rawWeight is 90. The rounding call then
                            // gets the exercise id and the "weightunits" preference (default 0).
                            double multiplier = ((double) (100 - workout.exercisesList.get(exerciseIndex).deloadPercentage)) / (100.0);
                            double rawWeight = multiplier * currentWeight;
                            double orirawWeight= database.roundToIncrement(workout.exercisesList.get(exerciseIndex).exerciseId, rawWeight, WorkoutView.getIntPref(this, 0, "weightunits"));
                            if(weightUnit.equals("lb"))
                                orirawWeight = database.roundToIncrement(workout.exercisesList.get(exerciseIndex).exerciseId, rawWeight, WorkoutView.getIntPref(this, 0, "weightunits"));
                            // Type 5 asks getNextWeights for deloaded weights; null falls back to
                            // a plain string.
                            if (workout.exercisesList.get(exerciseIndex).exerciseType == 5) {
                                Pair newWeightsD = database.getNextWeights(exerciseIndex, workout.exercisesList.get(exerciseIndex).exerciseId, workout.day, 0.0, true, workout.exercisesList.get(exerciseIndex).deloadPercentage, false);
                                if (newWeightsD == null) {
                                    ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951857)));
                                }
                                else {
                                    // The pair holds rounded weights first and unrounded values
                                    // second.
                                    ArrayList newWeights = (ArrayList) newWeightsD.first;
                                    ArrayList unrounded = (ArrayList) newWeightsD.second;
                                    if (workout.exercisesList.get(exerciseIndex).failuresAllowed > 1) {
                                        // One weight means one figure for all failuresAllowed sets.
                                        // Several weights are formatted together by
                                        // getNextWeightsString along with the unrounded values.
                                        if (newWeights.size() == 1) {

                                            double normalWeight = (Double) newWeights.get(0);
                                            double normalWeightDecimal = normalWeight % 1.0;
                                            if (normalWeightDecimal < 0.0001 && normalWeightDecimal >= 0)
                                                ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952130) + workout.exercisesList.get(exerciseIndex).failuresAllowed + getResources().getString(2131952128)
                                                        + ((int) normalWeight) + " " + weightUnit + getResources().getString(2131952133)));
                                            else {
                                                StringBuilder builder = new StringBuilder();
                                                builder.append(getResources().getString(2131952130));
                                                builder.append(workout.exercisesList.get(exerciseIndex).failuresAllowed);
                                                builder.append(getResources().getString(2131952128));
                                                builder.append(normalWeight).append(" ");
                                                ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(builder.append(weightUnit)
                                                        .append(getResources().getString(2131952133)).toString()));
                                            }
                                        } else {
                                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952130) + workout.exercisesList.get(exerciseIndex).failuresAllowed + getResources().getString(2131952129)
                                                    + getNextWeightsString(newWeights, unrounded)));
                                        }
                                    }
                                    else {
                                        if (newWeights.size() == 1) {
                                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952131) + " " + newWeights.get(0) + " " + weightUnit + getResources().getString(2131952133)));
                                        } else {
                                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952132) + " " + getNextWeightsString(newWeights, unrounded)));
                                        }
                                    }

                                }
                            } else {
                                String orirawWeightStr;
                                if(orirawWeight%1 < 0.0001)
                                    orirawWeightStr= (int) orirawWeight + " " + weightUnit;
                                else {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(orirawWeight).append(" ");
                                    orirawWeightStr= builder.append(weightUnit).toString();
                                }

                                // The weight string is shown once, with failuresAllowed included
                                // when it is above 1.
                                if (workout.exercisesList.get(exerciseIndex).failuresAllowed > 1) {
                                    ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952130) + workout.exercisesList.get(exerciseIndex).failuresAllowed + getResources().getString(2131952128) + orirawWeightStr + getResources().getString(2131952133)));
                                } else {

                                    ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952131) + " " + orirawWeightStr + getResources().getString(2131952133)));
                                }
                            }
                        }
                    }
                    else if (workout.exercisesList.get(exerciseIndex).exerciseType == 1) {
                        ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952127)));
                    }
                    else if (workout.exercisesList.get(exerciseIndex).exerciseType == 2 || workout.exercisesList.get(exerciseIndex).exerciseType == 6) {
                        ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952118)));
                    }
                    // Short of reps: pending notifications are dropped.
                    cancelAllNotifications();
                    AppLog.info("onFinishWorkout", "inside > :(");
                    // An exercise whose reps fell short is marked with failure 1. The
                    // success branch below stores 0.
                    workout.exercisesList.get(exerciseIndex).failure = 1;
                } else {

                    // All reps met: the label's weight and unit are parsed back as above.
                    String fuengException = ((TextView) weightViews.get(exerciseIndex)).getText().toString();
                    double currentWeight= Double.parseDouble(fuengException.substring(0, fuengException.length() - 3).replace(',','.'));

                    weightUnit = fuengException.substring(fuengException.length() - 2, fuengException.length());

                    // The increment follows the unit parsed from the label, not the weightunits
                    // preference.
                    double increment;
                    if (weightUnit.equals("kg")) {
                        increment = workout.exercisesList.get(exerciseIndex).incrementKg;
                    } else {
                        increment = workout.exercisesList.get(exerciseIndex).incrementLb;
                    }
                    // Types 0, 3, 13, 14 and 15 suggest the next weight from the last set's reps.
                    if (workout.exercisesList.get(exerciseIndex).exerciseType == 0 || workout.exercisesList.get(exerciseIndex).exerciseType == 3 || workout.exercisesList.get(exerciseIndex).exerciseType == 13 || workout.exercisesList.get(exerciseIndex).exerciseType == 14 || workout.exercisesList.get(exerciseIndex).exerciseType == 15) {

                        int lastSetRepCount = 0;
                        try {
                            // Reads the last set's reps by the index repsList.size() - 1. Text
                            // that does not parse leaves the count at 0, which then never meets a
                            // positive target.
                            lastSetRepCount = Integer.parseInt(((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(workout.exercisesList.get(exerciseIndex).repsList.size() - 1)).getText().toString());
                        } catch (Exception e) {
                            AppLog.error("WorkoutViewNew", e.getMessage() + " ");
                        }
                        // A type 0 exercise with a non-empty increment shows string 2131951857
                        // instead of a weight suggestion.
                        if (workout.exercisesList.get(exerciseIndex).exerciseType == 0 && !workout.exercisesList.get(exerciseIndex).increment.equals(""))
                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951857)));
                        else if (workout.exercisesList.get(exerciseIndex).exerciseType == 15) {
                            // Type 15 suggests current weight plus increment only at 25 or more
                            // reps on the last set: 40 kg with 2.5 becomes 42.5.
                            if (lastSetRepCount >= 25) {
                                if ((currentWeight + increment) % 1.0 < 0.0001)
                                    ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951864) + lastSetRepCount
                                            + "  " + getResources().getString(2131951866) + " "
                                            + (int) (currentWeight + increment) + " " + weightUnit + getResources().getString(2131951869)));
                                else {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(getResources().getString(2131951864));
                                    builder.append(lastSetRepCount);
                                    builder.append("  ");
                                    builder.append(getResources().getString(2131951866));
                                    builder.append(" ");
                                    builder.append(currentWeight + increment).append(" ");
                                    ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(builder.append(weightUnit)
                                            .append(getResources().getString(2131951869)).toString()));
                                }

                            } else {
                                ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951859)));
                            }
                        } else if (workout.exercisesList.get(exerciseIndex).incrementType != 0) {

                            if (lastSetRepCount >= workout.exercisesList.get(exerciseIndex).incrementType) {
                                // Meeting incrementType on the last set suggests twice the increment.
                                // At 60 kg with an increment of 2.5, that is 65. Falling short
                                // suggests 62.5.
                                double doubleIncrement = increment * 2.0;
                                if ((currentWeight + doubleIncrement) % 1.0 < 0.0001)
                                    ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951864) + lastSetRepCount
                                            + "  " + getResources().getString(2131951865) + " "
                                            + (int) (currentWeight + doubleIncrement) + " " + weightUnit + getResources().getString(2131951869)));
                                else {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(getResources().getString(2131951864));
                                    builder.append(lastSetRepCount);
                                    builder.append("  ");
                                    builder.append(getResources().getString(2131951865));
                                    builder.append(" ");
                                    builder.append(currentWeight + doubleIncrement).append(" ");
                                    ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(builder.append(weightUnit)
                                            .append(getResources().getString(2131951869)).toString()));
                                }
                            } else if ((currentWeight + increment) % 1.0 < 0.0001) {
                                ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951861) + " "
                                        + (int) (currentWeight + increment) + " " + weightUnit + getResources().getString(2131951869)));
                            } else {
                                StringBuilder builder = new StringBuilder();
                                builder.append(getResources().getString(2131951861));
                                builder.append(" ");
                                builder.append(currentWeight + increment).append(" ");
                                ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(builder.append(weightUnit)
                                        .append(getResources().getString(2131951869)).toString()));
                            }
                        } else if ((currentWeight + increment) % 1.0 < 0.0001) {
                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951861) + " "
                                    + (int) (currentWeight + increment) + " " + weightUnit + getResources().getString(2131951869)));
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append(getResources().getString(2131951861));
                            builder.append(" ");
                            builder.append(currentWeight + increment).append(" ");
                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(builder.append(weightUnit)
                                    .append(getResources().getString(2131951869)).toString()));
                        }
                    } else if (workout.exercisesList.get(exerciseIndex).exerciseType == 1 || workout.exercisesList.get(exerciseIndex).exerciseType == 2 || workout.exercisesList.get(exerciseIndex).exerciseType == 6) {
                        ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951857)));

                    } else if (workout.exercisesList.get(exerciseIndex).exerciseType == 5) {
                        // Type 5 reads the last set's reps to decide whether getNextWeights
                        // applies its rep-based increase.
                        int lastSetRepCount = 0;
                        try {
                            lastSetRepCount = Integer.parseInt(((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(workout.exercisesList.get(exerciseIndex).repsList.size() - 1)).getText().toString());
                        } catch (Exception e) {
                            AppLog.e("WorkoutViewNew", e.getMessage() + " ");
                        }
                        if (lastSetRepCount >= workout.exercisesList.get(exerciseIndex).incrementType && workout.exercisesList.get(exerciseIndex).incrementType != 0 && workout.exercisesList.get(exerciseIndex).exerciseType == 5) {
                            // The last argument is true only when the last set met a non-zero
                            // incrementType. The branch below passes false.
                            Pair newWeightsD = database.getNextWeights(exerciseIndex, workout.exercisesList.get(exerciseIndex).exerciseId, workout.day, increment, false, 0, true);
                            if (newWeightsD == null) {
                                ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951857)));
                            } else {
                                ArrayList newWeights = (ArrayList) newWeightsD.first;
                                ArrayList unrounded = (ArrayList) newWeightsD.second;
                                if (newWeights.size() == 1) {
                                    double normalWeight = (Double) newWeights.get(0);
                                    // A whole weight is written without decimals; any other
                                    // weight goes through the builder.
                                    {
                                        double normalWeightDecimal = normalWeight % 1.0;
                                        if (normalWeightDecimal < 0.0001 && normalWeightDecimal >= 0.0)
                                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951867)
                                                    + " " + workout.exercisesList.get(exerciseIndex).incrementType
                                                    + getResources().getString(2131951870) + (int) normalWeight
                                                    + " " + weightUnit + getResources().getString(2131951873)));
                                        else {
                                            StringBuilder builder = new StringBuilder();
                                            builder.append(getResources().getString(2131951867));
                                            builder.append(" ");
                                            builder.append(workout.exercisesList.get(exerciseIndex).incrementType);
                                            builder.append(getResources().getString(2131951870));
                                            builder.append(normalWeight).append(" ");
                                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(builder.append(weightUnit)
                                                    .append(getResources().getString(2131951873)).toString()));
                                        }
                                    }
                                } else {
                                    ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951867) + " "
                                            + workout.exercisesList.get(exerciseIndex).incrementType + getResources().getString(2131951871)
                                            + getNextWeightsString(newWeights, unrounded)));
                                }
                            }
                        } else {
                            // Below the threshold the normal increase is requested.
                            Pair newWeightsD = database.getNextWeights(exerciseIndex, workout.exercisesList.get(exerciseIndex).exerciseId, workout.day, increment, false, 0, false);
                            if (newWeightsD == null) {
                                ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951857)));
                            } else {
                                ArrayList newWeights = (ArrayList) newWeightsD.first;
                                ArrayList unrounded = (ArrayList) newWeightsD.second;
                                // One weight is shown directly; several are grouped by
                                // getNextWeightsString.
                                if (newWeights.size() == 1) {
                                    double normalWeight = (Double) newWeights.get(0);
                                    double normalWeightDecimal = normalWeight % 1.0;
                                    if (normalWeightDecimal < 0.0001 && normalWeightDecimal >= 0.0)
                                        ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951861)
                                                + " " + (int) normalWeight + " " + weightUnit
                                                + getResources().getString(2131951869)));
                                    else {
                                        StringBuilder builder = new StringBuilder();
                                        builder.append(getResources().getString(2131951861));
                                        builder.append(" ");
                                        builder.append(normalWeight).append(" ");
                                        ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(builder.append(weightUnit)
                                                .append(getResources().getString(2131951869)).toString()));
                                    }
                                } else {
                                    ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951862)
                                            + getNextWeightsString(newWeights, unrounded)));
                                }
                            }
                        }
                    } else if (workout.exercisesList.get(exerciseIndex).exerciseType == 10) {
                        ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951857)));
                    } else if (workout.exercisesList.get(exerciseIndex).exerciseType == 7 || workout.exercisesList.get(exerciseIndex).exerciseType == 9 || workout.exercisesList.get(exerciseIndex).exerciseType == 8) {
                        this.workout.exercisesList.get(exerciseIndex).getClass();
                        ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951857)));
                    }
                    // A success clears the in-memory failure flag.
                    workout.exercisesList.get(exerciseIndex).failure = 0;
                    cancelAllNotifications();
                }

                //Alle reps er fulle
                boolean allRepsInWorkoutFull = true;
                // Checks every work set of the workout; one open set means the workout continues.
                for (int i = 0; i < workout.exercisesList.size(); i++) {
                    for (int j = 0; j < workout.exercisesList.get(i).repsList.size(); j++) {
                        if ((Integer) ((AppCompatTextView) ((ArrayList) setViews.get(i)).get(j)).getTag() == 2131231311) {
                            allRepsInWorkoutFull = false;
                            break;
                        }
                    }
                }
                AppLog.info("checkifcomplete", allRepsInWorkoutFull +" ");

                // With every set done, nothing is scheduled.
                if (allRepsInWorkoutFull) {
                    cancelAllNotifications();
                } else {
                    // RESTAFTEREXERCISE is in seconds and defaults to 60.
                    int timeAfterExercise = AppPrefs.prefs(this).getInt("RESTAFTEREXERCISE", 60);
                    AppLog.info("checkifcomplete", "timeAfterExercise" + timeAfterExercise +" ");

                    // Example texts: 60 reads as 1 minute, 45 as 45 seconds, and 90 as 1 minute 30
                    // seconds.
                    if (timeAfterExercise > 0) {

                        String htmlString2;

                    if (timeAfterExercise % 60 == 0) htmlString2 = getResources().getString(2131952592) + " "
                            + String.valueOf(timeAfterExercise / 60) + " " + getResources().getString(2131952353) + " " + getResources().getString(2131951682);
                    //if minutes are zero
                    else if (timeAfterExercise / 60 == 0) htmlString2 = getResources().getString(2131952592) + " "
                            + String.valueOf(timeAfterExercise) + " " + getResources().getString(2131952672) + " " + getResources().getString(2131951682);
                        else
                            htmlString2 = getResources().getString(2131952592) + " " + String.valueOf(timeAfterExercise / 60)
                                    + " " + getResources().getString(2131952353) + " " + String.valueOf(timeAfterExercise % 60) + " " + getResources().getString(2131952672) + " " + getResources().getString(2131951682);

                        // The between-exercise message replaces the status text.
                        statusText.setText(Html.fromHtml(htmlString2));

                        // The rest seconds become the alarm delay, and the exercise and set
                        // indexes become the notification's position.
                        scheduleAlarm(htmlString2, timeAfterExercise, exerciseIndex, setIndex, false, checklastset);
                    }
                    else {
                        // Zero or negative rest: only the next-set notification, with no alarm.
                        cancelAllNotifications();
                        //schedule new alarm
                        scheduleSetTimer(getString(2131952442), exerciseIndex, setIndex, checklastset);
                        statusText.setText(getString(2131952442));
                    }
                }

                //If autoCollapse is on
                if (getBooleanPref(this,"collapse_exercise_on_comp")) hideExercise(exerciseIndex);

            }
            //if not complete, start timer
            else {

                // More sets to go: the label moves to the next set's weight, or stays at this
                // set's weight if none follows.
                int nextIndex = setIndex + 1;
                double nextWeight;

                // The range is checked against weightsKgList even when the unit is lb, so
                // weightsLbList is read with the same index.
                if (nextIndex < workout.exercisesList.get(exerciseIndex).weightsKgList.size()) {
                    // The bound is checked on the kg list, and the same index is used for lb.
                    if (weightUnit.equals("kg")) nextWeight = workout.exercisesList.get(exerciseIndex).weightsKgList.get(nextIndex);
                    else nextWeight = workout.exercisesList.get(exerciseIndex).weightsLbList.get(nextIndex);
                } else {
                    if (weightUnit.equals("kg")) nextWeight = workout.exercisesList.get(exerciseIndex).weightsKgList.get(setIndex);
                    else nextWeight = workout.exercisesList.get(exerciseIndex).weightsLbList.get(setIndex);
                }

                // update true saves the new label as a type 12 row.
                updateWeightView(nextWeight, exerciseIndex, false, true);

                int exerciseReps = 0;
                try {
                    // Reads the count just entered; a label that does not parse counts as 0 and
                    // misses the target.
                    exerciseReps= Integer.parseInt(((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(setIndex)).getText().toString());
                }
                catch (Exception e) {
                    AppLog.e("WorkoutViewNew", e.getMessage() + " ");
                }

                //if all target reps of this set were done
                if (exerciseReps >= workout.exercisesList.get(exerciseIndex).repsList.get(setIndex)) {

                    AppLog.info("checkIfcomplete", workout.exercisesList.get(exerciseIndex).restTime1 +" ");
                    // Target met: the timer runs restTime1.
                    timerView.setDurationMillis(workout.exercisesList.get(exerciseIndex).restTime1);
                    timerView.setVisibility(View.VISIBLE);

                    String htmlString;
                    String htmlString2;

                    // restTime1 is formatted as minutes only, seconds only, or both. For
                    // example, 150 gives 2 and 30.
                    if (workout.exercisesList.get(exerciseIndex).restTime1 % 60 == 0) {
                        htmlString = getResources().getString(2131951878) + ((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(setIndex)).getText().toString()
                                + getResources().getString(2131951879) + String.valueOf(workout.exercisesList.get(exerciseIndex).restTime1 / 60) + getResources().getString(2131951881);
                        htmlString2 = getResources().getString(2131951880) + String.valueOf(workout.exercisesList.get(exerciseIndex).restTime1 / 60) + getResources().getString(2131951882);

                    }
                    //if minutes are zero
                    else if (workout.exercisesList.get(exerciseIndex).restTime1 / 60 == 0) {
                        htmlString = getResources().getString(2131951878) + ((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(setIndex)).getText().toString()
                                + getResources().getString(2131951879) + String.valueOf(workout.exercisesList.get(exerciseIndex).restTime1) + getResources().getString(2131951885);
                        htmlString2 = getResources().getString(2131951880) + String.valueOf(workout.exercisesList.get(exerciseIndex).restTime1) + getResources().getString(2131951886);

                    } else {
                        //Formaterer min og sek fra sekunder
                        htmlString = getResources().getString(2131951878) + ((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(setIndex)).getText().toString()
                                + getResources().getString(2131951879) + String.valueOf(workout.exercisesList.get(exerciseIndex).restTime1 / 60) +
                                getResources().getString(2131951883) + String.valueOf(workout.exercisesList.get(exerciseIndex).restTime1 % 60) + getResources().getString(2131951885);
                        htmlString2 = getResources().getString(2131951880) + String.valueOf(workout.exercisesList.get(exerciseIndex).restTime1 / 60) +
                                getResources().getString(2131951884) + String.valueOf(workout.exercisesList.get(exerciseIndex).restTime1 % 60) + getResources().getString(2131951886);
                    }

                    // restTime2 is appended in the same minute and second forms: 180 adds 3
                    // minutes.
                    String htmlStringWithMins;
                    String htmlString2WithMins;

                    //Setter minutter basert på sekunder
                    if (workout.exercisesList.get(exerciseIndex).restTime2 % 60 == 0) {
                        htmlStringWithMins = new StringBuilder(htmlString).append(workout.exercisesList.get(exerciseIndex).restTime2 / 60).append(getResources().getString(2131951887)).toString();
                        htmlString2WithMins = new StringBuilder(htmlString2).append(workout.exercisesList.get(exerciseIndex).restTime2 / 60).append(getResources().getString(2131951888)).toString();
                    }
                    //Setter minutter for just secs
                    else if (workout.exercisesList.get(exerciseIndex).restTime2 / 60 == 0) {
                        htmlStringWithMins = new StringBuilder(htmlString).append(workout.exercisesList.get(exerciseIndex).restTime2).append(getResources().getString(2131951889)).toString();
                        htmlString2WithMins = new StringBuilder(htmlString2).append(workout.exercisesList.get(exerciseIndex).restTime2).append(getResources().getString(2131951890)).toString();
                    } else {
                        //setter min og sek basert på sek>60
                        htmlStringWithMins = new StringBuilder(htmlString).append(workout.exercisesList.get(exerciseIndex).restTime2 / 60).append(getResources().getString(2131951891))
                                .append(workout.exercisesList.get(exerciseIndex).restTime2 % 60).append(getResources().getString(2131951889)).toString();
                        htmlString2WithMins = new StringBuilder(htmlString2).append(workout.exercisesList.get(exerciseIndex).restTime2 / 60).append(getResources().getString(2131951892))
                                .append(workout.exercisesList.get(exerciseIndex).restTime2 % 60).append(getResources().getString(2131951890)).toString();

                        }

                    // Adds the next set's line to the status message.
                    String htmlString3 = appendNextSetInfo(exerciseIndex, setIndex, htmlStringWithMins);

                    // The status is set from Html, so the string resources may carry markup.
                    statusText.setText(Html.fromHtml(htmlString3));

                    cancelAllNotifications();

                    bottomBarLayout.setVisibility(View.VISIBLE);
                    // currentExerciseIndex receives the rest duration in seconds here, and
                    // tickCount receives restTime2.
                    currentExerciseIndex = workout.exercisesList.get(exerciseIndex).restTime1;
                    tickCount = workout.exercisesList.get(exerciseIndex).restTime2 ;
                    // Alarms fire at restTime1 and restTime2 seconds.
                    scheduleTwoAlarms(htmlString2WithMins, workout.exercisesList.get(exerciseIndex).restTime1, workout.exercisesList.get(exerciseIndex).restTime2, exerciseIndex, setIndex, checklastset);
                } else {
                    // Target missed: the timer runs restTime3 instead.
                    String htmlString;
                    String htmlString2;
                    // restTime3 is split the same way as restTime1. For example, 75 gives
                    // 1 and 15.
                    if (workout.exercisesList.get(exerciseIndex).restTime3 % 60 == 0) {
                        htmlString = getResources().getString(2131952135) + String.valueOf(workout.exercisesList.get(exerciseIndex).restTime3 / 60)
                                + getResources().getString(2131952137);
                        htmlString2 = getResources().getString(2131952136) + String.valueOf(workout.exercisesList.get(exerciseIndex).restTime3 / 60)
                                + getResources().getString(2131952138);
                    }
                    //If minutes are zero
                    else if (workout.exercisesList.get(exerciseIndex).restTime3 / 60 == 0) {
                        htmlString = getResources().getString(2131952135) + String.valueOf(workout.exercisesList.get(exerciseIndex).restTime3)
                                + getResources().getString(2131952139);
                        htmlString2 = getResources().getString(2131952136) + String.valueOf(workout.exercisesList.get(exerciseIndex).restTime3)
                                + getResources().getString(2131952140);
                    } else {
                        //get min and sec from seconds
                        htmlString = getResources().getString(2131952135) + String.valueOf(workout.exercisesList.get(exerciseIndex).restTime3 / 60)
                                + getResources().getString(2131952141) + String.valueOf(workout.exercisesList.get(exerciseIndex).restTime3 % 60) + getResources().getString(2131952139);
                        htmlString2 = getResources().getString(2131952136) + String.valueOf(workout.exercisesList.get(exerciseIndex).restTime3 / 60)
                                + getResources().getString(2131952142) +
                                String.valueOf(workout.exercisesList.get(exerciseIndex).restTime3 % 60) + getResources().getString(2131952140);
                    }

                    // The next-set line is added as on the success path.
                    String htmlString3 = appendNextSetInfo(exerciseIndex, setIndex, htmlString);
                    //If user didnt complete reps, timer starts restTime3
                    AppLog.info("checkIfcomplete", workout.exercisesList.get(exerciseIndex).restTime3  +" ");

                    timerView.setDurationMillis(workout.exercisesList.get(exerciseIndex).restTime3);
                    timerView.setVisibility(View.VISIBLE);
                    statusText.setText(Html.fromHtml(htmlString3));
                    bottomBarLayout.setVisibility(View.VISIBLE);

                    cancelAllNotifications();
                    currentExerciseIndex = workout.exercisesList.get(exerciseIndex).restTime3;
                    // tickCount is -1 only on the failed-set path. The success path stores
                    // restTime2.
                    tickCount = -1;
                    // Both alarms get restTime3 and fire together, as two separate PendingIntents.
                    scheduleTwoAlarms(htmlString2, workout.exercisesList.get(exerciseIndex).restTime3, workout.exercisesList.get(exerciseIndex).restTime3, exerciseIndex, setIndex, checklastset);
                }
            }

        } else {
            // An open set: the label shows the previous set's weight, or the first weight for set
            // 0.
            if (setIndex == 0) {

                updateWeightView(weightUnit.equals("kg") ? workout.exercisesList.get(exerciseIndex).weightsKgList.get(0) : workout.exercisesList.get(exerciseIndex).weightsLbList.get(0),
                        exerciseIndex, false, true);
            }
            else {

                // The previous set's label and plan decide the first half of the status text.
                updateWeightView(weightUnit.equals("kg") ? workout.exercisesList.get(exerciseIndex).weightsKgList.get(setIndex - 1) : workout.exercisesList.get(exerciseIndex).weightsLbList.get(setIndex - 1),
                        exerciseIndex, false, true);

                ArrayList<AppCompatTextView> textviews = (ArrayList) setViews.get(exerciseIndex);
                String editText = textviews.get(setIndex - 1).getText().toString();

                // A text equal to the planned count, such as "5" against 5, counts as a match; "4"
                // or "5+" does not.
                boolean repsMatch = editText.equals(String.valueOf(workout.exercisesList.get(exerciseIndex).repsList.get(setIndex - 1)));

                String htmlString;
                    if (repsMatch)
                        htmlString = getResources().getString(2131951878) + workout.exercisesList.get(exerciseIndex).repsList.get(setIndex - 1) + " " + getString(2131952582);
                    else
                        htmlString = getString(2131952134);

                // Then names the reps planned for this set.
                htmlString = new StringBuilder(htmlString).append(" ").append(getString(2131951855)).append(" ").append(workout.exercisesList.get(exerciseIndex).repsList.get(setIndex)).append(" ").append(getString(2131952582)).toString();

                statusText.setText(Html.fromHtml(htmlString));
                bottomBarLayout.setVisibility(View.VISIBLE);

            }
        }

        AppLog.info("CheckIFCOMPLETE", (((TextView) dependentViews.get(exerciseIndex)).getText().toString()));

        // Silent mode hides both the hint and the status; otherwise the hint shows only when it
        // has text.
        if(AppPrefs.prefs(this).getBoolean("silent_mode", false)){
            ((TextView) dependentViews.get(exerciseIndex)).setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
        }
        else{
            if (!((TextView) dependentViews.get(exerciseIndex)).getText().toString().equals(""))
                ((TextView) dependentViews.get(exerciseIndex)).setVisibility(View.VISIBLE);
            else
                ((TextView) dependentViews.get(exerciseIndex)).setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
        }
        toggleContentGravity();

        // With the timer preference off, both the timer and the superset header are hidden.
        if (!AppPrefs.prefs(this).getBoolean("timer", true)) {
            timerView.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
        }
        else if (workout.exercisesList.get(exerciseIndex).supersetNumber > -1) {
            // For a superset exercise the header shows, and restTimer2 restarts when the group
            // changes. Example: groups 0, 0, 1 restart it for the first and third exercises.
            AppLog.info("supersetNumber", "Inside if");
            if ((exerciseIndex - 1) >= 0) {
                AppLog.info("supersetNumber", "Inside if" + " i - 1");
                // Comparing with the previous exercise detects the start of a new group.
                if (workout.exercisesList.get(exerciseIndex).supersetNumber != workout.exercisesList.get(exerciseIndex - 1).supersetNumber) {
                    elapsedTime2 = SystemClock.elapsedRealtime();
                    restTimer2.setBase(elapsedTime2);
                    restTimer2.start();
                }
            } else {
                AppLog.info("supersetNumber", "Inside else");
                elapsedTime2 = SystemClock.elapsedRealtime();
                restTimer2.setBase(elapsedTime2);
                restTimer2.start();
            }
            AppLog.info("supersetNumber", "Inside VISIBLE");
            headerLayout.setVisibility(View.VISIBLE);

        } else {
            timerView.setVisibility(View.VISIBLE);
            AppLog.info("supersetNumber", "Inside GONE");
            headerLayout.setVisibility(View.GONE);

        }


    }

    /**
     * Warm-up version of scheduleTimerTask: it debounces ticks by 850 ms using the three-argument
     * RestTimerRunnable.
     */
    public final void scheduleTick(int exerciseIndex, int setIndex) {
        if (this.pendingTick == null) {
            this.countdownHandler = new Handler();
        } else {
            // The earlier tick is removed before the new one is stored, so pendingTick always
            // refers to the latest post.
            this.countdownHandler.removeCallbacks(this.pendingTick);
        }
        RestTimerRunnable restTimerRunnable = new RestTimerRunnable(this, exerciseIndex, setIndex);
        this.pendingTick = restTimerRunnable;
        Handler handler = this.countdownHandler;
        if (handler != null) {
            handler.postDelayed(restTimerRunnable, this.delayMillis);
        }
    }

    /**
     * Queries one-time purchases and subscriptions separately; BillingListener modes 1 and 2 get
     * the results.
     */
    public final void queryBillingPurchases() {
        if (this.billingClient != null) {
            QueryPurchasesParams.Builder inappParams = QueryPurchasesParams.newBuilder();
            inappParams.setProductType("inapp");
            // Both queries run asynchronously; the results arrive on the listeners.
            this.billingClient.queryPurchasesAsync(inappParams.build(), new BillingListener(this, 1));
            QueryPurchasesParams.Builder subsParams = QueryPurchasesParams.newBuilder();
            subsParams.setProductType("subs");
            this.billingClient.queryPurchasesAsync(subsParams.build(), new BillingListener(this, 2));
        }
    }

    /**
     * Inserts the next plan's row for set setIndex of an exercise that succeeded. nextWeight
     * starts as the set weight plus the increment in the unit from weightunits (1 means lb): 100
     * kg plus 2.5 gives 102.5. exerciseType then decides: 15 and 13/14 use the label or
     * nextWeight, 3 and 0 can add a second increment, 2/6 and 1/10 use the one-rep max, 5 adjusts
     * it first, and 7/8/9 copy the set. Any other type stores nothing.
     */
    public final void insertSuccessSuggestion(int exerciseIndex, int setIndex, double incrementKg, double incrementLbs) {
        AppLog.i("completedWorkout", "Inside completedWorkout " + exerciseIndex + " " + setIndex + " " + incrementKg + " " + incrementLbs + " ");
        // The preference picks the unit and is passed as the unit argument of roundToIncrement.
        int intPref = WorkoutView.getIntPref(this, 0, "weightunits");
        // The work weight label, parsed only on the type 15 path.
        String weightText = ((TextView) this.weightViews.get(exerciseIndex)).getText().toString();
        // The kg value is computed first and replaced when the preference is 1.
        double nextWeight = this.workout.exercisesList.get(exerciseIndex).weightsKgList.get(setIndex).doubleValue() + incrementKg;
        AppLog.i("completedWorkout", "" + nextWeight);
        if (intPref == 1) {
            nextWeight = this.workout.exercisesList.get(exerciseIndex).weightsLbList.get(setIndex).doubleValue() + incrementLbs;
        }
        AppLog.i("completedWorkout", "" + nextWeight);
        // Type 15 writes 0 where failures would go, and then updates the later sets.
        if (this.workout.exercisesList.get(exerciseIndex).exerciseType == 15) {
            int lastSetReps = 0;
            try {
                // The last set's view is found by the size of repsList. If the list is empty,
                // the view is missing, or the text is not an integer, the exception is logged and
                // lastSetReps stays 0.
                AppCompatTextView appCompatTextView = (AppCompatTextView) ((ArrayList) this.setViews.get(exerciseIndex)).get(this.workout.exercisesList.get(exerciseIndex).repsList.size() - 1);
                lastSetReps = Integer.parseInt(appCompatTextView.getText().toString());
            } catch (Exception e) {
                AppLog.e("completedWorkout", e.getMessage() + " ");
            }
            // Below 25 reps the weight shown on the label is kept instead of increased.
            if (lastSetReps < 25) {
                nextWeight = Double.parseDouble(weightText.substring(0, weightText.length() - 3).replace(',', '.'));
            }
            AppLog.i("completedWorkout", "inside not failure GZCL_T3_LIFT " + nextWeight);
            // setIndex and exerciseIndex are 0-based and stored 1-based. For example,
            // exerciseIndex 0 and setIndex 2 become exercise 1, set 3. setIndex must be valid for
            // repsList, repTypeList, percentageList and both weight lists, or get throws.
            this.database.insertNextWorkoutExercise(this.workoutId, this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).dependentExerciseId, nextWeight, this.workout.exercisesList.get(exerciseIndex).repsList.get(setIndex).intValue(), setIndex + 1, exerciseIndex + 1, incrementKg, incrementLbs, this.workout.exercisesList.get(exerciseIndex).restTime1, this.workout.exercisesList.get(exerciseIndex).restTime2, this.workout.exercisesList.get(exerciseIndex).restTime3, 0, this.workout.exercisesList.get(exerciseIndex).failuresAllowed, this.workout.exercisesList.get(exerciseIndex).deloadPercentage, this.workout.exercisesList.get(exerciseIndex).exerciseType, this.workout.exercisesList.get(exerciseIndex).repTypeList.get(setIndex).intValue(), this.workout.exercisesList.get(exerciseIndex).incrementType, this.workout.exercisesList.get(exerciseIndex).percentageList.get(setIndex).doubleValue(), this.workout.exercisesList.get(exerciseIndex).increment);
            this.database.updateUpcomingSetWeights(this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).exerciseType, setIndex + 1, nextWeight, 0);
            return;
        }
        // Types 13 and 14 store nextWeight with the exercise's failures, where most branches pass
        // 0 in that position. They do not update later sets.
        if (this.workout.exercisesList.get(exerciseIndex).exerciseType == 13 || this.workout.exercisesList.get(exerciseIndex).exerciseType == 14) {
            try {
                Integer.parseInt(((AppCompatTextView) ((ArrayList) this.setViews.get(exerciseIndex)).get(this.workout.exercisesList.get(exerciseIndex).repsList.size() - 1)).getText().toString());
            } catch (Exception e2) {
                AppLog.e("completedWorkout", e2.getMessage() + " ");
            }
            AppLog.i("completedWorkout", "inside not failure normal");
            this.database.insertNextWorkoutExercise(this.workoutId, this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).dependentExerciseId, nextWeight, this.workout.exercisesList.get(exerciseIndex).repsList.get(setIndex).intValue(), setIndex + 1, exerciseIndex + 1, incrementKg, incrementLbs, this.workout.exercisesList.get(exerciseIndex).restTime1, this.workout.exercisesList.get(exerciseIndex).restTime2, this.workout.exercisesList.get(exerciseIndex).restTime3, this.workout.exercisesList.get(exerciseIndex).failures, this.workout.exercisesList.get(exerciseIndex).failuresAllowed, this.workout.exercisesList.get(exerciseIndex).deloadPercentage, this.workout.exercisesList.get(exerciseIndex).exerciseType, this.workout.exercisesList.get(exerciseIndex).repTypeList.get(setIndex).intValue(), this.workout.exercisesList.get(exerciseIndex).incrementType, this.workout.exercisesList.get(exerciseIndex).percentageList.get(setIndex).doubleValue(), this.workout.exercisesList.get(exerciseIndex).increment);
            return;
        }
        // Types other than 0 and the early-returning ones are handled in this block.
        if (this.workout.exercisesList.get(exerciseIndex).exerciseType != 0) {
            if (this.workout.exercisesList.get(exerciseIndex).exerciseType == 3) {
                int lastSetReps = 0;
                AppLog.i("completedWorkout2", this.workout.exercisesList.get(exerciseIndex).increment);
                try {
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ((ArrayList) this.setViews.get(exerciseIndex)).get(this.workout.exercisesList.get(exerciseIndex).repsList.size() - 1);
                    lastSetReps = Integer.parseInt(appCompatTextView2.getText().toString());
                } catch (Exception e3) {
                    AppLog.e("completedWorkout", e3.getMessage() + " ");
                }
                // The increment is added a second time here, on top of the one already in
                // nextWeight. For example 100 kg with incrementKg 2.5 gives 105 when the last set
                // reaches incrementType, and 102.5 when it does not. A incrementType of 0 never
                // triggers it.
                if (!(this.workout.exercisesList.get(exerciseIndex).incrementType == 0) && lastSetReps >= this.workout.exercisesList.get(exerciseIndex).incrementType && this.workout.exercisesList.get(exerciseIndex).incrementType != 0) {
                    if (intPref == 1) {
                        nextWeight += incrementLbs;
                    } else {
                        nextWeight += incrementKg;
                    }
                }
                this.database.insertNextWorkoutExercise(this.workoutId, this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).dependentExerciseId, nextWeight, this.workout.exercisesList.get(exerciseIndex).repsList.get(setIndex).intValue(), setIndex + 1, exerciseIndex + 1, incrementKg, incrementLbs, this.workout.exercisesList.get(exerciseIndex).restTime1, this.workout.exercisesList.get(exerciseIndex).restTime2, this.workout.exercisesList.get(exerciseIndex).restTime3, 0, this.workout.exercisesList.get(exerciseIndex).failuresAllowed, this.workout.exercisesList.get(exerciseIndex).deloadPercentage, this.workout.exercisesList.get(exerciseIndex).exerciseType, this.workout.exercisesList.get(exerciseIndex).repTypeList.get(setIndex).intValue(), this.workout.exercisesList.get(exerciseIndex).incrementType, this.workout.exercisesList.get(exerciseIndex).percentageList.get(setIndex).doubleValue(), this.workout.exercisesList.get(exerciseIndex).increment);
                this.database.updateUpcomingSetWeights(this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).exerciseType, setIndex + 1, nextWeight, 0);
                return;
            }
            // Types 1 and 10 skip to the one-rep max step at the end of this block.
            if (this.workout.exercisesList.get(exerciseIndex).exerciseType != 1) {
                if (this.workout.exercisesList.get(exerciseIndex).exerciseType != 10) {
                    if (this.workout.exercisesList.get(exerciseIndex).exerciseType == 2 || this.workout.exercisesList.get(exerciseIndex).exerciseType == 6) {
                        // Types 2 and 6 store roundToIncrement of percentage × one-rep max: 0.7 of
                        // 100 gives about 70.
                        double oneRepMax = this.database.getOneRepMaxInUnit(this.workout.exercisesList.get(exerciseIndex).exerciseId);
                        AppLog.i("completedWorkout", "inside not failure per assistance " + String.valueOf(this.workout.exercisesList.get(exerciseIndex).percentageList.get(setIndex)) + " " + this.database.roundToIncrement(this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).percentageList.get(setIndex).doubleValue() * oneRepMax, intPref));
                        double targetWeight = this.workout.exercisesList.get(exerciseIndex).percentageList.get(setIndex).doubleValue() * oneRepMax;
                        WorkoutDatabase workoutDatabase = this.database;
                        workoutDatabase.insertNextWorkoutExercise(this.workoutId, this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).dependentExerciseId, workoutDatabase.roundToIncrement(this.workout.exercisesList.get(exerciseIndex).exerciseId, targetWeight, intPref), this.workout.exercisesList.get(exerciseIndex).repsList.get(setIndex).intValue(), setIndex + 1, exerciseIndex + 1, incrementKg, incrementLbs, this.workout.exercisesList.get(exerciseIndex).restTime1, this.workout.exercisesList.get(exerciseIndex).restTime2, this.workout.exercisesList.get(exerciseIndex).restTime3, 0, this.workout.exercisesList.get(exerciseIndex).failuresAllowed, this.workout.exercisesList.get(exerciseIndex).deloadPercentage, this.workout.exercisesList.get(exerciseIndex).exerciseType, this.workout.exercisesList.get(exerciseIndex).repTypeList.get(setIndex).intValue(), this.workout.exercisesList.get(exerciseIndex).incrementType, this.workout.exercisesList.get(exerciseIndex).percentageList.get(setIndex).doubleValue(), this.workout.exercisesList.get(exerciseIndex).increment);
                        return;
                    }
                    if (this.workout.exercisesList.get(exerciseIndex).exerciseType != 5) {
                        // Types 7, 8 and 9 insert the set with nextWeight and failures 0, passing
                        // every other field through.
                        if (this.workout.exercisesList.get(exerciseIndex).exerciseType == 7) {
                            if (setIndex == 0) {
                                try {
                                    ArrayList setViewList = (ArrayList) this.setViews.get(exerciseIndex);
                                    // always ends in the catch below
                                    throw null;
                                } catch (Exception e4) {
                                    AppLog.e("completedWorkout", e4.getMessage() + " man");
                                    AppLog.i("IncrementScheme", "Exercise: " + exerciseIndex + " Increment scheme is null");
                                }
                            }
                            // Same insert as for types 8 and 9 below.
                            WorkoutDatabase workoutDatabase = this.database;
                            long currentWorkoutId = this.workoutId;
                            long exerciseId = this.workout.exercisesList.get(exerciseIndex).exerciseId;
                            long routineExerciseId = this.workout.exercisesList.get(exerciseIndex).dependentExerciseId;
                            int reps = this.workout.exercisesList.get(exerciseIndex).repsList.get(setIndex).intValue();
                            int setNumber = setIndex + 1;
                            int exerciseNumber = exerciseIndex + 1;
                            int sets = this.workout.exercisesList.get(exerciseIndex).restTime1;
                            int restMinutes = this.workout.exercisesList.get(exerciseIndex).restTime2;
                            int restSeconds = this.workout.exercisesList.get(exerciseIndex).restTime3;
                            int minReps = this.workout.exercisesList.get(exerciseIndex).failuresAllowed;
                            int maxReps = this.workout.exercisesList.get(exerciseIndex).deloadPercentage;
                            int exerciseType = this.workout.exercisesList.get(exerciseIndex).exerciseType;
                            int plannedReps = this.workout.exercisesList.get(exerciseIndex).repTypeList.get(setIndex).intValue();
                            int repsToProgress = this.workout.exercisesList.get(exerciseIndex).incrementType;
                            double percentage = this.workout.exercisesList.get(exerciseIndex).percentageList.get(setIndex).doubleValue();
                            String note = this.workout.exercisesList.get(exerciseIndex).increment;
                            workoutDatabase.insertNextWorkoutExercise(currentWorkoutId, exerciseId, routineExerciseId, nextWeight, reps, setNumber, exerciseNumber, incrementKg, incrementLbs, sets, restMinutes, restSeconds, 0, minReps, maxReps, exerciseType, plannedReps, repsToProgress, percentage, note);
                            return;
                        }
                        if (this.workout.exercisesList.get(exerciseIndex).exerciseType == 8) {
                            WorkoutDatabase workoutDatabase = this.database;
                            long currentWorkoutId = this.workoutId;
                            long exerciseId = this.workout.exercisesList.get(exerciseIndex).exerciseId;
                            long routineExerciseId = this.workout.exercisesList.get(exerciseIndex).dependentExerciseId;
                            int reps = this.workout.exercisesList.get(exerciseIndex).repsList.get(setIndex).intValue();
                            int setNumber = setIndex + 1;
                            int exerciseNumber = exerciseIndex + 1;
                            int sets = this.workout.exercisesList.get(exerciseIndex).restTime1;
                            int restMinutes = this.workout.exercisesList.get(exerciseIndex).restTime2;
                            int restSeconds = this.workout.exercisesList.get(exerciseIndex).restTime3;
                            int minReps = this.workout.exercisesList.get(exerciseIndex).failuresAllowed;
                            int maxReps = this.workout.exercisesList.get(exerciseIndex).deloadPercentage;
                            int exerciseType = this.workout.exercisesList.get(exerciseIndex).exerciseType;
                            int plannedReps = this.workout.exercisesList.get(exerciseIndex).repTypeList.get(setIndex).intValue();
                            int repsToProgress = this.workout.exercisesList.get(exerciseIndex).incrementType;
                            double percentage = this.workout.exercisesList.get(exerciseIndex).percentageList.get(setIndex).doubleValue();
                            String note = this.workout.exercisesList.get(exerciseIndex).increment;
                            workoutDatabase.insertNextWorkoutExercise(currentWorkoutId, exerciseId, routineExerciseId, nextWeight, reps, setNumber, exerciseNumber, incrementKg, incrementLbs, sets, restMinutes, restSeconds, 0, minReps, maxReps, exerciseType, plannedReps, repsToProgress, percentage, note);
                            return;
                        }
                        if (this.workout.exercisesList.get(exerciseIndex).exerciseType == 9) {
                            WorkoutDatabase workoutDatabase = this.database;
                            long currentWorkoutId = this.workoutId;
                            long exerciseId = this.workout.exercisesList.get(exerciseIndex).exerciseId;
                            long routineExerciseId = this.workout.exercisesList.get(exerciseIndex).dependentExerciseId;
                            int reps = this.workout.exercisesList.get(exerciseIndex).repsList.get(setIndex).intValue();
                            int setNumber = setIndex + 1;
                            int exerciseNumber = exerciseIndex + 1;
                            int sets = this.workout.exercisesList.get(exerciseIndex).restTime1;
                            int restMinutes = this.workout.exercisesList.get(exerciseIndex).restTime2;
                            int restSeconds = this.workout.exercisesList.get(exerciseIndex).restTime3;
                            int minReps = this.workout.exercisesList.get(exerciseIndex).failuresAllowed;
                            int maxReps = this.workout.exercisesList.get(exerciseIndex).deloadPercentage;
                            int exerciseType = this.workout.exercisesList.get(exerciseIndex).exerciseType;
                            int plannedReps = this.workout.exercisesList.get(exerciseIndex).repTypeList.get(setIndex).intValue();
                            int repsToProgress = this.workout.exercisesList.get(exerciseIndex).incrementType;
                            double percentage = this.workout.exercisesList.get(exerciseIndex).percentageList.get(setIndex).doubleValue();
                            String note = this.workout.exercisesList.get(exerciseIndex).increment;
                            workoutDatabase.insertNextWorkoutExercise(currentWorkoutId, exerciseId, routineExerciseId, nextWeight, reps, setNumber, exerciseNumber, incrementKg, incrementLbs, sets, restMinutes, restSeconds, 0, minReps, maxReps, exerciseType, plannedReps, repsToProgress, percentage, note);
                            return;
                        }
                        // Types not handled above store nothing.
                        AppLog.i("completedWorkout", "inside not failure else");
                        return;
                    }
                    // The one-rep max is adjusted on the first set only. insertSuccessSuggestion
                    // runs once per set, so this limits the change to one per exercise.
                    if (setIndex == 0) {
                        int lastSetReps = 0;
                        try {
                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) ((ArrayList) this.setViews.get(exerciseIndex)).get(this.workout.exercisesList.get(exerciseIndex).repsList.size() - 1);
                            lastSetReps = Integer.parseInt(appCompatTextView3.getText().toString());
                        } catch (Exception e5) {
                            AppLog.e("completedWorkout", e5.getMessage() + " ");
                        }
                        // The flag is true only when incrementType is set and the last set
                        // reached it. An unreadable reps view counts as 0 reps, so it gives false.
                        if (this.workout.exercisesList.get(exerciseIndex).incrementType == 0 || lastSetReps < this.workout.exercisesList.get(exerciseIndex).incrementType) {
                            // The flag passed to addOneRepMax follows the rule in the comment
                            // above.
                            this.database.addOneRepMax(this.workout.exercisesList.get(exerciseIndex).exerciseId, incrementKg, incrementLbs, false);
                            AppLog.i("completedWorkout", "I was here2");
                        } else {
                            this.database.addOneRepMax(this.workout.exercisesList.get(exerciseIndex).exerciseId, incrementKg, incrementLbs, true);
                            AppLog.i("completedWorkout", "I was here1");
                        }
                    }
                    // Type 5 then inserts the set with nextWeight and failures 0.
                    this.database.insertNextWorkoutExercise(this.workoutId, this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).dependentExerciseId, nextWeight, this.workout.exercisesList.get(exerciseIndex).repsList.get(setIndex).intValue(), setIndex + 1, exerciseIndex + 1, incrementKg, incrementLbs, this.workout.exercisesList.get(exerciseIndex).restTime1, this.workout.exercisesList.get(exerciseIndex).restTime2, this.workout.exercisesList.get(exerciseIndex).restTime3, 0, this.workout.exercisesList.get(exerciseIndex).failuresAllowed, this.workout.exercisesList.get(exerciseIndex).deloadPercentage, this.workout.exercisesList.get(exerciseIndex).exerciseType, this.workout.exercisesList.get(exerciseIndex).repTypeList.get(setIndex).intValue(), this.workout.exercisesList.get(exerciseIndex).incrementType, this.workout.exercisesList.get(exerciseIndex).percentageList.get(setIndex).doubleValue(), this.workout.exercisesList.get(exerciseIndex).increment);
                    return;
                }
            }
            // types 1 and 10: weight from the one-rep max raised by the increment of the current unit
            if (getWeightUnit().equals("kg")) {
                // Example: one-rep max 100 kg plus 2.5 gives 102.5, and a set at 0.85 gives
                // roundToIncrement of 87.125.
                double oneRepMax = this.database.getOneRepMaxInUnit(this.workout.exercisesList.get(exerciseIndex).exerciseId) + incrementKg;
                // Like types 13 and 14, this passes failures rather than 0.
                this.database.insertNextWorkoutExercise(this.workoutId, this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).dependentExerciseId, this.database.roundToIncrement(this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).percentageList.get(setIndex).doubleValue() * oneRepMax, intPref), this.workout.exercisesList.get(exerciseIndex).repsList.get(setIndex).intValue(), setIndex + 1, exerciseIndex + 1, incrementKg, incrementLbs, this.workout.exercisesList.get(exerciseIndex).restTime1, this.workout.exercisesList.get(exerciseIndex).restTime2, this.workout.exercisesList.get(exerciseIndex).restTime3, this.workout.exercisesList.get(exerciseIndex).failures, this.workout.exercisesList.get(exerciseIndex).failuresAllowed, this.workout.exercisesList.get(exerciseIndex).deloadPercentage, this.workout.exercisesList.get(exerciseIndex).exerciseType, this.workout.exercisesList.get(exerciseIndex).repTypeList.get(setIndex).intValue(), this.workout.exercisesList.get(exerciseIndex).incrementType, this.workout.exercisesList.get(exerciseIndex).percentageList.get(setIndex).doubleValue(), this.workout.exercisesList.get(exerciseIndex).increment);
            } else {
                double oneRepMax = this.database.getOneRepMaxInUnit(this.workout.exercisesList.get(exerciseIndex).exerciseId) + incrementLbs;
                this.database.insertNextWorkoutExercise(this.workoutId, this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).dependentExerciseId, this.database.roundToIncrement(this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).percentageList.get(setIndex).doubleValue() * oneRepMax, intPref), this.workout.exercisesList.get(exerciseIndex).repsList.get(setIndex).intValue(), setIndex + 1, exerciseIndex + 1, incrementKg, incrementLbs, this.workout.exercisesList.get(exerciseIndex).restTime1, this.workout.exercisesList.get(exerciseIndex).restTime2, this.workout.exercisesList.get(exerciseIndex).restTime3, this.workout.exercisesList.get(exerciseIndex).failures, this.workout.exercisesList.get(exerciseIndex).failuresAllowed, this.workout.exercisesList.get(exerciseIndex).deloadPercentage, this.workout.exercisesList.get(exerciseIndex).exerciseType, this.workout.exercisesList.get(exerciseIndex).repTypeList.get(setIndex).intValue(), this.workout.exercisesList.get(exerciseIndex).incrementType, this.workout.exercisesList.get(exerciseIndex).percentageList.get(setIndex).doubleValue(), this.workout.exercisesList.get(exerciseIndex).increment);
            }
            return;
        }
        // Type 0 reaches this point.
        AppLog.i("completedWorkout", this.workout.exercisesList.get(exerciseIndex).increment);
        // A type 0 exercise with a non-empty increment stores nothing. A null increment throws
        // here.
        if (this.workout.exercisesList.get(exerciseIndex).increment.equals("")) {
            int lastSetReps = 0;
            try {
                AppCompatTextView appCompatTextView4 = (AppCompatTextView) ((ArrayList) this.setViews.get(exerciseIndex)).get(this.workout.exercisesList.get(exerciseIndex).repsList.size() - 1);
                lastSetReps = Integer.parseInt(appCompatTextView4.getText().toString());
            } catch (Exception e7) {
                AppLog.e("completedWorkout", e7.getMessage() + " ");
            }
            // This is the same progression rule as type 3: one extra increment in the current unit
            // once the last set reaches a nonzero incrementType.
            if (this.workout.exercisesList.get(exerciseIndex).incrementType != 0 && lastSetReps >= this.workout.exercisesList.get(exerciseIndex).incrementType && this.workout.exercisesList.get(exerciseIndex).incrementType != 0) {
                nextWeight = intPref == 1 ? nextWeight + incrementLbs : nextWeight + incrementKg;
            }
            AppLog.i("completedWorkout", "inside not failure normal");
            WorkoutDatabase workoutDatabase = this.database;
            long currentWorkoutId = this.workoutId;
            long exerciseId = this.workout.exercisesList.get(exerciseIndex).exerciseId;
            long routineExerciseId = this.workout.exercisesList.get(exerciseIndex).dependentExerciseId;
            int reps = this.workout.exercisesList.get(exerciseIndex).repsList.get(setIndex).intValue();
            int setNumber = setIndex + 1;
            int exerciseNumber = exerciseIndex + 1;
            int sets = this.workout.exercisesList.get(exerciseIndex).restTime1;
            int restMinutes = this.workout.exercisesList.get(exerciseIndex).restTime2;
            int restSeconds = this.workout.exercisesList.get(exerciseIndex).restTime3;
            int minReps = this.workout.exercisesList.get(exerciseIndex).failuresAllowed;
            int maxReps = this.workout.exercisesList.get(exerciseIndex).deloadPercentage;
            int exerciseType = this.workout.exercisesList.get(exerciseIndex).exerciseType;
            int plannedReps = this.workout.exercisesList.get(exerciseIndex).repTypeList.get(setIndex).intValue();
            int repsToProgress = this.workout.exercisesList.get(exerciseIndex).incrementType;
            double percentage = this.workout.exercisesList.get(exerciseIndex).percentageList.get(setIndex).doubleValue();
            String note = this.workout.exercisesList.get(exerciseIndex).increment;
            // Stores the weight for this set with failures 0.
            workoutDatabase.insertNextWorkoutExercise(currentWorkoutId, exerciseId, routineExerciseId, nextWeight, reps, setNumber, exerciseNumber, incrementKg, incrementLbs, sets, restMinutes, restSeconds, 0, minReps, maxReps, exerciseType, plannedReps, repsToProgress, percentage, note);
            // Upcoming sets of this exercise get the same weight and failures 0.
            this.database.updateUpcomingSetWeights(this.workout.exercisesList.get(exerciseIndex).exerciseId, this.workout.exercisesList.get(exerciseIndex).exerciseType, setNumber, nextWeight, 0);
        }
    }

    /**
     * When the notification preference (default on) is set, works out the set that follows set
     * setNo of exercise exerciseNo. It then posts a notification titled with the exercise's
     * initials, reps × weight and set position, with Done and Failed actions. After the last
     * exercise it cancels notifications instead. The order is warm-ups, then work sets, then the
     * next exercise's first warm-up or, without warm-ups, its first work set.
     */
    public final void showNextSetNotification(final String contentText, int exerciseNo, int setNo, boolean isWarmUp, boolean isLastSet) {
        // With the preference off, nothing is posted or cancelled.
        boolean defaultReminder = WorkoutViewNew.getBooleanPref(getApplicationContext(), "notification");
        if (defaultReminder) {
            AppLog.i("Man", currentExerciseIndex + " ");
            AppLog.i("buttonBroadcastReceiver", "Timer finished " + exerciseNo + " " + setNo + " " + isWarmUp + " " + isLastSet);
            // isLastSet becomes true when setNo is the last index of its own list, whatever the
            // caller passed.
            if ((isWarmUp && setNo == (workout.exercisesList.get(exerciseNo).warmUpReps.size() - 1)) || (!isWarmUp && setNo == (workout.exercisesList.get(exerciseNo).repsList.size() - 1))) {
                isLastSet = true;
            }
            AppLog.i("buttonBroadcastReceiver", "Timer finished " + exerciseNo + " " + setNo + " " + isWarmUp + " " + isLastSet);
            double nextSetWeight=0;

            // setNumber is the set before the next one; -1 means the next set is the first of its list
            int exerciseNumber=-1;
            int setNumber=-1;
            boolean nextIsWarmUp;
            // After the last warm-up, the exercise's first work set is next.
            if (isWarmUp && isLastSet){
                nextSetWeight=workout.exercisesList.get(exerciseNo).weightsKgList.get(0);
                if (weightUnit.equals("lb")) {
                    nextSetWeight = workout.exercisesList.get(exerciseNo).weightsLbList.get(0);
                }
                exerciseNumber=exerciseNo;
                nextIsWarmUp=false;
            }else if(isWarmUp) {
                if (setNo+1 < workout.exercisesList.get(exerciseNo).warmUpReps.size()) {
                    nextSetWeight = workout.exercisesList.get(exerciseNo).warmUpWeightsKg.get(setNo+1);
                    if (weightUnit.equals("lb")) {
                        nextSetWeight = workout.exercisesList.get(exerciseNo).warmUpWeightsLb.get(setNo+1);
                    }
                    exerciseNumber = exerciseNo;
                    setNumber = setNo;
                    nextIsWarmUp = true;}
                else{
                    exerciseNumber=exerciseNo;
                    setNumber=setNo;
                    nextIsWarmUp = false;
                }


            }else  if (!isLastSet) {
                // Mid work sets, the next set's weight is used when it exists.
                if(setNo+1<workout.exercisesList.get(exerciseNo).weightsKgList.size()){
                    nextSetWeight = workout.exercisesList.get(exerciseNo).weightsKgList.get(setNo+1);
                    if (weightUnit.equals("lb")) {
                        nextSetWeight = workout.exercisesList.get(exerciseNo).weightsLbList.get(setNo+1);
                    }
                }

                exerciseNumber=exerciseNo;
                setNumber=setNo;
                nextIsWarmUp=false;
            }else{
                // After the last work set, the next exercise starts at set index 0, marked by
                // setNumber -1.
                if(exerciseNo+1<workout.exercisesList.size()) {

                    if(workout.exercisesList.get(exerciseNo+1).warmUpReps!=null&&workout.exercisesList.get(exerciseNo+1).warmUpReps.size()>0) {
                        nextSetWeight = workout.exercisesList.get(exerciseNo + 1).warmUpWeightsKg.get(0);
                        if (weightUnit.equals("lb")) {
                            nextSetWeight = workout.exercisesList.get(exerciseNo + 1).warmUpWeightsLb.get(0);
                        }
                        exerciseNumber = exerciseNo + 1;
                        setNumber = -1;
                        nextIsWarmUp = true;
                    }else{nextSetWeight = workout.exercisesList.get(exerciseNo+1).weightsKgList.get(0);
                        if (weightUnit.equals("lb")) {
                            nextSetWeight = workout.exercisesList.get(exerciseNo+1).weightsLbList.get(0);
                        }
                        exerciseNumber=exerciseNo+1;
                        setNumber=-1;
                        nextIsWarmUp=false;}


                }else{
                    // No exercise follows, so the index points past the end and the check below
                    // cancels.
                    exerciseNumber=exerciseNo+1;
                    nextIsWarmUp=false;
                }
            }




            // Past the last exercise: notifications are cleared and nothing new is posted.
            if(exerciseNumber>=workout.exercisesList.size()){
                cancelAllNotifications();
                notificationManager.cancel(666);
                return;}
            AppLog.i("buttonBroadcastReceiver", "Timer finished " + exerciseNumber + " " + setNumber + " " + isWarmUp + " " + isLastSet);

            // Whole weights drop decimals: 100.0 gives "100 kg"; 102.5 stays "102.5 kg".
            String weight = "";
            if (nextSetWeight % 1.0 < 0.0001) {
                weight = ((int) nextSetWeight) + " ";

                weight += (weightUnit);
            } else {
                weight = "" + nextSetWeight + " ";

                weight += (weightUnit);
            }
            // Initials come from the first letter of each word: "Bench Press" gives "BP".
            String initials = "";
            for (String part : workout.exercisesList.get(exerciseNumber).name.split(" ")) {
                if (part.length() > 0) {
                    initials += part.charAt(0);
                }
            }

            // A single-word name uses its first two letters in upper case: "Squat" gives "SQ". A
            // name shorter than two characters throws here.
            if (initials.length() == 1)
                initials = workout.exercisesList.get(exerciseNumber).name.substring(0, 2).toUpperCase();
            else
                initials = initials.toUpperCase();

            // setNumber + 1 is the next set's index and setNumber + 2 its 1-based number: after
            // set 0 of 5 the title reads like "SQ 5x100 kg - set 2/5".
            String contentTitle = "" + initials + " ";
            if (nextIsWarmUp)
                contentTitle += (workout.exercisesList.get(exerciseNumber).warmUpReps.get(setNumber + 1) + "x" + weight) + " - set " + (setNumber + 2) + "/" + workout.exercisesList.get(exerciseNumber).warmUpReps.size();

            else
                contentTitle += workout.exercisesList.get(exerciseNumber).repTypeList.get(setNumber + 1) == 1 ?
                        workout.exercisesList.get(exerciseNumber).repsList.get(setNumber + 1) + "+" + "x" + weight + " - set " + (setNumber + 2) + "/" + workout.exercisesList.get(exerciseNumber).repsList.size()
                        : workout.exercisesList.get(exerciseNumber).repsList.get(setNumber + 1) + "x" + weight + " - set " + (setNumber + 2) + "/" + workout.exercisesList.get(exerciseNumber).repsList.size();
AppLog.i("buttonBroadcastReceiver", "Timer finished " + exerciseNumber + " " + setNumber + " " + isWarmUp + " " + isLastSet);
            // The Done action broadcasts "ActionButtons" inside this package, carrying the next
            // set's exercise, index and warm-up flag for actionReceiver.
            Intent intent = new Intent("ActionButtons");
            // Setting the package keeps the broadcast within this app.
            intent.setPackage(getApplicationContext().getPackageName());
            intent.putExtra("setNo", setNumber + 1);
            intent.putExtra("exerciseNo", exerciseNumber);
            intent.putExtra("isWarmUp", nextIsWarmUp);
            AppLog.i("buttonBroadcastReceiver", "Puttin setNo and exerciseNo " + exerciseNumber + " " + (setNumber + 1) + " " + nextIsWarmUp);
            intent.putExtra("notificationId", 666);
            intent.putExtra("myAction", 1);
            // Request code 0 with FLAG_UPDATE_CURRENT makes each post replace the extras of the
            // previous Done intent.
            PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


            // The Failed action opens this activity with the given launch flags instead of
            // broadcasting.
            Intent todoListIntent = new Intent(this, WorkoutViewNew.class);
            todoListIntent.setPackage(getApplicationContext().getPackageName());
            todoListIntent.setFlags(17956864);

            PendingIntent todoListPendingIntent = PendingIntent.getActivity(this, 0, todoListIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            int redColor= ContextCompat.getColor(getApplicationContext(),R.color.colorAccent);
            // A fresh builder on each call, so no earlier actions or titles carry over.
            notificationBuilder = new NotificationCompat.Builder(this, "M_CH_ID");
            notificationBuilder.setSmallIcon(R.drawable.app_icon_b);
            notificationBuilder.setContentTitle(contentTitle);
            notificationBuilder.setContentText(contentText);

            notificationBuilder.setUsesChronometer(true);
            notificationBuilder.setColor(redColor);
            notificationBuilder.setPriority(2);
            notificationBuilder.addAction(R.drawable.baseline_check_white_48, "Done", pIntent);
            notificationBuilder.addAction(R.drawable.baseline_error_white_48, "Failed", todoListPendingIntent);
            if (Build.VERSION.SDK_INT >= 26) {
                notificationBuilder.setChannelId(channelId);
            }
            // showNotification() adds the back-stack content intent and posts with id 666.
            showNotification();
        }
    }

    /**
     * Writes the weight to an extra-set view or a weight view at index nextSet. The value is
     * stored only when update is true, with a different first argument for each kind of view. The
     * "value, space, unit" text is what insertFailureSuggestion parses back.
     */
    public final void updateWeightView(double nextSetWeight, int nextSet,boolean isExtra,boolean update){
        String weight="";
        if(isExtra){
            // Whole weights drop decimals: 60.0 gives "60 kg"; 62.5 gives "62.5 kg" through
            // Double.toString.
            if (nextSetWeight % 1.0 < 0.0001) {
                weight = ((int) nextSetWeight) + " ";
                ((TextView) extraSetViews.get(nextSet)).setText("" + weight + weightUnit);
            } else {
                weight = "" + nextSetWeight + " ";
                ((TextView) extraSetViews.get(nextSet)).setText("" + weight + weightUnit);
            }
            // Type 11 rows restore the warm-up label.
            if(update){
                database.saveSavedWorkout(11,nextSet,-1,-1,nextSetWeight,"");
            }
    }
        else {
        if (nextSetWeight % 1.0 < 0.0001) {
            weight = ((int) nextSetWeight) + " ";
            ((TextView) weightViews.get(nextSet)).setText("" + weight + weightUnit);
        } else {
            weight = "" + nextSetWeight + " ";
            ((TextView) weightViews.get(nextSet)).setText("" + weight + weightUnit);
        }
        // Type 12 rows restore the work weight label.
        if(update){
            database.saveSavedWorkout(12,nextSet,-1,-1,nextSetWeight,"");
        }}
    }
    /**
     * Writes next-plan rows that change the plan after a failure. Types 13 and 14 step through
     * three stages by failures % 3 and rewrite the whole exercise on set 0 only. Types 0 and 3
     * deload the stored set weight by deloadPercentage. Type 5 deloads the one-rep max on set 0,
     * recomputes every planned weight of that exercise, and inserts the set with weight 0.
     */
    public final void insertFailureSuggestion(int exerciseNo, int setNo, double weightKg, double weightLb) {

        AppLog.i("onFinishWorkout", "Inside failAndDeloadWorkout " + exerciseNo + " " + setNo + " " + weightKg + " " + weightLb + " ");
        // weightunits picks the unit argument for roundToIncrement.
        int weightUnitsPref = AppPrefs.get(this).getInt("weightunits", 0);

        if(workout.exercisesList.get(exerciseNo).exerciseType==13){

            // The shown work weight, parsed without its three-character unit.
            String last = ((TextView) weightViews.get(exerciseNo)).getText().toString();
            double percentage = (100 - workout.exercisesList.get(exerciseNo).deloadPercentage) / 100.0;
            double weight = Double.parseDouble(last.substring(0, last.length() - 3).replace(',', '.'));
            if (weight < 0) percentage = (100 + workout.exercisesList.get(exerciseNo).deloadPercentage) / 100.0;
            // Type 13 stages: 6 sets of 2, then 10 sets of 1, then 5 sets of 3 at the deloaded
            // weight. Each marks the last set with flag 1 and raises failures by one.
            if(workout.exercisesList.get(exerciseNo).failures%3==0){
                if(setNo==0)
                    insertNextSets(exerciseNo,setNo,weight,weightKg,weightLb,2,6,workout.exercisesList.get(exerciseNo).failures+1,1);
            }else if(workout.exercisesList.get(exerciseNo).failures%3==1){
                if(setNo==0)
                    insertNextSets(exerciseNo,setNo,weight,weightKg,weightLb,1,10,workout.exercisesList.get(exerciseNo).failures+1,1);
            }else if(workout.exercisesList.get(exerciseNo).failures%3==2){
                // Example: 100 at deloadPercentage 10 rounds from 90.
                weight = database.roundToIncrement(workout.exercisesList.get(exerciseNo).exerciseId, percentage * weight, weightUnitsPref);
                if(setNo==0)
                    insertNextSets(exerciseNo,setNo,weight,weightKg,weightLb,3,5,workout.exercisesList.get(exerciseNo).failures+1,1);
            }




        }else if(workout.exercisesList.get(exerciseNo).exerciseType==14){

            // Type 14 works the same way with the label weight parsed back.
            String last = ((TextView) weightViews.get(exerciseNo)).getText().toString();
            double percentage = (100 - workout.exercisesList.get(exerciseNo).deloadPercentage) / 100.0;
            double weight = Double.parseDouble(last.substring(0, last.length() - 3).replace(',', '.'));
            if (weight < 0) percentage = (100 + workout.exercisesList.get(exerciseNo).deloadPercentage) / 100.0;
            // Type 14 stages: 3 sets of 8, then 3 of 6, then 3 of 10 at the deloaded weight, with
            // last-set flag 0.
            if(workout.exercisesList.get(exerciseNo).failures%3==0){
                if(setNo==0)
                    insertNextSets(exerciseNo,setNo,weight,weightKg,weightLb,8,3,workout.exercisesList.get(exerciseNo).failures+1,0);
            }else if(workout.exercisesList.get(exerciseNo).failures%3==1){
                if(setNo==0)
                    insertNextSets(exerciseNo,setNo,weight,weightKg,weightLb,6,3,workout.exercisesList.get(exerciseNo).failures+1,0);
            }else if(workout.exercisesList.get(exerciseNo).failures%3==2){
                weight = database.roundToIncrement(workout.exercisesList.get(exerciseNo).exerciseId, percentage * weight, weightUnitsPref);
                if(setNo==0)
                    insertNextSets(exerciseNo,setNo,weight,weightKg,weightLb,10,3,workout.exercisesList.get(exerciseNo).failures+1,0);
            }








        }else if(workout.exercisesList.get(exerciseNo).exerciseType==0 ||workout.exercisesList.get(exerciseNo).exerciseType==3 ) {

            // Types 0 and 3 parse the label here, but the deload below uses the stored set weight.
            String last = ((TextView) weightViews.get(exerciseNo)).getText().toString();

            double percentage = (100 - workout.exercisesList.get(exerciseNo).deloadPercentage) / 100.0;
            double weight = Double.parseDouble(last.substring(0, last.length() - 3).replace(',', '.'));
            if (weight < 0) percentage = (100 + workout.exercisesList.get(exerciseNo).deloadPercentage) / 100.0;


            // Example: 100 kg with deloadPercentage 10 gives roundToIncrement of 90.
            double kgWeight = database.roundToIncrement(workout.exercisesList.get(exerciseNo).exerciseId, percentage * workout.exercisesList.get(exerciseNo).weightsKgList.get(setNo), weightUnitsPref);


            // With lb selected, the lb list is deloaded instead.
            if (weightUnitsPref == 1) {

                kgWeight = database.roundToIncrement(workout.exercisesList.get(exerciseNo).exerciseId, percentage * workout.exercisesList.get(exerciseNo).weightsLbList.get(setNo), weightUnitsPref);
            }
            // Stored with failures reset to 0.
            database.insertNextWorkoutExercise(workoutId, workout.exercisesList.get(exerciseNo).exerciseId, workout.exercisesList.get(exerciseNo).dependentExerciseId, kgWeight,
                    (int) workout.exercisesList.get(exerciseNo).repsList.get(setNo), setNo + 1, exerciseNo + 1, weightKg, weightLb, workout.exercisesList.get(exerciseNo).restTime1, workout.exercisesList.get(exerciseNo).restTime2, workout.exercisesList.get(exerciseNo).restTime3, 0, workout.exercisesList.get(exerciseNo).failuresAllowed, workout.exercisesList.get(exerciseNo).deloadPercentage, workout.exercisesList.get(exerciseNo).exerciseType,workout.exercisesList.get(exerciseNo).repTypeList.get(setNo) ,workout.exercisesList.get(exerciseNo).incrementType, workout.exercisesList.get(exerciseNo).percentageList.get(setNo), workout.exercisesList.get(exerciseNo).increment);
            // Later sets of this exercise get the deloaded weight too.
            database.updateUpcomingSetWeights(workout.exercisesList.get(exerciseNo).exerciseId, workout.exercisesList.get(exerciseNo).exerciseType, setNo + 1, kgWeight, 0);

        }else if (workout.exercisesList.get(exerciseNo).exerciseType==5) {
            // The one-rep max is deloaded only once per exercise, on its first set.
            if(setNo==0) {
                // Deload the stored one-rep max and recompute the upcoming set weights from it
                long exerciseId = workout.exercisesList.get(exerciseNo).exerciseId;
                int deloadPercentage = workout.exercisesList.get(exerciseNo).deloadPercentage;
                AppLog.i("UPDATE1RMCALLED", "deloadOneRepMax " + exerciseId + " " + deloadPercentage);
                database.openWritableDatabase();
                new ContentValues().put("failures", Integer.valueOf(0));
                // Both units are read so a negative max in the current unit can be detected.
                double oneRepMaxKg = database.getOneRepMaxWeight(0, exerciseId);
                double oneRepMaxLb = database.getOneRepMaxWeight(1, exerciseId);
                double factor = (100 - deloadPercentage) / 100.0;
                // A negative max in the current unit uses 100 + deloadPercentage, so 10 gives a
                // factor of 1.1.
                if (oneRepMaxKg < 0.0 && WorkoutDatabase.getWeightUnits().equals("kg") || oneRepMaxLb < 0.0 && WorkoutDatabase.getWeightUnits().equals("lb")) {
                    deloadPercentage += 100;
                    factor = deloadPercentage / 100.0;
                }
                // Example: factor 0.9 scales both stored maxes to 90%.
                String deloadSql = "UPDATE onerepmax SET weightkg = " + factor + " * weightkg , weightlb = " + factor
                        + " * weightlb  WHERE exercise_id = " + exerciseId;
                // Moving the cursor makes the UPDATE run.
                Cursor deloadCursor = database.database.rawQuery(deloadSql, null);
                deloadCursor.moveToFirst();
                deloadCursor.close();
                // The new maxes and rounding increments feed the SQL below.
                double newOneRepMaxKg = database.getOneRepMaxWeight(0, exerciseId);
                double newOneRepMaxLb = database.getOneRepMaxWeight(1, exerciseId);
                double incrementKg = database.getRoundIncrement(0, exerciseId);
                double incrementLb = database.getRoundIncrement(1, exerciseId);
                // Each planned set becomes round(percentage × max / increment) × increment: 0.85
                // of 90 with increment 2.5 gives round(30.6) × 2.5 = 77.5. This covers every
                // planned row of this exercise.
                String nextWeightsSql = "UPDATE next_workout_exercises SET weightkg = round( percentage * " + newOneRepMaxKg
                        + " / " + incrementKg + ")*" + incrementKg + ", weightlb = round( percentage * " + newOneRepMaxLb
                        + "/ " + incrementLb + ")*" + incrementLb + " WHERE exercise_id = " + exerciseId;
                Cursor nextWeightsCursor = database.database.rawQuery(nextWeightsSql, null);
                nextWeightsCursor.moveToFirst();
                nextWeightsCursor.close();

            }

            database.insertNextWorkoutExercise(workoutId, workout.exercisesList.get(exerciseNo).exerciseId, workout.exercisesList.get(exerciseNo).dependentExerciseId, 0.0, (int) workout.exercisesList.get(exerciseNo).repsList.get(setNo).intValue(), setNo + 1, exerciseNo + 1, weightKg, weightLb, workout.exercisesList.get(exerciseNo).restTime1, workout.exercisesList.get(exerciseNo).restTime2, workout.exercisesList.get(exerciseNo).restTime3, 0, workout.exercisesList.get(exerciseNo).failuresAllowed, workout.exercisesList.get(exerciseNo).deloadPercentage, workout.exercisesList.get(exerciseNo).exerciseType, workout.exercisesList.get(exerciseNo).repTypeList.get(setNo),workout.exercisesList.get(exerciseNo).incrementType, workout.exercisesList.get(exerciseNo).percentageList.get(setNo), workout.exercisesList.get(exerciseNo).increment);

            // Reset the failure count of this set
            ContentValues values = new ContentValues();
            values.put("failures", Integer.valueOf(0));
            // Resets failures on every planned row of this exercise with this set number.
            database.database.update("next_workout_exercises", values, "exercise_id = " + workout.exercisesList.get(exerciseNo).exerciseId + " AND set_number = " + (setNo + 1), null);

        }
    }

    /**
     * Stores the next-workout row for one failed set without lowering the weight. The branch is
     * picked by the exercise's exerciseType. Any exerciseType not listed writes nothing. The set
     * and exercise indexes are zero-based here and are stored one-based (set + 1, exercise + 1).
     */
    public final void insertRetrySuggestion(int exercise, int set, double totalWeight, double totalWorkoutVolume, boolean addWeight) {
        AppLog.i("onFinishWorkout", "Inside failButDontDeloadWorkout " + exercise + " " + set + " " + totalWeight + " " + totalWorkoutVolume + " " + addWeight);

        // This method reads the default preferences, while insertFailureSuggestion uses
        // AppPrefs.get.
        int weightUnits = AppPrefs.getDefaultPreferences(this).getInt("weightunits", 0);

        if (workout.exercisesList.get(exercise).exerciseType == 13 || workout.exercisesList.get(exercise).exerciseType == 14) {
            // The shown weight ends with a three-character unit suffix
            String weightString = ((TextView) weightViews.get(exercise)).getText().toString();
            weightString = weightString.substring(0, weightString.length() - 3);
            weightString = weightString.replace(',', '.');
            double weight = Double.parseDouble(weightString);

            // addWeight is true for an all-skipped exercise; the failure then counts only when
            // mark_skipped_as_failures is on.
            boolean addFailure = true;
            if(addWeight) {
                SharedPreferences sharedPreferences = AppPrefs.getDefaultPreferences(this);
                addFailure = sharedPreferences.getBoolean("mark_skipped_as_failures", true);
            }

            // Example: with failures at 1 and a counted failure, the row stores 2.
            int failureIncrement = 0;
            if(addFailure){
                failureIncrement = 1;
            }

            AppLog.i("failButDontDeloadWorkout", "Here");
            AppLog.i("failButDontDeloadWorkout", "" + workout.exercisesList.get(exercise).exerciseId + exercise + " " + workout.exercisesList.get(exercise));

            // The stored failure count adds 0 or 1 to the exercise's current failures.
            database.insertNextWorkoutExercise(workoutId, workout.exercisesList.get(exercise).exerciseId, workout.exercisesList.get(exercise).dependentExerciseId,
                    weight, workout.exercisesList.get(exercise).repsList.get(set), set + 1, exercise + 1,
                    totalWeight, totalWorkoutVolume, workout.exercisesList.get(exercise).restTime1, workout.exercisesList.get(exercise).restTime2,
                    workout.exercisesList.get(exercise).restTime3,  workout.exercisesList.get(exercise).failures + failureIncrement,
                    workout.exercisesList.get(exercise).failuresAllowed,  workout.exercisesList.get(exercise).deloadPercentage, workout.exercisesList.get(exercise).exerciseType, workout.exercisesList.get(exercise).repTypeList.get(set),
                    workout.exercisesList.get(exercise).incrementType, workout.exercisesList.get(exercise).percentageList.get(set), workout.exercisesList.get(exercise).increment);
        }
        else if (workout.exercisesList.get(exercise).exerciseType == 15) {
            // Type 15 counts failures the same way, then also updates the upcoming sets.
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

            database.insertNextWorkoutExercise(workoutId, workout.exercisesList.get(exercise).exerciseId, workout.exercisesList.get(exercise).dependentExerciseId,
                    weight, workout.exercisesList.get(exercise).repsList.get(set), set + 1, exercise + 1,
                    totalWeight, totalWorkoutVolume, workout.exercisesList.get(exercise).restTime1, workout.exercisesList.get(exercise).restTime2,
                    workout.exercisesList.get(exercise).restTime3,  workout.exercisesList.get(exercise).failures + failureIncrement,
                    workout.exercisesList.get(exercise).failuresAllowed,  workout.exercisesList.get(exercise).deloadPercentage, workout.exercisesList.get(exercise).exerciseType, workout.exercisesList.get(exercise).repTypeList.get(set),
                    workout.exercisesList.get(exercise).incrementType, workout.exercisesList.get(exercise).percentageList.get(set), workout.exercisesList.get(exercise).increment);

            // Upcoming sets get the label weight and the new failure count.
            database.updateUpcomingSetWeights(workout.exercisesList.get(exercise).exerciseId, workout.exercisesList.get(exercise).exerciseType, set + 1, weight, workout.exercisesList.get(exercise).failures + failureIncrement);
        }
        else if (workout.exercisesList.get(exercise).exerciseType == 0 || workout.exercisesList.get(exercise).exerciseType == 3 || workout.exercisesList.get(exercise).exerciseType == 5) {
            // Types 0, 3 and 5 follow the same counting.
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
            // selects weightsLbList. Any other value keeps weightsKgList.
            double weight = workout.exercisesList.get(exercise).weightsKgList.get(set);
            if (weightUnits == 1) {
                weight = workout.exercisesList.get(exercise).weightsLbList.get(set);
            }

            AppLog.i("failButDontDeloadWorkout", "Here");
            AppLog.i("failButDontDeloadWorkout", "" + workout.exercisesList.get(exercise).exerciseId + exercise + " " + workout.exercisesList.get(exercise));

            database.insertNextWorkoutExercise(workoutId, workout.exercisesList.get(exercise).exerciseId, workout.exercisesList.get(exercise).dependentExerciseId,
                    weight, workout.exercisesList.get(exercise).repsList.get(set), set + 1, exercise + 1,
                    totalWeight, totalWorkoutVolume, workout.exercisesList.get(exercise).restTime1, workout.exercisesList.get(exercise).restTime2,
                    workout.exercisesList.get(exercise).restTime3, workout.exercisesList.get(exercise).failures + failureIncrement,
                    workout.exercisesList.get(exercise).failuresAllowed,  workout.exercisesList.get(exercise).deloadPercentage, workout.exercisesList.get(exercise).exerciseType, workout.exercisesList.get(exercise).repTypeList.get(set),
                    workout.exercisesList.get(exercise).incrementType, workout.exercisesList.get(exercise).percentageList.get(set), workout.exercisesList.get(exercise).increment);

            // Upcoming sets get the stored weight and the new failure count.
            database.updateUpcomingSetWeights(workout.exercisesList.get(exercise).exerciseId, workout.exercisesList.get(exercise).exerciseType, set + 1, weight, workout.exercisesList.get(exercise).failures + failureIncrement);
        }
        else if (workout.exercisesList.get(exercise).exerciseType == 1) {
            boolean addFailure = true;
            if(addWeight) {
                SharedPreferences sharedPreferences = AppPrefs.getDefaultPreferences(this);
                addFailure = sharedPreferences.getBoolean("mark_skipped_as_failures", true);
            }

            // Unlike the other branches, the count is not added to failures. The row stores 1
            // for a counted failure and 0 otherwise, so earlier failures are not carried forward.
            int failureIncrement = 0;

            // Type 1 recomputes the weight from the stored one-rep max.
            double oneRepMax = database.getOneRepMaxInUnit(workout.exercisesList.get(exercise).exerciseId);

            // A failure only counts for these routines or within the first three program cycles
            if (addFailure && (workout.routineName.equals("Building the Monolith - 5/3/1 for Size") || workout.day <= workout.programDays * 3 || workout.routineName.equals("753") || workout.routineName.equals("543"))) {
                // The database is opened before its database handle is used directly.
                database.openWritableDatabase();
                database.database.execSQL("UPDATE next_workout_exercises SET failures = 1  WHERE exercise_id = " + workout.exercisesList.get(exercise).exerciseId
                        + " AND exercisetype = 1");
                AppLog.i("failButDontDeloadWorkout", "Failure " + workout.exercisesList.get(exercise).exerciseId);
                failureIncrement = 1;
            }

            // The weight is recomputed from the one-rep max instead of read from the view. For
            // example, a max of 100 at percentageList 0.85 gives 85 before roundToIncrement.
            database.insertNextWorkoutExercise(workoutId, workout.exercisesList.get(exercise).exerciseId, workout.exercisesList.get(exercise).dependentExerciseId,
                    database.roundToIncrement(workout.exercisesList.get(exercise).exerciseId, oneRepMax * workout.exercisesList.get(exercise).percentageList.get(set), weightUnits), workout.exercisesList.get(exercise).repsList.get(set),
                    set + 1, exercise + 1,
                    totalWeight, totalWorkoutVolume, workout.exercisesList.get(exercise).restTime1, workout.exercisesList.get(exercise).restTime2,
                    workout.exercisesList.get(exercise).restTime3, failureIncrement,
                    workout.exercisesList.get(exercise).failuresAllowed,  workout.exercisesList.get(exercise).deloadPercentage, workout.exercisesList.get(exercise).exerciseType, workout.exercisesList.get(exercise).repTypeList.get(set),
                    workout.exercisesList.get(exercise).incrementType, workout.exercisesList.get(exercise).percentageList.get(set), workout.exercisesList.get(exercise).increment);
        }
        else if (workout.exercisesList.get(exercise).exerciseType == 2 || workout.exercisesList.get(exercise).exerciseType == 6) {
            double oneRepMax = database.getOneRepMaxInUnit(workout.exercisesList.get(exercise).exerciseId);

            database.insertNextWorkoutExercise(workoutId, workout.exercisesList.get(exercise).exerciseId, workout.exercisesList.get(exercise).dependentExerciseId,
                    database.roundToIncrement(workout.exercisesList.get(exercise).exerciseId, oneRepMax * workout.exercisesList.get(exercise).percentageList.get(set), weightUnits), workout.exercisesList.get(exercise).repsList.get(set),
                    set + 1, exercise + 1,
                    totalWeight, totalWorkoutVolume, workout.exercisesList.get(exercise).restTime1, workout.exercisesList.get(exercise).restTime2,
                    workout.exercisesList.get(exercise).restTime3, 0,
                    workout.exercisesList.get(exercise).failuresAllowed,  workout.exercisesList.get(exercise).deloadPercentage, workout.exercisesList.get(exercise).exerciseType, workout.exercisesList.get(exercise).repTypeList.get(set),
                    workout.exercisesList.get(exercise).incrementType, workout.exercisesList.get(exercise).percentageList.get(set), workout.exercisesList.get(exercise).increment);
        }
        else if (workout.exercisesList.get(exercise).exerciseType == 9) {
            // Type 9 zeroes the stored max increments once, on the first set.
            if(set == 0) {
                long exerciseId = workout.exercisesList.get(exercise).exerciseId;
                AppLog.i("update1RMNsuns", "setIncrementInOneRepMax " + exerciseId + " 0.0 0.0");
                database.openWritableDatabase();
                database.database.execSQL("UPDATE onerepmax SET incrementkg = 0.0, incrementlb = 0.0 WHERE exercise_id = " + exerciseId);
            }

            // The weight stored for type 9 is the literal value 90.
            database.insertNextWorkoutExercise(workoutId, workout.exercisesList.get(exercise).exerciseId, workout.exercisesList.get(exercise).dependentExerciseId,
                    90, workout.exercisesList.get(exercise).repsList.get(set), set + 1, exercise + 1,
                    totalWeight, totalWorkoutVolume, workout.exercisesList.get(exercise).restTime1, workout.exercisesList.get(exercise).restTime2,
                    workout.exercisesList.get(exercise).restTime3, 0,
                    workout.exercisesList.get(exercise).failuresAllowed,  workout.exercisesList.get(exercise).deloadPercentage, workout.exercisesList.get(exercise).exerciseType, workout.exercisesList.get(exercise).repTypeList.get(set),
                    workout.exercisesList.get(exercise).incrementType, workout.exercisesList.get(exercise).percentageList.get(set), workout.exercisesList.get(exercise).increment);
        }
        else if (workout.exercisesList.get(exercise).exerciseType == 10) {
            // Type 10 recomputes from the one-rep max and stores failures 1.
            double oneRepMax = database.getOneRepMaxInUnit(workout.exercisesList.get(exercise).exerciseId);

            database.insertNextWorkoutExercise(workoutId, workout.exercisesList.get(exercise).exerciseId, workout.exercisesList.get(exercise).dependentExerciseId,
                    database.roundToIncrement(workout.exercisesList.get(exercise).exerciseId, oneRepMax * workout.exercisesList.get(exercise).percentageList.get(set), weightUnits), workout.exercisesList.get(exercise).repsList.get(set),
                    set + 1, exercise + 1,
                    totalWeight, totalWorkoutVolume, workout.exercisesList.get(exercise).restTime1, workout.exercisesList.get(exercise).restTime2,
                    workout.exercisesList.get(exercise).restTime3, 1,
                    workout.exercisesList.get(exercise).failuresAllowed,  workout.exercisesList.get(exercise).deloadPercentage, workout.exercisesList.get(exercise).exerciseType, workout.exercisesList.get(exercise).repTypeList.get(set),
                    workout.exercisesList.get(exercise).incrementType, workout.exercisesList.get(exercise).percentageList.get(set), workout.exercisesList.get(exercise).increment);
        }
    }

    /**
     * Groups runs of equal consecutive weights as "countxweight unit @ percent%" lines separated
     * by "<br>". Example: weights 100, 100, 110 with percentages 0.8, 0.8, 0.88 give "2x100 kg @
     * 80%<br>110 kg @ 88%<br>". Each group shows the percentage of its last entry. percents must
     * be at least as long as rp, and an empty rp throws at the final step.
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
            // Weights within 0.00001 of each other count as equal.
            if(Math.abs(rp.get(i) - rp.get(i+1)) < .00001)
                counter++;
            else
            {
                // A run of one drops the "countx" prefix.
                if(counter == 1)
                {
                    if(rp.get(i)%1 < .0001 && rp.get(i)%1 >= 0)
                    {
                        if(Math.abs(percents.get(i)*100 - Math.round(percents.get(i)*100)) < .0001)
                            str += (int)(rp.get(i).doubleValue()) + " " + weightUnit + " @ " + Math.round(percents.get(i)*100) + "%<br>";
                        else
                            str += (int)(rp.get(i).doubleValue()) + " " + weightUnit + " @ " + NextWorkoutFragment.formatTwoDecimals(percents.get(i)*100) + "%<br>";
                    }
                    else
                    {
                        if(Math.abs(percents.get(i)*100 - Math.round(percents.get(i)*100)) < .0001)
                            str += rp.get(i) + " " + weightUnit + " @ " + Math.round(percents.get(i)*100) + "%<br>";
                        else
                            str += rp.get(i) + " " + weightUnit + " @ " + NextWorkoutFragment.formatTwoDecimals(percents.get(i)*100) + "%<br>";
                    }
                }
                else
                {
                    // Whole weights drop decimals: 100.0 shows "100".
                    if(rp.get(i)%1 < .0001 && rp.get(i)%1 >= 0)
                    {
                        if(Math.abs(percents.get(i)*100 - Math.round(percents.get(i)*100)) < .0001)
                            str += counter + "x" + (int)(rp.get(i).doubleValue()) + " " + weightUnit + " @ " + Math.round(percents.get(i)*100) + "%<br>";
                        else
                            str += counter + "x" + (int)(rp.get(i).doubleValue()) + " " + weightUnit + " @ " + NextWorkoutFragment.formatTwoDecimals(percents.get(i)*100) + "%<br>";
                    }
                    else
                    {
                        if(Math.abs(percents.get(i)*100 - Math.round(percents.get(i)*100)) < .0001)
                            str += counter + "x" + rp.get(i) + " " + weightUnit + " @ " + Math.round(percents.get(i)*100) + "%<br>";
                        else
                            str += counter + "x" + rp.get(i) + " " + weightUnit + " @ " + NextWorkoutFragment.formatTwoDecimals(percents.get(i)*100) + "%<br>";
                    }
                }
                // The count restarts for the next run.
                counter = 1;
            }
        }

        // The last run is written after the loop, with i at its final index.
        if(counter == 1)
        {
            if(rp.get(i)%1 < .0001 && rp.get(i)%1 >= 0)
            {
                if(Math.abs(percents.get(i)*100 - Math.round(percents.get(i)*100)) < .0001)
                    str += (int)(rp.get(i).doubleValue()) + " " + weightUnit + " @ " + Math.round(percents.get(i)*100) + "%<br>";
                else
                    str += (int)(rp.get(i).doubleValue()) + " " + weightUnit + " @ " + NextWorkoutFragment.formatTwoDecimals(percents.get(i)*100) + "%<br>";
            }
            else
            {
                if(Math.abs(percents.get(i)*100 - Math.round(percents.get(i)*100)) < .0001)
                    str += rp.get(i) + " " + weightUnit + " @ " + Math.round(percents.get(i)*100) + "%<br>";
                else
                    str += rp.get(i) + " " + weightUnit + " @ " + NextWorkoutFragment.formatTwoDecimals(percents.get(i)*100) + "%<br>";
            }
        }
        else
        {
            if(rp.get(i)%1 < .0001 && rp.get(i)%1 >= 0)
            {
                if(Math.abs(percents.get(i)*100 - Math.round(percents.get(i)*100)) < .0001)
                    str += counter + "x" + (int)(rp.get(i).doubleValue()) + " " + weightUnit + " @ " + Math.round(percents.get(i)*100) + "%<br>";
                else
                    str += counter + "x" + (int)(rp.get(i).doubleValue()) + " " + weightUnit + " @ " + NextWorkoutFragment.formatTwoDecimals(percents.get(i)*100) + "%<br>";
            }
            else
            {
                if(Math.abs(percents.get(i)*100 - Math.round(percents.get(i)*100)) < .0001)
                    str += counter + "x" + rp.get(i) + " " + weightUnit + " @ " + Math.round(percents.get(i)*100) + "%<br>";
                else
                    str += counter + "x" + rp.get(i) + " " + weightUnit + " @ " + NextWorkoutFragment.formatTwoDecimals(percents.get(i)*100) + "%<br>";
            }
        }

        AppLog.i("getNextWeightsString", str);
        // The result ends with "<br>", since every group adds one.
        return str;
    }
}
