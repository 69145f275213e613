package com.veltaria;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the UI thread. It stores the chosen offer on the fragment and shows its first pricing
 * text.
 */
public final class UiUpdateTask implements Runnable {
    public final int kind;
    public final ProductDetailsListener owner;
    public final G0.m_2 sku;

    public UiUpdateTask(ProductDetailsListener owner, G0.m_2 sku, int variant) {
        this.kind = variant;
        this.owner = owner;
        this.sku = sku;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ProductDetailsListener listener = this.owner;
                UnlockProPurchaseFragment fragment = listener.owner;
                G0.m_2 product = this.sku;
                fragment.monthlyOffer = product;
                // Reads the first entry at both list levels. An empty list at either level throws
                // IndexOutOfBoundsException.
                fragment.headerText.setText(((G0.k_2) ((ArrayList) ((G0.l_2) product.h.get(0)).b.g).get(0)).a);
                // The offer is stored before the click listener is set.
                fragment.monthlyButton.setOnClickListener(new ClickDispatcher(listener, 0));
                break;
            default:
                ProductDetailsListener listener2 = this.owner;
                UnlockProPurchaseFragment fragment2 = listener2.owner;
                G0.m_2 sku = this.sku;
                fragment2.yearlyOffer = sku;
                List pricingPhaseLists = sku.h;
                // Prefer the second offer when the yearly product has more than one
                if (pricingPhaseLists.size() > 1) {
                    fragment2.subtitleText.setText(((G0.k_2) ((ArrayList) ((G0.l_2) pricingPhaseLists.get(1)).b.g).get(0)).a);
                } else {
                    fragment2.subtitleText.setText(((G0.k_2) ((ArrayList) ((G0.l_2) pricingPhaseLists.get(0)).b.g).get(0)).a);
                }
                fragment2.yearlyButton.setOnClickListener(new ClickDispatcher(listener2, 1));
                break;
        }
    }
}
