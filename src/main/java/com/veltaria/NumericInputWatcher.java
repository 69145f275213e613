package com.veltaria;

import util.AppLog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * The type of target depends on mode: ExercisesListActivity for 0, RoundingPickerDialog for 1,
 * EditTextDialogFragment otherwise; a mismatch throws ClassCastException when the cast runs.
 */
public final class NumericInputWatcher implements TextWatcher {

    public final int mode;
    public final Object target;
    // mode 0 filters the exercises list by the input text
    // mode 1 checks if the input is a positive number
    // other modes check if the input text is a valid number

    public NumericInputWatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence oldText, int position, int arg2, int arg3) {}

    @Override
    public final void onTextChanged(CharSequence oldText, int position, int arg2, int arg3) {
        switch (mode) {
            case 0:
                ExercisesListActivity activity = (ExercisesListActivity) target;
                activity.adapter.getFilter().filter(oldText.toString());
                AppLog.info("exercisesListAdapter", "hello I am here2 " + oldText.toString());
            // Mode 0 falls through into this break, so the number check below never runs for it.
            case 1:
                break;
            default:
                // Проверяем, является ли вводимое значение числом. Если не является — показываем сообщение об ошибке.
                String newText = oldText.toString();
                // An empty field is skipped, so clearing the input shows no toast.
                if (!newText.equals("")) {
                    try {
                        Double.parseDouble(newText.replace(',', '.'));
                    } catch (Exception e) {
                        EditTextDialogFragment dia = (EditTextDialogFragment) target;
                        Context context = dia.getContext();
                        String message = dia.getString(R.string.value_not_number);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }
        }
    }

    @Override
    public final void afterTextChanged(Editable newEditable) {
        // Проверяем, является ли вводимое значение положительным числом. Если не является - показываем сообщение об ошибке.
        switch (mode) {
            // Only mode 1 is checked here, once per edit after the text is in place.
            case 1:
                RoundingPickerDialog fragm = (RoundingPickerDialog) target;
                String newText = newEditable.toString();
                if (!newText.equals("")) {
                    try {
                        double a = Double.parseDouble(newText.replace(',', '.'));
                        // Anything below 1e-8 counts as not positive, including 0 and negatives;
                        // "0,5" passes after the comma becomes a dot.
                        if (a < 0.00000001) {
                            Context context = fragm.getContext();
                            String message = fragm.getString(R.string.value_is_not_positive);
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Context context = fragm.getContext();
                        String message = fragm.getString(R.string.value_not_number);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }
        }
    }

}
