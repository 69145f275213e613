/*
 * Handles the results of Google Drive sign-in and file-picker screens for the main activity, and
 * offers a stream-copy helper. onActivityResult switches on the request code: code 0 finishes
 * sign-in by building the two Drive clients, then starts the follow-up chosen by
 * MainActivity.fileSelectTarget; code 1 takes the picked file's DriveId, opens it read-only and
 * hands its contents to DriveDbImporter. The public clients and pendingTask are shared state:
 * DriveCallbacks reads the clients, and the code 1 branch needs both driveResourceClient and
 * pendingTask to be set before it runs. A new pendingTask is created before each picker launch and
 * is completed when code 1 returns.
 */
package com.veltaria;

import util.AppLog;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.OpenFileActivityOptions;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import drive.OpenFileContinuation;

public abstract class BaseDriveActivity extends BaseActivity
{
    /**
     * Handles high-level drive functions
     */
    public DriveClient driveClient;
    /**
     * Handle access to Drive resources/files.
     */
    public DriveResourceClient driveResourceClient;
    /**
     * Track completion of the Drive open-file activity.
     */
    public TaskCompletionSource pendingTask;

    /**
     * Request code 1 is the open-file picker and 0 is sign-in; any other code is only logged and
     * passed to the superclass, which runs before either branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("BaseDriveActivity", requestCode+" "+resultCode);

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                Log.d("BaseDriveActivity", "REQUEST_CODE_OPEN_ITEM " + resultCode);
                // A cancelled or failed pick completes the pending task with an exception, so
                // whatever waits on that task sees the pick fail.
                if (resultCode == RESULT_OK)
                {
                    // The picker returns the chosen file's DriveId under its response key; data is
                    // read only when the result is OK.
                    DriveId driveId = data.getParcelableExtra(
                            OpenFileActivityOptions.EXTRA_RESPONSE_DRIVE_ID);

                    DriveFile file = driveId.asDriveFile();

                    AppLog.i("BaseDriveActivity", "INSIDE retrieveContents");

                    // Opening is asynchronous: one DriveDbImporter continues with the opened
                    // contents, and a second one receives any failure from that chain.
                    driveResourceClient
                            .openFile(file, DriveFile.MODE_READ_ONLY)
                            .continueWithTask(new DriveDbImporter(this))

                            .addOnFailureListener(new DriveDbImporter(this));

                    // This runs right after the open is queued, so the task resolves with the
                    // DriveId as soon as a file is picked, not when the import ends.
                    pendingTask.setResult(driveId);
                }
                else
                {
                    pendingTask.setException(new RuntimeException("Unable to open file"));
                }

                break;

            case 0:
                // Called after user is authenticated.
                if (resultCode == RESULT_OK)
                {
                    Task<GoogleSignInAccount> getAccountTask =
                            GoogleSignIn.getSignedInAccountFromIntent(data);
                    // getSignedInAccountFromIntent returns a Task, and only a task that has
                    // already succeeded is used; any other state goes to the sign-in-failed toast.
                    if (getAccountTask.isSuccessful())
                    {
                        GoogleSignInAccount result = getAccountTask.getResult();
                        // Both clients are built from the same signed-in account and stored on
                        // this activity, where the backup, export and picker paths below read
                        // them.
                        driveClient = Drive.getDriveClient(getApplicationContext(), result);
                        driveResourceClient =
                                Drive.getDriveResourceClient(getApplicationContext(), result);
                        // Build a drive client.
                        // Build a drive resource client.

                        MainActivity activity = (MainActivity) this;

                        AppLog.i("MainActivityLog", "onDriveClientReady " + MainActivity.fileSelectTarget);

                        // fileSelectTarget picks the follow-up after sign-in: 0 backs up the database,
                        // 1 picks an SQLite file, 2 exports a workout, 3 picks a .workout file.
                        // Other values do nothing. Because this is cast to MainActivity above,
                        // only a MainActivity may reach this path.
                        switch (MainActivity.fileSelectTarget)
                        {
                            case 0:
                                // Backup chain: DriveCallbacks action 0 fills new contents with
                                // the database file and returns a create-file IntentSender, action
                                // 1 launches it, and action 2 handles a failure.
                                activity.driveResourceClient.createContents()
                                        .continueWithTask(new DriveCallbacks(activity, 0))
                                        .addOnSuccessListener(activity, new DriveCallbacks(activity, 1))
                                        .addOnFailureListener(activity, new DriveCallbacks(activity, 2));
                                break;

                            case 1:
                            {
                                // The picker lists only files with the SQLite MIME type.
                                OpenFileActivityOptions openOptions =
                                        new OpenFileActivityOptions.Builder()
                                                .setSelectionFilter(Filters.eq(SearchableField.MIME_TYPE, "application/x-sqlite3"))
                                                .setActivityTitle(activity.getString(R.string.open_file))
                                                .build();

                                // A fresh TaskCompletionSource replaces any earlier one before the
                                // picker opens, so the code 1 branch completes the task that
                                // belongs to this pick.
                                activity.pendingTask = new TaskCompletionSource<>();

                                activity.driveClient.newOpenFileActivityIntentSender(openOptions)
                                        .continueWith(new OpenFileContinuation(activity, 1));

                                activity.pendingTask.getTask();
                                break;
                            }

                            case 2:
                                // Export chain: actions 5, 6 and 7 fall through to the default
                                // branches of DriveCallbacks' then, onSuccess and onFailure, which
                                // write exportData into a .workout file and launch its create
                                // screen.
                                activity.driveResourceClient.createContents()
                                        .continueWithTask(new DriveCallbacks(activity, 5))
                                        .addOnSuccessListener(activity, new DriveCallbacks(activity, 6))
                                        .addOnFailureListener(activity, new DriveCallbacks(activity, 7));
                                break;

                            case 3:
                            {
                                AppLog.i("BaseDriveActivity", "pickWorkoutFile");

                                // Unlike the database picker, this one matches by title: any file
                                // whose title contains .workout, whatever its MIME type.
                                OpenFileActivityOptions openOptions =
                                        new OpenFileActivityOptions.Builder()
                                                .setSelectionFilter(Filters.contains(SearchableField.TITLE, ".workout"))
                                                .setActivityTitle(activity.getString(R.string.open_file))
                                                .build();

                                activity.pendingTask = new TaskCompletionSource<>();

                                activity.driveClient.newOpenFileActivityIntentSender(openOptions)
                                        .continueWith(new OpenFileContinuation(activity, 212));

                                activity.pendingTask.getTask();
                                break;
                            }
                        }
                    }
                    else
                    {
                        Log.e("BaseDriveActivity", "Sign-in failed 2.");
                        // The account task did not succeed, so no Drive clients are built.
                        Toast.makeText(getApplicationContext(), getString(R.string.sign_in_failed), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // Any result other than OK, including the user cancelling sign-in, gets the
                    // same toast as a failed account task.
                    Log.e("BaseDriveActivity", "Sign-in failed 1.");
                    Toast.makeText(getApplicationContext(), getString(R.string.sign_in_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }

    /**
     * Copies every byte from inputStream to out in 4096-byte chunks, then closes both streams
     * whatever happens. An IOException during the copy is logged and swallowed, so the method
     * returns normally even after a partial copy.
     */
    public static void copyStream(InputStream inputStream, FileOutputStream out)
    {
        byte[] buffer = new byte[4096];
        int len;
        try
        {
            // read returns -1 at the end of the stream; the loop also stops on a read of zero
            // bytes.
            while ((len = inputStream.read(buffer)) > 0)
            {
                out.write(buffer, 0, len);
            }
        }
        catch (IOException e)
        {
            Log.e("IOException", "fileCopyHelper | a stream is null");
        }
        finally
        {
            try
            {
                inputStream.close();
            }
            catch (IOException ignored)
            {
            }
            // Each close has its own try, so a failure closing the input still lets the output
            // close.
            try
            {
                out.close();
            }
            catch (IOException ignored)
            {
            }
        }
    }

}
