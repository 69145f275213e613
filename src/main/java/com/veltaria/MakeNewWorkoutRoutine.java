/*
 * Builds or edits a workout routine on screen, keeping a RoutineData model and a tree of views in
 * step: the container holds one card per day, each day card holds exercise cards, and each
 * exercise card holds set rows. Position is the only link between model and views, so day i,
 * exercise j and set k in routine.daysList must sit at child i, j and k of the matching layouts,
 * and each add, clone or delete here changes both at the same index. onCreate either starts an
 * empty routine or loads one named by the "name" extra and rebuilds every card from it. A single
 * onClick handler finds the clicked day and exercise by comparing the view with each card's
 * children, then edits in place or opens a dialog carrying those indexes.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

import util.AppLog;
import util.AppPrefs;

/**
 * Activity that owns both the routine model and its card views; it listens to clicks on every
 * button it inflates and forwards list refreshes to the open add-exercises dialog.
 */
public class MakeNewWorkoutRoutine extends BaseActivity implements View.OnClickListener, ListUpdateListener {
    /**
     * Model being edited; daysList index i matches dayContainer child i, and each inner list index
     * matches the exercise card order in that day.
     */
    public RoutineData routine;
    /**
     * Parent of the day cards; getChildCount here is used as the day count when labelling new
     * days.
     */
    public LinearLayout dayContainer;

    public WorkoutDatabase database;
    public AddExercisesDialog dayDialog;
    /**
     * Becomes true only when onCreate loaded an existing routine; the save button then passes the
     * stored routine fields to the save dialog.
     */
    public boolean editMode = false;
    /**
     * Always shows at least one integer digit and exactly two decimals, e.g. 67.5 becomes "67.50".
     */
    public final DecimalFormat weightFormat = new DecimalFormat("#0.00");

    /**
     * Only forwards the refresh: dayDialog is assigned when an exercise_add button is clicked, so
     * before that this does nothing.
     */
    @Override
    public final void updateList() {
        AppLog.i("AddExercisesInRoutineDialog", "updateList");
        if (this.dayDialog != null) {
            this.dayDialog.updateList();
        }
    }

    /**
     * The dialog theme follows the "theme_dark" preference, read fresh on each call, so a change
     * in settings applies the next time the dialog opens.
     */
    public final void showDiscardDialog() {
        AlertDialog.Builder mBuilder;
        if (AppPrefs.getPreferences(this).getBoolean("theme_dark", false)) {
            mBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogTheme));
        } else {
            mBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialog));
        }

        String discardMessage = getResources().getString(R.string.text_dialog_discard);

        mBuilder.setIcon(R.drawable.ic_alert)
                .setTitle(getResources().getString(R.string.action_discard))
                .setMessage(discardMessage)
                .setPositiveButton(getString(R.string.push_continue), new DialogActionListener(this, 11))
                .setNegativeButton(getString(R.string.cancel), new DismissClickListener(17)).show();
    }

    /**
     * super is not called, so back never closes the activity directly; it only opens the discard
     * dialog, whose continue button decides what happens next.
     */
    @Override
    public final void onBackPressed() {
        this.showDiscardDialog();
    }

    /**
     * Copies one exercise in both model and view and appends the copy at the end of the same day,
     * so model index and card index stay matched.
     */
    public final void cloneExercise(int day_number, int exercise_number) {
        ArrayList<WorkoutExercise> dayMap = this.routine.daysList.get(day_number);

        WorkoutExercise routine = dayMap.get(exercise_number);

        // The model copy comes from the WorkoutExercise copy constructor, while the on-screen card
        // is rebuilt separately below from the text the source card currently shows.
        WorkoutExercise temp = new WorkoutExercise(routine);

        dayMap.add(temp);
        LinearLayout day_container = (LinearLayout) this.dayContainer.getChildAt(day_number).findViewById(R.id.exercise_container);
        // Despite its name this is the source card at exercise_number, read from rather than
        // changed.
        CardView newExercise = (CardView) day_container.getChildAt(exercise_number);
        TextView exercise_text = newExercise.findViewById(R.id.text_exercise);
        AppLog.i("Cloneday", exercise_text.getText().toString());

        LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout params are supplied when the card is added
        // below.
        CardView clone = (CardView) inflater.inflate(R.layout.routine_exercise_card, null);

        TextView etv = clone.findViewById(R.id.text_exercise);
        etv.setText(exercise_text.getText());
        // Each cloned control gets this activity as listener; without it the new card's buttons
        // would not reach onClick.
        etv.setOnClickListener(this);

        clone.findViewById(R.id.exercise_delete).setOnClickListener(this);
        clone.findViewById(R.id.set_add).setOnClickListener(this);
        clone.findViewById(R.id.exercise_clone).setOnClickListener(this);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        DisplayMetrics dp = getResources().getDisplayMetrics();
        // Converts a 5 dp margin to pixels, rounding to nearest: with density 2.0 it is 5 * 2.0 +
        // 0.5 = 10.5, cast to 10; with density 1.5 it gives 8.
        int values = (int) ((5) * dp.density + 0.5f);
        params.setMargins(values, values, values, values);
        day_container.addView(clone, params);

        LinearLayout tempLayout = newExercise.findViewById(R.id.set_container);
        LinearLayout tempLayout2 = clone.findViewById(R.id.set_container);

        // Copies each set row field by field from the source card, including the weight field's
        // enabled state, so the copy keeps whatever the exercise type disabled.
        for (int i = 0; i < tempLayout.getChildCount(); i++) {

            LinearLayout view = (LinearLayout) tempLayout.getChildAt(i);
            LinearLayout to_add = (LinearLayout) inflater.inflate(R.layout.routine_set, null);

            TextView set_count = view.findViewById(R.id.set_count);
            EditText reps = view.findViewById(R.id.set_reps);
            EditText relative_weight = view.findViewById(R.id.set_relative_weight);
            CheckBox weighted = view.findViewById(R.id.set_weighted);

            TextView temp_set_count = to_add.findViewById(R.id.set_count);
            EditText temp_reps = to_add.findViewById(R.id.set_reps);
            EditText temp_relative_weight = to_add.findViewById(R.id.set_relative_weight);
            CheckBox temp_weighted = to_add.findViewById(R.id.set_weighted);

            temp_set_count.setText(set_count.getText());
            temp_reps.setText(reps.getText());
            temp_relative_weight.setText(relative_weight.getText());
            temp_relative_weight.setEnabled(relative_weight.isEnabled());

            temp_weighted.setChecked(weighted.isChecked());

            tempLayout2.addView(to_add);
        }

    }

    /**
     * Appends a copy of a whole day after the last day; only the exercises and their sets are
     * copied, the day name typed in the source card is not.
     */
    public final void cloneDay(int day_number) {
        ArrayList<WorkoutExercise> dayMap = this.routine.daysList.get(day_number);

        // Each exercise is copied one by one so the new day gets its own WorkoutExercise objects
        // rather than sharing the source day's.
        ArrayList<WorkoutExercise> day_list = new ArrayList<>();
        for (int i = 0; i < dayMap.size(); i++) {
            WorkoutExercise temp = new WorkoutExercise(dayMap.get(i));
            day_list.add(temp);
        }

        this.routine.daysList.add(day_list);

        LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        CardView newDay = (CardView) inflater.inflate(R.layout.routine_day_card, null);

        EditText edit_day_name = newDay.findViewById(R.id.day_name);
        edit_day_name.clearFocus();

        newDay.findViewById(R.id.exercise_add).setOnClickListener(this);
        newDay.findViewById(R.id.day_clone).setOnClickListener(this);

        TextView bruh = newDay.findViewById(R.id.day_name_label);
        // The label is computed before the card is added, so with 2 days on screen the new card
        // reads the day string followed by 3.
        bruh.setText(getString(R.string.day) + " " + (this.dayContainer.getChildCount() + 1));

        newDay.findViewById(R.id.drop_down).setOnClickListener(this);
        newDay.findViewById(R.id.day_expand).setOnClickListener(this);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        DisplayMetrics dp = getResources().getDisplayMetrics();
        int a = (int) ((5) * dp.density + 0.5f);
        params.setMargins(a, a, a, a);

        this.dayContainer.addView(newDay, params);

        LinearLayout newDayLayout;
        LinearLayout oldDayLayout;
        // Still the source day: the new card went to the end, so index day_number is unchanged.
        oldDayLayout = this.dayContainer.getChildAt(day_number).findViewById(R.id.exercise_container);
        newDayLayout = newDay.findViewById(R.id.exercise_container);

        for (int j = 0; j < oldDayLayout.getChildCount(); j++) {

            CardView exercise_container = (CardView) oldDayLayout.getChildAt(j);

            TextView oldExerciseText = exercise_container.findViewById(R.id.text_exercise);

            AppLog.i("Cloneday", oldExerciseText.getText().toString());
            CardView newExerciseContainer = (CardView) inflater.inflate(R.layout.routine_exercise_card, null);

            TextView newExerciseText = newExerciseContainer.findViewById(R.id.text_exercise);
            newExerciseText.setText(oldExerciseText.getText());
            newExerciseText.setOnClickListener(this);

            newExerciseContainer.findViewById(R.id.exercise_delete).setOnClickListener(this);
            newExerciseContainer.findViewById(R.id.set_add).setOnClickListener(this);
            newExerciseContainer.findViewById(R.id.exercise_clone).setOnClickListener(this);

            // Reuses the same margin params as the day card, giving exercise cards the same 5 dp
            // spacing.
            newDayLayout.addView(newExerciseContainer, params);

            LinearLayout set_container = exercise_container.findViewById(R.id.set_container);
            LinearLayout newSetLayout = newExerciseContainer.findViewById(R.id.set_container);

            // Rebuilds each set row from the source row's shown values, so unsaved edits in the
            // source card carry over to the view but not through the model copy.
            for (int k = 0; k < set_container.getChildCount(); k++) {

                LinearLayout oldSetLayout = (LinearLayout) set_container.getChildAt(k);
                LinearLayout newSetContainer = (LinearLayout) inflater.inflate(R.layout.routine_set, null);

                TextView oldSetCount = oldSetLayout.findViewById(R.id.set_count);
                EditText oldSetReps = oldSetLayout.findViewById(R.id.set_reps);
                EditText oldSetWeight = oldSetLayout.findViewById(R.id.set_relative_weight);
                CheckBox oldSetRadio = oldSetLayout.findViewById(R.id.set_weighted);

                TextView newSetCount = newSetContainer.findViewById(R.id.set_count);
                EditText newSetReps = newSetContainer.findViewById(R.id.set_reps);
                EditText newSetWeight = newSetContainer.findViewById(R.id.set_relative_weight);
                CheckBox newSetRadio = newSetContainer.findViewById(R.id.set_weighted);


                newSetCount.setText(oldSetCount.getText());
                newSetReps.setText(oldSetReps.getText());
                newSetWeight.setText(oldSetWeight.getText());
                newSetWeight.setEnabled(oldSetWeight.isEnabled());

                newSetRadio.setChecked(oldSetRadio.isChecked());

                newSetLayout.addView(newSetContainer);
            }
        }

    }

    /**
     * Removes the day from model and view at the same index, then relabels every remaining card so
     * the numbers stay 1..n without gaps.
     */
    public final void removeDay(int day_number) {
        this.routine.daysList.remove(day_number);

        this.dayContainer.removeViewAt(day_number);
        for (int i = 0; i < this.dayContainer.getChildCount(); i++) {
            TextView tv = this.dayContainer.getChildAt(i).findViewById(R.id.day_name_label);
            // E.g. removing index 1 of three days relabels the remaining cards as days 1 and 2.
            tv.setText(getString(R.string.day) + " " + (i + 1));
        }
    }


    /**
     * Removes an exercise from the model list and its card from the day's exercise container at
     * the same index; no labels need renumbering because exercise cards carry none.
     */
    public final void deleteExercise(int day_number, int exercise_number) {
        AppLog.i("deleteExercise", day_number + " " + exercise_number);
        ArrayList<WorkoutExercise> dayMap = this.routine.daysList.get(day_number);
        dayMap.remove(exercise_number);

        CardView daycard = (CardView) this.dayContainer.getChildAt(day_number);

        LinearLayout day_container = daycard.findViewById(R.id.exercise_container);
        day_container.removeViewAt(exercise_number);

        dayMap.size();
    }

    /**
     * Removes the set row at set_number and its reps, percentage and rep-type entries, then
     * renumbers the remaining set labels 1..n. Returns 0 when this removed the last set and with
     * it the whole exercise, otherwise 1.
     */
    public final int deleteSet(int day_number, int exercise_number, int set_number) {
        // Model and view are changed in the same order below so set k in the lists keeps matching
        // set row k.
        WorkoutExercise routine = this.routine.daysList.get(day_number).get(exercise_number);
        AppLog.i("DeleteSet", "Day_number is " + day_number + " " + exercise_number + " " + set_number);

        routine.repsList.remove(set_number);
        routine.percentageList.remove(set_number);
        // repTypeList may be shorter than repsList, since adding a set appends only reps and
        // percentage entries, so it is trimmed only when an entry exists at this index.
        if (set_number < routine.repTypeList.size()) {
            routine.repTypeList.remove(set_number);
        }

        LinearLayout exercise = (LinearLayout) this.dayContainer.getChildAt(day_number).findViewById(R.id.exercise_container);
        CardView container = (CardView) exercise.getChildAt(exercise_number);

        LinearLayout sets = container.findViewById(R.id.set_container);
        sets.removeViewAt(set_number);

        // Relabels rows after removal: removing the first of sets 1, 2, 3 leaves rows labelled 1
        // and 2.
        for (int i = 0; i < sets.getChildCount(); i++) {
            LinearLayout temp = (LinearLayout) sets.getChildAt(i);
            TextView tv = temp.findViewById(R.id.set_count);
            tv.setText(String.valueOf(i + 1));
        }

        // an exercise without sets is removed as well
        if (sets.getChildCount() == 0) {
            // Removes the exercise from both model and view; the 0 return tells the caller that
            // exercise_number no longer exists.
            this.deleteExercise(day_number, exercise_number);
            return 0;
        }

        return 1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_new_routine);
        Toolbar toolbar = findViewById(R.id.toolbar2);
        toolbar.setTitle(getResources().getString(R.string.title_new_routine));
        setSupportActionBar(toolbar);

        // If getSupportActionBar returns null, the exception is swallowed and the toolbar simply
        // has no up arrow.
        try {
            ActionBar actionbar = getSupportActionBar();
            actionbar.setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }

        // Must be assigned before any day card is added or looked up, since every other method
        // indexes into it.
        this.dayContainer = findViewById(R.id.container);

        (this.findViewById(R.id.add_day_to_routine)).setOnClickListener(this);
        (this.findViewById(R.id.routine_save)).setOnClickListener(this);

        LayoutInflater inflater;
        LayoutParams params;
        DisplayMetrics dp;
        this.database = WorkoutDatabase.getInstance(this);

        Bundle extras = this.getIntent().getExtras();

        // No extras means a brand new routine starting with no days; with extras the routine is
        // loaded by name and every card rebuilt.
        if (extras == null) {
            this.routine = new RoutineData();
            this.routine.daysList = new ArrayList<>();
            this.routine.category = 10101;
        } else {
            String routine_name = extras.getString("name");

            this.routine = this.database.getWorkout(routine_name);

            // Clears whatever the layout placed in the container so the first rebuilt card is
            // child 0 and matches daysList index 0.
            this.dayContainer.removeAllViews();

            inflater = (LayoutInflater) this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < this.routine.daysList.size(); i++) {
                CardView newDay = (CardView) inflater.inflate(R.layout.routine_day_card, null);
                newDay.findViewById(R.id.exercise_add).setOnClickListener(this);
                newDay.findViewById(R.id.day_clone).setOnClickListener(this);

                EditText edit_day_name = newDay.findViewById(R.id.day_name);
                edit_day_name.clearFocus();
                // dayNames may be null or shorter than daysList; days without a stored name keep
                // an empty name field.
                if (this.routine.dayNames != null && this.routine.dayNames.size() > 0 && this.routine.dayNames.size() > i) {
                    if (this.routine.dayNames.get(i) != null)
                        edit_day_name.setText(this.routine.dayNames.get(i));
                }

                TextView bruh = newDay.findViewById(R.id.day_name_label);
                bruh.setText(getString(R.string.day) + " " + (i + 1));

                newDay.findViewById(R.id.drop_down).setOnClickListener(this);
                newDay.findViewById(R.id.day_expand).setOnClickListener(this);

                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                dp = this.getResources().getDisplayMetrics();
                int a = (int) ((5) * dp.density + 0.5f);
                params.setMargins(a, a, a, a);
                this.dayContainer.addView(newDay, params);

                LinearLayout tempLayout = newDay.findViewById(R.id.exercise_container);
                CardView dayCard = (CardView) this.dayContainer.getChildAt(i);

                for (int j = 0; j < this.routine.daysList.get(i).size(); j++) {
                    CardView exerciseCard = (CardView) inflater.inflate(R.layout.routine_exercise_card, null);

                    TextView exerciseName = exerciseCard.findViewById(R.id.text_exercise);
                    // One cursor per exercise; it is closed on both the fallback path and after
                    // the name is read, so none stays open.
                    Cursor cursor = this.database.getExerciseCursor(this.routine.daysList.get(i).get(j).exerciseId);
                    // unknown exercise: fall back to the first one
                    if (cursor.getCount() == 0) {
                        cursor.close();
                        cursor = this.database.getExerciseCursor(1L);
                    }

                    // The query is expected to return the exercise row first;
                    // getColumnIndexOrThrow throws if the cursor has no "exercise_name" column.
                    cursor.moveToFirst();
                    exerciseName.setText(cursor.getString(cursor.getColumnIndexOrThrow("exercise_name")));

                    exerciseName.setOnClickListener(this);

                    exerciseCard.findViewById(R.id.exercise_delete).setOnClickListener(this);
                    exerciseCard.findViewById(R.id.set_add).setOnClickListener(this);
                    exerciseCard.findViewById(R.id.exercise_clone).setOnClickListener(this);

                    cursor.close();

                    // params still holds the day card's 5 dp margins, so exercise cards get the
                    // same spacing.
                    tempLayout.addView(exerciseCard, params);
                    LinearLayout setContainer = exerciseCard.findViewById(R.id.set_container);

                    // One row per repsList entry; percentageList and repTypeList are read at the
                    // same index k, so all three lists are expected to be at least as long as
                    // repsList.
                    for (int k = 0; k < this.routine.daysList.get(i).get(j).repsList.size(); k++) {
                        LinearLayout newSet = (LinearLayout) inflater.inflate(R.layout.routine_set, null);

                        TextView setNumber = newSet.findViewById(R.id.set_count);
                        TextView setReps = newSet.findViewById(R.id.set_reps);
                        EditText relativeWeight = newSet.findViewById(R.id.set_relative_weight);
                        CheckBox x = newSet.findViewById(R.id.set_weighted);

                        setNumber.setText(String.valueOf(k + 1));
                        setReps.setText(String.valueOf(this.routine.daysList.get(i).get(j).repsList.get(k)));

                        // whole percentages are shown without decimals
                        if (Math.abs(this.routine.daysList.get(i).get(j).percentageList.get(k) * 100 - Math.round(this.routine.daysList.get(i).get(j).percentageList.get(k) * 100)) < 0.0001) {
                            relativeWeight.setText(String.valueOf(Math.round(this.routine.daysList.get(i).get(j).percentageList.get(k) * 100)));
                        } else
                            relativeWeight.setText(String.valueOf(this.weightFormat.format(this.routine.daysList.get(i).get(j).percentageList.get(k) * 100)));

                        // Exercise types 0 and 3 get a read-only weight field; every other type
                        // can be edited.
                        if (this.routine.daysList.get(i).get(j).exerciseType == 0 || this.routine.daysList.get(i).get(j).exerciseType == 3)
                            relativeWeight.setEnabled(false);
                        else
                            relativeWeight.setEnabled(true);

                        AppLog.i("initializeGUIBasedOnWorkout", this.routine.daysList.get(i).get(j).repTypeList.get(k) + " ");
                        // A rep type of 1 checks the box and any other value leaves it unchecked.
                        if (this.routine.daysList.get(i).get(j).repTypeList.get(k) == 1)
                            x.setChecked(true);
                        else
                            x.setChecked(false);

                        setContainer.addView(newSet);
                    }


                }
            }

            this.editMode = true;

            // Hidden here once loaded days fill the screen, the same as after the first day is
            // added by hand.
            this.findViewById(R.id.activity_new_routine_linear_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu_new_workout_routine, menu);
        return true;
    }

    /**
     * Fixed buttons are matched by id; any other view goes to the default branch, which searches
     * the day cards for the control that was clicked.
     */
    @Override
    public void onClick(View view) {
        LinearLayout day_container;
        CardView tempDayCard;
        TextView ask;
        TextView clone;
        ImageView remove;

        LayoutInflater inflater;
        FragmentManager fm;
        Bundle args;
        switch (view.getId()) {
            case R.id.add_day_to_routine:
                ArrayList<WorkoutExercise> tempDayList = new ArrayList<>();

                // The model gets the empty day first so the new card, appended at the end below,
                // keeps the same index.
                this.routine.daysList.add(tempDayList);
                this.findViewById(R.id.activity_new_routine_linear_layout).setVisibility(View.GONE);

                inflater = (LayoutInflater) this.getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                CardView newDay = (CardView) inflater.inflate(R.layout.routine_day_card, null);

                EditText edit_day_name = newDay.findViewById(R.id.day_name);
                edit_day_name.clearFocus();

                newDay.findViewById(R.id.exercise_add).setOnClickListener(this);
                newDay.findViewById(R.id.day_clone).setOnClickListener(this);


                TextView bruh = newDay.findViewById(R.id.day_name_label);
                bruh.setText(getString(R.string.day) + " " + (this.dayContainer.getChildCount() + 1));

                newDay.findViewById(R.id.drop_down).setOnClickListener(this);
                newDay.findViewById(R.id.day_expand).setOnClickListener(this);

                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                DisplayMetrics dp = this.getResources().getDisplayMetrics();
                int value = (int) ((5) * dp.density + 0.5f);
                params.setMargins(value, value, value, value);
                this.dayContainer.addView(newDay, params);

                break;
            case R.id.routine_save:
                // Editing passes the loaded routine's name, short name, explanation, type, colour
                // and day count so the save dialog can show them; a new routine opens the dialog
                // without arguments.
                if (this.editMode) {
                    fm = this.getSupportFragmentManager();

                    SaveRoutineDialog save = new SaveRoutineDialog();

                    args = new Bundle();
                    args.putString("name", this.routine.routineName);
                    args.putString("short_name", this.routine.shortName);
                    args.putString("explanation", this.routine.explanation);
                    args.putString("routinetype", this.routine.routineType);
                    args.putInt("theme_color", this.routine.themeColor);
                    args.putInt("noofdays", this.routine.noOfDays);

                    save.setArguments(args);
                    save.show(fm, "hi");
                } else {
                    fm = this.getSupportFragmentManager();
                    SaveRoutineDialog save = new SaveRoutineDialog();
                    save.show(fm, "hi");
                }

                // falls through to the per-day checks
            default:
                // Compares the clicked view with each card's controls by identity; the first match
                // handles the click and returns, except the drop_down branch, which lets the loop
                // run on over the remaining cards.
                for (int i = 0; i < this.dayContainer.getChildCount(); i++) {
                    tempDayCard = (CardView) this.dayContainer.getChildAt(i);

                    day_container = tempDayCard.findViewById(R.id.exercise_container);
                    ask = tempDayCard.findViewById(R.id.exercise_add);

                    clone = tempDayCard.findViewById(R.id.day_clone);

                    remove = tempDayCard.findViewById(R.id.day_expand);

                    if (view == tempDayCard.findViewById(R.id.day_clone)) {

                        Toast.makeText(this.getApplicationContext(), this.getString(R.string.text_dialog_day_clone), Toast.LENGTH_SHORT).show();
                        // Cloning appends a card, but the loop returns at once, so the growing
                        // child count does not matter.
                        this.cloneDay(i);

                        return;
                    } else if (view == tempDayCard.findViewById(R.id.exercise_add)) {
                        args = new Bundle();
                        args.putInt("day_number", i);
                        fm = this.getSupportFragmentManager();

                        // Kept in a field so updateList can refresh this dialog later.
                        this.dayDialog = new AddExercisesDialog();
                        this.dayDialog.setArguments(args);

                        this.dayDialog.show(fm, "hi");
                        return;
                    } else if (view == tempDayCard.findViewById(R.id.drop_down)) {
                        // Toggles the day: collapsing hides the exercises and the add and clone
                        // buttons, while day_expand becomes INVISIBLE and keeps its space, then
                        // the arrow icon is swapped.
                        if (day_container.getVisibility() == View.VISIBLE) {
                            day_container.setVisibility(View.GONE);
                            ask.setVisibility(View.GONE);
                            clone.setVisibility(View.GONE);
                            remove.setVisibility(View.INVISIBLE);
                            ((ImageButton) view).setImageDrawable(getResources().getDrawable(R.drawable.ic_dropdown_arrow));
                        } else {
                            day_container.setVisibility(View.VISIBLE);
                            ask.setVisibility(View.VISIBLE);
                            clone.setVisibility(View.VISIBLE);
                            remove.setVisibility(View.VISIBLE);
                            ((ImageButton) view).setImageDrawable(getResources().getDrawable(R.drawable.ic_dropup_arrow));
                        }
                    } else if (view == tempDayCard.findViewById(R.id.day_expand)) {
                        fm = this.getSupportFragmentManager();
                        // The list holds the exercise names in card order, so the dialog's
                        // positions match the exercise indexes of day i.
                        ArrayList<String> list = new ArrayList<>();

                        for (int j = 0; j < day_container.getChildCount(); j++) {
                            CardView r = (CardView) day_container.getChildAt(j);
                            TextView text = r.findViewById(R.id.text_exercise);
                            list.add(text.getText().toString());
                        }

                        args = new Bundle();
                        args.putStringArrayList("list", list);
                        args.putString("dialog title", this.getString(R.string.title_dialog_remove_exercises));
                        args.putString("title", this.getString(R.string.title_remove_exercises_day));
                        args.putString("message", this.getString(R.string.text_day_delete));
                        // Type 2 sets this dialog up for removing exercises of day_number; the
                        // move-days menu uses type 1.
                        args.putInt("type", 2);
                        args.putInt("day_number", i);

                        EditExerciseDialog exerciseDialogCreator = new EditExerciseDialog();
                        exerciseDialogCreator.setArguments(args);
                        exerciseDialogCreator.show(fm, ("hi"));
                        return;
                    } else {
                        //correct day
                        for (int j = 0; j < day_container.getChildCount(); j++) {

                            CardView exercise = (CardView) day_container.getChildAt(j);
                            //correct EXERCISE in correct DAY

                            if (view == exercise.findViewById(R.id.text_exercise)) {
                                // The picker gets both indexes so the chosen exercise can be tied
                                // to this exact day and exercise position.
                                args = new Bundle();
                                args.putInt("day_number", i);
                                args.putInt("exercise_number", j);
                                args.putBoolean("Dependent", true);

                                fm = this.getSupportFragmentManager();
                                ExercisePickerDialog exercisePicker = new ExercisePickerDialog();
                                exercisePicker.setArguments(args);
                                exercisePicker.show(fm, "hi");
                                return;
                            } else if (view == exercise.findViewById(R.id.exercise_delete)) {
                                LinearLayout set_container = exercise.findViewById(R.id.set_container);

                                WorkoutExercise exercise_num = this.routine.daysList.get(i).get(j);

                                fm = this.getSupportFragmentManager();
                                args = new Bundle();

                                ArrayList<String> list = new ArrayList<>();

                                for (int k = 0; k < set_container.getChildCount(); k++) {
                                    // Labels are rebuilt from the row count, so position k in the
                                    // list is set index k for the type 3 removal dialog.
                                    list.add("Set " + (k + 1));
                                }

                                args.putStringArrayList("list", list);
                                args.putString("dialog title", this.getString(R.string.title_dialog_remove_sets));
                                args.putString("title", this.getString(R.string.title_remove_set));
                                args.putString("message", this.getString(R.string.text_set_delete));
                                args.putInt("type", 3);
                                args.putInt("day_number", i);
                                args.putInt("exercise_number", j);

                                EditExerciseDialog2 exerciseDialogCreator2 = new EditExerciseDialog2();
                                exerciseDialogCreator2.setArguments(args);
                                exerciseDialogCreator2.show(fm, ("hi"));
                                return;
                            } else if (view == exercise.findViewById(R.id.exercise_clone)) {

                                Toast.makeText(this.getApplicationContext(), this.getString(R.string.text_dialog_exercise_clone), Toast.LENGTH_SHORT).show();

                                this.cloneExercise(i, j);
                                return;
                            } else if (view == exercise.findViewById(R.id.set_add)) {
                                // Relies on the exercise already having a set: the last entry of
                                // repsList and percentageList and the last set row serve as the
                                // template.
                                int currentSet = 0;
                                LinearLayout set_container = exercise.findViewById(R.id.set_container);

                                // the new set repeats the last one
                                this.routine.daysList.get(i).get(j).repsList.add(this.routine.daysList.get(i).get(j).repsList.get(this.routine.daysList.get(i).get(j).repsList.size() - 1));
                                this.routine.daysList.get(i).get(j).percentageList.add(this.routine.daysList.get(i).get(j).percentageList.get(this.routine.daysList.get(i).get(j).percentageList.size() - 1));

                                LinearLayout setToClone = (LinearLayout) set_container.getChildAt(set_container.getChildCount() - 1);
                                TextView cloneSetCount = setToClone.findViewById(R.id.set_count);
                                EditText cloneRepsET = setToClone.findViewById(R.id.set_reps);
                                EditText cloneWeightET = setToClone.findViewById(R.id.set_relative_weight);
                                CheckBox cloneBox = setToClone.findViewById(R.id.set_weighted);

                                inflater = (LayoutInflater) this.getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                                LinearLayout newSet = (LinearLayout) inflater.inflate(R.layout.routine_set, null);
                                TextView newSetCount = newSet.findViewById(R.id.set_count);
                                EditText newSetReps = newSet.findViewById(R.id.set_reps);
                                EditText newSetWeight = newSet.findViewById(R.id.set_relative_weight);
                                CheckBox newSetRadio = newSet.findViewById(R.id.set_weighted);

                                // The new label is the last row's label plus one, e.g. "3" gives
                                // "4"; labels are always written as plain numbers, so parsing
                                // succeeds.
                                currentSet = Integer.parseInt(cloneSetCount.getText().toString()) + 1;
                                newSetCount.setText("" + currentSet);

                                newSetReps.setText(cloneRepsET.getText());

                                newSetWeight.setText(cloneWeightET.getText());

                                // Copying the enabled state keeps the weight field read-only for
                                // exercise types that disable it.
                                newSetWeight.setEnabled(cloneWeightET.isEnabled());

                                newSetRadio.setChecked(cloneBox.isChecked());

                                set_container.addView(newSet);
                                return;
                            }

                        }
                    }
                }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow shows the same discard dialog as the back button instead of leaving at
        // once.
        if (item.getItemId() == android.R.id.home) {
            this.showDiscardDialog();
            return true;
        } else if (item.getItemId() == R.id.action_edit_routine) {
            Toast.makeText(this.getApplicationContext(), this.getString(R.string.text_alert_routine_day), Toast.LENGTH_SHORT).show();
            ArrayList<String> list = new ArrayList<>();

            // Builds one label per day card in screen order; a day with a typed name reads as the
            // day label, ": " and the name, otherwise just the label, e.g. day 2 named "Legs".
            for (int i = 0; i < this.dayContainer.getChildCount(); i++) {
                String day = this.getString(R.string.day) + " " + (i + 1);

                EditText eT = this.dayContainer.getChildAt(i).findViewById(R.id.day_name);

                if (!eT.getText().toString().equals("")) {
                    StringBuilder dayBuilder = new StringBuilder();
                    dayBuilder.append(day);
                    dayBuilder.append(": ");
                    dayBuilder.append(eT.getText().toString());
                    day = dayBuilder.toString();

                }
                list.add(day);
            }

            FragmentManager fm = this.getSupportFragmentManager();
            Bundle args = new Bundle();

            args.putStringArrayList("list", list);
            args.putString("dialog title", this.getString(R.string.title_dialog_routine_day));
            args.putString("title", this.getString(R.string.title_move_days));
            args.putString("message", this.getString(R.string.text_day_move));
            // Type 1 sets the shared dialog up for reordering days, unlike the type 2 exercise
            // removal opened from onClick.
            args.putInt("type", 1);

            EditExerciseDialog exercise = new EditExerciseDialog();
            exercise.setArguments(args);
            exercise.show(fm, ("hi"));
        }
        // Reached for every item except home, including action_edit_routine after its dialog is
        // shown, so the superclass result is returned there too.
        return super.onOptionsItemSelected(item);
    }


}
