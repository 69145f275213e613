/*
 * Appends a new set row to the exercise edit dialog by copying the last row's reps, percent and
 * completed state, then reports the new set to the workout view. The click is handled only when
 * MainActivity.useDefaultToolbar is true; otherwise an upgrade message is shown. The last row's
 * reps, and for weighted types its percent, must parse before anything is added, so a bad value
 * leaves the container and the model unchanged.
 */
package com.veltaria;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

public final class AddSetListener implements View.OnClickListener {
    public final ExerciseEditDialog2 fragment;
    public final LinearLayout setsContainer;
    public final LayoutInflater inflater;
    public final WorkoutExercise exerciseData;
    public final WorkoutViewNew workoutView;
    /**
     * Not used here except to be passed through unchanged to addSet.
     */
    public final boolean autoSave;

    public AddSetListener(ExerciseEditDialog2 fragment, LinearLayout setsContainer, LayoutInflater inflater, WorkoutExercise exerciseData, WorkoutViewNew workoutView, boolean autoSave) {
        this.fragment = fragment;
        this.setsContainer = setsContainer;
        this.inflater = inflater;
        this.exerciseData = exerciseData;
        this.workoutView = workoutView;
        this.autoSave = autoSave;
    }

    @Override
    public final void onClick(View view) {
        if (MainActivity.useDefaultToolbar) {
            // The container must already hold at least one row, since every new row is copied from
            // the last one.
            View lastSet = setsContainer.getChildAt(setsContainer.getChildCount() - 1);
            EditText repsEdit = lastSet.findViewById(R.id.repsEdit);
            try {
                // Parsed here only to validate; the same text is parsed again when it is passed to
                // addSet.
                Integer.parseInt(repsEdit.getText().toString());
            } catch (Exception e) {
                Toast.makeText(fragment.getContext(), "Enter a correct value for the number of reps.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Bodyweight types keep a factor of 1. Other types use the copied percent over 100, so
            // "85,5" becomes 85.5 and then 0.855.
            double factor = 1;
            LinearLayout newRow;
            // Types 0 and 3 use the layout without a percent field, so no percent is copied.
            if (fragment.exerciseType == 0 || fragment.exerciseType == 3) {
                newRow = (LinearLayout) inflater.inflate(R.layout.set_view4_bw, null);
            } else {
                newRow = (LinearLayout) inflater.inflate(R.layout.set_view4, null);
                EditText prevWeight = lastSet.findViewById(R.id.percentEdit);
                EditText newWeight = newRow.findViewById(R.id.percentEdit);
                newWeight.setText(prevWeight.getText().toString());
                try {
                    // The comma is swapped for a dot so that decimals typed with either separator
                    // parse.
                    factor = Double.parseDouble(prevWeight.getText().toString().replace(',', '.')) / 100.0;
                } catch (NumberFormatException e) {
                    Toast.makeText(fragment.getContext(), "Enter a correct value for the percent.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            EditText newReps = newRow.findViewById(R.id.repsEdit);
            newReps.setText(repsEdit.getText().toString());

            TextView setNumber = newRow.findViewById(R.id.setNumber);
            // Numbered from the model's reps list, not from the view count: with 4 sets recorded,
            // the new row shows 5.
            setNumber.setText(String.valueOf(exerciseData.repsList.size() + 1));

            CheckBox lastCheckbox = lastSet.findViewById(R.id.checkboxCompletedSet);
            boolean isChecked = lastCheckbox.isChecked();
            CheckBox newCheckbox = newRow.findViewById(R.id.checkboxCompletedSet);
            newCheckbox.setChecked(isChecked);

            // The row joins the container before the workout view is told and before its delete
            // button is wired.
            setsContainer.addView(newRow);

            FragmentActivity activity = fragment.getActivity();
            // Both host activity checks lead to the same addSet call on the stored workoutView,
            // with the copied reps, factor and completed flag.
            if (activity instanceof WorkoutView) {
                workoutView.addSet(
                        fragment.index,
                        Integer.parseInt(repsEdit.getText().toString()),
                        factor,
                        isChecked,
                        autoSave
                );
            }
            if (activity instanceof WorkoutViewNew) {
                workoutView.addSet(
                        fragment.index,
                        Integer.parseInt(repsEdit.getText().toString()),
                        factor,
                        isChecked,
                        autoSave
                );
            }

            // The delete button is wired last, handing code 3, this listener and the new row to
            // ClickActionListener2.
            newRow.findViewById(R.id.setDelete).setOnClickListener(new ClickActionListener2(3, this, newRow));
        } else {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.please_upgrade_to_use_this_feature), Toast.LENGTH_SHORT).show();
        }
    }
}
