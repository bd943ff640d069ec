package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Screen with the details of one account; the detail fragment is shown in its prime frame.
 */
public class AccountDetailActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.account_detail_activity, null, false);
        actionBarWrapper.setTitle(R.string.account_details_title);
    }
}
