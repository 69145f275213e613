/*
 * Supplies ViewPager2 pages from a list of fragments that callers fill through addFragment.
 * createFragment returns the stored instance for a position rather than building a new one, and
 * the page count is simply the size of the list.
 */
package com.veltaria;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public final class FragmentTabAdapter extends FragmentStateAdapter {
    public final ArrayList fragments = new ArrayList<>();

    public FragmentTabAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final int getItemCount() {
        return this.fragments.size();
    }

    @Override
    public final Fragment createFragment(int position) {
        return (Fragment) this.fragments.get(position);
    }

    public final void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
    }
}
