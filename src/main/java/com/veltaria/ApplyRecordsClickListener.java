package com.veltaria;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

/**
 * One click handler for several screens. code fixes the concrete type of owner, so a mismatched
 * pair throws ClassCastException in onClick.
 */
public final class ApplyRecordsClickListener implements View.OnClickListener {
    public final Object owner;
    public final int code;

    public ApplyRecordsClickListener(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 11:
                // ShowGraphDialog saves the completed flags of its list.
                ((ExerciseRecord) owner).completed = ((CheckBox) view).isChecked();
                return;
            case 12: {
                // Home-tab FAB: opens the next workout (no "ID" extra, so the earliest one).
                MainActivity mainActivity = (MainActivity) owner;
                mainActivity.startActivity(new Intent(mainActivity, WorkoutViewNew.class));
                return;
            }
            case 15: {
                // Takes the program: the starting-weights dialog reads "id" and "routinename". A
                // program with exercise types 13 to 15 gets the three-workout dialog.
                SelectRoutineDetailActivity detail = (SelectRoutineDetailActivity) owner;
                Bundle args = new Bundle();
                args.putLong("id", detail.routineId);
                args.putString("routinename", detail.routineName);
                BaseDialogFragment dialog = DatabaseUtils.queryNumEntries(detail.database.database, "program_exercises",
                        "program_id = ? AND exercisetype IN (13, 14, 15)", new String[]{"" + detail.routineId}) > 0
                        ? new WorkoutDetailDialog() : new WorkoutExerciseDialog();
                dialog.setArguments(args);
                dialog.show(detail.getSupportFragmentManager(), "hi");
                return;
            }
            default: {
                // 17: each field becomes its percentage of the one-rep max estimated from the
                // exercise's best logged set; an exercise with no history keeps its value.
                WorkoutDetailDialog detailDialog = (WorkoutDetailDialog) owner;
                int unit = WorkoutView.getIntPref(detailDialog.getContext(), 0, "weightunits");
                for (int w = 0; w < detailDialog.et2.length; w++) {
                    for (int e = 0; e < detailDialog.et2[w].length; e++) {
                        long exerciseId = detailDialog.exerciseIds[w][e];
                        double max = detailDialog.database.estimateOneRepMax(exerciseId);
                        if (max > 0.0) {
                            detailDialog.et2[w][e].setText("" + detailDialog.database.roundToIncrement(exerciseId, detailDialog.percentages[w][e] * max, unit));
                        }
                    }
                }
            }
        }
    }
}
