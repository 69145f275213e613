package com.veltaria;

import util.AppLog;

import android.view.View;

/**
 * Steps one numeric field of AddExerciseDialog per click; action, fixed at construction, picks the
 * field and the step size.
 */
public final class StepButtonListener implements View.OnClickListener {
    /**
     * Even values 0–12 step down and odd values step up; 13 and any value outside 0–12 land in the
     * default branch and raise deloadField.
     */
    public final int action; // action - номер действия в соответствии с комментариями ниже, используется для кратковременного хранения номера действия, которое будет выполняться после нажатия кнопки.
    public final AddExerciseDialog dialog;

    public StepButtonListener(AddExerciseDialog dialog, int action) {
        this.action = action;
        this.dialog=dialog;
    }


    @Override
    public final void onClick(View view) {
        // Any parse failure, such as an empty field, is caught and logged, and the field keeps its
        // text.
        try {
            switch (action) { // Обрабатываем нажатия кнопок. Действие, которое выполнено, определяется номером кнопки.
                case 0: // Уменьшаем на 10.
                    int a = Integer.parseInt(dialog.restTimeField1.getText().toString());
                    a = a - 10;
                    // The result must be strictly positive: 10 minus 10 gives 0, so a field
                    // showing 10 stays at 10.
                    if (a > 0) { // Уменьшаем значение времени, но только если новое значение больше 0.
                        dialog.restTimeField1.setText(String.valueOf(a));
                    }
                    break;
                case 1: // Увеличиваем на 10 без ограничений.
                    int b = Integer.parseInt(dialog.restTimeField1.getText().toString());
                    b = b + 10;
                    dialog.restTimeField1.setText(String.valueOf(b));
                    break;
                case 2: // Уменьшаем на 10.
                    int c = Integer.parseInt(dialog.restTimeField2.getText().toString());
                    c = c - 10;
                    if (c > 0) { // Уменьшаем значение времени, но только если новое значение больше 0.
                        dialog.restTimeField2.setText(String.valueOf(c));
                    }
                    break;
                case 3: // Увеличиваем на 10 без ограничений.
                    int d = Integer.parseInt(dialog.restTimeField2.getText().toString());
                    d = d + 10;
                    dialog.restTimeField2.setText(String.valueOf(d));
                    break;
                case 4: // Уменьшаем на 10.
                    int e = Integer.parseInt(dialog.restTimeField3.getText().toString());
                    e = e - 10;
                    if (e > 0) { // Уменьшаем значение времени, но только если новое значение больше 0.
                        dialog.restTimeField3.setText(String.valueOf(e));
                    }
                    break;
                case 5: // Увеличиваем на 10 без ограничений.
                    int f = Integer.parseInt(dialog.restTimeField3.getText().toString());
                    f = f + 10;
                    dialog.restTimeField3.setText(String.valueOf(f));
                    break;
                case 6: // Уменьшаем на 2.5.
                    // Commas become dots so "42,5" parses as 42.5; the result is written back in
                    // Java form, e.g. "40.0".
                    double a1 = Double.parseDouble(dialog.barWeightField.getText().toString().replace(',', '.'));
                    a1 = a1 - 2.5;
                    // Unlike the rest times, zero is allowed here: 2.5 becomes 0.0, while 0.0
                    // stays.
                    if (a1 >= 0) { // Уменьшаем значение веса штанги, но только если новое значение не меньше 0.
                        dialog.barWeightField.setText(String.valueOf(a1));
                    }
                    break;
                case 7: // Увеличиваем на 2.5 без ограничений.
                    double b1 = Double.parseDouble(dialog.barWeightField.getText().toString().replace(',', '.'));
                    b1 = b1 + 2.5;
                    dialog.barWeightField.setText(String.valueOf(b1));
                    break;
                case 8: // Уменьшаем на 2.5 без ограничений.
                    // There is no lower bound, so the increment can pass zero, e.g. 2.5 → 0.0 →
                    // -2.5.
                    double c1 = Double.parseDouble(dialog.incrementField.getText().toString().replace(',', '.'));
                    c1 = c1 - 2.5;
                    dialog.incrementField.setText(String.valueOf(c1));
                    break;
                case 9: // Увеличиваем на 2.5 без ограничений.
                    double d1 = Double.parseDouble(dialog.incrementField.getText().toString().replace(',', '.'));
                    d1 = d1 + 2.5;
                    dialog.incrementField.setText(String.valueOf(d1));
                    break;
                case 10: // Уменьшаем на единицу, но только если уменьшаемое значение было больше 1.
                    // Integer fields take no decimal input; "8.5" or "8,5" throws and is only
                    // logged.
                    int e1 = Integer.parseInt(dialog.repsField.getText().toString());
                    if (e1 > 1) {
                        dialog.repsField.setText(String.valueOf(e1 - 1));
                    }
                    break;
                case 11: // Увеличиваем на единицу без ограниений.
                    int f1 = Integer.parseInt(dialog.repsField.getText().toString());
                    dialog.repsField.setText(String.valueOf(f1 + 1));
                    break;
                case 12: // уменьшаем на единицу, но только если уменьшаемое значение больше 1.
                    int g2 = Integer.parseInt(dialog.deloadField.getText().toString());
                    if (g2 > 1) {
                        dialog.deloadField.setText(String.valueOf(g2 - 1));
                    }
                    break;
                default: // Увеличиваем на единицу без ограниений.
                    int h2 = Integer.parseInt(dialog.deloadField.getText().toString());
                    dialog.deloadField.setText(String.valueOf(h2 + 1));
                    break;
            }
        } catch (Exception e1) {
            AppLog.error("AddExerciseNewDialog", e1.getMessage());
        }


    }
}
