/*
 * Stand-in for Caldroid's CaldroidListener (Caldroid is served but built on the old support library,
 * so it can't join an androidx app): what CaldroidFragment reports, a tapped date and a shown month.
 */
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {

    public abstract void onSelectDate(Date date, View view);

    /** The month is 1 to 12. */
    public void onChangeMonth(int month, int year) {
    }
}
