/*
 * Handles reselecting a tab in the exercise detail screen. Positions 0, 1 and any above 3 are
 * ignored, as are first selection and unselection. Reselecting position 2 scrolls the history
 * fragment's list back to the top. Position 3 resets the calendar fragment to the current month
 * and year, saving both to preferences and to the fragment's arguments before moving the
 * calendar's selection to today.
 */
package com.veltaria;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;

import util.AppLog;

public final class TabReselectListener implements TabLayout.OnTabSelectedListener {
    public final ExerciseDetailActivity activity;
    public final FragmentListPagerAdapter tabs;

    public TabReselectListener(ExerciseDetailActivity activity, FragmentListPagerAdapter tabs) {
        this.activity = activity;
        this.tabs = tabs;
    }

    @Override
    public void onTabSelected(TabLayout.Tab event) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab event) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab event) {
        AppLog.info(activity.logTag, String.valueOf(event.getPosition()));

        if (event.getPosition() == 2) {          //History tab
            ExerciseHistoryFragment frag = (ExerciseHistoryFragment) tabs.getItem(event.getPosition());
            if (frag != null) {
                if (frag.recyclerView != null) frag.recyclerView.scrollToPosition(0);
            }
        } else if (event.getPosition() == 3) {   //Calendar tab
            ExerciseCalendarFragment page = (ExerciseCalendarFragment) tabs.getItem(event.getPosition());
            if (page != null) {
                Calendar calInst = Calendar.getInstance();
                Bundle caldata = new Bundle();
                // Calendar.MONTH is zero-based, so +1 stores months as 1 to 12; the log line below
                // prints the zero-based value.
                caldata.putInt("month", calInst.get(Calendar.MONTH) + 1);
                caldata.putInt("year", calInst.get(Calendar.YEAR));
                WorkoutView.putIntPref(page.getActivity(), calInst.get(Calendar.MONTH) + 1, "monthExercise");
                WorkoutView.putIntPref(page.getActivity(), calInst.get(Calendar.YEAR), "yearExercise");
                page.setArguments(caldata);
                page.calendar.setSelectedDate(calInst.getTime());
                AppLog.info("CalendarFragment", (calInst.get(Calendar.MONTH)) + " " + (calInst.get(Calendar.YEAR)));
            }
        }
    }
}
