package com.veltaria;

import android.os.SystemClock;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import java.util.ArrayList;

import listeners.ButtonListener;
import reminders.ReminderHelper;
import strings.Builders;
import text.TextJoin;
import util.AppLog;
import util.AppPrefs;

/**
 * Workout screen. It also receives set-button taps through ButtonListener.
 */
public class WorkoutViewNew extends ThemedActivity
        implements View.OnClickListener, ButtonListener {

    /**
     * setViews holds one list per exercise of AppCompatTextView set views. The Integer tag on each
     * view drives the branching in onSetButtonClicked.
     */
    public ArrayList setViews;
    public ArrayList repTypes;
    public ArrayList exerciseNameViews2;
    public ArrayList weightViews;
    public ArrayList checkBoxViews;
    public ArrayList dependentViews;
    public ArrayList percentageViews;
    public long startTime = 0L;
    public long pausedAt = -1L;
    public WorkoutProgress timerView;
    public Chronometer restChronometer;
    public ImageButton actionButton;
    public WorkoutDatabase database;
    public TextView statusText;
    public RelativeLayout bottomBarLayout;
    public Workout workout;
    public String weightUnit;
    public int currentExerciseIndex = 0;
    public int tickCount = 0;
    public Chronometer restTimer2;
    public LinearLayout headerLayout, headerLayout2;
    public long elapsedTime2 = 0L;
    public ReminderHelper notificationBuilder;

    /**
     * Handles a tap on set setIndex of exercise exerciseIndex. It updates the exercise's
     * suggestion text, the status text, the rest timers and the alarms. The order matters: the
     * text is cleared and the timers are reset before any branch writes new values.
     */
    public final void onSetButtonClicked(int exerciseIndex, int setIndex) {

       // The bottom bar is hidden only when silent mode is on and the timer is off.
       if(AppPrefs.prefs(this).getBoolean("silent_mode", false) && !AppPrefs.prefs(this).getBoolean("timer", true)) bottomBarLayout.setVisibility(View.GONE);
        else bottomBarLayout.setVisibility(View.VISIBLE);
        // toggleContentGravity runs after each visibility change in this method, so the layout
        // follows the latest state.
        toggleContentGravity();

        if(AppPrefs.prefs(this).getBoolean("silent_mode", false)) statusText.setVisibility(View.VISIBLE);
        else statusText.setVisibility(View.GONE);
        toggleContentGravity();

        AppLog.info("buttonBroadcastReceiver", exerciseIndex + " " + setIndex);

        // The exercise text is cleared and alarms are cancelled before any branch runs, so each
        // branch starts from empty text.
        timerView.reset();
        ((TextView) dependentViews.get(exerciseIndex)).setText("");
        cancelAlarms();
        cancelAllNotifications();

        // Return early when the set view for this exercise and set cannot be found in setViews.
        if(setViews == null || exerciseIndex >= setViews.size() || setViews.get(exerciseIndex) == null || setIndex >= ((ArrayList) setViews.get(exerciseIndex)).size())
            return;

        // The tag of the tapped set view chooses the path. 2131231310 runs the exercise-complete
        // or rest-timer logic below, and any other tag runs the final else branch.
        if ((Integer) ((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(setIndex)).getTag() == 2131231310) {
            AppLog.info("CheckIFComplete", "inside if");
            boolean checklastset = true;
            // Each exercise's row in setViews needs at least repsPerSet.size() views, or indexing
            // here throws.
            for (int i = 0; i < workout.exercisesList.get(exerciseIndex).repsPerSet.size(); i++) {
                // If any set of this exercise still carries tag 2131231311, checklastset becomes
                // false and the rest-between-sets path runs instead.
                if ((Integer) ((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(i)).getTag() == 2131231311) {
                    checklastset = false;
                    break;
                }
            }
            AppLog.info("CheckIFComplete", "inside if" + checklastset);
            //all sets of this exercise are entered
            if (checklastset) {
                timerView.reset();
                // A finished exercise resets the timer view with a duration of 120.
                timerView.setDurationMillis(120);
                // The last exercise in the list also gets status string 2131951675, which later
                // branches may overwrite.
                if (exerciseIndex == workout.exercisesList.size() - 1) {
                    statusText.setText(2131951675);
                }

                int sumOfSets = 0;
                int sumOfRepsComplete = 0;
                //add sets to total
                for (int i = 0; i < workout.exercisesList.get(exerciseIndex).repsPerSet.size(); i++) {
                    sumOfSets += (workout.exercisesList.get(exerciseIndex).repsPerSet.get(i));
                    // Only sets not tagged 2131231311 add to the completed total. Every set adds
                    // its target to sumOfSets.
                    if ((Integer) ((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(i)).getTag() != 2131231311) {
                        int repsDoneInThisSet = 0;
                        try {
                         // If a set's text is not an integer, it counts as 0 reps done.
                         repsDoneInThisSet = Integer.parseInt(((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(i)).getText().toString());}
                        catch (Exception e) {
                            com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "WorkoutViewNew");
                        }
                        //add to number of reps done
                        sumOfRepsComplete += repsDoneInThisSet;
                    }
                }

                //if not all reps completed and exercise type is not 7 or 10
                if (sumOfSets > sumOfRepsComplete && ((workout.exercisesList.get(exerciseIndex).exerciseType != 7) && (workout.exercisesList.get(exerciseIndex).exerciseType != 10))) {
                    if (workout.exercisesList.get(exerciseIndex).exerciseType == 13) {
                        String fuengException = ((TextView) weightViews.get(exerciseIndex)).getText().toString();
                        // The weight label must end in a space and a two-letter unit. For "82,5
                        // kg", cutting the last three characters leaves "82,5", and swapping the
                        // comma gives 82.5. A shorter label or a non-numeric prefix throws here,
                        // and nothing in this method catches it.
                        double currentWeight= Double.parseDouble(fuengException.substring(0, fuengException.length() - 3).replace(',','.'));

                        AppLog.info("Hi man", fuengException +" "+ currentWeight);
                        // The unit is the label's last two characters, so "82,5 kg" gives "kg".
                        // This overwrites the weightUnit field that later calls also read.
                        weightUnit = fuengException.substring(fuengException.length() - 2, fuengException.length());

                        if (workout.exercisesList.get(exerciseIndex).variant == 0)
                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952119)));
                        else if (workout.exercisesList.get(exerciseIndex).variant == 1)
                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952120)));
                        else if (workout.exercisesList.get(exerciseIndex).variant == 2)
                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952121)));

                    }
                   else if (workout.exercisesList.get(exerciseIndex).exerciseType == 14) {
                        String fuengException = ((TextView) weightViews.get(exerciseIndex)).getText().toString();
                        double currentWeight= Double.parseDouble(fuengException.substring(0, fuengException.length() - 3).replace(',','.'));

                        AppLog.info("Hi man", fuengException +" "+ currentWeight);
                        weightUnit = fuengException.substring(fuengException.length() - 2, fuengException.length());

                        if (workout.exercisesList.get(exerciseIndex).variant == 0)
                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952122)));
                        else if (workout.exercisesList.get(exerciseIndex).variant == 1)
                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952123)));
                        else if (workout.exercisesList.get(exerciseIndex).variant == 2)
                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952124)));
                    }
                    else if (workout.exercisesList.get(exerciseIndex).exerciseType == 15) {
                        String fuengException = ((TextView) weightViews.get(exerciseIndex)).getText().toString();
                        double currentWeight= Double.parseDouble(fuengException.substring(0, fuengException.length() - 3).replace(',','.'));

                        AppLog.info("Hi man", fuengException +" "+ currentWeight);
                        weightUnit = fuengException.substring(fuengException.length() - 2, fuengException.length());

                        ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952125)));
                    }
                    else if (workout.exercisesList.get(exerciseIndex).exerciseType == 0 || workout.exercisesList.get(exerciseIndex).exerciseType == 3 || workout.exercisesList.get(exerciseIndex).exerciseType == 5) {
                        String fuengException = ((TextView) weightViews.get(exerciseIndex)).getText().toString();
                        double currentWeight= Double.parseDouble(fuengException.substring(0, fuengException.length() - 3).replace(',','.'));

                        AppLog.info("Hi man", fuengException +" "+ currentWeight);
                        weightUnit = fuengException.substring(fuengException.length() - 2, fuengException.length());

                        ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952125)));

                        // The deload suggestion is built only when variant equals setCount - 1.
                        // For other variants, the text stays as set just above.
                        if (workout.exercisesList.get(exerciseIndex).variant == (workout.exercisesList.get(exerciseIndex).setCount - 1)) {
                            // Deload factor: with deloadPercent 10 and a current weight of 100,
                            // the multiplier is 0.9 and rawWeight is 90. The rounding call then
                            // gets the exercise id and the "weightunits" preference (default 0).
                            double multiplier = ((double) (100 - workout.exercisesList.get(exerciseIndex).deloadPercent)) / (100.0);
                            double rawWeight = multiplier * currentWeight;
                            double orirawWeight= database.roundToIncrement(workout.exercisesList.get(exerciseIndex).exerciseId, rawWeight, WorkoutView.getIntPref(this, 0, "weightunits"));
                            if(weightUnit.equals("lb"))
                                orirawWeight = database.roundToIncrement(workout.exercisesList.get(exerciseIndex).exerciseId, rawWeight, WorkoutView.getIntPref(this, 0, "weightunits"));
                            if (workout.exercisesList.get(exerciseIndex).exerciseType == 5) {
                                Pair newWeightsD = database.getNextWeights(exerciseIndex, workout.exercisesList.get(exerciseIndex).exerciseId, workout.day, 0.0, true, workout.exercisesList.get(exerciseIndex).deloadPercent, false);
                                if (newWeightsD == null) {
                                    ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951857)));
                                }
                                else {
                                    ArrayList newWeights = (ArrayList) newWeightsD.first;
                                    ArrayList unrounded = (ArrayList) newWeightsD.second;
                                    if (workout.exercisesList.get(exerciseIndex).setCount > 1) {
                                        // One weight means a single figure for all setCount sets.
                                        // Several weights are formatted together by
                                        // getNextWeightsString along with the unrounded values.
                                        if (newWeights.size() == 1) {

                                            double normalWeight = (Double) newWeights.get(0);
                                            double normalWeightDecimal = normalWeight % 1.0;
                                            // Java's % keeps the sign of the dividend, so the >= 0
                                            // test sends negative weights to the builder branch. A
                                            // whole weight such as 100.0 prints as "100", while
                                            // 82.5 (remainder 0.5) goes through the builder.
                                            if (normalWeightDecimal < 0.0001 && normalWeightDecimal >= 0)
                                                ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952130) + workout.exercisesList.get(exerciseIndex).setCount + getResources().getString(2131952128)
                                                        + ((int) normalWeight) + " " + weightUnit + getResources().getString(2131952133)));
                                            else {
                                                StringBuilder builder = new StringBuilder();
                                                builder.append(getResources().getString(2131952130));
                                                builder.append(workout.exercisesList.get(exerciseIndex).setCount);
                                                builder.append(getResources().getString(2131952128));
                                                com.google.protobuf.y_2.k(normalWeight, builder, " ");
                                                ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(builder.append(weightUnit)
                                                        .append(getResources().getString(2131952133)).toString()));
                                            }
                                        } else {
                                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952130) + workout.exercisesList.get(exerciseIndex).setCount + getResources().getString(2131952129)
                                                    + getNextWeightsString(newWeights, unrounded)));
                                        }
                                    }
                                    else {
                                        if (newWeights.size() == 1) {
                                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952131) + " " + newWeights.get(0) + " " + weightUnit + getResources().getString(2131952133)));
                                        } else {
                                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952132) + " " + getNextWeightsString(newWeights, unrounded)));
                                        }
                                    }

                                }
                            } else {
                                String orirawWeightStr;
                                // Whole-number check with a tolerance of 0.0001. For example, 90.0
                                // prints as "90 kg" through the int cast, and 92.5 is written by
                                // the builder.
                                if(orirawWeight%1 < 0.0001)
                                    orirawWeightStr= TextJoin.appendAll(new StringBuilder().append((int) orirawWeight).append(" "), weightUnit, "");
                                else {
                                    StringBuilder builder = new StringBuilder();
                                    com.google.protobuf.y_2.k(orirawWeight, builder, " ");
                                    orirawWeightStr= TextJoin.appendAll(builder, weightUnit, "");
                                }

                                if (workout.exercisesList.get(exerciseIndex).setCount > 1) {
                                    ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952130) + workout.exercisesList.get(exerciseIndex).setCount + getResources().getString(2131952128) + orirawWeightStr + getResources().getString(2131952133)));
                                } else {

                                    ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952131) + " " + orirawWeightStr + getResources().getString(2131952133)));
                                }
                            }
                        }
                    }
                    else if (workout.exercisesList.get(exerciseIndex).exerciseType == 1) {
                        ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952127)));
                    }
                    else if (workout.exercisesList.get(exerciseIndex).exerciseType == 2 || workout.exercisesList.get(exerciseIndex).exerciseType == 6) {
                        ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131952118)));
                    }
                    cancelAllNotifications();
                    AppLog.info("onFinishWorkout", "inside > :(");
                    // An exercise whose reps fell short is marked with completionState 1. The
                    // success branch below stores 0.
                    workout.exercisesList.get(exerciseIndex).completionState = 1;
                } else {

                    String fuengException = ((TextView) weightViews.get(exerciseIndex)).getText().toString();
                    double currentWeight= Double.parseDouble(fuengException.substring(0, fuengException.length() - 3).replace(',','.'));

                    weightUnit = fuengException.substring(fuengException.length() - 2, fuengException.length());

                    double increment;
                    // Any unit other than "kg" uses incrementLb.
                    if (weightUnit.equals("kg")) {
                        increment = workout.exercisesList.get(exerciseIndex).incrementKg;
                    } else {
                        increment = workout.exercisesList.get(exerciseIndex).incrementLb;
                    }
                    if (workout.exercisesList.get(exerciseIndex).exerciseType == 0 || workout.exercisesList.get(exerciseIndex).exerciseType == 3 || workout.exercisesList.get(exerciseIndex).exerciseType == 13 || workout.exercisesList.get(exerciseIndex).exerciseType == 14 || workout.exercisesList.get(exerciseIndex).exerciseType == 15) {

                        int lastSetRepCount = 0;
                        try {
                            // Reads the last set's reps by the index repsPerSet.size() - 1. Text
                            // that does not parse leaves the count at 0, which then never meets a
                            // positive target.
                            lastSetRepCount = Integer.parseInt(((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(workout.exercisesList.get(exerciseIndex).repsPerSet.size() - 1)).getText().toString());
                        } catch (Exception e) {
                            AppLog.error("WorkoutViewNew", e.getMessage() + " ");
                        }
                        // A type 0 exercise with a non-empty note shows string 2131951857 instead
                        // of a weight suggestion.
                        if (workout.exercisesList.get(exerciseIndex).exerciseType == 0 && !workout.exercisesList.get(exerciseIndex).note.equals(""))
                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951857)));
                        else if (workout.exercisesList.get(exerciseIndex).exerciseType == 15) {
                            // Type 15 asks for 25 or more reps on the last set before it suggests
                            // an increase. At 20 kg with an increment of 2.5, it suggests 22.5.
                            if (lastSetRepCount >= 25) {
                                if ((currentWeight + increment) % 1.0 < 0.0001)
                                    ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951864) + lastSetRepCount
                                            + "  " + getResources().getString(2131951866) + " "
                                            + (int) (currentWeight + increment) + " " + weightUnit + getResources().getString(2131951869)));
                                else {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(getResources().getString(2131951864));
                                    builder.append(lastSetRepCount);
                                    builder.append("  ");
                                    builder.append(getResources().getString(2131951866));
                                    builder.append(" ");
                                    com.google.protobuf.y_2.k(currentWeight + increment, builder, " ");
                                    ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(builder.append(weightUnit)
                                            .append(getResources().getString(2131951869)).toString()));
                                }

                            } else {
                                ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951859)));
                            }
                        } else if (workout.exercisesList.get(exerciseIndex).targetReps != 0) {

                            if (lastSetRepCount >= workout.exercisesList.get(exerciseIndex).targetReps) {
                                // Meeting targetReps on the last set suggests twice the increment.
                                // At 60 kg with an increment of 2.5, that is 65. Falling short
                                // suggests 62.5.
                                double doubleIncrement = increment * 2.0;
                                if ((currentWeight + doubleIncrement) % 1.0 < 0.0001)
                                    ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951864) + lastSetRepCount
                                            + "  " + getResources().getString(2131951865) + " "
                                            + (int) (currentWeight + doubleIncrement) + " " + weightUnit + getResources().getString(2131951869)));
                                else {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(getResources().getString(2131951864));
                                    builder.append(lastSetRepCount);
                                    builder.append("  ");
                                    builder.append(getResources().getString(2131951865));
                                    builder.append(" ");
                                    com.google.protobuf.y_2.k(currentWeight + doubleIncrement, builder, " ");
                                    ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(builder.append(weightUnit)
                                            .append(getResources().getString(2131951869)).toString()));
                                }
                            } else if ((currentWeight + increment) % 1.0 < 0.0001) {
                                ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951861) + " "
                                        + (int) (currentWeight + increment) + " " + weightUnit + getResources().getString(2131951869)));
                            } else {
                                StringBuilder builder = new StringBuilder();
                                builder.append(getResources().getString(2131951861));
                                builder.append(" ");
                                com.google.protobuf.y_2.k(currentWeight + increment, builder, " ");
                                ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(builder.append(weightUnit)
                                        .append(getResources().getString(2131951869)).toString()));
                            }
                        } else if ((currentWeight + increment) % 1.0 < 0.0001) {
                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951861) + " "
                                    + (int) (currentWeight + increment) + " " + weightUnit + getResources().getString(2131951869)));
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append(getResources().getString(2131951861));
                            builder.append(" ");
                            com.google.protobuf.y_2.k(currentWeight + increment, builder, " ");
                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(builder.append(weightUnit)
                                    .append(getResources().getString(2131951869)).toString()));
                        }
                    } else if (workout.exercisesList.get(exerciseIndex).exerciseType == 1 || workout.exercisesList.get(exerciseIndex).exerciseType == 2 || workout.exercisesList.get(exerciseIndex).exerciseType == 6) {
                        ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951857)));

                    } else if (workout.exercisesList.get(exerciseIndex).exerciseType == 5) {
                        int lastSetRepCount = 0;
                        try {
                            lastSetRepCount = Integer.parseInt(((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(workout.exercisesList.get(exerciseIndex).repsPerSet.size() - 1)).getText().toString());
                        } catch (Exception e) {
                            com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "WorkoutViewNew");
                        }
                        if (lastSetRepCount >= workout.exercisesList.get(exerciseIndex).targetReps && workout.exercisesList.get(exerciseIndex).targetReps != 0 && workout.exercisesList.get(exerciseIndex).exerciseType == 5) {
                            // The last argument is true only when the last set met a non-zero
                            // targetReps. The branch below passes false.
                            Pair newWeightsD = database.getNextWeights(exerciseIndex, workout.exercisesList.get(exerciseIndex).exerciseId, workout.day, increment, false, 0, true);
                            // A null result from getNextWeights shows string 2131951857 instead of
                            // any weights.
                            if (newWeightsD == null) {
                                ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951857)));
                            } else {
                                ArrayList newWeights = (ArrayList) newWeightsD.first;
                                ArrayList unrounded = (ArrayList) newWeightsD.second;
                                if (newWeights.size() == 1) {
                                    double normalWeight = (Double) newWeights.get(0);
                                    // A single weight that is not whole fails this outer test, so
                                    // no text is written. The empty text set at the top of the
                                    // method then stays, and the view is hidden further down.
                                    if ((Double) newWeights.get(0) % 1.0 < 0.0001 && (Double) newWeights.get(0) % 1.0 >= 0.0) {
                                        double normalWeightDecimal = normalWeight % 1.0;
                                        if (normalWeightDecimal < 0.0001 && normalWeightDecimal >= 0.0)
                                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951867)
                                                    + " " + workout.exercisesList.get(exerciseIndex).targetReps
                                                    + getResources().getString(2131951870) + (int) normalWeight
                                                    + " " + weightUnit + getResources().getString(2131951873)));
                                        else {
                                            StringBuilder builder = new StringBuilder();
                                            builder.append(getResources().getString(2131951867));
                                            builder.append(" ");
                                            builder.append(workout.exercisesList.get(exerciseIndex).targetReps);
                                            builder.append(getResources().getString(2131951870));
                                            com.google.protobuf.y_2.k(normalWeight, builder, " ");
                                            ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(builder.append(weightUnit)
                                                    .append(getResources().getString(2131951873)).toString()));
                                        }
                                    }
                                } else {
                                    ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951867) + " "
                                            + workout.exercisesList.get(exerciseIndex).targetReps + getResources().getString(2131951871)
                                            + getNextWeightsString(newWeights, unrounded)));
                                }
                            }
                        } else {
                            Pair newWeightsD = database.getNextWeights(exerciseIndex, workout.exercisesList.get(exerciseIndex).exerciseId, workout.day, increment, false, 0, false);
                            if (newWeightsD == null) {
                                ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951857)));
                            } else {
                                ArrayList newWeights = (ArrayList) newWeightsD.first;
                                ArrayList unrounded = (ArrayList) newWeightsD.second;
                                if (newWeights.size() == 1) {
                                    double normalWeight = (Double) newWeights.get(0);
                                    double normalWeightDecimal = normalWeight % 1.0;
                                    if (normalWeightDecimal < 0.0001 && normalWeightDecimal >= 0.0)
                                        ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951861)
                                                + " " + (int) normalWeight + " " + weightUnit
                                                + getResources().getString(2131951869)));
                                    else {
                                        StringBuilder builder = new StringBuilder();
                                        builder.append(getResources().getString(2131951861));
                                        builder.append(" ");
                                        com.google.protobuf.y_2.k(normalWeight, builder, " ");
                                        ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(builder.append(weightUnit)
                                                .append(getResources().getString(2131951869)).toString()));
                                    }
                                } else {
                                    ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951862)
                                            + getNextWeightsString(newWeights, unrounded)));
                                }
                            }
                        }
                    } else if (workout.exercisesList.get(exerciseIndex).exerciseType == 10) {
                        ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951857)));
                    } else if (workout.exercisesList.get(exerciseIndex).exerciseType == 7 || workout.exercisesList.get(exerciseIndex).exerciseType == 9 || workout.exercisesList.get(exerciseIndex).exerciseType == 8) {
                        this.workout.exercisesList.get(exerciseIndex).getClass();
                        ((TextView) dependentViews.get(exerciseIndex)).setText(Html.fromHtml(getResources().getString(2131951857)));
                    }
                    workout.exercisesList.get(exerciseIndex).completionState = 0;
                    cancelAllNotifications();
                }

                //Alle reps er fulle
                boolean allRepsInWorkoutFull = true;
                // The break leaves only the inner loop. The flag can only be set to false and
                // never back to true, so the outer loop finishing does not change the result.
                for (int i = 0; i < workout.exercisesList.size(); i++) {
                    for (int j = 0; j < workout.exercisesList.get(i).repsPerSet.size(); j++) {
                        if ((Integer) ((AppCompatTextView) ((ArrayList) setViews.get(i)).get(j)).getTag() == 2131231311) {
                            allRepsInWorkoutFull = false;
                            break;
                        }
                    }
                }
                AppLog.info("checkifcomplete", allRepsInWorkoutFull +" ");

                // When every set in the workout is entered, no rest alarm is scheduled, and only
                // the notifications are cleared.
                if (allRepsInWorkoutFull) {
                    cancelAllNotifications();
                } else {
                    // The rest after an exercise defaults to 60 seconds. A value of 0 or less
                    // skips the countdown text and schedules the set timer instead.
                    int timeAfterExercise = AppPrefs.prefs(this).getInt("RESTAFTEREXERCISE", 60);
                    AppLog.info("checkifcomplete", "timeAfterExercise" + timeAfterExercise +" ");

                    if (timeAfterExercise > 0) {

                        String htmlString2;

                    // Three text formats: 120 gives 2 minutes, 45 gives 45 seconds, and 90 gives 1
                    // minute 30 seconds. The minutes-only case is tested first, so 0 never reaches
                    // the seconds-only branch, because that branch is only entered when the value
                    // is above 0.
                    if (timeAfterExercise % 60 == 0) htmlString2 = getResources().getString(2131952592) + " "
                            + String.valueOf(timeAfterExercise / 60) + " " + getResources().getString(2131952353) + " " + getResources().getString(2131951682);
                    //if minutes are zero
                    else if (timeAfterExercise / 60 == 0) htmlString2 = getResources().getString(2131952592) + " "
                            + String.valueOf(timeAfterExercise) + " " + getResources().getString(2131952672) + " " + getResources().getString(2131951682);
                        else
                            htmlString2 = getResources().getString(2131952592) + " " + String.valueOf(timeAfterExercise / 60)
                                    + " " + getResources().getString(2131952353) + " " + String.valueOf(timeAfterExercise % 60) + " " + getResources().getString(2131952672) + " " + getResources().getString(2131951682);

                        statusText.setText(Html.fromHtml(htmlString2));

                        // checklastset is passed on, so the alarm knows whether this tap finished
                        // the exercise.
                        scheduleAlarm(htmlString2, timeAfterExercise, exerciseIndex, setIndex, false, checklastset);
                    }
                    else {
                        cancelAllNotifications();
                        //schedule new alarm
                        scheduleSetTimer(getString(2131952442), exerciseIndex, setIndex, checklastset);
                        statusText.setText(getString(2131952442));
                    }
                }

                //If autoCollapse is on
                if (getBooleanPref(this,"collapse_exercise_on_comp")) hideExercise(exerciseIndex);

            }
            //if not complete, start timer
            else {

                // The next set's weight is shown. After the last set, the index falls outside the
                // list, so the current set's weight is shown again. With three weights and
                // setIndex 2, index 2 is reused.
                int nextIndex = setIndex + 1;
                double nextWeight;

                // The range is checked against weightsKg even when the unit is lb, so weightsLb is
                // read with the same index.
                if (nextIndex < workout.exercisesList.get(exerciseIndex).weightsKg.size()) {
                    // weightUnit here is the field value left by an earlier parse or assignment.
                    // It is not read from the label in this branch.
                    if (weightUnit.equals("kg")) nextWeight = workout.exercisesList.get(exerciseIndex).weightsKg.get(nextIndex);
                    else nextWeight = workout.exercisesList.get(exerciseIndex).weightsLb.get(nextIndex);
                } else {
                    if (weightUnit.equals("kg")) nextWeight = workout.exercisesList.get(exerciseIndex).weightsKg.get(setIndex);
                    else nextWeight = workout.exercisesList.get(exerciseIndex).weightsLb.get(setIndex);
                }

                updateWeightView(nextWeight, exerciseIndex, false, true);

                int exerciseReps = 0;
                try {
                    // If the tapped set's text is not an integer, the count stays at 0 and the
                    // failed-set rest path is taken.
                    exerciseReps= Integer.parseInt(((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(setIndex)).getText().toString());
                }
                catch (Exception e) {
                    com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "WorkoutViewNew");
                }

                //if all target reps of this set were done
                if (exerciseReps >= workout.exercisesList.get(exerciseIndex).repsPerSet.get(setIndex)) {

                    AppLog.info("checkIfcomplete", workout.exercisesList.get(exerciseIndex).restSeconds +" ");
                    timerView.setDurationMillis(workout.exercisesList.get(exerciseIndex).restSeconds);
                    timerView.setVisibility(View.VISIBLE);

                    String htmlString;
                    String htmlString2;

                    // restSeconds is formatted as minutes only, seconds only, or both. For
                    // example, 150 gives 2 and 30.
                    if (workout.exercisesList.get(exerciseIndex).restSeconds % 60 == 0) {
                        htmlString = getResources().getString(2131951878) + ((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(setIndex)).getText().toString()
                                + getResources().getString(2131951879) + String.valueOf(workout.exercisesList.get(exerciseIndex).restSeconds / 60) + getResources().getString(2131951881);
                        htmlString2 = getResources().getString(2131951880) + String.valueOf(workout.exercisesList.get(exerciseIndex).restSeconds / 60) + getResources().getString(2131951882);

                    }
                    //if minutes are zero
                    else if (workout.exercisesList.get(exerciseIndex).restSeconds / 60 == 0) {
                        htmlString = getResources().getString(2131951878) + ((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(setIndex)).getText().toString()
                                + getResources().getString(2131951879) + String.valueOf(workout.exercisesList.get(exerciseIndex).restSeconds) + getResources().getString(2131951885);
                        htmlString2 = getResources().getString(2131951880) + String.valueOf(workout.exercisesList.get(exerciseIndex).restSeconds) + getResources().getString(2131951886);

                    } else {
                        //Formaterer min og sek fra sekunder
                        htmlString = getResources().getString(2131951878) + ((AppCompatTextView) ((ArrayList) setViews.get(exerciseIndex)).get(setIndex)).getText().toString()
                                + getResources().getString(2131951879) + String.valueOf(workout.exercisesList.get(exerciseIndex).restSeconds / 60) +
                                getResources().getString(2131951883) + String.valueOf(workout.exercisesList.get(exerciseIndex).restSeconds % 60) + getResources().getString(2131951885);
                        htmlString2 = getResources().getString(2131951880) + String.valueOf(workout.exercisesList.get(exerciseIndex).restSeconds / 60) +
                                getResources().getString(2131951884) + String.valueOf(workout.exercisesList.get(exerciseIndex).restSeconds % 60) + getResources().getString(2131951886);
                    }

                    String htmlStringWithMins;
                    String htmlString2WithMins;

                    //Setter minutter basert på sekunder
                    if (workout.exercisesList.get(exerciseIndex).alarmSeconds % 60 == 0) {
                        htmlStringWithMins = Builders.start(htmlString).append(workout.exercisesList.get(exerciseIndex).alarmSeconds / 60).append(getResources().getString(2131951887)).toString();
                        htmlString2WithMins = Builders.start(htmlString2).append(workout.exercisesList.get(exerciseIndex).alarmSeconds / 60).append(getResources().getString(2131951888)).toString();
                    }
                    //Setter minutter for just secs
                    else if (workout.exercisesList.get(exerciseIndex).alarmSeconds / 60 == 0) {
                        htmlStringWithMins = Builders.start(htmlString).append(workout.exercisesList.get(exerciseIndex).alarmSeconds).append(getResources().getString(2131951889)).toString();
                        htmlString2WithMins = Builders.start(htmlString2).append(workout.exercisesList.get(exerciseIndex).alarmSeconds).append(getResources().getString(2131951890)).toString();
                    } else {
                        //setter min og sek basert på sek>60
                        htmlStringWithMins = Builders.start(htmlString).append(workout.exercisesList.get(exerciseIndex).alarmSeconds / 60).append(getResources().getString(2131951891))
                                .append(workout.exercisesList.get(exerciseIndex).alarmSeconds % 60).append(getResources().getString(2131951889)).toString();
                        htmlString2WithMins = Builders.start(htmlString2).append(workout.exercisesList.get(exerciseIndex).alarmSeconds / 60).append(getResources().getString(2131951892))
                                .append(workout.exercisesList.get(exerciseIndex).alarmSeconds % 60).append(getResources().getString(2131951890)).toString();

                        }

                    String htmlString3 = appendNextSetInfo(exerciseIndex, setIndex, htmlStringWithMins);

                    statusText.setText(Html.fromHtml(htmlString3));

                    cancelAllNotifications();

                    bottomBarLayout.setVisibility(View.VISIBLE);
                    // currentExerciseIndex receives the rest duration in seconds here, and
                    // tickCount receives alarmSeconds.
                    currentExerciseIndex = workout.exercisesList.get(exerciseIndex).restSeconds;
                    tickCount = workout.exercisesList.get(exerciseIndex).alarmSeconds ;
                    scheduleTwoAlarms(htmlString2WithMins, workout.exercisesList.get(exerciseIndex).restSeconds, workout.exercisesList.get(exerciseIndex).alarmSeconds, exerciseIndex, setIndex, checklastset);
                } else {
                    String htmlString;
                    String htmlString2;
                    // failRestSeconds is split the same way as restSeconds. For example, 75 gives
                    // 1 and 15.
                    if (workout.exercisesList.get(exerciseIndex).failRestSeconds % 60 == 0) {
                        htmlString = getResources().getString(2131952135) + String.valueOf(workout.exercisesList.get(exerciseIndex).failRestSeconds / 60)
                                + getResources().getString(2131952137);
                        htmlString2 = getResources().getString(2131952136) + String.valueOf(workout.exercisesList.get(exerciseIndex).failRestSeconds / 60)
                                + getResources().getString(2131952138);
                    }
                    //If minutes are zero
                    else if (workout.exercisesList.get(exerciseIndex).failRestSeconds / 60 == 0) {
                        htmlString = getResources().getString(2131952135) + String.valueOf(workout.exercisesList.get(exerciseIndex).failRestSeconds)
                                + getResources().getString(2131952139);
                        htmlString2 = getResources().getString(2131952136) + String.valueOf(workout.exercisesList.get(exerciseIndex).failRestSeconds)
                                + getResources().getString(2131952140);
                    } else {
                        //get min and sec from seconds
                        htmlString = getResources().getString(2131952135) + String.valueOf(workout.exercisesList.get(exerciseIndex).failRestSeconds / 60)
                                + getResources().getString(2131952141) + String.valueOf(workout.exercisesList.get(exerciseIndex).failRestSeconds % 60) + getResources().getString(2131952139);
                        htmlString2 = getResources().getString(2131952136) + String.valueOf(workout.exercisesList.get(exerciseIndex).failRestSeconds / 60)
                                + getResources().getString(2131952142) +
                                String.valueOf(workout.exercisesList.get(exerciseIndex).failRestSeconds % 60) + getResources().getString(2131952140);
                    }

                    String htmlString3 = appendNextSetInfo(exerciseIndex, setIndex, htmlString);
                    //If user didnt complete reps, timer starts failRestSeconds
                    AppLog.info("checkIfcomplete", workout.exercisesList.get(exerciseIndex).failRestSeconds  +" ");

                    timerView.setDurationMillis(workout.exercisesList.get(exerciseIndex).failRestSeconds);
                    timerView.setVisibility(View.VISIBLE);
                    statusText.setText(Html.fromHtml(htmlString3));
                    bottomBarLayout.setVisibility(View.VISIBLE);

                    cancelAllNotifications();
                    currentExerciseIndex = workout.exercisesList.get(exerciseIndex).failRestSeconds;
                    // tickCount is -1 only on the failed-set path. The success path stores
                    // alarmSeconds.
                    tickCount = -1;
                    scheduleTwoAlarms(htmlString2, workout.exercisesList.get(exerciseIndex).failRestSeconds, workout.exercisesList.get(exerciseIndex).failRestSeconds, exerciseIndex, setIndex, checklastset);
                }
            }

        } else {
            // Any other tag: the first set shows its own weight. Later sets show the previous
            // set's weight and compare that set's text with its target.
            if (setIndex == 0) {

                updateWeightView(weightUnit.equals("kg") ? workout.exercisesList.get(exerciseIndex).weightsKg.get(0) : workout.exercisesList.get(exerciseIndex).weightsLb.get(0),
                        exerciseIndex, false, true);
            }
            else {

                updateWeightView(weightUnit.equals("kg") ? workout.exercisesList.get(exerciseIndex).weightsKg.get(setIndex - 1) : workout.exercisesList.get(exerciseIndex).weightsLb.get(setIndex - 1),
                        exerciseIndex, false, true);

                ArrayList<AppCompatTextView> textviews = (ArrayList) setViews.get(exerciseIndex);
                String editText = textviews.get(setIndex - 1).getText().toString();

                // The comparison is on text, so "5" matches a target of 5 but "05" does not.
                boolean repsMatch = editText.equals(String.valueOf(workout.exercisesList.get(exerciseIndex).repsPerSet.get(setIndex - 1)));

                String htmlString;
                    if (repsMatch)
                        htmlString = getResources().getString(2131951878) + workout.exercisesList.get(exerciseIndex).repsPerSet.get(setIndex - 1) + " " + getString(2131952582);
                    else
                        htmlString = getString(2131952134);

                // The reps target of the tapped set is always appended after the previous-set
                // message.
                htmlString = Builders.startJoined(htmlString, " ").append(getString(2131951855)).append(" ").append(workout.exercisesList.get(exerciseIndex).repsPerSet.get(setIndex)).append(" ").append(getString(2131952582)).toString();

                statusText.setText(Html.fromHtml(htmlString));
                bottomBarLayout.setVisibility(View.VISIBLE);

            }
        }

        AppLog.info("CheckIFCOMPLETE", (((TextView) dependentViews.get(exerciseIndex)).getText().toString()));

        // Silent mode hides both the exercise text and the status text. Otherwise the exercise
        // text is shown only when it is not empty.
        if(AppPrefs.prefs(this).getBoolean("silent_mode", false)){
            ((TextView) dependentViews.get(exerciseIndex)).setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
        }
        else{
            if (!((TextView) dependentViews.get(exerciseIndex)).getText().toString().equals(""))
                ((TextView) dependentViews.get(exerciseIndex)).setVisibility(View.VISIBLE);
            else
                ((TextView) dependentViews.get(exerciseIndex)).setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
        }
        toggleContentGravity();

        // With the timer preference off, the timer and header stay hidden, whatever the superset
        // state.
        if (!AppPrefs.prefs(this).getBoolean("timer", true)) {
            timerView.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
        }
        else if (workout.exercisesList.get(exerciseIndex).supersetGroup > -1) {
            AppLog.info("supersetNumber", "Inside if");
            // restTimer2 restarts only at the first exercise of a superset group. For groups [-1,
            // 2, 2], index 1 restarts the timer and index 2 leaves it running.
            if ((exerciseIndex - 1) >= 0) {
                AppLog.info("supersetNumber", "Inside if" + " i - 1");
                if (workout.exercisesList.get(exerciseIndex).supersetGroup != workout.exercisesList.get(exerciseIndex - 1).supersetGroup) {
                    // elapsedTime2 keeps the base given to restTimer2, so the elapsed time can be
                    // measured from that point.
                    elapsedTime2 = SystemClock.elapsedRealtime();
                    restTimer2.setBase(elapsedTime2);
                    restTimer2.start();
                }
            } else {
                AppLog.info("supersetNumber", "Inside else");
                elapsedTime2 = SystemClock.elapsedRealtime();
                restTimer2.setBase(elapsedTime2);
                restTimer2.start();
            }
            AppLog.info("supersetNumber", "Inside VISIBLE");
            // In the superset case, timerView visibility is left as the earlier steps set it.
            headerLayout.setVisibility(View.VISIBLE);

        } else {
            timerView.setVisibility(View.VISIBLE);
            AppLog.info("supersetNumber", "Inside GONE");
            headerLayout.setVisibility(View.GONE);

        }


    }

}
