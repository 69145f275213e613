/*
 * Returns a MainActivity tab's page to its starting state when the user taps the tab that is
 * already selected; selecting or leaving a tab does nothing. Positions 0 to 2 scroll the page's
 * list to the top. Position 3 moves the calendar page to today's month and year and also stores
 * them as preferences. Any other position is ignored.
 */
package com.veltaria;

import util.AppLog;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;

/**
 * Handles tab selection events from {@link MainActivity}.
 * Scrolls the selected fragment's list back to the top, or for tab 3
 * resets the calendar to the current month and year.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final MainActivity activity;
    public TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab event) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab event) {
        AppLog.i("MainActivityLog", event.getPosition() + "");

        // Each tab holds a different fragment type, so each branch casts to the matching one.
        if (event.getPosition() == 0) {
            NextWorkoutFragment nextWorkoutFragment = (NextWorkoutFragment) activity.pagerAdapter.getItem(event.getPosition());
            AppLog.i("MainActivityLog", nextWorkoutFragment+" "+nextWorkoutFragment.recyclerView);
            if (nextWorkoutFragment.recyclerView != null) {
                nextWorkoutFragment.recyclerView.scrollToPosition(0);
            }
        } else if (event.getPosition() == 1) {
            HistoryFragment2 historyFragment = (HistoryFragment2) activity.pagerAdapter.getItem(event.getPosition());
            if (historyFragment != null && historyFragment.recyclerView != null) {
                historyFragment.recyclerView.scrollToPosition(0);
            }
        } else if (event.getPosition() == 2) {
            StatsFragment statsFragment = (StatsFragment) activity.pagerAdapter.getItem(event.getPosition());
            if (statsFragment != null && statsFragment.chartList != null) {
                // The stats list scrolls with animation, while the two lists above jump straight
                // to the top.
                statsFragment.chartList.smoothScrollToPosition(0);
            }
        } else if (event.getPosition() == 3) {
            // Reset the calendar to the current month and year.
            CalendarStatsFragment statsFragment = (CalendarStatsFragment) activity.pagerAdapter.getItem(event.getPosition());
            if (statsFragment != null) {
                try {
                    Calendar cal = Calendar.getInstance();
                    Bundle args = new Bundle();
                    // Calendar.MONTH counts from 0, so one is added: in March it reads 2 and the
                    // stored month is 3.
                    args.putInt("month", cal.get(Calendar.MONTH) + 1);
                    args.putInt("year", cal.get(Calendar.YEAR));
                    WorkoutView.putIntPref(statsFragment.getActivity(), (cal.get(Calendar.MONTH) + 1), "month");
                    WorkoutView.putIntPref(statsFragment.getActivity(),cal.get(Calendar.YEAR),"year");
                    // The same month and year go into the fragment's arguments and into the month
                    // and year preferences, and the calendar's selected date becomes the current
                    // moment.
                    statsFragment.setUpCalendarArguments(args);
                    statsFragment.calendarFragment.setSelectedDate(cal.getTime());
                    // This log prints the zero-based month, one less than the value stored above.
                    AppLog.i("CalendarFragment", cal.get(Calendar.MONTH)+" "+cal.get(Calendar.YEAR));
                } catch (Exception ex) {
                    // Any exception thrown during the reset is handed to reportError instead of
                    // escaping the tab callback.
                    statsFragment.reportError(ex);
                }
            }
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab event) {
    }
}
