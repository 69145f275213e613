package com.veltaria;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder describes an item view and metadata about its place within the RecyclerView.
 */
public final class CategoryViewHolder extends recycler.BaseViewHolder {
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
