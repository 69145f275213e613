/*
 * Routes Caldroid date taps and month changes from a calendar fragment to workout screens and
 * saved preferences. The kind given at construction picks the fragment type: 0 casts the fragment
 * to CalendarStatsFragment, and any other value casts it to ExerciseCalendarFragment, so a
 * mismatched pair throws ClassCastException on the first callback. A tap opens the history view
 * for a day that has records. On the stats calendar, a tap on a day without history opens the
 * new-workout screen when upcoming workouts exist. A month change stores the shown month and year
 * under per-calendar preference keys and asks the fragment to redraw.
 */
package com.veltaria;

import util.AppLog;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.roomorama.caldroid.CaldroidListener;

import org.joda.time.DateTime;

import java.util.Date;

public final class CalendarListener extends CaldroidListener {

	/**
	 * Fixed at construction; every callback branches on it and casts fragment to match.
	 */
	public final int kind;
	public final Fragment fragment;
	
	public CalendarListener(Fragment fragment, int kind){
		this.kind = kind;
		this.fragment = fragment;
	}
	
	@Override
	public final void onSelectDate(Date dayPicked,
			View clickedView){
		
		if(kind==0){
			AppLog.info("onSelectDate", "I si here");
			
			CalendarStatsFragment ourFragment = (CalendarStatsFragment) fragment;
			
			// A day with recorded history opens WorkoutViewHistory with the tapped day's epoch
			// milliseconds, using the same caller extra and request code 7861 as the
			// exercise-calendar branch.
			if(ourFragment.database.hasHistoryOnDate(dayPicked)){
				Intent intent = new Intent(ourFragment.getContext(),WorkoutViewHistory.class);
				intent.putExtra("date", dayPicked.getTime());
				intent.putExtra("caller",1010101);
				ourFragment.startActivityForResult(intent, 7861);
	
			}else{
				
				AppLog.info("onSelectDate", "I si here3");
	
				WorkoutDatabase database = ourFragment.database;
				// Opens the shared helper for writing before its raw database handle is queried
				// directly.
				database.openWritableDatabase();
				Cursor cursor = database.database.rawQuery("SELECT *, next_workout.id as id FROM next_workout INNER JOIN programs ON next_workout.program_id = programs.id ORDER BY date ASC", null);
	
				// Only the row count matters here; the joined rows themselves are never read.
				if(cursor==null||cursor.getCount()==0){
					Toast.makeText(ourFragment.getContext(), ourFragment.getString(R.string.workout_toast_no_upcoming),Toast.LENGTH_SHORT).show();
				}else{
					
					// Days outside the shown month are ignored
					if(new DateTime(dayPicked).getMonthOfYear()!=ourFragment.selectedMonth){
						// Closed here because the early return skips the close further down.
						cursor.close();
						return;
					}
	
					AppLog.info("CalendarClick",  cursor.getCount()+" ");
					
					Intent intent = new Intent(ourFragment.getActivity(),WorkoutViewNew.class);
					intent.putExtra("date", dayPicked.getTime());
					intent.setFlags(17956864);
					ourFragment.startActivityForResult(intent,456);
					
				}
					// Runs on both the toast path and the launch path, so a non-null empty cursor
					// is closed too.
					if(cursor!=null)cursor.close();
			}
			
			clickedView.invalidate();
		}else{
			AppLog.info("Billi", "I si here");
			
			ExerciseCalendarFragment ourFragment = (ExerciseCalendarFragment) fragment;
			
			WorkoutDatabase database = ourFragment.database;
        	long exerciseId = ourFragment.exercise_id;
			database.openWritableDatabase();
			DateTime recur = new DateTime( dayPicked.getTime());
			// Day bounds come from the default time zone and form a half-open range. For a tap at
			// 15:30, start is that day's midnight and end is the next midnight, so a record at
			// exactly the next midnight counts only for the following day.
			Date startDate = recur.toLocalDate().toDateTimeAtStartOfDay(null).toDate();
			Date endDate = recur.toLocalDate().toDateTimeAtStartOfDay(null).plusDays(1).toDate();
        	// The exercise id and both bounds are numbers concatenated into the SQL text, and date
        	// is compared against epoch milliseconds.
        	String sql = "SELECT * FROM history" +
							" INNER JOIN history_exercises ON history.id = history_exercises.history_id" +
							" WHERE exercise_id = "+exerciseId+
							" AND date < "+endDate.getTime()+
							" AND date >= "+startDate.getTime()+
							" ORDER BY date ASC";
        Cursor cursor = database.database.rawQuery(sql, null);   
        boolean exerciseDoneToday = false;
        // A null cursor leaves exerciseDoneToday false, so nothing opens.
        if(cursor!=null){
                exerciseDoneToday = (cursor.getCount()>0);
                cursor.close();
        }

			
			if(exerciseDoneToday){
				// Days outside the shown month are ignored
				if(new DateTime(dayPicked).getMonthOfYear()!=ourFragment.currentMonth){
					// Returning here also skips the invalidate below.
					return;
				}
				AppLog.info("Billi", "I si here2");
				
				Intent intent = new Intent(ourFragment.getContext(),WorkoutViewHistory.class);
				intent.putExtra("date", dayPicked.getTime());
				intent.putExtra("caller",1010101);
				ourFragment.startActivityForResult(intent, 7861);
			}

			clickedView.invalidate();
		}
		
	}

	@Override
	public final void onChangeMonth(int month, int year) {
		
		
		if(kind==0){
			AppLog.info("onChangeMonth", "I si here4");
			
			CalendarStatsFragment ourFragment = (CalendarStatsFragment) fragment;
			
			// Saved before the redraw; the exercise calendar uses the separate monthExercise and
			// yearExercise keys, so each calendar keeps its own month.
			WorkoutView.putIntPref(ourFragment.getActivity(), month, "month");
			WorkoutView.putIntPref(ourFragment.getActivity(), year, "year");
			
			
			// Any exception from the redraw is logged with its message and swallowed, so it does
			// not leave the Caldroid callback.
			try{
	        	ourFragment.drawCalendarData();
			}catch(Exception e){
				AppLog.error("drawDates", e.getMessage());
			}
		}else{
			AppLog.info("Billi", "I si here4");
			
			ExerciseCalendarFragment ourFragment = (ExerciseCalendarFragment) fragment;
			
			WorkoutView.putIntPref(ourFragment.getActivity(), month, "monthExercise");
			WorkoutView.putIntPref(ourFragment.getActivity(), year, "yearExercise");
			ourFragment.refreshCalendar();
		}
	}
}
