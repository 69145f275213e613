/*
 * Builds the app's settings screen. onCreate reads the stored preferences, checks the matching
 * radio buttons and check boxes, then makes this activity the click listener for rows, boxes and
 * buttons. Clicks on those views reach onClick, which picks a branch by view id and then stores a
 * preference, flips a box, or opens a dialog or another screen. onRadioButtonClicked and
 * onTimerRadioButtonClicked handle the rounding, warm-up and timer-size views passed to them.
 * Unit, draw_vals and theme changes also raise shared static flags so other screens can react, and
 * applyRoundingChoice stores the rounding mode and re-rounds planned weights in the database,
 * which needs onCreate to have set workoutDb first.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import util.AppLog;
import util.AppPrefs;

// Main settings screen
public class SettingsActivity extends BaseActivity  implements View.OnClickListener    {
    /**
     * Shared database handle, fetched in onCreate from the application context.
     * applyRoundingChoice opens it for writing and runs its update through its database field, so
     * it is null until onCreate has run.
     */
    public WorkoutDatabase workoutDb;
    /**
     * Static, so the value is shared by every instance, survives recreate() and can be read by
     * other classes. This class only ever sets it to true, in the two theme methods.
     */
    public static boolean themeChanged;
    /**
     * Set together with themeChanged by both theme methods. It is class-wide static state, not
     * per-activity state.
     */
    public static boolean settingsChanged;

    /**
     * Holds the dialog last opened from the next-workout-day row. It stays null until that row is
     * clicked, and each click replaces it with a fresh instance.
     */
    public WorkoutSettingsDialog dayNumberDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState)  {

        // The base class runs first so the theme and the AppCompat delegate are in place before
        // the layout is inflated.
        super.onCreate(savedInstanceState);

        // Every findViewById call below depends on this layout. An id missing from it gives null,
        // and the following cast and setChecked call would then throw.
        setContentView(R.layout.activity_settings);

        // Uses the application context so the shared database object does not hold a reference to
        // this activity.
        workoutDb = WorkoutDatabase.getInstance(getApplicationContext());

        // The toolbar gets its title before it becomes the action bar.
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        myToolbar.setTitle(getResources().getString(R.string.settings));

        // setSupportActionBar must come before the two getSupportActionBar calls, which would
        // otherwise get no action bar to configure.
        setSupportActionBar(myToolbar);
        // Turns on the up arrow, whose clicks reach onOptionsItemSelected as android.R.id.home and
        // are treated as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        invalidateOptionsMenu();

        // size_timer holds 1, 2 or 3 and reads as 1 when unset. Any other stored value leaves all
        // three timer buttons unchecked. These are the same numbers onTimerRadioButtonClicked
        // writes.
        int timerRadioButtonValue = WorkoutView.getIntPref(getApplicationContext(), 1, "size_timer");
        switch(timerRadioButtonValue) {
            case 1:
                ((RadioButton)findViewById(R.id.small_timer_radio_button)).setChecked(true);
                break;
            case 2:
                ((RadioButton)findViewById(R.id.medium_timer_radio_button)).setChecked(true);
                break;
            case 3:
                ((RadioButton)findViewById(R.id.large_timer_radio_button)).setChecked(true);
                break;
        }

        // Only 0 checks the kilogram button. Every other stored value checks the pound button,
        // which matches the 0 and 1 written by the unit branches in onClick.
        int unit = WorkoutView.getIntPref(getApplicationContext(), 0,"weightunits");
        if (unit == 0) {
            ((RadioButton) findViewById(R.id.unit_kg_radio_button)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.unit_lb_radio_button)).setChecked(true);
        }

        // Body-weight units have their own key, separate from training-weight units, so the two
        // can differ. The same rule applies: 0 checks kg and anything else checks lb.
        unit = WorkoutView.getIntPref(getApplicationContext(), 0, "bw_weightunits");
        if (unit == 0) {
            ((RadioButton) findViewById(R.id.bw_unit_kg_radio_button)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.bw_unit_lb_radio_button)).setChecked(true);
        }

        // Every check box below follows one pattern. Read its key with a default, then copy the
        // result into the box, so the screen opens showing the stored state.
        boolean reb = AppPrefs.getPrefs(this).getBoolean("show_e1rm", true);

        if (reb) {
            ((CheckBox) findViewById(R.id.showE1rmcb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.showE1rmcb)).setChecked(false);
        }

        // theme_dark defaults to false here.
        SharedPreferences prefs = AppPrefs.getPrefs(this);
        // The same key chooses the dialog style in the clear-database branch of onClick.
        // darkThemeChosen and lightThemeChosen write it.
        if (prefs.getBoolean("theme_dark", false)) {
            ((RadioButton)findViewById(R.id.other_theme_radio_button)).setChecked(true);
        }
        else {
            ((RadioButton)findViewById(R.id.default_theme_radio_button)).setChecked(true);
        }


        // Values 0 to 3 map to the four start-screen buttons, in the same order onClick writes
        // them. A value outside that range checks none of them.
        int val = WorkoutView.getIntPref(getApplicationContext(), 0, "exercise_list_on_start");
        switch(val) {
            case 0:
                ((RadioButton)findViewById(R.id.last_exercise_rb)).setChecked(true);
                break;
            case 1:
                ((RadioButton)findViewById(R.id.plate_calc_rb)).setChecked(true);
                break;
            case 2:
                ((RadioButton)findViewById(R.id.add_new_rb)).setChecked(true);
                break;
            case 3:
                ((RadioButton)findViewById(R.id.directions_rb)).setChecked(true);
                break;

        }
        // Written by both the home-tab row and its box in onClick.
        reb = AppPrefs.getPrefs(this).getBoolean("show_on_home_tab", true);
        if (reb) {
            ((CheckBox) findViewById(R.id.showOnFirstTabcb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.showOnFirstTabcb)).setChecked(false);
        }

        // The history, graphs, calendar and control panel keys default to false, as the tabs
        // (TabSelectionListener) read them, while the home tab key gets a fixed true.
        boolean defaultVal = false;

        // The four keys from here to the control panel are each written by a tab row and by its
        // box in onClick, under the same names.
        reb = AppPrefs.getPrefs(this).getBoolean("show_on_history_tab", defaultVal);
        if (reb) {
            ((CheckBox) findViewById(R.id.showOnHistoryTabcb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.showOnHistoryTabcb)).setChecked(false);
        }

        reb = AppPrefs.getPrefs(this).getBoolean("show_on_graphs_tab", defaultVal);
        if (reb) {
            ((CheckBox) findViewById(R.id.showOnGraphsTabcb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.showOnGraphsTabcb)).setChecked(false);
        }

        reb = AppPrefs.getPrefs(this).getBoolean("show_on_calendar_tab", defaultVal);
        if (reb) {
            ((CheckBox) findViewById(R.id.showOnCalendarTabcb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.showOnCalendarTabcb)).setChecked(false);
        }

        reb = AppPrefs.getPrefs(this).getBoolean("show_on_control_panel_tab", defaultVal);
        if (reb) {
            ((CheckBox) findViewById(R.id.showOnControlPaneltcb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.showOnControlPaneltcb)).setChecked(false);
        }

        // Read again after the week-number row or box in onClick changes it. Only the open
        // screen's boxes are updated directly.
        reb = AppPrefs.getPrefs(this).getBoolean("show_week_number", true);
        if (reb) {
            ((CheckBox) findViewById(R.id.showWeekNumbercb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.showWeekNumbercb)).setChecked(false);
        }

        // This key is the one the warm-up row in onClick and the warm-up case of
        // onRadioButtonClicked both write.
        reb = AppPrefs.getPrefs(this).getBoolean("showwarmupinhistory", true);
        if (reb) {
            ((CheckBox) findViewById(R.id.showwarmupcb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.showwarmupcb)).setChecked(false);
        }

        // display_description and display_picture each have a row branch and a box branch in
        // onClick.
        reb = AppPrefs.getPrefs(this).getBoolean("display_description", true);
        if (reb) {
            ((CheckBox)findViewById(R.id.display_description_cb)).setChecked(true);
        } else {
            ((CheckBox)findViewById(R.id.display_description_cb)).setChecked(false);
        }

        reb = AppPrefs.getPrefs(this).getBoolean("display_picture", true);
        if (reb) {
            ((CheckBox)findViewById(R.id.display_picture_cb)).setChecked(true);
        } else {
            ((CheckBox)findViewById(R.id.display_picture_cb)).setChecked(false);
        }

        // sound, vibration and notification are read as the workout reads them, through
        // WorkoutViewNew.getBooleanPref, where an unset key is true.
        reb = WorkoutViewNew.getBooleanPref(getApplicationContext(), "sound");
        if (reb) {
            ((CheckBox) findViewById(R.id.sound_cb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.sound_cb)).setChecked(false);
        }
        // Written by the body-weight graph row and box in onClick.
        reb = AppPrefs.getPrefs(this).getBoolean("show_body_weight_graph", true);
        if (reb) {
            ((CheckBox) findViewById(R.id.body_weight_graph_cb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.body_weight_graph_cb)).setChecked(false);
        }

        // draw_vals is the only option passed false; the rest shown here pass true.
        reb = AppPrefs.getPrefs(this).getBoolean("draw_vals", false);
        if (reb) {
            ((CheckBox) findViewById(R.id.draw_vals_cb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.draw_vals_cb)).setChecked(false);
        }

        reb = WorkoutViewNew.getBooleanPref(this, "collapse_exercise_on_comp"); // as the workout reads it
        if (reb) {
            ((CheckBox) findViewById(R.id.collapse_completed_cb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.collapse_completed_cb)).setChecked(false);
        }

        // Written by the 1RM graph row and box in onClick.
        reb = AppPrefs.getPrefs(this).getBoolean("show_1rm_graph", true);
        if (reb) {
            ((CheckBox) findViewById(R.id.show_1rm_graph_cb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.show_1rm_graph_cb)).setChecked(false);
        }

        reb = WorkoutViewNew.getBooleanPref(getApplicationContext(), "vibration");
        if (reb) {
            ((CheckBox) findViewById(R.id.vibration_cb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.vibration_cb)).setChecked(false);
        }

        reb = WorkoutViewNew.getBooleanPref(getApplicationContext(), "notification");
        if (reb) {
            ((CheckBox) findViewById(R.id.notification_cb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.notification_cb)).setChecked(false);
        }

        // timer and timercountup are also written by their boxes and by the timer and count-up
        // rows in onClick.
        reb = AppPrefs.getPrefs(this).getBoolean("timer", true);
        if (reb) {
            ((CheckBox) findViewById(R.id.timer_cb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.timer_cb)).setChecked(false);
        }

        reb = AppPrefs.getPrefs(this).getBoolean("timercountup", true);
        if (reb) {
            ((CheckBox) findViewById(R.id.timercountup_cb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.timercountup_cb)).setChecked(false);
        }

        // Written by the finish-confirmation row and box in onClick.
        reb = AppPrefs.getPrefs(this).getBoolean("confirm_when_finish_pressed", true);
        if (reb) {
            ((CheckBox) findViewById(R.id.confirm_when_finish_pressed_cb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.confirm_when_finish_pressed_cb)).setChecked(false);
        }

        // tonnage_info and include_warmups_in_tonnage each have a row branch and a box branch in
        // onClick.
        reb = AppPrefs.getPrefs(this).getBoolean("tonnage_info", true);
        if (reb) {
            ((CheckBox) findViewById(R.id.tonnage_info_cb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.tonnage_info_cb)).setChecked(false);
        }

        reb = AppPrefs.getPrefs(this).getBoolean("include_warmups_in_tonnage", true);
        if (reb) {
            ((CheckBox) findViewById(R.id.include_warmups_in_tonnage_cb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.include_warmups_in_tonnage_cb)).setChecked(false);
        }

        // The skipped-exercise and body-weight-prompt keys below are written by their rows and
        // boxes in onClick.
        reb = AppPrefs.getPrefs(this).getBoolean("show_skipped_exercises", true);
        if (reb) {
            ((CheckBox) findViewById(R.id.show_skipped_exercises_cb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.show_skipped_exercises_cb)).setChecked(false);
        }

        reb = AppPrefs.getPrefs(this).getBoolean("mark_skipped_as_failures", true);
        if (reb) {
            ((CheckBox) findViewById(R.id.mark_skipped_as_failures_cb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.mark_skipped_as_failures_cb)).setChecked(false);
        }

        reb = AppPrefs.getPrefs(this).getBoolean("ask_bodyweight_in_workout", true);
        if (reb) {
            ((CheckBox) findViewById(R.id.ask_bodyweight_in_workout_cb)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.ask_bodyweight_in_workout_cb)).setChecked(false);
        }


        // Ids are registered two at a time. Both row layouts (_ll) and their boxes (_cb) get this
        // listener. onClick can tell them apart because a box toggles itself before the click
        // reaches the listener, while a row does not.
        setClickListeners(R.id.show_skipped_exercises_cb, R.id.mark_skipped_as_failures_cb);
        setClickListeners(R.id.ask_bodyweight_in_workout_cb, R.id.show_skipped_exercises_ll);
        setClickListeners(R.id.mark_skipped_as_failures_ll, R.id.ask_bodyweight_in_workout_ll);
        setClickListeners(R.id.last_exercise_rb, R.id.plate_calc_rb);
        setClickListeners(R.id.add_new_rb, R.id.directions_rb);
        setClickListeners(R.id.showwarmupll, R.id.unit_kg_radio_button);
        setClickListeners(R.id.unit_lb_radio_button, R.id.bw_unit_kg_radio_button);
        setClickListeners(R.id.bw_unit_lb_radio_button, R.id.sound_ll);
        setClickListeners(R.id.timer_ll, R.id.countup_timer_ll);
        setClickListeners(R.id.timercountup_cb, R.id.confirm_when_finish_pressed_ll);
        setClickListeners(R.id.tonnage_info_ll, R.id.include_warmups_in_tonnage_ll);
        setClickListeners(R.id.vibration_ll, R.id.notification_ll);
        setClickListeners(R.id.body_weight_graph_ll, R.id.draw_vals_ll);
        setClickListeners(R.id.collapse_completed_ll, R.id.show_1rm_graph_ll);
        setClickListeners(R.id.warmupLl, R.id.show_graph_ll);
        setClickListeners(R.id.rest_time_ll, R.id.setRepRests_ll);
        setClickListeners(R.id.rest_time_between_exercises_ll, R.id.showOnFirstTabcb);
        setClickListeners(R.id.showOnHistoryTabcb, R.id.showOnGraphsTabcb);
        setClickListeners(R.id.showOnCalendarTabcb, R.id.showOnControlPaneltcb);
        setClickListeners(R.id.show_week_number_ll, R.id.showWeekNumbercb);
        setClickListeners(R.id.display_description_cb_ll, R.id.display_description_cb);
        setClickListeners(R.id.display_picture_cb_ll, R.id.display_picture_cb);
        setClickListeners(R.id.showOnFirstTabLl, R.id.showOnHistoryTabll);
        setClickListeners(R.id.showOnGraphsTabll, R.id.showOnCalendarTabll);
        setClickListeners(R.id.showOnControlPanelTabll, R.id.include_warmups_in_tonnage_cb);
        setClickListeners(R.id.sound_cb, R.id.timer_cb);
        setClickListeners(R.id.confirm_when_finish_pressed_cb, R.id.body_weight_graph_cb);
        setClickListeners(R.id.draw_vals_cb, R.id.collapse_completed_cb);
        setClickListeners(R.id.show_1rm_graph_cb, R.id.tonnage_info_cb);
        setClickListeners(R.id.vibration_cb, R.id.notification_cb);
        // The clear and load buttons and the plate and weight-picker rows share this listener too.
        // Their branches open dialogs or screens instead of writing preferences.
        setClickListeners(R.id.clear_button, R.id.plate_barbell_ll);
        setClickListeners(R.id.load_exercises_button, R.id.weight_picker_ll);

        // Registered directly instead of through setClickListeners, unlike the other ids.
        findViewById(R.id.set_next_workout_day_number).setOnClickListener(this);

        // round_selected selects one of four rounding modes. 0 checks the secondary button, 1 the
        // primary, 2 the tertiary and 3 the quaternary, so the stored number does not follow the
        // button names. applyRoundingChoice writes this key.
        int selectedUnit = AppPrefs.getPrefs(this).getInt("round_selected", 0);
        switch(selectedUnit){

            case 0:
                ((RadioButton)findViewById(R.id.secondary_rounding_radio_button)).setChecked(true);
                break;
            case 1:
                ((RadioButton)findViewById(R.id.primary_rounding_radio_button)).setChecked(true);
                break;
            case 2:
                ((RadioButton)findViewById(R.id.tertiary_weight_rounding_radio_button)).setChecked(true);
                break;
            case 3:
                ((RadioButton)findViewById(R.id.quaternary_weight_rounding_radio_button)).setChecked(true);
                break;
        }

        // Either "kg" or "lb", taken from getWeightUnits. It is appended to the secondary rounding
        // label below.
        String unitStr = getWeightUnits();

        float rounding;
        // A stored step below zero, including the -1 returned when the key is absent, falls back
        // to 2.5 for kilograms or 5 for pounds. For example, pound units with no ROUNDTOLB stored
        // give the label "… 5.0 lb", because a float concatenates with one decimal.
        if (getWeightUnits().equals("kg")) {
            rounding = AppPrefs.getPrefs(getApplicationContext()).getFloat("ROUNDTOKG", -1);
            if (rounding < 0)
                rounding = 2.5f;
        }
        else {
            rounding = AppPrefs.getPrefs(getApplicationContext()).getFloat("ROUNDTOLB", -1);
            if (rounding < 0)
                rounding = 5f;
        }

        ((RadioButton)findViewById(R.id.secondary_rounding_radio_button)).setText(getResources().getString(R.string.ROUNDTO) + " " + rounding + " " + unitStr);

    }


    /**
     * The signature takes a View, as an android:onClick handler needs. apply() writes
     * asynchronously but updates the in-memory preferences at once, so the onCreate run by
     * recreate() already reads true and checks the dark button.
     */
    public void darkThemeChosen(View view) {
        SharedPreferences settings = AppPrefs.getPrefs(this);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("theme_dark", true);
        editor.apply();

        // 2 is AppCompatDelegate.MODE_NIGHT_YES. Setting the default night mode affects every
        // AppCompat activity in the process, not only this one.
        AppCompatDelegate.setDefaultNightMode(2);

        themeChanged = true;
        settingsChanged = true;
        // recreate() rebuilds the activity, so the new night mode takes effect and onCreate reads
        // every preference again.
        recreate();
    }

    /**
     * Mirrors darkThemeChosen. It stores false and passes 1, AppCompatDelegate.MODE_NIGHT_NO,
     * before setting both flags and recreating.
     */
    public void lightThemeChosen(View view) {
        SharedPreferences settings = AppPrefs.getPrefs(this);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("theme_dark", false);
        editor.apply();

        AppCompatDelegate.setDefaultNightMode(1);

        themeChanged = true;
        settingsChanged = true;
        recreate();
    }

    /**
     * Dispatches on the id of every view registered in onCreate through one if-else chain. Only
     * the first matching branch runs, and an unmatched id does nothing. For a box the framework
     * has already toggled it, so isChecked gives the new state and that state is stored unchanged.
     */
    @Override
    public void onClick(View v) {

        getSupportFragmentManager();


        // Opens the plate and barbell screen, passing 1 under the extra "caller".
        if (v.getId() == R.id.plate_barbell_ll) {
            Intent intent = new Intent(this, BarbellAndPlatesTabbedActivity.class);
            intent.putExtra("caller", 1);
            startActivity(intent);
        }

        else if (v.getId() == R.id.load_exercises_button) {
            // The order of these seven labels fixes the index the list hands to the item listener:
            // 0 for the first label up to 6 for the last.
            String units[] = {
                    getResources().getString(R.string.load_all_in_english),
                    getResources().getString(R.string.load_all_in_english_kg),
                    getResources().getString(R.string.load_all_in_french),
                    getResources().getString(R.string.load_all_in_french_kg),
                    getResources().getString(R.string.load_all_in_german),
                    getResources().getString(R.string.load_all_in_german_kg),
                    getResources().getString(R.string.load_all_in_italian)};

            // The list dialog uses SettingsClickListener in mode 0. The clear-database
            // confirmation below uses mode 1, so one listener class serves both dialogs.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.choose_language))
                    .setItems(units, new SettingsClickListener(this, 0));
            builder.create().show();

        }
        else if (v.getId() == R.id.clear_button) {
            ContextThemeWrapper ctx;

            // Picks a dark or light dialog style from theme_dark, which defaults to false as in
            // onCreate, so the confirmation matches the current theme.
            if(AppPrefs.getPrefs(this).getBoolean("theme_dark", false))
                 ctx = new ContextThemeWrapper(this, R.style.MyAlertDialogStyleDark);
            else
                 ctx = new ContextThemeWrapper(this, R.style.MyAlertDialogStyleLight);
            // Only the Yes button acts, through SettingsClickListener mode 1. No is given
            // DismissClickListener with 27.
            new AlertDialog.Builder(ctx)
                    .setIcon(R.drawable.maxlogo)
                    .setTitle(getString(R.string.delete_entire_database))
                    .setMessage(getString(R.string.are_you_sure))
                    .setPositiveButton(android.R.string.yes, new SettingsClickListener(this, 1))
                    .setNegativeButton(android.R.string.no, new DismissClickListener(27))
                    .show();
        }
        else if (v.getId() == R.id.unit_kg_radio_button) {
            // Besides storing 0, the kilogram choice raises the shared reload flag and updates the
            // static MainActivity.weightUnits string at once, so code reading that field sees "kg"
            // without reading preferences again.
            ReloadFlags.reloadNeeded = true;
            MainActivity.weightUnits = "kg";
            WorkoutView.putIntPref(getApplicationContext(), 0, "weightunits");
            Toast.makeText(getApplicationContext(), getString(R.string.changes_take_effect), Toast.LENGTH_SHORT).show();
        }

        else if (v.getId() == R.id.unit_lb_radio_button) {
            ReloadFlags.reloadNeeded = true;
            // Same as the kilogram branch but stores 1, which getWeightUnits later reads back as
            // "lb".
            MainActivity.weightUnits = "lb";
            WorkoutView.putIntPref(getApplicationContext(), 1,"weightunits");
            Toast.makeText(getApplicationContext(), getString(R.string.changes_take_effect), Toast.LENGTH_SHORT).show();
        }


        else if (v.getId() == R.id.bw_unit_kg_radio_button) {
            // The body-weight unit branches raise the reload flag and store 0 or 1 under
            // bw_weightunits. They leave MainActivity.weightUnits untouched.
            ReloadFlags.reloadNeeded = true;
            WorkoutView.putIntPref(getApplicationContext(), 0, "bw_weightunits");
            Toast.makeText(getApplicationContext(), getString(R.string.changes_take_effect), Toast.LENGTH_SHORT).show();
        }

        else if (v.getId() == R.id.bw_unit_lb_radio_button) {
            ReloadFlags.reloadNeeded = true;
            WorkoutView.putIntPref(getApplicationContext(), 1, "bw_weightunits");
            Toast.makeText(getApplicationContext(), getString(R.string.changes_take_effect), Toast.LENGTH_SHORT).show();
        }

        else if (v.getId() == R.id.last_exercise_rb) {
            // The four start-screen buttons store 0 to 3, the numbers onCreate maps back to
            // buttons.
            WorkoutView.putIntPref(getApplicationContext(), 0, "exercise_list_on_start");
        }
        else if (v.getId() == R.id.plate_calc_rb) {
            WorkoutView.putIntPref(getApplicationContext(), 1, "exercise_list_on_start");
        }
        else if (v.getId() == R.id.add_new_rb) {
            WorkoutView.putIntPref(getApplicationContext(), 2, "exercise_list_on_start");
        }
        else if (v.getId() == R.id.directions_rb) {
            WorkoutView.putIntPref(getApplicationContext(), 3, "exercise_list_on_start");
        }


        else if (v.getId() == R.id.showwarmupll) {

            // Row (_ll) clicks do not toggle the box themselves. This branch reads the current
            // state and passes the opposite to saveBoolPref with the key. It then sets the returned
            // view to that same value, so the Boolean argument and the setChecked value must stay
            // in step.
            if (((CheckBox) findViewById(R.id.showwarmupcb)).isChecked()) {
                ((CheckBox) saveBoolPref("showwarmupinhistory", Boolean.FALSE, R.id.showwarmupcb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("showwarmupinhistory", Boolean.TRUE, R.id.showwarmupcb)).setChecked(true);
            }

        }

        else if (v.getId() == R.id.show_skipped_exercises_ll) {
            // Traced for a row: if the box shows checked, a tap stores false and clears the box.
            // If it shows unchecked, the tap stores true and checks it.
            if (((CheckBox) findViewById(R.id.show_skipped_exercises_cb)).isChecked()) {
                ((CheckBox) saveBoolPref("show_skipped_exercises", Boolean.FALSE, R.id.show_skipped_exercises_cb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("show_skipped_exercises", Boolean.TRUE, R.id.show_skipped_exercises_cb)).setChecked(true);
                AppLog.info("Trouble","inside soundll2");
            }

        }

        else if (v.getId() == R.id.mark_skipped_as_failures_ll) {
            // Same toggle for mark_skipped_as_failures. The key and the box id must match those in
            // onCreate for the saved value to reappear.
            if (((CheckBox) findViewById(R.id.mark_skipped_as_failures_cb)).isChecked()) {
                ((CheckBox) saveBoolPref("mark_skipped_as_failures", Boolean.FALSE, R.id.mark_skipped_as_failures_cb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("mark_skipped_as_failures", Boolean.TRUE, R.id.mark_skipped_as_failures_cb)).setChecked(true);
                AppLog.info("Trouble","inside soundll2");
            }

        }
        else if (v.getId() == R.id.ask_bodyweight_in_workout_ll) {
            // Same toggle for ask_bodyweight_in_workout.
            if (((CheckBox) findViewById(R.id.ask_bodyweight_in_workout_cb)).isChecked()) {
                ((CheckBox) saveBoolPref("ask_bodyweight_in_workout", Boolean.FALSE, R.id.ask_bodyweight_in_workout_cb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("ask_bodyweight_in_workout", Boolean.TRUE, R.id.ask_bodyweight_in_workout_cb)).setChecked(true);
                AppLog.info("Trouble","inside soundll2");
            }

        }

        else if (v.getId() == R.id.show_skipped_exercises_cb) {
            // The box has already toggled, so a box that was unchecked now reads checked and true
            // is stored. The screen shows nothing else.
            if (((CheckBox) findViewById(R.id.show_skipped_exercises_cb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "show_skipped_exercises", true);
            else
                WorkoutView.putBoolPref(getApplicationContext(), "show_skipped_exercises", false);
        }

        else if (v.getId() == R.id.mark_skipped_as_failures_cb) {
            // Stores the toggled state of the skipped-as-failures box.
            if (((CheckBox) findViewById(R.id.mark_skipped_as_failures_cb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "mark_skipped_as_failures", true);
            else
                WorkoutView.putBoolPref(getApplicationContext(), "mark_skipped_as_failures", false);
        }

        else if (v.getId() == R.id.ask_bodyweight_in_workout_cb) {
            // Stores the toggled state of the body-weight prompt box.
            if (((CheckBox) findViewById(R.id.ask_bodyweight_in_workout_cb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "ask_bodyweight_in_workout", true);
            else
                WorkoutView.putBoolPref(getApplicationContext(), "ask_bodyweight_in_workout", false);
        }


        else if (v.getId() == R.id.sound_ll) {
            // The sound row toggles the sound box and the key that onCreate reads back through
            // WorkoutViewNew.getBooleanPref.
            if (((CheckBox) findViewById(R.id.sound_cb)).isChecked()) {
                ((CheckBox) saveBoolPref("sound", Boolean.FALSE, R.id.sound_cb)).setChecked(false);
                AppLog.info("Trouble","inside soundll");
            } else {
                ((CheckBox) saveBoolPref("sound", Boolean.TRUE, R.id.sound_cb)).setChecked(true);
                AppLog.info("Trouble","inside soundll2");

            }

        }

        else if (v.getId() == R.id.sound_cb) {
            // The sound box path. The box already holds its new state, so only the preference is
            // written.
            if (((CheckBox) findViewById(R.id.sound_cb)).isChecked()) {
                WorkoutView.putBoolPref(getApplicationContext(), "sound", true);
                AppLog.info("Trouble","inside soundcb");
            }
            else {
                WorkoutView.putBoolPref(getApplicationContext(), "sound", false);
                AppLog.info("Trouble","inside soundcb2");
            }
        }

        else if (v.getId() == R.id.body_weight_graph_ll) {
            // Row toggle for the body-weight graph key.
            if (((CheckBox) findViewById(R.id.body_weight_graph_cb)).isChecked()) {
                ((CheckBox) saveBoolPref("show_body_weight_graph", Boolean.FALSE, R.id.body_weight_graph_cb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("show_body_weight_graph", Boolean.TRUE, R.id.body_weight_graph_cb)).setChecked(true);
            }

        }

        else if (v.getId() == R.id.draw_vals_ll) {
            // The draw_vals row flips the key and then sets the reload flag after either branch,
            // as the draw_vals box branch also does.
            if (((CheckBox) findViewById(R.id.draw_vals_cb)).isChecked()) {
                ((CheckBox) saveBoolPref("draw_vals", Boolean.FALSE, R.id.draw_vals_cb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("draw_vals", Boolean.TRUE, R.id.draw_vals_cb)).setChecked(true);
            }

            ReloadFlags.reloadNeeded = true;
        }

        else if (v.getId() == R.id.collapse_completed_ll) {
            // Row toggle for collapse_exercise_on_comp. onCreate reads this key back through
            // WorkoutViewNew.getBooleanPref.
            if (((CheckBox) findViewById(R.id.collapse_completed_cb)).isChecked()) {
                ((CheckBox) saveBoolPref("collapse_exercise_on_comp", Boolean.FALSE, R.id.collapse_completed_cb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("collapse_exercise_on_comp", Boolean.TRUE, R.id.collapse_completed_cb)).setChecked(true);
            }

        }

        else if (v.getId() == R.id.show_1rm_graph_ll) {
            // Row toggle for the 1RM graph key.
            if (((CheckBox) findViewById(R.id.show_1rm_graph_cb)).isChecked()) {
                ((CheckBox) saveBoolPref("show_1rm_graph", Boolean.FALSE, R.id.show_1rm_graph_cb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("show_1rm_graph", Boolean.TRUE, R.id.show_1rm_graph_cb)).setChecked(true);
            }

        }

        else if (v.getId() == R.id.tonnage_info_ll) {
            // Row toggle for tonnage_info.
            if (((CheckBox) findViewById(R.id.tonnage_info_cb)).isChecked()) {
                ((CheckBox) saveBoolPref("tonnage_info", Boolean.FALSE, R.id.tonnage_info_cb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("tonnage_info", Boolean.TRUE, R.id.tonnage_info_cb)).setChecked(true);
            }

        }

        else if (v.getId() == R.id.timer_cb) {
            // Box path for timer. The timer row further down writes the same key.
            if (((CheckBox) findViewById(R.id.timer_cb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "timer", true);
            else
                WorkoutView.putBoolPref(getApplicationContext(), "timer", false);
        }

        else if (v.getId() == R.id.timercountup_cb) {
            // Box path for timercountup. The count-up row further down writes the same key.
            if (((CheckBox) findViewById(R.id.timercountup_cb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "timercountup", true);
            else
                WorkoutView.putBoolPref(getApplicationContext(), "timercountup", false);
        }

        else if (v.getId() == R.id.confirm_when_finish_pressed_cb) {
            // Box path for confirm_when_finish_pressed.
            if (((CheckBox) findViewById(R.id.confirm_when_finish_pressed_cb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "confirm_when_finish_pressed", true);
            else
                WorkoutView.putBoolPref(getApplicationContext(), "confirm_when_finish_pressed", false);
        }

        else if (v.getId() == R.id.body_weight_graph_cb) {
            // Box path for show_body_weight_graph.
            if (((CheckBox) findViewById(R.id.body_weight_graph_cb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "show_body_weight_graph", true);
            else
                WorkoutView.putBoolPref(getApplicationContext(), "show_body_weight_graph", false);
        }

        else if (v.getId() == R.id.draw_vals_cb) {
            // Box path for draw_vals. As in the row branch, the reload flag is raised whichever
            // value is stored.
            if (((CheckBox) findViewById(R.id.draw_vals_cb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "draw_vals", true);
            else
                WorkoutView.putBoolPref(getApplicationContext(), "draw_vals", false);
            ReloadFlags.reloadNeeded = true;
        }

        else if (v.getId() == R.id.collapse_completed_cb) {
            // Box path for collapse_exercise_on_comp.
            if (((CheckBox) findViewById(R.id.collapse_completed_cb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "collapse_exercise_on_comp", true );
            else
                WorkoutView.putBoolPref(getApplicationContext(), "collapse_exercise_on_comp", false);
        }

        else if (v.getId() == R.id.show_1rm_graph_cb) {
            // Box path for show_1rm_graph.
            if (((CheckBox) findViewById(R.id.show_1rm_graph_cb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "show_1rm_graph", true );
            else
                WorkoutView.putBoolPref(getApplicationContext(), "show_1rm_graph", false);
        }

        else if (v.getId() == R.id.tonnage_info_cb) {
            // Box path for tonnage_info.
            if (((CheckBox) findViewById(R.id.tonnage_info_cb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "tonnage_info", true );
            else
                WorkoutView.putBoolPref(getApplicationContext(), "tonnage_info", false);
        }

        else if (v.getId() == R.id.vibration_cb) {
            // Box path for vibration. onCreate reads this key back through
            // WorkoutViewNew.getBooleanPref.
            if (((CheckBox) findViewById(R.id.vibration_cb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "vibration", true);
            else
                WorkoutView.putBoolPref(getApplicationContext(), "vibration", false);
        }

        else if (v.getId() == R.id.notification_cb) {
            // Box path for notification. It is also read back through
            // WorkoutViewNew.getBooleanPref.
            if (((CheckBox) findViewById(R.id.notification_cb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "notification", true);
            else
                WorkoutView.putBoolPref(getApplicationContext(), "notification", false);
        }

        else if (v.getId() == R.id.notification_ll) {
            // Row toggle for notification.
            if (((CheckBox) findViewById(R.id.notification_cb)).isChecked()) {
                ((CheckBox) saveBoolPref("notification", Boolean.FALSE, R.id.notification_cb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("notification", Boolean.TRUE, R.id.notification_cb)).setChecked(true);
            }

        }

        else if (v.getId() == R.id.vibration_ll){
            // Row toggle for vibration.
            if (((CheckBox) findViewById(R.id.vibration_cb)).isChecked()) {
                ((CheckBox) saveBoolPref("vibration", Boolean.FALSE, R.id.vibration_cb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("vibration", Boolean.TRUE, R.id.vibration_cb)).setChecked(true);
            }

        }

        else if (v.getId() == R.id.timer_ll){
            // Row toggle for timer.
            if (((CheckBox) findViewById(R.id.timer_cb)).isChecked()) {
                ((CheckBox) saveBoolPref("timer", Boolean.FALSE, R.id.timer_cb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("timer", Boolean.TRUE, R.id.timer_cb)).setChecked(true);
            }

        }

        else if (v.getId() == R.id.confirm_when_finish_pressed_ll) {
            // Row toggle for confirm_when_finish_pressed.
            if (((CheckBox) findViewById(R.id.confirm_when_finish_pressed_cb)).isChecked()) {
                ((CheckBox) saveBoolPref("confirm_when_finish_pressed", Boolean.FALSE, R.id.confirm_when_finish_pressed_cb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("confirm_when_finish_pressed", Boolean.TRUE, R.id.confirm_when_finish_pressed_cb)).setChecked(true);
            }

        }

        else if (v.getId() == R.id.countup_timer_ll) {
            // The count-up row toggles timercountup_cb and writes the timercountup key.
            if (((CheckBox) findViewById(R.id.timercountup_cb)).isChecked()) {
                ((CheckBox) saveBoolPref("timercountup", Boolean.FALSE, R.id.timercountup_cb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("timercountup", Boolean.TRUE, R.id.timercountup_cb)).setChecked(true);
            }

        }

        else if (v.getId() == R.id.include_warmups_in_tonnage_ll) {
            // Row toggle for include_warmups_in_tonnage.
            if (((CheckBox) findViewById(R.id.include_warmups_in_tonnage_cb)).isChecked()) {
                ((CheckBox) saveBoolPref("include_warmups_in_tonnage", Boolean.FALSE, R.id.include_warmups_in_tonnage_cb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("include_warmups_in_tonnage", Boolean.TRUE, R.id.include_warmups_in_tonnage_cb)).setChecked(true);
            }

        }

        else if (v.getId() == R.id.include_warmups_in_tonnage_cb) {
            // Box path for include_warmups_in_tonnage.
            if (((CheckBox) findViewById(R.id.include_warmups_in_tonnage_cb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "include_warmups_in_tonnage", true);
            else
                WorkoutView.putBoolPref(getApplicationContext(), "include_warmups_in_tonnage", false);
        }

        else if (v.getId() == R.id.warmupLl) {

            // warmup settings are only available in the pro version
            if (MainActivity.useDefaultToolbar) {
                // The dialog is shown only when MainActivity.useDefaultToolbar is true; otherwise the unlock
                // screen is opened.
                FragmentManager manager2 = getSupportFragmentManager();
                // Each fragment dialog opened in onClick uses the tag "hi". The tag is the name
                // the fragment manager files it under.
                new WarmupDialogFragment().show(manager2, "hi");
            }
            else
                startActivity(new Intent(this, UnlockProActivity.class));
        }

        else if (v.getId() == R.id.weight_picker_ll) {
            // Opens the weight picker dialog with no arguments.
            FragmentManager manager2 = getSupportFragmentManager();
            new WeightPickerDialog().show(manager2, "hi");
        }

        else if (v.getId() == R.id.set_next_workout_day_number) {

            FragmentManager manager2 = getSupportFragmentManager();
            // A new dialog is built on each click and kept in dayNumberDialog. Its arguments are
            // set before show() so they are present when the dialog is created.
            dayNumberDialog = new WorkoutSettingsDialog();
            Bundle bg = new Bundle();
            // Passes -1 under day_number. How that value is used is decided inside
            // WorkoutSettingsDialog.
            bg.putInt("day_number", -1);
            dayNumberDialog.setArguments(bg);
            dayNumberDialog.show(manager2, "hi");
        }

        else if (v.getId() == R.id.show_graph_ll) {
            // Opens the graph options dialog.
            FragmentManager manager2 = getSupportFragmentManager();
            new ShowGraphDialog().show(manager2, "hi");
        }

        else if (v.getId() == R.id.rest_time_ll) {
            // Opens the rest-time dialog.
            FragmentManager manager2 = getSupportFragmentManager();
            new RestTimeDialog().show(manager2, "hi");
        }

        else if (v.getId() == R.id.setRepRests_ll) {
            // Opens the per-set rest-times dialog.
            FragmentManager manager2 = getSupportFragmentManager();
                new RestTimesDialog().show(manager2, "hi");

        }

        else if (v.getId() == R.id.rest_time_between_exercises_ll) {
            // Reads RESTAFTEREXERCISE in seconds, with 60 when unset, to prefill the field.
            SharedPreferences prefs = AppPrefs.getPrefs(this);
            int restTime = prefs.getInt("RESTAFTEREXERCISE", 60);
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
            alertDialog.setTitle("Enter rest time after completing exercise (seconds):");
            View alertDialogView = View.inflate(this, R.layout.alert_dialog_text_view, null);
            final EditText editText = (EditText) alertDialogView.findViewById(R.id.single_edit_text);

            // The shared layout also holds a check box. It is hidden here because this prompt
            // needs only the number.
            final CheckBox checkBox = alertDialogView.findViewById(R.id.checkbox);
            checkBox.setVisibility(View.GONE);

            // Number input with the signed flag, so the keyboard allows a leading minus. This
            // branch does no range check.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            alertDialog.setView(alertDialogView);
            // The field is prefilled and the cursor goes to its end. For example, "60" puts the
            // cursor at position 2, so typing appends.
            editText.setText(String.valueOf(restTime));
            editText.setSelection(editText.getText().length());
            // OK gets a null listener here. The activity, the dialog and the field go to
            // SettingsDialogShowListener, which runs once the dialog is shown.
            alertDialog.setPositiveButton("OK", null);

            alertDialog.setNegativeButton("Cancel",
                    new DismissClickListener(28));

            android.app.AlertDialog dialog = alertDialog.create();
            // getWindow() is called after create() and before show(), so the soft keyboard opens
            // together with the dialog.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            dialog.setOnShowListener(new SettingsDialogShowListener(this, dialog, editText));
            dialog.show();
        }

        else if (v.getId() == R.id.showOnHistoryTabll) {
            // Row toggle for the history tab key that onCreate reads with a default of false.
            if (((CheckBox) findViewById(R.id.showOnHistoryTabcb)).isChecked()) {
                ((CheckBox) saveBoolPref("show_on_history_tab", Boolean.FALSE, R.id.showOnHistoryTabcb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("show_on_history_tab", Boolean.TRUE, R.id.showOnHistoryTabcb)).setChecked(true);
            }

        }
        else if (v.getId() == R.id.showOnGraphsTabll) {
            // Row toggle for the graphs tab key.
            if (((CheckBox) findViewById(R.id.showOnGraphsTabcb)).isChecked()) {
                ((CheckBox) saveBoolPref("show_on_graphs_tab", Boolean.FALSE, R.id.showOnGraphsTabcb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("show_on_graphs_tab", Boolean.TRUE, R.id.showOnGraphsTabcb)).setChecked(true);
            }

        }
        else if (v.getId() == R.id.showOnCalendarTabll) {
            // Row toggle for the calendar tab key.
            if (((CheckBox) findViewById(R.id.showOnCalendarTabcb)).isChecked()) {
                ((CheckBox) saveBoolPref("show_on_calendar_tab", Boolean.FALSE, R.id.showOnCalendarTabcb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("show_on_calendar_tab", Boolean.TRUE, R.id.showOnCalendarTabcb)).setChecked(true);
            }

        }
        else if (v.getId() == R.id.showOnControlPanelTabll) {
            // Row toggle for the control panel key. The box id here is showOnControlPaneltcb, as
            // in onCreate.
            if (((CheckBox) findViewById(R.id.showOnControlPaneltcb)).isChecked()) {
                ((CheckBox) saveBoolPref("show_on_control_panel_tab", Boolean.FALSE, R.id.showOnControlPaneltcb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("show_on_control_panel_tab", Boolean.TRUE, R.id.showOnControlPaneltcb)).setChecked(true);
            }

        }
        else if (v.getId() == R.id.show_week_number_ll) {
            // Row toggle for show_week_number.
            if (((CheckBox) findViewById(R.id.showWeekNumbercb)).isChecked()) {
                ((CheckBox) saveBoolPref("show_week_number", Boolean.FALSE, R.id.showWeekNumbercb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("show_week_number", Boolean.TRUE, R.id.showWeekNumbercb)).setChecked(true);
            }

        }
        else if (v.getId() == R.id.display_description_cb_ll) {
            // Row toggle for display_description.
            if (((CheckBox) findViewById(R.id.display_description_cb)).isChecked()) {
                ((CheckBox) saveBoolPref("display_description", Boolean.FALSE, R.id.display_description_cb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("display_description", Boolean.TRUE, R.id.display_description_cb)).setChecked(true);
            }

        }

        else if (v.getId() == R.id.display_picture_cb_ll) {
            // Row toggle for display_picture.
            if (((CheckBox) findViewById(R.id.display_picture_cb)).isChecked()) {
                ((CheckBox) saveBoolPref("display_picture", Boolean.FALSE, R.id.display_picture_cb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("display_picture", Boolean.TRUE, R.id.display_picture_cb)).setChecked(true);
            }

        }

        else if (v.getId() == R.id.showOnFirstTabLl) {
            // Row toggle for the home tab key, which onCreate reads with a default of true.
            if (((CheckBox) findViewById(R.id.showOnFirstTabcb)).isChecked()) {
                ((CheckBox) saveBoolPref("show_on_home_tab", Boolean.FALSE, R.id.showOnFirstTabcb)).setChecked(false);
            } else {
                ((CheckBox) saveBoolPref("show_on_home_tab", Boolean.TRUE, R.id.showOnFirstTabcb)).setChecked(true);
            }

        }

        else if (v.getId() == R.id.showWeekNumbercb) {
                // Box path for show_week_number.
                if (((CheckBox) findViewById(R.id.showWeekNumbercb)).isChecked())
                    WorkoutView.putBoolPref(getApplicationContext(), "show_week_number", true);
                else
                    WorkoutView.putBoolPref(getApplicationContext(), "show_week_number", false);

        }

        else if (v.getId() == R.id.display_description_cb) {
            // Box path for display_description.
            if (((CheckBox) findViewById(R.id.display_description_cb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "display_description", true);
            else
                WorkoutView.putBoolPref(getApplicationContext(), "display_description", false);

        }

        else if (v.getId() == R.id.display_picture_cb) {
            // Box path for display_picture.
            if (((CheckBox) findViewById(R.id.display_picture_cb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "display_picture", true);
            else
                WorkoutView.putBoolPref(getApplicationContext(), "display_picture", false);

        }

        else if (v.getId() == R.id.showOnFirstTabcb) {
            // Box path for show_on_home_tab.
            if (((CheckBox) findViewById(R.id.showOnFirstTabcb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "show_on_home_tab", true);
            else
                WorkoutView.putBoolPref(getApplicationContext(), "show_on_home_tab", false);

        }

        else if (v.getId() == R.id.showOnHistoryTabcb) {
            // Box path for show_on_history_tab.
            if (((CheckBox) findViewById(R.id.showOnHistoryTabcb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "show_on_history_tab", true);
            else
                WorkoutView.putBoolPref(getApplicationContext(), "show_on_history_tab", false);

        }

        else if (v.getId() == R.id.showOnGraphsTabcb) {
            // Box path for show_on_graphs_tab.
            if (((CheckBox) findViewById(R.id.showOnGraphsTabcb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "show_on_graphs_tab", true);
            else
                WorkoutView.putBoolPref(getApplicationContext(), "show_on_graphs_tab", false);

        }


        else if (v.getId() == R.id.showOnCalendarTabcb) {
            // Box path for show_on_calendar_tab.
            if (((CheckBox) findViewById(R.id.showOnCalendarTabcb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "show_on_calendar_tab", true);
            else
                WorkoutView.putBoolPref(getApplicationContext(), "show_on_calendar_tab", false);

        }

        else if (v.getId() == R.id.showOnControlPaneltcb) {
            // Box path for show_on_control_panel_tab.
            if (((CheckBox) findViewById(R.id.showOnControlPaneltcb)).isChecked())
                WorkoutView.putBoolPref(getApplicationContext(), "show_on_control_panel_tab", true);
            else
                WorkoutView.putBoolPref(getApplicationContext(), "show_on_control_panel_tab", false);

        }

    }

    /**
     * Handles compound-button clicks passed in as views, switching on the id. It reads the
     * button's checked state once, before the switch, and only the unit cases use that value.
     */
    public void onRadioButtonClicked(View v) {

        boolean checked = ((CompoundButton) v).isChecked();
        switch(v.getId()) {

            case R.id.unit_kg_radio_button:
            case R.id.unit_lb_radio_button:
                // Traced: if the kg or lb button reads checked, the method returns and nothing
                // opens. If it reads unchecked, control falls into the secondary case and
                // RoundingPickerDialog is shown.
                if (checked)
                    return;
                // an unchecked unit button falls through to the rounding picker
            case R.id.secondary_rounding_radio_button: {
                // The secondary button, stored as round_selected 0, opens RoundingPickerDialog.
                // Each dialog in this switch uses the tag "hello".
                FragmentManager manager = getSupportFragmentManager();
                new RoundingPickerDialog().show(manager, "hello");
                break;
            }

            // The tertiary button, round_selected 2, opens WeightPickerSettingsDialog.
            case R.id.tertiary_weight_rounding_radio_button: {
                FragmentManager manager2 = getSupportFragmentManager();
                new WeightPickerSettingsDialog().show(manager2, "hello");
                break;
            }

            // The quaternary button, round_selected 3, opens WeightPickerDialog3.
            case R.id.quaternary_weight_rounding_radio_button: {
                FragmentManager manager3 = getSupportFragmentManager();
                new WeightPickerDialog3().show(manager3, "hello");
                break;
            }
            // The primary button, round_selected 1, opens WeightPickerDialog4.
            case R.id.primary_rounding_radio_button: {
                FragmentManager manager4 = getSupportFragmentManager();
                new WeightPickerDialog4().show(manager4, "hello");
                break;
            }


            // Copies the warm-up box's current state into showwarmupinhistory, the key the warm-up
            // row in onClick also toggles.
            case R.id.showwarmupcb:
                if (((CheckBox) findViewById(R.id.showwarmupcb)).isChecked())
                    WorkoutView.putBoolPref(getApplicationContext(), "showwarmupinhistory", true);
                else
                    WorkoutView.putBoolPref(getApplicationContext(), "showwarmupinhistory", false);

                break;

        }
    }

    /**
     * Stores 1, 2 or 3 under size_timer for small, medium and large, the same numbers onCreate
     * maps back to buttons. Any other id writes nothing.
     */
    public void onTimerRadioButtonClicked(View v) {

        switch(v.getId()) {

            case R.id.small_timer_radio_button:
                WorkoutView.putIntPref(this, 1, "size_timer");
                break;

            case R.id.medium_timer_radio_button:
                WorkoutView.putIntPref(this, 2, "size_timer");
                break;

            case R.id.large_timer_radio_button:
                WorkoutView.putIntPref(this, 3, "size_timer");
                break;

        }
    }

    /**
     * Maps the stored weightunits to a string. 0 and -1 give "kg", and any other value, such as
     * the 1 stored by the pound button, gives "lb". An unset key reads as 0, so "kg".
     */
    public final String getWeightUnits() {
        int unit = WorkoutView.getIntPref(getApplicationContext(), 0, "weightunits");
        if (unit != -1 && unit != 0)
            return "lb";
        else
            return "kg";
    }

    /**
     * selectedRoundingRb uses the round_selected numbering, 0 to 3. Only for 0 is the secondary
     * label refreshed: from WorkoutView.smallStep in kg or bigStep in lb, formatted to two
     * decimals, so 2.5 shows as "2.50 kg".
     */
    public final void applyRoundingChoice(int selectedRoundingRb) {
        if (selectedRoundingRb == 0) {
            String units = getWeightUnits();
            if (units.equals("kg"))
                ((RadioButton) findViewById(R.id.secondary_rounding_radio_button)).setText(getResources().getString(R.string.ROUNDTO) + " " + String.format("%.2f", WorkoutView.smallStep) + " " + units);
            else
                ((RadioButton) findViewById(R.id.secondary_rounding_radio_button)).setText(getResources().getString(R.string.ROUNDTO) + " " + String.format("%.2f", WorkoutView.bigStep) + " " + units);
        }
        // Stored after the label is updated. onCreate reads it back to check the matching button.
        WorkoutView.putIntPref(this, selectedRoundingRb, "round_selected");

        // Snaps each planned weight to the nearest multiple of its exercise's step as round(w /
        // step) * step, for kg and lb separately. For example, 61 kg with roundkg 2.5 gives
        // round(24.4) = 24, times 2.5 = 60. A step of 0 makes SQLite's division NULL, so that
        // weight becomes NULL. Every row is updated whatever selectedRoundingRb is.
        String insertSql = "UPDATE next_workout_exercises SET weightkg = round( weightkg / (SELECT roundkg FROM exercises WHERE id = next_workout_exercises.exercise_id) )*(SELECT roundkg FROM exercises WHERE id = next_workout_exercises.exercise_id) , weightlb = round( weightlb / (SELECT roundlb FROM exercises WHERE id = next_workout_exercises.exercise_id) )*(SELECT roundlb FROM exercises WHERE id = next_workout_exercises.exercise_id)" ;
        // The handle must be opened for writing before its database field is used on the next
        // line.
        workoutDb.openWritableDatabase();
        // rawQuery only prepares the statement. moveToFirst steps it so the UPDATE actually runs,
        // and close releases the cursor. Without the step no rows would change.
        Cursor cursor = workoutDb.database.rawQuery(insertSql, null);
        cursor.moveToFirst();
        cursor.close();
    }


    /** Registers this activity as the click listener of both views. */
    private void setClickListeners(int firstId, int secondId) {
        // Both ids must exist in the inflated layout. findViewById returns null for a missing one,
        // and the setOnClickListener call then throws.
        findViewById(firstId).setOnClickListener(this);
        findViewById(secondId).setOnClickListener(this);
    }

    /** Stores the boolean preference under key and returns the view with the given id. */
    private View saveBoolPref(String key, Boolean value, int id) {
        // Writes first, then returns the view, so the caller can cast it to CheckBox and set it to
        // the same value it just stored.
        WorkoutView.putBoolPref(this, key, value);
        return findViewById(id);
    }

    // Handle selection from menu
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives with this id and is handled as a back press,
        // which closes the screen. Returning true consumes the item, and other items go to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
