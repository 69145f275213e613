/*
 * Builds the tonnage multiple editor when the view is created. It queries the exercises, creates
 * one horizontal row per result, and stores each row's views and id in parallel arrays at the same
 * index. Touch and stepper listeners receive the dialog and a row index and work on those arrays.
 * TonnageSaveClickListener later reads exerciseIds and tonnageInputs to write the values back. The
 * themed dialog and the state-loss-tolerant show come from BaseDialogFragment.
 */
package com.veltaria;

import util.AppLog;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tonnage multiple editor: one row per distinct exercise in the next workout
 * and in recorded history, with stepper buttons.
 * Save writes every row to tonnage_multiple.
 */
public class WeightPickerDialog extends BaseDialogFragment {

    /**
     * Text size in sp, used for both the exercise names and the inputs.
     */
    public final int textSize = 18;

    /**
     * Fetched in onCreateView and read by TonnageSaveClickListener for its updates.
     */
    public WorkoutDatabase database;
    /**
     * Filled in onCreateView; all four arrays have one entry per query row, in name order.
     */
    public long[] exerciseIds;
    public TextView[] nameViews;
    public EditText[] tonnageInputs;
    public LinearLayout[] rows;

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        AppLog.i("weight_picker_settings", "Here");
        final View view = inflater.inflate(R.layout.activity_weight_picker_settings, container);

        // getDialog is non-null only when the fragment is shown as a dialog, so it must be shown
        // with show rather than embedded.
        getDialog().setTitle(getResources().getString(R.string.tonnage_multiple_title));

        final LinearLayout rowsContainer = view.findViewById(R.id.container);

        database = WorkoutDatabase.getInstance(getActivity());

        database.openWritableDatabase();

        // UNION merges the exercises planned for the next workout with those in history and drops
        // identical rows, so an exercise in both appears once; the final ORDER BY sorts the
        // combined result by name.
        String queryA = "SELECT DISTINCT exercise_name, exercise_id, tonnage_multiple FROM exercises INNER JOIN next_workout_exercises ON exercises.id = next_workout_exercises.exercise_id UNION SELECT DISTINCT exercise_name, exercise_id, tonnage_multiple FROM exercises INNER JOIN history_exercises ON exercises.id = history_exercises.exercise_id ORDER BY exercise_name";

        Cursor tcursor = null;

        try {
            tcursor = database.database.rawQuery(queryA, null);
        } catch (Exception e) {

            // add the tonnage_multiple column and retry
            database.addTonnageMultipleColumn();

            // A failure of the retried query is not caught.
            tcursor = database.database.rawQuery(queryA, null);
        }

        tcursor.moveToFirst();

        // An empty result gives zero-length arrays and no rows, and Save then writes nothing.
        exerciseIds = new long[tcursor.getCount()];
        nameViews = new TextView[tcursor.getCount()];
        tonnageInputs = new EditText[tcursor.getCount()];
        rows = new LinearLayout[tcursor.getCount()];

        final int weightUnitPreference = WorkoutView.getIntPref(getContext(), 0, "weightunits");
        final int weightUnitSystem = WorkoutView.getIntPref(getContext(), 0,
                "weightunits");
        final float dipRatio = getResources().getDisplayMetrics().density;

        for (int i = 0; i < tcursor.getCount(); i++) {

            rows[i] = new LinearLayout(getContext());
            rows[i].setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 8f));

            rows[i].setOrientation(LinearLayout.HORIZONTAL);
            rows[i].setGravity(Gravity.CENTER_VERTICAL);
            nameViews[i] = new TextView(getContext());
            // The child weights add up to 8: the name gets 4/8 of the row width, each arrow 1.5/8
            // and the input 1/8, because all widths are 0 and the space is shared by weight.
            nameViews[i].setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 4f));

            nameViews[i].setText(tcursor.getString(tcursor
                    .getColumnIndexOrThrow("exercise_name")));
            exerciseIds[i] = tcursor.getLong(tcursor
                    .getColumnIndexOrThrow("exercise_id"));
            nameViews[i].setGravity(Gravity.START);
            nameViews[i].setBackgroundColor(Color.TRANSPARENT);
            nameViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

            tonnageInputs[i] = new EditText(getContext());
            // The input starts unfocusable; touches go to WeightTouchListener with this row's
            // index.
            tonnageInputs[i].setFocusable(false);
            tonnageInputs[i].setRawInputType(InputType.TYPE_CLASS_NUMBER);
            tonnageInputs[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            // Only digits can be typed, so no sign or decimal point reaches the value that is read
            // on save.
            tonnageInputs[i].setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            tonnageInputs[i].setMaxLines(1);
            tonnageInputs[i].setGravity(Gravity.CENTER);
            tonnageInputs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tonnageInputs[i].setBackgroundResource(R.drawable.tonnage_edittext);
            tonnageInputs[i].setOnTouchListener(new WeightTouchListener(this, i,
                    2));
            tonnageInputs[i].setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

            tonnageInputs[i].setText(""
                    + tcursor.getInt(tcursor
                    .getColumnIndexOrThrow("tonnage_multiple")));

            final ImageButton downButton = new ImageButton(getContext());
            downButton.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.5f));
            downButton.setImageResource(R.drawable.reps_down_arrow);
            downButton.setBackgroundResource(0);
            // Both steppers get the row index. The last argument is 1 for the down button and 0
            // for the up button.
            downButton.setOnTouchListener(new RepeatTouchListener(
                    new SetsRepsStepperListener(this, i, i, 1)));

            final ImageButton upButton = new ImageButton(getContext());
            upButton.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.5f));
            upButton.setImageResource(R.drawable.reps_up_arrow);
            upButton.setBackgroundResource(0);
            upButton.setOnTouchListener(new RepeatTouchListener(
                    new SetsRepsStepperListener(this, i, i, 0)));

            // Row order is name, up arrow, input, down arrow.
            rows[i].addView(nameViews[i]);
            rows[i].addView(upButton);
            rows[i].addView(tonnageInputs[i]);
            rows[i].addView(downButton);

            rowsContainer.addView(rows[i]);
            tcursor.moveToNext();
        }
        // Closed once every value has been copied into the views and exerciseIds, so later steps
        // never read the cursor.
        tcursor.close();

        // TonnageSaveClickListener with type 0 saves every row; with type 1 it only dismisses.
        view.findViewById(R.id.okbutton).setOnClickListener(new TonnageSaveClickListener(this, 0));

        view.findViewById(R.id.cancelbutton).setOnClickListener(new TonnageSaveClickListener(this, 1));

        return view;
    }
}
