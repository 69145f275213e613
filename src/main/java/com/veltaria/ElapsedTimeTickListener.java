package com.veltaria;

import android.os.SystemClock;
import android.text.format.DateFormat;
import android.widget.Chronometer;

public final class ElapsedTimeTickListener implements Chronometer.OnChronometerTickListener {
	@Override
	public final void onChronometerTick(final Chronometer chronometer) {
		// Displays the time elapsed since the chronometer's base as mm:ss.
		chronometer.setText(DateFormat.format("mm:ss", SystemClock.elapsedRealtime() - chronometer.getBase()));
	}
}
