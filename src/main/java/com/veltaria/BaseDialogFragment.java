package com.veltaria;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class BaseDialogFragment extends androidx.fragment.app.p_2 {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog builds the dialog, or the theme is not
        // applied.
        if (WorkoutView.getBoolPref(getContext(), "theme_dark")) {
            setStyle(0,
                    R.style.mydialog_dark);
        } else {
            setStyle(0,
                    R.style.mydialog_light);
        }

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Centring the title is best effort; any failure leaves the dialog as built.
        try {
            TextView tv = (TextView) dialog.findViewById(android.R.id.title);
            if (tv != null)
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } catch (Exception ignored) {
        }
        return dialog;
    }

    @Override
    public final void show(androidx.fragment.app.X_2 fragmentManager, String tag) {
        // An IllegalStateException while showing is swallowed, and the dialog is then not shown.
        try {
            final androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
            transaction.c(0, this, tag, 1);
            transaction.e(true);
        } catch (IllegalStateException e) {
        }
    }

}
