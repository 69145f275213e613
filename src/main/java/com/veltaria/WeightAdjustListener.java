/*
 * Click listener for a WeightPickerDialog4 that reads the number in one weight input, adds or
 * subtracts 2.5, and writes the result to another input with two decimals. The two inputs are
 * given by sourceIndex and targetIndex, which may be the same input. The mode and both indexes are
 * fixed when the listener is built.
 */
package com.veltaria;

import android.view.View;
import android.widget.Toast;

public final class WeightAdjustListener implements View.OnClickListener {
    public final int mode;
    public final WeightPickerDialog4 owner;
    public final int sourceIndex;
    public final int targetIndex;

    /**
     * The last argument is the mode, and the first two are the source and target indexes.
     */
    public WeightAdjustListener(WeightPickerDialog4 weightPickerDialog4, int i, int i2, int i3) {
        this.mode = i3;
        this.owner = weightPickerDialog4;
        this.sourceIndex = i;
        this.targetIndex = i2;
    }

    @Override
    public final void onClick(View view) {
        double d;
        // Mode 0 adds 2.5 to the source value, any other mode subtracts 2.5
        switch (this.mode) {
            case 0:
                WeightPickerDialog4 weightPickerDialog4 = this.owner;
                int i = this.targetIndex;
                String charSequence = weightPickerDialog4.weightInputViews[this.sourceIndex].getText().toString();
                // An empty source counts as 0, so the target becomes 2.50.
                if (charSequence.equals("")) {
                    // String.format uses the default locale and may write "2,50". Parsing replaces
                    // ',' with '.', so that output reads back correctly on the next click.
                    weightPickerDialog4.weightInputViews[i].setText(String.format("%.2f", Double.valueOf(2.5d)));
                    return;
                }
                try {
                    // Example: "10,5" parses to 10.5, and adding 2.5 gives 13.0, written as
                    // "13.00".
                    d = Double.parseDouble(charSequence.replace(',', '.')) + 2.5d;
                } catch (Exception unused) {
                    Toast.makeText(weightPickerDialog4.getContext(), weightPickerDialog4.getString(R.string.assign_numbers), Toast.LENGTH_SHORT).show();
                    // Text that cannot be parsed shows a toast and sets the target to 0.00, not
                    // 2.50.
                    d = 0.0d;
                }
                String formatted = String.format("%.2f", d);
                weightPickerDialog4.weightInputViews[i].setText(formatted);
                return;
            default:
                WeightPickerDialog4 weightPickerDialog42 = this.owner;
                int i2 = this.targetIndex;
                String charSequence2 = weightPickerDialog42.weightInputViews[this.sourceIndex].getText().toString();
                if (charSequence2.equals("")) {
                    // Nothing bounds the result below zero: an empty source gives -2.50, and "1"
                    // gives "-1.50".
                    weightPickerDialog42.weightInputViews[i2].setText(String.format("%.2f", Double.valueOf(-2.5d)));
                    return;
                }
                try {
                    d = Double.parseDouble(charSequence2.replace(',', '.')) - 2.5d;
                } catch (Exception unused2) {
                    Toast.makeText(weightPickerDialog42.getContext(), weightPickerDialog42.getString(R.string.assign_numbers), Toast.LENGTH_SHORT).show();
                    d = 0.0d;
                }
                String formatted2 = String.format("%.2f", d);
                weightPickerDialog42.weightInputViews[i2].setText(formatted2);
                return;
        }
    }
}
