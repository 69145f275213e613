package com.veltaria;

import android.content.Context;
import android.graphics.Typeface;
import android.view.MotionEvent;

/**
 * Chart callbacks. Only g() has an effect: it turns on marker drawing for the held chart.
 */
public final class ChartMarkerController implements V0.c_2, V0.d_2
{
    public final Q0.i_2 callback;
    public final String label;
    public final Typeface typeface;
    public final int tag;
    public final Context context;
    public ChartHolder chartHolder;

    public ChartMarkerController(Q0.i_2 callback, Context context,
                                 int tag, final String label)
    {
        this.callback = callback;
        this.context = context;
        // createFromAsset throws if the font asset cannot be found.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        this.tag = tag;
        this.label = label;
    }

    @Override
    public void c(final int dataSetIndex)
    {
    }

    @Override
    public void d()
    {
    }

    /**
     * chartHolder must be assigned before g() runs, or this throws NullPointerException.
     */
    @Override
    public void g()
    {
        // Show the selected marker.
        chartHolder.chart.setDrawMarkers(true);
    }

    @Override
    public void f(final MotionEvent me) {}
}
