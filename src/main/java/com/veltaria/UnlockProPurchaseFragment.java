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

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public class UnlockProPurchaseFragment extends Fragment implements View.OnClickListener, G0.o, G0.c_2 {

    public final String logTag = "UnlockProFinalFragment";

    public G0.m_2 monthlyOffer;
    public G0.m_2 yearlyOffer;
    public G0.m_2 lifetimeOffer;
    public TextView headerText;
    public TextView subtitleText;
    public TextView priceNoteText;
    public TextView feedbackText;

    public LinearLayout monthlyButton;
    public LinearLayout yearlyButton;
    public LinearLayout lifetimeButton;
    public LinearLayout planOptionOne;
    public LinearLayout planOptionTwo;
    public G0.b_2 billingClient;


    @Override
    public final void a(G0.h res) {
        AppLog.i(logTag, "Inside onBillingSetupFinished, res = " + res.a);

        if (res.a == 0) {
            AppLog.i(logTag, "Inside onBillingSetupFinished OK");
            final List prodList = new ArrayList<>();
            C1.e_2 qp = new C1.e_2(6, false);
            qp.g = "newlifetime";
            qp.h = "inapp";
            prodList.add(qp.C());
            qp = new C1.e_2(6, false);
            qp.g = "premium";
            qp.h = "inapp";
            prodList.add(qp.C());

            G0.p_2 p = new G0.p_2();
            p.a(prodList);
            final G0.p_2 queryProductDetailsParams = new G0.p_2(p);

            billingClient.d(queryProductDetailsParams, new ProductDetailsListener(this, 0));

            final List subscriptionsList = new ArrayList<>();
            qp = new C1.e_2(6, false);
            qp.g = "monthly";
            qp.h = "subs";
            subscriptionsList.add(qp.C());
            qp = new C1.e_2(6, false);
            qp.g = "yearly";
            qp.h = "subs";
            subscriptionsList.add(qp.C());

            p = new G0.p_2();
            p.a(subscriptionsList);
            final G0.p_2 queryProductDetailsParams2 = new G0.p_2(p);
            billingClient.d(queryProductDetailsParams2, new ProductDetailsListener(this, 1));

            AppLog.i(logTag, "AFTER EBVERYDONE monthly:" + monthlyOffer);
            AppLog.i(logTag, "AFTER EBVERYDONE yearly:" + yearlyOffer);
            AppLog.i(logTag, "AFTER EBVERYDONE all time:" + lifetimeOffer);
        }
    }

    @Override
    public final void e(G0.h billingResult, List list) {
        AppLog.i(logTag, "onPurchasesUpdated " + billingResult.a);
        if (billingResult.a == 0
                && list != null) {
            for (Purchase purchase : (List<Purchase>) list) {
                // if item is purchased
                AppLog.i(logTag, "Handle purchase here");
                if (purchase.b() == 1) {
                    for (String purchaseId : purchase.a()) {
                        if (purchaseId.equals("premium") || purchaseId.equals("monthly") || purchaseId.equals("yearly") || purchaseId.equals("newlifetime")) {
                            if (!purchase.d()) {
                                String token = purchase.c();
                                if (token == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                G0.a_2 acknowledgePurchaseParams = new G0.a_2(0);
                                acknowledgePurchaseParams.g = token;

                                billingClient.a(acknowledgePurchaseParams, new com.google.gson.internal.e_2(5));
                            }

                            AppLog.i(logTag, "Handle purchase here");
                            MainActivity.useDefaultToolbar = true;

                            FragmentActivity activity = getActivity();
                            if(isAdded() && activity != null) {
                                requireActivity().runOnUiThread(new B.a_2(this, 16));
                            }
                        }
                    }
                }
            }
        }
    }

    public final void purchaseLifetime() {
        C1.e_2 productDetailsParamsList2 = new C1.e_2(5, false);
        productDetailsParamsList2.W(lifetimeOffer);

        Object[] productParams = new Object[]{productDetailsParamsList2.A()};
        U1.b_2.e(1, productParams);
        final S1.q_2 purchaseQueryKind = S1.l_2.l(1, productParams);

        C1.e_2 billingFlowParams = G0.f_2.a();
        billingFlowParams.g = new ArrayList<>(purchaseQueryKind);
        G0.f_2 billingFlowParams2 = billingFlowParams.B();

        billingClient.c(getActivity(), billingFlowParams2);
    }

    public final void purchaseMonthly() {
        AppLog.i(logTag, "purchaseMonthly" + monthlyOffer);

        C1.e_2 productDetailsParamsList = new C1.e_2(5, false);
        productDetailsParamsList.W(monthlyOffer);

        String offerToken = ((G0.l_2) monthlyOffer.h.get(0)).a;

        if (TextUtils.isEmpty(offerToken)) {
            throw new IllegalArgumentException("offerToken can not be empty");
        }
        productDetailsParamsList.h = offerToken;

        Object[] productParams = {productDetailsParamsList.A()};
        U1.b_2.e(1, productParams);
        final S1.q_2 purchaseQueryKind = S1.l_2.l(1, productParams);

        C1.e_2 billingFlowParams = G0.f_2.a();
        billingFlowParams.g = new ArrayList<>(purchaseQueryKind);
        G0.f_2 billingFlowParams2 = billingFlowParams.B();

        billingClient.c(getActivity(), billingFlowParams2);
    }

    public final void purchaseYearly() {
        C1.e_2 productDetailsParamsList = new C1.e_2(5, false);
        productDetailsParamsList.W(yearlyOffer);

        String offerToken = ((G0.l_2) yearlyOffer.h.get(0)).a;

        if (TextUtils.isEmpty(offerToken)) {
            throw new IllegalArgumentException("offerToken can not be empty");
        }
        productDetailsParamsList.h = offerToken;

        Object[] productParams = {productDetailsParamsList.A()};
        U1.b_2.e(1, productParams);
        final S1.q_2 purchaseQueryKind2 = S1.l_2.l(1, productParams);

        C1.e_2 billingFlowParamsLYF = G0.f_2.a();
        billingFlowParamsLYF.g = new ArrayList<>(purchaseQueryKind2);

        G0.f_2 flowParams2 = billingFlowParamsLYF.B();
        billingClient.c(getActivity(), flowParams2);
    }

    @Override
    public final void onClick(View v) {
        AppLog.i(logTag, "onClick ");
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
        feedbackText.setOnClickListener(this);

        monthlyButton = view.findViewById(R.id.monthlyButton);
        yearlyButton = view.findViewById(R.id.yearlyButton);
        lifetimeButton = view.findViewById(R.id.lifetimeButton);

        planOptionOne = view.findViewById(R.id.plan_option_one);
        planOptionTwo = view.findViewById(R.id.plan_option_two);

        Context context = getContext();
        K1.e_2 pendingPurchasesParams = new K1.e_2(4);
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        billingClient = new G0.b_2(pendingPurchasesParams, context, this);
        billingClient.f(this);

        return view;
    }

    public void onSeePlans(View view) {
        ((UnlockProActivity)getActivity()).onSeePlans(null);
    }
}
