/*
 * Wraps a Throwable handler as a b1_2 node that forwards every cause to the handler, with no guard
 * against repeated calls, unlike w0_2.
 */
package kotlinx.coroutines;

import common.Unit;
import functions.Function1;

public final class x0_2 extends b1_2 {
    public final Function1<Throwable, Unit> m;

    public x0_2(Function1<? super Throwable, Unit> handler) {
        this.m = (Function1<Throwable, Unit>) handler;
    }

    @Override
    public final Object invoke(Object o) {
        r((Throwable) o);
        return Unit.INSTANCE;
    }

    @Override
    public final void r(Throwable cause) {
        this.m.invoke(cause);
    }
}
