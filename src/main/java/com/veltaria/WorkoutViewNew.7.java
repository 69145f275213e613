package com.veltaria;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import com.wefika.flowlayout.FlowLayout;
import helpers.ReminderHelper;
import listeners.ButtonListener;
import strings.StringBuilders;
import util.AppLog;
import util.AppPrefs;
import widgets.FlowLayoutParams;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Activity that shows a running workout as one card per exercise. Most fields are raw ArrayLists
 * that run parallel to workout.exercisesList and to the children of exercisesLayout, so entry i in
 * each belongs to exercise i.
 */
public class WorkoutViewNew extends ThemedActivity implements View.OnClickListener, ButtonListener {

    public LinearLayout exercisesLayout;
    public ReminderHelper reminderHelper;
    public NotificationManager notificationManager;
    public PendingIntent alarmSender;
    public PendingIntent alarmSender2;
    public AlarmManager alarmManager;
    public String weightUnit;
    public TextView weightText;
    public ArrayList exerciseCards;
    public ArrayList exerciseNameViews;
    public ArrayList exerciseTonnageViews;
    public ArrayList minimizeButtons;
    public ArrayList menuButtons;
    public ArrayList headerViews;
    public ArrayList warmupHeaderLayouts;
    public ArrayList warmupFlowLayouts;
    public ArrayList setHeaderLayouts;
    public ArrayList setFlowLayouts;
    /**
     * Like the other set-level lists (weights, percentages, RPEs, warmups), this holds one inner
     * list per exercise, with one view per set inside it.
     */
    public ArrayList setButtons;
    public ArrayList warmupButtons;
    public ArrayList weightTitleViews;
    public ArrayList warmupTitleViews;
    public ArrayList dependencyTextViews;
    public ArrayList exerciseTypeTextViews;
    public ArrayList optionButtons;
    public WorkoutDatabase workoutDatabase;
    public ArrayList collapseButtons;
    public Chronometer elapsedChronometer;
    public ArrayList setWeightViews;
    public Chronometer restChronometer;
    public ArrayList warmupWeightViews;
    public Chronometer restChronometer2;
    public ArrayList setPercentViews;
    public ImageButton finishButton;
    public ArrayList warmupPercentViews;
    public ArrayList setRpeViews;
    public LinearLayout contentLayout;
    public ArrayList warmupRpeViews;
    public ArrayList exerciseContentLayouts;
    public ArrayList warmupDetailLayouts;
    public RoutineData workout;
    public LinearLayout headerLayout;
    public WorkoutTimerView timerView;
    /**
     * Pattern "#0.0" keeps one decimal and at least one integer digit, e.g. 0.25 -> "0.2", 312.5
     * -> "312.5".
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("#0.0");
    public long workoutStartTime = 0L;

    /**
     * Builds the card for one exercise and appends one entry to every per-exercise list. Calls
     * must follow the order of workout.exercisesList, or the indexes stop lining up. weightsKg and
     * weightsLb must be non-empty. reps, amrapFlags, percentages and both weight lists need at
     * least reps.size() entries.
     */
    public final void addExerciseCard(WorkoutExercise corex) {
        // Read before the card is added, so it is the position this exercise will take in every
        // list.
        int index = exercisesLayout.getChildCount();

        ArrayList exerciseSetButtons = new ArrayList();
        ArrayList warmupSetButtons = new ArrayList();
        ArrayList exerciseSetWeights = new ArrayList();
        ArrayList warmupSetWeights = new ArrayList();
        ArrayList exerciseSetPercentages = new ArrayList();
        ArrayList warmupSetPercentages = new ArrayList();
        ArrayList exerciseSetRPEs = new ArrayList();
        ArrayList warmupSetRPEs = new ArrayList();

        // The inner lists are registered while still empty. The loops below fill them through the
        // same references.
        this.setButtons.add(exerciseSetButtons);
        this.warmupButtons.add(warmupSetButtons);
        this.setWeightViews.add(exerciseSetWeights);
        this.warmupWeightViews.add(warmupSetWeights);
        this.setPercentViews.add(exerciseSetPercentages);
        this.warmupPercentViews.add(warmupSetPercentages);
        this.setRpeViews.add(exerciseSetRPEs);
        this.warmupRpeViews.add(warmupSetRPEs);

        LayoutInflater inflater = this.getLayoutInflater();
        // With a null parent the root's XML layout params are not applied, so they are set
        // explicitly on the next line.
        View view = inflater.inflate(R.layout.workout_exercise_item_new, null);
        view.setLayoutParams(new FlowLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout l1 = view.findViewById(R.id.lla4);
        exercisesLayout.addView(view);

        CardView card = view.findViewById(R.id.workoutmasterl);
        this.exerciseCards.add(card);

        TextView exerciseName = view.findViewById(R.id.exerciset);
        exerciseNameViews.add(exerciseName);

        TextView exerciseSets = view.findViewById(R.id.exercisen);
        this.exerciseTonnageViews.add(exerciseSets);

        TextView exerciseWeight = view.findViewById(R.id.weighttitle);
        this.warmupTitleViews.add(exerciseWeight);

        TextView exercisePercentage = view.findViewById(R.id.percentagetitle);
        this.weightTitleViews.add(exercisePercentage);

        LinearLayout exerciseDetailsContainer = view.findViewById(R.id.percentagel2);
        this.warmupDetailLayouts.add(exerciseDetailsContainer);

        LinearLayout editLayout = view.findViewById(R.id.mainlayout);
        this.exerciseContentLayouts.add(editLayout);

        // By this point the title and detail views for this index are already in their lists.
        // Warmup weights may be null or empty, and then only the working weight is shown.
        if (this.weightUnit.equals("kg")) {
            this.updateWeightView(corex.weightsKg.get(0),index,false,false);
            if(corex.warmupWeightsKg!=null) {
                if (corex.warmupWeightsKg.size() > 0) {
                    this.updateWeightView(corex.warmupWeightsKg.get(0), index, true,false);
                }
            }
        } else {
            this.updateWeightView(corex.weightsLb.get(0),index,false,false);
            if(corex.warmupWeightsLb!=null) {
                if (corex.warmupWeightsLb.size() > 0) {
                    this.updateWeightView(corex.warmupWeightsLb.get(0), index, true,false);
                }
            }

        }

        TextView dependencyText = view.findViewById(R.id.ndeptext);
        this.dependencyTextViews.add(dependencyText);

        TextView exerciseTypeText = view.findViewById(R.id.exercisetypetext);
        this.exerciseTypeTextViews.add(exerciseTypeText);

        ImageButton statusImageButton = view.findViewById(R.id.imagebutton1);
        this.collapseButtons.add(statusImageButton);

        ImageButton typeImageButton = view.findViewById(R.id.imagebutton3);
        this.optionButtons.add(typeImageButton);

        exerciseName.setText(String.valueOf(corex.name));

        // This looks up the same ids as the collapse and option buttons above. minimizeExercise
        // matches clicks against this list.
        ImageButton setsImageButton = view.findViewById(R.id.imagebutton1);
        this.minimizeButtons.add(setsImageButton);

        ImageButton weightImageButton = view.findViewById(R.id.imagebutton3);
        this.menuButtons.add(weightImageButton);

        View repsView = view.findViewById(R.id.min);
        this.headerViews.add(repsView);

        RelativeLayout percentageLayout = view.findViewById(R.id.percentagel1);
        this.setHeaderLayouts.add(percentageLayout);

        RelativeLayout setsLayout = view.findViewById(R.id.lla1);
        this.warmupHeaderLayouts.add(setsLayout);

        FlowLayout repsFlowLayout = view.findViewById(R.id.setsl2);
        this.setFlowLayouts.add(repsFlowLayout);

        FlowLayout warmupFlowLayout = view.findViewById(R.id.flowl2);
        this.warmupFlowLayouts.add(warmupFlowLayout);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = this.getWindowManager();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int w = displayMetrics.widthPixels;

        FlowLayout a1;

        // With no warmups, the warmup flow, header and detail rows are hidden, and that exercise's
        // warmup lists stay empty.
        if (corex.warmupReps == null || corex.warmupReps.size() == 0) {
            view.findViewById(R.id.flowl2).setVisibility(View.GONE);
            view.findViewById(R.id.lla1).setVisibility(View.GONE);
            view.findViewById(R.id.percentagel2).setVisibility(View.GONE);
            AppLog.i("SETUPWORKOUT","Inside if");
        } else {
            a1 = view.findViewById(R.id.flowl2);
            AppLog.i("SETUPWORKOUT","Inside else");
            for (int i = 0; i < corex.warmupReps.size(); i++) {
                AppLog.i("SETUPWORKOUT","Inside for warmups.");
                View viewItem = inflater.inflate(R.layout.workout_exercise_set, null);
                // Each set tile is a fixed fraction of the screen width. On a 1080 px display that
                // is 189 px, so five tiles fit per row.
                viewItem.setLayoutParams(new FlowLayoutParams((int) (w / 5.7), LinearLayout.LayoutParams.WRAP_CONTENT));
                a1.addView(viewItem);

                AppCompatTextView eventView = viewItem.findViewById(R.id.events11);
                AppCompatTextView unitView1 = viewItem.findViewById(R.id.eventlb2);
                AppCompatTextView unitView2 = viewItem.findViewById(R.id.percent1);

                AppCompatTextView warmupRpe = viewItem.findViewById(R.id.remview1);
                warmupRpe.setVisibility(View.GONE);
                warmupRpe.setText("RPE:");

                eventView.setLongClickable(true);
                // The numeric codes passed to the listeners tell warmup taps apart from
                // working-set taps and tell set taps apart from RPE taps. Keep them matched to the
                // handlers.
                eventView.setOnLongClickListener(new WorkoutItemLongClickListener(this,0));
                eventView.setOnClickListener(new WorkoutViewNewClickHandler(this,1));
                warmupRpe.setOnClickListener(new WorkoutViewNewClickHandler(this,0));

                warmupSetButtons.add(eventView);
                warmupSetWeights.add(unitView1);
                warmupSetPercentages.add(unitView2);
                warmupSetRPEs.add(warmupRpe);

                String weightUnit = this.weightUnit;

                eventView.setBackgroundResource(R.drawable.setborder2);
                // The tag mirrors the background. updateTonnage reads it as an Integer drawable id
                // to decide whether a set counts.
                eventView.setTag(R.drawable.setborder2);

                eventView.setText(String.valueOf(corex.warmupReps.get(i)));
                if (weightUnit.equals("kg")) {
                    double weight = corex.warmupWeightsKg.get(i);
                    // Whole-number check. 60.0 shows as "60 kg", and 62.5 goes through
                    // formatTwoDecimals. Warmup weight lists need an entry for every warmup rep.
                    if ((weight % 1) < .0001)
                        unitView1.setText(String.valueOf((int) weight) + " " + weightUnit);
                    else
                        unitView1.setText(NextWorkoutFragment.formatTwoDecimals(weight) + " " + weightUnit);
                } else {
                    double weight = corex.warmupWeightsLb.get(i);
                    if ((weight % 1) < .0001)
                        unitView1.setText(String.valueOf((int) weight) + " " + weightUnit);
                    else
                        unitView1.setText(NextWorkoutFragment.formatTwoDecimals(weight) + " " + weightUnit);
                }

                //Check if percentage pref says yes
                if (getBooleanPref(this,"percentage_info")) {
                    // Percentages are stored as fractions. 0.7 * 100 gives 70.00000000000001, and
                    // the 0.0001 tolerance still prints it as "70%".
                    double percentage = corex.warmupPercentages.get(i)*100;
                    String result = "";
                    if ((percentage % 1) < .0001) {
                        result = (int) percentage + "%";
                        AppLog.i("updateRepsAndWeightString32", "Inside If");
                    } else {
                        result = NextWorkoutFragment.formatTwoDecimals(percentage).concat("%");
                        AppLog.i("updateRepsAndWeightString32", "Inside else");
                    }
                    AppLog.i("updateRepsAndWeightString32", result);

                    unitView2.setText(result);
                } else {
                    unitView2.setVisibility(View.GONE);
                }
            }
        }
        AppLog.i("WorkoutViewNew",index+" "+corex.reps+" ");

        AppLog.i("WorkoutViewNew",corex.weightsKg+" ");
        AppLog.i("WorkoutViewNew",corex.weightsLb+" ");
        FlowLayout a2;
        a2 = view.findViewById(R.id.setsl2);
        for (int i = 0; i < corex.reps.size(); i++) {
            AppLog.i("WorkoutViewNew",i+" ");

            View viewItem = inflater.inflate(2131558694, null);
            viewItem.setLayoutParams(new FlowLayoutParams((int) (w / 5.7), LinearLayout.LayoutParams.WRAP_CONTENT));
            a2.addView(viewItem);
            AppCompatTextView eventView = viewItem.findViewById(R.id.events11);
            AppCompatTextView unitView = viewItem.findViewById(R.id.eventlb3);
            AppCompatTextView unitView2 = viewItem.findViewById(2131362642);

            AppCompatTextView setRpe = viewItem.findViewById(R.id.remview1);
            setRpe.setVisibility(View.GONE);

            eventView.setLongClickable(true);
            eventView.setOnLongClickListener(new WorkoutItemLongClickListener(this,1));
            eventView.setOnClickListener(new WorkoutViewNewClickHandler(this,3));
            setRpe.setOnClickListener(new WorkoutViewNewClickHandler(this,2));

            exerciseSetButtons.add(eventView);
            exerciseSetWeights.add(unitView);
            exerciseSetPercentages.add(unitView2);
            exerciseSetRPEs.add(setRpe);

            String weightUnit = this.weightUnit;

            eventView.setBackgroundResource(R.drawable.setborder2);
            eventView.setTag(R.drawable.setborder2);

            // A flag of 1 marks an as-many-as-possible set, shown with a trailing "+", e.g. "5+".
            if (corex.amrapFlags.get(i) == 1) {
                eventView.setText(String.valueOf(corex.reps.get(i)) + "+");
            } else {
                eventView.setText(String.valueOf(corex.reps.get(i)));
            }

            eventView.setTextColor(getResources().getColor(R.color.glassy_text));
            if (getBooleanPref(this,"percentage_info")) {
                double percentage = corex.percentages.get(i)*100;
                String result = "";
                if ((percentage % 1) < .0001) {
                    result = (int) percentage + "%";
                    AppLog.i("updateRepsAndWeightString32", "Inside If");
                } else {
                    result = NextWorkoutFragment.formatTwoDecimals(percentage).concat("%");
                    AppLog.i("updateRepsAndWeightString32", "Inside else");
                }
                AppLog.i("updateRepsAndWeightString32", result);
                unitView2.setText(result);
            } else {
                unitView2.setVisibility(View.GONE);
            }

            if (weightUnit.equals("kg")) {
                double weight = corex.weightsKg.get(i);
                if ((weight % 1) < .0001)
                    unitView.setText(String.valueOf((int) weight) + " " + weightUnit);
                else {
                    unitView.setText(NextWorkoutFragment.formatTwoDecimals(weight) + " " + weightUnit);
                }
            } else {
                double weight = corex.weightsLb.get(i);
                if ((weight % 1) < .0001)
                    unitView.setText(String.valueOf((int) weight) + " " + weightUnit);
                else
                    unitView.setText(NextWorkoutFragment.formatTwoDecimals(weight) + " " + weightUnit);
            }

        }
    }

    /**
     * Appends a line about the set after the given one to p and returns it. If set is the last
     * one, p comes back unchanged.
     */
    public final String showNextWeightSuggestion(int index, int set, String p) {
        //If another set follows this one, append a line describing it.
        if (set < this.workout.exercisesList.get(index).reps.size() - 1) {
            // A fixed-rep next set gets the plain line and returns early. So the block below only
            // runs when the next set is flagged AMRAP.
            if (this.workout.exercisesList.get(index).amrapFlags.get(set + 1) != 1) {
                p = StringBuilders.start(p, "<br>").append(getString(2131951855)).append(" ")
                        .append(this.workout.exercisesList.get(index).reps.get(set + 1))
                        .append(" ").append(getString(2131952584)).toString();
                return p;
            }
        }

        if (set < this.workout.exercisesList.get(index).reps.size() - 1) {
            // Defaults to the planned reps, so a failed estimate leaves this value in place.
            int e1eor99 = this.workout.exercisesList.get(index).reps.get(set + 1);
            try {
                if (this.getWeightUnits().equals("kg")) {
                    e1eor99 = workoutDatabase.estimateRepsAtWeight(this.workout.exercisesList.get(index).exerciseId, this.workout.exercisesList.get(index).weightsKg.get(set + 1), this.workout.exercisesList.get(index).reps.get(set + 1));
                } else {
                    e1eor99 = workoutDatabase.estimateRepsAtWeight(this.workout.exercisesList.get(index).exerciseId, this.workout.exercisesList.get(index).weightsLb.get(set + 1), this.workout.exercisesList.get(index).reps.get(set + 1));
                }
            }  catch (Exception e) {
                //Without an estimate the planned reps are shown.
            }
            // An estimate is shown only when it is below 15 and differs from the plan. Otherwise
            // the line ends with a fixed phrase instead of a number.
            if (e1eor99 < 15 && e1eor99 != this.workout.exercisesList.get(index).reps.get(set + 1)) {
                p = StringBuilders.start(p, "<br>").append(getString(2131951855)).append(" ")
                        .append(this.workout.exercisesList.get(index).reps.get(set + 1))
                        .append("+ ").append(getString(2131952584)).append(" ").append(getString(2131952167))
                        .append(" ").append(e1eor99).append(" ").append(getString(2131952586)).toString();
            } else {
                p = StringBuilders.start(p, "<br>").append(getString(2131951855)).append(" ")
                        .append(this.workout.exercisesList.get(index).reps.get(set + 1))
                        .append("+ ").append(getString(2131952584)).append(" ").append(getString(2131952859)).toString();
            }
        }
        return p;
    }


    /**
     * Refreshes the per-exercise tonnage labels and the workout total. Both use tonnage = reps *
     * weight * the exercise's tonnage multiple, e.g. 5 * 100 kg * 1 = 500.
     */
    public final void updateTonnage() {
        //Calculate tonnage.
        if(!AppPrefs.getPreferences(this).getBoolean("tonnage_exercise",false)) {
            for(int i=0; i<this.workout.exercisesList.size();i++) {
                ((TextView)this.exerciseTonnageViews.get(i)).setVisibility(View.GONE);
            }
        } else {
            for(int m=0; m<this.workout.exercisesList.size();m++) {
                double tonnage = 0;
                // Warmups count unless the user turned that off. The default is true.
                if(AppPrefs.getPreferences(this).getBoolean("include_warmups_in_tonnage",true) && this.warmupButtons!=null) {
                    if(this.warmupButtons.get(m)!=null && ((ArrayList)this.warmupButtons.get(m)).size()>0) {
                        for (int a = 0; a < ((ArrayList) this.warmupButtons.get(m)).size(); a++) {
                            if(((ArrayList) this.warmupButtons.get(m)).get(a)!=null) {
                                // Sets still carrying the initial border are not counted.
                                if (((Integer) ((AppCompatTextView) ((ArrayList) this.warmupButtons.get(m)).get(a)).getTag()) == R.drawable.setborder2)
                                    continue;
                                try {
                                    // Reps come from the button text. Text that does not parse
                                    // throws, and that set is logged and skipped rather than
                                    // aborting the sum.
                                    double reps = Double.parseDouble(((AppCompatTextView) ((ArrayList) this.warmupButtons.get(m)).get(a)).getText().toString());
                                    double weight = (this.getWeightUnits().equals("kg")) ? this.workout.exercisesList.get(m).warmupWeightsKg.get(a) : this.workout.exercisesList.get(m).warmupWeightsLb.get(a);
                                    tonnage = reps * weight * this.workoutDatabase.getTonnageMultiple(this.workout.exercisesList.get(m).exerciseId) + tonnage;
                                } catch (Exception e) {
                                    com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "CalculateTonnage");
                                }
                            }
                        }
                    }
                }
                AppLog.i("CalculatingTonnage","Here1");
                if(this.setButtons!=null) {
                    if(this.setButtons.get(m)!=null && ((ArrayList) this.setButtons.get(m)).size() > 0) {
                        for (int j = 0; j < ((ArrayList) this.setButtons.get(m)).size(); j++) {
                            if(((ArrayList) this.setButtons.get(m)).get(j)!=null) {
                                if (((Integer) ((AppCompatTextView) ((ArrayList) this.setButtons.get(m)).get(j)).getTag()) == R.drawable.setborder2)
                                    continue;
                                AppLog.i("CalculatingTonnage","Here "+m+" "+j);
                                try {
                                    double reps = Double.parseDouble(((AppCompatTextView) ((ArrayList) this.setButtons.get(m)).get(j)).getText().toString());
                                    double weight = (this.getWeightUnits().equals("kg")) ? this.workout.exercisesList.get(m).weightsKg.get(j) : this.workout.exercisesList.get(m).weightsLb.get(j);
                                    tonnage = reps * weight * this.workoutDatabase.getTonnageMultiple(this.workout.exercisesList.get(m).exerciseId) + tonnage;
                                } catch (Exception e) {
                                    com.google.protobuf.y_2.q(e, new StringBuilder(), " ", "CalculateTonnage");
                                }
                            }
                        }
                    }
                }

                // A whole tonnage prints without decimals, e.g. "500 kg". Otherwise one decimal is
                // kept, e.g. "312.5 kg".
                NumberFormat df = new DecimalFormat("#0.0");
                if ((tonnage % 1) < .0001)
                    ((TextView) this.exerciseTonnageViews.get(m)).setText(String.valueOf((int) tonnage) + " " + this.getWeightUnits());
                else {
                    ((TextView) this.exerciseTonnageViews.get(m)).setText(df.format(tonnage) + " " + this.getWeightUnits());
                }
            }
        }
        // When the summary is off, the whole tonnage block is hidden and the timer pref below is
        // never checked.
        if(!AppPrefs.getPreferences(this).getBoolean("tonnage_info",true)) {
            findViewById(R.id.tonnagel).setVisibility(View.GONE);
        } else {
            TextView tmessage = (TextView)findViewById(R.id.description);
            TextView ttitle = (TextView)findViewById(R.id.eventn2a5);
            ttitle.setText(this.weightUnit + " " + getString(R.string.tonnage_lb));

            // The total uses this.weightUnit, while the per-exercise sums above use
            // getWeightUnits().
            String unitp = weightUnit;
            double tonnage = 0;

            if(AppPrefs.getPreferences(this).getBoolean("include_warmups_in_tonnage",true)) {
                // Here every inner list entry is cast and read directly, so each slot must hold a
                // tagged text view.
                for (int m = 0; m < this.warmupButtons.size(); m++) {
                    for (int a = 0; a < ((ArrayList) this.warmupButtons.get(m)).size(); a++) {
                        // Only completed sets count towards the workout total.
                        if (((Integer) ((AppCompatTextView) ((ArrayList) this.warmupButtons.get(m)).get(a)).getTag()) == R.drawable.setborderfocused) {
                            String texts = ((AppCompatTextView) ((ArrayList) this.warmupButtons.get(m)).get(a)).getText().toString();
                            // A decimal comma is accepted, e.g. "7,5" -> 7.5.
                            texts = texts.replace(',', '.');
                            double reps = Double.parseDouble(texts);
                            double weight = 0;
                            if (unitp.equals("kg")) {
                                weight = this.workout.exercisesList.get(m).warmupWeightsKg.get(a);
                            } else {
                                weight = this.workout.exercisesList.get(m).warmupWeightsLb.get(a);
                            }
                            double repstimestonnage = reps * weight;
                            tonnage = tonnage + this.workoutDatabase.getTonnageMultiple(this.workout.exercisesList.get(m).exerciseId) * repstimestonnage;
                            AppLog.i("CalculatingTonnage", weight + " " + reps);
                        }
                    }
                }
            }

            // Unlike the per-exercise sums, the total counts only sets tagged setborderfocused,
            // not every set that has left setborder2.
            for (int m = 0; m < this.setButtons.size(); m++) {
                for (int j = 0; j < ((ArrayList) this.setButtons.get(m)).size(); j++) {
                    if (((Integer) ((AppCompatTextView) ((ArrayList) this.setButtons.get(m)).get(j)).getTag()) == R.drawable.setborderfocused) {
                        String text = ((AppCompatTextView) ((ArrayList) this.setButtons.get(m)).get(j)).getText().toString();
                        double w = Double.parseDouble(text.replace(',', '.'));
                        double weight = 0d;
                        if(unitp.equals("kg"))
                            weight = this.workout.exercisesList.get(m).weightsKg.get(j);
                        else
                            weight = this.workout.exercisesList.get(m).weightsLb.get(j);
                        double weightxreps = w * weight;

                        tonnage += this.workoutDatabase.getTonnageMultiple(this.workout.exercisesList.get(m).exerciseId) * weightxreps;

                    }
                }
            }

            AppLog.i("CalculatingTonnage","Here1");
            NumberFormat df = new DecimalFormat("#0.0");
            // The total is shown without a unit, since the title line above carries it.
            if((tonnage%1)<.0001)
                tmessage.setText(String.valueOf((int)tonnage));
            else {
                tmessage.setText(String.valueOf(df.format(tonnage)));
            }

            AppLog.i("CalculatingTonnage","Timer visibility: "+ AppPrefs.getPreferences(this).getBoolean("timer",true));
            // The timer is hidden only from this branch, so it depends on tonnage_info being on.
            if(!AppPrefs.getPreferences(this).getBoolean("timer",true)) {
                this.timerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Click handler for a card's minimize button. It toggles that exercise between shown and
     * hidden.
     */
    public void minimizeExercise(View v) {
        AppLog.i("WorkoutViewNew","minimizeExerciseClicked clicked ");
        for(int x=0;x<this.workout.exercisesList.size();x++) {
            AppLog.i("WorkoutViewNew","Inside on click "+x+" ");
            // Matches by view identity against the list filled in addExerciseCard.
            if(v == this.minimizeButtons.get(x)) {
                if(((LinearLayout)this.exerciseContentLayouts.get(x)).getVisibility() == View.GONE) {
                    // Show exercise
                    ((LinearLayout) ((CardView) this.exerciseCards.get(x)).findViewById(R.id.lla3)).setBackgroundColor(getResources().getColor(R.color.glassy_pr));
                    ((ImageButton) this.minimizeButtons.get(x)).setImageDrawable(getResources().getDrawable(R.drawable.ic_media_pause));
                    ((LinearLayout)this.exerciseContentLayouts.get(x)).setVisibility(View.VISIBLE);
                    ((CardView)this.exerciseCards.get(x)).setCardBackgroundColor(getResources().getColor(R.color.glassy_pr));
                    // Only the show path writes here. Hiding goes through hideExercise.
                    workoutDatabase.saveSavedWorkout(27,x,-1,1L,-1.0,"");
                } else {
                    // Hide exercise
                    hideExercise(x);
                }
                // Only one button can match, so the scan stops.
                break;
            }
        }
    }

    /**
     * Each pending intent is cancelled only if it was created. A missing AlarmManager makes this a
     * no-op.
     */
    public final void cancelAlarms() {
        if (alarmManager != null) {
            if( alarmSender != null)
                alarmManager.cancel(alarmSender);
            if( alarmSender2 != null)
                alarmManager.cancel(alarmSender2);
        }
    }

    /**
     * Same as cancelAlarms but also clears every notification of this app. notificationManager
     * must already be set.
     */
    public final void cancelAllNotifications() {
        notificationManager.cancelAll();

        if (alarmManager != null) {
            if( alarmSender != null)
                alarmManager.cancel(alarmSender);
            if( alarmSender2 != null)
                alarmManager.cancel(alarmSender2);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that come back without an Intent change nothing.
        if(data == null)
            return;

        // Request 107 returns a note. workout.note is replaced even when null, but only a
        // non-empty note is saved.
        if(requestCode == 107) {
            workout.note = data.getStringExtra("note");

            if(workout.note != null && workout.note.length()!=0) {
                workoutDatabase.saveSavedWorkout(24,-1,-1,-1L,-1.0,workout.note);
            }
        } else {
            // A missing extra gives 0, which matches neither unit branch, so nothing is converted.
            int response = data.getIntExtra("UnitChangedTo", 0); //1 = lb, 2=kgs.
            AppLog.i("Activityresult", "HEre" + response);
            if (requestCode == 1) {
                // Titles are redrawn from the stored weight of each exercise's first set, not
                // converted from the shown text.
                for (int x = 0; x < this.workout.exercisesList.size(); x++) {
                    if (response == 1) {
                        double weightd = this.workout.exercisesList.get(x).weightsLb.get(0);
                        if ((weightd % 1) < .0001) {
                            ((TextView) this.weightTitleViews.get(x)).setText((int) weightd + " " + "lb");
                            AppLog.i("Activityresult", "Inside if lb" + weightd + "");
                        } else {
                            ((TextView) this.weightTitleViews.get(x)).setText(NextWorkoutFragment.formatTwoDecimals(weightd).concat(" lb"));
                            AppLog.i("Activityresult", "Inside else lb" + weightd + "");
                        }
                        this.scheduleTimerTask(x, 0,false);
                    } else if (response == 2) {
                        double weightd = this.workout.exercisesList.get(x).weightsKg.get(0);
                        if ((weightd % 1) < .0001) {
                            ((TextView) this.weightTitleViews.get(x)).setText((int) weightd + " " + "kg");
                            AppLog.i("Activityresult", "Inside if kg" + weightd + "");
                        } else {
                            ((TextView) this.weightTitleViews.get(x)).setText(NextWorkoutFragment.formatTwoDecimals(weightd).concat(" kg"));
                            AppLog.i("Activityresult", "Inside else kg" + weightd + "");
                        }
                        this.scheduleTimerTask(x, 0, false);
                    }

                }
                AppLog.i("Activityresult", "MAn");

                String weightts = this.weightText.getText().toString();
                // The placeholder text has no number to convert, so it is left alone.
                if (!weightts.equals(this.getResources().getString(R.string.lbv))) {
                    // Drops the last three characters, i.e. the " kg" or " lb" suffix, and accepts
                    // a decimal comma. "100 kg" -> 100.0.
                    double weightt = Double.parseDouble(weightts.substring(0, weightts.length() - 3).replace(',', '.'));
                    if (response == 1) {
                        WorkoutDatabase database = WorkoutDatabase.instance;
                        // kg to lb, e.g. 100 kg -> 220.5 lb.
                        double weightd = weightt * 2.205;
                        AppLog.i("Activityresult", "Inside if kg" + weightd + "");
                        if ((weightd % 1) < .0001)
                            this.weightText.setText((int) weightd + " " + "lb");
                        else {
                            this.weightText.setText(NextWorkoutFragment.formatTwoDecimals(weightd).concat(" lb"));
                        }
                    } else if (response == 2) {
                        AppLog.i("Activityresult", "Inside else kg" + weightt + "");
                        WorkoutDatabase database = WorkoutDatabase.instance;
                        // lb to kg, e.g. 220.5 lb -> 100 kg.
                        double weightd = weightt / 2.205;
                        if ((weightd % 1) < .0001)
                            this.weightText.setText((int) weightd + " " + "kg");
                        else {
                            this.weightText.setText(NextWorkoutFragment.formatTwoDecimals(weightd).concat(" kg"));
                        }
                    }
                }

            }
        }
    }


    @Override
    public final void onBackPressed() {
        // Back always goes through exitWorkout instead of the default activity finish.
        this.exitWorkout();
    }
}
