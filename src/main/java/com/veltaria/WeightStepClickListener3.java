/*
 * Click handler that steps a WorkoutExerciseDialog weight field by 2.5. It reads
 * weightInputs[sourceIndex] and writes the result to weightInputs[targetIndex] with one decimal.
 * Mode 0 adds 2.5 and any other mode subtracts it. An empty source gives 2.5 or -2.5. Unparsable
 * text shows a toast and writes 0.0.
 */
package com.veltaria;

import android.view.View;
import android.widget.Toast;

public final class WeightStepClickListener3 implements View.OnClickListener {
    public final int mode;
    public final WorkoutExerciseDialog fragment;
    public final int sourceIndex;
    public final int targetIndex;

    public WeightStepClickListener3(WorkoutExerciseDialog workoutExerciseDialog, int sourceIndex, int targetIndex, int mode) {
        this.mode = mode;
        this.fragment = workoutExerciseDialog;
        this.sourceIndex = sourceIndex;
        this.targetIndex = targetIndex;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        double d;
        switch (this.mode) {
            case 0:
                // A comma is accepted as the decimal separator: 40,5 becomes 43.0 after an add
                // step.
                String text = this.fragment.weightInputs[this.sourceIndex].getText().toString();
                if (!text.equals("")) {
                    try {
                        d = Double.parseDouble(text.replace(',', '.')) + 2.5d;
                    } catch (Exception unused) {
                        Toast.makeText(this.fragment.getContext(), this.fragment.getString(R.string.only_numbers_allowed_msg), Toast.LENGTH_SHORT).show();
                        d = 0.0d;
                    }
                    // %.1f follows the default locale, so the written text may contain a comma,
                    // which the replacement above lets the next click parse.
                    this.fragment.weightInputs[this.targetIndex].setText(String.format("%.1f", Double.valueOf(d)));
                    return;
                }
                this.fragment.weightInputs[this.targetIndex].setText(String.format("%.1f", Double.valueOf(2.5d)));
                return;
            default:
                String text2 = this.fragment.weightInputs[this.sourceIndex].getText().toString();
                if (!text2.equals("")) {
                    try {
                        // Subtraction has no lower bound, so 1.0 becomes -1.5.
                        d = Double.parseDouble(text2.replace(',', '.')) - 2.5d;
                    } catch (Exception unused2) {
                        Toast.makeText(this.fragment.getContext(), this.fragment.getString(R.string.only_numbers_allowed_msg), Toast.LENGTH_SHORT).show();
                        d = 0.0d;
                    }
                    this.fragment.weightInputs[this.targetIndex].setText(String.format("%.1f", Double.valueOf(d)));
                    return;
                }
                this.fragment.weightInputs[this.targetIndex].setText(String.format("%.1f", Double.valueOf(-2.5d)));
                return;
        }
    }
}
