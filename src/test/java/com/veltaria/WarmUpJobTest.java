/*
 * Runs the warm-up scheme flows end to end through the real screens. Each test starts the app,
 * unlocks pro through a simulated purchase, writes a program's next workout, builds schemes in the
 * editors, assigns them in settings and reads the resulting warm-up sets off the workout screen.
 * Each static helper performs one user step and then runs the main looper, so the next step sees
 * its effects. MainActivity.useDefaultToolbar is the static flag buyPro checks after a purchase,
 * and noPro clears it after every test.
 */
package com.veltaria;

import static com.veltaria.StartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

/** Warm-up schemes from the More tab: made, assigned to exercises, used by the next workout. */
@RunWith(RobolectricTestRunner.class)
public class WarmUpJobTest {

    @After
    public void noPro() {
        // The flag is static and outlives a test in the same JVM; without this reset, a later test
        // would start with pro already on.
        MainActivity.useDefaultToolbar = false;
    }

    /**
     * Index 4 is the More tab; the fragment's view is read only after idle, so its layout exists.
     */
    static View moreTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        idle();
        return main.pagerAdapter.getItem(4).getView();
    }

    /** Starts the screen the activity asked for, with its Intent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Consumes the recorded Intent, so a second follow for the same start fails on a null
        // Intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T started = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return started;
    }

    /**
     * Idles first because the dialog is added through a posted fragment transaction; the result is
     * null when no fragment has the tag, and the cast is unchecked, so a wrong type only fails
     * where the caller uses it.
     */
    static <T extends DialogFragment> T dialog(FragmentActivity host, String tag) {
        idle();
        return (T) host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void confirm() {
        // Clicks the positive button of the most recently shown AlertDialog, so it must come right
        // after the action that opened that dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void buyPro(MainActivity main) throws Exception {
        // Delivers an already acknowledged purchase straight to the billing listener with response
        // code 0, the billing library's OK code; the assertion below checks that the app turned
        // pro on.
        main.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), List.of(new Purchase(
                "{\"productId\":\"premium\",\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":true}", "sig")));
        idle();
        assertTrue(MainActivity.useDefaultToolbar);
    }

    /** The chosen program's plan, as choosing a program puts it in place (squat at 100 kg, bench at 60). */
    static void chooseProgram(MainActivity main) {
        HashMap<Long, Double> weights = new HashMap<>();
        weights.put(1L, 100.0);
        weights.put(2L, 60.0);
        // Writes the next workout directly to the database, skipping the program screens.
        main.database.insertNextWorkout(1, weights);
    }

    /** Home tab: the first row opens the next workout, built as the workout screen shows it. */
    static WorkoutViewNew openNextWorkout(MainActivity main) {
        NextWorkoutFragment home = (NextWorkoutFragment) main.pagerAdapter.getItem(0);
        // Without this refresh, the list could still show rows from before chooseProgram wrote the
        // plan.
        home.refreshNextWorkouts(); // as its onResume does when the main screen comes back
        // The list has no child rows until it is laid out; child 0 is the first next-workout row.
        layout(home.recyclerView).getChildAt(0).performClick();
        return follow(main, WorkoutViewNew.class);
    }

    static <V extends ViewGroup> V layout(V list) {
        idle();
        // Measure specs of 0 are UNSPECIFIED, and the 1000 by 3000 box lets the list create child
        // views for its items; rows past that height may not get views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** More > Warm-up scheme > the kind's editor. */
    static <T extends FragmentActivity> T newScheme(MainActivity main, View more, int kind, Class<T> editor) {
        // Each hop consumes the Intent of the screen before it: More starts the kind picker, and
        // the kind button then starts that kind's editor.
        more.findViewById(R.id.warmup).performClick();
        WarmUpSchemeActivity kinds = follow(main, WarmUpSchemeActivity.class);
        kinds.findViewById(kind).performClick();
        return follow(kinds, editor);
    }

    /** One row of reps and percent a set. */
    static void fillRows(WarmUpSchemeOneActivity editor, String... repsAndPercents) {
        LinearLayout rows = editor.setsLayout;
        // Each reps-and-percent pair is one row, so "5","40","3","60" needs two rows; rows are
        // added through the first row's add button and never removed, so the editor must start
        // with no more rows than pairs.
        while (rows.getChildCount() < repsAndPercents.length / 2) {
            rows.getChildAt(0).findViewById(R.id.add_warm_up_set_button).performClick();
        }
        // Row i takes entries 2i and 2i+1; with "5","40","3","60","1","80", row 1 gets 3 reps at
        // 60 percent.
        for (int i = 0; i < rows.getChildCount(); i++) {
            type(rows.getChildAt(i), R.id.warm_up_reps, repsAndPercents[2 * i]);
            type(rows.getChildAt(i), R.id.warm_up_percent, repsAndPercents[2 * i + 1]);
        }
    }

    /** Done, then the naming dialog's Save. */
    static void done(FragmentActivity editor, String name) {
        editor.findViewById(R.id.warm_up_scheme_done_button).performClick();
        // The naming dialog is looked up by its fragment tag "hi"; the explanation is always
        // filled, so only the name varies between tests.
        WarmUpSchemeDialog naming = dialog(editor, "hi");
        type(naming.getView(), R.id.nameInput, name);
        type(naming.getView(), R.id.explanationInput, "Ramp to the working weight");
        naming.getView().findViewById(R.id.save_button).performClick();
        idle();
    }

    static void savePercentScheme(MainActivity main, View more, String name, String... repsAndPercents) {
        WarmUpSchemeOneActivity editor = newScheme(main, more, R.id.percentage_scheme, WarmUpSchemeOneActivity.class);
        fillRows(editor, repsAndPercents);
        done(editor, name);
    }

    /** More > Settings > Warm-ups: picks a scheme for exercises of the next workout and saves. */
    static void assign(MainActivity main, View more, String... exerciseAndScheme) {
        // Settings opens first, and its warm-up row then shows the picker dialog under the tag
        // "hi".
        more.findViewById(R.id.settings).performClick();
        SettingsActivity settings = follow(main, SettingsActivity.class);
        settings.findViewById(R.id.warmupLl).performClick();
        WarmupDialogFragment picker = dialog(settings, "hi");
        // The ListView has no row children until it is laid out.
        ListView list = layout((ListView) picker.getView().findViewById(R.id.exercisesList));
        for (int i = 0; i < list.getChildCount(); i++) {
            Spinner spinner = list.getChildAt(i).findViewById(R.id.warmup_exercise_spinner);
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.exercise_name_text)).getText().toString();
            // Arguments come in exercise-name, scheme-name pairs; a row whose name matches selects
            // the spinner item equal to the scheme name. A scheme name that matches no item leaves
            // that row unchanged, and when an exercise appears twice, the later pair wins.
            for (int k = 0; k < exerciseAndScheme.length; k += 2) {
                for (int j = 0; name.equals(exerciseAndScheme[k]) && j < spinner.getCount(); j++) {
                    if (exerciseAndScheme[k + 1].equals(spinner.getItemAtPosition(j))) {
                        spinner.setSelection(j);
                    }
                }
            }
        }
        // Lets the spinner selection callbacks run before Save reads the choices.
        idle();
        picker.getView().findViewById(R.id.reading_btns_save).performClick();
        idle();
    }

    /**
     * Matches exerciseText exactly among the laid-out rows; when no row matches, the
     * AssertionError fails the test.
     */
    static View row(RecyclerView list, String title) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.exerciseText)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void percentSchemeAssignedToSquatGivesItsWarmUpSetsInTheNextWorkout() throws Exception {
        MainActivity main = StartTest.startApp();
        View more = moreTab(main);
        // Before pro is bought, the warm-up entry must lead to the unlock screen instead of the
        // editor; following it also clears that Intent.
        more.findViewById(R.id.warmup).performClick();
        follow(main, UnlockProActivity.class);

        buyPro(main);
        chooseProgram(main);
        // Three sets: 5 reps at 40 percent, 3 at 60 and 1 at 80; against squat's 100 kg working
        // weight they give 40, 60 and 80 kg.
        savePercentScheme(main, more, "Ramp", "5", "40", "3", "60", "1", "80");
        assign(main, more, "Squat", "Ramp");

        List<WorkoutExercise> exercises = openNextWorkout(main).workout.exercisesList;
        assertEquals("Squat", exercises.get(0).name);
        assertEquals(List.of(40.0, 60.0, 80.0), exercises.get(0).warmUpWeightsKg);
        assertEquals(List.of(5, 3, 1), exercises.get(0).warmUpReps);
        // Bench Press got no scheme, so its warm-up list is null rather than empty.
        assertNull(exercises.get(1).warmUpWeightsKg);

        MainActivity.useDefaultToolbar = false; // a start where the purchase is not restored
        // With the flag off, the same plan opens with no warm-ups for squat.
        assertNull(openNextWorkout(main).workout.exercisesList.get(0).warmUpWeightsKg);
    }

    @Test
    public void incrementAndSetCountSchemesStepUpToTheWorkingWeight() throws Exception {
        MainActivity main = StartTest.startApp();
        buyPro(main);
        chooseProgram(main);
        View more = moreTab(main);
        WarmUpSchemeTwoActivity steps = newScheme(main, more, R.id.reps_up_percent_scheme, WarmUpSchemeTwoActivity.class);
        View form = steps.findViewById(R.id.warm_up_c).getRootView();
        type(form, R.id.warm_up_c, "20");
        type(form, R.id.warm_up_starting_weight, "20");
        type(form, R.id.warm_up_reps, "5");
        ((CheckBox) form.findViewById(R.id.reduce_number_of_reps)).setChecked(true);
        // With reduction checked but warm_up_r still empty, Done is refused with the warm_up_r1
        // toast; typing 1 into warm_up_r then lets it through.
        steps.findViewById(R.id.warm_up_scheme_done_button).performClick();
        assertEquals(steps.getString(R.string.warm_up_r1), ShadowToast.getTextOfLatestToast());
        type(form, R.id.warm_up_r, "1");
        done(steps, "Steps");
        WarmUpSchemeTwoActivity sets = newScheme(main, more, R.id.reps_up_fixed_scheme, WarmUpSchemeTwoActivity.class);
        form = sets.findViewById(R.id.warm_up_c).getRootView();
        type(form, R.id.warm_up_c, "2");
        type(form, R.id.warm_up_starting_weight, "20");
        type(form, R.id.warm_up_reps, "5");
        done(sets, "Sets");
        assign(main, more, "Squat", "Steps", "Bench Press", "Sets");

        List<WorkoutExercise> exercises = openNextWorkout(main).workout.exercisesList;
        // From the 20 kg start, the expected sets rise by 20 kg and stop below the 100 kg working
        // weight, while reps fall by the 1 typed into warm_up_r: 5, 4, 3, 2.
        assertEquals(List.of(20.0, 40.0, 60.0, 80.0), exercises.get(0).warmUpWeightsKg);
        assertEquals(List.of(5, 4, 3, 2), exercises.get(0).warmUpReps);
        // Bench Press at 60 kg gets two sets, 20 and 40 kg, both at 5 reps because reduction was
        // left unchecked.
        assertEquals(List.of(20.0, 40.0), exercises.get(1).warmUpWeightsKg);
        assertEquals(List.of(5, 5), exercises.get(1).warmUpReps);
    }

    @Test
    public void builtInSchemesCannotBeDeletedAChosenOneGoesToEveryExerciseUntilDeleted() throws Exception {
        MainActivity main = StartTest.startApp();
        buyPro(main);
        View more = moreTab(main);
        // One set: 5 reps at 50 percent.
        savePercentScheme(main, more, "Mine", "5", "50");
        more.findViewById(R.id.add_wu).performClick();
        SelectWarmUpActivity select = follow(main, SelectWarmUpActivity.class);
        // Deleting "None" is refused with a toast, and the list keeps its six items; after "Mine"
        // is deleted below, five remain.
        row(select.recyclerView, "None").findViewById(R.id.clearExercise).performClick();
        assertEquals(select.getString(R.string.exercise_is_important_thing), ShadowToast.getTextOfLatestToast());
        assertEquals(6, select.recyclerView.getAdapter().getItemCount());

        // Choosing a scheme asks for confirmation, then closes the list and writes the scheme's id
        // as the warm-up type of exercises 1 through 5.
        row(select.recyclerView, "Mine").findViewById(R.id.exerciseText).performClick();
        confirm();
        assertTrue(select.isFinishing());
        long mine = main.database.getWarmupType(1);
        assertTrue(mine > 5);
        for (long exercise = 2; exercise <= 5; exercise++) {
            assertEquals(mine, main.database.getWarmupType(exercise));
        }

        more.findViewById(R.id.add_wu).performClick();
        select = follow(main, SelectWarmUpActivity.class);
        // Deleting the chosen scheme removes its name and puts exercise 1's warm-up type back to
        // 0.
        row(select.recyclerView, "Mine").findViewById(R.id.clearExercise).performClick();
        confirm();
        assertEquals(5, select.recyclerView.getAdapter().getItemCount());
        assertNull(main.database.getWarmupName(mine));
        assertEquals(0, main.database.getWarmupType(1));
    }

    @Test
    public void aSchemeEditedFromTheListIsSavedInPlaceAndEmptyFieldsAreRefused() throws Exception {
        MainActivity main = StartTest.startApp();
        buyPro(main);
        View more = moreTab(main);
        savePercentScheme(main, more, "Mine", "5", "50");
        more.findViewById(R.id.edit_wu).performClick();
        EditWarmUpActivity list = follow(main, EditWarmUpActivity.class);
        assertEquals(1, list.recyclerView.getAdapter().getItemCount()); // the built-in ones are not listed
        // details holds each row's scheme id in list order; with a single row, entry 0 is the id
        // of "Mine".
        long id = (Long) ((TextRowAdapter) list.recyclerView.getAdapter()).details.get(0);
        row(list.recyclerView, "Mine").findViewById(R.id.exerciseText).performClick();
        WarmUpSchemeOneActivity editor = follow(list, WarmUpSchemeOneActivity.class);
        View set = editor.setsLayout.getChildAt(0);
        assertEquals("50", ((EditText) set.findViewById(R.id.warm_up_percent)).getText().toString());

        // An empty percent makes Done show the add-percent toast, and no naming dialog is added.
        type(set, R.id.warm_up_percent, "");
        editor.findViewById(R.id.warm_up_scheme_done_button).performClick();
        assertEquals(editor.getString(R.string.warm_up_w1_add_percent), ShadowToast.getTextOfLatestToast());
        assertNull(dialog(editor, "hi"));
        // "62,5" uses a comma as the decimal mark; it is stored as the fraction 0.625, checked
        // below.
        type(set, R.id.warm_up_percent, "62,5");
        editor.findViewById(R.id.warm_up_scheme_done_button).performClick();
        WarmUpSchemeDialog naming = dialog(editor, "hi");
        // When editing, the dialog opens with the scheme's current name already filled in.
        assertEquals("Mine", ((EditText) naming.getView().findViewById(R.id.nameInput)).getText().toString());
        type(naming.getView(), R.id.nameInput, "");
        // Saving with an empty name is refused with a toast, and the stored name stays "Mine".
        naming.getView().findViewById(R.id.save_button).performClick();
        assertEquals(editor.getString(R.string.warm_up_alert_message), ShadowToast.getTextOfLatestToast());
        assertEquals("Mine", main.database.getWarmupName(id));
        done(editor, "Mine 2");

        // The same id now carries the new name and percent, and the count stays at six, so the
        // edit replaced the stored scheme instead of adding a new one.
        assertEquals("Mine 2", main.database.getWarmupName(id));
        assertTrue(main.database.getWarmupScheme(id).contains("[0.625]"));
        assertEquals(6, main.database.getWarmupsCursor().getCount());
    }
}
