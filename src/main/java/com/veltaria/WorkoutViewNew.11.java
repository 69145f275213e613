package com.veltaria;

import util.AppPrefs;

import util.AppLog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class  WorkoutViewNew
        extends BaseActivity
        implements View.OnClickListener, G0.o {

    public ImageButton actionButton;
    public Chronometer restChronometer, elapsedTimer, restTimer2;
    public Intent intent;
    public String weightUnit;
    public WorkoutDatabase database;
    public Workout workout;

    public LinearLayout headerLayout, headerLayout2;
    public ArrayList exerciseSetCounts, setViews, cardViews, expandButtons, editButtons, weightViews, extraSetViews;

    public B.z_2 notificationBuilder;
    public NotificationManager notificationManager;

    public final DecimalFormat weightFormat = new DecimalFormat("#0.0");
    public long pauseOffset = 0L;
    public long workoutId = -1L;
    public int currentExerciseIndex = 0;
    public int currentSetIndex = 0;
    public boolean timerRunning = false;
    public long restStartTime = 0L;

    public final String channelId;

    /**
     * Works out the set that follows the finished one, then posts a notification for it. This runs
     * only when the "notification" preference is on.
     */
    public final void showNextSetNotification(final String contentText, int exerciseNo, int setNo, boolean isWarmUp, boolean isLastSet) {
        boolean defaultReminder = WorkoutViewNew.getBooleanPref(getApplicationContext(), "notification");
        if (defaultReminder) {
            AppLog.i("Man", currentExerciseIndex + " ");
            AppLog.i("buttonBroadcastReceiver", "Timer finished " + exerciseNo + " " + setNo + " " + isWarmUp + " " + isLastSet);
            // Recomputes the last-set flag from the list sizes. A caller's false can become true
            // here, but a true is never reset.
            if ((isWarmUp && setNo == (workout.exercisesList.get(exerciseNo).warmUpReps.size() - 1)) || (!isWarmUp && setNo == (workout.exercisesList.get(exerciseNo).repsList.size() - 1))) {
                isLastSet = true;
            }
            AppLog.i("buttonBroadcastReceiver", "Timer finished " + exerciseNo + " " + setNo + " " + isWarmUp + " " + isLastSet);
            double nextSetWeight=0;

            // setNumber is the set before the next one; -1 means the next set is the first of its list
            int exerciseNumber=-1;
            int setNumber=-1;
            boolean nextIsWarmUp;
            // After the last warm-up, the next set is the first working set of the same exercise.
            if (isWarmUp && isLastSet){
                nextSetWeight=workout.exercisesList.get(exerciseNo).weightsKgList.get(0);
                if (weightUnit.equals("lb")) {
                    nextSetWeight = workout.exercisesList.get(exerciseNo).weightsLbList.get(0);
                }
                exerciseNumber=exerciseNo;
                nextIsWarmUp=false;
            }else if(isWarmUp) {
                if (setNo+1 < workout.exercisesList.get(exerciseNo).warmUpReps.size()) {
                    nextSetWeight = workout.exercisesList.get(exerciseNo).warmUpWeightsKg.get(setNo+1);
                    if (weightUnit.equals("lb")) {
                        nextSetWeight = workout.exercisesList.get(exerciseNo).warmUpWeightsLb.get(setNo+1);
                    }
                    exerciseNumber = exerciseNo;
                    setNumber = setNo;
                    nextIsWarmUp = true;}
                else{
                    exerciseNumber=exerciseNo;
                    setNumber=setNo;
                    nextIsWarmUp = false;
                }


            }else  if (!isLastSet) {
                if(setNo+1<workout.exercisesList.get(exerciseNo).weightsKgList.size()){
                    nextSetWeight = workout.exercisesList.get(exerciseNo).weightsKgList.get(setNo+1);
                    if (weightUnit.equals("lb")) {
                        nextSetWeight = workout.exercisesList.get(exerciseNo).weightsLbList.get(setNo+1);
                    }
                }

                exerciseNumber=exerciseNo;
                setNumber=setNo;
                nextIsWarmUp=false;
            }else{
                // After the last working set, the next exercise starts with its warm-ups if it has
                // any.
                if(exerciseNo+1<workout.exercisesList.size()) {

                    if(workout.exercisesList.get(exerciseNo+1).warmUpReps!=null&&workout.exercisesList.get(exerciseNo+1).warmUpReps.size()>0) {
                        nextSetWeight = workout.exercisesList.get(exerciseNo + 1).warmUpWeightsKg.get(0);
                        if (weightUnit.equals("lb")) {
                            nextSetWeight = workout.exercisesList.get(exerciseNo + 1).warmUpWeightsLb.get(0);
                        }
                        exerciseNumber = exerciseNo + 1;
                        setNumber = -1;
                        nextIsWarmUp = true;
                    }else{nextSetWeight = workout.exercisesList.get(exerciseNo+1).weightsKgList.get(0);
                        if (weightUnit.equals("lb")) {
                            nextSetWeight = workout.exercisesList.get(exerciseNo+1).weightsLbList.get(0);
                        }
                        exerciseNumber=exerciseNo+1;
                        setNumber=-1;
                        nextIsWarmUp=false;}


                }else{
                    exerciseNumber=exerciseNo+1;
                    nextIsWarmUp=false;
                }
            }




            // The last working set of the last exercise leaves exerciseNumber equal to the list
            // size. Instead of posting, every notification is cleared.
            if(exerciseNumber>=workout.exercisesList.size()){
                cancelAllNotifications();
                // Uses the same id that the action intent carries as notificationId.
                notificationManager.cancel(666);
                return;}
            AppLog.i("buttonBroadcastReceiver", "Timer finished " + exerciseNumber + " " + setNumber + " " + isWarmUp + " " + isLastSet);

            String weight = "";
            // Whole weights drop the decimal, so 100.0 shows as "100 kg" and 102.5 as "102.5 kg".
            if (nextSetWeight % 1.0 < 0.0001) {
                weight = ((int) nextSetWeight) + " ";

                weight += (weightUnit);
            } else {
                weight = "" + nextSetWeight + " ";

                weight += (weightUnit);
            }
            String initials = "";
            // Takes the first letter of each word, skipping empty parts from repeated spaces, so
            // "Bench Press" gives "BP". A single-word name uses its first two letters instead, so
            // "Squat" gives "SQ".
            for (String part : workout.exercisesList.get(exerciseNumber).name.split(" ")) {
                if (part.length() > 0) {
                    initials += part.charAt(0);
                }
            }

            if (initials.length() == 1)
                initials = workout.exercisesList.get(exerciseNumber).name.substring(0, 2).toUpperCase();
            else
                initials = initials.toUpperCase();

            String contentTitle = "" + initials + " ";
            // setNumber is the 0-based set before the next one, so the next set is shown as
            // setNumber + 2. For example, -1 gives "BP 5x100 kg - set 1/5". A rep type of 1 adds
            // "+" after the reps, as in "5+x100 kg".
            if (nextIsWarmUp)
                contentTitle += (workout.exercisesList.get(exerciseNumber).warmUpReps.get(setNumber + 1) + "x" + weight) + " - set " + (setNumber + 2) + "/" + workout.exercisesList.get(exerciseNumber).warmUpReps.size();

            else
                contentTitle += workout.exercisesList.get(exerciseNumber).repTypeList.get(setNumber + 1) == 1 ?
                        workout.exercisesList.get(exerciseNumber).repsList.get(setNumber + 1) + "+" + "x" + weight + " - set " + (setNumber + 2) + "/" + workout.exercisesList.get(exerciseNumber).repsList.size()
                        : workout.exercisesList.get(exerciseNumber).repsList.get(setNumber + 1) + "x" + weight + " - set " + (setNumber + 2) + "/" + workout.exercisesList.get(exerciseNumber).repsList.size();
AppLog.i("buttonBroadcastReceiver", "Timer finished " + exerciseNumber + " " + setNumber + " " + isWarmUp + " " + isLastSet);
            Intent intent = new Intent("ActionButtons");
            intent.setPackage(getApplicationContext().getPackageName());
            // Sends the 0-based index of the next set, not the setNumber used above.
            intent.putExtra("setNo", setNumber + 1);
            intent.putExtra("exerciseNo", exerciseNumber);
            intent.putExtra("isWarmUp", nextIsWarmUp);
            AppLog.i("buttonBroadcastReceiver", "Puttin setNo and exerciseNo " + exerciseNumber + " " + (setNumber + 1) + " " + nextIsWarmUp);
            intent.putExtra("notificationId", 666);
            intent.putExtra("myAction", 1);
            // Request code 0 with FLAG_UPDATE_CURRENT makes each new notification overwrite the
            // extras of the previous pending intent. Android 12 and later require a mutability
            // flag.
            PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


            Intent todoListIntent = new Intent(this, WorkoutViewNew.class);
            todoListIntent.setPackage(getApplicationContext().getPackageName());
            todoListIntent.setFlags(17956864);

            PendingIntent todoListPendingIntent = PendingIntent.getActivity(this, 0, todoListIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            int redColor= C.h.getColor(getApplicationContext(),R.color.colorAccent);
            notificationBuilder = new B.z_2(this, "M_CH_ID");
            notificationBuilder.t.icon = R.drawable.app_icon_b;
            notificationBuilder.e = B.z_2.b(contentTitle);
            notificationBuilder.f = B.z_2.b(contentText);

            notificationBuilder.l = true;
            notificationBuilder.p = redColor;
            notificationBuilder.j = 2;
            notificationBuilder.b.add(new B.t_2(R.drawable.baseline_check_white_48, "Done", pIntent));
            // "Failed" opens this activity, while "Done" goes through the broadcast.
            notificationBuilder.b.add(new B.t_2(R.drawable.baseline_error_white_48, "Failed", todoListPendingIntent));
            // Notification channels exist only from API 26.
            if (Build.VERSION.SDK_INT >= 26) {
                notificationBuilder.r = channelId;
            }
            showNotification();
        }
    }

    /**
     * Writes the weight to an extra-set view or a weight view at index nextSet. The value is
     * stored only when update is true, with a different first argument for each kind of view. The
     * "value, space, unit" text is what failAndDeloadWorkout parses back.
     */
    public final void updateWeightView(double nextSetWeight, int nextSet,boolean isExtra,boolean update){
        String weight="";
        if(isExtra){
            if (nextSetWeight % 1.0 < 0.0001) {
                weight = ((int) nextSetWeight) + " ";
                ((TextView) extraSetViews.get(nextSet)).setText("" + weight + weightUnit);
            } else {
                weight = "" + nextSetWeight + " ";
                ((TextView) extraSetViews.get(nextSet)).setText("" + weight + weightUnit);
            }
            if(update){
                database.saveSavedWorkout(11,nextSet,-1,-1,nextSetWeight,"");
            }
    }
        else {
        if (nextSetWeight % 1.0 < 0.0001) {
            weight = ((int) nextSetWeight) + " ";
            ((TextView) weightViews.get(nextSet)).setText("" + weight + weightUnit);
        } else {
            weight = "" + nextSetWeight + " ";
            ((TextView) weightViews.get(nextSet)).setText("" + weight + weightUnit);
        }
        if(update){
            database.saveSavedWorkout(12,nextSet,-1,-1,nextSetWeight,"");
        }}
    }
    /**
     * Records a failed set according to the exercise type. Types 13 and 14 queue replacement sets,
     * and types 0 and 3 deload the failed set itself. Type 5 deloads the one-rep max on the first
     * set, then records the set with its failures reset.
     */
    public final void failAndDeloadWorkout(int exerciseNo, int setNo, double weightKg, double weightLb) {

        AppLog.i("onFinishWorkout", "Inside failAndDeloadWorkout " + exerciseNo + " " + setNo + " " + weightKg + " " + weightLb + " ");
        int weightUnitsPref = AppPrefs.get(this).getInt("weightunits", 0);

        if(workout.exercisesList.get(exerciseNo).exerciseType==13){

            String last = ((TextView) weightViews.get(exerciseNo)).getText().toString();
            double percentage = (100 - workout.exercisesList.get(exerciseNo).deloadPercentage) / 100.0;
            // Strips the last three characters, the space and two-letter unit that
            // updateWeightView appends, and accepts a comma decimal, so "102,5 kg" parses as
            // 102.5. Changing the displayed format breaks this parse.
            double weight = Double.parseDouble(last.substring(0, last.length() - 3).replace(',', '.'));
            // A negative weight flips the factor, so a deload of 10 turns 100 into 90 but -20 into
            // -22.
            if (weight < 0) percentage = (100 + workout.exercisesList.get(exerciseNo).deloadPercentage) / 100.0;
            // The branches repeat every three failures. Counts 0, 3 and 6 take the first, 1, 4 and
            // 7 the second, and 2, 5 and 8 the third, which alone lowers the weight. Replacement
            // sets are inserted only when the failed set is the first.
            if(workout.exercisesList.get(exerciseNo).failures%3==0){
                if(setNo==0)
                    insertNextSets(exerciseNo,setNo,weight,weightKg,weightLb,2,6,workout.exercisesList.get(exerciseNo).failures+1,1);
            }else if(workout.exercisesList.get(exerciseNo).failures%3==1){
                if(setNo==0)
                    insertNextSets(exerciseNo,setNo,weight,weightKg,weightLb,1,10,workout.exercisesList.get(exerciseNo).failures+1,1);
            }else if(workout.exercisesList.get(exerciseNo).failures%3==2){
                weight = database.roundToIncrement(workout.exercisesList.get(exerciseNo).exerciseId, percentage * weight, weightUnitsPref);
                if(setNo==0)
                    insertNextSets(exerciseNo,setNo,weight,weightKg,weightLb,3,5,workout.exercisesList.get(exerciseNo).failures+1,1);
            }




        }else if(workout.exercisesList.get(exerciseNo).exerciseType==14){

            String last = ((TextView) weightViews.get(exerciseNo)).getText().toString();
            double percentage = (100 - workout.exercisesList.get(exerciseNo).deloadPercentage) / 100.0;
            double weight = Double.parseDouble(last.substring(0, last.length() - 3).replace(',', '.'));
            if (weight < 0) percentage = (100 + workout.exercisesList.get(exerciseNo).deloadPercentage) / 100.0;
            // Same three-way cycle as type 13, with different set and rep arguments.
            if(workout.exercisesList.get(exerciseNo).failures%3==0){
                if(setNo==0)
                    insertNextSets(exerciseNo,setNo,weight,weightKg,weightLb,8,3,workout.exercisesList.get(exerciseNo).failures+1,0);
            }else if(workout.exercisesList.get(exerciseNo).failures%3==1){
                if(setNo==0)
                    insertNextSets(exerciseNo,setNo,weight,weightKg,weightLb,6,3,workout.exercisesList.get(exerciseNo).failures+1,0);
            }else if(workout.exercisesList.get(exerciseNo).failures%3==2){
                weight = database.roundToIncrement(workout.exercisesList.get(exerciseNo).exerciseId, percentage * weight, weightUnitsPref);
                if(setNo==0)
                    insertNextSets(exerciseNo,setNo,weight,weightKg,weightLb,10,3,workout.exercisesList.get(exerciseNo).failures+1,0);
            }








        }else if(workout.exercisesList.get(exerciseNo).exerciseType==0 ||workout.exercisesList.get(exerciseNo).exerciseType==3 ) {

            String last = ((TextView) weightViews.get(exerciseNo)).getText().toString();

            double percentage = (100 - workout.exercisesList.get(exerciseNo).deloadPercentage) / 100.0;
            double weight = Double.parseDouble(last.substring(0, last.length() - 3).replace(',', '.'));
            if (weight < 0) percentage = (100 + workout.exercisesList.get(exerciseNo).deloadPercentage) / 100.0;


            // Despite its name, this holds the lb figure when weightunits is 1. For 100 with a
            // deload of 10, 90 goes into roundToIncrement.
            double kgWeight = database.roundToIncrement(workout.exercisesList.get(exerciseNo).exerciseId, percentage * workout.exercisesList.get(exerciseNo).weightsKgList.get(setNo), weightUnitsPref);


            if (weightUnitsPref == 1) {

                kgWeight = database.roundToIncrement(workout.exercisesList.get(exerciseNo).exerciseId, percentage * workout.exercisesList.get(exerciseNo).weightsLbList.get(setNo), weightUnitsPref);
            }
            // Set and exercise numbers are stored 1-based.
            database.insertNextWorkoutExercise(workoutId, workout.exercisesList.get(exerciseNo).exerciseId, workout.exercisesList.get(exerciseNo).dependentExerciseId, kgWeight,
                    (int) workout.exercisesList.get(exerciseNo).repsList.get(setNo), setNo + 1, exerciseNo + 1, weightKg, weightLb, workout.exercisesList.get(exerciseNo).restTime1, workout.exercisesList.get(exerciseNo).restTime2, workout.exercisesList.get(exerciseNo).restTime3, 0, workout.exercisesList.get(exerciseNo).failuresAllowed, workout.exercisesList.get(exerciseNo).deloadPercentage, workout.exercisesList.get(exerciseNo).exerciseType,workout.exercisesList.get(exerciseNo).repTypeList.get(setNo) ,workout.exercisesList.get(exerciseNo).incrementType, workout.exercisesList.get(exerciseNo).percentageList.get(setNo), workout.exercisesList.get(exerciseNo).increment);
            // Carries the deloaded weight forward to the upcoming sets that follow this one.
            database.updateUpcomingSetWeights(workout.exercisesList.get(exerciseNo).exerciseId, workout.exercisesList.get(exerciseNo).exerciseType, setNo + 1, kgWeight, 0);

        }else if (workout.exercisesList.get(exerciseNo).exerciseType==5) {
            if(setNo==0) {
                // Deload the stored one-rep max and recompute the upcoming set weights from it
                long exerciseId = workout.exercisesList.get(exerciseNo).exerciseId;
                int deloadPercentage = workout.exercisesList.get(exerciseNo).deloadPercentage;
                AppLog.i("UPDATE1RMCALLED", "deloadOneRepMax " + exerciseId + " " + deloadPercentage);
                database.openDatabase();
                new ContentValues().put("failures", Integer.valueOf(0));
                double oneRepMaxKg = database.getOneRepMax(0, exerciseId);
                double oneRepMaxLb = database.getOneRepMax(1, exerciseId);
                double factor = (100 - deloadPercentage) / 100.0;
                // Only the max in the active unit is checked. A negative max turns a deload of 10
                // into a factor of 1.1 rather than 0.9.
                if (oneRepMaxKg < 0.0 && WorkoutDatabase.getWeightUnit().equals("kg") || oneRepMaxLb < 0.0 && WorkoutDatabase.getWeightUnit().equals("lb")) {
                    deloadPercentage += 100;
                    factor = deloadPercentage / 100.0;
                }
                // Scales the kg and lb columns by the same factor so they stay in step.
                String deloadSql = "UPDATE onerepmax SET weightkg = " + factor + " * weightkg , weightlb = " + factor
                        + " * weightlb  WHERE exercise_id = " + exerciseId;
                com.google.protobuf.y_2.n(database.db, deloadSql, null);
                double newOneRepMaxKg = database.getOneRepMax(0, exerciseId);
                double newOneRepMaxLb = database.getOneRepMax(1, exerciseId);
                double incrementKg = database.getWeightIncrement(0, exerciseId);
                double incrementLb = database.getWeightIncrement(1, exerciseId);
                // Rebuilds each upcoming weight from the deloaded one-rep max, rounded to the
                // exercise increment. If percentage holds 0.8, a max of 97 and an increment of 2.5
                // give round(31.04)*2.5 = 77.5. This must run after the deload, which is why the
                // max is read again just above.
                String nextWeightsSql = "UPDATE next_workout_exercises SET weightkg = round( percentage * " + newOneRepMaxKg
                        + " / " + incrementKg + ")*" + incrementKg + ", weightlb = round( percentage * " + newOneRepMaxLb
                        + "/ " + incrementLb + ")*" + incrementLb + " WHERE exercise_id = " + exerciseId;
                com.google.protobuf.y_2.n(database.db, nextWeightsSql, null);

            }

            database.insertNextWorkoutExercise(workoutId, workout.exercisesList.get(exerciseNo).exerciseId, workout.exercisesList.get(exerciseNo).dependentExerciseId, 0.0, (int) workout.exercisesList.get(exerciseNo).repsList.get(setNo).intValue(), setNo + 1, exerciseNo + 1, weightKg, weightLb, workout.exercisesList.get(exerciseNo).restTime1, workout.exercisesList.get(exerciseNo).restTime2, workout.exercisesList.get(exerciseNo).restTime3, 0, workout.exercisesList.get(exerciseNo).failuresAllowed, workout.exercisesList.get(exerciseNo).deloadPercentage, workout.exercisesList.get(exerciseNo).exerciseType, workout.exercisesList.get(exerciseNo).repTypeList.get(setNo),workout.exercisesList.get(exerciseNo).incrementType, workout.exercisesList.get(exerciseNo).percentageList.get(setNo), workout.exercisesList.get(exerciseNo).increment);

            // Reset the failure count of this set
            ContentValues values = new ContentValues();
            values.put("failures", Integer.valueOf(0));
            // set_number is 1-based, matching the setNo + 1 inserted just above.
            database.db.update("next_workout_exercises", values, "exercise_id = " + workout.exercisesList.get(exerciseNo).exerciseId + " AND set_number = " + (setNo + 1), null);

        }
    }
}
