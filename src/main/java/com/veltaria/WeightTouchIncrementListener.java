/*
 * Adds 1.25 to the weight input each time a touch starts on the watched view, writing the sum with
 * two decimals ("60" becomes "61.25"). Empty text is left alone, and unparsable text shows the
 * picker dialog's not-a-number toast. Every path returns false, so the touch is not consumed and
 * the view's own touch handling still runs.
 */
package com.veltaria;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public final class WeightTouchIncrementListener implements View.OnTouchListener {
    public final ExerciseWeightPickerDialog dialog;
    public final EditText weightInput;

    public WeightTouchIncrementListener(ExerciseWeightPickerDialog dialog, EditText editText) {
        this.dialog = dialog;
        this.weightInput = editText;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Masking with 255 keeps only the action code and drops the pointer index bits.
        switch (motionEvent.getAction() & 255) {
            case MotionEvent.ACTION_DOWN:
                String text = this.weightInput.getText().toString();
                if (!text.equals("")) {
                    try {
                        // Commas are turned into dots because String.format writes the locale's
                        // decimal separator.
                        double weight = (Double.parseDouble(text.replace(',', '.')) + 1.25d);
                        this.weightInput.setText(String.format("%.2f", weight) + "");
                        return false;
                    } catch (Exception e) {
                        Fragment fragment = this.dialog;
                        Toast.makeText(fragment.getContext(), fragment.getString(R.string.weight_is_not_number), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                return false;

            default:
                return false;
        }
    }
}
