/*
 * Plain pair of a database row id and a display name.
 */
package com.veltaria;

public final class ExerciseItem {
    public long rowId;
    public String name;
}
