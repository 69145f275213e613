/*
 * Shows workout history for a date range in a RecyclerView, driven by two spinners that live in
 * the host activity, an order toggle, and two date fields that open date pickers. The range is
 * kept in the from_date_ and to_date_ preferences. loadRange turns the date spinner's position
 * into start and end times. loadHistory saves them, displays them, and swaps a new database cursor
 * into HistoryListCursorAdapter along with the workout count. The ascending flag, stored as
 * history_order, flips the list direction and swaps the two date labels. onCreateView, onResume
 * and each spinner selection reload the range, and onStop closes the cursors.
 */
package com.veltaria;

import util.AppPrefs;

import util.AppLog;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.DateTime;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The spinners are looked up with getActivity().findViewById, so the host activity's layout must
 * contain spinner and spinner2.
 */
public class HistoryFragment2 extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {


    /**
     * Obtained lazily from WorkoutDatabase.getInstance in both onCreateView and loadHistory.
     */
    public WorkoutDatabase dataSource;

    public HistoryListCursorAdapter historyAdapter;
    /**
     * Owned by this fragment. It is closed before each replacement in loadHistory and again in
     * onStop.
     */
    public Cursor         cursor;
    public RecyclerView recyclerView;

    public Spinner dateChoiceSpinner;
    public Spinner programChoiceSpinner;
    public TextView fromDateText;
    public TextView toDateText;
    public TextView workoutsLabelText;
    public TextView descendingLabel;
    public TextView ascendingLabel;
    public TextView workoutCountText;
    public TextView orderToggleText;

    /**
     * When true, the list is laid out reversed and the from-date field shows the start of the
     * range.
     */
    public boolean ascending;

    public LinearLayoutManager layoutManager;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.view_history_2, container, false);

        if (dataSource == null) {
            dataSource = WorkoutDatabase.getInstance(getActivity());
        }

        fromDateText = (TextView) v.findViewById(R.id.from_date);
        toDateText = (TextView) v.findViewById(R.id.to_date);

        fromDateText.setOnClickListener(this);
        toDateText.setOnClickListener(this);

        workoutCountText = (TextView) v.findViewById(R.id.amount_workouts);
        workoutsLabelText = (TextView) v.findViewById(R.id.workouts_amount_label);
        orderToggleText = (TextView) v.findViewById(R.id.textView6);
        ascendingLabel = (TextView) v.findViewById(R.id.from_date_title);
        descendingLabel = (TextView) v.findViewById(R.id.to_date_title);

        orderToggleText.setOnClickListener(this);

        dateChoiceSpinner = (Spinner) getActivity().findViewById(R.id.spinner);
        dateChoiceSpinner.setOnItemSelectedListener(this);

        recyclerView = (RecyclerView) v.findViewById(R.id.history_recycler_view);

        // Stored spinner positions take priority over the spinners' current ones. A stored -1
        // means nothing was saved, so the spinner's own position is used instead.
        int choice = WorkoutView.getIntPref(getContext(), -1, "DATE_CHOICE");

        int tmpProgramsChoice = WorkoutView.getIntPref(getContext(), -1, "PROGRAM_CHOICE");

        if (choice == -1) {
            choice = dateChoiceSpinner.getSelectedItemPosition();
        } else {
            dateChoiceSpinner.setSelection(choice);
        }

        programChoiceSpinner = (Spinner) getActivity().findViewById(R.id.spinner2);

        programChoiceSpinner.setOnItemSelectedListener(this);

        if (tmpProgramsChoice == -1) {
            tmpProgramsChoice = programChoiceSpinner.getSelectedItemPosition();
        } else {
            programChoiceSpinner.setSelection(tmpProgramsChoice);
        }

        TextView emptyList = (TextView) v.findViewById(R.id.empty_view);

        // An initial cursor over the stored range is created here, and the loadRange call below
        // replaces it.
        long fromDate = WorkoutView.getLongPref(getContext(), "from_date_");
        long toDate = WorkoutView.getLongPref(getContext(), "to_date_");
        cursor = dataSource.getHistoryInRange(fromDate, toDate);

        historyAdapter = new HistoryListCursorAdapter(getContext(), cursor, -1L);

        recyclerView.setAdapter(historyAdapter);

        layoutManager = new LinearLayoutManager(getActivity());

        ascending = (AppPrefs.getPrefs(getActivity()).getBoolean("history_order", false));

        // Must run after layoutManager is created, because it sets the reverse-layout flags on
        // that manager.
        updateSortLabels();

        // set the layout to recyclerview
        recyclerView.setLayoutManager(layoutManager);

        if (!WorkoutView.getBoolPref(getActivity(), "theme_dark")) {
            recyclerView.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.C_16_white));
        }

        if (fromDate == -1) {
            loadRange(choice);
        } else {
            loadRange(choice);

        }

        return v;
    }

    /**
     * Maps the spinner position to a range. 0 is the whole history up to now, 1–3 go back 12, 6
     * and 3 months, 4–6 go back 90, 60 and 30 days, and 7 uses the stored custom range. Any other
     * position falls back to 30 days.
     */
    public final void loadRange(int choice) {
        AppLog.info("HistoryFragment2", "Inside setAdapter(int choice, int programsChoice) " + choice + " ");
        if (choice == 7) {
            // custom range kept in the preferences
            long fromDate = WorkoutView.getLongPref(getContext(), "from_date_");
            long toDate = WorkoutView.getLongPref(getContext(), "to_date_");
            AppLog.info("Datesetnew", "Setting choice 7 ");
            loadHistory(fromDate, toDate);
        } else if (choice == 0) {
            // whole history up to today
            Date fromDate, toDate;
            WorkoutDatabase dbHelper = dataSource;
            dbHelper.openWritableDatabase();
            // The start is the earliest history date minus 1 ms. For example, a first workout at
            // 1000 ms gives fromDate 999.
            Cursor allResultsCursor = dbHelper.database.rawQuery("SELECT MIN(date) date FROM history", null);
            allResultsCursor.moveToFirst();
            fromDate = new Date(allResultsCursor.getLong(allResultsCursor.getColumnIndexOrThrow("date")) - 1);
            allResultsCursor.close();

            dbHelper = dataSource;
            dbHelper.openWritableDatabase();
            allResultsCursor = dbHelper.database.rawQuery("SELECT MAX(date) as date FROM (SELECT * FROM (SELECT * FROM history INNER JOIN history_exercises ON history.id = history_exercises.history_id) )", null);
            allResultsCursor.moveToFirst();
            // The end of the range is the current time rather than a value read from the query.
            toDate = new DateTime(System.currentTimeMillis()).toDate();
            allResultsCursor.close();

            WorkoutViewNew.saveLongPref("from_date_", fromDate.getTime(), getActivity());
            // These saves are overwritten inside loadHistory, which is passed fromDate minus 1 and
            // now plus 1. In the example above, 998 is the start that ends up stored.
            WorkoutViewNew.saveLongPref("to_date_", toDate.getTime() + 1, getActivity());

            loadHistory(fromDate.getTime() - 1, toDate.getTime() + 1);
        } else {
            DateTime startDay;

            switch (choice) {
                case 1:
                    startDay = new DateTime(System.currentTimeMillis()).minusMonths(12);
                    break;
                case 2:
                    startDay = new DateTime(System.currentTimeMillis()).minusMonths(6);
                    break;
                case 3:
                    startDay = new DateTime(System.currentTimeMillis()).minusMonths(3);
                    break;
                case 4:
                    startDay = new DateTime(System.currentTimeMillis()).minusDays(90);
                    break;
                case 5:
                    startDay = new DateTime(System.currentTimeMillis()).minusDays(60);
                    break;
                case 6:
                    startDay = new DateTime(System.currentTimeMillis()).minusDays(30);
                    break;
                default:
                    startDay = new DateTime(System.currentTimeMillis()).minusDays(30);
                    break;
            }

            Date fromDate2;
            Date toDate2;
            WorkoutDatabase dbHelper3 = dataSource;
            // The queries compare against midnight of startDay. However, the start that is saved
            // and loaded is startDay itself, which keeps the current time of day.
            Date date2 = startDay.withTimeAtStartOfDay().toDate();
            dbHelper3.openWritableDatabase();
            String query = "SELECT MIN(date) date FROM history WHERE date >= " + date2.getTime();
            Cursor allResultsCursor3 = dbHelper3.database.rawQuery(query, null);

            allResultsCursor3.moveToFirst();
            fromDate2 = startDay.toDate();
            allResultsCursor3.close();

            WorkoutDatabase dbHelper2 = dataSource;
            Date date3 = startDay.withTimeAtStartOfDay().toDate();
            dbHelper2.openWritableDatabase();
            Cursor allResultsCursor2 = dbHelper2.database.rawQuery("SELECT MAX(date) date FROM history WHERE date >= " + date3.getTime(), null);
            allResultsCursor2.moveToFirst();
            toDate2 = new DateTime(System.currentTimeMillis()).toDate();
            allResultsCursor2.close();


            WorkoutViewNew.saveLongPref("from_date_", fromDate2.getTime(), getActivity());
            WorkoutViewNew.saveLongPref("to_date_", toDate2.getTime() + 1, getActivity());

            // The end is now plus 1 ms, matching the end stored for position 0.
            loadHistory(fromDate2.getTime(), toDate2.getTime() + 1);
        }
    }

    /**
     * Ascending sets both reverse layout and stack-from-end, so rows are drawn bottom-up and the
     * list opens at its end. Both branches swap the texts of the two date fields, so each call
     * flips them. Calling it exactly once per toggle keeps the fields in step with the order.
     */
    public final void updateSortLabels() {
        if (ascending) {
            layoutManager.setReverseLayout(true);
            layoutManager.setStackFromEnd(true);

            ascendingLabel.setText("A");
            descendingLabel.setText("Z");

            orderToggleText.setText("AZ");

            String toDateDisplay = fromDateText.getText().toString();

            fromDateText.setText(toDateText.getText().toString());

            toDateText.setText(toDateDisplay);

        } else {
            layoutManager.setReverseLayout(false);
            layoutManager.setStackFromEnd(false);

            ascendingLabel.setText("Z");
            descendingLabel.setText("A");

            orderToggleText.setText("ZA");

            String toDateDisplay = fromDateText.getText().toString();

            fromDateText.setText(toDateText.getText().toString());

            toDateText.setText(toDateDisplay);
        }
    }

    /**
     * Also saves the range, so any caller (including the date picker path) leaves preferences
     * matching the visible list.
     */
    public final void loadHistory(long rangeStart, long rangeEnd) {

        AppLog.info("Datesetnew", "setAdapter(long fromDate, long toDate) called");

        WorkoutViewNew.saveLongPref("from_date_", rangeStart, getActivity());

        WorkoutViewNew.saveLongPref("to_date_", rangeEnd, getActivity());

        // The pattern gives an abbreviated month name, the day without padding, and a four-digit
        // year.
        Format dfForReps = new SimpleDateFormat("MMM d, yyyy");

        AppLog.info("Datesetnew", "setAdapter date:" + dfForReps.format(rangeStart) + ", " + dfForReps.format(rangeEnd));

        AppLog.info("Datesetnew", "Date set called");
        // Ascending shows the start in the from field. Descending shows the end there, matching
        // the date at the top of the list.
        if (ascending) {
            fromDateText.setText(dfForReps.format(rangeStart));

            toDateText.setText(dfForReps.format(rangeEnd));
        } else {
            fromDateText.setText(dfForReps.format(rangeEnd));

            toDateText.setText(dfForReps.format(rangeStart));
        }

        if (dataSource == null) {
            dataSource = WorkoutDatabase.getInstance(getActivity());
        }

        // The old cursor is closed before the new one is created and handed to swapCursor.
        if (cursor != null) {
            cursor.close();
        }

        cursor = dataSource.getHistoryInRange(rangeStart, rangeEnd);

        // The adapter is null only when this runs before onCreateView has created it.
        if (historyAdapter != null) {
            AppLog.info("HistoryFragment2", "Inside adapter is not null");
            historyAdapter.swapCursor(cursor);
            historyAdapter.notifyDataSetChanged();
        }

        // "workout" is used for exactly one result, and "workouts" for zero or more than one.
        if (cursor.getCount() == 1) {
            workoutCountText.setText("" + cursor.getCount());
            workoutsLabelText.setText("workout");
        } else {
            workoutCountText.setText("" + cursor.getCount());
            workoutsLabelText.setText("workouts");
        }
    }


    @Override
    public final void onResume(){
        super.onResume();

        // Re-queries from the stored selections each time the fragment resumes, since onStop
        // closes the cursors.
        restoreSelections();

    }


    @Override
    public final void onStop() {
        // Closes the fragment's cursor and, if still open, the adapter's own cursor, then lets the
        // adapter release any other cursors it holds.
        super.onStop();

        AppLog.info("onStopHistoryFragment2", "Inside onStop");
        if (cursor != null) {
            AppLog.info("onStopHistoryFragment2", "Inside onStop - closing history");
            cursor.close();
        }

        if (historyAdapter != null) {
            AppLog.info("onStopHistoryFragment2", "Inside onStop - closing childCursor");
            if (historyAdapter.cursor != null && !historyAdapter.cursor.isClosed())
                historyAdapter.cursor.close();
            historyAdapter.releaseCursors();
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int tmpProgramsChoice = programChoiceSpinner.getSelectedItemPosition();

        WorkoutView.putIntPref(parent.getContext(), tmpProgramsChoice, "PROGRAM_CHOICE");

        int tmpChoice = dateChoiceSpinner.getSelectedItemPosition();

        WorkoutView.putIntPref(parent.getContext(), tmpChoice, "DATE_CHOICE");

        loadRange(dateChoiceSpinner.getSelectedItemPosition());
    }

    @Override
    public final void onNothingSelected(AdapterView<?> view) {
    }

    @Override
    public final void onClick(View v) {

        long rangeStart = WorkoutView.getLongPref(getContext(), "from_date_");

        long rangeEnd = WorkoutView.getLongPref(getContext(), "to_date_");

        if (v == orderToggleText) {

            // The new order is persisted before the labels flip, so a later restore uses the same
            // order.
            ascending = !ascending;

            WorkoutView.putBoolPref(getActivity(), "history_order", ascending);

            updateSortLabels();

        } else if (v == fromDateText) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

            DateRangePickerListener truenewlySelectedListener;

            // Mode 0 marks the from field and mode 1 the to field. Both modes receive the stored
            // end and start in that order.
            truenewlySelectedListener = new DateRangePickerListener(this, rangeEnd, rangeStart, 0);


            DatePickerFragment newFragment;

            // The picker opens on the date the tapped field currently shows, which depends on the
            // order.
            if (ascending) {
                newFragment = new DatePickerFragment(new Date(rangeStart), truenewlySelectedListener);
            } else {
                newFragment = new DatePickerFragment(new Date(rangeEnd), truenewlySelectedListener);
            }


            newFragment.show(fragmentManager, "datePicker");
        } else if (v == toDateText) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

            DateRangePickerListener truenewlySelectedListener;

            truenewlySelectedListener = new DateRangePickerListener(this, rangeEnd, rangeStart, 1);


            DatePickerFragment newFragment;

            if (ascending) {
                newFragment = new DatePickerFragment(new Date(rangeEnd), truenewlySelectedListener);
            } else {
                newFragment = new DatePickerFragment(new Date(rangeStart), truenewlySelectedListener);
            }


            newFragment.show(fragmentManager, "datePicker");
        }
    }

    /**
     * Restores both spinner positions from preferences, then reloads the range for the stored date
     * choice. The program choice only sets its spinner.
     */
    public final void restoreSelections() {

        long rangeStart = WorkoutView.getLongPref(getContext(), "from_date_");

        long rangeEnd = WorkoutView.getLongPref(getContext(), "to_date_");

        int choice = WorkoutView.getIntPref(getContext(), -1, "DATE_CHOICE");

        int tmpProgramsChoice = WorkoutView.getIntPref(getContext(), -1, "PROGRAM_CHOICE");

        if (choice == -1) {
            choice = dateChoiceSpinner.getSelectedItemPosition();
        } else {
            dateChoiceSpinner.setSelection(choice);
        }

        if (tmpProgramsChoice == -1) {
            tmpProgramsChoice = programChoiceSpinner.getSelectedItemPosition();
        } else {
            programChoiceSpinner.setSelection(tmpProgramsChoice);
        }

        if (rangeStart == -1) {
            loadRange(choice);
        } else {
            loadRange(choice);
        }
    }

}
