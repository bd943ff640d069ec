package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.banking.accounts.controllers.AccountsStateManager;
import com.banking.accounts.controllers.StateManagerFactory;
import com.banking.accounts.models.AccountCardModel;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.TransactionsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.common.EpoxyToCBSAccountMapper;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.request.beans.TransactionsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

import accountitems.AccountModelItem;
import accountsdata.AccountsDataModel;
import app.device.AnimationHelper;

/**
 * The accounts page after sign-in: the user's accounts as cards with their balances, each opening
 * its detail. Opened with an account (KEY_ACCOUNT), it is that account's detail: its balance and
 * its transactions.
 */
public class AccountDetailFragment extends BaseBankingController implements NetworkEventListener {

    public static final String KEY_ACCOUNT = "account";

    public AccountDetailActivity callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.account_detail_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AccountCardModel account = requireActivity().getIntent().getParcelableExtra(KEY_ACCOUNT);
        if (account != null) {
            showAccount(account);
            return;
        }
        AccountsStateManager accounts = new ViewModelProvider(this, new StateManagerFactory(0)).get(AccountsStateManager.class);
        accounts.getCurrentLoadingState().observe(getViewLifecycleOwner(), loading -> {
            if (Boolean.TRUE.equals(loading)) {
                showLoading();
            } else if (loading != null) {
                hideProgressDialog();
            }
        });
        accounts.getCurrentAccountsViewModel().observe(getViewLifecycleOwner(), item -> {
            if (item != null) {
                showAccounts(item);
            }
        });
        accounts.getCurrentErrorResponseModel().observe(getViewLifecycleOwner(), error -> {
            if (error != null) {
                showAlert(R.string.AlertTitle_Sorry, error.getErrorMessage());
            }
        });
        if (accounts.getAccountsModel() == null) {
            accounts.setAccountsModel(new AccountsDataModel(accounts));
            accounts.getAccountsModel().fetchAccounts();
        }
    }

    /**
     * One row per account card; where favourites are grouped, each group under its heading.
     */
    private void showAccounts(AccountModelItem item) {
        LinearLayout list = (LinearLayout) findViewById(R.id.account_list);
        list.removeAllViews();
        List<AccountCardModel> cards = item.getCards();
        for (int i = 0; i < cards.size(); i++) {
            final AccountCardModel card = cards.get(i);
            if (card.isGroupingEnabled() && (i == 0 || cards.get(i - 1).isFavoriteGroup() != card.isFavoriteGroup())) {
                TextView heading = (TextView) getLayoutInflater().inflate(R.layout.account_row, list, false);
                heading.setText(card.isFavoriteGroup() ? R.string.accounts_favorites : R.string.accounts_others);
                list.addView(heading);
            }
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.account_row, list, false);
            row.setText(accountRow(card, cards.size()));
            row.setOnClickListener(view -> startActivity(new Intent(getActivity(), AccountDetailActivity.class)
                    .putExtra(KEY_ACCOUNT, card)));
            list.addView(row);
        }
        AnimationHelper.fadeInView(list, 300, 0f);
    }

    private String accountRow(AccountCardModel card, int numAccounts) {
        Account account = EpoxyToCBSAccountMapper.getCBSAccount(card.getAccountFeatureCardModel());
        String balance = account.hasAvailableBalance() ? account.getAvailableBalance() : account.getCurrentBalance();
        return getString(R.string.account_row, account.getAcctIdentifier(), Utils.formatCurrency(balance));
    }

    /**
     * The account's balance, then its transactions as the bank sends them.
     */
    private void showAccount(AccountCardModel account) {
        LinearLayout list = (LinearLayout) findViewById(R.id.account_list);
        TextView header = (TextView) getLayoutInflater().inflate(R.layout.account_row, list, false);
        header.setText(accountRow(account, 1));
        list.addView(header);
        TransactionsInfoObj request = new TransactionsInfoObj(account.getAccountFeatureCardModel().getAccountId());
        showLoading();
        Utils.startNetworkRequest(request, this);
    }

    @Override
    public void onNetworkEvent(Message message) {
        hideProgressDialog();
        if (!isAdded()) {
            return;
        }
        if (message.arg1 == Status.STATUS_SUCCESS.code && message.obj instanceof TransactionsDataContainer) {
            LinearLayout list = (LinearLayout) findViewById(R.id.account_list);
            for (HistoryItem transaction : ((TransactionsDataContainer) message.obj).getTransactions()) {
                TextView row = (TextView) getLayoutInflater().inflate(R.layout.account_row, list, false);
                row.setText(getString(R.string.transaction_row, transaction.getDate(), transaction.getDescription(),
                        Utils.formatCurrency(transaction.getAmount())));
                list.addView(row);
            }
        } else {
            showErrorResponse(message);
        }
    }
}
