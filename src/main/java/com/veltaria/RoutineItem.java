package com.veltaria;

/**
 * Holds an id/name pair shown in RoutineListAdapter.
 */
public final class RoutineItem {

    /**
     * In mode 1 this id is checked against owner.routineExercises to choose the row background.
     */
    public long id;
    public String name;
}
