package androidx.core.view;

import com.banking.core.net.Environment;

/**
 * The app's merged helpers under their obfuscated name: the environment lookup by name.
 */
public final class w_2 {

    /**
     * The environment of this name; an unknown name throws IllegalArgumentException.
     */
    public static Environment d(String name) {
        return Environment.valueOf(name);
    }
}
