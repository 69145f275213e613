/*
 * Applies a day picked in a date dialog to one side of the history screen's date range, then
 * reloads the history for the new range. rangeSide picks one of two branches, and owner.ascending
 * swaps which bound each branch replaces. The picked day becomes either a start at midnight or an
 * end at its last millisecond, and the other bound is kept from rangeStart or rangeEnd. After each
 * reload request, the owner's date choice spinner is moved to position 7.
 */
package com.veltaria;

import util.AppLog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateRangePickerListener implements DatePickerDialog.OnDateSetListener {
    /**
     * 0 selects the first branch; any other value takes the default branch.
     */
    public final int rangeSide;
    public final HistoryFragment2 owner;
    public final long rangeEnd;
    public final long rangeStart;

    public DateRangePickerListener(HistoryFragment2 historyFragment2, long rangeEnd, long rangeStart, int rangeSide) {
        this.rangeSide = rangeSide;
        this.owner = historyFragment2;
        this.rangeEnd = rangeEnd;
        this.rangeStart = rangeStart;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Side 0 replaces the start when ascending and the end otherwise; the default branch does
        // the reverse.
        switch (this.rangeSide) {
            case 0:
                Calendar instance = Calendar.getInstance();
                // MONTH is 0-based, as DatePicker reports it. As the range's start the picked day
                // begins at midnight, as its end it runs to the day's last millisecond.
                instance.set(Calendar.YEAR, year);
                instance.set(Calendar.MONTH, month);
                instance.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                startOrEndOfDay(instance, this.owner.ascending);
                DateFormat simpleDateFormat = new SimpleDateFormat("MMM d, yyyy");
                Date time = instance.getTime();
                AppLog.i("Datesetnew", this.owner.ascending + " fromDate called: Date set called" + simpleDateFormat.format(time) + " " + simpleDateFormat.format(new Date(this.rangeEnd)));
                // Not ascending: the picked day, snapped to its end above, becomes the new end and
                // rangeStart is kept; ascending: it becomes the new start and rangeEnd is kept.
                if (!this.owner.ascending) {
                    this.owner.loadHistory(this.rangeStart, time.getTime());
                } else {
                    this.owner.loadHistory(time.getTime(), this.rangeEnd);
                }
                this.owner.dateChoiceSpinner.setSelection(7);
                return;
            default:
                Calendar instance2 = Calendar.getInstance();
                instance2.set(Calendar.YEAR, year);
                instance2.set(Calendar.MONTH, month);
                instance2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The flag is negated here, so the day is snapped to its start exactly when it
                // becomes the range start below, which happens when not ascending.
                startOrEndOfDay(instance2, !this.owner.ascending);
                Date time2 = instance2.getTime();
                DateFormat simpleDateFormat2 = new SimpleDateFormat("MMM d, yyyy");
                AppLog.i("Datesetnew", this.owner.ascending + "toDate called: Date set called" + simpleDateFormat2.format(time2) + " " + simpleDateFormat2.format(new Date(this.rangeEnd)));
                // Not ascending: the picked day is the new start and rangeEnd is kept; ascending:
                // it is the new end and rangeStart is kept.
                if (!this.owner.ascending) {
                    this.owner.loadHistory(time2.getTime(), this.rangeEnd);
                } else {
                    this.owner.loadHistory(this.rangeStart, time2.getTime());
                }
                this.owner.dateChoiceSpinner.setSelection(7);
                return;
        }
    }

    /**
     * Moves the calendar to 00:00:00.000 of its own day, or, with start false, to 23:59:59.999 of
     * that same day.
     */
    private static void startOrEndOfDay(Calendar day, boolean start) {
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        if (!start) {
            // Adding a day and then taking back one millisecond lands on the day's last instant
            // even across a month end: 31 March 00:00 plus one day is 1 April 00:00, and minus 1
            // ms is 31 March 23:59:59.999.
            day.add(Calendar.DAY_OF_MONTH, 1);
            day.add(Calendar.MILLISECOND, -1);
        }
    }
}
