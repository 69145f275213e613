/*
 * Builds and runs the dialog that adds an exercise to a workout, turning its form fields into a
 * WorkoutExercise. onCreateView must run first: it inflates the layout, stores the widgets,
 * inflater and database in fields, fills the spinner from the exercise cursor, loads defaults from
 * preferences and adds the first set row. onClick then handles every button through one switch on
 * the view id. The add button reads each set row plus the shared fields, computes kg and lb
 * weights, and passes the result to whichever host activity opened the dialog.
 */
package com.veltaria;

import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import util.AppLog;
import util.AppPrefs;

/**
 * One instance acts as the click listener for all of its own buttons, so every id it registers in
 * onCreateView needs a case in onClick.
 */
public class AddExerciseDialog extends BaseDialogFragment implements View.OnClickListener {
	/**
	 * All these fields are null until onCreateView assigns them; onClick depends on them being
	 * set.
	 */
	public RadioButton percentRadio, fixedRadio;
	public TextView modeLabel;
	public EditText barWeightField, incrementField, restTimeField1, restTimeField2, restTimeField3, repsField, deloadField, incrementTypeField;
	public LinearLayout setsContainer;
	public LayoutInflater inflater;
	public Spinner exerciseSpinner;
	public CheckBox applyToAllCheck, useIncrementCheck;
	public WorkoutDatabase database;
		
	/**
	 * Maps the "weightunits" preference to a unit string: 0 (the default when unset) or -1 gives
	 * "kg", and any other value gives "lb". Every later kg/lb branch compares against these two
	 * literals.
	 */
	public final String getWeightUnit() {
		int unit = WorkoutView.getIntPref(getContext(), 0, "weightunits");
		String weightUnit = "kg";
		if (unit == -1 || unit == 0) weightUnit = "kg"; else weightUnit = "lb";
		return weightUnit;

	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.oneMoreSet: {
			LinearLayout view;
			TextView setText;
			TextView repsText;
			EditText weightText;
			CheckBox forever;

			// With no rows present the new row gets fixed defaults (set 1, 5 reps, 100); otherwise
			// it copies reps, weight, enabled state and checkbox from the last row.
			if (setsContainer.getChildCount() == 0) {
				view = (LinearLayout) inflater.inflate(R.layout.one_set, null);
				setText = (TextView) view.findViewById(R.id.setText);
				repsText = (EditText) view.findViewById(R.id.repsText);
				weightText = (EditText) view.findViewById(R.id.weightText);
				forever = (CheckBox) view.findViewById(R.id.foreverCheck);
				setText.setText("1");
				repsText.setText("5");

				weightText.setText("100");

				weightText.setEnabled(true);
				forever.setChecked(false);

				setsContainer.addView(view);
			} else {
				LinearLayout viewPrevious = (LinearLayout) setsContainer.getChildAt(setsContainer.getChildCount() - 1);
				TextView setTextPrevious = (TextView) viewPrevious.findViewById(R.id.setText);
				EditText repsTextPrevious = (EditText) viewPrevious.findViewById(R.id.repsText);
				EditText weightTextPrevious = (EditText) viewPrevious.findViewById(R.id.weightText);
				CheckBox foreverPrevious = (CheckBox) viewPrevious.findViewById(R.id.foreverCheck);

				view = (LinearLayout) inflater.inflate(R.layout.one_set, null);
				setText = (TextView) view.findViewById(R.id.setText);
				repsText = (EditText) view.findViewById(R.id.repsText);
				weightText = (EditText) view.findViewById(R.id.weightText);
				forever = (CheckBox) view.findViewById(R.id.foreverCheck);

				// The set number comes from the previous row's label plus one, so rows numbered 1,
				// 2, 3 produce 4 next.
				setText.setText("" + (Integer.parseInt(setTextPrevious.getText().toString()) + 1));
				repsText.setText(repsTextPrevious.getText());
				weightText.setText(weightTextPrevious.getText());
				weightText.setEnabled(weightTextPrevious.isEnabled());
				forever.setChecked(foreverPrevious.isChecked());

				setsContainer.addView(view);
			}
			// Fixed mode overrides whatever was copied: the per-set field then stands for a
			// percentage locked at 100, disabled and struck through. Percent mode re-enables it.
			if (fixedRadio.isChecked()) {
				weightText.setEnabled(false);
				weightText.setText("100");
				weightText.setPaintFlags(weightText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				weightText.setEnabled(false);
			} else {
				weightText.setEnabled(true);
			}
			final View deleteSet = view.findViewById(R.id.deleteSet);
			// Only added rows get a working delete button; onCreateView hides it on the first row.
			deleteSet.setOnClickListener(new ClickActionListener2(0, this, view));

			break;
		}
		case R.id.cancelButton: {
			dismiss();
			break;
		}
		case R.id.addButton: {
			// The spinner position indexes the same getExercises() query that filled the adapter,
			// so the cursor row and spinner entry match only while that query keeps its order.
			// moveToFirst followed by move(position) lands on row position.
			int position = exerciseSpinner.getSelectedItemPosition();
			Cursor c = database.getExercises();
			c.moveToFirst();
			c.move(position);

			WorkoutExercise e = new WorkoutExercise();
			e.name = c.getString(c.getColumnIndexOrThrow("exercise_name"));
			e.exerciseId = (c.getLong(c.getColumnIndexOrThrow("id")));

			// ns is the number of set rows, and every per-set array below is sized to it.
			int ns = 0;
			try {
				ns = setsContainer.getChildCount();
			} catch (Exception ex) {
				AppLog.i("AddExerciseNewDialog", ex.getMessage());
			}
			AppLog.i("AddExerciseNewDialog", ns + " ");
			e.maxReps = new int[ns];
			e.reps = new int[ns];
			e.weightsKg = new double[ns];
			e.weightsLb = new double[ns];
			e.repType = new int[ns];
			e.percentage = new double[ns];

			e.maxRepsList = new ArrayList<>();
			e.repsList = new ArrayList<>();
			e.weightsKgList = new ArrayList<>();
			e.weightsLbList = new ArrayList<>();
			e.repTypeList = new ArrayList<>();
			e.percentageList = new ArrayList<>();
			for (int i = 0; i < ns; i++) {
				View setView = setsContainer.getChildAt(i);

				try {
					// The weight field is always read as a percentage and divided by 100, with a
					// comma accepted as the decimal mark, so "80" or "80,0" becomes 0.8. In fixed
					// mode the value is parsed but never used.
					double percentage = Double.parseDouble(((EditText) setView.findViewById(R.id.weightText)).getText().toString().replace(',', '.')) / 100.0;
					int reps = Integer.parseInt(((EditText) setView.findViewById(R.id.repsText)).getText().toString());
					e.reps[i] = reps;
					e.repsList.add(reps);
					// Percent mode: the bar weight field holds a one-rep max, and it is saved to
					// the database once per set. Each set weight is 1RM times its percentage.
					// Example: 1RM 100 kg with 80% gives 80 kg, and 80 × 2.205 = 176.4 lb, before
					// roundToIncrement.
					if (percentRadio.isChecked()) {
						e.percentage[i] = percentage;
						e.percentageList.add(percentage);
						double OneRepMax = Double.parseDouble(barWeightField.getText().toString().replace(',', '.'));
						database.setOneRepMax(e.exerciseId, OneRepMax);

						if (getWeightUnit().equals("kg")) {
							e.weightsKg[i] = database.roundToIncrement(e.exerciseId, OneRepMax * percentage, 0);
							e.weightsLb[i] = database.roundToIncrement(e.exerciseId, OneRepMax * percentage * 2.205, 1);
							e.weightsKgList.add(database.roundToIncrement(e.exerciseId, OneRepMax * percentage, 0));
							e.weightsLbList.add(database.roundToIncrement(e.exerciseId, OneRepMax * percentage * 2.205, 1));
						} else {
							e.weightsKg[i] = database.roundToIncrement(e.exerciseId, OneRepMax * percentage / 2.205, 0);
							e.weightsLb[i] = database.roundToIncrement(e.exerciseId, OneRepMax * percentage, 1);
							e.weightsKgList.add(database.roundToIncrement(e.exerciseId, OneRepMax * percentage / 2.205, 0));
							e.weightsLbList.add(database.roundToIncrement(e.exerciseId, OneRepMax * percentage, 1));
						}
						e.exerciseType = 5;
					} else {
						// Fixed mode stores a percentage of 1.0 and uses the bar weight field
						// as-is for every set, converted to the other unit in the same way.
						e.percentage[i] = 1.0;
						e.percentageList.add(1.0);
						double weight = Double.parseDouble(barWeightField.getText().toString().replace(',', '.'));
						if (getWeightUnit().equals("kg")) {
							e.weightsKg[i] = database.roundToIncrement(e.exerciseId, weight, 0);
							e.weightsLb[i] = database.roundToIncrement(e.exerciseId, weight * 2.205, 1);
							e.weightsKgList.add(database.roundToIncrement(e.exerciseId, weight, 0));
							e.weightsLbList.add(database.roundToIncrement(e.exerciseId, weight * 2.205, 1));
						} else {
							e.weightsKg[i] = database.roundToIncrement(e.exerciseId, weight / 2.205, 0);
							e.weightsLb[i] = database.roundToIncrement(e.exerciseId, weight, 1);
							e.weightsKgList.add(database.roundToIncrement(e.exerciseId, weight / 2.205, 0));
							e.weightsLbList.add(database.roundToIncrement(e.exerciseId, weight, 1));
						}
						e.exerciseType = 0;
					}

				} catch (Exception ex) {
					AppLog.i("AddExerciseNewDialog", ex.getMessage());
				}

				// A checked "forever" box sets rep type 1; unchecked sets 0. This happens even
				// when the parse above failed.
				CheckBox forever = (CheckBox) setView.findViewById(R.id.foreverCheck);
				if (forever.isChecked()) {
					e.repType[i] = 1;
					e.repTypeList.add(1);
				} else {
					e.repType[i] = 0;
					e.repTypeList.add(0);
				}
			}

			// These defaults of 90, 180 and 300 stay in place if any of the three rest fields
			// fails to parse. All three fields must parse for any of them to be applied.
			e.restTime1 = 90;
			e.restTime2 = 180;
			e.restTime3 = 300;
			try {
				int time1 = Integer.parseInt(restTimeField1.getText().toString());
				int time2 = Integer.parseInt(restTimeField2.getText().toString());
				int time3 = Integer.parseInt(restTimeField3.getText().toString());

				e.restTime1 = time1;
				e.restTime2 = time2;
				e.restTime3 = time3;

			} catch (Exception ex) {
				AppLog.log("AddExerciseNewDialog", ex.getMessage());
			}
			// The increment is read in the display unit and converted with a factor of 2 in either
			// direction: 2.5 kg gives 5.0 lb, and 5 lb gives 2.5 kg. If parsing fails, both
			// increments are left as the new object holds them.
			if (getWeightUnit().equals("kg")) {
				try {
					double weight = Double.parseDouble(incrementField.getText().toString().replace(',', '.'));
					e.incrementKg = weight;
					e.incrementLb = weight * 2.0;
				} catch (Exception ex) {
					AppLog.log("AddExerciseNewDialog", ex.getMessage());
				}
			} else {
				try {
					double weight = Double.parseDouble(incrementField.getText().toString().replace(',', '.'));
					e.incrementLb = weight;
					e.incrementKg = weight / 2.0;
				} catch (Exception ex) {
					AppLog.log("AddExerciseNewDialog", ex.getMessage());
				}
			}

			// incrementType is written only when the box is checked; it gets 0 first so that
			// unparseable text leaves 0.
			if (useIncrementCheck.isChecked()) {
				e.incrementType = 0;
				try {
					e.incrementType = Integer.parseInt(incrementTypeField.getText().toString());
				} catch (Exception ex) {
					AppLog.i("AddExerciseNewDialog", ex.getMessage());
				}
			}
			// The exercise type is read from the spinner cursor, which stays open until the end of
			// this case.
			e.type = c.getInt(c.getColumnIndexOrThrow("type"));
			// The failures-allowed count comes from the field that the reps plus and minus buttons
			// change, with 3 used when it does not parse.
			e.failuresAllowed = 3;
			try {
				e.failuresAllowed = Integer.parseInt(repsField.getText().toString());
			} catch (Exception ex) {
				AppLog.i("AddExerciseNewDialog", ex.getMessage());
			}

			FragmentActivity activity = getActivity();
			// The exercise goes to whichever host activity is attached. Any other activity type
			// receives nothing, though the dialog still closes.
			if (activity instanceof WorkoutViewHistory) {
				applyToAllCheck.isChecked();
				((WorkoutViewHistory) getActivity()).addExercise(e);
			} else if (activity instanceof WorkoutViewNew) {
				WorkoutViewNew workoutView = (WorkoutViewNew) getActivity();
				boolean allDays = applyToAllCheck.isChecked();
				boolean isNew = true;
				// The exercise is inserted into the database only when no exercise in the
				// workout's list has the same id. The card and list append at the end of this
				// branch happen either way.
				for (int i = 0; i < workoutView.workout.exercisesList.size(); i++) {
					if (workoutView.workout.exercisesList.get(i).exerciseId == e.exerciseId) {
						isNew = false;
					}
				}
				if (isNew) {
					workoutView.database.insertExercise(e);
				}
				AppLog.i("SelectItem", e.name);
				RoutineData workout = workoutView.workout;
				long workoutId = workout.workoutId;
				int day;
				// A workoutId of -10L or a programDays of 0 skips cycle handling, and the exercise
				// goes only to the current workout.
				if (workoutId != -10L && (day = workout.programDays) != 0) {
					if (allDays && workoutId != -10L && day != 0) {
						// start at the first day with the same position in the cycle
						int offset = workout.day % day;
						if (offset != 0) {
							day = offset;
						}
						// Example: with a cycle of 4, day 9 gives offset 1 and visits days
						// 1, 5, 9, and so on up to workout.days. Day 8 gives offset 0, so day
						// stays 4 and the loop visits 4, 8, 12.
						for (; day <= workoutView.workout.days; day += workoutView.workout.programDays) {
							// Each day in the cycle is looked up separately. A day with no workout
							// row is skipped, and the cursor is closed on both paths.
							Cursor dayCursor = workoutView.database.getNextWorkoutForDay(day);
							if (dayCursor.getCount() == 0) {
								dayCursor.close();
							} else {
								long dayWorkoutId = dayCursor.getLong(dayCursor.getColumnIndexOrThrow("id"));
								dayCursor.close();
								workoutView.addExerciseToWorkout(e, dayWorkoutId);
							}
						}
					} else {
						workoutView.addExerciseToWorkout(e, workoutId);
					}
				} else {
					workoutView.addExerciseToWorkout(e, workoutId);
				}
				// The card is added and the exercise is appended to the in-memory list after the
				// database work, so a later add of the same exercise sees it as already present.
				workoutView.addExerciseCard(e);
				workoutView.workout.exercisesList.add(e);
			}
			c.close();
			dismiss();
			break;
		}
		case R.id.weightUnitLess: {
			// f starts at 0 so that unparseable text leaves the field unchanged: 0 - 2.5 fails the
			// check below.
			double f = 0;
			try {
				f = Double.parseDouble(barWeightField.getText().toString().replace(',', '.'));
			} catch (Exception ex) {
				AppLog.log("AddExerciseNewDialog", ex.getMessage());

			}
			// The bar weight steps down by 2.5 but never below zero. Example: 1.0 stays 1.0, while
			// 2.5 becomes 0.0.
			if ((f - 2.5) >= 0) {
				barWeightField.setText(String.valueOf(f - 2.5));
			}

			break;
		}
		case R.id.weightUnitMore: {
			double f = 0;
			try {
				f = Double.parseDouble(barWeightField.getText().toString().replace(',', '.'));
				barWeightField.setText(String.valueOf(f + 2.5));
			} catch (Exception ex) {
				AppLog.log("AddExerciseNewDialog", ex.getMessage());
			}

			break;
		}
		case R.id.percentRadio: {
			// Selecting percent mode unlocks every per-set field and clears the strike-through,
			// keeping the values already entered.
			if (((RadioButton) v).isChecked()) {
				modeLabel.setText(getString(R.string.fixedWeight));
				for (int i = 0; i < setsContainer.getChildCount(); i++) {
					View setView = setsContainer.getChildAt(i);
					EditText weightText = (EditText) setView.findViewById(R.id.weightText);
					weightText.setEnabled(true);
					weightText.setPaintFlags(weightText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

				}
			}
			break;
		}

		case R.id.fixedRadio: {
			// Selecting fixed mode resets every per-set field to 100, then strikes it through and
			// disables it, matching what oneMoreSet does for new rows.
			if (((RadioButton) v).isChecked()) {
				modeLabel.setText(getString(R.string.percentage));
				for (int i = 0; i < setsContainer.getChildCount(); i++) {
					View setView = setsContainer.getChildAt(i);
					EditText percentageText = (EditText) setView.findViewById(R.id.weightText);

					percentageText.setText("100");
					percentageText.setPaintFlags(percentageText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					percentageText.setEnabled(false);

				}

			}
			break;
		}

		case R.id.repsUnitMinus: {
			int reps;
			try {
				reps = Integer.parseInt(repsField.getText().toString());
				// The failures-allowed value cannot be lowered past 1. A parse failure is logged
				// and the field is left unchanged.
				if (reps > 1) {
					repsField.setText(String.valueOf(reps - 1));
				}
			} catch (Exception e) {
				AppLog.log("AddExerciseNewDialog", e.getMessage());
			}
			break;
		}
		case R.id.incrementUnitMinus: {
			double f = 0;
			try {
				f = Double.parseDouble(incrementField.getText().toString().replace(',', '.'));
				// The increment steps by 2.5 in whichever unit is shown, with zero as the floor,
				// as for the bar weight.
				if ((f - 2.5) >= 0) {
					incrementField.setText(String.valueOf(f - 2.5));
				}
			} catch (Exception e) {
				AppLog.log("AddExerciseNewDialog", e.getMessage());

			}
			break;
		}
		case R.id.incrementUnitPlus: {
			double f = 0;
			try {
				f = Double.parseDouble(incrementField.getText().toString().replace(',', '.'));
				incrementField.setText(String.valueOf(f + 2.5));
			} catch (Exception e) {
				AppLog.log("AddExerciseNewDialog", e.getMessage());

			}
			break;
		}
		case R.id.repsUnitPlus: {
			int reps = 0;
			try {
				reps = Integer.parseInt(repsField.getText().toString());

				repsField.setText(String.valueOf(reps + 1));

			} catch (Exception e) {
				AppLog.log("AddExerciseNewDialog", e.getMessage());
			}
			break;
		}
		case R.id.restTimesMinus1: {
			int reps = 0;
			try {
				reps = Integer.parseInt(restTimeField1.getText().toString());
				// Rest times step by 10, and a decrement is refused unless the result stays above
				// zero, so 10 stays at 10 while 20 becomes 10. The same rule holds for all three
				// rest fields.
				if (reps - 10 > 0) {
					restTimeField1.setText(String.valueOf(reps - 10));
				}
			} catch (Exception e) {
				AppLog.log("AddExerciseNewDialog", e.getMessage());
			}
			break;
		}
		case R.id.restTimesPlus1: {
			int reps = 0;
			try {
				reps = Integer.parseInt(restTimeField1.getText().toString());
				restTimeField1.setText(String.valueOf(reps + 10));
			} catch (Exception e) {
				AppLog.log("AddExerciseNewDialog", e.getMessage());
			}
			break;
		}
		case R.id.restTimesMinus2: {
			int reps = 0;
			try {
				reps = Integer.parseInt(restTimeField2.getText().toString());
				if (reps - 10 > 0) {
					restTimeField2.setText(String.valueOf(reps - 10));
				}
			} catch (Exception e) {
				AppLog.log("AddExerciseNewDialog", e.getMessage());
			}
			break;
		}
		case R.id.restTimesPlus2: {
			int reps = 0;
			try {
				reps = Integer.parseInt(restTimeField2.getText().toString());
				restTimeField2.setText(String.valueOf(reps + 10));
			} catch (Exception e) {
				AppLog.log("AddExerciseNewDialog", e.getMessage());
			}
			break;
		}
		case R.id.restTimesMinus3: {
			int reps = 0;
			try {
				reps = Integer.parseInt(restTimeField3.getText().toString());
				if (reps - 10 > 0) {
					restTimeField3.setText(String.valueOf(reps - 10));
				}
			} catch (Exception e) {
				AppLog.log("AddExerciseNewDialog", e.getMessage());
			}
			break;
		}
		case R.id.restTimesPlus3: {
			int reps = 0;
			try {
				reps = Integer.parseInt(restTimeField3.getText().toString());
				restTimeField3.setText(String.valueOf(reps + 10));
			} catch (Exception e) {
				AppLog.log("AddExerciseNewDialog", e.getMessage());
			}
			break;
		}
		case R.id.deloadUnitMinus: {
			// Deload steps are delegated to a StepButtonListener built on the spot with codes 12
			// and 13, the same codes its repeat-touch listeners use.
			new StepButtonListener(this, 12).onClick(v);
			break;
		}
		case R.id.deloadUnitPlus: {
			new StepButtonListener(this, 13).onClick(v);
			break;
		}
		}
	}
	@Override
	public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated into the container. The inflater is kept because oneMoreSet
		// inflates further set rows with it.
		View v = inflater.inflate(R.layout.add_exercise_dialog_new, container);
		String title = getResources().getString(R.string.addExerciseButton);
		getDialog().setTitle(title);
		percentRadio = (RadioButton) v.findViewById(R.id.percentRadio);
		fixedRadio = (RadioButton) v.findViewById(R.id.fixedRadio);

		modeLabel = (TextView) v.findViewById(R.id.modeText);
		applyToAllCheck = (CheckBox) v.findViewById(R.id.applyToAll);
		useIncrementCheck = (CheckBox) v.findViewById(R.id.incrementCheck);
		incrementTypeField = (EditText) v.findViewById(R.id.incrementTypeField);
		percentRadio.setOnClickListener(this);
		fixedRadio.setOnClickListener(this);
		this.inflater = inflater;
		setsContainer = (LinearLayout) v.findViewById(R.id.setsContainer);
		exerciseSpinner = (Spinner) v.findViewById(R.id.exerciseSpinner);
		database = WorkoutDatabase.getInstance(getActivity());
		// The spinner's labels and the id list are read from one pass over the cursor, so position
		// i in both refers to the same row. The ids go to the selection listener only.
		Cursor c = database.getExercises();
		ArrayList<String> exercises = new ArrayList<>();
		ArrayList<Long> id = new ArrayList<>();
		while (c.moveToNext()) {
			exercises.add(c.getString(c.getColumnIndexOrThrow("exercise_name")));
			id.add(Long.valueOf(c.getLong(c.getColumnIndexOrThrow("_id"))));
		}
		c.close();
		ArrayAdapter<String> exercisesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.workout_load_item, exercises);

		exerciseSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(0, this, id));

		exerciseSpinner.setAdapter(exercisesAdapter);

		final ImageButton weightUnitMinus = (ImageButton) v.findViewById(R.id.weightUnitLess);
		final ImageButton weightUnitPlus = (ImageButton) v.findViewById(R.id.weightUnitMore);
		final ImageButton incrementUnitMinus = (ImageButton) v.findViewById(R.id.incrementUnitMinus);
		final ImageButton incrementUnitPlus = (ImageButton) v.findViewById(R.id.incrementUnitPlus);

		barWeightField = (EditText) v.findViewById(R.id.barWeightField);
		incrementField = (EditText) v.findViewById(R.id.incrementField);
		final TextView units1 = (TextView) v.findViewById(R.id.units1);
		final TextView units2 = (TextView) v.findViewById(R.id.units2);
		final Button cancelButton = (Button) v.findViewById(R.id.cancelButton);
		final Button addButton = (Button) v.findViewById(R.id.addButton);
		restTimeField1 = (EditText) v.findViewById(R.id.restTimeField1);
		restTimeField2 = (EditText) v.findViewById(R.id.restTimeField2);
		restTimeField3 = (EditText) v.findViewById(R.id.restTimeField3);
		repsField = (EditText) v.findViewById(R.id.repsField);
		deloadField = (EditText) v.findViewById(R.id.deloadField);

		final ImageButton repsUnitMinus = (ImageButton) v.findViewById(R.id.repsUnitMinus);
		final ImageButton repsUnitPlus = (ImageButton) v.findViewById(R.id.repsUnitPlus);
		final ImageButton deloadUnitMinus = (ImageButton) v.findViewById(R.id.deloadUnitMinus);
		final ImageButton deloadUnitPlus = (ImageButton) v.findViewById(R.id.deloadUnitPlus);

		final ImageButton restTimes1Minus = (ImageButton) v.findViewById(R.id.restTimesMinus1);
		final ImageButton restTimes1Plus = (ImageButton) v.findViewById(R.id.restTimesPlus1);
		final ImageButton restTimes2Minus = (ImageButton) v.findViewById(R.id.restTimesMinus2);
		final ImageButton restTimes2Plus = (ImageButton) v.findViewById(R.id.restTimesPlus2);
		final ImageButton restTimes3Minus = (ImageButton) v.findViewById(R.id.restTimesMinus3);
		final ImageButton restTimes3Plus = (ImageButton) v.findViewById(R.id.restTimesPlus3);

		// The increment set here is overwritten a few lines below by the saved preference; only
		// the bar weight default of 20 kg or 45 lb remains in effect.
		units1.setText(getWeightUnit());
		units2.setText(getWeightUnit());

		if (getWeightUnit().equals("kg")) {
			barWeightField.setText(String.valueOf(20));
			incrementField.setText(String.valueOf(2.5));
		} else {
			barWeightField.setText(String.valueOf(45));
			incrementField.setText(String.valueOf(5));
		}

		// Each step button gets both a click listener and a repeat-touch listener. The click path
		// runs onClick, while the touch path runs StepButtonListener with the code shown.
		weightUnitMinus.setOnClickListener(this);
		weightUnitPlus.setOnClickListener(this);
		incrementUnitMinus.setOnClickListener(this);
		incrementUnitPlus.setOnClickListener(this);

		repsUnitMinus.setOnClickListener(this);
		repsUnitPlus.setOnClickListener(this);
		deloadUnitMinus.setOnClickListener(this);
		deloadUnitPlus.setOnClickListener(this);

		restTimes1Minus.setOnClickListener(this);
		restTimes1Plus.setOnClickListener(this);
		restTimes2Minus.setOnClickListener(this);
		restTimes2Plus.setOnClickListener(this);
		restTimes3Minus.setOnClickListener(this);
		restTimes3Plus.setOnClickListener(this);

		v.findViewById(R.id.oneMoreSet).setOnClickListener(this);

		weightUnitMinus.setOnTouchListener(new RepeatTouchListener(new StepButtonListener(this, 6)));
		weightUnitPlus.setOnTouchListener(new RepeatTouchListener(new StepButtonListener(this, 7)));
		incrementUnitMinus.setOnTouchListener(new RepeatTouchListener(new StepButtonListener(this, 8)));
		incrementUnitPlus.setOnTouchListener(new RepeatTouchListener(new StepButtonListener(this, 9)));
		repsUnitMinus.setOnTouchListener(new RepeatTouchListener(new StepButtonListener(this, 10)));
		repsUnitPlus.setOnTouchListener(new RepeatTouchListener(new StepButtonListener(this, 11)));
		deloadUnitMinus.setOnTouchListener(new RepeatTouchListener(new StepButtonListener(this, 12)));
		deloadUnitPlus.setOnTouchListener(new RepeatTouchListener(new StepButtonListener(this, 13)));

		restTimes1Minus.setOnTouchListener(new RepeatTouchListener(new StepButtonListener(this, 0)));
		restTimes1Plus.setOnTouchListener(new RepeatTouchListener(new StepButtonListener(this, 1)));
		restTimes2Minus.setOnTouchListener(new RepeatTouchListener(new StepButtonListener(this, 2)));
		restTimes2Plus.setOnTouchListener(new RepeatTouchListener(new StepButtonListener(this, 3)));
		restTimes3Minus.setOnTouchListener(new RepeatTouchListener(new StepButtonListener(this, 4)));
		restTimes3Plus.setOnTouchListener(new RepeatTouchListener(new StepButtonListener(this, 5)));

		cancelButton.setOnClickListener(this);
		addButton.setOnClickListener(this);

		// The first set row is built by hand instead of through oneMoreSet, and its delete button
		// is hidden so that at least one row always exists.
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.one_set, null);
		TextView setText = (TextView) view.findViewById(R.id.setText);
		TextView repsText = (EditText) view.findViewById(R.id.repsText);
		EditText weightText = (EditText) view.findViewById(R.id.weightText);
		CheckBox forever = (CheckBox) view.findViewById(R.id.foreverCheck);
		View deleteSet = view.findViewById(R.id.deleteSet);
		deleteSet.setVisibility(View.GONE);

		// Rest times, increment, failures allowed, deload and increment type are loaded from
		// preferences. The hard-coded fallbacks apply when a key is not set.
		restTimeField1.setText("" + WorkoutView.getIntPref(getContext(), 90, "RESTTIME1"));
		restTimeField2.setText("" + WorkoutView.getIntPref(getContext(), 180, "RESTTIME2"));
		restTimeField3.setText("" + WorkoutView.getIntPref(getContext(), 300, "RESTTIME3"));
		if (getWeightUnit().equals("kg")) {
			// The kg and lb increments are stored under separate keys, and both default to 2.5.
			incrementField.setText(String.valueOf((double) AppPrefs.getPrefs(getContext()).getFloat("INCREMENTKG", (float) 2.5)));
		} else {
			incrementField.setText(String.valueOf((double) AppPrefs.getPrefs(getContext()).getFloat("INCREMENTLB", (float) 2.5)));

		}

		repsField.setText(String.valueOf(WorkoutView.getIntPref(getContext(), 3, "FAILURESALLOWED")));
		deloadField.setText(String.valueOf(WorkoutView.getIntPref(getContext(), 10, "DELOAD_PERCENTAGE")));
		incrementTypeField.setText(String.valueOf(WorkoutView.getIntPref(getContext(), 10, "INCREMENT_TYPE")));

		// The increment checkbox starts checked whenever the saved increment type is positive,
		// including the fallback of 10.
		if (WorkoutView.getIntPref(getContext(), 10, "INCREMENT_TYPE") > 0) {
			useIncrementCheck.setChecked(true);
		} else {
			useIncrementCheck.setChecked(false);
		}

		setText.setText("1");
		repsText.setText(String.valueOf(WorkoutView.getIntPref(getContext(), 5, "FIRST_SET_REP")));

		// The stored first-set percentage is a fraction: the default of 1 becomes "100.0".
		// String.format follows the device locale and may write "100,0", which the comma
		// replacement in the add handler accepts.
		weightText.setText(String.format("%.1f", AppPrefs.getPrefs(getContext()).getFloat("FIRST_SET_PERCENTAGE", 1) * 100.0));

		weightText.setEnabled(true);
		// A saved first-set type of 0, which is also the default, leaves "forever" unchecked; any
		// other value checks it.
		if (WorkoutView.getIntPref(getContext(), 0, "FIRST_SET_TYPE") == 0)
			forever.setChecked(false);
		else
			forever.setChecked(true);
		setsContainer.addView(view);

		return v;
	}

}
