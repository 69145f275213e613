/*
 * Shows monthly training statistics next to a calendar that marks workout days. onCreateView binds
 * the views, fills the range spinner, attaches a CaldroidFragment and gives it its arguments.
 * onResume calls refreshCalendar, which clears the old marks and calls drawCalendarData.
 * drawCalendarData first calls updateStatistics, so the month bounds in rangeStarts and rangeEnds
 * are filled before it queries workouts in that month. It then builds the legend and highlights
 * WorkoutView.lastDate when that date falls in range. Picking a spinner entry only reruns
 * updateStatistics and saves the position, and every failure goes to reportError.
 */
package com.veltaria;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.roomorama.caldroid.CaldroidFragment;
import com.wefika.flowlayout.FlowLayout;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import util.AppLog;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Registered as the spinner's selection listener in onCreateView. The four spinner positions map
 * to the cases of the switch in updateStatistics.
 */
public class CalendarStatsFragment extends Fragment
        implements android.widget.AdapterView.OnItemSelectedListener {

    /**
     * Its selected position picks the statistics range: 0 month, 1 three months, 2 one year, 3
     * everything since the first logged set.
     */
    public Spinner rangeSpinner;
    /**
     * Preference key under which onItemSelected stores the spinner position and from which
     * onCreateView restores it.
     */
    public final String prefKey = "CalendarStats";
    /**
     * Set to the 1-based month on each updateStatistics run and -1 before the first one.
     */
    public int selectedMonth;

    public TextView averageTimeView;
    public TextView totalTimeView;
    public TextView totalVolumeView;
    public TextView totalWorkoutsView;
    public TextView expectedWorkoutsView;
    public TextView averageVolumeView;

    /**
     * Each diff view pairs with the icon declared below it; updateStatistics sets text, color and
     * visibility on both together.
     */
    public TextView workoutsDiffView;
    public TextView expectedDiffView;
    public TextView repsDiffView;
    public TextView diffSetsView;
    public TextView diffTimeView;
    public TextView diffAverageTimeView;
    public TextView diffVolumeView;
    public TextView diffAverageVolumeView;

    public ImageView workoutsDiffIcon;
    public ImageView expectedDiffIcon;
    public ImageView repsDiffIcon;
    public ImageView setsDiffIcon;
    public ImageView timeDiffIcon;
    public ImageView averageTimeDiffIcon;
    public ImageView volumeDiffIcon;
    public ImageView averageVolumeDiffIcon;

    public TextView totalRepsView;
    public TextView totalSetsView;

    /**
     * Set once drawCalendarData has highlighted WorkoutView.lastDate, so later redraws know to
     * clear that date's background before drawing again.
     */
    public boolean hasSelectedDateShown = false;

    /**
     * Created in onCreateView and replaced by refreshCalendar only when it is null; all drawing
     * and clearing calls go through it.
     */
    public CaldroidFragment calendarFragment;
    /**
     * Dates marked in the last drawCalendarData run; refreshCalendar and drawCalendarData clear
     * these dates before a new list is built.
     */
    public ArrayList workoutDates;
    /**
     * Fetched in onCreateView; refreshCalendar does nothing while it is still null.
     */
    public WorkoutDatabase database;
    /**
     * One-element holder for the start of the displayed month, written by updateStatistics and
     * read by drawCalendarData. It stays null until updateStatistics has run once.
     */
    public final Date[] rangeStarts = new Date[1];
    /**
     * Exclusive end of the displayed month, the first instant of the next month, paired with
     * rangeStarts.
     */
    public final Date[] rangeEnds = new Date[1];
    /**
     * Reallocated only when the legend query returns rows; with no rows the fill loop does not
     * run, so the old array is never indexed.
     */
    public LinearLayout[] legendRows;
    public FlowLayout legendLayout;

    /**
     * The -1 marks that no month has been computed yet.
     */
    public CalendarStatsFragment() {
        this.selectedMonth = -1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated before the try block, so it is still returned when binding or setup
        // below throws.
        View rootView = inflater.inflate(2131558540, container, false);
        // Must be set before anything calls updateStatistics or drawCalendarData, since both read
        // from it.
        database = WorkoutDatabase.getInstance(this.getActivity());
        try {
            this.averageTimeView = rootView.findViewById(R.id.avg_workout_time_value);
            this.totalTimeView = rootView.findViewById(R.id.totalTimeView);
            this.totalVolumeView = rootView.findViewById(R.id.totalVolumeView);
            this.totalWorkoutsView = rootView.findViewById(R.id.totalWorkoutsView);
            this.expectedWorkoutsView = rootView.findViewById(R.id.expectedWorkoutsView);
            this.averageVolumeView = rootView.findViewById(R.id.averageVolumeView);
            this.totalRepsView = rootView.findViewById(R.id.totalRepsView);
            this.totalSetsView = rootView.findViewById(R.id.totalSetsView);
            this.rangeSpinner = rootView.findViewById(R.id.rangeSpinner);
            this.legendLayout = rootView.findViewById(R.id.flowlayout);

            this.workoutsDiffView = rootView.findViewById(R.id.workoutsDiffView);
            this.expectedDiffView = rootView.findViewById(R.id.expectedDiffView);
            this.repsDiffView = rootView.findViewById(R.id.repsDiffView);
            this.diffSetsView = rootView.findViewById(R.id.diffSetsView);
            this.diffTimeView = rootView.findViewById(R.id.diffTimeView);
            this.diffAverageTimeView = rootView.findViewById(R.id.diffAverageTimeView);
            this.diffVolumeView = rootView.findViewById(R.id.diffVolumeView);
            this.diffAverageVolumeView = rootView.findViewById(R.id.diffAverageVolumeView);

            this.workoutsDiffIcon = rootView.findViewById(R.id.workoutsDiffIcon);
            this.expectedDiffIcon = rootView.findViewById(R.id.expectedDiffIcon);
            this.setsDiffIcon = rootView.findViewById(R.id.setsDiffIcon);
            this.repsDiffIcon = rootView.findViewById(R.id.repsDiffIcon);
            this.timeDiffIcon = rootView.findViewById(R.id.timeDiffIcon);
            this.averageTimeDiffIcon = rootView.findViewById(R.id.averageTimeDiffIcon);
            this.volumeDiffIcon = rootView.findViewById(R.id.volumeDiffIcon);
            this.averageVolumeDiffIcon = rootView.findViewById(R.id.averageVolumeDiffIcon);


            // The entries are added in the order of the spinner positions 0 to 3 that
            // updateStatistics switches on, so reordering them changes which range each entry
            // selects.
            ArrayList<String> spinnerList = new ArrayList();
            spinnerList.add(this.getResources().getString(2131952827));
            spinnerList.add(this.getResources().getString(2131952253));
            spinnerList.add(this.getResources().getString(2131952255));
            spinnerList.add(this.getResources().getString(2131951678));
            // The same layout serves both the closed spinner and its drop-down rows.
            android.widget.ArrayAdapter spinnerAdapter = new ArrayAdapter(this.getActivity(), 2131558624,
                    spinnerList);
            spinnerAdapter.setDropDownViewResource(2131558624);
            this.rangeSpinner.setAdapter(spinnerAdapter);
            // The listener is attached before the saved position is restored, so the restored
            // choice goes through onItemSelected like a user pick.
            this.rangeSpinner.setOnItemSelectedListener(this);
            // With nothing stored, position 0 is used, which is the monthly range.
            this.rangeSpinner.setSelection(WorkoutView.getIntPref(this.getActivity(), 0, prefKey));
            // Blanked until updateStatistics writes real values.
            this.averageTimeView.setText("");
            this.totalTimeView.setText("");
            this.totalVolumeView.setText("");
            this.totalWorkoutsView.setText("");
            this.calendarFragment = new CaldroidFragment();

            // A child fragment manager ties the calendar's lifecycle to this fragment.
            FragmentManager fragManager = this.getChildFragmentManager();
            if (fragManager != null) {
                FragmentTransaction fragmentTransaction = fragManager.beginTransaction();
                fragmentTransaction.replace(R.id.bottomplace, this.calendarFragment, null);
                // Allowing state loss lets the commit go through even when the host state has
                // already been saved, instead of throwing.
                fragmentTransaction.commitAllowingStateLoss();
            }

            Bundle args1 = new Bundle();
            // The month is stored 1-based. Calendar's MONTH is 0-based, so March is 2 and is stored
            // as 3. Both are written back at once so later reads find them.
            int currentMonth = WorkoutView.getIntPref(this.getActivity(), -1, "month");
            int currentYear = WorkoutView.getIntPref(this.getActivity(), -1, "year");
            if (currentMonth == -1) {
                Calendar now = Calendar.getInstance();
                args1.putInt("month", now.get(Calendar.MONTH) + 1);
                args1.putInt("year", now.get(Calendar.YEAR));
                WorkoutView.putIntPref(this.getActivity(), now.get(Calendar.MONTH) + 1, "month");
                WorkoutView.putIntPref(this.getActivity(), now.get(Calendar.YEAR), "year");
            } else {
                args1.putInt("month", currentMonth);
                args1.putInt("year", currentYear);
            }

            // Adds theme, start day and display flags to args1 and then sets the bundle as the
            // calendar's arguments.
            setUpCalendarArguments(args1);
            this.calendarFragment.setCaldroidListener(new CalendarListener(this, 0));
            this.calendarFragment.refreshView();
        } catch (Exception e) {
            // Any exception from binding or setup ends here, and the views that were not yet bound
            // stay null.
            this.reportError(e);
        }
        return rootView;
    }

    /**
     * Shows a toast and then offers to send e.getMessage() as the body of an email through a
     * chooser. It is the catch target for every method in this class.
     */
    public final void reportError(Exception e) {
        Toast.makeText(this.getContext(), "Oops. Something went wrong. Please " +
                "email the developer the crash log", 1).show();
        Intent email = new Intent("android.intent.action.SEND");
        email.setData(Uri.parse("mailto:"));
        email.setType("text/plain");
        String[] to = new String[]{"feedback@app.example"};
        String[] cc = new String[]{""};
        email.putExtra("android.intent.extra.EMAIL", to);
        email.putExtra("android.intent.extra.CC", cc);
        email.putExtra("android.intent.extra.SUBJECT", "Training Coach " +
                "Feedback");
        email.putExtra("android.intent.extra.TEXT", e.getMessage());
        email.setType("message/rfc822");

        // When no app can take the intent, the chooser throws ActivityNotFoundException; this is
        // logged and a second toast replaces the email.
        try {
            this.startActivity(Intent.createChooser(email, "Send mail using..."));
        } catch (ActivityNotFoundException ex) {
            AppLog.error("Exception", ex.getMessage());
            Toast.makeText(this.getContext(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fills args with the theme, display flags and start day, then sets them on calendarFragment.
     * The caller supplies month and year.
     */
    public final void setUpCalendarArguments(Bundle args) {

        try {
            // The dark-theme preference picks one of the two theme resources passed to the
            // calendar.
            boolean darkTheme = WorkoutView.getBoolPref(this.getContext(), "theme_dark");

            if (darkTheme) {
                args.putInt("themeResource", 2132017469);
            } else {
                args.putInt("themeResource", 2132017479);
            }
            AppLog.i("setUpCalendar", darkTheme + " ");
            args.putBoolean("enableClickOnDisabledDates", false);
            args.putBoolean("squareTextViewCell", false);
            args.putBoolean("sixWeeksInCalendar", false);
            // Start-day rule shared with refreshCalendar: the default is 1, a stored -1 also
            // becomes 1, and any other stored value is passed through, so 2 stays 2.
            int day = WorkoutView.getIntPref(this.getActivity(), 1, "startday");
            if (day != -1 && day != 1) {
                args.putInt("startDayOfWeek", day);
            } else {
                args.putInt("startDayOfWeek", 1);
            }

            // Must run after calendarFragment is created in onCreateView; it replaces the bundle
            // the calendar was given.
            this.calendarFragment.setArguments(args);
        } catch (Exception e) {
            this.reportError(e);
        }

    }

    @Override
    public final void onNothingSelected(android.widget.AdapterView parent) {
    }

    @Override
    public final void onItemSelected(android.widget.AdapterView parent, View view, int position, long id) {
        this.updateStatistics();
        WorkoutView.putIntPref(this.getActivity(), position, prefKey);
    }

    /**
     * Redraws the calendar for the displayed month. It clears the old marks, recomputes stats and
     * bounds, and gives each workout day a circle and a text color. It rebuilds the legend from
     * the routines in range and adds a highlighted entry for WorkoutView.lastDate when a saved
     * workout exists and that date is inside the month.
     */
    public final void drawCalendarData(){
        try {
            // Converts dp to pixels with rounding: 2 dp at density 3.0 gives (int)(6 + 0.5) = 6
            // px. The same form gives a 15 dp icon and 4 dp text padding.
            int pad = (int) (2 * getActivity().getResources().getDisplayMetrics().density + 0.5f);
            int imageSize = (int) (15 * getActivity().getResources().getDisplayMetrics().density + 0.5f);

            int bigPad = (int) (4 * getActivity().getResources().getDisplayMetrics().density + 0.5f);
            // Clears the highlight from the previous run before lastDate is reassigned further
            // down.
            if (hasSelectedDateShown) {
                calendarFragment.clearBackgroundDrawableForDate(WorkoutView.lastDate);
            }
            // Uses the dates from the previous run, before workoutDates is replaced below.
            calendarFragment.clearBackgroundDrawableForDates(workoutDates);
            // Must come before the reads of rangeStarts and rangeEnds, which it fills with the
            // displayed month's bounds; on a first call they would still be null.
            updateStatistics();
            long rangeStart = rangeStarts[0].getTime();
            long rangeEnd = rangeEnds[0].getTime();
            database.openWritableDatabase();
            // routines that have workouts inside the shown range, used for the legend
            String distinctQuery = "SELECT DISTINCT program_id, routine, routine_short_name FROM (SELECT * FROM history LEFT OUTER JOIN programs ON history.program_id = programs.id ) WHERE date < "
                    + rangeEnd + " AND date >= " + rangeStart + " ORDER BY LOWER(routine) ASC";
            // The bounds are concatenated longs, so the range is half-open: a workout at exactly
            // rangeEnd belongs to the next month.
            Cursor cursor = database.database.rawQuery(distinctQuery, null);
            cursor.moveToFirst();

            // Cursor over the history rows of the same month; each row becomes one marked date
            // below.
            Cursor dateno = database.getHistoryBetween(rangeStarts[0].getTime(),
                    rangeEnds[0].getTime());
            dateno.moveToFirst();
            workoutDates = new ArrayList();
            // colors1 maps each marked date to a text color and drawables maps it to its
            // background circle; both are handed to the calendar after the loops.
            HashMap colors1 = new HashMap();
            HashMap drawables = new LinkedHashMap();
            Date currentDrawable
                    = new Date();
            // The calendar keys these maps by day and takes them in insertion order, so today's
            // plain circle goes in first and a workout's mark put later on the same day wins.
            colors1.put(currentDrawable
                    , 2131100542);
            // Logs the row count and bounds.
            AppLog.i("dateno", dateno.getCount() + " " + rangeStarts[0].toString() + " " +
                    rangeEnds[0].toString());

            colors1.put(currentDrawable
                    , 2131100542);
            // Today's circle takes its color from a theme color resource, while workout days use
            // the fixed color int passed below.
            int paint = ContextCompat.getColor(getActivity(), 2131099715);
            drawables.put(currentDrawable, new CircleDrawable(paint));

            ArrayList names = new ArrayList();

            // Walks the rows in order, adding each date to workoutDates and giving it a text color
            // and a circle. A second row on the same date overwrites the map entries for that
            // date.
            for (int shape = 0; shape < dateno.getCount(); ++shape) {
                Date date = new Date(dateno.getLong(dateno.getColumnIndexOrThrow("date")));
                this.workoutDates.add(date);
                colors1.put(date, 2131100542);
                String name = dateno.getString(dateno.getColumnIndexOrThrow("routine"));
                int programId = dateno.getInt(dateno.getColumnIndexOrThrow("program_id"));
                // A program id of -1 marks a workout that is not tied to a routine and gets a
                // fixed name.
                if (programId == -1) {
                    name = "Unsheduled workout";
                }

                if (!names.contains(name)) {
                    names.add(name);
                }

                drawables.put(date, new CircleDrawable(-5832704));
                dateno.moveToNext();
            }

            dateno.close();
            // With zero rows the array keeps its old value, which is safe because the loop below
            // does not run.
            if (cursor.getCount() > 0) {
                this.legendRows = new LinearLayout[cursor.getCount()];
            }

            cursor.moveToFirst();
            // The legend is rebuilt from scratch each time, so rows from the previous month do not
            // stay.
            legendLayout.removeAllViews();

            // One row per distinct routine in range, ordered by the query's case-insensitive
            // routine sort: a fixed-size circle followed by the routine's short name.
            for (int shape1 = 0; shape1 < cursor.getCount(); ++shape1) {
                this.legendRows[shape1] = new LinearLayout(this.getContext());
                this.legendRows[shape1].setLayoutParams(new FlowLayout.LayoutParams(-2, -2));
                this.legendRows[shape1].setOrientation(0);
                this.legendRows[shape1].setPadding(2 * pad, pad, pad, pad);
                this.legendRows[shape1].setGravity(17);
                TextView nameLabel = new TextView(this.getContext());
                android.widget.LinearLayout.LayoutParams imgParam
                        = new android.widget.LinearLayout.LayoutParams(imageSize, imageSize);
                nameLabel.setLayoutParams(imgParam);
                cursor.getInt(cursor.getColumnIndexOrThrow("program_id"));
                nameLabel.setBackgroundDrawable(new CircleDrawable(-5832704));
                nameLabel.setGravity(Gravity.CENTER_VERTICAL);
                TextView nameString = new TextView(this.getContext());
                nameString.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
                nameString.setText(cursor.getString(cursor.getColumnIndexOrThrow("routine_short_name")));
                nameString.setPadding(bigPad, 0, 0, 0);
                nameString.setGravity(Gravity.CENTER_VERTICAL);
                this.legendRows[shape1].addView(nameLabel);
                this.legendRows[shape1].addView(nameString);
                legendLayout.addView(this.legendRows[shape1]);
                cursor.moveToNext();
            }
            cursor.close();
            // The maps are applied only after both cursors are read, so a query failure leaves the
            // calendar without new marks.
            calendarFragment.setBackgroundDrawableForDates(drawables);
            calendarFragment.setTextColorForDates(colors1);
            // Stays -1 when no saved-workout row of type 28 exists, which sends lastDate to the
            // current time below.
            long dateInt = -1;
            database.openWritableDatabase();
            // Only the first row's intvalue is read, taken as a millisecond timestamp.
            Cursor saved = database.database.rawQuery("SELECT * FROM savedworkout WHERE type=28", null);
            if (saved != null) {
                if (saved.getCount() > 0) {
                    saved.moveToFirst();
                    dateInt = saved.getLong(saved.getColumnIndexOrThrow("intvalue"));
                }
                saved.close();
            }
            AppLog.i("cmonman", "Hell " + dateInt);
            // A zero or negative stored value counts as absent.
            if (dateInt > 0) {
                WorkoutView.lastDate = new Date(dateInt);
                AppLog.i("cmonman", "Hell1");
            } else {
                WorkoutView.lastDate = new Date(System.currentTimeMillis());
                AppLog.i("cmonman", "Hell2");
            }
            AppLog.i("cmonman", database.getSavedWorkoutCount() + " " + WorkoutView.lastDate);
            // The date is highlighted only when at least one saved workout exists and lastDate
            // lies in the same half-open range as the workout query.
            if (database.getSavedWorkoutCount() > 0 && WorkoutView.lastDate != null
                    && WorkoutView.lastDate.getTime() >= rangeStarts[0].getTime()
                    && WorkoutView.lastDate.getTime() < rangeEnds[0].getTime()) {
                AppLog.i("cmonman", WorkoutView.lastDate + " I am here");
                int color = ContextCompat.getColor(getActivity(), 2131100490);
                CircleDrawable selectedDrawable = new CircleDrawable(color);
                calendarFragment.setBackgroundDrawableForDate(selectedDrawable, WorkoutView.lastDate);
                calendarFragment.setTextColorForDate(2131100542, WorkoutView.lastDate);
                // Tells the next redraw to clear this date first.
                hasSelectedDateShown = true;
                // An extra legend entry whose circle uses the same color as the highlighted date.
                LinearLayout selectedWorkoutLegend = new LinearLayout(this.getContext());
                selectedWorkoutLegend.setLayoutParams(new FlowLayout.LayoutParams(-2, -2));
                selectedWorkoutLegend.setOrientation(0);
                selectedWorkoutLegend.setPadding(pad, pad, pad, pad);
                TextView imgView = new TextView(this.getContext());
                android.widget.LinearLayout.LayoutParams imgParams
                        = new android.widget.LinearLayout.LayoutParams(imageSize, imageSize);
                imgView.setLayoutParams(imgParams);
                int circleColor = this.getResources().getColor(2131100490);
                imgView.setBackgroundDrawable(new CircleDrawable(circleColor));
                TextView nameString = new TextView(this.getContext());
                nameString.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
                nameString.setText(getString(2131952488));
                nameString.setPadding(bigPad, 0, 0, 0);
                selectedWorkoutLegend.addView(imgView);
                selectedWorkoutLegend.addView(nameString);
                legendLayout.addView(selectedWorkoutLegend);
            }
            AppLog.i("dateno", "I m here");
        } catch (Exception e) {
            this.reportError(e);
        }
    }

    /**
     * Computes the current and comparison periods from the stored month and the spinner position.
     * It queries counts, durations, sets, reps and tonnage for both, and writes totals and signed
     * differences to the views. It also sets rangeStarts and rangeEnds to the displayed month,
     * which drawCalendarData depends on. An increase shows a "+" prefix, a decrease shows the
     * minus sign, and a zero difference hides both icon and text.
     */
    public final void updateStatistics() {
        try {

            // Rounds to a whole number with grouping, so 1234.6 shows as 1,235; it is used for
            // tonnage values.
            NumberFormat pattern = new DecimalFormat("#,###");
            int currentMonth = WorkoutView.getIntPref(this.getActivity(), -1, "month");
            int currentYear = WorkoutView.getIntPref(this.getActivity(), -1, "year");
            // When no month is stored, the current month and year are taken from Calendar, the
            // month made 1-based like the stored one.
            if (currentMonth == -1) {
                Calendar monthStart = Calendar.getInstance();
                currentMonth = monthStart.get(Calendar.MONTH) + 1;
                currentYear = monthStart.get(Calendar.YEAR);
            }
            // Records the month used for this run.
            selectedMonth=currentMonth;

            // The current period runs from the first of the stored month at start of day to the
            // start of the next month. The comparison period starts at weekDate0 and ends at
            // weekDate3, so it always ends where the current one starts.
            DateTime weekDate3 = new LocalDate(currentYear, currentMonth, 1).toDateTimeAtStartOfDay();
            // For month m, the current period ends at the first of month m+1; December rolls over
            // into January of the next year through Joda.
            DateTime monthEnd1 = weekDate3.plusMonths(1);
            DateTime weekDate0 = weekDate3.minusMonths(1);


            // Set before the switch, so the calendar range is always the single displayed month
            // whatever range the spinner picks.
            rangeStarts[0] = weekDate3.toDate();
            rangeEnds[0] = monthEnd1.toDate();
            long dateBoundStart = weekDate3.getMillis();
            long dateBoundEnd = monthEnd1.getMillis();
            switch (this.rangeSpinner.getSelectedItemPosition()) {

            // Three months ending where the displayed month ends, compared with the three months
            // before that.
            case 1:
                weekDate3 = monthEnd1.minusMonths(3);
                dateBoundStart = weekDate3.getMillis();
                weekDate0 = weekDate3.minusMonths(3);
                break;

            // One year ending where the displayed month ends, compared with the year before that.
            case 2:
                weekDate3 = monthEnd1.minusYears(1);
                dateBoundStart = weekDate3.getMillis();
                weekDate0 = weekDate3.minusYears(1);
                break;

            case 3:
                // all workouts: start at the first logged set
                this.database.openWritableDatabase();
                // The earliest date among history rows joined to exercises with reps above zero
                // becomes the start of the "all" range.
                Cursor totalVolumeString = this.database.database.rawQuery("SELECT MIN(date) date FROM (SELECT * FROM (SELECT * FROM history INNER JOIN history_exercises ON history.id = history_exercises.history_id) where reps > 0)",
                        null);
                long totalTimeString = 0L;
                // If the cursor yields no row, the start stays 0; the comparison period keeps its
                // monthly default, and its diffs are hidden at the end.
                if (totalVolumeString.moveToNext()) {
                    totalTimeString = totalVolumeString.getLong(totalVolumeString.getColumnIndexOrThrow("date"));
                }

                totalVolumeString.close();
                dateBoundStart = totalTimeString;
                break;
            }

            DateTime dateStart1 = new DateTime(dateBoundStart);
            DateTime dateEnd1 = new DateTime(dateBoundEnd);
            AppLog.i("DatesShowStats", "Start: "+dateStart1+" \nEnd: "+dateEnd1);
            AppLog.i("DatesShowStats", "StartPrev: "+weekDate0+" \nEndPrev: "+weekDate3);
            // The comparison period always ends at weekDate3, which case 0 sets to the current
            // month's first instant and cases 1 and 2 set to the current period's start.
            long monthTimestampStart = weekDate0.getMillis();
            long monthTimestampEnd = weekDate3.getMillis();
            // Each metric below is queried once for the current bounds and once for the comparison
            // bounds.
            int totalWorkouts = this.database.countHistoryBetween(dateBoundStart, dateBoundEnd);

            int currentTotalWorkouts = this.database.countHistoryBetween(monthTimestampStart, monthTimestampEnd);
            this.totalWorkoutsView.setText(NumberFormat.getIntegerInstance().format((long) totalWorkouts));
            // Positive means more workouts in the current period than in the one before.
            int workoutDiff = totalWorkouts - currentTotalWorkouts;
            if (workoutDiff > 0) {
                this.workoutsDiffIcon.setImageDrawable(this.getActivity().getResources().getDrawable(2131231002));
                this.workoutsDiffView.setText("+" + NumberFormat.getIntegerInstance().format((long) workoutDiff));
                this.workoutsDiffView.setTextColor(this.getActivity().getResources().getColor(2131099821));
            } else {
                this.workoutsDiffIcon.setImageDrawable(this.getActivity().getResources().getDrawable(2131231288));
                this.workoutsDiffView.setText(NumberFormat.getIntegerInstance().format((long) workoutDiff));
                this.workoutsDiffView.setTextColor(this.getActivity().getResources().getColor(2131100506));
            }

            // Zero is hidden even though the else branch above has set text and icon.
            if (workoutDiff == 0) {
                this.workoutsDiffIcon.setVisibility(View.INVISIBLE);
                this.workoutsDiffView.setVisibility(View.INVISIBLE);
            } else {
                this.workoutsDiffIcon.setVisibility(View.VISIBLE);
                this.workoutsDiffView.setVisibility(View.VISIBLE);
            }
            // One day is 8.64E7 ms, so this is the number of days in the range minus the workouts
            // done. For a 30-day month with 12 workouts: ceil(2.592E9 / 8.64E7) - 12 = 30 - 12 =
            // 18. The ceil keeps a month with a 23-hour day at 30 days, not 29.
            long expectedWorkouts = (long) Math.ceil((double) (dateBoundEnd - dateBoundStart)
                    / 8.64E7D) - (long) totalWorkouts;
            long currentExpectedWorkouts = (long) Math.ceil((double) (monthTimestampEnd - monthTimestampStart)
                    / 8.64E7D) - (long) currentTotalWorkouts;
            long expectedDiff = expectedWorkouts - currentExpectedWorkouts;
            // The sign here is reversed from the other rows: a smaller value than before gets the
            // color the other rows use for an increase.
            if (expectedDiff < 0L) {
                this.expectedDiffIcon.setImageDrawable(this.getActivity().getResources().getDrawable(2131231001));
                this.expectedDiffView.setText(String.valueOf(expectedDiff));
                this.expectedDiffView.setTextColor(this.getActivity().getResources().getColor(2131099821));
            } else {
                this.expectedDiffIcon.setImageDrawable(this.getActivity().getResources().getDrawable(2131231289));
                this.expectedDiffView.setText("+" + String.valueOf(expectedDiff));
                this.expectedDiffView.setTextColor(this.getActivity().getResources().getColor(2131100506));
            }

            if (expectedDiff == 0L) {
                this.expectedDiffIcon.setVisibility(View.INVISIBLE);
                this.expectedDiffView.setVisibility(View.INVISIBLE);
            } else {
                this.expectedDiffIcon.setVisibility(View.VISIBLE);
                this.expectedDiffView.setVisibility(View.VISIBLE);
            }

            this.expectedWorkoutsView.setText(NumberFormat.getIntegerInstance().format(expectedWorkouts));
            // Summed duration, used below for the total, its difference and the average per
            // workout.
            long totalTime = this.database.sumDurationBetween(dateBoundStart, dateBoundEnd);
            long currentTotalTime = this.database.
                    sumDurationBetween(monthTimestampStart, monthTimestampEnd);
            long timeDiffInSecond;

            // The total is split by 60 into "H h M m", with the first part dropped when it is
            // zero: 45 gives "45 m" and 135 gives "2 h 15 m".
            if (totalTime / 60L == 0L) {
                this.totalTimeView.setText(totalTime % 60L + " m");
            } else {
                this.totalTimeView.setText(totalTime / 60L + " h " + totalTime % 60L + " m");
            }

            // The difference is shown as value/60, a colon, then value%60 padded to two digits:
            // 125 gives "+2:05".
            timeDiffInSecond = totalTime - currentTotalTime;
            if (timeDiffInSecond > 0L) {
                this.timeDiffIcon.setImageDrawable(this.getActivity().getResources().getDrawable(2131231002));
                this.diffTimeView.setTextColor(this.getActivity().getResources().getColor(2131099821));
                if (timeDiffInSecond % 60L < 10L) {
                    this.diffTimeView.setText("+" + timeDiffInSecond / 60L + ":" + "0" + timeDiffInSecond % 60L);
                } else {
                    this.diffTimeView.setText("+" + timeDiffInSecond / 60L + ":" + timeDiffInSecond % 60L);
                }
            } else {
                this.timeDiffIcon.setImageDrawable(this.getActivity().getResources().getDrawable(2131231288));
                this.diffTimeView.setTextColor(this.getActivity().getResources().getColor(2131100506));
                // The value is made positive so the quotient and remainder are formatted without a
                // sign, and the "-" is added by hand.
                timeDiffInSecond = -timeDiffInSecond;
                if (timeDiffInSecond % 60L < 10L) {
                    this.diffTimeView.setText("-" + timeDiffInSecond / 60L + ":" + "0" + timeDiffInSecond % 60L);
                } else {
                    this.diffTimeView.setText("-" + timeDiffInSecond / 60L + ":" + timeDiffInSecond % 60L);
                }
            }

            // A zero difference goes through the else branch above as "-0:00" and is hidden here.
            if (timeDiffInSecond == 0L) {
                this.timeDiffIcon.setVisibility(View.INVISIBLE);
                this.diffTimeView.setVisibility(View.INVISIBLE);
            } else {
                this.timeDiffIcon.setVisibility(View.VISIBLE);
                this.diffTimeView.setVisibility(View.VISIBLE);
            }

            // This count is shown in totalRepsView, and its difference uses repsDiffView and
            // setsDiffIcon.
            long totalSets = this.database.countSetsBetween(dateBoundStart, dateBoundEnd);
            long totalCurrentSets = this.database.countSetsBetween(monthTimestampStart, monthTimestampEnd);
            this.totalRepsView.setText(NumberFormat.getIntegerInstance().format(totalSets));
            // The variable is reused to hold the sets difference from here on.
            timeDiffInSecond = totalSets - totalCurrentSets;
            if (timeDiffInSecond > 0L) {
                this.setsDiffIcon.setImageDrawable(this.getActivity().getResources().getDrawable(2131231002));
                this.repsDiffView.setText("+" + NumberFormat.getIntegerInstance().format(timeDiffInSecond));
                this.repsDiffView.setTextColor(this.getActivity().getResources().getColor(2131099821));
            } else {
                this.setsDiffIcon.setImageDrawable(this.getActivity().getResources().getDrawable(2131231288));
                this.repsDiffView.setText(NumberFormat.getIntegerInstance().format(timeDiffInSecond));
                this.repsDiffView.setTextColor(this.getActivity().getResources().getColor(2131100506));
            }

            if (timeDiffInSecond == 0L) {
                this.setsDiffIcon.setVisibility(View.INVISIBLE);
                this.repsDiffView.setVisibility(View.INVISIBLE);
            } else {
                this.setsDiffIcon.setVisibility(View.VISIBLE);
                this.repsDiffView.setVisibility(View.VISIBLE);
            }

            // This sum is shown in totalSetsView, and its difference uses diffSetsView and
            // repsDiffIcon.
            long totalReps = this.database.sumRepsBetween(dateBoundStart, dateBoundEnd);
            long diffReps = totalReps - this.database.sumRepsBetween(monthTimestampStart, monthTimestampEnd);
            // Zero takes the "+" branch here but is hidden just below.
            if (diffReps >= 0L) {
                this.repsDiffIcon.setImageDrawable(this.getActivity().getResources().getDrawable(2131231002));
                this.diffSetsView.setText("+" + NumberFormat.getIntegerInstance().format(diffReps));
                this.diffSetsView.setTextColor(this.getActivity().getResources().getColor(2131099821));
            } else {
                this.repsDiffIcon.setImageDrawable(this.getActivity().getResources().getDrawable(2131231288));
                this.diffSetsView.setText(NumberFormat.getIntegerInstance().format(diffReps));
                this.diffSetsView.setTextColor(this.getActivity().getResources().getColor(2131100506));
            }

            if (diffReps == 0L) {
                this.repsDiffIcon.setVisibility(View.INVISIBLE);
                this.diffSetsView.setVisibility(View.INVISIBLE);
            } else {
                this.repsDiffIcon.setVisibility(View.VISIBLE);
                this.diffSetsView.setVisibility(View.VISIBLE);
            }

            this.totalSetsView.setText(NumberFormat.getIntegerInstance().format(totalReps));
            // Tonnage is a double, so its zero test below uses a tolerance instead of equality.
            double totalTonnageRegular = this.database.sumTonnageBetween(dateBoundStart, dateBoundEnd);
            double totalCurrentTonnageRegular = this.database.sumTonnageBetween(monthTimestampStart, monthTimestampEnd);
            double tonnageDiff = totalTonnageRegular - totalCurrentTonnageRegular;
            AppLog.i("TotalVolume", dateStart1 + " " +
                    dateEnd1 + " " + totalTonnageRegular);
            AppLog.i("TotalVolume", weekDate0 + " " +
                    weekDate3 + " " + totalCurrentTonnageRegular);
            if (tonnageDiff >= 0.0D) {
                this.volumeDiffIcon.setImageDrawable(this.getActivity().getResources().getDrawable(2131231002));
                this.diffVolumeView.setText("+" + pattern.format(tonnageDiff));
                this.diffVolumeView.setTextColor(this.getActivity().getResources().getColor(2131099821));
            } else {
                this.volumeDiffIcon.setImageDrawable(this.getActivity().getResources().getDrawable(2131231288));
                this.diffVolumeView.setText(pattern.format(tonnageDiff));
                this.diffVolumeView.setTextColor(this.getActivity().getResources().getColor(2131100506));
            }

            // Differences under 0.0001 in size are hidden. A difference of 0.3 stays visible and
            // is rounded by the pattern to "+0".
            if (Math.abs(tonnageDiff) < 0.0001D) {
                this.volumeDiffIcon.setVisibility(View.INVISIBLE);
                this.diffVolumeView.setVisibility(View.INVISIBLE);
            } else {
                this.volumeDiffIcon.setVisibility(View.VISIBLE);
                this.diffVolumeView.setVisibility(View.VISIBLE);
            }

            // Weight units come from a static helper on WorkoutDatabase.
            this.totalVolumeView.setText(pattern.format(totalTonnageRegular) + " " + WorkoutDatabase.getWeightUnits());
            long averageTime = 0L;
            double averageTonnage = 0.0D;
            // Averages stay 0 when the period has no workouts, which avoids dividing by zero. The
            // integer division truncates: a total of 250 over 3 workouts gives 83.
            if (totalWorkouts > 0) {
                averageTime = totalTime / (long) totalWorkouts;
                averageTonnage = totalTonnageRegular / (double) totalWorkouts;
            }

            long currentAverageTime = 0L;
            double currentAverageTonnage = 0.0D;
            if (currentTotalWorkouts > 0) {
                currentAverageTime = currentTotalTime / (long) currentTotalWorkouts;
                currentAverageTonnage = totalCurrentTonnageRegular / (double) currentTotalWorkouts;
            }

            // Same minutes-and-seconds style as the time difference: 125 shows as "2:05".
            if (averageTime % 60L < 10L) {
                this.averageTimeView.setText(averageTime / 60L + ":" + "0" + averageTime % 60L);
            } else {
                this.averageTimeView.setText(averageTime / 60L + ":" + averageTime % 60L);
            }

            // Differences of averages, not an average of the differences; each side divides by its
            // own workout count.
            long timeDiff = averageTime - currentAverageTime;

            AppLog.i("averageTimeDifference", averageTime + " " + currentAverageTime);
            if (timeDiff >= 0L) {
                this.averageTimeDiffIcon.setImageDrawable(this.getActivity().getResources().getDrawable(2131231002));
                if (timeDiff % 60L < 10L) {
                    this.diffAverageTimeView.setText("+" + timeDiff / 60L + ":" + "0" + timeDiff % 60L);
                } else {
                    this.diffAverageTimeView.setText("+" + timeDiff / 60L + ":" + timeDiff % 60L);
                }

                this.diffAverageTimeView.setTextColor(this.getActivity().getResources().getColor(2131099821));
            } else {
                this.averageTimeDiffIcon.setImageDrawable(this.getActivity().getResources().getDrawable(2131231288));
                timeDiff = -timeDiff;
                if (timeDiff % 60L < 10L) {
                    this.diffAverageTimeView.setText("-" + timeDiff / 60L + ":" + "0" + timeDiff % 60L);
                } else {
                    this.diffAverageTimeView.setText("-" + timeDiff / 60L + ":" + timeDiff % 60L);
                }
                this.diffAverageTimeView.setTextColor(this.getActivity().getResources().getColor(2131100506));
            }
            // Both signs are tested after the negative one was made positive, so only a true zero
            // is hidden.
            if (timeDiff == 0L) {
                this.averageTimeDiffIcon.setVisibility(View.INVISIBLE);
                this.diffAverageTimeView.setVisibility(View.INVISIBLE);
            } else {
                this.averageTimeDiffIcon.setVisibility(View.VISIBLE);
                this.diffAverageTimeView.setVisibility(View.VISIBLE);
            }

            this.averageVolumeView.setText(pattern.format(averageTonnage) + " " + WorkoutDatabase.getWeightUnits());
            // Both averages are 0 for an empty period, so the difference then equals the other
            // period's average with its sign.
            double tonnageDifference = averageTonnage - currentAverageTonnage;

            if (tonnageDifference >= 0.0D) {
                this.averageVolumeDiffIcon.setImageDrawable(this.getActivity().getResources().getDrawable(2131231002));
                this.diffAverageVolumeView.setText("+" + pattern.format(tonnageDifference));
                this.diffAverageVolumeView.setTextColor(this.getActivity().getResources().getColor(2131099821));
            } else {
                this.averageVolumeDiffIcon.setImageDrawable(this.getActivity().getResources().getDrawable(2131231288));
                this.diffAverageVolumeView.setText(pattern.format(tonnageDifference));
                this.diffAverageVolumeView.setTextColor(this.getActivity().getResources().getColor(2131100506));
            }

            if (Math.abs(tonnageDifference) < 0.0001D) {
                this.averageVolumeDiffIcon.setVisibility(View.INVISIBLE);
                this.diffAverageVolumeView.setVisibility(View.INVISIBLE);
            } else {
                this.averageVolumeDiffIcon.setVisibility(View.VISIBLE);
                this.diffAverageVolumeView.setVisibility(View.VISIBLE);
            }

            // In the "all" range the comparison period still has its monthly default, so all
            // sixteen diff views and icons are hidden regardless of the values set above.
            if (this.rangeSpinner.getSelectedItemPosition() == 3) {
                this.workoutsDiffView.setVisibility(View.INVISIBLE);
                this.expectedDiffView.setVisibility(View.INVISIBLE);
                this.repsDiffView.setVisibility(View.INVISIBLE);
                this.diffSetsView.setVisibility(View.INVISIBLE);
                this.diffTimeView.setVisibility(View.INVISIBLE);
                this.diffAverageTimeView.setVisibility(View.INVISIBLE);
                this.diffVolumeView.setVisibility(View.INVISIBLE);
                this.diffAverageVolumeView.setVisibility(View.INVISIBLE);
                this.workoutsDiffIcon.setVisibility(View.INVISIBLE);
                this.expectedDiffIcon.setVisibility(View.INVISIBLE);
                this.repsDiffIcon.setVisibility(View.INVISIBLE);
                this.setsDiffIcon.setVisibility(View.INVISIBLE);
                this.timeDiffIcon.setVisibility(View.INVISIBLE);
                this.averageTimeDiffIcon.setVisibility(View.INVISIBLE);
                this.volumeDiffIcon.setVisibility(View.INVISIBLE);
                this.averageVolumeDiffIcon.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            this.reportError(e);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshCalendar();
    }


    /**
     * Rebuilds the calendar marks. While database is null, which is before onCreateView has set
     * it, it returns at once. With an existing calendar it updates the start day, clears the old
     * marks, redraws and refreshes the view. Otherwise it creates a new calendar with only a
     * start-day argument.
     */
    public final void refreshCalendar() {
        Bundle e = null;
        try {
            AppLog.i("insideupdateDisplayofCalendar", "I m here " +
                    this.database + " ");
            if (this.database == null) {
                return;
        }

        if (this.calendarFragment != null) {
            // Same start-day rule as in setUpCalendarArguments, so a preference change made
            // elsewhere takes effect here.
            int day = WorkoutView.getIntPref(this.getActivity(), 1, "startday");
            if (day != -1 && day != 1) {
                // This writes into the bundle already set on the calendar, so it assumes arguments
                // were set in onCreateView; a null bundle would throw into the outer catch.
                this.calendarFragment.getArguments().putInt("startDayOfWeek", day);
                AppLog.i("CalendarStuff", "Here is the start of day " + day);
            } else {
                this.calendarFragment.getArguments().putInt("startDayOfWeek", 1);
                AppLog.i("CalendarStuff", "Here is the start of day " + day);
            }

            // Must clear the highlight before drawCalendarData replaces WorkoutView.lastDate.
            if (hasSelectedDateShown) {
                calendarFragment.clearBackgroundDrawableForDate(WorkoutView.lastDate);
            }

            // Text colors are also cleared here, since drawCalendarData only clears backgrounds.
            this.calendarFragment.clearBackgroundDrawableForDates(this.workoutDates);
            this.calendarFragment.clearTextColorForDates(this.workoutDates);
            // A drawing failure is only logged here, so refreshView below still runs.
            try {
                drawCalendarData();
            } catch (Exception ex) {
                AppLog.error("drawDates", ex.getMessage());
            }
            this.calendarFragment.refreshView();
        } else {
            // This branch builds a calendar and its arguments but does not attach it to a
            // container.
            this.calendarFragment = new CaldroidFragment();
            e = new Bundle();
            int day1 = WorkoutView.getIntPref(this.getActivity(), 1, "startday");
            if (day1 != -1 && day1 != 1) {
                e.putInt("startDayOfWeek", day1);
            } else {
                e.putInt("startDayOfWeek", 1);
            }

            this.calendarFragment.setArguments(e);
        }
        } catch (Exception e1) {
            this.reportError(e1);
        }
    }

}
