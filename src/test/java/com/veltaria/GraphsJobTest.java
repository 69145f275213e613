/*
 * Drives the graphs tab of the started app under Robolectric. Each test writes finished workouts
 * straight into the WorkoutDatabase singleton, selects the third tab and reads every chart back as
 * its title mapped to its data sets' labels and y values. finish stores history rows the way a
 * finished workout is stored. charts idles the main looper, then flattens the StatsFragment's
 * chart list, so assertions compare plain strings in list order. Option rows, the graph choice
 * dialog and the two MainActivity spinners are then clicked to show which charts and data sets
 * each choice keeps.
 */
package com.veltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The graphs tab: one chart per exercise from history, the volume and body-weight charts. */
@RunWith(RobolectricTestRunner.class)
public class GraphsJobTest {
    private MainActivity main;

    /** Program 1 chosen, then the app started; background tasks run in place. */
    static MainActivity startWithProgram() {
        // AsyncTask work runs on the calling thread, so data loaded in the background is ready
        // once the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clearing the singleton makes getInstance build a new database instead of reusing one
        // left by an earlier test.
        WorkoutDatabase.instance = null;
        WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication()).insertNextWorkout(1L, new HashMap<Long, Double>());
        return StartTest.startApp();
    }

    @Before
    public void start() {
        main = startWithProgram();
    }

    @After
    public void forgetDatabase() {
        WorkoutDatabase.instance = null;
    }

    /**
     * A workout as WorkoutViewNew.finishWorkout stores it: sets are (exercise id, kg, reps), each
     * exercise's sets together.
     */
    static long finish(long date, long program, int minutes, double... sets) {
        WorkoutDatabase db = WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication());
        long id = db.insertHistory(date, program, 1, 2, minutes, "", "A");
        // Walks the flat array three values at a time, so its length must be a multiple of three.
        // A change of exercise id from the previous triple starts the next exercise position and
        // resets the set counter: 1, 60, 5, 1, 60, 4, 2, 40, 5 gives exercise 1 with sets 1 and 2,
        // then exercise 2 with set 1. An id that returns after another id counts as a new
        // position.
        for (int i = 0, exercise = 0, set = 0; i < sets.length; i += 3) {
            if (i == 0 || sets[i] != sets[i - 3]) {
                exercise++;
                set = 0;
            }
            db.insertHistoryExerciseWithId(id, (long) sets[i], sets[i + 1], (int) sets[i + 2], 5, 0, ++set, exercise, 0);
        }
        return date;
    }

    private static long daysAgo(int days) {
        // The long literal keeps the product in long arithmetic: 45 days is 3,888,000,000 ms,
        // beyond the int range.
        return System.currentTimeMillis() - days * 86400000L;
    }

    private StatsFragment openGraphs() {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Idling lets the selected page build its view and load its charts before the fragment is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return (StatsFragment) main.pagerAdapter.getItem(2);
    }

    /** Chart title -> "set label: y values" of each of its data sets. */
    static Map<String, List<String>> charts(StatsFragment stats) {
        // Pending main-looper work runs first, so a reload started by a click or a spinner change
        // is already in the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        // Insertion order follows the adapter, so comparing key lists checks chart order as well
        // as presence.
        Map<String, List<String>> charts = new LinkedHashMap<>();
        ListAdapter adapter = stats.chartList.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ChartMarkerController chart = (ChartMarkerController) adapter.getItem(i);
            List<String> sets = new ArrayList<>();
            for (DataSet<? extends Entry> set : chart.callback.getDataSets()) {
                StringBuilder ys = new StringBuilder(set.getLabel() + ":");
                for (Entry e : set.getEntries()) {
                    // Locale.ROOT keeps a dot as the decimal mark under any default locale, and
                    // one decimal rounds 46.67 to 46.7.
                    ys.append(String.format(Locale.ROOT, " %.1f", e.getY()));
                }
                sets.add(ys.toString());
            }
            charts.put(chart.label, sets);
        }
        return charts;
    }

    @Test
    public void chartsFollowHistoryAndTheChosenExercises() {
        // Exercise 1 is Squat and 2 is Bench Press. Three days ago: Squat 60x5 and 60x4, Bench
        // 40x5. Yesterday: Squat 65x3, Bench 42.5x5.
        finish(daysAgo(3), 1, 40, 1, 60, 5, 1, 60, 4, 2, 40, 5);
        finish(daysAgo(1), 1, 40, 1, 65, 3, 2, 42.5, 5);
        StatsFragment stats = openGraphs();

        Map<String, List<String>> charts = charts(stats);
        // Volume comes first, then Bench Press before Squat.
        assertEquals(List.of("Volume", "Bench Press", "Squat"), new ArrayList<>(charts.keySet()));
        // Volume sums weight times reps per day: 60*5 + 60*4 + 40*5 = 740, then 65*3 + 42.5*5 =
        // 407.5.
        assertEquals(List.of("Volume: 740.0 407.5"), charts.get("Volume"));
        // best set of each day: weight, estimated 1RM (w + w*reps/30), reps
        assertEquals(List.of("One rep max: 70.0 71.5", "Volume: 60.0 65.0", "Reps: 5.0 3.0"), charts.get("Squat"));
        // Bench: 40 + 40*5/30 = 46.7 and 42.5 + 42.5*5/30 = 49.6, and for Squat 65 + 65*3/30 =
        // 71.5. In an exercise chart, the set labelled Volume holds the day's best weight.
        assertEquals(List.of("One rep max: 46.7 49.6", "Volume: 40.0 42.5", "Reps: 5.0 5.0"), charts.get("Bench Press"));
        // The first row's caption carries a trailing space after its title.
        assertEquals("Volume ", ((TextView) stats.chartList.getChildAt(0).findViewById(R.id.chart_text)).getText().toString());

        // toggleLayout is clicked before settingsLayout, and the latter shows ShowGraphDialog
        // under the tag "hi".
        stats.toggleLayout.performClick();
        stats.settingsLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShowGraphDialog dialog = (ShowGraphDialog) main.getSupportFragmentManager().findFragmentByTag("hi");
        ListView rows = dialog.getView().findViewById(R.id.alternative_exercises_list);
        assertEquals("Bench Press", ((TextView) rows.getChildAt(0).findViewById(R.id.exercise_name)).getText().toString());
        // Unticking the first row, Bench Press, and confirming with OK drops that exercise's chart
        // while Volume stays.
        rows.getChildAt(0).findViewById(R.id.checkBox).performClick();
        dialog.getView().findViewById(R.id.graph_choice_ok_button).performClick();

        assertEquals(List.of("Volume", "Squat"), new ArrayList<>(charts(stats).keySet()));
    }

    @Test
    public void optionRowsAndSpinnersChooseTheCharts() {
        WorkoutDatabase db = WorkoutDatabase.getInstance(main);
        // finish returns the date it stored, so each body weight lands on that workout's day: 80
        // kg 45 days ago with Bench 40x5, and 81 kg yesterday with Squat 65x3.
        db.addBodyWeight(finish(daysAgo(45), 1, 40, 2, 40, 5), 80);
        db.addBodyWeight(finish(daysAgo(1), 1, 40, 1, 65, 3), 81);
        finish(daysAgo(2), 2, 40, 4, 30, 5); // another program
        StatsFragment stats = openGraphs();
        Map<String, List<String>> charts = charts(stats);
        // With no range chosen yet, Body weight follows Volume, and the program 2 exercise is
        // charted too.
        assertEquals(List.of("Volume", "Body weight", "Bench Press", "Overhead Press", "Squat"), new ArrayList<>(charts.keySet()));
        assertEquals(List.of("Body weight: 80.0 81.0"), charts.get("Body weight"));
        // Body weight is also drawn inside each exercise chart, as its second data set after One
        // rep max.
        assertEquals("Body weight: 80.0 81.0", charts.get("Squat").get(1));

        assertTrue(stats.repsCheckBox.isChecked());
        // Each row click flips its box. Turning off body weight, volume and reps removes the
        // Volume and Body weight charts, and also the Reps and Body weight sets inside each
        // exercise chart.
        stats.toggleLayout.performClick();
        stats.bodyWeightLayout.performClick();
        stats.volumeLayout.performClick();
        stats.repsLayout.performClick();
        charts = charts(stats);
        assertEquals(List.of("Bench Press", "Overhead Press", "Squat"), new ArrayList<>(charts.keySet()));
        // Squat was done once, yesterday, so each remaining set has a single point.
        assertEquals(List.of("One rep max: 71.5", "Volume: 65.0"), charts.get("Squat"));
        assertFalse(stats.bwCheckBox.isChecked() || stats.volumeCheckBox.isChecked() || stats.repsCheckBox.isChecked());

        // last 30 days of the current program, then of all programs
        main.firstSpinner.setSelection(6);
        // Bench Press, 45 days ago, falls outside the range, and Overhead Press belongs to program
        // 2.
        assertEquals(List.of("Squat"), new ArrayList<>(charts(stats).keySet()));
        main.secondSpinner.setSelection(1);
        // The second entry of secondSpinner brings the program 2 exercise back.
        assertEquals(List.of("Overhead Press", "Squat"), new ArrayList<>(charts(stats).keySet()));
    }
}
