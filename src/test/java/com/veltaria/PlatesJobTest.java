/*
 * Sets up plates and per-exercise bar weights in BarbellAndPlatesTabbedActivity, reached from More
 * > Settings. Each test checks what the next workout's plate calculator recommends for a 65 kg
 * squat. openPlates seeds that workout and walks the screens. addPlate fills and submits the add
 * dialog and returns its toast, while tab and row find a page fragment or a list row by text.
 * plateCalculator opens the weight picker on the workout's first weight view, reads the plates per
 * side and dismisses the dialog, so the same workout can be asked again after each change.
 */
package com.veltaria;

import static com.veltaria.StartTest.idle;
import static com.veltaria.WarmUpJobTest.confirm;
import static com.veltaria.WarmUpJobTest.dialog;
import static com.veltaria.WarmUpJobTest.follow;
import static com.veltaria.WarmUpJobTest.layout;
import static com.veltaria.WarmUpJobTest.moreTab;
import static com.veltaria.WarmUpJobTest.openNextWorkout;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Barbell and plates from More > Settings, as the workout's plate calculator uses them. */
@RunWith(RobolectricTestRunner.class)
public class PlatesJobTest {
    private MainActivity main;
    private BarbellAndPlatesTabbedActivity plates;

    @Before
    public void openPlates() {
        main = StartTest.startApp();
        HashMap<Long, Double> weights = new HashMap<>();
        weights.put(1L, 65.0); // squat, first exercise of the next workout
        // The next workout must exist before the tests call openNextWorkout.
        main.database.insertNextWorkout(1, weights);
        moreTab(main).findViewById(R.id.settings).performClick();
        SettingsActivity settings = follow(main, SettingsActivity.class);
        settings.findViewById(R.id.plate_barbell_ll).performClick();
        plates = follow(settings, BarbellAndPlatesTabbedActivity.class);
    }

    private String addPlate(String weight, String count) {
        plates.findViewById(R.id.fab_plates2).performClick();
        AddBarbellDialogFragment add = dialog(plates, "hello");
        add.weightInput.setText(weight);
        add.countView.setText(count);
        add.getView().findViewById(R.id.add_button).performClick();
        idle();
        // The latest toast tells whether the plate was accepted or why it was refused.
        return ShadowToast.getTextOfLatestToast();
    }

    private <T extends Fragment> T tab(Class<T> page) {
        // Only fragments attached to the plates activity are searched. A page not yet created
        // fails with its class in the message.
        for (Fragment fragment : plates.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return page.cast(fragment);
            }
        }
        throw new AssertionError(page);
    }

    private View row(ListView list, int textId, String text) {
        // The list is laid out first so its rows exist as children. Only laid-out rows are
        // searched, and the text must match exactly.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(textId)).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The workout's plate calculator for the squat's working weight: the plates a side. */
    private String plateCalculator(WorkoutViewNew workout) {
        ((View) workout.weightViews.get(0)).performClick();
        ExerciseWeightPickerDialog calculator = dialog(workout, "hello");
        String answer = ((TextView) calculator.getView().findViewById(R.id.recommendedPlatesText)).getText().toString();
        // Dismissing before returning lets the next call find a new picker under the same "hello"
        // tag.
        calculator.dismiss();
        idle();
        return answer;
    }

    @Test
    public void removingThe2point5PlatesChangesThePlateCalculatorsAnswer() {
        addPlate("20", "2");
        addPlate("5", "4");
        addPlate("2.5", "2");
        WorkoutViewNew workout = openNextWorkout(main);
        // 22.5 kg a side makes 45 kg of plates, which leaves 20 kg for the bar within 65 kg.
        assertEquals(" 1 x 20\n 1 x 2.5\n", plateCalculator(workout));

        ListView inventory = tab(ExerciseListFragment.class).listView;
        // Deleting and confirming the 2.5 kg row leaves only the 20 and 5 kg rows.
        row(inventory, R.id.barbelluse, "2.5kg").findViewById(R.id.delete).performClick();
        confirm();
        assertEquals(2, inventory.getAdapter().getCount());
        // Without 2.5 kg plates no side can reach 22.5 kg, so the calculator shows the
        // missing-plate suggestion instead.
        assertEquals(main.getString(R.string.missing_plate_suggestion), plateCalculator(workout));
    }

    @Test
    public void countArrowsReachTheListAndThePlateCalculator() {
        addPlate("10", "4");
        addPlate("5", "4");
        addPlate("2.5", "2");
        WorkoutViewNew workout = openNextWorkout(main);
        // Four 10 kg plates allow two a side, and 10 + 10 + 2.5 = 22.5.
        assertEquals(" 2 x 10\n 1 x 2.5\n", plateCalculator(workout));

        ListView inventory = tab(ExerciseListFragment.class).listView;
        SettingsJobTest.tap(row(inventory, R.id.barbelluse, "10kg").findViewById(R.id.decrement));
        TextView count = row(inventory, R.id.barbelluse, "10kg").findViewById(R.id.countText);
        // One decrement tap takes the 10 kg count from 4 to 2.
        assertEquals("2", count.getText().toString());
        // With one 10 kg plate a side, two 5 kg plates fill the gap: 10 + 5 + 5 + 2.5 = 22.5.
        assertEquals(" 1 x 10\n 2 x 5\n 1 x 2.5\n", plateCalculator(workout));
    }

    @Test
    public void eachExercisesBarWeightIsWhatThePlatesMakeUpTo() {
        addPlate("20", "2");
        addPlate("5", "2");
        WorkoutViewNew workout = openNextWorkout(main);
        // One 20 kg and one 5 kg plate a side cannot make 22.5 kg, so there is no answer yet.
        assertEquals(main.getString(R.string.missing_plate_suggestion), plateCalculator(workout));

        ((TabLayout) plates.findViewById(R.id.my_awesome_tablayout)).getTabAt(1).select();
        ListView bars = tab(NextWorkoutFragment2.class).getView().findViewById(R.id.source_grid_view);
        // The second page lists exercises, and tapping Squat's bar weight opens NumberInputDialog
        // under "hello".
        row(bars, R.id.exerciseName, "Squat").findViewById(R.id.barbelluse).performClick();
        NumberInputDialog bar = dialog(plates, "hello");
        bar.inputField.setText("15");
        bar.getView().findViewById(R.id.number_input_save).performClick();
        idle();
        TextView squatBar = row(bars, R.id.exerciseName, "Squat").findViewById(R.id.barbelluse);
        assertEquals("15.0", squatBar.getText().toString());
        // A 15 kg bar leaves 25 kg a side: one 20 and one 5.
        assertEquals(" 1 x 20\n 1 x 5\n", plateCalculator(workout));

        squatBar.performClick();
        bar = dialog(plates, "hello");
        bar.inputField.setText("1x");
        bar.getView().findViewById(R.id.number_input_save).performClick();
        // "1x" is refused with a toast, and the stored bar weight for exercise 1 stays 15.
        assertEquals(main.getString(R.string.invalid_number_entered), ShadowToast.getTextOfLatestToast());
        assertEquals(15.0, main.database.getBarbellWeight(1), 0);
    }

    @Test
    public void aPlateThatIsNotAPositiveNewWeightIsNotAdded() {
        assertEquals(main.getString(R.string.weight_added_msg), addPlate("20", "2"));
        // A weight already listed is refused even with another count. Zero and text with other
        // characters are refused too, so only the first 20 kg plate is listed.
        assertEquals(main.getString(R.string.weight_exists), addPlate("20", "4"));
        assertEquals(main.getString(R.string.invalid_bar_weight), addPlate("0", "2"));
        assertEquals(main.getString(R.string.invalid_weight_invalid_characters), addPlate("2,5kg", "2"));
        assertEquals(1, tab(ExerciseListFragment.class).listView.getAdapter().getCount());
    }
}
