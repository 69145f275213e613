/*
 * Handles clicks on one set row of a workout exercise list, with the action code fixed at
 * construction choosing the effect. Action 0 deletes the row's set from the exercise held by the
 * adapter and refreshes the list. Codes 1, 2 and any other code each open a themed input dialog
 * pre-filled from one of the row's text views. Each dialog's OK button has no handler at creation;
 * the dialog, its field, its checkbox and a code 0, 1 or 2 go to DialogShowListener, together with
 * this listener, to run once the dialog is shown.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

public final class ExerciseRowClickListener implements View.OnClickListener {
    /**
     * 0 removes the set; 1 opens a reps or time dialog, 2 a weight or percentage dialog, and any
     * other value an increment dialog.
     */
    public final int action;
    /**
     * Adapter that supplies the context, the items object cast to WorkoutExercise, and the refresh
     * call.
     */
    public final WorkoutRecyclerAdapter holder;
    public final ExerciseViewHolder3 row;

    public ExerciseRowClickListener(WorkoutRecyclerAdapter holder, ExerciseViewHolder3 row, int action) {
        this.action = action;
        this.holder = holder;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        switch(action) {
            case 0:
                // The index is read once before any removal so that all seven parallel lists lose
                // the same position and stay aligned. Every branch casts holder.items to
                // WorkoutExercise, so any other type throws ClassCastException.
                int x = row.getAdapterPosition();
                ((WorkoutExercise) holder.items).repsList.remove(x);
                ((WorkoutExercise) holder.items).percentageList.remove(x);
                ((WorkoutExercise) holder.items).weightsKgList.remove(x);
                ((WorkoutExercise) holder.items).weightsLbList.remove(x);
                ((WorkoutExercise) holder.items).repTypeList.remove(x);
                ((WorkoutExercise) holder.items).incrementKgList.remove(x);
                ((WorkoutExercise) holder.items).incrementLbList.remove(x);
                // A full refresh instead of a per-item notify, so every later row rebinds with its
                // shifted position: removing index 2 of 5 leaves the old rows 3 and 4 at 2 and 3.
                holder.notifyDataSetChanged();
                return;
            case 1:
                ContextThemeWrapper themedContext;
                // The "theme_dark" preference picks one of two dialog styles; the same choice is
                // repeated for each dialog action.
                switch (WorkoutViewNew.getBooleanPref(holder.context, "theme_dark") ? 1 : 0) {
                    case 0: {
                        themedContext = new ContextThemeWrapper(holder.context, 2132017527);
                        break;
                    }
                    default: {
                        themedContext =  new ContextThemeWrapper(holder.context, 2132017528);
                        break;
                    }
                }
                AlertDialog.Builder editTextAlert = new AlertDialog.Builder(themedContext);
                editTextAlert.setTitle("Enter reps:");
                // Exercise type 16 asks for seconds instead of reps; the dialog is pre-filled from
                // the row's weightText.
                if (((WorkoutExercise) holder.items).exerciseType == 16) {
                    editTextAlert.setTitle("Enter time (seconds):");
                }
                View dialogView = View.inflate(holder.context, 2131558455, null);
                EditText edit = dialogView.findViewById(R.id.setnames);
                CheckBox box = dialogView.findViewById(R.id.checkBox);
                // 4098 is TYPE_CLASS_NUMBER with TYPE_NUMBER_FLAG_SIGNED: whole numbers, with a
                // minus sign allowed.
                edit.setInputType(4098);
                editTextAlert.setView(dialogView);
                edit.setText(row.weightText.getText());
                edit.setSelection(edit.getText().length());
                // A null OK listener still shows the button; its behaviour is attached once the
                // dialog is shown, through DialogShowListener with code 0.
                editTextAlert.setPositiveButton("OK", null);
                editTextAlert.setNegativeButton("Cancel", new DismissClickListener(24));
                AlertDialog dialog = editTextAlert.create();
                // 4 is SOFT_INPUT_STATE_VISIBLE, so the keyboard opens together with the dialog.
                dialog.getWindow().setSoftInputMode(4);
                dialog.setOnShowListener(new DialogShowListener(this, dialog, edit, box, 0));
                dialog.show();
                return;
            case 2:
                ContextThemeWrapper themedContext2;
                switch (WorkoutViewNew.getBooleanPref(holder.context, "theme_dark") ? 1 : 0) {
                    case 0: {
                        themedContext2 = new ContextThemeWrapper(holder.context, 2132017527);
                        break;
                    }
                    default: {
                        themedContext2 =  new ContextThemeWrapper(holder.context, 2132017528);
                        break;
                    }
                }
                AlertDialog.Builder editTextAlertD = new AlertDialog.Builder(themedContext2);
                int exerciseType = ((WorkoutExercise) holder.items).exerciseType;
                // Types 0, 3 and 16 take an absolute weight; every other type takes a percentage.
                if (exerciseType == 0 || exerciseType == 3 || exerciseType == 16) {
                    editTextAlertD.setTitle("Enter weight");
                } else {
                    editTextAlertD.setTitle("Enter percentage");
                }
                View dialogViewD = View.inflate(holder.context, 2131558455, null);
                EditText editD = dialogViewD.findViewById(R.id.setnames);
                CheckBox boxD = dialogViewD.findViewById(R.id.checkBox);
                // 12290 adds TYPE_NUMBER_FLAG_DECIMAL to the signed number class, allowing values
                // such as 2.5.
                editD.setInputType(12290);
                editTextAlertD.setView(dialogViewD);
                // Pre-filled from the row's repsText, with the cursor placed at the end of the
                // text.
                editD.setText(row.repsText.getText());
                editD.setSelection(editD.getText().length());
                editTextAlertD.setPositiveButton("OK", null);
                editTextAlertD.setNegativeButton("Cancel", new DismissClickListener(25));
                AlertDialog dialogD = editTextAlertD.create();
                dialogD.getWindow().setSoftInputMode(4);
                dialogD.setOnShowListener(new DialogShowListener(this, dialogD, editD, boxD, 1));
                dialogD.show();
                return;
            default:
                ContextThemeWrapper themedContext3;
                switch (WorkoutViewNew.getBooleanPref(holder.context, "theme_dark") ? 1 : 0) {
                    case 0: {
                        themedContext3 = new ContextThemeWrapper(holder.context, 2132017527);
                        break;
                    }
                    default: {
                        themedContext3 =  new ContextThemeWrapper(holder.context, 2132017528);
                    }
                }
                AlertDialog.Builder editTextAlert1 = new AlertDialog.Builder(themedContext3);
                // Time exercises step in seconds; the others show the unit held in the static
                // CustomRoutineBuilderActivity.weightUnit.
                if (((WorkoutExercise) holder.items).exerciseType == 16) {
                    editTextAlert1.setTitle("Enter increment (seconds)");
                }else {
                    editTextAlert1.setTitle("Enter increment (" + CustomRoutineBuilderActivity.weightUnit + ")");
                }
                View dialogView1 = View.inflate(holder.context, 2131558455, null);
                EditText edit1 = dialogView1.findViewById(R.id.setnames);
                CheckBox box1 = dialogView1.findViewById(R.id.checkBox);
                edit1.setInputType(12290);
                editTextAlert1.setView(dialogView1);
                // Pre-filled from noteText; Cancel gets its own DismissClickListener code 26, as
                // 24 and 25 above.
                edit1.setText(row.noteText.getText());
                edit1.setSelection(edit1.getText().length());
                editTextAlert1.setPositiveButton("OK", null);
                editTextAlert1.setNegativeButton("Cancel", new DismissClickListener(26));
                AlertDialog dialog1 = editTextAlert1.create();
                dialog1.getWindow().setSoftInputMode(4);
                dialog1.setOnShowListener(new DialogShowListener(this, dialog1, edit1, box1, 2));
                dialog1.show();
                return;
        }
    }
}
