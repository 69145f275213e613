/*
 * Shows the next-workout rows from WorkoutDatabase.getNextWorkout in a RecyclerView through a
 * NextWorkoutAdapter. onCreateView builds the adapter on a first cursor and then refreshes, and
 * onResume re-queries and swaps the result in. onStop closes any open adapter cursor and any open
 * cursor in the adapter's cursors list. refreshNextWorkouts uses recyclerView and adapter, so it
 * can only run after onCreateView has set them.
 */
package com.veltaria;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import util.AppLog;

public class NextWorkoutFragment extends Fragment {

	 public NextWorkoutAdapter adapter;
	 
	 public RecyclerView recyclerView;
	 
	 /**
	  * Scales by 10^2, rounds half up to a whole number and scales back, e.g. 3.14159 becomes
	  * 314.159, rounds to 314 and returns 3.14.
	  */
	 public static double roundToTwoDecimals(double d) {
			int tmp = (int) (Math.pow(10.0, (double)2));
			return Math.round(d * tmp) / (double) tmp;
		}
	 
	 /**
	  * Formats with at least one integer digit and exactly two decimals, e.g. 0.5 gives "0.50";
	  * the decimal separator follows the default locale.
	  */
	 public static String  formatTwoDecimals(double d) {
			DecimalFormat twoDForm = new DecimalFormat("#0.00");
			return String.valueOf(twoDForm.format(d));
	}
	 
	public WorkoutDatabase database;
	public final void  refreshNextWorkouts(){
		AppLog.info("HomeFragment" , "addNextExerciseContents called");
		
		if(database == null){
			database = WorkoutDatabase.getInstance(this.getActivity());
		}
		
		
		Cursor nextWorkoutCursor = database.getNextWorkout();
		
		AppLog.info("HomeFragment" , "Updating adapter " + nextWorkoutCursor.getCount());
		
		if(nextWorkoutCursor.getCount() > 1){
			AppLog.info("HomeFragment" , "Updating adapter else");
			
			recyclerView.setVisibility(View.VISIBLE);
			adapter.swapCursor(nextWorkoutCursor);
			adapter.notifyDataSetChanged();
			
		}
			
		else{
			AppLog.info("HomeFragment" , "Updating adapter else");

			recyclerView.setVisibility(View.VISIBLE);

			adapter.swapCursor(nextWorkoutCursor);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public final View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView =
				inflater.inflate(R.layout.fragment_main_next_workout, container, false);
		
		database = WorkoutDatabase.getInstance(this.getActivity());
		
		View homeFragment = rootView;

		Typeface.createFromAsset(this.getActivity().getAssets(), "Merriweather-Regular.ttf");
		
		recyclerView = (RecyclerView) homeFragment.findViewById(R.id.rview1);
		
		Context context = getContext();
		
		// A first cursor is needed to construct the adapter; refreshNextWorkouts below then swaps
		// in a fresh query result.
		Cursor tmpCursor = database.getNextWorkout();
		
		adapter = new NextWorkoutAdapter(tmpCursor);
		// Starts the adapter's cursors list empty so onStop can iterate it even when nothing was
		// ever added.
		adapter.cursors = new ArrayList<>();
		adapter.context = context;
		adapter.showWeekNumber = false;
		AppLog.info("NextWorkoutListCursorAdapter", "Constructor called " + tmpCursor.getCount());
		adapter.model = WorkoutDatabase.getInstance(context);
		
		recyclerView.setAdapter(adapter);
		
		// Set layout manager to position the items
		recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
		recyclerView.setBackgroundColor(ContextCompat.getColor(this.getActivity(), R.color.white));
		
		 refreshNextWorkouts();
		
		return rootView;
		
	}
	
	
	@Override
	public final void onResume() {

	    super.onResume();
	    refreshNextWorkouts();

	}
	
	@Override
	public final void onStop() {
	    super.onStop();
	           
	    AppLog.info("HomeFragment_CloseCursor", "Closing" );
	    if(adapter != null){
	    	AppLog.info("HomeFragment_CloseCursor", "Closing cursor ");

	    	if(adapter.cursor != null && !adapter.cursor.isClosed())
	    		adapter.cursor.close();
	    		
	    	for(int i = 0; i < adapter.cursors.size(); i++){
	    			Cursor tmpCursor = (Cursor) adapter.cursors.get(i);
	    			if(tmpCursor != null && !tmpCursor.isClosed())
	    				tmpCursor.close();
	    	}
	    }
	}

}
