package com.veltaria;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SwipeDragCallback extends w0.s_2 {

    public final WorkoutListAdapter itemAdapter;

    public SwipeDragCallback(WorkoutListAdapter adapter) {
        a = -1;
        itemAdapter = adapter;
    }

    @Override
    public void a(w0.h0_2 dayPosition) {
        final View itemView;
        itemView = dayPosition.a;
        Object originalElevation = itemView.getTag(R.id.item_swipe_original_elevation);
        if (originalElevation instanceof Float) {
            O.L_2.s(itemView, (float) originalElevation);
        }
        itemView.setTag(R.id.item_swipe_original_elevation, null);
        itemView.setTranslationX(0f);
        itemView.setTranslationY(0f);
        if (dayPosition instanceof SwipeStateHandler) {
            ((SwipeStateHandler) dayPosition).onItemClear();
        }
    }

    @Override
    public void e(RecyclerView recyclerView, w0.h0_2 dayPosition, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (1 == actionState) {
            dayPosition.a.setTranslationX(dX);
        } else {
            final View itemView;
            itemView = dayPosition.a;
            // lift the active item above all other children, remembering its own elevation
            if (isCurrentlyActive && itemView.getTag(R.id.item_swipe_original_elevation) == null) {
                Float originalElevation = O.L_2.i(itemView);
                float maxElevation = 0;
                for (int i = 0, count = recyclerView.getChildCount(); i < count; i++) {
                    View view = recyclerView.getChildAt(i);
                    if (view == itemView) {
                        continue;
                    }
                    float elevation = O.L_2.i(view);
                    if (elevation > maxElevation) {
                        maxElevation = elevation;
                    }
                }
                O.L_2.s(itemView, maxElevation + 1f);
                itemView.setTag(R.id.item_swipe_original_elevation, originalElevation);
            }

            itemView.setTranslationX(dX);
            itemView.setTranslationY(dY);
        }
    }
}
