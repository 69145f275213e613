/*
 * Runs the positive-button action of a confirmation dialog, chosen by actionType, on the object
 * passed as payload. Each case casts payload to the single type it expects, so a listener built
 * with a mismatched pair throws ClassCastException on click. Many cases remove an item: they read
 * the row's adapter position, remove that index from each parallel list the row owner keeps, and
 * notify the adapter. Some of these also delete or flag the row in WorkoutDatabase. Other cases
 * finish the host activity, reset the warm-up setting or refresh a list.
 */
package com.veltaria;

import util.AppLog;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * The object the action works on. Its runtime type must match actionType: for example, 16
     * needs a DeleteConfirmListener and 1 a CustomRoutineBuilderActivity.
     */
    public final Object payload;
    /**
     * Selects a switch case. Values 0 to 17 each have their own case; any other value falls to
     * default, which finishes a WarmUpSchemeTwoActivity.
     */
    public final int actionType;

    public DialogActionListener(Object data, int type) {
        actionType = type;
        payload = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast toast;
        switch (actionType) {
            case 0:
                // The routine builder keeps its days in three lists indexed alike (daysList,
                // dayNames, expanded). All three drop the same position before the adapter is
                // notified, so rows and data stay aligned.
                RoutineClickListener holder = (RoutineClickListener) payload;
                CustomRoutineBuilderActivity activity = (CustomRoutineBuilderActivity) holder.adapter.host;
                int position = holder.holder.getAdapterPosition();
                activity.routineData.daysList.remove(position);
                activity.routineData.dayNames.remove(position);
                activity.routineData.expanded.remove(position);
                activity.adapter.notifyItemRemoved(position);
                break;
            case 1:
                CustomRoutineBuilderActivity builder = (CustomRoutineBuilderActivity) payload;
                builder.finish();
                break;
            case 2:
                ClickActionListener2 item = (ClickActionListener2) payload;
                int pos = ((SelectableViewHolder) item.target).getAdapterPosition();
                // getAdapterPosition returns -1 (NO_POSITION) when the row is no longer bound, for
                // example on a second tap of a row already removed. In that case nothing is
                // changed.
                if (pos < 0) {
                    break;
                }

                WorkoutListAdapter adapter = (WorkoutListAdapter) item.source;
                ((List) adapter.items).remove(pos);
                adapter.notifyItemRemoved(pos);

                try {
                    // The positions list is renumbered after removing an entry so its values stay
                    // contiguous. Removing value 2 from [0,2,1,3] leaves [0,1,3], which becomes
                    // [0,1,2]. Any exception here is swallowed, and the row removal still
                    // continues. The routine builder keeps its days until OK, so there the
                    // values stay the days they name.
                    int current = (int) ((EditExerciseDialog) adapter.host).positions.get(pos);

                    ((EditExerciseDialog) adapter.host).positions.remove(pos);
                    for (int i = 0; i < ((EditExerciseDialog) adapter.host).positions.size(); i++) {
                        int value = (int) ((EditExerciseDialog) adapter.host).positions.get(i);
                        AppLog.info("Position", value + " " + pos);
                        if (value > current && !(((EditExerciseDialog) adapter.host).getActivity() instanceof CustomRoutineBuilderActivity)) {
                            ((EditExerciseDialog) adapter.host).positions.set(i, value - 1);
                        } else {
                            ((EditExerciseDialog) adapter.host).positions.set(i, value);
                        }
                    }
                } catch (Exception e) {
                }

                // After the dialog's own list and positions are updated, the hosting activity
                // drops the same exercise from its data. WorkoutViewNew receives the index and the
                // dialog's checkbox state; WorkoutViewHistory is edited directly here.
                androidx.fragment.app.FragmentActivity hostActivity = ((EditExerciseDialog) adapter.host).getActivity();
                if (hostActivity instanceof WorkoutViewNew) {
                    ((WorkoutViewNew) ((EditExerciseDialog) adapter.host).getActivity()).removeExercise(pos, ((EditExerciseDialog) adapter.host).checkBox.isChecked());
                } else if (hostActivity instanceof WorkoutViewHistory) {
                    WorkoutViewHistory hist = (WorkoutViewHistory) ((EditExerciseDialog) adapter.host).getActivity();
                    boolean checked = ((EditExerciseDialog) adapter.host).checkBox.isChecked();
                    // The unsaved flag is set before the null check, so it is raised even when
                    // exerciseContainer is null and nothing else is removed.
                    hist.hasUnsavedChanges = true;
                    ViewGroup container = hist.exerciseContainer;
                    if (container != null) {
                        // The container's children and the six lists below are all indexed by
                        // exercise. Each one loses entry pos so they stay parallel.
                        container.removeViewAt(pos);
                        hist.workout.exercisesList.remove(pos);
                        hist.exerciseNameViews.remove(pos);
                        hist.workSetWeightViews.remove(pos);
                        hist.workSetRepViews.remove(pos);
                        hist.warmupRepViews.remove(pos);
                        hist.warmupWeightViews.remove(pos);
                    }
                } else if (hostActivity instanceof CustomRoutineBuilderActivity) {
                    CustomRoutineBuilderActivity builderActivity = (CustomRoutineBuilderActivity) ((EditExerciseDialog) adapter.host).getActivity();
                }
                break;
            case 3:
                ClickActionListener2 item2 = (ClickActionListener2) payload;
                int pos2 = ((SelectableViewHolder2) item2.target).getAdapterPosition();

                // Only a bound row (position 0 or above) is handled.
                if (pos2 >= 0) {
                    WorkoutListAdapter target2 = (WorkoutListAdapter) item2.source;
                    androidx.fragment.app.FragmentActivity act = ((EditExerciseDialog2) target2.host).getActivity();
                    if (act instanceof MakeNewWorkoutRoutine) {
                        MakeNewWorkoutRoutine host = (MakeNewWorkoutRoutine) ((EditExerciseDialog2) target2.host).getActivity();
                        EditExerciseDialog2 dialog2 = (EditExerciseDialog2) target2.host;
                        // Type 1 removes day pos2. Type 2 removes exercise pos2 of dayNumber. Type
                        // 3 removes set pos2 of exerciseNumber in dayNumber.
                        int typeVal = dialog2.type;
                        if (typeVal == 1) {
                            host.removeDay(pos2);
                        } else if (typeVal == 2) {
                            host.deleteExercise(dialog2.dayNumber, pos2);
                        } else if (typeVal == 3) {
                            int result = host.deleteSet(dialog2.dayNumber, dialog2.exerciseNumber, pos2);
                            // When deleteSet returns 0, the whole dialog is closed rather than
                            // just the row.
                            if (result == 0) {
                                ((EditExerciseDialog2) target2.host).dismiss();
                            }
                        }
                    }
                    // The dialog's adapter row is removed for any host activity, not only for
                    // MakeNewWorkoutRoutine.
                    if (pos2 > -1) {
                        ((List) target2.items).remove(pos2);
                        target2.notifyItemRemoved(pos2);
                    }
                }
                break;
            case 4:
                RoutineItemClickListener rowHolder = (RoutineItemClickListener) payload;
                int pos4 = rowHolder.positionHolder.getAdapterPosition();
                WorkoutDatabase db4 = rowHolder.holder.database;
                // subtitles holds the program ids, as Long, in step with labels, so the same pos4
                // indexes both lists.
                long programId = (Long) rowHolder.holder.subtitles.get(pos4);
                ContentValues values4 = new ContentValues();
                values4.put("deleted", 1);
                try {
                    // Soft delete: the program row stays, flagged deleted=1. A failed update
                    // adds the deleted column and retries once; a second failure propagates.
                    db4.database.update("programs", values4, "id=" + programId, null);
                } catch (Exception e) {
                    db4.addProgramDeletedColumn();
                    db4.database.update("programs", values4, "id=" + programId, null);
                }
                rowHolder.holder.labels.remove(pos4);
                rowHolder.holder.subtitles.remove(pos4);
                rowHolder.holder.notifyItemRemoved(pos4);
                break;
            case 5:
                DeleteConfirmClickListener ldw = (DeleteConfirmClickListener) payload;
                // The index is taken before removeView, because afterwards the row is no longer a
                // child of wLl.
                int removedIndex = ldw.wLl.indexOfChild(ldw.tLl);
                // Renumbering runs before the removal. Each row from the removed index onward is
                // labelled with its old index, which is its new index plus one. Removing index 1
                // of four rows labels the rows formerly at 2 and 3 as "2" and "3"; the removed row
                // is relabelled too, but it is then dropped.
                for (int i = removedIndex; i < ldw.wLl.getChildCount(); i++) {
                    View child = ldw.wLl.getChildAt(i);
                    ((TextView) child.findViewById(R.id.setNumber)).setText(String.valueOf(i));
                }
                ldw.wLl.removeView(ldw.tLl);
                // Under the history host (no workout view) only the dialog's row goes.
                boolean isDismissed = ldw.workoutView != null && ldw.workoutView.removeSet(ldw.fragment.index, removedIndex, ldw.isDbExercise);
                // If removeSet returns true, the fragment is dismissed as well as the row.
                if (isDismissed) {
                    ldw.fragment.dismiss();
                }
                break;
            case 6:
                ClickActionListener2 weightPickerBase = (ClickActionListener2) payload;
                AddSetListener obj3 = (AddSetListener) weightPickerBase.source;
                // Same index-renumber-remove steps as case 5, for a set row inside
                // AddSetListener's setsContainer. Here autoSave is passed on to removeSet.
                int removedIndex2 = obj3.setsContainer.indexOfChild((LinearLayout) weightPickerBase.target);
                for (int i = removedIndex2; i < obj3.setsContainer.getChildCount(); i++) {
                    View child = obj3.setsContainer.getChildAt(i);
                    ((TextView) child.findViewById(R.id.setNumber)).setText(String.valueOf(i));
                }
                ((AddSetListener) weightPickerBase.source).setsContainer.removeView((LinearLayout) weightPickerBase.target);
                boolean isDismissed2 = obj3.workoutView != null && obj3.workoutView.removeSet(obj3.fragment.index, removedIndex2, obj3.autoSave);
                if (isDismissed2) {
                    ((AddSetListener) weightPickerBase.source).fragment.dismiss();
                    break;
                }
                break;
            case 7:
                EditWarmUpActivity editWarmUpActivity = (EditWarmUpActivity) payload;
                // Stores warm-up type 0 and reports warm_up_disabled before the activity closes.
                editWarmUpActivity.database.setExerciseWarmupType(0L);
                toast = Toast.makeText(editWarmUpActivity.getApplicationContext(), editWarmUpActivity.getString(R.string.warm_up_disabled), Toast.LENGTH_SHORT);
                toast.show();
                editWarmUpActivity.finish();
                break;
            case 8:
                WorkoutRowClickListener obj5 = (WorkoutRowClickListener) payload;
                int pos5 = obj5.holder.getAdapterPosition();
                WorkoutDatabase sk = obj5.adapter.database;
                // details holds warm-up ids in step with titles and subtitles. The id is read
                // first, then all three lists drop index pos5.
                long key = (long) obj5.adapter.details.get(pos5);
                sk.deleteWarmup(key);
                obj5.adapter.details.remove(pos5);
                obj5.adapter.titles.remove(pos5);
                obj5.adapter.subtitles.remove(pos5);
                obj5.adapter.notifyItemRemoved(pos5);
                toast = Toast.makeText(obj5.adapter.context, R.string.deleted, Toast.LENGTH_SHORT);
                toast.show();
                break;
            case 9:
                RoutineBuilderClickListener builderActionListener = (RoutineBuilderClickListener) payload;
                ExerciseListAdapter adapter5 = builderActionListener.adapter;
                ((CustomRoutineBuilderActivity) adapter5.context).deleteExercise(adapter5.selectionMode, builderActionListener.viewHolder.getPosition());
                break;
            case 10:
                ClickActionListener exerciseClickAction = (ClickActionListener) payload;
                ExerciseListCursorAdapter obj8 = (ExerciseListCursorAdapter) exerciseClickAction.target;
                // Soft delete as in case 4, but here the fallback adds the column itself with
                // ALTER TABLE. If that also fails, the error is only logged, and the retry update
                // can still throw.
                obj8.activity.database.openWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("deleted", 1);
                try {
                    String where = "id=" + exerciseClickAction.id;
                    obj8.activity.database.database.update("exercises", cv, where, null);
                } catch (Exception e) {
                    SQLiteDatabase db = obj8.activity.database.database;
                    try {
                        db.execSQL("ALTER TABLE exercises ADD COLUMN deleted integer DEFAULT 0");
                    } catch (Exception e2) {
                        AppLog.error("Exception", e2.getMessage());
                    }
                    String where = "id=" + exerciseClickAction.id;
                    obj8.activity.database.database.update("exercises", cv, where, null);
                }
                ExerciseListCursorAdapter ldwa = (ExerciseListCursorAdapter) exerciseClickAction.target;
                // The list adapter gets a fresh cursor from getExercises, so the list reflects the
                // update.
                ldwa.activity.adapter.changeCursor(ldwa.activity.database.getExercises());
                CharSequence message = ldwa.activity.getString(R.string.deleted);
                // The toast context comes from the click listener's data field, not from the
                // activity.
                Context context = (Context) exerciseClickAction.data;
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                toast.show();
                break;
            case 11:
                MakeNewWorkoutRoutine routineActivity = (MakeNewWorkoutRoutine) payload;
                routineActivity.finish();
                break;
            case 12:
                ConfirmDialogClickListener dropDialog = (ConfirmDialogClickListener) payload;
                dropDialog.view.model.clearSavedWorkout();
                // needsReload is a static field, raised here once the saved workout is cleared.
                // The list is then redrawn.
                WorkoutViewNew.needsReload = true;
                dropDialog.view.notifyDataSetChanged();
                break;
            case 13:
                ConfirmDialogClickListener discardClickListener = (ConfirmDialogClickListener) payload;
                Cursor originalCursor = discardClickListener.view.cursor;
                // Passes swapCursor the cursor already held in view.cursor, then redraws the list.
                discardClickListener.view.swapCursor(originalCursor);
                discardClickListener.view.notifyDataSetChanged();
                break;
            case 14:
                ItemClickListener itemAction = (ItemClickListener) payload;
                WorkoutDatabase repo = ((ExerciseListFragment) ((CursorListAdapter) itemAction.owner).fragment).database;
                repo.openWritableDatabase();
                // Unlike cases 4 and 10, this is a hard delete: the weights row is removed by id,
                // and the fragment then reloads its list.
                repo.database.delete("weights", "id = " + itemAction.itemId, null);
                CursorListAdapter owner = (CursorListAdapter) itemAction.owner;
                ((ExerciseListFragment) owner.fragment).reloadList();
                String warningMessage = ((ExerciseListFragment) owner.fragment).getString(R.string.deleted);
                Context ctx = (Context) itemAction.target;
                toast = Toast.makeText(ctx, warningMessage, Toast.LENGTH_SHORT);
                toast.show();
                break;
            case 15:
                SelectWarmUpActivity warmupSelectionActivity = (SelectWarmUpActivity) payload;
                // Same steps as case 7, using the warm-up selection screen's dbHelper.
                warmupSelectionActivity.dbHelper.setExerciseWarmupType(0L);
                toast = Toast.makeText(warmupSelectionActivity.getApplicationContext(), warmupSelectionActivity.getString(R.string.warm_up_disabled), Toast.LENGTH_SHORT);
                toast.show();
                warmupSelectionActivity.finish();
                break;
            case 16:
                // This is the confirmed delete from DeleteConfirmListener case 0. It runs the same
                // steps as case 8, on a TextRowAdapter.
                DeleteConfirmListener obj17 = (DeleteConfirmListener) payload;
                int pos17 = obj17.rowHolder.getAdapterPosition();
                WorkoutDatabase db17 = obj17.owner.database;
                long id17 = (long) obj17.owner.details.get(pos17);
                db17.deleteWarmup(id17);
                obj17.owner.details.remove(pos17);
                obj17.owner.titles.remove(pos17);
                obj17.owner.subtitles.remove(pos17);
                obj17.owner.notifyItemRemoved(pos17);
                toast = Toast.makeText(obj17.owner.context, R.string.deleted, Toast.LENGTH_SHORT);
                toast.show();
                break;
            case 17:
                WarmUpSchemeOneActivity obj16 = (WarmUpSchemeOneActivity) payload;
                obj16.finish();
                break;
            default:
                WarmUpSchemeTwoActivity obj18 = (WarmUpSchemeTwoActivity) payload;
                obj18.finish();
                break;
        }
    }
}
