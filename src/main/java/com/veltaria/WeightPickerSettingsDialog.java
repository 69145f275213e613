/*
 * Builds a dialog with two rounding fields and fills them from the exercises table. Rows with
 * target_body 1 fill the primary field and rows with 0 fill the secondary field. Each uses the kg
 * or lb rounding column, chosen by the weightunits preference. The dialog then wires the arrow,
 * cancel and OK controls to RoundingSettingsClickListener instances that hold this dialog. The two
 * EditText fields are public so those listeners and the PositiveValueWatcher instances can read
 * and change them.
 */
package com.veltaria;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import util.AppLog;

public class WeightPickerSettingsDialog extends BaseDialogFragment {

    /**
     * Assigned in onCreateView, so it stays null until the view has been created.
     */
    public EditText primaryEditText;
    public EditText secondaryEditText;

    @Override
    public final View onCreateView
            (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.i("weight_picker_settings", "Here");
        // We are going to inflate an existing layout.
        View v = inflater.inflate(R.layout.weight_picker_settings_dialog, container);
        // Set the name of the dialog.
        getDialog().setTitle(getResources().getString(R.string.weightPickerRoundingTitle));
        // View references.
        primaryEditText = v.findViewById(R.id.primary_rounding_edittext);
        secondaryEditText = v.findViewById(R.id.secondary_rounding_edittext);

        ImageButton primaryLeftRoundingButton = v.findViewById(R.id.primary_left_round_button);
        ImageButton primaryRightRoundingButton = v.findViewById(R.id.primary_right_round_button);
        WorkoutDatabase database = WorkoutDatabase.getInstance(getActivity());
        database.openWritableDatabase();
        Cursor c;
        try {
            // If this query throws, addRoundingColumns runs and the same query is tried once more;
            // an exception from the retry is not caught.
            c = database.database.rawQuery
                    ("SELECT DISTINCT target_body, roundkg, roundlb FROM exercises ORDER BY target_body", null);
        }
        catch(Exception e) {
            database.addRoundingColumns();
            c = database.database.rawQuery
                    ("SELECT DISTINCT target_body, roundkg, roundlb FROM exercises ORDER BY target_body", null);
        }



        c.moveToFirst();
        // An empty result skips the loop and leaves both fields blank. Because of DISTINCT, a
        // group whose exercises differ in rounding gives several rows. Each setText overwrites the
        // one before, so the last row returned for that group decides the field.
        for(int i = 0; i < c.getCount(); i ++) {
            int muscleGroup = c.getInt(c.getColumnIndexOrThrow("target_body"));
            double roundKg = c.getDouble(c.getColumnIndexOrThrow("roundkg"));
            double roundLb = c.getDouble(c.getColumnIndexOrThrow("roundlb"));
            // target_body values other than 0 and 1 match no case and are skipped.
            switch (muscleGroup) {
                case 1:
                    // Get the preferred weight units.
                    int units = WorkoutView.getIntPref(getContext(), 0, "weightunits");
                    // A stored value of -1 or 0 means kg; any other value means lb.
                    String weightUnits = units != -1 && units != 0 ?  "lb" : "kg";
                    // %.2f follows the default locale, so 2.5 shows as "2.50", or as "2,50" where
                    // the decimal separator is a comma.
                    if(weightUnits.equals("kg")) primaryEditText.setText(String.format("%.2f", roundKg));
                    else primaryEditText.setText(String.format("%.2f", roundLb));
                    break;
                case 0:
                    units = WorkoutView.getIntPref(getContext(), 0, "weightunits");
                    weightUnits = units != -1 && units != 0 ?  "lb" : "kg";
                    if(weightUnits.equals("kg")) secondaryEditText.setText(String.format("%.2f", roundKg));
                    else secondaryEditText.setText(String.format("%.2f", roundLb));
                    break;
            }
            c.moveToNext();
        }
        c.close();


        // Codes 0 to 3 are the primary right, primary left, secondary right and secondary left
        // buttons; 5 is cancel and 4 is OK. Watcher index 0 is the primary field and 1 the
        // secondary.
        primaryRightRoundingButton.setOnTouchListener(new RepeatTouchListener(
                new RoundingSettingsClickListener(this, 0)));
        // The arrow buttons get touch listeners that wrap the click listener, unlike the cancel
        // and OK buttons below, which use plain click listeners.
        primaryLeftRoundingButton.setOnTouchListener(new RepeatTouchListener(
                new RoundingSettingsClickListener(this, 1)));
        // Watchers are added only after the fields were filled above, so the initial setText calls
        // do not reach them.
        primaryEditText.addTextChangedListener(new PositiveValueWatcher(this, 0));

        ImageButton secondaryLeftRoundingButton = v.findViewById(R.id.secondary_left_round_button);
        ImageButton secondaryRightRoundingButton = v.findViewById(R.id.secondary_right_round_button);
        secondaryRightRoundingButton.setOnTouchListener(new RepeatTouchListener(
                new RoundingSettingsClickListener(this, 2)));
        secondaryLeftRoundingButton.setOnTouchListener(new RepeatTouchListener(
                new RoundingSettingsClickListener(this, 3)));
        secondaryEditText.addTextChangedListener(new PositiveValueWatcher(this, 1));

        Button cancelButton = v.findViewById(R.id.weight_picker_cancel_Button);
        cancelButton.setOnClickListener(new RoundingSettingsClickListener(this, 5));
        Button okButton = v.findViewById(R.id.weight_picker_ok_Button);
        okButton.setOnClickListener(new RoundingSettingsClickListener(this, 4));
        return v;
    }
}
