/*
 * Saves the exercise edit dialog. It checks the weight for types 0, 3 and 5 and the three rest
 * fields. If the host is WorkoutViewNew, it writes the increment, rest times and each set's reps,
 * percent and completed flag to the workout and the database, then dismisses. Failed checks show a
 * toast and leave the dialog open. Rows of the sets container are read in order, so row i becomes
 * set i+1.
 */
package com.veltaria;

import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import util.AppLog;

public final class SaveExerciseListener implements View.OnClickListener {
    public final ExerciseEditDialog2 fragment;
    public final EditText weightInput;
    /**
     * When true, the weight field is taken as the exercise's increment and stored.
     */
    public final boolean updateWeight;
    public final LinearLayout setsContainer;

    public SaveExerciseListener(ExerciseEditDialog2 fragment, EditText weightinput, boolean updateWeight, LinearLayout linearLayout) {
        this.fragment = fragment;
        this.weightInput = weightinput;
        this.updateWeight = updateWeight;
        this.setsContainer = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        ViewGroup segments = this.setsContainer;
        ExerciseEditDialog2 fragment = this.fragment;
        int type;
        try {
            type = fragment.exerciseType;
        } catch (Exception e) {
            AppLog.e("MyException", e.getMessage());
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.please_enter_a_correct_weight), Toast.LENGTH_SHORT).show();
            return;
        }
        EditText editText = this.weightInput;
        try {
            // The weight is checked only for types 0, 3 and 5, while the rest fields are checked
            // for every type.
            if (type == 0 || type == 3 || type == 5) {
                Double.parseDouble(editText.getText().toString().replace(',', '.'));
            }
            Integer.parseInt(fragment.rest1Edit.getText().toString());
            Integer.parseInt(fragment.rest2Edit.getText().toString());
            Integer.parseInt(fragment.rest3Edit.getText().toString());
        } catch (Exception e) {
            AppLog.e("MyException", e.getMessage());
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.please_enter_a_correct_weight), Toast.LENGTH_SHORT).show();
            return;
        }
        // Under any other host nothing is saved, but the dialog still dismisses.
        if (fragment.getActivity() instanceof WorkoutViewNew) {
            WorkoutViewNew parent = (WorkoutViewNew) fragment.getActivity();
            int index = fragment.index;
            String weightValue = editText.getText().toString();
            String rest1Value = fragment.rest1Edit.getText().toString();
            String rest2Value = fragment.rest2Edit.getText().toString();
            String rest3Value = fragment.rest3Edit.getText().toString();
            if (this.updateWeight) {
                double weight = Double.parseDouble(weightValue.replace(',', '.'));
                // Kg and lb increments are kept as a 2:1 pair: 2.5 entered in kg stores 2.5 kg and
                // 5.0 lb, and 5 entered in lb stores 2.5 kg and 5 lb.
                if (parent.weightUnit.equals("kg")) {
                    parent.workout.exercisesList.get(index).incrementKg = weight;
                    parent.workout.exercisesList.get(index).incrementLb = weight * 2.0;
                } else {
                    parent.workout.exercisesList.get(index).incrementKg = weight / 2.0;
                    parent.workout.exercisesList.get(index).incrementLb = weight;
                }
                // Only the kg increment reaches updateIncrement, along with the list index.
                parent.database.updateIncrement(parent.workout.exercisesList.get(index).exerciseId, parent.workout.exercisesList.get(index).incrementKg, index);
            }
            // The defaults 90, 180 and 300 apply from the first field that fails to parse onward;
            // all three were already checked above.
            int restTwo = 180;
            int restOne = 90;
            int restThree;
            try {
                restOne = Integer.parseInt(rest1Value);
                restTwo = Integer.parseInt(rest2Value);
                restThree = Integer.parseInt(rest3Value);
            } catch (Exception exception) {
                AppLog.e("WorkoutViewNew", exception.getMessage() + " ");
                restThree = 300;
            }
            parent.workout.exercisesList.get(index).restTime1 = restOne;
            parent.workout.exercisesList.get(index).restTime2 = restTwo;
            parent.workout.exercisesList.get(index).restTime3 = restThree;
            WorkoutDatabase database = parent.database;
            long exerciseId = parent.workout.exercisesList.get(index).exerciseId;
            database.openWritableDatabase();
            ContentValues values = new ContentValues();
            // The raw field strings are stored, not the parsed ints.
            values.put("resttime1", rest1Value);
            values.put("resttime2", rest2Value);
            values.put("resttime3", rest3Value);
            // The row is matched by exercise id and by 1-based position, so index 0 updates
            // exercise_number 1.
            database.database.update("next_workout_exercises", values,
                    "exercise_id = " + exerciseId + " AND exercise_number = " + (index + 1), null);
            ArrayList repsActual = new ArrayList();
            ArrayList percentDone = new ArrayList();
            ArrayList exerciseCheckBox = new ArrayList();
            try {
                int i1 = 0;
                for (
                        int childCount = segments.getChildCount();
                        ;
                        i1++
                ) {
                    if (i1 >= childCount) {
                        break;
                    }
                    View setRow = segments.getChildAt(i1);
                    try {
                        TextView repInput = setRow.findViewById(R.id.repsEdit);
                        repsActual.add(Integer.parseInt(repInput.getText().toString()));
                        // Weighted types store the percent over 100, so "75" gives 0.75, and an
                        // unparsable percent falls back to 1.0; types 0 and 3 always store 1.0.
                        if (fragment.exerciseType != 0 && fragment.exerciseType != 3) {
                            try {
                                TextView percentInput = setRow.findViewById(R.id.percentEdit);
                                percentDone.add(Double.parseDouble(percentInput.getText().toString().replace(',', '.')) / 100.0);
                            } catch (Exception exception) {
                                percentDone.add(1.0);
                            }
                        } else {
                            percentDone.add(1.0);
                        }
                    } catch (Exception ex) {
                        // Bad reps stop the save with the dialog open, after the increment and
                        // rest times have already been written.
                        Toast.makeText(fragment.getContext(), "Please enter a valid number for the " + (i1 + 1) + "th set", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    CheckBox checkbox = setRow.findViewById(R.id.checkboxCompletedSet);
                    exerciseCheckBox.add(checkbox.isChecked());
                }
                // percentDone is passed twice, as both the fourth and the last argument.
                parent.updateExerciseSets(fragment.index, this.updateWeight, repsActual, percentDone, exerciseCheckBox, percentDone);
            } catch (Exception exception) {
            }
        }
        // Reached unless an earlier return fired; exceptions from updateExerciseSets are
        // swallowed, so the dialog closes anyway.
        fragment.dismiss();
    }
}
