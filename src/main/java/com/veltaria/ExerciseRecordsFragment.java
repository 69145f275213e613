/*
 * Shows an exercise's records within a chosen period: an estimated one-rep max, the heaviest
 * weight lifted, the best single-set tonnage, and a table of the best lift for each rep count in a
 * range. reloadRecords reads the exercise id from the fragment arguments and runs SQL against the
 * workout database, filtered by the period spinner. It fills the text views and refills
 * recordRows, the list the RecyclerView adapter reads. onCreateView must run first, because it
 * binds the views, picks kg or lb, builds the layout manager and adapter, and restores the saved
 * period. Choosing a period or resuming the fragment triggers a reload, and the rep range comes
 * from stored preferences, which a numeric dialog can edit.
 */
package com.veltaria;

import util.AppPrefs;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import util.AppLog;

public class ExerciseRecordsFragment extends Fragment implements AdapterView.OnItemSelectedListener
{
    public TextView estimatedMaxText;
    public TextView tonnageMaxText;
    public TextView actualMaxText;
    public Spinner periodSpinner;
    public TextView recordsFromText;
    public TextView recordsToText;
    public RecyclerView recordsList;

    /**
     * Either "kg" or "lb", set in onCreateView; it picks which query column is read and is
     * appended to every shown value.
     */
    public String weightUnit;
    public final String logTag = "ExerciseRecordsFragment";
    /**
     * The estimated one-rep max from the latest reload, in weightUnit; the per-rep-count rows are
     * derived from it.
     */
    public double bestOneRepMax = 0;
    /**
     * Handed to recordsAdapter as its item list, then cleared and refilled in place on each
     * reload, so the adapter sees the new rows after notifyDataSetChanged.
     */
    public final ArrayList recordRows = new ArrayList();
    public long exerciseId = 0;
    public WorkoutListAdapter recordsAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Key under which the last chosen period position is stored; it is read in onCreateView and
     * written on each selection.
     */
    public final String spinnerPrefKey = "ExerciseRecordSpinner";

    public final void reloadRecords() {
        DateTime calendar = new DateTime();

        DateTime todayCalendar = calendar.toLocalDate().toDateTimeAtStartOfDay();

        // Moves back from today's midnight by today's day-of-week number, counting Sunday as 0.
        DateTime thisWeekCalendar = todayCalendar.withTimeAtStartOfDay().minusDays(todayCalendar.dayOfWeek().get() % 7);

        // fromDate is a millisecond epoch lower bound on history dates. Example for the week: on a
        // Wednesday Joda's dayOfWeek is 3, so the start moves back 3 days to Sunday; on a Sunday
        // it is 7, and 7 % 7 = 0 keeps today. Position 0 and any position not listed leave the
        // bound at 0, so nothing is filtered out.
        long fromDate = 0;
        switch (periodSpinner.getSelectedItemPosition()) {
            case 0: //All time
                fromDate = 0;
                break;
            case 1: //This week
                fromDate = thisWeekCalendar.withTimeAtStartOfDay().toDate().getTime();
                break;
            case 2: //Last 3 months
                fromDate = calendar.minusMonths(3).withTimeAtStartOfDay().toDate().getTime();
                break;
            case 3: //Last 6 months
                fromDate = calendar.minusMonths(6).withTimeAtStartOfDay().toDate().getTime();
                break;
        }
        // df3 prints whole numbers, df one decimal and df2 two decimals; the code below picks one
        // of them for each value.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy");
        DecimalFormat df = new DecimalFormat("#0.0");
        DecimalFormat df2 = new DecimalFormat("#0.00");
        DecimalFormat df3 = new DecimalFormat("#0");

        WorkoutDatabase db = WorkoutDatabase.getInstance(getActivity());
        Bundle args = getArguments();
        // Needs arguments holding an "exercise_id" long. Without an arguments Bundle this line
        // throws.
        exerciseId = args.getLong("exercise_id");
        db.openWritableDatabase();

        // Estimates one rep as weight × reps × 0.033333 + weight, e.g. 100 kg × 5 reps ≈ 116.67.
        // The two-argument MAX keeps the larger of that and the negated-term form, so a negative
        // weight of -20 × 5 gives -16.67, not -23.33. Only sets with reps > 0 dated at or after
        // fromDate count. Rows are sorted by the kg estimate, so even in lb mode the lb value is
        // read from the row with the best kg estimate.
        String get1RepMaxReal ="SELECT MAX(weightkg*reps*0.033333+weightkg, -weightkg*reps*0.033333+weightkg) as bestkg, " +
                " MAX(weightlb*reps*0.033333+weightlb, -weightlb*reps*0.033333+weightlb) as bestlb, " +
                " date, weightkg, weightlb, reps FROM " +
                " (SELECT weightkg, weightlb, reps, date FROM history_exercises" +
                " LEFT JOIN history" +
                " WHERE " +
                " history_exercises.history_id = history.id" +
                " AND exercise_id = " + exerciseId +
                " AND reps > 0" +
                " AND date >= "+ fromDate +" " +
                ") " +
                " ORDER BY bestkg DESC";
        AppLog.i("get1RepMaxReal", get1RepMaxReal);
        Cursor c1 = db.database.rawQuery(get1RepMaxReal, null);

        String msg = "Inside oncreate " + exerciseId;
        AppLog.i(logTag, msg);
        // With no matching sets the estimate resets to 0, which also turns every estimated value
        // in the per-rep table below into 0.
        if (c1.getCount() == 0) {
            estimatedMaxText.setText("0 " + weightUnit);
            bestOneRepMax = 0;
        }
        else {
            double bestOneRepMaxKg;
            double bestOneRepMaxLb;
            long weightDate;
            c1.moveToFirst();
            bestOneRepMaxKg = c1.getDouble(c1.getColumnIndexOrThrow("bestkg"));
            bestOneRepMax = bestOneRepMaxKg;
            // In lb mode, the lb column of the same first row replaces the kg value.
            if (weightUnit.equals("lb")) {
                bestOneRepMaxLb = c1.getDouble(c1.getColumnIndexOrThrow("bestlb"));
                bestOneRepMax = bestOneRepMaxLb;
            }
            weightDate = c1.getLong(c1.getColumnIndexOrThrow("date"));
            estimatedMaxText.setText(df3.format(bestOneRepMax) + " " + weightUnit);
            formatter.format(weightDate);
        }
        c1.close();

        long exId = exerciseId;

        db.openWritableDatabase();

        // Here MAX is a one-argument aggregate without GROUP BY, so the result is a single row
        // even when no set matches. The heaviest kg and the heaviest lb may come from different
        // sets.
        String get1RepMaxReal2 ="SELECT MAX(weightkg) as bestkg, " +
                " MAX(weightlb) as bestlb, " +
                " date, weightkg, weightlb, reps FROM " +
                " (SELECT weightkg, weightlb, reps, date FROM history_exercises" +
                " LEFT JOIN history" +
                " WHERE " +
                " history_exercises.history_id = history.id" +
                " AND exercise_id = " + exId +
                " AND reps > 0" +
                " AND date >= "+ fromDate +" " +
                ") " +
                " ORDER BY bestkg DESC";
        AppLog.i("get1RepMaxReal", get1RepMaxReal2);
        Cursor c2 = db.database.rawQuery(get1RepMaxReal2, null);
        if (c2.getCount() == 0) {
        }
        else {
            double actualWeightMax;
            double actualWeightMaxKg;
            double actualWeightMaxLb;
            long weightDate;
            c2.moveToFirst();
            actualWeightMaxKg = c2.getDouble(c2.getColumnIndexOrThrow("bestkg"));
            actualWeightMax = actualWeightMaxKg;
            if (weightUnit.equals("lb")) {
                actualWeightMaxLb = c2.getDouble(c2.getColumnIndexOrThrow("bestlb"));
                actualWeightMax = actualWeightMaxLb;
            }
            weightDate = c2.getLong(c2.getColumnIndexOrThrow("date"));
            // A value whose remainder mod 1 is under 0.0001 in size prints with no decimals (100.0 →
            // "100"). Otherwise it gets one decimal when Double.toString shows one (102.5 →
            // "102.5"), else two (102.333 → "102.33").
            if (Math.abs(actualWeightMax % 1.0) < 0.0001)
                actualMaxText.setText(df3.format(actualWeightMax) + " " + weightUnit);
            else {
                String stWt = Double.toString(Math.abs(actualWeightMax));
                int decimalPos = stWt.indexOf('.');
                // Counts the digits after the point: for "102.5" that is length 5 − index 3 − 1 =
                // 1, so df is used.
                if ((stWt.length() - decimalPos - 1) == 1)
                    actualMaxText.setText(df.format(actualWeightMax) + " " + weightUnit);
                    else actualMaxText.setText(df2.format(actualWeightMax) + " " + weightUnit);
            }
            formatter.format(weightDate);
        }
        c2.close();

        long exId2 = exerciseId;
        db.openWritableDatabase();
        double actualTonnageMax;
        double actualTonnageMaxKg;
        double actualTonnageMaxLb;

        // Tonnage per set is weight × reps × the exercise's tonnage_multiple, joined from
        // exercises on the exercise id; the largest over the matching sets is shown.
        String getTonnageMax = "SELECT MAX(weightkg*reps*tonnage_multiple) as bestkg, " +
                " MAX(weightlb*reps*tonnage_multiple) as bestlb, " +
                " date, weightkg, weightlb, reps FROM " +
                " (SELECT weightkg, weightlb, reps, date, tonnage_multiple FROM history_exercises" +
                " LEFT JOIN history" +
                " INNER JOIN exercises" +
                " ON history_exercises.exercise_id = exercises.id" +
                " WHERE " +
                " history_exercises.history_id = history.id" +
                " AND exercise_id = " + exId2 +
                " AND reps > 0" +
                " AND date >= "+ fromDate + "  " +
                ") " +
                " ORDER BY bestkg DESC";
        AppLog.i("get1RepMaxReal", getTonnageMax);
        Cursor c5;
        // If the first query throws any exception, the tonnage_multiple column is added and the
        // query is run once more; a second failure propagates out of reloadRecords.
        try {
          c5 = db.database.rawQuery(getTonnageMax, null);
        }
        catch (Exception e) {
            db.addTonnageMultipleColumn();
            c5 = db.database.rawQuery(getTonnageMax, null);
        }

        if (c5.getCount() == 0) {

        } else {
            long weightDate;
            c5.moveToFirst();
            actualTonnageMaxKg = c5.getDouble(c5.getColumnIndexOrThrow("bestkg"));
            actualTonnageMax = actualTonnageMaxKg;
            if (weightUnit.equals("lb")) {
                actualTonnageMaxLb = c5.getDouble(c5.getColumnIndexOrThrow("bestlb"));
                actualTonnageMax = actualTonnageMaxLb;
            }
            weightDate = c5.getLong(c5.getColumnIndexOrThrow("date"));
            // Uses the same whole, one-decimal or two-decimal choice as the heaviest-weight text
            // above.
            if (Math.abs(actualTonnageMax % 1.0) < 0.0001)
                tonnageMaxText.setText(df3.format(actualTonnageMax) + " " + weightUnit);
            else {
                String stWt = Double.toString(Math.abs(actualTonnageMax));
                int decimalPos = stWt.indexOf('.');
                if ((stWt.length() - decimalPos - 1) == 1)
                    tonnageMaxText.setText(df.format(actualTonnageMax) + " " + weightUnit);
                else tonnageMaxText.setText(df2.format(actualTonnageMax) + " " + weightUnit);
            }
            formatter.format(weightDate);
        }
        c5.close();

        FragmentActivity context = getActivity();
        boolean needsReload = WorkoutViewNew.needsReload;
        // The rep-count range for the table defaults to 1 through 12. Both text views show the
        // stored values before any swap.
        int recordsFrom = AppPrefs.getPreferences(context).getInt("numberOfRecords1", 1);
        int recordsTo = AppPrefs.getPreferences(getActivity()).getInt("numberOfRecords2", 12);

        recordsFromText.setText(""+recordsFrom);
        recordsToText.setText(""+recordsTo);


        // When the start exceeds the end, the bounds are swapped for the loop and the list is laid
        // out reversed, so a range of 12 to 1 lists rows 1–12 in reverse order.
        boolean swapValues = false;
        if (recordsFrom > recordsTo)
        {
            swapValues = true;
            int swap = recordsFrom;
            recordsFrom = recordsTo;
            recordsTo = swap;
        }

        recordRows.clear();
        // i is zero-based, and row i covers sets of exactly i + 1 reps; a range of 1 to 12 runs i
        // from 0 to 11.
        int first = recordsFrom - 1;
        for (int i = first; i < recordsTo; i++)
        {
            double oneRepEst = bestOneRepMax;
            double recordWeightMax = 0;
            // Inverts the estimate formula for i + 1 reps: a 116.67 estimate with i = 4 gives
            // 116.67 / (1 + 5 × 0.0333333) ≈ 100. Row 0 keeps the one-rep estimate as it is. A
            // negative estimate uses the divisor with the minus sign, matching the negated form in
            // the first query.
            if (i > 0) {
                if (oneRepEst > 0) {
                    oneRepEst /= (1 + (i + 1) * 0.0333333);
                } else {
                    oneRepEst /= (1 - (i + 1) * 0.0333333);
                }
            }
            // Finds the heaviest set with exactly i + 1 reps in the period, running one query per
            // table row.
            String getRecord = "SELECT MAX(weightkg) as bestkg, " +
                    " MAX(weightlb) as bestlb, " +
                    " date, weightkg, weightlb, reps FROM " +
                    " (SELECT weightkg, weightlb, reps, date FROM history_exercises" +
                    " LEFT JOIN history" +
                    " WHERE " +
                    " history_exercises.history_id = history.id" +
                    " AND exercise_id = " + exerciseId +
                    " AND reps = " + (i + 1) +
                    " AND date >= "+ fromDate +" " +
                    ") " +
                    " ORDER BY bestkg DESC";
            AppLog.i("get1RepMaxReal", getRecord);
            Cursor c4 = db.database.rawQuery(getRecord, null);
            // Stays -1 only if the cursor returns no row.
            long recordDate = -1;
            double wkg;
            double wlb;
            AppLog.i("RecordsNewFragemnt", c4.getCount() + " ");
            if (c4.getCount() > 0) {
                c4.moveToFirst();
                recordDate = c4.getLong(c4.getColumnIndexOrThrow("date"));
                // Reads kg only when the unit is "kg" and lb otherwise; since weightUnit holds
                // only those two values, this matches the "lb" tests used above.
                if (weightUnit.equals("kg")) {
                    wkg = c4.getDouble(c4.getColumnIndexOrThrow("bestkg"));
                    recordWeightMax = wkg;
                } else {
                    wlb = c4.getDouble(c4.getColumnIndexOrThrow("bestlb"));
                    recordWeightMax = wlb;
                }
            }
            // count is the rep count, weight the heaviest actual lift, and timestamp that lift's
            // date. volume holds the estimated weight for this rep count, not a tonnage.
            RecordData recordData = new RecordData();
            recordData.count = i + 1;
            recordData.weight = recordWeightMax;
            recordData.volume = oneRepEst;
            recordData.timestamp = recordDate;
            recordRows.add(recordData);
            c4.close();
        }
        if (swapValues)
        {
            layoutManager.setReverseLayout(true);
        }
        else
        {
            layoutManager.setReverseLayout(false);
        }
        // The adapter holds recordRows itself, so this call is all that is needed to show the
        // refilled rows.
        recordsAdapter.notifyDataSetChanged();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.exercise_records, container, false);
        estimatedMaxText = view.findViewById(R.id.exercisePageMaxWeightText);
        tonnageMaxText = view.findViewById(R.id.exercisePageMaxTonnageText);
        actualMaxText = view.findViewById(R.id.exercisePageMaxWeightActualText);
        periodSpinner= view.findViewById(R.id.exercisePagePeriodSpinner);
        ImageView configButton = view.findViewById(R.id.exercisePageConfigureButton);
        // The three tappable views share one listener class, each with its own code: 0 here, then
        // 1 and 2 for the start and end fields.
        configButton.setOnClickListener(new RecordSwapClickListener(this, 0));
        //Initializing X repetition text views

        recordsFromText = view.findViewById(R.id.exercisePageFrom);
        recordsToText = view.findViewById(R.id.exercisePageTo);
        recordsFromText.setOnClickListener(new RecordSwapClickListener(this, 1));
        recordsToText.setOnClickListener(new RecordSwapClickListener(this, 2));
        recordsList = view.findViewById(R.id.exercisePageRecordsList);
        // With nested scrolling off, the list does not scroll on its own inside its scrolling
        // parent.
        recordsList.setNestedScrollingEnabled(false);

        getActivity();
        layoutManager = new LinearLayoutManager(getActivity());
        recordsList.setLayoutManager(layoutManager);

        DividerItemDecoration decoration = new DividerItemDecoration(
                recordsList.getContext(), layoutManager.getOrientation());
        recordsList.addItemDecoration(decoration);

        // The order matters: reloadRecords maps positions 0–3 to all time, this week, last 3
        // months and last 6 months.
        List<String> categories = new ArrayList<String>();
        categories.add(getResources().getString(R.string.workouts_all_time));
        categories.add(getResources().getString(R.string.workouts_this_week));
        categories.add(getResources().getString(R.string.workouts_3_months));
        categories.add(getResources().getString(R.string.workouts_6_months));

        ArrayAdapter<String> periodSpinnerAdapter;
        periodSpinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, categories);

        periodSpinnerAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(periodSpinnerAdapter);
        periodSpinner.setOnItemSelectedListener(this);

        // A stored unit of 0 or -1 means kg, and any other value means lb.
        int units = WorkoutView.getIntPref(getContext(),0, "weightunits");
        weightUnit = "kg";
        if ((units != -1) && (units != 0))
            weightUnit = "lb";

        // The adapter and layout manager must exist before a selection event calls reloadRecords.
        // The adapter gets the list by reference and the unit through its host field.
        recordsAdapter = new WorkoutListAdapter(5);
        recordsAdapter.items = recordRows;
        recordsAdapter.host = weightUnit;
        recordsList.setAdapter(recordsAdapter);

        // Restores the saved period; the selection callback that follows reloads the records and
        // stores the position again.
        int selPos = WorkoutView.getIntPref(getActivity(),0, spinnerPrefKey);
        periodSpinner.setSelection(selPos);


        return view;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id ) {
        // Reloads first so the new period applies, then saves the position under spinnerPrefKey.
        reloadRecords();
        WorkoutView.putIntPref(getActivity(), position, spinnerPrefKey);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so history changes made elsewhere show up.
        reloadRecords();
    }

    /**
     * A type of 0 edits the start of the range and any other value edits the end; the field is
     * prefilled from the matching text view.
     */
    public final void showRecordsCountDialog(final int type) {
        final FragmentActivity context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Enter number of records to be displayed:");

        View dialogView = View.inflate(context, R.layout.dialog_records_count, null);
        builder.setView(dialogView);

        final EditText textField = (EditText) dialogView.findViewById(R.id.recordsCountField);
        // A number keyboard that also allows a minus sign.
        textField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);

        if (type == 0)
            textField.setText(recordsFromText.getText().toString());
        else textField.setText(recordsToText.getText().toString());
        // The OK button starts with a null listener. Its real handler is set once the dialog is
        // shown, so a tap does not close the dialog automatically.
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancel",
                new DismissClickListener(14));


        final AlertDialog dialog = builder.create();
        // Asks for the soft keyboard to open together with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // The show listener gets the dialog, field, type and activity so it can handle OK once the
        // buttons exist.
        dialog.setOnShowListener(
                new RecordsDialogListener(ExerciseRecordsFragment.this, dialog, textField, type, context));

        dialog.show();
    }
}
