/*
 * Handles clicks on a barbell weight row in the next-workout list. Action 0 opens a
 * NumberInputDialog seeded with the shown value, action 1 lowers the value by one, and any other
 * action raises it by one, writing the new value through the fragment's database. The adapter's
 * fragment is cast to NextWorkoutFragment2 on every path. When the text fails to parse, the error
 * is only logged and the text view keeps its old value.
 */
package com.veltaria;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import util.AppLog;

public final class BarbellClickListener implements View.OnClickListener {
    /**
     * 0 opens the dialog, 1 decrements, and any other value increments.
     */
    public final int action;
    public final CursorListAdapter adapter;
    /**
     * The row's _id, sent as the dialog's "index" argument and used as the key for
     * setBarbellWeight.
     */
    public final long rowId;
    public final TextView valueView;

    // Constructor used for decrement/increment actions (action 1 or 2)
    public BarbellClickListener(CursorListAdapter adapter, TextView valueView, long rowId, int action) {
        this.action = action;
        this.adapter = adapter;
        this.valueView = valueView;
        this.rowId = rowId;
    }

    // Constructor used for the dialog-opening click (action 0)
    public BarbellClickListener(CursorListAdapter adapter, long rowId, TextView valueView) {
        this.action = 0;
        this.adapter = adapter;
        this.rowId = rowId;
        this.valueView = valueView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FragmentManager fm = ((NextWorkoutFragment2) this.adapter.fragment).getActivity().getSupportFragmentManager();
                Bundle bundle = new Bundle();
                bundle.putLong("index", this.rowId);
                // Stays 0 when the text doesn't parse, so the dialog still opens.
                double number = 0;
                try {
                    number = Double.parseDouble(this.valueView.getText().toString().replace(',', '.'));
                } catch (Exception e) {
                    AppLog.i("BarbellFragment", e.getMessage());
                }
                bundle.putDouble("number", number);
                NumberInputDialog dialog = new NumberInputDialog();
                dialog.setArguments(bundle);
                dialog.show(fm, "hello");
                break;
            case 1:
                try {
                    // The step is a fixed 1 in whatever unit is shown, so "20,5" becomes 19.5. No
                    // lower bound is applied.
                    double value = Double.parseDouble(this.valueView.getText().toString().replace(',', '.')) - 1;
                    this.valueView.setText(String.valueOf(value));
                    ((NextWorkoutFragment2) this.adapter.fragment).database.setBarbellWeight(this.rowId, value);
                } catch (Exception e) {
                    AppLog.i("BarbellFragment", e.getMessage());
                }
                break;
            // Action 2 and any other code besides 0 and 1 land here.
            default:
                try {
                    double value = Double.parseDouble(this.valueView.getText().toString().replace(',', '.')) + 1;
                    this.valueView.setText(String.valueOf(value));
                    ((NextWorkoutFragment2) this.adapter.fragment).database.setBarbellWeight(this.rowId, value);
                } catch (Exception e) {
                    AppLog.i("BarbellFragment", e.getMessage());
                }
                break;
        }
    }
}
