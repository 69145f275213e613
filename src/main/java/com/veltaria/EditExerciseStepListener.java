/*
 * Handles the step buttons of an exercise edit dialog. The action code given at construction picks
 * one of the dialog's inputs and a direction; the handler parses that input's text and writes the
 * stepped number back into the same field. Reps, RPE and sets move by 10, count and extra count by
 * 1, and weight by 2.5, while code 4 closes the dialog instead. Any parse failure is logged and
 * leaves the field as it was.
 */
package com.veltaria;

import util.AppLog;

import android.view.View;

public final class EditExerciseStepListener implements View.OnClickListener {
    /**
     * Codes 0 to 11 select one field and direction; any other value runs the sets increment in the
     * default branch.
     */
    public final int action;
    public final EditExerciseDialog2 dialog;

    public EditExerciseStepListener(EditExerciseDialog2 editExerciseDialog2, int i) {
        this.action = i;
        this.dialog = editExerciseDialog2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                try {
                    // Integer decrements apply only when the result stays above zero. From 8, the
                    // result -2 is dropped and the field keeps 8; from 10, the result 0 is dropped
                    // as well.
                    int parseInt = Integer.parseInt(this.dialog.repsInput.getText().toString()) - 10;
                    if (parseInt > 0) {
                        this.dialog.repsInput.setText(String.valueOf(parseInt));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                    return;
                }
            case 1:
                try {
                    // Increments have no upper check, unlike the decrements' lower one: 90 simply
                    // becomes 100.
                    this.dialog.repsInput.setText(String.valueOf(Integer.parseInt(this.dialog.repsInput.getText().toString()) + 10));
                    return;
                } catch (Exception e2) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e2.getMessage());
                    return;
                }
            case 2:
                try {
                    int parseInt4 = Integer.parseInt(this.dialog.rpeInput.getText().toString()) - 10;
                    if (parseInt4 > 0) {
                        this.dialog.rpeInput.setText(String.valueOf(parseInt4));
                        return;
                    }
                    return;
                } catch (Exception e9) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e9.getMessage());
                    return;
                }
            case 3:
                try {
                    this.dialog.rpeInput.setText(String.valueOf(Integer.parseInt(this.dialog.rpeInput.getText().toString()) + 10));
                    return;
                } catch (Exception e10) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e10.getMessage());
                    return;
                }
            case 4:
                // Code 4 only closes the dialog; it neither reads nor writes any input.
                this.dialog.dismiss();
                return;
            case 5:
                try {
                    // A comma decimal separator becomes a dot before parsing, so "42,5" parses as
                    // 42.5 and is written back with a dot as "40.0".
                    double parseDouble = Double.parseDouble(this.dialog.weightInput.getText().toString().replace(',', '.')) - 2.5d;
                    // Unlike the integer fields, weight may reach exactly zero: 2.5 steps to
                    // "0.0", while 2.0 would give -0.5 and is left unchanged.
                    if (parseDouble >= 0.0d) {
                        this.dialog.weightInput.setText(String.valueOf(parseDouble));
                        return;
                    }
                    return;
                } catch (Exception e7) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e7.getMessage());
                    return;
                }
            case 6:
                try {
                    this.dialog.weightInput.setText(String.valueOf(Double.parseDouble(this.dialog.weightInput.getText().toString().replace(',', '.')) + 2.5d));
                    return;
                } catch (Exception e8) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e8.getMessage());
                    return;
                }
            case 7:
                try {
                    // Count and extra count step by one and never go below 1: from 1, the result 0
                    // is dropped and the field keeps 1.
                    int parseInt2 = Integer.parseInt(this.dialog.countInput.getText().toString()) - 1;
                    if (parseInt2 > 0) {
                        this.dialog.countInput.setText(String.valueOf(parseInt2));
                        return;
                    }
                    return;
                } catch (Exception e3) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e3.getMessage());
                    return;
                }
            case 8:
                try {
                    this.dialog.countInput.setText(String.valueOf(Integer.parseInt(this.dialog.countInput.getText().toString()) + 1));
                    return;
                } catch (Exception e4) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e4.getMessage());
                    return;
                }
            case 9:
                try {
                    int parseInt3 = Integer.parseInt(this.dialog.extraCountInput.getText().toString()) - 1;
                    if (parseInt3 > 0) {
                        this.dialog.extraCountInput.setText(String.valueOf(parseInt3));
                        return;
                    }
                    return;
                } catch (Exception e5) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e5.getMessage());
                    return;
                }
            case 10:
                try {
                    this.dialog.extraCountInput.setText(String.valueOf(Integer.parseInt(this.dialog.extraCountInput.getText().toString()) + 1));
                    return;
                } catch (Exception e6) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e6.getMessage());
                    return;
                }
            case 11:
                try {
                    // Sets follow the same step of 10 and the same above-zero rule as reps.
                    int parseInt5 = Integer.parseInt(this.dialog.setsInput.getText().toString()) - 10;
                    if (parseInt5 > 0) {
                        this.dialog.setsInput.setText(String.valueOf(parseInt5));
                        return;
                    }
                    return;
                } catch (Exception e11) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e11.getMessage());
                    return;
                }
            default:
                // The fallback adds 10 to sets for code 12 and for any other code not listed
                // above.
                try {
                    this.dialog.setsInput.setText(String.valueOf(Integer.parseInt(this.dialog.setsInput.getText().toString()) + 10));
                    return;
                } catch (Exception e12) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e12.getMessage());
                    return;
                }
        }
    }
}
