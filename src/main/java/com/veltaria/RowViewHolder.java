package com.veltaria;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row with a title, subtitle, nested item list and menu button. The constructor binds none of
 * these; whoever creates the holder assigns them.
 */
public final class RowViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public RecyclerView itemsList;
    public TextView subtitleView;
    public ImageButton menuButton;
    /**
     * Spinner row (label + Spinner): both fields start null until the code building the row
     * assigns them.
     */
    public TextView label;
    public Spinner spinner;

    public RowViewHolder(View view) {
        super(view);
    }
}
