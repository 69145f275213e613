/*
 * Robolectric tests for the exercise library reached from the More tab and for an exercise's
 * detail screen. openLibrary starts the app with AsyncTasks run inline and clicks the exercises
 * row. It builds ExercisesListActivity from the intent that click started and keeps its
 * controller, so a test can pause and resume it. Helpers read the adapter's group titles as a
 * ";"-joined string, find a child row by name, wait for a shown fragment of a given type, add
 * through the dialog and search by typing into the filter box. The tests cover adding, searching,
 * editing and deleting, name checks, and the records built from history rows inserted straight
 * into the database.
 */
package com.veltaria;

import static com.veltaria.StartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The exercise library (More tab -> exercises) and an exercise's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseLibraryJobTest {
    private ExercisesListActivity list;
    /**
     * Kept so the list can be paused and stopped while the detail screen is up, then restarted.
     */
    private ActivityController<ExercisesListActivity> listScreen;

    @Before
    public void openLibrary() {
        // Cleared before starting, so the app builds a fresh database helper for this test.
        WorkoutDatabase.instance = null;
        // background tasks run when started, so the splash screen is done once it is set up
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = StartTest.startApp();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        idle();
        main.findViewById(R.id.exercises_list).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        listScreen = Robolectric.buildActivity(ExercisesListActivity.class, intent).setup();
        list = listScreen.get();
    }

    @After
    public void forgetDatabase() {
        WorkoutDatabase.instance = null; // the helper would carry this test's rows into the next
    }

    private String names() {
        StringBuilder sb = new StringBuilder();
        // Group views are built straight from the adapter with no parent, so every group counts,
        // not only those on screen.
        for (int i = 0; i < list.adapter.getGroupCount(); i++) {
            View group = list.adapter.getGroupView(i, false, null, null);
            sb.append(((TextView) group.findViewById(R.id.GroupTitle)).getText()).append(';');
        }
        return sb.toString();
    }

    private View row(String name) {
        // The group index is the name's position in names(), and child 0 of that group is the row
        // with the exercise's buttons and explanation.
        int group = java.util.Arrays.asList(names().split(";")).indexOf(name);
        ExpandableListView view = list.findViewById(R.id.expandable_list);
        return list.adapter.getChildView(group, 0, true, null, view);
    }

    private static <T extends Fragment> T shown(FragmentActivity host, Class<T> type) {
        // Idles first so a just-started fragment is added, then returns the first fragment of the
        // type or fails naming the type.
        idle();
        for (Fragment f : host.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private AddExerciseDialog2 add(String name) {
        list.findViewById(R.id.fab).performClick();
        // The dialog comes from the fab and is filled through its nameInput field before OK.
        AddExerciseDialog2 dialog = shown(list, AddExerciseDialog2.class);
        dialog.nameInput.setText(name);
        dialog.getView().findViewById(R.id.add_exercise_ok_button).performClick();
        idle();
        return dialog;
    }

    /** Types into the search box and waits for the filter thread to hand the list a new cursor. */
    private void search(String text) throws InterruptedException {
        // The loop ends once the adapter holds a different cursor, or after 300 tries of 10 ms,
        // about 3 seconds. Sleeping gives the filter thread time, and idle runs what it posts to
        // the main thread.
        Cursor before = list.adapter.getCursor();
        ((EditText) list.findViewById(R.id.exercise_et_constraints)).setText(text);
        for (int i = 0; i < 300 && list.adapter.getCursor() == before; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void addSearchEditAndDeleteAnExercise() throws Exception {
        add("Front Squat");
        assertEquals("Exercise added", ShadowToast.getTextOfLatestToast());
        // The names come out in alphabetical order, so Front Squat falls between Deadlift and
        // Overhead Press.
        assertEquals("Barbell Row;Bench Press;Deadlift;Front Squat;Overhead Press;Squat;", names());
        search("front");
        // Case does not matter in the search: "front" finds Front Squat.
        assertEquals("Front Squat;", names());
        // Clearing the search brings the full list back before rows are looked up by name.
        search("");

        row("Front Squat").findViewById(R.id.editButton).performClick();
        EditExerciseDialog3 edit = shown(list, EditExerciseDialog3.class);
        assertEquals("Front Squat", edit.nameInput.getText().toString());
        edit.explanationInput.setText("Bar on the front of the shoulders");
        edit.getView().findViewById(R.id.edit_exercise_save_button).performClick();
        idle();
        assertEquals("Bar on the front of the shoulders",
                ((TextView) row("Front Squat").findViewById(R.id.exercise_explanation)).getText().toString());

        // Pressing viewGraph and confirming removes the exercise, as the "Deleted" toast shows.
        row("Front Squat").findViewById(R.id.viewGraph).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Barbell Row;Bench Press;Deadlift;Overhead Press;Squat;", names());
        // a deleted exercise stays out of the search too
        search("squat");
        // "squat" would also match Front Squat, so this single result shows the deleted exercise
        // is gone from the search.
        assertEquals("Squat;", names());
    }

    @Test
    public void emptyOrTakenNameAddsNothing() {
        // An empty name keeps the dialog added, so it is dismissed by hand before the next add.
        DialogFragment dialog = add("");
        assertEquals("Please enter a name for the exercise", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        dialog.dismiss();
        // "squat" differs from Squat only in case and is still refused as taken.
        add("squat");
        assertEquals("An exercise with this name already exists", ShadowToast.getTextOfLatestToast());
        assertEquals("Barbell Row;Bench Press;Deadlift;Overhead Press;Squat;", names());
    }

    @Test
    public void detailShowsBestSetAndEstimatedMaxAfterALoggedWorkout() {
        // the calls the workout screen's finish makes: history row, warm-up set, work sets (kg)
        WorkoutDatabase db = WorkoutDatabase.getInstance(list);
        long history = db.insertHistory(System.currentTimeMillis(), 1, 1, 1, 45, "", "A");
        db.insertHistoryExerciseLogged(history, 1, 20, 5, 5, 1, 1, 0);
        db.insertHistoryExerciseWithId(history, 1, 100, 5, 5, 0, 1, 1, 0);
        db.insertHistoryExerciseWithId(history, 1, 90, 8, 5, 0, 2, 1, 0);

        row("Squat").findViewById(R.id.infoButton).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        ExerciseDetailActivity detail = Robolectric.buildActivity(ExerciseDetailActivity.class, intent).setup().get();
        // The list is paused and stopped, as it would be beneath the detail screen.
        listScreen.pause().stop();
        assertEquals("Squat", detail.getSupportActionBar().getTitle());
        // the records page sits next to the first page, so it is built when the screen opens
        ExerciseRecordsFragment records = shown(detail, ExerciseRecordsFragment.class);
        assertEquals("117 kg", records.estimatedMaxText.getText().toString());
        assertEquals("100 kg", records.actualMaxText.getText().toString());
        // Position 4 is laid out after scrolling and a 100 ms idle; it is labelled 5, so row index
        // n stands for n + 1 reps.
        records.recordsList.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View fiveReps = records.recordsList.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("5", ((TextView) fiveReps.findViewById(R.id.weight_name)).getText().toString());
        assertEquals("100 kg", ((TextView) fiveReps.findViewById(R.id.weight_weight)).getText().toString());

        // the configure button swaps the rep range and keeps it
        detail.findViewById(R.id.exercisePageConfigureButton).performClick();
        // After configure, the range reads from 12, 12 is stored under numberOfRecords1, and the
        // list layout is reversed.
        assertEquals("12", records.recordsFromText.getText().toString());
        assertEquals(12, util.AppPrefs.get(detail).getInt("numberOfRecords1", 0));
        assertTrue(records.layoutManager.getReverseLayout());
        // back on the list, it still draws its rows
        detail.finish();
        // restart, start and resume bring the list back to the foreground, and names() still reads
        // all five exercises.
        listScreen.restart().start().resume();
        assertEquals("Barbell Row;Bench Press;Deadlift;Overhead Press;Squat;", names());
    }
}
