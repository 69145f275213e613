/*
 * Fills a RecyclerView with one expandable row per exercise of a single day. Each row shows the
 * exercise's 1-based number, its name, its type texts and a nested RecyclerView of sets driven by
 * a fresh WorkoutRecyclerAdapter. onCreateViewHolder looks up the row views once and gives every
 * button a RoutineBuilderClickListener that holds this adapter, the holder and a button code.
 * onBindViewHolder then only sets texts, visibility and the nested list. moveItem swaps two
 * entries in items and rebinds both rows, so their numbers and arrows follow the new order.
 */
package com.veltaria;

import util.AppLog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Adapter for one day's exercises. items holds the day's WorkoutExercise entries, read
 * when a row is bound.
 */
public final class ExerciseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // The items to display in your RecyclerView
    public ArrayList<WorkoutExercise> items;
    /**
     * Used for string lookups and the nested layout managers, so it must be set before the first
     * bind.
     */
    public Context context;
    public int selectionMode;
    
    @Override
    public final int getItemCount() {
    	// items must be non-null before the adapter is attached, since the count reads it
    	// directly.
    	return items.size();
    }
    
    public final void moveItem(int from, int to) {
    	
    	// An index outside 0 to size-1 makes the call a no-op instead of throwing.
    	if(from<0 || from>=items.size()) return;
    	if(to<0 || to>=items.size()) return;
		// Swapping keeps the list size fixed. Both rows are rebound with notifyItemChanged, so
		// moving index 0 to 1 in a three-item list refreshes rows 0 and 1 and renumbers them in
		// the new order.
		Collections.swap(items, from, to);
		notifyItemChanged(from);
		notifyItemChanged(to);
		
    }


    /**
     * Binds one exercise row. Every position here comes from newHolder.getAdapterPosition(), not
     * from the i argument.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // - get data from your items at this position
        // - replace the contents of the view with that item
    	ExerciseRowHolder newHolder = (ExerciseRowHolder) holder;
    	AppLog.info("CustomonBindViewHolder", newHolder.getAdapterPosition()+" ");
    	
    	// The footer is hidden on every bind.
    	newHolder.footerView.setVisibility(View.GONE);
		WorkoutExercise exercise = (WorkoutExercise)items.get(newHolder.getAdapterPosition()); 
		
		// INVISIBLE rather than GONE keeps the arrows' space. The first row has no up arrow and
		// the last row no down arrow, so a one-item list hides both.
		if(newHolder.getAdapterPosition()==0){
			newHolder.upButton.setVisibility(ImageButton.INVISIBLE);
		}else{
			newHolder.upButton.setVisibility(ImageButton.VISIBLE);
		}
		if(newHolder.getAdapterPosition()==items.size()-1){
			newHolder.downButton.setVisibility(ImageButton.INVISIBLE);
		}else{
			newHolder.downButton.setVisibility(ImageButton.VISIBLE);
		}
		
		if(exercise.expanded){
			newHolder.expandedContainer.setVisibility(View.VISIBLE);
		}else{
			newHolder.expandedContainer.setVisibility(View.GONE);
		}
		
		newHolder.nameView.setText(exercise.name);
		newHolder.numberView.setText(String.valueOf(newHolder.getAdapterPosition()+1));
		
    	WorkoutExercise exercise2 = (WorkoutExercise)items.get(newHolder.getAdapterPosition());
    	// A new adapter and layout manager are created on every bind, and the nested list is given
    	// this one exercise. The format prints two decimals, so 62.5 shows as 62.50.
    	WorkoutRecyclerAdapter detailAdapter = new WorkoutRecyclerAdapter(2);
    	detailAdapter.numberFormat = new DecimalFormat("#0.00");
    	new DecimalFormat("#0.0");
    	detailAdapter.items = exercise2;
    	detailAdapter.context = context;
      	
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);

		newHolder.setsRecycler.setLayoutManager(mLayoutManager);

		newHolder.setsRecycler.setItemAnimator(new DefaultItemAnimator());
		newHolder.setsRecycler.setAdapter(detailAdapter);

		newHolder.warmupLayout.setVisibility(View.GONE);
		newHolder.warmupsLayout.setVisibility(View.VISIBLE);
		newHolder.defaultLabel.setVisibility(View.GONE);
		// Only types 0, 3 and 16 set these texts. Holders are reused, so they are cleared first and
		// a row of any other type shows them empty.
		newHolder.descriptionTitle.setVisibility(View.VISIBLE);
		newHolder.descriptionView.setText("");
		newHolder.typeLabel.setText("");
		// Types 0 and 3 share the same label and time text; type 16 gets a cardio description and
		// hides the description title.
		if(exercise.exerciseType==0||exercise.exerciseType==3){
			newHolder.typeLabel.setText(context.getText(2131952893));
			newHolder.warmupLayout.setVisibility(View.GONE);
			newHolder.warmupsLayout.setVisibility(View.VISIBLE);
			// "Default" is written only when dependentIncrementId is -1.
			if(exercise.dependentIncrementId == -1){
				newHolder.defaultLabel.setText("Default");
			}
		}else if(exercise.exerciseType==16){
			newHolder.descriptionTitle.setVisibility(View.GONE);
			newHolder.descriptionView.setText(context.getText(R.string.custom_cardio_autowarm));
			newHolder.typeLabel.setText(context.getText(2131952893));
		}


		// Replaces the number set above with one that ends in a period, so position 2 shows "3.".
		newHolder.numberView.setText((newHolder.getAdapterPosition()+1)+".");
		
		if(newHolder.getAdapterPosition()==0){
			newHolder.topLabel.setVisibility(View.GONE);
		}
		if(newHolder.getAdapterPosition()==items.size()-1){
			newHolder.bottomLabel.setVisibility(View.GONE);
		}
		
		
		if(exercise.exerciseType==0||exercise.exerciseType==3){
			newHolder.timeTypeView.setText(context.getString(R.string.dialog_exercise_time_based_question_yes));
		}else if(exercise.exerciseType==16){
			newHolder.timeTypeView.setText("Time based");
		}
	
		// Whatever the branches above chose, these six views end up hidden after every bind.
		newHolder.warmupLayout.setVisibility(View.GONE);
		newHolder.warmupsLayout.setVisibility(View.GONE);
		newHolder.defaultLabel.setVisibility(View.GONE);
		
		newHolder.bottomLabel.setVisibility(View.GONE);
		newHolder.topLabel.setVisibility(View.GONE);
		newHolder.timeTypeView.setVisibility(View.GONE);
	
    }

    // Create new views (invoked by the layout manager)
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_custom_exercise3, parent, false);
		// Views that change per bind are kept on the holder; the rest are looked up only to attach
		// listeners.
		ExerciseRowHolder holder = new ExerciseRowHolder(itemView);
        
        
		holder.expandedContainer = (LinearLayout) itemView.findViewById(R.id.expanded_container);
		holder.nameView = (TextView) itemView.findViewById(R.id.title);
		holder.typeLabel =  (TextView) itemView.findViewById(R.id.type_label);
		holder.upButton = (ImageButton) itemView.findViewById(R.id.up_button);
		holder.downButton = (ImageButton) itemView.findViewById(R.id.down_button);
		
		LinearLayout header = (LinearLayout) itemView.findViewById(R.id.header);
		holder.numberView = (TextView) itemView.findViewById(R.id.exercise_number);
		
		ImageButton menuButton = (ImageButton) itemView.findViewById(R.id.menu_button);
		ImageButton copyButton = (ImageButton) itemView.findViewById(R.id.copy_button);
		ImageButton deleteButton = (ImageButton) itemView.findViewById(R.id.delete_button);
		
		TextView addWarmupButton = (TextView) itemView.findViewById(R.id.add_change_warmup_button);
		
		TextView editButton = (TextView) itemView.findViewById(R.id.edit_button);
		
		holder.topLabel = (TextView) itemView.findViewById(R.id.top_label);
		holder.bottomLabel = (TextView) itemView.findViewById(R.id.bottom_label);
		
		ImageButton addSetButton = (ImageButton) itemView.findViewById(R.id.add_set_button);
		
		holder.setsRecycler = (RecyclerView) itemView.findViewById(R.id.set_list);
		
		TextView autoWarmups = (TextView) itemView.findViewById(R.id.autowarmup_button);
		
		LinearLayout warmupsOneLayout = (LinearLayout) itemView.findViewById(R.id.one_warmup_layout);
		
		TextView changeButton = (TextView) itemView.findViewById(R.id.change_to_auto);
		holder.timeTypeView = (TextView) itemView.findViewById(R.id.time_type);
		
		LinearLayout warmupsLayout = (LinearLayout) itemView.findViewById(R.id.warmups_list);
		holder.warmupsLayout = (LinearLayout) itemView.findViewById(R.id.warmups_item_layout);
		holder.defaultLabel = (TextView) itemView.findViewById(R.id.default_label);
		
		TextView networkButton  = (TextView) itemView.findViewById(R.id.network_button);
		
		holder.footerView = (TextView) itemView.findViewById(R.id.footer);
		
		holder.descriptionView = (TextView) itemView.findViewById(R.id.description);
		holder.descriptionTitle = (TextView) itemView.findViewById(R.id.description_title);

		
		TextView addWarmupLabel = (TextView) itemView.findViewById(R.id.warmup_text_title);
		holder.warmupLayout = (LinearLayout) itemView.findViewById(R.id.warmup_layout);
		TextView warmupSummary = (TextView) itemView.findViewById(R.id.warmup_text);
		TextView disableDisplay = (TextView) itemView.findViewById(R.id.disable_warmups);

		// Each clickable view gets its own listener code, with 0 through 14 each used once,
		// together with this adapter and the holder.
		menuButton.setOnClickListener(new RoutineBuilderClickListener(this,holder,9) ); 
		deleteButton.setOnClickListener(new RoutineBuilderClickListener(this,holder,10) );
		copyButton.setOnClickListener(new RoutineBuilderClickListener(this,holder,1) );
		
		addWarmupButton.setOnClickListener(new RoutineBuilderClickListener(this,holder,2) ); 
		editButton.setOnClickListener(new RoutineBuilderClickListener(this,holder,11) );
		holder.bottomLabel.setOnClickListener(new RoutineBuilderClickListener(this,holder,12));
		holder.topLabel.setOnClickListener(new RoutineBuilderClickListener(this,holder,13));
		addSetButton.setOnClickListener(new RoutineBuilderClickListener(this,holder,3) );
		holder.upButton.setOnClickListener(new RoutineBuilderClickListener(this,holder,5) ); 
		holder.downButton.setOnClickListener(new RoutineBuilderClickListener(this,holder,6) );
		holder.nameView.setOnClickListener(new RoutineBuilderClickListener(this,holder,7) ); 
		
		autoWarmups.setOnClickListener(new RoutineBuilderClickListener(this,holder,14) );
		changeButton.setOnClickListener(new RoutineBuilderClickListener(this,holder,4) );
		networkButton.setOnClickListener(new RoutineBuilderClickListener(this,holder,8) );
		holder.timeTypeView.setOnClickListener(new RoutineBuilderClickListener(this,holder,0) );

		return holder;
    }
}
