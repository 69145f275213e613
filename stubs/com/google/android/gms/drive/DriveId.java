/*
 * Stand-in for the Google Drive Android API's DriveId (play-services-drive is not served): names a
 * file in the Drive stand-in's folder; it travels in the pickers' result intents.
 */
package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

public class DriveId implements Parcelable {

    final String mName;

    DriveId(String name) {
        mName = name;
    }

    public DriveFile asDriveFile() {
        return () -> this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
    }

    public static final Creator<DriveId> CREATOR = new Creator<DriveId>() {
        @Override
        public DriveId createFromParcel(Parcel source) {
            return new DriveId(source.readString());
        }

        @Override
        public DriveId[] newArray(int size) {
            return new DriveId[size];
        }
    };
}
