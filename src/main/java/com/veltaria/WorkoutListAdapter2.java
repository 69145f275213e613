/*
 * Shows a list of routine labels in a RecyclerView, one row per entry in labels. Each row is
 * inflated from workout_list_item2. Binding sets its title and wires the title and icon to
 * RoutineItemClickListener with codes 0 and 1, handing the listener the adapter and the holder.
 */
package com.veltaria;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class WorkoutListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public WorkoutDatabase database;
    /**
     * Row count and titles come from this raw list; each entry is cast to CharSequence when bound,
     * so it must hold text.
     */
    public ArrayList labels;
    public ArrayList subtitles;

    @Override
    public int getItemCount() {
        return this.labels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        SimpleViewHolder h = (SimpleViewHolder) holder;
        h.titleView.setText((CharSequence) this.labels.get(i));
        // New listeners are made on every bind, so each carries this adapter and the holder being
        // bound, with 0 for the title and 1 for the icon.
        RoutineItemClickListener l = new RoutineItemClickListener(this, h, 0);
        h.titleView.setOnClickListener(l);
        RoutineItemClickListener q = new RoutineItemClickListener(this, h, 1);
        h.iconView.setOnClickListener(q);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_list_item2, parent, false);
        SimpleViewHolder holder = new SimpleViewHolder(rootView);

        holder.titleView = (TextView) rootView.findViewById(R.id.warmuplistitemtitle);
        LinearLayout subtitleView = (LinearLayout) rootView.findViewById(R.id.warmuplistitemsubtitle);
        holder.iconView = (ImageView) rootView.findViewById(R.id.imageView);

        return holder;
    }
}
