package com.veltaria;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder describes an item view and metadata about its place within the RecyclerView.
 */
public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * These views are assigned by CategoryListAdapter.onCreateViewHolder after construction. They
     * are null until then.
     */
    public TextView titleText;
    public ImageView iconImage;
    public View cardView;

    public CategoryViewHolder(View v) {
        super(v);
    }
}
