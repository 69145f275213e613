/*
 * Handles every button of a weight-rounding dialog, and the action code fixed at construction
 * decides what a click does. Most codes move one of the dialog's seven number fields up or down by
 * 2.5 and reformat it to two decimals. Code 9 parses all seven fields and writes them as rounding
 * steps for exercise types 0 to 6, into the kg or lb column of the exercises table. It then
 * re-rounds workout weights and closes the dialog, while code 10 only closes it. The listener
 * holds nothing besides its code and dialog, and it reads the field text at the moment of each
 * click.
 */
package com.veltaria;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class WeightStepClickListener2 implements View.OnClickListener {

    /**
     * Selects the branch in onClick: codes 0–8 and 11–14 step a field, 9 saves, and 10 dismisses.
     * Every other value falls to the default branch, which steps typeThreeField up.
     */
    public final int action;
    /**
     * The dialog whose text fields this listener reads and writes, and which it dismisses after a
     * save or cancel.
     */
    public final WeightPickerDialog3 dialog;

    /**
     * Every stepping branch follows the same steps: read the text, skip it if empty, turn a comma
     * into a dot, parse, add or subtract 2.5, and write the result back with %.2f. A parse failure
     * is swallowed and leaves the field as it was.
     */
    @Override
    public void onClick(View v) {

        switch (action) {
            case 0: {
                WeightPickerDialog3 dialog = this.dialog;

                try {
                    // For example, "10" becomes 7.5 and is shown as "7.50". In locales whose
                    // decimal separator is a comma, String.format writes "7,50", and the
                    // comma-to-dot replace lets the next click parse it again.
                    String amt = dialog.typeTwoField.getText().toString();

                    // An empty field stays empty rather than being treated as zero, so stepping
                    // needs a number already in the field.
                    if (!amt.equals("")) {
                        double val = Double.parseDouble(amt.replace(',', '.')) - 2.5;
                        // Decrements only write positive results. "2.5" gives 0, which is not
                        // written, so the field keeps "2.5"; "3" gives 0.5 and becomes "0.50".
                        if (val > 0) {
                            dialog.typeTwoField.setText(String.format("%.2f", new Object[]{val}) + "");
                        }
                    }
                } catch (Exception e) {
                }
                break;
            }
            // Code 1 is the increment partner of code 0 on typeTwoField. Increments have no upper
            // bound, so "100" becomes "102.50".
            case 1: {
                WeightPickerDialog3 dialog2 = this.dialog;

                try {
                    String amt2 = dialog2.typeTwoField.getText().toString();

                    if (!amt2.equals("")) {
                        double val2 = Double.parseDouble(amt2.replace(',', '.')) + 2.5;
                        dialog2.typeTwoField.setText(String.format("%.2f", new Object[]{val2}) + "");
                    }
                } catch (Exception e) {
                }
                break;
            }
            // Codes 2 and 3 step typeFourField down and up, with the same positive-only rule on
            // the decrement.
            case 2: {
                WeightPickerDialog3 dialog3 = this.dialog;

                try {
                    String amt4 = dialog3.typeFourField.getText().toString();

                    if (!amt4.equals("")) {
                        double val4 = Double.parseDouble(amt4.replace(',', '.')) - 2.5;
                        if (val4 > 0) {
                            dialog3.typeFourField.setText(String.format("%.2f", new Object[]{val4}) + "");
                        }
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 3: {
                WeightPickerDialog3 dialog4 = this.dialog;

                try {
                    String amt5 = dialog4.typeFourField.getText().toString();

                    if (!amt5.equals("")) {
                        double val5 = Double.parseDouble(amt5.replace(',', '.')) + 2.5;
                        dialog4.typeFourField.setText(String.format("%.2f", new Object[]{val5}) + "");
                    }
                } catch (Exception e) {
                }
                break;
            }
            // Codes 4 and 5 step typeFiveField down and up.
            case 4: {
                WeightPickerDialog3 dialog5 = this.dialog;

                try {
                    String amt6 = dialog5.typeFiveField.getText().toString();

                    if (!amt6.equals("")) {
                        double val6 = Double.parseDouble(amt6.replace(',', '.')) - 2.5;
                        if (val6 > 0) {
                            dialog5.typeFiveField.setText(String.format("%.2f", new Object[]{val6}) + "");
                        }
                    }
                } catch (Exception exception) {
                }
                break;
            }
            case 5: {
                WeightPickerDialog3 dialog6 = this.dialog;

                try {
                    String amt7 = dialog6.typeFiveField.getText().toString();

                    if (!amt7.equals("")) {
                        double val7 = Double.parseDouble(amt7.replace(',', '.')) + 2.5;
                        dialog6.typeFiveField.setText(String.format("%.2f", new Object[]{val7}) + "");
                    }
                } catch (Exception exception2) {
                }
                break;
            }
            // Code 6 steps typeSixField down; its increment is code 8, not code 7.
            case 6: {
                WeightPickerDialog3 dialog7 = this.dialog;

                try {
                    String amt8 = dialog7.typeSixField.getText().toString();

                    if (!amt8.equals("")) {
                        double val8 = Double.parseDouble(amt8.replace(',', '.')) - 2.5;
                        if (val8 > 0) {
                            dialog7.typeSixField.setText(String.format("%.2f", new Object[]{val8}) + "");
                        }
                    }
                } catch (Exception exception3) {
                }
                break;
            }
            // Code 7 steps typeZeroField down; its increment is code 11.
            case 7: {
                WeightPickerDialog3 dialog8 = this.dialog;

                try {
                    String amt9 = dialog8.typeZeroField.getText().toString();

                    if (!amt9.equals("")) {
                        double val9 = Double.parseDouble(amt9.replace(',', '.')) - 2.5;
                        if (val9 > 0) {
                            dialog8.typeZeroField.setText(String.format("%.2f", new Object[]{val9}) + "");
                        }
                    }
                } catch (Exception exception4) {
                }
                break;
            }
            // Code 8 steps typeSixField up, pairing with code 6.
            case 8: {
                WeightPickerDialog3 dialog9 = this.dialog;

                try {
                    String amt10 = dialog9.typeSixField.getText().toString();

                    if (!amt10.equals("")) {
                        double val10 = Double.parseDouble(amt10.replace(',', '.')) + 2.5;
                        dialog9.typeSixField.setText(String.format("%.2f", new Object[]{val10}) + "");
                    }
                } catch (Exception exception5) {
                }
                break;
            }
            // Save requires all seven fields to parse before anything is written. They are checked
            // in the order zero, one, three, two, four, five, six. The first field that fails
            // shows its own toast and returns, leaving the database untouched.
            case 9: {
                WeightPickerDialog3 dialog10 = this.dialog;

                double zero;
                try {
                    // Unlike the stepping branches, an empty field here makes parseDouble throw,
                    // so it is reported as not a number.
                    zero = Double.parseDouble(dialog10.typeZeroField.getText().toString().replace(',', '.'));
                } catch (Exception e) {
                    Fragment fragment7 = dialog10;
                    Toast.makeText(fragment7.getContext(), fragment7.getString(R.string.weight_zero_not_number), Toast.LENGTH_SHORT).show();
                    return;
                }
                double one;
                try {
                    one = Double.parseDouble(dialog10.typeOneField.getText().toString().replace(',', '.'));
                } catch (Exception e) {
                    Fragment fragment6 = dialog10;
                    Toast.makeText(fragment6.getContext(), fragment6.getString(R.string.weight_one_not_number), Toast.LENGTH_SHORT).show();
                    return;
                }
                double three;
                try {
                    three = Double.parseDouble(dialog10.typeThreeField.getText().toString().replace(',', '.'));
                } catch (Exception e) {
                    Fragment fragment5 = dialog10;
                    Toast.makeText(fragment5.getContext(), fragment5.getString(R.string.weight_three_not_number), Toast.LENGTH_SHORT).show();
                    return;
                }
                double two;
                try {
                    two = Double.parseDouble(dialog10.typeTwoField.getText().toString().replace(',', '.'));
                } catch (Exception e) {
                    Fragment fragment4 = dialog10;
                    Toast.makeText(fragment4.getContext(), fragment4.getString(R.string.weight_two_not_number), Toast.LENGTH_SHORT).show();
                    return;
                }
                double four;
                try {
                    four = Double.parseDouble(dialog10.typeFourField.getText().toString().replace(',', '.'));
                } catch (Exception e) {
                    Fragment fragment3 = dialog10;
                    Toast.makeText(fragment3.getContext(), fragment3.getString(R.string.weight_four_not_number), Toast.LENGTH_SHORT).show();
                    return;
                }
                double five;
                try {
                    five = Double.parseDouble(dialog10.typeFiveField.getText().toString().replace(',', '.'));
                } catch (Exception e) {
                    Fragment fragment2 = dialog10;
                    Toast.makeText(fragment2.getContext(), fragment2.getString(R.string.weight_five_not_number), Toast.LENGTH_SHORT).show();
                    return;
                }
                double six;
                try {
                    six = Double.parseDouble(dialog10.typeSixField.getText().toString().replace(',', '.'));
                } catch (Exception e) {
                    Fragment fragment = dialog10;
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.weight_six_not_number), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Values go to roundkg when the database reports kg as the weight unit, and to
                // roundlb otherwise; the other unit's column keeps its values.
                WorkoutDatabase db = WorkoutDatabase.getInstance(dialog10.getContext());
                db.openWritableDatabase();
                if (WorkoutDatabase.getWeightUnits().equals("kg")) {
                    Cursor cursor1 = null;
                    try {
                        // The SQL is built by concatenating Java doubles, whose string form always
                        // uses a dot (2.5 becomes "2.5"), so the literal is valid in every locale.
                        // The UPDATE runs when moveToFirst first touches the cursor, and close
                        // then releases the cursor.
                        cursor1 = db.database.rawQuery("UPDATE exercises SET roundkg = " + zero + " WHERE type = 0", null);
                        cursor1.moveToFirst();
                        cursor1.close();
                    } catch (Exception e) {
                        // The update failed: add the rounding columns and retry
                        db.addRoundingColumns();
                        if (cursor1 != null) {
                            cursor1.close();
                        }
                        cursor1 = db.database.rawQuery("UPDATE exercises SET roundkg = " + zero + " WHERE type = 0", null);
                        cursor1.moveToFirst();
                        cursor1.close();
                    }
                    // Only the type 0 update has a retry. The remaining six run after it has
                    // succeeded, when the column being written is known to exist. Each field goes
                    // to the exercise type of the same number, even though three is written before
                    // two.
                    Cursor cursor2 = db.database.rawQuery("UPDATE exercises SET roundkg = " + one + " WHERE type = 1", null);
                    cursor2.moveToFirst();
                    cursor2.close();
                    Cursor cursor3 = db.database.rawQuery("UPDATE exercises SET roundkg = " + three + " WHERE type = 3", null);
                    cursor3.moveToFirst();
                    cursor3.close();
                    Cursor cursor4 = db.database.rawQuery("UPDATE exercises SET roundkg = " + two + " WHERE type = 2", null);
                    cursor4.moveToFirst();
                    cursor4.close();
                    Cursor cursor5 = db.database.rawQuery("UPDATE exercises SET roundkg = " + four + " WHERE type = 4", null);
                    cursor5.moveToFirst();
                    cursor5.close();
                    Cursor cursor6 = db.database.rawQuery("UPDATE exercises SET roundkg = " + five + " WHERE type = 5", null);
                    cursor6.moveToFirst();
                    cursor6.close();
                    Cursor cursor13 = db.database.rawQuery("UPDATE exercises SET roundkg = " + six + " WHERE type = 6", null);
                    cursor13.moveToFirst();
                    cursor13.close();
                } else {
                    // Writes the same seven updates to roundlb, with the single retry again on the
                    // type 0 statement only.
                    Cursor cursor7 = null;
                    try {
                        cursor7 = db.database.rawQuery("UPDATE exercises SET roundlb = " + zero + " WHERE type = 0", null);
                        cursor7.moveToFirst();
                        cursor7.close();
                    } catch (Exception exception6) {
                        // The update failed: add the rounding columns and retry
                        if (cursor7 != null) {
                            cursor7.close();
                        }
                        db.addRoundingColumns();
                        cursor7 = db.database.rawQuery("UPDATE exercises SET roundlb = " + zero + " WHERE type = 0", null);
                        cursor7.moveToFirst();
                        cursor7.close();
                    }
                    Cursor cursor8 = db.database.rawQuery("UPDATE exercises SET roundlb = " + one + " WHERE type = 1", null);
                    cursor8.moveToFirst();
                    cursor8.close();
                    Cursor cursor9 = db.database.rawQuery("UPDATE exercises SET roundlb = " + three + " WHERE type = 3", null);
                    cursor9.moveToFirst();
                    cursor9.close();
                    Cursor cursor10 = db.database.rawQuery("UPDATE exercises SET roundlb = " + two + " WHERE type = 2", null);
                    cursor10.moveToFirst();
                    cursor10.close();
                    Cursor cursor11 = db.database.rawQuery("UPDATE exercises SET roundlb = " + four + " WHERE type = 4", null);
                    cursor11.moveToFirst();
                    cursor11.close();
                    Cursor cursor12 = db.database.rawQuery("UPDATE exercises SET roundlb = " + five + " WHERE type = 5", null);
                    cursor12.moveToFirst();
                    cursor12.close();
                    Cursor cursor14 = db.database.rawQuery("UPDATE exercises SET roundlb = " + six + " WHERE type = 6", null);
                    cursor14.moveToFirst();
                    cursor14.close();
                }
                // Re-rounding runs only after all seven updates for the chosen unit have
                // completed.
                db.roundWorkoutWeights();
                // When SettingsActivity hosts the dialog, it is given rounding choice 3; other
                // hosts receive no callback.
                FragmentActivity activity = dialog10.getActivity();
                if (activity instanceof SettingsActivity) {
                    ((SettingsActivity) activity).applyRoundingChoice(3);
                }
                // The confirmation toast is created before dismiss, while the dialog still has its
                // context.
                Toast.makeText(dialog10.getContext(), dialog10.getString(R.string.set_all_saved), Toast.LENGTH_SHORT).show();
                dialog10.dismiss();
                return;
            }
            // Code 10 closes the dialog without reading or saving any field.
            case 10: {
                this.dialog.dismiss();
                return;
            }
            // Code 11 steps typeZeroField up, pairing with code 7.
            case 11: {
                WeightPickerDialog3 dialog11 = this.dialog;

                try {
                    String amt11 = dialog11.typeZeroField.getText().toString();

                    if (!amt11.equals("")) {
                        double val11 = Double.parseDouble(amt11.replace(',', '.')) + 2.5;
                        dialog11.typeZeroField.setText(String.format("%.2f", new Object[]{val11}) + "");
                    }
                } catch (Exception exception11) {
                }
                break;
            }
            // Codes 12 and 13 step typeOneField down and up.
            case 12: {
                WeightPickerDialog3 dialog12 = this.dialog;

                try {
                    String amt12 = dialog12.typeOneField.getText().toString();

                    if (!amt12.equals("")) {
                        double val12 = Double.parseDouble(amt12.replace(',', '.')) - 2.5;
                        if (val12 > 0) {
                            dialog12.typeOneField.setText(String.format("%.2f", new Object[]{val12}) + "");
                        }
                    }
                } catch (Exception exception12) {
                }
                break;
            }
            case 13: {
                WeightPickerDialog3 dialog13 = this.dialog;

                try {
                    String amt13 = dialog13.typeOneField.getText().toString();

                    if (!amt13.equals("")) {
                        double val13 = Double.parseDouble(amt13.replace(',', '.')) + 2.5;
                        dialog13.typeOneField.setText(String.format("%.2f", new Object[]{val13}) + "");
                    }
                } catch (Exception exception13) {
                }
                break;
            }
            // Code 14 steps typeThreeField down; the default branch steps it up, and every
            // unlisted code, including negative ones, reaches that default.
            case 14: {
                WeightPickerDialog3 dialog14 = this.dialog;

                try {
                    String amt14 = dialog14.typeThreeField.getText().toString();

                    if (!amt14.equals("")) {
                        double val14 = Double.parseDouble(amt14.replace(',', '.')) - 2.5;
                        if (val14 > 0) {
                            dialog14.typeThreeField.setText(String.format("%.2f", new Object[]{val14}) + "");
                        }
                    }
                } catch (Exception exception14) {
                }
                break;
            }
            default: {
                WeightPickerDialog3 dialog15 = this.dialog;

                try {
                    String amt15 = dialog15.typeThreeField.getText().toString();

                    if (!amt15.equals("")) {
                        double val15 = Double.parseDouble(amt15.replace(',', '.')) + 2.5;
                        dialog15.typeThreeField.setText(String.format("%.2f", new Object[]{val15}) + "");
                    }
                } catch (Exception exception15) {
                }
                break;
            }
        }
    }
    /**
     * The code is fixed for the listener's lifetime and is not range-checked, so any value outside
     * 0–14 acts as the default branch.
     */
    public WeightStepClickListener2(WeightPickerDialog3 weightPickerDialog, int i) {
        this.action = i;
        this.dialog = weightPickerDialog;
    }
}
