/*
 * Stand-in for MPAndroidChart's OnChartValueSelectedListener (MPAndroidChart is not served): called
 * by the chart stand-in when a tap selects a value or selects none.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
