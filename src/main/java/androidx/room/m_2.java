package androidx.room;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.LoginFragment;

/**
 * A posted login-screen action under its obfuscated name; kind 3 tells the user that mobile access
 * must be set up before signing in.
 */
public final class m_2 implements Runnable {

    private final Object target;
    private final int kind;

    public m_2(Object target, int kind) {
        // The target is cast only for kind 3, and it must then be a LoginFragment.
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any other kind does nothing.
        if (kind == 3) {
            ((LoginFragment) target).showAlertDialog(R.string.AlertMessage_MobileAccessRequired, R.string.AlertTitle_MobileAccessRequired);
        }
    }
}
