/*
 * Receives Play Billing product-detail answers for the purchase screen and hands each wanted
 * product to the UI thread. kind 0 answers the one-time query and looks only for the id
 * newlifetime. Any other kind answers the subscription query and looks for monthly and yearly.
 * Each match posts a UiUpdateTask with variant 5, 0 or 1, which tells the task which fragment
 * fields and views to fill. The answer can arrive on a background thread, so the task is posted to
 * the UI thread.
 */
package com.veltaria;

import util.AppLog;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.Iterator;
import java.util.List;

public final class ProductDetailsListener implements ProductDetailsResponseListener {
    public final int kind;
    public final UnlockProPurchaseFragment owner;

    /**
     * mode chooses which product query this listener answers, and it is kept in kind.
     */
    public ProductDetailsListener(UnlockProPurchaseFragment owner, int mode) {
        this.kind = mode;
        this.owner = owner;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List productDetails) {
        switch (this.kind) {
            case 0:
                UnlockProPurchaseFragment fragment = this.owner;
                AppLog.i(fragment.logTag, "Inside onProductDetailsResponse allTimeSKU" + productDetails);
                Iterator it = productDetails.iterator();
                while (it.hasNext()) {
                    ProductDetails detail = (ProductDetails) it.next();
                    AppLog.i(fragment.logTag, "Inside onProductDetailsResponse allTimeSKU" + detail);
                    if (detail.getProductId().equals("newlifetime")) {
                        // requireActivity throws IllegalStateException if the fragment is no
                        // longer attached when the answer arrives.
                        fragment.requireActivity().runOnUiThread(new UiUpdateTask(this, detail, 5));
                        AppLog.i(fragment.logTag, "Inside onBillingSetupFinished allTimeSKU");
                    }
                }
                break;
            default:
                UnlockProPurchaseFragment fragment2 = this.owner;
                AppLog.i(fragment2.logTag, "Inside onProductDetailsResponse allTimeSKU" + productDetails);
                Iterator it2 = productDetails.iterator();
                while (it2.hasNext()) {
                    ProductDetails detail2 = (ProductDetails) it2.next();
                    AppLog.i(fragment2.logTag, "Inside onProductDetailsResponse allTimeSKU " + detail2.getProductId());
                    // Ids other than monthly and yearly are only logged. An empty list posts
                    // nothing, so the fragment's offer fields stay as they were.
                    String str = detail2.getProductId();
                    if (str.equals("monthly")) {
                        fragment2.requireActivity().runOnUiThread(new UiUpdateTask( this, detail2, 0));
                        AppLog.i(fragment2.logTag, "Inside onProductDetailsResponse Inside" + str);

                        AppLog.i(fragment2.logTag, "Inside onBillingSetupFinished monthlySKU" + detail2.getTitle());
                        AppLog.i(fragment2.logTag, "Inside onBillingSetupFinished monthlySKU" + detail2.getSubscriptionOfferDetails());
                        AppLog.i(fragment2.logTag, "Inside onBillingSetupFinished monthlySKU" + detail2.getTitle());
                        AppLog.i(fragment2.logTag, "Inside onBillingSetupFinished monthlySKU");
                    } else if (str.equals("yearly")) {
                        fragment2.requireActivity().runOnUiThread(new UiUpdateTask( this, detail2, 1));
                        AppLog.i(fragment2.logTag, "Inside onBillingSetupFinished yearlySKU");
                    }
                }
                break;
        }
    }
}
