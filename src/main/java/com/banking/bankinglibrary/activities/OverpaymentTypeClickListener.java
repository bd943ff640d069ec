/*
 * Handles clicks for a target whose type depends on kind. Only kind 1 acts, and it treats the
 * target as a BusinessTransferFragment. Each click builds a new list of every overpayment display
 * option inside an alert dialog. Picking a row forwards the click to a
 * LoanOverpaymentSelectListener for the fragment and then closes the dialog.
 */
package com.banking.bankinglibrary.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BusinessTransferFragment;
import com.banking.bankinglibrary.activities.fragment.LoanOverpaymentSelectListener;
import com.banking.bankinglibrary.utils.TransferUtils;

/**
 * Click handler of a payment option row; kind 1 is the business transfer's: the options show in a
 * list and the one picked applies.
 */
public final class OverpaymentTypeClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public OverpaymentTypeClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any other kind returns before the cast below, so a target of another type is never cast.
        if (kind != 1) {
            return;
        }
        final BusinessTransferFragment fragment = (BusinessTransferFragment) target;
        ListView list = new ListView(view.getContext());
        list.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1,
                TransferUtils.LoanOverpaymentDisplayOption.values()));
        final AlertDialog dialog = new AlertDialog.Builder(fragment.requireActivity())
                .setTitle(R.string.transfer_type_prefix)
                .setView(list)
                .create();
        final LoanOverpaymentSelectListener select = new LoanOverpaymentSelectListener(fragment);
        list.setOnItemClickListener((parent, item, position, id) -> {
            select.onItemClick(parent, item, position, id);
            // The dialog is dismissed only after the select listener has handled the picked row.
            dialog.dismiss();
        });
        dialog.show();
    }
}
