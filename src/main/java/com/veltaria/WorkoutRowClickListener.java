/*
 * Handles taps on a row of a TextRowAdapter list, with action choosing the response. Action 0
 * reads the row's count from details and refuses with a toast at 5 or fewer, and otherwise asks
 * for confirmation in an AlertDialog whose yes button goes to DialogActionListener with code 8.
 * Action 1 and every other value read the row's id, title and start date from the adapter's three
 * lists and pass them to adapter.startWarmUp.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

public final class WorkoutRowClickListener implements View.OnClickListener
{
    public final RowViewHolder2 holder;
    public final TextRowAdapter adapter;
    public final int action;

    public WorkoutRowClickListener(TextRowAdapter adapter, RowViewHolder2 holder, int action)
    {
        this.action = action;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        TextRowAdapter adapter;

        switch(this.action)
        {
            case 0:
                adapter = this.adapter;

                // details holds a Long at each adapter position. holder.getAdapterPosition() is
                // used as that position for details, titles and subtitles alike.
                long count = (Long)adapter.details.get(holder.getAdapterPosition());

                // A count of 5 shows the fewer-days toast; a count of 6 opens the delete dialog.
                if(count <= 5)
                {
                    Toast.makeText(adapter.context, R.string.fewer_days_delete, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The dialog is shown at once; its no button gets a DismissClickListener with
                    // code 12.
                    new AlertDialog.Builder(adapter.context)

                        .setIcon(R.drawable.ic_warning_red_24dp)
                        .setTitle(R.string.delete_workout_title)
                        .setMessage(R.string.delete_workout)
                        .setPositiveButton(R.string.yes,
                                new DialogActionListener(this, 8))
                        .setNegativeButton(R.string.no, new DismissClickListener(12))
                        .show();
                }

                break;

            case 1:
            {
                adapter = this.adapter;

                long id = (Long)adapter.details.get(holder.getAdapterPosition());

                String title = (String)adapter.titles.get(holder.getAdapterPosition()),
                        startDate = (String)adapter.subtitles.get(holder.getAdapterPosition());

                // The adapter's context is passed along with the row's values.
                adapter.startWarmUp(id, title, startDate, adapter.context);

                break;
            }
            // Any action other than 0 and 1 behaves exactly like action 1.
            default:
            {
                adapter = this.adapter;

                long id = (Long)adapter.details.get(holder.getAdapterPosition());

                String title = (String)adapter.titles.get(holder.getAdapterPosition()),
                        startDate = (String)adapter.subtitles.get(holder.getAdapterPosition());

                adapter.startWarmUp(id, title, startDate, adapter.context);
            }
        }
    }

}
