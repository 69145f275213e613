/*
 * Runs one step of the warm-up flow on a WorkoutViewNew for a given exercise group and set, with
 * the step chosen by the constructor that built it. The three-argument form runs the warm-up rest
 * logic: it clears the view's timer, alarms and notifications, then picks the weight and message
 * to show, starts the rest countdown and schedules one alarm. After that it applies the
 * silent_mode and timer preferences and the superset chronometer. The four-argument form only
 * forwards both indices to onSetButtonClicked. Before each alarm it sets the view's tickCount to
 * -1 and its currentExerciseIndex to the rest length, or to -1 when there is none.
 */
package com.veltaria;

import util.AppPrefs;

import util.AppLog;

import android.os.SystemClock;
import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

public final class RestTimerRunnable implements Runnable {

    public final WorkoutViewNew view;
    public final int groupIndex;
    public final int setIndex;
    public final int mode;

    public RestTimerRunnable(WorkoutViewNew view, int groupIndex, int setIndex) {
        mode = 0;
        this.view         = view;
        this.groupIndex   = groupIndex;
        this.setIndex     = setIndex;
    }

    /**
     * The flag's value is never read; choosing this constructor is what selects mode 1.
     */
    public RestTimerRunnable(WorkoutViewNew view, int groupIndex, int setIndex, boolean flag) {
        mode = 1;
        this.view         = view;
        this.groupIndex   = groupIndex;
        this.setIndex     = setIndex;
    }

    /** Formats a duration in seconds as minutes and/or seconds text. */
    private String getPhraseForTime(int seconds) {
        // Whole minutes skip the seconds part, and under a minute skips the minutes part: 120
        // gives "2" plus the string that follows minute counts, 45 gives "45" plus the other
        // string, and 90 gives "1", the first string, a space, "30" and the second string.
        int remainder = seconds % 60;
        if (remainder == 0) {
            return seconds / 60 + view.getResources().getString(2131952354);
        }
        int minutes = seconds / 60;
        if (minutes == 0) {
            return seconds + view.getResources().getString(2131952669);
        }
        return minutes + view.getResources().getString(2131952354) + " " + remainder
                + view.getResources().getString(2131952669);
    }

    @Override
    public void run() {
    switch(mode) {
        case 0: {
        final WorkoutViewNew v = view;
        final int gi = groupIndex;
        final int si = setIndex;

        // The previous timer state is cleared before anything else; each warm-up branch below then
        // schedules exactly one new alarm.
        v.statusText.setVisibility(View.VISIBLE);
        v.bottomBarLayout.setVisibility(View.VISIBLE);
        v.timerView.reset();
        v.cancelAlarms();
        v.cancelAllNotifications();

        WorkoutExercise we = v.workout.exercisesList.get(gi);

        // Only exercises with warm-up reps are handled here
        if (we.warmUpReps != null) {
            // amrapButtons holds one list of set views per group, so this is the view of set si;
            // its tag must be an Integer, because a missing tag would throw on unboxing.
            AppCompatTextView warmUpView = (AppCompatTextView) ((ArrayList) v.amrapButtons.get(gi)).get(si);
            if ((Integer) warmUpView.getTag() != 2131231310) {
                v.cancelAllNotifications();
                // Set 0 shows the first warm-up weight; later sets read the weight list one
                // position behind the reps list, so for si = 2 the weight at index 1 is shown with
                // the reps at index 2.
                if (si == 0) {
                    double wv = v.weightUnit.equals("kg") ? v.workout.exercisesList.get(gi).warmUpWeightsKg.get(0) : v.workout.exercisesList.get(gi).warmUpWeightsLb.get(0);
                    v.updateWeightView(wv, gi, true, true);
                    v.currentExerciseIndex = -1;
                    v.tickCount = -1;
                    v.cancelAllNotifications();
                    // currentExerciseIndex is -1 here, so scheduleAlarm receives the same value
                    // that it gets when no rest time is set.
                    v.scheduleAlarm(v.getString(R.string.time_to_warm_up), v.currentExerciseIndex, gi, si, true, false);
                } else {
                    double wv = v.weightUnit.equals("kg") ? v.workout.exercisesList.get(gi).warmUpWeightsKg.get(si-1) : v.workout.exercisesList.get(gi).warmUpWeightsLb.get(si-1);
                    v.updateWeightView(wv, gi, true, true);
                    String message = v.getString(R.string.do_reps) + " " + String.valueOf(v.workout.exercisesList.get(gi).warmUpReps.get(si)) + " " + v.getString(R.string.show_warm_up_reps);
                    v.currentExerciseIndex = -1;
                    v.tickCount = -1;
                    v.cancelAllNotifications();
                    v.scheduleAlarm(message, v.currentExerciseIndex, gi, si, true, false);
                }
            } else {
                // True for the final warm-up entry, for example si = 2 when there are three
                // warm-up reps.
                boolean lastSet = si == (v.workout.exercisesList.get(gi).warmUpReps.size()-1);
                String transitionMessage = null;

                if (lastSet) {
                    v.statusText.setText(v.getString(R.string.cp2_warm_up));
                    // Asked with true here and with false between warm-up sets; a result of 0 or
                    // less means no timed rest and leads to a fixed 60 on the timer.
                    int firstNormalSetRestTime = v.database.getRestTime(v.workout.exercisesList.get(gi).exerciseId, true);
                    if (firstNormalSetRestTime > 0) {
                        transitionMessage = v.getString(R.string.timer_rest) + " " + getPhraseForTime(firstNormalSetRestTime) + ".";

                        String notification = v.getString(R.string.notification_start_rest) + " " + getPhraseForTime(firstNormalSetRestTime) + " " + v.getString(R.string.ready_for_next_set);
                        v.statusText.setText(Html.fromHtml(transitionMessage));
                        v.bottomBarLayout.setVisibility(View.VISIBLE);
                        v.timerView.setVisibility(View.VISIBLE);
                        v.timerView.reset();
                        AppLog.i("checkIfcomplete", firstNormalSetRestTime + " ");
                        v.timerView.setDurationMillis(firstNormalSetRestTime);
                        v.cancelAllNotifications();
                        // The rest length is stored in currentExerciseIndex and is also passed to
                        // scheduleAlarm together with lastSet, which is true on this path.
                        v.currentExerciseIndex = firstNormalSetRestTime;
                        v.tickCount = -1;
                        v.scheduleAlarm(notification, firstNormalSetRestTime, gi,  si,  true, lastSet);
                    } else {
                        v.currentExerciseIndex = -1;
                        v.tickCount = -1;
                        v.cancelAllNotifications();
                        v.timerView.reset();
                        v.timerView.setDurationMillis(60);
                        v.timerView.setVisibility(View.VISIBLE);
                        v.scheduleAlarm(v.getString(R.string.time_to_warm_up),  v.currentExerciseIndex,  gi,   si, true, lastSet);
                    }
                } else {
                    // Shows the next set's weight, so both weight lists need an entry at si + 1
                    // whenever this is not the last warm-up set.
                    double wv = v.weightUnit.equals("kg") ? v.workout.exercisesList.get(gi).warmUpWeightsKg.get(si+1) : v.workout.exercisesList.get(gi).warmUpWeightsLb.get(si+1);
                    v.updateWeightView(wv, gi, true, true);
                    transitionMessage = v.getString(2131952443) + " ";
                    if (si < (v.workout.exercisesList.get(gi).warmUpReps.size()-1)) {
                        transitionMessage = transitionMessage + v.getString(R.string.do_reps) + " " + v.workout.exercisesList.get(gi).warmUpReps.get(si+1) + " " + v.getString(R.string.show_warm_up_reps);
                    }

                    v.statusText.setText(Html.fromHtml(transitionMessage));
                    v.bottomBarLayout.setVisibility(View.VISIBLE);

                    // With a positive rest, the status text is rebuilt around the duration: when
                    // another warm-up entry follows, the reps text replaces the prefix above, and
                    // otherwise the prefix is kept and the phrase is appended.
                    int restTime2 = v.database.getRestTime(v.workout.exercisesList.get(gi).exerciseId, false);
                    if (restTime2 > 0) {
                        if (si < (v.workout.exercisesList.get(gi).warmUpReps.size()-1)) {
                            transitionMessage = v.getString(R.string.do_reps) + " " + String.valueOf(v.workout.exercisesList.get(gi).warmUpReps.get(si+1)) + " " + v.getString(2131952580) + " ";
                        }
                        transitionMessage = transitionMessage + getPhraseForTime(restTime2) + ".";
                        String notification = v.getString(R.string.notification_for) + " " + getPhraseForTime(restTime2) + " " + v.getString(R.string.ready_for_next_warm_up_set);
                        v.statusText.setText(Html.fromHtml(transitionMessage));
                        v.bottomBarLayout.setVisibility(View.VISIBLE);

                        v.timerView.reset();
                        v.timerView.setDurationMillis(restTime2);
                        v.timerView.setVisibility(View.VISIBLE);
                        AppLog.i("checkIfcomplete", restTime2 + " ");

                        v.cancelAllNotifications();
                        v.currentExerciseIndex = restTime2;
                        v.tickCount = -1;
                        v.scheduleAlarm(notification, restTime2, gi,  si,  true, lastSet);
                    } else {
                        v.currentExerciseIndex = -1;
                        v.tickCount = -1;
                        v.cancelAllNotifications();
                        v.scheduleAlarm(v.getString(R.string.time_to_warm_up),  v.currentExerciseIndex,  gi,   si, true, lastSet);
                        // Overrides the status text set above, so with no rest the screen shows
                        // the warm-up prompt instead of the next-set message.
                        v.statusText.setText(R.string.time_to_warm_up);
                        v.timerView.reset();
                        v.timerView.setDurationMillis(60);
                        v.timerView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // This is still inside the warm-up check, so exercises without warm-up reps get only
            // the resets at the top; silent_mode hides the status line.
            boolean oldTimer = AppPrefs.get(v).getBoolean("silent_mode", false);
            if (oldTimer) {
                v.statusText.setVisibility(View.GONE);
            } else {
                v.statusText.setVisibility(View.VISIBLE);
            }
            v.toggleContentGravity();
            // The same local is reused for the timer preference, which defaults to true; turning
            // it off hides both the countdown and the header.
            oldTimer = AppPrefs.get(v).getBoolean("timer", true);
            if (!oldTimer) {
                v.timerView.setVisibility(View.GONE);
                v.headerLayout.setVisibility(View.GONE);
            } else {
                // A supersetNumber above -1 marks a superset member; restTimer2 restarts only for
                // the first group or when the previous group has a different number, so with
                // numbers -1, 3, 3 it restarts at group 1 and keeps running through group 2.
                if (v.workout.exercisesList.get(gi).supersetNumber > -1) {
                    AppLog.i("supersetNumber", "Inside if");
                    if (gi - 1 >= 0) {
                        AppLog.i("supersetNumber", "Inside if i - 1");
                        if (v.workout.exercisesList.get(gi).supersetNumber != v.workout.exercisesList.get(gi - 1).supersetNumber) {
                            v.elapsedTime2 = SystemClock.elapsedRealtime();
                            v.restTimer2.setBase(v.elapsedTime2);
                            v.restTimer2.start();
                        }
                    } else {
                        AppLog.i("supersetNumber", "Inside else");
                        v.elapsedTime2 = SystemClock.elapsedRealtime();
                        v.restTimer2.setBase(v.elapsedTime2);
                        v.restTimer2.start();
                    }
                    AppLog.i("supersetNumber", "Inside VISIBLE");

                    v.headerLayout.setVisibility(View.VISIBLE);
                } else {
                    // Outside a superset the countdown stays visible and the header is hidden.
                    v.timerView.setVisibility(View.VISIBLE);
                    AppLog.i("supersetNumber", "Inside GONE");

                    v.headerLayout.setVisibility(View.GONE);
                }
            }
        }

            break;
        }

        // Mode 1 hands the same group and set indices back to the view.
        default: {
    view.onSetButtonClicked(groupIndex, setIndex);
        }

    }
    }
}
