/*
 * Wraps a continuation and keeps a per-thread pair of context and saved value, which it hands back
 * to ThreadContextKt.a when the continuation is resumed. The constructor adds u1_2.a to the
 * context if it is absent. When the continuation's interceptor is not a CoroutineDispatcher, it
 * also stores the context and the value from ThreadContextKt.c in the ThreadLocal l. f0 first uses
 * up that stored pair, then resumes the wrapped continuation between a ThreadContextKt.c call and
 * a matching ThreadContextKt.a call. j0 clears the pair and reports whether one was there.
 */
package kotlinx.coroutines;

import common.Unit;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.internal.ThreadContextKt;

public final class t1_2<T> extends kotlinx.coroutines.internal.n_2<T> {
    /**
     * Per thread, this holds the context and the value ThreadContextKt.c returned for it; null
     * means no pair is pending on that thread.
     */
    public final ThreadLocal<Pair<CoroutineContext, Object>> l = new ThreadLocal<>();

    public t1_2(Continuation<T> continuation, CoroutineContext context) {
        // The superclass gets the context extended with u1_2.a only when get(u1_2.a) finds
        // nothing, so an existing entry is kept as it is.
        super(continuation, context.get(u1_2.a) == null ? context.plus(u1_2.a) : context);
        // Without a dispatcher the thread context is entered here and restored after resumption
        if (!(continuation.getContext().get(ContinuationInterceptor.Key) instanceof CoroutineDispatcher)) {
            Object oldValue = ThreadContextKt.c(context, null);
            ThreadContextKt.a(context, oldValue);
            l.set(new Pair<>(context, oldValue));
        }
    }

    @Override
    public final void f0(Object state) {
        Pair<CoroutineContext, Object> pair = this.l.get();
        t1_2 undispatched = null;
        // The stored pair is handed back to ThreadContextKt.a and then cleared before the resume,
        // so each pair is used at most once on its thread.
        if (pair != null) {
            ThreadContextKt.a(pair.a(), pair.b());
            this.l.set(null);
        }
        Object result = androidx.core.view.b1_2.r0(state);
        Continuation<T> continuation = this.k;
        CoroutineContext context = continuation.getContext();
        Object oldValue = ThreadContextKt.c(context, null);
        // If c returns the marker ThreadContextKt.a, CoroutineContextKt.d is not consulted and
        // undispatched stays null.
        if (oldValue != ThreadContextKt.a) {
            undispatched = CoroutineContextKt.d(continuation, context, oldValue);
        }
        try {
            continuation.resumeWith(result);
            Unit unit = Unit.INSTANCE;
        } finally {
            // The value is passed back when no wrapper was found, or when j0 on the found wrapper
            // reports that it had a pending pair and clears it.
            if (undispatched == null || undispatched.j0()) {
                ThreadContextKt.a(context, oldValue);
            }
        }
    }

    /**
     * Clears l for the current thread and returns true only if a pair was present, so a second
     * call in a row returns false.
     */
    public final boolean j0() {
        if (this.l.get() == null) {
            return false;
        }
        this.l.set(null);
        return true;
    }
}
