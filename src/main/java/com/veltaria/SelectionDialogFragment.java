/*
 * Shows a dialog that lists the workout days of the routine being edited, reading the plan from
 * the adapter of the host CustomRoutineBuilderActivity. The Context saved in onAttach is used for
 * the theme check and for that cast, and onDetach clears it, so onCreateView must run while the
 * fragment is attached.
 */
package com.veltaria;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;

public class SelectionDialogFragment extends BaseDialogFragment{
    public Context context;
    public RecyclerView recyclerView;

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sr, container);
        getDialog().setTitle(getString(R.string.rest_day));
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.rv_todays_workout);
        this.recyclerView = recycler;
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setNestedScrollingEnabled(false);
        // In the light theme (theme_dark false) the list gets its own background colour, and the
        // dark theme keeps the layout's background.
        if (!WorkoutView.getBoolPref(context, "theme_dark")) {
            this.recyclerView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.c_304));
        }
        // This cast throws ClassCastException unless the host is a CustomRoutineBuilderActivity
        // whose adapter items hold a RoutineData.
        RoutineData routine = (RoutineData) ((CustomRoutineBuilderActivity) this.context).adapter.items;
        WorkoutDaysAdapter recyclerAdapter = new WorkoutDaysAdapter();
        new DecimalFormat("#0");
        recyclerAdapter.plan = routine;
        this.recyclerView.setAdapter(recyclerAdapter);
        view.findViewById(R.id.save_button).setOnClickListener(new ButtonClickListener(this, 8));
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDetach() {
        super.onDetach();
        this.context = null;
    }
}
