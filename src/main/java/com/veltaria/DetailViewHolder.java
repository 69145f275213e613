package com.veltaria;

import android.view.View;
import android.widget.TextView;

public final class DetailViewHolder extends w0.h0_2 {
    /**
     * All fields start null; whoever creates the holder assigns them.
     */
    public TextView titleView, subtitleView, actionButton;

    public DetailViewHolder(View v) {
        super(v);
    }
}
