/*
 * Runs one of four database jobs off the UI thread, picked by mode, and updates screens from the
 * results. Mode 0 imports a routine from JSON into MainActivity's database, mode 1 loads a workout
 * for CustomRoutineBuilderActivity, mode 2 turns the whole workout history into CSV for sharing,
 * and any other mode gathers chart data for StatsFragment. onPreExecute shows a progress bar,
 * doInBackground writes its results into fields of the target or activity, and onPostExecute reads
 * those fields on the UI thread to build views. target and context are cast by mode, so the
 * constructor and arguments must match it. Modes 0 and 2 return null on success or a message that
 * is shown as a toast.
 */
package com.veltaria;

import util.AppLog;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;

import org.joda.time.DateTime;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class WorkoutBackgroundTask extends AsyncTask
{
    /**
     * The MainActivity in mode 2; mode 1 and the chart mode hand it to the adapters and chart
     * preparation they build.
     */
    public final Context context;
    /**
     * 0 imports, 1 loads a workout, 2 exports CSV, any other value prepares charts; fixed at
     * construction.
     */
    public final int mode;
    /**
     * The object each mode casts to: MainActivity for 0, CustomRoutineBuilderActivity for 1,
     * StatsFragment for the chart mode; left null in mode 2, which uses context instead.
     */
    public Object target;
    
    /**
     * Builds an export task: mode 2, with the activity held as context and no target.
     */
    public WorkoutBackgroundTask(final MainActivity activity) {
        this.mode = 2;
        this.context = activity;
        this.target = null;
    }

    /**
     * General constructor; o must be the type the chosen mode casts target to.
     */
    public WorkoutBackgroundTask(final Object o, final Context context, final int mode) {
        this.mode = mode;
        this.target = o;
        this.context = context;
    }
    
    /**
     * Runs off the UI thread. array1 holds Strings for modes 0 and 1 (execute passes them in an
     * Object[]) and must be an Integer[] for the chart mode, or the cast throws.
     */
    public final Object doInBackground(Object[] array1) {

        switch (mode) {
            case 0: {
                // Only the first argument is read: the routine's JSON text.
                final String[] texts = {(String) array1[0]};
                final MainActivity mainActivity = (MainActivity)target;

                try {
                    AppLog.i("MainActivityLog", texts[0]);
                    final String text = texts[0];
                    AppLog.i("LOADINGWORKOUT", text);
                    // Malformed JSON throws here, and a null text gives a null result that throws
                    // on the next line; either way the catch below turns it into the error
                    // message.
                    final RoutineData routineData = (RoutineData) new Gson().fromJson(text, RoutineData.class);
                    // The routine row goes in first; its id ties every program-exercise row below
                    // to it, and the day count is the size of daysList.
                    long insertRoutineWithNoOfDays = mainActivity.database.insertRoutineWithNoOfDays(routineData.routineName, routineData.shortName, routineData.explanation, routineData.category, routineData.routineType, routineData.daysList.size(), routineData.themeColor, routineData.realDays, routineData.noOfDays);
                    final Iterator<ArrayList<WorkoutExercise>> iterator = routineData.daysList.iterator();

                    // i counts days from 1, j exercises within a day from 1, and k + 1 sets within
                    // an exercise, so the third exercise of day 2 with four reps entries inserts
                    // four rows tagged day 2, exercise 3, sets 1 to 4.
                    for (int i = 1; iterator.hasNext(); ++i) {
                        final Iterator<WorkoutExercise> iterator2 = iterator.next().iterator();
                        int j = 1;
                        while (iterator2.hasNext()) {
                            final WorkoutExercise workoutExercise = iterator2.next();
                            // Looks up the stored exercise under the id carried in the JSON; the
                            // name test below decides whether that id can be kept.
                            final WorkoutExercise exercise = mainActivity.database.getExercise(workoutExercise.exerciseId);

                            // reuse the stored exercise when the name matches, otherwise insert it as a new one
                            if (workoutExercise.name.equals(exercise.name)) {
                                workoutExercise.exerciseId = exercise.exerciseId;
                            } else {
                                // The new row's id replaces the imported one, so the program rows
                                // below point at it.
                                workoutExercise.exerciseId = mainActivity.database.insertExercise(workoutExercise.type, workoutExercise.target, workoutExercise.name, workoutExercise.explanation, workoutExercise.video);
                            }
                            AppLog.i("DoneClicked", "Exercise type:" + workoutExercise.exerciseType + " " + workoutExercise);
                            int k = 0;
                            // One row per entry of repsList; percentageList and repTypeList are
                            // read at the same index and dayNames at i - 1, so each must be long
                            // enough, or the exception ends the import through the catch with rows
                            // already inserted left in place.
                            while (k < workoutExercise.repsList.size()) {
                                mainActivity.database.insertProgramExercise(insertRoutineWithNoOfDays, workoutExercise.exerciseId, workoutExercise.currentWeightKg, workoutExercise.currentWeightLb, workoutExercise.repsList.get(k), k + 1, j, workoutExercise.failuresAllowed, workoutExercise.incrementKg, workoutExercise.incrementLb, workoutExercise.restTime1, workoutExercise.restTime2, workoutExercise.restTime3, i, workoutExercise.percentageList.get(k), workoutExercise.repTypeList.get(k), workoutExercise.incrementType, workoutExercise.doubleIncrement, workoutExercise.exerciseType, workoutExercise.deloadPercentage, routineData.dayNames.get(i - 1), workoutExercise.dependentExerciseId, workoutExercise.increment);
                                ++k;
                            }
                            ++j;
                        }
                    }
                }
                catch (Exception ex) {
                    AppLog.i("MainActivityLog", ex.getMessage());
                    final String string = mainActivity.getString(R.string.an_error_occurred__make_sure_you_entered_a_valid_amount_of_days);
                    // A non-null result tells onPostExecute to show this text instead of the
                    // completion message.
                    return string;
                }
                // Null marks success.
                return null;
            }

            case 1: {
                // The string is handed to getWorkout as is; the loaded routine is kept on the
                // activity for onPostExecute to build its list from.
                final String s = (String) array1[0];
                final CustomRoutineBuilderActivity routineBuilder = (CustomRoutineBuilderActivity)target;
                routineBuilder.routineData = routineBuilder.database.getWorkout(s);
                break;
            }

            case 2: {
                AppLog.i("SaveOperationCSV","HERE");
                final MainActivity mainActivity = (MainActivity)context;
                final WorkoutDatabase database = mainActivity.database;
                String csv = "";
                // Opened first because the raw database handle is read straight after.
                database.openWritableDatabase();
                try {
                    // Sorted by date, then exercise number, then set number, so each workout's
                    // sets come out in exercise and set order.
                    final Cursor cursor = database.database.rawQuery("SELECT * FROM history_exercises INNER JOIN history ON history.id = history_exercises.history_id  INNER JOIN exercises ON history_exercises.exercise_id = exercises.id  INNER JOIN programs ON history.program_id = programs.id  ORDER BY date, exercise_number, set_number", null);
                    try {
                    // Ten columns; every row below writes exactly nine commas to match, empty
                    // fields included.
                    csv = "Date,Body Weight (KG),Body Weight (LB),Workout Name,Exercise Name,Set Order,Weight (KG),Weight (LB),Reps,Notes\n";
                    int row = 0;
                    while (cursor.moveToNext()) {
                        // The date column holds epoch milliseconds, which also serve as the key
                        // for the body-weight lookup.
                        final long time = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                        final Date date = new Date(time);
                        // Weekday, two-digit day, short month name and four-digit year, in the
                        // device's default locale.
                        final DateFormat dateFormat = new SimpleDateFormat("E dd MMM yyyy");
                        AppLog.i("getCSV", row + " " + cursor.getCount());
                        csv = csv + dateFormat.format(date) + ",";
                        // body weight in both units, left empty when none was logged
                        final double bodyWeight = database.getBodyWeightForDate(time);
                        // The stored body weight is taken to be in the unit currently chosen, and
                        // the other unit is derived with 2.205: in kg, 80 gives 80.0 and about
                        // 176.4; in lb, 176.4 gives about 80 and 176.4. Zero or less gives two
                        // empty fields.
                        csv = bodyWeight > 0.0
                                ? WorkoutDatabase.getWeightUnits().equals("kg") ? csv + bodyWeight + "," + bodyWeight * 2.205 + ","
                                : csv + bodyWeight / 2.205 + "," + bodyWeight + "," : csv + ",,";
                        // Routine and exercise names are quoted only when they hold a comma, quote
                        // or line break.
                        csv = csv + csvField(cursor.getString(cursor.getColumnIndexOrThrow("routine"))) + ",";
                        csv = csv + csvField(cursor.getString(cursor.getColumnIndexOrThrow("exercise_name"))) + ",";
                        csv = csv + cursor.getInt(cursor.getColumnIndexOrThrow("set_number")) + ",";
                        // Both set weights come straight from their columns, with no conversion,
                        // unlike body weight.
                        csv = csv + cursor.getDouble(cursor.getColumnIndexOrThrow("weightkg")) + ",";
                        csv = csv + cursor.getDouble(cursor.getColumnIndexOrThrow("weightlb")) + ",";
                        final int reps = cursor.getInt(cursor.getColumnIndexOrThrow("reps"));
                        // A reps value of -1 is written as an empty field.
                        csv = reps == -1 ? csv + "," : csv + reps + ",";
                        // The note is text: none gives an empty field, one holding a comma, a
                        // quote or a line break is quoted with its quotes doubled.
                        final String note = cursor.getString(cursor.getColumnIndexOrThrow("note"));
                        csv = csv + (note == null ? "" : csvField(note));
                        csv = csv + "\n";
                        // The row count only feeds the log line above.
                        row++;
                    }
                    } finally {
                        // Closed in finally, so a failure mid-loop still releases the cursor
                        // before the catch below runs.
                        cursor.close();
                    }
                }
                catch (Exception ex) {
                    // On failure the tables are ensured and the query is run again. What csv
                    // held is not shared: the user is told instead.
                    database.addNoteColumnToHistory(database.database);
                    database.database.rawQuery("SELECT * FROM history_exercises INNER JOIN history ON history.id = history_exercises.history_id  INNER JOIN exercises ON history_exercises.exercise_id = exercises.id  INNER JOIN programs ON history.program_id = programs.id  ORDER BY date, exercise_number, set_number", null).close();
                    return mainActivity.getString(R.string.error);
                }
                // The CSV reaches onPostExecute through this activity field; the task returns
                // null, or the message of a failure.
                mainActivity.exportData = csv;
                AppLog.i("SaveOperationCSV", mainActivity.exportData + " ");
                return null;
            }

            default: {
                final Integer[] values = (Integer[])array1;
                Log.d("ProgressFragment","doInBackground");

                // n picks the range: 0 all history, 1 twelve months, 2 six months, 3 three months,
                // 4 ninety days, 5 sixty days, 6 and any other value thirty days.
                final int n = values[0];
                // j is only used in the ranged path, as the first argument of
                // getGraphExercisesSince.
                final int j = values[1];
                final StatsFragment progressFragment = (StatsFragment) target;
                Log.d("ProgressFragment","setAdapter2");

                // With no exercises to chart nothing is prepared; onPostExecute then works with
                // whatever cachedChartArray already holds.
                Cursor exerciseGraphHistorySince = progressFragment.dbHelper.getGraphExerciseNames();
                if (exerciseGraphHistorySince == null || exerciseGraphHistorySince.getCount() == 0) {
                    if (exerciseGraphHistorySince != null)
                        exerciseGraphHistorySince.close();
                    return null;
                }
                exerciseGraphHistorySince.close();

                // Whole history: the first date is the earliest among sets with more than zero
                // reps, the last date the latest of any set.
                if (n == 0) {
                    progressFragment.dbHelper.openWritableDatabase();
                    exerciseGraphHistorySince = progressFragment.dbHelper.database.rawQuery("SELECT MIN(date) date FROM (SELECT * FROM (SELECT * FROM history INNER JOIN history_exercises ON history.id = history_exercises.history_id) where reps > 0)", null);
                    exerciseGraphHistorySince.moveToFirst();
                    final Date date = new Date(exerciseGraphHistorySince.getLong(exerciseGraphHistorySince.getColumnIndexOrThrow("date")));
                    exerciseGraphHistorySince.close();

                    progressFragment.dbHelper.openWritableDatabase();
                    exerciseGraphHistorySince = progressFragment.dbHelper.database.rawQuery("SELECT MAX(date) as date FROM (SELECT * FROM (SELECT * FROM history INNER JOIN history_exercises ON history.id = history_exercises.history_id) )", null);
                    exerciseGraphHistorySince.moveToFirst();
                    final Date date2 = new Date(exerciseGraphHistorySince.getLong(exerciseGraphHistorySince.getColumnIndexOrThrow("date")));
                    exerciseGraphHistorySince.close();

                    exerciseGraphHistorySince = progressFragment.dbHelper.getGraphExerciseNames();
                    if (exerciseGraphHistorySince == null || exerciseGraphHistorySince.getCount() == 0) {
                        if (exerciseGraphHistorySince != null) {
                            exerciseGraphHistorySince.close();
                        }
                    }
                    // The exercise cursor and the two bounding dates go to the fragment, which
                    // builds the chart items from them.
                    progressFragment.prepareChartItems(exerciseGraphHistorySince, date, date2, context);
                } else {
                    DateTime calendarDateModel;
                    // Ranges are counted back from now; case 3 subtracts calendar months and case
                    // 4 a fixed 90 days, so the two can differ by a few days.
                    switch (n) {
                        default: {
                            calendarDateModel = new DateTime(System.currentTimeMillis()).minusDays(30);
                            break;
                        }
                        case 6: {
                            calendarDateModel = new DateTime(System.currentTimeMillis()).minusDays(30);
                            break;
                        }
                        case 5: {
                            calendarDateModel = new DateTime(System.currentTimeMillis()).minusDays(60);
                            break;
                        }
                        case 4: {
                            calendarDateModel = new DateTime(System.currentTimeMillis()).minusDays(90);
                            break;
                        }
                        case 3: {
                            calendarDateModel = new DateTime(System.currentTimeMillis()).minusMonths(3);
                            break;
                        }
                        case 2: {
                            calendarDateModel = new DateTime(System.currentTimeMillis()).minusMonths(6);
                            break;
                        }
                        case 1: {
                            calendarDateModel = new DateTime(System.currentTimeMillis()).minusMonths(12);
                            break;
                        }
                    }

                    // Each bound starts at midnight of the cutoff day in the default time zone, so
                    // sets logged earlier on that day count too.
                    exerciseGraphHistorySince = progressFragment.dbHelper.getMinHistoryDateSince(calendarDateModel.withTimeAtStartOfDay().toDate());
                    final Date date3 = new Date(exerciseGraphHistorySince.getLong(exerciseGraphHistorySince.getColumnIndexOrThrow("date")));
                    exerciseGraphHistorySince.close();

                    exerciseGraphHistorySince = progressFragment.dbHelper.getMaxHistoryDateSince(calendarDateModel.withTimeAtStartOfDay().toDate());
                    final Date date4 = new Date(exerciseGraphHistorySince.getLong(exerciseGraphHistorySince.getColumnIndexOrThrow("date")));
                    exerciseGraphHistorySince.close();

                    // Unlike the whole-history path, this query also takes j.
                    exerciseGraphHistorySince = progressFragment.dbHelper.getGraphExercisesSince(j, calendarDateModel.withTimeAtStartOfDay().toDate());
                    if (exerciseGraphHistorySince == null || exerciseGraphHistorySince.getCount() == 0) {
                        if (exerciseGraphHistorySince != null) {
                            exerciseGraphHistorySince.close();
                        }
                    }
                    progressFragment.prepareChartItems(exerciseGraphHistorySince, date3, date4, context);
                }
                // Closes the cursor handed to prepareChartItems once that call returns.
                if (exerciseGraphHistorySince != null) {
                    exerciseGraphHistorySince.close();
                }
                return null;
            }
        }

        return null;
    }
    
    /**
     * Runs on the UI thread with doInBackground's result; each mode reads the fields
     * doInBackground filled.
     */
    public final void onPostExecute(Object o) {
        switch (mode) {
            case 0: {
                final MainActivity mainActivity = (MainActivity)target;
                mainActivity.progressBar.setVisibility(View.GONE);
                // Null means success and shows the completion message; otherwise the returned
                // error text is shown.
                Toast.makeText(mainActivity.getApplicationContext(), o != null ? (String) o : mainActivity.getString(R.string.import_complete), Toast.LENGTH_SHORT).show();
                break;
            }
            case 1: {
                final CustomRoutineBuilderActivity routineBuilder = (CustomRoutineBuilderActivity)target;
                routineBuilder.progressBar.setVisibility(View.GONE);
                routineBuilder.contentLayout.setVisibility(View.VISIBLE);
                // Built from the routineData loaded in the background, with this task's context.
                routineBuilder.adapter = new WorkoutListAdapter(routineBuilder.routineData, this.context, routineBuilder.database);
                routineBuilder.recyclerView.setAdapter(routineBuilder.adapter);
                break;
            }
            case 2: {
                final MainActivity mainActivity = (MainActivity)context;
                mainActivity.progressBar.setVisibility(View.GONE);
                AppLog.i("saveWorkoutFile", mainActivity.exportData);
                // An error message stops the share; exportData then still holds whatever it held
                // before this run.
                if (o != null) {
                    Toast.makeText(mainActivity.getApplicationContext(), (String) o, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Passes the CSV built in the background on for sharing.
                mainActivity.shareWorkout(mainActivity.exportData, "");
                break;
            }

            default: {
                final StatsFragment progressFragment = (StatsFragment)target;
                try {
                    // With no cached charts, the progress bar and list are left as onPreExecute
                    // set them.
                    if (progressFragment.cachedChartArray == null) {
                        return;
                    }
                    if (progressFragment.chartAdapter == null) {
                        Log.d("ProgressFragment", "onPostExecute inside if");
                        // A shallow copy: adding or removing entries in chartItemArray leaves
                        // cachedChartArray as it was, but the items themselves are shared.
                        progressFragment.chartItemArray = (ArrayList) progressFragment.cachedChartArray.clone();
                        progressFragment.chartAdapter = new ChartAdapter(this.context, progressFragment.chartItemArray);
                        progressFragment.chartList.setAdapter(progressFragment.chartAdapter);
                    } else {
                        Log.d("ProgressFragment", "onPostExecute inside else");
                        progressFragment.chartItemArray = (ArrayList) progressFragment.cachedChartArray.clone();
                        progressFragment.chartAdapter = new ChartAdapter(this.context, progressFragment.chartItemArray);
                        progressFragment.chartList.setAdapter(progressFragment.chartAdapter);
                    }
                    // Hides the progress bar and shows the list again, undoing onPreExecute.
                    progressFragment.progressBar.setVisibility(View.GONE);
                    progressFragment.chartList.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    // Any failure while building the views goes to sendCrashEmail instead of
                    // propagating.
                    progressFragment.sendCrashEmail(ex);
                }
            }
        }

    }

    /**
     * Runs on the UI thread before doInBackground and shows the progress bar of whichever screen
     * the mode uses.
     */
    public final void onPreExecute() {
        switch (mode) {
            case 0:
                ((MainActivity)target).progressBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                ((CustomRoutineBuilderActivity)target).progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                ((MainActivity)context).progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                final StatsFragment progressFragment = (StatsFragment)target;
                try {
                    Log.d("ProgressFragment", "onPreExecute");
                    // The chart list is swapped for the progress bar only when cached charts
                    // exist; otherwise the views are left as they are.
                    if (progressFragment.cachedChartArray != null) {
                        progressFragment.progressBar.setVisibility(View.VISIBLE);
                        progressFragment.chartList.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    progressFragment.sendCrashEmail(ex);
                }
                break;
        }
    }
    
    /**
     * Quotes a CSV field when it holds a comma, quote, carriage return or newline, doubling inner
     * quotes: Bench, close becomes "Bench, close" and 6" box becomes "6"" box". (?s) lets the dots
     * match across line breaks, so a break anywhere is found. Null passes through unchanged.
     */
    private static String csvField(final String value) {
        return value != null && value.matches("(?s).*[,\"\r\n].*") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
    }

    /**
     * No progress is published, so this does nothing.
     */
    public final void onProgressUpdate(final Object[] array) {
    }
}
