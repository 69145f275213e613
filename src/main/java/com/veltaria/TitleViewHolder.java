package com.veltaria;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The constructor leaves nameView and iconView null. The creator must assign them before binding.
 */
public final class TitleViewHolder extends w0.h0_2 {

    public TextView nameView;
    public ImageView iconView;
    
    public TitleViewHolder(View v) {
        super(v);
    }
}
