/*
 * Dialog that adds a bar or plate weight to WorkoutDatabase. onCreateView must run before the
 * other callbacks, because it assigns weightInput, countView and confirmButton, fills them with
 * 20.0 and 2, and wires the step buttons and the weightType view to WeightStepListener2 instances
 * that receive this fragment. onItemSelected relabels the confirm button and, for position 0,
 * makes the count even. onClick parses both fields and rejects a non-positive or already stored
 * weight. Otherwise it inserts the weight, reloads every ExerciseListFragment in a
 * BarbellAndPlatesTabbedActivity host and closes the dialog.
 */
package com.veltaria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.List;

public class AddBarbellDialogFragment extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public EditText weightInput;
    public TextView countView;
    public Button confirmButton;

    /**
     * Any exception from parsing or from the database calls lands in the catch and shows the
     * invalid-characters message. Every path except a successful insert leaves the dialog open, so
     * the user can correct the input.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view.getId() == R.id.add_button) {
            try {
                WorkoutDatabase db = WorkoutDatabase.getInstance(getContext());
                // Commas are turned into dots, so input such as 20,5 parses as 20.5. An empty or
                // non-numeric field throws NumberFormatException and goes to the catch below.
                double weight = Double.parseDouble(this.weightInput.getText().toString().replace(',', '.'));
                int barsType = Integer.parseInt(this.countView.getText().toString());

                // Zero or negative weights are refused before the database is touched.
                if (weight <= 0.0d) {
                    Toast.makeText(getContext(), getResources().getString(R.string.invalid_bar_weight), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Duplicates are checked by weight alone, so a weight already stored is refused
                // whatever the count field says.
                if (!db.weightExists(weight)) {
                    db.insertWeight(barsType, weight);
                    // Open lists are refreshed only when the host is
                    // BarbellAndPlatesTabbedActivity; any other host just gets the toast.
                    if (getActivity() instanceof BarbellAndPlatesTabbedActivity) {
                        List<Fragment> fragments = ((BarbellAndPlatesTabbedActivity) getActivity()).getSupportFragmentManager().getFragments();
                        if (fragments != null) {
                            for (Fragment fragment : fragments) {
                                if (fragment instanceof ExerciseListFragment) {
                                    ((ExerciseListFragment) fragment).reloadList();
                                }
                            }
                        }
                    }

                    Toast.makeText(getContext(), getResources().getString(R.string.weight_added_msg), Toast.LENGTH_SHORT).show();
                    dismiss();
                    return;
                }
                Toast.makeText(getContext(), getResources().getString(R.string.weight_exists), Toast.LENGTH_SHORT).show();
            } catch (Exception unused) {
                Toast.makeText(getContext(), getResources().getString(R.string.invalid_weight_invalid_characters), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override // com.veltaria.BaseDialogFragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        View root = inflater.inflate(R.layout.fragment_barbell_plates, parent);
        getDialog().setTitle(getResources().getString(R.string.add_barbell_plate));
        WorkoutDatabase db = WorkoutDatabase.getInstance(getActivity());
        this.weightInput = (EditText) root.findViewById(R.id.weightInput);
        this.countView = (TextView) root.findViewById(R.id.countView);
        ImageButton minusButton = (ImageButton) root.findViewById(R.id.minus_button);
        ImageButton minusButton2 = (ImageButton) root.findViewById(R.id.minus_button2);
        ImageButton plusButton = (ImageButton) root.findViewById(R.id.plus_button);
        ImageButton plusButton2 = (ImageButton) root.findViewById(R.id.plus_button2);
        root.findViewById(R.id.weightType).setOnClickListener(new WeightStepListener2(this, 0));
        ((TextView) root.findViewById(R.id.weightUnits)).setText(WorkoutDatabase.getWeightUnits());
        Button button = (Button) root.findViewById(R.id.add_button);
        this.confirmButton = button;
        button.setOnClickListener(this);
        this.countView.setText(String.valueOf(2));
        this.weightInput.setText(String.valueOf(20.0));
        // The int passed to each WeightStepListener2 tells the listeners apart: 0 for the
        // weightType view, 1 and 2 for the minus buttons, and 3 and 4 for the plus buttons.
        minusButton.setOnTouchListener(new RepeatTouchListener(new WeightStepListener2(this, 1)));
        minusButton2.setOnTouchListener(new RepeatTouchListener(new WeightStepListener2(this, 2)));
        plusButton.setOnTouchListener(new RepeatTouchListener(new WeightStepListener2(this, 3)));
        plusButton2.setOnTouchListener(new RepeatTouchListener(new WeightStepListener2(this, 4)));
        return root;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // Position 0 labels the button add_plate and rounds an odd count up, so 3 becomes 4 while
        // 2 stays 2; unparsable text resets to 2. Any other position only changes the label to
        // add_bar and leaves the count alone.
        if (position == 0) {
            try {
                int count = Integer.parseInt(this.countView.getText().toString());
                if (count % 2 == 1) {
                    count++;
                }
                this.countView.setText(String.valueOf(count));
            } catch (Exception unused) {
                this.countView.setText("2");
            }
            this.confirmButton.setText(getResources().getString(R.string.add_plate));
            return;
        }
        this.confirmButton.setText(getResources().getString(R.string.add_bar));
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
