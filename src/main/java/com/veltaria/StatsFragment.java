/*
 * Builds a scrolling list of progress charts from the workout database: a body-weight chart, one
 * chart per exercise (best-set weight line, estimated 1RM line and reps bars), and a total-volume
 * chart. onCreateView finds the option rows and checkboxes, sets each checkbox from its saved
 * preference, hooks two spinners from the host activity and restores their saved positions. It
 * then either reuses cachedChartArray or calls loadCharts, which starts a WorkoutBackgroundTask
 * with the date and program choices. prepareChartItems turns a cursor and date range into
 * ChartMarkerController items by way of buildChartData and buildVolumeChart, and stores them in
 * cachedChartArray. Clicks and spinner selections write preferences and reload the charts, and the
 * chart builders read those preferences each time, so a toggle takes effect at the next build.
 */
package com.veltaria;

import util.AppPrefs;

import util.AppLog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import org.joda.time.DateTime;
import org.joda.time.Days;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One instance serves as the click listener for every option row and checkbox, and as the
 * selection listener for both spinners. Most chart gesture and value callbacks are empty; the
 * gesture start, end and long-press callbacks only log.
 */
public class StatsFragment extends Fragment implements OnChartGestureListener, OnChartValueSelectedListener, AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Colour resource id used for value text and highlight colours; onCreateView switches it to
     * the dark text colour when the theme_dark preference is set.
     */
    public int textColor = R.color.lighttextcolor;
    public ListView chartList;
    public Spinner programSpinner,dateSpinner;
    public Cursor historyCursor;
    public WorkoutDatabase dbHelper;
    /**
     * Working copy of the chart items given to ChartAdapter; onCreateView fills it as a shallow
     * clone of cachedChartArray.
     */
    public ArrayList chartItemArray;
    /**
     * Used only as the alpha passed to setFillAlpha on each line set (80 of 255); every set here
     * also calls setDrawFilled(false).
     */
    public final int chartHeight=80;
    public CheckBox CheckBox1rm,repsCheckBox,volumeCheckBox,bwCheckBox,drawValuesCheckBox;
    public LinearLayout toggleLayout,optionsLayout,repsLayout,onermLayout,volumeLayout,bodyWeightLayout,drawValuesLayout,settingsLayout;
    public ImageView toggleIcon;
    public ChartAdapter chartAdapter;
    public TextView emptyText;
    public ProgressBar progressBar;
    /**
     * Filled by prepareChartItems. When it is non-null, onCreateView builds the adapter from it
     * instead of loading again.
     */
    public ArrayList cachedChartArray;
    /**
     * Mirrors the draw_vals preference. It is refreshed in onCreateView and onClick, and only
     * buildVolumeChart reads it; buildChartData reads the preference directly.
     */
    public boolean drawValues=false;
    // Colour resources for the chart lines
    public final int chartColors[]={2131099802, 2131099791, 2131099813, 2131099815, 2131099819, 2131099792, 2131099817, 2131099818,
            2131099820, 2131099816, 2131099793, 2131099794, 2131099795, 2131099796, 2131099797, 2131099798,
            2131099799, 2131099800, 2131099801, 2131099803, 2131099804, 2131099805, 2131099806, 2131099807,
            2131099805, 2131099806, 2131099807, 2131099805, 2131099806, 2131099807, 2131099805, 2131099806,
            2131099807, 2131099805, 2131099806, 2131099807, 2131099805, 2131099806, 2131099807, 2131099807,
            2131099805, 2131099806, 2131099807, 2131099805, 2131099806, 2131099807, 2131099807, 2131099805,
            2131099806, 2131099807, 2131099805, 2131099806, 2131099807, 2131099805, 2131099806, 2131099807};
    /**
     * Both dates become local calendar dates in the default time zone, so time of day is ignored
     * and the result is d2 minus d1 in whole days. Example: 23:50 on one day and 00:10 on the next
     * give 1, while 08:00 and 20:00 on the same day give 0; an earlier d2 gives a negative count.
     */
    public static int daysBetween(Date d1, Date d2){
        return Days.daysBetween(new DateTime(d1).toLocalDate(), new DateTime(d2).toLocalDate()).getDays();
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {}

    @Override
    public void onChartDoubleTapped(MotionEvent me) {}

    @Override
    public void onChartSingleTapped(MotionEvent me) {}

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {}

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {}

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {}

    /**
     * Logs the message, shows a long toast, then offers an ACTION_SEND chooser whose body is only
     * the exception message. The later setType("message/rfc822") replaces the earlier text/plain
     * type.
     */
    public void sendCrashEmail(Exception e) {
        Log.d("ExceptionProgress",String.valueOf(e.getMessage()));
        Toast.makeText(getContext(),"Oops. Something went wrong. Please email the developer the crash log",Toast.LENGTH_LONG).show();
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        String[] emailAdress = {"feedback@mail.example"};
        String cc[]={""};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emailAdress);
        emailIntent.putExtra(Intent.EXTRA_CC, cc);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App Feedback");
        emailIntent.putExtra(Intent.EXTRA_TEXT, e.getMessage());
        emailIntent.setType("message/rfc822");

        try {
            // If no activity can handle the chooser, ActivityNotFoundException is caught and a
            // short toast is shown instead of crashing the fragment.
            startActivity(Intent.createChooser(emailIntent, "Send mail using..."));
        } catch (ActivityNotFoundException ex) {
            Log.e("Exception", ex.getMessage());
            Toast.makeText(getContext(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns two parallel lists in a Pair: first the CombinedData charts, second their titles,
     * matched by index. The body-weight chart, when the preference is on and rows exist, is put at
     * index 0. The other entries follow the exercise rows of the cursor in order, skipping
     * exercises with no best-set history. dbHelper must already be set, which onCreateView does.
     * Any exception stops the build, goes to sendCrashEmail, and the lists built so far are
     * returned.
     */
    public Pair buildChartData(Cursor cursor,Date startDate,Date endDate,Context context){
        ArrayList chartDataCollection=new ArrayList();

        ArrayList chartNameCollection=new ArrayList();
        // All four preferences are read once per build, so a toggle in onClick only shows after
        // the reload that onClick starts.
        final boolean drawValuesPreference = AppPrefs.get(getContext()).getBoolean("draw_vals", false);
        final boolean bodyWeightPreference = AppPrefs.get(getContext()).getBoolean("show_body_weight_graph", true);
        final boolean oneRMPreference = AppPrefs.get(getContext()).getBoolean("show_1rm_graph",true);
        final boolean repsPreference = AppPrefs.get(getContext()).getBoolean("showrepsgraph",true);
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("d MMM");
            SimpleDateFormat formatter2 = new SimpleDateFormat("MMM dd,yyyy");
            Log.d("Missing", formatter2.format(startDate) + "," + formatter2.format(endDate));
            // The day count is only logged; the loops below never use it.
            int difference = daysBetween(startDate, endDate);
            new DateTime(startDate);
            Log.d("Robin123", "Days = " + difference + " " + formatter.format(startDate) + " " + formatter.format(endDate));
            ArrayList exerciseLines = new ArrayList();
            // Puts the exercise cursor on its first row. The exercise loop below reads the current
            // row and then advances, so it depends on starting here.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
            }
            ArrayList lines = new ArrayList();
            final int chartHeight = this.chartHeight;
            // Body weight
            LineDataSet bodyWeightLine = null;
            if (bodyWeightPreference) {
                // When this cursor is empty, bodyWeightLine stays null and no exercise chart gets
                // a body-weight line.
                Cursor d = dbHelper.getBodyWeightsBetween(startDate, endDate);
                if (d.getCount() > 0) {
                d.moveToFirst();
                ArrayList entries2 = new ArrayList();
                    Date formerDate = (Date) startDate.clone();
                    for (int i = 0; i < d.getCount(); i++) {
                        final Date currentDate = new Date(d.getLong(d.getColumnIndexOrThrow("date")));
                        double bw = 0;
                        // With the "kg" unit the weightkg column is read, and any other unit reads
                        // weightlb. If that column is missing, getColumnIndexOrThrow throws; the
                        // handler then calls addWeightUnitColumns and reads the plain weight
                        // column from this same cursor.
                        if (MainActivity.weightUnits.equals("kg")) {
                            try {
                                bw = d.getDouble(d.getColumnIndexOrThrow("weightkg"));
                            } catch (Exception e) {
                                Log.e("ProgressFragment", e.getMessage());
                                dbHelper.addWeightUnitColumns();
                                bw = d.getDouble(d.getColumnIndexOrThrow("weight"));
                            }
                        } else {
                            try {
                                bw = d.getDouble(d.getColumnIndexOrThrow("weightlb"));
                            } catch (Exception e) {
                                Log.e("ProgressFragment", e.getMessage());
                                dbHelper.addWeightUnitColumns();
                                bw = d.getDouble(d.getColumnIndexOrThrow("weight"));
                            }
                        }
                        // The labels array becomes each Entry's data object: index 0 a description
                        // (empty for body weight), index 1 the formatted date, index 2 a series
                        // tag.
                        String[] labels = new String[3];
                        // Only the first entry of each day is plotted
                        if (i > 0 && daysBetween(formerDate, currentDate) == 0) {
                            // Both branches must advance the cursor, or the loop would read the
                            // same row again. Example: rows at Mon 07:00, Mon 19:00 and Tue 07:00
                            // keep Mon 07:00 and Tue 07:00. Each new row is compared with the last
                            // kept date, and the first row is always kept.
                            d.moveToNext();
                        } else {

                            labels[0] = "";
                            labels[1] = formatter2.format(currentDate);
                            labels[2] = "BW";
                            // The x value is the row's epoch-millisecond time and y is the weight
                            // in the selected unit.
                            entries2.add(new Entry(currentDate.getTime(), (float) bw, labels));
                            formerDate = (Date) currentDate.clone();
                            d.moveToNext();
                        }
                    }
                // This one set object is shared: it forms the body-weight chart and is added again
                // to each exercise chart below.
                bodyWeightLine = new LineDataSet(entries2, getString(R.string.bodyweight));
                bodyWeightLine.setDrawFilled(false);
                bodyWeightLine.setFillAlpha(chartHeight);
                bodyWeightLine.setFillColor(ContextCompat.getColor(context, R.color.tealBodyWeight));
                bodyWeightLine.setColor(ContextCompat.getColor(context, R.color.tealBodyWeight));
                bodyWeightLine.setCircleColor(ContextCompat.getColor(context, R.color.tealBodyWeight));
                bodyWeightLine.setCircleRadius(3f);
                bodyWeightLine.setDrawCircleHole(false);
                bodyWeightLine.setDrawValues(drawValuesPreference);
                bodyWeightLine.setHighLightColor(ContextCompat.getColor(context, textColor));
                bodyWeightLine.setValueTextColor(ContextCompat.getColor(context, textColor));
                bodyWeightLine.setValueFormatter(new AxisLabelFormatter(1));
                // Pairs an empty BarData with a LineData holding only the body-weight line,
                // because every chart in the list is a CombinedData.
                CombinedData lineData = new CombinedData();
                BarData aDat = new BarData();
                aDat.clearValues();
                lines.add(bodyWeightLine);
                lineData.setData(aDat);
                lineData.setData(new LineData(lines));
                chartDataCollection.add(0, lineData);
                chartNameCollection.add(0,getResources().getString(R.string.bodyweight));
            }
            // Closes the body-weight cursor whether or not it had rows.
            d.close();
            }
            // One pass per exercise row. Each exercise's best sets are queried from startDate, and
            // the try/finally below closes that cursor even when chart building throws.
            for (int i = 0; i < cursor.getCount(); i++) {
                ArrayList entries2 = new ArrayList();
                final String exName = cursor.getString(cursor.getColumnIndexOrThrow("exercise_name"));
                // The id column is read as an int and widened to long for the query.
                final long exerciseId = cursor.getInt(cursor.getColumnIndexOrThrow("exercise_id"));
                final Cursor d = dbHelper.getBestSetHistory(exerciseId,startDate);
                // An exception here still closes d, then reaches the outer catch, which ends the
                // loop, so later exercises get no chart.
                try {
                if (d.getCount() > 0) {
                    ArrayList linesData = new ArrayList();
                    ArrayList linesData2 = new ArrayList();
                    ArrayList dataEntries3= new ArrayList();
                    Date formerDate = (Date) startDate.clone();
                    d.moveToFirst();
                    for (int j = 0; j < d.getCount(); j++) {
                        final Date currentDate = new Date(d.getLong(d.getColumnIndexOrThrow("date")));
                        int reps = 0;
                        double whl = 0.0;
                        double est1rm = 0.0;
                        String[] labels = new String[3];
                        reps = d.getInt(d.getColumnIndexOrThrow("reps"));
                        // Only the unit "lb" reads the lb columns; any other value reads the kg
                        // columns. The body-weight branch above tests "kg" instead.
                        if (MainActivity.weightUnits.equals("lb")) {
                            whl = d.getDouble(d.getColumnIndexOrThrow("weightlb"));
                            est1rm = d.getDouble(d.getColumnIndexOrThrow("bestlb"));
                        } else {

                            whl = d.getDouble(d.getColumnIndexOrThrow("weightkg"));
                            est1rm = d.getDouble(d.getColumnIndexOrThrow("bestkg"));

                        }
                        // A single-rep set replaces the stored estimate with the lifted weight.
                        // Example: 1x100 kg plots a 1RM point of 100 whatever bestkg holds.
                        if (reps == 1) {
                            est1rm = whl;
                        }
                        // Produces text such as "5x100.0 kg", because whl is a double joined into
                        // the string.
                        String description = d.getInt(d.getColumnIndexOrThrow("reps")) + "x" + whl + " " + MainActivity.weightUnits;
                        labels[0] = description;
                        labels[1] = formatter.format(currentDate);
                        labels[2] = exName;
                        String description2 = d.getInt(d.getColumnIndexOrThrow("reps")) + "x" + whl + " " + MainActivity.weightUnits;
                        String[] labels2 = new String[3];
                        labels2[0] = description2;
                        labels2[1] = formatter.format(currentDate);
                        labels2[2] = "1RM";
                        // All three points share the same x time. The weight point and the reps
                        // bar carry the exercise name as tag, while the 1RM point is tagged "1RM".
                        Entry weight_reps = new Entry(currentDate.getTime(), (float) whl, labels);
                        Entry oneRMValue = new Entry(currentDate.getTime(), (float) est1rm, labels2);
                        BarEntry repsValue = new BarEntry(currentDate.getTime(),reps,labels);
                        // Only the first entry of each day is plotted
                        if (j > 0 && daysBetween(formerDate, currentDate) == 0) {
                            d.moveToNext();
                        } else {
                            // Kept rows go into all three lists together, so the weight, 1RM and
                            // reps series always have equal length and matching x values.
                            linesData.add(weight_reps);
                            linesData2.add(oneRMValue);
                            dataEntries3.add(repsValue);
                            formerDate = (Date) currentDate.clone();
                            d.moveToNext();
                        }
                    }
                    Log.d("LineData",exName+" "+linesData.size());
                    // The legend uses the volumelable string, but the points are the best-set
                    // weights (whl).
                    final LineDataSet lineSet = new LineDataSet(linesData, context.getString(R.string.volumelable));
                    final CombinedData lineData = new CombinedData();
                    final BarDataSet barDataSet = new BarDataSet(dataEntries3,context.getString(R.string.reps));
                    barDataSet.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    barDataSet.setValueTextColor(ContextCompat.getColor(context,R.color.lighttextcolor));
                    barDataSet.setValueTextSize(10.0f);
                    barDataSet.setBarBorderColor(ContextCompat.getColor(context,R.color.colorPrimary));
                    barDataSet.setDrawValues(drawValuesPreference);
                    barDataSet.setValueFormatter(new AxisLabelFormatter(2));
                    barDataSet.setBarBorderWidth(5.0f);
                    // Reps bars are plotted against the right axis, so rep counts scale apart from
                    // the weights on the left axis.
                    barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
                    lineSet.setDrawFilled(false);
                    lineSet.setFillAlpha(chartHeight);
                    lineSet.setFillColor(ContextCompat.getColor(context, R.color.totalReps));
                    lineSet.setCircleRadius(3f);
                    lineSet.setColor(ContextCompat.getColor(context, R.color.totalReps));
                    lineSet.setCircleColor(ContextCompat.getColor(context,R.color.totalReps));
                    lineSet.setDrawValues(drawValuesPreference);
                    lineSet.setCircleHoleColor(ContextCompat.getColor(context, R.color.totalReps));
                    lineSet.setDrawCircleHole(false);
                    lineSet.setValueTextColor(ContextCompat.getColor(context, textColor));
                    lineSet.setValueFormatter(new AxisLabelFormatter(3));
                    exerciseLines.add(lineSet);
                    entries2.add(barDataSet);
                    final LineData lineDataLines = new LineData();
                    lineDataLines.addDataSet(lineSet);
                    // The body-weight line is added only when it was built and the preference is
                    // still on. The preference is read again here rather than taken from
                    // bodyWeightPreference.
                    if (bodyWeightLine != null && AppPrefs.get(context).getBoolean("show_body_weight_graph", true)) {
                        lineDataLines.addDataSet(bodyWeightLine);
                    }
                    lineData.setData(lineDataLines);
                    BarData barData= new BarData(barDataSet);
                    barData.setBarWidth(0.85f);
                    // When reps are off, an empty BarData is set, so the chart shows no bars but
                    // still holds bar data.
                    if (repsPreference) {
                        lineData.setData(barData);
                    }
                    else {
                        BarData aDat =new BarData();
                        aDat.clearValues();
                        lineData.setData(aDat);
                    }
                    // When on, this replaces the line data: lineDataLines built above is dropped. The
                    // new set holds the 1RM line first, then body weight (if present), then the
                    // volume line.
                    if (oneRMPreference) {
                        LineDataSet lineSet2 = new LineDataSet(linesData2, context.getString(R.string.one_rep_max));
                        lineSet2.setDrawFilled(false);
                        lineSet2.setFillAlpha(chartHeight);
                      lineSet2.setFillColor(ContextCompat.getColor(context, R.color.red_10rm));
                        lineSet2.setColor(ContextCompat.getColor(context, R.color.red_10rm));
                        lineSet2.setCircleColor(ContextCompat.getColor(context, R.color.red_10rm));
                        lineSet2.setCircleRadius(3f);
                        lineSet2.setDrawCircleHole(false);
                        lineSet2.setDrawValues(drawValuesPreference);
                        lineSet2.setHighLightColor(ContextCompat.getColor(context, textColor));
                        lineSet2.setValueTextColor(ContextCompat.getColor(context, textColor));
                        lineSet2.setValueFormatter(new AxisLabelFormatter(4));
                        LineData linesData3 = new LineData(lineSet2);
                        if (bodyWeightLine != null && AppPrefs.get(context).getBoolean("show_body_weight_graph", true)) {
                            linesData3.addDataSet(bodyWeightLine);
                        }
                        linesData3.addDataSet(lineSet);
                        lineData.setData(linesData3);
                    }
                    // This add and the name add below happen in the same branch, which keeps the
                    // two returned lists aligned by index.
                    chartDataCollection.add(lineData);
                    chartNameCollection.add(exName);
                }
                } finally {
                    d.close();
                }
                // Advances after the finally block so that the next pass reads the next exercise
                // row.
                cursor.moveToNext();
            }
        }
        catch (Exception e)
        {
            // Reached from any failure in the body-weight or exercise sections; the partial lists
            // are still returned below.
            sendCrashEmail(e);
        }
        return new Pair<>(chartDataCollection,chartNameCollection);
    }

    /**
     * There are two kinds of target. A row layout flips its checkbox and stores the new state. A
     * checkbox has already toggled itself before onClick runs, so its branch stores its current
     * checked state. Every branch except the options toggle ends with a reload using the saved
     * DATE_CHOICE and PROGRAM_CHOICE, which default to 0.
     */
    @Override
    public void onClick(View v) {
        // Shows or hides the options panel and swaps the arrow icon. It returns early, so no
        // reload happens.
        if(toggleLayout==v){
            if(optionsLayout.getVisibility()==View.VISIBLE){
                optionsLayout.setVisibility(View.GONE);
                toggleIcon.setImageDrawable(getContext().getDrawable(R.drawable.ic_drow_right));
            }
            else{
                optionsLayout.setVisibility(View.VISIBLE);
                toggleIcon.setImageDrawable(getContext().getDrawable(R.drawable.ic_drow_down));
            }
            return;
        }
        if(bodyWeightLayout==v){
            // setChecked does not fire the checkbox's OnClickListener, so flipping the box from
            // the row causes no second pass through onClick.
            if (bwCheckBox.isChecked()) {
                WorkoutView.putBoolPref(getContext(), "show_body_weight_graph",false);
                bwCheckBox.setChecked(false);}
            else {
                WorkoutView.putBoolPref(getContext(), "show_body_weight_graph",true);
                bwCheckBox.setChecked(true);}
        }
        else if(volumeLayout==v){
        if (volumeCheckBox.isChecked()) {
            WorkoutView.putBoolPref(getContext(), "show_volume_graph",false);
            volumeCheckBox.setChecked(false);}
        else {
            WorkoutView.putBoolPref(getContext(), "show_volume_graph",true);
            volumeCheckBox.setChecked(true);}
        }
        else if(repsLayout==v){
            if (repsCheckBox.isChecked()) {
                WorkoutView.putBoolPref(getContext(), "showrepsgraph",false);
                repsCheckBox.setChecked(false);}
            else {
                WorkoutView.putBoolPref(getContext(), "showrepsgraph",true);
                repsCheckBox.setChecked(true);}
        }
        else if(drawValuesLayout==v){
            if (drawValuesCheckBox.isChecked()) {
                WorkoutView.putBoolPref(getContext(), "draw_vals",false);
                drawValuesCheckBox.setChecked(false);}
            else {
                WorkoutView.putBoolPref(getContext(), "draw_vals",true);
                drawValuesCheckBox.setChecked(true);}
        }
        else if(onermLayout==v){
            if (CheckBox1rm.isChecked()) {
                WorkoutView.putBoolPref(getContext(), "show_1rm_graph",false);
                CheckBox1rm.setChecked(false);}
            else {
                WorkoutView.putBoolPref(getContext(), "show_1rm_graph",true);
                CheckBox1rm.setChecked(true);}
        }
        else if(settingsLayout==v){
            // Opens ShowGraphDialog with an empty exercise list and this fragment wrapped in a
            // ValueWrapper as its owner. Like the other branches, it still falls through to the
            // reload.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            ValueWrapper checkboxClick = new ValueWrapper(StatsFragment.this);
            ShowGraphDialog showGraphDialog = new ShowGraphDialog(0);
            showGraphDialog.exerciseItems = new ArrayList<>();
            showGraphDialog.owner = checkboxClick;
            showGraphDialog.show(fm, "hi");
        }
        else if(CheckBox1rm==v){
        // The checkbox has already changed state by the time this runs, so the stored value
        // follows isChecked directly instead of inverting it.
        if (CheckBox1rm.isChecked()) {
            WorkoutView.putBoolPref(getContext(), "show_1rm_graph",true);
        } else {
            WorkoutView.putBoolPref(getContext(), "show_1rm_graph",false);
        }

        }
        else if(repsCheckBox==v){
            if (repsCheckBox.isChecked()) {
                WorkoutView.putBoolPref(getContext(), "showrepsgraph",true);
            } else {
                WorkoutView.putBoolPref(getContext(), "showrepsgraph",false);
            }
        }
        else if(drawValuesCheckBox==v){
            if (drawValuesCheckBox.isChecked()) {
                WorkoutView.putBoolPref(getContext(), "draw_vals",true);
            } else {
                WorkoutView.putBoolPref(getContext(), "draw_vals",false);
            }
        }
        else if(bwCheckBox==v){
            if (bwCheckBox.isChecked()) {
                WorkoutView.putBoolPref(getContext(), "show_body_weight_graph",true);
            } else {
                WorkoutView.putBoolPref(getContext(), "show_body_weight_graph",false);
            }
        }
        else if(volumeCheckBox==v){
            if (volumeCheckBox.isChecked()) {
                WorkoutView.putBoolPref(getContext(), "show_volume_graph",true);
            } else {
                WorkoutView.putBoolPref(getContext(), "show_volume_graph",false);
            }
        }
        // Refreshes the field before reloading so that buildVolumeChart uses the new draw_vals
        // setting.
        drawValues = AppPrefs.get(getContext()).getBoolean("draw_vals", false);
        // The second argument of getIntPref is the default, so charts load with choice 0 when no
        // position was saved.
        loadCharts(WorkoutView.getIntPref(getContext(),0,"DATE_CHOICE"),WorkoutView.getIntPref(getContext(),0,"PROGRAM_CHOICE"));
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i(
                "Gesture",
                "START, x: " + me.getX() + ", y: " + me.getY());
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        Log.i("LongPress", "Chart longpressed.");
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i("Gesture",
                "END, lastGesture: " + lastPerformedGesture.name());
    }

    /**
     * The order matters. Views and listeners are set up first, then the checkboxes are synced to
     * the preferences (each defaults to true except draw_vals). Next come the theme colour and the
     * database, then the spinners from the activity's layout, which must already be inflated. A
     * history query follows to decide the empty state, and finally charts are loaded or rebuilt
     * from the cache.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("ProgressFragment", "Progress fragment created");

        View view = inflater.inflate(R.layout.progressfragment, container, false);
        toggleLayout=(LinearLayout)view.findViewById(R.id.sliderLayout);
        toggleIcon = (ImageView) view.findViewById(R.id.imageView2);
        optionsLayout = (LinearLayout) view.findViewById(R.id.optionsLayout);
        repsLayout=(LinearLayout)view.findViewById(R.id.repsLayout);
        repsCheckBox = (CheckBox) view.findViewById(R.id.showRepsGraph);
        onermLayout=(LinearLayout)view.findViewById(R.id.oneRmLayout);
        CheckBox1rm = (CheckBox) view.findViewById(R.id.show1rmCheckBox);
        bodyWeightLayout=(LinearLayout)view.findViewById(R.id.bodyWeightLayout);
        volumeLayout=(LinearLayout)view.findViewById(R.id.volumeLayout);
        bwCheckBox = (CheckBox) view.findViewById(R.id.showBodyWeight);
        volumeCheckBox = (CheckBox) view.findViewById(R.id.showVolume);
        drawValuesLayout=(LinearLayout)view.findViewById(R.id.drawValuesLayout);
        drawValuesCheckBox=(CheckBox)view.findViewById(R.id.drawValuesCheckBox);
        settingsLayout=(LinearLayout)view.findViewById(R.id.settingsLayout);
        volumeLayout.setOnClickListener(this);
        bodyWeightLayout.setOnClickListener(this);
        drawValuesLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        onermLayout.setOnClickListener(this);
        repsLayout.setOnClickListener(this);
        bwCheckBox.setOnClickListener(this);
        volumeCheckBox.setOnClickListener(this);
        drawValuesCheckBox.setOnClickListener(this);
        CheckBox1rm.setOnClickListener(this);
        repsCheckBox.setOnClickListener(this);
        toggleLayout.setOnClickListener(this);
        if (AppPrefs.get(getContext()).getBoolean("show_body_weight_graph", true)) {
            bwCheckBox.setChecked(true);
        } else {
            bwCheckBox.setChecked(false);
        }
        if (AppPrefs.get(getContext()).getBoolean("show_volume_graph", true)) {
            volumeCheckBox.setChecked(true);
        } else {
            volumeCheckBox.setChecked(false);
        }
        if (AppPrefs.get(getContext()).getBoolean("show_1rm_graph", true)) {
            CheckBox1rm.setChecked(true);
        } else {
            CheckBox1rm.setChecked(false);
        }
        if (AppPrefs.get(getContext()).getBoolean("draw_vals", false)) {
            drawValuesCheckBox.setChecked(true);
        } else {
            drawValuesCheckBox.setChecked(false);
        }
        if (AppPrefs.get(getContext()).getBoolean("showrepsgraph", true)) {
            repsCheckBox.setChecked(true);
        } else {
            repsCheckBox.setChecked(false);
        }
        // Switches value and highlight text to the dark colour; chart sets created later read
        // textColor when they are built.
        if(WorkoutView.getBoolPref(getContext(),"theme_dark")){
            textColor=R.color.darktextcolor;
        }
        drawValues = AppPrefs.get(getContext()).getBoolean("draw_vals", false);
        dbHelper = WorkoutDatabase.getInstance(getContext());
        dateSpinner = (Spinner) getActivity().findViewById(R.id.spinner);
        dateSpinner.setOnItemSelectedListener(this);
        // -1 means no position was saved, so the spinner's current position is used. Otherwise the
        // saved position is restored on the spinner.
        int dateChoice = WorkoutView.getIntPref(getContext(), -1, "DATE_CHOICE");
        if (dateChoice == -1) {
            dateChoice = dateSpinner.getSelectedItemPosition();
        } else {
            dateSpinner.setSelection(dateChoice);

        }
        programSpinner = (Spinner) getActivity().findViewById(R.id.spinner2);
        programSpinner.setOnItemSelectedListener(this);
        int programChoice = WorkoutView.getIntPref(getContext(), -1, "PROGRAM_CHOICE");
        if (programChoice == -1) {
            programChoice = programSpinner.getSelectedItemPosition();
        } else {
            programSpinner.setSelection(programChoice);

        }
        // The raw query below goes straight to dbHelper.database, so the writable database must be
        // opened first.
        dbHelper.fixExplanationText();
        dbHelper.openWritableDatabase();
        // Joins history to programs, newest first; the LEFT OUTER JOIN keeps history rows with no
        // matching program. Here the result is used only for its dump to the log and its row
        // count.
        Cursor cursor = dbHelper.database.rawQuery("SELECT history.rowid as _id, history.id as rid, * FROM history LEFT OUTER JOIN programs ON history.program_id = programs.id ORDER BY date DESC",
                null);
        AppLog.i("onBindViewHolderHistory", DatabaseUtils.dumpCursorToString(cursor));
        if (cursor != null) {
            cursor.moveToFirst();
        }
        historyCursor = cursor;
        emptyText = (TextView) view.findViewById(R.id.empty_textview);
        chartList = (ListView) view.findViewById(R.id.chart_list_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        // With no history rows, the empty message shows and no charts are loaded or built.
        if(historyCursor.getCount()<1){
            chartList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            Log.d("Morgan","I was here");
        }
        else{
            chartList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            Utils.init(getContext());
            Log.d("ProgressFragment", "Saved:" + savedInstanceState + " ");
        // cachedChartArray lives on the fragment, not the view, so a recreated view can reuse it.
        // The shallow clone keeps adapter list changes out of the cache.
        if (cachedChartArray == null) {
            loadCharts(dateChoice,programChoice);
            Log.d("ProgressFragment", "Setting Adapter");
        } else {
            chartItemArray=(ArrayList)cachedChartArray.clone();
            chartAdapter = new ChartAdapter(getContext(), chartItemArray);
            chartList.setAdapter(chartAdapter);
            Log.d("ProgressFragment", "Using Old Adapter");
        }
        }
        // Only the row count was needed, so the cursor is closed before the view is returned.
        if(historyCursor!=null){
            historyCursor.close();
        }
        return view;
    }

    /**
     * Both spinners share this callback. It ignores pos and reads both spinners, saves both
     * positions, then reloads. Failures go to sendCrashEmail.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        try {
                final int programChoice = programSpinner.getSelectedItemPosition();
               WorkoutView.putIntPref(parent.getContext(), programChoice, "PROGRAM_CHOICE");
                final int dateChoice = dateSpinner.getSelectedItemPosition();
                WorkoutView.putIntPref(parent.getContext(), dateChoice, "DATE_CHOICE");
                loadCharts(dateSpinner.getSelectedItemPosition(),programSpinner.getSelectedItemPosition());

        }
        catch(Exception e){
            sendCrashEmail(e);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Only starts a WorkoutBackgroundTask with mode 3 and the pair {date_choice, program_choice};
     * the chart work is not done in this method. Each call starts a new task.
     */
    public void loadCharts(final int date_choice,final int program_choice){
        try {
            Log.d("ProgressFragment", "setAdapter");
            WorkoutBackgroundTask backgroundTask = new WorkoutBackgroundTask(this,getContext(), 3);
            final Integer[] x = {date_choice, program_choice};
            backgroundTask.execute(x);
        }
        catch(Exception e){
            sendCrashEmail(e);
        }
    }

    /**
     * Resets cachedChartArray first, so a null or empty cursor, or a failure, leaves it empty
     * instead of holding old charts. The caller's cursor is not closed here.
     */
    public void prepareChartItems(Cursor cursor,Date startDate,Date endDate,Context context) {
        try {
            Log.d("setAdapter", startDate.toString());
            cachedChartArray = new ArrayList();
            final boolean volumePreference = AppPrefs.get(getContext()).getBoolean("show_volume_graph", true);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    Log.d("setAdapter", "Inside first if loop. Count is "+cursor.getCount());
                    cursor.moveToFirst();
                    // Each CombinedData is wrapped with its running index and matching title from
                    // the parallel name list.
                    Pair pair=buildChartData(cursor,startDate,endDate,context);
                    int i=0;
                    for (int j = 0; j < ((ArrayList)pair.first).size(); j++){
                        cachedChartArray.add(new ChartMarkerController((CombinedData)((ArrayList)pair.first).get(j), context,i,(String)((ArrayList)pair.second).get(j)));
                        i++;
                    }
                    // The volume chart gets the next free index but is inserted at position 0.
                    // Example: body weight plus two exercises take indices 0, 1 and 2; volume gets
                    // index 3 and is shown first.
                    if(volumePreference){
                        // The cursor variable is reused for the tonnage query, which is closed
                        // right after use.
                        cursor = dbHelper.getTonnageByDate(startDate);
                        if(cursor.getCount()>0)
                        {
                            cursor.moveToFirst();
                            cachedChartArray.add(0,new ChartMarkerController(buildVolumeChart(cursor, context),context,i,"Volume"));
                        }
                        cursor.close();
                    }
                }
            }
        }
        catch (Exception e){
            sendCrashEmail(e);
        }

    }

    /**
     * Plots one point per calendar day from a tonnage cursor, using the first row's date as the
     * starting point of the day check. The result always pairs empty bar data with a LineData that
     * holds the volume line, or no line if the cursor is empty or building fails.
     */
    public CombinedData buildVolumeChart(Cursor cursor,Context context){
        final int colors[]=chartColors;
        final ArrayList volumeLines = new ArrayList();
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                SimpleDateFormat formatter = new SimpleDateFormat("d MMM");
                SimpleDateFormat formatter2 = new SimpleDateFormat("EEE MMM d");
                Date startDate = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
                // The first and last row dates only feed the day count in the log line below.
                cursor.moveToLast();
                Date endDate = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
                int difference = daysBetween(startDate, endDate);
                DateTime cd = new DateTime(startDate);
                Log.d("ProgressFragment", "Days = " + difference + " " + formatter.format(startDate) + " " + formatter.format(endDate));
                for (int i = 0; i < difference + 1; i++) {
                    cd.plusDays(i).toDate();
                }
                ArrayList entries2 = new ArrayList();
                cursor.moveToFirst();
                Date formerDate = (Date) startDate.clone();
                for (int i = 0; i < cursor.getCount(); i++) {
                    final Date currentDate = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
                    // weightkg is read on every row, even in lb mode, so a missing kg column
                    // throws and leaves the chart without a line.
                    double weight = cursor.getDouble(cursor.getColumnIndexOrThrow("weightkg"));
                    if (MainActivity.weightUnits.equals("lb")) {
                        weight = cursor.getDouble(cursor.getColumnIndexOrThrow("weightlb"));
                    }
                    String description = "Volume";
                    String[] labels = new String[3];
                    // Only the first entry of each day is plotted
                    if (i > 0 && daysBetween(formerDate, currentDate) == 0) {
                        cursor.moveToNext();
                    } else {
                        labels[0] = description;
                        labels[1] = formatter2.format(currentDate);
                        labels[2] = "Volume";
                        entries2.add(new Entry(currentDate.getTime(), (float) weight, labels));
                        formerDate = (Date) currentDate.clone();
                        cursor.moveToNext();
                    }
                }
                final int chartHeight = this.chartHeight;
                LineDataSet line3 = new LineDataSet(entries2, "Volume");
                line3.setDrawFilled(false);
                line3.setFillAlpha(chartHeight);
                // Only entry 3 of chartColors is used, for the line, fill, circles and highlight.
                line3.setFillColor(ContextCompat.getColor(context, colors[3]));
                line3.setColor(ContextCompat.getColor(context, colors[3]));
                line3.setCircleColor(ContextCompat.getColor(context, colors[3]));
                line3.setCircleRadius(3f);
                line3.setDrawCircleHole(false);
                // Uses the drawValues field rather than the preference, so it reflects the last
                // refresh in onCreateView or onClick.
                line3.setDrawValues(drawValues);
                line3.setHighLightColor(ContextCompat.getColor(context, colors[3]));
                line3.setValueTextColor(ContextCompat.getColor(context, textColor));
                line3.setValueFormatter(new AxisLabelFormatter(5));
                volumeLines.add(line3);
            }
        }
        catch (Exception e){
            sendCrashEmail(e);
        }
        // Built outside the try block so that a CombinedData is returned even after a failure.
        final BarData barData=new BarData();
        barData.clearValues();
        final CombinedData lineData = new CombinedData();
        lineData.setData(barData);
        final LineData lineData2 = new LineData(volumeLines);
        lineData.setData(lineData2);
        return lineData;
    }
}
