/*
 * Stand-in for the Google Drive Android API's MetadataChangeSet (play-services-drive is not served):
 * the title, MIME type and starred flag of a file to create.
 */
package com.google.android.gms.drive;

public final class MetadataChangeSet {

    final String mTitle;
    final String mMimeType;
    final boolean mStarred;

    private MetadataChangeSet(Builder builder) {
        mTitle = builder.mTitle;
        mMimeType = builder.mMimeType;
        mStarred = builder.mStarred;
    }

    public static class Builder {

        private String mTitle;
        private String mMimeType;
        private boolean mStarred;

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            mMimeType = mimeType;
            return this;
        }

        public Builder setStarred(boolean starred) {
            mStarred = starred;
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(this);
        }
    }
}
