package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Enrolment in online banking, opened from the login screen's sign-up link: hosts the bank's
 * registration page (RegistrationFragment).
 */
public class RegistrationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.registration_activity_layout,
                new int[] { R.id.registration_fragment }, false);
        // The title is the label of the navigation entry named SignUp, not a string resource.
        actionBarWrapper.setTitle(Utils.getNavigationLabel("SignUp"));
    }
}
