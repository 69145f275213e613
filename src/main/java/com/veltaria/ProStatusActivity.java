package com.veltaria;

import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

import billing.BillingClient;
import billing.BillingResult;
import billing.ButtonListener;
import support.BillingLogger;

public class ProStatusActivity extends ThemedActivity implements ButtonListener {
    public BillingClient billingClient;
    public TextView statusView;
    public TextView detailView;
    public TextView priceView;
    public final String tag = "ProStatusActivity";

    /**
     * Purchase updates delivered to this listener are ignored.
     */
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
    }

    /**
     * The three text views are looked up before the billing client connects, so they are already
     * set when its listener runs.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pro_status_new);
        this.statusView = (TextView) findViewById(R.id.status_view);
        this.detailView = (TextView) findViewById(R.id.detail_view);
        this.priceView = (TextView) findViewById(R.id.it_priceTextView);
        TextView textView = (TextView) findViewById(R.id.action_button);
        BillingLogger billingLogger = new BillingLogger(4);
        this.billingClient = new BillingClient(billingLogger, this, this);
        this.billingClient.connect(new BillingPurchaseListener(this, 2));
        ((TextView) findViewById(R.id.action_button)).setOnClickListener(new ButtonClickListener(this, 13));
    }
}
