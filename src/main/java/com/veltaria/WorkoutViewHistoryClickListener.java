/*
 * Turns taps on the workout history screen into edits of that screen's state, with the action code
 * fixed at construction choosing the handler. Rep taps rewrite the tapped label in place, then ask
 * the screen to recompute its tonnage total. Weight, exercise-option and total taps instead open
 * dialog fragments through the screen's fragment manager, passing the matched indices and exercise
 * settings in a Bundle. Name taps start a detail activity, and the two toggle actions flip the
 * visibility of an exercise's containers. Every case except the fallback relies on
 * workout.exercisesList and the screen's view lists lining up index for index.
 */
package com.veltaria;

import util.AppLog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;

/**
 * One instance per click role on the history screen. Every case finds the tapped view by reference
 * (==) in the screen's per-exercise view lists. The outer index is the position in
 * workout.exercisesList and the inner index is the set, and that index pair is what each picker and
 * dialog receives.
 */
public final class WorkoutViewHistoryClickListener implements View.OnClickListener {
    // Selects which of the history screen's click handlers this listener runs
    public final int action;
    /**
     * The history screen that owns the workout, the view lists, the unsaved-changes flag, and the
     * fragment manager each case uses.
     */
    public final WorkoutViewHistory history;

    public WorkoutViewHistoryClickListener(WorkoutViewHistory workoutViewHistory, int i) {
        this.action = i;
        this.history = workoutViewHistory;
    }

    @Override
    public final void onClick(final View view) {
        // Shared loop index for cases 1, 2, 6 and 7, declared once before the switch; the other
        // cases declare their own.
        int i = 0;
        switch (this.action) {
            case 0:
                AppLog.i(this.history.logTag, "repButtonClicked clicked");
                // Cases 0 to 4 set this flag before scanning, so it is set even when the tapped
                // view matches no slot.
                this.history.hasUnsavedChanges = true;
                int i2 = 0;
                while (i2 < this.history.workout.exercisesList.size()) {
                    AppLog.i("TAG", "Inside on click " + i2 + " ");
                    // Bounds come from the exercise's repsList, so workSetRepViews must hold at
                    // least that many views for each exercise or get(i3) throws.
                    for (int i3 = 0; i3 < this.history.workout.exercisesList.get(i2).repsList.size(); i3++) {
                        if (view == ((ArrayList) this.history.workSetRepViews.get(i2)).get(i3)) {
                            AppLog.i("TAG", "Inside on click all_reps" + i2 + " " + i3);
                            AutoResizeTextView autoResizeTextView = (AutoResizeTextView) view;
                            try {
                                String obj = autoResizeTextView.getText().toString();
                                // A set opens the reps picker instead of stepping when its label
                                // is the AMRAP text or its repTypeList entry is 1. The picker gets
                                // the set index first, then the exercise index, and true, where
                                // the warm-up case passes false.
                                if (obj.equals(this.history.getString(R.string.Text_amrap)) || this.history.workout.exercisesList.get(i2).repTypeList.get(i3).intValue() == 1) {
                                    AppLog.i("TAG", "Inside AMRAP");
                                    this.history.showRepsPicker(i3, i2, true);
                                } else if (((Integer) view.getTag()).intValue() == R.drawable.rounded_rect_half) {
                                    AppLog.i("TAG", "Inside if");
                                    autoResizeTextView.setBackgroundResource(R.drawable.viewbuttonchecked);
                                    autoResizeTextView.setTag(Integer.valueOf(2131231310));
                                    autoResizeTextView.setText(String.valueOf(this.history.workout.exercisesList.get(i2).maxRepsList.get(i3)));
                                    autoResizeTextView.setTextColor(this.history.getResources().getColor(R.color.txtcol));
                                } else {
                                    AppLog.i("TAG", "Inside else");
                                    // A missing or non-Integer tag fails the check above, and a
                                    // non-numeric label makes parseInt throw. Either case lands in
                                    // the catch before any setter runs, so the label stays as it
                                    // was.
                                    int parseInt = Integer.parseInt(obj);
                                    // Zero is the end of the countdown, so the label goes back to
                                    // its untouched look and maximum instead of going negative.
                                    if (parseInt == 0) {
                                        AppLog.i("TAG", "Inside else if");
                                        autoResizeTextView.setBackgroundResource(R.drawable.viewbutton);
                                        autoResizeTextView.setTag(Integer.valueOf(R.drawable.rounded_rect_half));
                                        autoResizeTextView.setText(String.valueOf(this.history.workout.exercisesList.get(i2).maxRepsList.get(i3)));
                                        autoResizeTextView.setTextColor(this.history.getResources().getColor(R.color.lightgray));
                                    } else {
                                        AppLog.i("TAG", "Inside else else");
                                        autoResizeTextView.setBackgroundResource(R.drawable.viewbuttonchecked);
                                        autoResizeTextView.setTag(Integer.valueOf(2131231310));
                                        autoResizeTextView.setText(String.valueOf(parseInt - 1));
                                    }
                                }
                            } catch (Exception e) {
                                AppLog.i("Exception123", e.getMessage().toString());
                            }
                            // Runs after a match even when the catch fired. A tap that matches no
                            // set falls out of the loop and returns without a refresh.
                            this.history.refreshTonnageTotal();
                            return;
                        }
                    }
                    i2++;
                }
                return;
            case 1:
                this.history.hasUnsavedChanges = true;
                AppLog.i(this.history.logTag, "weightButtonClicked clicked");
                AppLog.i("TAG", "Inside on click ");
                // Bounded by workSetWeightViews rather than exercisesList, so that list must not be
                // longer than workout.exercisesList.
                while (i < this.history.workSetWeightViews.size()) {
                    AppLog.i("TAG", "Inside on click " + i + " ");
                    for (int i4 = 0; i4 < ((ArrayList) this.history.workSetWeightViews.get(i)).size(); i4++) {
                        // No return follows a match, so every remaining slot is still compared
                        // after the dialog is shown.
                        if (view == ((ArrayList) this.history.workSetWeightViews.get(i)).get(i4)) {
                            FragmentManager supportFragmentManager = this.history.getSupportFragmentManager();
                            Bundle bundle = new Bundle();
                            bundle.putString("text", ((AutoResizeTextView) ((ArrayList) this.history.workSetWeightViews.get(i)).get(i4)).getText().toString());
                            bundle.putInt("index", i);
                            bundle.putInt("set", i4);
                            bundle.putInt("type", this.history.workout.exercisesList.get(i).type);
                            bundle.putInt("exercisetype", this.history.workout.exercisesList.get(i).exerciseType);
                            bundle.putLong("id", this.history.workout.exercisesList.get(i).exerciseId);
                            // 687 here and 786 in the warm-up weight case are the only value that
                            // differs between the bundles the two weight cases build.
                            bundle.putInt("caller", 687);
                            // Any unit string other than exactly "kg" falls to the pound increment
                            // and bar weight.
                            if (this.history.getWeightUnit().equals("kg")) {
                                bundle.putDouble("increment", this.history.workout.exercisesList.get(i).incrementKg);
                                bundle.putDouble("barweight", this.history.workout.exercisesList.get(i).barbellKg);
                            } else {
                                bundle.putDouble("increment", this.history.workout.exercisesList.get(i).incrementLb);
                                bundle.putDouble("barweight", this.history.workout.exercisesList.get(i).barbellLb);
                            }
                            ExerciseWeightPickerDialog exerciseWeightPickerDialog = new ExerciseWeightPickerDialog();
                            exerciseWeightPickerDialog.setArguments(bundle);
                            // Unlike the warm-up weight case, this case never calls
                            // refreshTonnageTotal.
                            exerciseWeightPickerDialog.show(supportFragmentManager, "hello");
                        }
                    }
                    i++;
                }
                return;
            case 2:
                this.history.hasUnsavedChanges = true;
                AppLog.i(this.history.logTag, "warmUpRepButtonClicked clicked");
                AppLog.i("TAG", "Inside on click ");
                // Same step cycle as work-set reps, using warmupRepViews and warmUpMaxRepsList. AMRAP
                // here is recognised by label only, with no set-type check.
                while (i < this.history.workout.exercisesList.size()) {
                    AppLog.i("TAG", "exercise_no " + i);
                    // Bounds come from warmUpReps, so warmupRepViews needs an entry at least that
                    // long for each exercise. The log line below already indexes it and throws,
                    // uncaught, if one is missing.
                    for (int i5 = 0; i5 < this.history.workout.exercisesList.get(i).warmUpReps.size(); i5++) {
                        AppLog.i("TAG", "exercise_no " + i + " " + i5 + " " + this.history.warmupRepViews.size() + " " + ((ArrayList) this.history.warmupRepViews.get(i)).size());
                        if (view == ((ArrayList) this.history.warmupRepViews.get(i)).get(i5)) {
                            AppLog.i("TAG", "Clicked: " + i + " " + i5);
                            AutoResizeTextView autoResizeTextView2 = (AutoResizeTextView) view;
                            try {
                                String obj2 = autoResizeTextView2.getText().toString();
                                if (obj2.equals(this.history.getString(R.string.Text_amrap))) {
                                    AppLog.i("TAG", "Inside AMRAP");
                                    // The AMRAP label alone opens the picker here, with false
                                    // where the work-set case passes true.
                                    this.history.showRepsPicker(i5, i, false);
                                } else if (((Integer) autoResizeTextView2.getTag()).intValue() == R.drawable.rounded_rect_half) {
                                    AppLog.i("TAG", "Inside else if");
                                    autoResizeTextView2.setBackgroundResource(R.drawable.viewbuttonchecked);
                                    autoResizeTextView2.setTag(Integer.valueOf(2131231310));
                                    autoResizeTextView2.setText(String.valueOf(this.history.workout.exercisesList.get(i).warmUpMaxRepsList.get(i5)));
                                    autoResizeTextView2.setTextColor(this.history.getResources().getColor(R.color.txtcol));
                                } else {
                                    AppLog.i("TAG", "Inside else else");
                                    int parseInt2 = Integer.parseInt(obj2);
                                    if (parseInt2 == 0) {
                                        AppLog.i("TAG", "Inside else else if");
                                        autoResizeTextView2.setBackgroundResource(R.drawable.viewbutton);
                                        autoResizeTextView2.setTag(Integer.valueOf(R.drawable.rounded_rect_half));
                                        autoResizeTextView2.setText(String.valueOf(this.history.workout.exercisesList.get(i).warmUpMaxRepsList.get(i5)));
                                        autoResizeTextView2.setTextColor(this.history.getResources().getColor(R.color.lightgray));
                                    } else {
                                        AppLog.i("TAG", "Inside else else else");
                                        autoResizeTextView2.setBackgroundResource(R.drawable.viewbuttonchecked);
                                        autoResizeTextView2.setTag(Integer.valueOf(2131231310));
                                        autoResizeTextView2.setText(String.valueOf(parseInt2 - 1));
                                    }
                                }
                            } catch (Exception e2) {
                                AppLog.i("Exception123", e2.getMessage().toString());
                            }
                            this.history.refreshTonnageTotal();
                            return;
                        }
                    }
                    i++;
                }
                // Reached only when no slot matched; unlike the work-set rep case, the total is
                // refreshed anyway.
                this.history.refreshTonnageTotal();
                return;
            case 3:
                this.history.hasUnsavedChanges = true;
                AppLog.i(this.history.logTag, "warmUpWeightButtonClicked clicked");
                AppLog.i("TAG", "Inside on click ");
                int i6 = 0;
                // Bounded by warmupWeightViews, so that list must not be longer than
                // workout.exercisesList, or the bundle lookups below throw.
                while (i6 < this.history.warmupWeightViews.size()) {
                    AppLog.i("TAG", "Inside on click " + i6 + " ");
                    for (int i7 = 0; i7 < ((ArrayList) this.history.warmupWeightViews.get(i6)).size(); i7++) {
                        if (view == ((ArrayList) this.history.warmupWeightViews.get(i6)).get(i7)) {
                            FragmentManager supportFragmentManager2 = this.history.getSupportFragmentManager();
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("text", ((AutoResizeTextView) ((ArrayList) this.history.warmupWeightViews.get(i6)).get(i7)).getText().toString());
                            bundle2.putInt("index", i6);
                            bundle2.putInt("set", i7);
                            bundle2.putInt("type", this.history.workout.exercisesList.get(i6).type);
                            bundle2.putInt("exercisetype", this.history.workout.exercisesList.get(i6).exerciseType);
                            bundle2.putLong("id", this.history.workout.exercisesList.get(i6).exerciseId);
                            bundle2.putInt("caller", 786);
                            if (this.history.getWeightUnit().equals("kg")) {
                                bundle2.putDouble("increment", this.history.workout.exercisesList.get(i6).incrementKg);
                                bundle2.putDouble("barweight", this.history.workout.exercisesList.get(i6).barbellKg);
                            } else {
                                bundle2.putDouble("increment", this.history.workout.exercisesList.get(i6).incrementLb);
                                bundle2.putDouble("barweight", this.history.workout.exercisesList.get(i6).barbellLb);
                            }
                            ExerciseWeightPickerDialog exerciseWeightPickerDialog2 = new ExerciseWeightPickerDialog();
                            exerciseWeightPickerDialog2.setArguments(bundle2);
                            exerciseWeightPickerDialog2.show(supportFragmentManager2, "hello");
                        }
                    }
                    i6++;
                }
                // Runs once after the full scan, matched or not. Because show() does not wait for
                // the dialog, it totals the labels as they stand before any value is picked.
                this.history.refreshTonnageTotal();
                return;
            case 4:
                this.history.hasUnsavedChanges = true;
                AppLog.i("TAG", "editExerciseClicked clicked ");
                int i8 = 0;
                while (i8 < this.history.workout.exercisesList.size()) {
                    AppLog.i("TAG", "Inside on click " + i8 + " ");
                    // One option view per exercise. The scan stops at the first match and falls
                    // through to return when nothing matches.
                    if (view == this.history.exerciseOptionViews.get(i8)) {
                        FragmentManager supportFragmentManager3 = this.history.getSupportFragmentManager();
                        Bundle bundle3 = new Bundle();
                        bundle3.putInt("index", i8);
                        bundle3.putInt("exercisetype", this.history.workout.exercisesList.get(i8).exerciseType);
                        if (this.history.getWeightUnit().equals("kg")) {
                            bundle3.putDouble("increment", this.history.workout.exercisesList.get(i8).incrementKg);
                        } else {
                            bundle3.putDouble("increment", this.history.workout.exercisesList.get(i8).incrementLb);
                        }
                        // The edit dialog gets the exercise type, the unit's increment and the
                        // three rest times, but no bar weight and no set index.
                        bundle3.putInt("resttime1", this.history.workout.exercisesList.get(i8).restTime1);
                        bundle3.putInt("resttime2", this.history.workout.exercisesList.get(i8).restTime2);
                        bundle3.putInt("resttime3", this.history.workout.exercisesList.get(i8).restTime3);
                        ExerciseEditDialog2 exerciseEditDialog2 = new ExerciseEditDialog2();
                        exerciseEditDialog2.setArguments(bundle3);
                        exerciseEditDialog2.show(supportFragmentManager3, "editRestTimeDialog");
                        return;
                    }
                    i8++;
                }
                return;
            case 5:
                AppLog.i("TAG", "exerciseNameClicked clicked");
                // This case and the two toggle cases leave hasUnsavedChanges untouched.
                for (int i9 = 0; i9 < this.history.workout.exercisesList.size(); i9++) {
                    AppLog.i("TAG", "Inside on click " + i9 + " ");
                    if (view == this.history.exerciseNameViews.get(i9)) {
                        Intent intent = new Intent(this.history, ExerciseDetailActivity.class);
                        intent.putExtra("ID", this.history.workout.exercisesList.get(i9).exerciseId);
                        intent.putExtra("name", this.history.workout.exercisesList.get(i9).name);
                        // Started for a result under request code 909, which comes back to the
                        // history screen with the result.
                        this.history.startActivityForResult(intent, 909);
                        return;
                    }
                }
                return;
            case 6:
                AppLog.i("TAG", "exerciseNameClicked clicked");
                AppLog.i("TAG", "minimizeExerciseClicked clicked ");
                while (i < this.history.workout.exercisesList.size()) {
                    AppLog.i("TAG", "Inside on click " + i + " ");
                    if (view == this.history.exerciseMenuButtons.get(i)) {
                        // 8 is View.GONE, so the set container's visibility holds the toggle
                        // state. Gone means expand; VISIBLE or INVISIBLE means collapse.
                        if (((RelativeLayout) this.history.setContainers.get(i)).getVisibility() == 8) {
                            ((ImageButton) this.history.exerciseMenuButtons.get(i)).setImageDrawable(this.history.getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
                            try {
                                // Warm-up rows are shown only when the exercise has warm-up weight
                                // views. A missing entry in the warm-up lists is caught and
                                // logged, and the work sets still expand.
                                if (((ArrayList) this.history.warmupWeightViews.get(i)).size() > 0) {
                                    ((FlowLayout) this.history.warmupFlows.get(i)).setVisibility(View.VISIBLE);
                                    ((RelativeLayout) this.history.warmupContainers.get(i)).setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e3) {
                                AppLog.l("Exception1231", e3.getMessage());
                            }
                            ((RelativeLayout) this.history.setContainers.get(i)).setVisibility(View.VISIBLE);
                            ((FlowLayout) this.history.workSetFlows.get(i)).setVisibility(View.VISIBLE);
                        } else {
                            ((ImageButton) this.history.exerciseMenuButtons.get(i)).setImageDrawable(this.history.getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
                            // Each warm-up view is hidden in its own try, so a missing warm-up
                            // entry for this exercise is skipped silently and the work-set views
                            // are still hidden.
                            try {
                                ((RelativeLayout) this.history.warmupContainers.get(i)).setVisibility(View.GONE);
                            } catch (Exception e4) {
                            }
                            try {
                                ((FlowLayout) this.history.warmupFlows.get(i)).setVisibility(View.GONE);
                            } catch (Exception e5) {
                            }
                            ((RelativeLayout) this.history.setContainers.get(i)).setVisibility(View.GONE);
                            ((FlowLayout) this.history.workSetFlows.get(i)).setVisibility(View.GONE);
                        }
                        return;
                    }
                    i++;
                }
                return;
            case 7:
                AppLog.i("TAG", "minimizeWarmUpClicked clicked");
                while (i < this.history.workout.exercisesList.size()) {
                    AppLog.i("TAG", "Inside on click " + i + " ");
                    // The tapped view is matched against exerciseAddButtons, and only warmupFlows
                    // is toggled; warmupContainers keeps its visibility.
                    if (view == this.history.exerciseAddButtons.get(i)) {
                        // GONE shows the flow with an up arrow; VISIBLE or INVISIBLE hides it with
                        // a down arrow.
                        if (((FlowLayout) this.history.warmupFlows.get(i)).getVisibility() == 8) {
                            ((ImageButton) this.history.exerciseAddButtons.get(i)).setImageDrawable(this.history.getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
                            ((FlowLayout) this.history.warmupFlows.get(i)).setVisibility(View.VISIBLE);
                        } else {
                            ((ImageButton) this.history.exerciseAddButtons.get(i)).setImageDrawable(this.history.getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
                            ((FlowLayout) this.history.warmupFlows.get(i)).setVisibility(View.GONE);
                        }
                        return;
                    }
                    i++;
                }
                return;
            default:
                // Any action code outside 0 to 7 lands here. It opens a text dialog prefilled with
                // the current total label, with no view matching and no change to the unsaved
                // flag.
                FragmentManager supportFragmentManager4 = this.history.getSupportFragmentManager();
                Bundle bundle4 = new Bundle();
                bundle4.putString("text", this.history.totalText.getText().toString());
                EditTextDialogFragment weightPickerDialog2 = new EditTextDialogFragment();
                weightPickerDialog2.setArguments(bundle4);
                weightPickerDialog2.show(supportFragmentManager4, "hello");
                return;
        }
    }
}
