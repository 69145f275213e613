package com.veltaria;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of the routine builder's exercise list. The constructor binds none of these;
 * ExerciseListAdapter assigns them when it creates the row.
 */
public final class ExerciseRowHolder extends RecyclerView.ViewHolder {
    public LinearLayout expandedContainer;
    public TextView nameView;
    public TextView typeLabel;
    public ImageButton upButton;
    public ImageButton downButton;
    public TextView numberView;
    public TextView topLabel;
    public TextView bottomLabel;
    public RecyclerView setsRecycler;
    public TextView timeTypeView;
    public LinearLayout warmupsLayout;
    public TextView defaultLabel;
    public TextView footerView;
    public TextView descriptionView;
    public TextView descriptionTitle;
    public LinearLayout warmupLayout;

    public ExerciseRowHolder(View view) {
        super(view);
    }
}
