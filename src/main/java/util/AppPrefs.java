package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences. The files call it under several names (AppLogger.AppPrefs,
 * AppLogger.Prefs, util.SP, PreferenceUtils, U1.b_2.n) and with several member names.
 */
public final class AppPrefs {
    private AppPrefs() {
    }

    public static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getPrefs(Context context) {
        return get(context);
    }

    public static SharedPreferences prefs(Context context) {
        return get(context);
    }

    public static SharedPreferences getPreferences(Context context) {
        return get(context);
    }

    public static SharedPreferences getDefaultPreferences(Context context) {
        return get(context);
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return get(context);
    }
}
