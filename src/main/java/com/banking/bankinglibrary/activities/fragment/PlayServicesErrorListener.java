package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import com.banking.bankinglibrary.utils.Utils;

import mcw.MCWRefreshEvent;

/** The user left Play services' error dialog without fixing it: the withdrawal setup goes back. */
public final class PlayServicesErrorListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        Utils.getSharedInstance().post(new MCWRefreshEvent());
    }
}
