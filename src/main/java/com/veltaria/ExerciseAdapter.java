/*
 * Feeds rows to one of two owning dialogs, chosen by the constructor used. The exercise picker
 * gets a row per ExerciseItem whose name triggers a click action. The warm-up dialog gets a row
 * per ExerciseRecord with a spinner preselected from the record's workout id. The mode field picks
 * the getView branch, and the owner is cast to the warm-up dialog only in the spinner branch.
 */
package com.veltaria;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// Adapter that lists exercises, either as clickable names (mode 0) or with a spinner to pick an exercise for each row (mode 1)
public final class ExerciseAdapter extends ArrayAdapter
{

    /**
     * Set to 0 by the picker constructor and 1 by the warm-up one; getView treats any nonzero
     * value as the spinner layout.
     */
    public final int mode;
    public final BaseDialogFragment owner;
    public final List items;
    public final Context context;

    public ExerciseAdapter(ExercisePickerDialog exercisepickerdialog, Context context1, ArrayList arraylist)
    {
        super(context1, 0x7f0d007e, arraylist);
        mode = 0;
        owner = exercisepickerdialog;
        items = arraylist;
        context = context1;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        switch(mode)
        {
            case 0:
            {
                if(view == null)
                    view = LayoutInflater.from(context).inflate(0x7f0d007f, null);
                TextView textview = (TextView)view.findViewById(0x7f0a01ab);
                LinearLayout linearlayout = (LinearLayout)view.findViewById(0x7f0a01ac);
                ArrayList arraylist = (ArrayList)items;
                textview.setText(((ExerciseItem)arraylist.get(i)).name);
                long l = ((ExerciseItem)arraylist.get(i)).rowId;
                // The listener captures this row's id and its sibling layout, so a reused row gets
                // a listener for its new item.
                textview.setOnClickListener(new ClickActionListener(this, linearlayout, l, 0));
                return view;
            }

            default:
            {
                ExerciseRecord exerciserecord = (ExerciseRecord)items.get(i);
                WarmupDialogFragment warmupdialogfragment = (WarmupDialogFragment)owner;
                RowViewHolder rowviewholder;
                View row;
                if(view == null)
                {
                    LayoutInflater layoutinflater = LayoutInflater.from(context);
                    row = layoutinflater.inflate(0x7f0d0082, viewgroup, false);
                    rowviewholder = new RowViewHolder(row);
                    rowviewholder.label = (TextView)row.findViewById(0x7f0a01ab);
                    rowviewholder.spinner = (Spinner)row.findViewById(0x7f0a01b3);
                    // Every spinner shares the warm-up dialog's adapter, so spinner positions line
                    // up with that dialog's exerciseIds list.
                    rowviewholder.spinner.setAdapter(warmupdialogfragment.exerciseAdapter);
                    row.setTag(rowviewholder);
                } else
                {
                    rowviewholder = (RowViewHolder)view.getTag();
                    row = view;
                }
                rowviewholder.label.setText(exerciserecord.name);
                long l1 = exerciserecord.workoutId;
                // A workout id of -1 selects the first entry. Otherwise the position is the id's
                // index in exerciseIds, selected without animation; for example, id 12 in [5, 12,
                // 30] gives position 1.
                if(l1 == -1L)
                    rowviewholder.spinner.setSelection(0, false);
                else
                    rowviewholder.spinner.setSelection(warmupdialogfragment.exerciseIds.indexOf(Long.valueOf(l1)), false);
                // Replaced on every bind so that selections update the record now shown in this
                // reused row.
                rowviewholder.spinner.setOnItemSelectedListener(new SpinnerSelectionListener(1, this, exerciserecord));
                return row;
            }
        }
    }

    public ExerciseAdapter(WarmupDialogFragment warmupdialogfragment, Context context1, ArrayList arraylist)
    {
        super(context1, 0, arraylist);
        mode = 1;
        owner = warmupdialogfragment;
        new ArrayList();
        context = context1;
        items = arraylist;
    }
}
