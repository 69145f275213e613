/*
 * Builds the program editing dialog for the program given by the id and routinename arguments. It
 * lists the exercises of up to three workout sections, one row per exercise, with a name, a minus
 * button, a weight field, a unit label and a plus button. Row data lives in parallel arrays
 * indexed by section and row, and each listener is given this dialog and those indices to tie it
 * to its row. Each field starts at a stored weight times a percentage, or at that percentage of a
 * positive one-rep max, and the seek bar starts from the heaviest stored weight.
 */
package com.veltaria;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

public class WorkoutDetailDialog extends BaseDialogFragment {

    public WorkoutDatabase database;

    /**
     * These are parallel arrays: the first index is the section, 0 to 2, and the second is the row
     * in that section's cursor order, so [1][3] in each array describes the same exercise.
     */
    public long[][] exerciseIds;
    public TextView[][] et1;
    public EditText[][] et2;
    public double[][] weights;
    public double[][] percentages;
    public LinearLayout[][] subLayouts;
    public final int unselected = -1;
    /**
     * Replaced at the end of onCreateView by the heaviest stored weight divided by 2.5.
     */
    public int progress = 50;
    public final HashMap valueMap = new HashMap<>();
    /**
     * Text size in sp for the name and the weight field; the unit label uses 16.
     */
    public final int textSize = 18;

    public WorkoutDetailDialog() {
        new HashMap<>();
        new HashMap<>();
    }

    /**
     * Maps the weightunits preference, which defaults to 0: -1 or 0 mean kg and any other value
     * means lb, so 1 yields "lb".
     */
    public final String getWeightUnit() {
        int id2 = WorkoutView.getIntPref(getContext(), 0, "weightunits");
        return (id2 == -1 || id2 == 0) ? "kg" : "lb";
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle arguments) {
        database = WorkoutDatabase.getInstance(getActivity());
        View inflatedView = inflater.inflate(R.layout.workout_detail_dialog, container);
        Button applyRecordsButton = inflatedView.findViewById(R.id.apply_records_btn);
        applyRecordsButton.setOnClickListener(new ApplyRecordsClickListener(this, 17));
        // Both arguments are required, because a missing routinename makes the equals call below
        // throw.
        final long programId = getArguments().getLong("id");
        String programName = getArguments().getString("routinename");
        // The warm-up section appears only for these two exact program names.
        if (programName.equals("GreySkull LP - Phraks variant") || programName.equals("GreySkull LP with Arms")) {
            inflatedView.findViewById(R.id.warmup_section).setVisibility(View.VISIBLE);
        }
        final CheckBox semiAutoCheckbox = inflatedView.findViewById(R.id.semi_auto_progression);
        CheckBox autoCheckbox = inflatedView.findViewById(R.id.auto_progression);
        Dialog currentDialog = getDialog();
        currentDialog.setTitle(programName);
        setStyle(1, R.style.Dialog);

        SeekBar seekBar = inflatedView.findViewById(R.id.percent_seekbar);
        Button percentButton = inflatedView.findViewById(R.id.percentages_btn);
        LinearLayout firstLayout = inflatedView.findViewById(R.id.first_workout_layout);
        LinearLayout secondLayout = inflatedView.findViewById(R.id.second_workout_layout);
        LinearLayout thirdLayout = inflatedView.findViewById(R.id.third_workout_layout);
        TextView firstHeader = inflatedView.findViewById(R.id.foundation_tv);
        TextView secondHeader = inflatedView.findViewById(R.id.foundation_tv2);
        TextView thirdHeader = inflatedView.findViewById(R.id.foundation_tv3);

        exerciseIds = new long[3][];
        et1 = new TextView[3][];
        et2 = new EditText[3][];
        weights = new double[3][];
        percentages = new double[3][];
        subLayouts = new LinearLayout[3][];

        // Starts below any real weight; if no section has rows it stays -1, and the progress
        // becomes (int)(-0.4), which is 0.
        double maxWeight = -1.0;

        for (int workoutIndex = 0; workoutIndex < 3; workoutIndex++) {
            Cursor exerciseCursor;

            // Each section has its own query argument; a section with no rows hides its header but
            // still gets empty arrays.
            if (workoutIndex == 0) {
                exerciseCursor = database.getProgramExercises(13, programId);
                if (exerciseCursor.getCount() == 0) {
                    firstHeader.setVisibility(View.GONE);
                }
            } else if (workoutIndex == 1) {
                exerciseCursor = database.getProgramExercises(14, programId);
                if (exerciseCursor.getCount() == 0) {
                    secondHeader.setVisibility(View.GONE);
                }
            } else {
                exerciseCursor = database.getProgramExercises(15, programId);
                if (exerciseCursor.getCount() == 0) {
                    thirdHeader.setVisibility(View.GONE);
                }
            }

            // The arrays are sized from the row count, so row k of the cursor fills slot k of each
            // array.
            exerciseIds[workoutIndex] = new long[exerciseCursor.getCount()];
            et1[workoutIndex] = new TextView[exerciseCursor.getCount()];
            et2[workoutIndex] = new EditText[exerciseCursor.getCount()];
            weights[workoutIndex] = new double[exerciseCursor.getCount()];
            percentages[workoutIndex] = new double[exerciseCursor.getCount()];
            subLayouts[workoutIndex] = new LinearLayout[exerciseCursor.getCount()];

            String unit = getWeightUnit();
            // This is the raw weightunits value that getWeightUnit maps, and it is passed on to
            // roundToIncrement as the unit.
            int barbellWeight = WorkoutView.getIntPref(getContext(), 0, "weightunits");
            float density = getResources().getDisplayMetrics().density;
            // Converts 5 dp to pixels, rounded to the nearest pixel: density 2.0 gives 10.5,
            // truncated to 10, and density 2.625 gives 13.625, so 13.
            int padding = (int) (5.0f * density + 0.5f);

            // Rows are read before any move, and moveToNext comes at the end of each pass, so
            // getProgramExercises must hand back the cursor already on its first row.
            for (int exerciseIndex = 0; exerciseIndex < exerciseCursor.getCount(); exerciseIndex++) {
                subLayouts[workoutIndex][exerciseIndex] = new LinearLayout(getContext());
                subLayouts[workoutIndex][exerciseIndex].setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 13.0f));
                subLayouts[workoutIndex][exerciseIndex].setOrientation(LinearLayout.HORIZONTAL);
                subLayouts[workoutIndex][exerciseIndex].setGravity(Gravity.CENTER_VERTICAL);

                et1[workoutIndex][exerciseIndex] = new TextView(getContext());
                // The children have zero width with weights 6, 1.5, 3, 1 and 1.5, which sum to 13,
                // so the name takes 6/13 of the row and the weight field 3/13.
                et1[workoutIndex][exerciseIndex].setLayoutParams(new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 6.0f));
                et1[workoutIndex][exerciseIndex].setText(exerciseCursor.getString(
                        exerciseCursor.getColumnIndexOrThrow("exercise_name")));
                et1[workoutIndex][exerciseIndex].setPadding(padding, padding, padding, padding);
                exerciseIds[workoutIndex][exerciseIndex] = exerciseCursor.getLong(
                        exerciseCursor.getColumnIndexOrThrow("exercise_id"));
                et1[workoutIndex][exerciseIndex].setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                et1[workoutIndex][exerciseIndex].setBackgroundColor(Color.TRANSPARENT);
                et1[workoutIndex][exerciseIndex].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                et1[workoutIndex][exerciseIndex].setTextAppearance(android.R.style.TextAppearance_Medium);

                et2[workoutIndex][exerciseIndex] = new EditText(getContext());
                // The field is not focusable at first; its touches go to FocusOnTouchListener2,
                // which gets this dialog and the cell's indices.
                et2[workoutIndex][exerciseIndex].setFocusable(false);
                et2[workoutIndex][exerciseIndex].setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                et2[workoutIndex][exerciseIndex].setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Set after the input types, this key listener limits typed characters to digits,
                // dot and minus, so a comma is not accepted.
                et2[workoutIndex][exerciseIndex].setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
                et2[workoutIndex][exerciseIndex].setMaxLines(1);
                et2[workoutIndex][exerciseIndex].setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                et2[workoutIndex][exerciseIndex].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                et2[workoutIndex][exerciseIndex].setTextAppearance(android.R.style.TextAppearance_Medium);
                et2[workoutIndex][exerciseIndex].setBackgroundResource(R.drawable.roundededittext);
                et2[workoutIndex][exerciseIndex].setOnTouchListener(new FocusOnTouchListener2(this, workoutIndex, exerciseIndex));
                et2[workoutIndex][exerciseIndex].setLayoutParams(new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 3.0f));

                percentages[workoutIndex][exerciseIndex] = exerciseCursor.getDouble(
                        exerciseCursor.getColumnIndexOrThrow("percentage"));

                double theoreticalMax;
                if (unit.equals("kg")) {
                    theoreticalMax = exerciseCursor.getDouble(exerciseCursor.getColumnIndexOrThrow("weightkg"));
                    // The starting value is the stored weight in the current unit times the row's
                    // percentage: 100 kg at 0.85 gives 85.0 before rounding to two decimals.
                    theoreticalMax *= percentages[workoutIndex][exerciseIndex];
                    et2[workoutIndex][exerciseIndex].setText("" + NextWorkoutFragment.roundToTwoDecimals(theoreticalMax));
                } else {
                    theoreticalMax = exerciseCursor.getDouble(exerciseCursor.getColumnIndexOrThrow("weightlb"));
                    theoreticalMax *= percentages[workoutIndex][exerciseIndex];
                    et2[workoutIndex][exerciseIndex].setText("" + NextWorkoutFragment.roundToTwoDecimals(theoreticalMax));
                }

                // A positive one-rep max replaces that value: 0.85 × 120 = 102.0, rounded by
                // roundToIncrement for this exercise and unit; zero or less keeps the
                // stored-weight value.
                double oneRepMax = database.getOneRepMaxInUnit(exerciseIds[workoutIndex][exerciseIndex]);
                if (oneRepMax > 0.0) {
                    theoreticalMax = percentages[workoutIndex][exerciseIndex] * oneRepMax;
                    long exercId = exerciseIds[workoutIndex][exerciseIndex];
                    int unitPref = barbellWeight;
                    et2[workoutIndex][exerciseIndex].setText("" + database.roundToIncrement(exercId, theoreticalMax, unitPref));
                }

                // weights keeps the stored weight without the percentage, and maxWeight becomes
                // the largest of these across all three sections.
                if (unit.equals("kg")) {
                    weights[workoutIndex][exerciseIndex] = exerciseCursor.getDouble(
                            exerciseCursor.getColumnIndexOrThrow("weightkg"));
                } else {
                    weights[workoutIndex][exerciseIndex] = exerciseCursor.getDouble(
                            exerciseCursor.getColumnIndexOrThrow("weightlb"));
                }
                if (weights[workoutIndex][exerciseIndex] > maxWeight) {
                    maxWeight = weights[workoutIndex][exerciseIndex];
                }

                TextView unitText = new TextView(getActivity());
                unitText.setLayoutParams(new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                unitText.setPadding(padding, 0, 0, 0);
                unitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                unitText.setTextAppearance(android.R.style.TextAppearance_Medium);
                unitText.setSingleLine();
                if (getWeightUnit().equals("kg")) {
                    unitText.setText("kg");
                } else {
                    unitText.setText("lb");
                }

                ImageButton incrementButton = new ImageButton(getContext());
                incrementButton.setLayoutParams(new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1.5f));
                incrementButton.setImageResource(R.drawable.ic_action_new);
                incrementButton.setBackgroundResource(0);
                // The plus button uses action 0 and the minus button action 1, and the row index
                // is passed twice; RepeatTouchListener wraps each click listener.
                incrementButton.setOnTouchListener(new RepeatTouchListener(
                        new WeightAdjustClickListener(this, workoutIndex, exerciseIndex, exerciseIndex, 0)));

                ImageButton decrementButton = new ImageButton(getContext());
                decrementButton.setLayoutParams(new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1.5f));
                decrementButton.setImageResource(R.drawable.ic_action_remove);
                decrementButton.setBackgroundResource(0);
                decrementButton.setOnTouchListener(new RepeatTouchListener(
                        new WeightAdjustClickListener(this, workoutIndex, exerciseIndex, exerciseIndex, 1)));

                // The add order sets the left-to-right layout: name, minus, field, unit, plus.
                subLayouts[workoutIndex][exerciseIndex].addView(et1[workoutIndex][exerciseIndex]);
                subLayouts[workoutIndex][exerciseIndex].addView(decrementButton);
                subLayouts[workoutIndex][exerciseIndex].addView(et2[workoutIndex][exerciseIndex]);
                subLayouts[workoutIndex][exerciseIndex].addView(unitText);
                subLayouts[workoutIndex][exerciseIndex].addView(incrementButton);

                if (workoutIndex == 0) {
                    firstLayout.addView(subLayouts[workoutIndex][exerciseIndex]);
                } else if (workoutIndex == 1) {
                    secondLayout.addView(subLayouts[workoutIndex][exerciseIndex]);
                } else if (workoutIndex == 2) {
                    thirdLayout.addView(subLayouts[workoutIndex][exerciseIndex]);
                }
                // Advances for the next pass; the cursor is closed once its rows have been copied
                // into the views and arrays.
                exerciseCursor.moveToNext();
            }
            exerciseCursor.close();
        }

        // Truncates, so a heaviest weight of 100 gives 40, and 101 gives 40.4, which is also 40.
        progress = (int) (maxWeight / 2.5);
        seekBar.setProgress(progress);
        // Registered after setProgress, so setting the starting value does not reach
        // WeightSeekBarListener.
        seekBar.setOnSeekBarChangeListener(new WeightSeekBarListener(this, 0));
        percentButton.setOnClickListener(new WorkoutClickListener(this, programId, 4));
        Toast.makeText(getActivity(), getString(R.string.edit_proggram_tutorial), Toast.LENGTH_SHORT).show();

        return inflatedView;
    }
}
