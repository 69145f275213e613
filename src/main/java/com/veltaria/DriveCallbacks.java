/*
 * Carries out the steps of MainActivity's Google Drive backup, export and import chains, with
 * action choosing which step an instance performs. As a Continuation, then() takes a task of
 * DriveContents and either fills it from the database file or from exportData and returns a
 * create-file IntentSender task, or, for action 3, reads the whole file as text, hands it to a
 * WorkoutBackgroundTask and discards the contents. As a success listener it launches the
 * IntentSender with request code 923; as a failure listener it logs and then either finishes the
 * activity or shows a toast.
 */
package com.veltaria;

import util.AppLog;

import android.content.IntentSender;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.drive.CreateFileActivityOptions;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Scanner;

public final class DriveCallbacks implements Continuation, OnSuccessListener, OnFailureListener
{
    public final int action;
    public final MainActivity activity;

    public DriveCallbacks(MainActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Meant to be chained after a task whose result is DriveContents; getResult throws if that
     * task failed.
     */
    @Override
    public Object then(@NonNull Task task) throws IOException
    {
        MainActivity activity = this.activity;

        switch(this.action)
        {
            case 0:
            {
                DriveContents driveContents = (DriveContents)task.getResult();

                OutputStream outputStream = driveContents.getOutputStream();

                // getDatabasePath builds the path whether or not the file exists; a missing file
                // makes the FileInputStream throw, which becomes the IOException below.
                File dbFile = activity.getApplicationContext().getDatabasePath("MyApp.db");

                byte[] byteArray = null;

                if (dbFile != null)
                {
                    FileInputStream inputStream = null;

                    try
                    {

                        inputStream = new FileInputStream(dbFile);

                        byteArray = MainActivity.readBytes(inputStream);
                    }
                    catch (Exception e)
                    {
                        // Throwing from then() fails the continued task, so the failure listener
                        // registered after it runs instead of the success listener.
                        throw new IOException("Unable to read database file.", e);
                    }

                }


                try
                {
                    // When dbFile is null nothing is written, and the empty contents still go to
                    // the creation screen.
                    if (byteArray != null) outputStream.write(byteArray);
                    outputStream.close();
                }
                catch (IOException e)
                {
                    // A write failure is only logged; the creation screen is still offered.
                    Log.i("MainActivityLog", "Unable to write file contents." + " ");
                }

                // The backup is offered under the title Backup.db with the SQLite MIME type,
                // starred.
                MetadataChangeSet changeSet =
                        new MetadataChangeSet.Builder()
                                .setTitle("Backup.db")
                                .setMimeType("application/x-sqlite3")
                                .setStarred(true)
                                .build();

                CreateFileActivityOptions createFileActivityOptions =
                        new CreateFileActivityOptions.Builder()
                                .setInitialDriveContents(driveContents)
                                .setInitialMetadata(changeSet)
                                .build();

                // The task's IntentSender is launched by the action 1 success listener.
                return activity.driveClient.newCreateFileActivityIntentSender(createFileActivityOptions);
            }

            case 3:
            {
                DriveContents results = (DriveContents) task.getResult();

                InputStream inputStream = results.getInputStream();

                // The \A delimiter matches only at the start of input, so next() returns the whole
                // stream as one string; an empty file has no token and yields an empty string.
                Scanner card = new Scanner(inputStream).useDelimiter("\\A");

                WorkoutBackgroundTask backgroundWorkoutTask = new WorkoutBackgroundTask(activity,
                        activity, 0);

                String tempString = card.hasNext() ? card.next() : "";

                // The text is already in memory before execute, so the contents can be discarded
                // right after the background task is started.
                backgroundWorkoutTask.execute(
                        tempString);


                return activity.driveResourceClient.discardContents(results);
            }

            default:
            {
                DriveContents driveContents2 = (DriveContents)task.getResult();

                OutputStream outputStream2 = driveContents2.getOutputStream();

                // The PrintWriter has autoflush on, so println writes and flushes exportData plus
                // a line separator before the stream is closed.
                new PrintWriter(outputStream2, true).println(activity.exportData);

                outputStream2.close();

                // Slashes in exportWorkoutName become hyphens, so a workout named Push/Pull is
                // saved as Push-Pull.workout; no MIME type is set.
                MetadataChangeSet changeSet2 =
                        new MetadataChangeSet.Builder()
                                .setTitle(activity.exportWorkoutName.replace('/','-')+".workout")
                                .setStarred(true)
                                .build();

                CreateFileActivityOptions createFileActivityOptions2 =
                        new CreateFileActivityOptions.Builder()
                                .setInitialDriveContents(driveContents2)
                                .setInitialMetadata(changeSet2)
                                .build();

                return activity.driveClient.newCreateFileActivityIntentSender(createFileActivityOptions2);
            }
        }
    }

    /**
     * Action 4 shows the sign-in-failed toast and keeps the activity open; action 2 and every
     * other action log and finish the activity.
     */
    @Override
    public void onFailure(@NonNull Exception e)
    {
        MainActivity activity = this.activity;

        switch(this.action)
        {
            case 2:
            {
                AppLog.l("MainActivityLog", "Unable to create file");

                activity.finish();

                break;

            }

            case 4:
            {
                AppLog.l("MainActivityLog", "Unable to read contents");

                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sign_in_failed), Toast.LENGTH_SHORT).show();
                break;
            }

            default:
            {
                AppLog.l("MainActivityLog", "Unable to create file");

                activity.finish();

                break;
            }
        }

    }

    /**
     * Both branches do the same thing: cast the result to an IntentSender and start it with
     * request code 923, showing a toast if it cannot be sent. BaseDriveActivity.onActivityResult
     * has no case for 923, so that result only reaches the log and the superclass.
     */
    @Override
    public void onSuccess(Object object)
    {
        MainActivity activity = this.activity;

        switch(this.action)
        {
            case 1:
            {
                IntentSender intentSender = (IntentSender)object;

                int REQUEST_CODE_CREATOR = 923;

                try
                {
                    activity.startIntentSenderForResult(
                            intentSender, REQUEST_CODE_CREATOR, null, 0, 0, 0);
                }
                catch (IntentSender.SendIntentException e)
                {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.failed_to_gdrive), Toast.LENGTH_SHORT).show();
                }

                break;
            }

            default:
            {
                IntentSender intentSender2 = (IntentSender)object;

                int REQUEST_CODE_CREATOR = 923;

                try
                {
                    activity.startIntentSenderForResult(
                            intentSender2, REQUEST_CODE_CREATOR, null, 0, 0, 0);
                }
                catch (IntentSender.SendIntentException e)
                {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.failed_to_gdrive), Toast.LENGTH_SHORT).show();
                }

                break;
            }
        }

    }
}
