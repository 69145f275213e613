/*
 * Edits one number in a dialog fragment and, on confirm, stores it as the barbell weight for the
 * exercise id passed in the "index" argument. The field starts with the "number" argument shown
 * with two decimals. onCreateView must run before onClick, because it sets the field, the keyboard
 * manager and the index that onClick reads. Confirming walks the host activity's fragments, writes
 * the value through each NextWorkoutFragment2's database and requeries that fragment's list. Both
 * buttons hide the keyboard and dismiss.
 */
package com.veltaria;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.util.List;

public class NumberInputDialog extends BaseDialogFragment implements View.OnClickListener {
    public EditText inputField;
    /**
     * Exercise id read from the "index" argument in onCreateView and passed to setBarbellWeight on
     * confirm.
     */
    public long index;
    public InputMethodManager inputMethodManager;
    /**
     * The pattern always shows two decimals and at least one integer digit: 20 becomes "20.00" and
     * 0.5 becomes "0.50". The separator follows the default locale, and onClick accepts a comma as
     * well as a point.
     */
    public final DecimalFormat numberFormat = new DecimalFormat("#0.00");

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (view.getId()) {
            // This button hides the keyboard and closes without saving anything.
            case 2131362589:
                this.inputMethodManager.hideSoftInputFromWindow(this.inputField.getWindowToken(), 0);
                dismiss();
                return;
            case 2131362590:
                // The host must be a BarbellAndPlatesTabbedActivity, or this cast throws.
                BarbellAndPlatesTabbedActivity barbellAndPlatesTabbedActivity = (BarbellAndPlatesTabbedActivity) getActivity();
                long exerciseId = this.index;
                String input = this.inputField.getText().toString();
                List fragments = barbellAndPlatesTabbedActivity.getSupportFragmentManager().getFragments();
                if (fragments != null) {
                    for (Fragment fragment : (List<Fragment>) fragments) {
                        if (fragment instanceof NextWorkoutFragment2) {
                            NextWorkoutFragment2 nextWorkoutFragment2 = (NextWorkoutFragment2) fragment;
                            // A parse failure shows a toast for this fragment, but the loop still
                            // goes on to requery its list.
                            try {
                                double parseDouble = Double.parseDouble(input.replace(',', '.'));
                                WorkoutDatabase workoutDatabase = nextWorkoutFragment2.database;
                                if (workoutDatabase != null) {
                                    workoutDatabase.setBarbellWeight(exerciseId, parseDouble);
                                }
                            } catch (Exception e) {
                                Toast.makeText(nextWorkoutFragment2.getContext(), nextWorkoutFragment2.getString(2131952033), Toast.LENGTH_SHORT).show();
                            }
                            WorkoutDatabase workoutDatabase2 = nextWorkoutFragment2.database;
                            if (workoutDatabase2 == null) {
                                continue;
                            }
                            workoutDatabase2.openWritableDatabase();
                            // Rebuilds the list from exercises that appear in
                            // next_workout_exercises with type 0, 4 or 5, ordered by name without
                            // regard to case.
                            Cursor rawQuery = workoutDatabase2.database.rawQuery("SELECT DISTINCT exercises.id _id, exercise_name, barbell_kg, barbell_lb FROM exercises INNER JOIN next_workout_exercises ON exercises.id = next_workout_exercises.exercise_id  WHERE type = 0 OR type = 5 OR type = 4 ORDER BY LOWER(exercise_name)", null);
                            rawQuery.moveToFirst();
                            nextWorkoutFragment2.simpleAdapter.swapCursor(rawQuery);
                        }
                    }
                }
                this.inputMethodManager.hideSoftInputFromWindow(this.inputField.getWindowToken(), 0);
                dismiss();
                return;
            default:
                break;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(2131558497, viewGroup);
        this.inputField = (EditText) inflate.findViewById(2131362585);
        // Missing "number" or "index" keys fall back to the Bundle defaults of 0.0 and 0L.
        double d = getArguments().getDouble("number");
        this.inputField.setText(String.valueOf(this.numberFormat.format(d)));
        this.inputField.setFocusableInTouchMode(true);
        this.inputField.requestFocus();
        this.inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");
        // Toggles the soft keyboard for the focused field. Both buttons hide it again before
        // dismissing.
        this.inputMethodManager.toggleSoftInput(2, 1);
        this.index = getArguments().getLong("index");
        Button button = (Button) inflate.findViewById(2131362590);
        Button button2 = (Button) inflate.findViewById(2131362589);
        // Both buttons share this fragment's onClick, which tells them apart by view id.
        button.setOnClickListener(this);
        button2.setOnClickListener(this);
        return inflate;
    }
}
