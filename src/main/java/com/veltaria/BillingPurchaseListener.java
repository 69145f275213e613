package com.veltaria;

import util.AppLog;

import java.util.List;

public final class BillingPurchaseListener implements G0.n_2, G0.c_2 {

    public final int type;
    public final ProStatusActivity activity;

    public BillingPurchaseListener(ProStatusActivity proStatusActivity, int i) {
        type = i;
        activity = proStatusActivity;
    }

    @Override
    public void a(final G0.h billingResult) {
        // Only a result code of 0 goes on. Both "inapp" and "subs" are then requested, each with
        // its own listener: type 0 for inapp, type 1 for subs.
        if (billingResult.a == 0) {
            if (activity.billingClient != null) {
                AppLog.i(activity.tag, "inside billingClient");
                G0.a_2 inappParams = new G0.a_2(1);
                inappParams.g = "inapp";
                activity.billingClient.e(
                        inappParams.b(),
                        new BillingPurchaseListener(activity, 0));
                G0.a_2 subsParams = new G0.a_2(1);
                subsParams.g = "subs";
                activity.billingClient.e(
                        subsParams.b(),
                        new BillingPurchaseListener(activity, 1));
            }
        }
    }

    @Override
    public void b(final List list) {
        switch (type) {
            case 0: {
                AppLog.i(activity.tag, "onQueryPurchasesResponse");
                activity.runOnUiThread(new E.n_2(3, this, list));
                return;
            }
            default: {
                final Runnable runnable = new E.n_2(4, this, list);
                activity.runOnUiThread(runnable);
                return;
            }
        }
    }

}
