/*
 * Stand-in for MPAndroidChart's IMarker (MPAndroidChart is not served): what the chart stand-in
 * calls on its marker, fill it for a selected entry and draw it at the entry's point.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface IMarker {

    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
