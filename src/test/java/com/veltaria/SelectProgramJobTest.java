/*
 * Walks program selection under Robolectric, from the More tab through the routine type list, the
 * program list and the detail screen to the start-weights dialog. It then checks what the home
 * tab's next-workout list shows. The helpers startApp, next, idle and texts come from StartTest.
 * Each next call takes the activity started from the given one, so screens are reached in the
 * order the user taps through them. Two tests build their own program with per-workout types
 * straight in the database, and open the detail screen for it.
 */
package com.veltaria;

import static com.veltaria.StartTest.texts;
import static com.veltaria.StartTest.next;
import static com.veltaria.StartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Choose a program from the More tab, enter start weights, and see the plan on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class SelectProgramJobTest {

    @Before
    public void freshDatabase() {
        // A fresh singleton makes every test read the seeded database and not an earlier test's
        // plan.
        WorkoutDatabase.instance = null;
    }

    @After
    public void reset() {
        // Static flag reset so the next test's main screen does not inherit it.
        MainActivity.resetToHomeTab = false;
    }

    private static View row(RecyclerView list, int i) {
        // Exact specs give the list a real size, so it binds the rows that fit; getChildAt(i)
        // counts laid-out children only.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    private static String shown(RecyclerView list) {
        // Lays the list out first, since texts would otherwise find no child rows to read.
        row(list, 0);
        return texts(list);
    }

    /** The save starts the main screen again, on its home tab. */
    private static MainActivity homeAfterSave(Activity detail) {
        // Saving a plan starts the main screen again, and item 0 of its pager is the home tab.
        MainActivity home = next(detail, MainActivity.class);
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        return home;
    }

    private static RecyclerView days(MainActivity home) {
        // Item 0 of the pager adapter is the home tab's fragment holding the list of planned days.
        return ((NextWorkoutFragment) home.pagerAdapter.getItem(0)).recyclerView;
    }

    /** From the app's start, the More tab's "Select routine" row. */
    private static SelectRoutineActivity programTypes() {
        MainActivity main = StartTest.startApp();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        // Lets the tab switch settle before the row inside the More tab is clicked.
        idle();
        main.findViewById(R.id.select_routine).performClick();
        return next(main, SelectRoutineActivity.class);
    }

    @Test
    public void chooseSeededProgramTypeStartWeightsAndSeeNextWorkout() {
        SelectRoutineActivity types = programTypes();
        // The expected strings put a bar after each shown text in row order.
        assertEquals("All routines|Strength|", shown(types.routineList));
        // Row 1 is the Strength type, since row 0 is the "All routines" entry.
        row(types.routineList, 1).performClick();
        SelectRoutine2Activity programs = next(types, SelectRoutine2Activity.class);
        assertEquals("StrongLifts 5x5|", shown(programs.routineList));
        row(programs.routineList, 0).performClick();
        SelectRoutineDetailActivity detail = next(programs, SelectRoutineDetailActivity.class);
        assertEquals("StrongLifts 5x5", detail.getSupportActionBar().getTitle());

        detail.findViewById(R.id.preview_master_layout_templates).performClick();
        idle();
        WorkoutExerciseDialog dialog =
                (WorkoutExerciseDialog) detail.getSupportFragmentManager().findFragmentByTag("hi");
        // One row per exercise, by name, starting at the program's weight.
        assertEquals("Barbell Row", dialog.exerciseNameViews[0].getText().toString());
        // Each field starts at the program's stored weight.
        assertEquals("20.0", dialog.weightInputs[0].getText().toString());
        // Four kinds of input: a decimal, an empty field, three decimals, and a malformed number;
        // the last two each give one toast.
        dialog.weightInputs[0].setText("62.5");
        dialog.weightInputs[1].setText("");        // Bench Press
        dialog.weightInputs[2].setText("42.125");  // Deadlift
        dialog.weightInputs[3].setText("1.2.3");   // Overhead Press
        dialog.getView().findViewById(R.id.button1).performClick();
        idle();
        // The toast tells of the invalid entries, but the save still goes on.
        assertTrue(ShadowToast.showedToast(detail.getString(R.string.enterValidDecimal)));

        MainActivity home = homeAfterSave(detail);
        RecyclerView days = days(home);
        // The empty Bench Press weight is stored as 0, and Squat keeps the 20 kg it started with.
        assertEquals("Next workout|StrongLifts 5x5, Day 1||Squat|5x5|20 kg|Bench Press|5x5|0 kg|"
                + "Barbell Row|5x5|62.5 kg|", texts(row(days, 0)));
        // 42.125 is shown as 42.13, and the malformed Overhead Press weight as 0.
        assertEquals("Upcoming|StrongLifts 5x5, Day 2||Squat|5x5|20 kg|Overhead Press|5x5|0 kg|"
                + "Deadlift|1x5|42.13 kg|", texts(row(days, 1)));

        // A tap on a day opens that workout.
        row(days, 0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WorkoutViewNew.class.getName(), open.getComponent().getClassName());
        // The intent's ID extra is column 1 of the next-workout row from the database.
        assertEquals(WorkoutDatabase.instance.getNextWorkout().getLong(1), open.getLongExtra("ID", -1));
    }

    @Test
    public void programsByDaysAWeek() {
        SelectRoutineActivity types = programTypes();
        // This menu item groups programs by days a week, leaving one "3 Day" row.
        types.onOptionsItemSelected(new RoboMenuItem(R.id.order_by));
        assertEquals("3 Day|", shown(types.routineList));
        row(types.routineList, 0).performClick();
        // Peek keeps the intent queued, so next() below can still open the activity it names.
        Intent byDays = shadowOf(types).peekNextStartedActivity();
        assertEquals(3, byDays.getIntExtra("day", 0));
        SelectRoutine2Activity programs = next(types, SelectRoutine2Activity.class);
        assertEquals("StrongLifts 5x5|", shown(programs.routineList));
    }

    /** A program whose two workouts have types 13 and 14, opened at its start-weights dialog. */
    private static SelectRoutineDetailActivity programWithWorkoutTypes() {
        MainActivity main = StartTest.startApp();
        WorkoutDatabase db = WorkoutDatabase.getInstance(main);
        // Adds the column before the routine is inserted.
        db.addNoOfDaysColumn();
        long id = db.insertRoutine("Base Builder", "BB", "<p>Two workouts</p>", 0, "Strength", 2, 0, 2);
        // Squat on day 1 as type 13 at 80% of 100 kg, Bench Press on day 2 as type 14 at 90% of 50 kg.
        for (int set = 1; set <= 6; set++) {
            // Sets 1 to 3 are squat on day 1, and sets 4 to 6 are bench on day 2, each with
            // increment 2.5 kg.
            boolean squat = set <= 3;
            db.database.execSQL("INSERT INTO program_exercises (program_id, exercise_id, day_number,"
                    + " exercise_number, set_number, reps, reptype, weightkg, weightlb, percentage,"
                    + " incrementkg, incrementlb, failuresallowed, exercisetype, resttime1, resttime2,"
                    + " resttime3) VALUES (?, ?, ?, 1, ?, 5, 0, ?, 0, ?, 2.5, 5, 3, ?, 90, 180, 300)",
                    new Object[]{id, squat ? 1 : 2, squat ? 1 : 2, set, squat ? 100 : 50,
                            squat ? 0.8 : 0.9, squat ? 13 : 14});
        }
        // Opens the detail screen directly with the new routine's id, skipping the type and
        // program lists.
        SelectRoutineDetailActivity detail = Robolectric.buildActivity(SelectRoutineDetailActivity.class,
                new Intent(main, SelectRoutineDetailActivity.class).putExtra("id", id)).setup().get();
        detail.findViewById(R.id.preview_master_layout_templates).performClick();
        idle();
        return detail;
    }

    @Test
    public void programWithWorkoutTypesTakesWeightsPerWorkout() {
        SelectRoutineDetailActivity detail = programWithWorkoutTypes();
        WorkoutDetailDialog dialog =
                (WorkoutDetailDialog) detail.getSupportFragmentManager().findFragmentByTag("hi");
        // Each workout's field starts at its percentage of the program weight.
        assertEquals("80.0", dialog.et2[0][0].getText().toString());
        assertEquals("45.0", dialog.et2[1][0].getText().toString());
        assertEquals(0, dialog.et2[2].length);
        dialog.et2[0][0].setText("90");
        // The bench workout's 53 rounds to the 2.5 kg step: 53 / 2.5 = 21.2, which gives 21 steps,
        // or 52.5.
        dialog.et2[1][0].setText("53");
        dialog.getView().findViewById(R.id.percentages_btn).performClick();
        idle();

        // The first workout's weight is kept as typed; the others round to the exercise's step.
        RecyclerView days = days(homeAfterSave(detail));
        assertEquals("Next workout|Base Builder, Day 1||Squat|3x5|90 kg|", texts(row(days, 0)));
        assertEquals("Upcoming|Base Builder, Day 2||Bench Press|3x5|52.5 kg|", texts(row(days, 1)));
    }

    @Test
    public void anEmptyWeightOfTheSecondWorkoutIsToldAndSavedAsZero() {
        SelectRoutineDetailActivity detail = programWithWorkoutTypes();
        WorkoutDetailDialog dialog =
                (WorkoutDetailDialog) detail.getSupportFragmentManager().findFragmentByTag("hi");
        // An empty weight for the second workout still saves, with a toast.
        dialog.et2[1][0].setText("");
        dialog.getView().findViewById(R.id.percentages_btn).performClick();
        idle();
        assertTrue(ShadowToast.showedToast(detail.getString(R.string.enterValidDecimal)));
        // The emptied weight is saved as 0 kg for Bench Press on day 2.
        assertEquals("Upcoming|Base Builder, Day 2||Bench Press|3x5|0 kg|", texts(row(days(homeAfterSave(detail)), 1)));
    }
}
