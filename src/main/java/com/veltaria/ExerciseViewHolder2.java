/*
 * Holds references to one list row's child views; the constructor only passes the item view to its
 * superclass, so every field stays null until a caller assigns it.
 */
package com.veltaria;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ExerciseViewHolder2 extends RecyclerView.ViewHolder {

    public RecyclerView recyclerView;

    public TextView summaryText;

    public TextView nameText;

    public TextView typeText;

    public TextView targetText;

    public ProgressBar progressBar;

    public ImageButton editButton;

    public ImageButton deleteButton;

    public ExerciseViewHolder2(View itemView) {
        super(itemView);
    }
}
