package com.veltaria;

import android.os.Bundle;
import android.view.View;

/**
 * One instance per click role on the workout screen, the counterpart of
 * WorkoutViewHistoryClickListener. Action 0 is a warm-up RPE label, 1 a warm-up set, 2 a work-set
 * RPE label, 3 a work set and 4 the body-weight label.
 */
public final class WorkoutViewNewClickHandler implements View.OnClickListener {
    public final int action;
    public final WorkoutViewNew workoutView;

    public WorkoutViewNewClickHandler(WorkoutViewNew workoutView, int action) {
        this.action = action;
        this.workoutView = workoutView;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 1:
                this.workoutView.onWarmUpRepButtonClicked(view);
                return;
            case 3:
                this.workoutView.onWorkSetRepButtonClicked(view);
                return;
            case 4:
                // The picker starts from the label's text; ClickActionListener2 writes the value
                // back to weightText and saves it as type 15.
                Bundle bundle = new Bundle();
                bundle.putString("text", this.workoutView.weightText.getText().toString());
                EditTextDialogFragment dialog = new EditTextDialogFragment();
                dialog.setArguments(bundle);
                dialog.show(this.workoutView.getSupportFragmentManager(), "hello");
                return;
            default:
                // 0 and 2: the RPE labels are built hidden and nothing on this screen shows them,
                // and the app has no RPE picker, so a tap changes nothing.
                return;
        }
    }
}
