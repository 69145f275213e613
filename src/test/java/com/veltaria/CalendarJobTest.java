/*
 * Robolectric tests for the calendar tab and the calendar page of an exercise's detail screen.
 * Each test logs finished workouts through GraphsJobTest.finish, mostly with times from at, ten
 * hours after a day's start. It then opens a calendar and checks which day cells carry a
 * background mark, the statistics rows and the intent a day click starts. The recursive find walks
 * the view tree depth first, and for day numbers it skips cells before the shown month's day 1, so
 * a neighbouring month's days are not matched. The database singleton is dropped after each test
 * so logged workouts do not reach the next one.
 */
package com.veltaria;

import static com.veltaria.StartTest.idle;
import static com.veltaria.GraphsJobTest.finish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.android.material.tabs.TabLayout;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calendar tab and the exercise calendar: marked days, the period's statistics, open a day. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobTest {
    private MainActivity main;
    /**
     * First day of the current month; workouts go at offsets from it, so plusDays(1) is the cell
     * "2" and plusDays(4) the cell "5".
     */
    private final LocalDate first = new LocalDate().withDayOfMonth(1);

    @Before
    public void start() {
        main = GraphsJobTest.startWithProgram();
    }

    @After
    public void forgetDatabase() {
        // Clearing the static instance makes the next test build a fresh database helper instead
        // of reusing this one's rows.
        WorkoutDatabase.instance = null;
    }

    private static long at(LocalDate day) {
        // Worked example: for day 2 of a month this gives that date at 10:00 local time in
        // milliseconds.
        return day.toDateTimeAtStartOfDay().plusHours(10).getMillis();
    }

    private CalendarStatsFragment openCalendar() {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Tab 3 is selected and idled first, so the page has been shown before its fragment is
        // taken from the pager adapter.
        idle();
        return (CalendarStatsFragment) main.pagerAdapter.getItem(3);
    }

    /** The view showing text; a day number is looked up from the shown month's first day on. */
    static View find(View root, String text) {
        // Text that is not all digits starts with the flag on, so labels such as "Workouts" or "<"
        // match anywhere. A day number waits for a cell reading "1". The one-element array lets
        // every recursive call share and update the flag.
        boolean[] monthStarted = {!text.matches("\\d+")};
        return find(root, text, monthStarted);
    }

    private static View find(View view, String text, boolean[] monthStarted) {
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            // Once a TextView reads "1" the flag stays on for the rest of the walk, so a "30" or
            // "31" laid out before the 1st is passed over.
            monthStarted[0] |= shown.equals("1");
            // Before the flag is on, even an equal text is not returned.
            return monthStarted[0] && shown.equals(text) ? view : null;
        }
        // Children are visited in order and the first match ends the walk; a view that is neither
        // a TextView nor a ViewGroup yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, monthStarted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** A statistics row as shown: its value, then its difference from the period before. */
    private static String row(CalendarStatsFragment stats, String label) {
        // The label's parent is taken as the row, with the value at child 1 and the difference at
        // child 2, joined as in "2 +2".
        ViewGroup row = (ViewGroup) find(stats.getView(), label).getParent();
        return text((TextView) row.getChildAt(1)) + " " + text((TextView) row.getChildAt(2));
    }

    @Test
    public void monthShowsWorkoutDaysAndTotalsAndOpensADay() {
        // Two workouts, on days 2 and 5 of this month; each difference below equals its value, so
        // the month before counts as zero.
        finish(at(first.plusDays(1)), 1, 50, 1, 60, 5, 1, 60, 4, 2, 40, 5);
        finish(at(first.plusDays(4)), 1, 70, 1, 65, 3, 2, 42.5, 5);
        CalendarStatsFragment stats = openCalendar();
        View calendar = stats.calendarFragment.getView();

        // Each workout day carries a CircleDrawable background as its mark.
        assertTrue(find(calendar, "2").getBackground() instanceof CircleDrawable);
        assertTrue(find(calendar, "5").getBackground() instanceof CircleDrawable);
        assertEquals("2 +2", row(stats, "Workouts"));
        assertEquals("5 +5", row(stats, "Sets"));
        assertEquals("22 +22", row(stats, "Reps"));
        // The volume value has a grouping comma and the kg unit, while its difference has neither
        // the unit nor any prefix but the sign.
        assertEquals("1,148 kg +1,148", row(stats, "Volume"));
        // Time is written as hours and minutes for the value but as h:mm for the difference.
        assertEquals("2 h 0 m +2:00", row(stats, "Time"));
        // Only the start is checked: the month's day count minus 2, so in a 31-day month the row
        // starts with "29 ".
        assertTrue(row(stats, "Expected workouts").startsWith(first.dayOfMonth().getMaximumValue() - 2 + " "));
        // The legend names the program by the short text "SL 5x5".
        assertTrue(find(stats.legendLayout, "SL 5x5") != null);

        // Clicking a marked day starts an activity. WorkoutViewHistory built from that intent
        // shows the workout logged at that day's 10:00, with Squat first.
        find(calendar, "5").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        WorkoutViewHistory day = Robolectric.buildActivity(WorkoutViewHistory.class, open).setup().get();
        assertEquals(at(first.plusDays(4)), day.workout.date);
        assertEquals("Squat", day.workout.exercisesList.get(0).name);
    }

    @Test
    public void todaysWorkoutShowsTheWorkoutsMark() {
        for (int i = 1; i <= 3; i++) finish(System.currentTimeMillis() - i * 60000, 1, 40, 1, 60, 5); // more marks than one put today's circle last less often
        // The number for today is looked up only after the month's day 1, so it finds today's cell
        // rather than a neighbouring month's.
        View today = find(openCalendar().calendarFragment.getView(), "" + new LocalDate().getDayOfMonth());
        assertEquals(-5832704, ((CircleDrawable) today.getBackground()).paint.getColor());
    }

    @Test
    public void otherMonthsRangesAndEmptyDays() {
        // One workout ten days into last month and two this month, so the monthly count reads 2
        // with +1 against the month before.
        LocalDate before = first.minusMonths(1);
        finish(at(before.plusDays(9)), 1, 40, 1, 60, 5);
        finish(at(first.plusDays(1)), 1, 40, 1, 60, 5);
        finish(at(first.plusDays(4)), 1, 40, 1, 60, 5);
        CalendarStatsFragment stats = openCalendar();
        assertEquals("2 +1", row(stats, "Workouts"));

        stats.rangeSpinner.setSelection(3); // all time: no earlier period to compare with
        idle();
        // The all-time range counts all three workouts and hides the difference view instead of
        // showing a number.
        assertEquals("3", text(stats.totalWorkoutsView));
        assertEquals(View.INVISIBLE, stats.workoutsDiffView.getVisibility());
        // The range goes back to 0 before paging, so the totals checked after the month change are
        // for one month.
        stats.rangeSpinner.setSelection(0);
        idle();

        View calendar = stats.calendarFragment.getView();
        // "<" pages one month back, and the shown month is stored under the "month" preference
        // read here.
        find(calendar, "<").performClick();
        assertEquals(before.getMonthOfYear(), WorkoutView.getIntPref(main, -1, "month"));
        assertTrue(find(calendar, "10").getBackground() instanceof CircleDrawable);
        // Last month's day 10 holds the workout and day 2 does not, so only the first has a
        // circle.
        assertFalse(find(calendar, "2").getBackground() instanceof CircleDrawable);
        // The totals follow the shown month, which had a single workout.
        assertEquals("1", text(stats.totalWorkoutsView));

        // an empty day of the shown month starts a workout on it, the program being chosen
        find(calendar, "11").performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        // An empty day opens WorkoutViewNew with a date extra of that day's start in milliseconds;
        // day 11 is before.plusDays(10), with no ten-hour offset.
        assertEquals(WorkoutViewNew.class.getName(), start.getComponent().getClassName());
        assertEquals(before.plusDays(10).toDate().getTime(), start.getLongExtra("date", 0));
    }

    @Test
    public void exerciseCalendarMarksThatExercisesDays() {
        // The checks below expect Squat's calendar to mark day 2 and leave day 5 unmarked.
        finish(at(first.plusDays(1)), 1, 40, 1, 60, 5, 2, 40, 5);
        finish(at(first.plusDays(4)), 1, 40, 2, 42.5, 5);
        // the exercise's detail screen, opened with the extras the exercise list sends, on its calendar tab
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseDetailActivity.class)
                .putExtra("ID", 1L).putExtra("name", "Squat");
        ExerciseDetailActivity host = Robolectric.buildActivity(ExerciseDetailActivity.class, intent).setup().get();
        // Pager page 3 is the calendar. The fragment is then found by type among the activity's
        // fragments, and the last match is kept.
        host.pager.setCurrentItem(3);
        idle();
        ExerciseCalendarFragment squat = null;
        for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments())
            if (f instanceof ExerciseCalendarFragment) squat = (ExerciseCalendarFragment) f;
        View calendar = squat.calendar.getView();

        // On this calendar a mark is any non-null background, not checked as a CircleDrawable.
        assertTrue(find(calendar, "2").getBackground() != null);
        assertNull(find(calendar, "5").getBackground());
        // The legend here uses the program's full name.
        assertTrue(find(squat.flowLayout, "StrongLifts 5x5") != null);
        find(calendar, "2").performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(WorkoutViewHistory.class.getName(), open.getComponent().getClassName());
        // The date extra is the day's start, so adding back ten hours (10 * 3600000 ms) gives the
        // value at produced.
        assertEquals(at(first.plusDays(1)), open.getLongExtra("date", 0) + 10 * 3600000L);
    }
}
