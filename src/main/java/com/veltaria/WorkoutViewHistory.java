/*
 * Shows one past workout from the database as an editable screen. onCreate loads it through
 * WorkoutDatabase and inflates one block per exercise, with a box for each warmup and work set.
 * Every rep and weight view is kept in nested lists indexed by exercise and then set. Dialogs and
 * listener objects call back into setSetValue, applyWeightInput and addExercise, which rewrite
 * those views, set hasUnsavedChanges and, for the first two, recompute the tonnage from the view
 * text. Leaving goes through confirmExit, which asks before discarding edits. saveWorkout starts
 * an ImportTask, and the menu can rename the day, edit the note, delete the workout or share a
 * screenshot after a storage permission check.
 */
package com.veltaria;

import util.AppPrefs;

import util.AppLog;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.roomorama.caldroid.CaldroidFragment;
import com.wefika.flowlayout.FlowLayout;

import org.joda.time.DateTime;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Handles clicks for the add and remove exercise buttons and the date, time and duration fields.
 * Clicks on set boxes and exercise buttons go to the listener objects declared below, not to
 * onClick.
 */
public class WorkoutViewHistory extends BaseActivity implements View.OnClickListener{
	public LinearLayout exerciseContainer;
	public ScrollView scrollView;
	/**
	 * The loaded workout. Index i of exercisesList matches index i of every per-exercise list
	 * below, and onCreate and addExercise append to both in the same order.
	 */
	public RoutineData workout;
	/**
	 * Static, so every instance of this class shares it. onCreate sets it from the "date" extra,
	 * or from the current time when that extra is absent.
	 */
	public static Date workoutDate;
	public String weightUnit;
	public WorkoutDatabase dataStore;
	public final String logTag = "WorkoutViewHistory";
	public TextView durationText;
	public TextView totalText;
	public AutoResizeTextView timeText;
	public AutoResizeTextView dateText;
	public ProgressBar progressBar;
	private final DecimalFormat secondsFormat = new DecimalFormat("#0.0");
	/**
	 * Per-exercise view lists, each appended once per exercise in onCreate and addExercise, so
	 * their length stays equal to workout.exercisesList.
	 */
	public final ArrayList<TextView> exerciseNameViews = new ArrayList();
	public final ArrayList<ImageButton> exerciseMenuButtons = new ArrayList();
	public final ArrayList<ImageButton> exerciseAddButtons = new ArrayList();
	public final ArrayList<View> exerciseOptionViews = new ArrayList();
	public final ArrayList<RelativeLayout> warmupContainers = new ArrayList();
	public final ArrayList<FlowLayout> warmupFlows = new ArrayList();
	public final ArrayList<RelativeLayout> setContainers = new ArrayList();
	public final ArrayList<FlowLayout> workSetFlows = new ArrayList();
	
	/**
	 * The outer index is the exercise and the inner index is the set. setSetValue,
	 * applyWeightInput and refreshTonnageTotal look up boxes by these two indexes, so the lists
	 * must never fall out of step with the workout.
	 */
	public final ArrayList<ArrayList<AutoResizeTextView>> workSetRepViews = new ArrayList();
	public final ArrayList<ArrayList<AutoResizeTextView>> warmupRepViews = new ArrayList();
	
	/**
	 * Weight views paired with the rep views at the same indexes. Their text always ends in a
	 * space and a two-letter unit, such as "100 kg", and refreshTonnageTotal depends on that
	 * suffix.
	 */
	public final ArrayList<ArrayList<AutoResizeTextView>> workSetWeightViews = new ArrayList();
	public final ArrayList<ArrayList<AutoResizeTextView>> warmupWeightViews = new ArrayList();
	/**
	 * Set by every edit path in this class. confirmExit reads it to decide whether to show the
	 * discard prompt.
	 */
	public boolean hasUnsavedChanges = false;
	/**
	 * Long-click listeners for rep boxes. The second argument is 1 for work sets and 0 for
	 * warmups.
	 */
	public final WorkoutHistoryLongClickListener workRepLongClickListener = new WorkoutHistoryLongClickListener(this, 1);
	public final WorkoutHistoryLongClickListener warmupRepLongClickListener = new WorkoutHistoryLongClickListener(this, 0);
	
	/**
	 * All click listeners are one class built with this activity and a mode number. Modes 0 to 3
	 * go on work and warmup rep and weight boxes, 4 to 7 on the exercise buttons and title, and 8
	 * on the bodyweight text.
	 */
	public final WorkoutViewHistoryClickListener workRepClickListener = new WorkoutViewHistoryClickListener(this, 0);
	public final WorkoutViewHistoryClickListener workWeightClickListener = new WorkoutViewHistoryClickListener(this, 1);
	
	public final WorkoutViewHistoryClickListener warmupRepClickListener = new WorkoutViewHistoryClickListener(this, 2);
	public final WorkoutViewHistoryClickListener warmupWeightClickListener = new WorkoutViewHistoryClickListener(this, 3);
	
	public final WorkoutViewHistoryClickListener exerciseNameClickListener = new WorkoutViewHistoryClickListener(this, 5);
	
	public final WorkoutViewHistoryClickListener exerciseMinusListener = new WorkoutViewHistoryClickListener(this, 6);
	
	public final WorkoutViewHistoryClickListener exercisePlusListener = new WorkoutViewHistoryClickListener(this, 7);
	public final WorkoutViewHistoryClickListener exerciseOptionsListener = new WorkoutViewHistoryClickListener(this, 4);
	
	
	// Storage Permissions variables
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	
	/**
	 * Reads the "weightunits" preference on every call. A value of -1 or 0 gives "kg" and any
	 * other value gives "lb". The result is also the suffix written after each weight shown on
	 * screen.
	 */
	public final String getWeightUnit() {
		int weightUnits = WorkoutView.getIntPref(getApplicationContext(), 0, "weightunits");
		if ((weightUnits == -1 || weightUnits == 0)) {
			return "kg";
		} else {
			return "lb";
		}
	}
	
	/**
	 * Recomputes the tonnage from the text now on screen rather than from workout, so it includes
	 * unsaved edits. Only rep boxes whose tag is 2131231310 count. Each adds the exercise's
	 * tonnage multiple times reps times weight. Example: 5 reps at "100 kg" with a multiple of 1
	 * adds 500.
	 */
	public final void refreshTonnageTotal()
	{
		TextView tonnageTextView = (TextView) findViewById(R.id.tvWorkoutViewTonnageTotal);
		
		TextView tonnageLabelTextView = (TextView) findViewById(R.id.workoutViewTonnageTextViewText);
		// The label shows the unit in use before the tonnage word, for example "kg" followed by
		// the s_tonnage string.
		tonnageLabelTextView.setText(getWeightUnit() + " " + getString(R.string.s_tonnage));        
		getWeightUnit();
		
		double tonnage = 0;
		
		// Warmup sets count only while the "include_warmups_in_tonnage" preference is on, and it
		// defaults to true.
		if (AppPrefs.getDefaultSharedPreferences(this).getBoolean("include_warmups_in_tonnage", true)) {
			for (int i = 0; i < warmupRepViews.size(); i++) {
				for (int j = 0; j < warmupRepViews.get(i).size(); j++) {
					if ((Integer) warmupRepViews.get(i).get(j).getTag() == 2131231310) {
						// Swapping a comma for a dot lets text written with a decimal comma parse,
						// so "2,5" reads as 2.5.
						double reps = Double.parseDouble(warmupRepViews.get(i).get(j).getText().toString().replace(',', '.'));
						String weightString = warmupWeightViews.get(i).get(j).getText().toString();
						
						// Drops the last three characters, the space and unit, so "82.5 kg" parses
						// as 82.5.
						double weight = Double.parseDouble(weightString.substring(0, weightString.length() - 3).replace(',', '.'));
						tonnage = dataStore.getTonnageMultiple(workout.exercisesList.get(i).exerciseId) * (reps * weight) + tonnage;
						
						AppLog.i("CalculatingTonnage", weight + " " + reps);
					}
				}
			}
		}
		
		// Work sets always count, whatever the warmup preference says, and use the same tag check
		// and formula.
		for (int i = 0; i < workSetRepViews.size(); i++) {
			for (int j = 0; j < workSetRepViews.get(i).size(); j++) {
				AppLog.i("CalculatingTonnage", workSetRepViews.get(i).size() + " all_reps");
				AppLog.i("CalculatingTonnage", workSetRepViews.get(i).get(j).getTag() + " all_reps");
				AppLog.i("CalculatingTonnage", "2131231310 ");
				if ((Integer) workSetRepViews.get(i).get(j).getTag() == 2131231310) {
					double reps = Double.parseDouble(workSetRepViews.get(i).get(j).getText().toString().replace(',', '.'));
					String weightString = workSetWeightViews.get(i).get(j).getText().toString();
					
					double weight = Double.parseDouble(weightString.substring(0, weightString.length() - 3).replace(',', '.'));
					
					tonnage += dataStore.getTonnageMultiple(workout.exercisesList.get(i).exerciseId) * (weight * reps);
				}
			}
		}
		AppLog.i("CalculatingTonnage", "Here1");
		NumberFormat formatter = new DecimalFormat("#0.0"); 
		// A whole total shows without decimals, so 500.0 prints "500". Otherwise one decimal is
		// shown, so 502.5 prints "502.5". A value just under a whole number, such as 499.99999,
		// leaves a remainder near 1 and goes through the formatter, which prints "500.0".
		if (tonnage % 1 < 0.0001) {
			tonnageTextView.setText(String.valueOf((int)tonnage));
		} else {
			tonnageTextView.setText(formatter.format(tonnage));
		}
	}
	
	/**
	 * Closes through the base back handling directly and skips the prompt. This class overrides
	 * onBackPressed, so super has to be called to actually leave.
	 */
	public final void finishWithoutConfirm()
	{
		super.onBackPressed();
	}
	
	/**
	 * With no unsaved edits it leaves at once. Otherwise it shows a discard prompt. Continue goes
	 * to DeleteHistoryClickListener in mode 1, and Cancel has an empty handler, so the dialog just
	 * closes and the user stays.
	 */
	public final void confirmExit()
	{
		if (hasUnsavedChanges) {
			
			ContextThemeWrapper ctw;
			
			// The dialog theme follows the "theme_dark" preference, which defaults to the light
			// style.
			if(AppPrefs.getDefaultSharedPreferences(this).getBoolean("theme_dark", false)) {
				ctw = new ContextThemeWrapper(this, R.style.AlertDialogCustom);
			} else {
                ctw = new ContextThemeWrapper(this, R.style.AlertDialogCustomLight);
			}
			
			new AlertDialog.Builder(ctw)
				.setIcon(R.drawable.ic_delete_black_18dp)
				.setTitle(getResources().getString(R.string.warning))
				.setMessage(getResources().getString(R.string.s_discard_changes))									  
				.setPositiveButton(getString(R.string.s_continue), new DeleteHistoryClickListener(this, 1))
				.setNegativeButton(getString(R.string.s_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
		} else {
			super.onBackPressed();
		}
	}
	
	// Changes the rep value on the display
	public final void setSetValue(int exercise, int set, int reps, boolean isWorkSet) {
		// A negative reps value marks the set as not done. The box goes back to its planned value,
		// or to the repportal_text string when repTypeList holds 1 for that set, with the half
		// background, the matching tag and gray text. Zero or more writes the count and tags the
		// box 2131231310, the only tag refreshTonnageTotal counts.
		hasUnsavedChanges = true;
		if (isWorkSet) {
			if (reps >= 0) {
				workSetRepViews.get(exercise).get(set).setText(String.valueOf(reps));
				workSetRepViews.get(exercise).get(set).setBackgroundResource(2131231310);
				workSetRepViews.get(exercise).get(set).setTag(2131231310);
				workSetRepViews.get(exercise).get(set).setTextColor(getResources().getColor(R.color.txtcol));
			} else {
				if (workout.exercisesList.get(exercise).repTypeList.get(set) == 1) {
					workSetRepViews.get(exercise).get(set).setText(getString(R.string.repportal_text));
				} else {
					workSetRepViews.get(exercise).get(set).setText("" + String.valueOf(workout.exercisesList.get(exercise).maxRepsList.get(set)));
				}
				workSetRepViews.get(exercise).get(set).setBackgroundResource(R.drawable.rounded_rect_half);
				workSetRepViews.get(exercise).get(set).setTag(R.drawable.rounded_rect_half);
				workSetRepViews.get(exercise).get(set).setTextColor(getResources().getColor(R.color.lightgray));
			}
		} else {
			if (reps >= 0) {
				warmupRepViews.get(exercise).get(set).setText(String.valueOf(reps));
				warmupRepViews.get(exercise).get(set).setBackgroundResource(2131231310);
				warmupRepViews.get(exercise).get(set).setTag(2131231310);
				warmupRepViews.get(exercise).get(set).setTextColor(getResources().getColor(R.color.txtcol));
			} else {
				// Warmups have no rep type list, so an undone warmup always shows its planned
				// count from warmUpMaxRepsList.
				warmupRepViews.get(exercise).get(set).setText("" + String.valueOf(workout.exercisesList.get(exercise).warmUpMaxRepsList.get(set)));
				warmupRepViews.get(exercise).get(set).setBackgroundResource(R.drawable.rounded_rect_half);
				warmupRepViews.get(exercise).get(set).setTag(R.drawable.rounded_rect_half);
				warmupRepViews.get(exercise).get(set).setTextColor(getResources().getColor(R.color.lightgray));
			}
		}
		// Recomputed after each change so the total follows the new rep count.
		refreshTonnageTotal();
	}
	
	// Collect data from child activities such as NoteView
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent Data)
	{
		// The note activity is started from the menu with this same request code, so the text it
		// returns replaces workout.note.
		if (requestCode == 107 /* int value for identifying noteview */) {
			workout.note = Data.getStringExtra("note");
		}
		super.onActivityResult(requestCode, resultCode, Data); 
	}
	
	
	// Intercepts hardware back button
	@Override
	public final void onBackPressed()
	{
		// Sends the hardware back button through the same unsaved-changes check as the toolbar up
		// arrow.
		confirmExit();
	}
	
	// Listens for clicks to any of the buttons on the page
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.addExerciseButton:
				FragmentManager fragManager = getSupportFragmentManager();
				DialogFragment newWoDialog = new AddExerciseDialog();
				newWoDialog.show(fragManager, "hi");
				break;
			case R.id.removeExerciseButton:
				FragmentManager fragManager3 = getSupportFragmentManager();
				// The remove dialog receives the names in exercisesList order, so a list position
				// in it equals the exercise index used by the view lists.
				ArrayList<String> exerciseNames = new ArrayList<String>();
				for (int j = 0; j < workout.exercisesList.size(); j++) 
				{
					exerciseNames.add(workout.exercisesList.get(j).name);
				}
				
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("list", exerciseNames);
				
				bundle.putString("dialog title", this.getString(R.string.s_edit_workout));
				bundle.putString("title", getString(R.string.s_delete_exercise));
				bundle.putString("message", getString(R.string.s_stringwould_you_like_to));
				
				DialogFragment newWoDialog2 = new EditExerciseDialog();
				newWoDialog2.setArguments(bundle);
				newWoDialog2.show(fragManager3, "hi");

				break;
			case R.id.durationText:
				DialogFragment newFragment = new TimePickerFragment();
				Bundle bundle2 = new Bundle();
				
				// The duration text is in the h:mm form that onCreate writes, and its hour and
				// minute preset the picker. If parsing fails, the error is logged and the picker
				// opens with no preset values.
				String workoutDuration = durationText.getText().toString();
				
				DateFormat simpleFormat = new SimpleDateFormat("hh:mm");
				Date date = null;
				try {
					date = simpleFormat.parse(workoutDuration);
					bundle2.putInt("hour", date.getHours());
					bundle2.putInt("minute", date.getMinutes());
				} catch (Exception e) {
					AppLog.e("Exception123", e.getMessage());
				}
				
				newFragment.setArguments(bundle2);
				
				newFragment.show(getSupportFragmentManager(), "durationPicker");
				break;
			case R.id.timeText:
				DialogFragment newFragment2 = new TimePickerFragment();
				Bundle bundle3 = new Bundle();
				
				String text = timeText.getText().toString();
				
				// Uses the same "h:mm a" pattern as timeFormat, so the text onCreate wrote parses
				// back. On failure the picker opens without presets.
				DateFormat simpleFormat2 = new SimpleDateFormat("h:mm a");
				Date date2 = null;
				try {
					date2 = simpleFormat2.parse(text);
					bundle3.putInt("hour", date2.getHours());
					bundle3.putInt("minute", date2.getMinutes());
				} catch (Exception e) {
					AppLog.e("Exception123", e.getMessage());
				}
				
				newFragment2.setArguments(bundle3);
				
				newFragment2.show(getSupportFragmentManager(), "datePicker");
				break;
            case R.id.dateText:
 	   	 		// The calendar opens on the month and year of the workout's stored date. The same
 	   	 		// values also go into the arguments bundle.
 	   	 		DateTime calendarDate = new DateTime(workout.date);
 	   	 		String dialogTitle = getString(R.string.choose_workout_date);
 	   	 		CaldroidFragment dialog = CaldroidFragment.newInstance(dialogTitle, calendarDate.getMonthOfYear(), calendarDate.getYear());
 	   	 		
 	   	 		Bundle arguments = new Bundle();
 	   	 		
 	   	 		arguments.putInt("month", calendarDate.getMonthOfYear());
 	   	 		arguments.putInt("year", calendarDate.getYear());
 	   	 		
 		       	if (AppPrefs.getDefaultSharedPreferences(this).getBoolean("theme_dark", false)) {
 		       		arguments.putInt("themeResource", R.style.CalendarViewCustomDark);
 		       	} else {
 		       		arguments.putInt("themeResource", R.style.CalendarViewCustomLight);
 		       	}
 		           
 	   	 		// Dates that Caldroid marks disabled cannot be clicked, and the grid shows only
 	   	 		// the weeks the month needs instead of a fixed six.
 	   	 		arguments.putBoolean("enableClickOnDisabledDates", false);
 	                   
 	   	 		arguments.putBoolean("squareTextViewCell", true);
 	   	 		
 	   	 		arguments.putBoolean("sixWeeksInCalendar", false);
                
 	   	 		dialog.setArguments(arguments);
 	   	 		
 	   	 		final WorkoutDatabase dataStore = WorkoutDatabase.getInstance(getApplicationContext());
 	   	 		
 	   	 		// One-element arrays are passed instead of plain locals so that HistoryDateLoader
 	   	 		// can write values into them. Anything written that way is visible through the
 	   	 		// same references.
 	   	 		boolean[] monthLoaded = {false};
 	   	 		ArrayList<Date>[] eventDatesList = new ArrayList[1];
 	   	 		
 	   	 		Date[] startDate = new Date[1];
 	   	 		Date[] endDate = new Date[1];
 	   	 		
				dialog.setCaldroidListener(new HistoryDateLoader(this, dialog, eventDatesList, startDate, endDate, dataStore, monthLoaded));
				
				dialog.show(getSupportFragmentManager(), "TAG");
                
           	break;
		}
	}

	// occurs when the WorkoutView page is first opened
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workoutviewhistory);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		// Get the workout being viewed
		long date2 = getIntent().getLongExtra("date", -1);
		// Missing extras read as -1. All three go to loadWorkout, and a null result closes the
		// screen with a toast.
		long history_id = getIntent().getLongExtra("history_id", -1);
		int callerId = getIntent().getIntExtra("caller", -1);
		
		// weightUnit is fixed here and used for the bodyweight text. Set and weight texts call
		// getWeightUnit again each time.
		weightUnit = getWeightUnit();
		 
		dataStore = WorkoutDatabase.getInstance(this);

		// set the title bar with name of the workout
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		try
		{
			// Shows the toolbar up arrow. Its clicks arrive as android.R.id.home in
			// onOptionsItemSelected. A failure here, such as a missing action bar, is ignored.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		catch (Exception e)
		{
			
		}
		this.invalidateOptionsMenu();
		
		workout = dataStore.loadWorkout(date2, callerId, history_id);
		if (workout == null) {
			Toast.makeText(getApplicationContext(), getString(R.string.s_cannot_be_opened), Toast.LENGTH_SHORT).show();
			// super.onBackPressed skips confirmExit, and the return stops any further setup on a
			// null workout.
			super.onBackPressed();
			return;
		}
		
		try {
			// Day -1 or 0 is titled with its name, or with the rest-day string when the name is
			// empty. Any other day uses its name, or the routine name with a day number in the
			// cycle.
			if (workout.day == -1 || workout.day == 0) {
				if (workout.dayName != null && !workout.dayName.equals("")) {
					setTitle(workout.dayName);
				} else {
					setTitle(getString(R.string.s_rest_day));
				}
			}
			else {
				// if no name for the day, display its date number within its 
				// associated microcycle
				if (workout.dayName != null && !workout.dayName.equals("")) {
					setTitle(workout.dayName);
				}
				else {
					try {
						String routineName = workout.routineName;
						String message2 = getString(R.string.s_day);
						// Wraps a running day number into its position within the cycle. For
						// example, with realDays 4 and day 6 this gives (5 % 4) + 1 = 2. If realDays
						// is 0, the integer modulo throws, the exception is caught and the title is
						// left unchanged.
						setTitle(routineName + ", " + message2 + " " + ((workout.day - 1) % workout.realDays + 1));
					} catch (Exception e) {
						
					}
				}
			}
			
			// Read again with the current time as fallback, unlike the -1 default used for
			// loading.
			workoutDate = new Date(getIntent().getLongExtra("date", System.currentTimeMillis()));
		}
		catch (Exception e)
		{
			AppLog.e("HistoryDayName", e.getMessage());
		}
		
		scrollView = (ScrollView) findViewById(R.id.scrollViewHistory);
		
		findViewById(R.id.addExerciseButton).setOnClickListener(this);
		
		findViewById(R.id.removeExerciseButton).setOnClickListener(this);
		
		try
		{
			// size() throws when exercisesList is null. The catch then closes the screen the same
			// way as a null workout.
			workout.exercisesList.size();
		}
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(), getString(R.string.s_cannot_be_opened), Toast.LENGTH_SHORT).show();
			super.onBackPressed();
			return;
		}
		
		exerciseContainer = (LinearLayout) findViewById(R.id.exerciseContainer);
		LayoutInflater inflater = this.getLayoutInflater();
		
		// Builds each exercise block in list order. The empty inner lists are added first, so
		// index i of every view list refers to exercise i even before its boxes exist.
		for (int i = 0; i < workout.exercisesList.size(); i++) {
			ArrayList<AutoResizeTextView> workSetReps = new ArrayList<>();
			ArrayList<AutoResizeTextView> warmupReps = new ArrayList<>();
			
			ArrayList<AutoResizeTextView> workSetWeights = new ArrayList<>();
			ArrayList<AutoResizeTextView> warmupWeights = new ArrayList<>();
			
			workSetRepViews.add(workSetReps);
			warmupRepViews.add(warmupReps);
			
			workSetWeightViews.add(workSetWeights);
			warmupWeightViews.add(warmupWeights);
			
			View exerciseLayout = inflater.inflate(R.layout.exerciseinpropertiesview_history, null);
			
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams
					(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			exerciseLayout.setLayoutParams(params);
			exerciseLayout.setBackgroundResource(2131099683);
			exerciseContainer.addView(exerciseLayout);
			
			TextView exerciseTitle = (TextView) exerciseLayout.findViewById(R.id.exercisepropertiesviewexercisetitletextview);
			exerciseNameViews.add(exerciseTitle);
			exerciseTitle.setOnClickListener(exerciseNameClickListener);
			exerciseTitle.setText(String.valueOf(workout.exercisesList.get(i).name));

			exerciseMenuButtons.add((ImageButton) exerciseLayout.findViewById(R.id.exercisepropertiesviewsetminus));
			exerciseLayout.findViewById(R.id.exercisepropertiesviewsetminus).setOnClickListener(exerciseMinusListener);
			
			exerciseAddButtons.add((ImageButton) exerciseLayout.findViewById(R.id.exercisepropertiesviewsetplus));
			exerciseLayout.findViewById(R.id.exercisepropertiesviewsetplus).setOnClickListener(exercisePlusListener);
			
			exerciseOptionViews.add((View) exerciseLayout.findViewById(R.id.moreVertImageButton));
			exerciseLayout.findViewById(R.id.moreVertImageButton).setOnClickListener(exerciseOptionsListener);
			
			
			setContainers.add((RelativeLayout) exerciseLayout.findViewById(R.id.repContainer));
			warmupContainers.add((RelativeLayout) exerciseLayout.findViewById(R.id.repContainerWarmup));
			
			workSetFlows.add((FlowLayout) exerciseLayout.findViewById(R.id.workSetFlowLayout));
			warmupFlows.add((FlowLayout) exerciseLayout.findViewById(R.id.warmupFlowLayout));
			
			// get the width of the device's screen (so the views can be automatically resized)
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Each set box gets width totalWidth / 5.7. A 1080-pixel screen gives boxes of 189
			// pixels, about five to a row.
			int totalWidth = metrics.widthPixels;
			
			
			// The warmup area is hidden when the exercise has no warmup reps, and the inner warmup
			// lists for it stay empty.
			if (workout.exercisesList.get(i).warmUpReps == null || workout.exercisesList.get(i).warmUpReps.size() == 0) {
				exerciseLayout.findViewById(R.id.warmupFlowLayout).setVisibility(View.GONE);
				exerciseLayout.findViewById(R.id.repContainerWarmup).setVisibility(View.GONE);
			}
			else {
				ViewGroup newFlowLayout = (FlowLayout) exerciseLayout.findViewById(R.id.warmupFlowLayout);

				for (int k = 0; k < (workout.exercisesList.get(i).warmUpReps).size(); k++) {
					View warmupSetView = inflater.inflate(R.layout.warmupsetview_history, null);
					FlowLayout.LayoutParams params2 = new FlowLayout.LayoutParams((int) (totalWidth / 5.7), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					warmupSetView.setLayoutParams(params2);
					
					newFlowLayout.addView(warmupSetView);

					AutoResizeTextView reps = (AutoResizeTextView) warmupSetView.findViewById(R.id.exercisepropertiesviewSingleSetreps);
					AutoResizeTextView weights = (AutoResizeTextView) warmupSetView.findViewById(R.id.exercisepropertiesviewSingleSetweight);
					
					reps.setLongClickable(true);
					
					reps.setOnLongClickListener(warmupRepLongClickListener);
					reps.setOnClickListener(warmupRepClickListener);
					weights.setOnClickListener(warmupWeightClickListener);
					
					warmupReps.add(reps);
					warmupWeights.add(weights);

					String weightUnits = getWeightUnit();
					
					// A stored -1 means the warmup was not done. It shows the planned reps in gray
					// with the half background tag, so the tonnage skips it.
					if (workout.exercisesList.get(i).warmUpReps.get(k) == -1) {
						reps.setBackgroundResource(R.drawable.rounded_rect_half);
						reps.setTag(Integer.valueOf(R.drawable.rounded_rect_half));
						reps.setText(String.valueOf(workout.exercisesList.get(i).warmUpMaxRepsList.get(k)));
						reps.setTextColor(getResources().getColor(R.color.lightgray));
					} else {
						reps.setTag(Integer.valueOf(2131231310));
						reps.setText(String.valueOf(workout.exercisesList.get(i).warmUpReps.get(k)));
						reps.setTextColor(getResources().getColor(R.color.txtcol));
					}
					
					// Kilogram and pound weights are stored in separate lists, and the current
					// unit picks which list is shown.
					if (weightUnits.equals("kg")) {
						double weightNum = workout.exercisesList.get(i).warmUpWeightsKg.get(k);
						
						// Whole weights show as integers, such as "60 kg". Others go through
						// roundToTwoDecimals before the unit is added.
						if (weightNum % 1 < 0.0001) {
							weights.setText(String.valueOf((int)weightNum) + " " + weightUnits);
						} else {
							weights.setText(String.valueOf(NextWorkoutFragment.roundToTwoDecimals(weightNum)) + " " + weightUnits);
						}
					} 
					else 
					{
						double weightNum = workout.exercisesList.get(i).warmUpWeightsLb.get(k);
						
						if (weightNum % 1 < 0.0001) {
							weights.setText(String.valueOf((int)weightNum) + " " + weightUnits);
						} else {
							weights.setText(String.valueOf(NextWorkoutFragment.roundToTwoDecimals(weightNum)) + " " + weightUnits);
						}
					}
				}
			}
			
			String tempRep = i + " " + workout.exercisesList.get(i).repsList + " ";
			AppLog.i(logTag, tempRep);
			
			tempRep = workout.exercisesList.get(i).weightsKgList + " ";
			AppLog.i(logTag, tempRep);
			
			tempRep = workout.exercisesList.get(i).weightsLbList + " ";
			AppLog.i(logTag, tempRep);
			
			// add item for each rep in exercise
			ViewGroup newLayout = (FlowLayout) exerciseLayout.findViewById(R.id.workSetFlowLayout);
			for (int j = 0; j < (workout.exercisesList.get(i).repsList).size() ; j++) 
			// for each set within the exercise
			{
				AppLog.i(logTag, j + " ");
				
				View repSetDisplay = inflater.inflate(R.layout.workoutviewsetview_history, null);
				FlowLayout.LayoutParams params2 = new FlowLayout.LayoutParams
						((int) (totalWidth / 5.7), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				repSetDisplay.setLayoutParams(params2);
				
				newLayout.addView(repSetDisplay);
				
				AutoResizeTextView repDisplay = (AutoResizeTextView) repSetDisplay.findViewById(R.id.exercisepropertiesviewSingleSetreps);
				repDisplay.setOnClickListener(workRepClickListener);
				
				repDisplay.setLongClickable(true);
				repDisplay.setOnLongClickListener(workRepLongClickListener);
				
				AutoResizeTextView repWeightDisplay = (AutoResizeTextView) repSetDisplay.findViewById(R.id.exercisepropertiesviewSingleSetweight);
				repWeightDisplay.setOnClickListener(workWeightClickListener);
				
				workSetReps.add(repDisplay);
				workSetWeights.add(repWeightDisplay);
				
				String weightUnits = getWeightUnit();
				
				// -1 marks an unfinished work set. Rep type 1 shows the repportal_text string and
				// other types show the planned maxRepsList value. Both get the half background tag
				// that tonnage ignores.
				if (workout.exercisesList.get(i).repsList.get(j) == -1) {
					repDisplay.setBackgroundResource(R.drawable.rounded_rect_half);
					repDisplay.setTag(Integer.valueOf(R.drawable.rounded_rect_half));
					if (workout.exercisesList.get(i).repTypeList.get(j) == 1) {
						repDisplay.setText(getString(R.string.repportal_text));
					} else {
						repDisplay.setText(String.valueOf(workout.exercisesList.get(i).maxRepsList.get(j)));
					}
					repDisplay.setTextColor(getResources().getColor(R.color.lightgray));
				} else {
					// A finished set gets only the counting tag and normal text color here. Its
					// background stays as the layout defines it.
					repDisplay.setTag(Integer.valueOf(2131231310));
					repDisplay.setText(String.valueOf(workout.exercisesList.get(i).repsList.get(j)));
					repDisplay.setTextColor(getResources().getColor(R.color.txtcol));
				}
				
				if (weightUnits.equals("kg")) {
					double weightNum = workout.exercisesList.get(i).weightsKgList.get(j);
					
					if (weightNum % 1 < 0.0001) {
						repWeightDisplay.setText(String.valueOf((int)weightNum) + " " + weightUnits);
					} else {
						repWeightDisplay.setText(String.valueOf(NextWorkoutFragment.roundToTwoDecimals(weightNum)) + " " + weightUnits);
					}
				} 
				else 
				{
					double weightNum = workout.exercisesList.get(i).weightsLbList.get(j);
					
					if (weightNum % 1 < 0.0001) {
						repWeightDisplay.setText(String.valueOf((int)weightNum) + " " + weightUnits);
					} else {
						repWeightDisplay.setText(String.valueOf(NextWorkoutFragment.roundToTwoDecimals(weightNum)) + " " + weightUnits);
					}
				}
			}
		}
		
		totalText = (TextView) findViewById(R.id.textViewBodyweightWeight);
		double totalBw = -1;
		
		
		// bodyweight code ---------------------------------------------------
		totalBw = dataStore.getBodyWeightForDate(workout.date);
		
		if (totalBw >= 0) {
			if (totalBw % 1 < 0.0001) {
				totalText.setText((int)totalBw + " " + weightUnit);
			} else {
				totalText.setText(NextWorkoutFragment.roundToTwoDecimals(totalBw) + " " + weightUnit);
			}
		} else {
			totalText.setText(getString(R.string.s_unset));
		}

		// Clicking the bodyweight text goes to listener mode 8.
		totalText.setOnClickListener(new WorkoutViewHistoryClickListener(this, 8));
		// end of bodyweight code --------------------------------------------
		
		// Calculate total tonnage
		refreshTonnageTotal();
		
		findViewById(R.id.timeText).setOnClickListener(this);
        findViewById(R.id.dateText).setOnClickListener(this);
        

        long date = workout.date;
        
        // These go into the fields declared near the end of the class. Both format workout.date, a
        // millisecond timestamp. The time pattern matches the one onClick parses.
        WorkoutViewHistory.this.dateFormat = new SimpleDateFormat("EEE, MMM d, yyyy");
        WorkoutViewHistory.this.timeFormat = new SimpleDateFormat("h:mm a");
        
        dateText = (AutoResizeTextView) findViewById(2131362075);
        dateText.setText(dateFormat.format(date));
        
        timeText = (AutoResizeTextView) findViewById(2131362947);
        timeText.setText(timeFormat.format(date));
        
        
        durationText = (TextView) findViewById(2131362178);
        
        findViewById(R.id.durationText).setOnClickListener(this);
        
		// Splits the duration into whole hours and remaining minutes and pads minutes below 10
		// with a zero. A value of 65 shows "1:05" and 130 shows "2:10".
		if (workout.duration % 60 < 10) {
			durationText.setText(workout.duration / 60 + ":0" + workout.duration % 60);
		} else {
			durationText.setText(workout.duration / 60 + ":" + workout.duration % 60);
		}
		
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(2131689483, menu);
		return true;
	}
	
	@Override
	public final void onResume()
	{
		AppLog.i("WorkoutViewTag", "onResume of workoutview");
		super.onResume();
		// Runs on every resume, including right after onCreate and after returning from the note
		// activity.
		refreshTonnageTotal();
	}
	
	// Sets the displayed weight of a set
	public final void applyWeightInput(String value, int exerciseno, int set, boolean isWorkSet)
	{
		// Text that does not parse leaves num at 0, so the set shows 0 in the current unit. Whole
		// values show without decimals, so "80" or "80,0" gives "80 kg", and others go through
		// roundToTwoDecimals. Only the view text changes here, and the new text feeds the tonnage
		// refresh below.
		hasUnsavedChanges = true;
		double num = 0.0;
		AppLog.i("ONSELECTEDWEIGHT", value + " " + exerciseno + " " + set + " " + isWorkSet);
		
		try {
			num = Double.parseDouble(value.replace(',', '.'));
		} catch (Exception e) {
			
		}
		
		if (isWorkSet) {
			if (num % 1 < 0.0001) {
				workSetWeightViews.get(exerciseno).get(set).setText(String.valueOf((int)num) + " " + getWeightUnit());
			} else {	
				workSetWeightViews.get(exerciseno).get(set).setText(String.valueOf(NextWorkoutFragment.roundToTwoDecimals(num)) + " " + getWeightUnit());
			}
		} else {
			if (num % 1 < 0.0001) {
				warmupWeightViews.get(exerciseno).get(set).setText(String.valueOf((int)num) + " " + getWeightUnit());
			} else {	
				warmupWeightViews.get(exerciseno).get(set).setText(String.valueOf(NextWorkoutFragment.roundToTwoDecimals(num)) + " " + getWeightUnit());
			}
		}
		
		refreshTonnageTotal();
	}
		
	// Adds an exercise to the current workout
	// Takes an exercise object as a parameter
	public final void addExercise(WorkoutExercise ex1) {
		// Moves the planned reps into maxRepsList and marks every set -1. For example, [5, 5, 5]
		// becomes maxRepsList [5, 5, 5] and repsList [-1, -1, -1]. Every new box therefore starts
		// unfinished, and the tonnage total is unchanged.
		hasUnsavedChanges = true;
		ex1.maxRepsList = new ArrayList<Integer>();
		
		for (int i = 0; i < ex1.repsList.size(); i++) {
			ex1.maxRepsList.add(ex1.repsList.get(i));
			ex1.repsList.set(i, -1);
		}
		
		// Appending to exercisesList and to every view list keeps the shared index in step with
		// the blocks onCreate built.
		workout.exercisesList.add(ex1);
		ArrayList<AutoResizeTextView> workSetReps = new ArrayList<>();
		ArrayList<AutoResizeTextView> warmupReps = new ArrayList<>();
		
		ArrayList<AutoResizeTextView> workSetWeights = new ArrayList<>();
		ArrayList<AutoResizeTextView> warmupWeights = new ArrayList<>();
		
		workSetRepViews.add(workSetReps);
		warmupRepViews.add(warmupReps);
		
		workSetWeightViews.add(workSetWeights);
		warmupWeightViews.add(warmupWeights);
		
		LayoutInflater inflater = this.getLayoutInflater();
		
		View exerciseLayout = inflater.inflate(R.layout.exerciseinpropertiesview_history, null);
		FlowLayout.LayoutParams params
		= new FlowLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		exerciseLayout.setLayoutParams(params);
		
		exerciseContainer.addView(exerciseLayout);
		
		
		TextView exerciseTitle = (TextView) exerciseLayout.findViewById(R.id.exercisepropertiesviewexercisetitletextview);
		exerciseNameViews.add(exerciseTitle);
		exerciseTitle.setOnClickListener(exerciseNameClickListener);
		exerciseTitle.setText(String.valueOf(ex1.name));
		
		exerciseMenuButtons.add((ImageButton) exerciseLayout.findViewById(R.id.exercisepropertiesviewsetminus));
		exerciseLayout.findViewById(R.id.exercisepropertiesviewsetminus).setOnClickListener(exerciseMinusListener);
		
		exerciseAddButtons.add((ImageButton) exerciseLayout.findViewById(R.id.exercisepropertiesviewsetplus));
		exerciseLayout.findViewById(R.id.exercisepropertiesviewsetplus).setOnClickListener(exercisePlusListener);
		
		exerciseOptionViews.add((View) exerciseLayout.findViewById(R.id.moreVertImageButton));
		exerciseLayout.findViewById(R.id.moreVertImageButton).setOnClickListener(exerciseOptionsListener);
		
		setContainers.add((RelativeLayout) exerciseLayout.findViewById(R.id.repContainer));
		warmupContainers.add((RelativeLayout) exerciseLayout.findViewById(R.id.repContainerWarmup));
		
		workSetFlows.add((FlowLayout) exerciseLayout.findViewById(R.id.workSetFlowLayout));
		warmupFlows.add((FlowLayout) exerciseLayout.findViewById(R.id.warmupFlowLayout));
		
		ViewGroup newLayout = (FlowLayout) exerciseLayout.findViewById(R.id.workSetFlowLayout);
		
		// New exercises get no warmup boxes, so their warmup inner lists stay empty and the warmup
		// area is hidden.
		exerciseLayout.findViewById(R.id.warmupFlowLayout).setVisibility(View.GONE);
		exerciseLayout.findViewById(R.id.repContainerWarmup).setVisibility(View.GONE);
		
		// get the width of the device's screen (so the views can be automatically resized)
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int totalWidth = metrics.widthPixels;

		for (int j = 0; j < ex1.repsList.size(); j++) 
		{
			String tempRep = j + " ";
			AppLog.i(logTag, tempRep);
			
			View repSetDisplay = inflater.inflate(R.layout.workoutviewsetview_history, null);
			FlowLayout.LayoutParams params2 = new FlowLayout.LayoutParams
					((int) (totalWidth / 5.7), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			repSetDisplay.setLayoutParams(params2);
			
			newLayout.addView(repSetDisplay);
			
			AutoResizeTextView repDisplay = (AutoResizeTextView) repSetDisplay.findViewById(R.id.exercisepropertiesviewSingleSetreps);
			repDisplay.setOnClickListener(workRepClickListener);
			
			repDisplay.setLongClickable(true);
			
			repDisplay.setOnLongClickListener(workRepLongClickListener);
			
			AutoResizeTextView repWeightDisplay = (AutoResizeTextView) repSetDisplay.findViewById(R.id.exercisepropertiesviewSingleSetweight);
			repWeightDisplay.setOnClickListener(workWeightClickListener);
			
			workSetReps.add(repDisplay);
			workSetWeights.add(repWeightDisplay);
			
			

			String weightUnits = getWeightUnit();
			repDisplay.setTag(Integer.valueOf(R.drawable.rounded_rect_half));
			
			// After the loop above every rep is -1, so each box here takes the unfinished branch
			// and shows its planned value or the rep type text.
			if (ex1.repsList.get(j) == -1) {
				repDisplay.setBackgroundResource(R.drawable.rounded_rect_half);
				repDisplay.setTag(Integer.valueOf(R.drawable.rounded_rect_half));
				if (ex1.repTypeList.get(j) == 1) {
					repDisplay.setText(getString(R.string.repportal_text));
				} else {
					repDisplay.setText(String.valueOf((ex1.maxRepsList).get(j)));
				}
				repDisplay.setTextColor(getResources().getColor(R.color.lightgray));
			} else {
				repDisplay.setTag(Integer.valueOf(2131231310));
				repDisplay.setText(String.valueOf((ex1.repsList).get(j)));
				repDisplay.setTextColor(getResources().getColor(R.color.txtcol));
			}
			
			if (weightUnits.equals("kg")) {
				double weightNum = (ex1.weightsKgList).get(j);
				
				if (weightNum % 1 < 0.0001) {
					repWeightDisplay.setText(String.valueOf((int)weightNum) + " " + weightUnits);
				} else {
					repWeightDisplay.setText(String.valueOf(NextWorkoutFragment.roundToTwoDecimals(weightNum)) + " " + weightUnits);
				}
			} 
			else 
			{
				double weightNum = (ex1.weightsLbList).get(j);
				
				if (weightNum % 1 < 0.0001) {
					repWeightDisplay.setText(String.valueOf((int)weightNum) + " " + weightUnits);
				} else {
					repWeightDisplay.setText(String.valueOf(NextWorkoutFragment.roundToTwoDecimals(weightNum)) + " " + weightUnits);
				}
			}
		}
		
	}

	public final void shareImage(File file) {
		AppLog.i("shareImage", "here");
		// The authority string must match the FileProvider declared for the app, or getUriForFile
		// throws.
		Uri uri = FileProvider.getUriForFile(this, "com.veltaria.fileprovider", file);
		
		// Sends the image as a stream with a fixed share text and offers it through a chooser.
		// With no app to receive it, a toast is shown instead.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/*");
		
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT,""); 
		String shareBody = "Personal Training Coach - https://share.example/app";
		intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		
		try {
			startActivity(Intent.createChooser(intent, getString(R.string.s_share_your_workout)));
		} catch (ActivityNotFoundException e) {
			AppLog.i("WorkoutView", e.getMessage() + " ");
			Toast.makeText(WorkoutViewHistory.this, getString(R.string.s_no_workout_to_share), Toast.LENGTH_SHORT).show();
		}
	}
	
	// Displays the rep input dialog
	public final void showRepsPicker(int set, int exerciseno, boolean isWorkSet)
	{
		// The dialog starts at the planned reps for the set. It carries set, exerciseno and
		// isWorkSet so its result can be tied to the same box that setSetValue changes.
		FragmentManager fragManager = getSupportFragmentManager();
		DialogFragment newWoDialog = new RepsInputDialog();
		Bundle bundle = new Bundle();
		if (isWorkSet) {
			bundle.putInt("reps", workout.exercisesList.get(exerciseno).maxRepsList.get(set));
		} else {
			bundle.putInt("reps", workout.exercisesList.get(exerciseno).warmUpMaxRepsList.get(set));
		}
		bundle.putInt("set", set);
		bundle.putInt("exerciseno", exerciseno);
		bundle.putBoolean("isWorkSet", isWorkSet);
		newWoDialog.setArguments(bundle);
		newWoDialog.show(fragManager, "hello");
		
		return;
	}
	
	// Marks the history for refresh and starts the save task
	public void saveWorkout(View v) {
		// Flags the history list to reload, then starts ImportTask with this activity and mode 0.
		HistoryFragment.needsRefresh = true;
		
		new ImportTask(this, 0).execute(0, 0);
	}
	
	/**
	 * Permissions asked for before writing the screenshot. The request uses
	 * REQUEST_EXTERNAL_STORAGE as its code.
	 */
	public static final String[] storagePermissions = {
	        Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};
	// Takes a screenshot of the exercise list and shares it
		public final void saveScreenshot() {
		    // Storage Permissions
		    int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		    // The permission request returns immediately. onRequestPermissionsResult calls this
		    // method again once access is granted. From Android 13 on, this permission is never
		    // granted, so the screenshot goes ahead.
		    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && permission != PackageManager.PERMISSION_GRANTED) {
		        // We don't have permission so prompt the user
		        ActivityCompat.requestPermissions(
	                this,
	                storagePermissions,
	                REQUEST_EXTERNAL_STORAGE
		        );
		        return;
		    }
		    
			// Names the file with the current time, pattern yyyy-MM-dd_hh-mm-ss, in the app's
			// external cache directory.
			Date now = new Date();
			CharSequence stamp = android.text.format.DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);
			try {
				String mPath = getExternalCacheDir().getAbsolutePath() + "/" + stamp + ".jpg";
				// create bitmap screen capture
				View scrollView = findViewById(R.id.exerciseContainer);
				// Captures exerciseContainer at its full laid-out size, not only the part visible
				// in the scroll view, as a 16-bit RGB_565 bitmap. draw paints every child into it.
				Bitmap b = Bitmap.createBitmap(scrollView.getWidth(), scrollView.getHeight(), Bitmap.Config.RGB_565);
				Canvas c = new Canvas(b);
				
				scrollView.draw(c);
				
				File imageFile = new File(mPath);
				
				FileOutputStream fout = new FileOutputStream(imageFile);
				// JPEG at quality 100. The stream is flushed and closed before the file is handed
				// to shareImage.
				b.compress(Bitmap.CompressFormat.JPEG, 100, fout);
				fout.flush();
				fout.close();
				shareImage(imageFile);
			} catch (Throwable e) {
				AppLog.i("WorkoutViewHISTORY", e.getMessage() + " ");
				AppLog.i("WorkoutViewHISTORY", e.toString());
			}
		}
		
		@Override
		public final boolean onOptionsItemSelected(MenuItem item) {
			AppLog.i("onOptionsItemSelected", "Menu item selected");
		     switch (item.getItemId())
		     {
			     case android.R.id.home:
			    	 confirmExit();
			    	 return true;
		         // This item edits the day name. It opens a text dialog prefilled with
		         // workout.dayName, with the default-weight checkbox hidden.
		         case R.id.workoutviewhistoryactionsSetWeight:
		        	 Context[] context = {this};
		        	 AlertDialog.Builder alert = new AlertDialog.Builder(this);
		        	 
		        	 alert.setTitle("Enter day name:");
		        	 
		     		 View layout = View.inflate(this, R.layout.numberinput2, null);
		     		 
		     		 final EditText alertinput = (EditText) layout.findViewById(R.id.exercisepropertiesviewSingleSetreps);
		     		 final CheckBox setAsStartWeight = (CheckBox) layout.findViewById(R.id.setWeightAsDefault);
		     		 setAsStartWeight.setVisibility(View.GONE);
		     		 alertinput.setInputType(8192);
		     		 
		      		 alert.setView(layout);
		    		 alertinput.setText(workout.dayName);
		     		 alertinput.setSelection(alertinput.getText().length());
		      		 
		     		 // OK gets no listener here. The dialog and its input are handed to
		     		 // DialogShowListener when the dialog is shown.
		     		 alert.setPositiveButton("OK", null);
		     		 
		      		 // Cancel goes to DialogButtonListener in mode 1 with the input field.
		      		 alert.setNegativeButton("Cancel", new DialogButtonListener(this, alertinput, 1));
		      		 
		      		 final AlertDialog alert2 = alert.create();
		      		 
	     		    /* Objects:
	     		     * context as context[0]
	     		     * alert as context[1]
	     		     * alertinput as context[2]
	     		     */
	     		    alert2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	     		    // The keyboard opens with the dialog. DialogShowListener receives the dialog,
	     		    // the field and the context holder, with mode 3.
	     		    alert2.setOnShowListener(new DialogShowListener(this, alert2, alertinput, context, 3));
	     		    alert2.show(); 
		      		 
		        	 // The screen counts as edited as soon as the dialog opens.
		        	 hasUnsavedChanges = true;
		        	 
		        	 return true;
		         case R.id.workoutviewactionsSaveWorkout:
		        	 // This item shares a screenshot. Saving the workout goes through saveWorkout.
		        	 saveScreenshot();
		        	 return true;
		         case R.id.workoutviewhistoryactionsEditNote:
		        	// Shows the note intent activity
		        	 Intent noteIntent = new Intent(this, NoteActivity.class);
		        	 
		             //Stores the workout note to be returned to this activity
		         	 noteIntent.putExtra("note", workout.note);
		             
		         	 // The same request code is checked in onActivityResult to take the returned
		         	 // note.
		         	 startActivityForResult(noteIntent, 107);
		        	 
		        	 hasUnsavedChanges = true;
		        	 return true;
		         case R.id.workoutviewhistoryactionsDelete:
		        	 ContextThemeWrapper ctw;
		    	    	
		    	    	if(AppPrefs.getDefaultSharedPreferences(this).getBoolean("theme_dark", false)) {
		    	    		ctw = new ContextThemeWrapper(this, R.style.AlertDialogCustom);
		    	    	} else {
		    	    		ctw = new ContextThemeWrapper(this, R.style.AlertDialogCustomLight);
		    	    	}
		    	    	
		    	    	// Deleting uses mode 0 of DeleteHistoryClickListener, while the
		    	    	// discard prompt uses mode 1.
		    	    	new AlertDialog.Builder(ctw)
						.setIcon(R.drawable.ic_delete_black_18dp)
						.setTitle(getString(R.string.s_delete_workout_title))
						.setMessage(getString(R.string.s_stringwill_be_deleted))
						.setPositiveButton(android.R.string.yes, new DeleteHistoryClickListener(this, 0))
						.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int which) {
						        
						    }
						}).show();
		        	 return true;
		         default:
		             // Items this class does not handle go to the base activity.
		             return super.onOptionsItemSelected(item);
		     }
		 }
	
	/**
	 * Assigned in onCreate. The time pattern must match the one onClick uses to parse timeText
	 * back.
	 */
	public SimpleDateFormat dateFormat;
	public SimpleDateFormat timeFormat;

	// handles the result of the storage permission request
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    switch (requestCode) {
	        case 1: {
	            // Calls saveScreenshot again only when the first result is granted. A denial, or
	            // an empty result from an interrupted prompt, does nothing.
	            if (grantResults.length > 0
	                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            	saveScreenshot();
	            }
	        }
	    }
	}
}
