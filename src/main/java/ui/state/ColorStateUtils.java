/*
 * Static helpers around ColorStateList. createRippleColors samples a source list at three state
 * sets through resolveRippleColor, which doubles each sampled alpha. ensureOpaqueDefault replaces
 * null with a transparent list, and hasEnabledInteractiveState tests a state array.
 */
package ui.state;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

public abstract class ColorStateUtils {

    public static final String tag = ColorStateUtils.class.getSimpleName();

    public static final int[] statePressed         = { 16842919};
    public static final int[] stateFocused         = { 16842908 };
    public static final int[] stateSelectedPressed = { 16842913,16842919 };
    public static final int[] stateSelected        = { 16842913};
    public static final int[] stateEnabledPressed  = { 16842910, 16842919 };

    public static ColorStateList createRippleColors(final ColorStateList colorStateList) {
        // ColorStateList uses the first state set that matches, so the empty StateSet.NOTHING goes
        // last as the catch-all. Entry 0 matches stateSelected but takes its color from
        // stateSelectedPressed, and the fallback takes the statePressed color.
        int[][] stateSets = new int[3][];
        int[] colors = new int[3];
        stateSets[0] = stateSelected;
        colors[0] = resolveRippleColor(colorStateList, stateSelectedPressed);
        stateSets[1] = stateFocused;
        colors[1] = resolveRippleColor(colorStateList, stateFocused);
        stateSets[2] = StateSet.NOTHING;
        colors[2] = resolveRippleColor(colorStateList, statePressed);
        return new ColorStateList(stateSets, colors);
    }

    public static int resolveRippleColor(final ColorStateList colorStateList, final int[] stateSet) {
        // A null list yields color 0, which stays fully transparent after doubling.
        int color = colorStateList != null ? colorStateList.getColorForState(stateSet, colorStateList.getDefaultColor()) : 0;
        // Alpha doubles and is capped at 255: alpha 64 becomes 128, and alpha 200 becomes 255.
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, Math.min(Color.alpha(color) * 2, 255));
    }

    public static ColorStateList ensureOpaqueDefault(final ColorStateList colorStateList) {
        if (colorStateList != null) {
            // The list is returned unchanged; the warning is logged only on SDK 27 or lower when
            // the default color is fully transparent but the stateEnabledPressed color is not.
            if (Build.VERSION.SDK_INT <= 27 && Color.alpha(colorStateList.getDefaultColor()) == 0 && Color.alpha(colorStateList.getColorForState(stateEnabledPressed, 0)) != 0) {
                Log.w(tag, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }
            return colorStateList;
        }
        return ColorStateList.valueOf(0);
    }

    public static boolean hasEnabledInteractiveState(final int[] stateSet) {
        boolean isEnabled = false;
        boolean isInteractive = false;
        // Returns true only if the array holds 16842910, the first value of stateEnabledPressed,
        // plus at least one of the other three ids listed; an empty array returns false.
        for (int state : stateSet) {
            if (state == 16842910) {
                isEnabled = true;
            } else if (state == 16842908 || state == 16842919 || state == 16843623) {
                isInteractive = true;
            }
        }
        return isEnabled && isInteractive;
    }
}
