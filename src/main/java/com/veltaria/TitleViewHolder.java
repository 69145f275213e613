/*
 * Holds the title text and icon views for a RecyclerView row; the constructor leaves both fields
 * null.
 */
package com.veltaria;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public ImageView iconView;
    
    public TitleViewHolder(View v) {
        super(v);
    }
}
