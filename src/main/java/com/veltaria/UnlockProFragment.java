/*
 * Inflates fragment_unlock_pro without attaching it to the container and forwards onSeePlans to
 * the host activity, which must be an UnlockProActivity or the cast throws.
 */
package com.veltaria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class UnlockProFragment extends Fragment {
    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_unlock_pro, viewGroup, false);
    }

    /**
     * The view argument is ignored; the activity's handler gets null.
     */
    public void onSeePlans(View view) {
        ((UnlockProActivity) getActivity()).onSeePlans(null);
    }
}
