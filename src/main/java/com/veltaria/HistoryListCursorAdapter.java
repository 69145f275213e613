/*
 * Fills workout-history cards from an outer cursor, building a title from the date and a label
 * from the routine and day numbering. The time line joins the duration with the session's total
 * tonnage. The tonnage comes from a SUM query of weight times reps times tonnage_multiple. A
 * second grouped query per card lists that session's exercises through a HistoryListDetailAdapter.
 * Some steps detect a missing column, add it through WorkoutDatabase and retry, so binding also
 * works on tables that lack those columns.
 */
package com.veltaria;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

import util.AppLog;
import util.AppPrefs;

/**
 * Binds one workout-history row per card. Each card holds a nested list of that session's
 * exercises, which is built from a second query on every bind. This adapter opens those nested
 * cursors and closes them when their card is rebound or in releaseCursors.
 */
public final class HistoryListCursorAdapter extends CursorRecyclerAdapter {
    /**
     * Every nested detail cursor is added here on bind and removed when its card is rebound.
     * releaseCursors closes the entries still held.
     */
    public final ArrayList cursors = new ArrayList<>();
    /**
     * Maps each card's view holder to the detail cursor its nested list currently shows, so a
     * rebind can find and close the old one. Weak keys let an entry go once the holder is no
     * longer referenced elsewhere.
     */
    private final Map<RecyclerView.ViewHolder, Cursor> boundCursors = new WeakHashMap<>();
    public final Context context;
    public final WorkoutDatabase database;
    /**
     * Passed into every nested query and stored on each HistoryListDetailAdapter as its workoutId.
     */
    public final long exerciseId;

    public HistoryListCursorAdapter(Context context, Cursor cursor, long exerciseId) {
        super(cursor);
        this.exerciseId = exerciseId;
        this.context = context;
        AppLog.i("HistoryListCursorAdapter", "Constructor called");
        // The singleton is fetched once; bindCursorRow uses it for schema checks and all raw
        // queries.
        this.database = WorkoutDatabase.getInstance(context);
    }

    @Override // com.veltaria.CursorRecyclerAdapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_history_list_card, viewGroup, false);
        ExerciseViewHolder2 exerciseViewHolder = new ExerciseViewHolder2(inflate);
        AppLog.i("ViewHolder", "Constructor called");
        exerciseViewHolder.nameText = (TextView) inflate.findViewById(R.id.exercise_name);
        exerciseViewHolder.typeText = (TextView) inflate.findViewById(R.id.exercise_type);
        exerciseViewHolder.targetText = (TextView) inflate.findViewById(R.id.exercise_target);
        exerciseViewHolder.progressBar = (ProgressBar) inflate.findViewById(R.id.exercise_progress);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.header_layout);
        exerciseViewHolder.editButton = (ImageButton) inflate.findViewById(R.id.edit_button);
        LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.footer_layout);
        TextView textView = (TextView) inflate.findViewById(R.id.created);
        TextView textView2 = (TextView) inflate.findViewById(R.id.modified);
        exerciseViewHolder.recyclerView = (RecyclerView) inflate.findViewById(R.id.exercises_list);
        exerciseViewHolder.deleteButton = (ImageButton) inflate.findViewById(R.id.delete_note_button);
        exerciseViewHolder.summaryText = (TextView) inflate.findViewById(R.id.workout_summary);
        AppLog.i("HistoryListCursorAdapter", "onCreateViewHolder");
        return exerciseViewHolder;
    }

    /**
     * Fills one card from the outer cursor's current row. That row must contain program_id,
     * percentage, duration, date, day, days, realdays, category, routine and rid, or
     * getColumnIndexOrThrow throws; only noofdays, day_name and note are optional. After the
     * labels, the method queries tonnage and the per-exercise rows for history id rid, then wires
     * the nested list and the buttons.
     */
    @Override // com.veltaria.CursorRecyclerAdapter
    public final void bindCursorRow(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        String dayName;
        String note;
        int noOfDays;
        ExerciseViewHolder2 exerciseViewHolder = (ExerciseViewHolder2) viewHolder;
        WorkoutDatabase workoutDatabase = this.database;
        AppLog.i("HistoryListCursorAdapter", "onBindViewHolder called");
        long programId = cursor.getLong(cursor.getColumnIndexOrThrow("program_id"));
        AppLog.i("onBindViewHolderHistory", programId + " ");
        int percentage = cursor.getInt(cursor.getColumnIndexOrThrow("percentage"));
        // Duration is stored in whole minutes (the workout screen's finish and the history save).
        long minutes = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
        long seconds = 0;
        // The same millisecond timestamp drives both the title date and the time of day in the
        // summary line.
        Date date = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
        Date time = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
        Date lastDate = WorkoutView.lastDate;
        // The e1rm summary is hidden when the show_e1rm preference is false; the preference
        // defaults to true.
        if (!AppPrefs.getPreferences(this.context).getBoolean("show_e1rm", true)) {
            exerciseViewHolder.summaryText.setVisibility(View.GONE);
        }
        DateFormat dateFormat = new SimpleDateFormat("EEE, MMM d, yyyy");
        DateFormat timeFormat = new SimpleDateFormat("h:mm a");
        if (DateUtils.isToday(date.getTime())) {
            exerciseViewHolder.nameText.setText(this.context.getString(R.string.today));
        } else {
            exerciseViewHolder.nameText.setText(dateFormat.format(date));
        }
        int day = cursor.getInt(cursor.getColumnIndexOrThrow("day"));
        int days = cursor.getInt(cursor.getColumnIndexOrThrow("days"));
        int realDays = cursor.getInt(cursor.getColumnIndexOrThrow("realdays"));
        cursor.getInt(cursor.getColumnIndexOrThrow("category"));
        // If the noofdays column is missing, getColumnIndexOrThrow throws. The column is then
        // added, and this bind uses 3 as the day count.
        try {
            noOfDays = cursor.getInt(cursor.getColumnIndexOrThrow("noofdays"));
        } catch (Exception unused) {
            workoutDatabase.addNoOfDaysColumn();
            noOfDays = 3;
        }
        // A missing day_name or note column yields an empty string instead of an exception.
        try {
            dayName = cursor.getString(cursor.getColumnIndexOrThrow("day_name"));
        } catch (Exception unused2) {
            dayName = "";
        }
        try {
            note = cursor.getString(cursor.getColumnIndexOrThrow("note"));
        } catch (Exception unused3) {
            note = "";
        }
        // The delete button appears only for a non-empty note, and its listener receives the note
        // text.
        if (note == null || note.equals("")) {
            exerciseViewHolder.deleteButton.setVisibility(View.GONE);
        } else {
            exerciseViewHolder.deleteButton.setVisibility(View.VISIBLE);
        }
        exerciseViewHolder.deleteButton.setOnClickListener(new ClickActionListener2(7, this, note));
        String routine = cursor.getString(cursor.getColumnIndexOrThrow("routine"));
        AppLog.i("RoutineNameIS", "routineName:" + routine + " Day:" + day + " DayName:" + dayName + " Realdays:"
                + realDays + " noofdays:" + noOfDays);
        // A program stored with 0 days but a nonzero realdays value gets realdays written back
        // through updateProgramDays, and this bind continues with realdays as noOfDays.
        if (noOfDays == 0 && realDays != 0) {
            workoutDatabase.updateProgramDays(realDays, programId);
            noOfDays = realDays;
        }
        TextView textView = exerciseViewHolder.typeText;
        // For day 0 or -1 no day number is shown; the label is the day name if present, else the
        // routine name, else the unknown string.
        if (day == 0 || day == -1) {
            if (dayName != null && !dayName.equals("")) {
                textView.setText(dayName);
            } else if (routine != null) {
                textView.setText(routine);
            } else {
                textView.setText(this.context.getString(R.string.unknown));
            }
        } else if (routine == null || routine.equals("") || realDays == 0 || noOfDays == 0) {
            textView.setText("");
        } else {
            // The day number wraps within realdays: with day 5 and realdays 3, ((5 - 1) % 3) + 1
            // gives Day 2.
            String trim = routine.trim();
            if (dayName == null || dayName.equals("")) {
                textView.setText(new StringBuilder().append(trim).append(", ").append(this.context.getString(R.string.day_txt))
                        .append(" ").append(((day - 1) % realDays) + 1).toString());
            } else {
                textView.setText(new StringBuilder().append(trim).append(", ").append(this.context.getString(R.string.day_txt))
                        .append(" ").append(((day - 1) % realDays) + 1).append(": ").append(dayName).toString());
            }
            // When days exceeds noofdays and show_week_number is on (default true), the label is
            // rebuilt with a week number. Example: day 5 with noofdays 3 gives dayIndex 4, so Day
            // (4 % 3) + 1 = 2 and Week (4 / 3) + 1 = 2.
            if (days > noOfDays && AppPrefs.getPreferences(this.context).getBoolean("show_week_number", true)) {
                if (dayName != null && !dayName.equals("")) {
                    StringBuilder sb = new StringBuilder().append(trim).append(", ").append(this.context.getString(R.string.day_txt)).append(" ");
                    int dayIndex = day - 1;
                    textView.setText(sb.append((dayIndex % noOfDays) + 1).append(", ")
                            .append(this.context.getString(R.string.week_no_txt)).append(" ")
                            .append((dayIndex / noOfDays) + 1).append(": ").append(dayName).toString());
                } else {
                    StringBuilder sb = new StringBuilder().append(trim).append(", ").append(this.context.getString(R.string.day_txt)).append(" ");
                    int dayIndex = day - 1;
                    textView.setText(sb.append((dayIndex % noOfDays) + 1).append(", ")
                            .append(this.context.getString(R.string.week_no_txt)).append(" ")
                            .append((dayIndex / noOfDays) + 1).toString());
                }
            }
        }
        // Minutes show as "45 min"; a duration of 0 shows as seconds.
        String durationText = minutes > 0 ? minutes + " " + this.context.getString(R.string.min_txt) : seconds + " " + this.context.getString(R.string.sec_txt);
        if (minutes > 0 && seconds > 0) {
            durationText = minutes + " " + this.context.getString(R.string.min_txt) + " " + seconds + " " + this.context.getString(R.string.sec_txt);
        }
        long historyRowId = cursor.getLong(cursor.getColumnIndexOrThrow("rid"));
        // Opens the shared handle that every raw query below reads through
        // workoutDatabase.database.
        workoutDatabase.openWritableDatabase();
        Cursor cursor2 = null;
        // Probes for the tonnage_multiple column with a throwaway query. If the probe throws, the
        // column is added before the tonnage query needs it.
        try {
            cursor2 = workoutDatabase.database.rawQuery("SELECT tonnage_multiple FROM exercises", null);
            cursor2.close();
        } catch (Exception unused4) {
            if (cursor2 != null) {
                cursor2.close();
            }
            workoutDatabase.addTonnageMultipleColumn();
        }
        // Sums weight times reps times tonnage_multiple over this history row's sets with positive
        // reps, in both kg and lb. Example: 3 sets of 5 reps at 100 kg with multiple 1 give 1500.
        String tonnageQuery = "SELECT SUM(weightkg*reps*tonnage_multiple) as weightkg, SUM(weightlb*reps*tonnage_multiple) as weightlb  FROM history_exercises INNER JOIN exercises ON history_exercises.exercise_id = exercises.id WHERE history_id = " + historyRowId + " AND reps > 0 ";
        // Unless include_warmups_in_tonnage is set, only sets with history_exercises.type 0 are
        // counted.
        if (!WorkoutView.getBoolPref(WorkoutDatabase.appContext, "include_warmups_in_tonnage")) {
            tonnageQuery = "SELECT SUM(weightkg*reps*tonnage_multiple) as weightkg, SUM(weightlb*reps*tonnage_multiple) as weightlb  FROM history_exercises INNER JOIN exercises ON history_exercises.exercise_id = exercises.id WHERE history_id = " + historyRowId + " AND reps > 0  AND history_exercises.type = 0";
        }
        AppLog.i("getTotalTonnage", "id is " + historyRowId);
        // On failure addHistoryTypeColumn runs and the query is retried once; a second failure
        // propagates out of the bind.
        try {
            cursor2 = workoutDatabase.database.rawQuery(tonnageQuery, null);
        } catch (Exception unused5) {
            workoutDatabase.addHistoryTypeColumn(workoutDatabase.database);
            cursor2 = workoutDatabase.database.rawQuery(tonnageQuery, null);
        }
        String weightUnit = "kg";
        double tonnage;
        // With no result row the tonnage is 0. Otherwise the kg or lb sum is taken according to
        // WorkoutDatabase.getWeightUnits, and the cursor is closed on each path.
        if (cursor2 == null || cursor2.getCount() == 0) {
            if (cursor2 != null) {
                cursor2.close();
            }
            tonnage = 0.0d;
        } else {
            cursor2.moveToFirst();
            if (WorkoutDatabase.getWeightUnits().equals("kg")) {
                tonnage = cursor2.getDouble(cursor2.getColumnIndexOrThrow("weightkg"));
                cursor2.close();
            } else {
                tonnage = cursor2.getDouble(cursor2.getColumnIndexOrThrow("weightlb"));
                cursor2.close();
            }
            AppLog.i("getTotalTonnage", tonnage + " ");
        }
        NumberFormat decimalFormat = new DecimalFormat("#0.0");
        // Values less than 0.0001 above a whole number print without decimals, others with one
        // decimal: 1500.0 gives 1500, and 1312.5 gives 1312.5.
        String tonnageText = tonnage % 1.0d < 1.0E-4d
                ? String.valueOf((int) tonnage)
                : decimalFormat.format(tonnage);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(timeFormat.format(time));
        sb2.append(" (");
        sb2.append(durationText);
        sb2.append(") - ");
        sb2.append(tonnageText);
        sb2.append(" ");
        // The unit label comes from the weightunits preference: 0 (the default) or -1 shows kg,
        // and any other value shows lb.
        int weightUnits = AppPrefs.getPreferences(this.context).getInt("weightunits", 0);
        sb2.append(weightUnits != -1 && weightUnits != 0 ? "lb" : weightUnit);
        exerciseViewHolder.targetText.setText(sb2.toString());
        exerciseViewHolder.progressBar.setProgress((percentage * 100) / 100);
        long historyId = cursor.getLong(cursor.getColumnIndexOrThrow("rid"));
        AppLog.i("onBindViewHolderHistory", historyId + " <- THIS IS THE ID");
        long filterExerciseId = this.exerciseId;
        AppLog.i("fetchExercises", "Function called " + filterExerciseId);
        workoutDatabase.openWritableDatabase();
        // Both columns are ensured before the detail query, which selects note and reads
        // history_exercises.type.
        workoutDatabase.addNoteColumnToHistory(workoutDatabase.database);
        workoutDatabase.addHistoryTypeColumn(workoutDatabase.database);
        String query;
        // -1 means all exercises of the workout; otherwise only the given exercise is listed
        if (filterExerciseId == -1) {
            // When show_skipped_exercises is false (default true), only sets with reps above -1
            // are kept. Any exercise whose reps sum equals minus its set count is then dropped.
            if (!AppPrefs.getPreferences(WorkoutDatabase.appContext).getBoolean("show_skipped_exercises", true)) {
                // Each result row is one exercise_number of this history id. The reps, max_reps,
                // reptype, weightkg, weightlb and type values of its sets are joined with '/' into
                // single strings, and rows come back ordered by exercise_number.
                query = new StringBuilder().append("SELECT * FROM (SELECT id _id, exercise_name, exercise_id, exercise_number, SUM(reps) as sumreps, COUNT(reps) as countreps, GROUP_CONCAT(reps,'/') as setsandreps, GROUP_CONCAT(max_reps,'/') as maxsetsandreps,  SUM(duration) as totalduration, GROUP_CONCAT(reptype,'/') as reptype, GROUP_CONCAT(weightkg,'/') as weightskg,  GROUP_CONCAT(weightlb,'/') as weightslb,  GROUP_CONCAT(type,'/') as type, date, note, history_id FROM  (SELECT * FROM (SELECT * FROM (SELECT * FROM  history INNER JOIN history_exercises ON  history.id = history_exercises.history_id AND history_exercises.history_id = ").append(historyId).append(" AND reps > -1)  INNER JOIN exercises ON exercise_id = exercises.id)  WHERE history_id = ").append(historyId).append(" ORDER BY type DESC, set_number ASC) GROUP BY exercise_number) WHERE sumreps != countreps * -1 ORDER BY exercise_number").toString();
            } else {
                query = new StringBuilder().append("SELECT id _id, exercise_name, exercise_id, exercise_number,  GROUP_CONCAT(reps,'/') as setsandreps, GROUP_CONCAT(max_reps,'/') as maxsetsandreps,  SUM(duration) as totalduration, GROUP_CONCAT(reptype,'/') as reptype, GROUP_CONCAT(weightkg,'/') as weightskg, GROUP_CONCAT(weightlb,'/') as weightslb,  GROUP_CONCAT(type,'/') as type, date, note, history_id FROM  (SELECT * FROM (SELECT * FROM (SELECT * FROM  history INNER JOIN history_exercises ON  history.id = history_exercises.history_id AND history_exercises.history_id = ").append(historyId).append(" )  INNER JOIN exercises ON exercise_id = exercises.id)  WHERE history_id = ").append(historyId).append(" ORDER BY type DESC, set_number ASC) GROUP BY exercise_number ORDER BY exercise_number").toString();
            }
        } else if (!AppPrefs.getPreferences(WorkoutDatabase.appContext).getBoolean("show_skipped_exercises", true)) {
            query = new StringBuilder().append("SELECT * FROM (SELECT id _id, exercise_name, exercise_id, exercise_number, SUM(reps) as sumreps, COUNT(reps) as countreps, GROUP_CONCAT(reps,'/') as setsandreps, GROUP_CONCAT(max_reps,'/') as maxsetsandreps,  SUM(duration) as totalduration, GROUP_CONCAT(reptype,'/') as reptype, GROUP_CONCAT(weightkg,'/') as weightskg, GROUP_CONCAT(weightlb,'/') as weightslb,  GROUP_CONCAT(type,'/') as type, date, note, history_id FROM  (SELECT * FROM (SELECT * FROM (SELECT * FROM  history INNER JOIN history_exercises ON  history.id = history_exercises.history_id AND history_exercises.history_id = ").append(historyId).append(" AND reps > -1 AND history_exercises.exercise_id = ").append(filterExerciseId)
                    .append(")  INNER JOIN exercises ON exercise_id = exercises.id)  WHERE history_id = ").append(historyId)
                    .append(" ORDER BY type DESC, set_number ASC) GROUP BY exercise_number) WHERE sumreps != countreps * -1 ORDER BY exercise_number")
                    .toString();
        } else {
            query = new StringBuilder().append("SELECT id _id, exercise_name, exercise_id, exercise_number,  GROUP_CONCAT(reps,'/') as setsandreps, GROUP_CONCAT(max_reps,'/') as maxsetsandreps,  SUM(duration) as totalduration, GROUP_CONCAT(reptype,'/') as reptype, GROUP_CONCAT(weightkg,'/') as weightskg, GROUP_CONCAT(weightlb,'/') as weightslb,  GROUP_CONCAT(type,'/') as type, date, note, history_id FROM  (SELECT * FROM (SELECT * FROM (SELECT * FROM  history INNER JOIN history_exercises ON  history.id = history_exercises.history_id AND history_exercises.history_id = ").append(historyId).append(" AND history_exercises.exercise_id = ").append(filterExerciseId)
                    .append(")  INNER JOIN exercises ON exercise_id = exercises.id)  WHERE history_id = ").append(historyId)
                    .append(" ORDER BY type DESC, set_number ASC) GROUP BY exercise_number ORDER BY exercise_number")
                    .toString();
        }
        // Same single retry as for tonnage: add the type column, then run the query again.
        try {
            cursor2 = workoutDatabase.database.rawQuery(query, null);
        } catch (Exception unused6) {
            workoutDatabase.addHistoryTypeColumn(workoutDatabase.database);
            cursor2 = workoutDatabase.database.rawQuery(query, null);
        }
        AppLog.i("fetchExercisesDBHelper", query + " " + cursor2.getCount());
        // Positions the cursor on its first row, or returns false on an empty result, before the
        // cursor goes to the detail adapter.
        cursor2.moveToFirst();
        AppLog.i("HistoryListCursorAdapter", "onBindViewHolder called " + cursor2.getCount());
        // Kept so releaseCursors can close it. A recycled card's earlier cursor is closed once
        // the new adapter is set below.
        this.cursors.add(cursor2);
        // put returns the cursor this holder showed before, or null on its first bind.
        Cursor previousCursor = this.boundCursors.put(exerciseViewHolder, cursor2);
        HistoryListDetailAdapter exerciseDetailAdapter = new HistoryListDetailAdapter(cursor2);
        exerciseDetailAdapter.workoutId = -1L;
        exerciseDetailAdapter.decimalFormat = new DecimalFormat("#0");
        exerciseDetailAdapter.context = this.context;
        AppLog.i("HistoryListDetailCursorAdapter", "Constructor called " + cursor2.getCount());
        WorkoutDatabase.getInstance(this.context);
        exerciseDetailAdapter.workoutId = filterExerciseId;
        RecyclerView recyclerView = exerciseViewHolder.recyclerView;
        recyclerView.setAdapter(exerciseDetailAdapter);
        // Dropping the old cursor from cursors leaves that list holding only cursors still in use;
        // a cursor already closed is not closed again.
        if (previousCursor != null && previousCursor != cursor2) {
            this.cursors.remove(previousCursor);
            if (!previousCursor.isClosed()) {
                previousCursor.close();
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        // Holders are rebound many times, so the divider is added only when none exists; adding it
        // on every bind would stack dividers.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), 1));
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        exerciseViewHolder.itemView.setOnClickListener(new WorkoutClickListener(this, historyId, 1));
        exerciseViewHolder.editButton.setOnClickListener(new ClickActionListener2(8, this, exerciseViewHolder));
    }

    /**
     * Closes each still-open cursor in the list, skipping null and closed ones. An exception on
     * one cursor is swallowed, so the loop still reaches the rest.
     */
    public final void releaseCursors() {
        int i = 0;
        while (true) {
            ArrayList arrayList = this.cursors;
            if (i < arrayList.size()) {
                try {
                    Cursor cursor = (Cursor) arrayList.get(i);
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception unused) {
                }
                i++;
            } else {
                return;
            }
        }
    }
}
