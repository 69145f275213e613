package com.veltaria;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the text views of a record row.
 */
public final class RecordViewHolder extends w0.h0_2 {

    public final TextView nameView;
    public final TextView volumeView;
    public final TextView repsView;
    public final TextView dateView;

    /**
     * Each view is looked up once per row view. An id missing from the layout leaves that field
     * null.
     */
    public RecordViewHolder(View view) {
        super(view);
        nameView = (TextView) view.findViewById(R.id.weight_name);
        volumeView = (TextView) view.findViewById(R.id.weight_weight);
        repsView = (TextView) view.findViewById(R.id.weight_bodyweight);
        dateView = (TextView) view.findViewById(R.id.weight_date);
    }
}
