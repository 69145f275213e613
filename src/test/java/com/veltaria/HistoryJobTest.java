/*
 * Drives the history tab and the WorkoutViewHistory screen end to end under Robolectric.
 * finishWorkoutAndOpenHistory writes one finished Squat workout into a fresh WorkoutDatabase,
 * starts the app and selects the history tab. open taps the first card and builds the activity
 * from the intent that tap started. Tests then tap set buttons, menu items and dialog buttons, and
 * check on-screen text, toasts and the reps rows that storedReps reads back with SQL. The history
 * screen's result is handed back to MainActivity by hand, and date ranges are set through the
 * shown DatePickerDialog.
 */
package com.veltaria;

import static com.veltaria.StartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** History tab: a finished workout is listed, opened, edited, saved, shared and deleted. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest {
    private MainActivity main;
    private WorkoutDatabase db;
    /**
     * Row id of the workout written by finishWorkoutAndOpenHistory; storedReps queries that
     * workout's exercise rows.
     */
    private long historyId;
    /**
     * Intent last started from the history list, kept so its result can be delivered back to main.
     */
    private Intent opened;

    @Before
    public void freshInstall() {
        // A null singleton makes the next getInstance open a fresh database for this test.
        WorkoutDatabase.instance = null;
        // The save task's background work runs in step with the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Stores a finished 45-minute Squat workout (100 kg) as WorkoutViewNew.finishWorkout does, then starts the app on the history tab. */
    private RecyclerView finishWorkoutAndOpenHistory(int... reps) {
        db = WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.addHistoryTypeColumn(db.database); // added by the home tab's next-workout card before any workout runs
        // Finished a minute ago, so it falls inside a range that starts and ends today; 45 is the
        // duration shown on the card and the screen.
        historyId = db.insertHistory(System.currentTimeMillis() - 60000, 1, 1, 2, 45, "", "");
        // Each reps value becomes one set of exercise 1 at 100 kg, all in exercise position 1 and
        // numbered from 1 in argument order. Passing no values leaves the workout with no set
        // rows.
        for (int s = 0; s < reps.length; s++) db.insertHistoryExerciseWithId(historyId, 1, 100, reps[s], 5, 0, s + 1, 1, 0);
        main = StartTest.startApp();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        return main.findViewById(R.id.history_recycler_view);
    }

    private WorkoutViewHistory open(RecyclerView list) {
        // The tap must start WorkoutViewHistory, or the assertion fails before any screen is
        // built.
        list.getChildAt(0).performClick();
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkoutViewHistory.class.getName(), opened.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(WorkoutViewHistory.class, opened).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void clickText(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the label, ignoring case. Only the
        // first match is clicked, so a label shared by several views picks whichever the search
        // finds first.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    private List<Integer> storedReps() {
        List<Integer> reps = new ArrayList<>();
        // Reads straight from the table, so checks see what was saved rather than what the screen
        // shows. Ordering by set number keeps the list in set order.
        Cursor c = db.database.rawQuery("SELECT reps FROM history_exercises WHERE history_id = ? ORDER BY set_number", new String[]{"" + historyId});
        while (c.moveToNext()) reps.add(c.getInt(0));
        c.close();
        return reps;
    }

    @Test
    public void finishedWorkoutIsListedOpenedEditedSavedAndDeleted() {
        RecyclerView list = finishWorkoutAndOpenHistory(5, 5, 5);
        // Count and label read as one phrase: singular for one workout, "0 workouts" once it is
        // deleted.
        assertEquals("1 workout", text(list.getRootView(), R.id.amount_workouts) + " " + text(list.getRootView(), R.id.workouts_amount_label));
        View card = list.getChildAt(0);
        assertEquals("StrongLifts 5x5, Day 1", text(card, R.id.exercise_type));
        // Card tonnage: 3 sets x 5 reps x 100 kg = 1500.
        assertTrue(text(card, R.id.exercise_target).endsWith("(45 min) - 1500 kg"));
        View row = ((RecyclerView) card.findViewById(R.id.exercises_list)).getChildAt(0);
        assertEquals("Squat 3x5 100 kg", text(row, R.id.title_view) + " " + text(row, R.id.value_view) + " " + text(row, R.id.summary_view));

        WorkoutViewHistory screen = open(list);
        assertEquals("StrongLifts 5x5, Day 1", screen.getTitle().toString());
        assertEquals("0:45", screen.durationText.getText().toString());
        // A tap lowers the reps by one, from 5 to 4, so tonnage becomes (5 + 4 + 5) x 100 = 1400.
        screen.workSetRepViews.get(0).get(1).performClick();
        assertEquals("4", screen.workSetRepViews.get(0).get(1).getText().toString());
        assertEquals("1400", text(screen.getWindow().getDecorView(), R.id.tvWorkoutViewTonnageTotal));
        clickText(screen, "Save");
        assertEquals("Workout changes saved", ShadowToast.getTextOfLatestToast());
        // Saving shows the toast and closes the screen, and the stored rows become 5, 4, 5.
        assertTrue(screen.isFinishing());
        assertEquals(List.of(5, 4, 5), storedReps());
        // The screen's result code is delivered to main by hand, as returning from it would do,
        // and main then reloads the card with the new 1400 kg.
        shadowOf(main).receiveResult(opened, shadowOf(screen).getResultCode(), null);
        idle();
        assertTrue(text(list.getChildAt(0), R.id.exercise_target).endsWith("1400 kg"));

        screen = open(list);
        // The delete item asks first. The positive button confirms, after which the workout's
        // exercise rows are gone.
        shadowOf(screen).clickMenuItem(R.id.workoutviewhistoryactionsDelete);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Workout deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(List.of(), storedReps());
        main.updateFragments(); // the history tab reloads its range when the main screen is back
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("0 workouts", text(list.getRootView(), R.id.amount_workouts) + " " + text(list.getRootView(), R.id.workouts_amount_label));
    }

    @Test
    public void aWorkoutWithNoLoggedSetsIsDeletedToo() {
        // With no reps arguments, the history row has no set rows, yet it deletes the same way.
        RecyclerView list = finishWorkoutAndOpenHistory();
        WorkoutViewHistory screen = open(list);
        shadowOf(screen).clickMenuItem(R.id.workoutviewhistoryactionsDelete);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Workout deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    private void pickDate(int field, Calendar day) {
        // Clicking the field shows DatePickerFragment under "datePicker". The date is set on its
        // dialog and confirmed with the positive button, and the list reloads on idle.
        main.findViewById(field).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ((DatePickerFragment) main.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // Calendar months are zero-based, as DatePickerDialog expects, so the month passes through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void datePickersSetTheListedRange() {
        RecyclerView list = finishWorkoutAndOpenHistory(5, 5, 5);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Newest first: the first field is the end of the range, the second its start.
        pickDate(R.id.to_date, yesterday);
        // With one end moved to yesterday, the workout from a minute ago is still listed.
        assertEquals(1, list.getAdapter().getItemCount());
        pickDate(R.id.from_date, yesterday);
        // With both ends on yesterday, the range ends before today, so nothing is listed and the
        // count reads 0.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("0", text(list.getRootView(), R.id.amount_workouts));
        // The graphs tab shows the same date spinner, now on the custom range.
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle();
        assertEquals("Custom", main.firstSpinner.getSelectedItem());
        // A range that starts and ends today holds the workout finished a minute ago.
        pickDate(R.id.from_date, Calendar.getInstance());
        pickDate(R.id.to_date, Calendar.getInstance());
        // With both ends on today again, the workout and the count of 1 return.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void tapsCycleRepsAndSkippedSetsStaySkippedWhenSaved() {
        // The reps 5, 1 and -1 are stored, where -1 marks a skipped set.
        WorkoutViewHistory screen = open(finishWorkoutAndOpenHistory(5, 1, -1));
        List<AutoResizeTextView> sets = screen.workSetRepViews.get(0);
        View root = screen.getWindow().getDecorView();
        assertEquals("5", sets.get(2).getText().toString()); // a skipped set shows its target
        // Tonnage counts done reps only: 5 x 100 + 1 x 100 = 600, and the skipped set adds
        // nothing.
        assertEquals("600", text(root, R.id.tvWorkoutViewTonnageTotal));
        sets.get(1).performClick(); // 1 -> 0
        sets.get(1).performClick(); // 0 -> skipped, showing the target
        assertEquals("5", sets.get(1).getText().toString());
        // With set 2 now skipped, only 5 x 100 = 500 remains.
        assertEquals("500", text(root, R.id.tvWorkoutViewTonnageTotal));
        sets.get(2).performClick(); // skipped -> target reps done
        // Set 3, now done at its 5 target reps, adds 500, for 1000 in all.
        assertEquals("1000", text(root, R.id.tvWorkoutViewTonnageTotal));
        sets.get(0).performLongClick(); // the reps picker: "not done"
        idle();
        ((RepsInputDialog) screen.getSupportFragmentManager().findFragmentByTag("hello")).getView().findViewById(R.id.btn_plate_calc).performClick();
        idle();
        assertEquals("500", text(root, R.id.tvWorkoutViewTonnageTotal));
        clickText(screen, "Save");
        // Sets marked not done and skipped sets are both stored as -1.
        assertEquals(List.of(-1, -1, 5), storedReps());
    }

    @Test
    public void exerciseOptionsOpenTheExerciseEditorOnTheHistoryScreen() throws Exception {
        WorkoutViewHistory screen = open(finishWorkoutAndOpenHistory(5, 5, 5));
        screen.exerciseOptionViews.get(0).performClick();
        idle();
        // The option view opens ExerciseEditDialog2 under "editRestTimeDialog", with one row in
        // repsLayout per stored set.
        ExerciseEditDialog2 editor = (ExerciseEditDialog2) screen.getSupportFragmentManager().findFragmentByTag("editRestTimeDialog");
        android.view.ViewGroup rows = editor.getView().findViewById(R.id.repsLayout);
        assertEquals(3, rows.getChildCount());
        // As Pro, a set row's delete, confirmed, takes the row out of the editor.
        try {
            WarmUpJobTest.buyPro(main);
            rows.getChildAt(0).findViewById(R.id.setDelete).performClick();
            WarmUpJobTest.confirm();
            assertEquals(2, rows.getChildCount());
        } finally {
            // The static flag is cleared even when an assertion fails, so any Pro state set here
            // does not carry into later tests.
            MainActivity.useDefaultToolbar = false;
        }
    }

    @Test
    public void leavingWithUnsavedChangesAsksAndStoresNothing() {
        WorkoutViewHistory screen = open(finishWorkoutAndOpenHistory(5, 5, 5));
        // One tap lowers set 1 to 4 reps, leaving an unsaved change.
        screen.workSetRepViews.get(0).get(0).performClick();
        screen.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(List.of(5, 5, 5), storedReps());
    }

    @Test
    public void shareSendsTheScreenshotThroughTheFileProvider() {
        WorkoutViewHistory screen = open(finishWorkoutAndOpenHistory(5, 5, 5));
        shadowOf(screen).clickMenuItem(R.id.workoutviewactionsSaveWorkout);
        // The started activity carries the send intent under EXTRA_INTENT, the way a chooser
        // intent does.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared as a content URI under the app's file provider authority.
        assertEquals("content://com.veltaria.fileprovider", image.getScheme() + "://" + image.getAuthority());
        // The screenshot written to the external cache directory holds data.
        assertTrue(screen.getExternalCacheDir().listFiles()[0].length() > 0);
    }
}
