/*
 * Fills each row of a deposit history list from a RemoteDepositTransaction in the adapter's own
 * copy of the list. getView reuses a recycled row when the list hands one in, then sets the date,
 * account name, amount and status text views, so every field is written on every bind and nothing
 * from a row's earlier use shows through.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rows of the deposit history: date, account, amount and status of each deposit.
 */
public class RdcTransactionAdapter extends ArrayAdapter<RemoteDepositTransaction> {

    public RdcTransactionAdapter(Context context, List<RemoteDepositTransaction> transactions) {
        // A copy, so clearing the adapter leaves the caller's list as it is.
        super(context, R.layout.rdc_check_history_row, new ArrayList<>(transactions));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params, while the list adds the row itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.rdc_check_history_row, parent, false);
        RemoteDepositTransaction transaction = getItem(position);
        // A null date leaves the field empty; otherwise "MMM dd" in US English turns the fifth of
        // March into "Mar 05".
        Date date = transaction.getTransactionDate();
        ((TextView) row.findViewById(R.id.rdc_history_date)).setText(
                date == null ? "" : new SimpleDateFormat("MMM dd", Locale.US).format(date));
        ((TextView) row.findViewById(R.id.rdc_history_account)).setText(transaction.getAccountName());
        // The current amount wins over the submitted one; when both are null the amount field is
        // left empty.
        RemoteDepositTransaction.Amount amount = transaction.getCurrentAmount() != null
                ? transaction.getCurrentAmount() : transaction.getSubmittedAmount();
        ((TextView) row.findViewById(R.id.rdc_history_amount)).setText(
                amount == null ? "" : Utils.formatCurrency(amount.getAmount()));
        ((TextView) row.findViewById(R.id.rdc_history_status)).setText(transaction.getStatus());
        // The same view object that came in as convertView, if any, goes back to the list.
        return row;
    }
}
