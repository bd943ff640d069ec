package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.registry.SessionState;

/**
 * The signed-in user's accounts: fetched from the bank when the screen opens, each shown with its
 * identifier and available (else current) balance.
 */
public class AccountDetailFragment extends BaseBankingController implements NetworkEventListener {

    public AccountDetailActivity callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.account_detail_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AccountDetailsInfoObj request = new AccountDetailsInfoObj();
        request.setFIID(Utils.getStringOrNull(R.string.fiid));
        request.setFICustomerId(SessionState.getInstance().userId);
        showLoading();
        Utils.startNetworkRequest(request, this);
    }

    @Override
    public void onNetworkEvent(Message message) {
        hideProgressDialog();
        if (!isAdded()) {
            return;
        }
        if (message.arg1 == Status.STATUS_SUCCESS.code && message.obj instanceof AccountDetailsDataContainer) {
            LinearLayout list = (LinearLayout) findViewById(R.id.account_list);
            list.removeAllViews();
            for (Account account : ((AccountDetailsDataContainer) message.obj).getSortedList()) {
                TextView row = (TextView) getLayoutInflater().inflate(R.layout.account_row, list, false);
                String balance = account.hasAvailableBalance() ? account.getAvailableBalance() : account.getCurrentBalance();
                row.setText(getString(R.string.account_row, account.getAcctIdentifier(), Utils.formatCurrency(balance)));
                list.addView(row);
            }
        } else {
            showAlert(R.string.AlertTitle_Sorry, Utils.getStringOrNull(R.string.AlertMessage_ServiceUnavailable));
        }
    }
}
