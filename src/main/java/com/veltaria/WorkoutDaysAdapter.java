/*
 * Shows each day of a routine as a card with its own inner list of exercises. The outer adapter
 * reads the plan field for both the day count and the day titles, so plan must be set before the
 * list is shown.
 */
package com.veltaria;

import util.AppLog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class WorkoutDaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public RoutineData plan;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {//создание кастомного вью
        View personView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.days_view_item, viewGroup, false); //Преобразование xml в View элемент.
        CategoryViewHolder2 cc = new CategoryViewHolder2(personView);
        cc.titleText = (TextView)personView.findViewById(R.id.mainTitle); //Указание, какому TextView соответствует переменная.
        cc.itemsList = (RecyclerView)personView.findViewById(R.id.itemsList); //Указание, какому RecyclerView соответствует переменная.
        return cc;
    }

    @Override
    public final int getItemCount() {
        // Uses the number of day lists as the card count; dayNames must have at least as many
        // entries, because onBindViewHolder reads both at the same position.
        return plan.daysList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder2 viewHolder = (CategoryViewHolder2) holder;
        AppLog.info("onBindViewHolder", "Day " + (position + 1) + " ");
        RoutineData d=plan;
        // Days are numbered from 1: position 1 shows "Day 2", or "Day 2: Legs" when that day's
        // name is "Legs".
        int davaiotdohni = position + 1;
        viewHolder.titleText.setText(("Day " + davaiotdohni));
        if (!d.dayNames.get(position).equals("")){
            String dddd = "Day " + davaiotdohni + ": " + d.dayNames.get(position);
            viewHolder.titleText.setText(dddd);
        }
        ArrayList<WorkoutExercise> exercisesList=d.daysList.get(position);
        // A new inner adapter and layout manager are made on every bind. The "#0" format prints
        // values with no fraction digits.
        WorkoutListAdapter adapter=new WorkoutListAdapter(3);
        adapter.host = new DecimalFormat("#0");
        adapter.items = exercisesList;
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(viewHolder.itemsList.getContext(), LinearLayoutManager.VERTICAL, false);
        viewHolder.itemsList.setLayoutManager(layoutManager1);
        viewHolder.itemsList.setAdapter(adapter);
    }
}
