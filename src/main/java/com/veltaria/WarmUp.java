package com.veltaria;

import java.io.Serializable;
import java.util.ArrayList;

public final class WarmUp implements Serializable {
    @Z1.b_2(alternate = "a", value = "scheme")
    int scheme = 1;

    @Z1.b_2(alternate = "b", value = "reps")
    ArrayList<Integer> reps = new ArrayList<>();

    @Z1.b_2(alternate = "c", value = "percentages")
    ArrayList<Double> percentages = new ArrayList<>();

    @Z1.b_2(alternate = "d", value = "startingWeightKG")
    double startingWeightKG = 20.0d;

    @Z1.b_2(alternate = "e", value = "startingWeightLB")
    double startingWeightLB = 45.0d;

    @Z1.b_2(alternate = "f", value = "totalNumberOfSets")
    int totalNumberOfSets = 5;

    @Z1.b_2(alternate = "g", value = "incrementKG")
    double incrementKG = 10.0d;

    @Z1.b_2(alternate = "h", value = "incrementLB")
    double incrementLB = 20.0d;

    @Z1.b_2(alternate = "i", value = "fixedReps")
    int fixedReps;

    @Z1.b_2(alternate = "j", value = "reductionInReps")
    int reductionInReps;

    @Z1.b_2(alternate = "k", value = "reduceReps")
    boolean reduceReps;

    @Z1.b_2(alternate = "l", value = "percentageRelativeToOneRepMax")
    boolean percentageRelativeToOneRepMax = true;

    public WarmUp() {
    }

    @Override
    public String toString() {
        return "WarmUp{scheme=" + this.scheme + ", reps=" + this.reps + ", percentages=" + this.percentages + ", startingWeightKG=" + this.startingWeightKG + ", startingWeightLB=" + this.startingWeightLB + ", totalNumberOfSets=" + this.totalNumberOfSets + ", incrementKG=" + this.incrementKG + ", incrementLB=" + this.incrementLB + ", percentageRelativeToOneRepMax=" + this.percentageRelativeToOneRepMax + ", fixedReps=" + this.fixedReps + ", reductionInReps=" + this.reductionInReps + ", reduceReps=" + this.reduceReps + "}";
    }
}
