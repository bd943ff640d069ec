/*
 * Reports a coroutine exception, first to every CoroutineExceptionHandler found through
 * ServiceLoader and then to the current thread's uncaught exception handler. If one handler
 * throws, the loop goes on, and that failure is reported to the uncaught handler at once. Before
 * the final report, the exception is passed to androidx.core.view.b1_2.p together with a new
 * DiagnosticCoroutineContextException for the context.
 */
package kotlinx.coroutines;

import java.util.List;
import java.util.ServiceLoader;

import common.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.sequences.SequencesKt__SequencesKt;

public final class x_2 {
    /**
     * The handler list is built once, when the class is initialised, using the class loader of
     * CoroutineExceptionHandler. Services that become visible later are not seen.
     */
    public static final List<CoroutineExceptionHandler> a = kotlin.sequences.n_2.e0(SequencesKt__SequencesKt.O(ServiceLoader.load(CoroutineExceptionHandler.class,
            CoroutineExceptionHandler.class.getClassLoader()).iterator()));

    public static final void a(CoroutineContext context, Throwable exception) {
        for (CoroutineExceptionHandler handler : x_2.a) {
            try {
                handler.handleException(context, exception);
            } catch (Throwable handlerException) {
                Thread currentThread = Thread.currentThread();
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = currentThread.getUncaughtExceptionHandler();
                Throwable reported;
                // A handler that rethrows the same exception has it reported as is. Any other
                // failure is wrapped in a RuntimeException, and the original exception is passed
                // to b1_2.p along with that wrapper.
                if (exception == handlerException) {
                    reported = exception;
                } else {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
                    androidx.core.view.b1_2.p(reported, exception);
                }
                uncaughtExceptionHandler.uncaughtException(currentThread, reported);
            }
        }
        Thread currentThread = Thread.currentThread();
        // Any throwable from b1_2.p is caught here, so the final uncaught report still happens.
        try {
            androidx.core.view.b1_2.p(exception, new DiagnosticCoroutineContextException(context));
            Unit unit = Unit.INSTANCE;
        } catch (Throwable th) {
            androidx.window.layout.b_2.n(th);
        }
        // The original exception, not a wrapper, reaches the uncaught handler. Each failing
        // service handler has already caused one extra, earlier report.
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, exception);
    }
}
