/*
 * Builds the dialog for editing one exercise of the workout held by the host activity: its weight
 * increment, three rest times and one row per set. onCreateView reads the exercise index, type,
 * increment and rest times from the fragment arguments, then inflates a row for each entry in
 * repsList, with a percentage field for types other than 0 and 3. Weight, reset, save, add-set and
 * delete actions go to separate listener classes that receive this fragment and the views they
 * need, while single taps on the six rest buttons are handled by onClick here.
 */
package com.veltaria;

import util.AppLog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

public class ExerciseEditDialog2 extends BaseDialogFragment implements View.OnClickListener
{
    /**
     * Both come from the arguments in onCreateView; index selects the exercise in the host's
     * workout.exercisesList.
     */
    public int index, exerciseType;

    public ImageButton decrementRest1Button, incrementRest1Button, decrementRest2Button, incrementRest2Button,
            decrementRest3Button, incrementRest3Button;

    public EditText rest1Edit, rest2Edit, rest3Edit;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState)
    {
        // The #0.00 pattern always keeps two decimals and at least one integer digit: 72.5 gives
        // 72.50 and 0.5 gives 0.50.
        DecimalFormat twodecimals = new DecimalFormat("#0.00");

        View view = inflater.inflate(R.layout.fragment_exercise_editor2,
                container);

        getDialog().setTitle("Edit exercise");

        final LinearLayout repsLayout = view.findViewById(R.id.repsLayout);
        final EditText weightEdit = view.findViewById(R.id.weightEdit);

        // getArguments must not be null; a missing int or double key reads as 0.
        index = getArguments().getInt("index");
        exerciseType = getArguments().getInt("exercisetype");

        double weight = getArguments().getDouble("increment");

        int rest1 = getArguments().getInt("resttime1"),
                rest2 = getArguments().getInt("resttime2"),
                rest3 = getArguments().getInt("resttime3");


        boolean weightEnabled = false;

        // Types 0, 3 and 5 carry weight: only they show the increment fields and pass
        // weightEnabled as true to the save, delete and add-set listeners.
        if (exerciseType == 0 || exerciseType == 3 || exerciseType == 5)
        {
            AppLog.i("ExerciseType", "" +exerciseType+" here");
            weightEnabled = true;

            view.findViewById(R.id.incrementLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.textView6).setVisibility(View.VISIBLE);

            // String.format uses the default locale, so 2.5 shows as 2.50 in an English locale and
            // may use a comma elsewhere.
            weightEdit.setText(String.format("%.2f", weight)+"");
        }

        Button resetReps = view.findViewById(R.id.resetReps);
        resetReps.setVisibility(View.VISIBLE);
        Button saveReps = view.findViewById(R.id.saveReps);
        saveReps.setVisibility(View.VISIBLE);

        resetReps.setOnClickListener(new StepperClickListener2(this, 7));

        saveReps.setOnClickListener(new SaveExerciseListener(this, weightEdit, weightEnabled, repsLayout));


        ImageButton doubleExerciseButton = view.findViewById(R.id.doubleExerciseButton);
        ImageButton halveExerciseButton = view.findViewById(R.id.halveExerciseButton);

        // Each weight button gets two WeightAdjustListener2 instances: codes 0 and 2 wrapped in a
        // RepeatTouchListener for touches, and codes 1 and 3 for clicks.
        doubleExerciseButton.setOnTouchListener(new RepeatTouchListener(new WeightAdjustListener2(this, weightEdit, 0)));
        doubleExerciseButton.setOnClickListener(new WeightAdjustListener2(this, weightEdit, 1));
        halveExerciseButton.setOnTouchListener(new RepeatTouchListener(new WeightAdjustListener2(this, weightEdit, 2)));
        halveExerciseButton.setOnClickListener(new WeightAdjustListener2(this, weightEdit, 3));

        weightEdit.addTextChangedListener(new NumericInputWatcher2(0));


        decrementRest1Button = view.findViewById(R.id.decrementRest1Button);
        incrementRest1Button = view.findViewById(R.id.incrementRest1Button);

        decrementRest2Button = view.findViewById(R.id.decrementRest2Button);
        incrementRest2Button = view.findViewById(R.id.incrementRest2Button);

        decrementRest3Button = view.findViewById(R.id.decrementRest3Button);
        incrementRest3Button = view.findViewById(R.id.incrementRest3Button);

        rest1Edit = view.findViewById(R.id.rest1Edit);
        rest2Edit = view.findViewById(R.id.rest2Edit);
        rest3Edit = view.findViewById(R.id.rest3Edit);

        // Rest times are shown as whole numbers; onClick steps them by 10.
        rest1Edit.setText(""+ rest1);
        rest2Edit.setText(""+ rest2);
        rest3Edit.setText(""+ rest3);

        // Rest buttons also get a touch listener below (StepperClickListener2 codes 0, 1, 8, 9, 2,
        // 3). Clicks go to onClick in this class.
        decrementRest1Button.setOnClickListener(this);
        incrementRest1Button.setOnClickListener(this);

        decrementRest2Button.setOnClickListener(this);
        incrementRest2Button.setOnClickListener(this);

        decrementRest3Button.setOnClickListener(this);
        incrementRest3Button.setOnClickListener(this);

        decrementRest1Button.setOnTouchListener(new RepeatTouchListener(new StepperClickListener2(this, 0)));
        incrementRest1Button.setOnTouchListener(new RepeatTouchListener(new StepperClickListener2(this, 1)));

        decrementRest2Button.setOnTouchListener(new RepeatTouchListener(new StepperClickListener2(this, 8)));
        incrementRest2Button.setOnTouchListener(new RepeatTouchListener(new StepperClickListener2(this, 9)));

        decrementRest3Button.setOnTouchListener(new RepeatTouchListener(new StepperClickListener2(this, 2)));
        incrementRest3Button.setOnTouchListener(new RepeatTouchListener(new StepperClickListener2(this, 3)));


        // The host is a WorkoutViewNew or a WorkoutViewHistory; only a WorkoutViewNew is handed to
        // the set listeners.
        final WorkoutViewNew workoutNewFragment = getActivity() instanceof WorkoutViewNew ? (WorkoutViewNew) getActivity() : null;

        // Types 0 and 3 keep the warm-up section and hide the percentage section; every other
        // type, including weighted type 5, does the opposite.
        if(exerciseType == 0 || exerciseType == 3)
        {
            view.findViewById(R.id.percentLayout).setVisibility(View.GONE);
        }
        else
        {
            view.findViewById(R.id.warmupLayout).setVisibility(View.GONE);
        }

        // index must be a valid position in workout.exercisesList.
        final WorkoutExercise exercise = (workoutNewFragment != null ? workoutNewFragment.workout
                : ((WorkoutViewHistory) getActivity()).workout).exercisesList.get(index);

        // repsList, repTypeList and, for percentage rows, percentageList are read at the same
        // index, so each needs at least repsList.size() entries.
        for(int i = 0; i < exercise.repsList.size(); i++)
        {

            LinearLayout repSet;
            if(exerciseType == 0 || exerciseType == 3)
            {
                repSet = (LinearLayout) inflater.inflate(R.layout.rep_set_row, null);
            }
            else
            {
                repSet = (LinearLayout) inflater.inflate(R.layout.rep_set_row2, null);

                // percentageList holds fractions, so 0.725 is shown as 72.5 percent.
                double percent = 100 * (exercise.percentageList.get(i));

                String percentString;

                // Whole values show without decimals: 75.0 gives "75", 72.5 gives "72.50". A value
                // just below a whole number, such as 74.99999, is within 0.0001 of it and shows as
                // "75" as well.
                if(Math.abs(percent - Math.round(percent)) < 0.0001)
                {
                    percentString = Math.round(percent)+"";
                }
                else
                {
                    percentString = twodecimals.format(percent);
                    percentString = String.valueOf(percentString);
                }

                ((EditText) repSet.findViewById(R.id.percentEdit))
                        .setText(String.valueOf(percentString));

                // When MainActivity.useDefaultToolbar is false, the percentage field is disabled
                // and a StepperClickListener2 with code 4 is attached to it.
                if (!MainActivity.useDefaultToolbar)
                {
                    repSet.findViewById(R.id.percentEdit).setEnabled(false);
                    repSet.findViewById(R.id.percentEdit).setOnClickListener(new StepperClickListener2(this, 4));
                }
            }

            ((EditText) repSet.findViewById(R.id.repsEdit))
                    .setText(String.valueOf(exercise.repsList.get(i)));

            ((TextView) repSet.findViewById(R.id.setNumber)).setText(String.valueOf(i + 1));


            // A repTypeList value of 1 marks a completed set; any other value leaves the box
            // unchecked.
            if (exercise.repTypeList.get(i) == 1)
                ((CheckBox) repSet.findViewById(R.id.checkboxCompletedSet)).setChecked(true);

            // The same toolbar flag disables the reps field and checkbox and attaches
            // StepperClickListener2 codes 5 and 6 to them.
            if(!MainActivity.useDefaultToolbar)
            {
                repSet.findViewById(R.id.repsEdit).setEnabled(false);
                repSet.findViewById(R.id.repsEdit).setOnClickListener(new StepperClickListener2(this, 5));

                repSet.findViewById(R.id.checkboxCompletedSet).setEnabled(false);
                repSet.findViewById(R.id.checkboxCompletedSet).setOnClickListener(new StepperClickListener2(this, 6));

            }

            // Rows are added in list order, so row i of repsLayout matches entry i of repsList
            // until rows are added or deleted.
            repsLayout.addView(repSet);

            // The delete listener gets both the row and its parent layout, plus the host when it
            // is a WorkoutViewNew.
            repSet.findViewById(R.id.setDelete).setOnClickListener(
                    new DeleteConfirmClickListener(this, repsLayout,
                            repSet, workoutNewFragment, weightEnabled));
        }

        // The add-set listener gets the inflater and the exercise, so it can inflate and fill new
        // rows in the same layout.
        view.findViewById(R.id.addSetButton).setOnClickListener(new AddSetListener(this, repsLayout,
                inflater, exercise, workoutNewFragment, weightEnabled));


        return view;
    }


    /**
     * An increment adds 10 to the parsed field. A decrement subtracts 10 but writes back only a
     * positive result. Text that does not parse as an int, including an empty field, is ignored
     * and the field keeps its text.
     */
    @Override
    public final void onClick(final View v)
    {


        switch(v.getId())
        {
            // Listing default first does not change matching; ids other than the six rest buttons
            // do nothing.
            default:
                break;

            case R.id.incrementRest1Button:
            {
                try
                {
                    int rest1 = Integer.parseInt(rest1Edit.getText().toString());

                    rest1+= 10;

                    rest1Edit.setText(""+ rest1);

                }
                catch(Exception e)
                {
                }

                break;
            }

            case R.id.decrementRest1Button:
            {
                try
                {
                    int rest1 = Integer.parseInt(rest1Edit.getText().toString());

                    rest1-= 10;

                    // From 15 the field becomes 5; from 10 the result 0 is not written, so the
                    // field stays at 10 rather than being clamped.
                    if(rest1 > 0)
                        rest1Edit.setText(""+ rest1);

                }
                catch(Exception e)
                {
                }

                break;
            }

            case R.id.incrementRest2Button:
            {
                try
                {
                    int rest2 = Integer.parseInt(rest2Edit.getText().toString());

                    rest2+= 10;

                    rest2Edit.setText(""+ rest2);

                }
                catch(Exception e)
                {
                }

                break;
            }

            case R.id.decrementRest2Button:
            {
                try
                {
                    int rest2 = Integer.parseInt(rest2Edit.getText().toString());

                    rest2-= 10;

                    if(rest2 > 0)
                        rest2Edit.setText(""+ rest2);

                }
                catch(Exception e)
                {
                }

                break;
            }

            case R.id.incrementRest3Button:
            {
                try
                {
                    int rest3 = Integer.parseInt(rest3Edit.getText().toString());

                    rest3+= 10;

                    rest3Edit.setText(""+ rest3);

                }
                catch(Exception e)
                {
                }

                break;
            }

            case R.id.decrementRest3Button:
            {
                try
                {
                    int rest3 = Integer.parseInt(rest3Edit.getText().toString());

                    rest3-= 10;

                    if(rest3 > 0)
                        rest3Edit.setText(""+ rest3);

                }
                catch(Exception e)
                {
                }

                break;
            }
        }
    }

}
