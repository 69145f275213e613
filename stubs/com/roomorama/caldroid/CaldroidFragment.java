/*
 * Stand-in for Caldroid's CaldroidFragment (Caldroid is served but built on the old support library,
 * so it can't join an androidx app): a DialogFragment, shown as a dialog or placed in a layout, with
 * a month grid of plain views. It reads the argument keys below, shows the per-date background
 * drawables and text colours (colour resource ids) it is given, greys days of other months and
 * disabled dates, shades selected dates that have no drawable, and reports a tapped date through
 * onSelectDate and each shown month (on the first show and on the arrows) through onChangeMonth.
 */
package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import hirondelle.date4j.DateTime;

/**
 * Keeps the dates it is given as date4j day keys in two maps and two lists, and keeps the shown
 * month and year in fields that are read from the arguments only on the first view, so a recreated
 * view stays on the last month shown. changeMonth lets Calendar roll the month into the next or
 * previous year, calls the listener, and then drawMonth rebuilds every row of the grid. Months
 * change only through the arrow buttons, unlike Caldroid, which also lets the user swipe between
 * months.
 */
public class CaldroidFragment extends DialogFragment {

    public static final String DIALOG_TITLE = "dialogTitle";
    /** 1 to 12. */
    public static final String MONTH = "month";
    public static final String YEAR = "year";
    /** A java.util.Calendar day constant, Sunday by default. */
    public static final String START_DAY_OF_WEEK = "startDayOfWeek";
    public static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";
    public static final String ENABLE_CLICK_ON_DISABLED_DATES = "enableClickOnDisabledDates";
    public static final String SQUARE_TEXT_VIEW_CELL = "squareTextViewCell";
    public static final String THEME_RESOURCE = "themeResource";

    private final Map<DateTime, Drawable> backgroundForDateTimeMap = new HashMap<>();
    private final Map<DateTime, Integer> textColorForDateTimeMap = new HashMap<>();
    private final ArrayList<DateTime> disableDates = new ArrayList<>();
    private final ArrayList<DateTime> selectedDates = new ArrayList<>();
    private CaldroidListener caldroidListener;
    private int month = -1;
    private int year = -1;
    private TextView monthTitle;
    private LinearLayout grid;

    public static CaldroidFragment newInstance(String dialogTitle, int month, int year) {
        CaldroidFragment fragment = new CaldroidFragment();
        Bundle args = new Bundle();
        args.putString(DIALOG_TITLE, dialogTitle);
        args.putInt(MONTH, month);
        args.putInt(YEAR, year);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCaldroidListener(CaldroidListener caldroidListener) {
        this.caldroidListener = caldroidListener;
    }

    public Map<DateTime, Drawable> getBackgroundForDateTimeMap() {
        return backgroundForDateTimeMap;
    }

    public Map<DateTime, Integer> getTextColorForDateTimeMap() {
        return textColorForDateTimeMap;
    }

    public void setBackgroundDrawableForDate(Drawable drawable, Date date) {
        backgroundForDateTimeMap.put(CalendarHelper.convertDateToDateTime(date), drawable);
    }

    public void clearBackgroundDrawableForDate(Date date) {
        backgroundForDateTimeMap.remove(CalendarHelper.convertDateToDateTime(date));
    }

    public void setBackgroundDrawableForDates(Map<Date, Drawable> backgroundForDateMap) {
        for (Map.Entry<Date, Drawable> entry : backgroundForDateMap.entrySet()) {
            backgroundForDateTimeMap.put(CalendarHelper.convertDateToDateTime(entry.getKey()), entry.getValue());
        }
    }

    /** A null list clears nothing. */
    public void clearBackgroundDrawableForDates(List<Date> dates) {
        if (dates != null) {
            for (Date date : dates) {
                backgroundForDateTimeMap.remove(CalendarHelper.convertDateToDateTime(date));
            }
        }
    }

    /** The colour is a resource id. */
    public void setTextColorForDate(int textColorRes, Date date) {
        textColorForDateTimeMap.put(CalendarHelper.convertDateToDateTime(date), textColorRes);
    }

    /** The values are colour resource ids. */
    public void setTextColorForDates(Map<Date, Integer> textColorForDateMap) {
        for (Map.Entry<Date, Integer> entry : textColorForDateMap.entrySet()) {
            textColorForDateTimeMap.put(CalendarHelper.convertDateToDateTime(entry.getKey()), entry.getValue());
        }
    }

    public void clearTextColorForDates(List<Date> dates) {
        if (dates != null) {
            for (Date date : dates) {
                textColorForDateTimeMap.remove(CalendarHelper.convertDateToDateTime(date));
            }
        }
    }

    /** Replaces the disabled dates; null leaves none. */
    public void setDisableDates(ArrayList<Date> disableDateList) {
        disableDates.clear();
        if (disableDateList != null) {
            for (Date date : disableDateList) {
                disableDates.add(CalendarHelper.convertDateToDateTime(date));
            }
        }
    }

    /** Marks the date as selected; it shows from the next drawing on. */
    public void setSelectedDate(Date date) {
        selectedDates.add(CalendarHelper.convertDateToDateTime(date));
    }

    /** Draws the month again with the current maps and arguments; does nothing before the view exists. */
    public void refreshView() {
        if (grid != null) {
            drawMonth();
        }
    }

    private Bundle args() {
        return getArguments() != null ? getArguments() : new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = args();
        if (month == -1) {
            Calendar now = Calendar.getInstance();
            month = args.getInt(MONTH, now.get(Calendar.MONTH) + 1);
            year = args.getInt(YEAR, now.get(Calendar.YEAR));
        }
        int theme = args.getInt(THEME_RESOURCE, 0);
        Context context = theme != 0 ? new ContextThemeWrapper(requireContext(), theme) : requireContext();
        if (getDialog() != null && args.getString(DIALOG_TITLE) != null) {
            getDialog().setTitle(args.getString(DIALOG_TITLE));
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> changeMonth(-1));
        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> changeMonth(1));
        header.addView(previous);
        header.addView(monthTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);
        grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        root.addView(header);
        root.addView(grid);
        changeMonth(0);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        grid = null;
    }

    /** Moves the shown month by delta, tells the listener, then draws the month. */
    private void changeMonth(int delta) {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1 + delta, 1);
        month = first.get(Calendar.MONTH) + 1;
        year = first.get(Calendar.YEAR);
        if (caldroidListener != null) {
            caldroidListener.onChangeMonth(month, year);
        }
        drawMonth();
    }

    private void drawMonth() {
        Bundle args = args();
        Context context = grid.getContext();
        int startDay = args.getInt(START_DAY_OF_WEEK, Calendar.SUNDAY);
        boolean square = args.getBoolean(SQUARE_TEXT_VIEW_CELL, true);
        boolean clickDisabled = args.getBoolean(ENABLE_CLICK_ON_DISABLED_DATES, true);
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, month - 1, 1);
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(day.getTime()));
        int lead = (day.get(Calendar.DAY_OF_WEEK) - startDay + 7) % 7;
        int weeks = args.getBoolean(SIX_WEEKS_IN_CALENDAR, true) ? 6
                : (lead + day.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        day.add(Calendar.DAY_OF_MONTH, -lead);
        grid.removeAllViews();
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            TextView name = cell(context, false);
            name.setText(names[(startDay - 1 + i) % 7 + 1]);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        grid.addView(row);
        for (int w = 0; w < weeks; w++) {
            row = new LinearLayout(context);
            for (int d = 0; d < 7; d++) {
                Date date = day.getTime();
                DateTime key = CalendarHelper.convertDateToDateTime(date);
                boolean disabled = disableDates.contains(key);
                TextView cell = cell(context, square);
                cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                if (disabled || day.get(Calendar.MONTH) != month - 1) {
                    cell.setTextColor(Color.LTGRAY);
                }
                Integer color = textColorForDateTimeMap.get(key);
                if (color != null) {
                    cell.setTextColor(ContextCompat.getColor(context, color));
                }
                Drawable background = backgroundForDateTimeMap.get(key);
                if (background != null) {
                    cell.setBackground(background);
                } else if (selectedDates.contains(key)) {
                    cell.setBackgroundColor(Color.rgb(200, 230, 255));
                }
                cell.setOnClickListener(v -> {
                    if ((clickDisabled || !disabled) && caldroidListener != null) {
                        caldroidListener.onSelectDate(date, v);
                    }
                });
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            grid.addView(row);
        }
    }

    private static TextView cell(Context context, boolean square) {
        TextView cell = square ? new TextView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        } : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        return cell;
    }
}
