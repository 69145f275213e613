/*
 * Handles the buttons of the weight picker dialog. Type 0 writes each row's tonnage multiple to
 * the exercises table, shows a confirmation toast and closes the dialog; any other type only
 * closes it. Rows are read by the same index from the dialog's parallel exerciseIds and
 * tonnageInputs arrays.
 */
package com.veltaria;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

public final class TonnageSaveClickListener implements View.OnClickListener {

    public final int type;
    public final WeightPickerDialog dialog;

    public TonnageSaveClickListener(WeightPickerDialog weightPickerDialog, int i) {
        type = i;
        dialog = weightPickerDialog;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                int i;
                for (i = 0; i < dialog.exerciseIds.length; i++) {
                    // Text that is not an integer, including an empty field, leaves the default of
                    // 1.
                    int tonnage = 1;
                    try {
                        tonnage = Integer.parseInt(dialog.tonnageInputs[i].getText().toString());
                    } catch (Exception exception) {
                    }
                    WorkoutDatabase database = dialog.database;
                    long exerciseId = dialog.exerciseIds[i];
                    database.openWritableDatabase();
                    // Input "3" for exercise 12 gives UPDATE exercises SET tonnage_multiple = 3
                    // WHERE id = 12.
                    String query = "UPDATE exercises SET tonnage_multiple = " + tonnage + " WHERE id = " + exerciseId;
                    Cursor cursor = null;
                    try {
                        cursor = database.database.rawQuery(query, null);
                        // Stepping the cursor is what makes rawQuery carry out the UPDATE; the
                        // cursor holds no rows and is closed at once.
                        cursor.moveToFirst();
                        cursor.close();
                    } catch (Exception exception) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        // add the tonnage_multiple column and retry
                        database.addTonnageMultipleColumn();
                        // The retry is not guarded, so a second failure propagates out of onClick
                        // and the remaining rows are not written.
                        cursor = database.database.rawQuery(query, null);
                        cursor.moveToFirst();
                        cursor.close();
                    }
                }
                Toast.makeText(dialog.getContext(), dialog.getString(R.string.values_updated), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            }
            default: {
                dialog.dismiss();
                return;
            }
        }
    }

}
