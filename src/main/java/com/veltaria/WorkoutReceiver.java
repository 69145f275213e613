/*
 * Routes broadcasts to a WorkoutViewNew in one of two ways. Kind 0 announces the next set with a
 * toast, a notification and, when the sound preference is on, a sound. Kind 1 reads the exercise
 * and set numbers from the intent and forwards them to the workout view as a weight tap for
 * warm-up sets or as a reps tap otherwise.
 */
package com.veltaria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import util.AppLog;

/**
 * Broadcast receiver whose handling depends on its kind.
 */
public final class WorkoutReceiver extends BroadcastReceiver {

        public final Object             target;
        public final int                kind;

        /**
         * target is cast according to kind: 0 and 1 expect a WorkoutViewNew. A mismatch throws
         * ClassCastException.
         */
        public WorkoutReceiver(final Object handleWorkSetRepButtonClicked, final int kind) {
            super();
            this.kind = kind;
            this.target = handleWorkSetRepButtonClicked;
        }

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            switch(this.kind) {
                case 0:
                    AppLog.info("onReceive123",
                            "Time for the next set " + intent.getIntExtra("notificationId", 0));
                    final WorkoutViewNew workoutView =
                            (WorkoutViewNew) this.target;
                    // The toast comes before the try, so it still shows if the notification or the
                    // sound throws; those failures are only logged.
                    Toast.makeText(context, workoutView.getString(R.string.time_for_next_set), Toast.LENGTH_SHORT).show();
                    try {
                        workoutView.showNotification(workoutView.getString(R.string.time_for_next_set));
                        if (WorkoutViewNew.getBooleanPref(workoutView.getApplicationContext(), "sound"))
                            workoutView.soundManager.playSound();
                    } catch (final Exception e) {
                        AppLog.error("WorkoutViewNew", e.getMessage() + " ");
                    }
                    break;
                case 1:
                    // Missing extras fall back to 100 for the set and exercise numbers and to
                    // false for isWarmUp, and these values are passed on unchecked.
                    final int setNo = intent.getIntExtra("setNo", 100);
                    final int exerciseNo = intent.getIntExtra("exerciseNo", 100);
                    final boolean isWarmUp = intent.getBooleanExtra("isWarmUp", false);

                    AppLog.info("buttonBroadcastReceiver",
                            "handleWorkSetRepButtonClicked " + exerciseNo + " " + setNo);
                    final WorkoutViewNew workoutView2 =
                            (WorkoutViewNew) this.target;

                    // Warm-up sets go to onWeightTapped and working sets to onRepsTapped, each
                    // with the exercise number first and the set number second.
                    if(isWarmUp) {
                        workoutView2.onWeightTapped(exerciseNo, setNo);
                    }else {
                        workoutView2.onRepsTapped(exerciseNo, setNo);
                    }
                    break;
                default:
                    // Other kinds were appcompat's own night-mode receiver (its package-private
                    // AutoNightModeManager.onChange), merged here by the shrinker; the app creates none.
                    break;
            }
        }

	}
