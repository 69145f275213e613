/*
 * Shows the weight picker layout as an editor for the rounding step of the current unit. The
 * starting value comes from the ROUNDTOKG or ROUNDTOLB preference, or 2.5 kg or 5 lb when unset.
 * Separate listener objects handle the step, round and OK buttons, each given the edit text or
 * this dialog. The shared layout's settings button is hidden, and onClick does nothing.
 */
package com.veltaria;

import util.AppPrefs;

import util.AppLog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

public class RoundingPickerDialog
  extends BaseDialogFragment implements View.OnClickListener
{
  public RoundingPickerDialog() {}

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    AppLog.i("weight_picker_settings", "Here");
    View view = inflater.inflate(R.layout.exerciseweight_picker_dialog, container);
    getDialog().setTitle(getResources().getString(R.string.app_rounding_title));
    EditText mainWeightEditText = (EditText)view.findViewById(R.id.mainWeightInputText);
    ImageButton extraWeightButton = (ImageButton)view.findViewById(R.id.settingsButton);
    extraWeightButton.setVisibility(View.GONE);
    // Uses the same mapping as the weight picker: a preference of 0 or -1 means kg, and anything
    // else means lb.
    int unitValue = WorkoutView.getIntPref(getContext(), 0, "weightunits");

    String mainWeightUnits = unitValue != -1 && unitValue != 0 ? "lb" : "kg";
    float roundWeight;
    if (mainWeightUnits.equals("kg")) {
      SharedPreferences prefs = AppPrefs.getPreferences(getContext());
      // The -1 default marks an unset preference, so any negative stored value also falls back to
      // the default step.
      roundWeight = prefs.getFloat("ROUNDTOKG", -1.0F);
      if (roundWeight < 0.0F) { roundWeight = 2.5F;
      }
    } else
    {
      SharedPreferences preferences = AppPrefs.getPreferences(getContext());
      roundWeight = preferences.getFloat("ROUNDTOLB", -1.0F);
      if (roundWeight < 0.0F) roundWeight = 5.0F;
    }
    mainWeightEditText.setText("" + roundWeight);
    ImageButton weightDownButton = (ImageButton)view.findViewById(R.id.weightDownButton);

    ImageButton weightUpButton = (ImageButton)view.findViewById(R.id.weightUpButton);

    weightDownButton.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener(mainWeightEditText, 0)));

    weightUpButton.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener(mainWeightEditText, 1)));

    mainWeightEditText.addTextChangedListener(new NumericInputWatcher(this, 1));

    Button roundSuggestionsButton = (Button)view.findViewById(R.id.roundButton);

    Button roundOkButton = (Button)view.findViewById(R.id.okButton);

    // The round and OK buttons reuse generic listeners chosen by action codes 14 and 11, and the
    // OK listener also receives the edit text.
    roundSuggestionsButton.setOnClickListener(new ButtonClickListener(this, 14));

    roundOkButton.setOnClickListener(new ClickActionListener2(11, this, mainWeightEditText));

    return view;
  }

  @Override
  public final void onClick(View view) {}
}
