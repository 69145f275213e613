/*
 * Lets a view holder react to drag or swipe state; SwipeDragCallback calls onItemClear when a
 * gesture ends.
 */
package com.veltaria;

public interface SwipeStateHandler {

      void onItemSelected();

      void onItemClear();
}
