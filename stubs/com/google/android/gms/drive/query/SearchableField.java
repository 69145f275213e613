/*
 * Stand-in for the Google Drive Android API's SearchableField (play-services-drive is not served):
 * the two fields the app filters on.
 */
package com.google.android.gms.drive.query;

public class SearchableField {

    public static final String TITLE = "title";
    public static final String MIME_TYPE = "mimeType";
}
