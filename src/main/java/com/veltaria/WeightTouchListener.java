/*
 * Makes one weight input focusable by touch when it is touched. kind picks the dialog type: 0 for
 * WeightPickerDialog4, 1 for WorkoutExerciseDialog, and any other value for WeightPickerDialog,
 * while index picks the input. Returning false leaves the touch unconsumed, so the field still
 * receives its normal handling.
 */
package com.veltaria;

import android.view.MotionEvent;
import android.view.View;

public final class WeightTouchListener implements View.OnTouchListener {
    public final int kind;
    public final BaseDialogFragment host;
    public final int index;

    public WeightTouchListener(final BaseDialogFragment host, final int index, final int kind) {
        this.kind = kind;
        this.host = host;
        this.index = index;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0:
                ((WeightPickerDialog4) host).weightInputViews[index].setFocusableInTouchMode(true);
                return false;

            case 1:
                ((WorkoutExerciseDialog) host).weightInputs[index].setFocusableInTouchMode(true);
                return false;

            default:
                ((WeightPickerDialog) host).tonnageInputs[index].setFocusableInTouchMode(true);
                return false;
        }
    }
}
