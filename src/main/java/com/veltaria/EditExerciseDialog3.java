/*
 * Loads one exercise row, chosen by the "id" argument, into three text fields and two spinners,
 * and writes the edited values back to that row when the save view is tapped. onCreateView
 * resolves the id, reads the row through WorkoutDatabase and fills the fields; onClick later reads
 * those same fields and updates the row keyed by exerciseId. A missing or non-positive id, or an
 * id with no row, dismisses the dialog before any field is bound. After saving, the host is cast
 * to ExercisesListActivity and its adapter receives a fresh cursor.
 */
package com.veltaria;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

import util.AppLog;

/**
 * Dialog for editing the name, explanation, video link, type and target area
 * of an exercise stored in the database.
 */
public class EditExerciseDialog3 extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView only after the id check passes, so onClick writes through the same
     * instance that loaded the row.
     */
    public WorkoutDatabase database;
    /**
     * Row id from the arguments; it is -1 when the "id" key is absent.
     */
    public long exerciseId;
    public EditText nameInput;
    public EditText explanationInput;
    public EditText videoInput;
    public Spinner typeSpinner;
    public Spinner targetSpinner;

    public EditExerciseDialog3() {
    }

    @Override
    public final void onClick(View view) {
        // Two views route here: the cancel view and the save view, both given this listener in
        // onCreateView.
        switch (view.getId()) {

            // --- Cancel / close ---
            case 2131362007: {
                this.dismiss();
                break;
            }

            // --- Save edits ---
            case 2131363005: {

                AppLog.i("EditExerciseMetaData", this.typeSpinner.getSelectedItemPosition() + " " + this.targetSpinner.getSelectedItemPosition());

                WorkoutDatabase database = this.database;
                long rowId = this.exerciseId;

                // --- Read current field values ---
                String editedName        = this.nameInput.getText().toString();
                String editedExplanation = this.explanationInput.getText().toString();
                String editedVideo       = this.videoInput.getText().toString();
                int typeIndex   = this.typeSpinner.getSelectedItemPosition();
                // Spinner positions are saved as the type and target_body values, so the entry
                // order in onCreateView defines what each stored number means.
                int targetIndex = this.targetSpinner.getSelectedItemPosition();

                // --- Write back to the database ---
                database.openWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("exercise_name", editedName);
                values.put("explanation",   editedExplanation);
                values.put("exercise_video", editedVideo);
                values.put("type",        typeIndex);
                values.put("target_body", targetIndex);

                // The id is a long, so the concatenated clause holds only digits; the update
                // changes the one row with that id, or none if it no longer exists.
                database.database.update("Exercises", values,
                        "id = " + rowId, null);

                // --- Refresh exercise list adapter and dismiss ---
                ExercisesListActivity exercisesListActivity = (ExercisesListActivity) this.getActivity();
                // The cast requires this dialog to be shown from ExercisesListActivity; any other
                // host throws ClassCastException here.
                exercisesListActivity.adapter.changeCursor(exercisesListActivity.database.getExercises());
                this.dismiss();
                break;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedState) {

        // --- Inflate layout ---
        View dialogView = layoutInflater.inflate(2131558501, container);

        Dialog dialog = this.getDialog();
        dialog.setTitle(this.getString(2131951991));

        // --- Resolve exerciseId from arguments ---
        Bundle args = this.getArguments();
        // getArguments must return a bundle, since getLong is called on it directly; -1 is the
        // fallback for a missing key.
        long id = args.getLong("id", -1L);
        this.exerciseId = id;

        // Zero or negative ids mean no row; the dialog closes, and the inflated but unbound view
        // is still returned because onCreateView must return a view.
        if (id <= 0L) {
            this.dismiss();
            return dialogView;
        }

        // --- Open database and load row ---
        this.database = WorkoutDatabase.getInstance(this.getContext());
        Cursor cursor = this.database.getExerciseCursor(this.exerciseId);
        // A cursor with no first row means no exercise has this id; it is closed before
        // dismissing.
        if (!cursor.moveToFirst()) {
            cursor.close();
            this.dismiss();
            return dialogView;
        }

        String exerciseName        = cursor.getString(cursor.getColumnIndexOrThrow("exercise_name"));
        String exerciseExplanation = cursor.getString(cursor.getColumnIndexOrThrow("explanation"));
        String exerciseVideo       = cursor.getString(cursor.getColumnIndexOrThrow("exercise_video"));
        // picture columns are read but not shown
        cursor.getString(cursor.getColumnIndexOrThrow("exercise_pic1"));
        cursor.getString(cursor.getColumnIndexOrThrow("exercise_pic2"));
        cursor.getInt(cursor.getColumnIndexOrThrow("picturetype"));
        int exerciseType   = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        // These ints become spinner selections below: type indexes the seven-entry list and target
        // the two-entry list.
        int exerciseTarget = cursor.getInt(cursor.getColumnIndexOrThrow("target_body"));

        AppLog.i("EditExerciseMetaData", exerciseType + " " + exerciseTarget);
        // Closed before binding views because every value needed is already copied into locals.
        cursor.close();

        dialogView.findViewById(2131363005).setOnClickListener(this);
        dialogView.findViewById(2131363005).setOnClickListener(this);
        this.typeSpinner   = (Spinner) dialogView.findViewById(2131362229);
        this.targetSpinner = (Spinner) dialogView.findViewById(2131362228);
        this.nameInput        = (EditText) dialogView.findViewById(2131362219);
        this.explanationInput = (EditText) dialogView.findViewById(2131362215);
        this.videoInput       = (EditText) dialogView.findViewById(2131362230);

        // set input fields to fetched values
        this.nameInput       .setText(exerciseName);
        this.explanationInput.setText(exerciseExplanation);
        this.videoInput      .setText(exerciseVideo);

        ArrayList<String> typeItems = new ArrayList<String>();
        typeItems.add(this.getResources().getString(2131951727));
        typeItems.add(this.getResources().getString(2131951975));
        typeItems.add(this.getResources().getString(2131951749));
        typeItems.add(this.getResources().getString(2131952245));
        typeItems.add(this.getResources().getString(2131952313));
        typeItems.add(this.getResources().getString(2131952158));
        typeItems.add(this.getResources().getString(2131951772));

        ArrayAdapter typeAdapter = new ArrayAdapter(
                this.getActivity(), android.R.layout.simple_spinner_item, typeItems);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.typeSpinner.setAdapter(typeAdapter);
        // setSelection follows setAdapter because it refers to positions in that adapter; a stored
        // type of 2 selects the third entry.
        this.typeSpinner.setSelection(exerciseType);

        ArrayList<String> targetItems = new ArrayList<String>();
        targetItems.add(this.getResources().getString(2131952288));
        targetItems.add(this.getResources().getString(2131952869));

        ArrayAdapter targetAdapter = new ArrayAdapter(
                this.getActivity(), android.R.layout.simple_spinner_item, targetItems);
        targetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.targetSpinner.setAdapter(targetAdapter);
        // A stored target of 1 selects the second of the two entries.
        this.targetSpinner.setSelection(exerciseTarget);

        // --- Wire cancel ---
        View cancelButton = dialogView.findViewById(2131362007);
        // Cancel shares this onClick, where its id case only dismisses.
        cancelButton.setOnClickListener(this);

        return dialogView;
    }
}
