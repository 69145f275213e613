/*
 * Drives the real start path under Robolectric. The splash activity prepares the database on a
 * real background thread and then starts MainActivity, which startApp builds from the splash's own
 * Intent. The static helpers idle, next, texts and startApp are also used by the other test
 * classes in the package. The test checks that the five tabs, the pager pages and the bottom
 * navigation items stay in step.
 */
package com.veltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.locks.LockSupport;

/** The launcher prepares the database and opens the main screen with its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs every task already queued on the main looper; callers use it after any action whose
     * effects are posted rather than applied at once.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that `from` started last, which must be a `type`. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the Intent off Robolectric's recorded queue, so each
        // started activity can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return started;
    }

    /** The texts under a view, in layout order, each followed by "|". */
    static String texts(View view) {
        // A TextView ends the walk for its branch; for example, a row holding the texts "Squat"
        // and "5x5" gives "Squat|5x5|".
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    static MainActivity startApp() {
        WorkoutDatabase.instance = null; // a new process: no database helper from an earlier test
        // The splash is the first screen built after the singleton is cleared, so it is the one
        // that creates the database helper.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls up to 200 times, about 10 seconds in all at 50 ms a pass, until the splash asks
        // for its next activity; peekNextStartedActivity leaves the Intent queued for the
        // getNextStartedActivity call below.
        for (int i = 0; i < 200 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            // Also runs delayed UI tasks, so a hand-off the background work posts with a delay is
            // not left waiting.
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            LockSupport.parkNanos(50_000_000L); // the import task runs on a real background thread
            idle();
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash screen opens the main screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Builds MainActivity from the splash's Intent, so any extras it carries reach the main
        // screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return main.get();
    }

    @Test
    public void launcherOpensMainScreenWithFiveTabs() {
        MainActivity main = startApp();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(5, tabs.getTabCount());
        assertEquals(5, pager.getAdapter().getCount());
        // Selects each tab in turn; idle lets the posted page change land before the pager index
        // and the matching bottom-navigation item are checked.
        for (int i = 0; i < 5; i++) {
            tabs.getTabAt(i).select();
            idle();
            assertEquals(i, pager.getCurrentItem());
            assertTrue(main.bottomNavigation.getMenu().getItem(i).isChecked());
        }
    }
}
