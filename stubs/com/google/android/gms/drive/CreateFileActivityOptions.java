/*
 * Stand-in for the Google Drive Android API's CreateFileActivityOptions (play-services-drive is not
 * served): the contents and metadata the create-file screen saves.
 */
package com.google.android.gms.drive;

public final class CreateFileActivityOptions {

    final DriveContents mContents;
    final MetadataChangeSet mMetadata;

    private CreateFileActivityOptions(Builder builder) {
        mContents = builder.mContents;
        mMetadata = builder.mMetadata;
    }

    public static class Builder {

        private DriveContents mContents;
        private MetadataChangeSet mMetadata;

        public Builder setInitialDriveContents(DriveContents contents) {
            mContents = contents;
            return this;
        }

        public Builder setInitialMetadata(MetadataChangeSet metadata) {
            mMetadata = metadata;
            return this;
        }

        public CreateFileActivityOptions build() {
            return new CreateFileActivityOptions(this);
        }
    }
}
