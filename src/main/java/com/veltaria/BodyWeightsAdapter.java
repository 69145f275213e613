/*
 * Shows a list of ValueRange entries as rows, each with a date title and a weight-plus-unit
 * subtitle. The caller fills the public fields before the list is shown. onCreateViewHolder builds
 * a holder and attaches ItemActionListener to the row's edit and copy views, and onBindViewHolder
 * fills the holder's text views by position.
 */
package com.veltaria;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

public final class BodyWeightsAdapter extends RecyclerView.Adapter {
    /**
     * Must hold ValueRange objects, because onBindViewHolder casts each element. getItemCount
     * reads its size, so it must be non-null once the adapter is attached.
     */
    public ArrayList items;
    public Context context;
    public DecimalFormat weightFormat;
    public SimpleDateFormat dateFormat;
    public WorkoutDatabase database;
    /**
     * Compared case-sensitively with "kg" when binding. Any other value, such as "lb" or "KG",
     * selects maxDouble, and a null value throws.
     */
    public String unit;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item_workout, parent, false);
        final ExerciseViewHolder holder = new ExerciseViewHolder(view);
        holder.titleView = view.findViewById(R.id.txtTitle);
        holder.subtitleView = view.findViewById(R.id.txtSubTitle);
        TextView cp2 = view.findViewById(R.id.copy);
        TextView edit = view.findViewById(R.id.edit);
        // Listeners are bound once per holder at creation, when no position is known yet; action 0
        // is edit, 1 is delete.
        edit.setOnClickListener(new ItemActionListener(this, holder, 0));
        cp2.setOnClickListener(new ItemActionListener(this, holder, 1));
        return holder;
    }

    /**
     * The title is the date formatted from maxLong. For "kg" the subtitle is weightFormat's text
     * for minDouble plus " kg"; otherwise it is the text for maxDouble, a space and the unit
     * string.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ExerciseViewHolder viewHolder = (ExerciseViewHolder) holder;
        final ValueRange item = (ValueRange) this.items.get(position);
        viewHolder.titleView.setText(dateFormat.format(item.maxLong));
        if(unit.equals("kg")) {
            StringBuilder builder = new StringBuilder();
            builder.append(weightFormat.format(item.minDouble)).append(" ");
            viewHolder.subtitleView.setText(builder.append(unit).toString());
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(weightFormat.format(item.maxDouble)).append(" ");
            viewHolder.subtitleView.setText(builder.append(unit).toString());
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
