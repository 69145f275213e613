package com.veltaria;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * Positive-button handler shared by several confirmation dialogs.
 * kind 0: applies the chosen exercise type from an ExerciseTypeDialog.
 * kind 1: removes a row from a WorkoutListAdapter hosted by an EditExerciseDialog.
 * other:  removes a row from a WorkoutListAdapter hosted by an EditExerciseDialog2
 *         and forwards the removal to MakeNewWorkoutRoutine.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    /**
     * Selects the branch onClick runs and is fixed at construction. 0 means apply a type, 1 means
     * a plain row delete, and any other value means a row delete that is forwarded to the routine.
     */
    public final int kind;

    public final Object owner;
    /**
     * For kind 0 this is the exercise type to apply. For the other kinds it is the adapter
     * position to remove, which the default branch also passes on as a day, exercise or set index.
     */
    public final int    value;

    public ConfirmClickListener(Object owner, int value, int kind) {
        this.kind  = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int ignoredWhich) {
        switch (kind) {
            // apply the selected exercise type
            case 0: {
                ExerciseTypeDialog dialog = (ExerciseTypeDialog) owner;
                FragmentActivity host = dialog.getActivity();
                boolean isRoutineBuilder = host instanceof CustomRoutineBuilderActivity;
                int type = value;

                if (isRoutineBuilder) {
                    CustomRoutineBuilderActivity builder = (CustomRoutineBuilderActivity) host;
                    int dayNumber = dialog.dayNumber;
                    int exNumber  = dialog.exerciseNumber;

                    // A day number of -1 or less means no row in routineData.daysList is being edited,
                    // so the type goes to the builder's day-picker dialog instead. The adapter row
                    // refreshed is the day, not the exercise.
                    if (dayNumber > -1) {
                        builder.routineData.daysList.get(dayNumber).get(exNumber).exerciseType = type;
                        builder.adapter.notifyItemChanged(dayNumber);
                    } else {
                        WorkoutSettingsDialog editor = builder.dayPickerDialog;
                        if (editor != null) {
                            // Exceptions from setExerciseType are swallowed only in this branch.
                            // In the SettingsActivity branch they propagate.
                            try {
                                editor.setExerciseType(type);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } else if (host instanceof SettingsActivity) {
                    WorkoutSettingsDialog editor = ((SettingsActivity) host).dayNumberDialog;
                    if (editor != null) {
                        editor.setExerciseType(type);
                    }
                }
                // Runs for every host. For a host that is neither activity, the dialog closes and
                // nothing is applied.
                dialog.dismiss();
                break;
            }

            // row delete
            case 1: {
                // value is a position. On List<?>, remove(int) removes by index, so the list
                // shrinks before notifyItemRemoved reports the same position.
                WorkoutListAdapter adapter1 = (WorkoutListAdapter) owner;
                ((List<?>) adapter1.items).remove(value);
                adapter1.notifyItemRemoved(value);
                Fragment host3 = (EditExerciseDialog) adapter1.host;
                if (host3.getActivity() instanceof CustomRoutineBuilderActivity) {
                    // The builder keeps its days until OK, which lays out only the days still
                    // in positions, so the row's entry leaves positions too.
                    CustomRoutineBuilderActivity builder = (CustomRoutineBuilderActivity) host3.getActivity();
                    ((EditExerciseDialog) host3).positions.remove(value);
                }
                break;
            }

            // row delete, forwarded to the routine being built
            default: {
                WorkoutListAdapter adapter2 = (WorkoutListAdapter) owner;
                ((List<?>) adapter2.items).remove(value);
                adapter2.notifyItemRemoved(value);
                FragmentActivity host4 = ((EditExerciseDialog2) adapter2.host).getActivity();
                // WorkoutView hosts get only the local adapter removal.
                if (!(host4 instanceof WorkoutView)) {
                    if (host4 instanceof MakeNewWorkoutRoutine) {
                        MakeNewWorkoutRoutine activity = (MakeNewWorkoutRoutine)
                                ((EditExerciseDialog2) adapter2.host).getActivity();
                        // This local shadows the field. The host dialog's type decides what value
                        // indexes: 1 is a day, 2 is an exercise in day, and 3 is a set in exercise
                        // day/ex. Any other type only removes the row locally.
                        int kind  = ((EditExerciseDialog2) adapter2.host).type;
                        int day   = ((EditExerciseDialog2) adapter2.host).dayNumber;
                        int ex    = ((EditExerciseDialog2) adapter2.host).exerciseNumber;
                        int set   = value;
                        if (kind == 1) {
                            activity.removeDay(set);
                        } else if (kind == 2) {
                            activity.deleteExercise(day, set);
                        } else if (kind == 3) {
                            activity.deleteSet(day, ex, set);
                        }
                    }
                }
                break;
            }
        }
    }
}
