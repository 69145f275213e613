/*
 * Receives Play Billing connection and purchase-query callbacks for WorkoutViewNew. When setup
 * finishes with response code 0, it asks the activity to query purchases. The results come back to
 * onQueryPurchasesResponse, where the type chosen at construction decides which product ids count
 * and which MainFlagSetter code is run on the UI thread.
 */
package com.veltaria;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;
import java.util.List;

public final class BillingListener implements BillingClientStateListener, PurchasesResponseListener {
    public final WorkoutViewNew activity;
    /**
     * 1 selects the "premium"/"newlifetime" check; any other value selects the acknowledged
     * monthly/yearly/lifetime check.
     */
    public final int type;

    public BillingListener(WorkoutViewNew workoutViewNew, int type) {
        this.type = type;
        this.activity = workoutViewNew;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // 0 is the Billing library's OK code; any other result leaves purchases unqueried.
        if (billingResult.getResponseCode() == 0) {
            this.activity.queryBillingPurchases();
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        switch (this.type) {
            // This branch accepts a purchase whatever its state or acknowledgement, unlike the
            // default branch.
            case 1:
                for (int index = 0; index < list.size(); index++) {
                    Purchase purchase = (Purchase) list.get(index);
                    for (String productId : (ArrayList<String>) purchase.getProducts()) {
                        if (!productId.equals("premium") && !productId.equals("newlifetime")) {
                            continue;
                        }
                        // One setter is posted per matching id, so a purchase that carries both
                        // ids posts two.
                        MainFlagSetter flagSetter = new MainFlagSetter(1);
                        this.activity.runOnUiThread(flagSetter);
                    }
                }
                break;
            default:
                for (Purchase purchase : (List<Purchase>) list) {
                    // Only acknowledged purchases in purchase state 1 are considered. Each
                    // "monthly", "yearly" or "newlifetime" id posts MainFlagSetter(2).
                    if (purchase.isAcknowledged() && purchase.getPurchaseState() == 1) {
                        for (String productId : (ArrayList<String>) purchase.getProducts()) {
                            if (!productId.equals("monthly") && !productId.equals("yearly") && !productId.equals("newlifetime")) {
                                continue;
                            }
                            MainFlagSetter flagSetter = new MainFlagSetter(2);
                            this.activity.runOnUiThread(flagSetter);
                        }
                    }
                }
                break;
        }
    }
}
