/*
 * Runnable whose inputs are all fixed at construction. When run, it calls the work database's
 * f().e with -1 and its stored work spec id, then passes three fields of the scheduler's processor
 * to s_2.a.
 */
package app.work.scheduling;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.a0_2;
import androidx.work.impl.s_2;

public final class CleanupTask
implements Runnable {
    public final WorkScheduler scheduler;
    public final WorkDatabase database;
    public final String workSpecId;

    public CleanupTask(WorkScheduler workSchedulerImpl, WorkDatabase workDatabase, String workSpecId) {
        this.scheduler = workSchedulerImpl;
        this.database = workDatabase;
        this.workSpecId = workSpecId;
    }

    @Override
    public final void run() {
        this.database.f().e(-1L, this.workSpecId);
        a0_2 processor = this.scheduler.processor;
        s_2.a(processor.b, processor.c, processor.e);
    }
}
