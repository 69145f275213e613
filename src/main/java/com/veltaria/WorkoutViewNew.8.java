package com.veltaria;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import billing.BillingManager;
import billing.ButtonListener;
import calendar.CalendarDate;
import calendardate.CalendarDateModel;
import calendarview.CalendarFragment;
import logging.LoggerImpl;
import theme.ThemeContextWrapper;
import util.AppLog;
import util.AppPrefs;

/**
 * Activity that runs one workout. Session state is written as savedworkout rows keyed by type and
 * index in onPause and read back in onCreate. Two broadcast receivers and any pending alarms live
 * exactly as long as the activity.
 */
public class WorkoutViewNew extends BaseActivity implements View.OnClickListener, ButtonListener {

    /**
     * These static fields are shared by every instance in the process and survive recreation.
     */
    public static boolean needsReload;
    public static Date selectedDate;
    public static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    public LinearLayout exerciseLayout;
    public RelativeLayout bottomBarLayout;
    public TextView titleText;
    public NotificationManager notificationManager;
    public Vibrator vibrator;
    public PendingIntent alarmIntent;
    public PendingIntent alarmCancelIntent;
    public WorkoutAlarmReceiver restTimer;
    public WorkoutAlarmReceiver actionReceiver;
    public AlarmManager alarmManager;
    public Handler handler;
    public DelayedAction optionsHelper;
    public Menu optionsMenu;
    public String weightUnit;
    public TextView statusText;
    public ArrayList<TextView> exerciseNameViews;
    public ArrayList exerciseViews;
    public ArrayList<ImageButton> expandButtons;
    public ArrayList<ImageButton> editButtons;
    public ArrayList<ArrayList<AppCompatTextView>> setViews;
    public ArrayList<ArrayList<AppCompatTextView>> amrapButtons;
    public ArrayList<TextView> extraSetViews;
    public SoundManager soundManager;
    public ArrayList<TextView> dependentViews;
    public BillingManager billingClient;
    public WorkoutDatabase database;
    public Chronometer elapsedTimer;
    public Chronometer restChronometer;
    public Chronometer workoutChronometer;
    public ImageButton actionButton5;
    public LinearLayout headerLayout;
    public ArrayList<LinearLayout> exerciseDetails;
    public RelativeLayout bodyWeightLayout;
    public Handler delayHandler;
    public DelayedSetTask pendingTimerTask;
    public RoutineData workout;
    public LinearLayout footerLayout;
    public WorkoutTimerView timerView;
    /**
     * Always one decimal place, for example 7 becomes "7.0" and 102.5 stays "102.5". DecimalFormat
     * is not thread-safe, so use it only from the UI thread.
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("#0.0");
    /**
     * A value of 0 means the rest chronometer is running; a positive value holds the reading at
     * the pause.
     */
    public long startTime = 0L;
    public long workoutId = -1L;
    public long totalRestPauseStart = -1L;
    public int currentExerciseIndex = 0;
    public int tickCount = 0;
    public boolean finishing = false;
    public long elapsedTime = 0L;
    public long elapsedTime2 = 0L;
    public final String channelId;
    public final int delayMillis;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.exercise_footer_text) {
            bottomBarLayout.setVisibility(View.GONE);
            timerView.toggle();
        } else if (id == R.id.action_button2) {
            timerView.toggle();
        } else if (id == R.id.actionButton5) {
            // A positive startTime means the rest chronometer is paused and holds the milliseconds
            // it showed at the pause. Setting the base to now minus that value resumes the display
            // from the same reading. For example, paused at 45,000 ms and resumed when
            // elapsedRealtime is 1,000,000 gives a base of 955,000, so it shows 0:45 again.
            if (startTime > 0) {
                actionButton5.setImageResource(R.drawable.ic_baseline_play);
                restChronometer.setBase(SystemClock.elapsedRealtime() - startTime);
                restChronometer.start();
                startTime = 0;
            } else {
                actionButton5.setImageResource(R.drawable.ic_baseline_pause);
                restChronometer.stop();
                // This stores the elapsed milliseconds shown at the pause. A pause taken exactly
                // at the base stores 0, and the next tap then takes this branch again.
                startTime = SystemClock.elapsedRealtime() - restChronometer.getBase();
            }
            // Both values are written on every toggle so a recreated activity can tell a paused
            // timer (startTime above 0) from a running one (0).
            database.saveSavedWorkout(38, -1, -1, startTime, -1.0, "");
            database.saveSavedWorkout(39, -1, -1, restChronometer.getBase(), -1.0, "");
        }
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);

        elapsedTimer = new Chronometer(this);

        long savedWorkoutId = -1L;
        workoutId = -1;
        if (getIntent() != null) {
            workoutId = getIntent().getLongExtra("ID", -1);
        }

        // finish() only schedules the finish; the rest of onCreate still runs.
        if (getIntent() != null && getIntent().getBooleanExtra("exit", false)) {
            finish();
        }

        setContentView(R.layout.view_workout_layout_new2);

        billingClient = new BillingManager(new LoggerImpl(4), this, this);
        billingClient.setListener(new PurchaseListener(this, 0));

        weightUnit = getWeightUnit();

        soundManager = new SoundManager(this);

        database = WorkoutDatabase.getInstance(this);
        database.safeOpenWritableDatabase();

        // The type 29 row holds workout.workoutId as written by onPause. The session is kept only
        // if that id still has a row in next_workout; otherwise all saved rows are cleared.
        try {
            Cursor cursor = database.db.rawQuery("SELECT * FROM savedworkout WHERE type = 29", null);
            if ((cursor != null) && (cursor.getCount() != 0)) {
                cursor.moveToFirst();
                long workoutIdTemp = cursor.getLong(cursor.getColumnIndex("intvalue"));
                cursor.close();
                String query = "SELECT * FROM next_workout WHERE id = " + workoutIdTemp;
                cursor = database.db.rawQuery(query, null);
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
            // Any failure in the lookup above lands here. The table is then created with the
            // columns the saved rows use: type, index1, index2, intvalue, doublevalue, stringvalue
            // and backedup.
            AppLog.e("Exception", e.getMessage());
            database.db.execSQL("create table savedworkout (id integer primary key, " +
                    "type integer, index1 integer, index2 integer, intvalue integer, " +
                    "doublevalue real, stringvalue text, backedup integer)");
        }

        // When saved rows exist, savedWorkoutId replaces the Intent's ID. That includes -1 when no
        // type 29 row matched next_workout.
        if (database.getSavedWorkoutCount() == 0) {
            database.clearSavedWorkout();
        } else {
            workoutId = savedWorkoutId;
        }

        elapsedTime = System.currentTimeMillis();

        restTimer = new WorkoutAlarmReceiver(this, 0);
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from this app. Every receiver
        // registered here must be unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.registerReceiver(restTimer, new IntentFilter("com.veltaria"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(restTimer, new IntentFilter("com.veltaria"));
        }

        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (alarmManager.canScheduleExactAlarms()) {
                AppLog.i("canScheduleExactAlarms", "true");
            } else {
                AppLog.i("canScheduleExactAlarms", "false");
                // Sends the user to the system screen that grants exact alarms
                ActivityResultLauncher<Intent> requestPermissionLauncher =
                        registerForActivityResult(new androidx.fragment.app.S_2(2), result -> {
                        });

                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                intent.setData(Uri.parse("package:" + getPackageName()));
                requestPermissionLauncher.launch(intent);
            }
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ActionButtons");
        actionReceiver = new WorkoutAlarmReceiver(this, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.registerReceiver(actionReceiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, intentFilter);
        }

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

        // Channels exist only from API 26. Creating a channel whose id already exists does not
        // change its importance afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }
        // Loading runs last because it relies on the database, receivers and notification channel
        // set up above.
        loadNextWorkout();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.workout_menu, menu);
        optionsMenu = menu;
        return true;
    }

    @Override
    public final void onDestroy() {
        // Notifications and pending alarms are cancelled first so nothing is left aimed at this
        // destroyed activity.
        cancelAllNotifications();
        if (alarmManager != null) {
            if (alarmIntent != null) {
                alarmManager.cancel(alarmIntent);
            }
            if (alarmCancelIntent != null) {
                alarmManager.cancel(alarmCancelIntent);
            }
        }

        if (restTimer != null) {
            // Unregistering a receiver that was never registered throws, so this relies on both
            // being registered in onCreate.
            unregisterReceiver(restTimer);
        }
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }

        // Clean up SoundManager
        if (soundManager != null) {
            // The released flag makes this teardown run at most once.
            if (!soundManager.released) {
                AppLog.i("SoundManager", "Releasing SoundManager");
                DelayedAction pendingRunnable = soundManager.pendingRunnable;
                if (pendingRunnable != null) {
                    Handler soundHandler = soundManager.handler;
                    if (soundHandler != null) {
                        // A posted sound callback is removed before the pool is released so it
                        // cannot run against a released pool.
                        soundHandler.removeCallbacks(pendingRunnable);
                        soundManager.pendingRunnable = null;
                    }
                }
                soundManager.stopAll();
                SoundPool soundPool = soundManager.soundPool;
                if (soundPool != null) {
                    // A failing release is swallowed so the remaining fields are still cleared and
                    // super.onDestroy still runs.
                    try {
                        soundPool.release();
                    } catch (Exception e) {
                    }
                    soundManager.soundPool = null;
                }
                soundManager.soundIds = null;
                soundManager.appContext = null;
                soundManager.handler = null;
                soundManager.loaded = false;
                soundManager.released = true;
                AppLog.i("SoundManager", "SoundManager released");
            }
            soundManager = null;
        }

        super.onDestroy();
    }

    /**
     * The exercise is found by identity against editButtons, whose indexes must line up with
     * exercisesList. Only exactly "kg" selects the kilogram increment.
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
     * Request code 909 identifies the result from the detail screen.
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
     * The flag is set before any dialog appears. onPause writes no session rows while it is true.
     */
    public void onFinishButtonClicked(View v) {

        finishing = true;
        // Workout id -10 always gets the three-button dialog. Other workouts ask only when
        // confirm_when_finish_pressed is on, which is the default, and otherwise finish at once.
        if (workout.workoutId == -10L) {
            Context context = this;
            if (AppPrefs.get(context).getBoolean("theme_dark", false)) {
                context = new ThemeContextWrapper(this, R.style.MyAlertDialogStyle);
            } else {
                context = new ThemeContextWrapper(this, R.style.AlertDialogTheme);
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
            if (AppPrefs.get(this).getBoolean("confirm_when_finish_pressed", true) == true) {
                Context context = this;
                if (AppPrefs.get(context).getBoolean("theme_dark", false)) {
                    context = new ThemeContextWrapper(this, R.style.MyAlertDialogStyle);
                } else {
                    context = new ThemeContextWrapper(this, R.style.AlertDialogTheme);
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
     * The expanded state is saved per exercise under type 25: 1 when expanded, 0 when collapsed.
     */
    public void onMinimizeWarmUp(View v) {
        AppLog.i("WorkoutViewNew", "minimizeWarmUpClicked clicked");
        for (int i = 0; i < workout.exercisesList.size(); i++) {
            AppLog.i("WorkoutViewNew", "Inside on click " + i + " ");
            if (v == expandButtons.get(i)) {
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

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.edit_day_name) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Enter day name:");

            View viewInflated = View.inflate(this, R.layout.dialog_input_text, null);
            final EditText input = viewInflated.findViewById(R.id.input);
            CheckBox eternalCheckBox = (CheckBox) viewInflated.findViewById(R.id.eternal);
            eternalCheckBox.setVisibility(View.GONE);
            input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);

            alert.setView(viewInflated);
            input.setText(workout.dayName);
            input.setSelection(input.getText().length());

            // The positive button exists only after show(), so its real handler is attached in the
            // show listener.
            alert.setPositiveButton("OK", null); //Set to null. We override the onclick
            alert.setNegativeButton("Cancel", new DialogButtonListener(this, input, 2));

            final AlertDialog alertDialog = alert.create();

            // The keyboard opens with the dialog so the name can be typed at once.
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            final WorkoutViewNew[] workoutViewNew = {this};
            alertDialog.setOnShowListener(new DialogShowListener(this, alertDialog, input, workoutViewNew, 4));
            alertDialog.show();
            return true;
        } else if (id == android.R.id.home) {
            exitWorkout();
            return true;
        } else if (id == R.id.menu_notes) {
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
                context = new ThemeContextWrapper(this, R.style.MyAlertDialogStyle);
            } else {
                context = new ThemeContextWrapper(this, R.style.AlertDialogTheme);
            }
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
                context = new ThemeContextWrapper(this, R.style.MyAlertDialogStyle);
            } else {
                context = new ThemeContextWrapper(this, R.style.AlertDialogTheme);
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
                context = new ThemeContextWrapper(this, R.style.MyAlertDialogStyle);
            } else {
                context = new ThemeContextWrapper(this, R.style.AlertDialogTheme);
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
        } else if (id == R.id.menu_date) {

            // selectedDate is static and must be set before this menu item is used.
            CalendarDate today = new CalendarDateModel(selectedDate);

            CalendarFragment calendarFragment = CalendarFragment.newInstance(today.getMonth(),  // intialize the calendar
                    today.getYear(), getString(R.string.ok));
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
            calendarFragment.calendarListener =
                    new HistoryDateLoader(this,
                            WorkoutDatabase.getInstance(getApplicationContext()), calendarFragment, new boolean[]{false}, new ArrayList[1], new Date[1], new Date[1]);
            calendarFragment.show(
                    getSupportFragmentManager(), "WorkoutViewNew");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // This needs workout, timerView, titleText and headerLayout to be set. Nothing is saved
        // after finishing is set.
        AppLog.i("onPause", "onPauseCalled" + workout.workoutId);

        if (!finishing) {
            database.saveSavedWorkout(29, -1, -1, workout.workoutId, -1.0, "");
            database.saveSavedWorkout(22, -1, -1, timerView.startTimeMillis,
                    timerView.durationMillis, String.valueOf(timerView.accumulatedMillis));
            database.saveSavedWorkout(31, -1, -1, currentExerciseIndex, tickCount, "");
            database.saveSavedWorkout(14, -1, -1, timerView.startTimeMillis,
                    timerView.durationMillis, titleText.getText().toString());
            database.saveSavedWorkout(33, -1, -1, elapsedTime2,
                    headerLayout.getVisibility(), "");

            // dependentViews is indexed by exercise position, so it must be at least as long as
            // exercisesList.
            for (int dayNo = 0; dayNo < workout.exercisesList.size(); dayNo++) {
                database.saveSavedWorkout(30, dayNo, -1, -1, -1, dependentViews.get(dayNo).getText().toString());
                database.saveSavedWorkout(30, dayNo, -1, -1, -1, dependentViews.get(dayNo).getText().toString());
            }
            if (amrapButtons != null) {
                for (int i = 0; i < amrapButtons.size(); i++) {

                    if (amrapButtons.get(i) != null) {
                        for (int ii = 0; ii < amrapButtons.get(i).size(); ii++) {

                            if (amrapButtons.get(i).get(ii) != null) {
                                // The tag holds a drawable resource id and must be a non-null
                                // Integer, because a null tag fails on unboxing. A locked button
                                // is saved as -1. Any other button's text must parse as an int, or
                                // NumberFormatException leaves onPause.
                                if ((Integer) (amrapButtons.get(i).get(ii).getTag()) == R.drawable.ic_lock_outline_white_18dp) {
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
                                // The same rules apply to work-set views, saved under type 17
                                // instead of 16.
                                if ((Integer) (setViews.get(i).get(ii).getTag()) == R.drawable.ic_lock_outline_white_18dp) {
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
        super.onPause();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMM d");

        if (menu != null) {

            // A result of 0 shows "today". Any other day shows the date formatted in the default
            // locale.
            int daysBetween = HistoryFragment.daysBetween(new Date(System.currentTimeMillis()), selectedDate);

            if (daysBetween == 0) {
                menu.findItem(R.id.menu_date).setTitle(getString(R.string.today));
            } else {
                menu.findItem(R.id.menu_date).setTitle(formatter.format(selectedDate));
            }

            // Reset and cancel are hidden for workout id -10 or a day of 0 or less. A null workout
            // leaves both visible.
            if (workout != null && (workout.workoutId == -10L || workout.day <= 0)) {
                MenuItem restartWorkout = menu.findItem(R.id.menu_reset_workout);
                MenuItem cancelWorkout = menu.findItem(R.id.menu_cancel_workout);
                cancelWorkout.setVisible(false);
                restartWorkout.setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 1 belongs to the storage permission. The screenshot is taken once the
            // first result is granted.
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takeScreenshot();
                }
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // needsReload is static, so it can be set while this activity is in the background.
        // finishing is set first so a pause during the reload saves nothing.
        if (needsReload == true) {
            finishing = true;
            workoutId = -1;
            exerciseLayout.removeAllViews();

            notificationManager.cancelAll();

            database.clearSavedWorkout();
            if (alarmManager != null) {
                if (alarmIntent != null) {
                    alarmManager.cancel(alarmIntent);
                }
                if (alarmCancelIntent != null) {
                    alarmManager.cancel(alarmCancelIntent);
                }
            }
            loadNextWorkout();
        }
        // The flag is cleared on every resume, so a reload happens once per request.
        needsReload = false;
        queryBillingPurchases();
        // The flag is cleared before recreate() so the new instance does not recreate again.
        if (SettingsActivity.settingsChanged) {
            SettingsActivity.settingsChanged = false;
            recreate();
        }
        if (bodyWeightLayout != null) {
            // The body-weight row is shown unless the preference is turned off; the default is on.
            if (AppPrefs.get(this).getBoolean("ask_bodyweight_in_workout", true) == true) {
                bodyWeightLayout.setVisibility(View.VISIBLE);
            } else {
                bodyWeightLayout.setVisibility(View.GONE);
            }
        }
    }

    public void onWarmUpRepButtonClicked(View v) {
        AppLog.i("WorkoutViewNew", "warmUpRepButtonClicked clicked");
        // The workout id is saved before handling the tap so the session survives even if the
        // activity is killed right after.
        database.saveSavedWorkout(29, -1, -1, workout.workoutId, -1.0, "");
        for (int exercise_no = 0; exercise_no < workout.exercisesList.size(); exercise_no++) {
            AppLog.i("WorkoutViewNew", "exercise_no " + exercise_no);
            if (workout.exercisesList.get(exercise_no).warmUpSets != null) {
                // Only exercises with warm-up sets are scanned. amrapButtons must use the same
                // exercise and set positions.
                for (int subView = 0; subView < workout.exercisesList.get(exercise_no).warmUpSets.size(); subView++) {
                    AppLog.i("WorkoutViewNew", "exercise_no " + exercise_no + " " + subView + " " + amrapButtons.size() + " " + amrapButtons.get(exercise_no).size());
                    if (v == amrapButtons.get(exercise_no).get(subView)) {
                        onWeightTapped(exercise_no, subView);
                        return;
                    }
                }
            }
        }
        // This runs only when no warm-up button matched, because a match returns early.
        updateTonnage();
    }

    public void onWorkSetRepButtonClicked(View v) {
        AppLog.i("onWorkSetRepButtonClicked", "repButtonClicked clicked");
        database.saveSavedWorkout(29, -1, -1, workout.workoutId, -1.0, "");
        // The tapped view is matched by identity, and the first match wins.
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
     * Only the most recent request runs. A task already posted is removed before the new one is
     * posted delayMillis later. The handler is created on the first call, on the calling thread's
     * looper.
     */
    public final void scheduleTimerTask(final int lastExercise, final int timer, boolean first) {
        if (pendingTimerTask == null) {
            delayHandler = new Handler();
        } else {
            delayHandler.removeCallbacks(pendingTimerTask);
        }
        pendingTimerTask = new DelayedSetTask(this, lastExercise, timer, first);
        if (delayHandler != null) {
            delayHandler.postDelayed(pendingTimerTask, delayMillis);
        }
    }
}
