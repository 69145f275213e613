/*
 * Stand-in for the Google Drive Android API's DriveClient (play-services-drive is not served): its
 * open-file and create-file screens are the stand-in's DrivePickerActivity, started through the
 * IntentSender it returns, so their results come back to the caller's onActivityResult.
 */
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DriveClient {

    private final Context mContext;

    DriveClient(Context context) {
        mContext = context;
    }

    public Task<IntentSender> newOpenFileActivityIntentSender(OpenFileActivityOptions options) {
        Intent intent = new Intent(mContext, DrivePickerActivity.class)
                .putExtra(DrivePickerActivity.EXTRA_FILTER, options.mFilter)
                .putExtra(DrivePickerActivity.EXTRA_TITLE, options.mTitle);
        return Tasks.forResult(sender(intent, 0));
    }

    public Task<IntentSender> newCreateFileActivityIntentSender(CreateFileActivityOptions options) {
        Intent intent = new Intent(mContext, DrivePickerActivity.class)
                .putExtra(DrivePickerActivity.EXTRA_CONTENTS, options.mContents.mFile.getPath())
                .putExtra(DrivePickerActivity.EXTRA_TITLE, options.mMetadata.mTitle)
                .putExtra(DrivePickerActivity.EXTRA_MIME_TYPE, options.mMetadata.mMimeType);
        return Tasks.forResult(sender(intent, 1));
    }

    private IntentSender sender(Intent intent, int requestCode) {
        return PendingIntent.getActivity(mContext, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).getIntentSender();
    }
}
