/*
 * Shows the saved workout history in a list filtered by two spinners, one for a date range and one
 * for a program. onCreateView opens the database and counts history rows joined with their
 * programs to choose between the list and an empty view. It then restores both spinner positions
 * from preferences and starts a background load through loadHistory. Any later spinner change
 * saves both positions and reloads, and onResume reloads when the static needsRefresh flag is
 * raised. Exceptions in these paths go to sendFeedbackEmail, which offers a mail chooser carrying
 * the exception message; the chart callbacks only log.
 */
package com.veltaria;

import util.AppPrefs;

import util.AppLog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import org.joda.time.DateTime;
import org.joda.time.Days;

import java.util.Date;

/**
 * Displays history of workout sessions.
 */

public class HistoryFragment extends Fragment implements OnChartGestureListener, OnChartValueSelectedListener, AdapterView.OnItemSelectedListener {

    /**
     * The flag is static, so one flag serves every instance; while it is true, onResume reloads
     * from the saved spinner positions and then clears it.
     */
    public static boolean needsRefresh = false;
    public ListView historyList;
    /**
     * Holds the history query only during onCreateView, which closes it before returning; any
     * later read would meet a closed cursor.
     */
    public Cursor historyCursor;
    public Spinner dateSpinner;
    public Spinner programSpinner;
    public WorkoutDatabase dbHelper;
    public TextView emptyView;

    /**
     * Number of days between the calendar dates of two moments.
     */
    public static int daysBetween(Date d1, Date d2) {
        // Both moments are reduced to local dates in the default time zone, so the time of day is
        // ignored: 23:59 on one day and 00:01 on the next give 1. The result is negative when d2
        // falls before d1.
        DateTime d1m = new DateTime(d1);
        DateTime d2m = new DateTime(d2);
        Days rangeSelected = Days.daysBetween(d1m.toLocalDate(), d2m.toLocalDate());
        return rangeSelected.getDays();

    }

    /**
     * The chart gesture callbacks only log start, end and long press; the other chart and value
     * callbacks do nothing.
     */
    @Override
    public final void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastGesture)  {

        Log.i("Gesture", "END, lastGesture: " + lastGesture);
    }
    @Override
    public final void onChartLongPressed(MotionEvent me) {
        Log.i("LongPress", "Chart longpressed.");
    }

    @Override
    public final void onValueSelected(Entry e, Highlight h) {

    }
    @Override
    public final void onChartGestureStart(MotionEvent event, ChartTouchListener.ChartGesture lastGesture) {
        Log.i("Gesture", "START, x: " + event.getX() + ", y: " + event.getY());
    }

    public final void onNothingSelected() {}
    public final void onChartDoubleTapped(MotionEvent me) {}
    public final void onChartSingleTapped(MotionEvent me) {}
    public final void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {}
    public final void onChartScale(MotionEvent me, float scaleX, float scaleY) {}
    public final void onChartTranslate(MotionEvent me, float dX, float dY) {}

    public final void sendFeedbackEmail( Exception e) {
        // Builds a send intent addressed to the feedback address, with the exception message as
        // the body; that message can be null for exceptions created without one.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setData(Uri.parse("mailto:"));
        send.setType("text/plain");
        String subject = "Training Coach Feedback";
        String text = e.getMessage();
        String[] emails = {"feedback@support.example"};
        String[] ccEmails = {""};
        send.putExtra(Intent.EXTRA_EMAIL, emails);
        send.putExtra(Intent.EXTRA_CC, ccEmails);
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, text);
        // The last setType wins, so the intent goes out as message/rfc822 rather than text/plain.
        send.setType("message/rfc822");
        try {
            // Wrapping the intent in a chooser lets the user pick the mail app; when no activity
            // can take it, the catch below logs and shows a short toast instead.
            startActivity(Intent.createChooser(send, "Send mail using..."));
        } catch (ActivityNotFoundException ex) {
            Log.e("Exception", ex.getMessage());
            Toast.makeText(this.getContext(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Create the view for the fragment.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is returned even when setup fails, since the catch only sends
        // feedback; the list and the empty view then keep their layout defaults.
        Log.d("ProgressFragment", "Progress fragment created");
        View fragment = inflater.inflate(R.layout.history_fragment, container, false);

        // Set the fragment view
        try {

            boolean theme = WorkoutView.getBoolPref(this.getContext(), "theme_dark");
            boolean temp = AppPrefs.get(this.getContext()).getBoolean("draw_vals", false);
            // The shared helper is fetched and fixExplanationText is run before the writable
            // database is opened; the raw query below reads dbHelper.database, so the open must
            // come first.
            dbHelper = WorkoutDatabase.getInstance(this.getContext());
            dbHelper.fixExplanationText();
            dbHelper.openWritableDatabase();
        // LEFT OUTER JOIN keeps history rows whose program is missing, and rows come newest first;
        // _id is the history rowid and rid is the history id. Here the cursor serves only for its
        // row count and a debug dump.
        Cursor getProgramsCursor = dbHelper.database.rawQuery("SELECT history.rowid as _id, history.id as rid, * FROM history LEFT OUTER JOIN programs ON history.program_id = programs.id ORDER BY date DESC", null);
            AppLog.i("onBindViewHolderHistory", DatabaseUtils.dumpCursorToString(getProgramsCursor
            ));

            if (getProgramsCursor != null) {
                getProgramsCursor.moveToFirst();
            }
            historyCursor = getProgramsCursor;
            // Both spinners are looked up in the hosting activity's layout, not in this fragment's
            // view, so they must exist there before this runs.
            dateSpinner = (Spinner) getActivity().findViewById(R.id.spinner_date);
            dateSpinner.setOnItemSelectedListener(this);
            // -1 marks a position that was never saved; the spinner's current position is used
            // then, and otherwise the saved position is applied to the spinner.
            int datefPos =WorkoutView.getIntPref(this.getContext(), -1, "DATE_CHOICE");

            if (datefPos == -1) {
                datefPos = dateSpinner.getSelectedItemPosition();
            } else {
                dateSpinner.setSelection(datefPos);
            }
            programSpinner = (Spinner) getActivity().findViewById(R.id.spinner_programs);
            programSpinner.setOnItemSelectedListener(this);
            int programPos =WorkoutView.getIntPref(this.getContext(), -1, "PROGRAM_CHOICE");
            if (programPos == -1) {
                programPos = programSpinner.getSelectedItemPosition();
            } else {
                programSpinner.setSelection(programPos);
            }
            emptyView = (TextView) fragment.findViewById(R.id.empty_view_h);
            historyList = (ListView) fragment.findViewById(R.id.saved_workouts);
            ProgressBar pb = (ProgressBar) fragment.findViewById(R.id.progressBar);
            // With no history rows, no load is started and only the empty view shows.
            if (historyCursor.getCount() < 1) {
                historyList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                Log.d("Jordan", "I was here");
            } else {

                historyList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // Initialises the chart library's utilities with the context before the history is
                // loaded.
                Utils.init(getContext());
                // Load all historical workouts
                Log.d("ProgressFragment", "Saved:" + savedInstanceState + " ");
                loadHistory(datefPos, programPos);

                Log.d("ProgressFragment", "Setting Adapter");
            }
            if (historyCursor != null) {
                // The cursor is closed whether or not a load was started.
                historyCursor.close();
            }
        } catch (Exception e) {
            sendFeedbackEmail(e);
        }

        return fragment;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Serves both spinners: instead of the position argument, it reads both spinners, stores each
     * position under its own preference key and reloads with the pair.
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            int selectedProgram = programSpinner.getSelectedItemPosition();

            WorkoutView.putIntPref(parent.getContext(), selectedProgram, "PROGRAM_CHOICE");

            int selectedDatePos = dateSpinner.getSelectedItemPosition();
            WorkoutView.putIntPref(parent.getContext(), selectedDatePos, "DATE_CHOICE");

            loadHistory(dateSpinner.getSelectedItemPosition(), programSpinner.getSelectedItemPosition());
        } catch (Exception e) {
            sendFeedbackEmail(e);
        }
    }

    /**
     * Reloads the history when a refresh was requested.
     */
    @Override
    public final void onResume() {
        // The reload uses the saved positions with 0 as the default, unlike the -1 in
        // onCreateView, so a missing preference selects the first entry.
        super.onResume();
        try {
            if (needsRefresh) {
                // Refresh the list
                Context context = getContext();
                Date last = WorkoutView.lastDate;
                boolean temp = AppPrefs.get(context).getBoolean("draw_vals", false);
                loadHistory(WorkoutView.getIntPref(this.getContext(), 0,"DATE_CHOICE"), WorkoutView.getIntPref(this.getContext(), 0, "PROGRAM_CHOICE"));
                // The flag is cleared even when the load fails to start, because loadHistory
                // catches its own exceptions.
                needsRefresh = false;

            }
        } catch (Exception e) {
            sendFeedbackEmail(e);
        }
    }


    /**
     * Loads the history for the selected date range and program in the background.
     */

    public final void loadHistory(int datefPos, int programPos) {
        // Returns as soon as the task is started; the list is filled asynchronously, so callers
        // cannot rely on it being loaded afterwards.
        try {
            Log.d("ProgressFragment", "setAdapter");
            // The load runs in ImportTask. Its arguments are, in order, the date position and
            // then the program position.
            new ImportTask(this, this.getContext()).execute(new Integer[]{datefPos, programPos});


        } catch (Exception e) {
            sendFeedbackEmail(e);

        }
    }



    /**
     * Reads the date range and graph exercises of the selected period.
     */
    public final void loadChart(int datefPos, int graphExercisePos) {
        // Returns early when no graph exercise names exist. Otherwise datefPos picks the window: 0
        // covers all history through two raw queries, 1 the last six months, 2 three months and 3
        // one month. Each window reads the earliest and latest history date and the graph
        // exercises since the cutoff. Other positions only run the initial check.
        try {

            Log.d("ProgressFragment", "setAdapter2");
            Cursor getExercisesCursor = dbHelper.getGraphExerciseNames();
            if (getExercisesCursor == null || getExercisesCursor.getCount() == 0) {
                if (getExercisesCursor != null) {
                    getExercisesCursor.close();
                }
                return;
            }
            getExercisesCursor.close();
            switch (datefPos) {

                case 1:
                    // The cutoff is now minus six months, taken as a local date at midnight; Joda
                    // clamps a day of month that the target month lacks to that month's last day.
                    DateTime past = (new DateTime(System.currentTimeMillis())).minusMonths(6);
                    Cursor minDateCursor = dbHelper.getMinHistoryDateSince(past
                            .toLocalDate().toDate());
                    Date minDate = null;
                    minDate = new Date(minDateCursor.getLong(minDateCursor.getColumnIndexOrThrow("date")));
                    minDateCursor.close();
                    Cursor maxDateCursor = dbHelper.getMaxHistoryDateSince(past
                            .toLocalDate().toDate());
                    Date maxDate = null;
                    maxDate = new Date(maxDateCursor.getLong(maxDateCursor.getColumnIndexOrThrow("date")));
                    maxDateCursor.close();
                    getExercisesCursor = dbHelper.getGraphExercisesSince(graphExercisePos, past
                            .toLocalDate().toDate());
                    if ((getExercisesCursor == null || getExercisesCursor.getCount() == 0) && getExercisesCursor != null) {
                        getExercisesCursor.close();
                    }
                    break;
                case 3:
                    // Same steps as case 1, with a one-month cutoff.
                    DateTime pastMonth = (new DateTime(System.currentTimeMillis())).minusMonths(1);
                    Cursor minDateCursorMonth = dbHelper.getMinHistoryDateSince(pastMonth
                            .toLocalDate().toDate());
                    Date minDateMonth = null;
                    minDateMonth = new Date(minDateCursorMonth.getLong(minDateCursorMonth.getColumnIndexOrThrow("date")));
                    minDateCursorMonth.close();
                    Cursor maxDateCursorMonth = dbHelper.getMaxHistoryDateSince(pastMonth
                            .toLocalDate().toDate());

                    Date maxDateMonth = null;
                    maxDateMonth = new Date(maxDateCursorMonth.getLong(maxDateCursorMonth.getColumnIndexOrThrow("date")));
                    maxDateCursorMonth.close();
                    getExercisesCursor = dbHelper.getGraphExercisesSince(graphExercisePos, pastMonth
                            .toLocalDate().toDate());
                    if ((getExercisesCursor == null || getExercisesCursor.getCount() == 0) && getExercisesCursor != null) {
                        getExercisesCursor.close();
                    }

                    break;
                case 2:
                    // Same steps, with a three-month cutoff.
                    DateTime pastMonthThree = (new DateTime(System.currentTimeMillis())).minusMonths(3);
                    Cursor minDateCursorMonthThree = dbHelper.getMinHistoryDateSince(pastMonthThree
                            .toLocalDate().toDate());
                    Date minDateMonthThree = null;
                    minDateMonthThree = new Date(minDateCursorMonthThree.getLong(minDateCursorMonthThree.getColumnIndexOrThrow("date")));
                    minDateCursorMonthThree.close();
                    Cursor maxDateCursorMonthThree = dbHelper.getMaxHistoryDateSince(pastMonthThree
                            .toLocalDate().toDate());
                    Date maxDateMonthThree = null;
                    maxDateMonthThree = new Date(maxDateCursorMonthThree.getLong(maxDateCursorMonthThree.getColumnIndexOrThrow("date")));
                    maxDateCursorMonthThree.close();
                    getExercisesCursor = dbHelper.getGraphExercisesSince(graphExercisePos, pastMonthThree
                            .toLocalDate().toDate());
                    if ((getExercisesCursor == null || getExercisesCursor.getCount() == 0) && getExercisesCursor != null) {
                        getExercisesCursor.close();
                    }

                    break;

                case 0:
                    WorkoutDatabase db = dbHelper;
                    db.openWritableDatabase();
                    // Takes the earliest date of a history row joined to any exercise row with
                    // reps above zero; moveToFirst is needed to read the single aggregate row.
                    Cursor firstDateCursor = db.database.rawQuery("SELECT MIN(date) date FROM (SELECT * FROM (SELECT * FROM history INNER JOIN" +

                            " history_exercises ON history.id = history_exercises.history_id) "
                            + "where reps > 0)", null);
                    firstDateCursor.moveToFirst();
                    Date firstDate = new Date(firstDateCursor.getLong(firstDateCursor.getColumnIndexOrThrow("date")));
                    firstDateCursor.close();
                    WorkoutDatabase dba = dbHelper;
                    dba.openWritableDatabase();
                    // The latest date has no reps filter, so it can come from a session whose
                    // exercises all have zero reps.
                    Cursor lastDateCursor = dba.database.rawQuery("SELECT MAX(date) as date FROM (SELECT * FROM (SELECT * FROM history INNER JOIN" +

                            " history_exercises ON history.id = history_exercises.history_id) "
                            + ")", null);
                    lastDateCursor.moveToFirst();
                    Date lastDate = new Date(lastDateCursor.getLong(lastDateCursor.getColumnIndexOrThrow("date")));
                    lastDateCursor.close();
                    // For all time, the unfiltered graph exercise name list is read.
                    getExercisesCursor = dbHelper.getGraphExerciseNames();
                    if ((getExercisesCursor == null || getExercisesCursor.getCount() == 0) && getExercisesCursor != null) {
                        getExercisesCursor.close();
                    }

                    break;
            }
            // Closes whichever cursor getExercisesCursor last refers to.
            if (getExercisesCursor != null) {
                getExercisesCursor.close();
            }

        } catch (Exception e) {
            // Any exception in the chart reads is reported through the feedback mail chooser
            // instead of propagating.
            sendFeedbackEmail(e);
        }
    }

}
