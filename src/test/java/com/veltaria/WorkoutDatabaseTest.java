/*
 * Checks WorkoutDatabase from a fresh install. Each test clears the static singleton, constructs
 * the helper once so it creates MyApp.db from the bundled data, and then works with whatever
 * getInstance returns. The tests cover the exercise list, building the next workout from a
 * program, saving and reloading a finished workout, body weight by date, default warm-up sets, and
 * the one-rep-max and rounding formulas.
 */
package com.veltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The helper as the app uses it: built once at start, then reached through getInstance. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutDatabaseTest {
    private Context context;
    private WorkoutDatabase db;

    @Before
    public void startApp() {
        // Each test gets a fresh application, so the database file must not exist yet; the
        // assertion guards that starting point.
        context = RuntimeEnvironment.getApplication();
        // The singleton outlives a test; each test starts from a fresh install.
        WorkoutDatabase.instance = null;
        assertFalse(context.getDatabasePath("MyApp.db").exists());
        // The constructed object is not kept; the test uses whatever getInstance returns
        // afterwards, as the app does.
        new WorkoutDatabase(context);
        db = WorkoutDatabase.getInstance(context);
    }

    @After
    public void forgetInstance() {
        // Drops the static reference, so the next test constructs the helper again.
        WorkoutDatabase.instance = null;
    }

    @Test
    public void firstConstructionCopiesTheAssetDatabase() {
        assertTrue(context.getDatabasePath("MyApp.db").exists());
        // In the copied data, exercise id 1 is Squat and there are 5 exercises.
        assertEquals("Squat", db.getExercise(1).name);
        Cursor exercises = db.getExercises();
        assertEquals(5, exercises.getCount());
        exercises.close();
    }

    @Test
    public void nextWorkoutIsBuiltFromTheProgram() {
        // With an empty weights map, the plan still gets starting weights: squat's first set below
        // is 20 kg.
        db.insertNextWorkout(1L, new HashMap<Long, Double>());

        Cursor days = db.getNextWorkout();
        assertEquals(2, days.getCount());
        // The cursor is read without moveToFirst, so getNextWorkout must return it already on its
        // first row; getNextWorkoutForDay is read the same way below.
        assertEquals("StrongLifts 5x5", days.getString(days.getColumnIndexOrThrow("routine")));
        days.close();
        Cursor dayA = db.getNextWorkoutForDay(1);
        long nextId = dayA.getLong(dayA.getColumnIndexOrThrow("id"));
        dayA.close();
        Cursor sets = db.database.rawQuery("SELECT * FROM next_workout_exercises WHERE next_id = ? ORDER BY exercise_number, set_number",
                new String[]{String.valueOf(nextId)});
        // Day 1 holds 15 set rows, read ordered by exercise and then by set number.
        assertEquals(15, sets.getCount());
        sets.moveToFirst();
        assertEquals(1L, sets.getLong(sets.getColumnIndexOrThrow("exercise_id")));
        assertEquals(20.0, sets.getDouble(sets.getColumnIndexOrThrow("weightkg")), 1e-9);
        // 20 kg x 2.205 = 44.1 lb, rounded to the 5 lb step
        assertEquals(45.0, sets.getDouble(sets.getColumnIndexOrThrow("weightlb")), 1e-9);
        sets.close();
    }

    @Test
    public void finishedWorkoutGoesIntoHistory() {
        long historyId = db.insertHistory(1700000000000L, 1L, 1, 2, 40, "felt good", "A");
        // One set goes in through insertHistoryExerciseLogged and two through
        // insertHistoryExerciseWithId; the reload below lists the first as a warm-up at 20 kg and
        // the other two as work sets.
        db.insertHistoryExerciseLogged(historyId, 1L, 20.0, 5, 5, 1, 1, 0);
        db.insertHistoryExerciseWithId(historyId, 1L, 60.0, 5, 5, 0, 1, 1, 0);
        db.insertHistoryExerciseWithId(historyId, 1L, 60.0, 4, 5, 0, 2, 1, 0);

        // Zeros in the first two arguments plus a history id load a finished workout from history.
        RoutineData workout = db.loadWorkout(0L, 0, historyId);
        assertEquals("StrongLifts 5x5", workout.routineName);
        assertEquals("felt good", workout.note);
        WorkoutExercise squat = workout.exercisesList.get(0);
        assertEquals("Squat", squat.name);
        assertEquals(Arrays.asList(5, 4), squat.repsList);
        assertEquals(Arrays.asList(60.0, 60.0), squat.weightsKgList);
        // 60 kg x 2.205 = 132.3 lb, rounded to the 5 lb step
        assertEquals(Arrays.asList(130.0, 130.0), squat.weightsLbList);
        assertEquals(Arrays.asList(20.0), squat.warmUpWeightsKg);
    }

    @Test
    public void bodyWeightIsReadForItsDate() {
        long date = 1700000000000L;
        assertTrue(db.addBodyWeight(date, 80.0) > 0);
        assertEquals(80.0, db.getBodyWeightForDate(date), 1e-9);
        // A date one millisecond later finds nothing and returns -1, so a lookup needs the exact
        // stored date.
        assertEquals(-1.0, db.getBodyWeightForDate(date + 1), 1e-9);
    }

    @Test
    public void warmUpSetsAreBuiltBelowTheWorkWeight() {
        // The database is opened for writing before addWarmupSets is called on it.
        db.openWritableDatabase();
        WorkoutExercise squat = new WorkoutExercise(0);
        squat.exerciseId = 1L;
        squat.name = "Squat";
        squat.type = 0;
        squat.exerciseType = 0;
        squat.weightsKgList.add(100.0);
        squat.weightsLbList.add(220.0);
        // The four warm-up lists start empty, and addWarmupSets fills them.
        squat.warmUpReps = new ArrayList<>();
        squat.warmUpWeightsKg = new ArrayList<>();
        squat.warmUpWeightsLb = new ArrayList<>();
        squat.warmUpPercentages = new ArrayList<>();

        db.addWarmupSets(squat);

        // With no scheme chosen, a 100 kg work weight gives three sets at 40, 50 and 60 percent,
        // that is 40, 50 and 60 kg for 5, 5 and 3 reps.
        assertEquals(Arrays.asList(5, 5, 3), squat.warmUpReps);
        assertEquals(Arrays.asList(40.0, 50.0, 60.0), squat.warmUpWeightsKg);
        // 88, 110 and 132 lb on the 5 lb step
        assertEquals(Arrays.asList(90.0, 110.0, 130.0), squat.warmUpWeightsLb);
        assertEquals(Arrays.asList(0.4, 0.5, 0.6), squat.warmUpPercentages);
    }

    @Test
    public void oneRepMaxAndRoundingFollowTheirFormulas() {
        // weight x (1 + reps / 30), with 1/30 as 0.033333
        assertEquals(100 + 5 * 100 * 0.033333, WorkoutDatabase.estimateOneRepMax(5, 100.0), 1e-9);
        // Zero reps gives 0, not the weight itself.
        assertEquals(0.0, WorkoutDatabase.estimateOneRepMax(0, 100.0), 1e-9);
        // the exercise's steps: 2.5 kg and 5 lb
        assertEquals(92.5, db.roundToIncrement(1L, 92.3, 0), 1e-9);
        assertEquals(225.0, db.roundToIncrement(1L, 223.0, 1), 1e-9);
    }
}
