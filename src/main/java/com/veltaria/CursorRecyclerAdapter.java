package com.veltaria;

import util.AppLog;

import android.database.Cursor;

/**
 * RecyclerView adapter backed by a Cursor.
 * Subclasses bind a cursor row into their view holder; this class keeps the
 * cursor validity and row ids.
 */
public abstract class CursorRecyclerAdapter extends w0.G_2 {

    /**
     * May be null; dataValid tracks whether a cursor is held.
     */
    public Cursor cursor;
    public boolean dataValid;
    public int idColumn;
    public final D0.j_2 observer;

    public CursorRecyclerAdapter(Cursor cursor) {
        AppLog.i("CursorRecyclerViewAdapter", "Constructor called2:");
        this.cursor = cursor;
        this.dataValid = (cursor != null);
        // Uses getColumnIndex, which gives -1 when there is no "_id" column. swapCursor uses
        // getColumnIndexOrThrow, so such a cursor is rejected only when swapped in.
        this.idColumn = dataValid ? cursor.getColumnIndex("_id") : -1;
        observer = new D0.j_2(this, 2);
        if (this.cursor != null) {
            this.cursor.registerDataSetObserver(observer);
        }
        AppLog.i("CursorRecyclerViewAdapter", "Constructor called2:" + dataValid + " " + idColumn + " " + (this.cursor != null ? this.cursor.getCount() : 0));
    }

    /**
     * Binds the row the cursor is positioned at into the holder's views.
     */
    public abstract void bindCursorRow(w0.h0_2 holder, Cursor cursor);

    @Override
    public final int a() {
        // Reports 0 rows while no valid cursor is held.
        if (dataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public final void g(w0.h0_2 holder, int position) {
        // Binding needs a valid cursor and a position it can reach; otherwise it throws instead of
        // binding stale data.
        if (!dataValid) {
            throw new IllegalStateException(
                    "this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException(
                    com.google.protobuf.y_2.e(position, "couldn't move cursor to position "));
        }
        bindCursorRow(holder, cursor);
    }

    @Override
    public final long b(int position) {
        // Returns 0 when there is no cursor or the position is out of range.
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
        // Swapping in the same cursor does nothing, so a cursor still in use is never closed.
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
            c();
        } else {
            idColumn = -1;
            dataValid = false;
            c();
        }
        // The old cursor is closed only after the new one is installed. Swapping in null empties
        // the adapter and still closes the old cursor.
        if (oldCursor != null) {
            oldCursor.close();
        }
    }
}
