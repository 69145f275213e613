/*
 * Robolectric tests that drive the More tab's routine screens end to end. They build a routine day
 * by day, save it and choose it as the program. They share a program to a .workout file, delete it
 * and import the file back, edit a program in place, and move sets in the card editor. They also
 * check how the free quota and a pro purchase gate these screens. Shared static helpers click only
 * shown views, find dialogs by the tag "hi", reach the builder's day cards and turn a RoutineData
 * into a compact string of days, names and reps for comparison. setUp and tearDown reset static
 * fields that would otherwise carry over between tests.
 */
package com.veltaria;

import static com.veltaria.StartTest.next;
import static com.veltaria.StartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** More tab: build, save, pick, edit and delete custom routines; share a program and import the file. */
@RunWith(RobolectricTestRunner.class)
public class CustomRoutineJobTest {

    @Before
    public void setUp() {
        // AsyncTask work runs on the calling thread at once, so database tasks are done before the
        // next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These statics outlive a test in the same process, so they are set back to -1 before each
        // one.
        CustomRoutineBuilderActivity.pendingGroupPosition = -1;
        CustomRoutineBuilderActivity.pendingExercisePosition = -1;
    }

    @After
    public void tearDown() {
        MainActivity.useDefaultToolbar = false;
    }

    static void click(View v) {
        // Fails when the test clicks something hidden, which performClick alone would not catch.
        assertTrue("the user can see it", v.isShown());
        v.performClick();
        // Idling after each click lets posted work, activity starts and dialogs settle before the
        // next step.
        idle();
    }

    static MainActivity moreTab() {
        MainActivity main = StartTest.startApp();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        idle();
        return main;
    }

    static View dialogView(FragmentActivity a) {
        // Only a dialog fragment added under the tag "hi" is found; with no such fragment the
        // lookup gives null and the getView call throws.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("hi")).getView();
    }

    static View dayCard(CustomRoutineBuilderActivity b, int day) {
        RecyclerView days = b.findViewById(R.id.recycler_view);
        // Scrolling first makes the RecyclerView lay out that position, since
        // findViewHolderForAdapterPosition gives null for a position that is not laid out.
        days.scrollToPosition(day);
        idle();
        return days.findViewHolderForAdapterPosition(day).itemView;
    }

    /** Adds the named exercises to day `day` through the day card's add button. */
    static void addExercises(CustomRoutineBuilderActivity b, int day, String... names) {
        // textView2 on a day card opens the exercise picker dialog.
        click(dayCard(b, day).findViewById(R.id.textView2));
        View dialog = dialogView(b);
        ListView list = dialog.findViewById(R.id.exercise_listview);
        for (String name : names) {
            // Every laid-out row is compared with each name, so a name whose row is not a child of
            // the ListView is not clicked.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.item_routine_name);
                if (t.getText().toString().equals(name)) click(t);
            }
        }
        // The picker's save button adds the chosen exercises to that day.
        click(dialog.findViewById(R.id.save_button));
    }

    /** Days of a program as the app loads it: per day, each exercise's name and reps. */
    static String days(RoutineData r) {
        // Each day adds "|", then each exercise's name, reps list and ";". For example, one Squat
        // day and one Bench Press day, each with reps [5], give "|Squat[5];|Bench Press[5];".
        String out = "";
        for (java.util.ArrayList<WorkoutExercise> day : r.daysList) {
            out += "|";
            for (WorkoutExercise e : day) out += e.name + e.repsList + ";";
        }
        return out;
    }

    static void buy(MainActivity main) throws Exception {
        // The purchase callback is called directly with response code 0, BillingClient's OK, and a
        // purchase built from JSON for the premium product.
        main.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), java.util.List.of(new Purchase(
                "{\"productId\":\"premium\",\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":true}", "sig")));
        idle();
    }

    @Test
    public void buildTwoDayRoutineSaveAndPickIt() {
        MainActivity main = moreTab();
        click(main.findViewById(R.id.add_routine));
        // A toast reports the free custom routines left, and it drops from 5 to 4 once this
        // routine is saved.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("5 free"));
        CustomRoutineBuilderActivity b = next(main, CustomRoutineBuilderActivity.class);
        // Two add-day clicks make days 0 and 1, and each gets one exercise.
        click(b.findViewById(R.id.add_day_button));
        click(b.findViewById(R.id.add_day_button));
        addExercises(b, 0, "Squat");
        addExercises(b, 1, "Bench Press");
        assertEquals(2, b.routineData.daysList.size());
        click(b.findViewById(R.id.save_button));
        View save = dialogView(b);
        ((EditText) save.findViewById(R.id.saveRoutineDialogName)).setText("My Split");
        ((EditText) save.findViewById(R.id.saveRoutineDialogShortName)).setText("MS");
        ((EditText) save.findViewById(R.id.saveRoutineDialogExplanation)).setText("Two days");
        ((EditText) save.findViewById(R.id.saveRoutineDialogNoOfDays)).setText("2");
        // The name, short name, explanation and day count are filled before submitting, and a
        // saved routine closes the builder.
        click(save.findViewById(R.id.saveRoutineSubmitButton));
        assertTrue(b.isFinishing());
        // Read back by name, the routine has Squat and Bench Press, each with reps [5].
        assertEquals("|Squat[5];|Bench Press[5];", days(main.database.getWorkout("My Split")));
        click(main.findViewById(R.id.add_routine));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("4 free"));
        // Takes the builder start from the second add_routine click off the queue, so it is not
        // mistaken for a later start.
        shadowOf(main).getNextStartedActivity();
        // pick it as the program: More > routines > My Split > take it
        click(main.findViewById(R.id.select_routine));
        SelectRoutineActivity types = next(main, SelectRoutineActivity.class);
        click(types.routineList.getChildAt(0)); // "All routines"
        SelectRoutine2Activity list = next(types, SelectRoutine2Activity.class);
        RecyclerView rows = list.findViewById(R.id.routine_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The row whose name text is "My Split" is clicked.
            if (((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString().equals("My Split")) click(rows.getChildAt(i));
        }
        SelectRoutineDetailActivity detail = next(list, SelectRoutineDetailActivity.class);
        // Choosing the template and confirming with button1 returns to MainActivity with the new
        // program.
        click(detail.findViewById(R.id.preview_master_layout_templates));
        click(dialogView(detail).findViewById(R.id.button1));
        main = next(detail, MainActivity.class);
        idle();
        // The home tab's first two rows show the new program's day 1 and day 2.
        RecyclerView home = ((NextWorkoutFragment) main.pagerAdapter.getItem(0)).recyclerView;
        assertEquals("My Split, Day 1", ((TextView) home.getChildAt(0).findViewById(R.id.next_workout_subtitle)).getText());
        assertEquals("My Split, Day 2", ((TextView) home.getChildAt(1).findViewById(R.id.next_workout_subtitle)).getText());
    }

    @Test
    public void shareProgramDeleteItAndImportTheFile() throws Exception {
        MainActivity main = moreTab();
        // The purchase first unlocks pro, which the share and import rows are gated on.
        buy(main);
        // The program's days are kept to compare with what the import loads later.
        String before = days(main.database.getWorkout("StrongLifts 5x5"));
        click(main.findViewById(R.id.share_workout));
        ShareWorkoutActivity share = next(main, ShareWorkoutActivity.class);
        RecyclerView rows = share.findViewById(R.id.recyclewrkout);
        // Tapping the first program's title ends ShareWorkoutActivity with a result. receiveResult
        // hands that result to main as the reply to the request main started.
        click(rows.getChildAt(0).findViewById(R.id.top_title_text));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(share).getResultIntent());
        idle();
        // Main then starts a chooser whose inner intent carries the file as EXTRA_STREAM, with a
        // name ending in ".workout".
        Intent chooser = shadowOf(main).getNextStartedActivity();
        android.net.Uri file = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(file.getPath().endsWith(".workout"));
        // delete the program: More > edit routines > delete icon > yes
        click(main.findViewById(R.id.add_workout));
        EditProgramActivity programs = next(main, EditProgramActivity.class);
        RecyclerView list = programs.findViewById(R.id.list);
        // The delete icon and the positive answer remove the program, leaving the list empty.
        click(list.getChildAt(0).findViewById(R.id.imageView));
        click(((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, list.getAdapter().getItemCount());
        // import the file: More > import routine > pick it
        click(main.findViewById(R.id.import_workout));
        // 314 is the request code the import pick is started with, and onActivityResult below
        // replies with the same code.
        assertEquals(314, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // as a file: Uri (closing a FileProvider stream needs java.io opened to Robolectric)
        java.io.File shared = new java.io.File(main.getExternalCacheDir(), file.getLastPathSegment());
        main.onActivityResult(314, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(shared)));
        idle();
        assertEquals(main.getString(R.string.file_load_success), ShadowToast.getTextOfLatestToast());
        click(main.findViewById(R.id.add_workout));
        programs = next(main, EditProgramActivity.class);
        list = programs.findViewById(R.id.list);
        // The imported program opens in the builder with the same days string as before the share,
        // and with two days.
        click(list.getChildAt(0).findViewById(R.id.warmuplistitemtitle));
        CustomRoutineBuilderActivity b = next(programs, CustomRoutineBuilderActivity.class);
        assertEquals(before, days(b.routineData));
        assertEquals(2, b.routineData.daysList.size());
    }

    @Test
    public void withoutProTheQuotaAndTheFileJobsAreRefused() throws Exception {
        MainActivity main = moreTab();
        // Setting the free count to 0 uses up the quota, so each of the four rows opens
        // UnlockProActivity.
        main.database.database.execSQL("UPDATE freecustomworkouts SET count = 0");
        for (int row : new int[] {R.id.add_routine, R.id.add_workout, R.id.share_workout, R.id.import_workout}) {
            click(main.findViewById(row));
            assertEquals(UnlockProActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Toasts are cleared, so the null below shows that after the purchase add_routine opens
        // the builder with no quota toast.
        ShadowToast.reset();
        buy(main);
        click(main.findViewById(R.id.add_routine));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        next(main, CustomRoutineBuilderActivity.class);
    }

    @Test
    public void editProgramReplacesItInPlace() {
        MainActivity main = moreTab();
        click(main.findViewById(R.id.add_workout));
        EditProgramActivity programs = next(main, EditProgramActivity.class);
        // The first program row's title opens that program in the builder.
        click(((RecyclerView) programs.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.warmuplistitemtitle));
        CustomRoutineBuilderActivity b = next(programs, CustomRoutineBuilderActivity.class);
        String before = days(b.routineData);
        // The added day has index 2 and gets Deadlift.
        click(b.findViewById(R.id.add_day_button));
        addExercises(b, 2, "Deadlift");
        click(b.findViewById(R.id.save_button));
        View save = dialogView(b);
        // The save dialog comes filled with the program's own name.
        assertEquals("StrongLifts 5x5", ((EditText) save.findViewById(R.id.saveRoutineDialogName)).getText().toString());
        // With replace ticked, the saved program keeps the same programId, and its days equal the
        // old ones plus "|Deadlift[5];".
        click(save.findViewById(R.id.saveRoutineDialogRoutineReplaceExisting));
        click(save.findViewById(R.id.saveRoutineSubmitButton));
        RoutineData saved = main.database.getWorkout("StrongLifts 5x5");
        assertEquals(b.routineData.programId, saved.programId);
        assertEquals(before + "|Deadlift[5];", days(saved));
    }

    @Test
    public void movingASetInTheCardEditorMovesAllItsValues() {
        MainActivity main = StartTest.startApp();
        // nothing in the app starts this editor; it opens on a program as its "name" extra asks
        MakeNewWorkoutRoutine m = Robolectric.buildActivity(MakeNewWorkoutRoutine.class,
                new Intent(main, MakeNewWorkoutRoutine.class).putExtra("name", "StrongLifts 5x5")).setup().get();
        // The first exercise of day 0 gets a distinct second set: 3 reps, rep type 1 and 90 kg, so
        // the move can be followed in all three lists.
        WorkoutExercise squat = m.routine.daysList.get(0).get(0);
        squat.repsList.set(1, 3);
        squat.repTypeList.set(1, 1);
        squat.weightsKgList.set(1, 90.0);
        // The set container of the first exercise card on the first day.
        android.view.ViewGroup sets = ((android.view.ViewGroup) m.dayContainer.getChildAt(0).findViewById(R.id.exercise_container))
                .getChildAt(0).findViewById(R.id.set_container);
        // The second set's view is kept to check that it moves to the top.
        View second = sets.getChildAt(1);
        // In this editor exercise_delete opens a dialog whose RecyclerView lists the sets.
        click(((View) sets.getParent()).findViewById(R.id.exercise_delete));
        RecyclerView list = dialogView(m).findViewById(R.id.recycler_view);
        ((WorkoutListAdapter) list.getAdapter()).onItemMove(1, 0);
        // Moving item 1 to 0 swaps the entries in all three lists: 3 reps, type 1, 90.0 kg come
        // first, and 5 reps with type 0 go second.
        assertEquals("3 1 90.0", squat.repsList.get(0) + " " + squat.repTypeList.get(0) + " " + squat.weightsKgList.get(0));
        assertEquals("5 0 " + squat.weightsKgList.get(1), squat.repsList.get(1) + " " + squat.repTypeList.get(1) + " " + squat.weightsKgList.get(1));
        // The set views move too, and the moved one is renumbered as set 1.
        assertEquals(second, sets.getChildAt(0));
        assertEquals("1", ((TextView) second.findViewById(R.id.set_count)).getText().toString());
    }

    @Test
    public void builderCopyPasteAndSaveChecks() {
        MainActivity main = moreTab();
        click(main.findViewById(R.id.add_routine));
        CustomRoutineBuilderActivity b = next(main, CustomRoutineBuilderActivity.class);
        click(b.findViewById(R.id.add_day_button));
        click(b.findViewById(R.id.add_day_button));
        // textView15 pastes into a day; with nothing copied yet it shows paste_failed.
        click(dayCard(b, 1).findViewById(R.id.textView15));
        assertEquals(b.getString(R.string.paste_failed), ShadowToast.getTextOfLatestToast());
        addExercises(b, 0, "Squat", "Deadlift");
        RecyclerView exercises = dayCard(b, 0).findViewById(R.id.recyclerView);
        // On the second exercise, Deadlift, the warm-up button is pressed and change_to_auto
        // chosen.
        click(exercises.getChildAt(1).findViewById(R.id.add_change_warmup_button));
        click(exercises.getChildAt(1).findViewById(R.id.change_to_auto));
        // The same paste control on day 1 now works, and day 1 holds Deadlift with the same reps
        // list as on day 0.
        click(dayCard(b, 1).findViewById(R.id.textView15));
        assertEquals("|Squat[5];Deadlift[5, 5];|Deadlift[5, 5];", days(b.routineData));
        // the menu's collapse and expand do as named; Edit days moves day 2 up when OK is pressed
        shadowOf(b).clickMenuItem(R.id.collapse);
        idle();
        // A collapsed day card hides its exercise list as GONE, and expand makes it shown again.
        assertEquals(View.GONE, dayCard(b, 0).findViewById(R.id.recyclerView).getVisibility());
        shadowOf(b).clickMenuItem(R.id.expand);
        idle();
        assertTrue(dayCard(b, 0).findViewById(R.id.recyclerView).isShown());
        shadowOf(b).clickMenuItem(R.id.edit_ui);
        idle();
        RecyclerView editDays = dialogView(b).findViewById(R.id.temp_choose_exercise_list);
        ((WorkoutListAdapter) editDays.getAdapter()).onItemMove(1, 0);
        click(dialogView(b).findViewById(R.id.edit_dialog_ok_button));
        // Worked order: days were "|Squat[5];Deadlift[5, 5];|Deadlift[5, 5];", and moving 1 to 0
        // swaps them.
        assertEquals("|Deadlift[5, 5];|Squat[5];Deadlift[5, 5];", days(b.routineData));
        // a day deleted there leaves when OK is pressed, and the other keeps its place
        shadowOf(b).clickMenuItem(R.id.edit_ui);
        idle();
        editDays = dialogView(b).findViewById(R.id.temp_choose_exercise_list);
        // The delete icon on the first row asks for confirmation, which confirm answers yes.
        click(editDays.getChildAt(0).findViewById(R.id.imageView5));
        WarmUpJobTest.confirm();
        click(dialogView(b).findViewById(R.id.edit_dialog_ok_button));
        // Removing day 0, the Deadlift-only day, leaves the Squat and Deadlift day alone.
        assertEquals("|Squat[5];Deadlift[5, 5];", days(b.routineData));
        // a name is required: the dialog stays open and nothing is saved
        click(b.findViewById(R.id.save_button));
        click(dialogView(b).findViewById(R.id.saveRoutineSubmitButton));
        assertEquals(b.getString(R.string.give_NAME), ShadowToast.getTextOfLatestToast());
        assertTrue(dialogView(b).isShown());
        // The free count still reading 5 shows that the refused save was not counted against the
        // quota.
        assertEquals(5, main.database.getRemainingFreeCustomWorkouts());
    }
}
