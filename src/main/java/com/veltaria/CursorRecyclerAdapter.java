/*
 * Keeps one current cursor together with a validity flag and the "_id" column index, and
 * swapCursor keeps the three in step. Item count, binding and ids all read a row by moving that
 * one shared cursor, so bindCursorRow receives it already positioned. A null cursor means zero
 * items.
 */
package com.veltaria;

import util.AppLog;

import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter backed by a Cursor.
 * Subclasses bind a cursor row into their view holder; this class keeps the
 * cursor validity and row ids.
 */
public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter {

    public Cursor cursor;
    public boolean dataValid;
    /**
     * Index of "_id", or -1 when there is no cursor; the constructor's getColumnIndex also gives
     * -1 if the column is missing, while swapCursor throws instead.
     */
    public int idColumn;
    public final DataSetObserver observer;

    public CursorRecyclerAdapter(Cursor cursor) {
        AppLog.i("CursorRecyclerViewAdapter", "Constructor called2:");
        this.cursor = cursor;
        this.dataValid = (cursor != null);
        this.idColumn = dataValid ? cursor.getColumnIndex("_id") : -1;
        // Registered only on the current cursor: swapCursor moves it from the old cursor to the
        // new one.
        observer = new DataSetObserver() {
        };
        if (this.cursor != null) {
            this.cursor.registerDataSetObserver(observer);
        }
        AppLog.i("CursorRecyclerViewAdapter", "Constructor called2:" + dataValid + " " + idColumn + " " + (this.cursor != null ? this.cursor.getCount() : 0));
    }

    /**
     * Binds the row the cursor is positioned at into the holder's views.
     */
    public abstract void bindCursorRow(RecyclerView.ViewHolder holder, Cursor cursor);

    @Override
    public final int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!dataValid) {
            throw new IllegalStateException(
                    "this should only be called when the cursor is valid");
        }
        // A position past the end makes moveToPosition return false; failing loudly stops a wrong
        // row from being bound.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException(
                    "couldn't move cursor to position " + position);
        }
        bindCursorRow(holder, cursor);
    }

    @Override
    public final long getItemId(int position) {
        // 0 doubles as the id when there is no cursor or the position cannot be reached, so a real
        // row whose _id is 0 cannot be told apart from these cases.
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumn);
        }
        return 0;
    }

    /**
     * Swaps in a fresh cursor and closes the old one. Re-registers the
     * change observer and refreshes the id column.
     */
    public final void swapCursor(Cursor newCursor) {
        // Swapping in the cursor already held returns early; otherwise that cursor would be closed
        // at the end while still in use.
        if (newCursor == cursor) {
            return;
        }
        Cursor oldCursor = cursor;
        if (oldCursor != null && observer != null) {
            oldCursor.unregisterDataSetObserver(observer);
        }
        cursor = newCursor;
        if (cursor != null) {
            if (observer != null) {
                cursor.registerDataSetObserver(observer);
            }
            idColumn = cursor.getColumnIndexOrThrow("_id");
            dataValid = true;
            notifyDataSetChanged();
        } else {
            idColumn = -1;
            dataValid = false;
            notifyDataSetChanged();
        }
        // The old cursor is closed only after the new one is installed and the list notified, so
        // the adapter never holds a closed cursor.
        if (oldCursor != null) {
            oldCursor.close();
        }
    }
}
