/*
 * Shows every stored exercise in a list and, unless opened for history, a horizontal row of
 * routine-day toggles with the current day already checked. Save and apply-all both pass
 * routineExercises, routineExerciseNames and dayCheckedFlags to
 * CustomRoutineBuilderActivity.addExercisesToGroups; save passes false, apply-all passes true, and
 * both then dismiss. The add button opens AddExerciseDialog2 with this dialog as its listener.
 * updateList then re-reads the exercises and refreshes the list in place.
 */
package com.veltaria;

import util.AppLog;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Dialog for picking exercises to add to the days of a custom routine
 */
public class AddExercisesDialog extends BaseDialogFragment
        implements View.OnClickListener, ListUpdateListener {

    /**
     * Nothing in this class adds to these two lists; they reach addExercisesToGroups unchanged, so
     * their contents come from code holding a reference to this dialog, such as the adapters built
     * with it.
     */
    public final ArrayList routineExercises = new ArrayList();
    public final ArrayList routineExerciseNames = new ArrayList();

    public RoutineListAdapter exerciseAdapter;
    public WorkoutListAdapter dayAdapter;

    public WorkoutDatabase database;
    public Button saveButton;
    public Button addExerciseButton;
    public Button applyAllButton;
    /**
     * Holds one flag per routine day, with only index dayNumber true: totalDays 3 and dayNumber 1
     * give [false, true, false]. In history mode it stays empty but is still passed on save.
     */
    public final ArrayList dayCheckedFlags = new ArrayList();
    public int dayNumber = 0;
    public int totalDays = 0;

    /**
     * Set from the "isHistory" argument; with no arguments bundle it stays false, so the day row
     * is built.
     */
    public boolean isHistory = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.custom_add_exercises_layout, container);
        getDialog().setTitle(getResources().getString(R.string.dialog_title_add_exercises));

        Bundle args = getArguments();
        if (args != null) {
            isHistory = args.getBoolean("isHistory", false);
        }

        // Must be assigned before loadExercises runs below, since that method queries this
        // instance.
        database = WorkoutDatabase.getInstance(getActivity());
        saveButton = (Button) rootView.findViewById(R.id.save_button);
        addExerciseButton = (Button) rootView.findViewById(R.id.add_exercise_button);
        applyAllButton = (Button) rootView.findViewById(R.id.apply_all_button);
        LinearLayout mEntriesLayout = (LinearLayout) rootView.findViewById(R.id.container_layout);
        Button cancelButton = (Button) rootView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        addExerciseButton.setOnClickListener(this);
        applyAllButton.setOnClickListener(this);
        ListView listView = (ListView) rootView.findViewById(R.id.exercise_listview);
        ArrayList<ExerciseItem> items = loadExercises();
        exerciseAdapter = new RoutineListAdapter(this, getContext(), items, 1);
        listView.setAdapter(exerciseAdapter);

        RecyclerView rvDays = (RecyclerView) rootView.findViewById(R.id.day_recyclerview);
        if (!isHistory) {

            // Non-history mode needs an arguments bundle here, because it is read without the null
            // check used above. Missing keys read as 0, and totalDays 0 leaves dayCheckedFlags
            // empty, so no day toggles appear.
            dayNumber = getArguments().getInt("day_number");
            totalDays = getArguments().getInt("total_days");
            AppLog.i("AddExercisesInRoutineDialog", dayNumber + " " + totalDays);
            for (int i = 0; i < totalDays; i++) {
                if (i == dayNumber)
                    dayCheckedFlags.add(true);
                else
                    dayCheckedFlags.add(false);
            }
            RoutineListAdapter adapter = new RoutineListAdapter(this, getContext(), dayCheckedFlags, 0);
            dayAdapter = new WorkoutListAdapter(this, dayCheckedFlags, 4);
            // The day toggles scroll sideways in one row.
            rvDays.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvDays.setAdapter(dayAdapter);
        } else {
            // In history mode the day row and its spacer are hidden together, so the layout closes
            // up.
            rvDays.setVisibility(View.GONE);
            rootView.findViewById(R.id.middlespace).setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void updateList() {
        // This runs as the ListUpdateListener registered on the AddExerciseDialog2 opened from the
        // add button. It replaces the adapter's items with a fresh query result, so a newly
        // created exercise shows without rebuilding the dialog.
        AppLog.i("AddExercisesInRoutineDialog", "updateList called");
        ArrayList<ExerciseItem> items = loadExercises();
        exerciseAdapter.items = items;
        exerciseAdapter.notifyDataSetChanged();
    }

    /**
     * Walks the cursor from before its first row, making one ExerciseItem per row from the "id"
     * and "exercise_name" columns. An empty result gives an empty list. getColumnIndexOrThrow
     * throws if either column is missing, and in that case the cursor is not closed.
     */
    public ArrayList<ExerciseItem> loadExercises() {
        ArrayList<ExerciseItem> items = new ArrayList<ExerciseItem>();
        Cursor cursor = database.getExercises();

        while (cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("exercise_name"));
            ExerciseItem item = new ExerciseItem();
            item.rowId = id;
            item.name = name;
            items.add(item);
        }
        cursor.close();
        return items;
    }

    // Button listener
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.save_button) {
            // In any other host activity, save only dismisses.
            if (getActivity() instanceof CustomRoutineBuilderActivity) {
                CustomRoutineBuilderActivity activity = (CustomRoutineBuilderActivity) getActivity();
                int dayNumber = getArguments().getInt("day_number");
                activity.addExercisesToGroups(routineExercises, routineExerciseNames, false, dayCheckedFlags);
            }
            dismiss();
        } else if (id == R.id.cancel_button) {
            dismiss();
        } else if (id == R.id.add_exercise_button) {
            AddExerciseDialog2 addExDialog = new AddExerciseDialog2();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Container id 0 adds the fragment without placing it in a view, and the dialog shows
            // itself. The commit is scheduled rather than run at once, so the listener set on the
            // next line is in place before the new dialog starts.
            fragmentTransaction.add(0, addExDialog).commitAllowingStateLoss();
            addExDialog.listener = this;
        } else if (id == R.id.apply_all_button) {
            if (getActivity() instanceof CustomRoutineBuilderActivity) {
                CustomRoutineBuilderActivity activity = (CustomRoutineBuilderActivity) getActivity();
                int dayNumber = getArguments().getInt("day_number");
                activity.addExercisesToGroups(routineExercises, routineExerciseNames, true, dayCheckedFlags);
            }
            dismiss();
        }
    }

}
