package com.veltaria;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Item-selected listener that dispatches on an integer type code.
 *
 * type 0 — workout spinner in AddExerciseDialog (looks up and shows 1RM)
 * other  — exercise spinner of a WarmupDialogFragment row (caches selection)
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    /**
     * Kind 0 expects first to be an AddExerciseDialog and second an ArrayList<Long>. Other values
     * expect an ExerciseAdapter whose owner is a WarmupDialogFragment, plus an ExerciseRecord.
     */
    public final int    kind;
    public final Object first;
    public final Object second;

    public SpinnerSelectionListener(int kind, Object first, Object second) {
        this.kind   = kind;
        this.first  = first;
        this.second = second;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (kind) {

            case 0: {  // AddExerciseDialog — workout dropdown changed, update 1RM field
                Object target2 = second;
                @SuppressWarnings("unchecked")
                ArrayList<Long> ids = (ArrayList<Long>) target2;
                // The id list must line up with the spinner positions; an index past its end
                // throws.
                long workoutId = ids.get(i);
                AddExerciseDialog dlg =
                        (AddExerciseDialog) first;
                double oneRepMax = dlg.database.getOneRepMaxInUnit(workoutId);
                // Whole values are shown without decimals, so 100.0 gives "100". A value such as
                // 102.5 is rounded to two decimals instead.
                if (oneRepMax % 1 < 0.0001) {
                    dlg.barWeightField.setText(String.valueOf((int) oneRepMax));
                } else {
                    dlg.barWeightField.setText(String.valueOf(
                            NextWorkoutFragment.roundToTwoDecimals(oneRepMax)));
                }
                break;
            }

            default: {  // WarmupDialogFragment exercise spinner — cache selected exercise id
                // Position i indexes the owner's exerciseIds, which must follow the spinner's item
                // order.
                long selectedId = (Long) ((WarmupDialogFragment) ((ExerciseAdapter) first).owner)
                        .exerciseIds.get(i);
                ((ExerciseRecord) second).workoutId = selectedId;
                break;
            }

        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        switch (kind) {
            case 0: break;  // AddExerciseDialog — no action
            default: break;  // WarmupDialogFragment — no action
        }
    }
}
