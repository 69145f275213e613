/*
 * Stand-in for the Google Drive Android API's OpenFileActivityOptions (play-services-drive is not
 * served): the filter and title of the open-file screen, and the result extra holding the picked
 * file's DriveId.
 */
package com.google.android.gms.drive;

import com.google.android.gms.drive.query.Filter;

public final class OpenFileActivityOptions {

    public static final String EXTRA_RESPONSE_DRIVE_ID = "response_drive_id";

    final Filter mFilter;
    final String mTitle;

    private OpenFileActivityOptions(Builder builder) {
        mFilter = builder.mFilter;
        mTitle = builder.mTitle;
    }

    public static class Builder {

        private Filter mFilter;
        private String mTitle;

        public Builder setSelectionFilter(Filter filter) {
            mFilter = filter;
            return this;
        }

        public Builder setActivityTitle(String title) {
            mTitle = title;
            return this;
        }

        public OpenFileActivityOptions build() {
            return new OpenFileActivityOptions(this);
        }
    }
}
