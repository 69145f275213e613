/*
 * Holds references to one list row's container, six text views and a checkbox. The constructor
 * only passes the view to RecyclerView.ViewHolder, so every field stays null until the creating
 * code assigns it.
 */
package com.veltaria;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder with a container layout, six text views and a checkbox.
 */
public final class ExerciseViewHolder3 extends RecyclerView.ViewHolder {

    public LinearLayout container;
    public TextView nameText;
    public TextView detailText;
    public TextView setsText;
    public TextView repsText;
    public TextView weightText;
    public TextView noteText;
    public CheckBox selectedCheckBox;

    public ExerciseViewHolder3(View view) {
        super(view);
    }
}
