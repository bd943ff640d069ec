/*
 * Sets up the payment approvals screen. The base controller's creation runs first. Then the layout
 * holding the approvals list fragment is inflated, the title is set, and the screen reports the
 * approvals static navigation item.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Business payment approvals: hosts the approvals list (ApprovalsFragment).
 */
public class ApprovalsActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setTitle(R.string.approvals_title);
        inflateContent(R.layout.approvals_activity, new int[]{R.id.fragment_approvals}, false);
    }

    @Override
    public StaticNavigationItem getStaticNavigationItem() {
        return StaticNavigationItem.APPROVALS;
    }
}
