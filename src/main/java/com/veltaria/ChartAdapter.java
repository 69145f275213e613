package com.veltaria;

import util.AppPrefs;

import util.AppLog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;

import java.util.List;

/**
 * Mode 0, set by the list-only constructor, draws one chart per ChartMarkerController item. Mode 1
 * rows show plain strings and can never be selected.
 */
public final class ChartAdapter extends ArrayAdapter {
    public Object context;
    public final int mode;

    public ChartAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.mode = 1;
    }

    public ChartAdapter(Context context, List objects) {
        super(context, 0, objects);
        this.mode = 0;
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (this.mode) {
            case 0:
                ChartMarkerController item = (ChartMarkerController) getItem(position);
                Context context = (Context) this.context;
                // The holder lives on the item and in the view's tag. It is reset here, then
                // either created for a new view or taken from the tag of a recycled one.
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
                    convertView.setTag(item.chartHolder);
                } else {
                    item.chartHolder = (ChartHolder) convertView.getTag();
                }
                // Every setting is reapplied on each call, so a recycled view keeps nothing from
                // the item it showed before.
                item.chartHolder.chart.getDescription().a = false;
                item.chartHolder.chart.setDrawGridBackground(false);
                item.chartHolder.chart.getLegend().u = true;
                item.chartHolder.chart.setExtraLeftOffset(2.0F);
                item.chartHolder.chart.setExtraTopOffset(2.0F);
                item.chartHolder.chart.setExtraRightOffset(30.0F);
                item.chartHolder.chart.setExtraBottomOffset(2.0F);
                item.chartHolder.chart.setHighlightPerTapEnabled(true);
                P0.h xAxis = item.chartHolder.chart.getXAxis();
                xAxis.F = 2;
                xAxis.d = item.typeface;
                xAxis.s = false;
                xAxis.t = true;
                P0.i_2 leftAxis = item.chartHolder.chart.getAxisLeft();
                leftAxis.d = item.typeface;
                leftAxis.o = 10;
                leftAxis.r = false;
                // A unit preference of -1 or 0 labels the axis kg. Any other value labels it lb.
                int chartUnit = WorkoutView.getIntPref(item.context, 0, "weightunits");
                if (chartUnit == -1 || chartUnit == 0) {
                    leftAxis.g = new R0.b_2("kg");
                } else {
                    leftAxis.g = new R0.b_2("lb");
                }
                Q0.i_2 data = item.callback;
                AppLog.i("getYMax", data.a + " ");
                AppLog.i("getYMax", data.b + " ");
                // The left axis is padded 5 units beyond data.a and data.b. For example, a=100 and
                // b=60 give a range of 55 to 105.
                float max = data.a + 5.0F;
                leftAxis.A = true;
                leftAxis.B = max;
                // D depends on both bounds. The first computation uses the old C, and only the
                // recomputation after C is set holds, so keep this order.
                leftAxis.D = Math.abs(max - leftAxis.C);
                float min = data.b - 5.0F;
                leftAxis.z = true;
                leftAxis.C = min;
                leftAxis.D = Math.abs(leftAxis.B - min);
                P0.i_2 rightAxis = item.chartHolder.chart.getAxisRight();
                rightAxis.u = true;
                rightAxis.a = true;
                rightAxis.p = 1.0F;
                rightAxis.q = true;
                // Lines are drawn before bars.
                item.chartHolder.chart.setDrawOrder(new O0.c_2[]{O0.c_2.LINE, O0.c_2.BAR});
                item.chartHolder.chart.setData(data);
                item.chartHolder.chart.setDrawValueAboveBar(false);
                O0.b_2 chart = item.chartHolder.chart;
                M0.b_2 easing = M0.c_2.a;
                M0.a_2 chartAnimator = chart.z;
                chartAnimator.getClass();
                // Animates phaseY from 0 to 1 over 700 ms. Because this runs in getView, the chart
                // animates again on every rebind.
                ObjectAnimator animatorFloat = ObjectAnimator.ofFloat(chartAnimator, "phaseY", 0.0f, 1.0f);
                animatorFloat.setInterpolator(easing);
                animatorFloat.setDuration(700L);
                animatorFloat.addUpdateListener(chartAnimator.a);
                animatorFloat.start();
                item.chartHolder.chart.setTouchEnabled(true);
                item.chartHolder.chart.setDragEnabled(true);
                item.chartHolder.chart.setScaleEnabled(true);
                item.chartHolder.chart.setPinchZoom(true);
                SetSummaryView markerView = new SetSummaryView(context);
                markerView.context = context;
                markerView.labelView = (TextView) markerView.findViewById(R.id.mv_label);
                markerView.nameView = (TextView) markerView.findViewById(R.id.mv_workout_name);
                markerView.valueView = (TextView) markerView.findViewById(R.id.mv_value);
                markerView.noteView = (TextView) markerView.findViewById(R.id.mv_note);
                item.chartHolder.chart.setMarker(markerView);
                P0.e_2 legend = item.chartHolder.chart.getLegend();
                legend.getClass();
                legend.e = X0.f_2.c(12.0F);
                legend.l = 5;
                // The item itself receives gesture and value-selection callbacks, so it must
                // implement both listeners.
                item.chartHolder.chart.setOnChartGestureListener(item);
                item.chartHolder.chart.setOnChartValueSelectedListener(item);
                item.chartHolder.chart.invalidate();
                Context context2 = item.context;
                P0.b_2 labels = item.chartHolder.chart.getLegend();
                // The theme_dark preference picks one colour for the legend and all three axes.
                int color = AppPrefs.getPreferences(context2).getBoolean("theme_dark", false) ? R.color.primary_dark_material_light : R.color.c_1;
                labels.f = C.h.getColor(context2, color);
                leftAxis.f = C.h.getColor(context2, color);
                rightAxis.f = C.h.getColor(context2, color);
                xAxis.f = C.h.getColor(context2, color);
                // The x axis is padded by 172800000 beyond data.c and data.d. D is recomputed
                // after each bound, as on the left axis.
                float max2 = data.c + 172800000.0f;
                xAxis.A = true;
                xAxis.B = max2;
                xAxis.D = Math.abs(max2 - xAxis.C);
                float min2 = data.d - 172800000.0f;
                xAxis.z = true;
                xAxis.C = min2;
                xAxis.D = Math.abs(xAxis.B - min2);
                xAxis.g = new AxisLabelFormatter(0);
                item.chartHolder.chart.setHighlightPerTapEnabled(true);
                item.chartHolder.label.setText(item.label + " ");
                return convertView;
            default:
                TextView text = (TextView) ((LayoutInflater) this.context).inflate(R.layout.ge, null);
                text.setText((String) getItem(position));
                return text;
        }
    }

    @Override
    public int getViewTypeCount() {
        switch (this.mode) {
            // Two view types are declared. Every chart row reports type 1, which stays within the
            // 0..count-1 range ListView requires.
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
                // getClass() throws on a null item, so a null entry fails here.
                handler.getClass();
                return 1;
            default:
                return super.getItemViewType(position);
        }
    }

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
