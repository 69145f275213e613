/*
 * Click handler on a TextRowAdapter row that starts a delete, with actionType choosing the flow.
 * Type 0 refuses rows whose id is 5 or lower with a toast. Otherwise it asks for confirmation, and
 * the dialog's positive button runs DialogActionListener type 16 on this listener. Every other
 * type hands the row id straight to the adapter's showDeleteConfirmation.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

public final class DeleteConfirmListener implements View.OnClickListener {
    public final TextRowAdapter owner;
    public final PlateViewHolder rowHolder;
    public final int actionType;

    public DeleteConfirmListener(TextRowAdapter adapter, PlateViewHolder holder, int type) {
        actionType = type;
        owner = adapter;
        rowHolder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (actionType) {
            case 0:
                TextRowAdapter adapter = owner;
                // details holds the row ids in step with the adapter rows. The position is read at
                // click time, so it still matches after earlier rows were removed.
                if ((long) adapter.details.get(rowHolder.getAdapterPosition()) <= 5L) {
                    Toast.makeText(adapter.context, R.string.exercise_is_important_thing, Toast.LENGTH_SHORT).show();
                } else {
                    new AlertDialog.Builder(adapter.context)
                            .setIcon(R.drawable.ic_warning_24)
                            .setTitle(R.string.warning)
                            .setMessage(R.string.delete_exercise_warning)
                            .setPositiveButton(R.string.yes, new DialogActionListener(this, 16))
                            .setNegativeButton(R.string.lets_do_it, new NoOpDialogListener(0)).show();
                }
                break;

            case 1:
                owner.showDeleteConfirmation((long) owner.details.get(rowHolder.getAdapterPosition()), owner.context);
                break;

            default:
                owner.showDeleteConfirmation((long) owner.details.get(rowHolder.getAdapterPosition()), owner.context);
                break;
        }
    }
}
