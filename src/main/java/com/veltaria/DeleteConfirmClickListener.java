/*
 * Handles a tap by opening a yes/no confirmation dialog, or by showing a go_premium toast when
 * MainActivity.useDefaultToolbar is false. The yes button gets a DialogActionListener built with
 * this listener itself and code 5, which gives that handler access to the stored dialog, both
 * layouts, the workout view and the isDbExercise flag. The no button gets a DismissClickListener
 * with code 9.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public final class DeleteConfirmClickListener implements View.OnClickListener {
        public final ExerciseEditDialog2      fragment;
        public final LinearLayout             wLl;
        public final LinearLayout             tLl;
        public final WorkoutViewNew           workoutView;
        public final boolean                  isDbExercise;

        public DeleteConfirmClickListener(final ExerciseEditDialog2 settingRoutineDialog2, final LinearLayout wLl,
                final LinearLayout tLl, final WorkoutViewNew workoutView, final boolean isDbExercise) {
            this.fragment        = settingRoutineDialog2;
            this.wLl        = wLl;
            this.tLl        = tLl;
            this.workoutView = workoutView;
            this.isDbExercise = isDbExercise;
        }

        @Override
        public final void onClick(final View arg0) {

            if (MainActivity.useDefaultToolbar) {
                // Wrapping the fragment's context in AlertDialogCustomMain makes the dialog use
                // that theme instead of the context's own.
                final ContextThemeWrapper newContext = new ContextThemeWrapper(this.fragment.getContext(), R.style.AlertDialogCustomMain);

                new AlertDialog.Builder(newContext).setIcon(R.drawable.alert_large)
                .setTitle(this.fragment.getString(R.string.delete_exercised_check))
                .setMessage(this.fragment.getString(R.string.delete_exercised_check_mess))
                .setPositiveButton(android.R.string.yes, new DialogActionListener(this, 5))
                .setNegativeButton(android.R.string.no, new DismissClickListener(9))
                .setIcon(R.drawable.alert_large).show();
            } else {
                Toast.makeText(this.fragment.getContext(), this.fragment.getString(R.string.go_premium), Toast.LENGTH_SHORT).show();
            }
        }
    }
