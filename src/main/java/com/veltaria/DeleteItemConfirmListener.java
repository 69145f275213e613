/*
 * Dialog button handler that stores the given item id as the exercise warm-up type in the
 * adapter's WorkoutDatabase. It then shows the warm_up_enabled toast and closes the screen.
 */
package com.veltaria;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public final class DeleteItemConfirmListener implements DialogInterface.OnClickListener {
    public final TextRowAdapter owner;
    public final long itemId;
    public final Context context;

    public DeleteItemConfirmListener(TextRowAdapter owner, long itemId, Context ctx) {
        this.owner = owner;
        this.itemId = itemId;
        this.context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        long itemId = this.itemId;
        WorkoutDatabase db = owner.database;
        db.setExerciseWarmupType(itemId);

        Context context = this.context;
        Toast.makeText(context, R.string.warm_up_enabled, Toast.LENGTH_SHORT).show();

        // The screen closes only when the stored context is an Activity; any other context just
        // gets the toast.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
