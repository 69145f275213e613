/*
 * Shows the pro upgrade layout; onSeePlans forwards to the host's onSeePlans with a null view, so
 * the host must be an UnlockProActivity or a ClassCastException follows.
 */
package com.veltaria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class ProUpgradeFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pro_upgrade, container, false);
    }

    public void onSeePlans(View view) {
        ((UnlockProActivity) getActivity()).onSeePlans(null);
    }
}
