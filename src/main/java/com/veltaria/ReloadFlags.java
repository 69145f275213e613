package com.veltaria;

/**
 * Set by the settings screen when a change (weight units, chart values) needs other screens
 * rebuilt.
 */
public final class ReloadFlags {
    public static boolean reloadNeeded;
}
