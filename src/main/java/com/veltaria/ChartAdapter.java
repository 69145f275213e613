/*
 * Feeds a list either with one combined line-and-bar chart per item or with plain text rows,
 * depending on which constructor built it. In chart mode each item is a ChartMarkerController that
 * supplies the chart data, typeface, label, context and chart listeners. getView binds a
 * ChartHolder to the row through the view tag, then restyles and refills the whole chart on every
 * call. In text mode each item is a String and every row reports itself disabled. The mode field,
 * fixed at construction, decides the branch in every overridden method.
 */
package com.veltaria;

import util.AppPrefs;

import util.AppLog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.LargeValueFormatter;

import java.util.List;

public final class ChartAdapter extends ArrayAdapter {
    /**
     * Set only by the two-argument constructor, and read back as a Context by the mode 0 branch of
     * getView.
     */
    public Object context;
    /**
     * 0 means chart rows and 1 means text rows; these are the only values the constructors assign.
     */
    public final int mode;

    /**
     * Text mode: items are Strings, and the row enabling methods below make every row
     * unselectable.
     */
    public ChartAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.mode = 1;
    }

    /**
     * Chart mode: the resource id passed up is 0 because getView inflates its own layout instead
     * of using ArrayAdapter's.
     */
    public ChartAdapter(Context context, List objects) {
        super(context, 0, objects);
        this.mode = 0;
        this.context = context;
    }

    /**
     * In mode 0 the item's chartHolder is reset, then either built from a freshly inflated row and
     * stored in its tag, or read back from a recycled row's tag, so the holder matches the view
     * returned. All chart settings, data and axis ranges are applied again afterwards, because a
     * recycled chart still carries the previous item's state.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (this.mode) {
            case 0:
                ChartMarkerController item = (ChartMarkerController) getItem(position);
                Context context = (Context) this.context;
                item.chartHolder = null;
                if (convertView == null) {
                    item.chartHolder = new ChartHolder();
                    if (item.tag == 0) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.sg, parent, false);
                    } else {
                        convertView = LayoutInflater.from(context).inflate(R.layout.sg, parent, false);
                    }
                    item.chartHolder.chart = (CombinedChart) convertView.findViewById(R.id.combinedChart_v2);
                    item.chartHolder.label = (TextView) convertView.findViewById(R.id.chart_text);
                    // Keeping the holder in the tag lets a reused row recover its chart and label
                    // without another findViewById.
                    convertView.setTag(item.chartHolder);
                } else {
                    item.chartHolder = (ChartHolder) convertView.getTag();
                }
                item.chartHolder.chart.getDescription().setEnabled(false);
                item.chartHolder.chart.setDrawGridBackground(false);
                item.chartHolder.chart.getLegend().setWordWrapEnabled(true);
                item.chartHolder.chart.setExtraLeftOffset(2.0F);
                item.chartHolder.chart.setExtraTopOffset(2.0F);
                item.chartHolder.chart.setExtraRightOffset(30.0F);
                item.chartHolder.chart.setExtraBottomOffset(2.0F);
                item.chartHolder.chart.setHighlightPerTapEnabled(true);
                XAxis xAxis = item.chartHolder.chart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setTypeface(item.typeface);
                xAxis.setDrawGridLines(false);
                xAxis.setDrawAxisLine(true);
                YAxis leftAxis = item.chartHolder.chart.getAxisLeft();
                leftAxis.setTypeface(item.typeface);
                leftAxis.setLabelCount(10);
                // A weightunits preference of -1 or 0 puts kg on the left axis labels, and any
                // other value puts lb.
                int chartUnit = WorkoutView.getIntPref(item.context, 0, "weightunits");
                if (chartUnit == -1 || chartUnit == 0) {
                    leftAxis.setValueFormatter(new LargeValueFormatter("kg"));
                } else {
                    leftAxis.setValueFormatter(new LargeValueFormatter("lb"));
                }
                CombinedData data = item.callback;
                AppLog.i("getYMax", data.getYMax() + " ");
                AppLog.i("getYMax", data.getYMin() + " ");
                // The left axis is padded 5 units beyond the data's y maximum and minimum. For
                // example, 100 and 60 give a range of 55 to 105.
                float max = data.getYMax() + 5.0F;
                leftAxis.setAxisMaximum(max);
                float min = data.getYMin() - 5.0F;
                leftAxis.setAxisMinimum(min);
                YAxis rightAxis = item.chartHolder.chart.getAxisRight();
                rightAxis.setDrawLabels(true);
                rightAxis.setEnabled(true);
                rightAxis.setGranularity(1.0F);
                // Lines are drawn first, so bars are painted over them.
                item.chartHolder.chart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.BAR});
                item.chartHolder.chart.setData(data);
                item.chartHolder.chart.setDrawValueAboveBar(false);
                item.chartHolder.chart.animateY(700);
                item.chartHolder.chart.setTouchEnabled(true);
                item.chartHolder.chart.setDragEnabled(true);
                item.chartHolder.chart.setScaleEnabled(true);
                item.chartHolder.chart.setPinchZoom(true);
                // A fresh marker view is created on each bind, and its text views are looked up
                // here before it is attached to the chart.
                SetSummaryView markerView = new SetSummaryView(context);
                markerView.context = context;
                markerView.labelView = (TextView) markerView.findViewById(R.id.mv_label);
                markerView.nameView = (TextView) markerView.findViewById(R.id.mv_workout_name);
                markerView.valueView = (TextView) markerView.findViewById(R.id.mv_value);
                markerView.noteView = (TextView) markerView.findViewById(R.id.mv_note);
                item.chartHolder.chart.setMarker(markerView);
                Legend legend = item.chartHolder.chart.getLegend();
                legend.setTextSize(12.0F);
                legend.setForm(Legend.LegendForm.CIRCLE);
                // The item handles gestures and value selection, so taps on this row's chart reach
                // the controller that owns its data.
                item.chartHolder.chart.setOnChartGestureListener(item);
                item.chartHolder.chart.setOnChartValueSelectedListener(item);
                item.chartHolder.chart.invalidate();
                Context context2 = item.context;
                Legend labels = item.chartHolder.chart.getLegend();
                // The theme_dark preference, false by default, picks one colour resource that is
                // used for the legend text and the labels of all three axes.
                int color = AppPrefs.getPreferences(context2).getBoolean("theme_dark", false) ? R.color.primary_dark_material_light : R.color.c_1;
                labels.setTextColor(ContextCompat.getColor(context2, color));
                leftAxis.setTextColor(ContextCompat.getColor(context2, color));
                rightAxis.setTextColor(ContextCompat.getColor(context2, color));
                xAxis.setTextColor(ContextCompat.getColor(context2, color));
                // The x axis is padded by 172800000 beyond the data's x maximum and minimum.
                float max2 = data.getXMax() + 172800000.0f;
                xAxis.setAxisMaximum(max2);
                float min2 = data.getXMin() - 172800000.0f;
                xAxis.setAxisMinimum(min2);
                xAxis.setValueFormatter(new AxisLabelFormatter(0));
                item.chartHolder.chart.setHighlightPerTapEnabled(true);
                item.chartHolder.label.setText(item.label + " ");
                return convertView;
            // Text mode inflates a new TextView on every call, ignoring convertView, and shows the
            // item String as it is.
            default:
                TextView text = (TextView) ((LayoutInflater) this.context).inflate(R.layout.ge, null);
                text.setText((String) getItem(position));
                return text;
        }
    }

    /**
     * Mode 0 reports two view types, while getItemViewType only returns 1. Every type returned
     * must stay below this count, because the list uses view types as indexes into its recycler.
     */
    @Override
    public int getViewTypeCount() {
        switch (this.mode) {
            case 0:
                return 2;
            default:
                return super.getViewTypeCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (this.mode) {
            case 0:
                ChartMarkerController handler = (ChartMarkerController) getItem(position);
                // getClass() throws NullPointerException for a null item, so a missing controller
                // fails here rather than later in getView.
                handler.getClass();
                return 1;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Text-mode rows cannot be clicked or selected. areAllItemsEnabled returns false in the same
     * mode so that it agrees with this method.
     */
    @Override
    public boolean isEnabled(int position) {
        switch (this.mode) {
            case 1:
                return false;
            default:
                return super.isEnabled(position);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        switch (this.mode) {
            case 1:
                return false;
            default:
                return super.areAllItemsEnabled();
        }
    }
}
