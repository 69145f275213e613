/*
 * Bundles one chart's combined data, context, tag, label and an asset font, and serves as that
 * chart's gesture and value-selection listener. The constructor fills every field except
 * chartHolder, which is a mutable field that must be set separately.
 */
package com.veltaria;

import android.content.Context;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Chart callbacks. Only onValueSelected has an effect: it turns on marker drawing for the held
 * chart.
 */
public final class ChartMarkerController implements OnChartGestureListener, OnChartValueSelectedListener
{
    public final CombinedData callback;
    public final String label;
    public final Typeface typeface;
    public final int tag;
    public final Context context;
    /**
     * Not set by the constructor and not final; onValueSelected reaches the chart through it.
     */
    public ChartHolder chartHolder;

    public ChartMarkerController(CombinedData callback, Context context,
                                 int tag, final String label)
    {
        this.callback = callback;
        this.context = context;
        // The font is loaded from the app's assets each time an instance is built.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        this.tag = tag;
        this.label = label;
    }

    /**
     * OnChartGestureListener requires this gesture callback and the others below; each has an
     * empty body.
     */
    @Override
    public void onChartGestureEnd(final MotionEvent me, final ChartTouchListener.ChartGesture lastPerformedGesture)
    {
    }

    @Override
    public void onChartLongPressed(final MotionEvent me)
    {
    }

    /**
     * chartHolder must be assigned before onValueSelected runs, or this throws
     * NullPointerException.
     */
    @Override
    public void onValueSelected(final Entry e, final Highlight h)
    {
        // Show the selected marker.
        chartHolder.chart.setDrawMarkers(true);
    }

    @Override
    public void onChartGestureStart(final MotionEvent me, final ChartTouchListener.ChartGesture lastPerformedGesture) {}

    @Override
    public void onNothingSelected() {}

    @Override
    public void onChartDoubleTapped(final MotionEvent me) {}

    @Override
    public void onChartSingleTapped(final MotionEvent me) {}

    @Override
    public void onChartFling(final MotionEvent me1, final MotionEvent me2, final float velocityX, final float velocityY) {}

    @Override
    public void onChartScale(final MotionEvent me, final float scaleX, final float scaleY) {}

    @Override
    public void onChartTranslate(final MotionEvent me, final float dX, final float dY) {}
}
