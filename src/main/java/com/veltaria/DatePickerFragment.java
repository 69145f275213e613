/*
 * Wraps a platform DatePickerDialog in a DialogFragment. It opens on the date given to the
 * constructor and sends the picked date to the caller's listener. The date is copied into the
 * calendar at construction and read back when the dialog is built.
 */
package com.veltaria;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DatePickerFragment extends DialogFragment {

    public final GregorianCalendar calendar = new GregorianCalendar();
    public final android.app.DatePickerDialog.OnDateSetListener dateSetListener;

    public DatePickerFragment(Date date, android.app.DatePickerDialog.OnDateSetListener listener) {
        calendar.setTime(date);
        dateSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, and so is DatePickerDialog's month argument, so it is
        // passed unchanged.
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog =
                 new DatePickerDialog(requireContext(), dateSetListener, year, month, day);

        return datePickerDialog;
    }
}
