/*
 * On every chronometer tick, rewrites its text as minutes:seconds since its base; minutes are not
 * capped, so 3725 s shows "62:05".
 */
package com.veltaria;

import android.os.SystemClock;
import android.widget.Chronometer;

public final class ElapsedTimeTickListener implements Chronometer.OnChronometerTickListener {
	@Override
	public final void onChronometerTick(final Chronometer chronometer) {
		final long elapsedSeconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
		chronometer.setText(String.format("%02d:%02d", elapsedSeconds / 60, elapsedSeconds % 60));
	}
}
