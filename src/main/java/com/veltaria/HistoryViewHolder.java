package com.veltaria;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.BaseViewHolder;

/**
 * label, icon and row stay null until whoever creates the holder assigns them.
 */
public final class HistoryViewHolder extends BaseViewHolder {
    public TextView label;
    public ImageView icon;
    public View row;

    public HistoryViewHolder(View view) {
        super(view);
    }
}
