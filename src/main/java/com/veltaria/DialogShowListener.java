/*
 * Wires the positive button of an AlertDialog once the dialog is shown, attaching a
 * ButtonClickListener whose code depends on mode. Modes 0 to 3 pass through unchanged and every
 * other mode maps to 4, so the listener receives at most five codes. The click listener, input
 * field and payload are stored here and reach ButtonClickListener only through this object.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public final class DialogShowListener implements DialogInterface.OnShowListener
{
    public final View.OnClickListener clickListener;
    public final AlertDialog dialog;
    public final EditText inputText;
    public final int mode;
    public final Object payload;

    public DialogShowListener(View.OnClickListener clickListener, AlertDialog dialog, EditText inputText,
                              Object payload, int mode)
    {
        this.mode = mode;
        this.clickListener = clickListener;
        this.dialog = dialog;
        this.inputText = inputText;
        this.payload = payload;

    }

    /**
     * getButton returns null until the dialog is shown, which is why the button is wired here
     * rather than when the dialog is built.
     */
    @Override
    public void onShow(DialogInterface dialogInterface)
    {
        switch(this.mode)
        {
            case 0:
                Button b = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new ButtonClickListener(this, 0));
                break;

            case 1:
                b = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new ButtonClickListener(this, 1));
                break;

            case 2:
                b = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new ButtonClickListener(this, 2));
                break;

            case 3:
                b = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new ButtonClickListener(this, 3));
                break;

            // Negative modes and any mode above 3 share code 4.
            default:
            {
                Button x1 = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                x1.setOnClickListener(new ButtonClickListener(this, 4));
                break;
            }
        }
    }
}
