/*
 * Runnable that, when run, calls g() on the processor of the WorkScheduler given at construction.
 */
package app.work.scheduling;

import androidx.work.m_2;

public final class ScheduleTask
implements Runnable {
    public final WorkScheduler scheduler;

    public ScheduleTask(WorkScheduler workSchedulerImpl) {
        this.scheduler = workSchedulerImpl;
    }

    @Override
    public final void run() {
        m_2 instance = m_2.a();
        int n = WorkScheduler.retryCount;
        instance.getClass();
        this.scheduler.processor.g();
    }
}
