/*
 * Holds the label, icon and row views for a history list item; the constructor only passes the
 * item view up, so all three stay null until assigned.
 */
package com.veltaria;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public TextView label;
    public ImageView icon;
    public View row;

    public HistoryViewHolder(View view) {
        super(view);
    }
}
