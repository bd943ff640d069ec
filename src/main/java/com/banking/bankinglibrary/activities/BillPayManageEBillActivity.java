/*
 * Hosts the manage-eBill fragment. The eBill title is applied first, then the layout holding the
 * manage_ebill fragment container is inflated, with no other action bar changes.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayManageEBillActivity extends IFSActivityController {

    @Override
    public final void onCreate( Bundle theSavedInstanceState ) {
        super.onCreate( theSavedInstanceState );

        actionBarWrapper.setTitle( Utils.getStringOrNull( R.string.bill_pay_ebill_title ) );

        inflateContent( R.layout.bill_pay_manage_ebill,
                        new int[] { R.id.bill_pay_manage_ebill_fragment }, false );
    }
}
