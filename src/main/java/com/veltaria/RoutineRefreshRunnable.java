/*
 * Runnable that refreshes the adapter of CustomRoutineBuilderActivity; both type branches call
 * notifyDataSetChanged, so type does not change the result, and activity.adapter must be set
 * before run is called.
 */
package com.veltaria;

public final class RoutineRefreshRunnable implements Runnable {

    public final int type;
    public final CustomRoutineBuilderActivity activity;

    public RoutineRefreshRunnable(CustomRoutineBuilderActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                activity.adapter.notifyDataSetChanged();
                return;
            }
            default: {
                activity.adapter.notifyDataSetChanged();
                return;
            }
        }
    }

}
