/*
 * Handles clicks on the stepper buttons of a WorkoutSettingsDialog. Each listener instance is tied
 * to one dialog and one fixed action code. On every click it reads the matching text field of that
 * dialog, parses it, steps it and writes the new value back as text. The dialog's fields are the
 * only shared state, and nothing is kept here between clicks. Every field change has its own
 * try/catch, so text that does not parse leaves the field as it was and only logs the exception
 * message.
 */
package com.veltaria;

import android.view.View;

import util.AppLog;

/**
 * Stepper buttons of WorkoutSettingsDialog, dispatched on an integer action code.
 *
 * action  0 — first-set reps: decrement by 1 (result must stay > 0)
 *          1 — first-set reps: increment by 1
 *          2 — rest-time 1: decrement by 10 (result must stay > 0)
 *          3 — rest-time 1: increment by 10
 *          4 — rest-time 2: decrement by 10 (result must stay > 0)
 *          5 — rest-time 2: increment by 10
 *          6 — rest-time 3: decrement by 10 (result must stay > 0)
 *          7 — rest-time 3: increment by 10
 *          8 — dismiss dialog
 *          9 — increment value: decrement by 2.5 (result must stay >= 0)
 *         10 — increment value: increment by 2.5
 *         11 — failures allowed: decrement by 1 (only while > 0)
 *         12 — failures allowed: increment by 1
 *         13 — deload: decrement by 1 (only while > 0)
 *         14 — deload: increment by 1
 *         15 — first-set percentage: decrement by 1 (only while > 1)
 *      other — first-set percentage: increment by 1
 */
public final class DefaultsStepperListener implements View.OnClickListener {

    /**
     * Set once at construction and picks the branch of onClick, so one instance always drives the
     * same button.
     */
    public final int                action;
    /**
     * Read and written on every click. Field reads happen inside the try blocks, so a failure
     * there is caught and logged like a parse error; only the dismiss branch runs outside a try.
     */
    public final WorkoutSettingsDialog dialog;

    /**
     * Takes the dialog first and the code second, the reverse of the field order.
     */
    public DefaultsStepperListener(WorkoutSettingsDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Codes 0 to 15 each have a case. Any other value, including a negative one, falls to the
        // default branch, which raises the first-set percentage.
        switch (action) {

            case 0: {  // first-set reps: decrement
                try {
                    // Integer.parseInt rejects empty text, spaces and decimals such as "5.5", so
                    // those inputs jump to the catch and the field is not touched.
                    int current = Integer.parseInt(dialog.firstSetRepsInput.getText().toString());
                    // The check is on the result, so the lowest value a tap can reach is 1: 2
                    // becomes 1, and 1 stays 1. A typed value of 0 or below is also left as it is.
                    if (current - 1 > 0) {
                        dialog.firstSetRepsInput.setText(String.valueOf(current - 1));
                    }
                } catch (Exception e) {
                    // Every branch logs under the tag EditDefaultsDialog; the user sees no error
                    // message.
                    AppLog.i("EditDefaultsDialog", e.getMessage());
                }
                break;
            }

            case 1: {  // first-set reps: increment
                try {
                    int current = Integer.parseInt(dialog.firstSetRepsInput.getText().toString());
                    // No upper limit is checked, so each tap adds one more.
                    dialog.firstSetRepsInput.setText(String.valueOf(current + 1));
                } catch (Exception e) {
                    AppLog.i("EditDefaultsDialog", e.getMessage());
                }
                break;
            }

            case 2: {  // rest-time 1: decrement
                try {
                    int current = Integer.parseInt(dialog.restTime1Input.getText().toString());
                    // Rest times step by 10 and must stay positive after the step: 15 becomes 5,
                    // but 10 stays 10 because a result of 0 fails the check.
                    if (current - 10 > 0) {
                        dialog.restTime1Input.setText(String.valueOf(current - 10));
                    }
                } catch (Exception e) {
                    AppLog.i("EditDefaultsDialog", e.getMessage());
                }
                break;
            }

            case 3: {  // rest-time 1: increment
                try {
                    int current = Integer.parseInt(dialog.restTime1Input.getText().toString());
                    // Rest time 1 has no ceiling, so 90 becomes 100.
                    dialog.restTime1Input.setText(String.valueOf(current + 10));
                } catch (Exception e) {
                    AppLog.i("EditDefaultsDialog", e.getMessage());
                }
                break;
            }

            case 4: {  // rest-time 2: decrement
                try {
                    int current = Integer.parseInt(dialog.restTime2Input.getText().toString());
                    // Same floor as rest time 1: a step that would give 0 or less is refused.
                    if (current - 10 > 0) {
                        dialog.restTime2Input.setText(String.valueOf(current - 10));
                    }
                } catch (Exception e) {
                    AppLog.i("EditDefaultsDialog", e.getMessage());
                }
                break;
            }

            case 5: {  // rest-time 2: increment
                try {
                    int current = Integer.parseInt(dialog.restTime2Input.getText().toString());
                    dialog.restTime2Input.setText(String.valueOf(current + 10));
                } catch (Exception e) {
                    AppLog.i("EditDefaultsDialog", e.getMessage());
                }
                break;
            }

            case 6: {  // rest-time 3: decrement
                try {
                    int current = Integer.parseInt(dialog.restTime3Input.getText().toString());
                    // Same floor again: 25 becomes 15, then 5, then stays at 5.
                    if (current - 10 > 0) {
                        dialog.restTime3Input.setText(String.valueOf(current - 10));
                    }
                } catch (Exception e) {
                    AppLog.i("EditDefaultsDialog", e.getMessage());
                }
                break;
            }

            case 7: {  // rest-time 3: increment
                try {
                    int current = Integer.parseInt(dialog.restTime3Input.getText().toString());
                    dialog.restTime3Input.setText(String.valueOf(current + 10));
                } catch (Exception e) {
                    AppLog.i("EditDefaultsDialog", e.getMessage());
                }
                break;
            }

            case 8: {  // dismiss dialog
                // Closes the dialog without reading or saving any field.
                dialog.dismiss();
                break;
            }

            case 9: {  // increment value: decrement by 2.5
                try {
                    // Commas are changed to dots before parsing, so locale input such as "7,5" is
                    // read as 7.5.
                    double current = Double.parseDouble(
                            dialog.incrementValueInput.getText().toString().replace(',', '.'));
                    // Unlike the integer fields, zero is allowed here: 2.5 steps down to 0.0,
                    // while 1.0 stays because the result −1.5 is refused.
                    if (current - 2.5 >= 0) {
                        // String.valueOf on a double writes a dot and a decimal part, so "7,5"
                        // comes back as "5.0" even though the user typed a comma.
                        dialog.incrementValueInput.setText(String.valueOf(current - 2.5));
                    }
                } catch (Exception e) {
                    AppLog.i("EditDefaultsDialog", e.getMessage());
                }
                break;
            }

            case 10: {  // increment value: increment by 2.5
                try {
                    double current = Double.parseDouble(
                            dialog.incrementValueInput.getText().toString().replace(',', '.'));
                    // Written back in dot form as well, so "2,5" becomes "5.0".
                    dialog.incrementValueInput.setText(String.valueOf(current + 2.5));
                } catch (Exception e) {
                    AppLog.i("EditDefaultsDialog", e.getMessage());
                }
                break;
            }

            case 11: {  // failures allowed: decrement
                try {
                    int current = Integer.parseInt(dialog.failuresInput.getText().toString());
                    // Here the check is on the current value rather than the result, so the field
                    // can reach 0: 1 becomes 0, and 0 stays 0.
                    if (current > 0) {
                        dialog.failuresInput.setText(String.valueOf(current - 1));
                    }
                } catch (Exception e) {
                    AppLog.i("EditDefaultsDialog", e.getMessage());
                }
                break;
            }

            case 12: {  // failures allowed: increment
                try {
                    int current = Integer.parseInt(dialog.failuresInput.getText().toString());
                    dialog.failuresInput.setText(String.valueOf(current + 1));
                } catch (Exception e) {
                    AppLog.i("EditDefaultsDialog", e.getMessage());
                }
                break;
            }

            case 13: {  // deload: decrement
                try {
                    int current = Integer.parseInt(dialog.deloadInput.getText().toString());
                    // Deload uses the same floor of 0 as failures allowed.
                    if (current > 0) {
                        dialog.deloadInput.setText(String.valueOf(current - 1));
                    }
                } catch (Exception e) {
                    AppLog.i("EditDefaultsDialog", e.getMessage());
                }
                break;
            }

            case 14: {  // deload: increment
                try {
                    int current = Integer.parseInt(dialog.deloadInput.getText().toString());
                    dialog.deloadInput.setText(String.valueOf(current + 1));
                } catch (Exception e) {
                    AppLog.i("EditDefaultsDialog", e.getMessage());
                }
                break;
            }

            case 15: {  // first-set percentage: decrement
                try {
                    int current = Integer.parseInt(dialog.firstSetPercentInput.getText().toString());
                    // Percentage stops at 1, not 0: 2 becomes 1, and 1 is left alone.
                    if (current > 1) {
                        dialog.firstSetPercentInput.setText(String.valueOf(current - 1));
                    }
                } catch (Exception e) {
                    AppLog.i("EditDefaultsDialog", e.getMessage());
                }
                break;
            }

            default: {  // first-set percentage: increment
                try {
                    int current = Integer.parseInt(dialog.firstSetPercentInput.getText().toString());
                    // Reached for code 16 and for every code not listed in the cases above.
                    dialog.firstSetPercentInput.setText(String.valueOf(current + 1));
                } catch (Exception e) {
                    AppLog.i("EditDefaultsDialog", e.getMessage());
                }
                break;
            }

        }
    }
}
