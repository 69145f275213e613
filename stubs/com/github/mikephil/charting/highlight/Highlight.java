/*
 * Stand-in for MPAndroidChart's Highlight (MPAndroidChart is not served): the selected value that
 * the chart stand-in passes to the marker and the value-selected listener.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float mX;
    private final float mY;
    private final int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }
}
