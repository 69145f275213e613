/*
 * Binds each cursor row of the next workout to a card that shows the exercise name, a
 * sets-and-reps summary and a weight summary. The setsandreps, reptype and weightskg or weightslb
 * columns hold slash-separated values, one per set. bindCursorRow first shows these raw, then
 * parses them into per-set labels. If every set is alike it collapses them to one count-by-reps
 * line; otherwise it groups runs of equal sets. The weight unit comes from a preference read
 * through the context field.
 */
package com.veltaria;

import util.AppLog;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

// Lists the exercises of the next workout with their sets, reps and weights.
public final class NextWorkoutListDetailAdapter extends CursorRecyclerAdapter
{
    /**
     * The constructor leaves this unset; getWeightUnit reads preferences through it.
     */
    public Context context;

    public NextWorkoutListDetailAdapter(Cursor cursor)
    {
        super(cursor);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType)
    {
        View view = LayoutInflater.from(viewgroup.getContext()).inflate(0x7f0d00a1, viewgroup, false);
        DetailViewHolder holder = new DetailViewHolder(view);
        holder.titleView = (TextView)view.findViewById(0x7f0a0227);
        holder.subtitleView = (TextView)view.findViewById(0x7f0a0228);
        holder.actionButton = (TextView)view.findViewById(0x7f0a0229);
		AppLog.i("NextWorkoutListDetailCursorAdapter","onCreateViewHolder");
		return holder;
    }

    @Override
    public final void bindCursorRow(RecyclerView.ViewHolder holder, Cursor cursor)
    {
        DetailViewHolder viewHolder = (DetailViewHolder)holder;
        TextView textView = viewHolder.titleView;
        long l = cursor.getLong(cursor.getColumnIndexOrThrow("exercise_id"));
        String exerciseName = cursor.getString(cursor.getColumnIndexOrThrow("exercise_name"));
        // Tapping the whole card passes the exercise id and name to the click action.
        viewHolder.itemView.setOnClickListener(new ClickActionListener(this, l, exerciseName, 4));
        textView.setText(exerciseName);
        TextView subtitleView = viewHolder.subtitleView;
		// These raw column values stay on screen if the parsing below fails, since the catch only
		// logs.
		subtitleView.setText(cursor.getString(cursor.getColumnIndexOrThrow("setsandreps")));
        TextView weightView = viewHolder.actionButton;
		if(getWeightUnit().equals("kg"))
			weightView.setText(cursor.getString(cursor.getColumnIndexOrThrow("weightskg")));
		else
			weightView.setText(cursor.getString(cursor.getColumnIndexOrThrow("weightslb")));

        textView.setText(cursor.getString(cursor.getColumnIndexOrThrow("exercise_name")));
        String setsAndReps = cursor.getString(cursor.getColumnIndexOrThrow("setsandreps"));
        String repTypes = cursor.getString(cursor.getColumnIndexOrThrow("reptype"));
        String weights = cursor.getString(cursor.getColumnIndexOrThrow("weightskg"));
        if(getWeightUnit().equals("lb"))
            weights = cursor.getString(cursor.getColumnIndexOrThrow("weightslb"));
        try {
            AppLog.i("NextWorkoutListDetailCursorAdapter", setsAndReps + " " + repTypes + " " + weights);
			// split drops trailing empty strings, so "5/5/" yields two entries. The three arrays
			// are indexed together, so columns with different counts throw inside the try and
			// leave the raw text.
			String[] reps = setsAndReps.split("\\/");
            String[] weightValues = weights.split("\\/");
            String[] repTypeValues = repTypes.split("\\/");
            AppLog.i("DetailsReps", repTypes + " ");
            ArrayList repLabels = new ArrayList();
            ArrayList weightLabels = new ArrayList();
            String unit = getWeightUnit();
            String groupedReps = "";
            boolean sameReps = true;
            boolean sameWeightsAndTypes = true;
            String repsText = "";
            String repsHtml = "";
            String weightsHtml = "";

            // Visits every set but the last and compares each with the next one, so afterwards the
            // flags tell whether all sets share reps, rep type and weight; for example, reps 5/5/3
            // clear sameReps at i = 1.
            for(int i = 0; i < weightValues.length - 1; i++)
            {
                String repLabel;
                // A negative rep count gives an empty label. Rep type 0 shows the plain number and
                // any other type appends a plus; for example, 8 with type 1 becomes "8+".
                if(Integer.parseInt(reps[i]) >= 0)
                {
                    if(Integer.parseInt(repTypeValues[i]) == 0)
                    {
                        AppLog.i("DetailsReps", "Inside if " + i);
                        repsText = repsText + reps[i] + "/";
                        repsHtml = repsHtml + reps[i] + "<br>";
                        repLabel = "" + reps[i];
                    } else
                    {
                        AppLog.i("DetailsReps", "Inside else " + i);
                        repsText = repsText + reps[i] + "+/";
                        repsHtml = repsHtml + reps[i] + "+<br>";
                        repLabel = reps[i] + "+";
                    }
                } else
                {
                    repLabel = "";
                }
                // Commas become dots so that values stored with a decimal comma still parse. A
                // fractional part under 0.0001 prints as a whole number, e.g. 60.0 gives "60 kg",
                // while 62.5 goes through the two-decimal rounding.
                double weight = Double.parseDouble(weightValues[i].replace(',', '.'));
                double fraction = weight % 1D;
                if(fraction < 0.0001D && fraction >= 0.0D)
                {
                    int k = (int)weight;
                    weightsHtml = weightsHtml + k + " " + unit + " <br>";
                    weightLabels.add(k + " " + unit);
                } else
                {
                    weightsHtml = weightsHtml + NextWorkoutFragment.roundToTwoDecimals(weight) + " " + unit + " <br>";
                    weightLabels.add(NextWorkoutFragment.roundToTwoDecimals(weight) + " " + unit);
                }
                double currentWeight = Double.parseDouble(weightValues[i].replace(',', '.'));
                int next = i + 1;
                if(currentWeight != Double.parseDouble(weightValues[next].replace(',', '.')))
                    sameWeightsAndTypes = false;
                AppLog.i("MYTEST", "X" + sameReps + "X");
                AppLog.i("MYTEST", reps[i] + " ");
                if(Integer.parseInt(reps[i]) != Integer.parseInt(reps[next]))
                    sameReps = false;
                if(Integer.parseInt(repTypeValues[i]) != Integer.parseInt(repTypeValues[next]))
                    sameWeightsAndTypes = false;
                repLabels.add(repLabel);
            }
            AppLog.i("MYTEST", sameWeightsAndTypes + " " + sameReps);

            // Last set
            int last = reps.length - 1;
            // The last set has no successor to compare with, so its labels are built here by the
            // same rules as in the loop.
            String lastRepLabel;
            if(Integer.parseInt(reps[last]) >= 0)
            {
                if(Integer.parseInt(repTypeValues[last]) == 0)
                {
                    repsText = repsText + reps[last];
                    lastRepLabel = "" + reps[weightValues.length - 1];
                } else
                {
                    repsText = repsText + reps[last] + "+";
                    lastRepLabel = reps[weightValues.length - 1] + "+";
                }
            } else
            {
                lastRepLabel = "";
            }
            repLabels.add(lastRepLabel);
            double lastWeight = Double.parseDouble(weightValues[weightValues.length - 1].replace(',', '.'));
            double lastFraction = lastWeight % 1D;
            if(lastFraction < 0.0001D && lastFraction >= 0.0D)
            {
                weightLabels.add((int)lastWeight + " " + unit);
            } else
            {
                NextWorkoutFragment.roundToTwoDecimals(lastWeight);
                weightLabels.add(NextWorkoutFragment.roundToTwoDecimals(lastWeight) + " " + unit);
            }

            // All sets identical: show "<sets>x<reps>" and a single weight
            if(sameWeightsAndTypes && sameReps)
            {
                if(sameReps)
                {
                    // The plus comes from the last set's rep type, which here equals every other
                    // set's; for example, reps 5/5/5 with types 0/0/0 and weights 60/60/60 give
                    // "3x5" and "60 kg".
                    if(Integer.parseInt(repTypeValues[last]) == 0)
                        subtitleView.setText(weightValues.length + "x" + reps[0]);
                    else
                        subtitleView.setText(weightValues.length + "x" + reps[0] + "+");
                } else
                {
                    subtitleView.setText(Html.fromHtml(repsText));
                }
                double firstWeight = Double.parseDouble(weightValues[0].replace(',', '.'));
                double firstFraction = firstWeight % 1D;
                if(firstFraction < 0.0001D && firstFraction >= 0.0D)
                {
                    weightView.setText((int)firstWeight + " " + unit);
                    return;
                }
                weightView.setText(NextWorkoutFragment.roundToTwoDecimals(firstWeight) + " " + unit);
                return;
            }

            // Group consecutive identical sets
            String groupedWeights = "";
            int count = 1;
            int index;
            // Counts runs of adjacent sets with equal rep and weight labels, flushing a run when
            // the next set differs; the final run is appended after the loop. For example, labels
            // 5, 5, 3+ at 60, 60, 65 kg give "2x5<br>1x3+" and "60 kg<br>65 kg".
            for(index = 0; index < repLabels.size() - 1; index++)
            {
                AppLog.i("DetailsReps", (String)repLabels.get(index) + " ");
                String current = (String)repLabels.get(index);
                if(current.equals(repLabels.get(index + 1)) && ((String)weightLabels.get(index)).equals(weightLabels.get(index + 1)))
                {
                    count++;
                } else
                {
                    groupedReps = groupedReps + count + "x" + (String)repLabels.get(index) + "<br>";
                    groupedWeights = groupedWeights + (String)weightLabels.get(index) + "<br>";
                    count = 1;
                }
            }
            // After the loop, index points at the last set, so both results end with the run that
            // is still open.
            String lastLabel = (String)repLabels.get(index);
            if(lastLabel.equals(repLabels.get(index - 1)))
            {
                ((String)weightLabels.get(index)).equals(weightLabels.get(index - 1));
            }
            String repsResult = groupedReps + count + "x" + (String)repLabels.get(index);
            String weightsResult = groupedWeights + (String)weightLabels.get(index);
            String firstWeightLabel = (String)weightLabels.get(0);
            // If every weight label matches the first, a single weight is shown even when the reps
            // differ; for example, 5/5/3 all at 60 kg shows "60 kg".
            boolean allSameWeight = true;
            for(String label : (ArrayList<String>)weightLabels)
            {
                if(!label.equals(firstWeightLabel))
                    allSameWeight = false;
            }
            subtitleView.setText(Html.fromHtml(repsResult));
            if(allSameWeight)
            {
                weightView.setText(Html.fromHtml(firstWeightLabel));
                return;
            }
            weightView.setText(Html.fromHtml(weightsResult));
            return;
		} catch(Exception e) {
			AppLog.l("Exception", e.getMessage());
		}
    }

    public final String getWeightUnit()
    {
        // Stored values -1 and 0 mean kilograms, and any other value means pounds.
        int i = WorkoutView.getIntPref(context, 0, "weightunits");
        if(i == -1 || i == 0)
            return "kg";
        else
            return "lb";
    }
}
