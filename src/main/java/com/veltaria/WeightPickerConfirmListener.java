/*
 * Confirms the weight picker. It parses the dialog's weight text and, when that differs from the
 * preselected weight, applies it through the hosting activity before closing the dialog. A
 * WorkoutViewHistory host gets the text through applyWeightInput. A WorkoutViewNew host either
 * receives the text with the percentage string (mode 687) or, in mode 786, has this listener
 * update the shown extra-set weight, the warm-up weights in both units and the saved workout
 * directly. Any other mode or host applies nothing and just closes the dialog.
 */
package com.veltaria;

import util.AppLog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public final class WeightPickerConfirmListener implements View.OnClickListener {
    /**
     * The weight the picker opened with. An entry within 0.00001 of it counts as unchanged.
     */
    public final double targetWeight;
    /**
     * Its text is passed to WorkoutViewNew as the percentage string in mode 687.
     */
    public final EditText weightInput;
    /**
     * Only 687 and 786 trigger an update; the history host receives them as true and false.
     */
    public final int pickerMode;
    public final ExerciseWeightPickerDialog pickerDialog;
    /**
     * setIndex is passed on only to the WorkoutViewHistory host.
     */
    public final int setIndex;
    public final int exerciseIndex;

    public WeightPickerConfirmListener(ExerciseWeightPickerDialog dialog, double preselectedWeight,
                                       int pickerMode, int exerciseIndex, int setIndex,
                                       EditText weightInput) {
        this.pickerDialog = dialog;
        this.targetWeight = preselectedWeight;
        this.pickerMode = pickerMode;
        this.exerciseIndex = exerciseIndex;
        this.setIndex = setIndex;
        this.weightInput = weightInput;
    }

    @Override
    public void onClick(View v) {
        // Parse current weight input
        double currentValue;
        try {
            String raw = pickerDialog.primaryEditText.getText().toString();
            // Commas become dots, so an entry like "62,5" parses. A failure shows a toast and
            // returns with the dialog still open.
            currentValue = Double.parseDouble(raw.replace(',', '.'));
        } catch (Exception e) {
            Toast.makeText(pickerDialog.getContext(), pickerDialog.getString(R.string.weight_is_not_number), Toast.LENGTH_SHORT).show();
            return;
        }

        // If the input equals the preselected weight, just dismiss
        if (Math.abs(targetWeight - currentValue) < 0.00001) {
            pickerDialog.dismiss();
            return;
        }

        FragmentActivity parentActivity = pickerDialog.getActivity();

        // Apply the weight through the hosting activity
        if (parentActivity instanceof WorkoutViewHistory) {
            WorkoutViewHistory histActivity = (WorkoutViewHistory) parentActivity;
            if (pickerMode == 687) {
                histActivity.applyWeightInput(pickerDialog.primaryEditText.getText().toString(), exerciseIndex, setIndex, true);
            } else if (pickerMode == 786) {
                histActivity.applyWeightInput(pickerDialog.primaryEditText.getText().toString(), exerciseIndex, setIndex, false);
            }
        } else if (parentActivity instanceof WorkoutViewNew) {
            AppLog.info("ExerciseWeightPickerDialog", "asdasdasdasd");
            String percentageText = weightInput.getText().toString();
            if (pickerMode == 687) {
                ((WorkoutViewNew) pickerDialog.getActivity()).applyUserValue(pickerDialog.primaryEditText.getText().toString(), exerciseIndex, percentageText);
            } else if (pickerMode == 786) {
                WorkoutViewNew viewNewActivity = (WorkoutViewNew) pickerDialog.getActivity();
                String weightInputValue = pickerDialog.primaryEditText.getText().toString();
                String percentageInputValue = weightInput.getText().toString();
                try {
                    double parsedWeight = Double.parseDouble(weightInputValue.replace(',', '.'));
                    double modulo = parsedWeight % 1.0;

                    // Whole numbers are shown without decimals. 60.0 leaves a remainder of 0 and
                    // shows as "60 kg" when the unit is kg; 62.5 leaves 0.5 and goes through
                    // formatTwoDecimals.
                    if (modulo < 0.0001) {
                        int truncated = (int) parsedWeight;
                        ((TextView) viewNewActivity.extraSetViews.get(exerciseIndex)).setText(truncated + " " + viewNewActivity.weightUnit);
                    } else {
                        String formatted = NextWorkoutFragment.formatTwoDecimals(parsedWeight);
                        ((TextView) viewNewActivity.extraSetViews.get(exerciseIndex)).setText(formatted + " " + viewNewActivity.weightUnit);
                    }

                    viewNewActivity.database.saveSavedWorkout(11, exerciseIndex, -1, -1L, parsedWeight, "");

                    int weightIndex;
                    double kgValue;
                    double lbValue;

                    if (viewNewActivity.weightUnit.equals("kg")) {
                        // Find the first set whose button is still tagged open
                        weightIndex = 0;
                        // Stops at the first set whose button tag is 2131231311 (open). The tag must be
                        // an Integer, or the cast throws into the catch.
                        while (weightIndex < viewNewActivity.workout.exercisesList.get(exerciseIndex).warmUpWeightsKg.size()
                                && ((Integer) ((AppCompatTextView) ((ArrayList) viewNewActivity.amrapButtons.get(exerciseIndex)).get(weightIndex)).getTag()).intValue() != 2131231311) {
                            weightIndex++;
                        }

                        // When no set is open, the loop stops at size, and this steps back to the
                        // last set: with three sets it writes index 2. An exercise with no warm-up
                        // sets gives -1, and the set call throws into the catch.
                        if (weightIndex == viewNewActivity.workout.exercisesList.get(exerciseIndex).warmUpWeightsKg.size()) {
                            weightIndex--;
                        }

                        viewNewActivity.workout.exercisesList.get(exerciseIndex).warmUpWeightsKg.set(weightIndex, parsedWeight);

                        // The pound value is kg times 2.205 (100 kg gives 220.5). It goes through
                        // roundToIncrement for this exercise before being stored in the same set
                        // slot.
                        lbValue = parsedWeight * 2.205;
                        ArrayList<Double> lbWeightsList = viewNewActivity.workout.exercisesList.get(exerciseIndex).warmUpWeightsLb;
                        WorkoutDatabase dbInstance = viewNewActivity.database;
                        long exerciseId = viewNewActivity.workout.exercisesList.get(exerciseIndex).exerciseId;
                        WorkoutDatabase sharedInstance = WorkoutDatabase.instance;
                        lbWeightsList.set(weightIndex, dbInstance.roundToIncrement(exerciseId, lbValue, 1));

                        viewNewActivity.updatePercentageString(exerciseIndex, weightIndex);
                    } else {
                        // Find the first set whose button is still tagged open
                        weightIndex = 0;
                        // Same search as in the kg branch, bounded by the pound list's size.
                        while (weightIndex < viewNewActivity.workout.exercisesList.get(exerciseIndex).warmUpWeightsLb.size()
                                && ((Integer) ((AppCompatTextView) ((ArrayList) viewNewActivity.amrapButtons.get(exerciseIndex)).get(weightIndex)).getTag()).intValue() != 2131231311) {
                            weightIndex++;
                        }

                        if (weightIndex == viewNewActivity.workout.exercisesList.get(exerciseIndex).warmUpWeightsLb.size()) {
                            weightIndex--;
                        }

                        viewNewActivity.workout.exercisesList.get(exerciseIndex).warmUpWeightsLb.set(weightIndex, parsedWeight);

                        // Kilograms are the pounds divided by 2.205, rounded to the nearest
                        // multiple of 5. For example, 135 lb gives about 61.2 kg; 61.2 / 5 rounds
                        // to 12, so 60.0 is stored.
                        kgValue = parsedWeight / 2.205;
                        ArrayList<Double> kgWeightsList = viewNewActivity.workout.exercisesList.get(exerciseIndex).warmUpWeightsKg;
                        WorkoutDatabase sharedInstance = WorkoutDatabase.instance;
                        kgWeightsList.set(weightIndex, Double.valueOf(Math.round(kgValue / 5.0) * 5.0));

                        viewNewActivity.updatePercentageString(exerciseIndex, weightIndex);
                    }

                    // Both lists are indexed by set and must be the same length. The count comes
                    // from warmUpWeightsKg alone. Every set is written in both units, so the stored pair
                    // stays in step.
                    int setCount = viewNewActivity.workout.exercisesList.get(exerciseIndex).warmUpWeightsKg.size();
                    for (int i = 0; i < setCount; i++) {
                        double kg = viewNewActivity.workout.exercisesList.get(exerciseIndex).warmUpWeightsKg.get(i);
                        double lb = viewNewActivity.workout.exercisesList.get(exerciseIndex).warmUpWeightsLb.get(i);
                        viewNewActivity.database.saveSavedWorkout(20, exerciseIndex, i, -1L, kg, "");
                        viewNewActivity.database.saveSavedWorkout(21, exerciseIndex, i, -1L, lb, "");
                    }

                    // updateTonnage runs once, after all sets have been written.
                    viewNewActivity.updateTonnage();

                } catch (Exception e2) {
                    // Any failure in this block, including list index or tag cast errors, is
                    // logged and shows the not-a-number toast. The dialog is still dismissed
                    // below.
                    AppLog.error("WorkoutViewNew", e2.getMessage() + " ");
                    Toast.makeText(viewNewActivity.getApplicationContext(),
                            viewNewActivity.getString(R.string.weight_is_not_number), 0).show();
                }
            }
        }

        // Every path except the initial parse failure and the unchanged-input return ends here.
        pickerDialog.dismiss();
    }
}
