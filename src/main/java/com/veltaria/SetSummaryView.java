/*
 * Chart marker popup that fills its text views from a tapped entry and places itself beside the
 * point so it stays on screen. The constructor leaves the public context and TextView fields
 * unset, so they must be assigned before refreshContent or getWeightUnits runs.
 */
package com.veltaria;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public final class SetSummaryView extends MarkerView {
    public Context context;
    public TextView labelView;
    public TextView nameView;
    public TextView noteView;
    public TextView valueView;

    public SetSummaryView(Context context) {
        super(context, R.layout.custom_marker_view);
    }

    @Override
    public final void draw(Canvas canvas, float x, float y) {
        float shiftedX;
        int width = getWidth();
        // Draw to the left of the point when there is not enough room on the right
        if ((((float) MainActivity.screenWidthPixels) - x) - ((float) width) < ((float) width)) {
            shiftedX = x - ((float) width);
        } else {
            shiftedX = x;
        }
        canvas.translate(shiftedX, y);
        draw(canvas);
        // Undoes the translation so the chart keeps drawing in its own coordinates.
        canvas.translate(-shiftedX, -y);
    }

    /**
     * entry.getData() must be a String[] of at least three items, with [2] selecting the layout.
     * The "BW" and "Volume" branches leave noteView and label visibility unchanged.
     */
    @Override
    public final void refreshContent(Entry entry, Highlight highlight) {
        String str = getWeightUnits();
        // Index 2 selects the branch: "BW", "Volume", or any other string, which then becomes the
        // label text.
        if (((String[])entry.getData())[2].equals("BW")) {
            this.labelView.setText(this.getResources().getString(R.string.bodyweight));
            double weight = entry.getY();
            double resRoundTwoDigit = NextWorkoutFragment.roundToTwoDecimals(weight);
            this.nameView.setText(String.valueOf(resRoundTwoDigit) + " " + str);
            this.valueView.setText(((String[])entry.getData())[1]);
        } else if (((String[])entry.getData())[2].equals("Volume")) {
            this.labelView.setText(((String[])entry.getData())[2]);
            double weight = entry.getY();
            double resRoundTwoDigit = NextWorkoutFragment.roundToTwoDecimals(weight);
            this.nameView.setText(String.valueOf(resRoundTwoDigit) + " " + str);
            this.valueView.setText(((String[])entry.getData())[1]);
        } else {
            // Only this branch forces the label visible and sets noteView; here the y value goes
            // to valueView rather than nameView.
            this.labelView.setVisibility(View.VISIBLE);
            this.labelView.setText(((String[])entry.getData())[2]);
            this.nameView.setText(((String[])entry.getData())[0]);
            double weight = entry.getY();
            double resRoundTwoDigit = NextWorkoutFragment.roundToTwoDecimals(weight);
            this.valueView.setText(String.valueOf(resRoundTwoDigit) + " " + str);
            this.noteView.setText(((String[])entry.getData())[1]);
        }
    }

    public String getWeightUnits() {
        int weightUnits = WorkoutView.getIntPref(context, 0, "weightunits");
        String str;
        // A stored 0 (also the default) or -1 means kg; any other value, such as 1, means lb.
        if (weightUnits != -1 && weightUnits != 0) {
            str = "lb";
        } else {
            str = "kg";
        }
        return str;
    }
}
