package com.veltaria;

import android.view.View;
import android.widget.TextView;

/**
 * Both text fields start null and are assigned after construction.
 */
public final class ExerciseViewHolder extends recycler.BaseViewHolder {
    public TextView subtitleView;
    public TextView titleView;

    public ExerciseViewHolder(View view) {
        super(view);
    }
}
