/*
 * Handles a click in RepsInputDialog by handing the stored day index, exercise index and unit
 * flag, with -1 as the third argument, to the host activity. A WorkoutViewHistory host gets
 * setSetValue, a WorkoutViewNew host gets setRepText, and any other host gets nothing. The dialog
 * is dismissed only when that call succeeds; if it throws, a toast appears and the dialog stays
 * open.
 */
package com.veltaria;

import android.view.View;
import android.widget.Toast;

import util.AppLog;

public final class WorkoutPickerClickListener implements View.OnClickListener {
    public final RepsInputDialog dialog;
    public final int dayIndex;
    public final int exerciseIndex;
    /**
     * Passed through unchanged as the last argument of either host call.
     */
    public final boolean useKg;

    public WorkoutPickerClickListener(RepsInputDialog dialog, int dayIndex, int exerciseIndex, boolean useKg) {
        this.dialog = dialog;
        this.dayIndex = dayIndex;
        this.exerciseIndex = exerciseIndex;
        this.useKg = useKg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RepsInputDialog dialog = this.dialog;
        // WorkoutViewHistory is checked first and returns, so a host matching it never reaches the
        // WorkoutViewNew branch.
        if (dialog.getActivity() instanceof WorkoutViewHistory) {
            WorkoutViewHistory workoutViewHistory = (WorkoutViewHistory) dialog.getActivity();
            try {
                workoutViewHistory.setSetValue(this.dayIndex, this.exerciseIndex, -1, this.useKg);
                dialog.dismiss();
                return;
            } catch (Exception e) {
                Toast.makeText(dialog.getContext(), dialog.getString(R.string.number_format_exception_alert_text), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (dialog.getActivity() instanceof WorkoutViewNew) {
            WorkoutViewNew workoutViewNew = (WorkoutViewNew) dialog.getActivity();
            try {
                workoutViewNew.setRepText(this.dayIndex, this.exerciseIndex, -1, this.useKg);
                dialog.dismiss();
            } catch (Exception e2) {
                // Only this branch logs the exception before showing the toast.
                AppLog.error("ExceptionWhat", e2.toString());
                Toast.makeText(dialog.getContext(), dialog.getString(R.string.number_format_exception_alert_text), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
