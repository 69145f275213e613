/*
 * Each click reads the input text, skips it if empty, turns commas into dots, adds or subtracts
 * 0.1 and writes the result back, logging the old value. Any parse failure is swallowed and leaves
 * the text as it was. String.format uses the default locale, so the written text may contain a
 * comma; the comma replace lets the next click parse it again.
 */
package com.veltaria;

import util.AppLog;

import android.view.View;
import android.widget.EditText;

/* Steps the weight input by 0.1 up or down; the mode picks the direction and the number of decimals */
public final class WeightStepClickListener implements View.OnClickListener {
    public final EditText textInput;
    /**
     * Values 0 to 4 select the matching case; any other value behaves like case 4.
     */
    public final int stepMode;

    public WeightStepClickListener(EditText input, int mode) {
        this.stepMode = mode;
        this.textInput = input;
    }

    @Override
    public void onClick(View view) {
        switch (stepMode) {
            case 0: // minus 0.1, two decimals, only while above zero
                EditText inputMinusKg = this.textInput;
                try {
                    String value = inputMinusKg.getText().toString();
                    AppLog.info("weight_picker_weight", value + " here");
                    if (!value.equals("")) {
                        double newWeight = Double.parseDouble(value.replace(',', '.')) - 0.1;
                        // The result must be strictly above zero. "0.10" gives 0.0 and is left
                        // unchanged, so two-decimal entries stop at 0.10.
                        if (newWeight > 0) {
                            inputMinusKg.setText(String.format("%.2f", newWeight) + "");
                        }
                    }
                } catch (Exception e) {
                    // silently ignore
                }
                return;

            case 1: // plus 0.1, two decimals
                EditText inputPlusKg = this.textInput;
                try {
                    String valueP = inputPlusKg.getText().toString();
                    AppLog.info("weight_picker_weight", valueP + " here");
                    if (!valueP.equals("")) {
                        double newWeight = Double.parseDouble(valueP.replace(',', '.')) + 0.1;
                        // There is no upper bound: "62.50" becomes "62.60".
                        inputPlusKg.setText(String.format("%.2f", newWeight) + "");
                        AppLog.info("weight_picker_weight", valueP + " here2");
                    }
                } catch (Exception e) {
                    // silently ignore
                }
                return;

            case 2: // minus 0.1, one decimal, not below zero
                EditText inputMinusLb = this.textInput;
                try {
                    String valueM = inputMinusLb.getText().toString();
                    AppLog.info("weight_picker_weight", valueM + " here");
                    if (!valueM.equals("")) {
                        double newWeightLb = Double.parseDouble(valueM.replace(',', '.')) - 0.1;
                        // Zero is allowed here: "0.1" becomes "0.0", while "0.0" would give -0.1,
                        // which is refused.
                        if (newWeightLb >= 0) {
                            inputMinusLb.setText(String.format("%.1f", newWeightLb) + "");
                        }
                    }
                } catch (Exception e) {
                    // silently ignore
                }
                return;

            case 3: // minus 0.1, one decimal
                EditText inputMinusLb2 = this.textInput;
                // Like the other branches, non-numeric text is caught here and the click does
                // nothing.
                try {
                    String valueM2 = inputMinusLb2.getText().toString();
                    AppLog.info("weight_picker_weight", valueM2 + " here");
                    if (!valueM2.equals("")) {
                        double weightLb3 = Double.parseDouble(valueM2.replace(',', '.')) - 0.1;
                        // There is no floor in this case, so "0.0" becomes "-0.1" and further
                        // clicks keep going below zero.
                        inputMinusLb2.setText(String.format("%.1f", weightLb3) + "");
                        AppLog.info("weight_picker_weight", valueM2 + " here2");
                    }
                } catch (Exception e) {
                    // silently ignore
                }
                return;

            case 4: // plus 0.1, one decimal
                EditText inputPlusLb = this.textInput;
                try {
                    String valuePlus = inputPlusLb.getText().toString();
                    AppLog.info("weight_picker_weight", valuePlus + " here");
                    if (!valuePlus.equals("")) {
                        double weightPlus = Double.parseDouble(valuePlus.replace(',', '.')) + 0.1;
                        inputPlusLb.setText(String.format("%.1f", weightPlus) + "");
                        AppLog.info("weight_picker_weight", valuePlus + " here2");
                    }
                } catch (Exception e) {
                    // silently ignore
                }
                return;

            default: // plus 0.1, one decimal
                EditText inputPlusKgFinal = this.textInput;
                try {
                    String valuePK = inputPlusKgFinal.getText().toString();
                    AppLog.info("weight_picker_weight", valuePK + " here");
                    if (!valuePK.equals("")) {
                        double weightPK = Double.parseDouble(valuePK.replace(',', '.'));
                        weightPK += 0.1;
                        // Same result as case 4: "100" becomes "100.1".
                        inputPlusKgFinal.setText(String.format("%.1f", weightPK) + "");
                        AppLog.info("weight_picker_weight", valuePK + " here2");
                    }
                } catch (Exception e) {
                    // silently ignore
                }
                return;
        }
    }
}
