/*
 * Holds a shared, fixed two-entry array of attribute resource ids.
 */
package ui.attrs;

public abstract class StyleAttrs {
    public static final int[] attrs = new int[] { 
        16842904,
        16842964
    };
}
