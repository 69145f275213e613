/*
 * Keeps a set's completed flag in step with its checkbox: checking stores 1 and unchecking stores
 * 0 in repTypeList of the adapter's items, which must be a WorkoutExercise, at the row's current
 * adapter position.
 */
package com.veltaria;

import android.widget.CompoundButton;

public final class SetCheckedListener implements CompoundButton.OnCheckedChangeListener
{

    public final WorkoutRecyclerAdapter adapter;
    public final ExerciseViewHolder3 rowHolder;


    public SetCheckedListener(WorkoutRecyclerAdapter adapter, ExerciseViewHolder3 rowHolder)
    {
        this.adapter = adapter;
        this.rowHolder = rowHolder;
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean b)
    {
        if(b)
        {
            ((WorkoutExercise) adapter.items).repTypeList.set(rowHolder.getAdapterPosition(), 1);
        }
        else
        {
            ((WorkoutExercise) adapter.items).repTypeList.set(rowHolder.getAdapterPosition(), 0);
        }
    }


}
