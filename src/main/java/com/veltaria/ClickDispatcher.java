/*
 * Forwards a click to one of the two purchase methods reached through owner.owner. The choice
 * depends only on the mode, which is fixed at construction, and the click does nothing else.
 */
package com.veltaria;

import android.view.View;

/**
 * Mode 0 calls purchaseMonthly on the listener's owner. Every other mode calls
 * purchaseYearly.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int mode;
    public final ProductDetailsListener owner;

    public ClickDispatcher(ProductDetailsListener owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                owner.owner.purchaseMonthly();
                return;
            default: {
               owner.owner.purchaseYearly();
                return;
            }
        }
    }
}
