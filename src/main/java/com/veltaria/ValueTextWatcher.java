/*
 * Checks each edit of a field in ExerciseWeightPickerDialog and shows a toast warning when
 * non-empty text does not parse as a decimal number. In mode 0, every change also refreshes the
 * owner's display for its exerciseCategory; other modes only check. The before and after callbacks
 * and the private hooks do nothing.
 */
package com.veltaria;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

public final class ValueTextWatcher implements TextWatcher {
    public final int mode;
    public final ExerciseWeightPickerDialog owner;

    public ValueTextWatcher(ExerciseWeightPickerDialog owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    private final void changeHook(int start, int before, int count, CharSequence s) {
    }

    private final void changeHookAlt(int start, int before, int count, CharSequence s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int mode = this.mode;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Warn when the text is no number; a comma counts as decimal separator
        switch (mode) {
            case 0: {
                // Empty text is skipped, so clearing the field raises no warning.
                boolean empty = s.toString().equals("");
                if (!empty) {
                    try {
                        // "2,5" becomes "2.5" and parses; "2,5,0" becomes "2.5.0" and fails, so a
                        // toast appears.
                        Double.parseDouble(s.toString().replace(',', '.'));
                    } catch (Exception e) {
                        // The toast repeats on each edit while the text stays invalid.
                        Toast.makeText(owner.getContext(), owner.getString(2131952033), Toast.LENGTH_SHORT).show();
                    }
                }
                // This is called even after a failed parse, so updateDisplay must cope with
                // non-numeric text.
                owner.updateDisplay(owner.exerciseCategory);
                return;
            }
            default:
                // Same check as mode 0, but the display is not refreshed.
                if (!s.toString().equals("")) {
                    try {
                        Double.parseDouble(s.toString().replace(',', '.'));
                    } catch (Exception e) {
                        Toast.makeText(owner.getContext(), owner.getString(2131952033), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int mode = this.mode;
    }

    private void beforeEditHook(
            Editable s) {

    }

    private void afterEditHook(Editable s) {

    }
}
