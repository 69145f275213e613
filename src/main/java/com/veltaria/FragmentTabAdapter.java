package com.veltaria;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.d_2;

import java.util.ArrayList;

/**
 * The page count is the size of fragments, so each addFragment call adds one page.
 */
public final class FragmentTabAdapter extends d_2 {
    public final ArrayList fragments = new ArrayList<>();

    public FragmentTabAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final int a() {
        return this.fragments.size();
    }

    public final void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
    }
}
