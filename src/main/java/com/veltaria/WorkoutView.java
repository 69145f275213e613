/*
 * Holds static workout settings and preference helpers that all go through
 * AppPrefs.getPrefs(context), while the activity itself only shows the workout list layout. Reads
 * fall back to the caller's default for ints, to false for booleans and to -1 for longs. Each
 * write opens a new editor and calls apply(), which saves in the background.
 */
package com.veltaria;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Date;

import util.AppPrefs;

public class WorkoutView extends BaseActivity {
  /**
   * Static, so one value is shared by every user of this class in the process.
   */
  public static double smallStep = 2.5d;
  public static double bigStep = 5.0d;

  public static Date lastDate;

  public static int getIntPref(Context context, int i, String str) {
    return AppPrefs.getPrefs(context).getInt(str, i);
  }

  public static boolean getBoolPref(Context context, String str) {
    return AppPrefs.getPrefs(context).getBoolean(str, false);
  }

  public static long getLongPref(Context context, String str) {
    return AppPrefs.getPrefs(context).getLong(str, -1L);
  }

  public static void putIntPref(Context context, int i, String str) {
    SharedPreferences.Editor edit = AppPrefs.getPrefs(context).edit();
    edit.putInt(str, i);
    edit.apply();
  }

  public static void putBoolPref(Context context, String str, Boolean bool) {
    SharedPreferences.Editor edit = AppPrefs.getPrefs(context).edit();
    edit.putBoolean(str, bool);
    edit.apply();
  }

  /**
   * Takes the key first and the context last, unlike the other helpers.
   */
  public static void putFloatPref(String str, float f, Context context) {
    SharedPreferences.Editor edit = AppPrefs.getPrefs(context).edit();
    edit.putFloat(str, f);
    edit.apply();
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.workout_list_layout);
  }
}
