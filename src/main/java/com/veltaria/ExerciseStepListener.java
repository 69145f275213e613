/*
 * Adjusts one numeric input of an ExerciseEditDialog on each click, or closes the dialog,
 * depending on the action code fixed at construction. Each case reads the field's current text,
 * parses it, applies the step and writes the new value back as text, so the field itself holds the
 * only state. Decrements are guarded, so a step that would cross the field's floor is skipped
 * entirely rather than clamped. Parse failures, such as an empty field, are logged under one fixed
 * tag and leave the text untouched.
 */
package com.veltaria;

import android.view.View;

import util.AppLog;

/**
 * Click listener for the stepper buttons of ExerciseEditDialog.
 *
 * The 'action' integer selects the specific behaviour.
 *
 * Action codes:
 *   0  — Sets:         decrement by 10
 *   1  — Sets:         increment by 10
 *   2  — Sets/day:     decrement by 10
 *   3  — Sets/day:     increment by 10
 *   4  — dismiss the dialog
 *   5  — Weight:       decrement by 2.5
 *   6  — Weight:       increment by 2.5
 *   7  — Count:        decrement by 1
 *   8  — Count:        increment by 1
 *   9  — Other:        decrement by 1 (minimum 1)
 *  10  — Other:        increment by 1
 *  11  — Reps:         decrement by 10
 *  any other — Reps:   increment by 10
 */
public final class ExerciseStepListener implements View.OnClickListener {

    /**
     * Dialog whose input fields are read and rewritten; every listener built for the same dialog
     * works on these same fields.
     */
    public final ExerciseEditDialog owner;
    /**
     * Fixed for the listener's lifetime, so one instance serves exactly one button.
     */
    public final int action;

    public ExerciseStepListener(ExerciseEditDialog owner, int action) {
        this.owner  = owner;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExerciseEditDialog d = owner;
        switch (action) {
            // ---- Sets ----
            case 0: {
                try {
                    // The guard below needs the result to be strictly positive, so a value of 10
                    // or less is left as is: 25 becomes 15, but 10 stays 10 instead of turning
                    // into 0. Text that isn't an int, including a number beyond int range, throws
                    // and lands in the catch.
                    int v = Integer.parseInt(d.setsInput.getText().toString()) - 10;
                    if (v > 0) d.setsInput.setText(String.valueOf(v));
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            }
            case 1: {
                try {
                    // Increments write the result back without any range check.
                    int v = Integer.parseInt(d.setsInput.getText().toString()) + 10;
                    d.setsInput.setText(String.valueOf(v));
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            }
            // ---- Sets per day ----
            case 2: {
                try {
                    // Same strictly-positive guard as the sets field: 12 becomes 2, and 10 is left
                    // unchanged.
                    int v = Integer.parseInt(d.setsPerDayInput.getText().toString()) - 10;
                    if (v > 0) d.setsPerDayInput.setText(String.valueOf(v));
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            }
            case 3: {
                try {
                    int v = Integer.parseInt(d.setsPerDayInput.getText().toString()) + 10;
                    d.setsPerDayInput.setText(String.valueOf(v));
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            }
            // ---- Dismiss ----
            case 4: {
                // Closes the dialog without reading or touching any field.
                d.dismiss();
                break;
            }
            // ---- Weight ----
            case 5: {
                try {
                    // Commas become dots before parsing, so "12,5" reads as 12.5. The value is
                    // written back with String.valueOf, so it always shows a dot and at least one
                    // decimal: 10 minus 2.5 gives "7.5", and 2.5 plus 2.5 gives "5.0".
                    double v = Double.parseDouble(
                            d.weightInput.getText().toString().replace(',', '.')) - 2.5;
                    // Zero is allowed here, unlike the integer fields: 2.5 steps down to 0.0,
                    // while 2.0 would give -0.5 and is skipped.
                    if (v >= 0) d.weightInput.setText(String.valueOf(v));
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            }
            case 6: {
                try {
                    double v = Double.parseDouble(
                            d.weightInput.getText().toString().replace(',', '.')) + 2.5;
                    d.weightInput.setText(String.valueOf(v));
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            }
            // ---- Count ----
            case 7: {
                try {
                    // The guard checks the value before the step, so 1 can drop to 0 but 0 never
                    // goes negative.
                    int v = Integer.parseInt(d.countInput.getText().toString());
                    if (v > 0) d.countInput.setText(String.valueOf(v - 1));
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            }
            case 8: {
                try {
                    int v = Integer.parseInt(d.countInput.getText().toString());
                    d.countInput.setText(String.valueOf(v + 1));
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            }
            // ---- Other ----
            case 9: {
                try {
                    int v = Integer.parseInt(d.otherInput.getText().toString());
                    // Requires more than 1 before stepping, which keeps the floor at 1: 2 becomes
                    // 1, and 1 stays 1.
                    if (v > 1) d.otherInput.setText(String.valueOf(v - 1));
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            }
            case 10: {
                try {
                    int v = Integer.parseInt(d.otherInput.getText().toString());
                    d.otherInput.setText(String.valueOf(v + 1));
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            }
            // ---- Reps ----
            case 11: {
                try {
                    // Same strictly-positive rule as the other 10-steps: 15 becomes 5, and 10
                    // stays 10.
                    int v = Integer.parseInt(d.repsInput.getText().toString()) - 10;
                    if (v > 0) d.repsInput.setText(String.valueOf(v));
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            }
            default: {
                try {
                    int v = Integer.parseInt(d.repsInput.getText().toString()) + 10;
                    d.repsInput.setText(String.valueOf(v));
                } catch (Exception e) {
                    AppLog.i("EditExerciseMakeNewWorkoutDialog", e.getMessage());
                }
                break;
            }
        }
    }
}
