/*
 * Holds one RecyclerView row; the constructor leaves titleView and subtitleView null, so they must
 * be set before use.
 */
package com.veltaria;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ExerciseViewHolder extends RecyclerView.ViewHolder {
    public TextView subtitleView;
    public TextView titleView;

    public ExerciseViewHolder(View view) {
        super(view);
    }
}
