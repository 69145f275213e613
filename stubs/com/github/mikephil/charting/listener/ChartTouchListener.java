/*
 * Stand-in for MPAndroidChart's ChartTouchListener (MPAndroidChart is not served): only its gesture
 * kinds, which the chart stand-in reports to OnChartGestureListener.
 */
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
