/*
 * When the records-count dialog is shown, replaces the click handling of its OK button with a
 * ButtonClickListener holding this object. That listener can then reach the fragment, dialog,
 * field, type and activity, and the dialog stays open until it closes it.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

public final class RecordsDialogListener implements DialogInterface.OnShowListener {
    public final ExerciseRecordsFragment owner;
    public final AlertDialog dialog;
    public final EditText input;
    /**
     * Holds the type passed from showRecordsCountDialog: 0 for the range start, otherwise the end.
     */
    public final int recordCount;
    public final Context context;

    public RecordsDialogListener(ExerciseRecordsFragment exerciseRecordsFragment, AlertDialog alertDialog, EditText editText, int recordCount,
                          FragmentActivity context) {
        this.owner = exerciseRecordsFragment;
        this.dialog = alertDialog;
        this.input = editText;
        this.recordCount = recordCount;
        this.context = context;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        Button b = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(
                new ButtonClickListener(this, 10));
    }
}
