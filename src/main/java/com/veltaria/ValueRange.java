/*
 * Holds long and double minimum and maximum bounds; all four start at zero.
 */
package com.veltaria;

public final class ValueRange
{
    public long minLong;
    public long maxLong;

    public double minDouble;
    public double maxDouble;
}
