/*
 * Dialog that lists each distinct exercise in the next workout with two editable rest times, and
 * writes the edited values back to the exercises table. onCreateView first makes sure the
 * rest_time and rest_time_last_rep columns exist, then builds one row per exercise under a header
 * row. onClick reads those rows back by position, so the header must stay the first child of the
 * container.
 */
package com.veltaria;

import util.AppLog;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class RestTimeDialog extends BaseDialogFragment implements View.OnClickListener {
	public int defaultProgress = 50;
	/**
	 * Holds the header at index 0 followed by one row per exercise; onClick relies on this order.
	 */
	public LinearLayout container;
	public WorkoutDatabase database;

	@Override
	public final View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.rest_time_dialog, container);
		
		Dialog d=getDialog();
		d.setTitle(getString(R.string.title_custom_rest_time_dialog));

		this.container = (LinearLayout) rootView
				.findViewById(R.id.adjustable_list);

		database = WorkoutDatabase.getInstance(getActivity());
		LinearLayout adjustableList = this.container;
		database.openWritableDatabase();
		// Проверка полей rest_time и rest_time_last_rep; если их нет, то создаем поля со значениями по умолчанию 60 и 90.
		try {
			database.database.rawQuery("SELECT rest_time, rest_time_last_rep FROM exercises", null).close();
		} catch (Exception e) {
			try {
				AppLog.error("Exception", e.getMessage());
				database.database.execSQL("ALTER TABLE exercises ADD rest_time INTEGER DEFAULT 60");
				database.database.execSQL("ALTER TABLE exercises ADD rest_time_last_rep INTEGER DEFAULT 90");
			} catch (Exception ee) {
				AppLog.error("Exception", ee.getMessage());
			}
		}

		// DISTINCT plus the join lists each exercise once even if the next workout uses it several
		// times. It is sorted by lower-cased name, so "bench" and "Bench" sort together.
		Cursor cursor = database.database
				.rawQuery(
						"SELECT DISTINCT exercises.id _id, exercise_name, rest_time, rest_time_last_rep "
								+ "FROM next_workout_exercises "
								+ "INNER JOIN  exercises "
								+ "ON next_workout_exercises.exercise_id = exercises.id "
								+ " ORDER BY lower(exercise_name)", null);

		// Добавляем заголовок списка.
		View nameRow = LayoutInflater.from(getContext())
				.inflate(R.layout.current_exercises_label, null, false);
		adjustableList.addView(nameRow);
		// if program contains entries show list
		cursor.moveToFirst();
		// The loop runs getCount times after moveToFirst, so an empty result adds only the header.
		for (int i = 0; i < cursor.getCount(); i++) {
			nameRow = LayoutInflater.from(getContext()).inflate(
					R.layout.adjustable_exercise, null, false);
			TextView exerciseView = (TextView) nameRow
					.findViewById(R.id.exerciseName);
			android.widget.EditText restTime = (EditText) nameRow
					.findViewById(R.id.rest_time);
			android.widget.EditText restTimeLastRep = (EditText) nameRow
					.findViewById(R.id.rest_time_last_rep);
			String name = cursor.getString(cursor
					.getColumnIndexOrThrow("exercise_name"));
			long tag = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
			try {
				int restTime1 = cursor.getInt(cursor.getColumnIndexOrThrow("rest_time"));
				int restTimeLastRep1 = cursor.getInt(cursor.getColumnIndexOrThrow("rest_time_last_rep"));
				restTime.setText("" + restTime1);
				restTimeLastRep.setText("" + restTimeLastRep1);
			} catch (Exception e) {
				database.getRestTime(tag,false);
				restTime.setText("0");
				restTimeLastRep.setText("0");
			}
			restTime.addTextChangedListener(new NumericInputWatcher2(1));
			restTimeLastRep.addTextChangedListener(new NumericInputWatcher2(2));
			exerciseView.setText(name);
			adjustableList.addView(nameRow);

			cursor.moveToNext();
		}

		cursor.close();

		Button confirm = (Button) rootView.findViewById(R.id.done_button);
		Button cancel = (Button) rootView.findViewById(R.id.cancel_button);

		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);

		// Detect scrolling by the SeekBar.
		SeekBar bar = (SeekBar) rootView.findViewById(R.id.seek_bar);
		bar.setOnSeekBarChangeListener(new WeightSeekBarListener(this, 1));

		return rootView;
	}

	@Override
	public final void onClick(View view) {

		switch (view.getId()) {
		case R.id.done_button:
			// Устанавливаем время отдыха для каждого упражнения в программе.
			String exName = "";
			// Starting at 1 skips the header row. Each row is saved on its own: a row whose field
			// is not an integer (for example "1.5" or empty) shows a toast naming that exercise
			// and is not written, while the other rows still are.
			for (int i = 1; i < container.getChildCount(); i++) { // Пропускаем одну строчку, так как в первой лишь подсказка.
				View child = container.getChildAt(i);
				android.widget.EditText restTime = (EditText) child
						.findViewById(R.id.rest_time);
				android.widget.EditText restTimeLastRep = (EditText) child
						.findViewById(R.id.rest_time_last_rep);
				TextView exerciseView = (TextView) child
						.findViewById(R.id.exerciseName);

				exName = exerciseView.getText().toString();

				try {
					int a = Integer.parseInt(restTime.getText().toString());
					int b = Integer.parseInt(restTimeLastRep.getText().toString());
					WorkoutDatabase dh = database;
					dh.openWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("rest_time", Integer.valueOf(a));
					values.put("rest_time_last_rep", Integer.valueOf(b));
					// The row is matched by exercise name, not by id, so every exercise with that
					// name gets these values. dismiss runs after each saved row, but the loop
					// still goes on to the remaining rows.
					dh.database.update("exercises", values, "exercise_name = ?", new String[] {exName});
					dismiss();
				} catch (Exception e) {
					Toast.makeText(getContext(),
							getString(R.string.not_a_number) + " " + exName,
							Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case R.id.cancel_button:
			dismiss();
			break;
		}
	}
}

/*
* Custom Rest Time Dialog - рисует список текущих упражнений rest_time.
*/
