/*
 * Watches an EditText in a WeightPickerDialog3 and, after each edit, shows a toast when the text
 * is not a number or is not above 1e-8. The mode given at construction picks a branch in each
 * callback. However, every branch of afterTextChanged runs the same check and every before- and
 * on-text-changed helper is empty, so the mode never changes behaviour. The text itself is never
 * altered; the owner only supplies the Context and the strings for the toasts.
 */
package com.veltaria;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

public final class PositiveNumberWatcher implements TextWatcher
{
    /**
     * Switch selector for all three callbacks; values outside 0 to 5 go to the default branch.
     */
    public final int mode;
    /**
     * Source of the Context and of the positive_error and negative_error strings used by the
     * toasts.
     */
    public final WeightPickerDialog3 owner;
    public PositiveNumberWatcher(WeightPickerDialog3 owner, int id) {
        this.mode = id;
        this.owner = owner;
    }
    /**
     * All fourteen helpers have empty bodies, so the per-mode dispatch in onTextChanged and
     * beforeTextChanged has no visible effect.
     */
    private final void onTextChangedMode0(int start, int count, int after, CharSequence s) {}
    private final void onTextChangedMode1(int start, int count, int after, CharSequence s) {}
    private final void onTextChangedMode2(int start, int count, int after, CharSequence s) {}
    private final void onTextChangedMode3(int start, int count, int after, CharSequence s) {}
    private final void onTextChangedMode4(int start, int count, int after, CharSequence s) {}
    private final void onTextChangedMode5(int start, int count, int after, CharSequence s) {}
    private final void onTextChangedDefault(int start, int count, int after, CharSequence s) {}
    private final void beforeTextChangedMode0(int start, int count, int after, CharSequence s) {}
    private final void beforeTextChangedMode1(int start, int count, int after, CharSequence s) {}
    private final void beforeTextChangedMode2(int start, int count, int after, CharSequence s) {}
    private final void beforeTextChangedMode3(int start, int count, int after, CharSequence s) {}
    private final void beforeTextChangedMode4(int start, int count, int after, CharSequence s) {}
    private final void beforeTextChangedMode5(int start, int count, int after, CharSequence s) {}
    private final void beforeTextChangedDefault(int start, int count, int after, CharSequence s) {}

    /**
     * The parameter names do not follow the framework's order (s, start, before, count). Here
     * after holds the count of characters replaced and before holds the count inserted. The call
     * below passes them on, so the helpers' count receives the inserted count and their after
     * receives the replaced count.
     */
    public void onTextChanged(CharSequence text, int start, int after, int before)
    {
        switch (this.mode) {
            case 0:
                onTextChangedMode0(start, before, after, text);
                return;
            case 1:
                onTextChangedMode1(start, before, after, text);
                return;
            case 2:
                onTextChangedMode2(start, before, after, text);
                return;
            case 3:
                onTextChangedMode3(start, before, after, text);
                return;
            case 4:
                onTextChangedMode4(start, before, after, text);
                return;
            case 5:
                onTextChangedMode5(start, before, after, text);
                return;
            default:
                onTextChangedDefault(start, before, after, text);
                return;
        }
    }

    /**
     * Arguments keep the framework's beforeTextChanged order and are only reordered so the text
     * comes last.
     */
    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
        switch (this.mode) {
            case 0:
                beforeTextChangedMode0(start, count, after, text);
                return;
            case 1:
                beforeTextChangedMode1(start, count, after, text);
                return;
            case 2:
                beforeTextChangedMode2(start, count, after, text);
                return;
            case 3:
                beforeTextChangedMode3(start, count, after, text);
                return;
            case 4:
                beforeTextChangedMode4(start, count, after, text);
                return;
            case 5:
                beforeTextChangedMode5(start, count, after, text);
                return;
            default:
                beforeTextChangedDefault(start, count, after, text);
                return;
        }
    }

    /**
     * Runs after the Editable is updated on every edit, so each keystroke can raise a toast of its
     * own.
     */
    public void afterTextChanged(Editable s)
    {
        switch (this.mode) {
            case 0:
                WeightPickerDialog3 baseFragment1 = owner;
                String stringValue2 = s.toString();
                // Empty text is skipped, so clearing the field shows nothing.
                if (!(stringValue2.equals("")))
                    try
                    {
                        // Commas become dots, so "0,5" parses as 0.5 and passes. Zero, negatives
                        // and anything under 1e-8, such as "-3" or "0,000000001", show
                        // positive_error.
                        if ((Double.parseDouble(stringValue2.replace(',', '.')) < 0.00000001))
                            Toast.makeText(baseFragment1.getContext(), baseFragment1.getString(R.string.positive_error), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception nfe1)
                    {
                        // Any parse failure, for example "abc", a lone "-" or a lone ".", shows
                        // negative_error instead; typing "-3" therefore shows negative_error after
                        // "-" and then positive_error after "3".
                        Toast.makeText(baseFragment1.getContext(), baseFragment1.getString(R.string.negative_error), Toast.LENGTH_SHORT).show();
                    }
                return;
            // Modes 1 to 5 and the default branch repeat mode 0's steps exactly and differ only in
            // local names.
            case 1:
                WeightPickerDialog3 baseFragment2 = owner;
                String stringValue3 = s.toString();
                if (!(stringValue3.equals("")))
                    try
                    {
                        if ((Double.parseDouble(stringValue3.replace(',', '.')) < 0.00000001))
                            Toast.makeText(baseFragment2.getContext(), baseFragment2.getString(R.string.positive_error), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception nfe2)
                    {
                        Toast.makeText(baseFragment2.getContext(), baseFragment2.getString(R.string.negative_error), Toast.LENGTH_SHORT).show();
                    }
                return;
            case 2:
                WeightPickerDialog3 baseFragment3 = owner;
                String stringValue4 = s.toString();
                if (!(stringValue4.equals("")))
                    try
                    {
                        if ((Double.parseDouble(stringValue4.replace(',', '.')) < 0.00000001))
                            Toast.makeText(baseFragment3.getContext(), baseFragment3.getString(R.string.positive_error), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception nfe3)
                    {
                        Toast.makeText(baseFragment3.getContext(), baseFragment3.getString(R.string.negative_error), Toast.LENGTH_SHORT).show();
                    }
                // Each branch returns right after its check, so no case falls through into the
                // next.
                return;
            case 3:
                WeightPickerDialog3 baseFragment4 = owner;
                String stringValue5 = s.toString();
                if (!(stringValue5.equals("")))
                    try
                    {
                        if ((Double.parseDouble(stringValue5.replace(',', '.')) < 0.00000001))
                            Toast.makeText(baseFragment4.getContext(), baseFragment4.getString(R.string.positive_error), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception nfe4)
                    {
                        Toast.makeText(baseFragment4.getContext(), baseFragment4.getString(R.string.negative_error), Toast.LENGTH_SHORT).show();
                    }
                return;
            case 4:
                WeightPickerDialog3 baseFragment5 = owner;
                String stringValue6 = s.toString();
                if (!(stringValue6.equals("")))
                    try
                    {
                        if ((Double.parseDouble(stringValue6.replace(',', '.')) < 0.00000001))
                            Toast.makeText(baseFragment5.getContext(), baseFragment5.getString(R.string.positive_error), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception nfe5)
                    {
                        Toast.makeText(baseFragment5.getContext(), baseFragment5.getString(R.string.negative_error), Toast.LENGTH_SHORT).show();
                    }
                return;
            case 5:
                WeightPickerDialog3 baseFragment6 = owner;
                String stringValue7 = s.toString();
                if (!(stringValue7.equals("")))
                    try
                    {
                        if ((Double.parseDouble(stringValue7.replace(',', '.')) < 0.00000001))
                            Toast.makeText(baseFragment6.getContext(), baseFragment6.getString(R.string.positive_error), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception nfe6)
                    {
                        Toast.makeText(baseFragment6.getContext(), baseFragment6.getString(R.string.negative_error), Toast.LENGTH_SHORT).show();
                    }
                return;
            default:
                WeightPickerDialog3 baseFragment7 = owner;
                String stringValue8 = s.toString();
                if (!(stringValue8.equals("")))
                    try
                    {
                        // The threshold is the same 0.00000001 in every branch, so a value that
                        // passes in one mode passes in all.
                        if ((Double.parseDouble(stringValue8.replace(',', '.')) < 0.00000001))
                            Toast.makeText(baseFragment7.getContext(), baseFragment7.getString(R.string.positive_error), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception nfe7)
                    {
                        // The catch takes any Exception, including the NumberFormatException from
                        // Double.parseDouble.
                        Toast.makeText(baseFragment7.getContext(), baseFragment7.getString(R.string.negative_error), Toast.LENGTH_SHORT).show();
                    }
                return;
        }
    }
}
