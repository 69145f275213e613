/*
 * Dispatches clicks on the controls of one day card in the routine builder. Each instance is bound
 * to one adapter, one view holder and a fixed action code. onClick switches on that code to open
 * the reorder, add, rename or delete dialogs, paste a pending exercise, collapse or expand the
 * card, duplicate the day or swap it with a neighbour. Every case identifies the day by the
 * holder's position at click time and indexes the adapter's items, cast to RoutineData, by that
 * same position.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import util.AppLog;

/* Handles the buttons of a day card in the routine builder; action selects which button was pressed. */
public final class RoutineClickListener implements View.OnClickListener {

  /**
   * Selects the branch in onClick: 0 to 8 each have their own case, and any other value falls to
   * the default, which moves the day down.
   */
  public final int action;

  public final WorkoutListAdapter adapter;

  public final WorkoutItemViewHolder holder;

  public RoutineClickListener(WorkoutListAdapter adapter, WorkoutItemViewHolder holder, int action) {
    this.action = action;
    this.adapter = adapter;
    this.holder = holder;
  }

  /**
   * The holder's position is read anew on every click rather than stored, so the action applies to
   * whichever day the card currently shows.
   */
  @Override
  public final void onClick(View view) {
    switch (this.action) {
      case 0: {
        // The host is cast to CustomRoutineBuilderActivity and items to RoutineData; any other types
        // throw ClassCastException on click.
        FragmentManager fragmentManager = ((CustomRoutineBuilderActivity) this.adapter.host).getSupportFragmentManager();
        // Names and their indices are sent as two parallel lists; for a day with three exercises,
        // names holds their three names and positions holds 0, 1, 2.
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Integer> positions = new ArrayList<>();
        int i = 0;
        // Walks every exercise of this day; an empty day yields two empty lists and the dialog is
        // still shown.
        while (true) {
          if (i >= ((RoutineData) this.adapter.items).daysList.get(this.holder.getPosition()).size()) {
            break;
          }

          names.add(((RoutineData) this.adapter.items).daysList.get(this.holder.getPosition()).get(i).name);
          positions.add(i);
          i++;
        }

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", names);
        bundle.putIntegerArrayList("positions", positions);
        bundle.putString("dialog title", ((Context) this.adapter.host).getString(R.string.dialog_title_reorder));
        bundle.putString("title", ((Context) this.adapter.host).getString(R.string.item_type_exercise));
        bundle.putString("message", ((Context) this.adapter.host).getString(R.string.message_reorder));
        bundle.putInt("type", 2);
        bundle.putInt("day_number", this.holder.getPosition());

        EditExerciseDialog dialog = new EditExerciseDialog();
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "hi");
        return;
      }
      // Opens AddExercisesDialog for this day and also passes the total day count; case 3 does
      // exactly the same.
      case 1: {
        Bundle args = new Bundle();
        args.putInt("day_number", this.holder.getPosition());
        args.putInt("total_days", ((RoutineData) this.adapter.items).daysList.size());
        FragmentManager fragmentManager = ((CustomRoutineBuilderActivity) this.adapter.host).getSupportFragmentManager();
        AddExercisesDialog addExercisesDialog = new AddExercisesDialog();
        addExercisesDialog.setArguments(args);
        addExercisesDialog.show(fragmentManager, "hi");
        return;
      }
      case 2: {
        // A pending position of -1 in either static field means nothing has been copied yet, so
        // the paste only shows a failure toast.
        if (CustomRoutineBuilderActivity.pendingGroupPosition == -1 || CustomRoutineBuilderActivity.pendingExercisePosition == -1) {
          Context context = (Context) this.adapter.host;
          Toast.makeText(context, context.getString(R.string.paste_failed), Toast.LENGTH_SHORT).show();
        } else {
          int position = this.holder.getPosition();
          RoutineData workout = (RoutineData) this.adapter.items;
          try {
            // Appends a new WorkoutExercise built from the pending one to the end of this day,
            // then refreshes only this card; e.g. pending group 1 and exercise 2 with this card at
            // 0 adds day 1's third exercise to day 0.
            workout.daysList.get(position).add(new WorkoutExercise(workout.daysList.get(CustomRoutineBuilderActivity.pendingGroupPosition).get(CustomRoutineBuilderActivity.pendingExercisePosition)));
            this.adapter.notifyItemChanged(position);
          } catch (Exception e) {
            AppLog.error("Exception", e.getMessage() + " " + CustomRoutineBuilderActivity.pendingGroupPosition + " " + CustomRoutineBuilderActivity.pendingExercisePosition);
            Context context = (Context) this.adapter.host;
            Toast.makeText(context, context.getString(R.string.copy_exercise_failure), Toast.LENGTH_SHORT).show();
          }
        }
        return;
      }
      case 3: {
        Bundle args = new Bundle();
        args.putInt("day_number", this.holder.getPosition());
        args.putInt("total_days", ((RoutineData) this.adapter.items).daysList.size());
        FragmentManager fragmentManager = ((CustomRoutineBuilderActivity) this.adapter.host).getSupportFragmentManager();
        AddExercisesDialog addExercisesDialog = new AddExercisesDialog();
        addExercisesDialog.setArguments(args);
        addExercisesDialog.show(fragmentManager, "hi");
        return;
      }
      // Shows a rename dialog themed by the theme_dark preference; the field is prefilled, with
      // the cursor at the end, only when the day already has a non-empty name.
      case 4: {
        Context context = (Context) this.adapter.host;
        ContextThemeWrapper contextThemeWrapper = WorkoutViewNew.getBooleanPref(context, "theme_dark") ? new ContextThemeWrapper(context, R.style.darkheme) : new ContextThemeWrapper(context, R.style.lightheme);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        builder.setTitle("Day name");
        EditText editText = new EditText(context);
        editText.setInputType(8192);
        builder.setView(editText);
        if (!((RoutineData) this.adapter.items).dayNames.get(this.holder.getPosition()).equals("")) {
          editText.setText(((RoutineData) this.adapter.items).dayNames.get(this.holder.getPosition()));
          editText.setSelection(editText.getText().length());
        }
        // Saving the entered name is left to DialogButtonListener, which is handed this listener
        // and the text field.
        builder.setPositiveButton("OK", new DialogButtonListener(this, editText, 0));
        builder.setNegativeButton("Cancel", new DismissClickListener(2));
        Dialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(4);
        dialog.show();
        return;
      }
      case 5: {
        // The container's current visibility is the toggle state: visible means collapse. Both
        // branches switch the arrow icon, hide or show the same five views and write the new state
        // into expanded at this position, so the stored flag matches the card.
        if (this.holder.container.getVisibility() == 0) {
          ((ImageButton) view).setImageDrawable(((Context) this.adapter.host).getResources().getDrawable(R.drawable.triangle_down));
          this.holder.container.setVisibility(View.GONE);
          this.holder.subtitleView.setVisibility(View.GONE);
          this.holder.valueView.setVisibility(View.GONE);
          this.holder.detailView.setVisibility(View.GONE);
          this.holder.recyclerView.setVisibility(View.GONE);
          ((RoutineData) this.adapter.items).expanded.set(this.holder.getPosition(), Boolean.FALSE);
        } else {
          ((ImageButton) view).setImageDrawable(((Context) this.adapter.host).getResources().getDrawable(R.drawable.triangle_up));
          this.holder.container.setVisibility(View.VISIBLE);
          this.holder.subtitleView.setVisibility(View.VISIBLE);
          this.holder.valueView.setVisibility(View.VISIBLE);
          this.holder.detailView.setVisibility(View.VISIBLE);
          this.holder.recyclerView.setVisibility(View.VISIBLE);

          ((RoutineData) this.adapter.items).expanded.set(this.holder.getPosition(), Boolean.TRUE);
        }
        return;
      }
      case 6: {
        Context context = (Context) this.adapter.host;
        Toast.makeText(context, context.getString(R.string.day_duplicated), Toast.LENGTH_SHORT).show();
        // Confirms with a toast first, then lets the adapter copy the day at this position.
        this.adapter.duplicateDay(this.holder.getPosition());
        return;
      }
      case 7: {
        Context context = (Context) this.adapter.host;
        AlertDialog.Builder builder = new AlertDialog.Builder(WorkoutViewNew.getBooleanPref(context, "theme_dark") ? new ContextThemeWrapper(context, R.style.darkheme) : new ContextThemeWrapper(context, R.style.lightheme));
        // Asks for confirmation first; only the Yes button reaches DialogActionListener with this
        // listener.
        builder.setIcon(R.drawable.bodymax_logo_small).setTitle(context.getString(R.string.del)).setMessage(context.getString(R.string.routine_delete_context_text)).setPositiveButton(R.string.yes, new DialogActionListener(this, 0)).setNegativeButton(R.string.no, new DismissClickListener(3)).show();
        return;
      }
      case 8: {
        // Moves the day up by swapping it with the previous one, e.g. position 3 swaps days 2 and
        // 3.
        this.adapter.swapDays(this.holder.getPosition() - 1, this.holder.getPosition());
        return;
      }
      default: {
        // Moves the day down by swapping it with the next one, e.g. position 3 swaps days 3 and 4.
        this.adapter.swapDays(this.holder.getPosition(), this.holder.getPosition() + 1);
        return;
      }
    }
  }
}
