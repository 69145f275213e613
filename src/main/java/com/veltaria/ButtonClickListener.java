/*
 * Routes the OK and close taps of the app's dialogs by code. Codes 0 to 2 parse the typed number,
 * write it into the exercise row's reps, weight, percentage or increment lists (in kg and lb
 * together), and then refresh the row adapter. Codes 3 and 4 set the workout's day name and the
 * screen title. Codes 10 and 18 parse a whole number into an int preference, and the remaining
 * codes finish or dismiss their owner. Each parse failure shows a toast and returns before
 * dismiss, so the dialog stays open for another try.
 */
package com.veltaria;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

/**
 * One click handler for many screens. code fixes the concrete type of owner, so a mismatched pair
 * throws ClassCastException in onClick.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final Object owner;
    public final int code;

    public ButtonClickListener(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
            case 1:
            case 2: {
                // OK of the set-row dialogs: 0 reps, 1 weight or percentage, 2 increment. With the
                // dialog's checkbox ticked the value goes to every set, otherwise to this row only.
                DialogShowListener show = (DialogShowListener) owner;
                // The dialog's clickListener is the tapped row's listener, and its holder's items
                // is the exercise whose lists are edited below.
                ExerciseRowClickListener rowListener = (ExerciseRowClickListener) show.clickListener;
                WorkoutExercise ex = (WorkoutExercise) rowListener.holder.items;
                String text = show.inputText.getText().toString();
                double value;
                try {
                    // Reps must be a whole number, so "5.5" fails for code 0. The other codes
                    // accept a comma as the decimal separator, so "2,5" becomes 2.5.
                    value = code == 0 ? Integer.parseInt(text) : Double.parseDouble(text.replace(',', '.'));
                } catch (Exception e) {
                    Toast.makeText(rowListener.holder.context, R.string.invalid_number_entered, Toast.LENGTH_SHORT).show();
                    return;
                }
                // If the row is not bound, this is RecyclerView.NO_POSITION (-1), and without the
                // all-sets box no index matches, so nothing changes.
                int position = rowListener.row.getAdapterPosition();
                boolean allSets = ((CheckBox) show.payload).isChecked();
                // The typed value is in the unit set in the routine builder. Both unit lists are
                // written, so either list can be shown later.
                boolean lb = CustomRoutineBuilderActivity.weightUnit.equals("lb");
                for (int i = 0; i < ex.repsList.size(); i++) {
                    if (!allSets && i != position) {
                        continue;
                    }
                    if (code == 0) {
                        ex.repsList.set(i, (int) value);
                    } else if (code == 1 && (ex.exerciseType == 0 || ex.exerciseType == 3 || ex.exerciseType == 16)) {
                        ex.weightsKgList.set(i, lb ? value / 2.205 : value);
                        ex.weightsLbList.set(i, lb ? value : value * 2.205);
                    } else if (code == 1) {
                        // Any other exercise type holds a fraction of a reference weight, so 80
                        // typed becomes 0.8.
                        ex.percentageList.set(i, value / 100);
                    } else {
                        // Increments convert with a factor of 2, so 5 lb stores 2.5 kg and 2.5 kg
                        // stores 5 lb.
                        ex.incrementKgList.set(i, lb ? value / 2 : value);
                        ex.incrementLbList.set(i, lb ? value : value * 2);
                    }
                }
                rowListener.holder.notifyDataSetChanged();
                show.dialog.dismiss();
                return;
            }
            case 3:
            case 4: {
                // OK of the day-name dialog: 3 in WorkoutViewHistory, 4 in WorkoutViewNew, which
                // also stores the name as saved-workout type 32.
                DialogShowListener show = (DialogShowListener) owner;
                String name = show.inputText.getText().toString();
                BaseActivity activity = (BaseActivity) show.clickListener;
                // Code 3 only changes the workout held in memory.
                if (code == 3) {
                    ((WorkoutViewHistory) activity).workout.dayName = name;
                } else {
                    WorkoutViewNew workoutViewNew = (WorkoutViewNew) activity;
                    workoutViewNew.workout.dayName = name;
                    workoutViewNew.database.saveSavedWorkout(32, -1, -1, -1L, -1.0, name);
                }
                // An empty name is still stored as dayName but leaves the current title in place.
                if (!name.equals("")) {
                    activity.setTitle(name);
                }
                show.dialog.dismiss();
                // The keyboard opened for the name field is hidden once the dialog is gone. The
                // service lookup can return null, which is why it is checked.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(show.inputText.getWindowToken(), 0);
                }
                return;
            }
            case 6: {
                BarbellAndPlatesTabbedActivity plates = (BarbellAndPlatesTabbedActivity) owner;
                new AddBarbellDialogFragment().show(plates.getSupportFragmentManager(), "hello");
                return;
            }
            case 10: {
                RecordsDialogListener records = (RecordsDialogListener) owner;
                int count;
                try {
                    count = Integer.parseInt(records.input.getText().toString());
                } catch (Exception e) {
                    Toast.makeText(records.context, R.string.invalid_number_entered, Toast.LENGTH_SHORT).show();
                    return;
                }
                // 0 edits the first record count, any other value the last.
                WorkoutView.putIntPref(records.context, count, records.recordCount == 0 ? "numberOfRecords1" : "numberOfRecords2");
                // The owner reloads the records, so the list shows the new count at once.
                records.owner.reloadRecords();
                records.dialog.dismiss();
                return;
            }
            case 13:
                ((ProStatusActivity) owner).finish();
                return;
            case 18: {
                SettingsDialogShowListener settings = (SettingsDialogShowListener) owner;
                int seconds;
                try {
                    // The value is stored as typed, so any int that parses is accepted.
                    seconds = Integer.parseInt(settings.input.getText().toString());
                } catch (Exception e) {
                    Toast.makeText(settings.settingsActivity, R.string.invalid_number_entered, Toast.LENGTH_SHORT).show();
                    return;
                }
                WorkoutView.putIntPref(settings.settingsActivity, seconds, "RESTAFTEREXERCISE");
                settings.dialog.dismiss();
                return;
            }
            // Every code not handled above lands here, so its owner must be a DialogFragment.
            default:
                // 5, 7, 8, 9, 14, 16 and 20 close their dialog.
                ((DialogFragment) owner).dismiss();
        }
    }
}
