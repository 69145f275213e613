package com.veltaria;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import util.AppPrefs;

/**
 * Shows a one-time tutorial showcase on the workout screen.
 */
public final class TutorialShowcaseStep extends AppPrefs {
	/**
	 * Mode 0 shows the follow-up showcase on the first set view. Any other mode shows the
	 * weight-view showcase and registers a mode 0 instance as its event listener.
	 */
	public TutorialShowcaseStep(final WorkoutViewNew workoutView2, final int type) {
		super(0);

		this.mode = type;
		this.workoutView = workoutView2;

	}

	@Override
	public final void show() {
		switch (this.mode) {
		case 0:
			final WorkoutViewNew workoutView = this.workoutView;
			final SharedPreferences settings = getPreferences(workoutView);
			final String kTutorialShown3 = "workoutshowview3";

			// Each showcase is shown at most once: the flag is checked here and written to true
			// below.
			if (!settings.getBoolean(kTutorialShown3, false)) {
				final J0.g sv2 = new J0.g(workoutView);
				sv2.setTarget(K0.a_2.c);
				final ViewGroup content =
						(ViewGroup) workoutView.findViewById(android.R.id.content);
				// Adding at the current child count places the showcase above all existing
				// content.
				final int index = content.getChildCount();
				sv2.setTarget(
						new K0.b_2((View) ((ArrayList) workoutView.setViews.get(0)).get(0)));
				sv2.setStyle(R.style.CustomShowcaseTheme2);
				sv2.setBlocksTouches(true);
				sv2.setHideOnTouchOutside(true);
				sv2.setContentText(workoutView.getString(R.string.tutorial_workout_2));
				content.addView(sv2, index);
				if (!sv2.k.e())
					sv2.c();
				else {
					sv2.setVisibility(View.GONE);
				}
				sv2.c();
			}

			// The flag is written even when the showcase was skipped. apply() saves in the
			// background.
			final SharedPreferences.Editor editor2 = settings.edit();
			editor2.putBoolean(kTutorialShown3, true);
			// Apply the edits!
			editor2.apply();
			break;
		case 1:
		default:

			final WorkoutViewNew workoutView2 = this.workoutView;
			final SharedPreferences settings2 = getPreferences(workoutView2);
			final String kTutorialShown2 = "workoutshowview2";

			if (!settings2.getBoolean(kTutorialShown2, false)) {
				final J0.g sv = new J0.g(workoutView2);
				sv.setTarget(K0.a_2.c);
				final ViewGroup content =
						(ViewGroup) workoutView2.findViewById(android.R.id.content);
				final int index = content.getChildCount();
				sv.setTarget(
						new K0.b_2((View) workoutView2.weightViews.get(0)));
				sv.setStyle(R.style.CustomShowcaseTheme2);
				sv.setBlocksTouches(true);
				sv.setHideOnTouchOutside(true);
				sv.setContentText(workoutView2.getString(R.string.tutorial_workout_3));
				sv.setOnShowcaseEventListener(new TutorialShowcaseStep(workoutView2, 0));
				content.addView(sv, index);
				if (!sv.k.e())
					sv.c();
				else {
					sv.setVisibility(View.GONE);
				}
				sv.c();
			}

			final SharedPreferences.Editor editor = settings2.edit();
			editor.putBoolean(kTutorialShown2, true);
			// Apply the edits!
			editor.apply();
			break;
		}
	}

	public final int mode;

	public final WorkoutViewNew workoutView;
}
