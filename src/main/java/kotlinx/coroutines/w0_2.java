/*
 * Wraps a Throwable handler as a z0_2 node. Its invoke passes the cause to r, which calls the
 * handler only on the first call across all threads.
 */
package kotlinx.coroutines;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import common.Unit;
import functions.Function1;

public final class w0_2 extends z0_2 {
    /**
     * Updates the volatile _invoked field by its name, so renaming that field makes this static
     * initialiser fail when the class loads.
     */
    public static final AtomicIntegerFieldUpdater n = AtomicIntegerFieldUpdater.newUpdater(w0_2.class, "_invoked");
    public final Function1<Throwable, Unit> m;
    private volatile int _invoked;

    public w0_2(Function1<? super Throwable, Unit> handler) {
        this.m = (Function1<Throwable, Unit>) handler;
        this._invoked = 0;
    }

    @Override
    public final Object invoke(Object o) {
        r((Throwable) o);
        return Unit.INSTANCE;
    }

    // The handler runs at most once
    @Override
    public final void r(Throwable cause) {
        // compareAndSet from 0 to 1 succeeds for exactly one caller; later or concurrent calls do
        // nothing.
        if (n.compareAndSet(this, 0, 1)) {
            this.m.invoke(cause);
        }
    }
}
