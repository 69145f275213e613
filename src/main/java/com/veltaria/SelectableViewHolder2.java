/*
 * RecyclerView row holder that looks up its name text and icon once, at construction. The
 * swipe-state callbacks only print a line to standard output when the row is selected or cleared.
 */
package com.veltaria;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SelectableViewHolder2 extends RecyclerView.ViewHolder implements SwipeStateHandler {

    public final TextView nameView;
    public final ImageView iconView;

    public SelectableViewHolder2(View itemView) {
        super(itemView);
        // Both lookups yield null if the inflated row lacks these ids.
        nameView = (TextView)itemView.findViewById(R.id.exerciseNameTextView);
        iconView = (ImageView) itemView.findViewById(R.id.iconView);
    }

    @Override
    public void onItemSelected() {
        System.out.println("Item is selected");
    }

    @Override
    public void onItemClear() {
        System.out.println("Item is unselected");
    }
}
