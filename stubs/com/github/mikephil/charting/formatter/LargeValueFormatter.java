/*
 * Stand-in for MPAndroidChart's LargeValueFormatter (MPAndroidChart is not served): shortens large
 * values with k, m, b or t and appends the text it is given, e.g. 1500 with "kg" gives "1.5kkg".
 */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class LargeValueFormatter extends ValueFormatter {

    private static final String[] SUFFIX = {"", "k", "m", "b", "t"};
    private final String mText;

    public LargeValueFormatter(String appendix) {
        mText = appendix;
    }

    @Override
    public String getFormattedValue(float value) {
        double shown = value;
        int i = 0;
        while (Math.abs(shown) >= 1000 && i < SUFFIX.length - 1) {
            shown /= 1000;
            i++;
        }
        return new DecimalFormat("###.#").format(shown) + SUFFIX[i] + mText;
    }
}
