package com.veltaria;

/**
 * Every callback has an empty body, so page events are ignored.
 */
public final class NoOpPageChangeListener implements D0.i_2 {
	@Override
	public final void a(final int position, final float positionOffset,
                        final int positionOffsetPixels) {
	}

	@Override
	public final void b(final int value) {
	}

	@Override
	public final void c(final int value) {
	}
}
