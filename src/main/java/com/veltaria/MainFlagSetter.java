package com.veltaria;

/**
 * The constructor id selects the action. Ids 0 to 2 set MainActivity.useDefaultToolbar to true;
 * any other id does nothing.
 */
public final class MainFlagSetter implements Runnable {
    public final /* synthetic */ int $r8$classId;

    public MainFlagSetter(int classId) {
        this.$r8$classId = classId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                boolean needsReload = WorkoutViewNew.needsReload;
                MainActivity.useDefaultToolbar = true;
                return;
            case 1:
                MainActivity.useDefaultToolbar = true;
                return;
            case 2:
                MainActivity.useDefaultToolbar = true;
                return;
            default:
                return;
        }
    }
}
