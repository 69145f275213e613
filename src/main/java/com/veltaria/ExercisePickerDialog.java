/*
 * Shows every exercise from the database as a list of tappable names. Each cursor row's id and
 * name become an ExerciseItem, the cursor is closed once read, and the list is handed to
 * ExerciseAdapter through its picker constructor.
 */
package com.veltaria;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

// Dialog that lists all exercises to pick one from.
public class ExercisePickerDialog extends BaseDialogFragment
{
    public WorkoutDatabase database;

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(0x7f0d005f, viewgroup);
        getDialog().setTitle(getString(0x7f1300b7));
        database = WorkoutDatabase.getInstance(getActivity());
        ListView listview = (ListView)view.findViewById(0x7f0a01bb);
        new ArrayList();
        ArrayList arraylist = new ArrayList();
        Cursor cursor = database.getExercises();
        // Starting before the first row, moveToNext visits each row once, so an empty table gives
        // an empty list.
        while (cursor.moveToNext())
        {
            long l = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            String s = cursor.getString(cursor.getColumnIndexOrThrow("exercise_name"));
            ExerciseItem exerciseitem = new ExerciseItem();
            exerciseitem.rowId = l;
            exerciseitem.name = s;
            arraylist.add(exerciseitem);
        }
        cursor.close();
        listview.setAdapter(new ExerciseAdapter(this, getContext(), arraylist));
        // The button's listener gets this dialog and action code 7.
        view.findViewById(0x7f0a00d7).setOnClickListener(new ButtonClickListener(this, 7));
        return view;
    }
}
