/*
 * Click handler for the records screen: type 0 swaps the two record counts, type 1 calls
 * showRecordsCountDialog with 0, and any other type calls it with 1.
 */
package com.veltaria;

import android.view.View;

public final class RecordSwapClickListener implements View.OnClickListener {

    public final int type;
    public final ExerciseRecordsFragment owner;

    public RecordSwapClickListener(ExerciseRecordsFragment fragment, int i) {
        type = i;
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                ExerciseRecordsFragment fragment = owner;
                // Both fields must hold integers, or parseInt throws NumberFormatException before
                // anything changes.
                int from = Integer.parseInt(fragment.recordsFromText.getText().toString());
                int to = Integer.parseInt(fragment.recordsToText.getText().toString());
                fragment.recordsFromText.setText("" + to);
                fragment.recordsToText.setText("" + from);
                // The stored counts are swapped as well: from 3 and to 10 become from 10 and to 3,
                // which saves numberOfRecords1 as 10 and numberOfRecords2 as 3 before the records
                // reload.
                WorkoutViewNew.putIntPref("numberOfRecords1", to,
                        fragment.getActivity());
                WorkoutViewNew.putIntPref("numberOfRecords2", from,
                        fragment.getActivity());
                fragment.reloadRecords();
                return;
            }
            case 1: {
                owner.showRecordsCountDialog(0);
                return;
            }
            default: {
                owner.showRecordsCountDialog(1);
                return;
            }
        }
    }

}
