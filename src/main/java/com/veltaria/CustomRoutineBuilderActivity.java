/*
 * Screen for building or editing a custom routine made of days, each day holding an ordered list
 * of exercises. The routine lives in a RoutineData whose daysList, dayNames and expanded lists run
 * in parallel with one entry per day, and WorkoutListAdapter draws one row per day from it. With
 * no intent extras, onCreate starts an empty routine. With extras, it hands the routine name to a
 * background task instead of building the data itself. Menu items and the two buttons edit those
 * lists and notify the adapter, open dialogs, or start saving through SaveRoutineDialog, and back
 * or up always asks for confirmation first.
 */
package com.veltaria;

import util.AppLog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class CustomRoutineBuilderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The routine being built; most methods reach it through adapter.items, which the new-routine
	 * path sets to this same object.
	 */
	public RoutineData routineData;
	public WorkoutListAdapter adapter;
	public WorkoutDatabase database;
	public WorkoutSettingsDialog dayPickerDialog;
	public RecyclerView recyclerView;
	public TextView addGroupButton;
	public TextView saveButton;
    public ProgressBar progressBar;
    public LinearLayout contentLayout;
    public final String tag = "CustomRoutineBuilderActivity";
	/**
	 * Set only when extras name a routine to load; it decides whether the save dialog is
	 * pre-filled.
	 */
	public boolean editing = false; 
	
	/**
	 * Static, so it holds the unit last read by any instance; onCreate refreshes it from the
	 * database each time.
	 */
	public static String weightUnit = "kg";
	/**
	 * Static and -1 until something assigns it.
	 */
	public static int pendingGroupPosition = -1;
	public static int pendingExercisePosition = -1;
	
	 public final void showExitConfirmation() {
		 // The dialog theme follows the theme_dark preference; the two style ids are used as
		 // given.
		 ContextThemeWrapper cw = WorkoutViewNew.getBooleanPref(this,"theme_dark") ? new ContextThemeWrapper(this, 2132017528) : new ContextThemeWrapper(this, 2132017527);
	        new AlertDialog.Builder(cw)
	            .setIcon(2131231034)
	            .setTitle(getResources().getString(R.string.dialog_sure_question)) 
	            .setMessage(getResources().getString(R.string.dialog_changes_lost))
	            .setPositiveButton(getString(R.string.dialog_seepage_yes), new DialogActionListener(this,1))
	            .setNegativeButton(getString(R.string.dialog_no), new DismissClickListener(1))
	            .show();
	 } 
	
    @Override
	public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_custom_routine_builder);
        
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        contentLayout = (LinearLayout) findViewById(R.id.plan_creator_view);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        
        // Any failure while enabling the up arrow, such as a missing action bar, is ignored so the
        // screen still opens.
        try{
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }catch(Exception e){}
        
        database = WorkoutDatabase.getInstance(this);
   	    weightUnit = WorkoutDatabase.getWeightUnits();
   	    
        Bundle extras = getIntent().getExtras();
        
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		addGroupButton = (TextView) findViewById(R.id.add_day_button);
		saveButton = (TextView) findViewById(R.id.save_button);
		
		addGroupButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	 
		LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(llm);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setNestedScrollingEnabled(false);
		
		// In the light theme the list background takes the divider color; the dark theme keeps the
		// layout's default.
		if(!WorkoutViewNew.getBooleanPref(this,"theme_dark")) recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.divider_color_light));
		
		// A new routine starts with three empty parallel lists, so the adapter shows no days until
		// the add-day button is pressed.
		if(extras==null){
			AppLog.info(tag, "Making new");
		 	routineData = new RoutineData();
			routineData.daysList = new ArrayList<>();
			routineData.dayNames = new ArrayList<>();
			routineData.expanded = new ArrayList<>();
			routineData.category = 10101;
		 	adapter = new WorkoutListAdapter(routineData, this,database);
			recyclerView.setAdapter(adapter);
		}else{
			AppLog.info(tag, "Editing old");
			AppLog.info(tag, "Editing old:"+extras.getString("name"));
			// Loads the named routine on a background task that receives this activity. On this
			// path onCreate sets neither routineData nor the adapter, and it hides the list
			// header.
			new WorkoutBackgroundTask(this, this,1).execute(extras.getString("name"));
			editing = true;
		    findViewById(R.id.textPreferenceListHeader).setVisibility(View.GONE);

		}	
	}
	
    @Override
	public final void onBackPressed() {
    	
    	// Back never finishes the activity directly; leaving goes through the confirmation dialog.
    	showExitConfirmation();
    	
    }
    
	/**
	 * Removes one exercise and rebinds its whole day row; a position out of range throws
	 * IndexOutOfBoundsException. This method and duplicateExercise go through routineData, not
	 * adapter.items.
	 */
	public final void deleteExercise(int groupPosition, int exercisePosition) {
		AppLog.info("deleteExercise", groupPosition+" "+exercisePosition);
		ArrayList<WorkoutExercise> group = routineData.daysList.get(groupPosition);
		group.remove(exercisePosition);
		adapter.notifyItemChanged(groupPosition);
		int remaining = group.size();
   	}
	
    
    /**
     * Reads through adapter.items, which must hold a RoutineData or the cast throws
     * ClassCastException.
     */
    public final WorkoutExercise getExercise(int groupPosition, int exercisePosition){
    	return ((RoutineData)adapter.items).daysList.get(groupPosition).get(exercisePosition);
    }
	 
	 // Adds the selected exercises to every selected day; superset exercises get the next free superset number of that day
	 public final void addExercisesToGroups(ArrayList<Long> selectedExerciseIds, ArrayList<String> selectedExerciseNames, boolean isSuperSet, ArrayList<Boolean> selectedGroups){
			// selectedGroups is indexed like daysList, so a true entry i adds to day i; a true
			// entry past the last day throws on daysList.get.
			for(int i=0;i<selectedGroups.size();i++){
				if(selectedGroups.get(i)){
					
					// Starts at -1, so an empty day, or a day whose numbers are all -1 or below,
					// hands out 0. With numbers 0, 2 and -1 the maximum is 2, so every new
					// exercise gets 3 and they all share one superset.
					int supersetNumberGoingToGet=-1;

					if(isSuperSet){
						ArrayList<WorkoutExercise> exercisesInGroup = ((RoutineData)adapter.items).daysList.get(i);
						for(int j=0;j<exercisesInGroup.size();j++)
						if(exercisesInGroup.get(j).supersetNumber>supersetNumberGoingToGet){
							supersetNumberGoingToGet = exercisesInGroup.get(j).supersetNumber;
						}
					}
						
					// Names are read by the same index as ids, so selectedExerciseNames needs at
					// least as many entries. Exercises added outside a superset keep whatever
					// supersetNumber the constructor gave.
					for(int k=0;k<selectedExerciseIds.size();k++){
						long id = selectedExerciseIds.get(k);
						WorkoutExercise newOne = new WorkoutExercise(this);
						
						newOne.exerciseId = id;
						newOne.name = selectedExerciseNames.get(k);
						if(isSuperSet){
							newOne.supersetNumber = supersetNumberGoingToGet+1;
						}	
						AppLog.info("SuperSetNumber",newOne.supersetNumber+" ");
						
						((RoutineData)adapter.items).daysList.get(i).add(newOne);
					}
					// Rebinds the day row once, after all of its additions.
					adapter.notifyItemChanged(i);
				}
			 }
	 }
	 
	 public final void duplicateExercise(int groupPosition, int exercisePosition){
			ArrayList<WorkoutExercise> group = routineData.daysList.get(groupPosition);
			WorkoutExercise sourceExercise = group.get(exercisePosition);
			// The copy is appended at the end of the day, not next to its source.
			group.add(new WorkoutExercise(sourceExercise));
			adapter.notifyItemChanged(groupPosition);
	 }
	
 
	@Override
    public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.routine_builder_menu, menu);			
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home returns true at once; every other branch falls through to
        // super.onOptionsItemSelected and returns its result.
        if(item.getItemId()==android.R.id.home){
        	showExitConfirmation();
        	return true;
        }else if(item.getItemId()==R.id.auto_fill_sets){
	        SelectionDialogFragment dialog = new SelectionDialogFragment();
	        FragmentManager fm = getSupportFragmentManager();
			dialog.show(fm, "hi");
        }else if(item.getItemId()==R.id.edit_ui){

        	Context context = getApplicationContext();
			CharSequence text = getString(R.string.custom_hint_edit_mode_on);
			int duration = Toast.LENGTH_SHORT;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			
	        FragmentManager fm = getSupportFragmentManager();
	        ArrayList<String> list = new ArrayList<>();
	        ArrayList<Integer> positions = new ArrayList<>();
	        // Builds one label per day. Day index 0 named "Legs" becomes the progress_day text
	        // followed by " 1: Legs", and an empty name leaves just the number. positions holds 0
	        // to n-1 in the same order, and dayNames must be at least as long as daysList.
	        for(int i=0; i<((RoutineData)adapter.items).daysList.size();i++){
		        String addMe = getString(R.string.progress_day)+" "+(i+1);
		        String name = ((RoutineData)adapter.items).dayNames.get(i);
		        if(!name.equals(""))addMe += ": "+name;
	        	list.add(addMe);
		        positions.add(i);
	        }
		    Bundle args = new Bundle();
		    args.putStringArrayList("list", list);
		    args.putIntegerArrayList("positions", positions);
		    args.putString("dialog title",getString(R.string.custom_dialog_hint_edit_mode));
		    args.putString("dialog title",getString(R.string.custom_dialog_hint_edit_mode));
		    args.putString("title",getString(R.string.dialog_caution));
		    args.putString("message",getString(R.string.custom_dialog_msg_edit_mode));
		    args.putInt("type",1);

		    EditExerciseDialog dialog = new EditExerciseDialog();
		    dialog.setArguments(args);
	        dialog.show(fm,"hi");
	       
	    }else if(item.getItemId()==R.id.collapse){
	    	// Marks every day as not expanded in one pass; the refresh runnable gets code 0 here
	    	// and code 1 in the expand branch.
	    	Collections.fill(((RoutineData)adapter.items).expanded,Boolean.FALSE);
	    	runOnUiThread(new RoutineRefreshRunnable(this,0));
    		
	    }else if(item.getItemId()==R.id.expand){
	    	Collections.fill(((RoutineData)adapter.items).expanded,Boolean.TRUE);
	    	runOnUiThread(new RoutineRefreshRunnable(this,1));
	    }else if(item.getItemId()==R.id.settings){
			
	        FragmentManager fm = getSupportFragmentManager();
	        dayPickerDialog = new WorkoutSettingsDialog();
	        Bundle args = new Bundle();
	        
		    	args.putInt("day_number",-1);
			    dayPickerDialog.setArguments(args);
		    dayPickerDialog.show(fm,"hi");
			 }
	   
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onClick(View v) {

		// Adds an empty, expanded, unnamed day to all three lists together so they stay the same
		// length, then reports the insert at the last index.
		if(v.getId()==R.id.add_day_button){
			((RoutineData)adapter.items).daysList.add(new ArrayList<WorkoutExercise>());
			((RoutineData)adapter.items).dayNames.add("");
			((RoutineData)adapter.items).expanded.add(true);
			adapter.notifyItemInserted(((RoutineData)adapter.items).expanded.size()-1);
			// The day above is no longer last, so it shows its move-down arrow again.
			if(((RoutineData)adapter.items).expanded.size() > 1)
				adapter.notifyItemChanged(((RoutineData)adapter.items).expanded.size()-2);
		}else if(v.getId()==R.id.save_button){
			
			// When editing, the save dialog is pre-filled from the loaded routine, and each field
			// is put in its own try so a failure on one still lets the rest through. A new routine
			// opens the dialog with no arguments.
			if(editing){
			    
		        FragmentManager fm = getSupportFragmentManager();
		        
		    	SaveRoutineDialog dialog = new SaveRoutineDialog();
		    	
		    	Bundle args = new Bundle();
		    	try{
		    		args.putString("name", routineData.routineName);
		    	}catch(Exception e){
		    		
		    	}
		    	try{
		    		args.putString("short_name",routineData.shortName);
		    	}catch(Exception e){
		    		
		    	}
		    	try{
		    		args.putString("explanation",routineData.explanation);
		    	}catch(Exception e){
		    		
		    	}
			    try{
			    	args.putString("routinetype",routineData.routineType);
		    	}catch(Exception e){
		    		
		    	}
				try{
					args.putInt("theme_color",routineData.themeColor);
				}catch(Exception e){
		    		
		    	}
				try{
					args.putInt("noofdays",routineData.noOfDays);
				}catch(Exception e){
		    		
		    	}
		    	dialog.setArguments(args);
			    dialog.show(fm, "hi");
				
			}else{
				
		        FragmentManager fm = getSupportFragmentManager();
		        SaveRoutineDialog dialog = new SaveRoutineDialog();
		        dialog.show(fm, "hi");
			}
		}
	}
	
}
