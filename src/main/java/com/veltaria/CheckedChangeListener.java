/*
 * Stores a compound button's new checked state as a Boolean in an adapter's items list at a fixed
 * position; mode 0 casts the holder to WorkoutListAdapter, and any other mode casts it to
 * RoutineListAdapter.
 */
package com.veltaria;

import android.widget.CompoundButton;

import java.util.ArrayList;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    public final int position;
    public final Object holder;
    public final int mode;

    public CheckedChangeListener(Object holder, int position, int id)
    {
        this.mode = id;
        this.holder = holder;
        this.position = position;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (this.mode) {
            case 0:
                ArrayList arrayList1 = (ArrayList) ((WorkoutListAdapter) this.holder).items;
                Boolean checked1 = isChecked;
                // ArrayList.set only replaces an existing slot, so position must already be below
                // the list's size or it throws IndexOutOfBoundsException.
                arrayList1.set(this.position, checked1);
                return;
            default:
                ArrayList arrayList2 = ((RoutineListAdapter) this.holder).items;
                Boolean checked2 = isChecked;
                arrayList2.set(this.position, checked2);
                return;
        }
    }
}
