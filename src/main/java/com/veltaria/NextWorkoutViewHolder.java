package com.veltaria;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of the upcoming-workouts list: title, subtitle, action button and the nested exercise list.
 * The constructor binds none of these; NextWorkoutAdapter assigns them.
 */
public final class NextWorkoutViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public ImageButton actionButton;
    public RecyclerView recyclerView;

    public NextWorkoutViewHolder(View view) {
        super(view);
    }
}
