/*
 * Looks up the four text views of a record row once, when the holder is created, so binding reuses
 * them; the ids map name to weight_name, volume to weight_weight, reps to weight_bodyweight and
 * date to weight_date.
 */
package com.veltaria;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the text views of a record row.
 */
public final class RecordViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final TextView volumeView;
    public final TextView repsView;
    public final TextView dateView;

    public RecordViewHolder(View view) {
        super(view);
        nameView = (TextView) view.findViewById(R.id.weight_name);
        volumeView = (TextView) view.findViewById(R.id.weight_weight);
        repsView = (TextView) view.findViewById(R.id.weight_bodyweight);
        dateView = (TextView) view.findViewById(R.id.weight_date);
    }
}
