/*
 * Stand-in for the Google Drive Android API's Filter (play-services-drive is not served): a test on a
 * file's title or MIME type, made by Filters and applied by the open-file screen.
 */
package com.google.android.gms.drive.query;

import java.io.Serializable;

public class Filter implements Serializable {

    private final String mField;
    private final String mValue;
    private final boolean mContains;

    Filter(String field, String value, boolean contains) {
        mField = field;
        mValue = value;
        mContains = contains;
    }

    /** A file with no recorded MIME type matches no MIME type filter. */
    public boolean matches(String title, String mimeType) {
        String actual = SearchableField.TITLE.equals(mField) ? title : mimeType;
        return actual != null && (mContains ? actual.contains(mValue) : actual.equals(mValue));
    }
}
