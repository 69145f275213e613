/*
 * Holds one routine's data for Gson, with each field's JSON key given by @SerializedName. The
 * class has only the implicit no-argument constructor, which Gson uses. Because of that, JSON that
 * omits category, noofdays or when_to_update_weights keeps the initial values 5, 3 and 100.
 */
package com.veltaria;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public final class RoutineData {
    @SerializedName("routinetype")
    String routineType;
    @SerializedName("short_name")
    String shortName;
    @SerializedName("theme_color")
    int themeColor;
    @SerializedName("explanation")
    String explanation;
    @SerializedName("category")
    int category = 5;
    @SerializedName("percentage")
    double percentage;
    @SerializedName("duration")
    long duration;
    @SerializedName("date")
    long date;
    /**
     * daysList, dayNames and expanded are index-aligned, one entry per day, and EditExerciseDialog
     * reorders all three by the same index.
     */
    @SerializedName("days_list")
    ArrayList<ArrayList<WorkoutExercise>> daysList;
    /**
     * Stored under its own key, separate from exercisesList; nothing here keeps the two in step.
     */
    @SerializedName("exercises")
    public WorkoutExercise[] exercises;
    @SerializedName("exercises_list")
    public ArrayList<WorkoutExercise> exercisesList;
    @SerializedName("expanded")
    public ArrayList<Boolean> expanded;
    @SerializedName("dayNames")
    public ArrayList<String> dayNames;
    @SerializedName("day")
    int day;
    @SerializedName("note")
    String note;
    @SerializedName("program_days")
    int programDays;
    @SerializedName("noofexercises")
    int exerciseCount;
    @SerializedName("noofdays")
    int noOfDays = 3;
    @SerializedName("name")
    String routineName;
    @SerializedName("workoutid")
    long workoutId;
    @SerializedName("program_id")
    long programId;
    @SerializedName("realdays")
    int realDays;
    @SerializedName("days")
    int days;
    @SerializedName("dayName")
    String dayName;
    @SerializedName("when_to_update_weights")
    int whenToUpdateWeights = 100;
}
