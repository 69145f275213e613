/*
 * Mutable pair of a combined chart and its caption text view.
 */
package com.veltaria;

import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;

public final class ChartHolder {
    public CombinedChart chart;
    public TextView label;
}
