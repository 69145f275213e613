/*
 * Click listener whose onClick does nothing, so a click on a view it is set on has no effect.
 */
package com.veltaria;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
    }
}
