/*
 * Shows a list of rows, each with a title, a subtitle and a button, backed by parallel title and
 * subtitle lists that the caller fills in. Both variants inflate the same layout and look up the
 * same three views. They differ only in the holder class and in the click listener class bound to
 * each view. Two further methods ask for confirmation before a deletion and launch a warm-up
 * screen chosen from the scheme stored in database.
 */
package com.veltaria;

import util.AppLog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Adapter for rows with a title, a subtitle and a button. Variant 0 binds
 * {@link RowViewHolder2} rows, any other variant binds {@link PlateViewHolder} rows.
 */
public final class TextRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The variant is chosen once at construction: 0 selects RowViewHolder2 rows with
     * WorkoutRowClickListener, and any other value selects PlateViewHolder rows with
     * DeleteConfirmListener.
     */
    public final int variant;
    public TextRowAdapter(int variant) {
        this.variant = variant;
    }

    /**
     * titles and subtitles are read at the same position, so subtitles must be at least as long as
     * titles. Both must be assigned before the RecyclerView asks for rows.
     */
    public ArrayList titles;
    public ArrayList subtitles;
    public ArrayList details;
    public WorkoutDatabase database;
    public Context context;

    /**
     * Both branches return titles.size(), so the variant does not change the row count.
     */
    @Override
    public final int getItemCount() { switch (variant) {
        case 0:
            return titles.size();} ;
        return titles.size();}

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (variant) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(2131558687, parent, false);
                RowViewHolder2 holder = new RowViewHolder2(view);
                holder.titleView = view.findViewById(R.id.exerciseText);
                holder.subtitleView = view.findViewById(R.id.warmupText);
                holder.deleteButton = view.findViewById(R.id.clearExercise);
                return holder;
            }
            default: {
            View view = LayoutInflater.from(parent.getContext()).inflate(2131558687, parent, false);
            PlateViewHolder holder = new PlateViewHolder(view);
            holder.titleText = view.findViewById(R.id.exerciseText);
            holder.subtitleText = view.findViewById(R.id.warmupText);
            holder.actionButton = view.findViewById(R.id.clearExercise);
            return holder; }}
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (variant) {
            case 0: {
                RowViewHolder2 vh = (RowViewHolder2) holder;
                vh.titleView.setText((CharSequence) titles.get(position));
                CharSequence exerciseText = (CharSequence) subtitles.get(position);
                TextView exerciseView = vh.subtitleView;
                exerciseView.setText(exerciseText);
                // New listeners are made on every bind and receive the holder rather than the
                // position. Modes 0, 1 and 2 mark the button, the subtitle and the title.
                vh.deleteButton.setOnClickListener(new WorkoutRowClickListener(this, vh, 0));
                exerciseView.setOnClickListener(new WorkoutRowClickListener(this, vh, 1));
                TextView exerciseTitleView = vh.titleView;
                exerciseTitleView.setOnClickListener(new WorkoutRowClickListener(this, vh, 2));
                break;
            }
            default: {
                PlateViewHolder vh = (PlateViewHolder) holder;
                vh.titleText.setText((CharSequence) titles.get(position));
                CharSequence subtitleText = (CharSequence) subtitles.get(position);
                TextView subtitleView = vh.subtitleText;
                subtitleView.setText(subtitleText);
                // Uses the same wiring as variant 0, with DeleteConfirmListener in place of
                // WorkoutRowClickListener.
                vh.actionButton.setOnClickListener(new DeleteConfirmListener(this, vh, 0));
                subtitleView.setOnClickListener(new DeleteConfirmListener(this, vh, 1));
                TextView titleText = vh.titleText;
                titleText.setOnClickListener(new DeleteConfirmListener(this, vh, 2));
                break;
            }
        }
    }

    /**
     * Shows a confirmation dialog; the positive button is handled by
     * {@link DeleteItemConfirmListener}.
     *
     * @param workoutId the row ID passed on to the positive button
     * @param context   context used to build the dialog
     */
    public void showDeleteConfirmation(long workoutId, Context context) {
        // The positive button hands the id and context to DeleteItemConfirmListener. The negative
        // button's DismissClickListener(1) does nothing itself, leaving the dialog to close
        // through AlertDialog's usual button handling.
        new AlertDialog.Builder(context)
                .setIcon(2131231034)
                .setTitle(2131952694)
                .setMessage(2131951711)
                .setPositiveButton(2131952933, new DeleteItemConfirmListener(this, workoutId, context))
                .setNegativeButton(2131952438, new DismissClickListener(1)).show();
    }

    /**
     * Opens the warm-up activity matching the stored scheme: {@link WarmUpSchemeOneActivity}
     * for scheme 1, {@link WarmUpSchemeTwoActivity} for schemes 2 and 3. Other values are ignored.
     */
    public void startWarmUp(long workoutId, String workoutName, String exerciseName, Context context) {
        String warmUpString;
        WarmUp warmUp;
        // The stored scheme is a JSON string, and it is also forwarded unchanged as warmUpString,
        // so the opened screen gets the raw data.
        warmUpString = database.getWarmupScheme(workoutId);

        try {
            warmUp = new Gson().fromJson(warmUpString, WarmUp.class);
        } catch (Exception ex) {
            // If the JSON cannot be parsed, a freshly constructed WarmUp is used, and its scheme
            // field decides which branch runs.
            warmUp = new WarmUp();
            AppLog.i("WARMUPTYPE",ex.getMessage());
        }

        // Schemes 2 and 3 open the same activity, so only they add a scheme extra to tell them
        // apart; scheme 1 has its own activity and needs none.
        switch (warmUp.scheme) {
            case 1:
                // All three launches use request code 121, so the calling activity receives every
                // warm-up result under that one code.
                Intent warmup = new Intent(context, WarmUpSchemeOneActivity.class);
                warmup.putExtra("ID", workoutId);
                warmup.putExtra("warmUpString", warmUpString);
                warmup.putExtra("name",workoutName);
                warmup.putExtra("explanation", exerciseName);
                // Only this branch checks the context type; with a non-Activity context, nothing
                // is launched for scheme 1.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(warmup, 121);
                }
                break;
            case 2:
                Intent warmup2 = new Intent(context, WarmUpSchemeTwoActivity.class);
                warmup2.putExtra("ID", workoutId);
                warmup2.putExtra("scheme", 2);
                warmup2.putExtra("warmUpString", warmUpString);
                warmup2.putExtra("name",workoutName);
                warmup2.putExtra("explanation",exerciseName);
                ((Activity)context).startActivityForResult(warmup2,121);
                break;
            case 3:
                Intent warmup3 = new Intent(context, WarmUpSchemeTwoActivity.class);
                warmup3.putExtra("ID", workoutId);
                warmup3.putExtra("scheme", 3);
                warmup3.putExtra("warmUpString", warmUpString);
                warmup3.putExtra("name",workoutName);
                warmup3.putExtra("explanation", exerciseName);
                ((Activity)context).startActivityForResult(warmup3,121);
                break;
            default:
                break;

        }
    }
}
