/*
 * Implements every ViewPager page-change callback with an empty body, so registering it leaves
 * paging behaviour unchanged and reacts to no event.
 */
package com.veltaria;

import androidx.viewpager.widget.ViewPager;

public final class NoOpPageChangeListener implements ViewPager.OnPageChangeListener {
	@Override
	public final void onPageScrolled(final int position, final float positionOffset,
                        final int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(final int value) {
	}

	@Override
	public final void onPageSelected(final int value) {
	}
}
