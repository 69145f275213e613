/*
 * Runs one of four background jobs on an AsyncTask, each tied to the screen object held in target.
 * The constructor fixes the mode, onPreExecute shows progress views for modes 0 and 1,
 * doInBackground does the database or file work, and onPostExecute toasts, hides progress or moves
 * to the next screen. The modes share only the target and the database handle that target exposes,
 * so the target must be of the class its mode casts to. The CSV import reads its file twice: first
 * to choose a date pattern, then to write body weights, history rows and sets.
 */
package com.veltaria;

import util.AppLog;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.opencsv.CSVReader;

import java.io.File;
import java.io.FileReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Background work for several screens, selected by {@link #mode}:
 * 0 saves an edited history entry, 1 imports a CSV file, 2 loads the chart
 * of a {@link HistoryFragment}, any other value creates the database on start.
 */
public final class ImportTask extends AsyncTask {
    /**
     * Chooses the branch in every lifecycle method. The HistoryFragment constructor always sets 2;
     * the activity constructor takes whatever value its caller passes.
     */
    public final int mode;
    /**
     * Cast on use to the class the mode expects: WorkoutViewHistory for 0, MainActivity for 1,
     * HistoryFragment for 2 and SplashActivity for any other mode.
     */
    public final Object target;

    /**
     * The context argument is not stored; only the fragment is kept, and mode is fixed at 2.
     */
    public ImportTask(HistoryFragment target, Context context) {
        super();
        this.mode = 2;
        this.target = target;
    }

    /**
     * The activity must be of the class that the given mode casts target to, as listed for target.
     */
    public ImportTask(AppCompatActivity target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    private void clearState() {
    }

    /**
     * Accepts null and drops any exception from close, so the import's finally block can call it
     * for both readers however far the import got.
     */
    private static void closeQuietly(CSVReader csvReader) {
        if (csvReader != null) {
            try {
                csvReader.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on the UI thread after doInBackground. Every branch there returns null, except a failed
     * import in mode 1, which returns the exception that ended it.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0:
                WorkoutViewHistory historyActivity = (WorkoutViewHistory) this.target;
                // After the save, shows a toast from a string resource, returns result code -1 to
                // the caller and closes the screen.
                Toast.makeText(historyActivity, historyActivity.getString(2131952641), Toast.LENGTH_SHORT).show();
                historyActivity.setResult(-1);
                historyActivity.finish();
                break;
            case 1:
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.progressBar.setVisibility(View.GONE);
                // Only an import that throws outside the per-row handling returns an Exception
                // here. Rows that failed on their own were only logged, so this branch still shows
                // the success toast for them.
                if (result instanceof Exception) {
                    Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.file_load_error), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(2131952803), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                HistoryFragment fragment = (HistoryFragment) this.target;

                try {
                    fragment.getClass();
                } catch (Exception e) {
                    fragment.sendFeedbackEmail(e);
                }
                break;
            default:
                // Reached once the database has been constructed off the UI thread. Starts
                // MainActivity with flag value 67108864, then finishes the splash screen.
                SplashActivity splashActivity = (SplashActivity) this.target;
                Intent intent = new Intent(splashActivity.getApplicationContext(), MainActivity.class);
                intent.setFlags(67108864);
                splashActivity.startActivity(intent);
                splashActivity.finish();
        }

    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0:
                WorkoutViewHistory historyActivity = (WorkoutViewHistory) this.target;
                // Swaps the scroll view for the progress bar. onPostExecute does not swap them
                // back because it finishes the activity.
                historyActivity.scrollView.setVisibility(View.GONE);
                historyActivity.progressBar.setVisibility(View.VISIBLE);
                break;
            // The same progress bar is hidden in onPostExecute, after both success and failure.
            case 1:
                ((MainActivity) this.target).progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                HistoryFragment fragment = (HistoryFragment) this.target;

                try {
                    Log.d("ProgressFragment", "onPreExecute");
                    fragment.getClass();
                    fragment.getClass();
                } catch (Exception e) {
                    fragment.sendFeedbackEmail(e);
                }
        }

    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        switch (this.mode) {
        }

    }

    /**
     * Runs off the UI thread. params means something different per mode: mode 1 expects a File[]
     * with the CSV at index 0, mode 2 an Integer[] of two chart bounds. Every branch returns null,
     * except a failed import in mode 1, which returns its exception.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0: {
                AppLog.i("ProgressFragment", "doInBackground");

                final WorkoutViewHistory activity = (WorkoutViewHistory) this.target;

                // The workout id doubles as the history row id for every query, delete and update
                // below.
                long historyId = activity.workout.workoutId;
                WorkoutDatabase dataStore = activity.dataStore;
                String query = "SELECT date FROM history WHERE id = " + historyId;
                Cursor cursor = dataStore.database.rawQuery(query, null);
                cursor.moveToFirst();
                // The old date is read before anything is rewritten because body_weight rows are
                // matched by date, not by history id. If no history row has this id, getLong
                // throws and nothing is saved.
                long oldDate = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                cursor.close();
                // The stored sets and body weight are written again below
                dataStore.database.delete("body_weight", "date=" + oldDate, null);
                dataStore.database.delete("history_exercises", "history_id=" + historyId, null);
                // Both lists are indexed by exercise, then by set. A weight list that is too short
                // only leaves weight at 0.0, because that lookup sits inside the try.
                ArrayList repViews = activity.workSetRepViews;
                ArrayList weightViews = activity.workSetWeightViews;

                for (int exerciseIndex = 0; exerciseIndex < repViews.size(); ++exerciseIndex) {
                    AppLog.i("InsertHistory", "Reps Exercise no: " + exerciseIndex);
                    AppLog.i("InsertHistory", "Reps Number of sets: " + ((ArrayList) repViews.get(exerciseIndex)).size());

                    for (int setIndex = 0; setIndex < ((ArrayList) repViews.get(exerciseIndex)).size(); ++setIndex) {
                        AppLog.i("InsertHistory", "Reps Set no " + setIndex);
                        // reps stays -1 when the text does not parse as an int, for example when
                        // it is empty.
                        int reps = -1;

                        try {
                            reps = Integer.parseInt(((AutoResizeTextView) ((ArrayList) repViews.get(exerciseIndex)).get(setIndex)).getText().toString());
                        } catch (Exception e) {
                        }

                        double weight = 0.0D;

                        try {
                            // The weight text ends with a three character unit suffix
                            String weightText = ((AutoResizeTextView) ((ArrayList) weightViews.get(exerciseIndex)).get(setIndex)).getText().toString();
                            // The suffix is cut off and a comma decimal is accepted: 62,5 followed
                            // by the three suffix characters becomes "62,5" and then 62.5. Text
                            // shorter than three characters throws, and weight stays 0.0.
                            weightText = weightText.substring(0, weightText.length() - 3);
                            weight = Double.parseDouble(weightText.replace(',', '.'));
                        } catch (Exception e) {
                        }

                        // A view whose tag equals the rounded_rect_half drawable id is saved with
                        // reps -1, whatever its text. The tag must be an Integer, because this
                        // cast sits outside any try.
                        if (((Integer) ((AutoResizeTextView) ((ArrayList) repViews.get(exerciseIndex)).get(setIndex)).getTag()).intValue() == R.drawable.rounded_rect_half) {
                            reps = -1;
                        }

                        WorkoutDatabase store = activity.dataStore;
                        long exerciseId = activity.workout.exercisesList.get(exerciseIndex).exerciseId;
                        int setTarget = activity.workout.exercisesList.get(exerciseIndex).maxRepsList.get(setIndex).intValue();
                        int setExtra = activity.workout.exercisesList.get(exerciseIndex).repTypeList.get(setIndex).intValue();
                        // Set and exercise positions are stored 1-based, so the second set of the
                        // first exercise is saved as set 2, exercise 1. Target and extra values
                        // come from the workout at the same indexes, so the workout's lists must
                        // be at least as long as the view lists.
                        store.insertHistoryExerciseWithId(historyId, exerciseId, weight, reps, setTarget, setExtra, setIndex + 1, exerciseIndex + 1, 0);
                    }
                }

                // Warm-up sets are parsed the same way but stored through
                // insertHistoryExerciseLogged, which takes no rep-type value. Their target reps
                // come from warmUpMaxRepsList.
                repViews = activity.warmupRepViews;
                weightViews = activity.warmupWeightViews;
                AppLog.i("InsertHistory", "WarmUpReps " + repViews.size());

                for (int exerciseIndex = 0; exerciseIndex < repViews.size(); ++exerciseIndex) {
                    AppLog.i("InsertHistory", "WarmUpReps Exercise no: " + exerciseIndex);
                    AppLog.i("InsertHistory", "WarmUpReps Number of sets: " + ((ArrayList) repViews.get(exerciseIndex)).size());

                    for (int setIndex = 0; setIndex < ((ArrayList) repViews.get(exerciseIndex)).size(); ++setIndex) {
                        int reps = -1;

                        try {
                            reps = Integer.parseInt(((AutoResizeTextView) ((ArrayList) repViews.get(exerciseIndex)).get(setIndex)).getText().toString());
                        } catch (Exception e) {
                        }

                        double weight = 0.0D;

                        try {
                            String weightText = ((AutoResizeTextView) ((ArrayList) weightViews.get(exerciseIndex)).get(setIndex)).getText().toString();
                            weightText = weightText.substring(0, weightText.length() - 3);
                            weight = Double.parseDouble(weightText.replace(',', '.'));
                        } catch (Exception e) {
                        }

                        if (((Integer) ((AutoResizeTextView) ((ArrayList) repViews.get(exerciseIndex)).get(setIndex)).getTag()).intValue() == R.drawable.rounded_rect_half) {
                            reps = -1;
                        }

                        AppLog.i("InsertHistory", "WarmUp reps: " + reps + " weight:" + weight);
                        WorkoutDatabase store = activity.dataStore;
                        long exerciseId = activity.workout.exercisesList.get(exerciseIndex).exerciseId;
                        int setTarget = activity.workout.exercisesList.get(exerciseIndex).warmUpMaxRepsList.get(setIndex).intValue();
                        store.insertHistoryExerciseLogged(historyId, exerciseId, weight, reps, setTarget, setIndex + 1, exerciseIndex + 1, 0);
                    }
                }

                WorkoutDatabase store = activity.dataStore;
                // Note, date and duration are written as three separate updates of the same
                // history row.
                if (store != null) {
                    RoutineData workout = activity.workout;
                    if (workout != null) {
                        String note = workout.note;
                        AppLog.i("MofidyNoteCalled", note + " " + historyId);
                        store.openWritableDatabase();
                        ContentValues noteValues = new ContentValues();
                        noteValues.put("note", note);
                        store.database.update("history", noteValues, "id = " + historyId, null);
                        String dateText = activity.dateText.getText().toString();

                        try {
                            // The parsed date replaces workout.date, and the time of day is added
                            // to it below. If parsing fails, workout.date keeps its earlier value
                            // and the time step still runs.
                            Date date = activity.dateFormat.parse(dateText);
                            activity.workout.date = date.getTime();
                        } catch (Exception e) {
                            AppLog.e("Exception123", e.getMessage());
                        }

                        // Duration is entered as hours:minutes
                        String[] durationParts = activity.durationText.getText().toString().split(":");
                        long duration = 0L;

                        try {
                            // Hours are turned into minutes: "1:30" gives 60 and then 90. "45" on
                            // its own is read as hours and gives 2700, because the missing second
                            // part adds nothing.
                            duration = Integer.parseInt(durationParts[0]) * 60;
                        } catch (Exception e) {
                        }

                        try {
                            duration += (long) Integer.parseInt(durationParts[1]);
                        } catch (Exception e) {
                        }

                        // The time text is parsed in 12-hour form with an AM/PM marker, and only
                        // its hours and minutes are used.
                        activity.timeFormat = new SimpleDateFormat("h:mm a");
                        String timeText = activity.timeText.getText().toString();

                        try {
                            Date time = activity.timeFormat.parse(timeText);
                            RoutineData edited = activity.workout;
                            long dayStart = edited.date;
                            // Adds the time of day, in milliseconds, to the date value: 6:30 PM
                            // gives (18*60+30)*60000 = 66,600,000 ms.
                            edited.date = (time.getHours() * 60 + time.getMinutes()) * 60000L + dayStart;
                        } catch (Exception e) {
                            AppLog.e("Exception123", e.getMessage());
                        }

                        WorkoutDatabase dateStore = activity.dataStore;
                        long workoutDate = activity.workout.date;
                        dateStore.openWritableDatabase();
                        ContentValues dateValues = new ContentValues();
                        dateValues.put("date", Long.valueOf(workoutDate));
                        // The stored date includes the time of day added above.
                        dateStore.database.update("history", dateValues, "id = " + historyId, null);
                        WorkoutDatabase durationStore = activity.dataStore;
                        durationStore.openWritableDatabase();
                        ContentValues durationValues = new ContentValues();
                        durationValues.put("duration", Long.valueOf(duration));
                        durationStore.database.update("history", durationValues, "id = " + historyId, null);
                    }
                }

                String totalText = activity.totalText.getText().toString();
                AppLog.i("WorkoutViewHistoryException", totalText);
                // The field is parsed and saved only when its text differs from a fixed string
                // resource. Its last three characters are cut off before parsing.
                if (!totalText.equals(activity.getResources().getString(2131951752))) {
                    try {
                        totalText = totalText.substring(0, totalText.length() - 3);
                        AppLog.i("WorkoutViewHistoryException", totalText);

                        double bodyWeight = Double.parseDouble(totalText.replace(',', '.').replace(',', '.'));

                        WorkoutDatabase weightStore = activity.dataStore;
                        if (weightStore != null) {
                            RoutineData workout = activity.workout;
                            if (workout != null) {
                                // Stored under workout.date as changed above. This is why the old
                                // body weight row was deleted by its old date at the start.
                                weightStore.addBodyWeight(workout.date, bodyWeight);
                            }
                        }
                    } catch (Exception e) {
                        // A toast must be shown on the UI thread, so it is posted through
                        // runOnUiThread from this background thread.
                        activity.runOnUiThread(() -> Toast.makeText(activity.getApplicationContext(), activity.getString(2131952033), Toast.LENGTH_SHORT).show());
                    }
                }

                return null;
            }
            case 1: {
                // params[0] is cast before the try, so a wrong argument throws out of the task
                // instead of being returned as the result.
                File[] files = {(File) params[0]};
                MainActivity activity = (MainActivity) this.target;
                CSVReader scanReader = null;
                CSVReader reader = null;

                try {
                    WorkoutDatabase database = activity.database;
                    database.openWritableDatabase();
                    // Imported histories are linked to the program row matched by the fixed
                    // routine name in this query, or to id -1 if that row is missing.
                    Cursor programCursor = database.database.rawQuery("SELECT * FROM programs WHERE routine = 'StrongLifts 5x5'", null);
                    long programId;
                    if (programCursor.getCount() > 0) {
                        programCursor.moveToFirst();
                        programId = programCursor.getLong(programCursor.getColumnIndexOrThrow("id"));
                    } else {
                        programId = -1L;
                    }

                    programCursor.close();
                    // Day/month/two-digit-year pattern, kept when the file has no data rows.
                    DateFormat format = new SimpleDateFormat("dd/MM/yy");
                    AppLog.i("ReadingCSV", "here");

                    // First pass: guess the order of the date parts from the largest value seen in each
                    scanReader = new CSVReader(new FileReader(files[0]));
                    // This first readNext() call consumes the header, so the loop below sees only
                    // data rows.
                    AppLog.i("ReadingCSV", scanReader.readNext() + " ");
                    // Largest value seen in each slash-separated date position across the data
                    // rows.
                    int maxThird = -1;
                    int maxFirst = -1;
                    int maxSecond = -1;

                    String[] row;
                    while ((row = scanReader.readNext()) != null) {
                        String dateText = row[0];
                        AppLog.i("ReadingCSV", dateText + " ");
                        String[] dateParts = dateText.split("/");
                        // Dates without a slash are left out of the maxima. A date with exactly
                        // one slash throws at dateParts[2], and that ends the whole import.
                        if (dateParts.length > 1) {
                            int first = Integer.parseInt(dateParts[0]);
                            int second = Integer.parseInt(dateParts[1]);
                            int third = Integer.parseInt(dateParts[2]);
                            if (maxFirst < first) {
                                maxFirst = first;
                            }

                            if (maxSecond < second) {
                                maxSecond = second;
                            }

                            if (maxThird < third) {
                                maxThird = third;
                            }
                        }

                        // The pattern is chosen again after each row, so only the choice after the
                        // last row counts. Rows 05/14/21 and 12/03/21 give maxFirst 12, so
                        // MM/dd/yy. 25/03/21 gives 25 > maxThird 21, so dd/MM/yy. 21/03/25 gives
                        // 21, which is not above 25, so yy/MM/dd.
                        if (maxFirst <= 12) {
                            format = new SimpleDateFormat("MM/dd/yy");
                        } else if (maxFirst > maxThird) {
                            format = new SimpleDateFormat("dd/MM/yy");
                        } else {
                            format = new SimpleDateFormat("yy/MM/dd");
                        }
                    }

                    scanReader.close();

                    // Second pass: the header gives the number of set columns of every exercise
                    reader = new CSVReader(new FileReader(files[0]));
                    // Rows are read as date, label and two body-weight columns at positions 0 to
                    // 3, followed by blocks of a name column, two weight columns and a run of "Set
                    // n" columns. The header is used only to count each block's sets.
                    String[] header = reader.readNext();
                    AppLog.i("ReadingCSV", header + " ");
                    ArrayList<Integer> setCounts = new ArrayList<>();
                    int column = 4;

                    while (column < header.length && !header[column].equals("")) {
                        AppLog.i("ReadingCSV", header[column] + " ");
                        // Jumps from the name column past the two weight columns to the first set
                        // column.
                        column += 3;
                        int setCount;
                        // Counts consecutive "Set 1", "Set 2" and following headers. With three of
                        // them starting at column 7, the loop stops at column 10 with setCount 4;
                        // the decrement turns that into 3, and the next block starts at column 10.
                        for (setCount = 1; column < header.length && header[column].equals("Set " + setCount); setCount++, column++) {
                        }

                        setCount--;
                        setCounts.add(Integer.valueOf(setCount));
                    }

                    // Alternates 1, 2, 1 and so on across rows. It flips only after insertHistory
                    // succeeds, so a row that fails earlier does not advance it.
                    int day = 1;

                    while ((row = reader.readNext()) != null) {
                        try {
                            // The parsed date is shifted by defaultPadding hours: a padding of 12
                            // adds 43,200,000 ms.
                            long time = format.parse(row[0]).getTime();
                            long rowDate = activity.defaultPadding * 3600000 + time;
                            String workoutLabel = row[1];
                            String weightText = row[2];
                            String otherWeightText = row[3];
                            // Columns 2 and 3 are stored as two body-weight kinds, 0 and 1, each
                            // only when its cell is non-empty.
                            if (!weightText.equals("")) {
                                double bodyWeight = Double.parseDouble(weightText);
                                activity.database.storeBodyWeight(rowDate, bodyWeight, 0);
                            }

                            if (!otherWeightText.equals("")) {
                                double bodyWeight = Double.parseDouble(otherWeightText);
                                activity.database.storeBodyWeight(rowDate, bodyWeight, 1);
                            }

                            WorkoutDatabase historyStore = activity.database;
                            int timeout = activity.defaultTimeout;
                            // Each row that gets this far gets a history row, even when all its
                            // exercise cells are empty.
                            long historyId = historyStore.insertHistory(rowDate, programId, day, 2, timeout, workoutLabel, "");

                            if (day == 2) {
                                day = 1;
                            } else {
                                day = 2;
                            }

                            int exerciseColumn = 4;

                            for (int exerciseNo = 1; exerciseNo <= setCounts.size(); exerciseNo++) {
                                if (row.length > exerciseColumn && !row[exerciseColumn].equals("")) {
                                    String exerciseName = row[exerciseColumn];
                                    WorkoutDatabase exerciseStore = activity.database;
                                    exerciseStore.openWritableDatabase();
                                    SQLiteDatabase db = exerciseStore.database;
                                    // Names are matched case-insensitively. An unknown name is
                                    // inserted once, and later rows with that name in any case
                                    // reuse it.
                                    Cursor exerciseCursor = db.rawQuery("SELECT * FROM exercises WHERE LOWER(exercise_name) = ?", new String[]{exerciseName.toLowerCase()});
                                    long exerciseId;
                                    if (exerciseCursor.moveToNext()) {
                                        exerciseId = exerciseCursor.getLong(exerciseCursor.getColumnIndexOrThrow("id"));
                                    } else {
                                        exerciseId = -1L;
                                    }

                                    exerciseCursor.close();
                                    if (exerciseId == -1L) {
                                        exerciseId = activity.database.insertExercise(0, 0, exerciseName, "", "");
                                    }

                                    String firstWeightText = row[exerciseColumn + 1];
                                    // exerciseColumn now points at the second weight column, just
                                    // before the first set column.
                                    exerciseColumn += 2;
                                    String secondWeightText = row[exerciseColumn];
                                    double weight;
                                    int weightType;
                                    // The first non-empty weight column wins, and its position is
                                    // stored as the weight type, 0 or 1. If both are empty,
                                    // parseDouble throws and the rest of the row is skipped, while
                                    // its history row and earlier exercises stay written.
                                    if (!firstWeightText.equals("")) {
                                        weight = Double.parseDouble(firstWeightText);
                                        weightType = 0;
                                    } else {
                                        weight = Double.parseDouble(secondWeightText);
                                        weightType = 1;
                                    }

                                    int setCount = setCounts.get(exerciseNo - 1);

                                    // The highest reps of the exercise are stored with each of its sets
                                    int scanColumn = exerciseColumn;
                                    int maxReps = -1;
                                    // Reads the same set columns as the insert loop below without
                                    // moving exerciseColumn. Reps of 5, 5 and 3 give maxReps 5,
                                    // and maxReps stays -1 when every set cell is empty.
                                    for (int setNo = 1; setNo <= setCount; setNo++) {
                                        scanColumn++;
                                        if (row.length > scanColumn && !row[scanColumn].equals("")) {
                                            int reps = Integer.parseInt(row[scanColumn]);
                                            if (reps > maxReps) {
                                                maxReps = reps;
                                            }
                                        }
                                    }

                                    for (int setNo = 1; setNo <= setCount; setNo++) {
                                        exerciseColumn++;
                                        // Empty set cells are skipped, but set numbers follow
                                        // column position: reps only in Set 1 and Set 3 are stored
                                        // as sets 1 and 3.
                                        if (row.length > exerciseColumn && !row[exerciseColumn].equals("")) {
                                            int reps = Integer.parseInt(row[exerciseColumn]);
                                            activity.database.insertHistoryExerciseSet(historyId, weightType, exerciseId, weight, reps, maxReps, setNo, exerciseNo);
                                        }
                                    }
                                } else {
                                    // An empty exercise cell skips its weight and set columns too.
                                    exerciseColumn += 2 + setCounts.get(exerciseNo - 1);
                                }

                                // Both branches move 3 + setCount columns in total, the block
                                // width taken from the header. From column 4 with 3 sets, the next
                                // block starts at column 10.
                                exerciseColumn++;
                            }
                        } catch (Exception rowError) {
                            // A failed row is only logged, and the import goes on with the next
                            // row.
                            AppLog.e("ReadingCSV", "1" + rowError.getMessage() + " " + rowError.getLocalizedMessage() + " " + rowError.toString());
                        }
                    }

                    reader.close();
                } catch (Exception e) {
                    AppLog.i("ReadingCSV", e.getMessage() + " " + e.getLocalizedMessage() + " " + e.toString());
                    // The exception becomes the task result, which onPostExecute turns into the
                    // error toast.
                    return e;
                } finally {
                    // Runs on every exit path. A reader already closed inside the try is closed
                    // again, and any exception from that is dropped.
                    closeQuietly(scanReader);
                    closeQuietly(reader);
                }
                return null;
            }
            case 2:
                Integer[] chartRange = (Integer[]) params;
                HistoryFragment fragment = (HistoryFragment) this.target;
                Log.d("ProgressFragment", "doInBackground");

                // Errors from loadChart are passed to the fragment's sendFeedbackEmail instead of
                // ending the task.
                try {
                    fragment.loadChart(chartRange[0], chartRange[1]);
                } catch (Exception e) {
                    fragment.sendFeedbackEmail(e);
                }
                return null;
            default:
                SplashActivity splashActivity = (SplashActivity) this.target;
                // The instance is not kept; only its construction on this background thread
                // matters before onPostExecute starts MainActivity.
                new WorkoutDatabase(splashActivity.getApplicationContext());
                return null;
        }
    }

}
