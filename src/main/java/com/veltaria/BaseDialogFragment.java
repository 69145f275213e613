/*
 * Base for the app's dialog fragments: it picks a dark or light dialog style from the "theme_dark"
 * preference, centers the standard title, and shows itself through a transaction that tolerates
 * state loss.
 */
package com.veltaria;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class BaseDialogFragment extends androidx.fragment.app.DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle has to run before super.onCreateDialog builds the dialog, or the chosen theme
        // is not applied; style 0 is the normal style.
        if (WorkoutView.getBoolPref(getContext(), "theme_dark")) {
            setStyle(0,
                    R.style.mydialog_dark);
        } else {
            setStyle(0,
                    R.style.mydialog_light);
        }

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        try {
            TextView tv = (TextView) dialog.findViewById(android.R.id.title);
            if (tv != null)
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } catch (Exception ignored) {
        }
        return dialog;
    }

    @Override
    public final void show(androidx.fragment.app.FragmentManager fragmentManager, String tag) {
        try {
            final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // state; any other IllegalStateException is swallowed, and then nothing is shown.
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }

}
