/*
 * Responds to a click on a body-weight row held by an ExerciseViewHolder, with the behaviour fixed
 * by the mode given at construction. Mode 0 shows an EditTextDialogFragment seeded with the row's
 * subtitle text and index. Every other mode shows a themed confirmation dialog whose positive
 * button goes to DeleteBodyWeightListener with the row's id and index.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Click listener for items in {@link BodyWeightsAdapter}. Mode 0 opens a
 * {@link EditTextDialogFragment} for the row, any other mode asks before deleting it.
 */
public final class ItemActionListener implements View.OnClickListener {

    public final int mode;
    public final BodyWeightsAdapter adapter;
    public final ExerciseViewHolder holder;

    public ItemActionListener(BodyWeightsAdapter adapter,
                       ExerciseViewHolder holder,
                       int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // The position is read at click time rather than bind time, so it matches the
                // row's current index in adapter.items even after earlier rows were removed.
                final int position = holder.getAdapterPosition();
                final long id = ((ValueRange) adapter.items.get(position)).minLong;

                CharSequence s = holder.subtitleView.getText();
                String t = s.toString();

                // The adapter's context has to be an AppCompatActivity for this cast and the
                // fragment manager it yields.
                FragmentManager fm = ((AppCompatActivity)adapter.context).getSupportFragmentManager();
                Bundle args3 = new Bundle();
                args3.putString("text", t);
                args3.putInt("Index", position);
                EditTextDialogFragment w = new EditTextDialogFragment();
                w.setArguments(args3);
                w.show(fm, "hello");
                break;
            default:
                final int pos = holder.getAdapterPosition();
                final long idd = ((ValueRange) adapter.items.get(pos)).minLong;

                // The theme_dark preference picks one of two theme resources for the confirmation
                // dialog.
                boolean boolPref = WorkoutView.getBoolPref(adapter.context, "theme_dark");
                ContextThemeWrapper deletec = boolPref ? new ContextThemeWrapper(adapter.context, 2132017528)
                        : new ContextThemeWrapper(adapter.context, 2132017527);
                // The negative button uses DismissClickListener(0), which cancels the dialog.
                new AlertDialog.Builder(deletec)
                        .setIcon(2131231034)
                        .setTitle(adapter.context.getString(2131951928))
                        .setMessage(adapter.context.getString(2131951691))
                        .setPositiveButton(android.R.string.yes, new DeleteBodyWeightListener(this, idd, pos))
                        .setNegativeButton(android.R.string.no, new DismissClickListener(0)).show();
        }
    }
}
