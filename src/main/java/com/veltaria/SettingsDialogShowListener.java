/*
 * Once the settings dialog is shown, routes its positive button to a ButtonClickListener holding
 * this listener, which carries the dialog, the input field and the activity.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public final class SettingsDialogShowListener implements DialogInterface.OnShowListener
{
    public final AlertDialog dialog;
    public final EditText input;
    public final SettingsActivity settingsActivity;
    
    public SettingsDialogShowListener(final SettingsActivity settingsActivity, final AlertDialog dialog, final EditText input) {
        this.settingsActivity = settingsActivity;
        this.dialog = dialog;
        this.input = input;
    }
    
    public final void onShow(final DialogInterface dialogInterface) {
        // -1 is the positive button; setting a listener on its view replaces the default one that
        // dismisses the dialog.
        this.dialog.getButton(-1).setOnClickListener(new ButtonClickListener(this, 18));
    }
}
