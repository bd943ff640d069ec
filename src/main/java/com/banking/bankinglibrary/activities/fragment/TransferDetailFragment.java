/*
 * Builds the transfer result page from the extras of the host activity's intent: the formatted
 * amount, a from line and a to line each joined from a prefix and an account label, and the Reg E
 * message. It also wires the button for another transfer. Each text view hides itself when its
 * text is blank, so a missing extra leaves no empty row.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * The transfer's result: the amount, both accounts and the bank's Reg E message, with a button to
 * make another transfer.
 */
public class TransferDetailFragment extends BaseBankingController {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflateLayout(inflater).inflate(R.layout.transfer_detail_fragment, container, false);
        Intent intent = requireActivity().getIntent();
        show(R.id.transfer_detail_amount, Utils.formatCurrency(intent.getStringExtra("Transfer Account")));
        show(R.id.transfer_detail_from, join(intent.getStringExtra("displayFromTin"), intent.getStringExtra("from Account")));
        show(R.id.transfer_detail_to, join(intent.getStringExtra("displayToTin"), intent.getStringExtra("to Account")));
        show(R.id.transfer_detail_message, intent.getStringExtra("displayRegEMessage"));
        rootView.findViewById(R.id.transfer_detail_another).setOnClickListener(new OpenTransferClickListener(this));
        return rootView;
    }

    /**
     * The text is set even when blank, and the view is then set to GONE so that it takes no space
     * in the layout.
     */
    public void show(int id, String text) {
        TextView view = rootView.findViewById(id);
        view.setText(text);
        view.setVisibility(Utils.isBlank(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * A blank prefix yields the account alone. For example, a null tin with "Checking" gives
     * "Checking", while "T1" with "Checking" gives "T1 Checking".
     */
    public static String join(String tin, String account) {
        return Utils.isBlank(tin) ? account : tin + " " + account;
    }

    /** Leaves the result screen. */
    public void closeScreen() {
        finish();
    }
}
