/*
 * Steps one of three rest-time fields of a RestTimesDialog by 10 on each click, chosen by the
 * action code given at construction. Codes 0, 1 and 2 add 10 to the first, second and third field;
 * codes 3 and 4 subtract 10 from the first and second; every other code subtracts 10 from the
 * third. Each case parses the field text as an int and writes the result back, so the field is the
 * only state. Text that doesn't parse shows a short toast with the dialog's generic rest-time
 * error and leaves the field as it was.
 */
package com.veltaria;

import android.view.View;
import android.widget.Toast;

public final class IntervalStepListener implements View.OnClickListener {
    /**
     * Dialog whose three rest-time inputs are edited; it also supplies the context and the string
     * for the error toast.
     */
    public final RestTimesDialog owner;
    /**
     * Fixed per button; any code below 0 or above 4 behaves like 5.
     */
    public final int action;

    public IntervalStepListener(RestTimesDialog owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                String text = owner.restTime1Input.getText().toString();
                try {
                    // For example, "30" becomes "40". An empty field or a value past int range
                    // throws and triggers the toast.
                    int time = Integer.parseInt(text) + 10;
                    owner.restTime1Input.setText(String.valueOf(time));
                } catch (Exception e) {
                    Toast.makeText(owner.getContext(), owner.getString(R.string.restTimesError_UNKNOWN), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                String text = owner.restTime2Input.getText().toString();
                try {
                    int time = Integer.parseInt(text) + 10;
                    owner.restTime2Input.setText(String.valueOf(time));
                } catch (Exception e) {
                    Toast.makeText(owner.getContext(), owner.getString(R.string.restTimesError_UNKNOWN), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 2: {
                String text = owner.restTime3Input.getText().toString();
                try {
                    int time = Integer.parseInt(text) + 10;
                    owner.restTime3Input.setText(String.valueOf(time));
                } catch (Exception e) {
                    Toast.makeText(owner.getContext(), owner.getString(R.string.restTimesError_UNKNOWN), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 3: {
                String text = owner.restTime1Input.getText().toString();
                try {
                    // Decrements are written back with no lower bound applied here, so 5 becomes
                    // -5.
                    int time = Integer.parseInt(text) - 10;
                    owner.restTime1Input.setText(String.valueOf(time));
                } catch (Exception e) {
                    Toast.makeText(owner.getContext(), owner.getString(R.string.restTimesError_UNKNOWN), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 4: {
                String text = owner.restTime2Input.getText().toString();
                try {
                    int time = Integer.parseInt(text) - 10;
                    owner.restTime2Input.setText(String.valueOf(time));
                } catch (Exception e) {
                    Toast.makeText(owner.getContext(), owner.getString(R.string.restTimesError_UNKNOWN), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                String text = owner.restTime3Input.getText().toString();
                try {
                    int time = Integer.parseInt(text) - 10;
                    owner.restTime3Input.setText(String.valueOf(time));
                } catch (Exception e) {
                    Toast.makeText(owner.getContext(), owner.getString(R.string.restTimesError_UNKNOWN), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
