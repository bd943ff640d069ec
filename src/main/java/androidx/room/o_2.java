package androidx.room;

import com.banking.bankinglibrary.activities.LoginActivity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A posted login-screen action under its obfuscated name (as m_2); kind 2 runs after a touch on
 * the login scroll view is released: the pull-down swipe to quick balance is allowed again.
 */
public final class o_2 implements Runnable {

    private final int kind;
    private final Object target;
    private final Object flag;

    public o_2(int kind, Object target, Object flag) {
        // For kind 2, target must be a LoginActivity and flag an AtomicBoolean.
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
        // The flag is cleared before the swipe is enabled; any other kind does nothing.
        if (kind == 2) {
            ((AtomicBoolean) flag).set(false);
            ((LoginActivity) target).swipeDisabled = false;
        }
    }
}
