/*
 * Builds one row for each distinct exercise found in next_workout_exercises. Each row holds the
 * exercise name, a decrement button, a weight field, a unit label and an increment button. The
 * weight comes from the roundkg or roundlb column, chosen by the weightunits preference. The four
 * arrays are parallel: row i's id and views sit at index i, and that index is handed to the touch
 * and adjust listeners. Save and cancel both use RoundingSaveListener, in modes 0 and 1.
 */
package com.veltaria;

import util.AppLog;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WeightPickerDialog4 extends BaseDialogFragment {

    /**
     * All four arrays are sized to the query's row count, and index i in each refers to the same
     * exercise.
     */
    public long[] exerciseIds;
    public final int textSizeSp = 16;
    public TextView[] exerciseNameTextViews;
    public EditText[] weightInputViews;
    public LinearLayout[] weightLayouts;
    public WorkoutDatabase database;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.i("weight_picker_settings", "Here");
        View rootView = inflater.inflate(R.layout.weightpicker_layout_4, container);
        getDialog().setTitle(getResources().getString(R.string.weight_per_exercise_dialog_title));

        LinearLayout mEntriesLayout = (LinearLayout) rootView.findViewById(R.id.received_routine_column);
        Context c = getActivity();
        database = WorkoutDatabase.getInstance(c);
        // Writable access is needed because the fallback below may add columns to the schema.
        database.openWritableDatabase();
        Cursor exercise_cursor;
        // If the query throws, for example because the roundkg and roundlb columns do not exist
        // yet, addRoundingColumns runs and the same query is retried. A second failure is not
        // caught.
        try {
            // DISTINCT collapses an exercise that appears several times in next_workout_exercises
            // into one row, as long as its name and rounding values match. Rows are sorted by
            // name.
            exercise_cursor = database.database.rawQuery("SELECT DISTINCT exercise_id, exercise_name, roundkg, roundlb FROM exercises INNER JOIN next_workout_exercises ON exercises.id = next_workout_exercises.exercise_id ORDER BY exercise_name", null);
        }catch (Exception e) {
            database.addRoundingColumns();
            exercise_cursor = database.database.rawQuery("SELECT DISTINCT exercise_id, exercise_name, roundkg, roundlb FROM exercises INNER JOIN next_workout_exercises ON exercises.id = next_workout_exercises.exercise_id ORDER BY exercise_name", null);
        }
        // On an empty result this returns false and the loop below runs zero times, so the arrays
        // stay empty and only the buttons remain.
        exercise_cursor.moveToFirst();
        exerciseIds = new long[exercise_cursor.getCount()];
        exerciseNameTextViews = new TextView[exercise_cursor.getCount()];
        weightInputViews = new EditText[exercise_cursor.getCount()];
        weightLayouts = new LinearLayout[exercise_cursor.getCount()];
        String weightUnitPreference = "kg";
        // Preference value 0 (the default) or -1 means kilograms, and any other value means
        // pounds; for example, 1 gives "lb".
        int weightUnits = WorkoutView.getIntPref(getContext(), 0, "weightunits");
        if (weightUnits != -1 && weightUnits != 0) {
            weightUnitPreference = "lb";
        }
        //Adding all the exercise names to the list, and information for each entry
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 5 dp to pixels, rounding to nearest: density 2.0 gives 10.5, which becomes 10.
        int pixelsPadding = (int) (5 * scale + 0.5f);
        // Each pass reads the current row and then advances at the end, relying on the moveToFirst
        // call above.
        for (int i = 0; i < exercise_cursor.getCount(); i++) {
            weightLayouts[i] = new LinearLayout(getContext());
            weightLayouts[i].setLayoutParams((new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 10)));
            weightLayouts[i].setOrientation(LinearLayout.HORIZONTAL);
            weightLayouts[i].setGravity(Gravity.CENTER_VERTICAL);

            exerciseNameTextViews[i] = new TextView(getContext());
            // The layout weights split each row as name 3.5, decrement 1.5, field 2.1, unit 1 and
            // increment 1.5, out of 9.6 in total.
            exerciseNameTextViews[i].setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3.5f));
            String name = exercise_cursor.getString(exercise_cursor.getColumnIndexOrThrow("exercise_name"));
            exerciseNameTextViews[i].setText(name);
            exerciseIds[i] = exercise_cursor.getLong(exercise_cursor.getColumnIndexOrThrow("exercise_id"));
            exerciseNameTextViews[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            exerciseNameTextViews[i].setBackgroundColor(Color.TRANSPARENT);
            exerciseNameTextViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            exerciseNameTextViews[i].setTextAppearance(android.R.style.TextAppearance_Medium);

            weightInputViews[i] = new EditText(getContext());
            // The field cannot take focus, so touches on it go to WeightTouchListener with row
            // index i instead of starting typed input.
            weightInputViews[i].setFocusable(false);
            weightInputViews[i].setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            weightInputViews[i].setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Only digits, a decimal point and a minus sign are accepted as keys.
            weightInputViews[i].setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
            weightInputViews[i].setMaxLines(1);
            weightInputViews[i].setGravity(Gravity.CENTER);
            weightInputViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            weightInputViews[i].setTextAppearance(android.R.style.TextAppearance_Medium);
            weightInputViews[i].setBackgroundResource(R.drawable.edittextabdrounded);
            weightInputViews[i].setOnTouchListener(new WeightTouchListener(this, i, 0));
            weightInputViews[i].setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.1f));

            if (weightUnitPreference.equals("kg")) {
                // Appending "" turns the formatted value into a String for setText.
                weightInputViews[i].setText(NextWorkoutFragment.formatTwoDecimals(exercise_cursor.getDouble(exercise_cursor.getColumnIndexOrThrow("roundkg"))) + "");
            } else {
                weightInputViews[i].setText(NextWorkoutFragment.formatTwoDecimals(exercise_cursor.getDouble(exercise_cursor.getColumnIndexOrThrow("roundlb"))) + "");
            }

            TextView unitsTextView = new TextView(getActivity());
            unitsTextView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            unitsTextView.setPadding(pixelsPadding, 0, 0, 0);
            unitsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            unitsTextView.setTextAppearance(android.R.style.TextAppearance_Medium);
            unitsTextView.setSingleLine();

            String weightUnit = "kg";
            // Reads the same preference with the same rule as above, so the label always matches
            // the column used for the field.
            int weightUnitsType = WorkoutView.getIntPref(getContext(), 0, "weightunits");
            if (weightUnitsType != -1 && weightUnitsType != 0) {
                weightUnit = "lb";
            }
            if (weightUnit.equals("kg")) {
                unitsTextView.setText("kg");
            } else {
                unitsTextView.setText("lb");
            }
            ImageButton increment = new ImageButton(getContext());
            increment.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.5f));
            increment.setImageResource(R.drawable.increment_exercise_button);
            increment.setBackgroundResource(0);
            // The increment and decrement buttons differ only in the last WeightAdjustListener
            // argument, 0 for increment and 1 for decrement; both pass row index i twice.
            // RepeatTouchListener wraps each one.
            increment.setOnTouchListener(new RepeatTouchListener(new WeightAdjustListener(this, i, i, 0)));
            ImageButton decrement = new ImageButton(getContext());
            decrement.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.5f));
            decrement.setImageResource(R.drawable.decrement_exercise_button);
            decrement.setBackgroundResource(0);
            decrement.setOnTouchListener(new RepeatTouchListener(new WeightAdjustListener(this, i, i, 1)));

            // The child order sets the on-screen order: name, decrement, field, unit, increment.
            weightLayouts[i].addView(exerciseNameTextViews[i]);
            weightLayouts[i].addView(decrement);
            weightLayouts[i].addView(weightInputViews[i]);
            weightLayouts[i].addView(unitsTextView);
            weightLayouts[i].addView(increment);
            mEntriesLayout.addView(weightLayouts[i]);
            exercise_cursor.moveToNext();
        }
        exercise_cursor.close();

        Button cancelButton = (Button) rootView.findViewById(R.id.cancel_button);

        // Mode 1 only closes the dialog (cancel); mode 0 saves.
        cancelButton.setOnClickListener(new RoundingSaveListener(this, 1));

        Button saveButton = (Button) rootView.findViewById(R.id.save_button);
        // Mode 0 is the save path for the values in weightInputViews.
        saveButton.setOnClickListener(new RoundingSaveListener(this, 0));
        return rootView;
    }

}
