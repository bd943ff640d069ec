/*
 * Hosts the setup fragment from the layout and reacts to two events while the screen is started. A
 * continue event replaces this screen with the QR setup screen. A refresh event only closes it.
 * The events can reach the two subscriber methods only between the register call in onStart and
 * the unregister call in onStop.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MCWFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import mcw.MCWContinueEvent;
import mcw.MCWRefreshEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Cardless ATM withdrawal: the setup (MCWFragment); once ready, on to the ATM's QR code. Leaving
 * the setup closes the screen.
 */
public class MCWActivity extends IFSActivityController {

    @Override
    public StaticNavigationItem getStaticNavigationItem() {
        return StaticNavigationItem.MOBILE_CASH;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.mcw_activity, new int[] {R.id.fragment_mcw}, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events posted while the screen is
        // stopped never reach onContinue or onRefresh.
        Utils.getSharedInstance().register(this);
    }

    @Override
    public void onStop() {
        Utils.getSharedInstance().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onContinue(MCWContinueEvent event) {
        startActivity(new Intent(this, MCWQRSetupActivity.class));
        // Calling finish after startActivity takes this setup screen off the back stack, so Back
        // from the QR screen does not come back here.
        finish();
    }

    @Subscribe
    public void onRefresh(MCWRefreshEvent event) {
        finish();
    }
}
