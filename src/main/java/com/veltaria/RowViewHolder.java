package com.veltaria;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseViewHolder;

/**
 * Row with a title, subtitle, nested item list and menu button. The constructor binds none of
 * these; whoever creates the holder assigns them.
 */
public final class RowViewHolder extends BaseViewHolder {
    public TextView titleView;
    public RecyclerView itemsList;
    public TextView subtitleView;
    public ImageButton menuButton;

    public RowViewHolder(View view) {
        super(view);
    }
}
