/*
 * Exercises the settings screen and the More tab from the app's start under Robolectric.
 * settingsWithPlan plans the seeded program with edited start weights, rebuilds the main screen,
 * and keeps its controller in the field home. openSettings and nextWorkout go through that field,
 * so both run only after settingsWithPlan. nextWorkout closes settings and reads the home tab's
 * first row, which shows how a saved setting changes planned weights. reset restores the static
 * unit and rounding steps that the unit and rounding tests change.
 */
package com.veltaria;

import static com.veltaria.StartTest.texts;
import static com.veltaria.StartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.AppPrefs;

/** The settings screen and the More tab, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * Main screen controller used to reach the More tab and the home tab again after settings
     * close.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void freshDatabase() {
        // A fresh singleton makes each test start from the seeded database.
        WorkoutDatabase.instance = null;
    }

    @After
    public void reset() {
        // These statics hold unit and rounding choices across tests, so they go back to kg, 2.5
        // and 5.
        MainActivity.resetToHomeTab = false;
        MainActivity.weightUnits = "kg";
        WorkoutView.smallStep = 2.5;
        WorkoutView.bigStep = 5;
    }

    private static Intent started(Activity from) {
        // Consumes the intent, so each call returns the next one started.
        return shadowOf(from).getNextStartedActivity();
    }

    static void tap(View v) {
        // A real down and up touch pair reaches touch listeners, which performClick does not call;
        // the round and up/down buttons are tapped this way.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static MainActivity moreTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        // Lets the tab switch apply before the tab's rows are clicked.
        idle();
        return main;
    }

    /** StrongLifts chosen with Barbell Row at 62.5 kg, Bench Press empty; then the More tab's Settings row. */
    private SettingsActivity settingsWithPlan() {
        MainActivity main = StartTest.startApp();
        // Id 1 is the seeded program the other tests choose through the lists.
        SelectRoutineDetailActivity detail = Robolectric.buildActivity(SelectRoutineDetailActivity.class,
                new Intent(main, SelectRoutineDetailActivity.class).putExtra("id", 1L)).setup().get();
        detail.findViewById(R.id.preview_master_layout_templates).performClick();
        idle();
        WorkoutExerciseDialog start =
                (WorkoutExerciseDialog) detail.getSupportFragmentManager().findFragmentByTag("hi");
        // Barbell Row at 62.5 kg and Bench Press empty, so it is saved as 0.
        start.weightInputs[0].setText("62.5");
        start.weightInputs[1].setText("");
        start.getView().findViewById(R.id.button1).performClick();
        idle();
        // Builds the main screen from the intent the save started, as the app does after a plan is
        // chosen.
        home = Robolectric.buildActivity(MainActivity.class, started(detail)).setup();
        idle();
        return openSettings();
    }

    private SettingsActivity openSettings() {
        moreTab(home.get()).findViewById(R.id.settings).performClick();
        // The Settings row's intent is taken from home and used to build the settings screen.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(home.get())).setup().get();
        idle();
        return settings;
    }

    /** Back from settings to the home tab; returns its first row, the next workout. */
    private String nextWorkout(SettingsActivity settings) {
        settings.finish();
        // Pause and resume let the main screen pick up changed settings before the home tab is
        // read.
        home.pause().resume();
        ((TabLayout) home.get().findViewById(R.id.tab_layout)).getTabAt(0).select();
        idle();
        RecyclerView days = ((NextWorkoutFragment) home.get().pagerAdapter.getItem(0)).recyclerView;
        // Exact specs make the list bind its first row so texts can read it.
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        days.layout(0, 0, 1080, 1920);
        return texts(days.getChildAt(0));
    }

    private static <T extends DialogFragment> T dialog(SettingsActivity settings, int row, String tag) {
        settings.findViewById(row).performClick();
        idle();
        // The cast is unchecked; each dialog is found by the tag its row's click uses, either "hi"
        // or "hello".
        return (T) settings.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void boxesOnANewInstallShowWhatTheWorkoutAndTheTabsDo() {
        MainActivity main = moreTab(StartTest.startApp());
        main.findViewById(R.id.settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(main)).setup().get();
        String[] keys = {"sound", "vibration", "notification", "collapse_exercise_on_comp"};
        int[] boxes = {R.id.sound_cb, R.id.vibration_cb, R.id.notification_cb, R.id.collapse_completed_cb};
        for (int i = 0; i < keys.length; i++) {
            // On a new install each box matches the stored or default value the workout screen
            // reads.
            assertEquals(keys[i], WorkoutViewNew.getBooleanPref(main, keys[i]), ((CheckBox) settings.findViewById(boxes[i])).isChecked());
        }
        // The control panel on the history, graphs, calendar and More tabs.
        int[] tabBoxes = {R.id.showOnHistoryTabcb, R.id.showOnGraphsTabcb, R.id.showOnCalendarTabcb, R.id.showOnControlPaneltcb};
        // Tabs 1 to 4 hide the control panel by default, and their boxes are unchecked.
        for (int tab = 1; tab <= 4; tab++) {
            ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(tab).select();
            idle();
            assertEquals(View.GONE, main.findViewById(R.id.control_panel_container).getVisibility());
            assertFalse(((CheckBox) settings.findViewById(tabBoxes[tab - 1])).isChecked());
        }
        // The history's warm-up box, checked on a new install, saves its setting when tapped.
        settings.findViewById(R.id.showwarmupcb).performClick();
        // The default passed is true, so false proves the tap wrote the setting.
        assertFalse(AppPrefs.getPrefs(main).getBoolean("showwarmupinhistory", true));
    }

    @Test
    public void switchingToLbShowsHomeWeightsInLb() {
        SettingsActivity settings = settingsWithPlan();
        // Switching units shows a toast saying changes take effect, and converts the planned
        // weights when the home tab reloads.
        settings.findViewById(R.id.unit_lb_radio_button).performClick();
        assertEquals(settings.getString(R.string.changes_take_effect), ShadowToast.getTextOfLatestToast());
        // 20 kg shows as 45 lb and 62.5 kg as 140 lb, while the empty weight stays 0.
        assertTrue(nextWorkout(settings).endsWith("|Squat|5x5|45 lb|Bench Press|5x5|0 lb|Barbell Row|5x5|140 lb|"));

        settings = openSettings();
        assertTrue(((RadioButton) settings.findViewById(R.id.unit_lb_radio_button)).isChecked());
        assertTrue("the rest timer is on until switched off", ((CheckBox) settings.findViewById(R.id.timer_cb)).isChecked());
        assertEquals("Round to 5.0 lb", ((TextView) settings.findViewById(R.id.secondary_rounding_radio_button)).getText());
    }

    @Test
    public void roundingStepSavedRoundsNextWorkoutWeights() {
        SettingsActivity settings = settingsWithPlan();
        RoundingPickerDialog picker = dialog(settings, R.id.secondary_rounding_radio_button, "hello");
        EditText step = picker.getView().findViewById(R.id.mainWeightInputText);
        // The step starts at 2.5. "1,5", with a comma, is rejected with rounding_invalid, and
        // nothing is saved.
        assertEquals("2.5", step.getText().toString());
        step.setText("1,5");
        picker.getView().findViewById(R.id.okButton).performClick();
        assertEquals(settings.getString(R.string.rounding_invalid), ShadowToast.getTextOfLatestToast());
        step.setText("10");
        picker.getView().findViewById(R.id.okButton).performClick();
        idle();
        assertEquals(settings.getString(R.string.rounding_saved), ShadowToast.getTextOfLatestToast());
        // With a step of 10, Barbell Row's 62.5 kg becomes 60, because 6.25 steps round to 6;
        // Squat's 20 kg is already a multiple.
        assertTrue(nextWorkout(settings).endsWith("|Squat|5x5|20 kg|Bench Press|5x5|0 kg|Barbell Row|5x5|60 kg|"));

        // In lb the step goes to the lb weights; an empty weight stays 0.
        settings = openSettings();
        settings.findViewById(R.id.unit_lb_radio_button).performClick();
        picker = dialog(settings, R.id.secondary_rounding_radio_button, "hello");
        ((EditText) picker.getView().findViewById(R.id.mainWeightInputText)).setText("20");
        picker.getView().findViewById(R.id.okButton).performClick();
        idle();
        // A 20 lb step takes Squat's 45 lb to 40, as 2.25 steps round to 2, and keeps Barbell Row
        // at 140, which is 7 steps.
        assertTrue(nextWorkout(settings).endsWith("|Squat|5x5|40 lb|Bench Press|5x5|0 lb|Barbell Row|5x5|140 lb|"));
    }

    @Test
    public void cancelInSettingsDialogsLeavesTheValue() {
        SettingsActivity settings = settingsWithPlan();
        WeightPickerSettingsDialog rounding = dialog(settings, R.id.tertiary_weight_rounding_radio_button, "hello");
        // The secondary value starts at 2.50, and the left round button raises it to 5.00.
        assertEquals("2.50", rounding.secondaryEditText.getText().toString());
        tap(rounding.getView().findViewById(R.id.secondary_left_round_button));
        assertEquals("5.00", rounding.secondaryEditText.getText().toString());
        rounding.primaryEditText.setText("5");
        rounding.getView().findViewById(R.id.weight_picker_cancel_Button).performClick();
        idle();
        // Reopened after cancel, the value is back at 2.50, so cancel saved neither field.
        rounding = dialog(settings, R.id.tertiary_weight_rounding_radio_button, "hello");
        assertEquals("2.50", rounding.secondaryEditText.getText().toString());
        rounding.primaryEditText.setText("5");
        rounding.secondaryEditText.setText("10");
        // OK saves both fields and shows the rounding notice.
        rounding.getView().findViewById(R.id.weight_picker_ok_Button).performClick();
        idle();
        assertEquals(settings.getString(R.string.weight_round_notice), ShadowToast.getTextOfLatestToast());

        // Tonnage multiple (row: name, up, value, down): cancel keeps the stored value, OK saves it.
        WeightPickerDialog tonnage = dialog(settings, R.id.weight_picker_ll, "hi");
        // The input's parent row holds name, up, value and down in child order, so children 1 and
        // 3 are the up and down buttons.
        ViewGroup row = (ViewGroup) tonnage.tonnageInputs[0].getParent();
        tap(row.getChildAt(1));
        tap(row.getChildAt(1));
        // Two ups from the stored 1 give 3, and one down gives 2.
        assertEquals("3", tonnage.tonnageInputs[0].getText().toString());
        tap(row.getChildAt(3));
        assertEquals("2", tonnage.tonnageInputs[0].getText().toString());
        tonnage.getView().findViewById(R.id.cancelbutton).performClick();
        idle();
        tonnage = dialog(settings, R.id.weight_picker_ll, "hi");
        // Cancel discarded the 2, so the dialog reopens at the stored 1.
        assertEquals("1", tonnage.tonnageInputs[0].getText().toString());
        tonnage.tonnageInputs[0].setText("3");
        tonnage.getView().findViewById(R.id.okbutton).performClick();
        idle();
        tonnage = dialog(settings, R.id.weight_picker_ll, "hi");
        assertEquals("3", tonnage.tonnageInputs[0].getText().toString());
        // The tonnage multiple leaves the planned Barbell Row weight at 60 kg.
        assertTrue(nextWorkout(settings).endsWith("|Barbell Row|5x5|60 kg|"));

        // Per exercise: the saved step rounds that exercise, and settings shows this choice again.
        settings = openSettings();
        WeightPickerDialog4 perExercise = dialog(settings, R.id.primary_rounding_radio_button, "hello");
        assertEquals("Barbell Row", perExercise.exerciseNameTextViews[0].getText());
        // A per-exercise step of 25 saved for Barbell Row shows it at 50 kg on the home tab.
        perExercise.weightInputViews[0].setText("25");
        perExercise.getView().findViewById(R.id.save_button).performClick();
        idle();
        assertTrue(nextWorkout(settings).endsWith("|Barbell Row|5x5|50 kg|"));
        // The per-exercise radio stays checked when settings open again.
        assertTrue(((RadioButton) openSettings().findViewById(R.id.primary_rounding_radio_button)).isChecked());
    }

    @Test
    public void restTimesMoveWithTheSeekBarAndSave() {
        SettingsActivity settings = settingsWithPlan();
        RestTimeDialog rest = dialog(settings, R.id.rest_time_ll, "hi");
        // Container child 1 is the first exercise row, showing its two rest times.
        assertEquals("Barbell Row|60|90|", texts(rest.container.getChildAt(1)));
        ((SeekBar) rest.getView().findViewById(R.id.seek_bar)).setProgress(80);
        // Seek bar progress 80 moves the row from 60 and 90 to 90 and 120.
        assertEquals("Barbell Row|90|120|", texts(rest.container.getChildAt(1)));
        rest.getView().findViewById(R.id.done_button).performClick();
        idle();
        rest = dialog(settings, R.id.rest_time_ll, "hi");
        // After Done, a reopened dialog shows Squat's row at the same 90 and 120.
        assertEquals("Squat|90|120|", texts(rest.container.getChildAt(5)));
    }

    @Test
    public void deleteAllDataEmptiesHistory() {
        SettingsActivity settings = settingsWithPlan();
        // A finished workout, stored the way the workout screen's finish stores it.
        WorkoutDatabase db = WorkoutDatabase.getInstance(settings);
        // An entry dated an hour ago, with one exercise row, so the history is not empty.
        long id = db.insertHistory(System.currentTimeMillis() - 3600000, 1, 1, 1, 45, "", "Day 1");
        db.insertHistoryExerciseWithId(id, 1, 20, 5, 5, 0, 1, 1, 0);

        settings.findViewById(R.id.clear_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative button leaves the history with its one row.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, db.database.rawQuery("SELECT * FROM history", null).getCount());
        settings.findViewById(R.id.clear_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(settings.getString(R.string.history_deleted), ShadowToast.getTextOfLatestToast());

        // Deleting all data also removes the plan, so the home tab's first row has no text.
        assertEquals("", nextWorkout(settings));
        ((TabLayout) home.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        HistoryFragment2 history = (HistoryFragment2) home.get().pagerAdapter.getItem(1);
        assertEquals(0, history.historyAdapter.getItemCount());
        // The history tab's adapter is empty and its count reads 0 workouts.
        assertTrue(texts(history.getView()).contains("|0|workouts|"));
    }

    @Test
    public void moreTabRowsOpenScreensAndSendIntents() {
        MainActivity main = moreTab(StartTest.startApp());
        // The unit radio buttons live in settings, so the More tab has no view with that id.
        assertNull("the More tab has its own rows only", main.findViewById(R.id.unit_kg_radio_button));
        // Each row pairs a clicked view with the activity class it starts or the data string of
        // the intent it sends.
        Object[][] rows = {
                {R.id.settings, SettingsActivity.class.getName()},
                {R.id.bw_button, BodyWeightsListActivity.class.getName()},
                {R.id.exercises_list, ExercisesListActivity.class.getName()},
                {R.id.warmup, UnlockProActivity.class.getName()},
                {R.id.unlock_pro, UnlockProActivity.class.getName()},
                {R.id.add_routine, CustomRoutineBuilderActivity.class.getName()},
                {R.id.add_workout, EditProgramActivity.class.getName()},
                {R.id.rate_us, "market://details?id=com.veltaria"},
                {R.id.faqs, "https://fitness-app.example/faqs/"},
                {R.id.user_guide, "https://fitness-app.example/user-manual/"}};
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            Intent sent = started(main);
            // Intents naming a component are checked by class; the others are checked by their
            // data.
            assertEquals(row[1], sent.getComponent() != null ? sent.getComponent().getClassName() : sent.getDataString());
        }
        main.findViewById(R.id.contact_us).performClick();
        // The contact row starts a chooser, and the mail intent rides inside it as EXTRA_INTENT.
        Intent mail = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@fitness-app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        main.findViewById(R.id.inapp_licenses).performClick();
        idle();
        // The licenses row shows a dialog after the looper runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
