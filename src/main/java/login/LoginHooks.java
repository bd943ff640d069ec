package login;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Work other parts of the app want done just before a sign-in is submitted.
 */
public final class LoginHooks {
    /**
     * Copy-on-write, so hooks may be added while beforeLogin iterates; the loop sees a snapshot.
     */
    public static final List<Runnable> hooks = new CopyOnWriteArrayList<>();

    private LoginHooks() {
    }

    /**
     * Runs every registered hook, in the order added.
     */
    public static void beforeLogin() {
        for (Runnable hook : hooks) {
            hook.run();
        }
    }
}
