package com.veltaria;

import android.os.Bundle;

import java.util.Calendar;

import util.AppLog;

/**
 * Handles a tab tapped again while already selected. History scrolls back to the top, and Calendar
 * resets to the current month.
 */
public final class TabReselectListener implements N1.d_2 {
    public final ExerciseDetailActivity activity;
    public final FragmentListPagerAdapter tabs;

    public TabReselectListener(ExerciseDetailActivity activity, FragmentListPagerAdapter tabs) {
        this.activity = activity;
        this.tabs = tabs;
    }

    @Override
    public void b(N1.g event) {
    }

    @Override
    public void a(N1.g event) {
        AppLog.info(activity.tag, String.valueOf(event.d));

        if (event.d == 2) {          //History tab
            ExerciseHistoryFragment frag = (ExerciseHistoryFragment) tabs.getItem(event.d);
            if (frag != null) {
                if (frag.recyclerView != null) frag.recyclerView.i0(0);
            }
        } else if (event.d == 3) {   //Calendar tab
            CalendarFragment page = (CalendarFragment) tabs.getItem(event.d);
            if (page != null) {
                Calendar calInst = Calendar.getInstance();
                Bundle caldata = new Bundle();
                // Calendar.MONTH is 0-based, so one is added before storing; January is stored as
                // 1.
                caldata.putInt("month", calInst.get(Calendar.MONTH) + 1);
                caldata.putInt("year", calInst.get(Calendar.YEAR));
                WorkoutView.putIntPref(page.getActivity(), calInst.get(Calendar.MONTH) + 1, "monthExercise");
                WorkoutView.putIntPref(page.getActivity(), calInst.get(Calendar.YEAR), "yearExercise");
                page.setArguments(caldata);
                page.calendarView.setSelectedDate(calInst.getTime());
                // Logs the 0-based month, unlike the stored values above.
                AppLog.info("CalendarFragment", (calInst.get(Calendar.MONTH)) + " " + (calInst.get(Calendar.YEAR)));
            }
        }
    }
}
