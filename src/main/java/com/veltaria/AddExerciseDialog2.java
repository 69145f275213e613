/*
 * Collects a name, explanation, video text and two spinner positions, and on the OK tap inserts
 * them as a new exercises row, refusing an empty name or one already stored under any letter case.
 * onCreateView must run first, since it fills the input and spinner fields that onClick reads.
 * After the insert, the host activity's list is refreshed according to its concrete type, and then
 * any ListUpdateListener captured in onAttach is told as well. A toast confirms the insert and the
 * dialog closes.
 */
package com.veltaria;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import util.AppLog;

/**
 * Dialog for adding a new exercise to the exercise database.
 */
public class AddExerciseDialog2 extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bound in onCreateView and null until then, so onClick depends on the view having been
     * created first.
     */
    public EditText nameInput;
    public EditText explanationInput;
    public EditText videoInput;
    public Spinner typeSpinner;
    public Spinner targetSpinner;
    /**
     * Set only when the attaching context implements ListUpdateListener; otherwise it stays null
     * and onClick skips the callback.
     */
    public ListUpdateListener listener;

    public AddExerciseDialog2() {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ListUpdateListener) {
            listener = (ListUpdateListener) context;
        }
    }

    @Override
    public final void onClick(View view) {
        // Only the OK button, whose id matches the one given this listener in onCreateView, does
        // anything here; the cancel button has its own ButtonClickListener.
        if (view.getId() == 2131361881) {

            WorkoutDatabase database = WorkoutDatabase.getInstance(this.getContext());

            String name        = this.nameInput.getText().toString();
            String explanation = this.explanationInput.getText().toString();
            String videoUrl    = this.videoInput.getText().toString();
            // Spinner positions are stored directly as the type and target ids, so the order of
            // the entries added in onCreateView decides what each stored number means.
            int typeId   = this.typeSpinner.getSelectedItemPosition();
            int targetId = this.targetSpinner.getSelectedItemPosition();

            // --- Validation: empty name ---
            if (name.equals("")) {
                // Only the exact empty string reaches this toast; a name made of spaces is not
                // refused.
                Resources res = this.getResources();
                Toast.makeText(
                        this.getContext(),
                        res.getString(2131952032),
                        0
                ).show();
                // Returning without dismissing leaves the dialog open so the name can be
                // corrected.
                return;
            }

            // --- Duplicate check (case-insensitive) ---
            database.openWritableDatabase();
            // Lowercased stored names are compared with the lowercased input, so two names that
            // differ only in letter case count as the same; the name is a bound argument, not
            // spliced into the SQL.
            String sql = "SELECT * FROM exercises WHERE LOWER(exercise_name) = ?";
            String[] selectionArgs = new String[]{name.toLowerCase()};
            Cursor cursor = database.database.rawQuery(sql, selectionArgs);
            // Only the row count matters, so the cursor is closed right after reading it.
            int count = cursor.getCount();
            cursor.close();

            // Any existing match stops the insert and keeps the dialog open.
            if (count > 0) {
                Resources res = this.getResources();
                Toast.makeText(
                        this.getContext(),
                        res.getString(2131952090),
                        0
                ).show();
                return;
            }

            // --- Insert ---
            database.insertExercise(typeId, targetId, name, explanation, videoUrl);

            // refresh the host screen
            FragmentActivity activity = this.getActivity();
            // The exercises list swaps in a fresh cursor from its own database; the routine
            // builder rebuilds its list through updateList.
            if (activity instanceof ExercisesListActivity) {
                ExercisesListActivity exerciseListActivity = (ExercisesListActivity) this.getActivity();
                exerciseListActivity.adapter.changeCursor(exerciseListActivity.database.getExercises());
            } else if (activity instanceof MakeNewWorkoutRoutine) {
                AppLog.i("AddExercisesInRoutineDialog", "inside if");
                ((MakeNewWorkoutRoutine) this.getActivity()).updateList();
            }

            AppLog.i("AddExercisesInRoutineDialog", "inside if " + this.listener);
            // Runs after the host-type branches above, not instead of them.
            ListUpdateListener l = this.listener;
            if (l != null) {
                l.updateList();
            }

            Toast.makeText(
                    this.getContext(),
                    this.getResources().getString(2131952089),
                    0
            ).show();

            // Dismiss comes last so the toasts and refreshes above still have the fragment's
            // context and activity.
            this.dismiss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {

        // --- Inflate layout ---
        View dialogView = layoutInflater.inflate(2131558492, container);

        Dialog dialog = this.getDialog();
        dialog.setTitle(this.getResources().getString(2131951661));

        this.nameInput        = (EditText) dialogView.findViewById(2131362219);
        this.explanationInput = (EditText) dialogView.findViewById(2131362215);
        this.videoInput       = (EditText) dialogView.findViewById(2131362230);
        this.typeSpinner      = (Spinner)  dialogView.findViewById(2131362229);

        Button okButton     = (Button) dialogView.findViewById(2131361881);
        View cancelButton   = dialogView.findViewById(2131362007);

        cancelButton.setOnClickListener(new ButtonClickListener(this, 5));
        okButton    .setOnClickListener(this);

        // --- spinner: exercise type ---
        ArrayList<String> typeItems = new ArrayList<String>();
        typeItems.add(this.getResources().getString(2131951727));
        typeItems.add(this.getResources().getString(2131951975));
        typeItems.add(this.getResources().getString(2131951749));
        typeItems.add(this.getResources().getString(2131952245));
        typeItems.add(this.getResources().getString(2131952313));
        typeItems.add(this.getResources().getString(2131952158));
        typeItems.add(this.getResources().getString(2131951772));

        ArrayAdapter typeAdapter = new ArrayAdapter(this.getActivity(), android.R.layout.simple_spinner_item, typeItems);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.typeSpinner.setAdapter(typeAdapter);

        // --- spinner: target body area ---
        this.targetSpinner = (Spinner) dialogView.findViewById(2131362228);

        ArrayList<String> targetItems = new ArrayList<String>();
        targetItems.add(this.getResources().getString(2131952288));

        targetItems.add(this.getResources().getString(2131952869));

        ArrayAdapter targetAdapter = new ArrayAdapter(
                this.getActivity(),
                android.R.layout.simple_spinner_item,
                targetItems
        );
        targetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.targetSpinner.setAdapter(targetAdapter);

        return dialogView;
    }
}
