/*
 * Robolectric tests of the More tab's Drive backup and restore, program export and import, and CSV
 * history export and import. Each test starts the app through StartTest.startApp and taps rows on
 * tab 4. Sign-in and the Drive picker are built as activities from the intents MainActivity
 * starts, and their results are passed back to onActivityResult by hand. Assertions check the
 * latest toast, files on disk and row counts read straight from the database. Static state is
 * cleared after each test so the next one starts fresh.
 */
package com.veltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.drive.DrivePickerActivity;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The More tab's back up, restore, export and import rows, through Drive's and sign-in's stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BackupJobTest {

    /**
     * Set at the start of each test. The helpers below all act on it.
     */
    private MainActivity main;

    /** Background tasks run at once on the caller's thread. */
    @Before
    public void runTasksAtOnce() {
        // Any AsyncTask the app starts therefore finishes inside the tap or onActivityResult that
        // started it, before the next assertion reads the database or a toast.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void resetStatics() {
        // Both statics outlive the activity. Clearing the database singleton makes the next test
        // open its own database instead of reusing this test's connection.
        WorkoutDatabase.instance = null;
        MainActivity.useDefaultToolbar = false;
    }

    private static void idle() {
        // Runs the main looper's posted work, such as fragment transactions, toasts and dialogs,
        // for up to one second of simulated time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void clickMore(int id) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        idle();
        main.pagerAdapter.getItem(4).getView().findViewById(id).performClick();
        idle();
    }

    /** Logs day 1 of program 1 from the home tab, every set done, with the note written in the workout's note screen (none when null). */
    private void logWorkout(String note) {
        HashMap<Long, Double> weights = new HashMap<>();
        // Exercise 1 starts at 60 kg. The history export test later expects ",Squat,1,60.0," in
        // its first data line.
        weights.put(1L, 60.0);
        WorkoutDatabase.getInstance(main).insertNextWorkout(1L, weights);
        NextWorkoutFragment home = (NextWorkoutFragment) main.pagerAdapter.getItem(0);
        home.refreshNextWorkouts();
        // Robolectric does not lay out views by itself. Without this measure and layout the list
        // has no child rows, and getChildAt(0) is null.
        home.recyclerView.measure(0, 0);
        home.recyclerView.layout(0, 0, 1080, 4000);
        home.recyclerView.getChildAt(0).performClick();
        WorkoutViewNew w = Robolectric.buildActivity(WorkoutViewNew.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Tapping every warm-up and work set marks it done before the workout is finished.
        for (ArrayList<?> sets : w.setViews) for (Object set : sets) ((View) set).performClick();
        if (note != null) {
            shadowOf(w).clickMenuItem(R.id.menu_notes);
            NoteActivity notes = StartTest.next(w, NoteActivity.class);
            notes.mNoteField.setText(note);
            notes.onBackPressed();
            // Robolectric does not return the note screen's result to the workout, so it is handed
            // over by hand under request 107.
            w.onActivityResult(107, Activity.RESULT_OK, shadowOf(notes).getResultIntent());
        }
        // Finds the finish control by position: the third child of the last child in the column
        // holding the exercise layout. A change to that layout's order breaks this lookup.
        ViewGroup column = (ViewGroup) ((View) w.findViewById(R.id.exerciseLayout)).getParent();
        ((ViewGroup) column.getChildAt(column.getChildCount() - 1)).getChildAt(2).performClick();
        idle();
        // Confirms the finish dialog, which writes the workout to history.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private long count(String table) {
        // Counts rows through the same database singleton the app uses, so the count sees the
        // app's writes.
        Cursor c = WorkoutDatabase.getInstance(main).database.rawQuery("SELECT COUNT(*) FROM " + table, null);
        c.moveToFirst();
        long n = c.getLong(0);
        c.close();
        return n;
    }

    private void driveStep(int id, int driveRequest, boolean tapFirst) {
        clickMore(id);
        answerDrive(driveRequest, tapFirst);
    }

    /** Answers the sign-in, then the Drive screen it opens; tapFirst picks the first listed file. */
    private void answerDrive(int driveRequest, boolean tapFirst) {
        // Sign-in is requested first. Its result goes back under request 0, and MainActivity then
        // opens the Drive screen.
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        main.onActivityResult(0, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        idle();
        // The Drive screen is started from the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DrivePickerActivity picker = Robolectric.buildActivity(DrivePickerActivity.class, open).setup().get();
        if (tapFirst) {
            // The picker's first content child is its file list, and clicking position 0 picks the
            // first file. Without tapFirst, the picker's own default result is returned, which is
            // all a save needs.
            ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
            list.performItemClick(null, 0, 0);
        }
        // driveRequest tells MainActivity which Drive action the result belongs to: 923 saves, 1
        // restores and 212 imports.
        main.onActivityResult(driveRequest, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @Test
    public void backUpToDriveLogAWorkoutAndRestoreTheBackup() {
        main = StartTest.startApp();
        driveStep(R.id.drive_backup, 923, false);
        assertEquals(main.getString(R.string.saved_to_drive), ShadowToast.getTextOfLatestToast());
        // The backup lands in the files directory's drive folder before any workout is logged.
        assertTrue(new File(main.getFilesDir(), "drive/Backup.db").length() > 0);

        logWorkout(null);
        assertEquals(1, count("history"));
        // The restore brings back the backup made before the workout, so history drops from 1 row
        // to 0.
        driveStep(R.id.drive_restore, 1, true);
        assertEquals(main.getString(R.string.file_load_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("history"));
    }

    @Test
    public void exportAProgramToDriveAndImportTheFileFromDrive() throws Exception {
        main = StartTest.startApp();
        CustomRoutineJobTest.buy(main);
        clickMore(R.id.drive_export_workout);
        ShareWorkoutActivity share = Robolectric.buildActivity(ShareWorkoutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((ViewGroup) share.findViewById(R.id.recyclewrkout)).getChildAt(0).findViewById(R.id.top_title_text).performClick();
        Intent picked = shadowOf(share).getResultIntent();
        // Delivers the pick to main as the result of the activity it started for result.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        idle();
        answerDrive(923, false);
        assertEquals(main.getString(R.string.saved_to_drive), ShadowToast.getTextOfLatestToast());
        // The exported file is named after the picked program.
        assertTrue(new File(main.getFilesDir(), "drive/StrongLifts 5x5.workout").length() > 0);

        String sets = "program_exercises WHERE program_id = ";
        long programs = count("programs");
        driveStep(R.id.drive_import_workout, 212, true);
        assertEquals(main.getString(R.string.import_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(programs + 1, count("programs"));
        // The imported program has the highest id and must have as many program_exercises rows as
        // the program that was exported.
        assertEquals(count(sets + picked.getLongExtra("id", -1)), count(sets + "(SELECT MAX(id) FROM programs)"));
    }

    @Test
    public void historyExportListsTheLoggedSets() throws Exception {
        main = StartTest.startApp();
        // The note holds a comma and quotes. The CSV wraps the field in quotes and doubles each
        // inner quote, as the last assertion expects.
        logWorkout("Grip slipped, \"left\" hand");
        clickMore(R.id.backup_db);
        // The started activity is a chooser, and the share intent sits inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/csv", share.getType());
        File[] files = main.getExternalCacheDir().listFiles((dir, name) -> name.startsWith("History") && name.endsWith(".csv"));
        String[] lines = new String(Files.readAllBytes(files[0].toPath())).split("\n");
        assertEquals(16, lines.length);
        assertTrue(lines[1], lines[1].contains(",Squat,1,60.0,"));
        assertTrue(lines[1], lines[1].endsWith(",5,\"Grip slipped, \"\"left\"\" hand\""));
    }

    @Test
    public void importedCsvRowsBecomeHistoryAndAnEmptyExerciseCellKeepsTheColumns() throws Exception {
        main = StartTest.startApp();
        File csv = new File(main.getCacheDir(), "in.csv");
        try (FileWriter out = new FileWriter(csv)) {
            // The second row leaves Exercise 1 empty and has no Set 2 for Bench Press.
            out.write("Date,Workout,BW kg,BW lb,Exercise 1,kg,lb,Set 1,Set 2,Exercise 2,kg,lb,Set 1,Set 2\n"
                    + "01/02/20,A,80,,Squat,100,,5,5,Bench Press,50,,5,4\n"
                    + "01/04/20,B,,,,,,,,Bench Press,52.5,,5,\n");
        }
        clickMore(R.id.import_csv);
        assertEquals(315, shadowOf(main).getNextStartedActivityForResult().requestCode);
        main.onActivityResult(315, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));
        idle();
        assertEquals(2, count("history"));
        Cursor c = WorkoutDatabase.getInstance(main).database.rawQuery("SELECT exercise_number, set_number, weightkg, reps, max_reps"
                + " FROM history_exercises ORDER BY history_id, exercise_number, set_number", null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) rows.append(c.getInt(0)).append('/').append(c.getInt(1)).append('/').append(c.getDouble(2))
                .append('/').append(c.getInt(3)).append('/').append(c.getInt(4)).append(' ');
        c.close();
        // Each set becomes one row as exercise/set/kg/reps/max_reps. The first row gives Squat two
        // sets at 100 kg and Bench Press 5 then 4 reps at 50 kg. The second row skips the empty
        // Exercise 1, keeps Bench Press as exercise 2 and makes no row for its empty Set 2.
        assertEquals("1/1/100.0/5/5 1/2/100.0/5/5 2/1/50.0/5/5 2/2/50.0/4/5 2/1/52.5/5/5 ", rows.toString());

        // A date the import can't read stops it, and the user is told.
        try (FileWriter out = new FileWriter(csv)) {
            // "01/02" has no year, so the import stops. History stays at 2 rows, so no part of
            // this file is written.
            out.write("Date,Workout,BW kg,BW lb,Exercise 1,kg,lb,Set 1\n01/02,A,,,Squat,100,,5\n");
        }
        main.onActivityResult(315, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));
        idle();
        assertEquals(main.getString(R.string.file_load_error), ShadowToast.getTextOfLatestToast());
        assertEquals(2, count("history"));
    }

    @Test
    public void aCancelledPickLoadsNothingAndAnyReadableFileIsRestored() throws Exception {
        main = StartTest.startApp();
        clickMore(R.id.restore_db);
        assertEquals(313, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // A cancelled pick comes back with no intent and shows the load-error toast.
        main.onActivityResult(313, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.file_load_error), ShadowToast.getTextOfLatestToast());
        // The code checks only that the picked file can be read: one that is no database replaces MyApp.db.
        File junk = new File(main.getCacheDir(), "junk.db");
        Files.write(junk.toPath(), "not a database".getBytes());
        // Request 313 is the restore from a local file, so the picked file replaces MyApp.db.
        main.onActivityResult(313, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(junk)));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.file_load_success)));
    }
}
