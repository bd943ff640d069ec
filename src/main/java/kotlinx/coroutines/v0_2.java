/*
 * Adapts a Throwable handler to i_2. Both a(cause) and invoke forward the cause to the handler,
 * and invoke then returns Unit.
 */
package kotlinx.coroutines;

import common.Unit;
import functions.Function1;

public final class v0_2 extends i_2 {
    public final Function1<Throwable, Unit> a;

    public v0_2(Function1<? super Throwable, Unit> handler) {
        // The unchecked cast only narrows the wildcard type; the handler is stored as passed.
        this.a = (Function1<Throwable, Unit>) handler;
    }

    @Override
    public final void a(Throwable cause) {
        a.invoke(cause);
    }

    @Override
    public final Object invoke(Object o) {
        a((Throwable) o);
        return Unit.INSTANCE;
    }

    @Override
    public final String toString() {
        // Shows the handler's simple class name and this wrapper's identity hash in hex, taken
        // from z_2.a.
        return "InvokeOnCancel[" + a.getClass().getSimpleName() + "@" + z_2.a(this) + "]";
    }
}
