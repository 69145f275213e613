/*
 * Stand-in for Caldroid's CalendarHelper (Caldroid is served but built on the old support library,
 * so it can't join an androidx app): a Date's calendar day as the date4j DateTime keys of
 * CaldroidFragment's maps.
 */
package com.roomorama.caldroid;

import java.util.Calendar;
import java.util.Date;

import hirondelle.date4j.DateTime;

public class CalendarHelper {

    /** The day in the default time zone; the time of day is dropped. */
    public static DateTime convertDateToDateTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return DateTime.forDateOnly(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}
