package com.veltaria;

import util.AppPrefs;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import com.wefika.flowlayout.FlowLayout;
import java.util.ArrayList;
import listener.ButtonListener;
import notification.NotificationBuilder;
import sql.QueryText;
import util.AppLog;

/**
 * Screen for a workout in progress. Progress lives in the savedworkout table as rows of (type,
 * index1, index2, value), so removing an exercise or a set must shift those indexes the same way
 * as the in-memory lists and views.
 */
public class WorkoutViewNew extends ThemedActivity implements View.OnClickListener, ButtonListener {

  public final String channelId;

  public LinearLayout headerLayout;
  public LinearLayout exerciseLayout;
  public RelativeLayout bottomBarLayout;
  public ImageButton actionButton;
  public TextView statusText;
  public RoutineData workout;
  public WorkoutDatabase database;
  public String weightUnit;

  //timer
  public WorkoutTimerView timerView;
  public TextView totalView;
  public Chronometer restChronometer;
  public long startTime = 0L;
  public PendingIntent alarmIntent;
  public PendingIntent alarmCancelIntent;
  public NotificationBuilder notificationBuilder;
  public int tickCount = 0;
  public long elapsedTime = 0L;

  public long workoutId = -1L;

  public int currentExerciseIndex = 0;

  /**
   * Each of these lists has one entry per exercise, in workout order, matching the children of
   * exerciseLayout. Lists used as nested ArrayLists (setViews, amrapButtons, historyViews and
   * others) hold one entry per set. removeExercise and removeSet keep all of them aligned.
   */
  public ArrayList cardViews;
  public ArrayList exerciseNameViews;
  public ArrayList exerciseIds;
  public ArrayList exerciseSetCounts;
  public ArrayList expandButtons;
  public ArrayList editButtons;
  public ArrayList exerciseRows;
  public ArrayList exerciseNameViews2;
  public ArrayList percentageViews;
  public ArrayList setViews;
  public ArrayList amrapButtons;
  public ArrayList weightViews;
  public ArrayList extraSetViews;
  public ArrayList dependentViews;
  public ArrayList checkBoxViews;
  public ArrayList exerciseTypes;
  public ArrayList editButtons2;
  public ArrayList completedViews;
  public ArrayList restTimesThree;
  public ArrayList exerciseTitleViews;
  public ArrayList deloadViews;
  public ArrayList historyViews;

  public ArrayList detailLayouts;
  public ArrayList barbellViews;
  public ArrayList exerciseDetails;

  public WorkoutAlarmReceiver actionReceiver;
  public WorkoutAlarmReceiver restTimer;

  public final void restoreWorkout() {
    database.openWritableDatabase();
    // Rows come back sorted by type, so each case sees the state left by lower type codes. Row 38
    // (startTime) is read before row 39 (chronoBase), and both are used only after the loop.
    Cursor result = database.database.rawQuery("SELECT * FROM savedworkout ORDER BY type", null);
    // A null or empty cursor means nothing was saved. The exercise list then follows the startup
    // preference instead.
    if ( result == null ){
      expandStartupExercises();
      return;
    }
    if (result!= null && result.getCount() == 0){
      expandStartupExercises();
      result.close();
      return;
    }
    int type;
    int x;
    int y;
    long intvalue;
    double doublevalue;
    String stringvalue;
    // Base for the rest chronometer, taken from a type 39 row. It is applied after the loop, and
    // only when no positive startTime was restored.
    long chronoBase = 0;
    result.moveToFirst();
    for (int i = 0; i < result.getCount(); i++) {
      type = result.getInt(result.getColumnIndexOrThrow("type"));
      x = result.getInt(result.getColumnIndexOrThrow("index1"));
      y = result.getInt(result.getColumnIndexOrThrow("index2"));
      intvalue = result.getLong(result.getColumnIndexOrThrow("intvalue"));
      doublevalue = result.getDouble(result.getColumnIndexOrThrow("doublevalue"));
      stringvalue = result.getString(result.getColumnIndexOrThrow("stringvalue"));
      AppLog.info("resumingWorkout", type+ " "+x+" "+y+" "+intvalue+" "+doublevalue+" "+stringvalue);
      switch (type) {
        // rep counter
        case 16:
          // Every case is wrapped in its own try, so an index that no longer matches the views
          // skips that row only and the rest still restore.
          try {
            if ( intvalue < 0 ){
              // This break leaves the switch, not the loop, so moveToNext still runs and the
              // remaining rows are read.
              break;
            }
            if (amrapButtons != null && amrapButtons.get(x)!= null &&  y < ((ArrayList) amrapButtons.get(x)).size()) {
              ((AppCompatTextView) ((ArrayList) amrapButtons.get(x)).get(y)).setTag(R.drawable.rounded_set_completed_button_green);
              ((AppCompatTextView) ((ArrayList) amrapButtons.get(x)).get(y)).setText(String.valueOf(intvalue));
              ((AppCompatTextView) ((ArrayList) amrapButtons.get(x)).get(y)).setBackgroundResource(R.drawable.rounded_set_completed_button_green);
            }
          } catch (Exception e) {
            // ignore
          }
          break;
        case 23:
          try {
            elapsedTime = intvalue;
          } catch (Exception e) {
            com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "WorkoutViewNew");
          }
          break;
        case 17:

          // Get the reps
          try {
            if ( intvalue < 0 ){
              break;
            }
            if (x < setViews.size() && y < ((ArrayList) setViews.get(x)).size()) {
              ((AppCompatTextView) ((ArrayList) setViews.get(x)).get(y)).setText(String.valueOf(intvalue));
              ((AppCompatTextView) ((ArrayList) setViews.get(x)).get(y)).setBackgroundResource(R.drawable.rounded_set_completed_button_green);
              ((AppCompatTextView) ((ArrayList) setViews.get(x)).get(y)).setTag(R.drawable.rounded_set_completed_button_green);
            }
          } catch (Exception e) {
            // ignore
          }
          break;
        case 11:
          // Get the weight for manual weight
          try {
            ((TextView) extraSetViews.get(x)).setText(String.valueOf(doublevalue));
            // Whole numbers drop the decimals: 135.0 shows as "135 lb" and 132.5 goes through
            // formatTwoDecimals. The .0001 margin absorbs rounding noise in the stored double.
            if ( (double)doublevalue %1 < .0001){
              ((TextView) extraSetViews.get(x)).setText((int)doublevalue + " " + weightUnit);
              AppLog.info("resumingWorkout", "Inside if lb"+doublevalue);

              break;
            }
            ((TextView) extraSetViews.get(x)).setText(NextWorkoutFragment.formatTwoDecimals(doublevalue) + " " + weightUnit);
            AppLog.info("resumingWorkout", "Inside else lb"+doublevalue);
          } catch (Exception e) {
            // ignore
          }
          break;
        case 12:
          // Get the weight for body weight exercise
          try {
            if ( (double)doublevalue % 1 < .0001){
              ((TextView) weightViews.get(x)).setText((int)doublevalue + " " + weightUnit);
              break;
            }
            ((TextView) weightViews.get(x)).setText(NextWorkoutFragment.formatTwoDecimals(doublevalue) + " " + weightUnit);
          } catch (Exception e) {
            // ignore
          }
          break;
        case 15:
          // Get the total weight
          try {
            if ( (double)doublevalue % 1 < .0001){
              // The total takes its unit from WorkoutDatabase.getWeightUnits(), not the weightUnit
              // field used for the per-exercise views.
              totalView.setText((int)doublevalue + " " + WorkoutDatabase.getWeightUnits());
              break;
            }
            totalView.setText(NextWorkoutFragment.formatTwoDecimals(doublevalue) + " " + WorkoutDatabase.getWeightUnits());
          } catch (Exception e) {
            // ignore
          }
          break;
        case 24:
          try {
            workout.note = stringvalue;
          } catch (Exception e){
            com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "WorkoutViewNew");

          }
          break;
        case 32:
          try {
            workout.dayName = stringvalue;
          } catch (Exception e) {
            // ignore
          }
          break;
        case 31:
          try {
            // 0 index
            this.currentExerciseIndex = (int) intvalue;
            this.tickCount = (int) doublevalue;
          } catch (Exception e) {
            // ignore
          }
          break;

        case 22:
          try {
            timerView.running = true;
            timerView.startTimeMillis = intvalue;
            timerView.durationMillis = (int) doublevalue;
            timerView.chronometerBase = ((long) Integer.parseInt(stringvalue)) + timerView.startTimeMillis;
            timerView.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.VISIBLE);
            if (stringvalue.equals(String.valueOf(false))){
              // Show the timer as paused
              AppLog.info("showPaused", "Here");
              Handler handler = timerView.handler;
              if (handler != null) {
                handler.removeCallbacks(timerView.tickRunnable);
              }
              timerView.running = false;
              timerView.pausedMillis = timerView.chronometerBase - timerView.startTimeMillis;
              timerView.pausedFraction = (double) timerView.pausedMillis / timerView.durationMillis;
              timerView.invalidate();
            }
          } catch (Exception e) {
            com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "WorkoutViewNew");

          }

          break;
        case 18:
          try {
            workout.exercisesList.get(x).weightList.set(y,doublevalue);
          } catch (Exception e) {
            // ignore
          }
          break;

        case 19:
          try {
            workout.exercisesList.get(x).doubleWeights.set(y,doublevalue);
          } catch (Exception e) {
            // ignore
          }
          break;

        case 20:
          try {
            // Percentages exist only for some exercises. A null list or a set index past its end
            // leaves the row unapplied.
            if ( workout.exercisesList.get(x).percentages == null ){
              break;
            }
            if ( y >= workout.exercisesList.get(x).percentages.size()){
              break;
            }
            workout.exercisesList.get(x).percentages.set(y,doublevalue);
          } catch (Exception e) {
            // ignore
          }
          break;

        case 21:
          try {
            if ( workout.exercisesList.get(x).percentages2 == null ){
              break;
            }
            if ( y >= workout.exercisesList.get(x).percentages.size()){
              break;
            }
            workout.exercisesList.get(x).percentages2.set(y,doublevalue);
          } catch (Exception e) {
            // ignore
          }
          break;

        // Update the layout when exercises are expanded or minimized
        case 25:
          // Only a stored 0 changes the layout. Any other value keeps the expanded state the views
          // were built with.
          if ( intvalue == 0 ){
            try {
              ((ImageButton) expandButtons.get(x)).setImageDrawable(getResources().getDrawable(R.drawable.expand_button));
              ((LinearLayout) exerciseDetails.get(x)).setVisibility(View.GONE);
              ((TextView)extraSetViews.get(x)).setVisibility(View.GONE);
            } catch (Exception e ){
              com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "WorkoutViewNew");

            }
          }


          break;

        // Exercise layout when exercise minimized
        case 27:

          AppLog.info("EXERCISE_MINIMIZED", intvalue+" "+x);
          // minimize
          if (intvalue  == 0 ){

            try {
              hideExercise(x);
            } catch (Exception e) {
              com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "Workoutview");

            }
          }
          break;
        case 30:
          try {
            // In silent mode the per-exercise status view is hidden whatever text was saved.
            // toggleContentGravity runs in both branches because the visibility may have changed.
            if ( AppPrefs.getPreferences(this).getBoolean("silent_mode" , false)){

              // Hide the status view when in silent mode
              ((TextView)dependentViews.get(x)).setVisibility(View.GONE);
              toggleContentGravity();
            } else {
              ((TextView)dependentViews.get(x)).setText(stringvalue);
              ((TextView)dependentViews.get(x)).setVisibility(View.VISIBLE);
              toggleContentGravity();
            }

          } catch (Exception e) {
            // ignore
          }

          break;
        case 14: {
          try {
            if ( AppPrefs.getPreferences(this).getBoolean("silent_mode" , false)){

              // Hide the status view when in silent mode
              statusText.setVisibility(View.GONE);
              toggleContentGravity();


            } else {
              statusText.setVisibility(View.VISIBLE);
              // Update the text
              statusText.setText(stringvalue);

              toggleContentGravity();
            }


          } catch (Exception e) {
            // ignore
          }
          break;
        }

        case 39:
          if ( restChronometer == null ){
            break;
          }
          try {
            AppLog.info("resumingWorkout","Inside the myChrono"+intvalue);
          } catch (Exception e) {
            com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "WorkoutViewNew");
          }
          chronoBase = intvalue;
          break;

        case 38:
          try {
            startTime = intvalue;
            if ( startTime > 0 ){
              // Setting the base to now minus startTime makes the stopped chronometer show
              // startTime ms. For example, 90000 shows 1:30.
              restChronometer.setBase(SystemClock.elapsedRealtime() - startTime);
              restChronometer.stop();
              actionButton.setImageResource(R.drawable.ic_email_or_svg_static);

            }
          } catch (Exception e) {
            com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "WorkoutViewNew");
          }
          break;

        case 34:
          try {
            ((AppCompatTextView) ((ArrayList) historyViews.get(x)).get(y)).setText(stringvalue);
          } catch (Exception e) {
            // ignore
          } break;

        case 35:
          try {
            ((AppCompatTextView) ((ArrayList) detailLayouts.get(x)).get(y)).setText(stringvalue);
          } catch (Exception e) {
            // ignore
          }
          break;
      }
      result.moveToNext();
    }

    result.close();

    // With no positive startTime restored, the rest chronometer resumes running from the saved
    // base instead of being shown stopped.
    if ( startTime == 0 ) {
      restChronometer.setBase(chronoBase);
      restChronometer.start();
    }
  }

  public final void expandStartupExercises(){
    // Startup preference: 1 collapses every exercise, 2 leaves only the first expanded, and any
    // other value leaves all expanded.
    switch (WorkoutView.getIntPref(this.getApplicationContext(),0,"exercise_list_on_start")) {

      // Minimize all
      case 1:
        for ( int i = 0; i < workout.exercisesList.size() ; i++){
          hideExercise(i);

        }
        break;
      // Keep only the first exercise expanded
      case 2:
        for ( int i = 1; i < workout.exercisesList.size() ; i++){
          hideExercise(i);
        }
        break;
      default:
    }
  }


  public final void exitWorkout() {
    // The workout counts as finished only when no savedworkout rows remain. Only then is the saved
    // state cleared and the screen closed.
    boolean workoutDone = database.getSavedWorkoutCount() == 0 ? true : false;
    if (workoutDone) {
      Toast.makeText(this, getString(R.string.workout_saved), Toast.LENGTH_SHORT).show();
      database.clearSavedWorkout();



      super.onBackPressed();
    } else {
      Toast.makeText(this, getString(R.string.workout_incomplete), Toast.LENGTH_SHORT).show();

    }
    // This runs whether or not the workout was finished. REORDER_TO_FRONT brings an existing
    // MainActivity forward instead of stacking a new one.
    Intent intent = new Intent(this, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP |
        Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY |
        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

    startActivity(intent);

  }


  public final void removeExercise(int exerciseIndexInWorkout, boolean nextWorkout) {

    // Delete from the workout and shift all values in index1 exerciseIndexInWorkout > (index1 - 1)
    database.openWritableDatabase();
    // Delete first, then shift. Shifting first would renumber exercise index+1 to index, and the
    // delete would then remove its rows too.
    database.database.delete("savedworkout", "index1=" + exerciseIndexInWorkout, null);
    // Rows above the removed exercise move down by one, so index1 keeps matching positions in the
    // lists below once they drop that entry.
    String query = com.google.protobuf.y_2.e(exerciseIndexInWorkout, "Update savedworkout SET index1 = index1-1 WHERE index1 > ");
    com.google.protobuf.y_2.n(database.database, query, null);


    // DO same for next workout
    if (nextWorkout && this.workout.programDays != 0 && this.workout.workoutId != -10L) {

      int newbieDay = this.workout.day;
      // Roll over the day number
      if (this.workout.programDays != 0) {
        // The day is mapped to its slot in the program cycle. With programDays 3, day 5 maps to 2,
        // and day 6 gives 0, which becomes 3.
        newbieDay = newbieDay % this.workout.programDays;

        // when day is 0 roll it over to the first day in the program
        if (newbieDay == 0) {
          newbieDay = this.workout.programDays;
        }

      }
      // Delete that corresponding exercise in case of single day workout and shift exercises in next workout
      while (true) {

        // We reached the final workout
        if ((newbieDay > this.workout.days)) {
          // The loop visits the slot and every later day in the same slot (with programDays 3 and
          // slot 2: 2, 5, 8, ...) until it passes workout.days.
          break;
        }
        Cursor cursor = database.getNextWorkoutForDay(newbieDay);
        // The day is advanced before the empty-cursor check, so a day with no next workout still
        // moves the loop on.
        newbieDay += this.workout.programDays;
        // ignore if cursor is empty
        if (cursor.getCount() == 0) {
          cursor.close();
          continue;
        }
        // Get the workout id of the corresponding next workout
        long nextWorkoutId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        cursor.close();

        // Delete the exercise from  corresponding next workout id && shift the values for the other exercises up
        database.openWritableDatabase();
        StringBuilder where = QueryText.builder("next_id=", " AND exercise_number = ", nextWorkoutId);
        // exercise_number in next_workout_exercises is 1-based, while exerciseIndexInWorkout is
        // 0-based.
        int exerciseNumber = exerciseIndexInWorkout + 1;
        database.database.delete("next_workout_exercises", where.append(exerciseNumber).toString(), null);
        String shiftQuery = "Update next_workout_exercises SET exercise_number = exercise_number-1  WHERE next_id = "
            + nextWorkoutId + " AND exercise_number > " + exerciseNumber;
        com.google.protobuf.y_2.n(database.database, shiftQuery, null);
      }
    }

    // update views
    cardViews.remove(exerciseIndexInWorkout);
    exerciseNameViews.remove(exerciseIndexInWorkout);
    exerciseIds.remove(exerciseIndexInWorkout);
    exerciseSetCounts.remove(exerciseIndexInWorkout);
    expandButtons.remove(exerciseIndexInWorkout);
    editButtons.remove(exerciseIndexInWorkout);
    exerciseRows.remove(exerciseIndexInWorkout);
    exerciseNameViews2.remove(exerciseIndexInWorkout);
    percentageViews.remove(exerciseIndexInWorkout);
    setViews.remove(exerciseIndexInWorkout);
    amrapButtons.remove(exerciseIndexInWorkout);
    weightViews.remove(exerciseIndexInWorkout);
    extraSetViews.remove(exerciseIndexInWorkout);
    dependentViews.remove(exerciseIndexInWorkout);
    checkBoxViews.remove(exerciseIndexInWorkout);
    exerciseTypes.remove(exerciseIndexInWorkout);
    editButtons2.remove(exerciseIndexInWorkout);
    completedViews.remove(exerciseIndexInWorkout);
    restTimesThree.remove(exerciseIndexInWorkout);
    exerciseTitleViews.remove(exerciseIndexInWorkout);
    deloadViews.remove(exerciseIndexInWorkout);
    historyViews.remove(exerciseIndexInWorkout);
    detailLayouts.remove(exerciseIndexInWorkout);
    barbellViews.remove(exerciseIndexInWorkout);
    exerciseDetails.remove(exerciseIndexInWorkout);


    workout.exercisesList.remove(exerciseIndexInWorkout);
    // The layout child is removed last. Its position is the same index used for all the lists
    // above.
    exerciseLayout.removeViewAt(exerciseIndexInWorkout);
  }

  /* Delete set from workout, shift values from higher sets down
  */
  public final boolean removeSet(int exerciseIndexInWorkout, int exerciseSetCount, boolean nextWorkout) {
      database.openWritableDatabase();
      // Same delete-then-shift order as removeExercise, limited to one exercise through index1.
      // Sets above the removed one move down by one.
      database.database.delete("savedworkout", QueryText.getWhereClause(exerciseIndexInWorkout, exerciseSetCount, "index1=", " AND index2 = "), null);
      String query = "Update savedworkout SET index2 = index2-1 WHERE index2 > " + exerciseSetCount + " AND index1=" + exerciseIndexInWorkout;
      com.google.protobuf.y_2.n(database.database, query, null);

    if (nextWorkout){
      // DO same for next workout
      if ((this.workout.programDays != 0) && (this.workout.workoutId != -10L)) {

        // Delete the same set from every program day that matches day % workout.programDays
        int newbieDay = this.workout.day;
        // Roll over the day number
        if (this.workout.programDays != 0) {
          newbieDay = newbieDay % this.workout.programDays;

          // when day is 0 roll it over to the first day in the program
          if (newbieDay == 0) {
            newbieDay = this.workout.programDays;
          }
        }

        // Delete that corresponding set in case of single day workout and shift exercises in next workout
        while (true) {

          // We reached the final workout
          if ((newbieDay > this.workout.days)) {
            break;
          }
          Cursor cursor1 = database.getNextWorkoutForDay(newbieDay);
          newbieDay = newbieDay + this.workout.programDays;
          // ignore if cursor1 is empty
          if (cursor1.getCount() == 0) {
            cursor1.close();
            continue;
          }
          // Get the workout id of the corresponding next workout
          long nextWorkoutId = cursor1.getLong(cursor1.getColumnIndexOrThrow("id"));

          cursor1.close();

          AppLog.info("DELETESET", "DELETESET " + nextWorkoutId + " " + exerciseIndexInWorkout + " " + exerciseSetCount);
          // Delete the set from the next workout and shift the following sets down
          database.openWritableDatabase();
          StringBuilder where = QueryText.builder("next_id=", " AND exercise_number = ", nextWorkoutId);
          int exerciseNumber = exerciseIndexInWorkout + 1;
          // set_number is 1-based like exercise_number, so set 0 in the workout is set_number 1 in
          // the next workout.
          int setNumber = exerciseSetCount + 1;
          database.database.delete("next_workout_exercises",
              where.append(exerciseNumber).append(" AND set_number = ").append(setNumber).toString(), null);
          String shiftQuery = "Update next_workout_exercises SET set_number = set_number-1 WHERE  next_id = " + nextWorkoutId
              + " AND exercise_number = " + exerciseNumber + " AND set_number > " + setNumber;
          com.google.protobuf.y_2.n(database.database, shiftQuery, null);

        }

      }
    }


    // The set, rep and weight lists of an exercise are parallel by set and must lose the same
    // position.
    workout.exercisesList.get(exerciseIndexInWorkout).setList.remove(exerciseSetCount);
    workout.exercisesList.get(exerciseIndexInWorkout).repList.remove(exerciseSetCount);
    workout.exercisesList.get(exerciseIndexInWorkout).weightList.remove(exerciseSetCount);
    workout.exercisesList.get(exerciseIndexInWorkout).doubleWeights.remove(exerciseSetCount);

    // Remove from views
    ((ArrayList) setViews.get(exerciseIndexInWorkout)).remove(exerciseSetCount);
    ((ArrayList) completedViews.get(exerciseIndexInWorkout)).remove(exerciseSetCount);

    ((ArrayList) exerciseTitleViews.get(exerciseIndexInWorkout)).remove(exerciseSetCount);
    ((ArrayList) historyViews.get(exerciseIndexInWorkout)).remove(exerciseSetCount);

    ((FlowLayout) exerciseLayout.getChildAt(exerciseIndexInWorkout).findViewById(R.id.movements_bottom_3)).removeViewAt(exerciseSetCount);

    // Removing the last set removes the whole exercise. True tells the caller that
    // exerciseIndexInWorkout now points at a different exercise or at none.
    if ( workout.exercisesList.get(exerciseIndexInWorkout).setList.size() == 0 ){
      removeExercise(exerciseIndexInWorkout, nextWorkout);
      return true;
    }
    // Reached only when the exercise still has sets.
    scheduleTimerTask(exerciseIndexInWorkout,0,false);
    return false;
  }



}
