/*
 * Shows a dialog for choosing an exercise's weight and, for categories 0, 4 and 5, how to load it
 * with plates. onCreateView reads the starting weight and its unit from the "text" argument. It
 * loads the exercise's category and bar weight from WorkoutDatabase and wires helper listeners
 * that act through this dialog's public fields. updateDifference writes the per-side load into the
 * delta and target texts. updateDisplay turns the same per-side load into a plate breakdown from
 * the stored plate weights, which BarbellView draws and a text lists. onResume rereads the bar
 * weight and category and refreshes both views, so values changed in the settings screen opened
 * from onClick appear when the dialog returns.
 */
package com.veltaria;

import util.AppPrefs;

import util.AppLog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ExerciseWeightPickerDialog
  extends BaseDialogFragment
  implements View.OnClickListener
{
  public BarbellView barbellView;
  public TextView deltaText;
  public WorkoutDatabase database;
  /**
   * Row id from the "id" argument; every database read in this dialog is keyed by it.
   */
  public long exerciseId;
  /**
   * Category from getExerciseType; only 0, 4 and 5 get the plate display, and 4 switches the
   * labels to machine wording.
   */
  public int exerciseCategory;
  /**
   * Value from getBarbellWeight; it is subtracted from the entered total before the rest is halved
   * into a per-side load.
   */
  public double barWeight;
  public TextView extraText;
  public LinearLayout barbellLayout;
  public LinearLayout manualInputLayout;
  public Button proButton;
  public EditText primaryEditText;
  public TextView targetText;
  public TextView platesText;
  /**
   * Largest height platesText has reached; updateDisplay pins it as the minimum height so the
   * plate text does not shrink back.
   */
  public int height;
  /**
   * Two-letter unit cut from the end of the "text" argument and used in the delta text, while
   * getWeightUnit reads the preference instead.
   */
  public String unit = "";
  public TextView unitText;

  /**
   * Maps the "weightunits" preference (default 0) to a label: 0 or -1 give "kg", and any other
   * value, e.g. 1, gives "lb".
   */
  public final String getWeightUnit() {
    int unitValue = WorkoutView.getIntPref(getContext(), 0, "weightunits");
    return unitValue != -1 && unitValue != 0 ? "lb" : "kg";
  }

  /**
   * Recomputes the plate breakdown for the given category from the current text in
   * primaryEditText; any exception inside is swallowed, so a failure leaves the views as far as
   * they had been updated.
   */
  public final void updateDisplay(int category) {
    try {
      // Ratchets the stored height upward; because the minimum height only ever grows with it, the
      // text area keeps its largest size as the breakdown changes length.
      if (platesText.getHeight() > height) {
        AppLog.i("getHeight", "Aloha");
        platesText.setMinHeight(platesText.getHeight());
        this.height = platesText.getHeight();
      }
      // Categories other than 0, 4 and 5 get no plate display, so the pro button, the plate text
      // and the barbell drawing are hidden.
      if (category != 0 &&
              category != 5 &&
              category != 4) {
        proButton.setVisibility(View.GONE);

        platesText.setVisibility(View.GONE);
        barbellLayout.setVisibility(View.GONE);
        barbellView.setVisibility(View.GONE);
      } else {
        // Skips all work while the plate text is hidden, so a hidden display causes no parsing and
        // no toast.
        if (platesText.getVisibility() != View.VISIBLE)
          return;
        double totalWeight = 0.0;
        try {
          // Accepts a comma decimal separator, so "62,5" parses as 62.5; unparsable input shows a
          // toast and leaves the previous breakdown in place.
          totalWeight = Double.parseDouble(primaryEditText.getText().toString().replace(',', '.'));
        } catch (Exception e) {
          Toast.makeText(getContext(), getString(R.string.invalid_weight_value), Toast.LENGTH_SHORT).show();
          return;
        }

        // Placeholder that stays when findSubset finds no combination and returns null below.
        platesText.setText(getString(R.string.missing_plate_suggestion));
        DecimalFormat df = new DecimalFormat("##.##");
        ArrayList<Integer> result = new ArrayList();
        // Load per side: with a 100 total and a 20 bar, (100 - 20) / 2 = 40; a total below the bar
        // weight makes it negative.
        double sideWeight = (totalWeight - barWeight) / 2D;

        String target = "";
        String missing = "";
        // Any load beyond the tiny tolerance, including a negative one, takes this branch; a load
        // within about zero takes the next branch and gets the exact-weight text.
        if (sideWeight > 1.0E-4D || sideWeight < 0) {
          if (category == 0 || category == 5) {
            if (barWeight % 1D < 1.0E-4D) {
              missing = df.format(sideWeight) + " " + unit;
              target = df.format(barWeight) + " " + getWeightUnit() + " " + getString(R.string.barbell);
            } else {
              missing = df.format(sideWeight) + " " + unit;
              target = df.format(barWeight) + " " + getWeightUnit() + " " + getString(R.string.barbell);
            }
          } else if (category == 4) {
            if (barWeight % 1D < 1.0E-4D) {
              missing = df.format(sideWeight) + " " + unit;
              // Whole machine weights print without decimals through the int cast, e.g. 45.0
              // becomes "45"; DecimalFormat "##.##" already drops trailing zeros on the other
              // paths.
              target = (int) barWeight + " " + getWeightUnit() + " " + getString(R.string.machine);
            } else {
              missing = df.format(sideWeight) + " " + unit;
              target = df.format(barWeight) + " " + getWeightUnit() + " " + getString(R.string.machine);
            }
          }
          // A negative per-side load still sets the texts but hides the delta line.
          if (sideWeight < 0) deltaText.setVisibility(View.INVISIBLE);
          else deltaText.setVisibility(View.VISIBLE);
        } else if (sideWeight < 1.0E-5D && sideWeight > -1.0E-6D) {
          deltaText.setVisibility(View.VISIBLE);
          if (category == 0 || category == 5) {
            if (barWeight % 1D < 1.0E-4D) {
              missing = getString(R.string.exact_weight);
              target = (int) barWeight + " " + getWeightUnit() + " " + getString(R.string.barbell);
            } else {
              missing = getString(R.string.exact_weight);
              target = df.format(barWeight) + " " + getWeightUnit() + " " + getString(R.string.barbell);
            }
          } else if (category == 4) {
            if (barWeight % 1D < 1.0E-4D) {
              missing = getString(R.string.precise_weight_value);
              target = (int) barWeight + " " + getWeightUnit() + " " + getString(R.string.machine);
            } else {
              missing = getString(R.string.precise_weight_value);
              target = df.format(barWeight) + " " + getWeightUnit() + " " + getString(R.string.machine);
            }
          }
        }
        deltaText.setText(missing);
        targetText.setText(target);
        // With no stored plates there is nothing to combine, so the method stops with a notice and
        // leaves BarbellView unchanged.
        ArrayList<Double> plates = database.getPlateWeights();
        if (plates == null || plates.size() < 1) {
          platesText.setText(getString(R.string.no_plates_suggestion));
          return;
        }

        // findSubset returns indexes into plates for the per-side target (they are looked up that
        // way below), or null when it finds none.
        result = PlateCalculator.findSubset(plates, sideWeight, result, 0, sideWeight);

        if (result != null) {
          // Folds the index list into a count per plate weight: plates [20, 10, 5] with result [0,
          // 0, 2] give {20=2, 5=1}.
          HashMap<Double, Integer> weightCounts = new HashMap();

          for (int i = 0; i < result.size(); i++) {
            if (weightCounts.containsKey(plates.get(result.get(i).intValue()))) {
              int weightSum = weightCounts.get(plates.get(result.get(i).intValue())).intValue() + 1;
              weightCounts.remove(plates.get(result.get(i).intValue()).doubleValue());
              weightCounts.put(plates.get(result.get(i).intValue()).doubleValue(), weightSum);
            } else {
              weightCounts.put(plates.get(result.get(i).intValue()).doubleValue(), 1);
            }
          }

          List<Double> uniquePlates = new ArrayList(weightCounts.keySet());
          // Sorted ascending so that the loop below, which walks from the end, lists the heaviest
          // plate first, e.g. " 2 x 20\n 1 x 5\n".
          Collections.sort(uniquePlates);
          // BarbellView receives the same counts, the bar weight and the unit, plus whether to
          // draw a machine (category 4).
          barbellView.setPlates(weightCounts);
          barbellView.setBarWeight(barWeight);
          barbellView.setWeightUnit(getWeightUnit());
          barbellView.setIsMachine(category == 4);

          String plateInventory = "";
          for (int i = uniquePlates.size() - 1; i >= 0; i--) {

            double plateValue = uniquePlates.get(i);
            int numberOfPlates = weightCounts.get(uniquePlates.get(i));
            // Whole plate weights print as integers (20.0 as "20"), while fractional ones go
            // through DecimalFormat, e.g. 1.25 stays "1.25".
            if (plateValue % 1D < 1.0E-4D) {
              plateInventory = plateInventory + " " + numberOfPlates + " x " + (int) plateValue + "\n";
            } else {
              plateInventory = plateInventory + " " + numberOfPlates + " x " + df.format(plateValue) + "\n";
            }
          }
          platesText.setText(plateInventory);
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * The pro button opens the unlock screen, and the settings button opens the barbell and plates
   * settings with caller 0 and request code 777; any other view is ignored.
   */
  @Override
  public final void onClick(View button) {
    int buttonId = button.getId();
    if (buttonId == R.id.proButton) {
      startActivity(new Intent(getActivity(), UnlockProActivity.class));
      return;
    }
    if (buttonId == R.id.settingsButton) {
      AppLog.i("weight_picker_settings", "Here");
      Intent settingsIntent = new Intent(getActivity(), BarbellAndPlatesTabbedActivity.class);
      settingsIntent.putExtra("caller", 0);
      startActivityForResult(settingsIntent, 777);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Caches the singleton database that updateDisplay and onResume read from later.
    View view = inflater.inflate(R.layout.exerciseweight_picker_dialog, container);
    database = WorkoutDatabase.getInstance(getContext());


    manualInputLayout = view.findViewById(R.id.manualInputLayout);
    platesText = view.findViewById(R.id.recommendedPlatesText);
    unitText = view.findViewById(R.id.weightUnitText);
    barbellView = view.findViewById(R.id.barbellView);
    barbellLayout = view.findViewById(R.id.barbellLayout);
    // Read before the view is laid out, so it is 0 at this point and only grows through
    // updateDisplay.
    height = platesText.getHeight();
    proButton = (Button)view.findViewById(R.id.proButton);
    proButton.setOnClickListener(this);
    primaryEditText = ((EditText)view.findViewById(R.id.mainWeightInputText));
    ImageButton barbellButton = ((ImageButton)view.findViewById(R.id.settingsButton));
    barbellButton.setOnClickListener(this);
    deltaText = (TextView)view.findViewById(R.id.weightDeltaText);
    targetText = (TextView)view.findViewById(R.id.targetWeightText);
    extraText = ((TextView)view.findViewById(R.id.targetTotalText));

    // The barbell drawing shows only when MainActivity.useDefaultToolbar is set; otherwise the pro
    // button is shown in its place.
    if (MainActivity.useDefaultToolbar) {
      barbellLayout.setVisibility(View.VISIBLE);
      barbellView.setVisibility(View.VISIBLE);


    } else {
      barbellLayout.setVisibility(View.GONE);
      barbellView.setVisibility(View.GONE);
      proButton.setVisibility(View.VISIBLE);
    }
    EditText plateEditText = (EditText)view.findViewById(R.id.plateText);

    // Arguments the caller must supply: "text" holds the starting weight and unit, followed by
    // index, set, caller and hide; "exercisetype" and "id" are read below.
    String currentWeightText = getArguments().getString("text");
    int eventIndex = getArguments().getInt("index");
    int roundIndex = getArguments().getInt("set");
    int actionCaller = getArguments().getInt("caller");
    boolean hideBarButton = getArguments().getBoolean("hide", false);

    long type = getArguments().getInt("exercisetype");
    AppLog.i("EXERCISETYPE", type + " ");
    // The changeMax view shows only when the caller code is 687, the exercise type is one of the
    // listed values, and the "Change1RM" preference is false.
    if (((type == 5L) || (type == 1L) || (type == 2L) || (type == 6L) || (type == 7L) || (type == 9L) || (type == 8L) || (type == 10L)) && (actionCaller == 687)) {
      Date sessionDate = WorkoutView.lastDate;
      Context context;
      context = getContext();
      SharedPreferences prefs = AppPrefs.getPreferences(context);
      boolean disable1RMSetting = prefs.getBoolean("Change1RM", false);
      if (!disable1RMSetting) {
        view.findViewById(R.id.changeMax).setVisibility(View.VISIBLE);
      } else {
        view.findViewById(R.id.changeMax).setVisibility(View.GONE);
      }
    } else {
      view.findViewById(R.id.changeMax).setVisibility(View.GONE);
    }
    exerciseId = getArguments().getLong("id");
    try {

      // If either read throws, the dialog shows an error, dismisses and returns before the step,
      // text and OK listeners are attached or a title is set.
      exerciseCategory = this.database.getExerciseType(this.exerciseId);
      this.barWeight = this.database.getBarbellWeight(this.exerciseId);
    } catch (Exception e) {
      Toast.makeText(getContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
      dismiss();
      return view;
    }
    if (hideBarButton) {
      barbellButton.setVisibility(View.GONE);
    }

    double weightValue = 0.0;
    try {
      // Expects a number, a space and a two-letter unit: "62,5 kg" yields 62.5 here and "kg" on
      // the unit line below; a bad number leaves 0.0 after the toast.
      weightValue = Double.parseDouble(currentWeightText.substring(0, currentWeightText.length() - 3).replace(',', '.'));
    } catch (Exception e) {
      Toast.makeText(getContext(), getString(R.string.invalid_weight_value), Toast.LENGTH_SHORT).show();
    }
    // Filled before the text watcher is added further down, so this first value, e.g. "62.5" or
    // "100.0", does not fire ValueTextWatcher.
    this.primaryEditText.setText("" + weightValue);
    this.unit = currentWeightText.substring(currentWeightText.length() - 2, currentWeightText.length());
    // Only categories 0, 4 and 5 reveal the manual input and the delta text.
    if ((exerciseCategory == 0) || (exerciseCategory == 4) || (exerciseCategory == 5)) {
      deltaText.setVisibility(View.VISIBLE);
      manualInputLayout.setVisibility(View.VISIBLE);
    }
    // Any other category keeps the dialog's default title.
    switch (exerciseCategory) {
      case 0:
        getDialog().setTitle(getString(R.string.barbell_title));
        break;
      case 1:
        getDialog().setTitle(getString(R.string.bodyweight));
        break;
      case 2:
        getDialog().setTitle(getString(R.string.cable));
        break;
      case 3:
        getDialog().setTitle(getString(R.string.reps));
        break;
      case 4:
        getDialog().setTitle(getString(R.string.machine_title));
        break;
      case 5:
        getDialog().setTitle(getString(R.string.dumbbell));
        break;
      case 6:
        getDialog().setTitle(getString(R.string.band));
    }
    // Shows the per-side text for the starting weight, now that barWeight and unit are known.
    updateDifference(weightValue);
    ImageButton decrementButton = (ImageButton)view.findViewById(R.id.weightDownButton);
    ImageButton incrementButton = (ImageButton)view.findViewById(R.id.weightUpButton);
    this.primaryEditText.addTextChangedListener(new ValueTextWatcher(this, 0));

    primaryEditText.setOnEditorActionListener(new WeightEditorActionListener(this));

    // RepeatTouchListener wraps the step listeners, with mode 0 for the down button and mode 1 for
    // the up button; the round button reuses WeightStepListener with mode 2.
    decrementButton.setOnTouchListener(new RepeatTouchListener(new WeightStepListener(this, 0)));
    incrementButton.setOnTouchListener(new RepeatTouchListener(new WeightStepListener(this, 1)));
    Button sugg = (Button) view.findViewById(R.id.roundButton);
    sugg.setVisibility(View.VISIBLE);
    Button okButton = (Button) view.findViewById(R.id.okButton);
    okButton.setVisibility(View.VISIBLE);

    sugg.setOnClickListener(new WeightStepListener(this, 2));

    // The confirm listener receives the weight parsed at creation, the caller code, the index and
    // set numbers, and the plate field.
    okButton.setOnClickListener(new WeightPickerConfirmListener(this, weightValue, actionCaller, eventIndex, roundIndex, plateEditText));


    ImageButton plateUpButton = view.findViewById(R.id.plateUpButton);
    ImageButton plateDownButton = view.findViewById(R.id.plateDownButton);

    // The plate down button uses a plain click with action code 5, while the plate up button uses
    // a touch listener; both act on plateEditText.
    plateDownButton.setOnClickListener(new ClickActionListener2(5, this, plateEditText));

    plateUpButton.setOnTouchListener(new WeightTouchIncrementListener(this, plateEditText));

    plateEditText.addTextChangedListener(new ValueTextWatcher(this, 1));

    // Runs last, once every view is found and the category and bar weight are loaded, to draw the
    // first plate breakdown.
    updateDisplay(exerciseCategory);
    return view;
  }

  /**
   * Rereads the bar weight and category each time the dialog resumes, such as after the settings
   * screen from onClick returns, then reformats the entered weight and refreshes both views.
   */
  @Override
  public final void onResume() {
    super.onResume();
    // The reads sit in the try, as onCreateView's do: where they fail there, the dialog is
    // already closing.
    try {
      if (this.database != null) {
        this.barWeight = this.database.getBarbellWeight(this.exerciseId);
      }
      this.barWeight = this.database.getBarbellWeight(this.exerciseId);
      this.exerciseCategory = this.database.getExerciseType(this.exerciseId);
      double newValue = 0.0D;
      String extractedWeightText = this.primaryEditText.getText().toString();
      AppLog.i("weight_picker_weight", extractedWeightText + " here");
      // An empty field skips the reformatting and both refreshes.
      if (!extractedWeightText.equals("")) {
        try {
          newValue = Double.parseDouble(extractedWeightText.replace(',', '.'));
        } catch (Exception e) {
          Toast.makeText(getContext(), getString(R.string.invalid_weight_value), Toast.LENGTH_SHORT).show();
        }
        // String.format uses the default locale and may write a comma, which is why every parse
        // replaces ',' with '.'; this setText also fires the text watcher added in onCreateView.
        this.primaryEditText.setText(String.format("%.2f", newValue).concat(""));
        updateDifference(newValue);
        updateDisplay(exerciseCategory);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Writes the per-side load into deltaText and the bar label into targetText, using the unit
   * parsed from the argument, and writes the preferred unit into unitText.
   */
  public final void updateDifference(double currentWeight) {
    AppLog.i("ExerciseWeightPickerDialog", "show title" + currentWeight);
    DecimalFormat df = new DecimalFormat("##.##");
    // With a 60 total and a 20 bar this gives 20, shown as "20 kg" with the target "20 kg"
    // followed by the barbell label.
    double weightDifference = (currentWeight - this.barWeight) / 2.0D;
    String weightDifferenceText = "";
    String currentWeightText = "";
    // Three cases: a positive load shows extraText and both labels; a load within ±1e-7 shows the
    // exact-weight text (precise wording for category 4) with an empty target; a negative load
    // empties both texts.
    if (weightDifference > 1.0E-7D) {
      this.extraText.setVisibility(View.VISIBLE);
      if (this.barWeight % 1.0D < 1.0E-4D) {
        StringBuilder builder = new StringBuilder();
        builder.append(df.format(weightDifference)).append(" ");
        weightDifferenceText = builder.append(this.unit).toString();
        currentWeightText = (int)this.barWeight + " " + this.unit + " " + getString(R.string.barbell);
      } else {
        StringBuilder builder = new StringBuilder();
        builder.append(df.format(weightDifference)).append(" ");
        weightDifferenceText = builder.append(this.unit).toString();
        currentWeightText = this.barWeight + " " + this.unit + " " + getString(R.string.barbell);
      }
      // Category 4 replaces the barbell label with the machine label and prints barWeight with its
      // decimal part, e.g. "20.0".
      if (this.exerciseCategory == 4) {
        if (this.barWeight % 1.0D < 1.0E-4D) {
          StringBuilder builder = new StringBuilder();
          builder.append(df.format(weightDifference)).append(" ");
          weightDifferenceText = builder.append(this.unit).toString();

          currentWeightText = this.barWeight + " " + this.unit + " " + getString(R.string.machine);
        } else {
          StringBuilder builder = new StringBuilder();
          builder.append(df.format(weightDifference)).append(" ");
          weightDifferenceText = builder.append(this.unit).toString();
          currentWeightText = this.barWeight + " " + this.unit + " " + getString(R.string.machine);
        }
      }

    } else if (weightDifference > -1.0E-7D) {
      weightDifferenceText = getString(R.string.exact_weight);
      this.extraText.setVisibility(View.GONE);
      if (this.exerciseCategory == 4) {
        weightDifferenceText = getString(R.string.precise_weight_value);
      }
    } else {
      this.extraText.setVisibility(View.GONE);
    }
    AppLog.i("ExerciseWeightPickerDialog", "show title" + this.exerciseCategory + " " + weightDifferenceText);
    this.deltaText.setText(weightDifferenceText);
    this.targetText.setText(currentWeightText);
    // The unit label follows the preference, not the unit parsed from the argument.
    this.unitText.setText(getWeightUnit());
  }
}
