/*
 * Makes one cell of the owner's et2 grid focusable in touch mode when it is touched, then returns
 * false so the touch still reaches the view's normal handling.
 */
package com.veltaria;

import android.view.MotionEvent;
import android.view.View;

public final class FocusOnTouchListener2 implements View.OnTouchListener {

        public final WorkoutDetailDialog owner;

        public final int row;
        public final int column;

        public FocusOnTouchListener2(WorkoutDetailDialog owner, int row, int column) {
            this.owner = owner;
            this.row = row;
            this.column = column;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            this.owner.et2[this.row][this.column].setFocusableInTouchMode(true);
            return false;
      }
}
