/*
 * Holds a shared, fixed ten-entry array of attribute resource ids.
 */
package ui.showcase;

public abstract class ShowcaseStyleable {

    public static final int[] attrs = new int[] { 
        2130969708,
        2130969709,
        2130969710,
        2130969711,
        2130969712,
        2130969713,
        2130969714,
        2130969715,
        2130969716,
        2130969717
    };
}
