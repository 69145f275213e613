/*
 * Shows a list of the exercises linked to the next workout. The rows are read from the shared
 * WorkoutDatabase when the view is created and handed to a CursorListAdapter together with this
 * fragment. The database is opened and the barbell columns are ensured before the query runs. The
 * adapter's cursor is dropped when the view is destroyed, and clicks on the view with id
 * set_kg_barbell open an AddBarbellDialogFragment.
 */
package com.veltaria;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

public class NextWorkoutFragment2 extends Fragment implements View.OnClickListener {

	/** cursor adapter **/
	public CursorListAdapter simpleAdapter;
	public WorkoutDatabase database;

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
							 final Bundle savedInstanceState) {

		View inflated = inflater.inflate(R.layout.next_workout_fragment, container, false);
		database = WorkoutDatabase.getInstance(getActivity());

		ListView listView = (ListView) inflated.findViewById(R.id.source_grid_view);

		Context context = getContext();
		database.openWritableDatabase();
		// The bar columns are added here when missing, as the other readers of them do.
		database.addBarbellKgColumn();
		database.addBarbellLbColumn();
		// Must follow the column adds above, since it selects barbell_kg and barbell_lb; DISTINCT
		// leaves one row per exercise even when next_workout_exercises links it several times, and
		// LOWER makes the order ignore case.
		Cursor cursor = database.database.rawQuery("SELECT DISTINCT exercises.id _id, exercise_name, barbell_kg, barbell_lb FROM exercises INNER JOIN next_workout_exercises ON exercises.id = next_workout_exercises.exercise_id  WHERE type = 0 OR type = 5 OR type = 4 ORDER BY LOWER(exercise_name)",
				null);

		simpleAdapter = new CursorListAdapter(this, context, cursor, 0);
		listView.setAdapter(simpleAdapter);


		return inflated;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// swapCursor closes whichever cursor the adapter holds now.
		simpleAdapter.swapCursor(null);
	}



	@Override
	public final void onClick(final View v) {
		if (v.getId() == R.id.set_kg_barbell) {
			new AddBarbellDialogFragment().show(getActivity().getSupportFragmentManager(), "hello");
		}
	}
}
