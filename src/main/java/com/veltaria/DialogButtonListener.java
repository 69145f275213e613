/*
 * Handles a dialog button press in one of three ways chosen by actionType: 0 renames a day with
 * the text typed in inputField, while 1 and any other value cancel the dialog and hide the soft
 * keyboard. Each branch casts host to a different type: RoutineClickListener for 0,
 * WorkoutViewHistory for 1 and WorkoutViewNew otherwise. If host is not that type, the cast throws
 * ClassCastException.
 */
package com.veltaria;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final View.OnClickListener host;
    public final EditText inputField;

    /**
     * Fixed at construction and only read by the switch in onClick.
     */
    public final int actionType;

    public DialogButtonListener(View.OnClickListener host, EditText inputField, int actionType) {
        this.actionType = actionType;
        this.host = host;
        this.inputField = inputField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (actionType) {
            case 0:
                final String text = inputField.getText().toString();
                RoutineClickListener h = (RoutineClickListener) host;
                ((RoutineData) h.adapter.items).dayNames.set(h.holder.getAdapterPosition(), text);
                // Only the renamed row is rebound, not the whole list.
                h.adapter.notifyItemChanged(h.holder.getAdapterPosition());
                break;
            case 1:
                dialog.cancel();
                final InputMethodManager imm = (InputMethodManager) ((WorkoutViewHistory) host).getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The keyboard is hidden using the input field's window token, since the
                    // dialog has already been cancelled.
                    imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
                }
                break;
            default:
                dialog.cancel();
                final InputMethodManager imm2 = (InputMethodManager) ((WorkoutViewNew) host).getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm2 != null) {
                    imm2.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
                }
                break;
        }
    }
}
