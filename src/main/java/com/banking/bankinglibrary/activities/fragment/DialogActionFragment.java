package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.controller.BaseBankingController;

/**
 * A screen whose dialog takes the user back, whichever button is pressed (BackDialogClickListener).
 */
public class DialogActionFragment extends BaseBankingController {

    public void onDialogAction() {
        // Back goes one step, whichever dialog button called this.
        navigateBack();
    }
}
