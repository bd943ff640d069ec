package contexts;

import android.content.Context;

/**
 * Whether an injected fragment's getContext() may answer while it is detached: the app sets no flag
 * that turns off Hilt's fix for it, so the fix stays on and a detached fragment has no context.
 */
public final class ContextChecker {

	private ContextChecker() {
	}

	public static boolean check(Context context) {
		// Always false, whatever context is passed, null included.
		return false;
	}
}
