/*
 * Drives the workout screen's rest timer end to end under Robolectric. Each test first calls
 * openWorkout, which plans a workout through the home tab, opens it and fills the shared fields
 * for the screen, its alarms and its notifications. The test then taps set views and advances the
 * main looper. Finally it inspects what the screen left in the shadow alarm manager, notification
 * manager, sound pool, vibrator and preferences. Alarms are told apart by their PendingIntent
 * request codes: 192836 is the one fired to end a rest, and 192837 is a second alarm set further
 * out. The database singleton is cleared before and after each test, so every test starts from a
 * fresh install.
 */
package com.veltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.github.amlcurran.showcaseview.ShowcaseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.AppPrefs;

/** The rest timer of a running workout: alarms, the "next set" notification, sound, pause and the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class RestTimerJobTest {
    /**
     * Tag a set or warm-up view carries once the notification's Done action has marked it; tests
     * compare getTag() against it.
     */
    private static final int DONE = 2131231310;
    /**
     * Kept so a test can rebuild the workout screen for the same workout, which shows what the
     * screen restores when it is opened again.
     */
    private Intent workoutIntent;
    private WorkoutViewNew w;
    private ActivityController<WorkoutViewNew> workoutScreen;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notes;

    @Before
    public void freshInstall() {
        // With the singleton cleared, getInstance builds the database anew, so seeded data is not
        // reused from an earlier test.
        WorkoutDatabase.instance = null;
    }

    @After
    public void reset() {
        // A static flag outlives the test and would otherwise leak into the next test in the same
        // JVM.
        MainActivity.useDefaultToolbar = false;
        WorkoutDatabase.instance = null;
    }

    /**
     * Plans the program (squat from 60 kg) as the program choice does, then taps the first
     * workout on the home tab. With pro, a purchase goes through the app's own listener first and
     * the squat gets warm-up scheme 1 as the warm-up settings save it.
     */
    private void openWorkout(boolean pro) throws Exception {
        MainActivity main = StartTest.startApp();
        if (pro) {
            // Response code 0 is the billing library's OK, so the app's own purchase listener
            // unlocks pro from this purchase JSON.
            main.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), List.of(new Purchase(
                    "{\"productId\":\"premium\",\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":true}", "sig")));
            // Lets work posted by the purchase listener run before the database is changed.
            shadowOf(Looper.getMainLooper()).idle();
            // The column must exist before the UPDATE below writes warm-up scheme 1 for exercise
            // 1.
            WorkoutDatabase.getInstance(main).addWarmupTypeColumn();
            WorkoutDatabase.getInstance(main).database.execSQL("UPDATE exercises SET warmup_type = 1 WHERE id = 1");
        }
        // Plans program 1 with exercise 1 starting at 60 kg; the map is wrapped in a HashMap so
        // the callee gets a mutable copy.
        WorkoutDatabase.getInstance(main).insertNextWorkout(1L, new HashMap<>(Map.of(1L, 60.0)));
        NextWorkoutFragment home = (NextWorkoutFragment) main.pagerAdapter.getItem(0);
        // Reloads the list from the database, since the fragment was filled before the insert.
        home.refreshNextWorkouts();
        RecyclerView list = home.recyclerView;
        // Nothing lays out the RecyclerView in this test, so measure and layout are done by hand;
        // without them getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        // Takes the intent the row's click started, and later tests reuse it to open the screen
        // again.
        workoutIntent = shadowOf(main).getNextStartedActivity();
        // setup() runs create, start and resume, so the screen is fully shown before any tap.
        workoutScreen = Robolectric.buildActivity(WorkoutViewNew.class, workoutIntent).setup();
        w = workoutScreen.get();
        alarms = shadowOf(w.getSystemService(AlarmManager.class));
        notes = shadowOf(w.getSystemService(NotificationManager.class));
    }

    private static void idle(long millis) {
        // Advances Robolectric's clock by this much and runs every main-looper task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps sets, then waits out the screen's 850 ms delay before it starts the rest. */
    private void tapSets(int exercise, int... sets) {
        for (int set : sets) w.setViews.get(exercise).get(set).performClick();
        // One second passes the 850 ms delay, so each call ends with the rest already started.
        idle(1000);
    }

    /** Seconds from now until the alarm with this request code, or -1 when none is set. */
    private long alarmIn(int requestCode) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (shadowOf(a.operation).getRequestCode() == requestCode) {
                // Rounds to whole seconds; for example, a trigger 90000 ms past now gives 90.
                return Math.round((a.getTriggerAtMs() - SystemClock.elapsedRealtime()) / 1000.0);
            }
        }
        // No real alarm sits in the past, so -1 cannot clash with a found alarm.
        return -1;
    }

    private void fire(int requestCode) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // Fires every matching alarm, and the idle afterwards lets the receivers it reaches
            // run on the main looper.
            if (shadowOf(a.operation).getRequestCode() == requestCode) alarms.fireAlarm(a);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, Class<?> type, String text) {
        // With a text given, the view is cast to Button, so callers pair text only with Button.
        // Hidden views never match. The search is depth-first and returns the first match in child
        // order.
        if (type.isInstance(v) && (text == null || text.equals(((Button) v).getText().toString()))
                && v.getVisibility() == View.VISIBLE) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void restAlarmPostsNotificationWhoseDoneMarksTheNextSetAndFinishCancelsIt() throws Exception {
        openWorkout(false);
        // Marks the first set of the first exercise done at its planned reps, which starts a
        // normal rest.
        tapSets(0, 0);
        assertEquals(90, alarmIn(192836));
        assertEquals(180, alarmIn(192837));
        assertEquals(View.VISIBLE, w.timerView.getVisibility());

        // Marks the beep as loaded so the sound pool accepts playing it.
        shadowOf(w.soundManager.soundPool).notifyResourceLoaded(R.raw.countdown_beep, true);
        fire(192836);
        assertEquals(w.getString(R.string.time_for_next_set), ShadowToast.getTextOfLatestToast());
        Notification n = notes.getNotification(666);
        assertEquals(w.getString(R.string.time_for_next_set), n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("SQ 5x60 kg - set 2/5", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shadowOf(w.soundManager.soundPool).wasResourcePlayed(R.raw.countdown_beep));
        // Index 1 of the vibration pattern is the first vibrate span, 1000 ms.
        assertEquals(1000L, shadowOf(w.getSystemService(Vibrator.class)).getPattern()[1]);
        idle(1000);
        // A second after the beep, the screen has given back the audio focus it asked for.
        assertEquals(w.soundManager.focusRequest,
                shadowOf(w.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusRequest());

        assertEquals("Done", n.actions[0].title);
        // Sending the Done action's PendingIntent completes the next set, set 2, at its 5 reps and
        // restarts the 90 s rest.
        n.actions[0].actionIntent.send();
        idle(1000);
        assertEquals(DONE, w.setViews.get(0).get(1).getTag());
        assertEquals("5", w.setViews.get(0).get(1).getText().toString());
        assertEquals(90, alarmIn(192836));

        find(w.findViewById(android.R.id.content), Button.class, "Finish").performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Finishing the workout and confirming cancels both alarms and clears the notification.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, notes.size());
    }

    @Test
    public void missedRepsRestLongerAndAFinishedExerciseRestsAsSetWithSoundAndVibrationOff() throws Exception {
        // Written before the screen opens so it reads them when it is created.
        AppPrefs.get(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("sound", false).putBoolean("vibration", false).putInt("RESTAFTEREXERCISE", 45).commit();
        openWorkout(false);
        shadowOf(w.soundManager.soundPool).notifyResourceLoaded(R.raw.countdown_beep, true);
        // Three taps on the same set leave it at 4 reps, one under the 5 planned. The missed reps
        // set both alarms to 300 s instead of 90 and 180.
        tapSets(0, 0, 0);
        assertEquals("4", w.setViews.get(0).get(0).getText().toString());
        assertEquals(300, alarmIn(192836));
        assertEquals(300, alarmIn(192837));

        fire(192836);
        assertEquals(w.getString(R.string.time_for_next_set),
                notes.getNotification(666).extras.getString(Notification.EXTRA_TEXT));
        // The beep is loaded but never plays with sound off, and no vibration pattern is set with
        // vibration off.
        assertFalse(shadowOf(w.soundManager.soundPool).wasResourcePlayed(R.raw.countdown_beep));
        assertNull(shadowOf(w.getSystemService(Vibrator.class)).getPattern());

        // Completing the last four sets finishes the exercise. The rest then comes from
        // RESTAFTEREXERCISE, 45 s, and the second alarm is not set.
        tapSets(0, 1, 2, 3, 4);
        assertEquals(45, alarmIn(192836));
        assertEquals(-1, alarmIn(192837));
    }

    /** The timer counts wall-clock time: these two classes read it from Robolectric's clock here. */
    @Test
    @Config(instrumentedPackages = {"com.veltaria.WorkoutTimerView", "com.veltaria.DelayedAction"})
    public void tappingTheTimerPausesTheAlarmsAndResumesWithTheRestLeft() throws Exception {
        openWorkout(false);
        tapSets(0, 0);
        // Thirty seconds into the 90 s rest, a tap on the timer pauses it and removes both alarms.
        idle(30000);
        w.findViewById(R.id.timerLayout).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        idle(10000);
        w.findViewById(R.id.timerLayout).performClick();
        // After ten paused seconds, resuming sets the alarms from what is left, 90-30 and 180-30,
        // within a second.
        assertEquals(60, alarmIn(192836), 1);
        assertEquals(150, alarmIn(192837), 1);

        // A tap on the status text hides the bottom bar and clears the alarms.
        w.statusText.performClick();
        assertEquals(View.GONE, w.bottomBarLayout.getVisibility());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // left and opened again, the timer is still paused at the 30 s it held
        workoutScreen.pause().stop();
        // The rebuilt screen reads the paused state back: not running, with 30000 ms accumulated.
        WorkoutViewNew again = Robolectric.buildActivity(WorkoutViewNew.class, workoutIntent).setup().get();
        assertFalse(again.timerView.running);
        assertEquals(30, again.timerView.accumulatedMillis / 1000);
    }

    @Test
    public void warmUpSetsRestForTheExerciseRestTimeAndDoneMarksTheNextWarmUp() throws Exception {
        openWorkout(true);
        // Warm-up scheme 1 for a 60 kg squat gives these warm-up reps.
        assertEquals(List.of(5, 5, 5, 3, 2), w.workout.exercisesList.get(0).warmUpReps);
        // A warm-up set rests for the exercise's rest time, 60 s by default.
        w.amrapButtons.get(0).get(0).performClick();
        // Waits past the screen's delay so the warm-up rest has started.
        idle(1000);
        assertTrue(w.statusText.getText().toString().endsWith(w.getString(R.string.warmup_reps_after_rest) + " 1 min."));
        assertEquals(60, alarmIn(192836));

        // The Done action here marks the next warm-up button instead of a work set.
        notes.getNotification(666).actions[0].actionIntent.send();
        idle(1000);
        assertEquals(DONE, w.amrapButtons.get(0).get(1).getTag());
        assertEquals("30 kg", w.extraSetViews.get(0).getText().toString());
        assertEquals(60, alarmIn(192836));
    }

    @Test
    public void firstWorkoutWalksThroughThreeTutorialStepsOnce() throws Exception {
        openWorkout(false);
        // Each of the three steps shows a visible ShowcaseView, and its first Button moves on to
        // the next step.
        for (int step = 0; step < 3; step++) {
            View showcase = find(w.findViewById(android.R.id.content), ShowcaseView.class, null);
            assertNotNull("tutorial step " + step, showcase);
            find(showcase, Button.class, null).performClick();
            idle(1000);
        }
        assertNull(find(w.findViewById(android.R.id.content), ShowcaseView.class, null));
        // This preference records that the tutorial was seen, so a screen opened again shows none.
        assertTrue(AppPrefs.get(w).getBoolean("workoutshowview3", false));

        WorkoutViewNew again = Robolectric.buildActivity(WorkoutViewNew.class, workoutIntent).setup().get();
        assertNull(find(again.findViewById(android.R.id.content), ShowcaseView.class, null));
    }
}
