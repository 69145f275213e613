/*
 * Holds one RecyclerView row. The constructor never sets checkBox, so it stays null until assigned
 * from outside.
 */
package com.veltaria;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

public final class CheckBoxViewHolder extends RecyclerView.ViewHolder {
    public CheckBox checkBox;

    public CheckBoxViewHolder(View view) {
        super(view);
    }
}
