/*
 * Text watcher whose fixed mode picks how it reacts to edits: mode 0 leaves the text alone after a
 * change, while any other mode tries to read the whole text as an integer.
 */
package com.veltaria;

import android.text.Editable;
import android.text.TextWatcher;

public final class NumericInputWatcher2 implements TextWatcher {
    public final int mode;

    public NumericInputWatcher2(int mode) {
        this.mode = mode;
    }

    private final void noOpAfter(Editable es) {}

    private final void noOpBefore(int p0, int p1, int p2, CharSequence s) {}

    private final void noOpChanged(int p0, int p1, int p2, CharSequence s) {}

    private final void noOpBeforeAlt(int p0, int p1, int p2, CharSequence s) {}

    private final void noOpChangedAlt(int p0, int p1, int p2, CharSequence s) {}

    private final void noOpChangedAltTwo(int p0, int p1, int p2, CharSequence s) {}

    @Override
    public final void afterTextChanged(Editable es) {
        switch (mode) {
            case 0:
                break;
            case 1:
                try {
                    // Parse failures on empty or non-numeric text, such as "" or "1.5", are
                    // caught, so typing never throws from here.
                    Integer.parseInt(es.toString());
                } catch (Exception ignored) {}
                break;
            default:
                try {
                    Integer.parseInt(es.toString());
                } catch (Exception ignored) {}
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Every mode shares the same empty body, so nothing is checked before a change.
        switch (mode) {
            case 2:
            case 0:
            case 1:
            default:
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:
                if(s.toString().equals(""))
                break;
        }
    }
}
