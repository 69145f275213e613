/*
 * Closes or leaves a dialog when one of its buttons is clicked, choosing by the action code given
 * at construction; the clicked button index is never read. Codes 0, 2, 14, 16, 22, 24, 25, 26 and
 * 28 call cancel on the dialog, as does any code not listed in the switch, such as -1 or 29. Codes
 * 1, 3 to 13, 15, 17 to 21, 23 and 27 return without touching it.
 */
package com.veltaria;

import android.content.DialogInterface;

/**
 * Dialog click listener whose {@code action} value decides whether the dialog is
 * cancelled or the click is ignored.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public DismissClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Because of the default branch, a new code cancels the dialog unless it is added to one
        // of the no-op cases.
        switch (action) {
            case 0:
                dialog.cancel();
                break;
            case 1:
                break;
            case 2:
                dialog.cancel();
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 15:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 23:
                break;
            case 14:
                dialog.cancel();
                break;
            case 16:
                dialog.cancel();
                break;
            case 22:
                dialog.cancel();
                break;
            case 24:
                dialog.cancel();
                break;
            case 25:
                dialog.cancel();
                break;
            case 26:
                dialog.cancel();
                break;
            case 27:
                break;
            case 28:
                dialog.cancel();
                break;
            default:
                dialog.cancel();
        }
    }

}
