package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import com.banking.bankinglibrary.controller.BaseBankingController;

/**
 * Dialog button that logs out through the fragment's host: the server session ends and the login
 * screen is shown.
 */
public final class LogoutOnClickListener
        implements DialogInterface.OnClickListener
{
    public final BaseBankingController fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // The dialog is dismissed before logout, so it is gone when the login screen appears.
        fragment.onLogout();
    }

    public LogoutOnClickListener(BaseBankingController basebankingcontroller)
    {
        super();
        fragment = basebankingcontroller;
    }
}
