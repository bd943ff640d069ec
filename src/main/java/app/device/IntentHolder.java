/*
 * Wraps one Intent in a final field so it can be passed around as a single object.
 */
package app.device;

import android.content.Intent;

public final class IntentHolder {

    public final Intent intent;

    public IntentHolder(Intent mIntent) {
        this.intent = mIntent;
    }
}
