/*
 * Binds each exercise row of a workout's history to a RecyclerView item, turning the
 * slash-separated per-set columns of the cursor into HTML for three stacked columns: reps, weights
 * and estimated one-rep maxes. onCreateViewHolder inflates the row and stores its four TextViews
 * in a DetailViewHolder2. bindCursorRow then reads the row, separates leading warm-up sets from
 * work sets, marks missed or failed reps in red, and either collapses identical sets into one
 * "NxR" line or groups consecutive equal sets. When warm-ups exist and are enabled, they are
 * formatted the same way without color or estimates, shown in gray above the work sets, and the
 * estimate column is padded with blank lines to stay aligned. The public context and decimalFormat
 * fields are dereferenced while binding, so they must be assigned before the first row is bound.
 */
package com.veltaria;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import util.AppLog;
import util.AppPrefs;

public final class HistoryListDetailAdapter extends CursorRecyclerAdapter {
    /**
     * Used to start the detail activity, read preferences and load the "failed" string; binding
     * throws a NullPointerException if it is still null.
     */
    public Context context;
    public long workoutId;
    /**
     * Formats every estimated one-rep max shown in the third column; it must be set before
     * binding.
     */
    public DecimalFormat decimalFormat;

    @Override
    public final void bindCursorRow(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        // The cast is valid because onCreateViewHolder creates only DetailViewHolder2 instances
        // for this adapter.
        DetailViewHolder2 detailViewHolder2 = (DetailViewHolder2) viewHolder;
        TextView titleView = detailViewHolder2.titleView;

        // Opens the exercise's history when the row is tapped.
        final long exerciseId = cursor.getLong(cursor.getColumnIndexOrThrow("exercise_id"));
        final String exerciseName = cursor.getString(cursor.getColumnIndexOrThrow("exercise_name"));
        detailViewHolder2.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ExerciseDetailActivity.class);
                intent.putExtra("ID", exerciseId);
                intent.putExtra("name", exerciseName);
                context.startActivity(intent);
            }
        });

        titleView.setText(exerciseName);
        TextView valueView = detailViewHolder2.valueView;
        TextView summaryView = detailViewHolder2.summaryView;
        TextView extraView = detailViewHolder2.extraView;

        // The raw column text set here and the weights set below are replaced further down by the
        // formatted HTML.
        String exerciseSetsAndRepsToHistoryView = cursor.getString(cursor.getColumnIndexOrThrow("setsandreps"));
        valueView.setText(exerciseSetsAndRepsToHistoryView);

        // getWeightUnit returns only "kg" or "lb", so the else branch means pounds.
        if (getWeightUnit().equals("kg")) {
            summaryView.setText(cursor.getString(cursor.getColumnIndexOrThrow("weightskg")));
        } else {
            summaryView.setText(cursor.getString(cursor.getColumnIndexOrThrow("weightslb")));
        }
        titleView.setText(cursor.getString(cursor.getColumnIndexOrThrow("exercise_name")));
        String exerciseSetsAndReps = cursor.getString(cursor.getColumnIndexOrThrow("setsandreps"));
        String exerciseMaxSetsAndReps = cursor.getString(cursor.getColumnIndexOrThrow("maxsetsandreps"));
        String repTypes = cursor.getString(cursor.getColumnIndexOrThrow("reptype"));
        String setTypes = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        // Each per-set column holds one value per set, joined by "/", and all columns are expected
        // to have the same number of entries; weights are stored once per unit and the column
        // matching the current unit is chosen.
        String exerciseWeights = cursor.getString(cursor.getColumnIndexOrThrow("weightskg"));

        if (getWeightUnit().equals("lb")) {
            exerciseWeights = cursor.getString(cursor.getColumnIndexOrThrow("weightslb"));
        }

        int firstWorkSet = 0;

        // The "/" is escaped in the regex. For example, "5/5/3" splits into ["5","5","3"]. A
        // negative rep count marks a failed set, as the checks below show.
        String[] exerciseSetsArray = exerciseSetsAndReps.split("\\/");
        String[] exerciseMaxSetsArray = exerciseMaxSetsAndReps.split("\\/");
        String[] exerciseWeightsArray = exerciseWeights.split("\\/");
        String[] repTypeArray = repTypes.split("\\/");
        String[] setTypeArray = setTypes.split("\\/");
        // Leading sets of type 1 are warm-up sets.
        for (int k = 0; k < setTypeArray.length; k++) {
            if (Integer.parseInt(setTypeArray[k]) == 1) {
                firstWorkSet++;
            } else {
                break;
            }
        }

        final int warmupSets = firstWorkSet;
        AppLog.d("WARMUPSETS", "" + warmupSets + " ");

        // All four work arrays span from the first work set to the number of set types, so they
        // have equal lengths and can be indexed with the same i. Continuing the example, four sets
        // with two warm-ups leave two work sets.
        String[] workSetsArray = Arrays.copyOfRange(exerciseSetsArray, firstWorkSet, setTypeArray.length);
        String[] workMaxSetsArray = Arrays.copyOfRange(exerciseMaxSetsArray, firstWorkSet, setTypeArray.length);
        String[] workWeightsArray = Arrays.copyOfRange(exerciseWeightsArray, firstWorkSet, setTypeArray.length);
        String[] workRepTypeArray = Arrays.copyOfRange(repTypeArray, firstWorkSet, setTypeArray.length);
        String[] setsRepsAndWeightsAndEO1RMs;
        String repsLines = "";

        if (workSetsArray.length == 0) {
            // With no work sets, all three columns are empty strings. The warm-up block later
            // relies on this: an empty first column means only warm-ups exist.
            setsRepsAndWeightsAndEO1RMs = new String[]{"", "", ""};
        } else {
            List<String> setsAndRepsArray = new ArrayList<>();
            List<String> weightArray = new ArrayList<>();
            List<String> eO1RMArray = new ArrayList<>();

            String unitPref = getWeightUnit();

            // This starts from whether the first set failed and is cleared as soon as any set is
            // non-negative. With one work set the loop never runs, so the first set alone decides.
            boolean allSetsFailed = Integer.parseInt(workSetsArray[0]) < 0;
            String repsText = "";
            String weightLines = "";
            String eO1RMLines = "";
            boolean sameWeights = true;
            boolean sameReps = true;
            boolean allRepsReached = true;

            // The loop stops one short of the end because each pass compares set i with set i+1.
            // The last set is formatted separately after the loop.
            for (int i = 0; i < workWeightsArray.length - 1; i++) {
                String repsColor = "<font color=\"#CC0000\">";
                int reps = Integer.parseInt(workSetsArray[i]);
                // Consecutive pairs overlap, so checking both members of each pair covers every
                // set, including the last.
                if (reps >= 0 || Integer.parseInt(workSetsArray[i + 1]) >= 0) {
                    allSetsFailed = false;
                }

                String repsEntry;
                if (reps >= 0) {
                    // Reps below the set's target are wrapped in red and clear allRepsReached.
                    // Reps at or above the target get no color, so repsColor becomes empty.
                    if (reps < Integer.parseInt(workMaxSetsArray[i])) {
                        repsText = repsText + "<font color=\"#CC0000\">";
                        repsLines = repsLines + "<font color=\"#CC0000\">";
                        allRepsReached = false;
                    } else {
                        repsColor = "";
                    }
                    repsText = repsText + workSetsArray[i] + "</font>/";
                    repsLines = repsLines + workSetsArray[i] + "</font><br>";
                    // Each non-failed entry ends in "</font>" whether or not a color was opened.
                    // Entries are later compared as whole strings, so a red 5 and a plain 5 count
                    // as different.
                    repsEntry = repsColor + workSetsArray[i] + "</font>";
                } else {
                    repsText = repsText + "<font color=\"#CC0000\">0</font>/";
                    repsLines = repsLines + "<font color=\"#CC0000\">" + context.getString(R.string.failed) + "<br></font>";
                    repsEntry = "<font color=\"#CC0000\">" + context.getString(R.string.failed) + "</font>";
                }
                // Commas are turned into dots before parsing, so a value stored as "62,5" reads as
                // 62.5.
                double weight = Double.parseDouble(workWeightsArray[i].replace(',', '.'));
                // A weight whose value after roundToTwoDecimals has no fractional part is printed
                // as a whole number, so 100.0 shows as "100 kg". Other weights are printed at
                // two-decimal precision.
                if (NextWorkoutFragment.roundToTwoDecimals(weight) % 1.0 == 0.0) {
                    int wholeWeight = (int) Math.round(weight);
                    weightLines = weightLines + wholeWeight + " " + unitPref + " <br>";
                    weightArray.add(wholeWeight + " " + unitPref);
                } else {
                    Date lastDate = WorkoutView.lastDate;
                    weightLines = weightLines + NextWorkoutFragment.roundToTwoDecimals(weight) + " " + unitPref + " <br>";
                    weightArray.add(NextWorkoutFragment.roundToTwoDecimals(weight) + " " + unitPref);
                }
                double e1RM = WorkoutDatabase.estimateOneRepMax(reps, weight);
                // && binds tighter than ||, so an estimate is shown when the set did not fail and
                // either the AMRAP-only preference is off, or the preference is on and the rep
                // type is 1. Otherwise an empty entry keeps the lists index-aligned.
                if (reps > -1 && !AppPrefs.getPrefs(context).getBoolean("show_e1rm_for_only_amrap", false)
                        || AppPrefs.getPrefs(context).getBoolean("show_e1rm_for_only_amrap", false) && reps > -1
                        && Integer.parseInt(workRepTypeArray[i]) == 1) {
                    eO1RMLines = eO1RMLines + decimalFormat.format(e1RM) + " " + unitPref + " <br>";
                    eO1RMArray.add(decimalFormat.format(e1RM) + " " + unitPref);
                } else {
                    eO1RMLines = eO1RMLines + "<br>";
                    eO1RMArray.add("");
                }

                // Weights are compared as parsed numbers, not as text, so "100" and "100.0" count
                // as equal.
                if (Double.parseDouble(workWeightsArray[i].replace(',', '.')) != Double.parseDouble(workWeightsArray[i + 1].replace(',', '.'))) {
                    sameWeights = false;
                }
                if (reps != Integer.parseInt(workSetsArray[i + 1])) {
                    sameReps = false;
                }
                setsAndRepsArray.add(repsEntry);
            }

            // The last set repeats the per-set formatting from the loop but has no following set
            // to compare against.
            int lastReps = Integer.parseInt(workSetsArray[workSetsArray.length - 1]);
            String lastRepsEntry;
            if (lastReps >= 0) {
                String lastRepsColor;
                // If the last set is short of its target, repsText opens a red font here, and the
                // check below closes it after the number.
                if (lastReps < Integer.parseInt(workMaxSetsArray[workSetsArray.length - 1])) {
                    repsText = repsText + "<font color=\"#CC0000\">";
                    lastRepsColor = "<font color=\"#CC0000\">";
                    allRepsReached = false;
                } else {
                    lastRepsColor = "";
                }
                if (Integer.parseInt(workRepTypeArray[workSetsArray.length - 1]) == 0) {
                    repsText = repsText + workSetsArray[workSetsArray.length - 1];
                    String lastSetReps = workSetsArray[workWeightsArray.length - 1];
                    lastRepsEntry = lastRepsColor + workSetsArray[workWeightsArray.length - 1];
                } else {
                    repsText = repsText + workSetsArray[workSetsArray.length - 1];
                    String lastSetReps = workSetsArray[workWeightsArray.length - 1];
                    lastRepsEntry = lastRepsColor + workSetsArray[workWeightsArray.length - 1];
                }
                if (lastReps < Integer.parseInt(workMaxSetsArray[workSetsArray.length - 1])) {
                    repsText = repsText + "</font>";
                }
                // Always closing the entry keeps it identical in form to the entries built in the
                // loop, so equal sets still group together.
                lastRepsEntry = lastRepsEntry + "</font>";
            } else {
                // A failed last set shows as a red 0 in the slash-joined text and as the red
                // "failed" string in the grouped entry.
                repsText = repsText + "<font color=\"#CC0000\">0</font>";
                context.getString(R.string.failed);
                lastRepsEntry = "<font color=\"#CC0000\">" + context.getString(R.string.failed) + "</font>";
                allRepsReached = false;
            }
            setsAndRepsArray.add(lastRepsEntry);

            double lastWeight = Double.parseDouble(workWeightsArray[workWeightsArray.length - 1].replace(',', '.'));
            if (NextWorkoutFragment.roundToTwoDecimals(lastWeight) % 1.0 == 0.0) {
                weightArray.add((int) Math.round(lastWeight) + " " + unitPref);
            } else {
                Date lastDate = WorkoutView.lastDate;
                NextWorkoutFragment.roundToTwoDecimals(lastWeight);
                weightArray.add(NextWorkoutFragment.roundToTwoDecimals(lastWeight) + " " + unitPref);
            }

            // The estimate for the last set uses the same rule as the loop, written with explicit
            // parentheses.
            double e1RM = WorkoutDatabase.estimateOneRepMax(lastReps, lastWeight);
            // For the last set, the same rule as above applies. With the AMRAP-only preference on,
            // the last set gets an estimate only when its rep type is 1.
            if (lastReps > -1 && (!AppPrefs.getPrefs(context).getBoolean("show_e1rm_for_only_amrap", false)
                    || Integer.parseInt(workRepTypeArray[workSetsArray.length - 1]) == 1)) {
                decimalFormat.format(e1RM);
                eO1RMArray.add(decimalFormat.format(e1RM) + " " + unitPref);
            } else {
                eO1RMArray.add("");
            }

            String finalSets;
            String finalWeightText;
            String finalEO1RMText;
            // This branch is reached only when every work set has the same reps and weight. Any
            // single work set also lands here, because the comparison loop never runs.
            if (sameWeights && sameReps) {
                // All sets alike: show them as "<count>x<reps>".
                if (allSetsFailed) {
                    finalSets = "<font color=\"#CC0000\">" + context.getString(R.string.failed) + "</font>";
                } else {
                    if (sameReps) {
                        if (!allRepsReached) {
                            // The count is the number of work sets. For example, three sets of 5
                            // become "3x5", with the 5 in red if any set missed its target.
                            finalSets = workWeightsArray.length + "x<font color=\"#CC0000\">" + workSetsArray[0] + "</font>";
                        } else {
                            finalSets = workWeightsArray.length + "x" + workSetsArray[0];
                        }
                    } else {
                        finalSets = repsText;
                    }
                }
                double firstWeight = Double.parseDouble(workWeightsArray[0].replace(',', '.'));
                if (NextWorkoutFragment.roundToTwoDecimals(firstWeight) % 1.0 == 0.0) {
                    finalWeightText = (int) Math.round(firstWeight) + " " + unitPref;
                } else {
                    Date lastDate = WorkoutView.lastDate;
                    finalWeightText = NextWorkoutFragment.roundToTwoDecimals(firstWeight) + " " + unitPref;
                }
                // Since all sets are equal here, the last set's reps together with the first set's
                // weight give the estimate shared by every set.
                double e1RM2 = WorkoutDatabase.estimateOneRepMax(lastReps, firstWeight);
                if (lastReps > -1 && (!AppPrefs.getPrefs(context).getBoolean("show_e1rm_for_only_amrap", false)
                        || Integer.parseInt(workRepTypeArray[workSetsArray.length - 1]) == 1)) {
                    finalEO1RMText = "" + decimalFormat.format(e1RM2) + " " + unitPref + " <br>";
                } else {
                    finalEO1RMText = "";
                }
            } else {
                // Group consecutive sets with equal reps and weight.
                String setsText = "";
                String weightsText = "";
                String eO1RMText = "";
                // This is a run-length grouping over the per-set entries. Entries ["5","5","3"] at
                // one weight produce "2x5<br>" inside the loop and then "1x3" after it. A run ends
                // wherever either the entry text or the weight text changes.
                int h = 0;
                int count = 1;
                // After the loop, h indexes the last set and count holds the length of the final
                // run, which is emitted below without a trailing break.
                for (; h < setsAndRepsArray.size() - 1; h++) {
                    if (setsAndRepsArray.get(h).equals(setsAndRepsArray.get(h + 1)) && weightArray.get(h).equals(weightArray.get(h + 1))) {
                        count++;
                    } else {
                        setsText = setsText + count + "x" + setsAndRepsArray.get(h) + "<br>";
                        weightsText = weightsText + weightArray.get(h) + "<br>";
                        // Only the estimate of each run's last set is kept, one line per group, so
                        // the estimate column lines up with the sets column.
                        eO1RMText = eO1RMText + eO1RMArray.get(h) + "<br>";
                        count = 1;
                    }
                }
                // This branch needs at least two sets, because a single set always takes the
                // collapsed branch above, so h - 1 is a valid index here.
                if (setsAndRepsArray.get(h).equals(setsAndRepsArray.get(h - 1)) && weightArray.get(h).equals(weightArray.get(h - 1))) {
                }
                finalSets = setsText + count + "x" + setsAndRepsArray.get(h);
                finalWeightText = weightsText + weightArray.get(h);
                finalEO1RMText = eO1RMText + eO1RMArray.get(h) + "<br>";
            }
            setsRepsAndWeightsAndEO1RMs = new String[]{finalSets, finalWeightText, finalEO1RMText};
        }

        valueView.setText(Html.fromHtml(setsRepsAndWeightsAndEO1RMs[0]));
        summaryView.setText(Html.fromHtml(setsRepsAndWeightsAndEO1RMs[1]));

        // The estimate column defaults to shown. When it is turned off, the view is hidden instead
        // of cleared.
        boolean showE1RM = AppPrefs.getPrefs(context).getBoolean("show_e1rm", true);

        if (showE1RM) {
            extraView.setText(Html.fromHtml(setsRepsAndWeightsAndEO1RMs[2]));
        } else {
            extraView.setVisibility(View.GONE);
        }

        String workSetsText = setsRepsAndWeightsAndEO1RMs[0];
        String workWeightsText = setsRepsAndWeightsAndEO1RMs[1];
        String workEO1RMText = setsRepsAndWeightsAndEO1RMs[2];

        // Warm-ups are shown only when the row has any and the showwarmupinhistory preference,
        // which defaults to true, allows it.
        if (warmupSets > 0 && AppPrefs.getPrefs(context).getBoolean("showwarmupinhistory", true)) {
            String[] warmupExerciseSetsArray = Arrays.copyOfRange(exerciseSetsArray, 0, warmupSets);
            String[] warmupExerciseMaxSetsArray = Arrays.copyOfRange(exerciseMaxSetsArray, 0, warmupSets);
            String[] warmupExerciseWeightsArray = Arrays.copyOfRange(exerciseWeightsArray, 0, warmupSets);
            String[] warmupRepTypeArray = Arrays.copyOfRange(repTypeArray, 0, warmupSets);
            List<String> warmupSetsAndRepsArray = new ArrayList<>();
            List<String> warmupWeightArray = new ArrayList<>();
            String unitPref2 = getWeightUnit();
            // Unlike the work sets, a warm-up with zero reps also counts as failed here, because
            // the checks use <= 0 and > 0.
            boolean allWarmupFailed = Integer.parseInt(warmupExerciseSetsArray[0]) <= 0;
            String warmupRepsLines = "";
            String warmupWorkoutWeightToHistoryView2 = "";
            boolean sameWeights2 = true;
            boolean sameReps2 = true;
            boolean allWarmupRepsReached = true;
            String warmupWorkoutSetsAndRepsToHistoryView2 = "";
            for (int i2 = 0; i2 < warmupExerciseWeightsArray.length - 1; i2++) {
                if (Integer.parseInt(warmupExerciseSetsArray[i2]) > 0 || Integer.parseInt(warmupExerciseSetsArray[i2 + 1]) > 0) {
                    allWarmupFailed = false;
                }
                String wesart;
                // Warm-up entries carry no color markup. A short set still clears
                // allWarmupRepsReached, but both collapsed-text branches below produce the same
                // text.
                if (Integer.parseInt(warmupExerciseSetsArray[i2]) >= 0) {
                    if (Integer.parseInt(warmupExerciseSetsArray[i2]) < Integer.parseInt(warmupExerciseMaxSetsArray[i2])) {
                        warmupWorkoutSetsAndRepsToHistoryView2 = warmupWorkoutSetsAndRepsToHistoryView2 + "";
                        warmupRepsLines = warmupRepsLines + "";
                        allWarmupRepsReached = false;
                    }
                    warmupWorkoutSetsAndRepsToHistoryView2 = warmupWorkoutSetsAndRepsToHistoryView2 + warmupExerciseSetsArray[i2] + "/";
                    warmupRepsLines = warmupRepsLines + warmupExerciseSetsArray[i2] + "<br>";
                    wesart = "" + warmupExerciseSetsArray[i2] + "";
                } else {
                    warmupWorkoutSetsAndRepsToHistoryView2 = warmupWorkoutSetsAndRepsToHistoryView2 + "0/";
                    warmupRepsLines = warmupRepsLines + "" + context.getString(R.string.failed) + "<br>";
                    wesart = "" + context.getString(R.string.failed);
                }
                // Warm-up weights use the same whole-number or two-decimal formatting as the work
                // sets, with no one-rep max estimate.
                double warmupWeight = Double.parseDouble(warmupExerciseWeightsArray[i2].replace(',', '.'));
                if (NextWorkoutFragment.roundToTwoDecimals(warmupWeight) % 1.0 == 0.0) {
                    int wholeWeight = (int) Math.round(warmupWeight);
                    warmupWorkoutWeightToHistoryView2 = warmupWorkoutWeightToHistoryView2 + wholeWeight + " " + unitPref2 + " <br>";
                    warmupWeightArray.add(wholeWeight + " " + unitPref2);
                } else {
                    Date lastDate = WorkoutView.lastDate;
                    warmupWorkoutWeightToHistoryView2 = warmupWorkoutWeightToHistoryView2 + NextWorkoutFragment.roundToTwoDecimals(warmupWeight) + " " + unitPref2 + " <br>";
                    warmupWeightArray.add(NextWorkoutFragment.roundToTwoDecimals(warmupWeight) + " " + unitPref2);
                }

                if (Double.parseDouble(warmupExerciseWeightsArray[i2].replace(',', '.')) != Double.parseDouble(warmupExerciseWeightsArray[i2 + 1].replace(',', '.'))) {
                    sameWeights2 = false;
                }
                if (Integer.parseInt(warmupExerciseSetsArray[i2]) != Integer.parseInt(warmupExerciseSetsArray[i2 + 1])) {
                    sameReps2 = false;
                }
                warmupSetsAndRepsArray.add("" + wesart);
            }
            String extraLines = "";
            String wesart2;
            // The last warm-up set is handled outside the loop for the same reason as the last
            // work set.
            if (Integer.parseInt(warmupExerciseSetsArray[warmupExerciseSetsArray.length - 1]) >= 0) {
                if (Integer.parseInt(warmupExerciseSetsArray[warmupExerciseSetsArray.length - 1]) < Integer.parseInt(warmupExerciseMaxSetsArray[warmupExerciseSetsArray.length - 1])) {
                    allWarmupRepsReached = false;
                }
                if (Integer.parseInt(warmupRepTypeArray[warmupExerciseSetsArray.length - 1]) == 0) {
                    warmupWorkoutSetsAndRepsToHistoryView2 = warmupWorkoutSetsAndRepsToHistoryView2 + warmupExerciseSetsArray[warmupExerciseSetsArray.length - 1];
                    String lastWarmupReps = warmupExerciseSetsArray[warmupExerciseWeightsArray.length - 1];
                    wesart2 = "" + warmupExerciseSetsArray[warmupExerciseWeightsArray.length - 1];
                } else {
                    warmupWorkoutSetsAndRepsToHistoryView2 = warmupWorkoutSetsAndRepsToHistoryView2 + warmupExerciseSetsArray[warmupExerciseSetsArray.length - 1];
                    String lastWarmupReps = warmupExerciseSetsArray[warmupExerciseWeightsArray.length - 1];
                    wesart2 = "" + warmupExerciseSetsArray[warmupExerciseWeightsArray.length - 1];
                }
            } else {
                warmupWorkoutSetsAndRepsToHistoryView2 = warmupWorkoutSetsAndRepsToHistoryView2 + "0";
                context.getString(R.string.failed);
                wesart2 = "" + context.getString(R.string.failed);
                allWarmupRepsReached = false;
            }
            warmupSetsAndRepsArray.add("" + wesart2);
            double lastWarmupWeight = Double.parseDouble(warmupExerciseWeightsArray[warmupExerciseWeightsArray.length - 1].replace(',', '.'));
            if (NextWorkoutFragment.roundToTwoDecimals(lastWarmupWeight) % 1.0 == 0.0) {
                warmupWeightArray.add((int) Math.round(lastWarmupWeight) + " " + unitPref2);
            } else {
                Date lastDate = WorkoutView.lastDate;
                NextWorkoutFragment.roundToTwoDecimals(lastWarmupWeight);
                warmupWeightArray.add(NextWorkoutFragment.roundToTwoDecimals(lastWarmupWeight) + " " + unitPref2);
            }

            String warmupWorkoutSetsAndRepsToHistoryView3;
            String warmupWorkoutWeightToHistoryView3;
            // When all warm-ups share reps and weight they collapse to "NxR". Otherwise
            // consecutive equal warm-ups are run-length grouped, exactly as the work sets are.
            if (sameWeights2 && sameReps2) {
                if (allWarmupFailed) {
                    warmupWorkoutSetsAndRepsToHistoryView3 = "" + context.getString(R.string.failed);
                } else {
                    if (sameReps2) {
                        if (!allWarmupRepsReached) {
                            warmupWorkoutSetsAndRepsToHistoryView3 = "" + warmupExerciseWeightsArray.length + "x" + warmupExerciseSetsArray[0] + "";
                        } else {
                            warmupWorkoutSetsAndRepsToHistoryView3 = "" + warmupExerciseWeightsArray.length + "x" + warmupExerciseSetsArray[0] + "";
                        }
                    } else {
                        warmupWorkoutSetsAndRepsToHistoryView3 = "" + warmupWorkoutSetsAndRepsToHistoryView2 + "";
                    }
                }
                double firstWarmupWeight = Double.parseDouble(warmupExerciseWeightsArray[0].replace(',', '.'));
                if (NextWorkoutFragment.roundToTwoDecimals(firstWarmupWeight) % 1.0 == 0.0) {
                    warmupWorkoutWeightToHistoryView3 = (int) Math.round(firstWarmupWeight) + " " + unitPref2;
                } else {
                    Date lastDate = WorkoutView.lastDate;
                    warmupWorkoutWeightToHistoryView3 = NextWorkoutFragment.roundToTwoDecimals(firstWarmupWeight) + " " + unitPref2;
                }
            } else {
                // Group consecutive warm-up sets with equal reps and weight.
                String warmupSetsText = "";
                String warmupWeightsText = "";
                // h6 is the index being scanned and h5 is the length of the current run. Both
                // start as the work-set grouping's h and count do.
                int h6 = 0;
                int h5 = 1;
                for (; h6 < warmupSetsAndRepsArray.size() - 1; h6++) {
                    if (warmupSetsAndRepsArray.get(h6).equals(warmupSetsAndRepsArray.get(h6 + 1)) && warmupWeightArray.get(h6).equals(warmupWeightArray.get(h6 + 1))) {
                        h5++;
                    } else {
                        warmupSetsText = warmupSetsText + h5 + "x" + warmupSetsAndRepsArray.get(h6) + "<br>";
                        warmupWeightsText = warmupWeightsText + warmupWeightArray.get(h6) + "<br>";
                        h5 = 1;
                    }
                }
                if (warmupSetsAndRepsArray.get(h6).equals(warmupSetsAndRepsArray.get(h6 - 1)) && warmupWeightArray.get(h6).equals(warmupWeightArray.get(h6 - 1))) {
                }
                warmupWorkoutSetsAndRepsToHistoryView3 = warmupSetsText + h5 + "x" + warmupSetsAndRepsArray.get(h6) + "";
                warmupWorkoutWeightToHistoryView3 = warmupWeightsText + warmupWeightArray.get(h6) + "";
            }
            // The whole warm-up text and weight text are wrapped in gray, setting them apart from
            // the work sets below.
            String[] warmupHTMLS = {"<font color=\"#7F7F7F\">" + warmupWorkoutSetsAndRepsToHistoryView3 + "</font>", "<font color=\"#7F7F7F\">" + warmupWorkoutWeightToHistoryView3 + "</font>"};
            AppLog.d("WATMIPUPRSET", exerciseSetsAndReps);
            AppLog.d("WATMIPUPRSET", exerciseWeights);
            AppLog.d("WATMIPUPRSET", warmupHTMLS[0]);
            AppLog.d("WATMIPUPRSET", warmupHTMLS[1]);
            // An empty work-set text happens only when there are no work sets, so the warm-ups are
            // the whole row.
            if (workSetsText.equals("")) {
                valueView.setText(Html.fromHtml(warmupHTMLS[0]));
                summaryView.setText(Html.fromHtml(warmupHTMLS[1]));
                // One fewer break than the number of warm-up weight lines gives the estimate
                // column as many blank lines as the weights column has lines.
                String[] stringSplit = warmupHTMLS[1].split("\r\n|\r|\n|<br>");
                for (int i22 = 0; i22 < stringSplit.length - 1; i22++) {
                    extraLines = extraLines + "<br>";
                }
                extraView.setText(Html.fromHtml(extraLines));
            } else {
                // Warm-ups go first, followed by one break and then the work sets, so the work
                // rows start after the warm-up lines.
                valueView.setText(Html.fromHtml(warmupHTMLS[0] + "<br>" + workSetsText));
                summaryView.setText(Html.fromHtml(warmupHTMLS[1] + "<br>" + workWeightsText));
                // One break per warm-up weight line shifts the estimates down. With weights "40
                // kg<br>60 kg", two breaks place the first estimate beside the first work weight.
                String[] stringSplit = warmupHTMLS[1].split("\r\n|\r|\n|<br>");
                for (int i22 = 0; i22 < stringSplit.length; i22++) {
                    extraLines = extraLines + "<br>";
                }
                extraView.setText(Html.fromHtml(extraLines + workEO1RMText));
            }
        }
    }

    /**
     * Reads the weightunits preference through WorkoutView.getIntPref. A value of -1 or 0 means
     * kilograms, and any other value means pounds.
     */
    public final String getWeightUnit() {
        int i = WorkoutView.getIntPref(context, 0, "weightunits");
        if (i != -1 && i != 0) {
            return "lb";
        }
        return "kg";
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without attaching to the parent, because RecyclerView adds item
        // views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exercise_history_item, parent, false);
        // The four TextViews are looked up once here, so bindCursorRow can reach them through the
        // holder without further findViewById calls.
        DetailViewHolder2 detailViewHolder2 = new DetailViewHolder2(view);
        detailViewHolder2.titleView = view.findViewById(R.id.title_view);
        detailViewHolder2.valueView = view.findViewById(R.id.value_view);
        detailViewHolder2.summaryView = view.findViewById(R.id.summary_view);
        detailViewHolder2.extraView = view.findViewById(R.id.extra_view);
        AppLog.d("HistoryListDetailCursorAdapter", "onCreateViewHolder");

        return detailViewHolder2;
    }


    /* A Cursor Adapter to display data from a cursor.*/
    public HistoryListDetailAdapter(Cursor cursor) {
        // The cursor goes to CursorRecyclerAdapter, which supplies each positioned row to
        // bindCursorRow.
        super(cursor);
    }
}
