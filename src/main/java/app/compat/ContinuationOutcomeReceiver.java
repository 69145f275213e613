/*
 * Bridges an OutcomeReceiver callback to a coroutine continuation, resuming it with whichever
 * result or error arrives first. The inherited AtomicBoolean records whether an outcome has
 * arrived, so later callbacks are dropped instead of resuming the continuation twice.
 */
package app.compat;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuation;

import android.os.OutcomeReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ContinuationOutcomeReceiver extends AtomicBoolean implements OutcomeReceiver {
    public final Continuation continuation;

    public ContinuationOutcomeReceiver(final CancellableContinuation continuation) {
        super(false);
        this.continuation = continuation;
    }

    public void onError(final Throwable exc) {
        // compareAndSet lets exactly one of onError or onResult win, even when both race on
        // different threads.
        if (this.compareAndSet(false, true)) {
            this.continuation.resumeWith(ResultKt.createFailure(exc));
        }
    }

    public void onResult(final Object obj) {
        if (this.compareAndSet(false, true)) {
            this.continuation.resumeWith(obj);
        }
    }

    @Override
    public String toString() {
        return "ContinuationOutcomeReceiver(outcomeReceived = " + this.get() + ")";
    }
}
