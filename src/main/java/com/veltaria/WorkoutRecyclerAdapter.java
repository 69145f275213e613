/*
 * Backs three kinds of RecyclerView, chosen by the mode fixed at construction, with items holding
 * data in the shape that mode expects. Mode 0 shows strings as history cards whose icons cycle
 * through thirteen drawables. Mode 1 shows strings as clickable titles. Any other mode shows one
 * row per set of a single WorkoutExercise, wiring its fields to listeners when the row is created
 * and refilling text and check state from the exercise's lists on each bind. context must be set
 * before mode 0 binds, and numberFormat must be set before set rows bind.
 */
package com.veltaria;

import util.AppLog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class WorkoutRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 0 means history cards, 1 means titles and any other value means set rows. It is read on
     * every create, bind and count call.
     */
    public final int mode;
    public Context context;
    /**
     * Must hold a DecimalFormat in set-row mode, where it formats loads and percentages that are
     * not whole numbers.
     */
    public Object numberFormat;
    /**
     * An ArrayList of CharSequence in modes 0 and 1, and a WorkoutExercise otherwise. It is cast
     * without checking, so the wrong shape throws ClassCastException.
     */
    public Cloneable items;

    public WorkoutRecyclerAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0:
                // The holder keeps the card itself so that binding can attach the row click
                // listener to the whole card.
                CardView row = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.history_row, parent, false);
                HistoryViewHolder holder = new HistoryViewHolder(row);
                holder.label = row.findViewById(R.id.name);
                holder.icon = row.findViewById(R.id.icon);
                holder.row = row;
                return holder;
            case 1:
                View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_3, parent, false);
                TitleViewHolder holder2 = new TitleViewHolder(rowView);
                holder2.nameView = rowView.findViewById(R.id.top_title_text);
                LinearLayout detailsView = rowView.findViewById(R.id.top_title_details);
                holder2.iconView = rowView.findViewById(R.id.icon_experiment);
                return holder2;
            default:
                View rowView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.ex, parent, false);
                ExerciseViewHolder3 holder3 = new ExerciseViewHolder3(rowView1);
                holder3.detailText = rowView1.findViewById(R.id.detail_text);
                holder3.nameText = rowView1.findViewById(R.id.exercise_name);
                holder3.weightText = rowView1.findViewById(R.id.weight_text);
                holder3.repsText = rowView1.findViewById(R.id.reps_text);
                holder3.selectedCheckBox = rowView1.findViewById(R.id.selected_set);
                ImageButton popmenu = rowView1.findViewById(R.id.popmenu_button);
                holder3.setsText = (TextView) rowView1.findViewById(R.id.sets_text);
                holder3.container = rowView1.findViewById(R.id.editables_container);
                holder3.noteText = rowView1.findViewById(R.id.note_text);
                // The exercise type is read when the holder is created, not when it is bound.
                // Types 0, 3 and 16 enable the note field, and every other type disables it.
                WorkoutExercise ex2 = (WorkoutExercise) items;
                if (ex2.exerciseType == 0 || ex2.exerciseType == 3 || ex2.exerciseType == 16) {
                    holder3.noteText.setEnabled(true);
                } else {
                    holder3.noteText.setEnabled(false);
                }
                // Listeners are attached once per created holder rather than on each bind. They
                // receive the holder itself, and variants 0 to 3 tell the shared listener class
                // which of the menu, weight, reps and note views was tapped.
                popmenu.setOnClickListener(new ExerciseRowClickListener( this, holder3, 0));
                holder3.weightText.setOnClickListener(new ExerciseRowClickListener( this, holder3, 1));
                holder3.repsText.setOnClickListener(new ExerciseRowClickListener( this, holder3,  2));
                holder3.noteText.setOnClickListener(new ExerciseRowClickListener( this, holder3, 3));
                holder3.selectedCheckBox.setOnCheckedChangeListener(new SetCheckedListener( this, holder3));
                return holder3;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        switch (this.mode) {
            case 0:
                HistoryViewHolder holder0 = (HistoryViewHolder) holder;
                AppLog.i("ProgramListAdapter", "inside onBind");
                // A new listener is attached on every bind and replaces the one left on the
                // recycled card.
                holder0.row.setOnClickListener(new ClickActionListener2(10, this, holder0));
                CharSequence text = (CharSequence) ((ArrayList) items).get(i);
                holder0.label.setText(text);
                // The icon depends only on position. 12 - (i % 13) counts down from 12, so
                // position 0 gets diary_empty, 1 gets einstweekad, 12 gets cardio, and 13 starts
                // again at diary_empty.
                switch (12 - (i % 13)) {
                    case 0:
                        holder0.icon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.cardio));
                        break;
                    case 1:
                        holder0.icon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.warmup));
                        break;
                    case 2:
                        holder0.icon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.upcoming));
                        break;
                    case 3:
                        holder0.icon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.workout_completed2));
                        break;
                    case 4:
                        holder0.icon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.desc));
                        break;
                    case 5:
                        holder0.icon.setImageDrawable(ContextCompat.getDrawable(this.context, 2131231137));
                        break;
                    case 6:
                        holder0.icon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.thumb_up));
                        break;
                    case 7:
                        holder0.icon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.einstweekforall));
                        break;
                    case 8:
                        holder0.icon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.einstweek));
                        break;
                    case 9:
                        holder0.icon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.weeklog));
                        break;
                    case 10:
                        holder0.icon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.recent));
                        break;
                    case 11:
                        holder0.icon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.einstweekad));
                        break;
                    case 12:
                        holder0.icon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.diary_empty));
                        break;
                }
                break;
            case 1:
                TitleViewHolder holder1 = (TitleViewHolder) holder;
                holder1.nameView.setText((CharSequence) ((ArrayList) items).get(i));
                // The experiment icon is hidden on every title row.
                holder1.iconView.setVisibility(View.GONE);
                ClickActionListener2 listener = new ClickActionListener2(12, this, holder1);
                holder1.nameView.setOnClickListener(listener);
                break;
            default:
                ExerciseViewHolder3 holder2 = (ExerciseViewHolder3) holder;
                AppLog.i("SetCustomonBindViewHolder", holder2.getAdapterPosition() + " ");
                WorkoutExercise ex = (WorkoutExercise) items;
                // weightText gets the rep count, and repsText (weightTextView below) gets the load
                // or percentage. Every list read here must have at least as many entries as
                // repTypeList, because getItemCount() takes the row count from it.
                int repCount = ex.repsList.get(holder2.getAdapterPosition());
                holder2.weightText.setText(String.valueOf(repCount));
                holder2.setsText.setVisibility(View.GONE);
                // percentageList holds fractions, which are multiplied by 100 below, so 0.75 is
                // shown as 75.
                double percentage = ex.percentageList.get(holder2.getAdapterPosition());
                double workloadKg = ex.weightsKgList.get(holder2.getAdapterPosition());
                // With weightUnit "lb" the pound list replaces the kilogram value, so workloadKg
                // then holds pounds. Any other unit string shows kilograms.
                if (CustomRoutineBuilderActivity.weightUnit.equals("lb")) {
                    workloadKg = ex.weightsLbList.get(holder2.getAdapterPosition());
                }
                int exerciseType = ex.exerciseType;
                DecimalFormat format = (DecimalFormat) numberFormat;
                View subLineView = holder2.detailText;
                TextView weightTextView = holder2.repsText;
                // Types 0 and 3 show the load and hide the detail line. All other types show the
                // percentage and the detail line.
                if (exerciseType == 0 || exerciseType == 3) {
                    subLineView.setVisibility(View.GONE);
                    // Whole loads print without decimals: 80.0 shows as 80, while 82.5 goes
                    // through the DecimalFormat.
                    if (workloadKg % 1.0 < 0.0001) {
                        weightTextView.setText(String.valueOf((int) workloadKg));
                    } else {
                        weightTextView.setText(String.valueOf(format.format(workloadKg)));
                    }
                } else {
                    subLineView.setVisibility(View.VISIBLE);
                    weightTextView.setEnabled(true);
                    double perc100 = 100.0 * percentage;
                    // Percentages within 0.0001 of a whole number print rounded. For example, 0.07
                    // gives 7.000000000000001 and shows 7, while 0.125 gives 12.5 and is
                    // formatted. Unlike the load check, this also accepts values just below a
                    // whole number.
                    if (Math.abs(perc100 - Math.round(perc100)) < 0.0001) {
                        weightTextView.setText(String.valueOf(Math.round(perc100)));
                    } else {
                        weightTextView.setText(String.valueOf(format.format(perc100)));
                    }
                }
                // Type 16 replaces the percentage text set above with the load, and hides both the
                // editable container and the detail line.
                if (ex.exerciseType == 16) {
                    holder2.container.setVisibility(View.GONE);
                    subLineView.setVisibility(View.GONE);
                    if (workloadKg % 1.0 < 0.0001) {
                        weightTextView.setText(String.valueOf((int) workloadKg));
                    } else {
                        weightTextView.setText(String.valueOf(format.format(workloadKg)));
                    }
                }
                // repType 1 means checked and any other value means unchecked. It is set on every
                // bind because rows are recycled. setChecked also fires the SetCheckedListener
                // attached in onCreateViewHolder whenever the state actually changes.
                int repType = ex.repTypeList.get(holder2.getAdapterPosition());
                CompoundButton checkbox = holder2.selectedCheckBox;
                if (repType == 1) {
                    checkbox.setChecked(true);
                } else {
                    checkbox.setChecked(false);
                }
                // The row title is the set number counted from 1, so adapter position 2 shows 3.
                String number = String.valueOf(holder2.getAdapterPosition() + 1);
                holder2.nameText.setText(number);
                CustomRoutineBuilderActivity.weightUnit.equals("kg");
        }
    }

    /**
     * Modes 0 and 1 count list entries. Set mode logs repsList's size but returns repTypeList's,
     * and the two can differ.
     */
    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                return ((ArrayList) this.items).size();
            case 1:
                return ((ArrayList) this.items).size();
            default:
                WorkoutExercise ex = (WorkoutExercise) this.items;
                AppLog.i("SetCustomonBindViewHolder", "Size " + ex.repsList.size() + " ");
                return ex.repTypeList.size();
        }
    }
}
