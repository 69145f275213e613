/*
 * Holds a list row's title text and image views for a RecyclerView. It answers the
 * SwipeStateHandler selection callbacks only by printing a line to standard output, leaving the
 * row unchanged.
 */
package com.veltaria;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SelectableViewHolder extends RecyclerView.ViewHolder implements SwipeStateHandler {

    public final ImageView iconView;
    public final TextView titleView;

    public SelectableViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title_text);
        iconView = view.findViewById(R.id.imageView5);
    }

    @Override
    public final void onItemSelected() {
        System.out.println("Item is selected");
    }

    @Override
    public final void onItemClear() {
        System.out.println("Item is unselected");
    }
}
