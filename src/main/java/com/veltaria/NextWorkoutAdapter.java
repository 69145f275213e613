/*
 * Shows each upcoming workout from a cursor as a card with a title, a subtitle describing the
 * routine day, and a nested list of that workout's exercises. The caller must set context, model
 * and cursors before rows are bound, since bindCursorRow reads all three. For each row,
 * bindCursorRow picks the title, alpha and action button from the saved-workout state and the
 * row's position, and builds the subtitle from the day, day counts and names. It then runs a
 * grouped query for the workout's exercises and hands the resulting cursor to a
 * NextWorkoutListDetailAdapter in the row's own RecyclerView.
 */
package com.veltaria;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import util.AppLog;
import util.AppPrefs;

public final class NextWorkoutAdapter extends CursorRecyclerAdapter
{
    public Context context;
    /**
     * When true, the second row (position 1) is styled like the first, with full alpha and the
     * leading title.
     */
    public boolean showWeekNumber;
    public WorkoutDatabase model;
    /**
     * Every exercise cursor opened in bindCursorRow is added here, one per bind, so rebinding the
     * same row adds another.
     */
    public ArrayList cursors;

    public NextWorkoutAdapter(Cursor c)
    {
        super(c);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType)
    {
        View view = LayoutInflater.from(viewgroup.getContext()).inflate(2131558557, viewgroup, false);
        NextWorkoutViewHolder nextworkoutviewholder = new NextWorkoutViewHolder(view);
        AppLog.info("ViewHolderNEXTWORKOUT", "Constructor called");
        nextworkoutviewholder.titleView = (TextView)view.findViewById(2131362328);
        nextworkoutviewholder.subtitleView = (TextView)view.findViewById(2131362337);
        ((TextView)view.findViewById(2131362332)).setVisibility(View.GONE);
        view.findViewById(2131362335);
        view.findViewById(2131362119);
        nextworkoutviewholder.actionButton = (ImageButton)view.findViewById(2131362814);
        // Hidden by default. bindCursorRow shows it only for the saved workout or the first row
        // with id -10, and hides it again otherwise because holders are recycled.
        nextworkoutviewholder.actionButton.setVisibility(View.GONE);
        view.findViewById(2131362102);
        view.findViewById(2131362101);
        view.findViewById(2131362513);
        nextworkoutviewholder.recyclerView = (RecyclerView)view.findViewById(2131362120);
        AppLog.info("NextWorkoutListCursorAdapter", "onCreateViewHolder");
        return nextworkoutviewholder;
    }

    @Override
    public final void bindCursorRow(RecyclerView.ViewHolder baseviewholder, Cursor cursor)
    {
        NextWorkoutViewHolder nextworkoutviewholder = (NextWorkoutViewHolder)baseviewholder;
        // rid is the id used for the saved-workout check, the exercise query and the row's click
        // listener; the value -10 switches to separate title and subtitle texts.
        long nextId = cursor.getLong(cursor.getColumnIndexOrThrow("rid"));
        long programId = cursor.getLong(cursor.getColumnIndexOrThrow("program_id"));
        WorkoutDatabase workoutdatabase = model;
        AppLog.info("onBindViewHolderNext", (new StringBuilder()).append(workoutdatabase.getSavedWorkoutIntValue()).append(" id").append(nextId).append(" programid").append(programId).toString());
        Context ctx = context;
        View itemView = nextworkoutviewholder.itemView;
        // The saved-workout look applies only when the saved id equals this row's id and the saved
        // count is positive; otherwise the title depends on position.
        if (workoutdatabase.getSavedWorkoutIntValue() != nextId || workoutdatabase.getSavedWorkoutCount() <= 0)
        {
            nextworkoutviewholder.actionButton.setVisibility(View.GONE);
            // The first row, and also the second when showWeekNumber is set, gets full alpha and
            // the leading title; every later row is dimmed to 0.75 with a different title.
            if (cursor.isFirst())
            {
                nextworkoutviewholder.titleView.setText(ctx.getString(2131952779));
                if (nextId == -10L)
                {
                    nextworkoutviewholder.titleView.setText(ctx.getString(2131952777));
                }
                itemView.setAlpha(1.0F);
                nextworkoutviewholder.titleView.setTextColor(ctx.getResources().getColor(2131100506));
            } else
            if (cursor.getPosition() == 1 && showWeekNumber)
            {
                nextworkoutviewholder.titleView.setText(ctx.getString(2131952779));
                if (nextId == -10L)
                {
                    nextworkoutviewholder.titleView.setText(ctx.getString(2131952777));
                }
                itemView.setAlpha(1.0F);
                nextworkoutviewholder.titleView.setTextColor(ctx.getResources().getColor(2131100506));
            } else
            {
                nextworkoutviewholder.titleView.setText(ctx.getString(2131952865));
                itemView.setAlpha(0.75F);
                int color = ctx.getResources().getColor(2131100506);
                nextworkoutviewholder.titleView.setTextColor(color);
            }
        } else
        {
            itemView.setAlpha(1.0F);
            String title = ctx.getString(2131952602);
            TextView textview = nextworkoutviewholder.titleView;
            textview.setText(title);
            if (nextId == -10L)
            {
                textview.setText(ctx.getString(2131952600));
            }
            nextworkoutviewholder.actionButton.setVisibility(View.VISIBLE);
            nextworkoutviewholder.actionButton.setImageDrawable(ctx.getResources().getDrawable(2131231114));
            // The saved row uses mode 0 of ConfirmDialogClickListener; the first row with id -10
            // installs mode 1 below instead, replacing this one.
            nextworkoutviewholder.actionButton.setOnClickListener(new ConfirmDialogClickListener(this, 0));
        }
        // Takes precedence over the saved-workout button set above: position 0 with id -10 gets a
        // fixed subtitle and skips the day text and count lookups.
        if (nextId == -10L && cursor.getPosition() == 0)
        {
            nextworkoutviewholder.subtitleView.setText(ctx.getString(2131952448));
            nextworkoutviewholder.actionButton.setVisibility(View.VISIBLE);
            nextworkoutviewholder.actionButton.setImageDrawable(ctx.getResources().getDrawable(2131231114));
            nextworkoutviewholder.actionButton.setOnClickListener(new ConfirmDialogClickListener(this, 1));
        } else
        {
            int day = cursor.getInt(cursor.getColumnIndexOrThrow("day"));
            int days = cursor.getInt(cursor.getColumnIndexOrThrow("days"));
            int realDays = cursor.getInt(cursor.getColumnIndexOrThrow("realdays"));
            AppLog.info("NextWorkoutListcursor", (new StringBuilder()).append(day).append(" ").append(days).append(" ").append(realDays).toString());
            int noOfDays;
            try
            {
                // getColumnIndexOrThrow throws when the cursor lacks noofdays. The column is then
                // added to the database, and this bind falls back to 3 days.
                noOfDays = cursor.getInt(cursor.getColumnIndexOrThrow("noofdays"));
            }
            catch (Exception exception)
            {
                workoutdatabase.addNoOfDaysColumn();
                noOfDays = 3;
            }
            String dayName = "";
            try
            {
                // A missing day_name column leaves dayName empty, which later selects the text
                // without a name.
                dayName = cursor.getString(cursor.getColumnIndexOrThrow("day_name"));
            }
            catch (Exception exception1)
            {
            }
            String routineName = cursor.getString(cursor.getColumnIndexOrThrow("routine"));
            // A stored day count of 0 is repaired from realdays and written back for this program,
            // so later binds read the real value.
            if (noOfDays == 0 && realDays != 0)
            {
                workoutdatabase.updateProgramDays(realDays, programId);
                noOfDays = realDays;
            }
            AppLog.info("NextWorkoutNameIS", (new StringBuilder()).append("routineName:").append(routineName).append(" Day:").append(day).append(" DayName:").append(dayName).append(" Realdays:").append(realDays).append(" noofdays:").append(noOfDays).toString());
            if (routineName != null)
            {
                // Trimming first means a name made only of spaces counts as empty in the check
                // below.
                routineName = routineName.trim();
            }
            // Day 0 or -1 skips numbering; the subtitle is then the day name, else the routine
            // name, else a fallback string.
            if (day != 0 && day != -1)
            {
                // Both counts must be non-zero here because they serve as modulo and division
                // divisors below.
                if (routineName != null && !routineName.equals("") && realDays != 0 && noOfDays != 0)
                {
                    if (dayName != null && !dayName.equals(""))
                    {
                        // The day number wraps over realDays: day 5 with 3 real days gives (5 - 1)
                        // % 3 + 1 = 2.
                        nextworkoutviewholder.subtitleView.setText((new StringBuilder()).append(routineName).append(", ").append(ctx.getString(2131951919)).append(" ").append((day - 1) % realDays + 1).append(": ").append(dayName).toString());
                    } else
                    {
                        nextworkoutviewholder.subtitleView.setText((new StringBuilder()).append(routineName).append(", ").append(ctx.getString(2131951919)).append(" ").append((day - 1) % realDays + 1).toString());
                    }
                    // When more days are scheduled than noOfDays and show_week_number is on
                    // (default true), the subtitle is rebuilt with the day within the week and the
                    // week number. For example, day 8 with noOfDays 3 gives dayIndex 7, day 7 % 3
                    // + 1 = 2 and week 7 / 3 + 1 = 3.
                    if (days > noOfDays)
                    {
                        if (AppPrefs.getPrefs(ctx).getBoolean("show_week_number", true))
                        {
                            int dayIndex = day - 1;
                            if (dayName != null && !dayName.equals(""))
                            {
                                nextworkoutviewholder.subtitleView.setText((new StringBuilder()).append(routineName).append(", ").append(ctx.getString(2131951919)).append(" ").append(dayIndex % noOfDays + 1).append(", ").append(ctx.getString(2131952891)).append(" ").append(dayIndex / noOfDays + 1).append(": ").append(dayName).toString());
                            } else
                            {
                                nextworkoutviewholder.subtitleView.setText((new StringBuilder()).append(routineName).append(", ").append(ctx.getString(2131951919)).append(" ").append(dayIndex % noOfDays + 1).append(", ").append(ctx.getString(2131952891)).append(" ").append(dayIndex / noOfDays + 1).toString());
                            }
                        }
                    }
                } else
                {
                    // With an empty name or a zero count the subtitle is just the routine name,
                    // which may be empty or null.
                    nextworkoutviewholder.subtitleView.setText(routineName);
                }
            } else
            if (dayName != null && !dayName.equals(""))
            {
                nextworkoutviewholder.subtitleView.setText(dayName);
            } else
            if (routineName != null)
            {
                nextworkoutviewholder.subtitleView.setText(routineName);
            } else
            {
                nextworkoutviewholder.subtitleView.setText(ctx.getString(2131951916));
            }
        }
        AppLog.info("fetchNextWorkoutExercises", "Function called");
        // Opens the writable database and adds the note and history type columns before the query
        // runs against it.
        workoutdatabase.openWritableDatabase();
        workoutdatabase.addNoteColumnToHistory(workoutdatabase.database);
        workoutdatabase.addHistoryTypeColumn(workoutdatabase.database);
        // Joins the workout's set rows with exercises, ordered by set_number, then groups by
        // exercise_number. Each result row is therefore one exercise, with its reps, rep types and
        // weights joined by '/'.
        String query = (new StringBuilder()).append("SELECT id _id, exercise_name, exercise_id, exercise_number,  GROUP_CONCAT(reps,'/') as setsandreps, GROUP_CONCAT(reps,'/') as maxsetsandreps,  GROUP_CONCAT(reptype,'/') as reptype, GROUP_CONCAT(weightkg,'/') as weightskg, GROUP_CONCAT(weightlb,'/') as weightslb,  date, next_id FROM  (SELECT exercises.rowid _id,* FROM (SELECT * FROM  next_workout INNER JOIN next_workout_exercises ON  next_workout.id = next_workout_exercises.next_id AND next_workout_exercises.next_id = ").append(nextId).append(" )  INNER JOIN exercises ON exercise_id = exercises.id  WHERE next_id = ").append(nextId).append(" ORDER BY set_number)  GROUP BY exercise_number ORDER BY exercise_number").toString();
        Cursor exercises;
        try
        {
            // A failure is retried once with the same query; a second failure propagates out of
            // the bind.
            exercises = workoutdatabase.database.rawQuery(query, null);
        }
        catch (Exception exception2)
        {
            // Retry the same query once
            exercises = workoutdatabase.database.rawQuery(query, null);
        }
        AppLog.info("fetchNextWorkoutExercises", "".concat(String.valueOf(exercises.getCount())));
        // The cursor is positioned on its first row before the detail adapter takes it.
        exercises.moveToFirst();
        cursors.add(exercises);
        NextWorkoutListDetailAdapter detailAdapter = new NextWorkoutListDetailAdapter(exercises);
        detailAdapter.context = ctx;
        AppLog.info("NextWorkoutListDetailCursorAdapter", (new StringBuilder()).append("Constructor called ").append(exercises.getCount()).toString());
        WorkoutDatabase.getInstance(ctx);
        nextworkoutviewholder.recyclerView.setAdapter(detailAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(ctx);
        RecyclerView recyclerView = nextworkoutviewholder.recyclerView;
        recyclerView.setLayoutManager(manager);
        // Recycled holders keep their decorations, so the divider is added only the first time
        // this RecyclerView is bound.
        if (recyclerView.getItemDecorationCount() == 0)
        {
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), 1));
        }
        // Tapping the card goes to WorkoutClickListener in mode 2 with this row's id.
        itemView.setOnClickListener(new WorkoutClickListener(this, nextId, 2));
    }
}
