/*
 * Lets the user set three rest-time values for every row of next_workout_exercises at once. On
 * open, the inputs are filled with the largest value of each column in that table. Held plus and
 * minus buttons adjust the inputs through IntervalStepListener. The update button parses all three
 * values and writes them over every row, using the shared WorkoutDatabase opened for writing both
 * when the view is created and again before the update.
 */
package com.veltaria;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

public class RestTimesDialog extends BaseDialogFragment implements View.OnClickListener {

    public EditText restTime2Input;
    public EditText restTime1Input;
    public EditText restTime3Input;

    /**
     * Kept from onCreateView so the update in onClick uses the same database instance.
     */
    public WorkoutDatabase db;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.rest_times_dialog, container);

        getDialog().setTitle(getString(R.string.dialog_rest_times_title));

        restTime1Input = (EditText) view.findViewById(R.id.restTime1);
        restTime2Input = (EditText) view.findViewById(R.id.restTime2);
        restTime3Input = (EditText) view.findViewById(R.id.restTime3);

        db = WorkoutDatabase.getInstance(getActivity());
        db.openWritableDatabase();

        // SQL-запрос для получения максимальных значений
        String nextRecordQuery = "SELECT MAX(resttime1) AS resttime1, MAX(resttime2) AS resttime2, MAX(resttime3) AS resttime3 FROM next_workout_exercises";
        // An aggregate query with no GROUP BY returns exactly one row, even for an empty table,
        // where each MAX is NULL. This gives moveToFirst a row to land on.
        Cursor cursor = db.database.rawQuery(nextRecordQuery, null);

        // Проверка на нулевой курсор
        if (cursor != null) {
            cursor.moveToFirst();  // Перемещаемся на первую запись (она будет единственной из-за MAX)
            // getColumnIndexOrThrow throws if a name is missing, so these names must match the AS
            // aliases in the query.
            int restTime1 = cursor.getInt(cursor.getColumnIndexOrThrow("resttime1"));
            int restTime2 = cursor.getInt(cursor.getColumnIndexOrThrow("resttime2"));
            int restTime3 = cursor.getInt(cursor.getColumnIndexOrThrow("resttime3"));
            cursor.close();

            restTime1Input.setText(String.valueOf(restTime1));
            restTime2Input.setText(String.valueOf(restTime2));
            restTime3Input.setText(String.valueOf(restTime3));
        } else {
            if (cursor != null) {
                cursor.close();
            }

            Toast.makeText(getContext(), getString(R.string.next_record_absence), Toast.LENGTH_SHORT).show();

            restTime1Input.setText((String.valueOf(0)));
            restTime2Input.setText((String.valueOf(0)));
            restTime3Input.setText((String.valueOf(0)));
        }

        // Codes 0 to 2 belong to the plus buttons of inputs 1 to 3, and codes 3 to 5 to the minus
        // buttons in the same input order.
        view.findViewById(R.id.button_plus_response_1).setOnTouchListener(new RepeatTouchListener(new IntervalStepListener(this, 0)));
        view.findViewById(R.id.button_plus_response_2).setOnTouchListener(new RepeatTouchListener(new IntervalStepListener(this, 1)));
        view.findViewById(R.id.button_plus_response_3).setOnTouchListener(new RepeatTouchListener(new IntervalStepListener(this, 2)));
        view.findViewById(R.id.button_minus_response_1).setOnTouchListener(new RepeatTouchListener(new IntervalStepListener(this, 3)));
        view.findViewById(R.id.button_minus_response_2).setOnTouchListener(new RepeatTouchListener(new IntervalStepListener(this, 4)));
        view.findViewById(R.id.button_minus_response_3).setOnTouchListener(new RepeatTouchListener(new IntervalStepListener(this, 5)));

        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.update_button).setOnClickListener(this);

        return view;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Cancel closes without writing anything.
                dismiss();
                break;

            case R.id.update_button:
                // Проверка и преобразование значений
                int restTime3;
                // Inputs are parsed in the order 3, 2, 1. The first one that is not an integer
                // shows its own toast and returns, so nothing is written unless all three parse.
                try {
                    restTime3 = Integer.parseInt(restTime3Input.getText().toString());
                } catch (Exception e) {
                    Toast.makeText(this.getContext(), getString(R.string.rest_time3_invalid), Toast.LENGTH_SHORT).show();
                    return;
                }

                int restTime2;
                try {
                    restTime2 = Integer.parseInt(restTime2Input.getText().toString());
                } catch (Exception e) {
                    Toast.makeText(this.getContext(), getString(R.string.rest_time2_invalid), Toast.LENGTH_SHORT).show();
                    return;
                }

                int restTime1;
                try {
                    restTime1 = Integer.parseInt(restTime1Input.getText().toString());
                } catch (Exception e) {
                    Toast.makeText(this.getContext(), getString(R.string.rest_time1_invalid), Toast.LENGTH_SHORT).show();
                    return;
                }

                // SQL-запрос для обновления всех записей в таблице next_workout_exercises
                db.openWritableDatabase();
                ContentValues values = new ContentValues();
                // These column names must match the ones read in onCreateView.
                values.put("resttime1", restTime1);
                values.put("resttime2", restTime2);
                values.put("resttime3", restTime3);

                // A null where clause updates every row, so each upcoming exercise gets the same
                // three values, for example 90, 120 and 180, whatever it held before.
                db.database.update("next_workout_exercises", values, null, null);

                // Сообщение пользователю об успешном сохранении
                Toast.makeText(this.getContext(), getString(R.string.warmups_data_updated), Toast.LENGTH_SHORT).show();

                dismiss();
                break;
        }
    }
}
