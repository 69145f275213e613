/*
 * Handles every button on a routine-builder exercise row, with the action code given at
 * construction choosing the behaviour. At click time each branch reads the row's current adapter
 * position and uses the adapter's selectionMode as the day number. It then either edits the
 * adapter's WorkoutExercise list in place and refreshes it, or opens a dialog or activity through
 * the adapter's context. For dialogs and duplication that context must be a
 * CustomRoutineBuilderActivity. Codes 0 to 13 each have a branch, and any other code duplicates
 * the exercise.
 */
package com.veltaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public final class RoutineBuilderClickListener implements View.OnClickListener {
    /**
     * Chooses the switch branch; the same class serves all buttons, and each listener is built
     * with its own code.
     */
    public final int action;
    /**
     * Supplies the exercise list, the context used for strings and dialogs, and selectionMode,
     * which is sent as the day number.
     */
    public final ExerciseListAdapter adapter;
    /**
     * The position is read from this holder on each click, not at construction, so it still
     * matches the row after reordering.
     */
    public final ExerciseRowHolder viewHolder;

    public RoutineBuilderClickListener(ExerciseListAdapter adapter, ExerciseRowHolder viewHolder, int action){
        this.action = action;
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }
    @Override
    public void onClick(View view) {
        switch (action){
            case 0:{
                // Opens the exercise-type dialog for this row, passing its type, day and index.
                WorkoutExercise workoutExercise = adapter.items.get(viewHolder.getPosition());

                final Bundle bundle = new Bundle();
                bundle.putInt("exerciseType", workoutExercise.exerciseType);
                bundle.putInt("dayNumber", adapter.selectionMode);
                bundle.putInt("exerciseNumber", viewHolder.getPosition());

                // The cast throws ClassCastException if the adapter's context is any other
                // activity.
                FragmentManager fm = ((CustomRoutineBuilderActivity) adapter.context).getSupportFragmentManager();
                ExerciseTypeDialog fragment = new ExerciseTypeDialog();
                fragment.setArguments(bundle);
                fragment.show(fm, "hi");
            }
            break;
            case 1:{
                WorkoutExercise workoutExercise = adapter.items.get(viewHolder.getPosition());
                ArrayList<String> stringList = new ArrayList<>();
                ArrayList<Integer> positions = new ArrayList<>();
                // One label per set plus a parallel index list; three entries in repsList give
                // "Set 1".."Set 3" and 0,1,2, and an empty repsList gives two empty lists.
                for (int i=0; i<workoutExercise.repsList.size(); i++){
                    stringList.add("Set " + (i+1));
                    positions.add(i);
                }

                final Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", stringList);

                bundle.putIntegerArrayList("positions", positions);
                // These keys use underscores (day_number) while the first branch uses camelCase
                // (dayNumber); each set must match the dialog that reads it.
                bundle.putString("dialog title", adapter.context.getString(2131952002));
                bundle.putString("title", adapter.context.getString(2131951934));
                bundle.putString("message", adapter.context.getString(2131951693));
                bundle.putInt("type", 3);
                bundle.putInt("day_number", adapter.selectionMode);
                bundle.putInt("exercise_number", viewHolder.getPosition());

                FragmentManager fm = ((CustomRoutineBuilderActivity) adapter.context).getSupportFragmentManager();
                ExerciseEditDialog fragment = new ExerciseEditDialog();
                fragment.setArguments(bundle);
                fragment.show(fm, "hi");
            }
            break;
            //Add Set
            case 2:{
                WorkoutExercise workoutExercise = adapter.items.get(viewHolder.getPosition());
                // lastSet is -1 when the exercise has no sets yet.
                int lastSet = workoutExercise.repsList.size()-1;
                // With no set to copy, the new set gets defaults: 5 reps, rep type 0, percentage
                // 1.0, 20 kg or 45 lb, and increments of 2.5 kg or 5 lb.
                if (lastSet < 0) {
                    workoutExercise.repsList.add(5);
                    workoutExercise.repTypeList.add(0);
                    workoutExercise.percentageList.add(1.0);
                    workoutExercise.weightsKgList.add(20.0);
                    workoutExercise.weightsLbList.add(45.0);
                    workoutExercise.incrementKgList.add(2.5);
                    workoutExercise.incrementLbList.add(5.0);
                }
                else {
                    // The last set is copied into all seven per-set lists so they stay the same
                    // length and index-aligned; reps [5,3] become [5,3,3].
                    workoutExercise.repsList.add(workoutExercise.repsList.get(lastSet));
                    workoutExercise.repTypeList.add(workoutExercise.repTypeList.get(lastSet));
                    workoutExercise.percentageList.add(workoutExercise.percentageList.get(lastSet));
                    workoutExercise.weightsKgList.add(workoutExercise.weightsKgList.get(lastSet));
                    workoutExercise.weightsLbList.add(workoutExercise.weightsLbList.get(lastSet));
                    workoutExercise.incrementKgList.add(workoutExercise.incrementKgList.get(lastSet));
                    workoutExercise.incrementLbList.add(workoutExercise.incrementLbList.get(lastSet));
                }

                adapter.notifyDataSetChanged();
            }
            break;
            //Exercise Details
            case 3:{
                // Toggles the detail area, records the state on the item so it survives rebinding,
                // and swaps the button icon; the size check skips the flag when the position lies
                // past the list end.
                if (viewHolder.expandedContainer.getVisibility() == View.VISIBLE) {
                    viewHolder.expandedContainer.setVisibility(View.GONE);
                    int pos = viewHolder.getPosition();
                    if (pos < adapter.items.size()){
                        adapter.items.get(pos).expanded = false;
                    }
                    ((ImageButton) view).setImageDrawable(adapter.context.getResources().getDrawable(2131231078));
                } else {
                    viewHolder.expandedContainer.setVisibility(View.VISIBLE);
                    int pos = viewHolder.getPosition();
                    if (pos < adapter.items.size()){
                        adapter.items.get(pos).expanded = true;
                    }
                    ((ImageButton) view).setImageDrawable(adapter.context.getResources().getDrawable(2131231081));
                }
            }
            break;
            case 4:{
                // The day and row go into static fields, so they are shared by every instance and
                // stay until overwritten.
                Toast.makeText(adapter.context, adapter.context.getString(2131951897), Toast.LENGTH_SHORT).show();
                // Store the current day and exercise position on the activity
                CustomRoutineBuilderActivity.pendingGroupPosition = adapter.selectionMode;
                CustomRoutineBuilderActivity.pendingExercisePosition = viewHolder.getPosition();
            }
            break;
            //Move up an Exercise
            case 5:{
                // Moves this row up by swapping it with the one above; at position 3 this calls
                // moveItem(2, 3).
                int pos0 = (viewHolder.getPosition())-1;
                int pos1 = (viewHolder.getPosition());
                adapter.moveItem(pos0, pos1);
            }
            break;
            //Move down an Exercise
            case 6:{
                // Moves this row down by swapping it with the one below; at position 3 this calls
                // moveItem(4, 3).
                int pos0 = (viewHolder.getPosition()) + 1;
                int pos1 = (viewHolder.getPosition());
                adapter.moveItem(pos0, pos1);
            }
            break;
            case 7:{
                // This branch and the next open the same picker and differ only in the Dependent
                // flag, false here and true there.
                final Bundle bundle = new Bundle();
                bundle.putInt("day_number", adapter.selectionMode);
                bundle.putInt("exercise_number", viewHolder.getPosition());
                bundle.putBoolean("Dependent", false);

                FragmentManager fm = ((CustomRoutineBuilderActivity) adapter.context).getSupportFragmentManager();
                ExercisePickerDialog fragment = new ExercisePickerDialog();
                fragment.setArguments(bundle);
                fragment.show(fm, "hi");
            }
            break;
            case 8:{
                final Bundle bundle = new Bundle();
                bundle.putInt("day_number", adapter.selectionMode);
                bundle.putInt("exercise_number", viewHolder.getPosition());
                bundle.putBoolean("Dependent", true);

                FragmentManager fm = ((CustomRoutineBuilderActivity) adapter.context).getSupportFragmentManager();
                ExercisePickerDialog fragment = new ExercisePickerDialog();
                fragment.setArguments(bundle);
                fragment.show(fm, "hi");
            }
            break;
            case 9:{
                ContextThemeWrapper wrapper;
                // The dialog theme follows the theme_dark preference.
                if (WorkoutViewNew.getBooleanPref(adapter.context, "theme_dark")){
                    wrapper = new ContextThemeWrapper(adapter.context, 2132017528);
                }
                else {
                    wrapper = new ContextThemeWrapper(adapter.context, 2132017527);
                }
                // The positive button calls back into this listener through DialogActionListener
                // with code 9, and the negative one uses DismissClickListener with code 13.
                new AlertDialog.Builder(wrapper)
                    .setIcon(2131231034)
                    .setTitle(adapter.context.getString(2131951931))
                    .setMessage(adapter.context.getString(2131951698))
                    .setPositiveButton(2131952933, new DialogActionListener(this, 9))
                    .setNegativeButton(2131952438, new DismissClickListener(13))
                    .show();
            }
            break;
            case 10:{
            	Intent intent = new Intent(adapter.context, ExerciseDetailActivity.class);
                // The row's exercise id and name go to the detail screen; request code 909 marks
                // its result when it returns to the activity.
                intent.putExtra("ID", adapter.items.get(viewHolder.getPosition()).exerciseId);
                intent.putExtra("name", adapter.items.get(viewHolder.getPosition()).name);
                ((Activity) adapter.context).startActivityForResult(intent, 909);
            }
            break;
            //Remove from superset
            case 11:{
                int pos = viewHolder.getPosition();
                // A supersetNumber of -1 means the exercise is not in any superset, the same value
                // the grouping branches below test for.
                adapter.items.get(pos).supersetNumber = -1;
                adapter.notifyDataSetChanged();
            }
            break;
            //Superset down
            case 12:{
                int pos = viewHolder.getPosition();
                // Joins this row with the one below. If that row is ungrouped, both get one more
                // than the highest number in the list: numbers -1,0,-1,2 give 3. Otherwise this
                // row takes the lower row's number. On the last row nothing changes, but the list
                // still refreshes.
                int subPosition = pos + 1;
                if (subPosition < adapter.items.size()){
                    if (adapter.items.get(subPosition).supersetNumber == -1){
                        int superset = -1;
                        for (int i=0; i<adapter.items.size(); i++){
                            if (adapter.items.get(i).supersetNumber > superset){
                                superset = adapter.items.get(i).supersetNumber;
                            }
                        }
                        superset++;
                        adapter.items.get(pos).supersetNumber = superset;
                        adapter.items.get(subPosition).supersetNumber = superset;
                    }
                    else {
                        adapter.items.get(pos).supersetNumber = adapter.items.get(subPosition).supersetNumber;
                    }
                }
                adapter.notifyDataSetChanged();
            }
            break;
            //Superset up
            case 13:{
                int pos = viewHolder.getPosition();
                int subPosition = pos - 1;
                // Mirror of the branch above, using the row above; the first row has no neighbour
                // and is left unchanged.
                if (subPosition >= 0 && subPosition < adapter.items.size()){
                    if (adapter.items.get(subPosition).supersetNumber == -1){
                        int superset = -1;
                        for (int i=0; i<adapter.items.size(); i++){
                            if (adapter.items.get(i).supersetNumber > superset){
                                superset = adapter.items.get(i).supersetNumber;
                            }
                        }
                        superset++;
                        adapter.items.get(pos).supersetNumber = superset;
                        adapter.items.get(subPosition).supersetNumber = superset;
                    }
                    else {
                        adapter.items.get(pos).supersetNumber = adapter.items.get(subPosition).supersetNumber;
                    }
                }
                adapter.notifyDataSetChanged();
            }
            break;
            //Duplicate exercise
            default:{
                // Any unlisted action code duplicates the exercise: a toast is shown and the
                // activity copies the row at this day and position.
                Toast.makeText(adapter.context, adapter.context.getString(2131952091), Toast.LENGTH_SHORT).show();

                ((CustomRoutineBuilderActivity) adapter.context).duplicateExercise(adapter.selectionMode, viewHolder.getPosition());
            }
            break;
        }
    }
}
