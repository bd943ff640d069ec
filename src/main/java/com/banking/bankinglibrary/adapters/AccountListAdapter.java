/*
 * Each row is a single TextView, reused when the list passes a recycled one and inflated from
 * account_row otherwise. Its text joins the account identifier with the formatted available
 * balance.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

/** Account rows with their available balance; each row's tag is its account. */
public class AccountListAdapter extends ArrayAdapter<Account> {

    public AccountListAdapter(Context context, List<Account> accounts) {
        super(context, R.layout.account_row, accounts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused so that no view is inflated per position. The cast requires
        // account_row's root to be a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.account_row, parent, false));
        Account account = getItem(position);
        row.setText(account.getAcctIdentifier() + " " + Utils.formatCurrency(account.getAvailableBalance()));
        // A click handler can get the Account back from the row itself, without knowing the
        // position.
        row.setTag(account);
        return row;
    }
}
