package com.veltaria;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import listener.ButtonListener;
import notification.ReminderHelper;
import ui.ThemedContext;
import util.AppLog;
import util.AppPrefs;

/**
 * Screen for running a workout. It builds one card per exercise from the next workout tables and
 * drives the rest timers and the progress view.
 */
public class WorkoutViewNew extends BaseActivity implements View.OnClickListener, ButtonListener {

    /**
     * Static, so it is shared by all instances. It is set from the "date" extra, defaulting to the
     * current time.
     */
    public static Date selectedDate;

    public LinearLayout exerciseLayout;
    public RelativeLayout bottomBarLayout;
    public TextView statusText;
    public ReminderHelper notificationBuilder;
    public NotificationManager notificationManager;
    public TextView bodyWeightText;

    public ArrayList cardViews;
    public ArrayList exerciseNameViews;
    public ArrayList exerciseIds;
    public ArrayList exerciseSetCounts;
    public ArrayList expandButtons;
    public ArrayList editButtons;
    public ArrayList exerciseRows;
    public ArrayList exerciseNameViews2;
    public ArrayList percentageViews;
    public ArrayList repTypes;
    /**
     * One inner list of set views per exercise, in the same order as ws.exercisesList.
     */
    public ArrayList setViews;
    public ArrayList warmupSetViews;
    public ArrayList weightViews;
    public ArrayList extraSetViews;
    public ArrayList dependentViews;
    public ArrayList checkBoxViews;
    public ArrayList exerciseTypes;
    public ArrayList editButtons2;
    public ArrayList completedViews;
    public ArrayList restTimesThree;
    public ArrayList exerciseTitleViews;
    public ArrayList deloadViews;
    public ArrayList barbellViews;
    public ArrayList historyViews;
    public ArrayList detailLayouts;
    public ArrayList exerciseDetails;

    public WorkoutDatabase db;
    public Chronometer restTimer;
    public Chronometer restTimer2;
    public ImageButton actionButton;
    public LinearLayout headerLayout;
    public RelativeLayout bodyWeightLayout;
    public Workout ws;
    public LinearLayout headerLayout2;
    public WorkoutProgress timerView;

    /**
     * At most one decimal: 12.34 becomes "12.3" and 5 becomes "5.0".
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    public long startTime = 0L;
    /**
     * -1 means no specific workout was requested, and loading takes the earliest next workout.
     */
    public long pausedAt = -1L;
    public long workoutId = -1L;

    public final String channelId;

    /**
     * Loads the workout, builds the screen, restores any saved progress and records the timer
     * base, in that order. It must run after db is set.
     */
    public final void loadNextWorkout() {

        long id = pausedAt;
        db.openWritableDatabase();
        Workout w = new Workout();
        w.workoutId = id;
        String query;
        AppLog.i("getNextWorkout", "id is " + id);
        // pausedAt doubles as the workout id here. -1 and -10 both load every next_workout row,
        // and the earliest date comes first.
        if (id != -1L && id != -10L) {
            query = "SELECT *, programs.program_days as programdays, next_workout.id as rid FROM  next_workout LEFT OUTER JOIN programs ON next_workout.program_id = programs.id  WHERE next_workout.id = "
                    + id + " ORDER BY date ASC";
        } else {
            query = "SELECT *, programs.program_days as programdays, next_workout.id as rid FROM  next_workout LEFT OUTER JOIN programs ON next_workout.program_id = programs.id ORDER BY date ASC";
        }

        Cursor cursor = db.database.rawQuery(query, null);

        AppLog.i("getNextWorkout", "query is " + query + " " + cursor.getCount());

        // No matching row: the lookups below only log the requested row and its program. Loading
        // then falls back to the custom workout id -10.
        if (cursor.getCount() == 0) {

            String checkQuery = "SELECT * FROM next_workout WHERE next_workout.id = " + id;

            Cursor checkCursor = db.database.rawQuery(checkQuery, null);
            AppLog.i("checkException", "Workout id is " + id);
            while (checkCursor.moveToNext()) {
                long programId = checkCursor.getLong(checkCursor.getColumnIndexOrThrow("program_id"));
                int day = checkCursor.getInt(checkCursor.getColumnIndexOrThrow("day"));
                AppLog.i("checkException", "Workout id is " + id + "Program ID: " + programId + " Day: " + day);

                String programQuery = "SELECT * FROM programs WHERE id = " + programId;

                Cursor programCursor = db.database.rawQuery(programQuery, null);

                while (programCursor.moveToNext()) {
                    AppLog.i("checkException", programCursor.getString(programCursor.getColumnIndexOrThrow("routine")) + " ");
                }
                programCursor.close();
            }
            checkCursor.close();

            Cursor customCursor = db.database.rawQuery("SELECT * FROM next_workout WHERE id = -10", null);
            int count = customCursor.getCount();
            customCursor.close();
            AppLog.i("getNextWorkout", "Cursor is null.-10 " + count);
            id = -10L;


        } else {
            cursor.moveToFirst();

            w.workoutId = cursor.getLong(cursor.getColumnIndexOrThrow("rid"));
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

            try {
                w.whenToUpdateWeights = cursor.getInt(cursor.getColumnIndexOrThrow("when_to_update_weights"));

            } catch (Exception e) {
                // older databases lack the column: add it and fill it from the program days
                SQLiteDatabase targetDB = db.database;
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

        // For the custom workout, the day name is cleared and day is set to -1. The title logic
        // below relies on these values to show the custom workout title.
        if (id == -10L) {
            w.workoutId = -10L;
            w.dayName = "";
            w.day = -1;

        }

        AppLog.i("getNextWorkout", w.workoutId + " " + w.programId + " " + w.routineName + " " + w.day + " " + w.days + " " + w.realDays + " " + w.programDays + " " + w.category + " " + w.dayName);
        // next_id is the resolved workout id, which is -10 for the custom workout, not the id
        // originally requested.
        query = "SELECT * FROM next_workout_exercises INNER JOIN exercises ON next_workout_exercises.exercise_id = exercises.id WHERE next_id = "
                + w.workoutId + " ORDER BY exercise_number, set_number";
        cursor = db.database.rawQuery(query, null);

        // each row is one set; consecutive rows with the same exercise number belong to one exercise
        cursor.moveToFirst();
        int exerciseNumber;
        int templateExerciseId = -1;
        WorkoutExercise ex;

        ArrayList<WorkoutExercise> exerciseList = new ArrayList<WorkoutExercise>();
        // Loops on getCount rather than moveToNext, so an empty cursor gives an empty list and
        // exerciseCount is 0.
        for (int i = 0; i < cursor.getCount(); i++) {

            exerciseNumber = cursor.getInt(cursor.getColumnIndexOrThrow("exercise_number"));

            AppLog.i("GETNEXTWORKOUT", i + " ");
            // templateExerciseId starts at -1, so the first row always opens a new exercise. With
            // exercise numbers 1,1,1,2,2 the result is two exercises with 3 and 2 sets. This only
            // groups correctly because the query orders rows by exercise_number.
            if (exerciseNumber == templateExerciseId) {
                //just add set
                ex = exerciseList.get(exerciseList.size() - 1);
            } else {
                ex = new WorkoutExercise(0);
                exerciseList.add(ex);
                templateExerciseId = exerciseNumber;
                ex.exerciseId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                try {
                    ex.dependentExerciseId = cursor.getLong(cursor.getColumnIndexOrThrow("dependent_exercise_id"));
                } catch (Exception e) {
                    db.addDependentExerciseColumns(db.database);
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
                // Exercise type 3 is read as type 0 on this screen.
                if (ex.exerciseType == 3) {
                    ex.exerciseType = 0;
                }

                try {
                    ex.barbellKg = cursor.getDouble(cursor.getColumnIndexOrThrow("barbell_kg"));
                } catch (Exception e) {
                    db.addBarbellKgColumn();
                    AppLog.i("GetNextWorkout", e.getMessage());
                }

                try {
                    ex.barbellLb = cursor.getDouble(cursor.getColumnIndexOrThrow("barbell_lb"));
                } catch (Exception e) {
                    db.addBarbellLbColumn();
                    AppLog.i("GetNextWorkout", e.getMessage());
                }

                try {
                    // Missing column: the column is added, and this load falls back to a 10
                    // percent deload.
                    ex.deloadPercentage = cursor.getInt(cursor.getColumnIndexOrThrow("deload_percentage"));
                } catch (Exception e) {
                    //add column
                    WorkoutDatabase.addDeloadPercentageColumns(db.database);
                    ex.deloadPercentage = 10;

                    AppLog.i("GetNextWorkout", e.getMessage());

                }

                try {
                    ex.increment = cursor.getString(cursor.getColumnIndexOrThrow("increment"));
                    AppLog.i("loadNextWorkout", ex.increment);
                    if (ex.increment != null && !ex.increment.equals("") && ex.exerciseType == 7) {
                        com.google.protobuf.y_2.r(new com.google.gson.i_2().b(EmptyBase.class, ex.increment));
                    }

                    // After this the increment is never null, even when the column holds NULL.
                    if (ex.increment == null) ex.increment = "";


                } catch (Exception e) {
                    //addcolumns
                    db.addIncrementColumns(db.database);
                    db.addDependentExerciseColumns(db.database);

                }


            }


            // This runs for every set row, not only the first row of an exercise, so the last
            // set's increment_type is the one kept.
            try {

                ex.incrementType = cursor.getInt(cursor.getColumnIndexOrThrow("increment_type"));


            } catch (Exception e) {
                //addcolumns
                WorkoutDatabase.addIncrementTypeColumns(db.database);
                // Defaults when the column is missing: 8 for exercise type 5, 0 otherwise.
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
            ex.repsList.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("reps"))));
            ex.repTypeList.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("reptype"))));
            ex.weightsKgList.add(Double.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("weightkg"))));
            ex.weightsLbList.add(Double.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("weightlb"))));
            ex.percentageList.add(Double.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("percentage"))));
            cursor.moveToNext();
        }
        w.exerciseCount = exerciseList.size();
        w.exercisesList = exerciseList;
        cursor.close();

        ws = w;


        bodyWeightLayout = (RelativeLayout) findViewById(R.id.bodyWeightLayout);

        //get bodyweight
        if (AppPrefs.getPrefs(this).getBoolean("ask_bodyweight_in_workout", true)) bodyWeightLayout.setVisibility(View.VISIBLE);
        else bodyWeightLayout.setVisibility(View.GONE);

        bottomBarLayout = (RelativeLayout) findViewById(R.id.bottomBarLayout);
        bottomBarLayout.setVisibility(View.GONE);

        statusText = (TextView) findViewById(R.id.statusText);
        headerLayout2 = (LinearLayout) findViewById(R.id.headerLayout2);
        statusText.setOnClickListener(this);

        ImageButton templateButton = (ImageButton) findViewById(R.id.templateButton);
        templateButton.setOnClickListener(this);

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
        warmupSetViews            = new ArrayList<>();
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
        // Width in dp divided by 3.6, so a 360 dp wide screen gives 100. The size factors below
        // then act as percentages of that value, such as 0.80 for 80.
        double dpWidth  = outMetrics.widthPixels / (density * 3.6F);

        double progressBarSize   = dpWidth*0.80;
        double innerProgressSize = dpWidth*0.65;

        // The int cast happens before the halving, so this is integer division. With a 1080 px
        // wide screen at density 3.0, dpWidth is 100, the inner size is 65 dp, and (int)(195.5)/2
        // gives 97 px.
        int progressSize = (int)(getResources().getDisplayMetrics().density*innerProgressSize+0.5)/2;
        timerView = new WorkoutProgress(this,this,progressSize,notificationBuilder,notificationManager);

        int size;



        AppLog.i("setUpWorkout", "Timer size: " + WorkoutView.getIntPref(getApplicationContext(), 1, "size_timer"));

        // With a width of 100 and density 3.0, sizes 1 and default give a 240 px square with a 97
        // px progress size. Size 2 gives 300 px and 127, and size 3 gives 360 px and 157. Each
        // branch replaces timerView so the view uses the chosen progress size.
        switch (WorkoutView.getIntPref(getApplicationContext(), 1, "size_timer")) {

            case 1:
                size = (int)(progressBarSize*getResources().getDisplayMetrics().density+0.5);
                progressSize = (int)(innerProgressSize*getResources().getDisplayMetrics().density+0.5)/2;
                timerView = new WorkoutProgress(this,this,progressSize,notificationBuilder,notificationManager);
                break;
            case 2:
                size = (int)(dpWidth*1.00*getResources().getDisplayMetrics().density+0.5);
                progressSize = (int)(dpWidth*0.85*getResources().getDisplayMetrics().density+0.5)/2;
                timerView = new WorkoutProgress(this,this,progressSize,notificationBuilder,notificationManager);
                break;
            case 3:
                size = (int)(1.20*dpWidth*getResources().getDisplayMetrics().density+0.5);
                progressSize = (int)(dpWidth*1.05*getResources().getDisplayMetrics().density+0.5)/2;
                timerView = new WorkoutProgress(this,this,progressSize,notificationBuilder,notificationManager);
                break;
            default:
                size = (int)(progressBarSize*getResources().getDisplayMetrics().density+0.5);
                progressSize = (int)(innerProgressSize*getResources().getDisplayMetrics().density+0.5)/2;
                timerView = new WorkoutProgress(this,this,progressSize,notificationBuilder,notificationManager);
                break;
        }

        timerView.setLayoutParams(new LinearLayout.LayoutParams(
                size,
                size));
        LinearLayout.LayoutParams cardParam = (LinearLayout.LayoutParams)timerView.getLayoutParams();
        timerView.setLayoutParams(cardParam);
        timerView.setVisibility(View.GONE);
        LinearLayout timerLayout = (LinearLayout)findViewById(R.id.timerLayout);
        timerLayout.removeAllViews();
        timerLayout.setOnClickListener(this);
        timerLayout.addView(timerView);

        if (ws == null) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.select_different_workout),
                    Toast.LENGTH_SHORT).show();
            finish();
        }

        long milliSeconds = getIntent().getLongExtra("date", System.currentTimeMillis());
        selectedDate = new Date(milliSeconds);

        try {

            AppLog.i("getNextWorkout", "Workout Name: " + ws.routineName + ", " + ws.dayName + ", " + ws.workoutId);
            if (ws.dayName == null || ws.dayName.equals("")) {
                if (ws.workoutId == -10L) {
                    //custom
                    setTitle(getString(R.string.custom_workout));
                } else if (ws.day <= 0) {//picked another workout
                    setTitle(getString(R.string.custom_workout));
                } else {//default rotating workout day names
                    // Day numbers wrap over the program length: day 5 with realDays 3 gives
                    // ((5-1)%3)+1 = 2. If realDays is 0, the modulo throws, the catch below logs
                    // it, and the title is left unchanged.
                    setTitle(getString(R.string.day) + " " + (((ws.day - 1) % (ws.realDays)) + 1));
                }
            } else {
                AppLog.i("getNextWorkout", "Inside if" + ws.dayName + "if");
                setTitle("" + ws.dayName);
            }

        } catch (Exception e) {
            AppLog.e("WorkoutViewTitle", e.getMessage());
        }

        workoutId = ws.workoutId;

        exerciseLayout = (LinearLayout) findViewById(R.id.exerciseLayout);

        if (ws == null) return;
        if (ws.exercisesList == null) return;
        for (int i = 0; i < ws.exercisesList.size(); i++) {

            // the warmup scheme is applied only to the first occurrence of an exercise
            boolean firstOne = true;
            // Scans all earlier exercises, so an exercise that appears again later in the workout
            // gets no second warmup.
            for (int j = (i - 1); j >= 0; j--) {
                if (ws.exercisesList.get(i).exerciseId == ws.exercisesList.get(j).exerciseId) {
                    firstOne = false;
                }
            }

            if (firstOne) {
                db.applyWarmupScheme(ws.exercisesList.get(i));
            }

            addExerciseCard(ws.exercisesList.get(i));


        }

        bodyWeightText = (TextView) findViewById(R.id.bodyWeightText);
        bodyWeightLayout = (RelativeLayout) findViewById(R.id.bodyWeightLayout);

        double d = db.getLatestBodyWeight();

        if (d >= 0.0) {

            // Whole weights are shown without decimals. 80.00005 shows as 80, while 80.5 goes
            // through the formatter below.
            if ((d % 1.0) < 0.0001) {
                bodyWeightText.setText(((int) d) + " " + WorkoutDatabase.getWeightUnits());
            } else {
                StringBuilder builder = new StringBuilder();
                com.google.protobuf.y_2.k(d, builder, " ");
                bodyWeightText.setText(builder.append(WorkoutDatabase.getWeightUnits()).toString());

            }

        } else {
            bodyWeightText.setText(getResources().getText(R.string.nothing));
        }

        bodyWeightText.setOnClickListener(new WorkoutViewNewClickHandler(this, 4));

        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(500L);
        anim.setInterpolator(new LinearInterpolator());
        // Fade 1.0 to 0.0 over 500 ms, repeated 3 times in reverse. That makes four passes in 2 s,
        // out, in, out, in, so the view ends fully visible.
        anim.setRepeatCount(3);
        anim.setRepeatMode(Animation.REVERSE);

        // blink the first set when there is no saved workout yet
        ArrayList views = setViews;
        // Blinks only the first set of the first exercise, and only when that exercise has at
        // least one set view.
        if (views != null && views.size() > 0 && ((ArrayList) setViews.get(0)).size() > 0 && db.getSavedWorkoutCount() <= 0) {
            ((AppCompatTextView) ((ArrayList) setViews.get(0)).get(0)).startAnimation(anim);
        }

        // The database is opened again here before the history query.
        db.openWritableDatabase();
        Cursor historyCursor = db.database.rawQuery("SELECT MAX(date) as datemax FROM history", null);
        historyCursor.moveToFirst();
        long latestHistoryDate = historyCursor.getLong(historyCursor.getColumnIndexOrThrow("datemax"));
        historyCursor.close();
        Date newDate = new Date(latestHistoryDate);
        int daydiff = HistoryFragment.daysBetween(newDate, selectedDate);


        // MAX(date) is NULL on an empty history table, and getLong then yields 0. The getTime() >
        // 0 check keeps the dialog away when there is no history. Otherwise the dialog appears
        // only when the last entry is at least 30 days before the selected date and no workout is
        // saved in progress.
        if (daydiff >= 30 && newDate.getTime() > 0L && db.getSavedWorkoutCount() == 0) {

            ThemedContext dialogContext2;
            if (AppPrefs.getPrefs(this).getBoolean("theme_dark", false))
                dialogContext2 = new ThemedContext(this, 2132017528);
            else
                dialogContext2 = new ThemedContext(this, R.style.AppTheme_Light_Dialog);

            AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext2);
            builder
                    .setIcon(R.drawable.ic_autorenew_24dp)
                    .setTitle(getResources().getString(R.string.reset_workout_title))
                    .setMessage(getResources().getString(R.string.reset_workout_message))
                    .setPositiveButton(getString(R.string.save), new WorkoutActionListener(this,0))
                    .setNegativeButton(getString(R.string.no), new NoOpDialogListener(6))
                    .show();

        }

        // The rest timer starts from the moment the screen is built.
        restTimer = (Chronometer) findViewById(R.id.chronometer);
        restTimer.start();

        restTimer2 = (Chronometer) findViewById(R.id.chronometer2);
        headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
        actionButton = (ImageButton) findViewById(R.id.actionButton);
        actionButton.setOnClickListener(this);

        restTimer2.setOnChronometerTickListener(new ElapsedTimeTickListener());

        restoreWorkout();

        updateTonnage();

        // Runs after restoreWorkout, so it records the chronometer base as it stands after
        // restoring.
        db.saveSavedWorkout(39, -1, -1, restTimer.getBase(), 0.0, "");

        // Refreshes the text of every set, and of percentage sets only where the exercise has
        // them.
        for (int i = 0; i < ws.exercisesList.size(); i++) {
            for (int j = 0; j < ws.exercisesList.get(i).repsList.size(); j++) {
                updateRepsAndWeightString(i, j);
            }
            if (ws.exercisesList.get(i).percentageSets != null)
                for (int j = 0; j < ws.exercisesList.get(i).percentageSets.size(); j++) {
                    updatePercentageString(i, j);
                }
        }

        showWorkoutTutorial();
    }

    public final void shareImage(File file) {
        AppLog.i("shareImage", "here");
        // A file Uri is shared as is, with an empty subject and a fixed text line.
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "Personal Training Coach - https://share.example/app");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // When no app can take the chooser intent, a toast is shown instead of crashing.
        try {
            startActivity(Intent.createChooser(intent, getString(2131952711)));
        } catch (ActivityNotFoundException e) {
            AppLog.i("WorkoutViewNew", e.getMessage() + " ");
            Toast.makeText(this, getString(2131952439), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The value the user currently sees takes priority over the model. The stored reps are used
     * when the view text is not an integer or the view is missing. isWorkSet picks work sets or
     * warmup sets, for both the views and the model list.
     */
    public final void showRepsDialog(int set, int exerciseNo, boolean isWorkSet) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        if (isWorkSet) {
            try {
                bundle.putInt("reps",
                        Integer.parseInt(((AppCompatTextView) ((ArrayList) setViews.get(exerciseNo)).get(set)).getText().toString()));
            } catch (Exception e) {
                bundle.putInt("reps", ws.exercisesList.get(exerciseNo).repsList.get(set).intValue());
            }
        } else {
            try {
                bundle.putInt("reps",
                        Integer.parseInt(((AppCompatTextView) ((ArrayList) warmupSetViews.get(exerciseNo)).get(set)).getText().toString()));
            } catch (Exception e) {
                bundle.putInt("reps", ws.exercisesList.get(exerciseNo).warmupRepsList.get(set).intValue());
            }
        }
        // Passes the set and exercise position so the dialog's answer can be applied to the same
        // row.
        bundle.putInt("set", set);
        bundle.putInt("exerciseno", exerciseNo);
        bundle.putBoolean("isWorkSet", isWorkSet);
        RepsDialogFragment dialog = new RepsDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "hello");
    }
}
