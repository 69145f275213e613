/*
 * Applies billing results to the screen after they have been posted to the main thread. One
 * constructor carries a single ProductDetails from ProductDetailsListener and the other carries a
 * purchase list from BillingPurchaseListener. The pair of fields the other constructor would fill
 * stays null, so each kind reads only the fields its own constructor set. The offer kinds also
 * connect the matching purchase button once the product they need is stored on the fragment.
 */
package com.veltaria;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Runs on the UI thread. Kinds 0, 1 and 5 store the chosen offer on the fragment and show its
 * first pricing text; kinds 3 (in-app) and 4 (subscriptions) show the purchases on the Pro status
 * screen.
 */
public final class UiUpdateTask implements Runnable {
    /**
     * Any value other than 0, 3, 4 and 5 falls into the yearly branch, which needs owner and sku
     * to be set.
     */
    public final int kind;
    public final ProductDetailsListener owner;
    public final ProductDetails sku;
    public final BillingPurchaseListener purchaseOwner;
    public final List<Purchase> purchases;

    public UiUpdateTask(ProductDetailsListener owner, ProductDetails sku, int variant) {
        this.kind = variant;
        this.owner = owner;
        this.sku = sku;
        this.purchaseOwner = null;
        this.purchases = null;
    }

    public UiUpdateTask(BillingPurchaseListener owner, List<Purchase> purchases, int variant) {
        this.kind = variant;
        this.owner = null;
        this.sku = null;
        this.purchaseOwner = owner;
        this.purchases = purchases;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ProductDetailsListener listener = this.owner;
                UnlockProPurchaseFragment fragment = listener.owner;
                ProductDetails product = this.sku;
                fragment.monthlyOffer = product;
                // Takes the first pricing phase of the first subscription offer, so an empty offer
                // or phase list throws IndexOutOfBoundsException.
                fragment.headerText.setText(product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                fragment.monthlyButton.setOnClickListener(new ClickDispatcher(listener, 0));
                break;
            case 3:
            case 4: {
                ProStatusActivity activity = this.purchaseOwner.activity;
                // A purchased Pro product shows what the user has. With none, "not Pro" is shown
                // unless the other product type's answer already showed a purchase.
                for (Purchase purchase : this.purchases) {
                    if (purchase.getPurchaseState() != 1) {
                        continue;
                    }
                    for (String productId : purchase.getProducts()) {
                        // Kind 3 accepts the in-app ids premium and newlifetime, and kind 4
                        // accepts monthly and yearly. The first match returns at once, so a later
                        // purchase in the list cannot overwrite the plan already shown.
                        if (kind == 3 ? productId.equals("premium") || productId.equals("newlifetime")
                                : productId.equals("monthly") || productId.equals("yearly")) {
                            activity.statusView.setText(R.string.pro_status_pro);
                            activity.detailView.setText(kind == 3 ? R.string.pro_status_lifetime
                                    : productId.equals("monthly") ? R.string.pro_status_monthly : R.string.pro_status_yearly);
                            return;
                        }
                    }
                }
                // A length of 0 is the only test for "nothing shown yet", so the status view must
                // start empty for the not-Pro text ever to appear.
                if (activity.statusView.length() == 0) {
                    activity.statusView.setText(R.string.pro_status_not_pro);
                }
                break;
            }
            case 5: {
                UnlockProPurchaseFragment fragment5 = this.owner.owner;
                fragment5.lifetimeOffer = this.sku;
                // The product must carry one-time purchase offer details, because this branch
                // reads only those and sets the price from them.
                fragment5.priceNoteText.setText(this.sku.getOneTimePurchaseOfferDetails().getFormattedPrice());
                // The fragment's own click handler buys the lifetime offer (purchaseLifetime).
                fragment5.lifetimeButton.setOnClickListener(fragment5);
                break;
            }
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
