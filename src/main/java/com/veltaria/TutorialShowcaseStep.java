/*
 * Chains two first-run tutorial overlays on the workout screen through ShowcaseView's hide
 * callback. A step built with mode 1, or with any mode other than 0, highlights the first weight
 * view and registers a new mode-0 step as its listener. When that overlay hides, the mode-0 step
 * highlights the first view of the first set list and registers no further listener, so the chain
 * ends there. Each step is guarded by its own preference flag, which is set after the check
 * whether or not the overlay was shown.
 */
package com.veltaria;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.SimpleShowcaseEventListener;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;

import util.AppPrefs;

/**
 * Shows a one-time tutorial showcase on the workout screen when the previous showcase has hidden.
 */
public final class TutorialShowcaseStep extends SimpleShowcaseEventListener {
	/**
	 * mode picks which overlay to show when the preceding overlay hides; workoutView2 supplies the
	 * preferences, views and strings.
	 */
	public TutorialShowcaseStep(final WorkoutViewNew workoutView2, final int type) {
		this.mode = type;
		this.workoutView = workoutView2;

	}

	@Override
	public final void onShowcaseViewDidHide(ShowcaseView showcaseView) {
		switch (this.mode) {
		case 0:
			final WorkoutViewNew workoutView = this.workoutView;
			final SharedPreferences settings = AppPrefs.getPreferences(workoutView);
			final String kTutorialShown3 = "workoutshowview3";

			if (!settings.getBoolean(kTutorialShown3, false)) {
				final ShowcaseView.Builder builder2 = new ShowcaseView.Builder(workoutView);
				final ViewGroup content =
						(ViewGroup) workoutView.findViewById(android.R.id.content);
				// Passing the current child count as the index puts the overlay after every
				// existing child of the content view, so it draws on top.
				final int index = content.getChildCount();
				builder2.setTarget(
						new ViewTarget((View) ((ArrayList) workoutView.setViews.get(0)).get(0)));
				builder2.setStyle(R.style.CustomShowcaseTheme2);
				builder2.hideOnTouchOutside();
				builder2.setContentText(workoutView.getString(R.string.tutorial_workout_2));
				builder2.setParent(content, index);
				// build() adds the view and shows it (it keeps no shot state).
				final ShowcaseView sv2 = builder2.build();
				sv2.setBlocksTouches(true);
				sv2.show();
			}

			final SharedPreferences.Editor editor2 = settings.edit();
			editor2.putBoolean(kTutorialShown3, true);
			// Apply the edits!
			editor2.apply();
			break;
		case 1:
		default:

			final WorkoutViewNew workoutView2 = this.workoutView;
			final SharedPreferences settings2 = AppPrefs.getPreferences(workoutView2);
			final String kTutorialShown2 = "workoutshowview2";

			if (!settings2.getBoolean(kTutorialShown2, false)) {
				final ShowcaseView.Builder builder = new ShowcaseView.Builder(workoutView2);
				final ViewGroup content =
						(ViewGroup) workoutView2.findViewById(android.R.id.content);
				final int index = content.getChildCount();
				builder.setTarget(
						new ViewTarget((View) workoutView2.weightViews.get(0)));
				builder.setStyle(R.style.CustomShowcaseTheme2);
				builder.hideOnTouchOutside();
				builder.setContentText(workoutView2.getString(R.string.tutorial_workout_3));
				builder.setShowcaseEventListener(new TutorialShowcaseStep(workoutView2, 0));
				builder.setParent(content, index);
				final ShowcaseView sv = builder.build();
				sv.setBlocksTouches(true);
				sv.show();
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
