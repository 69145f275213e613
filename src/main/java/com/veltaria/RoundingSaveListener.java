/*
 * A click listener tied to a WeightPickerDialog4 that either saves per-exercise rounding steps or
 * just closes the dialog, depending on mode. In mode 0 it walks the dialog's exerciseIds and
 * weightInputViews arrays in parallel. It writes each parsed value into the roundkg or roundlb
 * column of the matching exercises row, choosing the column by the current weight unit. After
 * every row is written, it calls roundWorkoutWeights once. It then notifies a SettingsActivity
 * host, dismisses the dialog and shows a toast.
 */
package com.veltaria;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

public final class RoundingSaveListener implements View.OnClickListener {
    /**
     * 0 saves the rounding values; any other value only dismisses.
     */
    public final int mode;
    public final WeightPickerDialog4 owner;

    public RoundingSaveListener(WeightPickerDialog4 weightPickerDialog4, int i) {
        this.mode = i;
        this.owner = weightPickerDialog4;
    }

    @Override
    public final void onClick(View view) {
        String format;
        switch (this.mode) {
            case 0:
                WeightPickerDialog4 weightPickerDialog4 = this.owner;
                // Index i is used on both arrays, so weightInputViews must have at least as many
                // entries as exerciseIds.
                for (int i = 0; i < weightPickerDialog4.exerciseIds.length; i++) {
                    double d = 0.0d;
                    // Input that cannot be read or parsed is saved as 0
                    try {
                        String charSequence = weightPickerDialog4.weightInputViews[i].getText().toString();
                        // The comma is replaced so that input such as "2,5" parses as 2.5.
                        d = Double.parseDouble(charSequence.replace(',', '.'));
                    } catch (Exception unused) {
                    }
                    WorkoutDatabase workoutDatabase = weightPickerDialog4.database;
                    long i2 = weightPickerDialog4.exerciseIds[i];
                    // The database is opened again before each row's update.
                    workoutDatabase.openWritableDatabase();
                    // If the update fails, add the rounding columns and run it again
                    if (WorkoutDatabase.getWeightUnits().equals("kg")) {
                        // The double is appended through its string form, so 2.5 for id 7 gives
                        // "UPDATE exercises SET roundkg = 2.5 WHERE id = 7", and an unparsed entry
                        // writes 0.0.
                        format = "UPDATE exercises SET roundkg = " + d + " WHERE id = " + i2;
                        Cursor cursor = null;
                        try {
                            cursor = workoutDatabase.database.rawQuery(format, null);
                            // The UPDATE is issued through rawQuery, so moveToFirst is where the
                            // statement is actually stepped and the row changes.
                            cursor.moveToFirst();
                            cursor.close();
                        } catch (Exception unused2) {
                            workoutDatabase.addRoundingColumns();
                            if (cursor != null) {
                                cursor.close();
                            }
                            // The second attempt has no handler, so a failure here leaves onClick
                            // with an exception and skips the remaining rows.
                            cursor = workoutDatabase.database.rawQuery(format, null);
                            cursor.moveToFirst();
                            cursor.close();
                        }
                    } else {
                        // Any unit other than "kg" writes to the roundlb column.
                        format = "UPDATE exercises SET roundlb = " + d + " WHERE id = " + i2;
                        Cursor cursor2 = null;
                        try {
                            cursor2 = workoutDatabase.database.rawQuery(format, null);
                            cursor2.moveToFirst();
                            cursor2.close();
                        } catch (Exception unused3) {
                            if (cursor2 != null) {
                                cursor2.close();
                            }
                            workoutDatabase.addRoundingColumns();
                            cursor2 = workoutDatabase.database.rawQuery(format, null);
                            cursor2.moveToFirst();
                            cursor2.close();
                        }
                    }
                }
                // Runs once after the loop, so stored weights are rounded using the newly saved
                // steps.
                weightPickerDialog4.database.roundWorkoutWeights();
                androidx.fragment.app.FragmentActivity activity = weightPickerDialog4.getActivity();
                // Other hosts get no notification, but the dialog still dismisses and the toast
                // still shows.
                if (activity instanceof SettingsActivity) {
                    ((SettingsActivity) activity).applyRoundingChoice(1);
                }
                weightPickerDialog4.dismiss();
                Toast.makeText(weightPickerDialog4.getContext(), weightPickerDialog4.getString(R.string.rounding_applied), Toast.LENGTH_SHORT).show();
                return;
            default:
                // The dialog is closed without writing anything.
                this.owner.dismiss();
                return;
        }
    }
}
