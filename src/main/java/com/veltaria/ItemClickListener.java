/*
 * Handles a tap on a list row in one of two ways, chosen by the constructor used. For a
 * RoutineListAdapter row it toggles the exercise in the owning screen's selection, recolours the
 * row and refreshes the save button. For a CursorListAdapter row it shows a confirmation dialog
 * for unarchiving the item.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

// Click listener shared by both adapters; it keeps the clicked item's id and name
// together with the row layout or the context it needs
public final class ItemClickListener implements View.OnClickListener {
    public final BaseAdapter owner;
    public final long itemId;
    public final String itemName;
    /**
     * Holds the row's LinearLayout in mode 0 and a Context in mode 1. onClick casts it back to the
     * matching type.
     */
    public final Object target;
    /**
     * 0 for RoutineListAdapter rows and 1 for CursorListAdapter rows. onClick handles any value
     * other than 0 the same way as 1.
     */
    public final int mode;

    public ItemClickListener(CursorListAdapter adapter, Context context, String itemName, long itemId) {
        mode = 1;
        this.owner = adapter;
        this.target = context;
        this.itemName = itemName;
        this.itemId = itemId;
    }

    public ItemClickListener(RoutineListAdapter adapter, long itemId, String name, LinearLayout layout) {
        mode = 0;
        this.owner = adapter;
        this.itemId = itemId;
        this.itemName = name;
        this.target = layout;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                final RoutineListAdapter adapter = (RoutineListAdapter) owner;
                // Ids and names are added and removed together, so the two selection lists grow
                // and shrink in step.
                if (adapter.owner.routineExercises.contains(itemId)) {
                    // Long.valueOf makes this remove the matching id value rather than treat the
                    // number as a list index.
                    adapter.owner.routineExercises.remove(Long.valueOf(itemId));
                    adapter.owner.routineExerciseNames.remove(itemName);
                    ((LinearLayout) target).setBackgroundResource(0);
                } else {
                    adapter.owner.routineExerciseNames.add(itemName);
                    adapter.owner.routineExercises.add(itemId);

                    // The highlight colour follows the "theme_dark" preference: teal_800 when dark
                    // and teal_200 otherwise. Deselecting clears the background with resource 0.
                    boolean theme_dark = WorkoutView.getBoolPref(adapter.context, "theme_dark");

                    if (theme_dark) {
                        ((LinearLayout) target).setBackgroundResource(R.color.teal_800);
                    } else {
                        ((LinearLayout) target).setBackgroundResource(R.color.teal_200);
                    }
                }

                // The save button is enabled only while at least one exercise is selected. Its
                // label then carries the count, so three selections give the add_exercises text
                // followed by " (3)".
                if (adapter.owner.routineExercises.size() > 0) {
                    adapter.owner.saveButton.setEnabled(true);
                    adapter.owner.saveButton.setText(adapter.owner.getResources().getString(R.string.add_exercises) + " " + "(" + adapter.owner.routineExercises.size() + ")");
                } else {
                    adapter.owner.saveButton.setEnabled(false);
                    adapter.owner.saveButton.setText(adapter.owner.getResources().getString(R.string.add_exercises));
                }
                break;
            }

            default: {
                // target must be a Context here, as the CursorListAdapter constructor sets it.
                AlertDialog.Builder dialog = new AlertDialog.Builder((Context)target)
                        .setIcon(R.drawable.ic_dialog_alert);

                final CursorListAdapter adapter = (CursorListAdapter) owner;

                // adapter.fragment must be an ExerciseListFragment. The positive button hands this
                // listener, with the item's id and name, to DialogActionListener using code 14.
                dialog.setTitle(((ExerciseListFragment) adapter.fragment).getString(R.string.exercise_list_item_archived) + " " + itemName)
                        .setMessage(((ExerciseListFragment) adapter.fragment).getString(R.string.dialog_confirm_unarchive) + " " + itemName + "?")
                        .setPositiveButton(((ExerciseListFragment) adapter.fragment).getString(R.string.dialog_ok), new DialogActionListener(this, 14))
                        .setNegativeButton(((ExerciseListFragment) adapter.fragment).getString(R.string.dialog_cancel), new DismissClickListener(20))
                        .show();

                break;
            }
        }
    }
}
