/*
 * Links purchase queries to ProStatusActivity. Once the billing client finishes setup
 * successfully, it queries one-time products and subscriptions, each with its own listener
 * instance. Each result list is handed to a UiUpdateTask that runs on the activity's UI thread.
 * The type field selects the code passed to that task: type 0 passes 3 and any other type passes
 * 4.
 */
package com.veltaria;

import util.AppLog;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

public final class BillingPurchaseListener implements PurchasesResponseListener, BillingClientStateListener {

    public final int type;
    public final ProStatusActivity activity;

    public BillingPurchaseListener(ProStatusActivity proStatusActivity, int i) {
        type = i;
        activity = proStatusActivity;
    }

    @Override
    public void onBillingSetupFinished(final BillingResult billingResult) {
        // Response code 0 is OK; on any other code no queries are made, and nothing happens if the
        // activity has no billing client.
        if (billingResult.getResponseCode() == 0) {
            if (activity.billingClient != null) {
                AppLog.i(activity.tag, "inside billingClient");
                // Type 0 marks the "inapp" query and type 1 the "subs" query, so their responses
                // can be told apart in onQueryPurchasesResponse.
                activity.billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                        new BillingPurchaseListener(activity, 0));
                activity.billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                        new BillingPurchaseListener(activity, 1));
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onQueryPurchasesResponse(final BillingResult billingResult, final List list) {
        switch (type) {
            case 0: {
                AppLog.i(activity.tag, "onQueryPurchasesResponse");
                // Posting to the UI thread lets UiUpdateTask touch views whatever thread delivers
                // the response.
                activity.runOnUiThread(new UiUpdateTask(this, list, 3));
                return;
            }
            default: {
                final Runnable runnable = new UiUpdateTask(this, list, 4);
                activity.runOnUiThread(runnable);
                return;
            }
        }
    }

}
