/*
 * Builds an editable form of default exercise settings from a fresh WorkoutExercise and saves it
 * back to preferences. onCreateView copies the settings into text fields and checkboxes. It gives
 * every stepper button a DefaultsStepperListener, wrapped in a RepeatTouchListener, that holds
 * this fragment and a mode number. Both the back button and cancelling the dialog call
 * saveSettings, which parses the fields one by one into settings and stops with a toast at the
 * first one that does not parse. Only when all succeed are preferences written, the first-set
 * lists rebuilt and the dialog dismissed. Tapping the exercise type label opens
 * ExerciseTypeDialog.
 */
package com.veltaria;

import util.AppPrefs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class WorkoutSettingsDialog extends BaseDialogFragment implements View.OnClickListener
{
    /**
     * Shows the label for settings.exerciseType and opens the type picker when tapped.
     */
    public TextView exerciseTypeCodeText;
    public EditText restTime1Input, restTime2Input, restTime3Input, failuresInput, incrementInput, deloadInput, incrementValueInput,
                     firstSetRepsInput, firstSetPercentInput;
    public CheckBox hasIncrementCheck, firstSetTypeCheck;
    /**
     * Created in onCreateView; it seeds every input and receives the parsed values in
     * saveSettings, which relies on onCreateView having run.
     */
    public WorkoutExercise settings;
    /**
     * Cached fragment context that setExerciseType uses to resolve its label strings.
     */
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.workout_settings, container);
        getDialog().setTitle(getString(R.string.defaults_dialog_title));
        settings = new WorkoutExercise(getContext());

        // The rest time 1 container itself gets a plain click listener with mode 8, separate from
        // the touch steppers below.
        view.findViewById(R.id.restTime1Skip).setOnClickListener(new DefaultsStepperListener(this, 8));
        exerciseTypeCodeText = view.findViewById(R.id.exercise_type_text);
        exerciseTypeCodeText.setOnClickListener(this);
        // Assigned before the setExerciseType call on the next line, which would otherwise read a
        // null context.
        context = getContext();
        setExerciseType(settings.exerciseType);
        ((Button) view.findViewById(R.id.backExercise)).setOnClickListener(this);

        ImageButton firstSetRepsUpButton     = view.findViewById(R.id.first_set_reps_up);
        ImageButton firstSetRepsDownButton   = view.findViewById(R.id.first_set_reps_down);
        ImageButton firstSetPercentUpButton      = view.findViewById(R.id.first_set_percent_up);
        ImageButton firstSetPercentDownButton    = view.findViewById(R.id.first_set_percent_down);
        ImageButton incrementButtonUp    = view.findViewById(R.id.incrementValueUp);
        ImageButton incrementButtonDown  = view.findViewById(R.id.incrementValueDown);


        firstSetRepsInput       = view.findViewById(R.id.first_set_reps);
        firstSetPercentInput    = view.findViewById(R.id.first_set_percentage);

        new DecimalFormat("#0.0");

        // Only index 0 of repsList, percentageList and repTypeList is shown or saved, so each list
        // must hold at least one element.
        firstSetRepsInput.setText("" + settings.repsList.get(0).intValue());
        // Percentages are stored as fractions and shown as truncated whole numbers: 0.75 shows 75
        // and 0.755 also shows 75.
        firstSetPercentInput.setText("" + (int) (settings.percentageList.get(0)*100));


        firstSetTypeCheck = view.findViewById(R.id.first_set_AMPR);
        // A rep type of 1 ticks the checkbox; any other value leaves it untouched.
        if (settings.repTypeList.get(0) == 1) firstSetTypeCheck.setChecked(true);

        ImageButton restTime1SkipUpButton   = view.findViewById(R.id.restTime1SkipUp);
        ImageButton restTime1SkipDownButton = view.findViewById(R.id.restTime1SkipDown);
        ImageButton restTime2SkipUpButton   = view.findViewById(R.id.restTime2SkipUp);
        ImageButton restTime2SkipDownButton = view.findViewById(R.id.restTime2SkipDown);
        ImageButton restTime3SkipUpButton   = view.findViewById(R.id.restTime3SkipUp);
        ImageButton restTime3SkipDownButton = view.findViewById(R.id.restTime3SkipDown);
        ImageButton failuresAllowedUpButton   = view.findViewById(R.id.failuresAllowedUp);
        ImageButton failuresAllowedDownButton = view.findViewById(R.id.failuresAllowedDown);
        ImageButton incrementUpButton     = view.findViewById(R.id.incrementUp);
        ImageButton incrementDownButton   = view.findViewById(R.id.incrementDown);

        hasIncrementCheck = view.findViewById(R.id.has_increment);
        // This state is overwritten below from incrementType, so the box ends up checked only when
        // incrementType is above 0.
        hasIncrementCheck.setChecked(settings.doubleIncrement);


        incrementInput      = view.findViewById(R.id.incrementValue);
        incrementValueInput = view.findViewById(R.id.INCREMENTWEIGHTS);
        TextView incrementUnits = view.findViewById(R.id.increment_units);
        // The label follows the weightunits preference via getWeightUnits.
        incrementUnits.setText(this.getWeightUnits());

        restTime1Input    = view.findViewById(R.id.RESTTIME1SKIP);
        restTime2Input    = view.findViewById(R.id.RESTTIME2SKIP);
        restTime3Input    = view.findViewById(R.id.RESTTIME3SKIP);
        failuresInput     = view.findViewById(R.id.failuresAllowedSkip);
        deloadInput       = view.findViewById(R.id.DELOADPERCENTAGE);

        // Each numeric setting is shown with String.valueOf, and saveSettings must parse that same
        // plain format back.
        restTime1Input.setText(String.valueOf(settings.restTime1));
        restTime2Input.setText(String.valueOf(settings.restTime2));
        restTime3Input.setText(String.valueOf(settings.restTime3));
        failuresInput.setText(String.valueOf(settings.failuresAllowed));

        if (settings.incrementType > 0)
        {
            hasIncrementCheck.setChecked(true);
        }
        else
        {
            hasIncrementCheck.setChecked(false);
        }

        incrementInput.setText(String.valueOf(settings.incrementType));
        deloadInput.setText(String.valueOf(settings.deloadPercentage));


        // The increment field shows the kilogram or pound value matching the unit setting, and
        // saveSettings reads it back in that same unit.
        if (this.getWeightUnits().equals("kg"))
        {
            incrementValueInput.setText(String.valueOf(settings.incrementKg));
        }
        else
        {
            incrementValueInput.setText(String.valueOf(settings.incrementLb));
        }

        // Stepper modes by field: 9/10 first set reps, 11/12 rest time 2, 13/14 rest time 1, 15/16
        // increment value, 0/1 first set percent, 2/3 rest time 3, 4/5 failures allowed, 6/7
        // increment; the deload field has no stepper. Each listener receives only this fragment
        // and its number, so any renumbering must stay in step with DefaultsStepperListener.
        firstSetRepsUpButton.setOnTouchListener(new RepeatTouchListener(new DefaultsStepperListener(this, 9)));
        firstSetRepsDownButton.setOnTouchListener(new RepeatTouchListener(new DefaultsStepperListener(this, 10)));
        restTime2SkipUpButton.setOnTouchListener(new RepeatTouchListener(new DefaultsStepperListener(this, 11)));
        restTime2SkipDownButton.setOnTouchListener(new RepeatTouchListener(new DefaultsStepperListener(this, 12)));
        restTime1SkipUpButton.setOnTouchListener(new RepeatTouchListener(new DefaultsStepperListener(this, 13)));
        restTime1SkipDownButton.setOnTouchListener(new RepeatTouchListener(new DefaultsStepperListener(this, 14)));

        incrementButtonUp.setOnTouchListener(new RepeatTouchListener(new DefaultsStepperListener(this, 15)));
        incrementButtonDown.setOnTouchListener(new RepeatTouchListener(new DefaultsStepperListener(this, 16)));

        firstSetPercentUpButton.setOnTouchListener(new RepeatTouchListener(new DefaultsStepperListener(this, 0)));
        firstSetPercentDownButton.setOnTouchListener(new RepeatTouchListener(new DefaultsStepperListener(this, 1)));
        restTime3SkipUpButton.setOnTouchListener(new RepeatTouchListener(new DefaultsStepperListener(this, 2)));
        restTime3SkipDownButton.setOnTouchListener(new RepeatTouchListener(new DefaultsStepperListener(this, 3)));
        failuresAllowedUpButton.setOnTouchListener(new RepeatTouchListener(new DefaultsStepperListener(this, 4)));
        failuresAllowedDownButton.setOnTouchListener(new RepeatTouchListener(new DefaultsStepperListener(this, 5)));
        incrementUpButton.setOnTouchListener(new RepeatTouchListener(new DefaultsStepperListener(this, 6)));
        incrementDownButton.setOnTouchListener(new RepeatTouchListener(new DefaultsStepperListener(this, 7)));

        return view;
    }

    /**
     * Maps the stored weightunits value to a unit string: -1 and 0 give "kg" and anything else
     * gives "lb"; the initial "kg" is replaced in every branch.
     */
    public String getWeightUnits()
    {
        String units = "kg";
        switch (WorkoutView.getIntPref(getContext(), 0, "weightunits"))
        {
            case -1:
            case 0:
                units = "kg";
                break;
            default:
                units = "lb";
                break;
        }
        return units;
    }

    /**
     * Stores t in settings first and then updates the label. 0 and 3 share the plain exercise
     * label. Values without a case, such as 4, 11 or 12, keep whatever label was shown before
     * while still changing settings.exerciseType.
     */
    public void setExerciseType(int t)
    {
        settings.exerciseType = t;
        switch (t)
        {
            case 0:
            case 3:
                exerciseTypeCodeText.setText(context.getString(R.string.exercise));
                break;
            case 1:
                exerciseTypeCodeText.setText(context.getString(R.string.warmup_exercise));
                break;
            case 2:
                exerciseTypeCodeText.setText(context.getString(R.string.rehab_exercise));
                break;
            case 5:
                exerciseTypeCodeText.setText(context.getString(R.string.repeat_exercise_text));
                break;
            case 6:
                exerciseTypeCodeText.setText(context.getString(R.string.timing_exercise));
                break;
            case 7:
                exerciseTypeCodeText.setText(context.getString(R.string.left_side));
                break;
            case 8:
                exerciseTypeCodeText.setText(context.getString(R.string.right_side));
                break;
            case 9:
                exerciseTypeCodeText.setText(context.getString(R.string.both_sides));
                break;
            case 10:
                exerciseTypeCodeText.setText(context.getString(R.string.isometric));
                break;
            case 13:
                exerciseTypeCodeText.setText(context.getString(R.string.group_left));
                break;
            case 14:
                exerciseTypeCodeText.setText(context.getString(R.string.group_right));
                break;
            case 15:
                exerciseTypeCodeText.setText(context.getString(R.string.group_center));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only the back button and the type label are handled; any other view id does nothing.
        switch (view.getId())
        {
            case R.id.backExercise:
                // The dialog stays open if any field fails to parse, because saveSettings
                // dismisses only at its end.
                saveSettings();
                break;
            case R.id.exercise_type_text:
                int exerciseType = settings.exerciseType;

                Bundle args = new Bundle();
                args.putInt("exerciseType", exerciseType);
                // dayNumber and exerciseNumber of -1 are sent with the current type to
                // ExerciseTypeDialog; no result is read back here.
                args.putInt("dayNumber", -1);
                args.putInt("exerciseNumber", -1);

                FragmentManager manager = getActivity().getSupportFragmentManager();
                ExerciseTypeDialog dialog = new ExerciseTypeDialog();
                dialog.setArguments(args);
                dialog.show(manager, "hi");
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Cancelling also saves; a parse failure here only shows a toast.
        saveSettings();
    }



    /**
     * Fields are parsed in a fixed order: increment type, increment value, rest times 1 to 3,
     * failures, deload, first set reps, rep type, then percentage. Each success is written
     * straight into settings, so a later failure leaves earlier values changed in memory with
     * nothing written to preferences.
     */
    public void saveSettings()
    {
        // With the box checked, the increment field must hold an integer and doubleIncrement
        // becomes true; unchecked stores 0 and false regardless of the field's text.
        if (hasIncrementCheck.isChecked())
        {
            try
            {
                settings.incrementType = Integer.parseInt(incrementInput.getText().toString());
                settings.doubleIncrement = true;
            }
            catch (Exception ex)
            {
                Toast.makeText(getContext(), getString(R.string.error_increment), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else
        {
            settings.incrementType = 0;
            settings.doubleIncrement = false;
        }
        // The other unit is derived with a factor of 2: "2,5" entered in kg stores incrementKg 2.5
        // and incrementLb 5.0, while 5 entered in lb stores incrementLb 5.0 and incrementKg 2.5.
        if (this.getWeightUnits().equals("kg"))
        {
            try
            {
                settings.incrementKg = Double.parseDouble(incrementValueInput.getText().toString().replace(',','.'));
                settings.incrementLb = 2*settings.incrementKg;

            }
            catch (Exception ex)
            {
                Toast.makeText(getContext(), getString(R.string.error_increment_value), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else
        {
            try
            {
                settings.incrementLb = Double.parseDouble(incrementValueInput.getText().toString().replace(',','.'));
                settings.incrementKg = settings.incrementLb/2;
            }
            catch (Exception ex)
            {
                Toast.makeText(getContext(), getString(R.string.error_increment_value), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        try
        {
            // Rest times, failures and deload use Integer.parseInt, so a decimal such as "60.5" or
            // an empty field stops the save with that field's toast.
            settings.restTime1 = Integer.parseInt(restTime1Input.getText().toString());
        }
        catch (Exception ex)
        {
            Toast.makeText(getContext(), getString(R.string.error_inpt_rest_time), Toast.LENGTH_SHORT).show();
            return;
        }
        try
        {
            settings.restTime2 = Integer.parseInt(restTime2Input.getText().toString());
        }
        catch (Exception ex)
        {
            Toast.makeText(getContext(), getString(R.string.error_inpt_rest_time2), Toast.LENGTH_SHORT).show();
            return;
        }
        try
        {
            settings.restTime3 = Integer.parseInt(restTime3Input.getText().toString());
        }
        catch (Exception ex)
        {
            Toast.makeText(getContext(), getString(R.string.error_inpt_rest_time3), Toast.LENGTH_SHORT).show();
            return;
        }
        try
        {
            settings.failuresAllowed = Integer.parseInt(failuresInput.getText().toString());
        }
        catch (Exception ex)
        {
            Toast.makeText(getContext(), getString(R.string.error_inpt_failures), Toast.LENGTH_SHORT).show();
            return;
        }

        try
        {
            settings.deloadPercentage = Integer.parseInt(deloadInput.getText().toString());
        }
        catch (Exception ex)
        {
            Toast.makeText(getContext(), getString(R.string.error_deload_percentage), Toast.LENGTH_SHORT).show();
            return;
        }
        try
        {
            settings.repsList.set(0,Integer.parseInt(firstSetRepsInput.getText().toString()));
        }
        catch (Exception ex)
        {
            Toast.makeText(getContext(), getString(R.string.inpt_first_set_failures), Toast.LENGTH_SHORT).show();
            return;
        }

        // The checkbox state becomes rep type 1 when ticked and 0 otherwise.
        if (firstSetTypeCheck.isChecked())
        {
            settings.repTypeList.set(0,1);
        }
        else
        {
            settings.repTypeList.set(0, 0);
        }
        try
        {
            settings.repsList.set(0,Integer.parseInt(firstSetRepsInput.getText().toString()));
        }
        catch (Exception ex)
        {
            Toast.makeText(getContext(), getString(R.string.inpt_first_set_failures), Toast.LENGTH_SHORT).show();
            return;
        }

        try
        {
            // Entered as a whole percentage and stored as a fraction: "75" stores 0.75 and "82,5"
            // stores 0.825.
            settings.percentageList.set(0,Double.parseDouble(firstSetPercentInput.getText().toString().replace(',','.'))/100);
        }
        catch (Exception ex)
        {
            Toast.makeText(getContext(), getString(R.string.inpt_first_set_percentage), Toast.LENGTH_SHORT).show();
            return;
        }

        // Preferences are written only after every field has parsed, with the increments and the
        // first-set percentage narrowed to float.
        Context prefsContext = getContext();
        WorkoutView.putIntPref(prefsContext, settings.restTime1, "RESTTIME1");
        WorkoutView.putIntPref(prefsContext, settings.restTime2, "RESTTIME2");
        WorkoutView.putIntPref(prefsContext, settings.restTime3, "RESTTIME3");
        WorkoutView.putFloatPref("INCREMENTLB", (float) settings.incrementLb, prefsContext);
        WorkoutView.putFloatPref("INCREMENTKG", (float) settings.incrementKg, prefsContext);
        WorkoutView.putIntPref(prefsContext, settings.failuresAllowed, "FAILURESALLOWED");
        WorkoutView.putIntPref(prefsContext, settings.exerciseType, "EXERCISE_TYPE");
        WorkoutView.putIntPref(prefsContext, settings.repsList.get(0).intValue(), "FIRST_SET_REP");
        WorkoutView.putFloatPref("FIRST_SET_PERCENTAGE", settings.percentageList.get(0).floatValue(), prefsContext);
        WorkoutView.putIntPref(prefsContext, settings.repTypeList.get(0).intValue(), "FIRST_SET_TYPE");
        WorkoutView.putIntPref(prefsContext, settings.failuresAllowed, "FAILURESALLOWED");
        WorkoutView.putIntPref(prefsContext, settings.deloadPercentage, "DELOAD_PERCENTAGE");
        WorkoutView.putIntPref(prefsContext, settings.incrementType, "INCREMENT_TYPE");

        // Rebuild the first set lists from the stored values and reset the bar weights
        (settings.repTypeList = new ArrayList<>()).add(Integer.valueOf(AppPrefs.getPreferences(prefsContext).getInt("FIRST_SET_TYPE", 0)));
        (settings.percentageList = new ArrayList<>()).add(Double.valueOf(AppPrefs.getPreferences(prefsContext).getFloat("FIRST_SET_PERCENTAGE", 1.0F)));
        (settings.weightsKgList = new ArrayList<>()).add(Double.valueOf(20.0));
        (settings.weightsLbList = new ArrayList<>()).add(Double.valueOf(45.0));

        // Reached only when every parse above has succeeded.
        dismiss();
    }
}
