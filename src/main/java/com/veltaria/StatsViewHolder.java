/*
 * Holds the title, value and unit TextViews for a row; the constructor leaves them null, so they
 * must be assigned before use.
 */
package com.veltaria;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class StatsViewHolder extends RecyclerView.ViewHolder {
    public StatsViewHolder(View itemView) {
        super(itemView);
    }
    public TextView titleView;
    public TextView valueView;
    public TextView unitView;
}
