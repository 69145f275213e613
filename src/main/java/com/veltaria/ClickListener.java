package com.veltaria;

import android.view.MenuItem;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import actions.ActionRunnable;

/**
 * Purchase callbacks for {@link MainActivity}. Each instance is configured with a numeric
 * {@code mode}:
 * <ul>
 *   <li>{@link #onBillingSetupFinished} re-queries purchases when the result code is 0.</li>
 *   <li>{@link #onQueryPurchasesResponse} with mode {@code 1} posts action 14 when a purchase
 *       in state 1 lists the product "premium" or "newlifetime".</li>
 *   <li>{@link #onQueryPurchasesResponse} with any other mode posts action 15 when an
 *       acknowledged purchase in state 1 lists the product "monthly" or "yearly".</li>
 * </ul>
 * Actions are posted to the main thread.
 */
public final class ClickListener implements BottomNavigationView.OnNavigationItemSelectedListener, PurchasesResponseListener, BillingClientStateListener {

    public final int mode;
    public final MainActivity activity;
    public ClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            activity.queryPurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        switch (mode) {
            default:
                for (Purchase purchase : (List<Purchase>) purchases) {
                    if (purchase.isAcknowledged() && purchase.getPurchaseState() == 1) {
                        for (String product : (ArrayList<String>) purchase.getProducts()) {
                            if (product.equals("monthly") || product.equals("yearly")) {
                                ActionRunnable runnable = new ActionRunnable(this, 15);
                                activity.runOnUiThread(runnable);
                            }
                        }
                    }
                }
                break;
            case 1:
                for (int i = 0; i<purchases.size(); i++) {
                    Purchase purchase = (Purchase) purchases.get (i);
                    if (purchase.getPurchaseState() != 1) {
                        continue;
                    }
                    for (String purchaseString : (ArrayList<String>) purchase.getProducts()) {
                        if (purchaseString.equals("premium")  || purchaseString.equals("newlifetime")) {
                            ActionRunnable runnable = new ActionRunnable(this, 14);
                            activity.runOnUiThread(runnable);
                        }
                    }
                }
                break;
        }

    }

}
