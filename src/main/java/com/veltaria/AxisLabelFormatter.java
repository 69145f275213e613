/*
 * Turns chart axis values into label text, with the style fixed by the integer given at
 * construction: 0 reads the value as epoch milliseconds and prints day and short month, 2 prints a
 * space and the truncated integer, and anything else prints a compact number.
 */
package com.veltaria;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AxisLabelFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

    public final int type;

    public AxisLabelFormatter(int formatType) {
        type = formatType;
    }


    @Override
    public final String getFormattedValue(float d1) {
        switch (type) {
            case 0:
                long millisecs = (long) d1;
                Date date = new Date(millisecs);
                return new SimpleDateFormat("d MMM", Locale.ENGLISH).format(date);
            case 2:
                return " " + (int)d1;
            default:
                // Whole values print without a decimal, so 80.0 gives "80", while 72.5 has
                // remainder 0.5 and goes through the pattern as "72.5".
                if (d1 % 1 < 0.0001) {
                    return "" + (int) d1;
                } else {
                    return "" + new DecimalFormat("##.#").format(d1);
                }
        }
    }
}
