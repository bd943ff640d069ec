/*
 * Hosts the fragment_xsell fragment with the action bar hidden, passing true to inflateContent
 * where the other screens here pass false.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class XSellActivity extends IFSActivityController {

    @Override
    public final boolean onActionItemSelected(int itemId) {
        // Pressing home hides the soft keyboard before the base handler deals with the item, and
        // its result is returned unchanged.
        if (android.R.id.home == itemId) {
            hideKeyboard();
        }
        return super.onActionItemSelected(itemId);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBarWrapper.setVisible(false);
        inflateContent(R.layout.activity_xsell,
                new int[]{R.id.fragment_xsell}, true);
    }
}
