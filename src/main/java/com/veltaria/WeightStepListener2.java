/*
 * Handles one button of AddBarbellDialogFragment, with the action chosen by mode. 0 dismisses the
 * dialog, 1 and 2 step the weight input down or up by 2.5, and 3 and any other mode step the count
 * view down or up by 2. Each step reads the field's current text, parses it and writes the new
 * value back, so the text itself is the only state kept between taps.
 */
package com.veltaria;

import android.view.View;
import android.widget.Toast;

public final class WeightStepListener2 implements View.OnClickListener {
    public final int mode;
    public final AddBarbellDialogFragment dialog;

    public WeightStepListener2(AddBarbellDialogFragment dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                break;
            case 1:
                AddBarbellDialogFragment fragment = this.dialog;

                try {
                    String weightText = fragment.weightInput.getText().toString().replace(',', '.');
                    // A comma decimal is accepted: "22,5" becomes 20.0. The result is written only
                    // when it is above zero, so 2.5 or less leaves the text unchanged.
                    double weight = Double.parseDouble(weightText) - 2.5D;
                    if (weight > 0.0D) {
                        // Whole results are shown without a decimal part: 20.0 is written as "20",
                        // while 17.5 stays "17.5".
                        if (weight % 1.0D < 1.0E-4D) {
                            fragment.weightInput.setText(String.valueOf((int) weight));
                        } else {
                            fragment.weightInput.setText(String.valueOf(weight));
                        }
                    }
                } catch (Exception e) {
                    // Text that does not parse leaves the field as it was and shows a toast from a
                    // string resource.
                    Toast.makeText(fragment.getContext(),
                            fragment.getResources().getString(2131952022),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                fragment = this.dialog;

                try {
                    String weightText = fragment.weightInput.getText().toString().replace(',', '.');
                    // No upper limit is applied: "100" becomes "102.5".
                    double weight = Double.parseDouble(weightText) + 2.5D;
                    if (weight % 1.0D < 1.0E-4D) {
                        fragment.weightInput.setText(String.valueOf((int) weight));
                    } else {
                        fragment.weightInput.setText(String.valueOf(weight));
                    }
                } catch (Exception e) {
                    Toast.makeText(fragment.getContext(),
                            fragment.getResources().getString(2131952022),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                fragment = this.dialog;

                try {
                    // Steps down by 2 and keeps the result only if it is still above zero: 4
                    // becomes 2, while 2 stays 2.
                    int count = Integer.parseInt(fragment.countView.getText().toString()) - 2;
                    if (count > 0) {
                        fragment.countView.setText(String.valueOf(count));
                    }
                } catch (Exception e) {
                    Toast.makeText(fragment.getContext(),
                            fragment.getResources().getString(2131952022),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                AddBarbellDialogFragment target = this.dialog;
                // Adds 2 with no bound. The text must parse as an int, because no catch surrounds
                // this step.
                int count = Integer.parseInt(target.countView.getText().toString()) + 2;
                target.countView.setText(String.valueOf(count));
        }
    }
}
