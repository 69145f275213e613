/*
 * Stand-in for the Google Drive Android API's DriveContents (play-services-drive is not served): a
 * file's contents, read from a file of the Drive stand-in's folder or written to a new temporary
 * file that the create-file screen moves into the folder.
 */
package com.google.android.gms.drive;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveContents {

    final File mFile;
    private final InputStream mInput;
    private final OutputStream mOutput;

    DriveContents(File file, InputStream input, OutputStream output) {
        mFile = file;
        mInput = input;
        mOutput = output;
    }

    /** Null for new contents. */
    public InputStream getInputStream() {
        return mInput;
    }

    /** Null for opened contents. */
    public OutputStream getOutputStream() {
        return mOutput;
    }

    /** Closes the stream; new contents' temporary file is deleted. */
    void discard() {
        try {
            ((Closeable) (mInput != null ? mInput : mOutput)).close();
        } catch (IOException ignored) {
        }
        if (mOutput != null) {
            mFile.delete();
        }
    }
}
