/*
 * Holds references to the parts of one list row (texts, buttons, images and a nested RecyclerView)
 * for an adapter to fill. The constructor only passes the row view to RecyclerView.ViewHolder, so
 * every field stays null until the creating code assigns it.
 */
package com.veltaria;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class WorkoutItemViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView valueView;
    public ImageButton deleteButton;
    public TextView statusView;
    public LinearLayout container;
    public TextView detailView;
    public ImageView iconView;
    public RecyclerView recyclerView;
    public ImageView thumbnailView;

    public WorkoutItemViewHolder(View view) {
        super(view);
    }
}
