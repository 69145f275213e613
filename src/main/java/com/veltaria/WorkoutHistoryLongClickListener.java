/*
 * Long-click handler for rep views on the WorkoutViewHistory screen. It marks the screen as having
 * unsaved changes, then finds the pressed view by identity: in warmupRepViews for action 0, or in
 * workSetRepViews for any other action. On a match it calls showRepsPicker with the set index, the
 * exercise index, and false for warm-ups or true for work sets.
 */
package com.veltaria;

import util.AppLog;

import android.view.View;

public final class WorkoutHistoryLongClickListener implements View.OnLongClickListener {

    /**
     * Selects which view grid is searched: 0 for warm-up reps, anything else for work-set reps.
     */
    public final int action;
    public final WorkoutViewHistory history;

    public WorkoutHistoryLongClickListener(WorkoutViewHistory history, int action) {
        this.action = action;
        this.history = history;
    }

    @Override
    public boolean onLongClick(View v) {
        WorkoutViewHistory history = this.history;
        switch (action) {


            case 0:
                // Marked unsaved before the search, so it is set even when no view matches.
                history.hasUnsavedChanges = true;
                AppLog.i(history.logTag, "warmUpWeightButtonClicked clicked");

                int warmup_no, exercise_no;
                AppLog.i("TAG", "Inside on click ");
                // Views are matched by identity. warmupRepViews needs one list per exercise, each
                // holding at least warmUpReps.size() views, or get throws. This branch keeps
                // scanning after a match and returns false, so the long click is not reported as
                // consumed.
                for (exercise_no = 0; exercise_no < history.workout.exercisesList.size(); exercise_no++) {
                    AppLog.i("TAG", "exercise_no " + exercise_no);
                    for (warmup_no = 0; warmup_no < history.workout.exercisesList.get(exercise_no).warmUpReps.size(); warmup_no++) {
                        AppLog.i("TAG", "exercise_no " + exercise_no + " " + warmup_no + " " + history.warmupRepViews.size() + " " + history.warmupRepViews.get(exercise_no).size());
                        if (v == history.warmupRepViews.get(exercise_no).get(warmup_no)) {
                            history.showRepsPicker(warmup_no, exercise_no, false);
                        }
                    }
                }
                break;

            default:
                history.hasUnsavedChanges = true;
                AppLog.i(history.logTag, "warmUpWeightButtonClicked clicked");

                int set_no, exercise_no2;
                AppLog.i("TAG", "Inside on click ");
                AppLog.i(history.logTag, "repButtonClicked clicked");
                // Needs one workSetRepViews list per exercise, each with at least repsList.size()
                // views. Unlike the warm-up branch, it stops at the first match and reports the
                // long click as consumed.
                for (exercise_no2 = 0; exercise_no2 < history.workout.exercisesList.size(); exercise_no2++) {
                    AppLog.i("TAG", "Inside on click " + exercise_no2 + " ");
                    for (set_no = 0; set_no < history.workout.exercisesList.get(exercise_no2).repsList.size(); set_no++) {
                        if (v == history.workSetRepViews.get(exercise_no2).get(set_no)) {
                            history.showRepsPicker(set_no, exercise_no2, true);
                            return true;
                        }
                    }
                }
                break;


        }
        // Returning false tells the view the long click was not consumed, so a plain click may
        // still follow.
        return false;
    }
}
