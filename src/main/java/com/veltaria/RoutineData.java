package com.veltaria;

import java.util.ArrayList;

import serialization.JsonField;

/**
 * The JsonField strings, not the field names, are the stored keys; e.g. exerciseCount is kept
 * under "noofexercises" and routineName under "name".
 */
public final class RoutineData {
    @JsonField("routinetype")
    String routineType;
    @JsonField("short_name")
    String shortName;
    @JsonField("theme_color")
    int themeColor;
    @JsonField("explanation")
    String explanation;
    /**
     * A newly built instance starts with category 5, noOfDays 3 and whenToUpdateWeights 100; the
     * other numbers start at 0.
     */
    @JsonField("category")
    int category = 5;
    @JsonField("percentage")
    double percentage;
    @JsonField("duration")
    long duration;
    @JsonField("date")
    long date;
    @JsonField("days_list")
    ArrayList<ArrayList<WorkoutExercise>> daysList;
    @JsonField("exercises")
    public WorkoutExercise[] exercises;
    @JsonField("exercises_list")
    public ArrayList<WorkoutExercise> exercisesList;
    @JsonField("expanded")
    public ArrayList<Boolean> expanded;
    @JsonField("dayNames")
    public ArrayList<String> dayNames;
    @JsonField("day")
    int day;
    @JsonField("note")
    String note;
    @JsonField("program_days")
    int programDays;
    @JsonField("noofexercises")
    int exerciseCount;
    @JsonField("noofdays")
    int noOfDays = 3;
    @JsonField("name")
    String routineName;
    @JsonField("workoutid")
    long workoutId;
    @JsonField("program_id")
    long programId;
    @JsonField("realdays")
    int realDays;
    @JsonField("days")
    int days;
    @JsonField("dayName")
    String dayName;
    @JsonField("when_to_update_weights")
    int whenToUpdateWeights = 100;
}
