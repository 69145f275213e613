package com.veltaria;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter used by AddExercisesDialog.
 *
 * mode 0 — checkbox list of days, backed by an ArrayList of Boolean.
 * mode 1 — clickable text list, backed by an ArrayList of ExerciseItem.
 */
public final class RoutineListAdapter extends ArrayAdapter {

    public ArrayList items;
    public final Context context;
    public final int mode;
    public final AddExercisesDialog owner;

    /**
     * @param owner   the enclosing AddExercisesDialog instance
     * @param context the context used for inflating rows
     * @param items   checkbox boolean list (mode 0) or ExerciseItem list (mode 1)
     * @param mode    0 = checkbox adapter, 1 = routine-name selection adapter
     */
    public RoutineListAdapter(AddExercisesDialog owner, Context context,
                              ArrayList items, int mode) {
        // The superclass treats every mode other than 1 as the checkbox layout, while getView
        // treats every mode other than 0 as the name list. getView inflates its rows itself.
        super(context,
                mode == 1 ? R.layout.item_routine_textview : R.layout.item_routine_checkbox,
                items);
        this.mode   = mode;
        this.owner  = owner;
        this.items  = items;
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0: {
                // Checkbox adapter
                View rowView = convertView;
                if (rowView == null) {
                    rowView = LayoutInflater.from(context)
                            .inflate(R.layout.item_routine_checkbox, null);
                }
                CheckBox c = (CheckBox) rowView.findViewById(R.id.item_routine_cb);
                // The listener is replaced before setChecked, so a recycled row reports changes
                // for this position, not its previous one.
                c.setOnCheckedChangeListener(new CheckedChangeListener(this, position, 1));
                // Positions are 0-based but labels start at 1, so position 0 shows day_txt
                // followed by " 1".
                c.setText(owner.getText(R.string.day_txt) + " " + (position + 1));
                // The cast unboxes the item, so every mode 0 item must be a non-null Boolean.
                c.setChecked((boolean) items.get(position));
                return rowView;
            }
            default: {
                // Routine-name selection adapter
                View rowView = convertView;
                if (rowView == null) {
                    rowView = LayoutInflater.from(context)
                            .inflate(R.layout.item_routine_textview, null);
                }
                TextView textView = (TextView) rowView.findViewById(R.id.item_routine_name);
                LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.item_routine_layout);
                String item = ((ExerciseItem) items.get(position)).name;
                textView.setText(item);

                long id = ((ExerciseItem) items.get(position)).rowId;
                // The background is set in both branches because a recycled row may still carry
                // the disabled background of another item.
                if (owner.routineExercises.contains(id)) {
                    layout.setBackgroundResource(R.color.border_disabled);
                } else {
                    layout.setBackgroundResource(0);
                }

                textView.setOnClickListener(new ItemClickListener(this, id, item, layout));
                return rowView;
            }
        }
    }
}
