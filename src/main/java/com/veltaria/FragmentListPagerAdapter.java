/*
 * Serves pages from a list of fragments that callers fill through the public fragments field;
 * count and lookup read that list directly in either mode.
 */
package com.veltaria;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

// Pager adapter that displays a list of fragments in a viewpager; mode 1 keeps no saved state
public final class FragmentListPagerAdapter extends FragmentStatePagerAdapter
{
    public final int mode;
    public final ArrayList fragments;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, int i)
    {
        // Mode 1 selects behaviour 1, which resumes only the current fragment; any other mode
        // selects behaviour 0, which reports visibility through the user-visible hint.
        super(fragmentManager, i == 1 ? 1 : 0);
        mode = i;
        fragments = new ArrayList();
    }

    @Override
    public final int getCount()
    {
        switch(mode)
        {
            case 0:
                return fragments.size();
            default:
                return fragments.size();
        }
    }

    @Override
    public Parcelable saveState()
    {
        switch(mode)
        {
            case 1:
                // Returning null means no fragment states are saved for the pager to restore
                // later.
                return null;
            default:
                return super.saveState();
        }
    }

    @Override
    public final Fragment getItem(int i)
    {
        switch(mode)
        {
            case 0:
                return (Fragment)fragments.get(i);
            default:
                return (Fragment)fragments.get(i);
        }
    }
}
