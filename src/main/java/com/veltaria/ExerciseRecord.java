/*
 * Plain holder for one exercise's id, name, completion flag and workout id.
 */
package com.veltaria;

public final class ExerciseRecord {
    public long exerciseId;
    public String name;
    public boolean completed;
    public long workoutId;
}
