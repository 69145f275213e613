/*
 * Holds a list together with start and end ints; each field is set once in the constructor.
 */
package com.veltaria;

import java.util.ArrayList;

public final class RecordRange {
    public final ArrayList items;
    public final int start;
    public final int end;

    public RecordRange(ArrayList items, int start, int end) {
        this.items = items;
        this.start = start;
        this.end = end;
    }
}
