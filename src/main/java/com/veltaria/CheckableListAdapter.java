/*
 * Binds each ExerciseRecord in the list to a row that shows the record's name and a checkbox
 * matching its completed flag. On every bind the checkbox also gets a new
 * ApplyRecordsClickListener, created for that record with code 11.
 */
package com.veltaria;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

public final class CheckableListAdapter extends ArrayAdapter {

    public List items;

    public Context context;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A row is inflated only when no recycled view is passed in. A recycled row still carries
        // the previous record's checkbox listener until it is replaced below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_detailed_item, parent, false);
        }

        // Every entry in items must be an ExerciseRecord, or this cast throws.
        ExerciseRecord record = (ExerciseRecord) items.get(position);

        TextView textView = view.findViewById(R.id.exercise_name);
        CheckBox checkBox = view.findViewById(R.id.checkBox);

        textView.setText(record.name);
        checkBox.setChecked(record.completed);

        checkBox.setOnClickListener(new ApplyRecordsClickListener(record, 11));

        return view;
    }

    public CheckableListAdapter(Context context, int layoutResId, List items) {
        super(context, layoutResId, items);
    }
}
