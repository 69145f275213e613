package com.veltaria;

import util.AppPrefs;

import util.AppLog;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.Purchase;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkoutViewNew extends BaseActivity implements View.OnClickListener, G0.o {
    public static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    public TextView statusText;
    public B.z_2 notificationBuilder;
    public NotificationManager notificationManager;
    public Vibrator vibrator;
    public PendingIntent alarmIntent;
    public PendingIntent alarmCancelIntent;
    public AlarmManager alarmManager;
    public String weightUnit;
    public ArrayList exerciseNameViews;
    public ArrayList repsViews;
    public ArrayList setViews;
    public ArrayList setLayouts;
    public ArrayList exerciseLayouts;
    public ArrayList checkViews;
    public ArrayList restViews;
    public ArrayList noteViews;
    public ArrayList weightViews;
    public ArrayList extraSetViews;
    public ArrayList setNumberViews;
    public G0.b_2 billingClient;
    public ArrayList headerViews;
    public WorkoutDatabase database;
    public ArrayList completedViews;
    public ArrayList restTimesThree;
    public Chronometer chronometer;
    public ArrayList exerciseTitleViews;
    public ArrayList deloadViews;
    public Workout workout;
    public LinearLayout contentLayout;
    public final DecimalFormat decimalFormat = new DecimalFormat("#0.0");
    public long startTime = 0L;
    public int tickCount = 0;
    public boolean finishing = false;
    public long elapsedTime = 0L;
    public final String channelId;

    public final void showWorkoutTutorial() {
        final SharedPreferences sharedPref = AppPrefs.get(this);
        boolean willNotShow = sharedPref.getBoolean("workoutshowview1", false);
        AppLog.i("WorkoutViewNew", "RAN BEFORE: " + willNotShow);
        if (!willNotShow) {
            AppLog.i("WorkoutViewNew", "RAN BEFORE");
            try {
                J0.g sv = new J0.g(WorkoutViewNew.this);
                sv.setTarget(K0.a_2.c);
                ViewGroup container = (ViewGroup) findViewById(android.R.id.content);
                int index = container.getChildCount();
                sv.setTarget(new K0.b_2((View) exerciseNameViews.get(0)));
                sv.setStyle(R.style.CustomShowcaseTheme2);
                sv.setBlocksTouches(true);
                sv.setHideOnTouchOutside(true);
                sv.setContentText(getString(R.string.tutorial128));
                sv.setOnShowcaseEventListener(new TutorialShowcaseListener(this, 1));
                container.addView(sv, index);
                if (!sv.k.e()) {
                    sv.c();
                } else {
                    sv.setVisibility(View.GONE);
                }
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

    public final void scheduleSetTimer(String exerciseName, int seconds, int exercisePosition, boolean isNonGroupedNonMadcow) {
        showNextSetNotification(exerciseName, seconds, exercisePosition, false, isNonGroupedNonMadcow);
    }

    public final void scheduleTwoAlarms(String name2, int soundtime, int remindtime, int ringtoneTrigger,
                                        int setPosition, boolean useCustomSound) {
        showNextSetNotification(name2, ringtoneTrigger, setPosition, false, useCustomSound);

        // One alarm after soundtime seconds, a second one after remindtime seconds
        try {
            alarmIntent = PendingIntent.getBroadcast(this, 192836,
                    new Intent("com.veltaria"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmCancelIntent = PendingIntent.getBroadcast(this, 192837,
                    new Intent("com.veltaria"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + soundtime * 1000,
                    alarmIntent);
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + remindtime * 1000,
                    alarmCancelIntent);
        } catch (Exception e) {
            com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "WorkoutView");
        }
    }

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

    public final void scheduleAlarm(String name, int sound_alarm_time, int ringtoneTrigger, int position,
                                    boolean isMadcow, boolean isNonMadcow) {
        showNextSetNotification(name, ringtoneTrigger, position, isMadcow, isNonMadcow);
        try {
            alarmIntent = PendingIntent.getBroadcast(this, 192836,
                    new Intent("com.veltaria"), PendingIntent.FLAG_UPDATE_CURRENT);
            if (sound_alarm_time > 0) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + sound_alarm_time * 1000,
                        alarmIntent);
            }
        } catch (Exception e) {
            com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "WorkoutViewNew");
        }
    }

    public final void showNotification(String tag) {
        AppLog.i("WorkoutViewNotification", "HERE HERE HERE 123");
        try {
            int fill_in_color = C.h.getColor(getApplicationContext(),
                    R.color.notificationSystemColor);
            if (notificationBuilder == null) {
                notificationBuilder = new B.z_2(this, "M_CH_ID");
            }
            notificationBuilder.t.icon = R.drawable.ic_stat_yes;
            notificationBuilder.f = B.z_2.b(tag);
            notificationBuilder.l = true;
            notificationBuilder.t.ledARGB = Color.RED;
            notificationBuilder.t.ledOnMS = 1;
            notificationBuilder.t.ledOffMS = 1;
            notificationBuilder.t.flags =
                    (notificationBuilder.t.flags & ~Notification.FLAG_SHOW_LIGHTS) | Notification.FLAG_SHOW_LIGHTS;
            notificationBuilder.p = fill_in_color;
            notificationBuilder.j = Notification.PRIORITY_MAX;
            if (Build.VERSION.SDK_INT >= 26) {
                notificationBuilder.r = channelId;
            }
            if (getBooleanPref(getApplicationContext(), "vibration")) {
                notificationBuilder.t.vibrate = new long[]{0, 1000, 0, 0, 0};
                if (Build.VERSION.SDK_INT >= 26) {
                    vibrator.vibrate(com.google.firebase.messaging.a_2.i(new long[]{0, 1000, 0, 0, 0}));
                }
            }
            createNotificationChannel();
            notificationManager.notify(666, notificationBuilder.a());
        } catch (Exception e) {
            com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "WorkoutView");
        }
    }

    public final void takeScreenshot() {
        if (C.h.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            B.g.a(this,
                    storagePermissions,
                    1
            );
        }
        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);
        try {
            // image naming and path to include sd card
            String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + now + ".jpg";
            View v1 = findViewById(R.id.scroller);

            Bitmap bitmap = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            v1.draw(canvas);
            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            shareImage(imageFile);
        } catch (Throwable e) {
            // Several error may come out with file handling or OOM
            AppLog.i("WorkoutViewNew", e.getMessage() + " ");
            AppLog.i("takeScreenshot", e.toString());
        }
    }

    @Override
    public final void e(G0.h billingResult, List purchases) {
        AppLog.i("WorkoutViewNew", "onPurchasesUpdated " + billingResult.a);

        if (billingResult.a == 0
                && purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                AppLog.i("WorkoutViewNew", "Handle purchase here");
                // 1 = purchased
                if (purchase.b() == 1) {
                    ArrayList<String> temp = (ArrayList<String>) purchase.a();
                    List<String> products = new ArrayList<>(temp);
                    for (String product : products) {
                        if (product.equals("premium") || product.equals("monthly") || product.equals("yearly") || product.equals("newlifetime")) {
                            if (!purchase.d()) {
                                String purchaseToken = purchase.c();
                                if (purchaseToken == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                G0.a_2 acknowledgePurchaseParams = new G0.a_2(0);
                                acknowledgePurchaseParams.g = purchaseToken;
                                billingClient.a(acknowledgePurchaseParams, new com.google.gson.internal.e_2(6));
                            }
                            AppLog.i("WorkoutViewNew", "Handle purchase here");
                            runOnUiThread(new MainFlagSetter(0));
                        }
                    }
                }
            }
        }
    }

    public final void updateOneRepMaxes() {
        // UPDATE 1RMS
        if (workout.day == workout.days && (workout.category == 10101 || workout.category == 5)) {
            Toast.makeText(this, getString(R.string.update1RM), Toast.LENGTH_SHORT).show();
        } else if (workout.day == workout.days && workout.category == 1) {
            Toast.makeText(this, getString(R.string.update1RM), Toast.LENGTH_SHORT).show();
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

    public void editExercise(View view) {
        if (MainActivity.useDefaultToolbar || workout.workoutId == -10L) {
            FragmentManager fm = getSupportFragmentManager();
            // collect the names and positions of all exercises
            ArrayList<String> stringList = new ArrayList<>();
            ArrayList<Integer> positions = new ArrayList<>();
            AppLog.i("editExercise", workout.exercisesList.size() + " ");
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

            EditExerciseDialog wp = new EditExerciseDialog();
            wp.setArguments(args);
            wp.show(fm, "hi");
        } else {
            Intent startIntent = new Intent(this, UnlockProActivity.class);
            startActivity(startIntent);
        }
    }

    public void editWarmUpWeight(View view) {
        AppLog.i("WorkoutViewNew", "warmUpWeightButtonClicked clicked");
        AppLog.i("WorkoutViewNew", "Inside on click ");
        for (int i = 0; i < extraSetViews.size(); i++) {
            AppLog.i("WorkoutViewNew", "Inside on click " + i + " ");
            if (view == extraSetViews.get(i)) {
                FragmentManager fm = getSupportFragmentManager();
                Bundle args = new Bundle();
                args.putString("text", (((TextView) extraSetViews.get(i)).getText().toString()));
                args.putInt("index", i);
                args.putInt("type", workout.exercisesList.get(i).type);
                args.putInt("exercisetype", workout.exercisesList.get(i).exerciseType);
                args.putLong("id", workout.exercisesList.get(i).id);
                args.putInt("caller", 786);
                if (weightUnit.equals("kg"))
                    args.putDouble("increment", workout.exercisesList.get(i).incrementKg);
                else {
                    args.putDouble("increment", workout.exercisesList.get(i).incrementLbs);
                }
                if (weightUnit.equals("kg")) {
                    args.putDouble("barweight", (workout.exercisesList.get(i).barWeightKg));

                } else {
                    args.putDouble("barweight", (workout.exercisesList.get(i).barWeightLbs));
                }
                ExerciseWeightPickerDialog wp = new ExerciseWeightPickerDialog();
                wp.setArguments(args);
                wp.show(fm, "hello");

            }
        }
        updateTonnage();
    }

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
                args.putLong("id", workout.exercisesList.get(i).id);
                args.putInt("caller", 687);
                if (weightUnit.equals("kg"))
                    args.putDouble("increment", workout.exercisesList.get(i).incrementKg);
                else {
                    args.putDouble("increment", workout.exercisesList.get(i).incrementLbs);
                }
                if (weightUnit.equals("kg")) {
                    args.putDouble("barweight", (workout.exercisesList.get(i).barWeightKg));

                } else {
                    args.putDouble("barweight", (workout.exercisesList.get(i).barWeightLbs));
                }
                ExerciseWeightPickerDialog wp = new ExerciseWeightPickerDialog();
                wp.setArguments(args);
                wp.show(fm, "hello");

            }
        }
        updateTonnage();
    }

    public final void updateRepsAndWeightString(int i, int j) {
        String text = "";
        AppLog.i("updateRepsAndWeightString", i + " " + j + " " + getBooleanPref(this, "reps_and_weights_info") + " " + getBooleanPref(this, "percentage_info"));
        if (getBooleanPref(this, "reps_and_weights_info")) {
            double weighti;
            if (weightUnit.equals("kg")) {
                weighti = workout.exercisesList.get(i).weightsKg.get(j).doubleValue();
            } else {
                weighti = workout.exercisesList.get(i).weightsLbs.get(j).doubleValue();
            }
            if (((weighti % 1.0) < 0.0001)) {
                if (workout.exercisesList.get(i).reps.get(j).intValue() == 1) {
                    text = com.google.protobuf.y_2.h(new StringBuilder(), (int) weighti, "");
                } else {
                    text = com.google.protobuf.y_2.h(new StringBuilder(), (int) weighti, "");
                }
            } else {
                if (workout.exercisesList.get(i).reps.get(j).intValue() == 1) {
                    text = NumberFormatter.formatTwoDecimals(weighti).concat("");
                } else {
                    text = NumberFormatter.formatTwoDecimals(weighti).concat("");
                }
            }
            if (getBooleanPref(this, "show_units_in_weights_info")) {
                text = (s.e_2.a(text).append(weightUnit)).toString();
            }
            ((AppCompatTextView) ((ArrayList) completedViews.get(i)).get(j)).setVisibility(View.VISIBLE);
            ((AppCompatTextView) ((ArrayList) completedViews.get(i)).get(j)).setText(text);
        } else {
            ((AppCompatTextView) ((ArrayList) completedViews.get(i)).get(j)).setVisibility(View.GONE);
        }

        if (getBooleanPref(this, "percentage_info")) {
            double percentage = workout.exercisesList.get(i).percentages.get(j).doubleValue() * 100.0;
            String percentageField;
            if (((percentage % 1.0) < 0.0001)) {
                percentageField = (int) percentage + "%";
                AppLog.i("updateRepsAndWeightString32", "Inside If");
            } else {
                percentageField = NumberFormatter.formatTwoDecimals(percentage).concat("%");
                AppLog.i("updateRepsAndWeightString32", "Inside else");
            }
            AppLog.i("updateRepsAndWeightString32", percentageField);
            ((AppCompatTextView) ((ArrayList) exerciseTitleViews.get(i)).get(j)).setText(percentageField);
        } else {
            ((AppCompatTextView) ((ArrayList) exerciseTitleViews.get(i)).get(j)).setVisibility(View.GONE);
        }

    }

    public final void updatePercentageString(int i, int j) {
        double weighti;
        String text = "";
        if (getBooleanPref(this, "reps_and_weights_info")) {
            ((AppCompatTextView) ((ArrayList) restTimesThree.get(i)).get(j)).setVisibility(View.VISIBLE);
            if (weightUnit.equals("kg")) {
                weighti = workout.exercisesList.get(i).extraWeightsKg.get(j).doubleValue();
            } else {
                weighti = workout.exercisesList.get(i).extraWeightsLbs.get(j).doubleValue();
            }
            String weightText;
            if (getBooleanPref(this, "show_units_in_weights_info")) {
                if ((weighti % 1.0) < 0.0001) {
                    weightText = r0.a_2.p(new StringBuilder("").append((int) weighti), weightUnit, "");
                } else {
                    weightText = r0.a_2.p(new StringBuilder("").append(NumberFormatter.formatTwoDecimals(weighti)), weightUnit, "");
                }
            } else {
                if ((weighti % 1.0) < 0.0001) {
                    weightText = com.google.protobuf.y_2.h(new StringBuilder(""), (int) weighti, "");
                } else {
                    weightText = NumberFormatter.formatTwoDecimals(weighti).concat("");
                }
            }
            ((AppCompatTextView) ((ArrayList) restTimesThree.get(i)).get(j)).setText(weightText);
        } else {
            ((AppCompatTextView) ((ArrayList) restTimesThree.get(i)).get(j)).setVisibility(View.GONE);
        }
        if (workout.exercisesList.get(i).extraPercentages != null) {
            if (getBooleanPref(this, "percentage_info")) {
                if (workout.exercisesList.get(i).extraPercentages.size() > 0) {
                    ((AppCompatTextView) ((ArrayList) deloadViews.get(i)).get(j)).setVisibility(View.VISIBLE);
                    try {
                        double percentage = workout.exercisesList.get(i).extraPercentages.get(j).doubleValue() * 100.0;
                        if (((percentage % 1.0) < 0.0001)) {
                            text = (int) percentage + "%";
                        } else {
                            text = NumberFormatter.formatTwoDecimals(percentage).concat("%");
                        }
                    } catch (Exception e) {
                        com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "WorkoutViewNew");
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

    public final void toggleContentGravity() {
        if (statusText.getVisibility() == View.GONE) {
            // Center the content when the status text is hidden
            contentLayout.setGravity(Gravity.CENTER);
        } else {
            // Otherwise align the content to the start, vertically centered
            contentLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }
}
