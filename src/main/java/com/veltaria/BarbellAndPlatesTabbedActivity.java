/*
 * Builds a two-tab screen: a toolbar with an up arrow, a ViewPager whose adapter holds an exercise
 * list page followed by a next-workout page, a TabLayout bound to that pager, and a floating
 * action button. The order the fragments are added to the adapter's list fixes the page order, and
 * the tab labels are then set by index 0 and 1, so the two must stay in step. Pressing the up
 * arrow behaves like the back button.
 */
package com.veltaria;

import util.AppLog;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class BarbellAndPlatesTabbedActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558428);

        // The toolbar has to be installed as the support action bar before getSupportActionBar can
        // return it.
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        ActionBar toolbarController = getSupportActionBar();
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // A failure while setting the title or up arrow is only logged, so the screen still opens.
        try {
        toolbarController.setTitle(getResources().getString(2131951997));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch (Exception e){
            AppLog.info("BarbellAndPlatesTabbedActivity", e.getMessage());
        }

        ViewPager mViewPager = findViewById(R.id.my_awesome_pager);
        if (mViewPager!=null) {
            // Pages come from the adapter's own fragments list, filled directly below, and each
            // page's position is the order of its add call.
            WorkoutPagerAdapter mSectionsPagerAdapter = new WorkoutPagerAdapter(getSupportFragmentManager(), 0);

            ExerciseListFragment exerciseListFragment = new ExerciseListFragment();
            getString(2131952517);
            ArrayList fragments = mSectionsPagerAdapter.fragments;
            fragments.add(exerciseListFragment);
            NextWorkoutFragment2 nextWorkoutFragment = new NextWorkoutFragment2();
            getString(2131951736);
            fragments.add(nextWorkoutFragment);
            // Set up the ViewPager with the sections adapter.

            mViewPager.setAdapter(mSectionsPagerAdapter);
            mViewPager.addOnPageChangeListener(new NoOpPageChangeListener());
        }

        ExtendedFloatingActionButton fab = findViewById(R.id.fab_plates2);

        // The click is handed to ButtonClickListener with this activity and code 6, which decide
        // what it does.
        fab.setOnClickListener(new ButtonClickListener(this, 6));

        TabLayout tabLayout = findViewById(R.id.my_awesome_tablayout);
        // setupWithViewPager builds the tabs from the adapter, so the labels can only be set after
        // it runs.
        tabLayout.setupWithViewPager(mViewPager);
        // getTabAt returns null for an index with no tab, and the resulting exception is caught
        // and logged.
        try {
            tabLayout.getTabAt(0).setText(getString(2131952517));
            tabLayout.getTabAt(1).setText(getString(2131951736));
        }
        catch (Exception e){
            AppLog.info("BarbellAndPlatesTabbedActivity", e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow runs the back action and returns true so the event goes no
        // further.
        if (item.getItemId() == android.R.id.home){
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
