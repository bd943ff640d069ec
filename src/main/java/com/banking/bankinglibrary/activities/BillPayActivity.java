package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * The bill pay screen; its fragments are shown in its prime frame.
 */
public class BillPayActivity extends IFSActivityController {

    @Override
    public StaticNavigationItem getStaticNavigationItem() {
        return StaticNavigationItem.BILLPAY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.bill_pay_activity, null, false);
    }
}
