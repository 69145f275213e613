package drive;

import android.content.IntentSender;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.veltaria.MainActivity;

/**
 * Starts the Drive open-file picker from its IntentSender; the pick comes back to the activity's
 * onActivityResult under requestCode. A failed start fails the returned task.
 */
public final class OpenFileContinuation implements Continuation<IntentSender, Void>
{
    public final MainActivity activity;
    public final int requestCode;

    public OpenFileContinuation(MainActivity activity, int requestCode)
    {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public Void then(@NonNull Task<IntentSender> task) throws IntentSender.SendIntentException
    {
        activity.startIntentSenderForResult(task.getResult(), requestCode, null, 0, 0, 0);
        return null;
    }
}
