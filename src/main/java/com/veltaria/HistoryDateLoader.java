/*
 * Handles a Caldroid calendar's date taps and month changes for two host screens, with the
 * behaviour chosen by which constructor ran. Both month branches compute the six-week grid range,
 * query logged workouts within it, mark each with a text colour and circle background, and then
 * highlight the host's current date if it falls inside. The arrays passed in are one-element
 * holders shared with the host, so the loaded dates, range bounds and highlight flag written here
 * stay visible to it. Variant 0 changes the viewed workout's date; variant 1 accepts a new date
 * only when no workout is logged on it.
 */
package com.veltaria;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import org.joda.time.LocalDate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Calendar callbacks for the date pickers of WorkoutViewHistory (variant 0) and
 * WorkoutViewNew (variant 1): handles a picked date and marks the logged workout
 * dates of the month being shown.
 */
public final class HistoryDateLoader extends CaldroidListener {

    /**
     * 0 from the WorkoutViewHistory constructor and 1 from the WorkoutViewNew one; each switch
     * treats any non-zero value as variant 1.
     */
    public final int variant;

    public final BaseActivity host;
    public final CaldroidFragment adapter;
    /**
     * eventDates, rangeStart, rangeEnd and highlighted are one-element arrays shared with the
     * host; this class reads and replaces element 0.
     */
    public final ArrayList[] eventDates;
    public final Date[] rangeStart;
    public final Date[] rangeEnd;
    public final WorkoutDatabase database;
    /**
     * Set true once a date gets the highlight background; only variant 1 reads it back, to clear
     * that background on the next month change.
     */
    public final boolean[] highlighted;

    public HistoryDateLoader(WorkoutViewHistory host, CaldroidFragment adapter,
                             ArrayList[] eventDates, Date[] rangeStart, Date[] rangeEnd,
                             WorkoutDatabase database, boolean[] highlighted) {
        this.variant     = 0;
        this.host        = host;
        this.adapter     = adapter;
        this.eventDates  = eventDates;
        this.rangeStart  = rangeStart;
        this.rangeEnd    = rangeEnd;
        this.database    = database;
        this.highlighted = highlighted;
    }

    /**
     * Parameters come in a different order from the first constructor; only the host type and the
     * variant differ in what is stored.
     */
    public HistoryDateLoader(WorkoutViewNew host, WorkoutDatabase database,
                             CaldroidFragment adapter, boolean[] highlighted,
                             ArrayList[] eventDates, Date[] rangeStart, Date[] rangeEnd) {
        this.variant     = 1;
        this.host        = host;
        this.database    = database;
        this.adapter     = adapter;
        this.highlighted = highlighted;
        this.eventDates  = eventDates;
        this.rangeStart  = rangeStart;
        this.rangeEnd    = rangeEnd;
    }

    @Override
    public final void onSelectDate(Date date, View view) {
        switch (variant) {
            // change the date of the workout being viewed
            case 0: {
                WorkoutViewHistory workoutViewHistory = (WorkoutViewHistory) host;
                // Flags the host's workout as edited, then stores the new date as epoch
                // milliseconds and updates the visible label.
                workoutViewHistory.hasUnsavedChanges = true;
                workoutViewHistory.workout.date = date.getTime();
                workoutViewHistory.dateText.setText(
                        workoutViewHistory.dateFormat.format(date));
                // In this variant the calendar closes after any pick; no check against logged
                // dates is made.
                adapter.dismiss();
                break;
            }

            // pick the date for a new workout, only if none is logged on it
            default: {
                // A date that already has history is ignored: nothing changes and the calendar
                // stays open.
                if (!database.hasHistoryOnDate(date)) {
                    // Static, so the choice outlives this listener and is also read by
                    // onChangeMonth below.
                    WorkoutViewNew.selectedDate = date;
                    DateFormat format = new SimpleDateFormat("EEE, MMM d");
                    // A difference of 0 days from now shows the fixed label string; any other date
                    // is shown as weekday, month and day using the pattern above.
                    int days = HistoryFragment.daysBetween(new Date(System.currentTimeMillis()), WorkoutViewNew.selectedDate);
                    WorkoutViewNew host = (WorkoutViewNew) this.host;
                    if (days == 0) {
                        host.optionsMenu.findItem(2131362643).setTitle(host.getString(2131952843));
                    } else {
                        host.optionsMenu.findItem(2131362643).setTitle(format.format(WorkoutViewNew.selectedDate));
                    }
                    adapter.dismiss();
                }
                break;
            }
        }
    }

    @Override
    public final void onChangeMonth(int month, int year) {
        switch (variant) {
            case 0: {
                ArrayList[] dates = this.eventDates;
                ArrayList previousDates = dates[0];
                CaldroidFragment calendarDialog = adapter;
                // Hands over the list from the previous load. dates[0] is replaced by a new list
                // below and handed over again once it is filled in this call.
                calendarDialog.setDisableDates(previousDates);
                // The range starts on the Sunday before the 1st (a week before when the 1st is a
                // Sunday) and spans six weeks, the calendar's whole grid.
                LocalDate firstOfMonth = new LocalDate(year, month, 1);
                // With a Wednesday 1st, getDayOfWeek is 3 and the grid starts three days earlier,
                // on the Sunday.
                LocalDate gridStart = firstOfMonth.minusDays(firstOfMonth.getDayOfWeek());
                // 42 days after gridStart, which is the day after the last grid cell; the
                // highlight check below treats it as exclusive.
                LocalDate gridEnd = gridStart.plusWeeks(6);
                Date[] start = this.rangeStart;
                // Written through the shared holders so the host sees the same range.
                start[0] = gridStart.toDate();
                Date[] end = this.rangeEnd;
                end[0] = gridEnd.toDate();
                // Both bounds are epoch milliseconds at local midnight, as produced by
                // LocalDate.toDate.
                Cursor cursor = this.database.getHistoryBetween(start[0].getTime(), end[0].getTime());
                // The loop runs on the row count, so with zero rows nothing is read and the result
                // of this move is not needed.
                cursor.moveToFirst();
                // A fresh list, so the one handed to setDisableDates above is not changed by this
                // load.
                dates[0] = new ArrayList();
                HashMap textColors = new HashMap();
                HashMap drawables = new HashMap();
                ArrayList routines = new ArrayList();
                // Each pass reads the current row and advances at the end, so the pass count
                // equals the row count.
                for (int row = 0; row < cursor.getCount(); row++) {
                    Date workoutDay = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
                    dates[0].add(workoutDay);
                    // Every logged date gets the same text colour and, below, its own circle
                    // background; a later row with an equal Date replaces the earlier map entry.
                    textColors.put(workoutDay, 2131100542);
                    String routine = cursor.getString(cursor.getColumnIndexOrThrow("routine"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("program_id"));
                    // Keeps each routine name once, in the order first seen.
                    if (!routines.contains(routine)) {
                        routines.add(routine);
                    }
                    drawables.put(workoutDay, new CircleDrawable(-5832704));
                    cursor.moveToNext();
                }
                cursor.close();
                // Replaces the disabled set with this range's logged dates, then applies the
                // colour and background maps built in the loop.
                calendarDialog.setDisableDates(dates[0]);
                calendarDialog.setBackgroundDrawableForDates(drawables);
                calendarDialog.setTextColorForDates(textColors);
                // highlight the viewed workout's date when it lies in the shown range
                if (WorkoutViewHistory.workoutDate.getTime() >= start[0].getTime()
                        && WorkoutViewHistory.workoutDate.getTime() < end[0].getTime()) {
                    Drawable drawable = ((WorkoutViewHistory) host)
                            .getResources().getDrawable(2131230931);
                    // Background and text colour are keyed by the DateTime built from
                    // workoutDate, not by the raw Date used for event dates.
                    DateTime backgroundKey = CalendarHelper.convertDateToDateTime(WorkoutViewHistory.workoutDate);
                    // Written after the loop's maps are applied, so this drawable is the last
                    // background put for that day.
                    calendarDialog.getBackgroundForDateTimeMap().put(backgroundKey, drawable);
                    DateTime colorKey = CalendarHelper.convertDateToDateTime(WorkoutViewHistory.workoutDate);
                    calendarDialog.getTextColorForDateTimeMap().put(colorKey, 2131100542);
                    // Variant 0 sets this flag but never reads it or clears it.
                    this.highlighted[0] = true;
                }
                break;
            }

            default: {
                boolean[] highlighted = this.highlighted;
                // Read first so the old highlight is removed before this range's maps are rebuilt.
                boolean wasHighlighted = highlighted[0];
                CaldroidFragment calendarDialog = adapter;
                // drop the background of the previously highlighted date
                if (wasHighlighted) {
                    Date previous = WorkoutViewNew.selectedDate;
                    DateTime previousKey = CalendarHelper.convertDateToDateTime(previous);
                    // Removes only the background entry; the text colour entry for that day is
                    // left in place.
                    calendarDialog.getBackgroundForDateTimeMap().remove(previousKey);
                }
                ArrayList[] dates = this.eventDates;
                calendarDialog.setDisableDates(dates[0]);
                LocalDate firstOfMonth = new LocalDate(year, month, 1);
                LocalDate gridStart = firstOfMonth.minusDays(firstOfMonth.getDayOfWeek());
                LocalDate gridEnd = gridStart.plusWeeks(6);
                Date[] start = this.rangeStart;
                start[0] = gridStart.toDate();
                Date[] end = this.rangeEnd;
                end[0] = gridEnd.toDate();
                Cursor cursor = this.database.getHistoryBetween(start[0].getTime(), end[0].getTime());
                cursor.moveToFirst();
                // Loading matches variant 0; only the highlighted date differs, which is
                // WorkoutViewNew.selectedDate instead of the history screen's workoutDate.
                dates[0] = new ArrayList();
                HashMap textColors = new HashMap();
                HashMap drawables = new HashMap();
                ArrayList routines = new ArrayList();
                for (int row = 0; row < cursor.getCount(); row++) {
                    Date workoutDay = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
                    dates[0].add(workoutDay);
                    textColors.put(workoutDay, 2131100542);
                    String routine = cursor.getString(cursor.getColumnIndexOrThrow("routine"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("program_id"));
                    if (!routines.contains(routine)) {
                        routines.add(routine);
                    }
                    drawables.put(workoutDay, new CircleDrawable(-5832704));
                    cursor.moveToNext();
                }
                cursor.close();
                calendarDialog.setDisableDates(dates[0]);
                calendarDialog.setBackgroundDrawableForDates(drawables);
                calendarDialog.setTextColorForDates(textColors);
                // highlight the selected date when it lies in the shown range
                if (WorkoutViewNew.selectedDate.getTime() >= start[0].getTime()
                        && WorkoutViewNew.selectedDate.getTime() < end[0].getTime()) {
                    Drawable drawable = ((WorkoutViewNew) host)
                            .getResources().getDrawable(2131230931);
                    DateTime backgroundKey = CalendarHelper.convertDateToDateTime(WorkoutViewNew.selectedDate);
                    calendarDialog.getBackgroundForDateTimeMap().put(backgroundKey, drawable);
                    DateTime colorKey = CalendarHelper.convertDateToDateTime(WorkoutViewNew.selectedDate);
                    calendarDialog.getTextColorForDateTimeMap().put(colorKey, 2131100542);
                    // Never reset to false here, so once set, every later month change first
                    // removes the background keyed by selectedDate.
                    highlighted[0] = true;
                }
                break;
            }
        }
    }
}
