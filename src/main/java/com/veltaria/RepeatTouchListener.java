/*
 * Turns a press on a view into a click. Touch down marks the view pressed and schedules
 * repeatRunnable after 300 ms. Lifting the finger runs the wrapped click listener, cancels the
 * pending runnable and clears the pressed state. A cancelled gesture does the same cleanup without
 * clicking. pressedView carries the pressed view from one event to the next so that cleanup finds
 * it.
 */
package com.veltaria;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public final class RepeatTouchListener implements View.OnTouchListener {

    /**
     * Created with the Looper of the thread that builds this listener, so repeatRunnable runs on
     * that thread.
     */
    public final Handler handler = new Handler();
    public final int repeatDelay = 300;
    public View pressedView;

    public final View.OnClickListener clickListener;
    public final DelayedAction repeatRunnable;

    public RepeatTouchListener(View.OnClickListener listener) {
        this.clickListener = listener;
        this.repeatRunnable = new DelayedAction(this, 1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any pending runnable is removed first, so a new press never leaves two queued.
                handler.removeCallbacks(repeatRunnable);
                handler.postDelayed(repeatRunnable, repeatDelay);
                pressedView = v;
                v.setPressed(true);
                // Returning true claims the gesture, so later events of this touch reach this
                // listener.
                return true;

            case MotionEvent.ACTION_UP:
                clickListener.onClick(v);
                // fall through
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeatRunnable);
                if (pressedView != null) {
                    pressedView.setPressed(false);
                    pressedView = null;
                }
                return true;
        }
        // Other actions, such as moves, are not consumed.
        return false;
    }
}
