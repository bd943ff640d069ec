/*
 * Reads the link carried by the launching intent, and by any later intent delivered to the running
 * screen, through a camera scanner helper. Once the helper accepts a link, its interaction id is
 * saved to preferences and the session's data holder is reset to the idle service state. The
 * service screen is then started with the interaction and ATM ids, and this screen closes.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.util.Pair;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.mcw.MCWServiceState;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

import app.device.SharedPrefs;
import app.registry.SessionState;
import scanner.CameraScannerHelper;

/**
 * The ATM's QR code: the user scans it with the phone's camera, which opens this screen with the
 * code's link; the withdrawal then starts at that ATM (MCWServiceActivity).
 */
public class MCWQRSetupActivity extends MCWQRSetupActivityBase {
    public final CameraScannerHelper scanner = new CameraScannerHelper();

    @Override
    public StaticNavigationItem getStaticNavigationItem() {
        return StaticNavigationItem.MOBILE_CASH;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.mcw_qr_setup_activity, null, false);
        // Checking the creating intent here, and later intents in onNewIntent, lets a link work
        // both when it starts the screen and when it reaches the screen while it is already
        // running.
        onScanned(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onScanned(intent);
    }

    public void onScanned(Intent intent) {
        // When read rejects the data, nothing happens and the screen stays open for another scan.
        if (scanner.read(intent.getData())) {
            SharedPrefs.putString("LastUsedInteractionId", scanner.interactionId);
            // The session's holder is replaced with a pair of null and the idle state before the
            // service screen starts.
            SessionState.getInstance().dataHolder = new Pair<>(null, MCWServiceState.IDLE);
            startActivity(new Intent(this, MCWServiceActivity.class)
                    .putExtra("interactionId", scanner.interactionId)
                    .putExtra("atmId", scanner.atmId));
            finish();
        }
    }
}
