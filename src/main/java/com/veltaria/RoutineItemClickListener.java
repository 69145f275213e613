/*
 * Handles a tap on one routine item of WorkoutListAdapter2, with the behaviour fixed by mode at
 * construction. Mode 0 opens CustomRoutineBuilderActivity for the tapped item's label. Any other
 * mode shows a themed yes/no dialog: yes hands this listener with code 4 to DialogActionListener,
 * and no uses DismissClickListener with code 8.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;

public final class RoutineItemClickListener implements View.OnClickListener {
    public final WorkoutListAdapter2 holder;
    public final int mode;
    /**
     * Read only when clicked, so the position used is the holder's adapter position at that
     * moment, not when the listener was created.
     */
    public final SimpleViewHolder positionHolder;

    public RoutineItemClickListener(WorkoutListAdapter2 adapter,
            SimpleViewHolder viewHolder, int mode) {
        this.mode = mode;
        this.holder = adapter;
        this.positionHolder = viewHolder;
    }

    @Override public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                WorkoutListAdapter2 adapter = this.holder;
                Intent intent = new Intent(adapter.context,
                        CustomRoutineBuilderActivity.class);
                // The label at positionHolder.getAdapterPosition() is sent as the "name" extra.
                intent.putExtra("name", (String) adapter.labels
                        .get(this.positionHolder.getAdapterPosition()));
                adapter.context.startActivity(intent);
                break;
            default:
                adapter = this.holder;
                ContextThemeWrapper themedContext;
                // Selects one of two theme resources for the dialog, based on the theme_dark
                // boolean preference.
                if (WorkoutView.getBoolPref(adapter.context, "theme_dark")) {
                    themedContext = new ContextThemeWrapper(adapter.context,
                            2132017528);
                } else {
                    themedContext = new ContextThemeWrapper(adapter.context,
                            2132017527);
                }

                (new AlertDialog.Builder(themedContext)).setIcon(2131231034)
                        .setTitle(adapter.context
                                .getString(2131951933))
                        .setMessage(adapter.context
                                .getString(2131951699)).setPositiveButton(
                        android.R.string.yes,
                        new DialogActionListener(this, 4)
                ).setNegativeButton(
                        android.R.string.no,
                        new DismissClickListener(8)).show();
        }
    }
}
