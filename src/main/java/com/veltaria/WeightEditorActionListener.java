/*
 * When the keyboard's Done action fires on the weight field, parses the field's text and passes
 * the value to the picker dialog's updateDifference and then to updateDisplay.
 */
package com.veltaria;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

public final class WeightEditorActionListener implements TextView.OnEditorActionListener {

    public final ExerciseWeightPickerDialog fragment;

    public WeightEditorActionListener(ExerciseWeightPickerDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ExerciseWeightPickerDialog d = this.fragment;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            double res;
            try {
                // The comma becomes a dot so that text such as "72,5" parses as 72.5.
                res = Double.parseDouble(v.getText().toString().replace(',', '.'));
            } catch (Exception ex) {
                // Text that does not parse, including empty text, becomes 0 with a toast, and 0 is
                // still passed on.
                res = 0;
                Toast.makeText(d.getContext(), d.getString(R.string.invalid_value), Toast.LENGTH_SHORT).show();
            }

            d.updateDifference(res);
            d.updateDisplay(d.exerciseCategory);
        }
        // Returning false lets the default Done handling, such as hiding the keyboard, still run.
        return false;
    }
}
