/*
 * Drives the workout screen end to end under Robolectric. Each test starts the app through
 * StartTest and, where it needs one, seeds program 1 into a fresh WorkoutDatabase. It then opens
 * the first planned workout by clicking the home tab's first row and taps and edits sets through
 * the views WorkoutViewNew exposes. Afterwards it reads the database tables directly with raw SQL
 * to check what was logged and what is planned next. The helpers share the main and db fields, so
 * main must be set before seedProgram or openFromHome runs. Clicks idle the main looper so posted
 * work and dialogs settle before the next assertion.
 */
package com.veltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs a workout of a seeded 5x5 program from the home tab: sets tapped, reps and weights changed,
 * left and resumed, finished, and the next workout rebuilt by the exercise's progression rules.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutRunJobTest {

    /**
     * Set by each test from StartTest.startApp() before any helper runs; seedProgram, openFromHome
     * and the purchase callback all go through it.
     */
    private MainActivity main;
    /**
     * Assigned from getInstance on main, so the SQL checks read the same database the workout
     * screens write to.
     */
    private WorkoutDatabase db;

    /** Each test starts the app on its own database; the shared helper must not outlive it. */
    @Before
    @After
    public void resetStatics() {
        // The purchase test turns this flag on and asserts it, so it is cleared here for the next
        // test.
        MainActivity.useDefaultToolbar = false;
        WorkoutDatabase.instance = null;
    }

    /** Puts program 1 in place the way choosing it does, with the squat started at 60 kg. */
    private void seedProgram() {
        db = WorkoutDatabase.getInstance(main);
        HashMap<Long, Double> weights = new HashMap<>();
        weights.put(1L, 60.0);
        db.insertNextWorkout(1L, weights);
    }

    /** Taps the first row of the home tab and starts the workout screen from the Intent it sends. */
    private ActivityController<WorkoutViewNew> openFromHome() {
        // Item 0 of the pager is the home tab; refreshing it reloads the planned workouts just
        // seeded or just rebuilt by a finish, so the list is current before it is laid out.
        NextWorkoutFragment home = (NextWorkoutFragment) main.pagerAdapter.getItem(0);
        home.refreshNextWorkouts();
        RecyclerView rows = home.recyclerView;
        // A RecyclerView adds no child views until it is measured and laid out; the 1080 x 4000
        // box makes sure row 0 exists to be clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        rows.getChildAt(0).performClick();
        // The click only records an Intent on the shadow, and the workout activity is built from
        // it separately, so calling this again after a finish opens whatever workout the home tab
        // now lists first.
        return start(shadowOf(main).getNextStartedActivity());
    }

    private static ActivityController<WorkoutViewNew> start(Intent intent) {
        // Fails early if the tap launched some other screen.
        assertEquals(WorkoutViewNew.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the views and the
        // toolbar menu exist when the test reads them.
        return Robolectric.buildActivity(WorkoutViewNew.class, intent).setup();
    }

    private static void click(View view) {
        view.performClick();
        // Idling one second of main-looper time lets posted runnables and short delays run, so the
        // tap's effect is visible to the next assertion.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The Add, Edit and Finish buttons under the exercises. */
    private static View bottomButton(WorkoutViewNew w, int index) {
        // Walks from the exercise list to its parent column and takes the column's last child as
        // the button row, where index 0, 1 and 2 are Add, Edit and Finish; this relies on that row
        // staying the column's last child.
        ViewGroup exercises = w.findViewById(R.id.exerciseLayout);
        ViewGroup column = (ViewGroup) exercises.getParent();
        return ((ViewGroup) column.getChildAt(column.getChildCount() - 1)).getChildAt(index);
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps every set once (done at its planned reps), the first squat set failedTaps more times. */
    private static void logAllSets(WorkoutViewNew w, int failedTaps) {
        for (ArrayList<?> sets : w.setViews) {
            for (Object set : sets) click((View) set);
        }
        // A further tap on a done set lowers its shown reps by one, so one extra tap turns the
        // planned 5 into 4, as the failure test checks.
        for (int i = 0; i < failedTaps; i++) click(w.setViews.get(0).get(0));
    }

    private void finish(WorkoutViewNew w) {
        // Finish is bottom button 2 and asks for confirmation; asserting the return to
        // MainActivity ensures the database reads that follow run only after a confirmed finish.
        click(bottomButton(w, 2));
        confirm();
        assertTrue(w.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
    }

    /** Squat rows of the planned workouts: weight in kg and failures, one string per row. */
    private List<String> squatPlan() {
        List<String> rows = new ArrayList<>();
        // Reads every planned squat row over all planned days and sets, so a test can require all
        // of them to agree; each row becomes text such as "60.0/1".
        Cursor c = db.database.rawQuery("SELECT weightkg, failures FROM next_workout_exercises WHERE exercise_id = 1", null);
        while (c.moveToNext()) rows.add(c.getDouble(0) + "/" + c.getInt(1));
        c.close();
        return rows;
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void dayOneWithEverySetDoneIsLoggedAndTheNextWorkoutGoesUp() {
        // The database is seeded only after the app has started, because seedProgram takes main as
        // the context for getInstance.
        main = StartTest.startApp();
        seedProgram();
        WorkoutViewNew w = openFromHome().get();
        assertEquals("Day 1", w.getTitle().toString());
        assertEquals(3, w.workout.exercisesList.size());
        assertEquals("Squat", text(w.exerciseNameViews.get(0)));
        assertEquals("60 kg", text(w.weightViews.get(0)));

        logAllSets(w, 0);
        assertEquals("5", text(w.setViews.get(0).get(4)));
        assertEquals(2131231310, w.setViews.get(0).get(4).getTag());
        // With every squat set done at 60 kg, the view already shows the next weight, 60 + 2.5 =
        // 62.5 kg, before the workout is finished.
        assertTrue(text(w.dependentViews.get(0)).contains("62.5 kg"));
        // a screenshot of the workout is shared through the app's FileProvider
        shadowOf(w).clickMenuItem(R.id.menu_screen_shot);
        // The started activity is a chooser, so the real send Intent is read from its
        // EXTRA_INTENT; its stream must be a content Uri rather than a file path.
        Intent send = shadowOf(w).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        finish(w);

        Cursor c = db.database.rawQuery("SELECT exercise_id, weightkg, reps, max_reps FROM history_exercises ORDER BY id", null);
        // One history row per logged set: three exercises of five sets each give 15.
        assertEquals(15, c.getCount());
        c.moveToFirst();
        assertEquals(1, c.getLong(0));
        assertEquals(60.0, c.getDouble(1), 0.001);
        // The do-while starts on the row moveToFirst already selected, so no row is skipped; no
        // set was failed, so every row's reps equal its max reps.
        do assertEquals(c.getInt(3), c.getInt(2)); while (c.moveToNext());
        c.close();
        // The finished day comes back after day 2, each exercise one increment (2.5 kg) up.
        c = db.database.rawQuery("SELECT e.exercise_id, e.weightkg FROM next_workout n JOIN next_workout_exercises e"
                + " ON e.next_id = n.id WHERE n.day = 1 AND e.set_number = 1 ORDER BY e.exercise_number", null);
        c.moveToFirst();
        assertEquals(62.5, c.getDouble(1), 0.001);
        c.moveToNext();
        assertEquals(22.5, c.getDouble(1), 0.001);
        c.close();
        // Day 1 now comes after day 2 in the plan, so the home tab's first row opens day 2.
        assertEquals("Day 2", openFromHome().get().getTitle().toString());
    }

    @Test
    public void failedSetsCountUpToTheAllowedFailuresThenDeload() {
        main = StartTest.startApp();
        seedProgram();
        // Squat allows 3 failures and deloads by 10 %: two failed workouts keep 60 kg and count
        // the failures, the third one sets 60 * 0.9 rounded to 2.5 kg and clears them.
        String[] after = {"60.0/1", "60.0/2", "55.0/0"};
        // Each pass opens the home tab's first workout, fails the first set of its first exercise
        // once and finishes. squatPlan then requires every planned squat row, on every day and
        // set, to show the expected weight and failure count.
        for (String expected : after) {
            WorkoutViewNew w = openFromHome().get();
            logAllSets(w, 1);
            // One extra tap drops the done set from 5 to 4 reps, below plan, which makes the
            // workout count as failed for the squat.
            assertEquals("4", text(w.setViews.get(0).get(0)));
            finish(w);
            for (String row : squatPlan()) assertEquals(expected, row);
        }
    }

    @Test
    public void leavingAndReopeningTheWorkoutRestoresTheLoggedSets() {
        main = StartTest.startApp();
        seedProgram();
        ActivityController<WorkoutViewNew> first = openFromHome();
        WorkoutViewNew w = first.get();
        // Finish answered No keeps the workout going, and what is logged after it is kept.
        click(bottomButton(w, 2));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Set 0 is logged at its full 5 reps after the declined finish, to check that logging
        // still works.
        click(w.setViews.get(0).get(0));
        // A long press opens the reps dialog: two steps down and OK log 3 reps.
        w.setViews.get(0).get(1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reps dialog is found by the tag hello, which the weight picker dialogs in later
        // tests also use.
        View dialog = w.getSupportFragmentManager().findFragmentByTag("hello").getView();
        dialog.findViewById(R.id.button_minus).performClick();
        dialog.findViewById(R.id.button_minus).performClick();
        click(dialog.findViewById(R.id.btnOkay));
        assertEquals("3", text(w.setViews.get(0).get(1)));

        // Back before finishing shows the workout_incomplete toast and goes to the main screen
        // rather than finishing the workout.
        w.onBackPressed();
        assertEquals(w.getString(R.string.workout_incomplete), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        // The first activity is destroyed before reopening, so only the database can carry the
        // logged 5 and 3 to the second instance checked below.
        first.pause().stop().destroy();

        WorkoutViewNew again = openFromHome().get();
        assertEquals("Day 1", again.getTitle().toString());
        assertEquals("5", text(again.setViews.get(0).get(0)));
        assertEquals("3", text(again.setViews.get(0).get(1)));
        assertEquals(2131231310, again.setViews.get(0).get(1).getTag());
        // Set 2 was never tapped, so its tag must differ from the one on the logged set 1.
        assertEquals(2131231311, again.setViews.get(0).get(2).getTag());
    }

    @Test
    public void exitWithoutCompletingSaysThatNothingLoggedIsKept() {
        main = StartTest.startApp();
        seedProgram();
        ActivityController<WorkoutViewNew> first = openFromHome();
        WorkoutViewNew w = first.get();
        click(w.setViews.get(0).get(0));
        // The menu and dialog titles are compared as literal English text, so this test depends on
        // the default strings.
        assertEquals("Exit without completing", ((androidx.appcompat.widget.Toolbar) w.findViewById(R.id.my_awesome_toolbar)).getMenu().findItem(R.id.menu_safe_and_exit).getTitle().toString());
        shadowOf(w).clickMenuItem(R.id.menu_safe_and_exit);
        assertEquals("Exit without completing?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirm();
        assertEquals("Workout left without completing", ShadowToast.getTextOfLatestToast());
        first.pause().stop().destroy();
        assertEquals(2131231311, openFromHome().get().setViews.get(0).get(0).getTag()); // the tapped set is open again
    }

    @Test
    public void addingAndEditingExercisesNeedsProOutsideTheCustomWorkout() {
        main = StartTest.startApp();
        // With no program chosen the home button opens the custom workout, where adding is free.
        main.findViewById(R.id.fab).performClick();
        WorkoutViewNew custom = start(shadowOf(main).getNextStartedActivity()).get();
        assertEquals(-10L, custom.workout.workoutId);
        click(bottomButton(custom, 0));
        // In the custom workout, Add shows the AddExerciseDialog under the tag hi instead of
        // sending the user to the Pro screen.
        assertTrue(custom.getSupportFragmentManager().findFragmentByTag("hi") instanceof AddExerciseDialog);

        seedProgram();
        WorkoutViewNew w = openFromHome().get();
        // In a program workout, both Add (0) and Edit (1) open UnlockProActivity for a user
        // without Pro.
        for (int add = 0; add < 2; add++) {
            click(bottomButton(w, add));
            assertEquals(UnlockProActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        }
        // The weight picker keeps its bar drawing for Pro users.
        click((View) w.weightViews.get(0));
        ExerciseWeightPickerDialog picker = (ExerciseWeightPickerDialog) w.getSupportFragmentManager().findFragmentByTag("hello");
        // Without Pro the bar drawing is hidden and the Pro button shown; the purchase test checks
        // the reverse.
        assertEquals(View.GONE, picker.barbellView.getVisibility());
        assertEquals(View.VISIBLE, picker.proButton.getVisibility());
    }

    /** Adds an exercise of the library through the open workout's Add button: sets x reps at kg. */
    private static void addExercise(WorkoutViewNew w, String name, int sets, int reps, String kg) {
        click(bottomButton(w, 0));
        AddExerciseDialog add = (AddExerciseDialog) w.getSupportFragmentManager().findFragmentByTag("hi");
        // The spinner is set to the position of the name in its adapter; ArrayAdapter.getPosition
        // gives -1 for a name it does not hold.
        add.exerciseSpinner.setSelection(((ArrayAdapter<String>) add.exerciseSpinner.getAdapter()).getPosition(name));
        // The idle lets any reaction to the new selection run before the weight and reps are
        // typed, so it cannot overwrite them.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        add.barWeightField.setText(kg);
        ((TextView) add.setsContainer.getChildAt(0).findViewById(R.id.repsText)).setText("" + reps);
        for (int set = 1; set < sets; set++) click(add.getView().findViewById(R.id.oneMoreSet));
        click(add.getView().findViewById(R.id.addButton));
    }

    @Test
    public void aFreeWorkoutWithoutAProgramIsLoggedAndKeepsTheLibraryAsItWas() {
        main = StartTest.startApp();
        main.findViewById(R.id.fab).performClick();
        WorkoutViewNew w = start(shadowOf(main).getNextStartedActivity()).get();
        addExercise(w, "Squat", 3, 5, "60");
        addExercise(w, "Bench Press", 2, 8, "40");
        // Every set of both added exercises is tapped once, so each is logged at its typed reps.
        logAllSets(w, 0);
        finish(w);

        db = WorkoutDatabase.getInstance(main);
        List<String> sets = new ArrayList<>();
        // Ordered by exercise and then set, the rows must list exercise 1 three times at 60 kg x 5
        // and exercise 2 twice at 40 kg x 8.
        Cursor c = db.database.rawQuery("SELECT exercise_id, weightkg, reps FROM history_exercises ORDER BY exercise_number, set_number", null);
        while (c.moveToNext()) sets.add(c.getLong(0) + "/" + c.getDouble(1) + "/" + c.getInt(2));
        c.close();
        assertEquals(List.of("1/60.0/5", "1/60.0/5", "1/60.0/5", "2/40.0/8", "2/40.0/8"), sets);
        // Adding from the library must reuse the existing exercises: the two names together still
        // match exactly two rows.
        c = db.database.rawQuery("SELECT COUNT(*) FROM exercises WHERE exercise_name IN ('Squat', 'Bench Press')", null);
        c.moveToFirst();
        assertEquals(2, c.getInt(0));
        c.close();
    }

    @Test
    public void proUserChangesWeightsWithThePlateCalculatorAndAddsAndRemovesSets() throws Exception {
        main = StartTest.startApp();
        // A purchase of premium with response code 0, BillingClient's OK, is passed straight to
        // the billing callback; that callback turns on the toolbar flag asserted next.
        main.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), List.of(new Purchase(
                "{\"productId\":\"premium\",\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":true}", "sig")));
        assertTrue(MainActivity.useDefaultToolbar);
        seedProgram();
        // Plates 2 x 10, 1 x 5 and 1 x 2.5 a side, and the first warm-up scheme on every exercise.
        db.insertWeight(4, 10.0);
        db.insertWeight(2, 5.0);
        db.insertWeight(2, 2.5);
        db.getWarmupsCursor().close();
        db.getWarmupType(1);
        // Warm-up type 1 is read and then applied to the exercises, so the squat gets warm-up sets
        // that the warm-up picker below changes.
        db.setExerciseWarmupType(1);
        WorkoutViewNew w = openFromHome().get();
        WorkoutExercise squat = w.workout.exercisesList.get(0);
        assertEquals(5, w.amrapButtons.get(0).size());

        click((View) w.weightViews.get(0));
        ExerciseWeightPickerDialog picker = (ExerciseWeightPickerDialog) w.getSupportFragmentManager().findFragmentByTag("hello");
        assertEquals(View.VISIBLE, picker.barbellView.getVisibility());
        // The plate text implies a 20 kg bar: 60 = 20 + 2 x (2 x 10). Typing 75 gives 20 + 2 x (2
        // x 10 + 5 + 2.5).
        assertEquals(" 2 x 10\n", picker.platesText.getText().toString());
        picker.primaryEditText.setText("75");
        assertEquals(" 2 x 10\n 1 x 5\n 1 x 2.5\n", picker.platesText.getText().toString());
        click(picker.getView().findViewById(R.id.okButton));
        assertEquals("75 kg", text(w.weightViews.get(0)));
        // After OK the new weight is already in the open workout's set list and in the saved plan,
        // before any finish.
        assertEquals(75.0, squat.weightsKgList.get(4), 0.001);
        assertEquals(75.0, Double.parseDouble(squatPlan().get(0).split("/")[0]), 0.001);

        // The warm-up weight picker changes the first open warm-up set, not a work set.
        click((View) w.extraSetViews.get(0));
        picker = (ExerciseWeightPickerDialog) w.getSupportFragmentManager().findFragmentByTag("hello");
        picker.primaryEditText.setText("25");
        click(picker.getView().findViewById(R.id.okButton));
        assertEquals(25.0, squat.warmUpWeightsKg.get(0), 0.001);
        // Work set 0 keeps 75 kg, because only warm-up 0 moved to 25.
        assertEquals(75.0, squat.weightsKgList.get(0), 0.001);

        click((View) w.editButtons.get(0));
        // The set editor opens under the tag editRestTimeDialog; adding a set there grows both the
        // exercise's reps list and its row of set views to 6.
        View editor = w.getSupportFragmentManager().findFragmentByTag("editRestTimeDialog").getView();
        LinearLayout rows = editor.findViewById(R.id.repsLayout);
        click(editor.findViewById(R.id.addSetButton));
        assertEquals(6, squat.repsList.size());
        assertEquals(6, w.setViews.get(0).size());
        // Deleting row 1 asks for confirmation. Afterwards the reps, the percentages and the views
        // are back to 5, and the rows are renumbered so that row 4 reads 5.
        click(rows.getChildAt(1).findViewById(R.id.setDelete));
        confirm();
        assertEquals(5, squat.repsList.size());
        assertEquals(5, squat.percentageList.size());
        assertEquals(5, w.setViews.get(0).size());
        assertEquals("5", text(rows.getChildAt(4).findViewById(R.id.setNumber)));

        // An exercise added to this day only is saved to its plan, after the day's three.
        addExercise(w, "Deadlift", 1, 5, "100");
        // The added deadlift is looked up as exercise id 5 in the plan whose next_id is the open
        // workout's id.
        Cursor c = db.database.rawQuery("SELECT exercise_number FROM next_workout_exercises WHERE next_id = ? AND exercise_id = 5",
                new String[]{"" + w.workout.workoutId});
        assertTrue(c.moveToFirst());
        assertEquals(4, c.getInt(0));
        c.close();
    }
}
