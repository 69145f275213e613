/*
 * Shows the pro purchase page and drives Google Play Billing for it. onCreateView builds a
 * BillingClient with this fragment as its purchase listener and starts the connection. When setup
 * succeeds, onBillingSetupFinished requests product details for two one-time products and two
 * subscriptions, and the results go to ProductDetailsListener. Each purchase method launches the
 * billing flow for its ProductDetails field, so that field must be set before the method runs.
 * onPurchasesUpdated acknowledges new purchases of the four known products, sets
 * MainActivity.useDefaultToolbar and posts an ActionRunnable to the UI thread.
 */
package com.veltaria;

import util.AppLog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import actions.ActionRunnable;

public class UnlockProPurchaseFragment extends Fragment implements View.OnClickListener, PurchasesUpdatedListener, BillingClientStateListener {

    public final String logTag = "UnlockProFinalFragment";

    /**
     * These are read by the purchase methods and stay null until something assigns them.
     */
    public ProductDetails monthlyOffer;
    public ProductDetails yearlyOffer;
    public ProductDetails lifetimeOffer;
    public TextView headerText;
    public TextView subtitleText;
    public TextView priceNoteText;
    public TextView feedbackText;

    public LinearLayout monthlyButton;
    public LinearLayout yearlyButton;
    public LinearLayout lifetimeButton;
    public LinearLayout planOptionOne;
    public LinearLayout planOptionTwo;
    /**
     * Created and connected in onCreateView; every billing call in this class goes through it.
     */
    public BillingClient billingClient;


    @Override
    public final void onBillingSetupFinished(BillingResult res) {
        AppLog.i(logTag, "Inside onBillingSetupFinished, res = " + res.getResponseCode());

        // Response code 0 is the library's OK code. For any other result, no products are queried.
        if (res.getResponseCode() == 0) {
            AppLog.i(logTag, "Inside onBillingSetupFinished OK");
            // Both one-time ("inapp") products go into one request. The 0 passed to the listener
            // tells this request apart from the subscription query, which passes 1.
            final List prodList = new ArrayList<>();
            QueryProductDetailsParams.Product.Builder qp = QueryProductDetailsParams.Product.newBuilder();
            qp.setProductId("newlifetime");
            qp.setProductType("inapp");
            prodList.add(qp.build());
            qp = QueryProductDetailsParams.Product.newBuilder();
            qp.setProductId("premium");
            qp.setProductType("inapp");
            prodList.add(qp.build());

            QueryProductDetailsParams.Builder p = QueryProductDetailsParams.newBuilder();
            p.setProductList(prodList);
            final QueryProductDetailsParams queryProductDetailsParams = p.build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsListener(this, 0));

            // The subscriptions go in a second request because one product details query takes
            // products of a single type.
            final List subscriptionsList = new ArrayList<>();
            qp = QueryProductDetailsParams.Product.newBuilder();
            qp.setProductId("monthly");
            qp.setProductType("subs");
            subscriptionsList.add(qp.build());
            qp = QueryProductDetailsParams.Product.newBuilder();
            qp.setProductId("yearly");
            qp.setProductType("subs");
            subscriptionsList.add(qp.build());

            p = QueryProductDetailsParams.newBuilder();
            p.setProductList(subscriptionsList);
            final QueryProductDetailsParams queryProductDetailsParams2 = p.build();
            billingClient.queryProductDetailsAsync(queryProductDetailsParams2, new ProductDetailsListener(this, 1));

            // These lines run right after both queries are queued. The queries are asynchronous
            // and do not block, so the logs show whatever the fields held before this call.
            AppLog.i(logTag, "AFTER EBVERYDONE monthly:" + monthlyOffer);
            AppLog.i(logTag, "AFTER EBVERYDONE yearly:" + yearlyOffer);
            AppLog.i(logTag, "AFTER EBVERYDONE all time:" + lifetimeOffer);
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        AppLog.i(logTag, "onPurchasesUpdated " + billingResult.getResponseCode());
        // Purchases are handled only when the result is OK and the list is non-null; a cancelled
        // or failed flow does nothing here.
        if (billingResult.getResponseCode() == 0
                && list != null) {
            for (Purchase purchase : list) {
                // if item is purchased
                AppLog.i(logTag, "Handle purchase here");
                // State 1 is the library's purchased state, so pending purchases are skipped.
                if (purchase.getPurchaseState() == 1) {
                    for (String purchaseId : purchase.getProducts()) {
                        // Only these four product IDs unlock pro; any other product in the
                        // purchase is ignored.
                        if (purchaseId.equals("premium") || purchaseId.equals("monthly") || purchaseId.equals("yearly") || purchaseId.equals("newlifetime")) {
                            // Play Billing refunds purchases that stay unacknowledged, so each new
                            // purchase is acknowledged here. The empty callback discards the
                            // acknowledgement result.
                            if (!purchase.isAcknowledged()) {
                                String token = purchase.getPurchaseToken();
                                if (token == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                AcknowledgePurchaseParams.Builder acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder();
                                acknowledgePurchaseParams.setPurchaseToken(token);

                                billingClient.acknowledgePurchase(acknowledgePurchaseParams.build(), ackResult -> { });
                            }

                            AppLog.i(logTag, "Handle purchase here");
                            // These steps run once per matching product, so a purchase listing
                            // several of them repeats them.
                            MainActivity.useDefaultToolbar = true;

                            FragmentActivity activity = getActivity();
                            // The runnable is posted only while the fragment is attached, because
                            // requireActivity throws otherwise.
                            if(isAdded() && activity != null) {
                                requireActivity().runOnUiThread(new ActionRunnable(this, 16));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Lifetime is a one-time product, so unlike the two subscription methods this one sets no
     * offer token.
     */
    public final void purchaseLifetime() {
        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsList2 = BillingFlowParams.ProductDetailsParams.newBuilder();
        productDetailsParamsList2.setProductDetails(lifetimeOffer);

        BillingFlowParams.Builder billingFlowParams = BillingFlowParams.newBuilder();
        billingFlowParams.setProductDetailsParamsList(Arrays.asList(productDetailsParamsList2.build()));
        BillingFlowParams billingFlowParams2 = billingFlowParams.build();

        // Opens Play's purchase sheet. The outcome arrives later in onPurchasesUpdated, not as
        // this call's result.
        billingClient.launchBillingFlow(getActivity(), billingFlowParams2);
    }

    public final void purchaseMonthly() {
        AppLog.i(logTag, "purchaseMonthly" + monthlyOffer);

        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsList = BillingFlowParams.ProductDetailsParams.newBuilder();
        productDetailsParamsList.setProductDetails(monthlyOffer);

        // Uses the first subscription offer. get(0) throws if the product has no offers, and an
        // empty token is rejected before the flow starts.
        String offerToken = monthlyOffer.getSubscriptionOfferDetails().get(0).getOfferToken();

        if (TextUtils.isEmpty(offerToken)) {
            throw new IllegalArgumentException("offerToken can not be empty");
        }
        productDetailsParamsList.setOfferToken(offerToken);

        BillingFlowParams.Builder billingFlowParams = BillingFlowParams.newBuilder();
        billingFlowParams.setProductDetailsParamsList(Arrays.asList(productDetailsParamsList.build()));
        BillingFlowParams billingFlowParams2 = billingFlowParams.build();

        billingClient.launchBillingFlow(getActivity(), billingFlowParams2);
    }

    public final void purchaseYearly() {
        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsList = BillingFlowParams.ProductDetailsParams.newBuilder();
        productDetailsParamsList.setProductDetails(yearlyOffer);

        // Same offer choice as purchaseMonthly: the first offer's token, which must not be empty.
        String offerToken = yearlyOffer.getSubscriptionOfferDetails().get(0).getOfferToken();

        if (TextUtils.isEmpty(offerToken)) {
            throw new IllegalArgumentException("offerToken can not be empty");
        }
        productDetailsParamsList.setOfferToken(offerToken);

        BillingFlowParams.Builder billingFlowParamsLYF = BillingFlowParams.newBuilder();
        billingFlowParamsLYF.setProductDetailsParamsList(Arrays.asList(productDetailsParamsList.build()));

        BillingFlowParams flowParams2 = billingFlowParamsLYF.build();
        billingClient.launchBillingFlow(getActivity(), flowParams2);
    }

    @Override
    public final void onClick(View v) {
        AppLog.i(logTag, "onClick ");
        // Chooses the action by the id of the clicked view.
        if(v.getId() == R.id.monthlyButton)
        {
            purchaseMonthly();
        }
        else if(v.getId() == R.id.yearlyButton)
        {
            purchaseYearly();
        }
        else if(v.getId() == R.id.lifetimeButton)
        {
            purchaseLifetime();
        }
        else if(v.getId() == R.id.feedbackText)
        {
            Intent mailIntent = new Intent(Intent.ACTION_SEND);
            mailIntent.setData(Uri.parse("mailto:"));
            mailIntent.setType("text/plain");

            String[] recipients = {"feedback@mail.example"};
            String[] carbonCopyRecipients = {""};
            String subject = "Training Coach Feedback";

            // add subject to email
            mailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
            mailIntent.putExtra(Intent.EXTRA_CC, carbonCopyRecipients);
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // The final type, message/rfc822, replaces "text/plain" and limits the chooser to apps
            // that handle email.
            mailIntent.setType("message/rfc822");

            try {
                // start email intent
                startActivity(Intent.createChooser(mailIntent, "Send mail using..."));
            }
            catch (ActivityNotFoundException e) {
                // no email client application is installed
                AppLog.l("Exception", e.getMessage());
                Toast.makeText(getContext(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unlock_pro_purchase, container, false);

        headerText = view.findViewById(R.id.headerText);
        subtitleText = view.findViewById(R.id.subtitleText);
        priceNoteText = view.findViewById(R.id.priceNoteText);
        feedbackText = view.findViewById(R.id.feedbackText);
        // In this method, the feedback text is the only view given this fragment as its click
        // listener.
        feedbackText.setOnClickListener(this);

        monthlyButton = view.findViewById(R.id.monthlyButton);
        yearlyButton = view.findViewById(R.id.yearlyButton);
        lifetimeButton = view.findViewById(R.id.lifetimeButton);

        planOptionOne = view.findViewById(R.id.plan_option_one);
        planOptionTwo = view.findViewById(R.id.plan_option_two);

        Context context = getContext();
        // The billing client's builder needs pending purchases enabled, here for one-time
        // products. The context check comes before the client is built.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // This fragment is both the purchase listener and, through startConnection, the setup
        // listener, so a successful setup leads straight to the product queries.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases(pendingPurchasesParams).build();
        // The connection is asynchronous: the view is returned before setup finishes, and the
        // offers arrive after that.
        billingClient.startConnection(this);

        return view;
    }

    /**
     * A click target that calls the host activity's jump to the last page; the host must be
     * UnlockProActivity or the cast throws.
     */
    public void onSeePlans(View view) {
        ((UnlockProActivity)getActivity()).onSeePlans(null);
    }
}
