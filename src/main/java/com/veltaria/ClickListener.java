package com.veltaria;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase callbacks for {@link MainActivity}. Each instance is configured with a numeric
 * {@code mode}:
 * <ul>
 *   <li>{@link #a(G0.h)} re-queries purchases when the result code is 0.</li>
 *   <li>{@link #b(List)} with mode {@code 1} posts action 14 when a purchase in state 1
 *       lists the product "premium" or "newlifetime".</li>
 *   <li>{@link #b(List)} with any other mode posts action 15 when a purchase in state 1
 *       that passes {@code d()} lists the product "monthly" or "yearly".</li>
 * </ul>
 * Actions are posted to the main thread.
 */
public final class ClickListener implements s1.d_2, G0.n_2, G0.c_2 {

    public final int mode;
    public final MainActivity activity;
    public ClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void a(G0.h billingResult) {
        if (billingResult.a == 0) {
            activity.queryPurchases();
        }
    }

    @Override
    public void b(List purchases) {
        switch (mode) {
            default:
                for (Purchase purchase : (List<Purchase>) purchases) {
                    if (purchase.d() && purchase.b() == 1) {
                        for (String product : (ArrayList<String>) purchase.a()) {
                            if (product.equals("monthly") || product.equals("yearly")) {
                                B.a_2 runnable = new B.a_2(this, 15);
                                activity.runOnUiThread(runnable);
                            }
                        }
                    }
                }
                break;
            case 1:
                for (int i = 0; i<purchases.size(); i++) {
                    Purchase purchase = (Purchase) purchases.get (i);
                    if (purchase.b() != 1) {
                        continue;
                    }
                    for (String purchaseString : (ArrayList<String>) purchase.a()) {
                        if (purchaseString.equals("premium")  || purchaseString.equals("newlifetime")) {
                            B.a_2 runnable = new B.a_2(this, 14);
                            activity.runOnUiThread(runnable);
                        }
                    }
                }
                break;
        }

    }

}
