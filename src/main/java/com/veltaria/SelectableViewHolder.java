package com.veltaria;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.BaseViewHolder;

/**
 * Row holder with a title and an icon. The select and clear callbacks only print to standard
 * output.
 */
public final class SelectableViewHolder extends BaseViewHolder implements Selectable {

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
