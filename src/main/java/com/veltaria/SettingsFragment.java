/*
 * Runs the settings screen. onCreateView inflates the layout, makes this fragment the single click
 * listener for every actionable row and section header, and restores each section's expanded state
 * from preferences. onClick then dispatches on the clicked view's id to start activities, dialogs,
 * share intents or hand-offs to MainActivity, with many actions gated by the static
 * MainActivity.useDefaultToolbar flag so that a false value opens UnlockProActivity instead.
 * Results from activities this fragment starts come back to onActivityResult, which acts only on
 * the routine picker and the two program-share requests and runs SaveProgramTask for the latter.
 * The host must be a MainActivity, since several branches cast to it.
 */
package com.veltaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.BSD2ClauseLicense;
import de.psdev.licensesdialog.licenses.BSD3ClauseLicense;
import de.psdev.licensesdialog.licenses.CreativeCommonsAttributionShareAlike30Unported;
import de.psdev.licensesdialog.licenses.MITLicense;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;
import util.AppLog;
import util.AppPrefs;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Database singleton, fetched eagerly in onCreateView. The add_workout, share_workout and
     * add_routine branches fetch it again if it is still null, and the two add branches read the
     * free custom-workout quota from it.
     */
    public WorkoutDatabase mediaStore;
    /**
     * Chevron buttons for the five collapsible sections, assigned in onCreateView. The nav
     * branches of onClick swap their drawable between down (expanded) and right (collapsed), so
     * they must be set before any header click.
     */
    public ImageButton warmUpsToggle, workoutToggle, exercisesToggle, systemToggle, aboutToggle;
    /**
     * Section containers matched one-to-one with the toggles above. A section counts as collapsed
     * only when its visibility is GONE.
     */
    public LinearLayout warmUpsSection, workoutSection, exercisesSection, systemSection, aboutSection;

    /**
     * Receives results of activities started through this fragment's own startActivityForResult.
     * Only 3765, 913 and 914 are acted on; 1, 121, 123, 777 and 10110 from other branches fall
     * through untouched. 315 is started on the activity, so its result is delivered to the
     * activity's onActivityResult instead.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.i("SettingsFragment", "onActivityResult "+requestCode+" "+resultCode);
        // 3765 comes from the select_routine row. On RESULT_OK the host's onBackPressed is called,
        // and any exception from it, including one from a missing activity, is swallowed.
        if(requestCode == 3765){
            if(resultCode == Activity.RESULT_OK) {
                AppLog.i("SettingsFragment", "Inside onactivity result");
                try {
                    getActivity().onBackPressed();
                }catch (Exception e){}
            }
        } else if(requestCode == 913 || requestCode == 914){
            // 913 comes from share_workout and 914 from drive_export_workout. Both need RESULT_OK
            // and a non-null intent, and -1 serves as the missing-id marker, so an intent without
            // "id" does nothing.
            if(resultCode == Activity.RESULT_OK && data!=null) {
                long id = data.getLongExtra("id", -1);
                if (id != -1) {
                    // The host must be a MainActivity, or this cast throws ClassCastException.
                    MainActivity activity = (MainActivity) getActivity();
                    SaveProgramTask task = new SaveProgramTask(activity);
                    // The task gets the activity through its constructor and, as the owner that
                    // receives the JSON, through the field; keep both in step when changing
                    // SaveProgramTask.
                    task.owner = activity;
                    // Example: request 914 sets toDrive true and 913 sets it false. The task then
                    // runs with the picked id as its only parameter.
                    task.toDrive = requestCode == 914;
                    task.execute(id);
                }
            }
        }
    }

    /**
     * Single listener for every row and header wired in onCreateView. The switch on the clicked
     * view's id picks one action, and an id with no case does nothing.
     */
    @Override
    public final void onClick(View v){
        switch (v.getId()){
            case R.id.select_routine:
                Intent routineIntent = new Intent(getActivity(), SelectRoutineActivity.class);
                routineIntent.putExtra("category", getString(R.string.routine_category));
                // 3765 is the code onActivityResult matches in order to call onBackPressed after a
                // successful pick.
                startActivityForResult(routineIntent, 3765);
                break;
            // Opens the app's store listing through the market: scheme first. When no app handles
            // that scheme, the ActivityNotFoundException is logged and the same listing is opened
            // as a web page.
            case R.id.rate_us:
                String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    AppLog.e("Exception",anfe.getMessage());
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case R.id.show_latest:
                // A new dialog is built on each click with a fixed release-notes text. It can be
                // dismissed by back or an outside tap because it is cancelable, or by the OK
                // button.
                AlertDialog.Builder chgNmBuilder = new AlertDialog.Builder(getContext());
                chgNmBuilder.setMessage("" +
                        "Version 3.47.3\n"+
                        "- Ability to pause workouts.\n"+
                        "- Backup fixed.\n"+
                        "- Exercise records can be configured.\n"+
                        "- Bug fixes.\n"+
                        "Version 2.3.1\n"+
                        "- Backup fixed.\n"+
                        "- Lock screen entry. Quickly log your workouts from the notifications.\n"+
                        "- Bug fixes.\n"+
                        "Version 1.8.1\n"+
                        "- Added option to email backup. The drive backup is having issues which are being fixed.\n"+
                        "- Delete exercise fixed.\n"+
                        "- Bug fixes.\n"+
                        "Version 1.7.3\n"+
                        "- Shows notes icon in history when the workout has a note with it.\n" +
                        "- Bug fixes.\n"+
                        "Version 1.1.3\n"+
                        "- Shows the number of reps you need to break your PR.\n"+
                        "- Bug fixes.\n"
                );
                chgNmBuilder.setCancelable(true);
                chgNmBuilder.setPositiveButton("OK", new DismissClickListener(29));
                AlertDialog chgNmDialog = chgNmBuilder.create();
                chgNmDialog.show();
                break;
            case R.id.contact_us:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setData(Uri.parse("mailto:"));
                // Intent.setType clears any data URI set before it, so the mailto: data does not
                // survive. The later setType call then replaces text/plain with message/rfc822,
                // which is the type the chooser matches apps against.
                sendIntent.setType("text/plain");

                String to[] = {"support@fitness-app.example"};
                String cc[] = {""};
                // Recipients and CC are passed as String arrays, the form EXTRA_EMAIL and EXTRA_CC
                // take. The CC array holds one empty string and the body is empty.
                sendIntent.putExtra(Intent.EXTRA_EMAIL, to);
                sendIntent.putExtra(Intent.EXTRA_CC, cc);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "GreySkull Feedback");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "");

                sendIntent.setType("message/rfc822");

                // If the chooser cannot be started, the exception is logged and a short toast says
                // no email client is installed.
                try {
                    startActivity(Intent.createChooser(sendIntent, "Send mail using..."));
                } catch (android.content.ActivityNotFoundException anfe) {
                    AppLog.e("Exception",anfe.getMessage());
                    Toast.makeText(getActivity(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.settings:
                // 10110 is also the code add_routine uses; onActivityResult does nothing with it.
                startActivityForResult(new Intent(getActivity(), SettingsActivity.class), 10110);
                break;
            case R.id.export_db:
                MainActivity objRecur = (MainActivity) getActivity();
                Context context = objRecur;
                // Resolves the SQLite file MyApp.db in the application's database directory and
                // offers it through a send chooser typed as application/x-sqlite3.
                String DBFileAbsoltuePath = context.getApplicationContext().getDatabasePath("MyApp.db").getPath();
                File DatabaseFilePath = new File(DBFileAbsoltuePath);
                Intent ResultIntent = new Intent(Intent.ACTION_SEND);
                Uri U;

                ResultIntent.setType("application/x-sqlite3");
                try {
                    AppLog.i("MainActivityLog", "Here 4");
                    // getUriForFile needs a FileProvider with this authority whose configured
                    // paths cover the database directory. Otherwise it throws
                    // IllegalArgumentException, the catch below logs it, and no chooser appears.
                    U = FileProvider.getUriForFile(context, "com.veltaria.fileprovider", DatabaseFilePath);
                    ResultIntent.putExtra(Intent.EXTRA_STREAM, U);
                    AppLog.i("MainActivityLog", "Here 10");
                    // Started from the activity rather than the fragment, and without a request
                    // code, so no result comes back here.
                    objRecur.startActivity(Intent.createChooser(ResultIntent, "Save"));
                    AppLog.i("MainActivityLog", "Here 11");
                } catch (Exception e) {
                    AppLog.e("emailDBFile", e.toString() + e.getLocalizedMessage());
                }
                break;
            // Hands off to MainActivity.selectFile with 1. import_workout calls the same method
            // with 3, and selectFile is what tells the two apart.
            case R.id.restore_db:
                ((MainActivity) getActivity()).selectFile(1);
                break;
            case R.id.backup_db:
                MainActivity backupActivity = (MainActivity) getActivity();
                // A new task is built on each click. The activity goes in through the constructor
                // and again as target, then execute runs with no arguments.
                WorkoutBackgroundTask task3 = new WorkoutBackgroundTask(backupActivity);
                task3.target = backupActivity;
                task3.execute();

                break;
            // Drive backup, Drive restore and Drive workout import all go through
            // MainActivity.signIn, passing 0, 1 and 3 respectively.
            case R.id.drive_backup:
                ((MainActivity) getActivity()).signIn(0);
                break;
            case R.id.drive_restore:
                ((MainActivity) getActivity()).signIn(1);
                break;
            case R.id.drive_export_workout:
                // As in every gated branch here, a false useDefaultToolbar opens UnlockProActivity
                // instead of the action.
                if(MainActivity.useDefaultToolbar) {
                    // 914 picks the program as 913 does; its file then goes to Drive.
                    startActivityForResult(new Intent(getActivity(), ShareWorkoutActivity.class), 914);
                }
                else {
                    startActivity(new Intent(getActivity(), UnlockProActivity.class));
                }
                break;
            case R.id.drive_import_workout:
                if(MainActivity.useDefaultToolbar) {
                    ((MainActivity) getActivity()).signIn(3);
                }
                else {
                    startActivity(new Intent(getActivity(), UnlockProActivity.class));
                }
                break;
            case R.id.import_csv:
                // The activity's own request code 315 imports the picked CSV in ImportTask mode 1.
                Intent csvIntent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
                getActivity().startActivityForResult(Intent.createChooser(csvIntent, "Select File"), 315);
                break;
            case R.id.faqs:
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://fitness-app.example/faqs/"));
                startActivity(i);
                break;
            case R.id.user_guide:
                Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://fitness-app.example/user-manual/"));
                startActivity(i2);
                break;
            case R.id.warmup:
                getActivity().getSupportFragmentManager();
                if(MainActivity.useDefaultToolbar) {
                    // 121 is not handled in onActivityResult. Like add_wu and edit_wu, this branch
                    // needs useDefaultToolbar true.
                    startActivityForResult(new Intent(getActivity(), WarmUpSchemeActivity.class), 121);
                }
                else {
                    startActivity(new Intent(getActivity(), UnlockProActivity.class));
                }
                break;
            case R.id.add_wu:
                if(MainActivity.useDefaultToolbar) {
                    // add_wu, edit_wu and exercises_list all use request code 1, so a returned
                    // result could not tell them apart. None of them is acted on here.
                    startActivityForResult(new Intent(getActivity(), SelectWarmUpActivity.class), 1);
                }
                else {
                    startActivity(new Intent(getActivity(), UnlockProActivity.class));
                }
                break;
            case R.id.edit_wu:
                if(MainActivity.useDefaultToolbar) {
                    startActivityForResult(new Intent(getActivity(), EditWarmUpActivity.class), 1);
                }
                else {
                    startActivity(new Intent(getActivity(), UnlockProActivity.class));
                }
                break;
            case R.id.add_exercise:
                AddExerciseDialog dialog = new AddExerciseDialog();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(dialog, null);
                // commitAllowingStateLoss lets the dialog be added even after the host has saved
                // its state, where commit would throw IllegalStateException. An add made that late
                // may be lost if the host is later restored.
                transaction.commitAllowingStateLoss();
                break;
            case R.id.add_workout:
                if (mediaStore == null)
                    mediaStore = WorkoutDatabase.getInstance(getActivity());
                // The quota is read before the gate. With useDefaultToolbar false, the editor
                // opens only while the quota is positive, and a toast reports the count. Example:
                // 2 shows "You can make/edit 2 free custom workout(s)..." and then starts
                // EditProgramActivity with 123, while 0 opens UnlockProActivity.
                int toAllow = mediaStore.getRemainingFreeCustomWorkouts();
                if(MainActivity.useDefaultToolbar || toAllow > 0 ) {
                    if (!MainActivity.useDefaultToolbar) {
                        Toast.makeText(getActivity(), "You can make/edit " + toAllow + " free custom workout(s). In Premium access you can make unlimited custom workouts.", Toast.LENGTH_SHORT).show();
                    }
                    startActivityForResult(new Intent(getActivity(), EditProgramActivity.class), 123);
                } else {
                    startActivity(new Intent(getActivity(), UnlockProActivity.class));
                }
                break;
            case R.id.share_workout:
                if (mediaStore == null)
                    mediaStore = WorkoutDatabase.getInstance(getActivity());

                if(MainActivity.useDefaultToolbar) {
                    // 913 sends the picked program id back to onActivityResult, which saves it
                    // with toDrive false.
                    startActivityForResult(new Intent(getActivity(), ShareWorkoutActivity.class), 913);
                }
                else {
                    startActivity(new Intent(getActivity(), UnlockProActivity.class));
                }
                break;
            case R.id.import_workout:
                if(MainActivity.useDefaultToolbar) {
                    MainActivity objRecur3 = (MainActivity) getActivity();
                    objRecur3.selectFile(3);
                }
                else {
                    startActivity(new Intent(getActivity(), UnlockProActivity.class));
                }
                break;
            case R.id.bw_button:
                // 777 is not handled in onActivityResult.
                startActivityForResult(new Intent(getActivity(), BodyWeightsListActivity.class), 777);
                break;
            case R.id.add_routine:
                if (mediaStore == null)
                    mediaStore = WorkoutDatabase.getInstance(getActivity());
                // Same quota rule as add_workout, but the routine builder opens with 10110, the
                // code the settings row also uses.
                int toAllow2 = mediaStore.getRemainingFreeCustomWorkouts();

                if (MainActivity.useDefaultToolbar || toAllow2 > 0) {
                    if (!MainActivity.useDefaultToolbar) {
                        Toast.makeText(getActivity(), "You can make/edit " + toAllow2 + " free custom workout(s). In Premium access you can make unlimited custom workouts.", Toast.LENGTH_SHORT).show();
                    }
                    startActivityForResult(new Intent(getActivity(), CustomRoutineBuilderActivity.class), 10110);
                } else {
                    startActivity(new Intent(getActivity(), UnlockProActivity.class));
                }
                break;
            case R.id.inapp_licenses:
                // The list is rebuilt on every click, and its entries are shown in the order they
                // are added.
                Notices noticeList = new Notices();
                noticeList.addNotice(new Notice("RecyclerViewHelper", "https://repo.example/recyclerviewhelper",
                        "Copyright 2016 Ari Doe", new ApacheSoftwareLicense20()));
                noticeList.addNotice(new Notice("Android-Inapp-Billing-v3", "https://github.com/anjlab/android-inapp-billing-v3",
                        "Copyright 2014 AnjLab", new ApacheSoftwareLicense20()));
                noticeList.addNotice(new Notice("ShowcaseView", "https://repo.example/ShowcaseView",
                        "Copyright Sam Roe (@samroe) \u00a9 2012-2014", new ApacheSoftwareLicense20()));
                noticeList.addNotice(new Notice("Caldroid", "https://github.com/roomorama/Caldroid", "Copyright (c) 2013 by Roomorama Inc.",
                        new MITLicense()));
                noticeList.addNotice(new Notice("InfiniteViewPager", "https://repo.example/InfiniteViewPager",
                        "Copyright (c) 2012 Chris Poe", new MITLicense()));
                noticeList.addNotice(new Notice("Everkinetic", "http://db.everkinetic.com/",
                        "Exercise images are used from Everkinetic (licensed under Creative Commons (BA-SA).",
                        new CreativeCommonsAttributionShareAlike30Unported()));
                noticeList.addNotice(new Notice("date4j", "http://www.date4j.net/",
                        "Copyright (c) 2010-2013 Hirondelle Systems All rights reserved.", new BSD3ClauseLicense()));
                noticeList.addNotice(new Notice("FlowLayout", "https://repo.example/FlowLayout",
                        "Copyright 2013 Dana Moe", new ApacheSoftwareLicense20()));
                noticeList.addNotice(new Notice("Android ViewPagerIndicator", "https://repo.example/ViewPagerIndicator",
                        "Copyright 2012 Eli Stone\nCopyright 2011 Finn Gray\nCopyright 2011 Gale Brook Jr.",
                        new ApacheSoftwareLicense20()));
                noticeList.addNotice(new Notice("HoloColorPicker", "https://repo.example/HoloColorPicker",
                        "Copyright 2012 Hal Reed", new ApacheSoftwareLicense20()));
                noticeList.addNotice(new Notice("MPAndroidChart", "https://repo.example/MPAndroidChart",
                        "Copyright 2016 Ivy Lane", new ApacheSoftwareLicense20()));
                noticeList.addNotice(new Notice("joda-time\n", "https://github.com/JodaOrg/joda-time",
                        "Copyright Joda.org (http://www.joda.org/)", new ApacheSoftwareLicense20()));
                noticeList.addNotice(new Notice("glide", "https://github.com/bumptech/glide", "", new BSD2ClauseLicense()));
                // The dialog's own notice is appended after all entries above, so it renders last. A
                // render failure is rethrown unchecked, so the click ends in a crash rather than an
                // empty dialog.
                new LicensesDialog.Builder(getContext()).setNotices(noticeList).setIncludeOwnLicense(true)
                        .setEnableDarkMode(false).build().show();
                break;
            case R.id.nav_wu:
                // nav_wu (the chevron) and nav_wu2 run the same toggle, and the other four
                // sections pair their two header ids the same way. Any state other than GONE,
                // INVISIBLE included, counts as open and collapses on click.
                if(warmUpsSection.getVisibility() == View.GONE) {
                    warmUpsToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_down));
                    warmUpsSection.setVisibility(View.VISIBLE);
                    // The key stores TRUE for expanded and FALSE for collapsed. onCreateView reads
                    // these keys through AppPrefs.getPrefs, so putBoolPref must write to the same
                    // preferences for the state to survive a new view.
                    WorkoutView.putBoolPref(getContext(), "minimize_warmups", Boolean.TRUE);
                } else {
                    warmUpsToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right));
                    warmUpsSection.setVisibility(View.GONE);
                    WorkoutView.putBoolPref(getContext(), "minimize_warmups", Boolean.FALSE);
                }
                break;
            case R.id.nav_wu2:
                if(warmUpsSection.getVisibility() == View.GONE) {
                    warmUpsToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_down));
                    warmUpsSection.setVisibility(View.VISIBLE);
                    WorkoutView.putBoolPref(getContext(), "minimize_warmups", Boolean.TRUE);
                } else {
                    warmUpsToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right));
                    warmUpsSection.setVisibility(View.GONE);
                    WorkoutView.putBoolPref(getContext(), "minimize_warmups", Boolean.FALSE);
                }
                break;
            case R.id.nav_workout:
                // Same toggle rule for the workout section under minimize_workout; nav_workout2
                // repeats it below.
                if(workoutSection.getVisibility() == View.GONE) {
                    workoutToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_down));
                    workoutSection.setVisibility(View.VISIBLE);
                    WorkoutView.putBoolPref(getContext(), "minimize_workout", Boolean.TRUE);
                } else {
                    workoutToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right));
                    workoutSection.setVisibility(View.GONE);
                    WorkoutView.putBoolPref(getContext(), "minimize_workout", Boolean.FALSE);
                }
                break;
            case R.id.nav_workout2:
                if(workoutSection.getVisibility() == View.GONE) {
                    workoutToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_down));
                    workoutSection.setVisibility(View.VISIBLE);
                    WorkoutView.putBoolPref(getContext(), "minimize_workout", Boolean.TRUE);
                } else {
                    workoutToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right));
                    workoutSection.setVisibility(View.GONE);
                    WorkoutView.putBoolPref(getContext(), "minimize_workout", Boolean.FALSE);
                }
                break;
            case R.id.nav_exercises:
                // Same toggle rule for the exercises section under minimize_exercises;
                // nav_exercises2 repeats it below.
                if(exercisesSection.getVisibility() == View.GONE) {
                    exercisesToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_down));
                    exercisesSection.setVisibility(View.VISIBLE);
                    WorkoutView.putBoolPref(getContext(), "minimize_exercises", Boolean.TRUE);
                } else {
                    exercisesToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right));
                    exercisesSection.setVisibility(View.GONE);
                    WorkoutView.putBoolPref(getContext(), "minimize_exercises", Boolean.FALSE);
                }
                break;
            case R.id.nav_exercises2:
                if(exercisesSection.getVisibility() == View.GONE) {
                    exercisesToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_down));
                    exercisesSection.setVisibility(View.VISIBLE);
                    WorkoutView.putBoolPref(getContext(), "minimize_exercises", Boolean.TRUE);
                } else {
                    exercisesToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right));
                    exercisesSection.setVisibility(View.GONE);
                    WorkoutView.putBoolPref(getContext(), "minimize_exercises", Boolean.FALSE);
                }
                break;
            case R.id.nav_system:
                // Same toggle rule for the system section under minimize_system; nav_system2
                // repeats it below.
                if(systemSection.getVisibility() == View.GONE) {
                    systemToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_down));
                    systemSection.setVisibility(View.VISIBLE);
                    WorkoutView.putBoolPref(getContext(), "minimize_system", Boolean.TRUE);
                } else {
                    systemToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right));
                    systemSection.setVisibility(View.GONE);
                    WorkoutView.putBoolPref(getContext(), "minimize_system", Boolean.FALSE);
                }
                break;
            case R.id.nav_system2:
                if(systemSection.getVisibility() == View.GONE) {
                    systemToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_down));
                    systemSection.setVisibility(View.VISIBLE);
                    WorkoutView.putBoolPref(getContext(), "minimize_system", Boolean.TRUE);
                } else {
                    systemToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right));
                    systemSection.setVisibility(View.GONE);
                    WorkoutView.putBoolPref(getContext(), "minimize_system", Boolean.FALSE);
                }
                break;
            case R.id.nav_about:
                // Same toggle rule for the about section under minimize_about; nav_about2 repeats
                // it below.
                if(aboutSection.getVisibility() == View.GONE) {
                    aboutToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_down));
                    aboutSection.setVisibility(View.VISIBLE);
                    WorkoutView.putBoolPref(getContext(), "minimize_about", Boolean.TRUE);
                } else {
                    aboutToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right));
                    aboutSection.setVisibility(View.GONE);
                    WorkoutView.putBoolPref(getContext(), "minimize_about", Boolean.FALSE);
                }
                break;
            case R.id.nav_about2:
                if(aboutSection.getVisibility() == View.GONE) {
                    aboutToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_down));
                    aboutSection.setVisibility(View.VISIBLE);
                    WorkoutView.putBoolPref(getContext(), "minimize_about", Boolean.TRUE);
                } else {
                    aboutToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right));
                    aboutSection.setVisibility(View.GONE);
                    WorkoutView.putBoolPref(getContext(), "minimize_about", Boolean.FALSE);
                }
                break;
            case R.id.unlock_pro:
                // onCreateView hides this row when useDefaultToolbar is true at creation.
                // ProStatusActivity can therefore be reached here only if the flag turns true
                // after the view was built.
                if(MainActivity.useDefaultToolbar) {
                    startActivity(new Intent(getActivity(), ProStatusActivity.class));
                }
                else {
                    startActivity(new Intent(getActivity(), UnlockProActivity.class));
                }
                break;
            case R.id.exercises_list:
                AppLog.i("Ass","asd1");
                Intent exerciseActivity = new Intent(getActivity(), ExercisesListActivity.class);
                // FLAG_ACTIVITY_NO_HISTORY keeps the exercise list off the back stack once the
                // user navigates away from it.
                exerciseActivity.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                AppLog.i("Here123", "exercises list clicked.");
                startActivityForResult(exerciseActivity, 1);
                break;
        }
    }

    /**
     * Inflates the layout, sets this fragment as the click listener on every actionable row and on
     * both header controls of each section, and restores each section from preferences. The toggle
     * and section fields are filled here, so the nav branches of onClick depend on this having
     * run.
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.i("Whysoslow", "Settings fragment created");
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Fetched eagerly so that the click branches normally find the field already set.
        mediaStore = WorkoutDatabase.getInstance(getActivity());

        final boolean show_test_view =
                AppPrefs.getPrefs(getContext()).getBoolean("settingsshowview", false);

        final RelativeLayout selectRoutine = view.findViewById(R.id.select_routine);
        final RelativeLayout addWarmUp = view.findViewById(R.id.add_wu);
        final RelativeLayout addExercise = view.findViewById(R.id.exercises_list);
        final RelativeLayout settings = view.findViewById(R.id.settings);
        final RelativeLayout contactUs = view.findViewById(R.id.contact_us);
        final RelativeLayout showLatest = view.findViewById(R.id.show_latest);
        final RelativeLayout rateUs = view.findViewById(R.id.rate_us);
        final RelativeLayout inAppLicense = view.findViewById(R.id.inapp_licenses);
        final RelativeLayout unlockPro = view.findViewById(R.id.unlock_pro);
        final RelativeLayout addRoutine = view.findViewById(R.id.add_routine);
        final RelativeLayout warmup = view.findViewById(R.id.warmup);

        // Each id wired in this method has a case in onClick; a new row needs both the listener
        // here and a case there.
        unlockPro.setOnClickListener(this);
        selectRoutine.setOnClickListener(this);
        addExercise.setOnClickListener(this);
        settings.setOnClickListener(this);
        contactUs.setOnClickListener(this);
        showLatest.setOnClickListener(this);
        rateUs.setOnClickListener(this);
        inAppLicense.setOnClickListener(this);
        addRoutine.setOnClickListener(this);
        warmup.setOnClickListener(this);
        addWarmUp.setOnClickListener(this);

        view.findViewById(R.id.edit_wu).setOnClickListener(this);
        view.findViewById(R.id.restore_db).setOnClickListener(this);
        view.findViewById(R.id.export_db).setOnClickListener(this);
        view.findViewById(R.id.backup_db).setOnClickListener(this);
        view.findViewById(R.id.drive_backup).setOnClickListener(this);
        view.findViewById(R.id.drive_restore).setOnClickListener(this);
        view.findViewById(R.id.drive_export_workout).setOnClickListener(this);
        view.findViewById(R.id.drive_import_workout).setOnClickListener(this);
        view.findViewById(R.id.import_csv).setOnClickListener(this);
        view.findViewById(R.id.add_workout).setOnClickListener(this);
        view.findViewById(R.id.share_workout).setOnClickListener(this);
        view.findViewById(R.id.import_workout).setOnClickListener(this);
        view.findViewById(R.id.add_exercise).setOnClickListener(this);
        view.findViewById(R.id.bw_button).setOnClickListener(this);
        view.findViewById(R.id.show_latest).setOnClickListener(this);
        view.findViewById(R.id.faqs).setOnClickListener(this);
        view.findViewById(R.id.user_guide).setOnClickListener(this);

        ImageView icon =  view.findViewById(R.id.icon);

        // Checked only at creation, so a later change to useDefaultToolbar does not show or hide
        // the row while this view lives.
        if(MainActivity.useDefaultToolbar) {
            unlockPro.setVisibility(View.GONE);
        }

        // The nav_*2 controls get this listener but are not kept in fields. Only the chevrons and
        // sections are kept, since onClick changes those.
        view.findViewById(R.id.nav_wu2).setOnClickListener(this);
        view.findViewById(R.id.nav_workout2).setOnClickListener(this);
        view.findViewById(R.id.nav_exercises2).setOnClickListener(this);
        view.findViewById(R.id.nav_system2).setOnClickListener(this);
        view.findViewById(R.id.nav_about2).setOnClickListener(this);

        // The fields are typed ImageButton and LinearLayout, so the views with these ids must have
        // those types or the assignment throws ClassCastException.
        warmUpsToggle = view.findViewById(R.id.nav_wu);
        workoutToggle =  view.findViewById(R.id.nav_workout);
        exercisesToggle =  view.findViewById(R.id.nav_exercises);
        systemToggle =  view.findViewById(R.id.nav_system);
        aboutToggle = view.findViewById(R.id.nav_about);

        warmUpsToggle.setOnClickListener(this);
        workoutToggle.setOnClickListener(this);
        exercisesToggle.setOnClickListener(this);
        systemToggle.setOnClickListener(this);
        aboutToggle.setOnClickListener(this);

        warmUpsSection =  view.findViewById(R.id.warmup_section);
        workoutSection =  view.findViewById(R.id.workout_section);
        exercisesSection =  view.findViewById(R.id.exercises_section);
        systemSection =  view.findViewById(R.id.system_section);
        aboutSection =  view.findViewById(R.id.about_section);

        // Each key defaults to true, so a fresh install shows all five sections expanded with a
        // down chevron. A stored false collapses the section and shows the right chevron.
        if(AppPrefs.getPrefs(getContext()).getBoolean("minimize_warmups", true)) {
            warmUpsToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_down));
            warmUpsSection.setVisibility(View.VISIBLE);
        } else {
            warmUpsToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right));
            warmUpsSection.setVisibility(View.GONE);
        }

        if(AppPrefs.getPrefs(getContext()).getBoolean("minimize_workout", true)) {
            workoutToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_down));
            workoutSection.setVisibility(View.VISIBLE);
        } else {
            workoutToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right));
            workoutSection.setVisibility(View.GONE);
        }

        if(AppPrefs.getPrefs(getContext()).getBoolean("minimize_exercises", true)) {
            exercisesToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_down));
            exercisesSection.setVisibility(View.VISIBLE);
        } else {
            exercisesToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right));
            exercisesSection.setVisibility(View.GONE);
        }

        if(AppPrefs.getPrefs(getContext()).getBoolean("minimize_system", true)) {
            systemToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_down));
            systemSection.setVisibility(View.VISIBLE);
        } else {
            systemToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right));
            systemSection.setVisibility(View.GONE);
        }

        // Each block touches only its own toggle and section, so the order of the five restores
        // does not matter.
        if(AppPrefs.getPrefs(getContext()).getBoolean("minimize_about", true)) {
            aboutToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_down));
            aboutSection.setVisibility(View.VISIBLE);
        } else {
            aboutToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right));
            aboutSection.setVisibility(View.GONE);
        }

        return view;
    }

}
