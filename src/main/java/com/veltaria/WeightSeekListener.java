/*
 * Turns seek bar movement into weight changes in a dialog's weight inputs. Each progress change
 * becomes a delta from the position kept in the owner's progress field. That delta is added to the
 * parsed text of every row, or only the row at the owner's unsetIndex, then rounded per exercise
 * through the database and written back. The stored position is then moved to the new one.
 */
package com.veltaria;

import android.widget.SeekBar;
import android.widget.Toast;

import util.AppLog;

public final class WeightSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final WorkoutExerciseDialog owner;
    /**
     * Number of weight inputs walked when all rows shift together; it is fixed at construction.
     */
    public final int rowCount;

    public WeightSeekListener(WorkoutExerciseDialog owner, int rowCount) {
        this.owner = owner;
        this.rowCount = rowCount;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        double weight;
        // -1 means the seek bar shifts every row at once
        if (owner.unsetIndex == -1) {
            for (int j = 0; j < rowCount; j++) {
                try {
                    // Commas become dots so decimal-comma input parses; text that still fails
                    // shows a toast and counts as 0.
                    weight = Double.parseDouble(owner.weightInputs[j].getText().toString().replace(',', '.'));
                } catch (Exception e) {
                    Toast.makeText(owner.getContext(), owner.getString(R.string.enter_number), Toast.LENGTH_SHORT).show();
                    weight = 0;
                }
                AppLog.log("Progress", "Before " + progress + " " + owner.progress + " " + weight);
                // Each step of the bar adds 2.5, doubled when the unit is lb: moving from 4 to 6
                // adds 5.0 kg or 10.0 lb.
                weight = weight + ((progress - owner.progress) * 2.5);
                if (owner.getWeightUnit().equals("lb")) {
                    weight = weight + ((progress - owner.progress) * 2.5);
                }
                AppLog.log("Progress", "After " + progress + " " + owner.progress + " " + weight);
                double roundedWeight = owner.database.roundToIncrement(owner.exerciseIds[j], weight, WorkoutView.getIntPref(owner.getContext(), 0, "weightunits"));
                owner.weightInputs[j].setText(NextWorkoutFragment.roundToTwoDecimals(roundedWeight) + "");
            }
        } else {
            try {
                weight = Double.parseDouble(owner.weightInputs[owner.unsetIndex].getText().toString().replace(',', '.'));
            } catch (Exception e) {
                Toast.makeText(owner.getContext(), owner.getString(R.string.enter_number), Toast.LENGTH_SHORT).show();
                weight = 0;
            }

            weight = weight + ((progress - owner.progress) * 2.5);
            if (owner.getWeightUnit().equals("lb")) {
                weight = weight + ((progress - owner.progress) * 2.5);
            }
            // Only this single-row path checks the sign: a result below zero is written as 0.0
            // without rounding.
            if (weight >= 0) {
                double roundedWeight = owner.database.roundToIncrement(owner.exerciseIds[owner.unsetIndex], weight, WorkoutView.getIntPref(owner.getContext(), 0, "weightunits"));
                owner.weightInputs[owner.unsetIndex].setText(NextWorkoutFragment.roundToTwoDecimals(roundedWeight) + "");
            } else {
                owner.weightInputs[owner.unsetIndex].setText("0.0");
            }
        }
        // Saving the new position is what makes the next call add only the difference; without it
        // each change would be measured from the older position and applied again.
        owner.progress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
