/*
 * Handles a dialog button on the WorkoutViewHistory screen. Action 0 deletes the entry being
 * viewed: it reads the entry's date, removes its history row, removes its history_exercises rows
 * if that delete succeeded, and removes body_weight rows with the same date. It then shows a
 * toast, flags HistoryFragment for refresh and finishes. Any other action calls
 * finishWithoutConfirm.
 */
package com.veltaria;

import util.AppLog;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

public final class DeleteHistoryClickListener implements DialogInterface.OnClickListener {

    /**
     * Chosen by the creator: 0 deletes, and any other value just leaves the screen.
     */
    public final int action;
    public final WorkoutViewHistory history;

    public DeleteHistoryClickListener(WorkoutViewHistory history, int action) {
        this.action = action;
        this.history = history;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WorkoutViewHistory history = this.history;
        switch (action) {


            case 0:
                WorkoutDatabase mDatabase = history.dataStore;
                final long historyId = history.workout.workoutId;
                long date;

                // The raw database handle is used directly below, so the writable connection has
                // to be opened first.
                mDatabase.openWritableDatabase();

                String whereClause = "id=" + historyId;
                // The date is fetched before any delete, because the body_weight rows are matched
                // on it and it cannot be read once the history row is gone.
                String query = "Select date from history where id = " + String.valueOf(historyId);
                Cursor cursor = mDatabase.database.rawQuery(query, null);
                boolean deleted;
                // When no history row has this id, nothing is deleted, no toast appears and the
                // screen stays open.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                    AppLog.i("Tamsin,", "date " + date);
                    // Exercises are deleted only when the history row itself was removed. The
                    // deleted flag reflects only the history delete, so an entry with no
                    // exercise rows still shows the toast and finishes.
                    deleted = mDatabase.database.delete("history", whereClause, null) > 0;
                    AppLog.i("Tamsin,", "History deleted: " + deleted + " ");
                    if (deleted) {
                        whereClause = "history_id=" + historyId;
                        boolean exercisesDeleted = mDatabase.database.delete("history_exercises", whereClause, null) > 0;
                        AppLog.i("Tamsin,", "History exercises deleted: " + exercisesDeleted + " ");

                    }
                    // This body_weight delete runs whenever the history row was found, even when
                    // its delete removed nothing. The logged value is the number of rows removed.
                    AppLog.i("deletedornot", mDatabase.database.delete("body_weight", "date=" + date, null) + " ");
                    cursor.close();

                } else {
                    cursor.close();
                    deleted = false;
                }

                if (deleted) {
                    Toast.makeText(history.getApplicationContext(), history.getString(R.string.warning_toast_history_deleted), Toast.LENGTH_SHORT).show();
                    // Sets the static refresh flag before finishing, so the list fragment sees it
                    // on return.
                    HistoryFragment.needsRefresh = true;
                    history.finish();
                }

                return;

            default:
                history.finishWithoutConfirm();
                return;


        }
    }
}
