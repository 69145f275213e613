/*
 * Steps a count shown in a list row by one or two and writes it back through the
 * ExerciseListFragment that owns the adapter. The adapter's fragment must be an
 * ExerciseListFragment, or the cast fails.
 */
package com.veltaria;

import android.view.View;
import android.widget.TextView;

/**
 * Type 0 lowers the count shown in valueView, any other type raises it, and the new value is saved
 * with updateWeightCount; the list is then reloaded, which also resets the plate calculator.
 */
public final class RepsStepClickListener implements View.OnClickListener {

    public final int type;
    public final TextView valueView;
    public final CursorListAdapter owner;
    public final int step;
    public final long exerciseId;

    /**
     * The direction argument becomes step and the last argument becomes type, so the parameter
     * order differs from the field order.
     */
    public RepsStepClickListener(CursorListAdapter adapter, TextView textView, int direction, long exerciseId, int i) {
        type = i;
        owner = adapter;
        valueView = textView;
        step = direction;
        this.exerciseId = exerciseId;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                TextView textView = valueView;
                int intValue = Integer.parseInt(textView.getText().toString());
                // Starting from "5", step 0 lowers the count to 4 and any other step lowers it to
                // 3.
                if (step == 0) {
                    intValue -= (int)1;
                } else {
                    intValue -= (int)2;
                }
                // Only positive results are kept: from "1" the lowered value 0 is dropped and the
                // text and stored count stay unchanged, so lowering never goes below 1 from a
                // positive start.
                if (intValue > 0) {
                    textView.setText("" + intValue);
                    ((ExerciseListFragment) owner.fragment).database.updateWeightCount(intValue, exerciseId);
                    ((ExerciseListFragment) owner.fragment).reloadList();
                }
                return;
            }
            default: {
                TextView textView = valueView;
                int intValue = Integer.parseInt(textView.getText().toString());
                if (step == 0) {
                    intValue += 1;
                } else {
                    intValue += 2;
                }
                // Raising has no upper check, so every click is saved.
                textView.setText("" + intValue);
                ((ExerciseListFragment) owner.fragment).database.updateWeightCount(intValue, exerciseId);
                ((ExerciseListFragment) owner.fragment).reloadList();
                return;
            }
        }
    }

}
