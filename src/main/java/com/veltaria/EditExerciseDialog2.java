/*
 * Edits one exercise of the routine held by the host MakeNewWorkoutRoutine activity, chosen by the
 * day_number and exercise_number arguments. onCreateView reads the arguments, fills the text
 * fields and checkbox from that WorkoutExercise, and wires every plus/minus button both to onClick
 * and to a RepeatTouchListener. onClick steps field values by fixed amounts or passes clone
 * requests to the activity. saveExercise parses each field back into the same WorkoutExercise
 * object and dismisses the dialog only when every field parses. The input fields are assigned only
 * in onCreateView, so saveExercise and onClick need the view to have been built first.
 */
package com.veltaria;

import util.AppLog;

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

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Every access to the exercise casts getActivity() to MakeNewWorkoutRoutine, so hosting this
 * dialog in any other activity throws ClassCastException.
 */
public class EditExerciseDialog2 extends BaseDialogFragment implements View.OnClickListener {


    /**
     * Copied from the "title" and "message" arguments in onCreateView; the dialog's own title
     * comes from a separate "dialog title" key.
     */
    public String title;
    public String message;
    /**
     * Read from the "type" argument, with -1 when that argument is absent.
     */
    public int type;
    /**
     * Together with exerciseNumber, this indexes routine.daysList in both onCreateView and
     * saveExercise. Both are -1 when their argument is absent.
     */
    public int dayNumber;
    public int exerciseNumber;

    /**
     * Holds the weight increment in the unit that getWeightUnit returns at the moment of reading
     * or writing.
     */
    public EditText weightInput;
    /**
     * Parsed into deloadPercentage.
     */
    public EditText extraCountInput;

    /**
     * Parsed into restTime2, and restTime3 comes from rpeInput.
     */
    public EditText setsInput;
    public EditText rpeInput;

    /**
     * Parsed into restTime1, and failuresAllowed comes from countInput.
     */
    public EditText repsInput;
    public EditText countInput;

    /**
     * Parsed into incrementType, but only while extraCheckBox is checked.
     */
    public EditText extraInput;
    public CheckBox extraCheckBox;

    /**
     * Parses the fields in a fixed order: the custom increment, then the weight increment, then
     * five integer fields. The first field that fails shows its own toast and returns with the
     * dialog still open. Every value assigned before that point stays written to the shared
     * WorkoutExercise, because this method edits the activity's object directly rather than a
     * copy.
     */
    public final void saveExercise() {
        MakeNewWorkoutRoutine activity = (MakeNewWorkoutRoutine) getActivity();
        WorkoutExercise workoutExercise = activity.routine.daysList.get(dayNumber).get(exerciseNumber);

        // When the box is checked, extraInput must hold an integer, for example "3" gives
        // incrementType 3. When it is unchecked, incrementType goes back to 0 and doubleIncrement
        // to false, whatever the field holds.
        if (extraCheckBox.isChecked()) {
            try {
                workoutExercise.incrementType = Integer.parseInt(extraInput.getText().toString());
                workoutExercise.doubleIncrement = true;
            } catch (Exception e) {
                Toast.makeText(getContext(), getString(R.string.toast_enter_valid_number_custom_increment), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            workoutExercise.incrementType = 0;

            workoutExercise.doubleIncrement = false;
        }

        // These values are set on every save before any weight parsing, so a save that fails
        // further on still leaves them at 20 and 45.
        workoutExercise.currentWeightKg = 20;
        workoutExercise.currentWeightLb = 45;

        // The weight typed in the preferred unit is stored directly, and the other unit is derived
        // with a factor of 2. For example, 2.5 in kg gives incrementLb 5.0, and 5 in lb gives
        // incrementKg 2.5. Commas become dots because Double.parseDouble accepts only '.', so
        // "2,5" parses as 2.5.
        if (getWeightUnit().equals("kg")) {
            try {
                workoutExercise.incrementKg = Double.parseDouble(weightInput.getText().toString().replace(',','.'));
                workoutExercise.incrementLb = workoutExercise.incrementKg * 2.0;
            } catch (Exception e) {
                Toast.makeText(getContext(), getString(R.string.toast_enter_valid_number_weight_increment), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            try {
                workoutExercise.incrementLb = Double.parseDouble(weightInput.getText().toString().replace(',','.'));
                workoutExercise.incrementKg = workoutExercise.incrementLb / 2.0;
            } catch (Exception e) {
                Toast.makeText(getContext(), getString(R.string.toast_enter_valid_number_weight_increment), Toast.LENGTH_SHORT).show();
                return;
            }
        }


        // Integer.parseInt rejects empty text and decimals such as "8.5", and each of these fields
        // shows its own toast when it does.
        try {
            workoutExercise.restTime1 = Integer.parseInt(repsInput.getText().toString());
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.toast_enter_valid_number_reps), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            workoutExercise.restTime2 = Integer.parseInt(setsInput.getText().toString());
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.toast_enter_valid_number_int_sets), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            workoutExercise.restTime3 = Integer.parseInt(rpeInput.getText().toString());
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.toast_enter_valid_number_rpe), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            workoutExercise.failuresAllowed = Integer.parseInt(countInput.getText().toString());
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.toast_edit_exercise1), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            workoutExercise.deloadPercentage = Integer.parseInt(extraCountInput.getText().toString());
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.toast_edit_exercise2), Toast.LENGTH_SHORT).show();
            return;
        }

        // Reached only after all seven parses succeed.
        dismiss();
    }

    /**
     * Cancelling the dialog runs the same save as the save button. A field that fails to parse
     * here only produces its toast.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        saveExercise();
    }

    @Override
    public final void onClick(View v) {
        // Each stepper case parses the current text first. Unparsable text is only logged, so the
        // field keeps its content.
        switch(v.getId()) {
            // Both clone cases dismiss the dialog first and then hand the indexes to the activity,
            // which copies either the exercise or the whole day.
            case R.id.clone_exercise:
                dismiss();
                ((MakeNewWorkoutRoutine) getActivity()).cloneExercise(dayNumber, exerciseNumber);
                break;
            case R.id.clone_day:
                dismiss();
                ((MakeNewWorkoutRoutine) getActivity()).cloneDay(dayNumber);
                break;
            case R.id.save_exercise:
                saveExercise();
                break;
            // Reps, sets and rpe move in steps of 10. A decrement is applied only if the result
            // stays above 0: 15 becomes 5, but 10 would give 0 and so keeps 10.
            case R.id.increment_reps:
                try {
                    int repsInc = Integer.parseInt(repsInput.getText().toString());
                    repsInput.setText(String.valueOf(repsInc + 10));
                } catch (Exception e) {
                    AppLog.info("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            case R.id.decrement_reps:
                try {
                    int repsDec = Integer.parseInt(repsInput.getText().toString()) - 10;
                    if (repsDec > 0) {
                        repsInput.setText(String.valueOf(repsDec));
                    }
                } catch (Exception e) {
                    AppLog.info("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            case R.id.increment_sets:
                try {
                    int setsInc = Integer.parseInt(setsInput.getText().toString());
                    setsInput.setText(String.valueOf(setsInc + 10));
                } catch (Exception e) {
                    AppLog.info("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            case R.id.decrement_sets:
                try {
                    int setsDec = Integer.parseInt(setsInput.getText().toString()) - 10;
                    if (setsDec > 0) {
                        setsInput.setText(String.valueOf(setsDec));
                    }
                } catch (Exception e) {
                    AppLog.info("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            // The weight moves in steps of 2.5 and may reach 0. So 2.5 becomes 0.0, while 2.0
            // would give -0.5 and stays 2.0. String.valueOf writes doubles with a decimal part,
            // for example "5.0".
            case R.id.increment_weight:
                try {
                    double weightInc = Double.parseDouble(weightInput.getText().toString().replace(',','.'));
                    weightInput.setText(String.valueOf(weightInc + 2.5));
                } catch (Exception e) {
                    AppLog.info("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            case R.id.decrement_weight:
                try {
                    double weightDec = Double.parseDouble(weightInput.getText().toString().replace(',','.')) - 2.5;
                    if (weightDec >= 0) {
                        weightInput.setText(String.valueOf(weightDec));
                    }
                } catch (Exception e) {
                    AppLog.info("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            // The count moves by 1 and never drops below 1: 2 becomes 1, and 1 stays 1.
            case R.id.increment_count:
                try {
                    int countInc = Integer.parseInt(countInput.getText().toString());
                    countInput.setText(String.valueOf(countInc + 1));
                } catch (Exception e) {
                    AppLog.info("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            case R.id.decrement_count:
                try {
                    int countDec = Integer.parseInt(countInput.getText().toString());
                    if (countDec > 1) {
                        countInput.setText(String.valueOf(countDec - 1));
                    }
                } catch (Exception e) {
                    AppLog.info("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            case R.id.increment_rpe:
                try {
                    int rpeInc = Integer.parseInt(rpeInput.getText().toString());
                    rpeInput.setText(String.valueOf(rpeInc + 10));
                } catch (Exception e) {
                    AppLog.info("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            case R.id.decrement_rpe:
                try {
                    int rpeDec = Integer.parseInt(rpeInput.getText().toString()) - 10;
                    if (rpeDec > 0) {
                        rpeInput.setText(String.valueOf(rpeDec));
                    }
                } catch (Exception e) {
                    AppLog.info("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            // The failure-percent buttons hand taps to EditExerciseStepListener modes 9 and 10,
            // the same modes their hold listeners receive in onCreateView.
            case R.id.decrement_failure_percent:
                new EditExerciseStepListener(this, 9).onClick(v);
                break;
            case R.id.increment_failure_percent:
                new EditExerciseStepListener(this, 10).onClick(v);
                break;
        }

    }

    /**
     * The arguments must be read before the exercise lookup further down, because that lookup
     * indexes by dayNumber and exerciseNumber.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_day, container);

        getDialog().setTitle(getArguments().getString("dialog title"));

        // The view with this raw resource id gets its click listener from step mode 4.
        view.findViewById(2131362007).setOnClickListener(new EditExerciseStepListener(this, 4));

        Button dialogButton = (Button) view.findViewById(R.id.save_exercise);
        dialogButton.setOnClickListener(this);

        RecyclerView exerciseList = (RecyclerView) view.findViewById(R.id.recycler_view);

        // The "list" strings fill the RecyclerView through WorkoutListAdapter in mode 2.
        // SwipeDragCallback wraps that adapter, so ItemTouchHelper gestures act on its rows.
        ArrayList<String> days = getArguments().getStringArrayList("list");
        title = getArguments().getString("title");
        message = getArguments().getString("message");
        type = getArguments().getInt("type", -1);
        dayNumber = getArguments().getInt("day_number", -1);
        exerciseNumber = getArguments().getInt("exercise_number", -1);

        // init the list and its adapter
        WorkoutListAdapter messagesAdapter = new WorkoutListAdapter(this, days, 2);

        // set the layout and adapter to recyclerview
        exerciseList.setLayoutManager(new LinearLayoutManager(getActivity()));
        exerciseList.setAdapter(messagesAdapter);

        SwipeDragCallback swipeDragCallback = new SwipeDragCallback(messagesAdapter);

        ItemTouchHelper touchHelper = new ItemTouchHelper(swipeDragCallback);
        touchHelper.attachToRecyclerView(exerciseList);

        exerciseList.addItemDecoration(new DividerItemDecoration(getActivity()));

        Toast.makeText(getActivity(), getString(R.string.toast_swipe_reorder_exercises), Toast.LENGTH_SHORT).show();

        // The exercise is read from the host MakeNewWorkoutRoutine, the same one saveExercise
        // writes to.
        WorkoutExercise exercise = ((MakeNewWorkoutRoutine) getActivity()).routine.daysList.get(dayNumber).get(exerciseNumber);

        final ImageButton weightMinusButton = (ImageButton) view.findViewById(R.id.decrement_weight);
        final ImageButton weightPlusButton = (ImageButton) view.findViewById(R.id.increment_weight);

        extraInput = (EditText) view.findViewById(R.id.percentage_input);
        weightInput = (EditText) view.findViewById(R.id.weight_increment);

        final TextView weightUnitText = (TextView) view.findViewById(R.id.textView15);
        repsInput = (EditText) view.findViewById(R.id.reps_input);
        setsInput = (EditText) view.findViewById(R.id.sets_input);
        rpeInput = (EditText) view.findViewById(R.id.rpe_input);
        countInput = (EditText) view.findViewById(R.id.failures_input);
        extraCountInput = (EditText) view.findViewById(R.id.percentage_failed_input);

        // The integer fields show the stored values as plain decimal text, which is the same form
        // saveExercise parses back.
        repsInput.setText(String.valueOf(exercise.restTime1));
        setsInput.setText(String.valueOf(exercise.restTime2));
        rpeInput.setText(String.valueOf(exercise.restTime3));
        countInput.setText(String.valueOf(exercise.failuresAllowed));

        final ImageButton extraCountMinusButton = (ImageButton) view.findViewById(R.id.decrement_failure_percent);
        final ImageButton extraCountPlusButton = (ImageButton) view.findViewById(R.id.increment_failure_percent);

        final ImageButton countMinusButton = (ImageButton) view.findViewById(R.id.decrement_count);
        final ImageButton countPlusButton = (ImageButton) view.findViewById(R.id.increment_count);

        final ImageButton repsMinusButton = (ImageButton) view.findViewById(R.id.decrement_reps);
        final ImageButton repsPlusButton = (ImageButton) view.findViewById(R.id.increment_reps);

        final ImageButton setsMinusButton = (ImageButton) view.findViewById(R.id.decrement_sets);
        final ImageButton setsPlusButton = (ImageButton) view.findViewById(R.id.increment_sets);

        final ImageButton rpeMinusButton = (ImageButton) view.findViewById(R.id.decrement_rpe);
        final ImageButton rpePlusButton = (ImageButton) view.findViewById(R.id.increment_rpe);

        extraCheckBox = (CheckBox) view.findViewById(R.id.checkBox3);

        extraCheckBox.setChecked(exercise.doubleIncrement);

        weightUnitText.setText(getWeightUnit());

        // extraInput shows incrementType even when the checkbox is unchecked, so it reads 0 after
        // a save with the box cleared.
        extraInput.setText(String.valueOf(exercise.incrementType));
        extraCountInput.setText(String.valueOf(exercise.deloadPercentage));

        // Fills the field in the same unit that saveExercise will parse it in, so a save without
        // edits writes back the same increment.
        if (getWeightUnit().equals("kg")) {
            weightInput.setText(String.valueOf(exercise.incrementKg));
        } else {
            weightInput.setText(String.valueOf(exercise.incrementLb));
        }

        // Every stepper button gets this dialog as its click listener here and a
        // RepeatTouchListener as its touch listener below.
        weightMinusButton.setOnClickListener(this);
        weightPlusButton.setOnClickListener(this);

        countMinusButton.setOnClickListener(this);
        countPlusButton.setOnClickListener(this);

        extraCountMinusButton.setOnClickListener(this);
        extraCountPlusButton.setOnClickListener(this);

        repsMinusButton.setOnClickListener(this);
        repsPlusButton.setOnClickListener(this);

        setsMinusButton.setOnClickListener(this);
        setsPlusButton.setOnClickListener(this);

        rpeMinusButton.setOnClickListener(this);
        rpePlusButton.setOnClickListener(this);

        // holding a button repeats its step
        weightMinusButton.setOnTouchListener(new RepeatTouchListener(new EditExerciseStepListener(this, 5)));
        weightPlusButton.setOnTouchListener(new RepeatTouchListener(new EditExerciseStepListener(this, 6)));

        countMinusButton.setOnTouchListener(new RepeatTouchListener(new EditExerciseStepListener(this, 7)));
        countPlusButton.setOnTouchListener(new RepeatTouchListener(new EditExerciseStepListener(this, 8)));

        extraCountMinusButton.setOnTouchListener(new RepeatTouchListener(new EditExerciseStepListener(this, 9)));
        extraCountPlusButton.setOnTouchListener(new RepeatTouchListener(new EditExerciseStepListener(this, 10)));

        repsMinusButton.setOnTouchListener(new RepeatTouchListener(new EditExerciseStepListener(this, 11)));
        repsPlusButton.setOnTouchListener(new RepeatTouchListener(new EditExerciseStepListener(this, 12)));

        // Minus/plus mode pairs are: sets 0/1, rpe 2/3, weight 5/6, count 7/8, failure percent
        // 9/10, and reps 11/12.
        setsMinusButton.setOnTouchListener(new RepeatTouchListener(new EditExerciseStepListener(this, 0)));
        setsPlusButton.setOnTouchListener(new RepeatTouchListener(new EditExerciseStepListener(this, 1)));

        rpeMinusButton.setOnTouchListener(new RepeatTouchListener(new EditExerciseStepListener(this, 2)));
        rpePlusButton.setOnTouchListener(new RepeatTouchListener(new EditExerciseStepListener(this, 3)));


        return view;
    }

    /**
     * A stored -1 also counts as kilograms, and any other value, such as 1, gives "lb". This is
     * read again on every save, so changing the preference while the dialog is open changes how
     * the weight field is parsed.
     */
    public final String getWeightUnit() {
        // 0 or an unset preference means kilograms
        int weightUnits = WorkoutView.getIntPref(getContext(), 0, "weightunits");
        if (weightUnits != -1 && weightUnits != 0) {
            return "lb";
        }

        return "kg";
    }



}
