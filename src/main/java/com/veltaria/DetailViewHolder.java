/*
 * Holds a list row's title, subtitle and action views; the constructor leaves all three null for
 * the creator to assign.
 */
package com.veltaria;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView, subtitleView, actionButton;

    public DetailViewHolder(View v) {
        super(v);
    }
}
