/*
 * Supplies pager fragments in one of two ways, chosen by kind. Kind 1 reports four pages and
 * creates four ExercisePageFragment instances on the first getItem. Kind 0 serves whatever callers
 * put in the public fragments list, which starts empty, and reports that list's size.
 */
package com.veltaria;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import pages.ExercisePageFragment;

public final class WorkoutPagerAdapter extends FragmentPagerAdapter {
	public ArrayList<Fragment> fragments;
	public final int kind;
	public WorkoutPagerAdapter(final FragmentManager fm, final int kind) {
		super(fm);
		this.kind = kind;
		switch (kind) {
		case 1:
			break;
		default:
			this.fragments = new ArrayList<Fragment>();
			break;
		}
	}

	public ArrayList<Fragment> getFragments() {
		// The list is built on the first call only, so later calls return the same four instances.
		if (this.fragments == null) {
			this.fragments = new ArrayList<Fragment>();

			for (int index2 = 0; index2 < 4; index2++) {
				final ExercisePageFragment set =
						new ExercisePageFragment();
				this.fragments.add(set);
			}
		}

		return this.fragments;
	}

	@Override
	public final int getCount() {
		switch (this.kind) {
		case 0:
			return this.fragments.size();
		case 1:
		default:
			return 4;
		}
	}

	@Override
	public final Fragment getItem(final int position) {
		switch (this.kind) {
		case 0:
			return this.fragments.get(position);
		case 1:
		default:
			return this.getFragments().get(position);
		}
	}

}
