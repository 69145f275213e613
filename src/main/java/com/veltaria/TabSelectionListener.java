/*
 * Reacts to ViewPager page changes for either of two hosts and does nothing on scroll events. For
 * the exercise detail host it saves the selected page index. For the main host it moves the
 * bottom-navigation check to the new page, shows the spinners only on page 2, and hides the pro
 * menu item except on page 3. It also sets the control panel's visibility from a per-page
 * preference.
 */
package com.veltaria;

import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import util.AppPrefs;

/**
 * One class serves two hosts, chosen by tabIndex: 0 means the host is an ExerciseDetailActivity,
 * any other value a MainActivity. The casts in onPageSelected() depend on that pairing.
 */
public final class TabSelectionListener implements ViewPager.OnPageChangeListener {
    public final int tabIndex;
    public final BaseActivity host;

    public TabSelectionListener(BaseActivity host, int tabIndex) {
        this.tabIndex = tabIndex;
        this.host = host;
    }

    private void onPageScrollStateChanged(int i, float f, int i2) {
    }

    private void onTabUnselected(int i) {
    }

    private void onTabReselected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // No action for any tabIndex.
        switch (this.tabIndex) {
            default:
                return;
        }
    }

    @Override
    public void onPageSelected(int i) {
        switch (this.tabIndex) {
            case 0:
                // Saves the new page index under tab_number in preferences.
                WorkoutView.putIntPref((ExerciseDetailActivity) this.host, i, "tab_number");
                return;
            default:
                MainActivity activity = (MainActivity) this.host;
                // pendingMenuItem remembers the last checked item; while it is null, item 0 is
                // unchecked instead.
                MenuItem menuItem = activity.pendingMenuItem;
                if (menuItem != null) {
                    menuItem.setChecked(false);
                } else {
                    activity.bottomNavigation.getMenu().getItem(0).setChecked(false);
                }
                // Checks menu item i, so the menu needs an item for every page index; that item
                // then becomes pendingMenuItem for the next change.
                activity.bottomNavigation.getMenu().getItem(i).setChecked(true);
                activity.pendingMenuItem = activity.bottomNavigation.getMenu().getItem(i);
                activity.mainActionBar.show();
                // Page 2 shows both spinners and blanks the action bar title; every other page
                // hides them.
                if (i == 2) {
                    activity.firstSpinner.setVisibility(View.VISIBLE);
                    int selectedItemPosition = activity.firstSpinner.getSelectedItemPosition();
                    // Jump away and back so the spinner re-fires its selection
                    activity.firstSpinner.setSelection(50);
                    activity.firstSpinner.setSelection(selectedItemPosition);
                    activity.secondSpinner.setVisibility(View.VISIBLE);
                    int selectedItemPosition2 = activity.secondSpinner.getSelectedItemPosition();
                    // Repeats the away-and-back step for the second spinner so both re-run their
                    // selection handling.
                    activity.secondSpinner.setSelection(50);
                    activity.secondSpinner.setSelection(selectedItemPosition2);
                    activity.mainActionBar.setTitle("");
                } else {
                    activity.firstSpinner.setVisibility(View.GONE);
                    activity.secondSpinner.setVisibility(View.GONE);
                }
                // Hidden on every page first; only page 3 shows it again below.
                MenuItem menuItem2 = activity.proMenuItem;
                if (menuItem2 != null) {
                    menuItem2.setVisible(false);
                }
                // Each page reads its own preference for the control panel container. Home
                // defaults to shown, while history, graphs, calendar and control panel default to
                // hidden.
                switch (i) {
                    case 0:
                        if (AppPrefs.getPrefs(activity.getApplicationContext()).getBoolean("show_on_home_tab", true)) {
                            activity.findViewById(R.id.control_panel_container).setVisibility(View.VISIBLE);
                            return;
                        } else {
                            activity.findViewById(R.id.control_panel_container).setVisibility(View.GONE);
                            return;
                        }
                    case 1:
                        if (AppPrefs.getPrefs(activity.getApplicationContext()).getBoolean("show_on_history_tab", false)) {
                            activity.findViewById(R.id.control_panel_container).setVisibility(View.VISIBLE);
                            return;
                        } else {
                            activity.findViewById(R.id.control_panel_container).setVisibility(View.GONE);
                            return;
                        }
                    case 2:
                        if (AppPrefs.getPrefs(activity.getApplicationContext()).getBoolean("show_on_graphs_tab", false)) {
                            activity.findViewById(R.id.control_panel_container).setVisibility(View.VISIBLE);
                            return;
                        } else {
                            activity.findViewById(R.id.control_panel_container).setVisibility(View.GONE);
                            return;
                        }
                    case 3:
                        if (AppPrefs.getPrefs(activity.getApplicationContext()).getBoolean("show_on_calendar_tab", false)) {
                            activity.findViewById(R.id.control_panel_container).setVisibility(View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.control_panel_container).setVisibility(View.GONE);
                        }
                        // Page 3 also restores the pro menu item hidden above, when it exists.
                        MenuItem menuItem3 = activity.proMenuItem;
                        if (menuItem3 != null) {
                            menuItem3.setVisible(true);
                            return;
                        }
                        return;
                    case 4:
                        if (AppPrefs.getPrefs(activity.getApplicationContext()).getBoolean("show_on_control_panel_tab", false)) {
                            activity.findViewById(R.id.control_panel_container).setVisibility(View.VISIBLE);
                            return;
                        } else {
                            activity.findViewById(R.id.control_panel_container).setVisibility(View.GONE);
                            return;
                        }
                    // Pages above 4 leave the panel in whatever state the previous page set.
                    default:
                        return;
                }
        }
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        // Scroll progress is ignored for every tabIndex.
        switch (this.tabIndex) {
            default:
                return;
        }
    }
}
