/*
 * Handles clicks on the minus and plus buttons beside a numeric field in RepsInputDialog. Each
 * click reads the field's text, does nothing if it is empty, parses it as an int, adds or
 * subtracts one and writes the result back. Text that does not parse shows a toast and leaves the
 * field as it was. Modes 0 and 1 run identical code, as do mode 2 and every other mode.
 */
package com.veltaria;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Modes 0 and 1 decrement the number in the field (not below 0), the other modes increment it.
 */
public final class StepperClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; decides decrement (0, 1) or increment (anything else).
     */
    public final int mode;
    public final RepsInputDialog fragment;
    /**
     * The field both read and written on each click.
     */
    public final EditText input;

    public StepperClickListener(RepsInputDialog fragment, EditText input, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.input = input;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Holds the decremented value after the floor at zero.
        int clamped;
        switch (this.mode) {
            case 0: {
                EditText editText = this.input;
                String text = editText.getText().toString();
                // Empty text is left alone without a toast.
                if (!text.equals("")) {
                    try {
                        // Example: "5" gives 4, "0" gives -1 which is raised to 0, and "-3" gives
                        // -4 which also becomes 0.
                        int parsed = Integer.parseInt(text) - 1;
                        if (parsed < 0) {
                            clamped = 0;
                        } else {
                            clamped = parsed;
                        }
                        editText.setText(clamped + "");
                        return;
                    } catch (Exception e) {
                        Toast.makeText(this.fragment.getContext(), this.fragment.getString(R.string.number_format_exception_alert_text), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            }
            // Same decrement with a floor at zero as mode 0.
            case 1: {
                EditText editText = this.input;
                String text = editText.getText().toString();
                if (!text.equals("")) {
                    try {
                        int parsed = Integer.parseInt(text) - 1;
                        if (parsed < 0) {
                            clamped = 0;
                        } else {
                            clamped = parsed;
                        }
                        editText.setText(clamped + "");
                        return;
                    } catch (Exception e) {
                        Toast.makeText(this.fragment.getContext(), this.fragment.getString(R.string.number_format_exception_alert_text), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            }
            case 2: {
                EditText editText = this.input;
                String text = editText.getText().toString();
                if (!text.equals("")) {
                    try {
                        // No floor or cap here: "-5" becomes "-4", and "2147483647" wraps to
                        // "-2147483648".
                        editText.setText((Integer.parseInt(text) + 1) + "");
                        return;
                    } catch (Exception e) {
                        Toast.makeText(this.fragment.getContext(), this.fragment.getString(R.string.number_format_exception_alert_text), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            }
            // Any mode other than 0, 1 or 2 increments exactly like mode 2.
            default: {
                EditText editText = this.input;
                String text = editText.getText().toString();
                if (!text.equals("")) {
                    try {
                        editText.setText((Integer.parseInt(text) + 1) + "");
                        return;
                    } catch (Exception e) {
                        Toast.makeText(this.fragment.getContext(), this.fragment.getString(R.string.number_format_exception_alert_text), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            }
        }
    }
}
