/*
 * For one work spec id, finds the matching worker on the work processor and takes its spec. If
 * that spec has constraints, it is recorded in the dispatcher's collections under the dispatcher's
 * lock, and the full collection is passed on. Two locks are taken one after the other, never
 * nested: t on the processor for the lookup, then k on the dispatcher for the update.
 */
package foreground;

import model.WorkSpec;

import app.device.ServiceLocator;

import androidx.work.impl.Processor;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.foreground.SystemForegroundDispatcher;

public final class ForegroundWorkRunnable implements Runnable {
    public final SystemForegroundDispatcher processor;
    public final String workSpecId;

    public ForegroundWorkRunnable(SystemForegroundDispatcher dispatcher, String workSpecId) {
        this.processor = dispatcher;
        this.workSpecId = workSpecId;
    }

    @Override
    public final void run() {
        WorkSpec workSpec;
        Processor workProcessor = this.processor.a.f;
        String s = this.workSpecId;
        // Searches n first, then o, while holding t. The spec stays null if neither holds the id.
        synchronized (workProcessor.t) {
            WorkerWrapper workerWrapper = (WorkerWrapper) workProcessor.n.get(s);
            if (workerWrapper == null) {
                workerWrapper = (WorkerWrapper) workProcessor.o.get(s);
            }
            if (workerWrapper != null) {
                workSpec = workerWrapper.m;
            }
            else {
                workSpec = null;
            }
        }
        // Ids that are not found, and specs without constraints, are skipped and change nothing.
        if (workSpec != null && workSpec.hasConstraints()) {
            synchronized (this.processor.k) {
                this.processor.n.put(ServiceLocator.generationalId(workSpec), workSpec);
                this.processor.o.add(workSpec);
                SystemForegroundDispatcher dispatcher = this.processor;
                // Passes the whole collection o to p.d, not just the new spec, while k is still
                // held.
                dispatcher.p.d(dispatcher.o);
            }
        }
    }
}
