/*
 * Stand-in for the Google Drive Android API's Filters (play-services-drive is not served): the
 * equals and contains filters the app's open-file screens use.
 */
package com.google.android.gms.drive.query;

public class Filters {

    public static Filter eq(String field, String value) {
        return new Filter(field, value, false);
    }

    public static Filter contains(String field, String value) {
        return new Filter(field, value, true);
    }
}
