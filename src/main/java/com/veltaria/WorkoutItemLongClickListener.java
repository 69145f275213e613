/*
 * Turns a long press on a set button into a WorkoutViewNew.showSetDialog call, finding the button
 * by identity in one of the view's two nested lists. Mode 0 searches amrapButtons and passes
 * false; every other mode searches setViews and passes true. In both cases the inner index is the
 * first argument and the outer index the second.
 */
package com.veltaria;

import android.view.View;

public final class WorkoutItemLongClickListener implements View.OnLongClickListener
{
    public final WorkoutViewNew workoutView;
    public final int mode;

    public WorkoutItemLongClickListener(WorkoutViewNew workoutView, int mode)
    {
        this.mode = mode;
        this.workoutView = workoutView;
    }

    /**
     * Returns true only when the view is found, which reports the long press as consumed; an
     * unmatched view returns false.
     */
    @Override
    public boolean onLongClick(View v)
    {
        switch (this.mode)
        {
            case 0:
                boolean buttonFound = false;
                for(int i = 0; i < workoutView.amrapButtons.size(); i++)
                {
                    for(int q = 0; q < workoutView.amrapButtons.get(i).size(); q++)
                    {
                        // The views are compared with ==, so only the same view object matches.
                        if (v == workoutView.amrapButtons.get(i).get(q))
                        {
                            buttonFound = true;

                            workoutView.showSetDialog(q, i, false);
                            return buttonFound;
                        }
                    }
                }

                return buttonFound;

            default:
                buttonFound = false;
                for(int col = 0; col < workoutView.setViews.size(); col++)
                {
                    for(int row = 0; row < workoutView.setViews.get(col).size(); row++)
                    {
                        if (v == workoutView.setViews.get(col).get(row))
                        {
                            buttonFound = true;
                            workoutView.showSetDialog(row, col, true);
                            return buttonFound;
                        }
                    }
                }

                return buttonFound;
        }
    }

}
