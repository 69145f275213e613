package com.veltaria;

import android.content.Context;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Sorts exercises by supersetNumber, highest first. The raw Comparator casts both arguments, so
 * anything other than a WorkoutExercise throws ClassCastException.
 */
public final class WorkoutExercise implements Cloneable, Comparator {
    /**
     * These names match the preference keys the Context constructor reads as string literals, so
     * renaming a key here also means changing the literal there.
     */
    @serialization.SerializedKey("INCREMENTLB")
    static final String INCREMENT_LB_KEY = "INCREMENTLB";
    @serialization.SerializedKey("INCREMENTKG")
    static final String INCREMENT_KG_KEY = "INCREMENTKG";
    @serialization.SerializedKey("FAILURESALLOWED")
    static final String FAILURES_ALLOWED_KEY = "FAILURESALLOWED";
    @serialization.SerializedKey("DELOAD_PERCENTAGE")
    static final String DELOAD_PERCENTAGE_KEY = "DELOAD_PERCENTAGE";
    @serialization.SerializedKey("RESTTIME1")
    static final String RESTTIME1_KEY = "RESTTIME1";
    @serialization.SerializedKey("RESTTIME2")
    static final String RESTTIME2_KEY = "RESTTIME2";
    @serialization.SerializedKey("RESTTIME3")
    static final String RESTTIME3_KEY = "RESTTIME3";
    @serialization.SerializedKey("INCREMENT_TYPE")
    static final String INCREMENT_TYPE_KEY = "INCREMENT_TYPE";
    @serialization.SerializedKey("EXERCISE_TYPE")
    static final String EXERCISE_TYPE_KEY = "EXERCISE_TYPE";
    @serialization.SerializedKey("FIRST_SET_REP")
    static final String FIRST_SET_REP_KEY = "FIRST_SET_REP";
    @serialization.SerializedKey("FIRST_SET_RPE")
    static final String FIRST_SET_RPE_KEY = "FIRST_SET_RPE";
    @serialization.SerializedKey("FIRST_SET_TYPE")
    static final String FIRST_SET_TYPE_KEY = "FIRST_SET_TYPE";
    @serialization.SerializedKey("FIRST_SET_PERCENTAGE")
    static final String FIRST_SET_PERCENTAGE_KEY = "FIRST_SET_PERCENTAGE";
    @serialization.SerializedKey("warmup_type")
    long warmupType;
    @serialization.SerializedKey("reptype")
    int[] repType;
    @serialization.SerializedKey("reps_list")
    ArrayList<Integer> repsList;
    @serialization.SerializedKey("reptype_list")
    ArrayList<Integer> repTypeList;
    @serialization.SerializedKey("weightskg_list")
    ArrayList<Double> weightsKgList;
    @serialization.SerializedKey("weightslb_list")
    ArrayList<Double> weightsLbList;
    @serialization.SerializedKey("percentage")
    double[] percentage;
    @serialization.SerializedKey("percentage_list")
    ArrayList<Double> percentageList;
    @serialization.SerializedKey("increment_scheme")
    EmptyBase incrementScheme;
    @serialization.SerializedKey("max_reps_list")
    ArrayList<Integer> maxRepsList;
    @serialization.SerializedKey("rpe_list")
    ArrayList<Double> rpeList;
    @serialization.SerializedKey("max_reps")
    int[] maxReps;
    @serialization.SerializedKey("warm_up_reps")
    ArrayList<Integer> warmUpReps;
    @serialization.SerializedKey("warm_up_max_reps_list")
    ArrayList<Integer> warmUpMaxRepsList;
    @serialization.SerializedKey("warm_up_weights_kg")
    ArrayList<Double> warmUpWeightsKg;
    @serialization.SerializedKey("warm_up_weights_lb")
    ArrayList<Double> warmUpWeightsLb;
    @serialization.SerializedKey("warm_up_percentages")
    ArrayList<Double> warmUpPercentages;
    @serialization.SerializedKey("dependent_exercise_id")
    public long dependentExerciseId;
    @serialization.SerializedKey("resttime_warmup")
    private int resttimeWarmup;
    @serialization.SerializedKey("rpe_list_warmups")
    ArrayList<Double> rpeListWarmups;
    @serialization.SerializedKey("same_weight")
    boolean sameWeight;
    @serialization.SerializedKey("same_weight_warm_up")
    boolean sameWeightWarmUp;
    @serialization.SerializedKey("dependent_exercise_name")
    public String dependentExerciseName;
    @serialization.SerializedKey("explanation")
    String explanation;
    @serialization.SerializedKey("video")
    String video;
    @serialization.SerializedKey("incrementlb_list")
    ArrayList<Double> incrementLbList;
    @serialization.SerializedKey("incrementkg_list")
    ArrayList<Double> incrementKgList;
    @serialization.SerializedKey("failure")
    int failure;
    @serialization.SerializedKey("weightskg")
    double[] weightsKg;
    @serialization.SerializedKey("weightslb")
    double[] weightsLb;
    @serialization.SerializedKey("name")
    public String name;
    @serialization.SerializedKey("currentweightlb")
    double currentWeightLb;
    @serialization.SerializedKey("resttime1")
    int restTime1;
    @serialization.SerializedKey("resttime2")
    int restTime2;
    @serialization.SerializedKey("resttime3")
    int restTime3;
    @serialization.SerializedKey("incrementlb")
    double incrementLb;
    @serialization.SerializedKey("allsetsareAMRAP")
    boolean allSetsAreAmrap;
    @serialization.SerializedKey("expanded")
    boolean expanded;
    @serialization.SerializedKey("failures")
    int failures;
    @serialization.SerializedKey("target")
    int target;
    @serialization.SerializedKey("lastsetsisAMRAP")
    boolean lastSetIsAmrap;
    @serialization.SerializedKey("increment")
    String increment;
    @serialization.SerializedKey("dependentIncrementID")
    public long dependentIncrementId;
    @serialization.SerializedKey("doubleincrement")
    boolean doubleIncrement;
    @serialization.SerializedKey("failuresallowed")
    int failuresAllowed;
    @serialization.SerializedKey("type")
    int type;
    @serialization.SerializedKey("barbell_lb")
    double barbellLb;
    @serialization.SerializedKey("reps")
    public int[] reps;
    @serialization.SerializedKey("exercisetype")
    int exerciseType;
    @serialization.SerializedKey("exercise_id")
    public long exerciseId;
    @serialization.SerializedKey("deload_percentage")
    int deloadPercentage;
    @serialization.SerializedKey("increment_type")
    int incrementType;
    @serialization.SerializedKey("currentweightkg")
    double currentWeightKg;
    @serialization.SerializedKey("barbell_kg")
    double barbellKg;
    @serialization.SerializedKey("incrementkg")
    double incrementKg;
    @serialization.SerializedKey("supersetNumber")
    public int supersetNumber;

    /**
     * Object.clone is shallow: the copy shares every array and list with the original, so editing
     * repsList on one changes both.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (WorkoutExercise) super.clone();
    }

    @Override
    public final int compare(Object workoutExercise1, Object workoutExercise2) {
        int n = ((WorkoutExercise) workoutExercise1).supersetNumber;
        int n2 = ((WorkoutExercise) workoutExercise2).supersetNumber;
        return (n > n2) ? -1 : ((n == n2) ? 0 : 1);
    }

    /**
     * Sets defaults only. Every list and array stays null, so the caller must fill repsList and
     * the other lists before this object is passed to the copy constructor, which dereferences
     * them.
     */
    public WorkoutExercise() {
        // -1 means no superset, and -1 for dependentIncrementId means no dependent increment.
        this.supersetNumber = -1;
        this.dependentIncrementId = -1L;
        this.resttimeWarmup = 30;
        this.sameWeight = true;
        this.sameWeightWarmUp = true;
        this.currentWeightLb = 0.0;
        this.currentWeightKg = 0.0;
        // Bar weights are kept per unit rather than converted, so 20 kg and 45 lb stand side by
        // side.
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
     * n is not read. The ten per-set lists start empty, while the warm-up lists and the int and
     * double arrays stay null.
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
     * Starts from the defaults, then copies a chosen set of fields. supersetNumber,
     * dependentExerciseId, deloadPercentage, increment, target, explanation, video, the barbell
     * weights, the warm-up data and the arrays keep their defaults. Lists are cloned into new
     * ArrayLists, but the Integer and Double elements are shared, which is harmless because they
     * are immutable.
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
        // The source must have non-null reps, rep-type, percentage, weight and increment lists, or
        // this throws NullPointerException. Only rpeList is allowed to be null.
        this.repsList = (ArrayList<Integer>) workoutExercise.repsList.clone();
        this.repTypeList = (ArrayList<Integer>) workoutExercise.repTypeList.clone();
        this.percentageList = (ArrayList<Double>) workoutExercise.percentageList.clone();
        this.weightsKgList = (ArrayList<Double>) workoutExercise.weightsKgList.clone();
        this.weightsLbList = (ArrayList<Double>) workoutExercise.weightsLbList.clone();
        this.rpeList = workoutExercise.rpeList == null ? null : (ArrayList<Double>) workoutExercise.rpeList.clone();
        this.incrementLbList = (ArrayList<Double>) workoutExercise.incrementLbList.clone();
        this.incrementKgList = (ArrayList<Double>) workoutExercise.incrementKgList.clone();
        this.lastSetIsAmrap = workoutExercise.lastSetIsAmrap;
        this.allSetsAreAmrap = workoutExercise.allSetsAreAmrap;
        this.doubleIncrement = workoutExercise.doubleIncrement;
        this.incrementType = workoutExercise.incrementType;
    }

    /**
     * Builds a one-set exercise from the user's stored preferences. The fallback defaults here
     * differ from the other constructors: failuresAllowed falls back to 3 and exerciseType to 0.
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
        // When no preference is stored, the rest times fall back to 90, 180 and 300.
        this.restTime1 = WorkoutView.getIntPref(context, 90, "RESTTIME1");
        this.restTime2 = AppLogger.AppPrefs.getPreferences(context).getInt("RESTTIME2", 180);
        this.restTime3 = AppLogger.AppPrefs.getPreferences(context).getInt("RESTTIME3", 300);
        // The stored floats widen to double. 5.0f and 2.5f widen exactly; a value such as 0.1f
        // would not.
        this.incrementLb = AppLogger.AppPrefs.getPreferences(context).getFloat("INCREMENTLB", 5.0f);
        this.incrementKg = AppLogger.AppPrefs.getPreferences(context).getFloat("INCREMENTKG", 2.5f);
        this.failuresAllowed = AppLogger.AppPrefs.getPreferences(context).getInt("FAILURESALLOWED", 3);
        // Each per-set list below gets exactly one entry for the first set, so index 0 lines up
        // across reps, RPE, rep type and percentage.
        this.exerciseType = AppLogger.AppPrefs.getPreferences(context).getInt("EXERCISE_TYPE", 0);
        (this.repsList = new ArrayList<Integer>()).add(AppLogger.AppPrefs.getPreferences(context).getInt("FIRST_SET_REP", 5));
        (this.rpeList = new ArrayList<Double>()).add(Double.valueOf((double) AppLogger.AppPrefs.getPreferences(context).getFloat("FIRST_SET_RPE", 8.0f)));
        (this.repTypeList = new ArrayList<Integer>()).add(AppLogger.AppPrefs.getPreferences(context).getInt("FIRST_SET_TYPE", 0));
        (this.percentageList = new ArrayList<Double>()).add(Double.valueOf((double) AppLogger.AppPrefs.getPreferences(context).getFloat("FIRST_SET_PERCENTAGE", 1.0f)));
        this.incrementType = AppLogger.AppPrefs.getPreferences(context).getInt("INCREMENT_TYPE", 10);
        // The first set's weight starts at the bar weight set above, 20 kg and 45 lb. Each
        // increment list also holds one entry.
        this.deloadPercentage = AppLogger.AppPrefs.getPreferences(context).getInt("DELOAD_PERCENTAGE", 10);
        (this.weightsKgList = new ArrayList<Double>()).add(this.barbellKg);
        (this.weightsLbList = new ArrayList<Double>()).add(this.barbellLb);
        (this.incrementLbList = new ArrayList<Double>()).add(Double.valueOf((double) AppLogger.AppPrefs.getPreferences(context).getFloat("INCREMENTLB", 5.0f)));
        (this.incrementKgList = new ArrayList<Double>()).add(Double.valueOf((double) AppLogger.AppPrefs.getPreferences(context).getFloat("INCREMENTKG", 5.0f)));
    }
}
