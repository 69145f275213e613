/*
 * Checks how Pro is granted and shown without a store. Billing answers are built by hand as
 * Purchase and ProductDetails objects from JSON and passed straight to the app's listeners, and
 * the static MainActivity.useDefaultToolbar flag is read as the Pro state. One test goes from a
 * workout's add-exercise gate through the UnlockProActivity pages to a purchase. Another feeds
 * purchase query answers to MainActivity and a workout screen. The last opens the Pro status
 * screen from the More tab. Static state is reset after each test.
 */
package com.veltaria;

import static com.veltaria.StartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The Pro gates, the upgrade pages with their plans, the purchase checks and the Pro status screen. */
@RunWith(RobolectricTestRunner.class)
public class ProUpgradeJobTest {

    /**
     * A billing result with response code 0, the library's OK code, reused for every answer.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();

    @After
    public void resetStatics() {
        // The Pro flag and the database singleton are static, so resetting them keeps one test's
        // purchase from unlocking the next.
        MainActivity.useDefaultToolbar = false;
        WorkoutDatabase.instance = null;
    }

    private static Purchase purchase(String product, int state, boolean acknowledged) throws Exception {
        // The billing library reads purchaseState 0 as purchased and 4 as pending.
        return new Purchase("{\"productId\":\"" + product + "\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"t\",\"acknowledged\":" + acknowledged + "}", "sig");
    }

    /** A subscription as billing would describe it: one base plan at the given price. */
    private static ProductDetails subscription(String id, String price) throws Exception {
        // ProductDetails has no public constructor, so its JSON constructor is opened through
        // reflection.
        Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
        c.setAccessible(true);
        // Builds one subscription offer with a single monthly pricing phase; formattedPrice is the
        // text the plans page shows.
        return c.newInstance("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"title\":\"" + id + "\",\"name\":\"" + id
                + "\",\"subscriptionOfferDetails\":[{\"basePlanId\":\"b\",\"offerIdToken\":\"tok\",\"offerTags\":[],"
                + "\"pricingPhases\":[{\"formattedPrice\":\"" + price + "\",\"priceAmountMicros\":1,"
                + "\"priceCurrencyCode\":\"EUR\",\"billingPeriod\":\"P1M\",\"recurrenceMode\":1}]}]}");
    }

    /** The lifetime product as billing would describe it: a one-time offer at the given price. */
    private static ProductDetails lifetime(String price) throws Exception {
        Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
        c.setAccessible(true);
        // Uses product id newlifetime with a one-time offer instead of subscription offers.
        return c.newInstance("{\"productId\":\"newlifetime\",\"type\":\"inapp\",\"title\":\"t\",\"name\":\"n\","
                + "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"" + price + "\",\"priceAmountMicros\":1,\"priceCurrencyCode\":\"EUR\"}}");
    }

    /** Seeds program 1 and opens its first workout from the home tab. */
    private static WorkoutViewNew openWorkout(MainActivity main) {
        HashMap<Long, Double> weights = new HashMap<>();
        weights.put(1L, 60.0);
        // Program 1, with exercise 1 at 60 kg, becomes the next workout.
        WorkoutDatabase.getInstance(main).insertNextWorkout(1L, weights);
        NextWorkoutFragment home = (NextWorkoutFragment) main.pagerAdapter.getItem(0);
        home.refreshNextWorkouts();
        RecyclerView rows = home.recyclerView;
        // Measuring and laying out the list makes it create its rows; without this, getChildAt(0)
        // finds nothing to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        rows.getChildAt(0).performClick();
        // The workout is built from the intent that the card's tap started.
        return Robolectric.buildActivity(WorkoutViewNew.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void tapAdd(WorkoutViewNew w) {
        ViewGroup column = (ViewGroup) ((View) w.findViewById(R.id.exerciseLayout)).getParent();
        ((ViewGroup) column.getChildAt(column.getChildCount() - 1)).getChildAt(0).performClick();
        idle();
    }

    @Test
    public void addExerciseOpensThePlansWhereBillingSellsNothingUntilAPurchaseArrives() throws Exception {
        WorkoutViewNew w = openWorkout(StartTest.startApp());
        tapAdd(w);
        Intent intent = shadowOf(w).getNextStartedActivity();
        assertEquals(UnlockProActivity.class.getName(), intent.getComponent().getClassName());
        UnlockProActivity unlock = Robolectric.buildActivity(UnlockProActivity.class, intent).setup().get();
        idle();
        assertEquals(6, unlock.pagerAdapter.getItemCount());
        Fragment first = (Fragment) unlock.pagerAdapter.fragments.get(0);
        ((ViewGroup) first.getView()).getChildAt(0).performClick(); // "see plans"
        idle();
        // The "see plans" tap jumps to the last page, index 5, which holds the purchase fragment.
        assertEquals(5, unlock.viewPager.getCurrentItem());
        UnlockProPurchaseFragment plans = (UnlockProPurchaseFragment) unlock.pagerAdapter.fragments.get(5);
        assertTrue(plans.isResumed());

        // Billing answers unpaid: no prices, the buy buttons do nothing, no flag.
        assertEquals("", plans.headerText.getText().toString());
        plans.monthlyButton.performClick();
        // With no product details, the buy buttons start nothing and the flag stays off.
        idle();
        assertFalse(MainActivity.useDefaultToolbar);

        // Prices reach the page through the fragment's product details listener.
        new ProductDetailsListener(plans, 1).onProductDetailsResponse(OK,
                List.of(subscription("monthly", "4,99 €"), subscription("yearly", "29,99 €")));
        idle();
        // The two subscriptions fill the header and subtitle in the order they were given.
        assertEquals("4,99 €", plans.headerText.getText().toString());
        assertEquals("29,99 €", plans.subtitleText.getText().toString());
        plans.monthlyButton.performClick();
        plans.yearlyButton.performClick();
        idle();
        assertFalse(MainActivity.useDefaultToolbar);
        // Tapping the subscription buttons without a purchase answer leaves the plans page open.
        assertFalse(unlock.isFinishing());
        new ProductDetailsListener(plans, 0).onProductDetailsResponse(OK, List.of(lifetime("59,99 €")));
        idle();
        assertEquals("59,99 €", plans.priceNoteText.getText().toString());
        // Clearing the log keeps only this click's entries for the check below.
        ShadowLog.clear();
        plans.lifetimeButton.performClick();
        idle();
        // The billing flow started and billing, reaching no store, answered the page's listener unpaid.
        assertTrue(ShadowLog.getLogsForTag(plans.logTag).stream().anyMatch(log -> log.msg.equals("onPurchasesUpdated -1")));
        assertFalse(MainActivity.useDefaultToolbar);
        // A purchase in state 4, pending, does not grant Pro.
        plans.onPurchasesUpdated(OK, List.of(purchase("premium", 4, false)));
        assertFalse(MainActivity.useDefaultToolbar);

        // Here a purchased state grants Pro even when unacknowledged, and the plans page finishes.
        plans.onPurchasesUpdated(OK, List.of(purchase("premium", 0, false)));
        idle();
        assertTrue(MainActivity.useDefaultToolbar);
        assertTrue(unlock.isFinishing());
        tapAdd(w);
        // As Pro, the same add control opens AddExerciseDialog under "hi" instead of the upgrade
        // pages.
        assertTrue(w.getSupportFragmentManager().findFragmentByTag("hi") instanceof AddExerciseDialog);
    }

    @Test
    public void purchaseChecksOnStartAndResumeKeepOnlyPaidUsers() throws Exception {
        MainActivity main = StartTest.startApp();
        // At start: a pending in-app purchase and an unacknowledged subscription are not paid.
        new ClickListener(main, 1).onQueryPurchasesResponse(OK, List.of(purchase("premium", 4, true)));
        new ClickListener(main, 2).onQueryPurchasesResponse(OK, List.of(purchase("yearly", 0, false)));
        idle();
        assertFalse(MainActivity.useDefaultToolbar);
        new ClickListener(main, 2).onQueryPurchasesResponse(OK, List.of(purchase("yearly", 0, true)));
        idle();
        // An acknowledged yearly subscription sets the flag.
        assertTrue(MainActivity.useDefaultToolbar);

        // On a workout's resume, a yearly subscriber stays Pro as a monthly one does.
        MainActivity.useDefaultToolbar = false;
        WorkoutViewNew w = openWorkout(main);
        // An unacknowledged yearly subscription leaves the flag off, and an acknowledged one sets
        // it.
        new BillingListener(w, 2).onQueryPurchasesResponse(OK, List.of(purchase("yearly", 0, false)));
        idle();
        assertFalse(MainActivity.useDefaultToolbar);
        new BillingListener(w, 2).onQueryPurchasesResponse(OK, List.of(purchase("yearly", 0, true)));
        idle();
        assertTrue(MainActivity.useDefaultToolbar);
    }

    @Test
    public void aNewProUserSeesTheProStatusFromTheMoreTab() throws Exception {
        MainActivity main = StartTest.startApp();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(4);
        idle();
        // Page 4 holds the unlock_pro row, which opens UnlockProActivity while the user is not
        // Pro.
        View unlockRow = ((Fragment) main.pagerAdapter.getItem(4)).getView().findViewById(R.id.unlock_pro);
        unlockRow.performClick();
        assertEquals(UnlockProActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A purchased, acknowledged monthly subscription reaching main grants Pro, so the same row
        // now opens ProStatusActivity.
        main.onPurchasesUpdated(OK, List.of(purchase("monthly", 0, true)));
        idle();
        unlockRow.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProStatusActivity.class.getName(), intent.getComponent().getClassName());
        ProStatusActivity status = Robolectric.buildActivity(ProStatusActivity.class, intent).setup().get();
        idle();
        // The store's answers, handed in by the test's own calls: nothing bought, then the subscription.
        new BillingPurchaseListener(status, 0).onQueryPurchasesResponse(OK, List.of());
        new BillingPurchaseListener(status, 1).onQueryPurchasesResponse(OK, List.of());
        idle();
        // Empty answers to both queries give the not-Pro text.
        assertEquals("You are not Pro", status.statusView.getText().toString());
        new BillingPurchaseListener(status, 1).onQueryPurchasesResponse(OK, List.of(purchase("monthly", 0, true)));
        idle();
        // Status and detail are joined with a space, so one assertion covers both views.
        assertEquals("You are Pro Monthly subscription", status.statusView.getText() + " " + status.detailView.getText());
        status.findViewById(R.id.action_button).performClick();
        // The action button closes the status screen.
        assertTrue(status.isFinishing());
    }
}
