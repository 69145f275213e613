/*
 * Shows one exercise as four tabbed pages: basics, records, workout history and calendar. The
 * exercise is named by the ID and name extras of the starting intent. onCreate builds the four
 * fragments with the same exercise_id argument, adds them to a pager adapter in tab order and
 * links the pager to a TabLayout. It then opens the page saved under tab_number. onActivityResult
 * refreshes the history page when a matching request returns successfully.
 */
package com.veltaria;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import util.AppLog;
import util.AppPrefs;

public class ExerciseDetailActivity extends BaseActivity {

	public final String logTag = ExerciseDetailActivity.class.getSimpleName();

	public long exerciseId;
	public String exerciseName = "";
	public ActionBar actionBar;

	public ViewPager pager;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		String TAG = logTag;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_detail_activity);

		// If the intent has no extras, the exception is only logged; exerciseId then stays 0 and
		// exerciseName stays empty.
		try {

			Bundle extras = getIntent().getExtras();
			exerciseId = extras.getLong("ID");
			exerciseName = extras.getString("name");


		} catch (Exception e) {
			AppLog.i(TAG, e.getMessage());
		}

		new WorkoutDatabase(this.getApplicationContext());


		AppPrefs.getPrefs(this).getInt("weightunits", 0);
		getString(R.string.lbs);
		getString(R.string.workouts_title);
		getString(R.string.bw);
		getString(R.string.calendar1);
		getString(R.string.plus);


        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        actionBar = this.getSupportActionBar();
        // The try lets the screen open without the up arrow if no action bar is available.
        try {
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            // ignore
        }
        AppLog.i(TAG, exerciseName);
        actionBar.setTitle(exerciseName);


        pager = findViewById(R.id.pager);
        if (pager != null) {


            Fragment detail = new ExerciseDetailFragment();
            Bundle detailArgs = new Bundle();
            detailArgs.putLong("exercise_id", exerciseId);
            detail.setArguments(detailArgs);

            Fragment records = new ExerciseRecordsFragment();
            Bundle recordsArgs = new Bundle();
            recordsArgs.putLong("exercise_id", exerciseId);
            records.setArguments(recordsArgs);


            Fragment history = new ExerciseHistoryFragment();
            Bundle historyArgs = new Bundle();
            historyArgs.putLong("exercise_id", exerciseId);
            history.setArguments(historyArgs);


            Fragment calendar = new ExerciseCalendarFragment();
            Bundle calendarArgs = new Bundle();
            calendarArgs.putLong("exercise_id", exerciseId);
            calendar.setArguments(calendarArgs);


            // The order of the four add calls fixes each page's index, which the tab titles and
            // the tab_number pref rely on: 0 basics, 1 records, 2 history, 3 calendar.
            FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), 0);
            String basics = getString(R.string.basics);
            pagerAdapter.fragments.add(detail);
            String records1 = getString(R.string.records1);
            pagerAdapter.fragments.add(records);
            String history1 = getString(R.string.workouts_title);
            pagerAdapter.fragments.add(history);
            String calendar1 = getString(R.string.calendar1);
            pagerAdapter.fragments.add(calendar);

			pager.setAdapter(pagerAdapter);

			TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);

			pager.addOnPageChangeListener(new TabSelectionListener(this, 0));
			// setupWithViewPager creates one tab per adapter page, so getTabAt(0) through
			// getTabAt(3) exist only after it has run.
			tabLayout.setupWithViewPager(pager);


			tabLayout.addOnTabSelectedListener(new TabReselectListener(this, pagerAdapter));

			tabLayout.getTabAt(0).setText(basics);

			tabLayout.getTabAt(1).setText(records1);

			tabLayout.getTabAt(2).setText(history1);
			tabLayout.getTabAt(3).setText(calendar1);
		}


		// The first page shown comes from the tab_number pref, defaulting to index 0.
		int idx = AppPrefs.getPrefs(this).getInt("tab_number", 0);
		pager.setCurrentItem(idx, true);


	}






	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				onBackPressed();
				return true;

		}

		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.i(logTag, "onActivityResult " + requestCode + " " + resultCode);
		// -1 is Activity.RESULT_OK. Only that result for request code 7861 triggers the refresh;
		// any other result is just logged.
		if (requestCode == 7861 && resultCode == -1) {
			AppLog.i("Whysoslow" , "updateFragments");



			FragmentManager fragmentManager = getSupportFragmentManager();
			// Each ExerciseHistoryFragment the fragment manager currently holds reloads its
			// cursor; the other pages are left as they are.
			List<Fragment> listFragment= fragmentManager.getFragments();


			if(listFragment!=null){
				for(Fragment fragment: listFragment){


					if(fragment instanceof ExerciseHistoryFragment){

						AppLog.i(logTag, "fragment instanceof HistoryFragment2");

						((ExerciseHistoryFragment) fragment).refreshCursor();
					}


				}
			}




		}
	}




}
