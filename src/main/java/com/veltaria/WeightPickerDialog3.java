/*
 * Shows the weight rounding step stored in the exercises table for each exercise type from 0 to 6,
 * in kilograms or pounds according to the weightunits preference. It also wires each type's field
 * to stepper buttons and a text watcher. onCreateView reads the distinct type/roundkg/roundlb
 * triples, fills the matching field for each row, then attaches a WeightStepClickListener2 with
 * its own action code to every button. The two round buttons get the same listener class with
 * codes 9 and 10. Each listener receives this dialog, which exposes the seven fields as public
 * members.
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

public class WeightPickerDialog3 extends BaseDialogFragment {
    
    /**
     * One field per exercise type; they are declared out of numeric order, but each is bound to
     * the view whose id carries the same type name.
     */
    public EditText typeZeroField, typeOneField, typeThreeField, typeTwoField,
            typeFourField, typeFiveField, typeSixField;


    /**
     * Reads the preference on each call. A stored -1 or 0 means kilograms and every other value
     * means pounds, so only those two values give "kg".
     */
    public final String getWeightUnits() {
        int weightUnits = WorkoutView.getIntPref(getContext(), 0, "weightunits");
        if ( weightUnits == -1 || weightUnits == 0 ) {
            return "kg";
        } else {
            return "lb";
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.i("weight_picker_settings", "Here");

        View rootView = inflater.inflate(R.layout.round_settings_picker_dialog, container);

        getDialog().setTitle(getResources().getString(R.string.title_weightPicker));
        
        typeZeroField = rootView.findViewById(R.id.typeZeroWeightField);
        typeOneField = rootView.findViewById(R.id.typeOneWeightField);
        typeThreeField = rootView.findViewById(R.id.typeThreeWeightField);
        typeTwoField = rootView.findViewById(R.id.typeTwoWeightField);
        typeFourField = rootView.findViewById(R.id.typeFourWeightField);
        typeFiveField = rootView.findViewById(R.id.typeFiveWeightField);
        typeSixField = rootView.findViewById(R.id.typeSixWeightField);
        
        // Opened writable before querying; the fallback below calls addRoundingColumns on the same
        // database.
        WorkoutDatabase database = WorkoutDatabase.getInstance(getActivity());
        database.openWritableDatabase();
        Cursor cursor = null;
        try {
            // DISTINCT applies to the whole triple, so a type whose exercises carry two different
            // rounding pairs yields two rows. Both rows write the same field, and the row read
            // last is what stays shown.
            cursor = database.database.rawQuery
                    ("SELECT DISTINCT type, roundkg, roundlb FROM exercises ORDER BY type", null);
        } catch (Exception e) {
            // If the first query throws, addRoundingColumns runs and the same query is retried
            // once, with no catch around the retry.
            database.addRoundingColumns();
            cursor = database.database.rawQuery
                    ("SELECT DISTINCT type, roundkg, roundlb FROM exercises ORDER BY type", null);
        }

        // On an empty result getCount is 0 and the loop body never runs, so the fields keep their
        // layout text.
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); ++i) {
            // getColumnIndexOrThrow throws if a column is missing from the result instead of
            // returning -1.
            int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            double roundKg = cursor.getDouble(cursor.getColumnIndexOrThrow("roundkg"));
            double roundLb = cursor.getDouble(cursor.getColumnIndexOrThrow("roundlb"));

            AppLog.i("RoundPickerForExerciseType", type+" "+roundKg+" "+roundLb);

            // Types outside 0 to 6 match no case and are skipped.
            switch (type) {
                case 0 : {
                    if ( getWeightUnits().equals("kg") ) {
                        // Formatted with two decimals in the default locale, so 2.5 shows as
                        // "2.50", or as "2,50" where the locale uses a comma.
                        typeZeroField.setText(String.format("%.2f", roundKg) + "");
                    } else {
                        typeZeroField.setText(String.format("%.2f", roundLb) + "");
                    }
                    break;
                }
                case 1 : {
                    if ( getWeightUnits().equals("kg") ) {
                        typeOneField.setText(String.format("%.2f", roundKg) + "");
                    } else {
                        typeOneField.setText(String.format("%.2f", roundLb) + "");
                    }
                    break;
                }
                case 2 : {
                    if ( getWeightUnits().equals("kg") ) {
                        typeTwoField.setText(String.format("%.2f", roundKg) + "");
                    } else {
                        typeTwoField.setText(String.format("%.2f", roundLb) + "");
                    }
                    break;
                }
                case 3 : {
                    // Type 3 is the only type whose row also reveals an extra layout and the reps
                    // field; if there are no type 3 rows, those views keep the layout's
                    // visibility.
                    rootView.findViewById(R.id.typeThreeWeightLayout).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.typeThreeRepsField).setVisibility(View.VISIBLE);
                    if ( getWeightUnits().equals("kg") ) {
                        typeThreeField.setText(String.format("%.2f", roundKg) + "");
                    } else {
                        typeThreeField.setText(String.format("%.2f", roundLb) + "");
                    }
                    break;
                }
                case 4 : {
                    if ( getWeightUnits().equals("kg") ) {
                        typeFourField.setText(String.format("%.2f", roundKg) + "");
                    } else {
                        typeFourField.setText(String.format("%.2f", roundLb) + "");
                    }
                    break;
                }
                case 5 : {
                    if ( getWeightUnits().equals("kg") ) {
                        typeFiveField.setText(String.format("%.2f", roundKg) + "");
                    } else {
                        typeFiveField.setText(String.format("%.2f", roundLb) + "");
                    }
                    break;
                }
                case 6 : {
                    if ( getWeightUnits().equals("kg") ) {
                        typeSixField.setText(String.format("%.2f", roundKg) + "");
                    } else {
                        typeSixField.setText(String.format("%.2f", roundLb) + "");
                    }
                    break;
                }
            }
            cursor.moveToNext();
        }
        // Closed after the loop; the fields already hold their text, so nothing later reads the
        // cursor.
        cursor.close();
                
        // Each type's block wires two buttons and one watcher: the DownImageButton view gets the
        // first action code, the DownButton view the second, and the watcher its own index. Codes
        // by type are zero 7/11/4, one 12/13/5, three 14/15/6, two 0/1/0, four 2/3/1, five 4/5/2
        // and six 6/8/3.
        ImageButton pickerButton = rootView.findViewById(R.id.typeZeroWeightDownButton);
        ImageButton invisiblePickerButton = rootView.findViewById(R.id.typeZeroWeightDownImageButton);
        invisiblePickerButton.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener2
                (this, 7)));
        pickerButton.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener2
                (this, 11)));
        // The watcher index runs from 0 to 6 separately from the button codes, so adding a type
        // means extending both mappings.
        typeZeroField.addTextChangedListener(new PositiveNumberWatcher(this, 4));


        pickerButton = rootView.findViewById(R.id.typeOneWeightDownButton);
        invisiblePickerButton = rootView.findViewById(R.id.typeOneWeightDownImageButton);
        invisiblePickerButton.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener2
                (this, 12)));
        pickerButton.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener2
                (this, 13)));
        typeOneField.addTextChangedListener(new PositiveNumberWatcher(this, 5));

        pickerButton = rootView.findViewById(R.id.typeThreeWeightDownButton);
        invisiblePickerButton = rootView.findViewById(R.id.typeThreeWeightDownImageButton);
        invisiblePickerButton.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener2
                (this, 14)));
        pickerButton.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener2
                (this, 15)));
        typeThreeField.addTextChangedListener(new PositiveNumberWatcher(this,  6));

        pickerButton = rootView.findViewById(R.id.typeTwoWeightDownButton);
        invisiblePickerButton = rootView.findViewById(R.id.typeTwoWeightDownImageButton);
        invisiblePickerButton.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener2
                (this, 0)));
        pickerButton.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener2
                (this, 1)));
        typeTwoField.addTextChangedListener(new PositiveNumberWatcher(this, 0));

        pickerButton = rootView.findViewById(R.id.typeFourWeightDownButton);
        invisiblePickerButton = rootView.findViewById(R.id.typeFourWeightDownImageButton);
        invisiblePickerButton.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener2
                (this, 2)));
        pickerButton.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener2
                (this, 3)));
        typeFourField.addTextChangedListener(new PositiveNumberWatcher(this, 1));

        pickerButton = rootView.findViewById(R.id.typeFiveWeightDownButton);
        invisiblePickerButton = rootView.findViewById(R.id.typeFiveWeightDownImageButton);
        invisiblePickerButton.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener2
                (this, 4)));
        pickerButton.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener2
                (this, 5)));
        typeFiveField.addTextChangedListener(new PositiveNumberWatcher(this, 2));

        pickerButton = rootView.findViewById(R.id.typeSixWeightDownButton);
        invisiblePickerButton = rootView.findViewById(R.id.typeSixWeightDownImageButton);
        invisiblePickerButton.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener2
                (this, 6)));
        pickerButton.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener2
                (this, 8)));
        typeSixField.addTextChangedListener(new PositiveNumberWatcher(this, 3));

        // Plain click listeners, not wrapped in RepeatTouchListener like the stepper buttons.
        Button roundPickerButton = rootView.findViewById(R.id.roundKGPickerButton);
        roundPickerButton.setOnClickListener(new WeightStepClickListener2(this,
                9));

        roundPickerButton = rootView.findViewById(R.id.roundLBPickerButton);
        roundPickerButton.setOnClickListener(new WeightStepClickListener2(this,
                10));

        return rootView;
    }

}
