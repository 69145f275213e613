/*
 * RecyclerView row holder whose four text fields start null; the constructor only passes the row
 * view to its superclass.
 */
package com.veltaria;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailViewHolder2 extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView valueView;
    public TextView summaryView;
    public TextView extraView;

    public DetailViewHolder2(View view) {
        super(view);
    }
}
