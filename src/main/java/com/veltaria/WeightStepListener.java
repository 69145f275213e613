/*
 * Click handler for the weight picker's step buttons. stepAction 0 lowers the typed weight by the
 * exercise's rounding increment, 1 raises it, and any other value closes the dialog. The step size
 * comes from the picker's database, which is queried with 0, or with 1 when the unit is "lb".
 * After a step, the field is rewritten with two decimals, and updateDifference and updateDisplay
 * run with the new value.
 */
package com.veltaria;

import util.AppLog;

import android.view.View;
import android.widget.Toast;

public final class WeightStepListener implements View.OnClickListener {

    public final int stepAction;
    public final ExerciseWeightPickerDialog pickerFragment;

    public WeightStepListener(ExerciseWeightPickerDialog pickerFragment, int stepAction) {
        this.stepAction = stepAction;
        this.pickerFragment = pickerFragment;
    }

    @Override
    public void onClick(View v) {
        switch (stepAction)
        {
            case 0:
                final ExerciseWeightPickerDialog p = pickerFragment;
                final String stringWeight = p.primaryEditText.getText().toString();
                AppLog.i("weight_picker_weight", stringWeight + " here");
                // An empty field is left as it is: no step and no update.
                if (stringWeight.equals(""))
                    return;

                double incrementKG =  p.database.getRoundIncrement(0, p.exerciseId);
                // Only "lb" switches the increment; any other unit keeps the first lookup.
                if(p.getWeightUnit().equals("lb")) {
                    incrementKG = p.database.getRoundIncrement(1, p.exerciseId);
                }

                double value;
                try {
                    // For example, "62,5" with an increment of 2.5 gives 60.0. It is shown as
                    // "60.00", or as "60,00" under a decimal-comma locale, and either form parses
                    // back on the next step.
                    value = Double.parseDouble(stringWeight.replace(',', '.'))  - incrementKG;

                } catch (Exception ex) {
                    // Text that does not parse becomes 0, with a toast, and 0 is written back to
                    // the field.
                    value = 0;
                    Toast.makeText(p.getContext(), p.getString(R.string.invalid_value), Toast.LENGTH_SHORT).show();
                }

                p.primaryEditText.setText(String.format("%.2f", value) + "");
                p.updateDifference(value);
                p.updateDisplay(p.exerciseCategory);
                break;
            case 1:
                final ExerciseWeightPickerDialog pp = pickerFragment;
                final String stringWeight2 = pp.primaryEditText.getText().toString();
                AppLog.i("weight_picker_weight", stringWeight2 + " here");
                if (stringWeight2.equals(""))
                    return;

                double incrementKG2 =  pp.database.getRoundIncrement(0, pp.exerciseId);
                if(pp.getWeightUnit().equals("lb")) {
                    incrementKG2 = pp.database.getRoundIncrement(1, pp.exerciseId);
                }

                double value2;
                try {
                    // Mirrors case 0 with the increment added. For example, "60.00" with 2.5
                    // becomes 62.5.
                    value2 = Double.parseDouble(stringWeight2.replace(',', '.'))  + incrementKG2;

                } catch (Exception ex) {
                    value2 = 0;
                    Toast.makeText(pp.getContext(), pp.getString(R.string.invalid_value), Toast.LENGTH_SHORT).show();
                }

                pp.primaryEditText.setText(String.format("%.2f", value2) + "");
                pp.updateDifference(value2);
                pp.updateDisplay(pp.exerciseCategory);
                break;
            default:
                final ExerciseWeightPickerDialog ppp = pickerFragment;
                // Any stepAction other than 0 or 1 closes the picker dialog.
                ppp.dismiss();
                break;
        }
    }
}
