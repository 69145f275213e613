/*
 * Handles the OK button of RepsInputDialog. It parses the entered number and passes it, together
 * with the exercise and set numbers and the work-set flag, to the activity hosting the dialog,
 * then dismisses the dialog. Only WorkoutViewHistory and WorkoutViewNew are handled, and under any
 * other host the click does nothing.
 */
package com.veltaria;

import util.AppLog;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public final class ValueConfirmListener implements View.OnClickListener {
    public final int exerciseNo;
    public final int setNumber;
    public final EditText editText;
    public final RepsInputDialog dialog;
    public final boolean isWorkSet;

    public ValueConfirmListener(RepsInputDialog dlg, int exNum, int setNum, EditText text, boolean isWork, int reps) {
        this.dialog = dlg;
        this.exerciseNo = exNum;
        this.setNumber = setNum;
        this.editText = text;
        this.isWorkSet = isWork;
    }

    @Override
    public final void onClick(View view) {
        RepsInputDialog dlg = this.dialog;
        boolean isTargetDialog = dlg.getActivity() instanceof WorkoutViewHistory;
        boolean isWorkSet = this.isWorkSet;
        int setNumber = this.setNumber;
        int exerciseNo = this.exerciseNo;
        EditText edita = this.editText;
        if (isTargetDialog) {
            WorkoutViewHistory wvh = (WorkoutViewHistory) dlg.getActivity();
            // Any exception, including a parse failure, shows the invalid-number toast and leaves
            // the dialog open for correction. For example, "12" is applied, while "" or "1.5" are
            // rejected by Integer.parseInt.
            try {
                int reps = Integer.parseInt(edita.getText().toString());
                wvh.setSetValue(exerciseNo, setNumber, reps, isWorkSet);
                dlg.dismiss();
            } catch (Exception e) {
                Toast.makeText(dlg.getContext(), dlg.getString(R.string.invalid_number), Toast.LENGTH_SHORT).show();
            }
        } else if (dlg.getActivity() instanceof WorkoutViewNew) {
            WorkoutViewNew wvn = (WorkoutViewNew) dlg.getActivity();
            try {
                wvn.setRepText(exerciseNo, setNumber, Integer.parseInt(edita.getText().toString()), isWorkSet);
                dlg.dismiss();
            } catch (Exception e) {
                AppLog.error("ExceptionWhat", e.getMessage());
                Toast.makeText(dlg.getContext(), dlg.getString(R.string.invalid_number), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
