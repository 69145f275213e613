/*
 * Holds one RecyclerView row; the title, subtitle and delete-button fields start null, since the
 * constructor only passes the row view to the superclass.
 */
package com.veltaria;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RowViewHolder2 extends RecyclerView.ViewHolder
{
    public TextView subtitleView, titleView;

    public ImageButton deleteButton;

    public RowViewHolder2(View itemView)
    {
        super(itemView);
    }
}
