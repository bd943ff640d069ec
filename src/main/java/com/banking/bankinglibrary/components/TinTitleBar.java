package com.banking.bankinglibrary.components;

import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;

/**
 * The bar above a business user's screen that shows which business profile it is for; tapping it
 * offers the other profiles.
 */
public final class TinTitleBar {
    public final View view;

    public TinTitleBar(View view) {
        this.view = view;
    }

    /**
     * Shows the bar with the selected profile's name; without one it stays hidden.
     */
    public void setSelectedAccount(TINAccount account) {
        // GONE rather than INVISIBLE, so without an account the bar takes no space.
        view.setVisibility(account != null ? View.VISIBLE : View.GONE);
        // Only a TextView gets the name. Any other view is just shown or hidden.
        if (account != null && view instanceof TextView) {
            ((TextView) view).setText(account.getName());
        }
    }
}
