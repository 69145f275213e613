package com.veltaria;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxViewHolder extends w0.h0_2 {
    /**
     * Not set by the constructor; stays null until assigned elsewhere.
     */
    public CheckBox checkBox;

    public CheckBoxViewHolder(View view) {
        super(view);
    }
}
