/*
 * Stand-in for MPAndroidChart's XAxis (MPAndroidChart is not served): an axis with a position; the
 * chart stand-in puts its labels on top for TOP and TOP_INSIDE and below the chart otherwise.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
