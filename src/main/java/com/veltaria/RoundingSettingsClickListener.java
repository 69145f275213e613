/*
 * Handles several buttons of WeightPickerSettingsDialog, choosing the action by the index given at
 * construction. Indexes 0 to 3 step the dialog's primary or secondary field down or up by 2.5.
 * Index 4 stores both values as rounding steps in the exercises table, rounds the stored workout
 * weights, notifies a SettingsActivity host and dismisses; any other index just dismisses.
 */
package com.veltaria;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

public final class RoundingSettingsClickListener
  implements View.OnClickListener
{
  /**
   * Action selector fixed per instance: 0 and 1 step the primary field down and up, 2 and 3 step
   * the secondary field, and 4 saves.
   */
  public final int index;
  public final WeightPickerSettingsDialog dialog;

  public RoundingSettingsClickListener(WeightPickerSettingsDialog dialog, int index)
  {
    this.index = index;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    switch (this.index)
    {
      case 0:
      {
        WeightPickerSettingsDialog dialog3 = this.dialog;
        try {
          String text = dialog3.primaryEditText.getText().toString();
          if (!text.equals("")) {
            // A down step is applied only while the result stays above zero: 2.5 - 2.5 = 0 is
            // rejected, so the field keeps 2.5; empty or unparsable text is silently ignored.
            double d2 = Double.parseDouble(text.replace(',', '.')) - 2.5D;
            if (d2 > 0.0D) {
              // Formatted with two decimals in the default locale, which may give a comma; the
              // comma-to-dot replace on parse keeps the next step working.
              dialog3.primaryEditText.setText(String.format("%.2f", new Object[] { Double.valueOf(d2) }) + "");
            }
          }
        }
        catch (Exception localException3)
        {
        }
        return;
      }
      case 1:
      {
        WeightPickerSettingsDialog dialog2 = this.dialog;
        try {
          String text = dialog2.primaryEditText.getText().toString();
          if (!text.equals("")) {
            // Up steps have no upper limit: 10 becomes "12.50".
            double d2 = Double.parseDouble(text.replace(',', '.')) + 2.5D;
            TextView localTextView2 = dialog2.primaryEditText;
            localTextView2.setText(String.format("%.2f", new Object[] { Double.valueOf(d2) }) + "");
          }
        }
        catch (Exception localException2)
        {

        }
        return;
      }
      case 2:
      {
        WeightPickerSettingsDialog dialog1 = this.dialog;
        try {
          String text = dialog1.secondaryEditText.getText().toString();
          if (!text.equals("")) {
            double d1 = Double.parseDouble(text.replace(',', '.')) - 2.5D;
            if (d1 > 0.0D) {
              dialog1.secondaryEditText.setText(String.format("%.2f", new Object[] { Double.valueOf(d1) }) + "");
            }
          }
        }
        catch (Exception localException1)
        {
        }
        return;
      }
      case 3:
      {
        WeightPickerSettingsDialog dialog = this.dialog;
        try {
          String text = dialog.secondaryEditText.getText().toString();
          if (!text.equals("")) {
            double d1 = Double.parseDouble(text.replace(',', '.')) + 2.5D;
            TextView localTextView = dialog.secondaryEditText;
            localTextView.setText(String.format("%.2f", new Object[] { Double.valueOf(d1) }) + "");
          }
        }
        catch (Exception localException)
        {
        }
        return;
      }
      case 4:
      {
        double primary;
        double secondary;

        WeightPickerSettingsDialog dialog4 = this.dialog;
        try {
          // Both fields must parse before anything is written; each failure shows its own toast
          // and keeps the dialog open.
          primary = Double.parseDouble(dialog4.primaryEditText.getText().toString().replace(',', '.'));
        }
        catch (Exception localException4) {

          Toast.makeText(dialog4.getContext(), dialog4.getString(R.string.invalid_center_wheelvalue), Toast.LENGTH_SHORT).show();
          return;
        }
        try
        {
          secondary = Double.parseDouble(dialog4.secondaryEditText.getText().toString().replace(',', '.'));
        }
        catch (Exception localException6)
        {
          Toast.makeText(dialog4.getContext(), dialog4.getString(R.string.invalid_side_wheelvalue), Toast.LENGTH_SHORT).show();
          return;
        }
        // The unit comes from WorkoutDatabase.getWeightUnits(), so values go to the roundkg or
        // roundlb column: the primary value to rows with target_body = 1 and the secondary value
        // to rows with target_body = 0.
        WorkoutDatabase workoutDatabase = WorkoutDatabase.getInstance(dialog4.getContext());
        workoutDatabase.openWritableDatabase();
        if (WorkoutDatabase.getWeightUnits().equals("kg")) {
          String str = "UPDATE exercises SET roundkg = " + primary + " WHERE target_body = 1";
          Cursor cursor = null;
          try {
            cursor = workoutDatabase.database.rawQuery(str, null);
            // Android's rawQuery runs its statement lazily, so moveToFirst is what actually
            // executes the UPDATE before the cursor is closed.
            cursor.moveToFirst();
            cursor.close();
          }
          catch (Exception localException8) {
            // The rounding columns may be missing on older databases: add them and retry
            if (cursor != null) {
              cursor.close();
            }
            workoutDatabase.addRoundingColumns();
            cursor = workoutDatabase.database.rawQuery(str, null);
            cursor.moveToFirst();
            cursor.close();
          }
          // Runs after the first update has succeeded, either directly or after the columns were
          // added.
          String secondStr = "UPDATE exercises SET roundkg = " + secondary + " WHERE target_body = 0";
          cursor = workoutDatabase.database.rawQuery(secondStr, null);
          cursor.moveToFirst();
          cursor.close();
        } else {
          String str = "UPDATE exercises SET roundlb = " + primary + " WHERE target_body = 1";
          Cursor cursor = null;
          try {
            cursor = workoutDatabase.database.rawQuery(str, null);
            cursor.moveToFirst();
            cursor.close();
          } catch (Exception localException7) {
            if (cursor != null)
              cursor.close();
            workoutDatabase.addRoundingColumns();
            cursor = workoutDatabase.database.rawQuery(str, null);
            cursor.moveToFirst();
            cursor.close();
          }
          String secondStr = "UPDATE exercises SET roundlb = " + secondary + " WHERE target_body = 0";
          cursor = workoutDatabase.database.rawQuery(secondStr, null);
          cursor.moveToFirst();
          cursor.close();
        }

        // Recomputes the stored workout weights from the new steps before notifying the host;
        // applyRoundingChoice(2) is called only when the host is a SettingsActivity.
        workoutDatabase.roundWorkoutWeights();
        FragmentActivity activity = dialog4.getActivity();
        if ((activity instanceof SettingsActivity)) { ((SettingsActivity)activity).applyRoundingChoice(2);
        }
        Toast.makeText(dialog4.getContext(), dialog4.getString(R.string.weight_round_notice), Toast.LENGTH_SHORT).show();
        dialog4.dismiss();
        return;
      }
      // Any other index closes the dialog without saving.
      default:
        this.dialog.dismiss();
    }
  }
}
