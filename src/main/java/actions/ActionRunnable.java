package actions;

import androidx.fragment.app.FragmentActivity;

import com.veltaria.ClickListener;
import com.veltaria.MainActivity;
import com.veltaria.UnlockProPurchaseFragment;

/**
 * UI work posted to the main thread once billing reports a purchased Pro product. code fixes the
 * concrete type of owner.
 */
public final class ActionRunnable implements Runnable {
    public final Object owner;
    public final int code;

    public ActionRunnable(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 16: {
                // UnlockProPurchaseFragment has already set the Pro flag: the purchase page closes.
                FragmentActivity activity = ((UnlockProPurchaseFragment) owner).getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            default: {
                // 13: MainActivity.onPurchasesUpdated; 14 and 15: ClickListener's purchase queries.
                // Both post only for a purchased Pro product, as WorkoutViewNew's MainFlagSetter
                // does; the flag lives in memory, so the query on start is what restores it.
                MainActivity mainActivity = code == 13 ? (MainActivity) owner : ((ClickListener) owner).activity;
                MainActivity.useDefaultToolbar = true;
                // Without Pro the home icon opens UnlockProActivity; with Pro it is not shown.
                if (mainActivity.mainActionBar != null) {
                    mainActivity.mainActionBar.setDisplayShowHomeEnabled(false);
                    mainActivity.mainActionBar.setDisplayHomeAsUpEnabled(false);
                }
            }
        }
    }
}
