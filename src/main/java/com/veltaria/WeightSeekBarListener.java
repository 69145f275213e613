/*
 * Applies a seek bar move to a dialog's fields by the change since the last stored progress. Type
 * 0 targets WorkoutDetailDialog: it shifts the weight fields of three sets and rounds each one to
 * its exercise's increment through the database. Any other type targets RestTimeDialog and shifts
 * each exercise row's two rest fields by one per step. After each pass the dialog's stored
 * progress is set to the new position, so the next callback applies only the further change.
 */
package com.veltaria;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import util.AppLog;

public final class WeightSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int type;
    /**
     * Cast to WorkoutDetailDialog for type 0 and to RestTimeDialog otherwise.
     */
    public final BaseDialogFragment target;

    public WeightSeekBarListener(BaseDialogFragment repsDialog, int type) {
        this.type = type;
        this.target = repsDialog;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.type) {
            case 0:
                WorkoutDetailDialog fragment = (WorkoutDetailDialog) this.target;
                // Exactly three sets are visited, so et2 and exerciseIds need at least
                // three rows.
                for (int set = 0; set < 3; set++) {
                    // -1 shifts every column of the set; any other value shifts only that column.
                    if (fragment.unselected == -1) {
                        for (int index = 0; index < fragment.et2[set].length; index++) {
                            double weight = 0;
                            try {
                                // An unparsable field shows a toast but still goes on from 0, so
                                // it is rewritten from the change alone.
                                weight = Double.parseDouble(fragment.et2[set][index].getText().toString().replace(',', '.'));
                            } catch (Exception e) {
                                Toast.makeText(fragment.getContext(), fragment.getString(R.string.please_enter_a_correct_weight), Toast.LENGTH_SHORT).show();
                            }
                            AppLog.i("Progress", "Before " + progress + " " + fragment.progress + " " + weight);
                            // Each step adds 2.5 in kg and 5 in lb: moving from 4 to 6 turns 60 kg
                            // into 65 before rounding, or 60 lb into 70.
                            weight += (progress - fragment.progress) * 2.5;
                            if (fragment.getWeightUnit().equals("lb")) {
                                weight += (progress - fragment.progress) * 2.5;
                            }

                            AppLog.i("Progress", "After " + progress + " " + fragment.progress + " " + weight);
                            // Negative results are written as "0.0" without rounding.
                            if (weight >= 0) {
                                weight = fragment.database.roundToIncrement(fragment.exerciseIds[set][index], weight, WorkoutView.getIntPref(fragment.getContext(), 0, "weightunits"));
                                fragment.et2[set][index].setText("" + NextWorkoutFragment.roundToTwoDecimals(weight));
                            } else {
                                fragment.et2[set][index].setText("0.0");
                            }
                        }
                    } else {
                        double weight = 0;
                        try {
                            weight = Double.parseDouble(fragment.et2[set][fragment.unselected].getText().toString().replace(',', '.'));
                        } catch (Exception e) {
                            Toast.makeText(fragment.getContext(), fragment.getString(R.string.please_enter_a_correct_weight), Toast.LENGTH_SHORT).show();
                        }
                        weight += (progress - fragment.progress) * 2.5;
                        if (fragment.getWeightUnit().equals("lb")) {
                            weight += (progress - fragment.progress) * 2.5;
                        }

                        if (weight >= 0) {
                            weight = fragment.database.roundToIncrement(fragment.exerciseIds[set][fragment.unselected], weight, WorkoutView.getIntPref(fragment.getContext(), 0, "weightunits"));
                            fragment.et2[set][fragment.unselected].setText("" + NextWorkoutFragment.roundToTwoDecimals(weight));
                        } else {
                            fragment.et2[set][fragment.unselected].setText("0.0");
                        }
                    }
                }
                fragment.progress = progress;
                break;
            default:
                RestTimeDialog fragment5 = (RestTimeDialog) this.target;
                try {
                    // Starts at 1, so the container's first child is skipped.
                    for (int i = 1; i < fragment5.container.getChildCount(); i++) {
                        View view = fragment5.container.getChildAt(i);

                        EditText time = view.findViewById(R.id.rest_time);
                        EditText days = view.findViewById(R.id.rest_time_last_rep);
                        TextView exerciseName = view.findViewById(R.id.exerciseName);

                        String name = exerciseName.getText().toString();
                        try {
                            int exerciseTime = Integer.parseInt(time.getText().toString());
                            int exerciseDays = Integer.parseInt(days.getText().toString());
                            // One unit per step: moving from 10 to 13 turns 90 into 93. Each field
                            // changes only when its result is not negative.
                            exerciseTime += (progress - fragment5.defaultProgress);
                            if (exerciseTime >= 0) {
                                time.setText(String.valueOf(exerciseTime));
                            }
                            exerciseDays += (progress - fragment5.defaultProgress);
                            if (exerciseDays >= 0) {
                                days.setText(String.valueOf(exerciseDays));
                            }
                        } catch (Exception e) {
                            // A bad field shows a toast with that row's exercise name, and the
                            // loop goes on to the next row.
                            Toast.makeText(fragment5.getContext(), fragment5.getString(R.string.entered_incorrect_don_t_number_used_default_instead) + " " + name, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Updated only after the whole loop finishes; the outer catch returns without
                    // storing the new progress.
                    fragment5.defaultProgress = progress;
                } catch (Exception e) {
                    return;
                }
                break;
        }
    }

    private final void onBarDragged(SeekBar seekBar) {
    }

    private final void onBarPressed(SeekBar seekBar) {
    }

    private final void onBarReleased(SeekBar seekBar) {
    }

    private final void onBarIdle(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar p1) {
        // Both touch callbacks do nothing, whatever the type.
        switch (this.type) {
            case 5:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar p1) {
        switch (this.type) {
            case 5:
                break;
            default:
                break;
        }
    }
}
