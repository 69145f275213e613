/*
 * Collects a routine's name, short name, explanation, day count and colour, validates them, and on
 * submit writes the routine through the hosting CustomRoutineBuilderActivity's database. It then
 * starts a SaveRoutineTask with the resulting routine id. When arguments are supplied,
 * onCreateView pre-fills the fields from them and reveals the replace-existing checkbox. On
 * submit, if the activity is editing and that checkbox is checked, the existing programs row is
 * updated in place after its program_exercises rows are deleted; otherwise a new routine row is
 * inserted. The cast in onClick requires the dialog to be hosted by that activity.
 */
package com.veltaria;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.larswerkman.holocolorpicker.ColorPicker;

import util.AppLog;

/**
 * Save Routine Dialog.
 */
public class SaveRoutineDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bound in onCreateView and read in onClick, so onClick depends on the view having been
     * created.
     */
    public EditText nameField;
    public EditText explanationField;
    public EditText routineTypeField;
    public EditText shortNameField;
    public EditText noOfDaysField;
    public ColorPicker colorPicker;
    public CheckBox replaceExistingCheckBox;

    public SaveRoutineDialog() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {

        // Both buttons route to this class's onClick, which tells them apart by view id.
        View rootView = inflater.inflate(R.layout.save_routine_dialog, container);

        rootView.findViewById(R.id.saveRoutineSubmitButton).setOnClickListener(this);
        rootView.findViewById(R.id.saveRoutineDialogCancelButton).setOnClickListener(this);

        getDialog().setTitle("Save Routine");

        nameField = rootView.findViewById(R.id.saveRoutineDialogName);
        explanationField = rootView.findViewById(R.id.saveRoutineDialogExplanation);
        routineTypeField = rootView.findViewById(R.id.saveRoutineDialogRoutineType);
        noOfDaysField = rootView.findViewById(R.id.saveRoutineDialogNoOfDays);
        shortNameField = rootView.findViewById(R.id.saveRoutineDialogShortName);
        colorPicker = rootView.findViewById(R.id.picker);
        replaceExistingCheckBox = rootView.findViewById(R.id.saveRoutineDialogRoutineReplaceExisting);
        colorPicker.setShowOldCenterColor(false);

        // Arguments mark the pre-filled case and each key fills its field. The day count is turned
        // into text by concatenation, so a missing int key shows "0".
        Bundle args = getArguments();
        if ( args != null) {
            nameField.setText(args.getString("name"));
            explanationField.setText(args.getString("explanation"));
            shortNameField.setText(args.getString("short_name"));
            colorPicker.setColor(args.getInt("theme_color"));
            routineTypeField.setText(args.getString("routinetype"));
            // Only this branch makes the checkbox visible; without arguments it keeps whatever
            // visibility the layout declares.
            replaceExistingCheckBox.setVisibility(View.VISIBLE);
            noOfDaysField.setText(args.getInt("noofdays") + "");
        }


        return rootView;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.saveRoutineDialogCancelButton:
                dismiss();
                break;
            case R.id.saveRoutineSubmitButton:
                // Checks run in the order name, short name, explanation, then day count. The first
                // failure shows its toast and breaks out, leaving the dialog open with nothing
                // written. Only empty text fails, so a name made of spaces passes.
                if(nameField.getText().toString().equals("")){
                    Toast.makeText(getContext(),getString(R.string.give_NAME),Toast.LENGTH_SHORT).show();
                    break;
                }
                if(shortNameField.getText().toString().equals("")){
                    Toast.makeText(getContext(),getString(R.string.give_SHORT_NAME),Toast.LENGTH_SHORT).show();
                    break;
                }
                if(explanationField.getText().toString().equals("")){
                    Toast.makeText(getContext(),getString(R.string.give_EXPLANATION),Toast.LENGTH_SHORT).show();
                    break;
                }

                int no_of_days = 0;
                try {
                    // Empty or non-numeric text is rejected here, but a parsed 0 or a negative
                    // number is accepted.
                    no_of_days = Integer.parseInt(noOfDaysField.getText().toString());
                } catch (Exception e) {
                    Toast.makeText(getContext(),getString(R.string.give_NUMBER_OF_DAYS),Toast.LENGTH_SHORT).show();
                    break;
                }


                CustomRoutineBuilderActivity activity = (CustomRoutineBuilderActivity) getActivity();
                String name = nameField.getText().toString();
                String shortName = shortNameField.getText().toString();
                String explanation = explanationField.getText().toString();
                String type = getString(R.string.type_CUSTOM);
                int color = colorPicker.getColor();
                boolean replaceExisting = replaceExistingCheckBox.isChecked();

                // -1 is only a starting value; each of the three branches below overwrites it.
                long routineId = -1;
                // Called on every save, before any branch writes the noofdays value.
                activity.database.addNoOfDaysColumn();
                AppLog.i("saveRoutine", activity.routineData.daysList+" "+name+" "+shortName+" "+type+" "+replaceExisting+" "+activity.editing);
                AppLog.i("saveRoutine", activity.routineData.daysList.size()+" ");
                // Replacing in place needs both the checkbox and the activity's editing flag; the
                // checkbox alone does nothing when the activity is not editing.
                if ( replaceExisting && activity.editing) {
                    // Removes every exercise row of the program before its header row is updated,
                    // and the same program id is later passed to the task.
                    activity.database.database.delete("program_exercises",
                            "program_id=" + activity.routineData.programId, null);
                    WorkoutDatabase database = activity.database;
                    long programId = activity.routineData.programId;
                    int daysCount = activity.routineData.daysList.size();
                    database.openWritableDatabase();
                    AppLog.i("saveRoutine", daysCount+" ");
                    ContentValues values = new ContentValues();
                    // days, realdays and program_days all take the number of day entries in the
                    // routine data, while noofdays takes the number typed in the field. For
                    // example, three days built and 5 typed gives 3, 3, 3 and 5.
                    values.put("days", daysCount);
                    values.put("realdays", daysCount);
                    values.put("program_days", Integer.valueOf(daysCount));
                    values.put("routine", name);
                    values.put("routine_short_name", shortName);
                    values.put("routinetype", type);
                    values.put("explanation", explanation);
                    values.put("theme_color", Integer.valueOf(color));
                    values.put("noofdays", Integer.valueOf(no_of_days));
                    database.database.update("programs", values, "id = " + programId, null);
                    routineId = activity.routineData.programId;
                    AppLog.i("saveRoutine", routineId+" HERE");
                } else if ( activity.editing ) {
                    // Editing without replacing saves a copy as a new routine that keeps the
                    // edited routine's category.
                    routineId = activity.database.insertRoutine(name, shortName, explanation,
                            activity.routineData.category, type, activity.routineData.daysList.size(), color, no_of_days);
                } else {
                    // A new routine gets the fixed category 10101 instead of a category from the
                    // routine data.
                    routineId =  activity.database.insertRoutine(name, shortName, explanation,
                            10101, type, activity.routineData.daysList.size(),
                            color, no_of_days);
                    AppLog.i("saveRoutine", routineId+" ");
                }
                AppLog.i("saveRoutine", routineId+" ");
                // Receives the id set by whichever branch ran above.
                new SaveRoutineTask(activity, 0).execute(new Long[]{routineId});

                // Dismissed right after starting the task, without waiting for it to finish.
                dismiss();
                break;
        }
    }
}
