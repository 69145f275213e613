/*
 * Runs several RecyclerView lists from one adapter. The mode is fixed in viewType at construction,
 * and getItemCount, onCreateViewHolder and onBindViewHolder use it to decide how to cast the
 * untyped items and host fields. Mode 0 lists routine days, and each day binds a nested
 * ExerciseListAdapter and has its taps wired to RoutineClickListener. Mode 3 condenses one
 * exercise's sets into a rep scheme, and the default mode lists records. Modes 1 and 2 back
 * reorderable string lists: onItemMove shifts the list and mirrors the move into the host dialog's
 * activity, and onItemDismiss shows a yes/no dialog before anything happens. duplicateDay and
 * swapDays edit mode 0's RoutineData and notify the adapter.
 */
package com.veltaria;

import util.AppLog;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One adapter serves several list kinds, chosen by viewType. items and host are untyped and are
 * cast per mode when binding. Mode 0 expects RoutineData and a Context. Modes 1 and 2 expect a
 * List<String>, with an EditExerciseDialog host for 1 and an EditExerciseDialog2 host for 2. Mode
 * 3 expects WorkoutExercise items and a DecimalFormat host. Mode 4 expects Boolean items and a
 * AddExercisesDialog host. Any other mode expects RecordData items and a String host that is appended
 * to every number.
 */
public final class WorkoutListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Fixed mode that every switch here dispatches on. onCreateViewHolder switches on this field
     * and not on its own viewType argument, so all holders of one adapter share one layout and one
     * holder class.
     */
    public final int viewType;

    /**
     * Mode-dependent companion object: a Context, an edit dialog, a DecimalFormat, an
     * AddExercisesDialog or the unit String. A wrong type only shows up as a ClassCastException
     * when a cast runs during binding or in a callback, not at construction.
     */
    public Object host;
    /**
     * Data source held by reference. duplicateDay, swapDays and onItemMove change it in place, so
     * any caller holding the same object sees those edits.
     */
    public Object items;


    /**
     * Leaves items and host null. Every mode except 0 casts items and calls size in getItemCount,
     * so both fields must be assigned before the RecyclerView first asks for the count.
     */
    public WorkoutListAdapter(int viewType) {
        super();
        this.viewType = viewType;
    }


    public WorkoutListAdapter(RoutineData data, Context context, WorkoutDatabase databaseWrite) {
        super();
        // Mode 0: data becomes items and context becomes host. onBindViewHolder later casts host
        // back to Context for the nested adapters, the layout managers and the plus/minus
        // drawables.
        viewType = 0;

        new DecimalFormat("#0.00");
        this.items = data;
        this.host = context;

    }



    /**
     * The list is held by reference, and onItemMove() reorders it in place.
     */
    public WorkoutListAdapter(EditExerciseDialog dialog, ArrayList<String> string_WorkoutNames) {
        super();
        // Mode 1 ties the list to an EditExerciseDialog. onItemMove and onItemDismiss cast host
        // back to that type, and onItemMove also reads the dialog's checkBox and positions.
        viewType = 1;
        host = dialog;
        items = string_WorkoutNames;
        AppLog.i("editExercise", "Inside adapter: "+string_WorkoutNames.size()+" ");

    }



    /**
     * General constructor: listType becomes the mode, so the caller must pair it with a matching
     * host and list. Examples are 4 with an AddExercisesDialog and Booleans, 2 with an
     * EditExerciseDialog2 and Strings, or an unlisted value with RecordData rows and a unit
     * String.
     */
    public WorkoutListAdapter(Object addExercisesDialog, ArrayList resultsList, int listType) {
        super();
        viewType = listType;
        host = addExercisesDialog;
        items = resultsList;
    }

    /**
     * Row count per mode. Mode 0 counts days and gives 0 when the routine or its daysList is null.
     * Every other mode returns the size of the cast list, so a null list there throws
     * NullPointerException.
     */
    @Override
    public final int getItemCount() {// Size

        return switch (viewType) {
            case 0 -> {
                if (((RoutineData) items) != null) {
                    yield (((((RoutineData) items).daysList) == null) ? 0 : ((RoutineData) items).daysList.size()) ;
                }else {
                    yield 0;
                }

            }
            case 1 -> ((List<String>) items).size();
            case 2 -> ((List<String>) items).size();
            case 3 -> {
                yield ((ArrayList<WorkoutExercise>) items).size();
            }
            case 4 -> {
                yield ((ArrayList<Boolean>) items).size();
            }
            default -> ((ArrayList<RecordData>) items).size();
        };


    }


    /**
     * Fills one row for the adapter's mode. Mode 0 reads the row through getAdapterPosition; the
     * other modes use the position argument directly.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        switch (viewType){
            case 0 -> {
                WorkoutItemViewHolder theHolder = (WorkoutItemViewHolder) holder;
                AppLog.i("CustomonBindViewHolder", theHolder.getAdapterPosition() + " ");
                // Days are shown 1-based, so adapter position 0 reads Day 1. statusView then gets
                // the stored day name at the same index.
                String text = "Day " + (theHolder.getAdapterPosition() + 1);
                theHolder.titleView.setText(text);
                final RoutineData data = ((RoutineData) items);
                text = (String) data.dayNames.get(theHolder.getAdapterPosition());
                theHolder.statusView.setText(text);
                // The first day hides iconView (click action 8) and the last day hides
                // thumbnailView (click action 9). A single-day routine hides both, because
                // position 0 is also size - 1.
                if (theHolder.getAdapterPosition() == 0) {
                    theHolder.iconView.setVisibility(View.INVISIBLE);
                } else {
                    theHolder.iconView.setVisibility(View.VISIBLE);
                }
                if (theHolder.getAdapterPosition() == data.daysList.size() - 1) {
                    theHolder.thumbnailView.setVisibility(View.INVISIBLE);
                } else {
                    theHolder.thumbnailView.setVisibility(View.VISIBLE);
                }

                // A new ExerciseListAdapter is built on every bind. It gets this day's exercise
                // list by reference, the host Context, and the day index as its selectionMode.
                ArrayList<WorkoutExercise> arrayList = data.daysList.get(theHolder.getAdapterPosition());
                int dayNumber = theHolder.getAdapterPosition();
                final ExerciseListAdapter exerciseAdapter = new ExerciseListAdapter();
                new DecimalFormat("#0.00");
                exerciseAdapter.items = arrayList;
                exerciseAdapter.context = (Context) host;
                exerciseAdapter.selectionMode = dayNumber;
                LinearLayoutManager layoutManager = new LinearLayoutManager((Context) host, LinearLayoutManager.VERTICAL, false);
                final RecyclerView recyclerView = theHolder.recyclerView;
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());

                recyclerView.setAdapter(exerciseAdapter);
                // Nested scrolling is turned off so the inner list does not take scroll gestures
                // from the outer list.
                recyclerView.setNestedScrollingEnabled(false);

                // expanded holds one flag per day and stays index-aligned with daysList and
                // dayNames through duplicateDay and swapDays. A collapsed day hides its detail
                // views and nested list and shows the plus drawable. An expanded day shows them
                // with the minus drawable.
                if (!data.expanded.get(theHolder.getAdapterPosition())) {

                    theHolder.container.setVisibility(View.GONE);
                    theHolder.subtitleView.setVisibility(View.GONE);
                    theHolder.detailView.setVisibility(View.GONE);
                    theHolder.valueView.setVisibility(View.GONE);
                    theHolder.deleteButton.setImageDrawable(((Context) host).getResources().getDrawable(R.drawable.circleplus));
                    recyclerView.setVisibility(View.GONE);
                } else {

                    theHolder.container.setVisibility(View.VISIBLE);
                    theHolder.subtitleView.setVisibility(View.VISIBLE);
                    theHolder.detailView.setVisibility(View.VISIBLE);
                    theHolder.valueView.setVisibility(View.VISIBLE);
                    theHolder.deleteButton.setImageDrawable(((Context) host).getResources().getDrawable(R.drawable.circleminus));
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            case 1 ->{
            // Mode 1 binds the title string and attaches a ClickActionListener2 tagged 1 to the
            // icon, passing this adapter and the holder.
            SelectableViewHolder it = (SelectableViewHolder) holder;
            List<String> data = ((List<String>) items);
            String title = data.get(position);

            it.titleView.setText(title);
            AppLog.i("editExercise", "Inside onBind " + position + " " + data.get(position));

            // A new listener replaces whatever a recycled holder had from its earlier row, so a
            // click always goes with this binding.
            View.OnClickListener listener = new ClickActionListener2(1, this, it);

            it.iconView.setOnClickListener(listener);
            }
            case 2 -> {
            // Same as mode 1 but with SelectableViewHolder2, its nameView and listener tag 2.
            SelectableViewHolder2 it = (SelectableViewHolder2) holder;
            List<String> data = ((List<String>) items);
            String title = data.get(position);

            it.nameView.setText(title);

            View.OnClickListener listener = new ClickActionListener2(2, this, it);

            it.iconView.setOnClickListener(listener);
        }   case 3 -> {
                // Mode 3 turns one exercise's sets into a rep scheme in valueView and a matching
                // percentage column in unitView.
                StatsViewHolder it = (StatsViewHolder) holder;
                final WorkoutExercise exercise = ((ArrayList<WorkoutExercise>) items).get(position);
                it.titleView.setText(exercise.name);

                // Types 0 and 3 hide the unit column and give valueView weight 2.20. Other types
                // show the unit column and shrink valueView to 1.20 so both share the row.
                int unit = exercise.exerciseType;
                if(unit ==0 || unit ==3){
                    it.unitView.setVisibility(View.GONE);
                    it.valueView.setLayoutParams(new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            2.20f
                    ));
                }else{
                    it.unitView.setVisibility(View.VISIBLE);
                    it.valueView.setLayoutParams(new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1.20f
                    ));
                }


                // Three parallel arrays with one slot per set. repTypeList must be at least as
                // long as repsList, and so must percentageList unless the type is 2.
                String[] reps = new String[exercise.repsList.size()];
                String[] percent = new String[exercise.repsList.size()];
                String[] rep_type = new String[exercise.repsList.size()];

                for( int index=0; index<exercise.repsList.size(); index++){
                    reps[index] = String.valueOf(exercise.repsList.get(index));
                    rep_type[index] = String.valueOf(exercise.repTypeList.get(index));

                    // Type 2 exercises use a fixed 50 per set in place of a formatted stored
                    // percentage.
                    if(exercise.exerciseType==2){
                        percent[index] = "50";
                    }else{

                        // Stored fractions are scaled to percents and formatted with the host
                        // DecimalFormat, so 0.75 becomes 75. If that format uses a comma, the
                        // replace before each parse turns it back into a dot.
                        percent[index] = ((DecimalFormat) host).format(exercise.percentageList.get(index)*100);

                    }
                }

                // word_list collects one rep label per set, such as 5 or 5+, and word_list_2 one
                // percentage label per set. Both stay index-aligned for the grouping in the else
                // branch below.
                List<String> word_list = new ArrayList<String>();
                List<String> word_list_2 = new ArrayList<String>();

                // Both flags start true, and any differing neighbour pair clears them. sameWorkset
                // covers percentage and rep type; sameReps covers the rep count.
                boolean sameWorkset = true;
                boolean sameReps = true;


                // textDetails joins reps with slashes, textDetails_2 joins them with line breaks,
                // and textDetails_3 collects percent lines.
                String textDetails = "";
                String textDetails_2 = "";
                String textDetails_3 = "";


                // Visits every set but the last so each one can be compared with index + 1; the
                // last set is appended after the loop without a separator. With no sets the loop
                // is skipped and reps[reps.length - 1] after it throws
                // ArrayIndexOutOfBoundsException.
                for (int index=0; index<reps.length-1; index++) {

                    String thewords = "";
                    // A negative rep count adds no text and leaves an empty label. Rep type 0
                    // prints the plain count; any other type adds a plus, so 5 with type 1 gives
                    // 5+.
                    if ( (Integer.parseInt(reps[index]) >=0)){
                        if((Integer.parseInt(rep_type[index]) == 0)) {

                            AppLog.i("DetailsReps", "Inside if "+index);
                            textDetails = textDetails + reps[index]+"/" ;
                            textDetails_2 = textDetails_2 + reps[index]+"<br>" ;
                            thewords = thewords +  reps[index] + "";


                        }
                        else{
                            AppLog.i("DetailsReps", "Inside else "+index);
                            textDetails = textDetails + reps[index]+"+/" ;
                            textDetails_2 = textDetails_2 + reps[index]+"+<br>" ;

                            thewords = thewords +  reps[index] + "+";
                        }

                    }

                    // Whole percentages print without decimals, so 75.0 gives 75%. Any fraction of
                    // at least 0.0001 goes through NextWorkoutFragment.roundToTwoDecimals, so 72.5
                    // is kept as a fraction.
                    double numd = Double.parseDouble(percent[index].replace(',', '.'));
                    if (((numd % 1.0) < 0.0001 ) && ((numd % 1.0) >= 0)) {
                        textDetails_3 = textDetails_3 +  (int)numd + "% <br>";
                        word_list_2.add(((int)numd + "%"));
                    } else {
                        textDetails_3 = textDetails_3 +  NextWorkoutFragment.roundToTwoDecimals(numd) + "% <br>";
                        word_list_2.add(NextWorkoutFragment.roundToTwoDecimals(numd) + "%");
                    }

                    // A different percentage or rep type in the next set means the sets are not
                    // one uniform work set.
                    if (Double.parseDouble(percent[index].replace(',', '.')) != Double.parseDouble(percent[index + 1].replace(',', '.'))) {
                        sameWorkset = false;
                    }

                    if (Integer.parseInt(reps[index]) != Integer.parseInt(reps[index + 1])) {
                        sameReps = false;
                    }
                    if (Integer.parseInt(rep_type[index]) != Integer.parseInt(rep_type[index + 1])) {
                        sameWorkset = false;
                    }

                    word_list.add(thewords);
                }//END OF FOR

                // The last set follows the same label rules without a trailing separator. A
                // negative count still adds an empty label, so word_list ends with exactly one
                // entry per set.
                if ( (Integer.parseInt(reps[reps.length -1]) >=0)){
                    if(Integer.parseInt(rep_type[reps.length -1]) == 0) {
                        textDetails = textDetails + reps[reps.length - 1];
                        textDetails_2 = textDetails_2 + reps[reps.length - 1];

                        word_list.add(reps[reps.length - 1] + "");
                    }
                    else{
                        textDetails = textDetails + reps[reps.length - 1] + "+" ;
                        textDetails_2 = textDetails_2 + reps[reps.length - 1] + "+" ;

                        word_list.add((reps[reps.length - 1] + "").replace(" ","") + "+");

                    }
                }
                else{
                    word_list.add("");
                }

                // The last percentage uses the same whole-number test, so word_list_2 also ends
                // with one entry per set.
                double numd = Double.parseDouble(percent[reps.length -1].replace(',', '.'));
                if (((numd % 1.0) < 0.0001 ) && ((numd %1.0) >= 0)) {
                    textDetails_3 = textDetails_3 +  (int)numd + "%";
                    word_list_2.add(((int)numd + "%"));
                } else {
                    textDetails_3 = textDetails_3 +  NextWorkoutFragment.roundToTwoDecimals(numd) + "%";
                    word_list_2.add(NextWorkoutFragment.roundToTwoDecimals(numd) + "%");
                }


                // If all sets match in reps, rep type and percentage, the row collapses. For
                // example, three sets of 5 at 75% show 3x5 with 75% beside it. Because the rep
                // type is uniform, the last set's type decides whether a plus is added.
                if (((sameWorkset == true) && (sameReps == true)) ) {
                    if((sameReps == true)) {
                        if((Integer.parseInt(rep_type[reps.length -1]) == 0)) {
                            it.valueView.setText(reps.length + "x" + reps[0]);
                        }else {
                            it.valueView.setText(reps.length + "x" + reps[0]+"+");
                        }
                    }else{
                        it.valueView.setText(Html.fromHtml(textDetails));
                    }

                    // The single shared percentage is read from the first set and formatted the
                    // same whole-or-rounded way.
                    double num = Double.parseDouble(percent[0].replace(',', '.'));

                    if (((num % 1.0) < 0.0001 ) && ((num % 1.0) >= 0)) {
                        it.unitView.setText("" + (int)num + "%");

                    } else {
                        it.unitView.setText("" + NextWorkoutFragment.roundToTwoDecimals(num) + "%");

                    }


                }else{

                    // Otherwise, consecutive sets with equal rep and percentage labels are
                    // grouped. For example, labels 5,5,3 at 75%,75%,80% give the scheme 2x5<br>1x3
                    // with 75%<br>80% beside it.
                    String scheme = "";
                    String scheme_2 = "";
                    int count = 1;
                    int j = 0;
                    // j is declared outside the loop because its final value, word_list.size() -
                    // 1, indexes the last group, which is flushed after the loop.
                    for (j = 0; j<word_list.size() -1; j++){
                        AppLog.i("DetailsReps", word_list.get(j)+" ");

                        if(word_list.get(j).equals(word_list.get(j + 1)) && ((word_list_2.get(j)).equals(word_list_2.get(j+1)))){
                            count++;
                        }else{
                            scheme = scheme + count + "x" + word_list.get(j) + "<br>";
                            scheme_2 = scheme_2 + ((word_list_2.get(j))) + "<br>";

                            count = 1;
                        }

                    }

                    if (word_list.get(j).equals(word_list.get(j-1)) ){
                        (word_list_2.get(j)).equals(word_list_2.get(j - 1));
                    }


                    // The run still open after the loop is appended without a trailing break. This
                    // branch always has at least two sets, because a single set leaves both flags
                    // true and takes the branch above.
                    scheme = scheme + count + "x" + word_list.get(j);
                    scheme_2 =  scheme_2 + word_list_2.get(j);

                    // Html.fromHtml turns the <br> separators into line breaks, so each group line
                    // sits level with its percentage line in unitView.
                    it.valueView.setText(Html.fromHtml(scheme));

                    it.unitView.setText(Html.fromHtml(scheme_2));


                }
            }
            case 4 -> {
                // Mode 4 shows one checkbox per day, labelled with the host's day string and a
                // 1-based number.
                CheckBoxViewHolder viewHolder = (CheckBoxViewHolder) holder;

                // The listener for this position is attached before setChecked. If the recycled
                // box's state differs from the stored flag, setChecked also calls that new
                // listener with the stored value.
                viewHolder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, position, 0));

                String text = ((AddExercisesDialog) host).getText(R.string.day)+" "+(position+1)+"";
                viewHolder.checkBox.setText(text);

                viewHolder.checkBox.setChecked(((ArrayList<Boolean>)items).get(position));

            }   default -> {
                // Record rows: nameView shows the count, volumeView the weight plus the unit from
                // host, repsView the date, and dateView the volume plus the unit.
                RecordViewHolder supaHolder = (RecordViewHolder) holder;
                // The formatters are built on every bind, and SimpleDateFormat uses the default
                // locale for the month abbreviation.
                Format dateFormat = new SimpleDateFormat("MMM d, yyyy");
                DecimalFormat df1 = new DecimalFormat("#0.0");
                DecimalFormat df2 = new DecimalFormat("#0.00");
                DecimalFormat df5 = new DecimalFormat("#0");
                StringBuilder theStringBuilder_2 = new StringBuilder();
                theStringBuilder_2.append(((ArrayList<RecordData>) items).get(position).count);
                theStringBuilder_2.append("");
                String text = theStringBuilder_2.toString();
                supaHolder.nameView.setText(text);


                // A timestamp of 0 or less marks a record with no date. Its weight shows as a dash
                // and the date is blank, but the volume below is still filled in.
                if (((ArrayList<RecordData>) items).get(position).timestamp > 0) {

                    // Whole weights print without decimals, so 100.0 gives 100 followed by the
                    // unit.
                    if (((ArrayList<RecordData>) items).get(position).weight % 1.0 < 0.0001) {
                        text = "";
                        StringBuilder theStringBuilder_3 = new StringBuilder();
                        String theString_8 = df5.format(((ArrayList<RecordData>) items).get(position).weight);
                        theStringBuilder_3.append(theString_8 + " ");
                        theStringBuilder_3.append((String) host);
                        text = theStringBuilder_3.toString();
                        supaHolder.volumeView.setText(text);
                    } else {

                        // Otherwise, the digits after the point in Double.toString decide between
                        // one and two decimals. 62.5 has one digit and prints through #0.0 as
                        // 62.5; 62.25 has two and prints through #0.00 as 62.25.
                        String num = Double.toString(Math.abs(((ArrayList<RecordData>) items).get(position).weight));
                        int integerPlaces = num.indexOf('.');
                        int decimalPlaces = num.length() - integerPlaces - 1;
                        if (decimalPlaces == 1) {
                            String theString_2 = df1.format(((ArrayList<RecordData>) items).get(position).weight);
                            StringBuilder theStringBuilder = new StringBuilder();
                            theStringBuilder.append(theString_2 + " ");
                            theStringBuilder.append((String) host);
                            text = theStringBuilder.toString();
                            supaHolder.volumeView.setText(text);
                        } else {
                            String theString_5 = df2.format(((ArrayList<RecordData>) items).get(position).weight);
                            StringBuilder thefgfnStringBuilder_2 = new StringBuilder();
                            thefgfnStringBuilder_2.append(theString_5 + " ");
                            thefgfnStringBuilder_2.append((String) host);
                            text = thefgfnStringBuilder_2.toString();
                            supaHolder.volumeView.setText(text);
                        }

                    }
                    // The long timestamp is passed as a Number, which SimpleDateFormat reads as
                    // epoch milliseconds.
                    supaHolder.repsView.setText(dateFormat.format(((ArrayList<RecordData>) items).get(position).timestamp));

                }else{
                    supaHolder.volumeView.setText("-");
                    supaHolder.repsView.setText("");

                }
                // Volume is always rounded to a whole number by #0, so 1234.6 becomes 1235, and
                // gets the same unit suffix.
                String theString = df5.format(((ArrayList<RecordData>) items).get(position).volume);
                StringBuilder theStringBuilder = new StringBuilder();
                theStringBuilder.append(theString + " ");
                theStringBuilder.append((String) host);
                text =theStringBuilder.toString();
                supaHolder.dateView.setText(text);
            }
        }

    }

    /**
     * Inflates the layout for the adapter's fixed mode and returns the holder class that
     * onBindViewHolder casts to for that mode.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {// View

        switch (this.viewType) {
            case 0 -> {
                // Mode 0 attaches its listeners here, once per holder and not on every bind. Each
                // RoutineClickListener gets this adapter, the holder and a distinct action code
                // from 0 to 9.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_workouts, viewGroup, false);
                WorkoutItemViewHolder holder = new WorkoutItemViewHolder(view);
                holder.titleView = (TextView) view.findViewById(R.id.textView1);
                holder.subtitleView = (TextView) view.findViewById(R.id.textView2);
                holder.detailView = (TextView) view.findViewById(R.id.textView4);
                holder.valueView = (TextView) view.findViewById(R.id.textView15);
                holder.statusView = (TextView) view.findViewById(R.id.textView3);
                // imageView1 and imageView4 are not stored on the holder; they only receive
                // listeners 0 and 7.
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
                holder.iconView = (ImageView) view.findViewById(R.id.imageView3);
                holder.thumbnailView = (ImageView) view.findViewById(R.id.imageView2);
                ImageView imageView2 = (ImageView) view.findViewById(R.id.imageView4);
                holder.deleteButton = (ImageButton) view.findViewById(R.id.imageButton1);
                holder.container = (LinearLayout) view.findViewById(R.id.linearLayout1);
                holder.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                holder.statusView.setOnClickListener(new RoutineClickListener(this, holder, 4));
                holder.titleView.setOnClickListener(new RoutineClickListener(this, holder, 1));
                holder.valueView.setOnClickListener(new RoutineClickListener(this, holder, 2));
                holder.deleteButton.setOnClickListener(new RoutineClickListener(this, holder, 5));
                holder.subtitleView.setOnClickListener(new RoutineClickListener(this, holder, 3));
                holder.detailView.setOnClickListener(new RoutineClickListener(this, holder, 6));
                imageView2.setOnClickListener(new RoutineClickListener(this, holder, 7));
                holder.iconView.setOnClickListener(new RoutineClickListener(this, holder, 8));
                holder.thumbnailView.setOnClickListener(new RoutineClickListener(this, holder, 9));
                imageView.setOnClickListener(new RoutineClickListener(this, holder, 0));

                return holder;
            }

            case 1 -> {
                // Modes 1 and 2 share one layout but use different holder classes, which are built
                // from the view alone with no lookups here.
                final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_main, viewGroup, false);
                final SelectableViewHolder holder = new SelectableViewHolder(view);
                return holder;
            }

            case 2 -> {
                final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_main, viewGroup, false);
                final SelectableViewHolder2 holder = new SelectableViewHolder2(view);
                return holder;
            }

            case 3 -> {
                final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_stats_2, viewGroup, false);
                StatsViewHolder holder = new StatsViewHolder(view);
                holder.titleView = (TextView) view.findViewById(2131362343);
                holder.valueView = (TextView) view.findViewById(2131362344);
                holder.unitView = (TextView) view.findViewById(2131362345);
                return holder;
            }

            case 4 -> {
                // The checkbox is looked up once here; mode 4's bind sets its label, state and
                // listener each time.
                final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_checkbox, viewGroup, false);
                CheckBoxViewHolder holder = new CheckBoxViewHolder(view);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                return holder;
            }

            default -> {
                // Record holders are built from the view alone, and bind reads nameView,
                // volumeView, repsView and dateView from them.
                final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_records, viewGroup, false);

                return new RecordViewHolder(view);
            }
        }

    }



    /**
     * Shows a yes/no AlertDialog using the host dialog's title and message; the list is not
     * changed here. Yes passes position to a ConfirmClickListener tagged with the mode (1 or 2).
     * No uses a DismissClickListener tagged 5 in mode 1 and 7 otherwise.
     */
    public void onItemDismiss(int position) {
        switch (viewType){
            case 1 -> {
                EditExerciseDialog thisDialog = (EditExerciseDialog) host;
                ContextThemeWrapper ctw;
                // The theme_dark preference picks the dark or the night dialog style, wrapped
                // around the host dialog's context.
                boolean isDark = WorkoutView.getBoolPref(thisDialog.getContext(), "theme_dark");
                if(isDark){
                    ctw =  new ContextThemeWrapper(thisDialog.getContext(), com.veltaria.R.style.AlertDialogDark);
                }else{
                    ctw = new ContextThemeWrapper(thisDialog.getContext(), R.style.AlertDialogNight);

                }

                new android.app.AlertDialog.Builder(ctw)

                        .setIcon(R.drawable.swap_vert)
                        .setTitle(thisDialog.title)
                        .setMessage(thisDialog.message)
                        .setPositiveButton(android.R.string.yes, new ConfirmClickListener(this, position, 1))

                        .setNegativeButton(android.R.string.no, new DismissClickListener(5))
                        .show();
            }
            // Any mode other than 1 casts host to EditExerciseDialog2, so callers are expected to
            // be in mode 1 or 2.
            default -> {
                EditExerciseDialog2 thisDialog =  (EditExerciseDialog2) host;
                ContextThemeWrapper ctw;
                boolean isDark = WorkoutView.getBoolPref(thisDialog.getContext(), "theme_dark");
                if(isDark){
                    ctw =  new ContextThemeWrapper(thisDialog.getContext(), com.veltaria.R.style.AlertDialogDark);
                }else{
                    ctw = new ContextThemeWrapper(thisDialog.getContext(), R.style.AlertDialogNight);

                }

                new android.app.AlertDialog.Builder(ctw)

                        .setIcon(R.drawable.swap_vert)
                        .setTitle(thisDialog.title)
                        .setMessage(thisDialog.message)

                        .setPositiveButton(android.R.string.yes, new ConfirmClickListener(this, position, 2))

                        .setNegativeButton(android.R.string.no, new DismissClickListener(7))
                        .show();
            }
        }

    }

    /**
     * Appends a copy of the given day as the new last day. Each exercise is rebuilt through
     * WorkoutExercise's copy constructor, and the day name and expanded flag are copied, so
     * daysList, dayNames and expanded stay the same length.
     */
    public void duplicateDay(int day) {


        RoutineData data = ((RoutineData) items);
        ArrayList<WorkoutExercise> exercisesNew = new ArrayList<WorkoutExercise>();
        ArrayList<WorkoutExercise> exercises = data.daysList.get(day);
        for (int index = 0; index < exercises.size(); index++) {
            exercisesNew.add(new WorkoutExercise(exercises.get(index)));

        }


        data.daysList.add(exercisesNew);
        data.dayNames.add(new String(data.dayNames.get(day)));
        data.expanded.add(new Boolean(data.expanded.get(day)));
        // The new last row is inserted and the old last row is marked changed, because that row
        // hid its thumbnailView as the last day and must rebind to show it. For example, with 3
        // days this inserts index 3 and refreshes index 2.
        notifyItemInserted(data.daysList.size() - 1);
        notifyItemChanged(data.daysList.size() - 2);

    }





    /**
     * Moves an entry from one index to another in the list and mirrors the move in the host
     * dialog's activity. The activity-side updates swap just the two indices. The adapter's list
     * is shifted so the rows in between slide by one, which matches notifyItemMoved.
     */
    public void onItemMove(final int from, final int to) {

        switch (viewType){
            case 1 -> {
                EditExerciseDialog listOptionDialog = (EditExerciseDialog)host;

                androidx.fragment.app.FragmentActivity activity = (listOptionDialog.getActivity());
                // Only WorkoutViewNew and WorkoutViewHistory activities get activity-side updates.
                // With any other activity, only the list and positions are reordered.
                if (activity instanceof WorkoutViewNew) {

                    WorkoutViewNew workoutViewNew = ((WorkoutViewNew)
                            listOptionDialog.getActivity());
                    // When the dialog's checkbox is ticked, the swap is also applied to the stored
                    // upcoming workouts further below.
                    boolean isChecked = listOptionDialog.checkBox.isChecked();
                    WorkoutDatabase databaseWrite = workoutViewNew.database;
                    databaseWrite.openWritableDatabase();
                    // Rows left at -10 are deleted first so the placeholder value is free for the
                    // swap.
                    databaseWrite.database.delete("savedworkout", "index1=-10", null);
                    // swap the two index1 values through a temporary -10 placeholder
                    String query = "Update savedworkout SET index1 = -10 WHERE index1 = " + from;
                    // Each UPDATE goes through rawQuery, and moveToFirst steps the cursor so the
                    // statement runs before the cursor is closed.
                    Cursor cursor = databaseWrite.database.rawQuery(query, null);
                    cursor.moveToFirst();
                    cursor.close();
                    // For example, with from 1 and to 3: rows at 1 become -10, rows at 3 become 1,
                    // and then the rows at -10 become 3.
                    query = "Update savedworkout SET index1 = " + from + " WHERE index1 = " + to;
                    cursor = databaseWrite.database.rawQuery(query, null);
                    cursor.moveToFirst();
                    cursor.close();
                    query = "Update savedworkout SET index1 = " + to + " WHERE index1 = -10";
                    cursor = databaseWrite.database.rawQuery(query, null);
                    cursor.moveToFirst();
                    cursor.close();


                    int count = 0;
                    if (isChecked) {
                        RoutineData theWorkoutCopy = workoutViewNew.workout;
                        int numberOfDays = theWorkoutCopy.programDays;
                        // Skipped when programDays is 0, since the modulo below would throw
                        // ArithmeticException, and when workoutId is -10.
                        if (numberOfDays != 0 && theWorkoutCopy.workoutId != -10) {

                            // Walks the day numbers that share this routine's place in the cycle,
                            // stepping by programDays while the number stays within workout.days.
                            // For example, day 5 with 3 program days starts at 2 and visits 2, 5,
                            // 8 as long as each is within days.
                            count = theWorkoutCopy.day % numberOfDays;
                            while (count <= (workoutViewNew.workout.days)) {
                                cursor = workoutViewNew.database.getNextWorkoutForDay(count);
                                // Days with no stored upcoming workout are skipped, but count
                                // still advances one cycle, so the loop still ends.
                                if ((cursor.getCount() == 0)) {
                                    cursor.close();
                                    count = count + workoutViewNew.workout.programDays;
                                    continue;
                                }


                                long returnID = (cursor.getLong(
                                        cursor.getColumnIndexOrThrow("id")));
                                cursor.close();
                                // Three updates in the same placeholder pattern as the SQL above,
                                // using -1 as the placeholder and the 1-based exercise numbers
                                // from + 1 and to + 1 for the row found by returnID.
                                ContentValues values = new ContentValues();
                                values.put("exercise_number", -1);
                                workoutViewNew.database.updateNextWorkoutValues(values, from + 1, returnID);
                                values.put("exercise_number", from + 1);
                                workoutViewNew.database.updateNextWorkoutValues(values, to + 1, returnID);
                                values.put("exercise_number", to + 1);
                                workoutViewNew.database.updateNextWorkoutValues(values, -1, returnID);
                                count = count + workoutViewNew.workout.programDays;
                            }
                        }

                    }

                    // Every per-exercise list on the activity, plus the workout's exercise list,
                    // gets the same two-index swap. This keeps them aligned with the reordered
                    // rows and views.
                    Collections.swap(workoutViewNew.cardViews, from, to);
                    Collections.swap(workoutViewNew.exerciseNameViews, from, to);
                    Collections.swap(workoutViewNew.exerciseIds, from, to);
                    Collections.swap(workoutViewNew.exerciseSetCounts, from, to);
                    Collections.swap(workoutViewNew.expandButtons, from, to);
                    Collections.swap(workoutViewNew.editButtons, from, to);
                    Collections.swap(workoutViewNew.exerciseRows, from, to);
                    Collections.swap(workoutViewNew.exerciseNameViews2, from, to);
                    Collections.swap(workoutViewNew.percentageViews, from, to);
                    Collections.swap(workoutViewNew.setViews, from, to);
                    Collections.swap(workoutViewNew.amrapButtons, from, to);
                    Collections.swap(workoutViewNew.weightViews, from, to);
                    Collections.swap(workoutViewNew.extraSetViews, from, to);
                    Collections.swap(workoutViewNew.dependentViews, from, to);
                    Collections.swap(workoutViewNew.checkBoxViews, from, to);
                    Collections.swap(workoutViewNew.exerciseTypes, from, to);
                    Collections.swap(workoutViewNew.editButtons2, from, to);
                    Collections.swap(workoutViewNew.completedViews, from, to);
                    Collections.swap(workoutViewNew.restTimesThree, from, to);
                    Collections.swap(workoutViewNew.exerciseTitleViews, from, to);
                    Collections.swap(workoutViewNew.deloadViews, from, to);
                    Collections.swap(workoutViewNew.barbellViews, from, to);
                    Collections.swap(workoutViewNew.historyViews, from, to);
                    Collections.swap(workoutViewNew.detailLayouts, from, to);
                    Collections.swap(workoutViewNew.exerciseDetails, from, to);
                    Collections.swap(workoutViewNew.workout.exercisesList, from, to);


                    // The two child views trade places. Both are removed and the lower index is
                    // refilled first, so later indices stay valid. For example, children A,B,C,D,E
                    // with from 1 and to 3 become A,D,C,B,E.
                    if (from < to) {

                        View item_from = workoutViewNew.exerciseLayout.getChildAt(from);
                        View item_to = workoutViewNew.exerciseLayout.getChildAt(to);
                        workoutViewNew.exerciseLayout.removeView(item_from);
                        workoutViewNew.exerciseLayout.removeView(item_to);

                        workoutViewNew.exerciseLayout.addView(item_to, from);
                        workoutViewNew.exerciseLayout.addView(item_from, to);
                    } else {

                        // Here to is the lower index, so item_from is inserted at to first and
                        // item_to at from second, which also gives a straight swap.
                        View item_from = workoutViewNew.exerciseLayout.getChildAt(from);
                        View item_to = workoutViewNew.exerciseLayout.getChildAt(to);
                        workoutViewNew.exerciseLayout.removeView(item_from);
                        workoutViewNew.exerciseLayout.removeView(item_to);


                        workoutViewNew.exerciseLayout.addView(item_from, to);


                        workoutViewNew.exerciseLayout.addView(item_to, from);
                    }

                }else if (activity instanceof  WorkoutViewHistory){
                    WorkoutViewHistory workoutViewHistory = ((WorkoutViewHistory) (listOptionDialog.getActivity()));
                    boolean isChecked = listOptionDialog.checkBox.isChecked();
                    // On the history path the change is only flagged as unsaved; no database rows
                    // are written.
                    workoutViewHistory.hasUnsavedChanges=true;

                    AppLog.i("Position", "Swap 0: "+from+" "+ to);

                    if (from < to) {

                        View item_from = workoutViewHistory.exerciseContainer.getChildAt(from);
                        View item_to = workoutViewHistory.exerciseContainer.getChildAt(to);
                        workoutViewHistory.exerciseContainer.removeView(item_from);
                        workoutViewHistory.exerciseContainer.removeView(item_to);

                        workoutViewHistory.exerciseContainer.addView(item_to, from);
                        workoutViewHistory.exerciseContainer.addView(item_from, to);
                    } else {


                        View item_from = workoutViewHistory.exerciseContainer.getChildAt(from);
                        View item_to = workoutViewHistory.exerciseContainer.getChildAt(to);
                        workoutViewHistory.exerciseContainer.removeView(item_from);
                        workoutViewHistory.exerciseContainer.removeView(item_to);


                        workoutViewHistory.exerciseContainer.addView(item_from, to);


                        workoutViewHistory.exerciseContainer.addView(item_to, from);
                    }

                    // The history activity's per-exercise view lists and its exercise list take
                    // the same two-index swap as the views above.
                    Collections.swap(workoutViewHistory.workSetWeightViews, from, to);
                    Collections.swap(workoutViewHistory.workSetRepViews, from, to);
                    Collections.swap(workoutViewHistory.warmupRepViews, from, to);
                    Collections.swap(workoutViewHistory.warmupWeightViews, from, to);
                    Collections.swap(workoutViewHistory.workout.exercisesList, from, to);


                }





                AppLog.i("Position", "Swap "+from+" "+ to);
                // The adapter's own list is shifted with adjacent swaps so the item moves from
                // from to to. For example, A,B,C,D with from 0 and to 2 becomes B,C,A,D.
                List<String> data = ((List<String>) items);
                if (from < to) {
                    // An exception from an out-of-range index is logged and not rethrown, and the
                    // method still goes on to notifyItemMoved.
                    try {
                        for (int index = from; index <= to - 1; index++) {
                            Collections.swap(data, index, index + 1);
                        }
                    } catch (Exception e) {

                        AppLog.l("Position", e.getMessage());
                    }
                } else {


                    try {
                        for (int index = from; index >= to + 1; index--) {
                            Collections.swap(data, index, index - 1);
                        }
                    } catch (Exception e) {

                        AppLog.l("Position", e.getMessage());

                    }

                }

                // The dialog's positions list is shifted the same way, so it stays index-aligned
                // with the names shown in the list.
                if (from < to) {
                    try {
                        for (int index = from; index <= to - 1; index++) {
                            Collections.swap(listOptionDialog.positions, index, index + 1);
                        }
                    } catch (Exception e) {

                        AppLog.l("Position", e.getMessage());
                    }

                } else {


                    try {
                        for (int index = from; index >= to + 1; index--) {
                            Collections.swap(listOptionDialog.positions, index, index - 1);
                        }
                    } catch (Exception e) {

                        AppLog.l("Position", e.getMessage());
                    }

                }
                // Tells RecyclerView to animate the single move that the shifted list now
                // reflects.
                notifyItemMoved(from, to);
            }

            default -> {
                // Any mode other than 1: only a MakeNewWorkoutRoutine activity that is not a
                // WorkoutView has its routine edited. The dialog's type chooses whether days (1),
                // exercises within a day (2) or sets within an exercise (3) trade places.
                EditExerciseDialog2 listOptionDialog = (EditExerciseDialog2) host;
                androidx.fragment.app.FragmentActivity activity = (listOptionDialog.getActivity());

                if (!(activity instanceof WorkoutView) && activity instanceof  MakeNewWorkoutRoutine){
                    MakeNewWorkoutRoutine makeNewWorkoutRoutine = (MakeNewWorkoutRoutine)
                            (listOptionDialog.getActivity());
                    int type = listOptionDialog.type;

                    int targetDayNumber;
                    int activeDayNumber;
                    // The two indices are ordered so activeDayNumber holds the lower one and
                    // targetDayNumber the higher one, whichever way the drag went.
                    if (type == 1) {

                        if(from > to){
                            targetDayNumber = from;
                            activeDayNumber = to;
                        }else{
                            activeDayNumber = from;
                            targetDayNumber = to;
                        }

                        ArrayList<WorkoutExercise> workouts = makeNewWorkoutRoutine.routine.daysList.get(activeDayNumber);
                        ArrayList<WorkoutExercise> workouts_2 = makeNewWorkoutRoutine.routine.daysList.get(targetDayNumber);
                        // Removing the lower index first shifts the higher one down by one, hence
                        // targetDayNumber - 1. Re-adding at the lower index first restores the
                        // original indices. For example, days A,B,C,D with 1 and 3 become A,D,C,B.
                        makeNewWorkoutRoutine.routine.daysList.remove(activeDayNumber);
                        makeNewWorkoutRoutine.routine.daysList.remove(targetDayNumber-1);

                        makeNewWorkoutRoutine.routine.daysList.add(activeDayNumber, workouts_2);
                        makeNewWorkoutRoutine.routine.daysList.add(targetDayNumber, workouts);


                        ViewGroup container = makeNewWorkoutRoutine.dayContainer;
                        CardView workoutCard = (CardView) container.getChildAt(activeDayNumber);
                        CardView pushCard = (CardView) container.getChildAt(targetDayNumber);

                        // The day titles are renumbered before the cards move. The card headed for
                        // the higher slot shows targetDayNumber + 1, and the other shows
                        // activeDayNumber + 1.
                        TextView textView11 = workoutCard.findViewById(R.id.textView1);
                        TextView textView21 = pushCard.findViewById(R.id.textView1);
                        textView11.setText(makeNewWorkoutRoutine.getString(R.string.day) +" "+(targetDayNumber + 1));
                        textView21.setText(makeNewWorkoutRoutine.getString(R.string.day) +" "+(activeDayNumber + 1));


                        // The day cards in dayContainer use the same remove-then-insert order as
                        // the list, so the cards stay in step with daysList.
                        makeNewWorkoutRoutine.dayContainer.removeViewAt(activeDayNumber);
                        makeNewWorkoutRoutine.dayContainer.removeViewAt(targetDayNumber-1);


                        makeNewWorkoutRoutine.dayContainer.addView(pushCard, activeDayNumber);
                        makeNewWorkoutRoutine.dayContainer.addView(workoutCard, targetDayNumber);

                    } else if (type == 2) {

                        // Type 2 swaps two exercises within the day given by the dialog's
                        // dayNumber. Both the day's list and that day card's linearLayout1
                        // children change.
                        int dayNumber = listOptionDialog.dayNumber;
                        if(from > to){
                            targetDayNumber = from;
                            activeDayNumber = to;
                        }else{
                            activeDayNumber = from;
                            targetDayNumber = to;
                        }



                        ArrayList<WorkoutExercise> day = makeNewWorkoutRoutine.routine.daysList.get(dayNumber);

                        WorkoutExercise workouts_2 = day.get(activeDayNumber);
                        WorkoutExercise workouts = day.get(targetDayNumber);
                        day.remove(activeDayNumber);
                        day.remove(targetDayNumber-1);

                        day.add(activeDayNumber, workouts);
                        day.add(targetDayNumber, workouts_2);


                        ViewGroup container_2 = (LinearLayout) ((CardView) makeNewWorkoutRoutine.dayContainer.getChildAt(dayNumber)).findViewById(R.id.linearLayout1);
                        CardView exerciseCard = (CardView) container_2.getChildAt(activeDayNumber);
                        CardView pushCard = (CardView) container_2.getChildAt(targetDayNumber);

                        container_2.removeViewAt(activeDayNumber);
                        container_2.removeViewAt(targetDayNumber-1);


                        container_2.addView(pushCard, activeDayNumber);
                        container_2.addView(exerciseCard, targetDayNumber);


                    } else if (type == 3) {
                        // Type 3 swaps two sets of one exercise, chosen by the dialog's dayNumber
                        // and exerciseNumber. Here activeDayNumber and targetDayNumber hold set
                        // indices.
                        int dayNumber = listOptionDialog.dayNumber;
                        int exerciseNumber = listOptionDialog.exerciseNumber;
                        if(from > to){
                            targetDayNumber = from;
                            activeDayNumber = to;
                        }else{
                            activeDayNumber = from;
                            targetDayNumber = to;
                        }



                        AppLog.i("Swapset", "Day_number is " + dayNumber);
                        AppLog.i("Swapset", "Exercise_number is " + exerciseNumber);


                        ArrayList<WorkoutExercise> day = makeNewWorkoutRoutine.routine.daysList.get(dayNumber);

                        WorkoutExercise workouts = day.get(exerciseNumber);





                        // repsList and percentageList are swapped with the same remove-and-insert
                        // pattern. The remaining per-set lists below use Collections.swap, which
                        // has the same effect, so all per-set lists stay aligned.
                        Integer workouts_2 = workouts.repsList.get(activeDayNumber);
                                workouts_2.intValue();
                        Integer daysLis = workouts.repsList.get(targetDayNumber);
                        daysLis.intValue();
                        workouts.repsList.remove(activeDayNumber);
                        // This uses the same order for the sets of exercise exerciseNumber.
                        workouts.repsList.remove(targetDayNumber-1);

                        workouts.repsList.add(activeDayNumber, daysLis);
                        workouts.repsList.add(targetDayNumber, workouts_2);

                        Double daysList_2 = workouts.percentageList.get(activeDayNumber);
                        daysList_2.doubleValue(); // Ensure the value is non-null
                        Double daysList_3 = workouts.percentageList.get(targetDayNumber);
                        daysList_3.doubleValue(); // Ensure the value is non-null

                        workouts.percentageList.remove(activeDayNumber);
                        workouts.percentageList.remove(targetDayNumber-1);

                        workouts.percentageList.add(activeDayNumber, daysList_3);
                        workouts.percentageList.add(targetDayNumber, daysList_2);
                        // The set's other lists take the same swap.
                        Collections.swap(workouts.repTypeList, activeDayNumber, targetDayNumber);
                        Collections.swap(workouts.weightsKgList, activeDayNumber, targetDayNumber);
                        Collections.swap(workouts.weightsLbList, activeDayNumber, targetDayNumber);
                        Collections.swap(workouts.incrementKgList, activeDayNumber, targetDayNumber);
                        Collections.swap(workouts.incrementLbList, activeDayNumber, targetDayNumber);


                        // Set rows are found through the day card, its exercise_container, and the
                        // exercise card's set_container. Their set_count labels are renumbered
                        // 1-based before the rows trade places.
                        ViewGroup container_2 = (CardView) ((LinearLayout) ((CardView) makeNewWorkoutRoutine.dayContainer.getChildAt(dayNumber)).findViewById(R.id.exercise_container)).getChildAt(exerciseNumber);
                        LinearLayout container_3 = container_2.findViewById(R.id.set_container);

                        LinearLayout workoutSet = (LinearLayout) container_3.getChildAt(activeDayNumber);
                        LinearLayout pushSet =  (LinearLayout) container_3.getChildAt(targetDayNumber);



                        TextView actionTextView1 = workoutSet.findViewById(R.id.set_count);
                        TextView actionTextView2 = pushSet.findViewById(R.id.set_count);

                        actionTextView1.setText(targetDayNumber + 1+"");
                        actionTextView2.setText(activeDayNumber + 1+"");

                        container_3.removeViewAt(activeDayNumber);
                        container_3.removeViewAt(targetDayNumber-1);


                        container_3.addView(pushSet, activeDayNumber);
                        container_3.addView(workoutSet, targetDayNumber);


                    }
                }
                // As in mode 1, the adapter's list is shifted so the item lands at to, and
                // exceptions are logged. This path has no positions list to keep aligned.
                List<String> data = ((List<String>) items);
                if (from < to) {
                    try {
                        for (int index = from; index <= to - 1; index++) {
                            Collections.swap(data, index, index + 1);
                        }
                    } catch (Exception e) {

                        AppLog.l("Position", e.getMessage());
                    }

                } else {


                    try {
                        for (int index = from; index >= to + 1; index--) {
                            Collections.swap(data, index, index - 1);
                        }
                    } catch (Exception e) {

                        AppLog.l("Position", e.getMessage());

                    }

                }


                notifyItemMoved(from, to);

            }
        }

    }

    /**
     * Swaps two days only when both indices are inside daysList; otherwise nothing changes.
     * daysList, dayNames and expanded take the same swap so they stay aligned. Both rows rebind,
     * which refreshes their Day numbers and their first/last arrow visibility.
     */
    public void swapDays(int from, int to) {
        if(from >=0 && from < ((RoutineData) items).daysList.size() && to >= 0 && to < ((RoutineData) items).daysList.size()){
            Collections.swap(((RoutineData) items).daysList, from, to);
            Collections.swap(((RoutineData) items).dayNames, from, to);
            Collections.swap(((RoutineData) items).expanded, from, to);
            notifyItemChanged(from);
            notifyItemChanged(to);

        }
    }



}
