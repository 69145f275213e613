/*
 * RecyclerView row holder with title and icon fields that start null; only the row view goes to
 * the superclass.
 */
package com.veltaria;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ImageView iconView;

    public SimpleViewHolder(View view) {
        super(view);
    }
}
