package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

import approvals.ApprovalRowData;

/**
 * One business payment waiting for approval (the approvals list's row, in the intent's target
 * extra): its payee, amount, account, delivery date and status.
 */
public class ApprovalDetailActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setTitle(R.string.approval_detail_title);
        inflateContent(R.layout.approval_detail_activity, null, false);
        // The row is read from the extra keyed by the target string. The text below reads its
        // fields with no null check, so the extra must be present.
        ApprovalRowData payment = getIntent().getParcelableExtra(Utils.getStringOrNull(R.string.target));
        ((TextView) findViewById(R.id.approval_detail_text)).setText(getString(R.string.approval_detail,
                payment.payee, Utils.formatCurrency(payment.amount), payment.fromAccount, payment.deliveryDate, payment.status));
    }
}
