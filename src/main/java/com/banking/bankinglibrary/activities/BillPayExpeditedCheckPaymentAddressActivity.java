/*
 * Hosts the fragment for the expedited overnight-check payment address. It then sets the matching
 * title, enables home navigation and shows the logout control.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class BillPayExpeditedCheckPaymentAddressActivity extends IFSActivityController {

    @Override
    public final void onCreate( Bundle theSavedInstanceState ) {
        super.onCreate( theSavedInstanceState );

        inflateContent( R.layout.bill_pay_expedited_check_payment_address_acitivity_layout,
                        new int[] { R.id.bill_pay_expedited_check_payment_address_fragment }, false );

        actionBarWrapper.setTitle( R.string.bill_pay_expedited_payments_overnight_check_address_title );
        actionBarWrapper.setHomeEnabled( true );
        // 0 is View.VISIBLE, so the logout control stays shown on this screen.
        setLogoutVisibility( 0 );
    }
}
