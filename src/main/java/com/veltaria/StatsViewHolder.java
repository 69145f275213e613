package com.veltaria;

import android.view.View;
import android.widget.TextView;

public final class StatsViewHolder extends w0.h0_2 {
    public StatsViewHolder(View itemView) {
        super(itemView);
    }
    /**
     * These views are not set by the constructor and stay null until the binding code assigns
     * them.
     */
    public TextView titleView;
    public TextView valueView;
    public TextView unitView;
}
