/*
 * A dialog fragment that fills a RecyclerView with the "list" strings from its arguments, attaches
 * an ItemTouchHelper built from SwipeDragCallback, and edits the host CustomRoutineBuilderActivity
 * when one of its buttons is clicked. onCreateView copies the "positions", "title", "message" and
 * "day_number" arguments into fields, and onClick reads positions and dayNumber from them, so
 * clicks rely on the view having been created first. One button rebuilds the routine's days in the
 * order given by positions. Two others duplicate the day at dayNumber or an exercise of it. A
 * further button is handed to a ButtonClickListener with mode 9.
 */
package com.veltaria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import util.AppLog;

public class EditExerciseDialog extends BaseDialogFragment implements View.OnClickListener {
    public CheckBox checkBox;
    public String title;
    /**
     * Set from "day_number", or -1 when that argument is absent, and passed as is to duplicateDay
     * and duplicateExercise.
     */
    public int dayNumber;
    public String message;
    /**
     * Filled from the "positions" Integer list argument; onClick reads each entry as an index into
     * the builder's day lists as they were before the reorder.
     */
    public ArrayList positions;

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Loop counter for the reorder case only.
        int i = 0;
        switch (id) {
            // This is the only case that checks the host type. Every entry of positions must be an
            // Integer, or the cast in the loop throws. The builder's days are laid out again in
            // the order of positions, which holds each listed row's day as it was.
            case 2131362596:
                dismiss();
                if (getActivity() instanceof CustomRoutineBuilderActivity) {
                    CustomRoutineBuilderActivity customRoutineBuilderActivity = (CustomRoutineBuilderActivity) getActivity();
                    RoutineData data = (RoutineData) customRoutineBuilderActivity.adapter.items;
                    // Copies are taken before the lists are cleared, because the loop refills the
                    // lists by reading old indexes from these copies. Example: with days A, B, C
                    // and positions [2, 0, 1], the result is C, A, B, and each name and expanded
                    // flag moves with its day.
                    ArrayList<ArrayList<WorkoutExercise>> days = new ArrayList<>(data.daysList);
                    ArrayList<String> names = new ArrayList<>(data.dayNames);
                    ArrayList<Boolean> expanded = new ArrayList<>(data.expanded);
                    // The lists are cleared in place, so the adapter's own RoutineData object
                    // holds the new order without being replaced.
                    data.daysList.clear();
                    data.dayNames.clear();
                    data.expanded.clear();
                    // Days whose index is not listed are dropped, and an index listed twice adds
                    // that same day list twice.
                    while (i < this.positions.size()) {
                        int day = ((Integer) this.positions.get(i)).intValue();
                        data.daysList.add(days.get(day));
                        data.dayNames.add(names.get(day));
                        data.expanded.add(expanded.get(day));
                        i++;
                    }
                    // Runs once, after all three lists have been rebuilt, so the adapter never
                    // draws them out of step.
                    customRoutineBuilderActivity.adapter.notifyDataSetChanged();
                }
                return;
            case R.id.joinexercises_title_message:
                dismiss();
                // The host is cast without a check, so any other host activity makes this throw
                // ClassCastException.
                CustomRoutineBuilderActivity customRoutineBuilderActivity3 = (CustomRoutineBuilderActivity) getActivity();
                customRoutineBuilderActivity3.adapter.duplicateDay(this.dayNumber);
                return;
            case R.id.joinexercises_wait_progression:
                dismiss();
                CustomRoutineBuilderActivity customRoutineBuilderActivity4 = (CustomRoutineBuilderActivity) getActivity();
                customRoutineBuilderActivity4.duplicateExercise(this.dayNumber, 0);
                return;
            default:
                return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_edit_exercise_layout, viewGroup);
        // The dialog title comes from the "dialog title" key, which is separate from the "title"
        // key stored in the field.
        getDialog().setTitle(getArguments().getString("dialog title"));
        inflate.findViewById(2131362007).setOnClickListener(new ButtonClickListener(this, 9));
        this.checkBox = (CheckBox) inflate.findViewById(R.id.exercise_bank_do_not_show_warning);
        ((Button) inflate.findViewById(2131362596)).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.temp_choose_exercise_list);
        ArrayList<String> stringArrayList = getArguments().getStringArrayList("list");
        // size() is called on the "list" argument, so that argument must be present.
        AppLog.info("editExercise", "Inside EditExerciseDialog size: " + stringArrayList.size());
        this.positions = getArguments().getIntegerArrayList("positions");
        this.title = getArguments().getString("title");
        this.message = getArguments().getString("message");
        this.dayNumber = getArguments().getInt("day_number", -1);
        WorkoutListAdapter workoutListAdapter = new WorkoutListAdapter(this, stringArrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(workoutListAdapter);
        SwipeDragCallback swipeDragCallback = new SwipeDragCallback(workoutListAdapter);
        new ItemTouchHelper(swipeDragCallback).attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        // The toast is shown each time the view is created, before the user clicks anything.
        Toast.makeText(getActivity(), getString(R.string.exercisesJoined), Toast.LENGTH_SHORT).show();
        return inflate;
    }
}
