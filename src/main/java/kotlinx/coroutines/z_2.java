/*
 * Builds debug strings. a gives an object's identity hash in hex, and b names a continuation by
 * its toString plus that hash, with the class name as a fallback.
 */
package kotlinx.coroutines;

import kotlin.Result;
import kotlin.coroutines.Continuation;

public final class z_2 {
    public static final String a(Object obj) {
        // identityHashCode ignores any overridden hashCode; for example, a hash of 255 prints as
        // ff.
        return Integer.toHexString(System.identityHashCode(obj));
    }

    public static final String b(Continuation continuation) {
        String str;
        // e_2 continuations use their own toString unchanged, with no hash appended.
        if (continuation instanceof kotlinx.coroutines.internal.e_2) {
            str = continuation.toString();
        } else {
            Object result;
            try {
                result = continuation + "@" + a(continuation);
            } catch (Throwable th) {
                // The catch stores whatever b_2.n returns for the throwable, and the check below
                // applies Result.a to that value.
                result = androidx.window.layout.b_2.n(th);
            }
            // Falls back to the class name when toString() failed
            str = (String) (Result.a(result) != null ? continuation.getClass().getName() + "@" + a(continuation) : result);
        }
        return str;
    }
}
