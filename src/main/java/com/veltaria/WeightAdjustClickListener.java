/*
 * Reads a weight from one cell of the owner's et2 grid, adds or subtracts 2.5, and writes the
 * result with one decimal into the target cell of the same row. Mode 0 adds and every other mode
 * subtracts; column names the cell that is read and target the cell that is written.
 */
package com.veltaria;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Steps a weight input up or down by 2.5.
 */
public final class WeightAdjustClickListener implements View.OnClickListener {

	public final WorkoutDetailDialog owner;

	public final int column;

	public final int target;

	public final int row;

	public final int mode;
	public WeightAdjustClickListener(final WorkoutDetailDialog owner, final int row,
                              final int column, final int target, final int mode) {

        this.mode = mode;
		this.owner  = owner;
		this.row    = row;
		this.column = column;
		this.target = target;
	}



	@Override
	public final void onClick(final View arg0) {
	    switch(this.mode) {
            case 0:
                this.addWeight();
                break;
            default:
                this.subtractWeight();
                break;
        }
	}



	private void addWeight() {
        final EditText[][] inputs = this.owner.et2;
        String val = inputs[this.row][this.column].getText()
                .toString();
        if (!val.equals("")) {
            try {
                // Commas become dots so text in either form parses, including what String.format
                // writes under a comma-decimal locale: "60,5" reads as 60.5 and is written as
                // 63.0, and %.1f rounds, so 1.26 gives 3.8.
                val =
                        String.format("%.1f", Double.parseDouble(val.replace(',', '.')) + 2.5 );
            } catch (final Exception e) {
                Toast.makeText(this.owner.getContext(),
                        this.owner.getString(R.string.wrong_number), Toast.LENGTH_SHORT).show();
                val = String.format("%.1f", 0.0);
            }
            this.owner.et2[this.row][this.target].setText(val);
        } else {
            // Empty input acts as zero, giving 2.5.
            this.owner.et2[this.row][this.target].setText(String.format("%.1f", 2.5));
        }
    }

	private void subtractWeight() {
        final EditText[][] inputs = this.owner.et2;
        String val = inputs[this.row][this.column].getText()
                .toString();
        if (!val.equals("")) {
            try {
                val =
                        String.format("%.1f", Double.parseDouble(val.replace(',', '.')) - 2.5 );
            } catch (final Exception e) {
                Toast.makeText(this.owner.getContext(),
                        this.owner.getString(R.string.wrong_number), Toast.LENGTH_SHORT).show();
                val = String.format("%.1f", 0.0);
            }

            this.owner.et2[this.row][this.target].setText(val);
        } else {
            this.owner.et2[this.row][this.target].setText(String.format("%.1f", -2.5));
        }
    }
}
