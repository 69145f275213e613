/*
 * Holds one exercise of a routine: its id and name, parallel per-set lists such as reps, rep
 * types, percentages, weights, RPE and increments, plus rest times and progression and failure
 * settings. Gson reads and writes the instance fields under their SerializedName keys, and the
 * routine import walks such objects to insert one program row per set. All four constructors start
 * from the same defaults; one leaves every list null, one creates empty lists, one copies another
 * exercise, and one seeds a single first set from saved preferences. Instances sort by
 * supersetNumber, highest first.
 */
package com.veltaria;

import util.AppPrefs;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;

public final class WorkoutExercise implements Cloneable, Comparator {
    /**
     * Preference keys; the Context constructor reads preferences under these same strings, written
     * there as literals.
     */
    @SerializedName("INCREMENTLB")
    static final String INCREMENT_LB_KEY = "INCREMENTLB";
    @SerializedName("INCREMENTKG")
    static final String INCREMENT_KG_KEY = "INCREMENTKG";
    @SerializedName("FAILURESALLOWED")
    static final String FAILURES_ALLOWED_KEY = "FAILURESALLOWED";
    @SerializedName("DELOAD_PERCENTAGE")
    static final String DELOAD_PERCENTAGE_KEY = "DELOAD_PERCENTAGE";
    @SerializedName("RESTTIME1")
    static final String RESTTIME1_KEY = "RESTTIME1";
    @SerializedName("RESTTIME2")
    static final String RESTTIME2_KEY = "RESTTIME2";
    @SerializedName("RESTTIME3")
    static final String RESTTIME3_KEY = "RESTTIME3";
    @SerializedName("INCREMENT_TYPE")
    static final String INCREMENT_TYPE_KEY = "INCREMENT_TYPE";
    @SerializedName("EXERCISE_TYPE")
    static final String EXERCISE_TYPE_KEY = "EXERCISE_TYPE";
    @SerializedName("FIRST_SET_REP")
    static final String FIRST_SET_REP_KEY = "FIRST_SET_REP";
    @SerializedName("FIRST_SET_RPE")
    static final String FIRST_SET_RPE_KEY = "FIRST_SET_RPE";
    @SerializedName("FIRST_SET_TYPE")
    static final String FIRST_SET_TYPE_KEY = "FIRST_SET_TYPE";
    @SerializedName("FIRST_SET_PERCENTAGE")
    static final String FIRST_SET_PERCENTAGE_KEY = "FIRST_SET_PERCENTAGE";
    @SerializedName("warmup_type")
    long warmupType;
    @SerializedName("reptype")
    int[] repType;
    /**
     * repsList, repTypeList, percentageList and the weight, RPE and increment lists hold one entry
     * per set, index k being set k + 1; the import reads repsList, percentageList and repTypeList
     * at the same index.
     */
    @SerializedName("reps_list")
    ArrayList<Integer> repsList;
    @SerializedName("reptype_list")
    ArrayList<Integer> repTypeList;
    @SerializedName("weightskg_list")
    ArrayList<Double> weightsKgList;
    @SerializedName("weightslb_list")
    ArrayList<Double> weightsLbList;
    @SerializedName("percentage")
    double[] percentage;
    @SerializedName("percentage_list")
    ArrayList<Double> percentageList;
    @SerializedName("increment_scheme")
    EmptyBase incrementScheme;
    @SerializedName("max_reps_list")
    ArrayList<Integer> maxRepsList;
    @SerializedName("rpe_list")
    ArrayList<Double> rpeList;
    @SerializedName("max_reps")
    int[] maxReps;
    @SerializedName("warm_up_reps")
    ArrayList<Integer> warmUpReps;
    @SerializedName("warm_up_max_reps_list")
    ArrayList<Integer> warmUpMaxRepsList;
    @SerializedName("warm_up_weights_kg")
    ArrayList<Double> warmUpWeightsKg;
    @SerializedName("warm_up_weights_lb")
    ArrayList<Double> warmUpWeightsLb;
    @SerializedName("warm_up_percentages")
    ArrayList<Double> warmUpPercentages;
    /**
     * Stored with each program row on import.
     */
    @SerializedName("dependent_exercise_id")
    public long dependentExerciseId;
    @SerializedName("resttime_warmup")
    private int resttimeWarmup;
    @SerializedName("rpe_list_warmups")
    ArrayList<Double> rpeListWarmups;
    @SerializedName("same_weight")
    boolean sameWeight;
    @SerializedName("same_weight_warm_up")
    boolean sameWeightWarmUp;
    @SerializedName("dependent_exercise_name")
    public String dependentExerciseName;
    @SerializedName("explanation")
    String explanation;
    @SerializedName("video")
    String video;
    @SerializedName("incrementlb_list")
    ArrayList<Double> incrementLbList;
    @SerializedName("incrementkg_list")
    ArrayList<Double> incrementKgList;
    @SerializedName("failure")
    int failure;
    @SerializedName("weightskg")
    double[] weightsKg;
    @SerializedName("weightslb")
    double[] weightsLb;
    /**
     * On import, matched against the stored exercise with the same id to decide whether that id is
     * kept.
     */
    @SerializedName("name")
    public String name;
    @SerializedName("currentweightlb")
    double currentWeightLb;
    @SerializedName("resttime1")
    int restTime1;
    @SerializedName("resttime2")
    int restTime2;
    @SerializedName("resttime3")
    int restTime3;
    @SerializedName("incrementlb")
    double incrementLb;
    @SerializedName("allsetsareAMRAP")
    boolean allSetsAreAmrap;
    @SerializedName("expanded")
    boolean expanded;
    @SerializedName("failures")
    int failures;
    @SerializedName("target")
    int target;
    @SerializedName("lastsetsisAMRAP")
    boolean lastSetIsAmrap;
    /**
     * Defaults to an empty string rather than null and goes into each imported program row.
     */
    @SerializedName("increment")
    String increment;
    @SerializedName("dependentIncrementID")
    public long dependentIncrementId;
    @SerializedName("doubleincrement")
    boolean doubleIncrement;
    @SerializedName("failuresallowed")
    int failuresAllowed;
    @SerializedName("type")
    int type;
    @SerializedName("barbell_lb")
    double barbellLb;
    @SerializedName("reps")
    public int[] reps;
    @SerializedName("exercisetype")
    int exerciseType;
    /**
     * On import, replaced by the stored exercise's id or by the id of a newly inserted one.
     */
    @SerializedName("exercise_id")
    public long exerciseId;
    @SerializedName("deload_percentage")
    int deloadPercentage;
    @SerializedName("increment_type")
    int incrementType;
    @SerializedName("currentweightkg")
    double currentWeightKg;
    @SerializedName("barbell_kg")
    double barbellKg;
    @SerializedName("incrementkg")
    double incrementKg;
    /**
     * Defaults to -1; compare orders by it.
     */
    @SerializedName("supersetNumber")
    public int supersetNumber;

    /**
     * Object.clone copies fields one for one, so the lists and arrays stay shared with the
     * original; the copy constructor gives separate lists.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (WorkoutExercise) super.clone();
    }

    /**
     * Descending by supersetNumber: 3 against 1 gives -1, so 3 sorts first, and [1, -1, 3] sorts
     * to [3, 1, -1], putting the default -1 after any non-negative number.
     */
    @Override
    public final int compare(Object workoutExercise1, Object workoutExercise2) {
        int n = ((WorkoutExercise) workoutExercise1).supersetNumber;
        int n2 = ((WorkoutExercise) workoutExercise2).supersetNumber;
        return (n > n2) ? -1 : ((n == n2) ? 0 : 1);
    }

    /**
     * Leaves all lists null. Gson uses a no-argument constructor when there is one, so these
     * defaults stand for any key missing from the JSON.
     */
    public WorkoutExercise() {
        this.supersetNumber = -1;
        this.dependentIncrementId = -1L;
        this.resttimeWarmup = 30;
        this.sameWeight = true;
        this.sameWeightWarmUp = true;
        this.currentWeightLb = 0.0;
        this.currentWeightKg = 0.0;
        this.barbellKg = 20.0;
        this.barbellLb = 45.0;
        this.allSetsAreAmrap = false;
        this.expanded = true;
        this.lastSetIsAmrap = false;
        this.doubleIncrement = false;
        this.failures = 0;
        this.failuresAllowed = 10;
        this.deloadPercentage = 10;
        this.incrementType = 10;
        this.failure = 0;
        this.exerciseType = 5;
        this.warmupType = 0L;
        this.increment = "";
    }

    /**
     * Same defaults, plus empty lists for reps, rep types, both weight units, percentages, max
     * reps, RPE, warm-up RPE and both increment units; the other warm-up lists stay null.
     */
    public WorkoutExercise(final int n) {
        supersetNumber = -1;
        this.dependentIncrementId = -1L;
        this.resttimeWarmup = 30;
        this.sameWeight = true;
        this.sameWeightWarmUp = true;
        this.currentWeightLb = 0.0;
        this.currentWeightKg = 0.0;
        this.barbellKg = 20.0;
        this.barbellLb = 45.0;
        this.allSetsAreAmrap = false;
        this.expanded = true;
        this.lastSetIsAmrap = false;
        this.doubleIncrement = false;
        this.failures = 0;
        this.failuresAllowed = 10;
        this.deloadPercentage = 10;
        this.incrementType = 10;
        this.failure = 0;
        this.exerciseType = 5;
        this.warmupType = 0L;
        this.increment = "";
        this.repsList = new ArrayList<Integer>();
        this.repTypeList = new ArrayList<Integer>();
        this.weightsKgList = new ArrayList<Double>();
        this.weightsLbList = new ArrayList<Double>();
        this.percentageList = new ArrayList<Double>();
        this.maxRepsList = new ArrayList<Integer>();
        this.rpeList = new ArrayList<Double>();
        this.rpeListWarmups = new ArrayList<Double>();
        this.incrementLbList = new ArrayList<Double>();
        this.incrementKgList = new ArrayList<Double>();
    }

    /**
     * Copies identity, rest times, weights, increments, failure counts, types and AMRAP flags;
     * fields not copied, such as deloadPercentage, supersetNumber, target, explanation, video and
     * the warm-up lists, keep the defaults set first.
     */
    public WorkoutExercise(final WorkoutExercise workoutExercise) {
        this.supersetNumber = -1;
        this.dependentIncrementId = -1L;
        this.resttimeWarmup = 30;
        this.sameWeight = true;
        this.sameWeightWarmUp = true;
        this.currentWeightLb = 0.0;
        this.currentWeightKg = 0.0;
        this.barbellKg = 20.0;
        this.barbellLb = 45.0;
        this.allSetsAreAmrap = false;
        this.expanded = true;
        this.lastSetIsAmrap = false;
        this.doubleIncrement = false;
        this.failures = 0;
        this.failuresAllowed = 10;
        this.deloadPercentage = 10;
        this.incrementType = 10;
        this.failure = 0;
        this.exerciseType = 5;
        this.warmupType = 0L;
        this.increment = "";
        this.exerciseId = workoutExercise.exerciseId;
        this.name = workoutExercise.name;
        this.resttimeWarmup = workoutExercise.resttimeWarmup;
        this.sameWeight = workoutExercise.sameWeight;
        this.restTime1 = workoutExercise.restTime1;
        this.restTime2 = workoutExercise.restTime2;
        this.restTime3 = workoutExercise.restTime3;
        this.incrementLb = workoutExercise.incrementLb;
        this.incrementKg = workoutExercise.incrementKg;
        this.currentWeightLb = workoutExercise.currentWeightLb;
        this.currentWeightKg = workoutExercise.currentWeightKg;
        this.failures = workoutExercise.failures;
        this.failuresAllowed = workoutExercise.failuresAllowed;
        this.type = workoutExercise.type;
        this.failure = workoutExercise.failure;
        this.exerciseType = workoutExercise.exerciseType;
        this.warmupType = workoutExercise.warmupType;
        // Each list is cloned, so adding or removing sets on the copy leaves the source's lists as
        // they were; every list here but rpeList must be non-null in the source, or this throws.
        this.repsList = (ArrayList<Integer>) workoutExercise.repsList.clone();
        this.repTypeList = (ArrayList<Integer>) workoutExercise.repTypeList.clone();
        this.percentageList = (ArrayList<Double>) workoutExercise.percentageList.clone();
        this.weightsKgList = (ArrayList<Double>) workoutExercise.weightsKgList.clone();
        this.weightsLbList = (ArrayList<Double>) workoutExercise.weightsLbList.clone();
        // rpeList alone may be null, and then stays null in the copy.
        this.rpeList = workoutExercise.rpeList == null ? null : (ArrayList<Double>) workoutExercise.rpeList.clone();
        this.incrementLbList = (ArrayList<Double>) workoutExercise.incrementLbList.clone();
        this.incrementKgList = (ArrayList<Double>) workoutExercise.incrementKgList.clone();
        this.lastSetIsAmrap = workoutExercise.lastSetIsAmrap;
        this.allSetsAreAmrap = workoutExercise.allSetsAreAmrap;
        this.doubleIncrement = workoutExercise.doubleIncrement;
        this.incrementType = workoutExercise.incrementType;
    }

    /**
     * Seeds a new exercise with one set from saved preferences, giving each per-set list exactly
     * one entry so they stay aligned. With nothing saved: rests of 90, 180 and 300, increments of
     * 5 lb and 2.5 kg, 3 failures allowed, exercise type 0, 5 reps at RPE 8.0, rep type 0,
     * percentage 1.0, and the 20 kg and 45 lb bar as weights.
     */
    public WorkoutExercise(final Context context) {
        this.supersetNumber = -1;
        this.dependentIncrementId = -1L;
        this.resttimeWarmup = 30;
        this.sameWeight = true;
        this.sameWeightWarmUp = true;
        this.currentWeightLb = 0.0;
        this.currentWeightKg = 0.0;
        this.barbellKg = 20.0;
        this.barbellLb = 45.0;
        this.allSetsAreAmrap = false;
        this.expanded = true;
        this.lastSetIsAmrap = false;
        this.doubleIncrement = false;
        this.failures = 0;
        this.failuresAllowed = 10;
        this.deloadPercentage = 10;
        this.incrementType = 10;
        this.failure = 0;
        this.exerciseType = 5;
        this.warmupType = 0L;
        this.increment = "";
        // restTime1 goes through WorkoutView.getIntPref with the RESTTIME1 key and 90; the others
        // read the preferences directly.
        this.restTime1 = WorkoutView.getIntPref(context, 90, "RESTTIME1");
        this.restTime2 = AppPrefs.getPreferences(context).getInt("RESTTIME2", 180);
        this.restTime3 = AppPrefs.getPreferences(context).getInt("RESTTIME3", 300);
        // Float preferences are widened to double; 5.0 and 2.5 are exact, but a saved value such
        // as 1.1 arrives as 1.100000023841858.
        this.incrementLb = AppPrefs.getPreferences(context).getFloat("INCREMENTLB", 5.0f);
        this.incrementKg = AppPrefs.getPreferences(context).getFloat("INCREMENTKG", 2.5f);
        // Preference values replace the defaults set above, so here failuresAllowed falls back to
        // 3 and exerciseType to 0 rather than 10 and 5.
        this.failuresAllowed = AppPrefs.getPreferences(context).getInt("FAILURESALLOWED", 3);
        this.exerciseType = AppPrefs.getPreferences(context).getInt("EXERCISE_TYPE", 0);
        (this.repsList = new ArrayList<Integer>()).add(AppPrefs.getPreferences(context).getInt("FIRST_SET_REP", 5));
        (this.rpeList = new ArrayList<Double>()).add(Double.valueOf((double) AppPrefs.getPreferences(context).getFloat("FIRST_SET_RPE", 8.0f)));
        (this.repTypeList = new ArrayList<Integer>()).add(AppPrefs.getPreferences(context).getInt("FIRST_SET_TYPE", 0));
        (this.percentageList = new ArrayList<Double>()).add(Double.valueOf((double) AppPrefs.getPreferences(context).getFloat("FIRST_SET_PERCENTAGE", 1.0f)));
        // incrementType and deloadPercentage fall back to the same 10 already set above.
        this.incrementType = AppPrefs.getPreferences(context).getInt("INCREMENT_TYPE", 10);
        this.deloadPercentage = AppPrefs.getPreferences(context).getInt("DELOAD_PERCENTAGE", 10);
        (this.weightsKgList = new ArrayList<Double>()).add(this.barbellKg);
        (this.weightsLbList = new ArrayList<Double>()).add(this.barbellLb);
        (this.incrementLbList = new ArrayList<Double>()).add(Double.valueOf((double) AppPrefs.getPreferences(context).getFloat("INCREMENTLB", 5.0f)));
        (this.incrementKgList = new ArrayList<Double>()).add(Double.valueOf((double) AppPrefs.getPreferences(context).getFloat("INCREMENTKG", 2.5f)));
    }
}
