/*
 * Inflates the unlock-pro promo layout and forwards its see-plans action to the hosting activity.
 * That activity must be an UnlockProActivity, because getActivity is cast to that class.
 */
package com.veltaria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class UnlockProPromoFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_unlock_pro_promo, container, false);
    }

    public void onSeePlans(View view) {
         ((UnlockProActivity)getActivity()).onSeePlans(null);
    }
}
