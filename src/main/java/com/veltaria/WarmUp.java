/*
 * Serializable warm-up settings mapped by Gson. Each field is read from its full name or from a
 * one-letter alternate name, and written under its full name. Gson builds the object through the
 * no-arg constructor, so the initializers supply defaults for any field the JSON leaves out. For
 * example, the defaults are 5 sets starting at 20 kg or 45 lb, in steps of 10 kg or 20 lb.
 */
package com.veltaria;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class WarmUp implements Serializable {
    @SerializedName(alternate = "a", value = "scheme")
    int scheme = 1;

    /**
     * reps and percentages start as empty lists, not null, when the JSON omits them.
     */
    @SerializedName(alternate = "b", value = "reps")
    ArrayList<Integer> reps = new ArrayList<>();

    @SerializedName(alternate = "c", value = "percentages")
    ArrayList<Double> percentages = new ArrayList<>();

    @SerializedName(alternate = "d", value = "startingWeightKG")
    double startingWeightKG = 20.0d;

    @SerializedName(alternate = "e", value = "startingWeightLB")
    double startingWeightLB = 45.0d;

    @SerializedName(alternate = "f", value = "totalNumberOfSets")
    int totalNumberOfSets = 5;

    @SerializedName(alternate = "g", value = "incrementKG")
    double incrementKG = 10.0d;

    @SerializedName(alternate = "h", value = "incrementLB")
    double incrementLB = 20.0d;

    /**
     * fixedReps, reductionInReps and reduceReps have no initializer, so they default to 0, 0 and
     * false.
     */
    @SerializedName(alternate = "i", value = "fixedReps")
    int fixedReps;

    @SerializedName(alternate = "j", value = "reductionInReps")
    int reductionInReps;

    @SerializedName(alternate = "k", value = "reduceReps")
    boolean reduceReps;

    /**
     * The only boolean here that defaults to true.
     */
    @SerializedName(alternate = "l", value = "percentageRelativeToOneRepMax")
    boolean percentageRelativeToOneRepMax = true;

    /**
     * Gson calls this constructor, which is why the field initializers act as defaults.
     */
    public WarmUp() {
    }

    @Override
    public String toString() {
        // Lists all twelve fields, though not in declaration order.
        return "WarmUp{scheme=" + this.scheme + ", reps=" + this.reps + ", percentages=" + this.percentages + ", startingWeightKG=" + this.startingWeightKG + ", startingWeightLB=" + this.startingWeightLB + ", totalNumberOfSets=" + this.totalNumberOfSets + ", incrementKG=" + this.incrementKG + ", incrementLB=" + this.incrementLB + ", percentageRelativeToOneRepMax=" + this.percentageRelativeToOneRepMax + ", fixedReps=" + this.fixedReps + ", reductionInReps=" + this.reductionInReps + ", reduceReps=" + this.reduceReps + "}";
    }
}
