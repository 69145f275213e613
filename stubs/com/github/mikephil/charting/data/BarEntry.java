/*
 * Stand-in for MPAndroidChart's BarEntry (MPAndroidChart is not served): one bar's x, height and
 * attached object.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
