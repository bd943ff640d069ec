package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.AddRecipientEvent;

/**
 * Hosts the bank's add-recipient page. When the page reports a recipient added, the screen closes
 * with result 3 and the recipient's id, which the transfers screen takes; otherwise it just closes.
 */
public class AddIntraFIRecipientActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setTitle(R.string.transfer_add_recipient);
        actionBarWrapper.setHomeEnabled(true);
        inflateContent(R.layout.add_intra_fi_recipient_activity, new int[]{R.id.add_intra_fi_recipient_fragment}, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop. A recipient event posted while the screen
        // is stopped does not reach it.
        Utils.getSharedInstance().register(this);
    }

    @Override
    public void onStop() {
        Utils.getSharedInstance().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecipientAdded(AddRecipientEvent event) {
        // On failure no result is set, so the caller gets the default RESULT_CANCELED.
        if (event.success) {
            setResult(3, new Intent().putExtra("ADD_INTRA_FI_RECIPIENT_ID_KEY", event.recipientId));
        }
        // The screen closes in both cases.
        finish();
    }
}
