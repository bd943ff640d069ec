package androidx.core.widget;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.LoginFragment;

/**
 * A posted login-screen action under its obfuscated name; kind 4 tells the user the session timed
 * out.
 */
public final class e_2 implements Runnable {

    private final Object target;
    private final int kind;

    public e_2(Object target, int kind) {
        // The target is cast only for kind 4, and it must then be a LoginFragment.
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any other kind does nothing.
        if (kind == 4) {
            ((LoginFragment) target).showAlertDialog(R.string.AlertMessage_SessionTimeout, R.string.AlertTitle_SessionTimeout);
        }
    }
}
