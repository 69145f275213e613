/*
 * Stand-in for MPAndroidChart's CombinedChart (MPAndroidChart is not served): a plain View that keeps
 * the data, axes, legend, marker and listeners it is given and draws them plainly, bars and lines
 * in the draw order, axis labels, grid lines, values and a legend row. A tap selects the entry
 * nearest on x (marker, highlight line, value-selected listener) and taps, long presses and flings
 * reach the gesture listener; there is no drag or zoom, and the drag, scale and pinch settings are
 * only kept.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * A plain View here, whereas MPAndroidChart's CombinedChart is a ViewGroup built on
 * BarLineChartBase with its own renderers.
 */
public class CombinedChart extends View {

    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private CombinedData mData;
    /**
     * Kept but never drawn in this stub; MPAndroidChart draws an enabled description at the
     * chart's lower right.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private DrawOrder[] mDrawOrder = DrawOrder.values();
    private boolean mDrawGridBackground = false;
    private boolean mHighlightPerTapEnabled = true;
    private boolean mDrawValueAboveBar = true;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoomEnabled = false;
    private boolean mDrawMarkers = true;
    private float mExtraLeftOffset;
    private float mExtraTopOffset;
    private float mExtraRightOffset;
    private float mExtraBottomOffset;
    private float mPhaseY = 1f;
    private IMarker mMarker;
    private OnChartGestureListener mGestureListener;
    private OnChartValueSelectedListener mSelectionListener;
    private Entry mHighlighted;
    private DataSet<? extends Entry> mHighlightedSet;
    private ChartGesture mLastGesture = ChartGesture.NONE;
    private final RectF mContent = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private static final DecimalFormat DEFAULT_FORMAT = new DecimalFormat("###,###,##0.#");

    public CombinedChart(Context context) {
        this(context, null);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        Utils.init(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mLastGesture = ChartGesture.SINGLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartSingleTapped(e);
                }
                if (mHighlightPerTapEnabled) {
                    highlightNearest(e.getX());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mLastGesture = ChartGesture.DOUBLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastGesture = ChartGesture.FLING;
                if (mGestureListener != null) {
                    mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mLastGesture = ChartGesture.LONG_PRESS;
                if (mGestureListener != null) {
                    mGestureListener.onChartLongPressed(e);
                }
            }
        });
    }

    public void setData(CombinedData data) {
        mData = data;
        mHighlighted = null;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawOrder(DrawOrder[] order) {
        mDrawOrder = order;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    /** Offsets in dp, kept around the drawing. */
    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = Utils.convertDpToPixel(offset);
    }

    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = Utils.convertDpToPixel(offset);
    }

    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = Utils.convertDpToPixel(offset);
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
    }

    /** Grows the values from the bottom, linearly over the duration. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(null);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastGesture = ChartGesture.NONE;
            if (mGestureListener != null) {
                mGestureListener.onChartGestureStart(event, mLastGesture);
            }
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mGestureListener != null) {
            mGestureListener.onChartGestureEnd(event, mLastGesture);
        }
        return true;
    }

    private void highlightNearest(float touchX) {
        Entry best = null;
        DataSet<? extends Entry> bestSet = null;
        float bestDistance = Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                float distance = Math.abs(xPx(e.getX()) - touchX);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = e;
                    bestSet = set;
                }
            }
        }
        mHighlighted = best;
        mHighlightedSet = bestSet;
        if (best == null) {
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            // The set index here counts over all sets of the combined data, and no data index is
            // set. MPAndroidChart's CombinedChart highlights also say which bar or line data the
            // set belongs to and give its index within that data.
            Highlight h = new Highlight(best.getX(), best.getY(), mData.getDataSets().indexOf(bestSet));
            if (mMarker != null) {
                mMarker.refreshContent(best, h);
                if (mMarker instanceof View) {
                    View v = (View) mMarker;
                    int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    v.measure(unspecified, unspecified);
                    v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                }
            }
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(best, h);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean empty = true;
        if (mData != null) {
            for (DataSet<? extends Entry> set : mData.getDataSets()) {
                empty &= set.getEntries().isEmpty();
            }
        }
        // Also taken when data is set but every set is empty or there are no sets. MPAndroidChart
        // shows this text only when the data itself is null and otherwise draws the empty axes.
        if (empty) {
            text(Color.rgb(247, 189, 51), Utils.convertDpToPixel(12f), null);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        calculate(mAxisLeft);
        calculate(mAxisRight);

        float pad = Utils.convertDpToPixel(5f);
        float xLabels = shows(mXAxis) ? mXAxis.getTextSize() + pad : 0f;
        boolean xOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        float legend = drawLegend(null, 0f, pad);
        mContent.set(getPaddingLeft() + mExtraLeftOffset + labelWidth(mAxisLeft) + pad,
                getPaddingTop() + mExtraTopOffset + (xOnTop ? xLabels : 0f) + pad,
                getWidth() - getPaddingRight() - mExtraRightOffset - labelWidth(mAxisRight) - pad,
                getHeight() - getPaddingBottom() - mExtraBottomOffset - (xOnTop ? 0f : xLabels) - legend);
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, mContent.left, Paint.Align.RIGHT, -pad);
        drawYAxis(canvas, mAxisRight, mContent.right, Paint.Align.LEFT, pad);
        drawXAxis(canvas, xOnTop ? mContent.top - pad : mContent.bottom + mXAxis.getTextSize() + pad);

        canvas.save();
        canvas.clipRect(mContent);
        for (DrawOrder order : mDrawOrder) {
            if (order == DrawOrder.BAR && mData.getBarData() != null) {
                drawBars(canvas, mData.getBarData());
            } else if (order == DrawOrder.LINE && mData.getLineData() != null) {
                drawLines(canvas, mData.getLineData());
            }
        }
        // A highlighted entry of either kind gets only a vertical line here. MPAndroidChart shades
        // a highlighted bar and draws both vertical and horizontal lines through a line entry.
        if (mHighlighted != null) {
            stroke(mHighlightedSet.getHighLightColor(), Utils.convertDpToPixel(1f));
            float x = xPx(mHighlighted.getX());
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
        canvas.restore();
        drawLegend(canvas, mContent.bottom + (xOnTop ? 0f : xLabels), pad);
        if (mHighlighted != null && mDrawMarkers && mMarker != null) {
            mMarker.draw(canvas, xPx(mHighlighted.getX()), dataY(axisOf(mHighlightedSet), mHighlighted));
        }
    }

    private void calculate(YAxis axis) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getAxisDependency() == axis.getAxisDependency() && !set.getEntries().isEmpty()) {
                min = Math.min(min, set.getYMin());
                max = Math.max(max, set.getYMax());
            }
        }
        if (min > max) {
            min = mData.getYMin();
            max = mData.getYMax();
        }
        axis.calculate(min, max);
    }

    private YAxis axisOf(DataSet<? extends Entry> set) {
        return set.getAxisDependency() == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    private float xPx(float x) {
        return mContent.left + (x - mXAxis.mAxisMinimum) / mXAxis.mAxisRange * mContent.width();
    }

    private float yPx(YAxis axis, float y) {
        return mContent.bottom - (y - axis.mAxisMinimum) / axis.mAxisRange * mContent.height();
    }

    /** An entry's y in pixels, grown by the animation phase. */
    private float dataY(YAxis axis, Entry e) {
        return yPx(axis, e.getY() * mPhaseY);
    }

    private static boolean shows(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    /** The label values, evenly spaced over the axis range, the step no finer than the granularity. */
    private static float[] labels(AxisBase axis) {
        // Labels start at the axis minimum, range / (count - 1) apart, even at untidy values.
        // MPAndroidChart rounds the interval to a significant figure and starts at its first
        // multiple, unless the label count is forced.
        int count = axis.getLabelCount();
        float step = axis.mAxisRange / (count - 1);
        if (axis.isGranularityEnabled() && step < axis.getGranularity()) {
            step = axis.getGranularity();
            count = (int) (axis.mAxisRange / step) + 1;
        }
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = axis.mAxisMinimum + i * step;
        }
        return values;
    }

    private static String format(ValueFormatter formatter, float value) {
        return formatter != null ? formatter.getFormattedValue(value) : DEFAULT_FORMAT.format(value);
    }

    private float labelWidth(YAxis axis) {
        if (!shows(axis)) {
            return 0f;
        }
        text(axis.getTextColor(), axis.getTextSize(), axis);
        float width = 0f;
        for (float value : labels(axis)) {
            width = Math.max(width, mPaint.measureText(format(axis.getValueFormatter(), value)));
        }
        return width;
    }

    private void text(int color, float size, ComponentBase component) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        mPaint.setTextSize(size);
        mPaint.setTypeface(component != null ? component.getTypeface() : null);
    }

    private void stroke(int color, float width) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align, float labelShift) {
        if (!axis.isEnabled()) {
            return;
        }
        float line = Utils.convertDpToPixel(1f);
        if (axis.isDrawAxisLineEnabled()) {
            stroke(Color.GRAY, line);
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
        for (float value : labels(axis)) {
            float y = yPx(axis, value);
            if (axis.isDrawGridLinesEnabled()) {
                stroke(Color.LTGRAY, line);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                text(axis.getTextColor(), axis.getTextSize(), axis);
                mPaint.setTextAlign(align);
                canvas.drawText(format(axis.getValueFormatter(), value), x + labelShift, y + axis.getTextSize() / 3f, mPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas, float labelY) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        float line = Utils.convertDpToPixel(1f);
        if (mXAxis.isDrawAxisLineEnabled()) {
            stroke(Color.GRAY, line);
            canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
        }
        for (float value : labels(mXAxis)) {
            float x = xPx(value);
            if (mXAxis.isDrawGridLinesEnabled()) {
                stroke(Color.LTGRAY, line);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                text(mXAxis.getTextColor(), mXAxis.getTextSize(), mXAxis);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(format(mXAxis.getValueFormatter(), value), x, labelY, mPaint);
            }
        }
    }

    private void drawValue(Canvas canvas, DataSet<? extends Entry> set, float value, float x, float y) {
        text(set.getValueTextColor(), set.getValueTextSize(), null);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(format(set.getValueFormatter(), value), x, y, mPaint);
    }

    private void drawBars(Canvas canvas, BarData data) {
        float half = data.getBarWidth() / 2f;
        RectF bar = new RectF();
        for (BarDataSet set : data.getDataSets()) {
            YAxis axis = axisOf(set);
            for (BarEntry e : set.getEntries()) {
                bar.set(xPx(e.getX() - half), dataY(axis, e), xPx(e.getX() + half), yPx(axis, 0f));
                bar.sort();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                canvas.drawRect(bar, mPaint);
                if (set.getBarBorderWidth() > 0f) {
                    stroke(set.getBarBorderColor(), set.getBarBorderWidth());
                    canvas.drawRect(bar, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    float shift = mDrawValueAboveBar ? -set.getValueTextSize() / 3f : set.getValueTextSize();
                    drawValue(canvas, set, e.getY(), bar.centerX(), bar.top + shift);
                }
            }
        }
    }

    private void drawLines(Canvas canvas, LineData data) {
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            YAxis axis = axisOf(set);
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                if (i == 0) {
                    path.moveTo(xPx(e.getX()), dataY(axis, e));
                } else {
                    path.lineTo(xPx(e.getX()), dataY(axis, e));
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(xPx(entries.get(entries.size() - 1).getX()), mContent.bottom);
                fill.lineTo(xPx(entries.get(0).getX()), mContent.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
            }
            stroke(set.getColor(), set.getLineWidth());
            canvas.drawPath(path, mPaint);
            // A circle is drawn for every entry, with none of the draw-circles check that
            // MPAndroidChart's line renderer makes.
            for (Entry e : entries) {
                float x = xPx(e.getX());
                float y = dataY(axis, e);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor(0));
                canvas.drawCircle(x, y, set.getCircleRadius(), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, set.getCircleRadius() / 2f, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, e.getY(), x, y - set.getValueTextSize() / 2f);
                }
            }
        }
    }

    /**
     * One form and label per data set in rows from top, wrapped when word wrap is on; returns the
     * height used. With no canvas it only measures.
     */
    private float drawLegend(Canvas canvas, float top, float pad) {
        if (!mLegend.isEnabled()) {
            return 0f;
        }
        float size = mLegend.getTextSize();
        float left = getPaddingLeft() + mExtraLeftOffset + pad;
        float x = left;
        float baseline = top + pad + size;
        text(mLegend.getTextColor(), size, mLegend);
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            String label = set.getLabel() != null ? set.getLabel() : "";
            float width = size + pad + mPaint.measureText(label) + 2 * pad;
            if (mLegend.isWordWrapEnabled() && x + width > getWidth() - getPaddingRight() && x > left) {
                x = left;
                baseline += size + pad;
            }
            if (canvas != null) {
                mPaint.setColor(mLegend.getTextColor());
                canvas.drawText(label, x + size + pad, baseline, mPaint);
                mPaint.setColor(set.getColor());
                Legend.LegendForm form = mLegend.getForm();
                if (form == Legend.LegendForm.CIRCLE) {
                    canvas.drawCircle(x + size / 2f, baseline - size / 3f, size / 2f, mPaint);
                } else if (form != Legend.LegendForm.NONE && form != Legend.LegendForm.EMPTY) {
                    canvas.drawRect(x, baseline - size * 0.8f, x + size, baseline + size * 0.2f, mPaint);
                }
            }
            x += width;
        }
        return baseline - top + pad;
    }
}
