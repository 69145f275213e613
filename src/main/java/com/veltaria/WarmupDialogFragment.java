/*
 * Lets the user pick a warmup for each exercise of the next workout and saves the choices to the
 * exercises table. onCreateView loads the warmup names, with a default entry first, plus a
 * parallel list of ids. It also loads the next workout's exercises into warmupItems, which an
 * ExerciseAdapter displays in the list. On Save, onClick writes each item's warmup value back to
 * the database; Save and Cancel both dismiss the dialog. Save can only write what onCreateView has
 * already placed in warmupItems.
 */
package com.veltaria;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

public class WarmupDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public ArrayAdapter exerciseAdapter;
    public WorkoutDatabase database;
    /**
     * Holds one ExerciseRecord per exercise of the next workout; each record's workoutId field
     * carries that exercise's warmup_type value.
     */
    public final ArrayList warmupItems = new ArrayList();
    /**
     * Runs parallel to the warmup names: position 0 holds 0 for the default entry, and position i
     * + 1 holds the "_id" of the i-th warmup row.
     */
    public final ArrayList exerciseIds = new ArrayList();

    /**
     * Clicks on views other than Save and Cancel reach neither branch and do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id != R.id.reading_btns_cancel) {
            if (id == R.id.reading_btns_save) {
                // Each item gets its own UPDATE keyed by its exerciseId, so an empty list writes
                // nothing and simply dismisses.
                for (int i2 = 0; i2 < this.warmupItems.size(); i2++) {
                    ExerciseRecord mWarmupType = (ExerciseRecord) this.warmupItems.get(i2);
                    WorkoutDatabase db = this.database;
                    long id2 = mWarmupType.exerciseId;
                    long warmupType = mWarmupType.workoutId;
                    db.openWritableDatabase();
                    ContentValues updatedValues = new ContentValues();
                    updatedValues.put("warmup_type", warmupType);
                    try {
                        db.database.update("exercises", updatedValues, "id = " + id2, null);
                    } catch (Exception exception) {
                        // The update failed: add the warmup type column and retry
                        db.addWarmupTypeColumn();
                        db.database.update("exercises", updatedValues, "id = " + id2, null);
                    }
                }
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(R.layout.dialog_warmup, viewGroup);
        getDialog().setTitle(getString(R.string.select_warmup_exercise));
        this.database = WorkoutDatabase.getInstance(getActivity());
        ArrayList arrayList = new ArrayList();
        arrayList.add(getString(R.string.warmup_default_entry));
        // The default entry is paired with id 0, so the names and ids lists stay the same length
        // and aligned by index.
        this.exerciseIds.add(new Long(0L));
        Cursor warmupsCursor = this.database.getWarmupsCursor();
        warmupsCursor.moveToFirst();
        // Looping getCount times after moveToFirst reads every row exactly once; an empty cursor
        // skips the loop.
        for (int i = 0; i < warmupsCursor.getCount(); i++) {
            arrayList.add(warmupsCursor.getString(warmupsCursor.getColumnIndexOrThrow("name")));
            this.exerciseIds.add(Long.valueOf(warmupsCursor.getLong(warmupsCursor.getColumnIndexOrThrow("_id"))));
            warmupsCursor.moveToNext();
        }
        warmupsCursor.close();
        this.exerciseAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_white, arrayList);
        this.exerciseAdapter.setDropDownViewResource(R.layout.spinner_white);
        Cursor nextWorkoutExercisesCursor = this.database.getNextWorkoutExercisesCursor();
        // A null cursor leaves warmupItems empty, so the list shows no rows and Save writes
        // nothing.
        if (nextWorkoutExercisesCursor != null) {
            nextWorkoutExercisesCursor.moveToFirst();
            for (int i2 = 0; i2 < nextWorkoutExercisesCursor.getCount(); i2++) {
                ExerciseRecord exerciseLine2 = new ExerciseRecord();
                exerciseLine2.name = nextWorkoutExercisesCursor.getString(nextWorkoutExercisesCursor.getColumnIndexOrThrow("exercise_name"));
                exerciseLine2.exerciseId = nextWorkoutExercisesCursor.getLong(nextWorkoutExercisesCursor.getColumnIndexOrThrow("_id"));
                // The warmup_type read here is kept in workoutId, and onClick later writes that
                // field back as the exercise's warmup_type.
                exerciseLine2.workoutId = nextWorkoutExercisesCursor.getLong(nextWorkoutExercisesCursor.getColumnIndexOrThrow("warmup_type"));
                this.warmupItems.add(exerciseLine2);
                nextWorkoutExercisesCursor.moveToNext();
            }
            nextWorkoutExercisesCursor.close();
        }
        ExerciseAdapter exerciseLine = new ExerciseAdapter(this, getContext(), this.warmupItems);
        ListView listView = (ListView) viewInflate.findViewById(R.id.exercisesList);
        listView.setAdapter(exerciseLine);
        Button buttonSave = (Button) viewInflate.findViewById(R.id.reading_btns_save);
        Button buttonCancel = (Button) viewInflate.findViewById(R.id.reading_btns_cancel);
        buttonSave.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        return viewInflate;
    }
}
