package com.veltaria;

/**
 * Value object holding the data of one record entry.
 */
public final class RecordData {

    public double weight;

    public int count;

    public long timestamp;

    /**
     * Kept as its own field, not computed here from weight and count.
     */
    public double volume;
}
