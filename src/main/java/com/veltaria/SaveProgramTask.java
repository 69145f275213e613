/*
 * Loads one program by id on a background thread: its header row from programs, then each day
 * through loadDay. It builds a RoutineData and turns it into JSON with Gson. On the UI thread the
 * progress bar is shown before the work and hidden after it, and the JSON then goes to Drive
 * sign-in or the share sheet on owner. Results go to owner rather than activity, so owner, and
 * toDrive if needed, must be set before execute. If no program matches, nothing is exported.
 */
package com.veltaria;

import util.AppLog;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
public final class SaveProgramTask extends AsyncTask<Long, Void, Void> {
    public final MainActivity activity;
    /**
     * Receives the result; it starts null and must be assigned before the task finishes.
     */
    public MainActivity owner = null;
    /**
     * Written on the background thread and read in onPostExecute.
     */
    public String json;
    public RoutineData program;
    /** Set for request 914: the JSON goes to Drive (sign-in target 2) instead of the share sheet. */
    public boolean toDrive;

    public SaveProgramTask(MainActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public Void doInBackground(Long... parameters) {
        AppLog.info("saveWorkoutFile", "HERE");

        // Only the first argument, the program id, is used.
        long id = parameters[0];

        WorkoutDatabase database = activity.database;

        AppLog.info("getProgram", id + " ");

        database.openWritableDatabase();

        RoutineData routine = new RoutineData();

        String query = "SELECT * FROM programs WHERE id = " + id;

        Cursor cursor = database.database.rawQuery(query, null);

        AppLog.info("getProgram", cursor.getCount() + " ");
        // With no matching row the routine stays null, and Gson turns it into the string "null".
        if (cursor.getCount() == 0) {

            cursor.close();

            routine = null;

        } else {
            cursor.moveToFirst();

            routine.programId = id;

            routine.routineName = cursor.getString(cursor.getColumnIndexOrThrow("routine"));
            routine.shortName = cursor.getString(cursor.getColumnIndexOrThrow("routine_short_name"));
            routine.category = cursor.getInt(cursor.getColumnIndexOrThrow("category"));
            routine.days = cursor.getInt(cursor.getColumnIndexOrThrow("days"));
            routine.realDays = cursor.getInt(cursor.getColumnIndexOrThrow("realdays"));
            routine.programDays = cursor.getInt(cursor.getColumnIndexOrThrow("program_days"));
            routine.routineType = cursor.getString(cursor.getColumnIndexOrThrow("routinetype"));
            routine.explanation = cursor.getString(cursor.getColumnIndexOrThrow("explanation"));
            routine.themeColor = cursor.getInt(cursor.getColumnIndexOrThrow("theme_color"));

            // When the noofdays column is missing, getColumnIndexOrThrow throws; the column is
            // then added and 3 is used.
            try{
                routine.noOfDays = cursor.getInt(cursor.getColumnIndexOrThrow("noofdays"));
            }
            catch (Exception e){
                database.addNoOfDaysColumn();
                routine.noOfDays = 3;
            }

            cursor.close();

            String sql = "SELECT DISTINCT day_number FROM program_exercises WHERE program_id = " + routine.programId;

            Cursor cursor3 = database.database.rawQuery(sql, null);
            // The day count is the number of distinct day_number values, and days 1 to that count
            // are loaded, so day numbers are expected to run from 1 with no gaps.
            int numberOfDays = cursor3.getCount();
            cursor3.close();

            routine.daysList = new ArrayList<>();
            routine.dayNames = new ArrayList<>();
            routine.expanded = new ArrayList<>();

            for (int currentDay = 1; currentDay <= numberOfDays; currentDay++){
                database.loadDay(routine, currentDay);
            }
        }

        program = routine;

        Gson gson = new Gson();

        json = gson.toJson(program);

        AppLog.info("saveWorkoutFile", program + " ");
        AppLog.info("saveWorkoutFile", json + " ");


        return null;
    }

    @Override
    public void onProgressUpdate(Void... values) {
    }

    @Override
    public void onPostExecute(Void result) {
        // The progress bar is hidden before the null check, so it also clears when no program was
        // found.
        activity.progressBar.setVisibility(View.GONE);
        AppLog.info("saveWorkoutFile", json);
        if (program == null) {
            return;
        }
        // Drive export goes through sign-in target 2 and reads the JSON and name stored on owner;
        // otherwise both are passed straight to shareWorkout.
        if (toDrive) {
            // Drive's export writes the owner's exportData under exportWorkoutName.
            owner.exportData = json;
            owner.exportWorkoutName = program.routineName;
            owner.signIn(2);
        } else
        owner.shareWorkout(json, program.routineName);
    }

    @Override
    public void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
