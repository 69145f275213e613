/*
 * Handles taps for several lists and dialogs, with one class whose mode field picks the action in
 * onClick. Each constructor fills target, data and id with different kinds of objects, and onClick
 * casts them back by mode, so a listener works only when its mode matches what was passed in. Mode
 * 0 applies an exercise chosen in the picker dialog to the routine being edited. Mode 2 asks to
 * confirm a delete, and the remaining modes open ExerciseDetailActivity for the id with request
 * code 909.
 */
package com.veltaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import util.AppLog;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Type depends on mode: an adapter in most modes, but the exercise name String when built by
     * the Context constructor.
     */
    public final Object target;
    /**
     * Type depends on mode: the tapped row layout in mode 0, an Activity in mode 1, a Context in
     * mode 2, and the exercise name String in mode 3 and the default branch.
     */
    public final Object data;
    /**
     * Exercise id written into the routine in mode 0 and passed as the ID extra whenever a detail
     * screen is opened.
     */
    public final long id;
    public final int mode;

    /**
     * Because data holds a String here, only mode 3 or the default branch fits this constructor;
     * modes 0 to 2 cast data to a layout or Context. onClick then casts target to the history or
     * next-workout detail adapter.
     */
    public ClickActionListener(CursorRecyclerAdapter adapter, long id, String name, int mode) {
        this.mode = mode;
        this.target = adapter;
        this.id = id;
        this.data = name;
    }

    public ClickActionListener(Filterable target, Object data, long id, int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
        this.id = id;
    }

    /**
     * Fixes mode to 1 and stores the arguments crosswise: the context goes into data and the name
     * into target, which is how case 1 reads them back. The context must therefore be an Activity.
     */
    public ClickActionListener(Context context, String name, long id) {
        this.mode = 1;
        this.data = context;
        this.id = id;
        this.target = name;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            // Picking an exercise in the picker dialog. data is the tapped row layout, and target
            // is the ExerciseAdapter whose owner is the dialog.
            case 0: {
                LinearLayout el = (LinearLayout) data;
                // Highlights the tapped row before the dialog closes.
                el.setBackgroundResource(R.color.colorAccent);
                ExerciseAdapter picker = (ExerciseAdapter) this.target;
                // Two editors reuse the same dialog, and the host activity decides which routine
                // model receives the id; any other host only gets the dialog dismissed.
                FragmentActivity activity = ((ExercisePickerDialog) picker.owner).getActivity();
                if (activity instanceof MakeNewWorkoutRoutine) {
                    MakeNewWorkoutRoutine mainActivity = (MakeNewWorkoutRoutine) ((ExercisePickerDialog) picker.owner).getActivity();
                    // Both positions come from the dialog's arguments and index into the routine's
                    // days and exercises, so out-of-range values throw on get().
                    int dayNumber = ((ExercisePickerDialog) picker.owner).getArguments().getInt("day_number");
                    int exerciseNumber = ((ExercisePickerDialog) picker.owner).getArguments().getInt("exercise_number");
                    AppLog.info("onUserChangedExercise", dayNumber + " " + exerciseNumber);
                    // Updates the model first, then the on-screen name. The day card at dayNumber
                    // holds a layout whose children are exercise cards, and the name is read from
                    // the database because the model only carries the id.
                    mainActivity.routine.daysList.get(dayNumber).get(exerciseNumber).exerciseId = id;
                    TextView nameView = (TextView) ((CardView) ((LinearLayout) ((CardView) mainActivity.dayContainer.getChildAt(dayNumber))
                            .findViewById(2131362081)).getChildAt(exerciseNumber)).findViewById(2131362219);
                    Cursor exercise = mainActivity.database.getExerciseCursor(id);
                    // Assumes the id has a row; with an empty cursor the getString call fails.
                    exercise.moveToFirst();
                    nameView.setText(exercise.getString(exercise.getColumnIndexOrThrow("exercise_name")));
                    exercise.close();
                } else if (activity instanceof CustomRoutineBuilderActivity) {
                    CustomRoutineBuilderActivity mainActivity = (CustomRoutineBuilderActivity) ((ExercisePickerDialog) picker.owner).getActivity();
                    int dayNumber = ((ExercisePickerDialog) picker.owner).getArguments().getInt("day_number");
                    int exerciseNumber = ((ExercisePickerDialog) picker.owner).getArguments().getInt("exercise_number");
                    // Dependent selects which field gets the id: false replaces the main exercise
                    // and its name, true only sets dependentExerciseId.
                    boolean z = ((ExercisePickerDialog) picker.owner).getArguments().getBoolean("Dependent");
                    ArrayList<WorkoutExercise> dayList = mainActivity.routineData.daysList.get(dayNumber);
                    if (!z) {
                        dayList.get(exerciseNumber).exerciseId = id;
                        Cursor exercise = mainActivity.database.getExerciseCursor(id);
                        exercise.moveToFirst();
                        WorkoutExercise item = mainActivity.routineData.daysList.get(dayNumber).get(exerciseNumber);
                        item.name = exercise.getString(exercise.getColumnIndexOrThrow("exercise_name"));
                        // Re-reads the id from the row's _id column, so the item ends up with the
                        // database's value for the id it was given.
                        item.exerciseId = exercise.getLong(exercise.getColumnIndexOrThrow("_id"));
                        exercise.close();
                        // The builder's adapter has one item per day, so the whole day at
                        // dayNumber is rebound.
                        mainActivity.adapter.notifyItemChanged(dayNumber);
                    } else {
                        dayList.get(exerciseNumber).dependentExerciseId = id;
                        mainActivity.adapter.notifyItemChanged(dayNumber);
                    }
                }
                ((ExercisePickerDialog) picker.owner).dismiss();
                return;
            }
            case 1: {
                Activity atual = (Activity) this.data;
                Intent openExercise = new Intent(atual, ExerciseDetailActivity.class);
                openExercise.putExtra("ID", this.id);
                openExercise.putExtra("name", (String) this.target);
                atual.startActivityForResult(openExercise, 909);
                return;
            }
            case 2: {
                // Asks before deleting. The positive button hands this listener to
                // DialogActionListener with code 10, and the negative one only dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder((Context) this.data)
                        .setIcon(R.drawable.ic_remove_red_eye_black_24dp);
                ExerciseListCursorAdapter listAdapter = (ExerciseListCursorAdapter) this.target;
                builder.setTitle(listAdapter.activity.getString(R.string.exercise_detail_fragment_title_text))
                        .setMessage(listAdapter.activity.getString(R.string.confirm_delete_exercise_title_text))
                        .setPositiveButton(listAdapter.activity.getString(R.string.confirm_delete_exercise_positive_action_text), new DialogActionListener(this, 10))
                        .setNegativeButton(listAdapter.activity.getString(R.string.confirm_delete_exercise_negative_action_text), new DismissClickListener(15)).show();
                return;
            }
            case 3: {
                HistoryListDetailAdapter detailAdapter = (HistoryListDetailAdapter) this.target;
                // Opens only while workoutId is -1; any other value makes the tap do nothing.
                if (detailAdapter.workoutId == -1L) {
                    Intent open = new Intent(detailAdapter.context, ExerciseDetailActivity.class);
                    open.putExtra("ID", this.id);
                    open.putExtra("name", (String) this.data);
                    ((Activity) detailAdapter.context).startActivityForResult(open, 909);
                }
                return;
            }
            default: {
                // Any mode other than 0 to 3 lands here and expects target to be a
                // NextWorkoutListDetailAdapter whose context is an Activity.
                NextWorkoutListDetailAdapter nextAdapter = (NextWorkoutListDetailAdapter) this.target;
                Intent open = new Intent(nextAdapter.context, ExerciseDetailActivity.class);
                open.putExtra("ID", this.id);
                open.putExtra("name", (String) this.data);
                ((Activity) nextAdapter.context).startActivityForResult(open, 909);
                return;
            }
        }
    }
}
