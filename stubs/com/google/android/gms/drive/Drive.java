/*
 * Stand-in for the Google Drive Android API's Drive entry point (play-services-drive is not served,
 * and the service is gone): its clients work on the folder "drive" in the app's files dir, and the
 * files' MIME types are kept in the preferences file "drive_mime_types".
 */
package com.google.android.gms.drive;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.File;

public final class Drive {

    private Drive() {
    }

    public static DriveClient getDriveClient(Context context, GoogleSignInAccount account) {
        return new DriveClient(context.getApplicationContext());
    }

    public static DriveResourceClient getDriveResourceClient(Context context, GoogleSignInAccount account) {
        return new DriveResourceClient(context.getApplicationContext());
    }

    static File folder(Context context) {
        File folder = new File(context.getFilesDir(), "drive");
        folder.mkdirs();
        return folder;
    }

    static SharedPreferences mimeTypes(Context context) {
        return context.getSharedPreferences("drive_mime_types", Context.MODE_PRIVATE);
    }
}
