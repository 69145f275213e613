/*
 * Lists the stored weights in the user's weight unit through a CursorListAdapter and opens an add
 * dialog from the add button. reloadList re-queries and swaps in a new cursor after a change.
 * onDestroyView hands the adapter null so that its cursor is released with the view.
 */
package com.veltaria;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public class ExerciseListFragment extends Fragment implements View.OnClickListener {

    public WorkoutDatabase database;
    public ListView listView;
    public CursorListAdapter adapter;

    public final void reloadList() {
        // The unit preference defaults to 0 when unset; onCreateView runs the same query, so both
        // show the same list.
        Cursor cursor = database.getWeights(WorkoutView.getIntPref(WorkoutDatabase.appContext, 0, "weightunits"));
        cursor.moveToFirst();
        adapter.swapCursor(cursor);
        // reset the solver caches so results are recomputed with the new weights
        PlateCalculator.resultCache = new HashMap<>();
        PlateCalculator.failureCache = new HashMap<>();
    }

    @Override
    public final void onClick(View v) {
        // Only the add button is handled; clicks from other views are ignored.
        if (v.getId() == R.id.add_button) {
            AddBarbellDialogFragment i = new AddBarbellDialogFragment();
            i.show(getActivity().getSupportFragmentManager(), "hello");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_of_exercise_fragment, container, false);
        database = WorkoutDatabase.getInstance(getActivity());
        listView = (ListView) view.findViewById(R.id.empty_listview);
        Cursor cursor = database.getWeights(WorkoutView.getIntPref(WorkoutDatabase.appContext, 0, "weightunits"));
        adapter = new CursorListAdapter(this, getContext(), cursor, 1);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // swapCursor closes whichever cursor the adapter holds now.
        adapter.swapCursor(null);
    }
}
