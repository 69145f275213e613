/*
 * Checks text typed into a field of the weight picker settings dialog and shows a short toast when
 * it is not a positive number. It does nothing while the text changes and runs only once the edit
 * is applied, in afterTextChanged. The mode value chooses a switch branch, but both branches run
 * the same check against the same owner dialog, so any mode gives the same result.
 */
package com.veltaria;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

public final class PositiveValueWatcher implements TextWatcher { // Класс ловит события изменения значения в заданном поле ввода и проверяет, является ли значение положительным числом. Если не является — показывает соответствующее сообщение.


    /**
     * Selects the switch branch in afterTextChanged; 0 and every other value lead to identical
     * checks.
     */
    public final int mode;

    /**
     * Dialog used for the toast's context and its message strings; the watcher never changes it.
     */
    public final WeightPickerSettingsDialog owner;

    public PositiveValueWatcher(WeightPickerSettingsDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int p2, int p3, int p4) {}

    @Override
    public final void onTextChanged(CharSequence charSequence, int p2, int p3, int p4) {}

    @Override
    public final void afterTextChanged(Editable newEditable) {

        // Проверяем, является ли вводимое значение положительным числом. Если не является - показываем сообщение об ошибке.
        switch (mode) {
            // Empty text is skipped so that clearing the field raises no message. A comma is
            // turned into a dot before parsing, so "2,5" reads as 2.5.
            case 0:
                WeightPickerSettingsDialog fragm = owner;
                String newText = newEditable.toString();
                if (!newText.equals("")) {
                    try {
                        double a = Double.parseDouble(newText.replace(',', '.'));
                        // Anything under 0.00000001 counts as not positive: "0" or "-3" gives the
                        // not-positive toast, while "0,5" (0.5) passes silently.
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
                break;
            default:
                fragm = owner;
                newText = newEditable.toString();
                if (!newText.equals("")) {
                    try {
                        double a = Double.parseDouble(newText.replace(',', '.'));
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
