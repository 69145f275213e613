/*
 * Starts the app through StartTest.startApp and prints three things: the toolbar title (or the
 * activity title when the layout has no toolbar), each tab's label, and the text of every row the
 * home tab's list has laid out. The row text comes from texts, which walks each row's view tree
 * depth first.
 */
package com.veltaria;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the suite): starts the launcher under Robolectric and
 * prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {

    @Test
    public void show() {
        MainActivity main = StartTest.startApp();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + (toolbar == null ? main.getTitle() : toolbar.getTitle()));
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + i + ": " + tabs.getTabAt(i).getText());
        }
        // Runs pending main-looper work so the home list has created its rows before they are
        // printed; the null check in the loop prints no rows if the fragment has no list yet.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView home = ((NextWorkoutFragment) main.pagerAdapter.getItem(0)).recyclerView;
        for (int i = 0; home != null && i < home.getChildCount(); i++) {
            System.out.println("Home row " + i + ": " + texts(home.getChildAt(i)));
        }
    }

    /**
     * Gathers the text of every TextView under a view, depth first, each followed by a space; a
     * view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
