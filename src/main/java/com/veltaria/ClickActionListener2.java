/*
 * Dispatches one View click to one behaviour chosen by the integer id fixed at construction, with
 * a case for each id from 0 to 12 and a default for any other id. Each case casts the stored
 * source and target to the types it needs. The behaviours are removing a set row, showing themed
 * confirmation dialogs whose buttons route back through DialogActionListener and
 * DismissClickListener with further ids, opening URLs, stepping a weight field down, sharing a
 * workout summary as text, starting routine screens for a result, saving a rounding increment,
 * returning a picked id, and saving a typed weight to whichever activity hosts the picker dialog.
 * Callers must pair each id with matching source and target types, or the click fails at a cast.
 */
package com.veltaria;

import util.AppLog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/* Shared click listener; actionId selects which behaviour runs for the given source and target. */
public final class ClickActionListener2 implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Any value outside 0 to 12 runs the default branch, which
     * expects an EditTextDialogFragment as source and an EditText as target.
     */
    public final int actionId;
    /**
     * Held as Object and cast inside each case. The required concrete type depends only on
     * actionId, and nothing checks it before the cast.
     */
    public final Object source;
    public final Object target;

    public ClickActionListener2(int actionId, Object source, Object target) {
        this.actionId = actionId;
        this.source = source;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The fields are copied to locals before the switch. Every case returns on its own, so no
        // case falls through into the next.
        int i = this.actionId;
        Object source = this.source;
        Object target = this.target;
        switch (i) {
            // The target is the row LinearLayout to drop from the setsContainer of the
            // AddExerciseDialog given as source.
            case 0:
                ((AddExerciseDialog) source).setsContainer.removeView((LinearLayout) target);
                return;
            case 1:
                final WorkoutListAdapter workoutListAdapter = (WorkoutListAdapter) source;
                // The dialog theme follows the "theme_dark" preference. Case 2 is the same flow
                // for EditExerciseDialog2, but it passes different listener ids.
                ContextThemeWrapper contextThemeWrapper = WorkoutView.getBoolPref(((EditExerciseDialog) workoutListAdapter.host).getContext(), "theme_dark") ? new ContextThemeWrapper(((EditExerciseDialog) workoutListAdapter.host).getContext(), 2132017528) : new ContextThemeWrapper(((EditExerciseDialog) workoutListAdapter.host).getContext(), 2132017527);
                AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                // Title and message come from fields on the host dialog. The positive button hands
                // this listener to DialogActionListener with id 2, and the negative button uses
                // DismissClickListener id 4.
                builder.setIcon(2131231034).setTitle(((EditExerciseDialog) workoutListAdapter.host).title).setMessage(((EditExerciseDialog) workoutListAdapter.host).message).setPositiveButton(17039379, new DialogActionListener(this, 2)).setNegativeButton(17039369, new DismissClickListener(4)).show();
                return;
            case 2:
                final WorkoutListAdapter workoutListAdapter2 = (WorkoutListAdapter) source;
                ContextThemeWrapper themedContext = WorkoutView.getBoolPref(((EditExerciseDialog2) workoutListAdapter2.host).getContext(), "theme_dark") ? new ContextThemeWrapper(((EditExerciseDialog2) workoutListAdapter2.host).getContext(), 2132017528) : new ContextThemeWrapper(((EditExerciseDialog2) workoutListAdapter2.host).getContext(), 2132017527);
                AlertDialog.Builder builder2 = new AlertDialog.Builder(themedContext);
                // The positive button goes to DialogActionListener id 3 and the negative button to
                // DismissClickListener id 6.
                builder2.setIcon(2131231034).setTitle(((EditExerciseDialog2) workoutListAdapter2.host).title).setMessage(((EditExerciseDialog2) workoutListAdapter2.host).message).setPositiveButton(17039379, new DialogActionListener(this, 3)).setNegativeButton(17039369, new DismissClickListener(6)).show();
                return;
            case 3:
                AddSetListener addSetListener = (AddSetListener) source;
                // When the useDefaultToolbar flag is set, a confirmation dialog opens with the
                // theme that case 1 picks when theme_dark is off, whatever the preference holds.
                // Otherwise only a toast is shown.
                if (MainActivity.useDefaultToolbar) {
                    ContextThemeWrapper contextThemeWrapper2 = new ContextThemeWrapper(addSetListener.fragment.getContext(), 2132017527);
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(contextThemeWrapper2);
                    // The positive button goes to DialogActionListener id 6 and the negative
                    // button to DismissClickListener id 10. The same icon is set twice.
                    builder3.setIcon(2131231034).setTitle(addSetListener.fragment.getString(2131951934)).setMessage(addSetListener.fragment.getString(2131951693)).setPositiveButton(17039379, new DialogActionListener(this, 6)).setNegativeButton(17039369, new DismissClickListener(10)).setIcon(2131231034).show();
                    return;
                }
                Toast.makeText(addSetListener.fragment.getContext(), addSetListener.fragment.getString(2131952010), Toast.LENGTH_SHORT).show();
                return;
            case 4:
                // Opens the URL string held in target with an ACTION_VIEW intent started from the
                // fragment. Any exception, such as no app being able to handle the URL, shows a
                // toast instead.
                ExerciseDetailFragment exerciseDetailFragment = (ExerciseDetailFragment) source;
                String str = (String) target;
                AppLog.info("url", str);
                try {
                    exerciseDetailFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                    return;
                } catch (Exception e) {
                    Toast.makeText(exerciseDetailFragment.getContext(), exerciseDetailFragment.getString(2131952532), Toast.LENGTH_SHORT).show();
                    return;
                }
            // Lowers the number in the EditText by 1.25, accepting a comma as the decimal
            // separator. For example, "10,5" parses as 10.5, minus 1.25 gives 9.25, and "9.25" is
            // written back. An empty field does nothing.
            case 5:
                EditText editText = (EditText) target;
                String input = editText.getText().toString();
                if (!input.equals("")) {
                    double d;
                    try {
                        d = Double.parseDouble(input.replace(',', '.')) - 1.25d;
                    } catch (Exception e) {
                        ExerciseWeightPickerDialog exerciseWeightPickerDialog = (ExerciseWeightPickerDialog) source;
                        Toast.makeText(exerciseWeightPickerDialog.getContext(), exerciseWeightPickerDialog.getString(2131952033), Toast.LENGTH_SHORT).show();
                        d = 0.0d;
                    }
                    // A result below zero leaves the field unchanged. For example, 1.00 minus 1.25
                    // gives -0.25, and nothing is written.
                    if (d >= 0.0d) {
                        // String.format without a locale uses the default locale, so the written
                        // value may use a comma separator. The parse above accepts either
                        // separator on the next click.
                        editText.setText(String.format("%.2f", new Object[]{Double.valueOf(d)}) + "");
                        return;
                    }
                    return;
                }
                return;
            case 6:
                // Opens the target URL from the adapter's activity. An empty string and any
                // failure to start the activity both show the same toast.
                ExerciseListCursorAdapter exerciseListCursorAdapter = (ExerciseListCursorAdapter) source;
                String str2 = (String) target;
                if (str2.equals("")) {
                    Toast.makeText(exerciseListCursorAdapter.activity.getApplication(), exerciseListCursorAdapter.activity.getString(2131952760), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    exerciseListCursorAdapter.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str2)));
                    return;
                } catch (Exception e) {
                    Toast.makeText(exerciseListCursorAdapter.activity.getApplication(), exerciseListCursorAdapter.activity.getString(2131952760), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 7:
                // Shows the target string as a plain, cancelable message dialog on the adapter's
                // context. Its only button is handled by DismissClickListener id 16.
                AlertDialog.Builder builder4 = new AlertDialog.Builder(((HistoryListCursorAdapter) source).context);
                builder4.setMessage((String) target);
                builder4.setCancelable(true);
                builder4.setPositiveButton("OK", new DismissClickListener(16));
                builder4.create().show();
                return;
            case 8:
                HistoryListCursorAdapter historyListCursorAdapter = (HistoryListCursorAdapter) source;
                // Builds a plain-text share intent that summarises one history entry from the rows
                // of its nested RecyclerView, then opens a chooser.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                String str3 = "";
                // Only the rows the RecyclerView currently holds as child views are read, so the
                // text covers what is laid out right now.
                for (int i2 = 0; i2 < ((ExerciseViewHolder2) target).recyclerView.getChildCount(); i2++) {
                    View childAt = ((ExerciseViewHolder2) target).recyclerView.getChildAt(i2);
                    String label = ((TextView) childAt.findViewById(2131362343)).getText().toString();
                    String leftText = ((TextView) childAt.findViewById(2131362344)).getText().toString();
                    String rightText = ((TextView) childAt.findViewById(2131362345)).getText().toString();
                    // Both columns are split on runs of whitespace. A left column with zero or one
                    // token keeps the whole row on a single line.
                    ArrayList<String> leftParts = new ArrayList<>(Arrays.asList(leftText.split("\\s+")));
                    ArrayList<String> rightParts = new ArrayList<>(Arrays.asList(rightText.split("\\s+")));
                    AppLog.info("Writeup", leftText);
                    AppLog.info("Writeup", rightText);
                    AppLog.info("Writeup", leftParts.size() + " ");
                    AppLog.info("Writeup", rightParts.size() + " ");
                    // For example, left "3" with right "10 kg" gives "Label    3    10 kg". Left
                    // "3 3" with right "10 kg 12 kg" gives the label on its own line, then the
                    // indented lines "3    10 kg" and "3    12 kg".
                    if (leftParts.size() == 0 || leftParts.size() == 1) {
                        str3 = str3 + label + "    " + leftText + "    " + rightText + "\n";
                    } else {
                        str3 = str3 + label + "   \n";
                        // rightParts holds two entries for every entry of leftParts
                        int i3 = 0;
                        for (int i4 = 0; i4 < leftParts.size(); i4++) {
                            str3 = str3 + "        " + leftParts.get(i4) + "    " + rightParts.get(i3) + " " + rightParts.get(i3 + 1) + "\n";
                            i3 += 2;
                        }
                    }
                }
                // The heading says "today" only when the name text is exactly "Today". Otherwise
                // it quotes the name text. Both versions then add the type, the target, the built
                // rows and a closing line.
                if (((ExerciseViewHolder2) target).nameText.getText().toString().equals("Today")) {
                    intent.putExtra("android.intent.extra.TEXT", "Feeling strong. Workout completed today:\n" + ((Object) ((ExerciseViewHolder2) target).typeText.getText()) + "\n" + ((Object) ((ExerciseViewHolder2) target).targetText.getText()) + "\n" + str3 + "\n...using Personal Training Coach - The best app for training - https://fitnessapp.example");
                } else {
                    intent.putExtra("android.intent.extra.TEXT", "Feeling strong. Workout completed on " + ((Object) ((ExerciseViewHolder2) target).nameText.getText()) + ":\n" + ((Object) ((ExerciseViewHolder2) target).typeText.getText()) + "\n" + ((Object) ((ExerciseViewHolder2) target).targetText.getText()) + "\n" + str3 + "\n...using Personal Training Coach - The best app for training - https://fitnessapp.example");
                }
                // If no activity can handle the chooser, the exception message is logged and a
                // toast is shown.
                try {
                    Context context = historyListCursorAdapter.context;
                    context.startActivity(Intent.createChooser(intent, context.getString(2131952712)));
                    return;
                } catch (ActivityNotFoundException e) {
                    AppLog.info("WorkoutView", e.getMessage() + " ");
                    Context context2 = historyListCursorAdapter.context;
                    Toast.makeText(context2, context2.getString(2131952439), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 9:
                AppLog.info("ProgramCategoryListAdapter", "Inside onClick");
                // Starts SelectRoutine2Activity for a result with request code 0. The clicked
                // row's adapter position indexes the adapter's parallel lists.
                CategoryListAdapter categoryListAdapter = (CategoryListAdapter) source;
                String str4 = (String) categoryListAdapter.categoryNames.get(((CategoryViewHolder) target).getAdapterPosition());
                Intent intent2 = new Intent(categoryListAdapter.context, SelectRoutine2Activity.class);
                // With selection off, "day" gets the row's entry from categoryIcons and "category"
                // gets its entry from categoryColors. With selection on, "category" gets the
                // category name. In both cases orderByCategory carries the selectionEnabled flag.
                if (!categoryListAdapter.selectionEnabled) {
                    String str5 = (String) categoryListAdapter.categoryColors.get(((CategoryViewHolder) target).getAdapterPosition());
                    intent2.putExtra("day", ((Integer) categoryListAdapter.categoryIcons.get(((CategoryViewHolder) target).getAdapterPosition())).intValue());
                    intent2.putExtra("category", str5);
                } else {
                    intent2.putExtra("category", str4);
                }
                intent2.putExtra("orderByCategory", categoryListAdapter.selectionEnabled);
                ((Activity) categoryListAdapter.context).startActivityForResult(intent2, 0);
                return;
            case 10:
                AppLog.info("ProgramListAdapter", "inside onClick");
                // Reads the Long id at the clicked position from the list held in numberFormat,
                // then opens SelectRoutineDetailActivity for a result with that id as the "id"
                // extra.
                WorkoutRecyclerAdapter workoutRecyclerAdapter = (WorkoutRecyclerAdapter) source;
                long longValue = (Long) ((ArrayList) workoutRecyclerAdapter.numberFormat).get(((HistoryViewHolder) target).getAdapterPosition());
                Intent intent3 = new Intent(workoutRecyclerAdapter.context, SelectRoutineDetailActivity.class);
                intent3.putExtra("id", longValue);
                ((Activity) workoutRecyclerAdapter.context).startActivityForResult(intent3, 0);
                return;
            case 11:
                // Saves the increment typed into the EditText to the database, then to the
                // preference and the static WorkoutView step that match the current weight unit.
                RoundingPickerDialog roundingPickerDialog = (RoundingPickerDialog) source;
                try {
                    float parseFloat = Float.parseFloat(((EditText) target).getText().toString());
                    WorkoutDatabase instance = WorkoutDatabase.getInstance(roundingPickerDialog.getContext());
                    instance.setRoundingIncrement((double) parseFloat);
                    int intPref = WorkoutView.getIntPref(roundingPickerDialog.getContext(), 0, "weightunits");
                    // A stored weightunits value of 0 or -1 means kilograms, and any other value
                    // means pounds. For example, 1 selects "lb", so the increment goes to
                    // ROUNDTOLB and WorkoutView.bigStep.
                    String str6 = (intPref != -1 && intPref != 0) ? "lb" : "kg";
                    if (str6.equals("kg")) {
                        WorkoutView.putFloatPref("ROUNDTOKG", parseFloat, roundingPickerDialog.getContext());
                        WorkoutView.smallStep = (double) parseFloat;
                    } else {
                        WorkoutView.putFloatPref("ROUNDTOLB", parseFloat, roundingPickerDialog.getContext());
                        WorkoutView.bigStep = (double) parseFloat;
                    }
                    FragmentActivity activity = roundingPickerDialog.getActivity();
                    // applyRoundingChoice(0) is called only when the host activity is a
                    // SettingsActivity.
                    if (activity instanceof SettingsActivity) {
                        ((SettingsActivity) activity).applyRoundingChoice(0);
                    }
                    Toast.makeText(roundingPickerDialog.getContext(), roundingPickerDialog.getString(2131952615), Toast.LENGTH_SHORT).show();
                    roundingPickerDialog.dismiss();
                    return;
                } catch (Exception e) {
                    Toast.makeText(roundingPickerDialog.getContext(), roundingPickerDialog.getString(2131952021), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 12:
                // Sends the id at the clicked position back to the calling activity as the "id"
                // extra with RESULT_OK (-1), then finishes that activity. A context that is not an
                // Activity makes the click do nothing.
                Intent intent4 = new Intent();
                WorkoutRecyclerAdapter workoutRecyclerAdapter2 = (WorkoutRecyclerAdapter) source;
                intent4.putExtra("id", (Serializable) ((ArrayList) workoutRecyclerAdapter2.numberFormat).get(((TitleViewHolder) target).getAdapterPosition()));
                Context context3 = workoutRecyclerAdapter2.context;
                if (context3 instanceof Activity) {
                    ((Activity) context3).setResult(-1, intent4);
                    ((Activity) workoutRecyclerAdapter2.context).finish();
                    return;
                }
                return;
            default:
                // First checks that the text parses as a number, with a comma accepted. Invalid
                // text shows a toast and keeps the dialog open. Valid text is then applied
                // according to which of four activity types hosts the dialog; any other host just
                // dismisses.
                EditText editText2 = (EditText) target;
                EditTextDialogFragment weightPickerDialog2 = (EditTextDialogFragment) source;
                try {
                    Double.parseDouble(editText2.getText().toString().replace(',', '.'));
                } catch (Exception e) {
                    Toast.makeText(weightPickerDialog2.getContext(), weightPickerDialog2.getString(2131952033), Toast.LENGTH_SHORT).show();
                    return;
                }
                FragmentActivity activity2 = weightPickerDialog2.getActivity();
                if (activity2 instanceof WorkoutViewNew) {
                    WorkoutViewNew workoutViewNew = (WorkoutViewNew) weightPickerDialog2.getActivity();
                    String weightInput = editText2.getText().toString();
                    try {
                        double parseDouble = Double.parseDouble(weightInput.replace(',', '.'));
                        // A fractional part under 0.0001 counts as whole, so 60.00005 shows as
                        // "60" followed by the unit. A value such as 62.5 goes through
                        // formatTwoDecimals.
                        if (parseDouble % 1.0d < 0.0001d) {
                            TextView textView = workoutViewNew.weightText;
                            StringBuilder sb = new StringBuilder();
                            sb.append((int) parseDouble);
                            sb.append(" ");
                            sb.append(WorkoutDatabase.getWeightUnits());
                            textView.setText(sb.toString());
                        } else {
                            TextView textView2 = workoutViewNew.weightText;
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(NextWorkoutFragment.formatTwoDecimals(parseDouble));
                            sb2.append(" ");
                            sb2.append(WorkoutDatabase.getWeightUnits());
                            textView2.setText(sb2.toString());
                        }
                        workoutViewNew.database.saveSavedWorkout(15, -1, -1, -1L, parseDouble, "");
                    } catch (Exception e2) {
                        // A failure here only logs and shows a toast. Execution still falls
                        // through to the dismiss at the end of the method.
                        AppLog.error("WorkoutViewNew", e2.getMessage() + " ");
                        Toast.makeText(workoutViewNew.getApplicationContext(), workoutViewNew.getString(2131952033), Toast.LENGTH_SHORT).show();
                    }
                } else if (activity2 instanceof WorkoutViewHistory) {
                    WorkoutViewHistory workoutViewHistory = (WorkoutViewHistory) weightPickerDialog2.getActivity();
                    String weightInput = editText2.getText().toString();
                    // The flag is set before parsing, so it stays true even when the parse below
                    // fails.
                    workoutViewHistory.hasUnsavedChanges = true;
                    try {
                        double parseDouble = Double.parseDouble(weightInput.replace(',', '.'));
                        if (parseDouble % 1.0d < 0.0001d) {
                            workoutViewHistory.totalText.setText((int) parseDouble + " " + workoutViewHistory.getWeightUnit());
                        } else {
                            // Values that are not whole use Double's own toString, so 62.5 shows
                            // as "62.5" rather than with two fixed decimals.
                            workoutViewHistory.totalText.setText(parseDouble + " " + workoutViewHistory.getWeightUnit());
                        }
                    } catch (Exception e3) {
                        AppLog.info("WorkoutViewHistoryException", e3.getMessage() + " ");
                        Toast.makeText(workoutViewHistory.getApplicationContext(), workoutViewHistory.getString(2131952033), Toast.LENGTH_SHORT).show();
                    }
                } else if (activity2 instanceof MainActivity) {
                    // There is no try here because the check at the top of the default branch
                    // already proved that this text parses.
                    double parseDouble = Double.parseDouble(editText2.getText().toString().replace(',', '.'));
                    MainActivity mainActivity = (MainActivity) weightPickerDialog2.getActivity();
                    // A returned row id above zero picks the success toast. Zero or a negative
                    // value picks the failure toast.
                    if (mainActivity.database.addBodyWeight(System.currentTimeMillis(), parseDouble) > 0L) {
                        Toast.makeText(mainActivity, mainActivity.getString(2131952805), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mainActivity, mainActivity.getString(2131952489), Toast.LENGTH_SHORT).show();
                    }
                } else if (activity2 instanceof BodyWeightsListActivity) {
                    double parseDouble = Double.parseDouble(editText2.getText().toString().replace(',', '.'));
                    BodyWeightsListActivity bodyWeightsListActivity = (BodyWeightsListActivity) weightPickerDialog2.getActivity();
                    int pickerIndex = weightPickerDialog2.pickerIndex;
                    AppLog.info("BodyWeightsLog", parseDouble + " " + pickerIndex);
                    // -1 means a new entry, otherwise the index of the entry being edited
                    if (pickerIndex == -1) {
                        long currentTimeMillis = System.currentTimeMillis();
                        long rowId = bodyWeightsListActivity.database.addBodyWeight(currentTimeMillis, parseDouble);
                        if (rowId > 0L) {
                            Toast.makeText(bodyWeightsListActivity, bodyWeightsListActivity.getString(2131952805), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(bodyWeightsListActivity, bodyWeightsListActivity.getString(2131952489), Toast.LENGTH_SHORT).show();
                        }
                        // The new entry is added to the adapter in memory. minLong holds the
                        // returned row id and maxLong the timestamp. Only one weight field is
                        // filled: minDouble when currentDate equals "kg", otherwise maxDouble.
                        ValueRange entry = new ValueRange();
                        entry.minLong = rowId;
                        entry.maxLong = currentTimeMillis;
                        if (bodyWeightsListActivity.currentDate.equals("kg")) {
                            entry.minDouble = parseDouble;
                        } else {
                            entry.maxDouble = parseDouble;
                        }
                        bodyWeightsListActivity.adapter.items.add(entry);
                        bodyWeightsListActivity.adapter.notifyDataSetChanged();
                    } else {
                        // Editing fills both weight fields, converting with the factor 2.205.
                        // Entering 80 when currentDate is "kg" stores 80 and 176.4. Entering 176.4
                        // otherwise stores 176.4 and 80.
                        ValueRange entry = (ValueRange) bodyWeightsListActivity.adapter.items.get(pickerIndex);
                        if (bodyWeightsListActivity.currentDate.equals("kg")) {
                            entry.minDouble = parseDouble;
                            WorkoutDatabase current = WorkoutDatabase.instance;
                            entry.maxDouble = parseDouble * 2.205d;
                        } else {
                            entry.maxDouble = parseDouble;
                            WorkoutDatabase current = WorkoutDatabase.instance;
                            entry.minDouble = parseDouble / 2.205d;
                        }
                        WorkoutDatabase database = bodyWeightsListActivity.database;
                        // minLong holds the row id, just as for the new entries above, and it
                        // forms the where clause of the update.
                        long entryId = entry.minLong;
                        database.openWritableDatabase();
                        ContentValues values = new ContentValues();
                        // The row's unit is the body-weight unit, as for a new entry. The
                        // "weight" column always takes the value as entered.
                        if (WorkoutDatabase.getBodyWeightUnits().equals("kg")) {
                            values.put("weight", Double.valueOf(parseDouble));
                            values.put("weightkg", Double.valueOf(parseDouble));
                            // For example, 70 entered in kg gives weightkg 70 and weightlb 154.35.
                            values.put("weightlb", Double.valueOf(parseDouble * 2.205d));
                        } else {
                            values.put("weight", Double.valueOf(parseDouble));
                            values.put("weightlb", Double.valueOf(parseDouble));
                            values.put("weightkg", Double.valueOf(parseDouble / 2.205d));
                        }
                        try {
                            database.database.update("body_weight", values, "id = " + entryId, null);
                        } catch (Exception e4) {
                            // The update is tried once more after adding the weightkg/weightlb columns. A second
                            // failure propagates.
                            database.addWeightUnitColumns();
                            database.database.update("body_weight", values, "id = " + entryId, null);
                        }
                        // The in-memory entry was already changed before the database update, so
                        // only a redraw is needed here.
                        bodyWeightsListActivity.adapter.notifyDataSetChanged();
                    }
                }
                // Reached whenever a host branch finishes without throwing. The dialog therefore
                // closes even after an inner catch has shown an error toast.
                weightPickerDialog2.dismiss();
                return;
        }
    }
}
