/*
 * Shows a month calendar for one exercise, marking each day in the shown month on which that
 * exercise was logged, with a legend below of the routines it was trained in. onCreateView reads
 * the exercise id, restores the last month from the monthExercise and yearExercise prefs, and
 * attaches a CaldroidFragment set up by configureCalendar. onResume applies the start-of-week
 * pref, clears the old marks and calls refreshCalendar. refreshCalendar queries the shown month's
 * history and rebuilds the marks and the legend.
 */
package com.veltaria;

import static com.veltaria.WorkoutView.getBoolPref;
import static com.veltaria.WorkoutView.getIntPref;
import static com.veltaria.WorkoutView.putIntPref;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.roomorama.caldroid.CaldroidFragment;
import com.wefika.flowlayout.FlowLayout;
import org.joda.time.LocalDate;

import util.AppLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ExerciseCalendarFragment extends Fragment {

    public WorkoutDatabase database;
    public long exercise_id = 0;
    public CaldroidFragment calendar;
    public FlowLayout flowLayout;
    /**
     * One horizontal legend row per routine; the array is reallocated only when the routine query
     * returns rows.
     */
    public LinearLayout[] rows;
    /**
     * The dates marked by the last refreshCalendar, kept so the next call can clear them first;
     * null until the first refresh.
     */
    public ArrayList dates;
    public int currentMonth = -1;
    /**
     * Both hold the shown month's range in one-element final arrays: the array reference is fixed,
     * but refreshCalendar replaces the element on each call.
     */
    public final Date[] dateStart = new Date[1];
    public final Date[] dateEnd = new Date[1];

    // Oval marker drawn behind trained dates and in the routine legend
    public static GradientDrawable createColorDrawable() {
        // Each call returns a new drawable, so every marked date and every legend swatch gets its
        // own instance.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setCornerRadii(new float[]{1.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F});
        drawable.setColor(-5832704);
        drawable.setStroke(1, -5832704);
        return drawable;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.track_exercise_layout, container, false);

        rootView.findViewById(R.id.layout_for_wod_stuff).setVisibility(View.GONE);

        // The fragment must be created with an exercise_id argument, as ExerciseDetailActivity
        // does; a missing key reads as 0.
        Bundle args = getArguments();
        exercise_id = args.getLong("exercise_id");

        database = WorkoutDatabase.getInstance(getActivity());

        flowLayout = rootView.findViewById(R.id.flowlayout);

        calendar = new CaldroidFragment();


        Bundle calendarsettings = new Bundle();
        int monthExercise = getIntPref(getActivity(), -1, "monthExercise");
        int yearExercise = getIntPref(getActivity(), -1, "yearExercise");

        // With no month stored, the current month is shown and saved. Calendar.MONTH counts from
        // 0, so in the fourth month it returns 3 and 4 is stored, the 1-based month that Caldroid
        // and the prefs use.
        if(monthExercise == -1) {
            Calendar theCalendar = Calendar.getInstance();
            calendarsettings.putInt("month", theCalendar.get(Calendar.MONTH) + 1);
            calendarsettings.putInt("year", theCalendar.get(Calendar.YEAR));
            putIntPref(getActivity(), theCalendar.get(Calendar.MONTH) + 1, "monthExercise");
            putIntPref(getActivity(), theCalendar.get(Calendar.YEAR), "yearExercise");

        } else {
            calendarsettings.putInt("month", monthExercise);
            calendarsettings.putInt("year", yearExercise);

        }

        // configureCalendar sets this bundle as the calendar's arguments, so calendar must exist
        // first; the month and year already in the bundle are kept.
        configureCalendar(calendarsettings);

        FragmentManager fm = getChildFragmentManager();
        if (fm != null){
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.frameLayout, calendar, null);
            // commitAllowingStateLoss does not throw if the activity's state is already saved, but
            // the transaction can then be lost on restore.
            ft.commitAllowingStateLoss();
        }

        // Set Calendar listener
        CalendarListener listener = new CalendarListener(this, 1);
        calendar.setCaldroidListener(listener);

        return rootView;
    }

    public final void onResume() {
        super.onResume();

        AppLog.i("insideupdateDisplayofCalendar", "I m here "+ database + " ");

        if(database != null ) {

            if (calendar == null) {
                calendar = new CaldroidFragment();
                Bundle calendarsettings = new Bundle();

                // Use the startday pref if it is set
                int startday = getIntPref(getActivity(), 1, "startday");


                // -1 and 1 both give Calendar.SUNDAY, whose value is 1; any other stored value is
                // passed through as the first day of the week.
                if (startday == -1 || startday == 1) {

                    calendarsettings.putInt("startDayOfWeek", java.util.Calendar.SUNDAY);


                } else {
                    calendarsettings.putInt("startDayOfWeek", startday);


                }

                calendar.setArguments(calendarsettings);
            }


            // The pref is read again on every resume and written into the calendar's existing
            // arguments, so refreshView below picks up a changed start day.
            int startday = getIntPref(getActivity(), 1, "startday");

            if (startday == -1 || startday == 1) {

                calendar.getArguments().putInt("startDayOfWeek", java.util.Calendar.SUNDAY);
                AppLog.i("CalendarStuff", "Here is the start of day " + startday);


            } else {
                calendar.getArguments().putInt("startDayOfWeek", startday);
                AppLog.i("CalendarStuff", "Here is the start of day " + startday);



            }

            if (flowLayout.getChildCount() > 0) {
                flowLayout.removeAllViews();
            }
            // The old marks are cleared using the list from the previous refresh, before
            // refreshCalendar replaces that list.
            calendar.clearBackgroundDrawableForDates(dates);
            calendar.clearTextColorForDates(dates);


            refreshCalendar();
            calendar.refreshView();
        }


    }

    public final void refreshCalendar(){

        ArrayList <String> routineName = new ArrayList<>();
        Cursor c = null;
        Cursor cursor = null;

        // dp values are turned into pixels and rounded. At a density of 1.5, 15 dp gives 15 × 1.5
        // + 0.5 = 23 pixels, and 2 dp gives 3.5, truncated to 3.
        int paddingsmallpix = (int) (2 * getActivity().getResources().getDisplayMetrics().density + 0.5f);
        int paddingMediumpix = (int) (4 * getActivity().getResources().getDisplayMetrics().density + 0.5f);
        int size15pix = (int) (15 * getActivity().getResources().getDisplayMetrics().density + 0.5f);


        int monthExercise = getIntPref(getActivity(), -1, "monthExercise");
        int yearExercise = getIntPref(getActivity(), -1, "yearExercise");

        // Here the current month is only used, not saved.
        if(monthExercise == -1) {
            Calendar theCalendar = Calendar.getInstance();
            monthExercise = theCalendar.get(Calendar.MONTH) + 1;
            yearExercise = theCalendar.get(Calendar.YEAR);
        }




        if(flowLayout.getChildCount() > 0) {
            flowLayout.removeAllViews();
        }

        calendar.clearBackgroundDrawableForDates(dates);

        currentMonth = monthExercise;


        // The shown month, from its first day to the first day of the next month.
        LocalDate viewStart = new LocalDate(yearExercise, monthExercise, 1);
        // plusMonths rolls over the year, so month 12 runs to the first day of month 1 of the next
        // year. The queries take date >= start and date < end in milliseconds, so the end day is
        // excluded.
        LocalDate viewEnd = viewStart.plusMonths(1);

        dateStart[0] = viewStart.toDate();
        dateEnd[0] = viewEnd.toDate();

        // Routines trained with this exercise in the shown range
        long startTime = dateStart[0].getTime();
        long endTime = dateEnd[0].getTime();
        database.openWritableDatabase();
        // With the LEFT OUTER JOIN, history rows whose program is missing still appear, with a
        // null routine. DISTINCT keeps one row per program_id and routine pair, and the pairs are
        // sorted ignoring case.
        String programsQuery = "SELECT DISTINCT program_id, routine FROM (SELECT * FROM history LEFT OUTER JOIN programs ON history.program_id = programs.id INNER JOIN history_exercises ON history.id = history_exercises.history_id) WHERE exercise_id = "
                + exercise_id + " AND  date < " + endTime + " AND date >= " + startTime + " ORDER BY LOWER(routine) ASC";
        c = database.database.rawQuery(programsQuery, null);

        c.moveToFirst();

        // Every history entry of this exercise in the shown range
        long historyStartTime = dateStart[0].getTime();
        long historyEndTime = dateEnd[0].getTime();
        database.openWritableDatabase();
        // Here programs is joined with an INNER JOIN, so only entries with a matching program row
        // are returned and marked.
        String historyQuery = "SELECT * FROM (SELECT * FROM history INNER JOIN programs ON history.program_id = programs.id INNER JOIN history_exercises ON history.id = history_exercises.history_id) WHERE exercise_id = "
                + exercise_id + " AND date < " + historyEndTime + " AND date >= " + historyStartTime + " ORDER BY date ASC";
        cursor = database.database.rawQuery(historyQuery, null);

        cursor.moveToFirst();

        cursor.moveToFirst();

        dates = new ArrayList();
        HashMap<java.util.Date, Integer> dateColors = new HashMap<java.util.Date, Integer>();
        AppLog.i("dateno", cursor.getCount() + " " + dateStart[0].toString() + " " + dateEnd[0].toString());

        java.util.Date date;
        HashMap<java.util.Date, Drawable> hashmapdates = new HashMap<java.util.Date, Drawable>();
        GradientDrawable gd = null;


        // The loop walks by count from the first row, so the earlier moveToFirst is needed. Two
        // entries with the same timestamp share one key in each map, while dates keeps both.
        for (int i = 0; i < cursor.getCount(); i++) {

            date = new java.util.Date(cursor.getLong(cursor.getColumnIndexOrThrow("date")));

            dates.add(date);

            // Set color resource
            dateColors.put(date, R.color.yellow_brightest);
            String routine = cursor.getString(cursor.getColumnIndexOrThrow("routine"));
            int calendar_id = cursor.getInt(cursor.getColumnIndexOrThrow("program_id"));


            if(!routineName.contains(routine)) {
                routineName.add(routine);
            }



            gd = createColorDrawable();

            hashmapdates.put(date, gd);

            cursor.moveToNext();

        }

        cursor.close();


        // rows is only reallocated when routines exist; with none, the loop below does not run and
        // flowLayout stays empty from the clearing above.
        if (c.getCount() > 0) {
            rows = new LinearLayout[c.getCount()];
        }


        c.moveToFirst();
        // One legend entry per routine

        for (int i = 0; i < c.getCount(); i++) {

            rows[i] = new LinearLayout(getContext());
            rows[i].setLayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (ViewGroup.LayoutParams.WRAP_CONTENT)));
            rows[i].setOrientation(LinearLayout.HORIZONTAL);
            rows[i].setPadding(paddingsmallpix * 2, paddingsmallpix, paddingsmallpix, paddingsmallpix);
            rows[i].setGravity(Gravity.CENTER);


            TextView color = new TextView(getContext());
            LinearLayout.LayoutParams coloparams = new LinearLayout.LayoutParams(size15pix, size15pix);
            color.setLayoutParams(coloparams);

            c.getInt(c.getColumnIndexOrThrow("program_id"));
            color.setBackgroundDrawable(createColorDrawable());

            color.setGravity(Gravity.CENTER_VERTICAL);


            TextView text = new TextView(getContext());
            LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (ViewGroup.LayoutParams.WRAP_CONTENT));
            text.setLayoutParams(textparams);
            text.setText(c.getString(c.getColumnIndexOrThrow("routine")));

            text.setPadding(paddingMediumpix, 0, 0, 0);
            text.setGravity(Gravity.CENTER_VERTICAL);



            rows[i].addView(color);
            rows[i].addView(text);

            flowLayout.addView(rows[i]);

            c.moveToNext();
        }


        c.close();


        // The marks are handed to Caldroid here; the refreshView call in onResume redraws the
        // calendar with them.
        calendar.setBackgroundDrawableForDates(hashmapdates);
        calendar.setTextColorForDates(dateColors);

    }


    public final void configureCalendar(Bundle calendarsettings) {

        if (getBoolPref(getContext(), "theme_dark")) {

            calendarsettings.putInt("themeResource", R.style.CalendarViewCustomDark);

        } else {

            calendarsettings.putInt("themeResource", R.style.CalendarViewCustomLight);

        }


        // Disabled dates ignore clicks, cells are square, and the month shows only the weeks it
        // needs rather than a fixed six.
        calendarsettings.putBoolean("enableClickOnDisabledDates", false);
        calendarsettings.putBoolean("squareTextViewCell", true);
        calendarsettings.putBoolean("sixWeeksInCalendar", false);

        int startday = getIntPref(getActivity(), 1, "startday");

        if(startday == -1 || startday == 1) {

            calendarsettings.putInt("startDayOfWeek", java.util.Calendar.SUNDAY);


        } else {
            calendarsettings.putInt("startDayOfWeek", startday);


        }


        // The bundle passed in becomes the calendar's arguments; onResume later changes
        // startDayOfWeek in this same bundle through getArguments.
        calendar.setArguments(calendarsettings);


    }


}
