/*
 * Shows a dialog for entering the rep count of one set, prefilled from its arguments. The set and
 * exercise numbers and the work-set flag are passed both to the plate-calculator button's listener
 * and to the OK button's listener, which parses the field and writes the value back to the host
 * activity. The minus and plus buttons each get a repeating touch listener and a separate click
 * listener, and both step the number in the shared field.
 */
package com.veltaria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class RepsInputDialog extends BaseDialogFragment implements View.OnClickListener {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ax, container);
        EditText numberInput = view.findViewById(R.id.reps_input);
        // getArguments() must not be null. A missing int key reads as 0 and a missing boolean key
        // reads as false.
        int reps = getArguments().getInt("reps");
        int number = getArguments().getInt("set");
        int number2 = getArguments().getInt("exerciseno");
        boolean isWorkSet = getArguments().getBoolean("isWorkSet");
        getDialog().setTitle(getString(R.string.choose_reps));
        // The title lookup is wrapped so that a dialog without that view keeps its default gravity
        // instead of crashing.
        try {
            TextView titleTextView = (TextView) getDialog().findViewById(16908310);
            titleTextView.setGravity(17);
        } catch (Exception e) {
        }
        numberInput.setText("" + reps);
        ImageButton minusBtn = (ImageButton) view.findViewById(R.id.button_minus);
        ImageButton plusBtn = (ImageButton) view.findViewById(R.id.button_plus);
        Button plateCalc = (Button) view.findViewById(R.id.btn_plate_calc);
        // The plate-calculator listener receives the exercise number before the set number, the
        // same order the OK listener uses.
        plateCalc.setOnClickListener(new WorkoutPickerClickListener( this, number2, number, isWorkSet));

        minusBtn.setOnTouchListener(new RepeatTouchListener((new StepperClickListener( this, numberInput, 0))));
        minusBtn.setOnClickListener(new StepperClickListener( this, numberInput, 1));
        plusBtn.setOnTouchListener(new RepeatTouchListener((new StepperClickListener( this, numberInput, 2))));
        plusBtn.setOnClickListener(new StepperClickListener( this, numberInput, 3));

        Button btnOkay = (Button) view.findViewById(R.id.btnOkay);
        btnOkay.setVisibility(View.VISIBLE);
        btnOkay.setOnClickListener(new ValueConfirmListener( this, number2, number, numberInput, isWorkSet, reps));
        return view;
    }

    @Override
    public final void onClick(View view) {
    }
}
