package com.veltaria;

import android.widget.Spinner;
import android.widget.TextView;

/** Reused subviews for one spinner row (label + Spinner). */
public final class RowViewHolder {
    /**
     * Both fields start null until the code building the row assigns them.
     */
    public TextView label;
    public Spinner spinner;
}
