/*
 * Shows the history of one exercise, given by the "exercise_id" argument, in a RecyclerView, and
 * switches to an empty view when the query returns no rows. The list is built in onCreateView,
 * re-queried in refreshCursor on every resume, and its cursors are closed in onStop. The fragment
 * keeps its own cursor for the empty check, while the adapter is handed a cursor of its own.
 */
package com.veltaria;

import util.AppLog;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ExerciseHistoryFragment extends Fragment {

    public WorkoutDatabase database;
    public Cursor cursor;
    public long exerciseId;
    public HistoryListCursorAdapter adapter;
    public RecyclerView recyclerView;
    public TextView emptyView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_of_exercise_history_fragment, container, false);
        // getArguments must be non-null; a bundle without "exercise_id" yields 0.
        exerciseId = this.getArguments().getLong("exercise_id");
        if (database == null)
            database = WorkoutDatabase.getInstance(getActivity());

        recyclerView = view.findViewById(R.id.main_list_sliding_row);
        cursor = database.getHistoryForExercise(exerciseId);
        emptyView = view.findViewById(R.id.empty_view);
        // Null and zero rows are treated alike: the list is hidden and the empty view shown, so
        // exactly one of the two ends up visible.
        if (cursor == null || cursor.getCount() == 0) {
            if (recyclerView != null)
                recyclerView.setVisibility(View.GONE);
            if (emptyView != null)
                emptyView.setVisibility(View.VISIBLE);
        } else {
            if (recyclerView != null)
                recyclerView.setVisibility(View.VISIBLE);
            if (emptyView != null)
                emptyView.setVisibility(View.GONE);
        }
        adapter = new HistoryListCursorAdapter(getContext(), cursor, exerciseId);
        recyclerView.setAdapter(adapter);
        
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (!WorkoutView.getBoolPref(getActivity(), "theme_dark"))
            recyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        return view;
    }

    public final void refreshCursor() {
        if (database == null)
            database = WorkoutDatabase.getInstance(getActivity());
        // The previous fragment cursor is closed before it is replaced, so it does not leak across
        // resumes.
        if (cursor != null)
            cursor.close();
        cursor = database.getHistoryForExercise(exerciseId);
        if (cursor == null || cursor.getCount() == 0) {
            if (recyclerView != null)
                recyclerView.setVisibility(View.GONE);
            if (emptyView != null)
                emptyView.setVisibility(View.VISIBLE);
        } else {
            if (recyclerView != null)
                recyclerView.setVisibility(View.VISIBLE);
            if (emptyView != null)
                emptyView.setVisibility(View.GONE);
        }
        // The adapter receives a second, separate query result rather than the field cursor, so
        // the two are closed independently.
        if (adapter != null)
            adapter.swapCursor(database.getHistoryForExercise(exerciseId));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs after onCreateView, so each return to the screen re-reads history that may have
        // changed in the meantime.
        refreshCursor();
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppLog.i("onStopHistoryFragment2", "Inside onStop");
        // Closing the cursors on stop means refreshCursor must run again before the list is used,
        // and onResume provides that.
        if (cursor != null) {
            AppLog.i("onStopHistoryFragment2", "Inside onStop - closing history");
            cursor.close();
        }
        if (adapter != null) { //make sure to close childCursor here
            AppLog.i("onStopHistoryFragment2", "Inside onStop - closing childCursor");
            if (adapter.cursor != null && adapter.cursor.isClosed() == false) {
                adapter.cursor.close();
            }
            adapter.releaseCursors();
        }
    }
}
