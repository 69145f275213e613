package com.veltaria;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import com.wefika.flowlayout.FlowLayout;
import java.util.ArrayList;

import listeners.ButtonListener;
import util.AppLog;
import util.AppPrefs;
import widget.FlowLayoutParams;

public class WorkoutViewNew extends BaseActivity implements
		View.OnClickListener, ButtonListener {

	public LinearLayout exerciseLayout;
	public PendingIntent alarmIntent;
	public PendingIntent alarmCancelIntent;
	public AlarmManager alarmManager;
	public DelayedAction optionsHelper;
	public Menu optionsMenu;
	public String weightUnit;
	public ArrayList exerciseIds;
	public ArrayList extraSetViews;
	public ArrayList setViews;
	public ArrayList amrapButtons;
	public ArrayList weightViews;
	public ArrayList exerciseNameViews;
	public ArrayList dependentViews;
	public WorkoutDatabase database;
	public ArrayList completedViews;
	public Chronometer restChronometer;
	public Chronometer restTimer2;
	public ArrayList exerciseTitleViews;
	public ArrayList barbellViews;
	public LinearLayout headerLayout;
	public Workout workout;
	public long elapsedTime = 0L;
	public long pausedAt = -1L;
	public int tickCount = 0;
	public long pausedDuration = 0L;

	public final void addSet(int exno, int repetitions, double percentage,
			boolean isAMRAP, boolean updateruleold) {
		/*
		 * Add a set to the exercise. If updateruleold is set, the set is also
		 * added to the future workouts of the same program day.
		 */

		final int i;
		// Index of the current last set. The new set copies its weights, so this must be read
		// before anything is appended below. With no sets it is -1 and the get calls throw.
		i = this.workout.exercisesList.get(exno).weightsKg.size() - 1;
		if (updateruleold) {

			/*
			 * Only program based workouts (program days not 0 and workout id
			 * not -10) get the set added to the future workouts of the same day
			 */
			if (this.workout.programDays != 0
					&& this.workout.workoutId != -10) {
				// Maps the workout day to its slot in the program cycle, from 1 to programDays,
				// with a remainder of 0 meaning the last slot. With 3 program days, day 7 gives 1
				// and day 6 gives 3. The loop then visits every later day in that slot: 3, 6, 9
				// and so on while the day is not past days.
				int futureDay = this.workout.day % this.workout.programDays;
				if (futureDay == 0) {
					futureDay = this.workout.programDays;
				}
				while (futureDay <= this.workout.days) {
					final ContentValues myValues = new ContentValues();
					final Cursor myCursor = this.database
							.getNextWorkoutForDay(futureDay);
					// With no next workout for this day nothing is inserted, but the loop still
					// moves on to the next day of the same slot.
					if (myCursor.getCount() == 0) {
						myCursor.close();
					} else {
						final long myid = myCursor.getLong(myCursor
								.getColumnIndexOrThrow("id"));
						myCursor.close();
						myValues.put("next_id", myid);

						/* Add that set to the exercise in the future day */
						myValues.put("exercise_id",
								this.workout.exercisesList.get(exno).exerciseId);
						// The stored exercise number is 1-based while exno is 0-based.
						myValues.put("exercise_number", (exno + 1));
						myValues.put("incrementkg",
								this.workout.exercisesList.get(exno).incrementKg);
						myValues.put("incrementlb",
								this.workout.exercisesList.get(exno).incrementLb);
						myValues.put("resttime1",
								this.workout.exercisesList.get(exno).restTime1);
						myValues.put("resttime2",
								this.workout.exercisesList.get(exno).restTime2);
						myValues.put("resttime3",
								this.workout.exercisesList.get(exno).restTime3);

						myValues.put("failures", 0);
						myValues.put("failuresallowed",
								this.workout.exercisesList.get(exno).failuresAllowed);
						myValues.put("exercisetype",
								this.workout.exercisesList.get(exno).exerciseType);
						/* Set values */
						myValues.put("set_number",
								this.workout.exercisesList.get(exno).reps
										.size() + 1);
						myValues.put("reps", repetitions);
						myValues.put("weightkg",
								this.workout.exercisesList.get(exno).weightsKg.get(i));
						myValues.put("weightlb",
								this.workout.exercisesList.get(exno).weightsLb.get(i));
						if (isAMRAP) {
							myValues.put("reptype", 1);
						} else {
							myValues.put("reptype", 0);
						}

						// Types 0 and 3 keep the copied weight and store a percentage of 1.0. All
						// other types take their weight from the one rep max below.
						if ((this.workout.exercisesList.get(exno).exerciseType == 0) || (this.workout.exercisesList.get(exno).exerciseType == 3)) {

							myValues.put("percentage", 1.0);
						} else {
							myValues.put("percentage", percentage);
						}

						// Percentage based exercises get their weight from the one rep max
						if ((this.workout.exercisesList.get(exno).exerciseType != 0)
								&& (this.workout.exercisesList.get(exno).exerciseType != 3)) {
							final double oneRepMax = this.database
									.getOneRepMaxInUnit(this.workout.exercisesList
											.get(exno).exerciseId);
							if (this.weightUnit.equals("kg")) {
								myValues.put("weightkg", this.database
										.roundToIncrement(
												this.workout.exercisesList.get(exno).exerciseId,
												(oneRepMax * percentage), 0));
								myValues.put("weightlb", this.database
										.roundToIncrement(
												this.workout.exercisesList.get(exno).exerciseId,
												(oneRepMax * percentage * 2.205),
												1));
							} else {
								myValues.put("weightkg", this.database
										.roundToIncrement(
												this.workout.exercisesList.get(exno).exerciseId,
												(oneRepMax * percentage / 2.205),
												0));
								myValues.put("weightlb", this.database
										.roundToIncrement(
												this.workout.exercisesList.get(exno).exerciseId,
												(oneRepMax * percentage), 1));
							}

						}

						/* Insert the new set */
						this.database.openWritableDatabase();
						// insertOrThrow throws on failure. That leaves addSet before the in-memory
						// lists and the views are changed.
						this.database.database.insertOrThrow(
								"next_workout_exercises", null, myValues);

					}
					futureDay += this.workout.programDays;
				}
			}

		}

		// reps, percentages, repTypes, weightsKg and weightsLb are kept the same length, one entry
		// per set. Every set added must append to all of them.
		this.workout.exercisesList.get(exno).reps.add(repetitions);
		this.workout.exercisesList.get(exno).percentages.add(percentage);
		if (isAMRAP) {
			this.workout.exercisesList.get(exno).repTypes.add(1);
		} else {
			this.workout.exercisesList.get(exno).repTypes.add(0);
		}
		this.workout.exercisesList.get(exno).weightsKg.add(this.workout.exercisesList
				.get(exno).weightsKg.get(i));
		this.workout.exercisesList.get(exno).weightsLb.add(this.workout.exercisesList
				.get(exno).weightsLb.get(i));

		final View viewSet = this.getLayoutInflater().inflate(R.layout.workout_set_item, null);

		final AppCompatTextView valueTextView = viewSet.findViewById(R.id.value);
		if (isAMRAP) {
			// Set the value of the AMRAP button if its amrap
			valueTextView.setText(repetitions + "+");
		} else {
			valueTextView.setText("" + repetitions);
		}
		valueTextView.setLongClickable(true);
		valueTextView
				.setOnLongClickListener(new WorkoutItemLongClickListener(this, 1));

		final AppCompatTextView completed = viewSet.findViewById(R.id.value_completed);

		final AppCompatTextView exerciseNames = viewSet.findViewById(R.id.value_exercise);

		final AppCompatTextView barbell = viewSet.findViewById(R.id.barbell);

		barbell.setVisibility(View.GONE);

		valueTextView.setBackgroundResource(R.drawable.chkbtn_target_primary);
		// The tag records which background is shown. applyUserValue compares it to find sets that
		// still show their target.
		valueTextView.setTag(R.drawable.chkbtn_target_primary);
		((ArrayList) this.setViews.get(exno)).add(valueTextView);

		final DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		final int width = metrics.widthPixels;

		// Lays out about 5.7 set items per row, so 1080 px wide gives items 189 px wide.
		viewSet.setLayoutParams(new FlowLayoutParams(
				(int) ((width) / (5.7)),
				ViewGroup.LayoutParams.WRAP_CONTENT));

		valueTextView.setLongClickable(true);
		valueTextView
				.setOnLongClickListener(new WorkoutItemLongClickListener(this, 1));
		valueTextView.setOnClickListener(new WorkoutViewNewClickHandler(this, 3));
		this.exerciseLayout.getChildAt(exno).<FlowLayout>findViewById(R.id.flowLayout)
				.addView(viewSet);

		this.scheduleTimerTask(exno, 0, false);

		((ArrayList) this.completedViews.get(exno)).add(completed);
		((ArrayList) this.exerciseTitleViews.get(exno)).add(exerciseNames);
		((ArrayList) this.barbellViews.get(exno)).add(barbell);
		// After the appends, size() - 1 is the index of the new set.
		this.updateRepsAndWeightString(exno,
				((ArrayList) this.completedViews.get(exno)).size() - 1);

	}

	/**
	 * When isChecked is set this works on setViews, otherwise on amrapButtons. A completed value
	 * of 0 or more shows it as done, and a negative one restores the target text and background.
	 */
	public final void setRepText(final int selectedExerciseNumber,
			final int selectedSetNumber, final int completed,
			boolean isChecked) {
		/*
		 * Set the value of the completed exercise to a particular set.
		 * A negative value restores the configured value of the set.
		 */
		if (isChecked) {

			if (completed >= 0) {
				((AppCompatTextView) ((ArrayList) this.setViews.get(selectedExerciseNumber))
						.get(selectedSetNumber)).setText("" + completed);
				((AppCompatTextView) ((ArrayList) this.setViews.get(selectedExerciseNumber))
						.get(selectedSetNumber))
						.setBackgroundResource(R.drawable.chkbtn_primary);
				((AppCompatTextView) ((ArrayList) this.setViews.get(selectedExerciseNumber))
						.get(selectedSetNumber)).setTag(R.drawable.chkbtn_primary);

			} else {

				// A rep type of 1 is shown with a trailing "+", as in addSet.
				if (this.workout.exercisesList.get(selectedExerciseNumber).repTypes
						.get(selectedSetNumber) == 1) {
					((AppCompatTextView) ((ArrayList) this.setViews
							.get(selectedExerciseNumber)).get(selectedSetNumber))
							.setText(this.workout.exercisesList
									.get(selectedExerciseNumber).reps
									.get(selectedSetNumber)
									+ "+");
				} else {

					((AppCompatTextView) ((ArrayList) this.setViews
							.get(selectedExerciseNumber)).get(selectedSetNumber))
							.setText(""
									+ this.workout.exercisesList
											.get(selectedExerciseNumber).reps
											.get(selectedSetNumber));

				}
				((AppCompatTextView) ((ArrayList) this.setViews.get(selectedExerciseNumber))
						.get(selectedSetNumber))
						.setBackgroundResource(R.drawable.chkbtn_target_primary);
				((AppCompatTextView) ((ArrayList) this.setViews.get(selectedExerciseNumber))
						.get(selectedSetNumber)).setTag(R.drawable.chkbtn_target_primary);

				// Errors while saving are ignored, so the display is restored even if the save
				// fails.
				try {
					this.database.saveSavedWorkout(14, selectedExerciseNumber,
							-1, -1, -1, ((TextView) this.dependentViews
									.get(selectedExerciseNumber)).getText()
									.toString());

				} catch (final Exception e) {

				}
			}

			this.scheduleTimerTask(selectedExerciseNumber, selectedSetNumber,
					true);

		} else {

			if (completed >= 0) {
				((AppCompatTextView) ((ArrayList) this.amrapButtons
						.get(selectedExerciseNumber)).get(selectedSetNumber))
						.setText("" + completed);
				((AppCompatTextView) ((ArrayList) this.amrapButtons
						.get(selectedExerciseNumber)).get(selectedSetNumber))
						.setBackgroundResource(R.drawable.chkbtn_primary);
				((AppCompatTextView) ((ArrayList) this.amrapButtons
						.get(selectedExerciseNumber)).get(selectedSetNumber)).setTag(R.drawable.chkbtn_primary);

			} else {
				((AppCompatTextView) ((ArrayList) this.amrapButtons
						.get(selectedExerciseNumber)).get(selectedSetNumber))
						.setText(""
								+ this.workout.exercisesList
										.get(selectedExerciseNumber).secondaryTargets
										.get(selectedSetNumber));
				((AppCompatTextView) ((ArrayList) this.amrapButtons
						.get(selectedExerciseNumber)).get(selectedSetNumber))
						.setBackgroundResource(R.drawable.chkbtn_target_primary);
				((AppCompatTextView) ((ArrayList) this.amrapButtons
						.get(selectedExerciseNumber)).get(selectedSetNumber)).setTag(R.drawable.chkbtn_target_primary);

				try {
					this.database.saveSavedWorkout(13, selectedExerciseNumber,
							-1, -1, -1, ((TextView) this.dependentViews
									.get(selectedExerciseNumber)).getText()
									.toString());

				} catch (final Exception e) {

				}
			}

			this.scheduleTick(selectedExerciseNumber, selectedSetNumber);
		}

		// Runs after either branch, so the tonnage follows every change.
		this.updateTonnage();

	}

	public final void applyUserValue(String inputString, final int exno,
			final String tag) {
		/*
		 * Called when the user selects the given weight value for an exercise
		 */
		AppLog.i("onUserSelectValue", inputString + " " + exno + " " + tag
				+ " false");
		try {
			double weight;
			int i2;
			// Accepts a decimal comma, so "12,5" parses as 12.5. Text that does not parse goes to
			// the catch: nothing is changed and a toast is shown.
			weight = Double.parseDouble(inputString.replace(',', '.'));

			if (this.workout.exercisesList.get(exno).exerciseType != 5) {
				i2 = 0;
				// Find the first set still showing its target value,
				// if there is none, use the last set
				while (i2 < ((ArrayList) this.setViews.get(exno)).size()) {
					if (((Integer) ((AppCompatTextView) ((ArrayList) this.setViews.get(exno)).get(i2)).getTag()) == R.drawable.chkbtn_target_primary) {
						break;
					}
					i2++;
				}
				// If every set is already done the last set is used. With no sets, i2 becomes -1,
				// the get throws and the catch handles it.
				if (i2 == ((ArrayList) this.setViews.get(exno)).size()) {
					i2--;
				}
				if (this.weightUnit.equals("kg")) {

					final double lastWeight =
							this.workout.exercisesList.get(exno).weightsKg.get(i2);
					AppLog.i("onUserSelectValue", "OldKG" + lastWeight);
					this.workout.exercisesList.get(exno).weightsKg.set(i2,
								weight);

					this.workout.exercisesList.get(exno).weightsLb.set(
							i2,
							this.database.roundToIncrement(
									this.workout.exercisesList.get(exno).exerciseId,
									weight * 2.205,
									1));
					this.updateRepsAndWeightString(exno, i2);
					/* Apply the same weight to the following sets that had the old weight */
					int i = i2 + 1;

					// The new weight moves forward only through the run of sets that follow and
					// had the same old weight. The first different weight stops it, so 60, 60, 70
					// changed to 65 at the first set gives 65, 65, 70.
					while (i < this.workout.exercisesList.get(exno).weightsKg.size()) {
						AppLog.i("onUserSelectValue",
								"Inside for " + i2 + " "
										+ this.workout.exercisesList.get(exno).weightsKg
												.get(i)
										+ " "
										+ lastWeight + " " + 0.0001 + " "
										+ Math.abs(this.workout.exercisesList
												.get(exno).weightsKg.get(i)
												- lastWeight));

						// Doubles are compared within 0.0001 rather than with ==.
						if (Math.abs(this.workout.exercisesList.get(exno).weightsKg
								.get(i) - lastWeight) < 0.0001) {
							AppLog.i("onUserSelectValue", "Inside for if"
									+ i2);
							this.workout.exercisesList.get(exno).weightsKg.set(
									i, weight);
							this.workout.exercisesList.get(exno).weightsLb
									.set(i, this.database
											.roundToIncrement(
													this.workout.exercisesList
															.get(exno).exerciseId,
													weight * 2.205,
													1));

							this.updateRepsAndWeightString(exno, i);

						} else {
							break;
						}
						i++;
					}

				}
				/* Using weight in lb */
				else {
					final double lastWeight =
							this.workout.exercisesList.get(exno).weightsLb.get(i2);
					this.workout.exercisesList.get(exno).weightsLb.set(i2,
							weight);

					this.workout.exercisesList.get(exno).weightsKg.set(i2,
							this.database.roundToIncrement(
									this.workout.exercisesList.get(exno).exerciseId,
									weight / 2.205,
									1));
					this.updateRepsAndWeightString(exno, i2);
					i2++;

					while (i2 < this.workout.exercisesList.get(exno).weightsLb.size()) {
						if (Math.abs(this.workout.exercisesList.get(exno).weightsLb
								.get(i2) -
								lastWeight) < 0.0001) {
							this.workout.exercisesList.get(exno).weightsLb.set(i2,
									weight);
							this.workout.exercisesList.get(exno).weightsKg.set(i2,
									this.database.roundToIncrement(
											this.workout.exercisesList.get(exno).exerciseId,
											weight / 2.205,
											1));
							this.updateRepsAndWeightString(exno, i2);
							i2++;
						} else {
							break;
						}

					}
				}
			} else {
				i2 = 0;
				// Find the first set still showing its target value,
				// if there is none, use the last set
				while (i2 < ((ArrayList) this.setViews.get(exno)).size()) {
					if (((Integer) ((AppCompatTextView) ((ArrayList) this.setViews.get(exno)).get(i2)).getTag()) == R.drawable.chkbtn_target_primary) {
						break;
					}
					i2++;
				}
				if (i2 == ((ArrayList) this.setViews.get(exno)).size()) {
					i2--;
				}

				if (AppPrefs.getPreferences(this).getBoolean(
						"Change1RM",
						false)) {
					/*
					 * Change the one rep max and recalculate the weights of
					 * this and the following sets from their percentages
					 */
					final double factor =
							(weight / this.workout.exercisesList.get(exno).percentages
									.get(i2));

					this.database.updateOneRepMax(
							this.workout.exercisesList.get(exno).exerciseId,
							(weight /
									this.workout.exercisesList.get(exno).percentages
											.get(i2)));
					this.database.updatePercentageWeights(this.workout.exercisesList
							.get(exno).exerciseId);
					int i = i2;
					while (i < this.workout.exercisesList.get(exno).weightsKg
							.size()) {
						if (this.weightUnit.equals("kg")) {
							this.workout.exercisesList.get(exno).weightsKg.set(
									i,
									this.database.roundToIncrement(
											this.workout.exercisesList.get(exno).exerciseId,
											factor * this.workout.exercisesList
													.get(exno).percentages.get(i),
											0));
							this.workout.exercisesList.get(exno).weightsLb.set(
									i,
									this.database.roundToIncrement(
											this.workout.exercisesList.get(exno).exerciseId,
											this.workout.exercisesList
													.get(exno).percentages.get(i) * factor
													* 2.205,
											1));

						} else {
							this.workout.exercisesList.get(exno).weightsKg.set(
									i,
									this.database.roundToIncrement(
											this.workout.exercisesList.get(exno).exerciseId,
											this.workout.exercisesList
													.get(exno).percentages.get(i) * factor
													/ 2.205,
											0));
							this.workout.exercisesList.get(exno).weightsLb.set(
									i,
									this.database.roundToIncrement(
											this.workout.exercisesList.get(exno).exerciseId,
											factor * this.workout.exercisesList
													.get(exno).percentages.get(i),
											1));

						}

						this.updateRepsAndWeightString(exno, i);

						i++;
					}
				}

				// Runs after the recompute loop and sets the chosen set to exactly the entered
				// weight, replacing its rounded value.
				if (this.weightUnit.equals("kg")) {

					this.workout.exercisesList.get(exno).weightsKg.set(i2,
							weight);
					this.workout.exercisesList.get(exno).weightsLb.set(
							i2,
							this.database.roundToIncrement(
									this.workout.exercisesList.get(exno).exerciseId,
									weight * 2.205,
									1));
					AppLog.i("onUserSelectValue", "updateCalled");

				} else {
					this.workout.exercisesList.get(exno).weightsLb.set(i2,
							weight);
					this.workout.exercisesList.get(exno).weightsKg.set(i2,
							this.database.roundToIncrement(
									this.workout.exercisesList.get(exno).exerciseId,
									weight / 2.205,
									1));
					AppLog.i("onUserSelectValue", "updateCalled");

				}
				this.updateRepsAndWeightString(exno, i2);
			}

			/* Show the selected weight under the exercise name */
			if (weight % 1.0 < .0001) {
				// No need to show the decimal part
				((TextView) this.weightViews.get(exno)).setText(
						((int) (weight)) + " " + this.weightUnit);
			} else {
				((TextView) this.weightViews.get(exno)).setText(
						WeightFormatter.formatTwoDecimals(weight) + " "
								+ this.weightUnit);
			}

			this.database.saveSavedWorkout(12, exno, -1, -1, weight, "");

			// Every set of the exercise is saved in both units and written to the next workout,
			// including sets whose weight did not change.
			for (int i = 0; i < this.workout.exercisesList.get(exno).weightsKg
					.size(); i++) {
				this.database
						.saveSavedWorkout(
								18,
								exno,
								i,
								-1,
								this.workout.exercisesList.get(exno).weightsKg.get(i),
								"");

				this.database
						.saveSavedWorkout(
								19,
								exno,
								i,
								-1,
								this.workout.exercisesList.get(exno).weightsLb.get(i),
								"");
				this.database
						.updateNextWorkoutWeight(
								this.workout.workoutId,
								exno,
								i,
								this.workout.exercisesList.get(exno).weightsKg.get(i),
								this.workout.exercisesList.get(exno).weightsLb.get(i));

			}

			this.updateTonnage();

		} catch (final Exception e) {
			AppLog.e("WorkoutViewNew", e.getMessage() + " ");
			Toast.makeText(getApplicationContext(),
					getString(R.string.invalid_rest_time), Toast.LENGTH_SHORT).show();
		}

	}

	public final void scheduleAlarm(long alarmSeconds) {
		/*
		 * Schedules the rest alarm the given number of seconds from now
		 */

		AppLog.i("Alarmtimes", alarmSeconds + " ");
		// A negative number of seconds schedules nothing.
		if (alarmSeconds >= 0) {
			final Intent alarmIntentField = new Intent("com.veltaria");
			// The same action and request code with FLAG_UPDATE_CURRENT reuse one PendingIntent.
			// Setting it again replaces the pending alarm instead of adding another.
			this.alarmIntent = PendingIntent.getBroadcast(
					this, 192836, alarmIntentField,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		}

		if (alarmSeconds >= 0 && (this.alarmManager != null)) {
			// elapsedRealtime keeps counting while the device sleeps and ignores wall-clock
			// changes, and this call may fire while the device is idle. 90 seconds adds 90000 ms.
			this.alarmManager.setExactAndAllowWhileIdle(
					AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + (alarmSeconds * 1000),
					this.alarmIntent);
		}

	}

	public final void scheduleAlarms(long alarmSeconds, long cancelSeconds) {
		/*
		 * Schedules two alarms, each only when its number of seconds is not
		 * negative
		 */

		AppLog.i("Alarmtimes", alarmSeconds + " " + cancelSeconds);
		if (alarmSeconds >= 0) {
			final Intent alarmIntentField = new Intent("com.veltaria");
			this.alarmIntent = PendingIntent.getBroadcast(
					this, 192836, alarmIntentField,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		}
		if (cancelSeconds >= 0) {
			final Intent cancelIntentField = new Intent("com.veltaria");
			// A different request code keeps this PendingIntent apart from the alarm one, even
			// though both use the same action. Otherwise one would overwrite the other.
			this.alarmCancelIntent = PendingIntent.getBroadcast(this,
					192837, cancelIntentField,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		}
		if (alarmSeconds >= 0 && (this.alarmManager != null)) {
			this.alarmManager.setExactAndAllowWhileIdle(
					AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + (alarmSeconds * 1000),
					this.alarmIntent);
		}

		if (cancelSeconds >= 0) {
			this.alarmManager.setExactAndAllowWhileIdle(
					AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + (cancelSeconds * 1000),
					this.alarmCancelIntent);
		}
	}
}
