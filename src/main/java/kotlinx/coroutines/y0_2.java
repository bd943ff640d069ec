/*
 * A coroutine context element interface whose methods take handlers, a CancellationException, a
 * Continuation and a c1_2 child. It also holds a key class b_2 and a helper class a_2 that turns a
 * bit mask into the flags for m.
 */
package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

import common.Unit;
import functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public interface y0_2 extends CoroutineContext.Element {
    /**
     * f is the constant 0, set from initialValue when the interface is initialised.
     */
    int f = initialValue();

    static int initialValue() {
        return 0;
    }

    j0_2 U(Function1<? super Throwable, Unit> handler);

    boolean a();

    void d(CancellationException cause);

    Object k(Continuation<? super Unit> continuation);

    j0_2 m(boolean cancelling, boolean immediate, Function1<? super Throwable, Unit> handler);

    CancellationException r();

    boolean start();

    o_2 v(c1_2 child);

    final class b_2 implements CoroutineContext.Key<y0_2> {
        /**
         * The single shared key instance for this element type.
         */
        public static final y0_2.b_2 a = new y0_2.b_2();
    }

    final class a_2 {
        // Bit 1 of the mask resets the first flag; bit 2 sets the second
        public static j0_2 a(y0_2 job, boolean cancelling, b1_2 handler, int mask) {
            // For example, mask 3 with cancelling true calls m(false, true, handler), while mask 0
            // passes cancelling unchanged and false as the second flag.
            return job.m((mask & 1) != 0 ? false : cancelling, (mask & 2) != 0, handler);
        }
    }
}
