/*
 * Deletes one body-weight entry when a dialog button is pressed: its row leaves the body_weight
 * table by id, its item leaves the adapter's list at the given position, and a short toast
 * confirms. The id and the position must name the same entry.
 */
package com.veltaria;

import android.content.DialogInterface;
import android.widget.Toast;

public final class DeleteBodyWeightListener implements DialogInterface.OnClickListener
{
    public final int index;
    public final ItemActionListener parent;
    public final long rowId;
    
    public DeleteBodyWeightListener(final ItemActionListener parent, final long rowId, final int index) {
        this.parent = parent;
        this.rowId = rowId;
        this.index = index;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final ItemActionListener parent = this.parent;
        final WorkoutDatabase database = parent.adapter.database;
        database.openWritableDatabase();
        database.database.delete("body_weight", "id = " + this.rowId, null);
        final BodyWeightsAdapter adapter = parent.adapter;
        // Removed first so the adapter's count already excludes the item when it is notified.
        adapter.items.remove(this.index);
        adapter.notifyItemRemoved(this.index);

        Toast.makeText(adapter.context, adapter.context.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
    }
}
