package com.veltaria;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Runs on the UI thread. It stores the chosen offer on the fragment and shows its first pricing
 * text.
 */
public final class UiUpdateTask implements Runnable {
    public final int kind;
    public final ProductDetailsListener owner;
    public final ProductDetails sku;

    public UiUpdateTask(ProductDetailsListener owner, ProductDetails sku, int variant) {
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
                ProductDetails product = this.sku;
                fragment.monthlyOffer = product;
                // Reads the first entry at both list levels. An empty list at either level throws
                // IndexOutOfBoundsException.
                fragment.headerText.setText(product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                // The offer is stored before the click listener is set.
                fragment.monthlyButton.setOnClickListener(new ClickDispatcher(listener, 0));
                break;
            default:
                ProductDetailsListener listener2 = this.owner;
                UnlockProPurchaseFragment fragment2 = listener2.owner;
                ProductDetails sku = this.sku;
                fragment2.yearlyOffer = sku;
                List<ProductDetails.SubscriptionOfferDetails> pricingPhaseLists = sku.getSubscriptionOfferDetails();
                // Prefer the second offer when the yearly product has more than one
                if (pricingPhaseLists.size() > 1) {
                    fragment2.subtitleText.setText(pricingPhaseLists.get(1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                } else {
                    fragment2.subtitleText.setText(pricingPhaseLists.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                }
                fragment2.yearlyButton.setOnClickListener(new ClickDispatcher(listener2, 1));
                break;
        }
    }
}
