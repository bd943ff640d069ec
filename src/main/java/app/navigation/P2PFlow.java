package app.navigation;

import android.content.Intent;
import android.os.Bundle;

import com.banking.bankinglibrary.activities.P2PActivity;

/**
 * The P2P screens' flow (the fragments' p2pActivity): launched, it opens the P2P screen afresh;
 * its extras carry what a step adds (the second-factor token), and resumeFlow takes the screen's
 * waiting payment on with them.
 */
public class P2PFlow extends Navigator {

    public final P2PActivity activity;
    public Bundle extras = new Bundle();

    public P2PFlow(P2PActivity activity) {
        this.activity = activity;
        // The flow starts with a target, so launching it always opens the P2P screen afresh.
        pendingTarget = new Intent(activity, P2PActivity.class);
    }

    @Override
    public void reset() {
        super.reset();
        // Put back after super.reset() sets it to null, so the flow still has a target after
        // logout.
        pendingTarget = new Intent(activity, P2PActivity.class);
    }

    public void resumeFlow() {
        // Hands on to the P2P screen, which takes its waiting payment on with the extras.
        activity.resumeFlow();
    }
}
