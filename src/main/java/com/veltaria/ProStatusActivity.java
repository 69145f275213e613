/*
 * Shows pro status: onCreate binds the status, detail and price text views, builds a Play Billing
 * client with this activity as purchase listener and pending purchases enabled, then starts the
 * connection with a BillingPurchaseListener in mode 2. The action button gets a
 * ButtonClickListener in mode 13. Purchase updates reaching this activity are ignored.
 */
package com.veltaria;

import android.os.Bundle;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class ProStatusActivity extends BaseActivity implements PurchasesUpdatedListener {
    public BillingClient billingClient;
    public TextView statusView;
    public TextView detailView;
    public TextView priceView;
    public final String tag = "ProStatusActivity";

    /**
     * Empty, so purchase results delivered to the client's listener change nothing on this screen.
     */
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pro_status_new);
        this.statusView = (TextView) findViewById(R.id.status_view);
        this.detailView = (TextView) findViewById(R.id.detail_view);
        this.priceView = (TextView) findViewById(R.id.it_priceTextView);
        TextView textView = (TextView) findViewById(R.id.action_button);
        this.billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        // The connection is asynchronous; its outcome is handled by the BillingPurchaseListener,
        // not here.
        this.billingClient.startConnection(new BillingPurchaseListener(this, 2));
        ((TextView) findViewById(R.id.action_button)).setOnClickListener(new ButtonClickListener(this, 13));
    }
}
