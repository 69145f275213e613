package com.veltaria;

/**
 * One exercise's weight and type, kept while the next workout is rebuilt and written back after.
 */
public final class ExerciseWeight {
    public final long exerciseId;
    public final double weight;
    public final int exerciseType;

    public ExerciseWeight(long exerciseId, double weight, int exerciseType) {
        this.exerciseId = exerciseId;
        this.weight = weight;
        this.exerciseType = exerciseType;
    }
}
