/*
 * Steps the number in one EditText of an ExerciseEditDialog2 by 1.25 on each click: action 0 or 1
 * subtracts, and any other action adds. Commas are turned into dots before parsing, empty text is
 * left alone, and the result is written back with two decimals. A value that does not parse is
 * logged with a suffix digit that differs per branch and is reported in a toast.
 */
package com.veltaria;

import util.AppLog;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public final class WeightAdjustListener2 implements View.OnClickListener {

    public final int mode;
    public final ExerciseEditDialog2 page;
    public final EditText view;

    public WeightAdjustListener2(ExerciseEditDialog2 exerciseEditDialog2, EditText editText,
                                 int action) {
        mode = action;
        page = exerciseEditDialog2;
        view = editText;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                String s1 = view.getText().toString();
                if (!s1.equals("")) {
                    // String.format uses the default locale, so a result may come back with a
                    // decimal comma; this replace lets that text be parsed again on the next
                    // click.
                    s1 = s1.replace(',', '.');
                    double d1 = 0.0;
                    try {
                        d1 = Double.parseDouble(s1);
                        d1 -= 1.25;
                    } catch (Exception e1) {
                        AppLog.l("MyException", e1.getMessage() + "1");
                        Toast.makeText(page.getContext(), "Please enter a valid number.", Toast.LENGTH_SHORT).show();
                    }
                    // The write sits outside the try, so after a failed parse the field is
                    // overwritten with 0.0 formatted to two decimals; a valid 10 becomes 8.75.
                    view.setText(String.format("%.2f", d1) + "");

                }

                break;
            }
            case 1:
                String s1 = view.getText().toString();
                if (!s1.equals("")) {
                    s1 = s1.replace(',', '.');
                    double d1 = 0.0;
                    try {
                        d1 = Double.parseDouble(s1);
                        d1 -= 1.25;
                    } catch (Exception e1) {
                        AppLog.l("MyException", e1.getMessage() + "2");
                        Toast.makeText(page.getContext(), "Please enter a valid number.", Toast.LENGTH_SHORT).show();
                    }
                    view.setText(String.format("%.2f", d1) + "");

                }
                break;

            case 2:
                String s2 = view.getText().toString();
                if (!s2.equals("")) {
                    s2 = s2.replace(',', '.');
                    double d2 = 0.0;
                    try {
                        d2 = Double.parseDouble(s2);
                        d2 += 1.25;
                        // Here the write sits inside the try, so unparseable text stays as typed;
                        // a valid 10 becomes 11.25.
                        view.setText(String.format("%.2f", d2) + "");

                    } catch (Exception e2) {
                        AppLog.l("MyException", e2.getMessage() + "3");
                        Toast.makeText(page.getContext(), "Please enter a valid number.", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            default:
                String s3 = view.getText().toString();
                if (!s3.equals("")) {
                    s3 = s3.replace(',', '.');
                    double d3 = 0.0;
                    try {
                        d3 = Double.parseDouble(s3);
                        d3 += 1.25;
                        view.setText(String.format("%.2f", d3) + "");

                    } catch (Exception e3) {
                        AppLog.l("MyException", e3.getMessage() + "4");
                        Toast.makeText(page.getContext(), "Please enter a valid number.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }


    }
}
