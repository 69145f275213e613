/*
 * Edits the progression settings of one exercise in a custom routine. The day and exercise numbers
 * come from the arguments, the WorkoutExercise is fetched from the host
 * CustomRoutineBuilderActivity, and the inputs are filled from it. Step buttons change the values
 * by tap or by held touch. saveExercise parses every input back into that same exercise object, in
 * mode 3 may start a SaveRoutineTask when the positions list is out of order, and closes the
 * dialog. Both the positive button and cancelling lead there, and the host must be a
 * CustomRoutineBuilderActivity because getExercise is called before any input is shown.
 */
package com.veltaria;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import util.AppLog;

import java.util.ArrayList;

public class ExerciseEditDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Taken from the "type" argument and -1 when absent. Only mode 3 runs the reorder check in
     * saveExercise.
     */
    public int mode;
    /**
     * Both numbers default to -1 when missing from the arguments and are passed unchanged to the
     * host's getExercise, duplicateExercise and duplicateDay.
     */
    public int dayNumber;
    public int exerciseNumber;
    public CheckBox enableCheckBox;
    public EditText weightInput;
    public EditText otherInput;
    public EditText setsInput;
    public EditText repsInput;
    public EditText setsPerDayInput;
    public EditText extraInput;
    public EditText countInput;
    /**
     * Integers from the "positions" argument. In mode 3 each entry is compared with its own index
     * to detect a changed order.
     */
    public ArrayList positions;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.exercise_edit_dialog, container);

        // getArguments() is dereferenced without a check, so the dialog must be created with
        // arguments, including a "dialog title" string.
        getDialog().setTitle(getArguments().getString("dialog title"));

        View cancelButton = view.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new ExerciseStepListener(this, 4));

        Button button = (Button) view.findViewById(R.id.btn_positive);
        button.setOnClickListener(this);

        getArguments().getStringArrayList("list");
        getArguments().getString("title");
        positions = getArguments().getIntegerArrayList("positions");
        getArguments().getString("message");
        mode = getArguments().getInt("type", -1);
        dayNumber = getArguments().getInt("day_number", -1);
        exerciseNumber = getArguments().getInt("exercise_number", -1);

        // The exercise is looked up here only to seed the inputs. saveExercise looks it up again
        // and writes into whatever object getExercise returns at that time.
        CustomRoutineBuilderActivity activity = (CustomRoutineBuilderActivity) getActivity();
        WorkoutExercise exercise = activity.getExercise(dayNumber, exerciseNumber);

        ImageButton weightMinusButton = (ImageButton) view.findViewById(R.id.weight_minus);
        ImageButton weightPlusButton = (ImageButton) view.findViewById(R.id.weight_plus);
        extraInput = (EditText) view.findViewById(R.id.extraInput);
        weightInput = (EditText) view.findViewById(R.id.weightInput);
        TextView weightUnitLabel = (TextView) view.findViewById(R.id.weightUnit);
        repsInput = (EditText) view.findViewById(R.id.repsPerSetInput);
        setsInput = (EditText) view.findViewById(R.id.setsInput);
        setsPerDayInput = (EditText) view.findViewById(R.id.setsPerDayInput);
        countInput = (EditText) view.findViewById(R.id.countInput);
        otherInput = (EditText) view.findViewById(R.id.otherInput);
        // The reps, sets and sets-per-day inputs show restTime1, restTime2 and restTime3.
        // saveExercise writes them back to the same fields, so this pairing must be kept identical
        // in both methods.
        repsInput.setText(String.valueOf(exercise.restTime1));
        setsInput.setText(String.valueOf(exercise.restTime2));
        setsPerDayInput.setText(String.valueOf(exercise.restTime3));
        countInput.setText(String.valueOf(exercise.failuresAllowed));

        ImageButton extraMinus = (ImageButton) view.findViewById(R.id.extra_minus);
        ImageButton extraPlus = (ImageButton) view.findViewById(R.id.extra_plus);

        ImageButton decCount = (ImageButton) view.findViewById(R.id.count_minus);
        ImageButton incCount = (ImageButton) view.findViewById(R.id.count_plus);

        ImageButton incReps = (ImageButton) view.findViewById(R.id.reps_plus);
        ImageButton decReps = (ImageButton) view.findViewById(R.id.reps_minus);
        ImageButton incSets = (ImageButton) view.findViewById(R.id.sets_plus);
        ImageButton decSets = (ImageButton) view.findViewById(R.id.sets_minus);
        ImageButton incSetsPerDay = (ImageButton) view.findViewById(R.id.sets_per_day_plus);
        ImageButton decSetsPerDay = (ImageButton) view.findViewById(R.id.sets_per_day_minus);

        // Get a reference to the checkbox
        enableCheckBox = (CheckBox) view.findViewById(R.id.enableCheckbox);
        enableCheckBox.setChecked(exercise.doubleIncrement);
        // The checked state ends up depending only on incrementType: a positive value checks the
        // box, while zero or a negative value clears it, whatever doubleIncrement held.
        if (exercise.incrementType > 0) {
            enableCheckBox.setChecked(true);
        } else {
            enableCheckBox.setChecked(false);
        }

        // Set initial values
        weightUnitLabel.setText(getWeightUnit());

        extraInput.setText(String.valueOf(exercise.incrementType));

        otherInput.setText(String.valueOf(exercise.deloadPercentage));

        // The weight input shows the increment in the current unit, so saveExercise must read it
        // back in that same unit.
        if (getWeightUnit().equals("kg")) {
            weightInput.setText(String.valueOf(exercise.incrementKg));
        } else {
            weightInput.setText(String.valueOf(exercise.incrementLb));
        }

        // Set click listeners to adjust the values
        weightMinusButton.setOnClickListener(this);
        weightPlusButton.setOnClickListener(this);
        extraMinus.setOnClickListener(this);
        extraPlus.setOnClickListener(this);
        decCount.setOnClickListener(this);
        incCount.setOnClickListener(this);
        decReps.setOnClickListener(this);
        incReps.setOnClickListener(this);
        decSets.setOnClickListener(this);
        incSets.setOnClickListener(this);
        decSetsPerDay.setOnClickListener(this);
        incSetsPerDay.setOnClickListener(this);

        // Set touch listeners to allow fast value changes
        weightMinusButton.setOnTouchListener(new RepeatTouchListener(new ExerciseStepListener(this, 5)));
        weightPlusButton.setOnTouchListener(new RepeatTouchListener(new ExerciseStepListener(this, 6)));
        decCount.setOnTouchListener(new RepeatTouchListener(new ExerciseStepListener(this, 7)));
        incCount.setOnTouchListener(new RepeatTouchListener(new ExerciseStepListener(this, 8)));
        extraMinus.setOnTouchListener(new RepeatTouchListener(new ExerciseStepListener(this, 9)));
        extraPlus.setOnTouchListener(new RepeatTouchListener(new ExerciseStepListener(this, 10)));
        decReps.setOnTouchListener(new RepeatTouchListener(new ExerciseStepListener(this, 11)));
        incReps.setOnTouchListener(new RepeatTouchListener(new ExerciseStepListener(this, 12)));
        decSets.setOnTouchListener(new RepeatTouchListener(new ExerciseStepListener(this, 0)));
        incSets.setOnTouchListener(new RepeatTouchListener(new ExerciseStepListener(this, 1)));
        decSetsPerDay.setOnTouchListener(new RepeatTouchListener(new ExerciseStepListener(this, 2)));
        incSetsPerDay.setOnTouchListener(new RepeatTouchListener(new ExerciseStepListener(this, 3)));

        return view;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling, for example by back press or an outside touch, saves instead of discarding.
        // If a field fails to parse, saveExercise returns before reaching its dismiss.
        saveExercise();

    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_positive:
                saveExercise();
                break;

            case R.id.copyExercise:
                // Dismisses first, then asks the host to copy the exercise at (dayNumber,
                // exerciseNumber). Nothing typed in the dialog is saved on this path.
                dismiss();
                ((CustomRoutineBuilderActivity)getActivity()).duplicateExercise(dayNumber, exerciseNumber);

                break;

            case R.id.repeatButton:
                // Duplicates the whole day through the host's adapter, again without saving the
                // dialog's inputs.
                dismiss();
                ((CustomRoutineBuilderActivity)getActivity()).adapter.duplicateDay(dayNumber);

                break;

            case R.id.weight_plus:
                // Commas are turned into dots before parsing, so "5,0" parses as 5.0 and steps to
                // 7.5. The new value is written back with a dot.
                try {
                    // Attempt to parse the current value as a double
                    double weight = Double.parseDouble(weightInput.getText().toString().replace(',','.'));
                    // Increase the weight by 2.5
                    weight += 2.5;
                    // Update the EditText with the new value
                    weightInput.setText(String.valueOf(weight));
                } catch (Exception e) {
                    // A parse failure, such as an empty field, is only logged, and the field keeps
                    // its text. The same holds for every step case below.
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;

            case R.id.count_plus:
                // Count steps by 1, for example 3 becomes 4.
                try {
                    // Attempt to parse the current value as a integer
                    int count = Integer.parseInt(countInput.getText().toString());
                    // Increase the count by 1
                    count++;
                    // Update the EditText with the new value
                    countInput.setText(String.valueOf(count));
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;

            case R.id.reps_plus:
                // Similar logic for reps
                try {
                    // Reps, sets and sets per day step by 10, for example 60 becomes 70.
                    int reps = Integer.parseInt(repsInput.getText().toString());
                    reps += 10;
                    repsInput.setText(String.valueOf(reps));
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;

            case R.id.sets_plus:
                // Similar logic for sets
                try {
                    int sets = Integer.parseInt(setsInput.getText().toString());
                    sets += 10;
                    setsInput.setText(String.valueOf(sets));
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;

            case R.id.sets_per_day_plus:
                // Similar logic for sets per day
                try {
                    int setsPerDay = Integer.parseInt(setsPerDayInput.getText().toString());
                    setsPerDay += 10;
                    setsPerDayInput.setText(String.valueOf(setsPerDay));
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;

            case R.id.weight_minus:
                // Same logic for decreasing the value, making sure it doesn't go below 0
                try {
                    double weight = Double.parseDouble(weightInput.getText().toString().replace(',','.'));
                    weight -= 2.5;
                    // A step that would go negative is dropped. 2.5 becomes 0.0, but 2.0 stays 2.0
                    // because 2.0 - 2.5 is below 0.
                    if (weight >= 0) {
                        weightInput.setText(String.valueOf(weight));
                    }
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;

            case R.id.count_minus:
                // Similar logic for count
                try {
                    int count = Integer.parseInt(countInput.getText().toString());
                    // Count never steps below 1 with this button: 2 becomes 1, while 1 or less is
                    // left as it is.
                    if (count > 1) {
                        count--;
                        countInput.setText(String.valueOf(count));
                    }
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;

            case R.id.reps_minus:
                // Similar logic for reps
                try {
                    int reps = Integer.parseInt(repsInput.getText().toString());
                    // Only values above 10 step down, so 20 becomes 10 and 10 stays 10.
                    if (reps > 10) {
                        reps -= 10;
                        repsInput.setText(String.valueOf(reps));
                    }
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;

            case R.id.sets_minus:
                // Similar logic for sets
                try {
                    int sets = Integer.parseInt(setsInput.getText().toString());
                    sets -= 10;
                    // Here the check is on the result, so 15 becomes 5, while 10 stays 10 because
                    // 0 is not above 0.
                    if (sets > 0) {
                        setsInput.setText(String.valueOf(sets));
                    }
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;

            case R.id.sets_per_day_minus:
                // Similar logic for sets per day
                try {
                    int setsPerDay = Integer.parseInt(setsPerDayInput.getText().toString());
                    setsPerDay -= 10;
                    // Same rule as for sets: the decreased value is written only if it is still
                    // positive.
                    if (setsPerDay > 0) {
                        setsPerDayInput.setText(String.valueOf(setsPerDay));
                    }
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            // The extra buttons send clicks through ExerciseStepListener with codes 9 and 10, the
            // same codes their touch listeners use.
            case R.id.extra_minus:
                new ExerciseStepListener(this, 9).onClick(view);
                break;
            case R.id.extra_plus:
                new ExerciseStepListener(this, 10).onClick(view);
                break;
        }
    }

    /**
     * Reads the inputs back into the exercise in a fixed order: increment type, weight increment,
     * the three rest values, failures allowed and deload percentage. Each parse failure shows its
     * own toast and returns without dismissing. Fields assigned before the failing one stay
     * changed on the exercise object.
     */
    public final void saveExercise() {
        CustomRoutineBuilderActivity activity = (CustomRoutineBuilderActivity) getActivity();
        WorkoutExercise exercise = activity.getExercise(dayNumber, exerciseNumber);


        boolean isEnabled = enableCheckBox.isChecked();

        // Get the double value from the EditText
        double value = 0.0;
        int value2 = 0;

        // When the box is checked, extraInput must hold an integer, which becomes incrementType.
        // When it is unchecked, incrementType becomes 0 and doubleIncrement false, whatever
        // extraInput holds.
        if (isEnabled) {
            try {
                value2 = Integer.parseInt(extraInput.getText().toString());
                exercise.incrementType = value2;
                exercise.doubleIncrement = true;
            } catch (Exception e) {
                Toast.makeText(getContext(), getString(R.string.increment_weekly), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            exercise.incrementType = 0;
            exercise.doubleIncrement = false;
        }

        // Every save that gets past the increment step sets the current weights to 20 kg and 45
        // lb, before the weight input is parsed.
        exercise.currentWeightKg = 20;
        exercise.currentWeightLb = 45;

        // The typed value is stored in the chosen unit and the other unit is derived with a factor
        // of 2. For example, 2.5 kg gives incrementLb 5.0, and 5 lb gives incrementKg 2.5.
        if (getWeightUnit().equals("kg")) {
            // Fetch and update incrementKg and incrementLb
            try {
                value = Double.parseDouble(weightInput.getText().toString().replace(',','.'));
                exercise.incrementKg = value;
                exercise.incrementLb = exercise.incrementKg*2;
            } catch (Exception e) {
                Toast.makeText(getContext(), getString(R.string.increment_weight), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            // Update incrementLb and incrementKg
            try {
                value = Double.parseDouble(weightInput.getText().toString().replace(',','.'));
                exercise.incrementLb = value;
                exercise.incrementKg = exercise.incrementLb/2;

            } catch (Exception e) {
                Toast.makeText(getContext(), getString(R.string.increment_weight), Toast.LENGTH_SHORT).show();
                return;
            }
        }


        // These fields are parsed as integers, so an entry such as "60.5" fails and shows the
        // matching toast.
        try {
            exercise.restTime1 = Integer.parseInt(repsInput.getText().toString());
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.workout_exercise_edit_response_reps), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            exercise.restTime2 = Integer.parseInt(setsInput.getText().toString());
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.workout_exercise_edit_response_sets), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            exercise.restTime3 = Integer.parseInt(setsPerDayInput.getText().toString());
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.workout_exercise_edit_response_sets_per_day), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            exercise.failuresAllowed = Integer.parseInt(countInput.getText().toString());
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.workout_exercise_edit_response_fails), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            exercise.deloadPercentage = Integer.parseInt(otherInput.getText().toString());
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.workout_exercise_edit_response_percent), Toast.LENGTH_SHORT).show();
            return;
        }

        Activity hostActivity = getActivity();
        if (hostActivity instanceof CustomRoutineBuilderActivity) {
            CustomRoutineBuilderActivity exerciseActivity = (CustomRoutineBuilderActivity) hostActivity;

            // In mode 3 the positions list must be present, because its size is read without a
            // null check.
            if (mode == 3) {
                boolean needsUpdate = false;

                // needsUpdate becomes true if any entry differs from its index. [0, 1, 2] leaves
                // it false, while [0, 2, 1] sets it at i = 1.
                for (int i = 0; i < positions.size(); i++) {
                    int position = (int) positions.get(i);
                    if (i != position) {
                        needsUpdate = true;
                    }
                }

                if (needsUpdate) {
                    // The save task is created with code 1 and receives the positions together
                    // with the day and exercise numbers in one RecordRange.
                    new SaveRoutineTask(exerciseActivity, 1)
                            .execute(new RecordRange(positions, dayNumber, exerciseNumber));
                }
            }
        }

        dismiss();
    }

    /**
     * Maps the "weightunits" preference to a label: 0 or -1 give "kg" and any other value gives
     * "lb". Callers compare the result with "kg" to choose which increment field to show or store.
     */
    public final String getWeightUnit() {
        int weight_units = WorkoutView.getIntPref(getContext(), 0, "weightunits");
        return weight_units == 0 || weight_units == -1 ? "kg" : "lb";
    }
}
