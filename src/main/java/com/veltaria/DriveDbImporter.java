package com.veltaria;

import util.AppLog;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Restores the app database from a database file opened on Drive, the same steps as restoring
 * from a local file (MainActivity request 313): the contents are copied to a temp file, which
 * replaces "MyApp.db". A failure of the open or of the copy reaches onFailure.
 */
public final class DriveDbImporter implements Continuation<DriveContents, Task<Void>>, OnFailureListener
{
    public final BaseDriveActivity activity;

    public DriveDbImporter(BaseDriveActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public Task<Void> then(@NonNull Task<DriveContents> task) throws IOException
    {
        MainActivity main = (MainActivity) activity;
        DriveContents contents = task.getResult();
        // The open database is closed before its file is replaced.
        main.database.close();
        File staticLocation = File.createTempFile("sqlite", "");
        BaseDriveActivity.copyStream(contents.getInputStream(), new FileOutputStream(staticLocation));
        WorkoutDatabase.getInstance(main.getApplicationContext())
                .restoreDatabase(staticLocation, main.getApplicationContext().getDatabasePath("MyApp.db"));
        Toast.makeText(main.getApplicationContext(), main.getString(R.string.file_load_success), Toast.LENGTH_SHORT).show();
        HistoryFragment.needsRefresh = true;
        main.updateFragments();
        return main.driveResourceClient.discardContents(contents);
    }

    @Override
    public void onFailure(@NonNull Exception e)
    {
        AppLog.l("MainActivityLog", "Unable to read contents");
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.file_load_error), Toast.LENGTH_SHORT).show();
    }
}
