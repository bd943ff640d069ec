/*
 * Extends q1_2 with a context getter R and a method y that returns another w_2.
 */
package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

public interface w_2<S> extends q1_2<S> {
    CoroutineContext R();

    w_2<S> y();
}
