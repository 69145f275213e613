/*
 * Runs one of several deferred jobs chosen by the action code given at construction, casting the
 * stored target to the type that job needs. Codes 0 to 3 each do a single UI or audio task and
 * return. Any other code updates a timer view and reposts that view's tick runnable, so ticks
 * continue until it is removed from the handler.
 */
package com.veltaria;

import android.content.Context;
import android.media.AudioManager;

import util.AppLog;

public final class DelayedAction implements Runnable {
    /**
     * Selects the branch in run; a target whose type does not match its code fails with
     * ClassCastException there.
     */
    public final int action;
    public final Object target;

    public DelayedAction(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0:
                ((SaveRoutineTask) target).activity.adapter.notifyDataSetChanged();
                return;
            case 1:
                // Repeats the click every 100 ms while pressed
                RepeatTouchListener repeatTouchListener = (RepeatTouchListener) target;
                // Posting before the click keeps the loop going after each call; it ends only when
                // this runnable is removed from the handler's queue.
                repeatTouchListener.handler.postDelayed(this, 100L);
                repeatTouchListener.clickListener.onClick(repeatTouchListener.pressedView);
                return;
            case 2:
                AppLog.info("SoundManager", "Abandoning focus after delay");
                ((SoundManager) target).abandonFocus();
                return;
            case 3:
                // The cast works because WorkoutViewNew is a Context; "audio" is the AudioManager
                // service name, and focus is given up with a null listener.
                Context workoutViewNew = (WorkoutViewNew) target;
                ((AudioManager) workoutViewNew.getApplicationContext().getSystemService("audio")).abandonAudioFocus(null);
                return;
            default:
                // Timer tick, scheduled about every frame
                WorkoutTimerView workoutTimerView = (WorkoutTimerView) target;
                long currentTimeMillis = System.currentTimeMillis();
                workoutTimerView.chronometerBase = currentTimeMillis;
                // Example: started 15000 ms ago with a 60000 ms duration gives progress 0.25;
                // progress is not capped and passes 1.0 once elapsed exceeds the duration.
                long elapsed = currentTimeMillis - workoutTimerView.startTimeMillis;
                workoutTimerView.accumulatedMillis = elapsed;
                workoutTimerView.progress = (double) elapsed / workoutTimerView.durationMillis;
                workoutTimerView.invalidate();
                // 16 ms is about one frame at 60 Hz.
                workoutTimerView.handler.postDelayed(workoutTimerView.tickRunnable, 16L);
                return;
        }
    }
}
