/*
 * Click handler for the weight picker's step buttons. It parses the whole number in one
 * tonnageInputs field and writes the stepped value into another field of the same dialog. Both
 * indices are fixed at construction and must be valid positions in that array.
 */
package com.veltaria;

import android.view.View;
import android.widget.Toast;

// Reads the number of one input of the weight picker and writes it, increased (mode 0)
// or decreased but at least 1 (other modes), into another input
public final class SetsRepsStepperListener
implements View.OnClickListener
{

	public final int mode;
    public final WeightPickerDialog fragment;
    public final int sourceIndex;
    public final int targetIndex;

    public SetsRepsStepperListener(WeightPickerDialog weightpickerdialog, int i, int j, int k)
    {
		mode = k;
        fragment = weightpickerdialog;
        sourceIndex = i;
        targetIndex = j;
    }

	@Override
	public final void onClick(View view)
    {
		switch (mode)
        {
            case 0:
            {
                WeightPickerDialog dialog = fragment;
                String text = dialog.tonnageInputs[sourceIndex].getText().toString();
                // An empty source writes 1 in both modes.
                if(!text.equals(""))
                {
                    int value = 0;

					// Text that is not an integer shows a toast and leaves value at 0, so the
					// target gets "0"; a source of "7" writes "8".
					try
                    {
                        value = Integer.parseInt(text);
                        value++;
					} catch (Exception exception) {

						Toast toast = Toast.makeText(dialog.getContext(), dialog.getString(2131952033), Toast.LENGTH_SHORT);
						toast.show();
					}
					dialog.tonnageInputs[targetIndex].setText((new StringBuilder()).append(value).append("").toString());
                } else
                {
					dialog.tonnageInputs[targetIndex].setText("1");
                }
                break;
            }
            default:
            {
                WeightPickerDialog dialog = fragment;
                String text = dialog.tonnageInputs[sourceIndex].getText().toString();
                if(!text.equals(""))
                {
                    int value = 0;
					try
                    {
                        value = Integer.parseInt(text);
                        --value;
					} catch (Exception exception) {
						Toast toast = Toast.makeText(dialog.getContext(), dialog.getString(2131952033), Toast.LENGTH_SHORT);
						toast.show();
					}

					// Results below 1 are raised to 1: "1" steps to 0 and writes "1", while "5"
					// writes "4". An unparsable source also ends at 1.
					if(value > 0)
					{
						dialog.tonnageInputs[targetIndex].setText((new StringBuilder()).append(value).append("").toString());
					} else
					{
						dialog.tonnageInputs[targetIndex].setText("1");
					}
                } else
                {
					dialog.tonnageInputs[targetIndex].setText("1");
                }
                break;
            }
		}
    }
}
