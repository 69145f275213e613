/*
 * Connects ItemTouchHelper gestures to WorkoutListAdapter. Vertical drags reorder items through
 * onItemMove, and horizontal swipes remove them through onItemDismiss. While an item is dragged,
 * it is raised above its siblings, and its own elevation is kept in a view tag so that clearView
 * can restore it when the gesture ends. clearView also resets the translation and, if the holder
 * is a SwipeStateHandler, calls its onItemClear.
 */
package com.veltaria;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class SwipeDragCallback extends ItemTouchHelper.Callback {

    public final WorkoutListAdapter itemAdapter;

    public SwipeDragCallback(WorkoutListAdapter adapter) {
        itemAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Up and down are the drag directions and start and end are the swipe directions, so one
        // item can be both reordered and swiped away.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        itemAdapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was accepted, so it keeps tracking the
        // holder at its new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        itemAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder dayPosition) {
        final View itemView;
        itemView = dayPosition.itemView;
        // Reads back the elevation that onChildDraw saved. A swiped item has no saved value, so
        // its elevation is left unchanged.
        Object originalElevation = itemView.getTag(R.id.item_swipe_original_elevation);
        if (originalElevation instanceof Float) {
            ViewCompat.setElevation(itemView, (float) originalElevation);
        }
        // Clearing the tag lets the next drag on this recycled view save a fresh elevation.
        itemView.setTag(R.id.item_swipe_original_elevation, null);
        itemView.setTranslationX(0f);
        itemView.setTranslationY(0f);
        if (dayPosition instanceof SwipeStateHandler) {
            ((SwipeStateHandler) dayPosition).onItemClear();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder dayPosition, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Action state 1 is ItemTouchHelper's swipe state: a swiped row only slides sideways and
        // is not lifted.
        if (1 == actionState) {
            dayPosition.itemView.setTranslationX(dX);
        } else {
            final View itemView;
            itemView = dayPosition.itemView;
            // lift the active item above all other children, remembering its own elevation
            if (isCurrentlyActive && itemView.getTag(R.id.item_swipe_original_elevation) == null) {
                // The tag check means the lift happens once per drag, on the first active frame.
                Float originalElevation = ViewCompat.getElevation(itemView);
                float maxElevation = 0;
                // Takes the highest elevation among the other visible children. For example,
                // siblings at 2 and 4 lift the item to 5. With no other children, the item goes to
                // 1.
                for (int i = 0, count = recyclerView.getChildCount(); i < count; i++) {
                    View view = recyclerView.getChildAt(i);
                    if (view == itemView) {
                        continue;
                    }
                    float elevation = ViewCompat.getElevation(view);
                    if (elevation > maxElevation) {
                        maxElevation = elevation;
                    }
                }
                ViewCompat.setElevation(itemView, maxElevation + 1f);
                itemView.setTag(R.id.item_swipe_original_elevation, originalElevation);
            }

            // While dragging, both axes follow the finger.
            itemView.setTranslationX(dX);
            itemView.setTranslationY(dY);
        }
    }
}
