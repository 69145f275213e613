/*
 * Adapts a database Cursor to list rows for two screens chosen by viewType: 0 binds barbell
 * weights for NextWorkoutFragment2, and any other value binds weight and count rows for
 * ExerciseListFragment. getView moves the cursor to a position, inflates a row through newView
 * when no recycled view is given, and fills it through bindView, which attaches listeners that
 * call back through this adapter. swapCursor replaces and closes the old cursor and sets
 * dataValid, which getCount, getItem and getItemId check before touching the cursor. Every cursor
 * must carry an "_id" column.
 */
package com.veltaria;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cursorfilter.CursorSource;
import cursorfilter.SourceFilter;

public final class CursorListAdapter extends BaseAdapter implements Filterable, CursorSource {
    public final int viewType;
    public final Fragment fragment;
    public final Context context;
    /**
     * The adapter owns the cursor it is given, since swapCursor closes the one it replaces.
     */
    public Cursor cursor;
    /**
     * Index of "_id" in the current cursor, or -1 when there is none.
     */
    public int rowIdColumn;
    /**
     * False when no cursor is held; in that state getCount returns 0 and getView throws.
     */
    public boolean dataValid;
    /**
     * Created lazily on the first getFilter call and then reused.
     */
    public SourceFilter filter;

    public CursorListAdapter(Fragment fragment, Context context, Cursor cursor, int viewType) {
        this.viewType = viewType;
        this.fragment = fragment;
        boolean cursorPresent = cursor != null;
        this.cursor = cursor;
        this.dataValid = cursorPresent;
        this.context = context;
        // getColumnIndexOrThrow throws IllegalArgumentException when "_id" is missing, so such a
        // cursor fails at construction.
        this.rowIdColumn = cursorPresent ? cursor.getColumnIndexOrThrow("_id") : -1;
    }

    public final void bindView(View view, Context context, Cursor cursor) {
        switch (this.viewType) {
            case 0: {
                TextView index = view.findViewById(R.id.exerciseName);
                TextView barbelluse = view.findViewById(R.id.barbelluse);
                TextView barbellencrease = view.findViewById(R.id.barbellencrease);

                long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                NextWorkoutFragment2 fragment = (NextWorkoutFragment2) this.fragment;
                // A unit preference of -1 or 0 means kg; any other value means lb.
                int weightUnits = WorkoutView.getIntPref(fragment.getContext(), 0, "weightunits");
                if (weightUnits == -1 || weightUnits == 0) {
                    barbellencrease.setText("kg");
                } else {
                    barbellencrease.setText("lb");
                }
                index.setText(cursor.getString(cursor.getColumnIndexOrThrow("exercise_name")));
                // Tapping the value text opens the number dialog for this row's id.
                barbelluse.setOnClickListener(new BarbellClickListener(this, id, barbelluse));

                NextWorkoutFragment2 fragment2 = (NextWorkoutFragment2) this.fragment;
                int weightUnits2 = WorkoutView.getIntPref(fragment2.getContext(), 0, "weightunits");
                // Reads barbell_kg or barbell_lb to match the unit preference read just above.
                barbelluse.setText(String.valueOf((weightUnits2 == -1 || weightUnits2 == 0 ? "kg" : "lb").equals("kg")
                        ? cursor.getDouble(cursor.getColumnIndexOrThrow("barbell_kg"))
                        : cursor.getDouble(cursor.getColumnIndexOrThrow("barbell_lb"))));
                ImageButton barbellDecrement = view.findViewById(R.id.barbelldecrement);
                // Both buttons act on the shown TextView, so each repeated step starts from the
                // current text rather than the cursor value.
                barbellDecrement.setOnTouchListener(new RepeatTouchListener(new BarbellClickListener(this, barbelluse, id, 1)));
                ImageButton barbellIncrement = view.findViewById(R.id.barbellincrement);
                barbellIncrement.setOnTouchListener(new RepeatTouchListener(new BarbellClickListener(this, barbelluse, id, 2)));
                break;
            }
            default: {
                TextView textView = view.findViewById(R.id.barbelluse);
                TextView textView2 = view.findViewById(R.id.countText);
                long rowId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                double weight = cursor.getDouble(cursor.getColumnIndexOrThrow("weight"));

                ExerciseListFragment idkselfmore = (ExerciseListFragment) this.fragment;
                // Whole-number check: 60.0 leaves a remainder of 0 and prints "60" plus the unit,
                // while 62.5 prints "62.5".
                if ((weight % 1.0) < 0.0001) {
                    int intWeight = (int) weight;
                    textView.setText(intWeight + WorkoutDatabase.getWeightUnits());
                } else {
                    textView.setText(weight + WorkoutDatabase.getWeightUnits());
                }
                int intValue = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                StringBuilder sb = new StringBuilder();
                sb.append(intValue);
                textView2.setText(sb.toString());

                ImageButton imageButton = view.findViewById(R.id.delete);
                textView2.setOnClickListener(new NoOpClickListener());
                // Type 0 rows get the R.string.dmc title and others the stopwatch title; the title
                // goes to the delete listener.
                String title = type == 0 ? idkselfmore.getString(R.string.dmc) : idkselfmore.getString(R.string.stopwatch);
                imageButton.setOnClickListener(new ItemClickListener(this, context, title, rowId));

                ImageButton imageButton2 = view.findViewById(R.id.decrement);
                // Decrement and increment get RepsStepClickListener codes 0 and 1 and act on the
                // count text.
                imageButton2.setOnTouchListener(new RepeatTouchListener(new RepsStepClickListener(this, textView2, type, rowId, 0)));
                ImageButton imageButton3 = view.findViewById(R.id.increment);
                imageButton3.setOnTouchListener(new RepeatTouchListener(new RepsStepClickListener(this, textView2, type, rowId, 1)));
                break;
            }
        }
    }

    public final void swapCursor(Cursor val) {
        Cursor temp;
        // Swapping in the same cursor does nothing, and above all does not close it.
        if (val == this.cursor) {
            temp = null;
        } else {
            temp = this.cursor;
            this.cursor = val;
            if (val != null) {
                this.rowIdColumn = val.getColumnIndexOrThrow("_id");
                this.dataValid = true;
                // New data triggers a rebind; with no cursor, attached views are invalidated
                // instead so they clear.
                this.notifyDataSetChanged();
            } else {
                this.rowIdColumn = -1;
                this.dataValid = false;
                this.notifyDataSetInvalidated();
            }
        }

        // The old cursor is closed only after the new one is in place and listeners have been
        // notified.
        if (temp != null) {
            temp.close();
        }
    }

    public final View newView(Context context, ViewGroup parent) {
        switch (this.viewType) {
            case 0:
                return LayoutInflater.from(context).inflate(R.layout.next_workout_item, parent, false);
            default:
                return LayoutInflater.from(context).inflate(R.layout.exercise_item, parent, false);
        }
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return (!this.dataValid || this.cursor == null) ? 0 : this.cursor.getCount();
    }

    @Override // android.widget.BaseAdapter, android.widget.SpinnerAdapter
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (!this.dataValid) {
            return null;
        }
        this.cursor.moveToPosition(position);
        if (convertView == null) {
            convertView = this.newView(this.context, parent);
        }
        this.bindView(convertView, this.context, this.cursor);
        return convertView;
    }

    @Override // android.widget.Filterable
    public final Filter getFilter() {
        if (this.filter == null) {
            SourceFilter newFilter = new SourceFilter();
            newFilter.source = this;
            this.filter = newFilter;
        }
        return this.filter;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        if (this.dataValid && this.cursor != null) {
            this.cursor.moveToPosition(position);
            // Returns the shared cursor moved to the row, so a later move changes what the caller
            // reads.
            return this.cursor;
        } else {
            return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        if (this.dataValid && this.cursor != null && this.cursor.moveToPosition(position)) {
            // Returns 0 when there is no valid data or the position can't be reached.
            return this.cursor.getLong(this.rowIdColumn);
        } else {
            return 0;
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (!this.dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        } else if (!this.cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        } else {
            if (convertView == null) {
                convertView = this.newView(this.context, parent);
            }

            this.bindView(convertView, this.context, this.cursor);
            return convertView;
        }
    }

    @Override
    public final boolean hasStableIds() {
        // Ids come from the "_id" column, so they stay tied to rows across cursor swaps.
        return true;
    }
}
