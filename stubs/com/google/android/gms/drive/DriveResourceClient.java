/*
 * Stand-in for the Google Drive Android API's DriveResourceClient (play-services-drive is not
 * served): new contents go to a temporary file in the cache dir, and opening reads a file of the
 * Drive stand-in's folder; the tasks come back completed.
 */
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DriveResourceClient {

    private final Context mContext;

    DriveResourceClient(Context context) {
        mContext = context;
    }

    public Task<DriveContents> createContents() {
        try {
            File file = File.createTempFile("contents", null, mContext.getCacheDir());
            return Tasks.forResult(new DriveContents(file, null, new FileOutputStream(file)));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /** Opens for reading, the only mode the app uses; a missing file fails the task. */
    public Task<DriveContents> openFile(DriveFile file, int openMode) {
        File target = new File(Drive.folder(mContext), file.getDriveId().mName);
        try {
            return Tasks.forResult(new DriveContents(target, new FileInputStream(target), null));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> discardContents(DriveContents contents) {
        contents.discard();
        return Tasks.forResult(null);
    }
}
