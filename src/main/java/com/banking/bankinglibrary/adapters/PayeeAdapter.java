/*
 * Serves the payee list by position, and item ids are the positions themselves. Rows are reused
 * when recycled and otherwise inflated from account_row as a TextView. expandedView is kept for
 * the owner; nothing here reads it.
 */
package com.banking.bankinglibrary.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillPayDataContainer;

import java.util.List;

/** The payee rows: each payee's name, with its nickname when it has one. */
public class PayeeAdapter extends BaseAdapter {
    /**
     * The list is read on every call, so edits show after notifyDataSetChanged.
     */
    public final List<BillPayDataContainer.Payee> payees;
    /** The row being resized (e.g. while a removed payee's row collapses), else null. */
    public View expandedView;

    public PayeeAdapter(List<BillPayDataContainer.Payee> payees) {
        this.payees = payees;
    }

    @Override
    public int getCount() {
        return payees.size();
    }

    @Override
    public BillPayDataContainer.Payee getItem(int position) {
        return payees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.account_row, parent, false));
        BillPayDataContainer.Payee payee = getItem(position);
        // The nickname is added only when non-null and non-empty. For example, name Water with
        // nickname Home gives "Water (Home)", while an empty nickname gives "Water".
        row.setText(payee.nickname != null && !payee.nickname.isEmpty()
                ? payee.name + " (" + payee.nickname + ")" : payee.name);
        return row;
    }
}
