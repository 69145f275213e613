/*
 * Stand-in for the Google Drive Android API's DriveFile (play-services-drive is not served): a file
 * of the Drive stand-in's folder and the open mode the app uses.
 */
package com.google.android.gms.drive;

public interface DriveFile {

    int MODE_READ_ONLY = 268435456;

    DriveId getDriveId();
}
