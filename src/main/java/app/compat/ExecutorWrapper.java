/*
 * Adapts either an Android Handler or another Executor to the Executor interface, chosen by kind:
 * 0 posts to the Handler, and any other value forwards the command to the wrapped Executor inside
 * a dispatch.DispatchRunnable.
 */
package app.compat;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class ExecutorWrapper implements Executor {
    public final int kind;
    public final Object target;
    public ExecutorWrapper(final Object value, final int kind) {
        this.kind = kind;
        this.target = value;
    }
    @Override
    public void execute(final Runnable command) {
        switch (kind) {
            case 0: {
                final Handler handler = (Handler)target;
                // Throws a NullPointerException for a null command before anything is posted.
                command.getClass();
                // A false return from post is reported as a RejectedExecutionException.
                if (!handler.post(command)) {
                    throw new RejectedExecutionException(handler + " is shutting down");
                }
                break;
            }
            default: {
                ((Executor)target).execute((Runnable)new dispatch.DispatchRunnable(command, 8));
                break;
            }
        }
    }
}
