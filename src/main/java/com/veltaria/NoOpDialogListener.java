/*
 * A dialog click listener that ignores every press; onClick never reads the stored index.
 */
package com.veltaria;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {

    public final int index;

    public NoOpDialogListener(int index) {
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int v) {
        // Nothing to do for any index.
    }


}
