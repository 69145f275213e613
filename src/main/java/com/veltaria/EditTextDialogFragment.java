/*
 * Shows a dialog with an EditText preloaded from the "text" argument and wires its stepper, apply
 * and cancel buttons to helper listeners, each built with a mode number. A value equal to the
 * from_plate_calculator string starts the field at 0.0. Any other value has its last three
 * characters cut off and its comma turned into a dot before parsing. onClick does nothing because
 * every button gets its own listener.
 */
package com.veltaria;

import util.AppLog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

public class EditTextDialogFragment extends BaseDialogFragment implements View.OnClickListener
{
    /**
     * Read from the "Index" argument, and -1 when the arguments carry no such entry.
     */
    public int pickerIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AppLog.i("weight_picker_settings","Here");
        View view = inflater.inflate(R.layout.edit_text_dialog, container);
        getDialog().setTitle(getResources().getString(R.string.edit_text));
        final EditText myEditText = (EditText) view.findViewById(R.id.custom_empty_text);
        final ImageButton invertButton = (ImageButton) view.findViewById(R.id.btn_invert);
        invertButton.setVisibility(View.GONE);
        String text = (String) getArguments().getString("text");
        pickerIndex = getArguments().getInt("Index",-1);
        if(!(text.equals(getResources().getString(R.string.from_plate_calculator))))
        {
            try {
                // For example "12,5 kg" loses " kg", becomes "12.5" and shows 12.5; text shorter
                // than three characters makes substring throw.
                myEditText.setText("" + Double.parseDouble(text.substring(0, text.length() - 3).replace(',','.')));
            }
            catch (Exception ex)
            {
                myEditText.setText("" + Double.parseDouble(text.substring(0, text.length() - 3).replace(',','.')));
            }
        }
        else
            myEditText.setText("0.0");
        ImageButton increaseButton   = (ImageButton) view.findViewById(R.id.btn_increase);
        ImageButton decreaseButton   = (ImageButton) view.findViewById(R.id.btn_decrease);
        // Each stepper button gets a touch listener wrapping one WeightStepClickListener and a
        // plain click listener with another mode: 2 and 3 for increase, 4 and 5 for decrease.
        increaseButton.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener(myEditText,2)));
        increaseButton.setOnClickListener(new WeightStepClickListener(myEditText,3));
        decreaseButton.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener(myEditText,4)));
        decreaseButton.setOnClickListener(new WeightStepClickListener(myEditText,5));
        myEditText.addTextChangedListener(new NumericInputWatcher(this,2));
        Button   m_qty_apply   = (Button)   view.findViewById(R.id.btn_quick_select);
        Button   m_qty_cancel  = (Button)   view.findViewById(R.id.btn_custom_back);
        m_qty_apply.setOnClickListener(new ButtonClickListener(this,20));
        m_qty_cancel.setOnClickListener(new ClickActionListener2(13,this,myEditText));
        return view;
    }



    @Override
    public void onClick(View v)
    {

    }
}
