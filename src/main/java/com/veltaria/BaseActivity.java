/*
 * Base for the app's activities that applies the saved day or night choice and a navigation bar
 * colour before each activity is created. The stored "theme_dark" flag (default true) picks the
 * mode and is written back to preferences. It is then applied app-wide through UiModeManager on
 * API 31 and above, or through AppCompatDelegate below that.
 */
package com.veltaria;

import android.app.UiModeManager;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import util.AppLog;
import util.AppPrefs;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Registering in the constructor is allowed because it happens before the activity reaches
     * STARTED; the empty callback accepts results and ignores them.
     */
    public BaseActivity() {
        // The returned launcher is not kept
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        });
    }

    public void applyNavigationBarColor() {
        AppLog.info("setColorOfNavigationBar", "Called " + Build.VERSION.SDK_INT);
        try {
            // Any failure while reading or setting the colour resource is swallowed, so this call
            // cannot stop creation.
            getWindow().setNavigationBarColor(getResources().getColor(2131099691));
        }catch (Exception e) {

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            boolean mDarkthemeEnabled = AppPrefs.get(this).getBoolean("theme_dark", true);
            applyNavigationBarColor();
            if (mDarkthemeEnabled) {
                SharedPreferences.Editor ed = AppPrefs.get(BaseActivity.this).edit();
                ed.putBoolean("theme_dark", true);
                ed.apply();
                if (Build.VERSION.SDK_INT >= 31) {
                    ((UiModeManager) getSystemService(UI_MODE_SERVICE)).setApplicationNightMode(UiModeManager.MODE_NIGHT_YES); // switch to dark
                }else {
                    // 2 is AppCompatDelegate.MODE_NIGHT_YES, and the 1 below is MODE_NIGHT_NO.
                    AppCompatDelegate.setDefaultNightMode(2);
                }
            }else {
                SharedPreferences.Editor ed = AppPrefs.get(BaseActivity.this).edit();
                ed.putBoolean("theme_dark", false);
                ed.apply();
                if (Build.VERSION.SDK_INT >= 31) {
                    ((UiModeManager) getSystemService(UI_MODE_SERVICE)).setApplicationNightMode(UiModeManager.MODE_NIGHT_NO);
                }else {
                    AppCompatDelegate.setDefaultNightMode(1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after the night mode is set, and also after any caught failure, so creation always
        // proceeds.
        super.onCreate(savedInstanceState);
    }
}
