/*
 * Robolectric tests that drive the body-weight list from the More tab. Each test opens the list
 * through the bw button and enters a weight through a text dialog. It then checks the row
 * subtitle, the first point of the graphs tab's first line, or the latest weight the database
 * reports. start keeps the main activity and the More tab view in fields, and the openList, enter,
 * shown and graphed helpers reuse them. One test switches the body-weight unit to pounds first, so
 * listed values stay in lb while the graph shows them divided by 2.205.
 */
package com.veltaria;

import static com.veltaria.StartTest.idle;
import static com.veltaria.WarmUpJobTest.dialog;
import static com.veltaria.WarmUpJobTest.follow;
import static com.veltaria.WarmUpJobTest.layout;
import static com.veltaria.WarmUpJobTest.moreTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.CombinedData;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

/** Body weights from the More tab, listed in the body-weight unit and drawn in the graphs. */
@RunWith(RobolectricTestRunner.class)
public class BodyWeightJobTest {
    /**
     * Rebuilt before each test by start; graphed reads its pager adapter and database, and the
     * settings screen is opened from it.
     */
    private MainActivity main;
    private View more;

    @Before
    public void start() {
        main = StartTest.startApp();
        // Kept so openList and the pounds test click on the same More tab view without looking it
        // up again.
        more = moreTab(main);
    }

    private BodyWeightsListActivity openList() {
        // Each call clicks the button again, so a list opened after an edit is freshly built; the
        // pounds test reads the edited value this way.
        more.findViewById(R.id.bw_button).performClick();
        return follow(main, BodyWeightsListActivity.class);
    }

    /** Types into the weight picker and presses OK; returns the picker. */
    private EditTextDialogFragment enter(BodyWeightsListActivity list, View opener, String weight) {
        // The opener is either the list's add action or a row's edit button, so one helper covers
        // both adding and editing.
        opener.performClick();
        EditTextDialogFragment picker = dialog(list, "hello");
        ((EditText) picker.getView().findViewById(R.id.custom_empty_text)).setText(weight);
        // The OK press is what submits; idling afterwards lets the toast, the list refresh and any
        // dismissal run before the caller checks them.
        picker.getView().findViewById(R.id.btn_custom_back).performClick();
        idle();
        // Returned so a caller can check that the picker is still added after a refused entry.
        return picker;
    }

    private static String shown(BodyWeightsListActivity list, int row) {
        // The row index counts the RecyclerView's laid-out children, so row 0 is the first child
        // on screen.
        RecyclerView rows = layout(list.view);
        return ((TextView) rows.getChildAt(row).findViewById(R.id.txtSubTitle)).getText().toString();
    }

    /** The graphs tab's body-weight line over the last day. */
    private float graphed() {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Selecting tab 2 and idling shows the graphs page before its fragment is taken from the
        // pager adapter.
        idle();
        StatsFragment graphs = (StatsFragment) main.pagerAdapter.getItem(2);
        // The window runs from 86400000 ms (24 hours) before now up to now, so weights entered
        // moments earlier fall inside it.
        Date now = new Date();
        Pair charts = graphs.buildChartData(main.database.getGraphExerciseNames(),
                new Date(now.getTime() - 86400000L), now, main);
        // charts.second holds the line names; the body-weight line must come first, which makes
        // index 0 of charts.first its chart.
        assertEquals(main.getString(R.string.bodyweight), ((List) charts.second).get(0));
        // The y value of the first entry of the first data set, in the graphs' unit.
        return ((CombinedData) ((List) charts.first).get(0)).getLineData().getDataSets().get(0).getEntries().get(0).getY();
    }

    @Test
    public void aBodyWeightEnteredIsListedAndGraphed() {
        BodyWeightsListActivity list = openList();
        enter(list, list.findViewById(R.id.action_add_weight), "81.5");
        // A valid number shows the saved toast, and the list prints it with one decimal and kg,
        // the unit used when none is chosen.
        assertEquals(main.getString(R.string.body_weight_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("81.5 kg", shown(list, 0));
        assertEquals(81.5f, graphed(), 0.001f);

        layout(list.view).getChildAt(0).findViewById(R.id.copy).performClick(); // labelled Delete
        WarmUpJobTest.confirm();
        // After deletion the adapter is empty and getLatestBodyWeight returns -1, the value these
        // tests read as no weight stored.
        assertEquals(0, list.adapter.getItemCount());
        assertEquals(-1, main.database.getLatestBodyWeight(), 0);
    }

    @Test
    public void inPoundsForBodyWeightEntriesAndEditsAreKeptInPounds() {
        more.findViewById(R.id.settings).performClick();
        // The lb radio button changes the body-weight unit; the graph check below shows the graphs
        // stay in kg.
        follow(main, SettingsActivity.class).findViewById(R.id.bw_unit_lb_radio_button).performClick();
        BodyWeightsListActivity list = openList();
        enter(list, list.findViewById(R.id.action_add_weight), "180");
        // The typed 180 comes back as 180.0 lb, so the list shows the entry in the unit it was
        // entered in.
        assertEquals("180.0 lb", shown(list, 0));
        // Worked value: 180 / 2.205 is about 81.63 kg.
        assertEquals(180 / 2.205f, graphed(), 0.01f); // the graphs are in the training unit, kg

        // The first row's edit button opens the same picker, so enter submits 200 for that entry.
        enter(list, layout(list.view).getChildAt(0).findViewById(R.id.edit), "200");
        // The list is reopened before reading; the graph then gives 200 / 2.205, about 90.70 kg,
        // so the edit reaches the graph converted the same way.
        assertEquals("200.0 lb", shown(openList(), 0));
        assertEquals(200 / 2.205f, graphed(), 0.01f);
    }

    @Test
    public void anEntryThatIsNotANumberIsRefused() {
        BodyWeightsListActivity list = openList();
        // "8o" has a letter o in place of a zero, so it does not parse as a number.
        EditTextDialogFragment picker = enter(list, list.findViewById(R.id.action_add_weight), "8o");
        assertEquals(main.getString(R.string.invalid_number_entered), ShadowToast.getTextOfLatestToast());
        // A refused entry leaves the picker added, adds no row and leaves the latest weight at -1.
        assertTrue(picker.isAdded());
        assertEquals(0, list.adapter.getItemCount());
        assertEquals(-1, main.database.getLatestBodyWeight(), 0);

        // In this dialog btn_quick_select reads Cancel; pressing it and idling removes the dialog,
        // so the lookup returns null.
        TextView cancel = picker.getView().findViewById(R.id.btn_quick_select);
        assertEquals("Cancel", cancel.getText().toString());
        cancel.performClick();
        idle();
        assertNull(dialog(list, "hello"));
    }
}
