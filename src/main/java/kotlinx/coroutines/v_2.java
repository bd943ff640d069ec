/*
 * An abstract linked-list node that is also a Throwable-to-Unit function, with an abstract
 * r(cause) hook.
 */
package kotlinx.coroutines;

import common.Unit;
import functions.Function1;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public abstract class v_2 extends LockFreeLinkedListNode implements Function1<Throwable, Unit> {
    public abstract void r(Throwable cause);
}
