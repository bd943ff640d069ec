/*
 * Chooses between two modes from the host activity's intent. With an account card under
 * KEY_ACCOUNT, it shows that card once and requests its transactions, and the answer arrives in
 * onNetworkEvent. Without one, it takes two state managers from a ViewModelProvider scoped to this
 * fragment and observes their loading flag, account cards, errors and home layout, redrawing the
 * matching container on each update. Only the account fetch is started here. The home layout is
 * only observed.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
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
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.datacontainer.TransactionsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.common.EpoxyToCBSAccountMapper;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.request.beans.TransactionsInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.response.ActionModel;
import com.banking.core.models.response.HomePageResponseModel;
import com.banking.home.controllers.HomePageStateManager;

import java.util.ArrayList;
import java.util.List;

import accountitems.AccountModelItem;
import accountsdata.AccountsDataModel;
import app.device.AccountViewUtils;
import app.device.AnimationHelper;
import app.device.HtmlContentProcessor;
import home.HomeLayoutState;

/**
 * The accounts page after sign-in: the home page the bank lays out (title, shortcuts, widgets) and
 * the user's accounts as cards with their balances, each opening its detail. Opened with an account (KEY_ACCOUNT), it is that account's detail: its balance and
 * its transactions.
 */
public class AccountDetailFragment extends BaseBankingController implements NetworkEventListener {

    /**
     * The key under which an AccountCardModel is read from the activity's intent, and under which
     * each card row puts its card when it opens AccountDetailActivity.
     */
    public static final String KEY_ACCOUNT = "account";

    /**
     * May stay null. showLayout then skips setting the action bar title.
     */
    public AccountDetailActivity callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.account_detail_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning early means no state manager is created or observed in the single-account
        // mode.
        AccountCardModel account = requireActivity().getIntent().getParcelableExtra(KEY_ACCOUNT);
        if (account != null) {
            showAccount(account);
            return;
        }
        AccountsStateManager accounts = new ViewModelProvider(this, new StateManagerFactory(0)).get(AccountsStateManager.class);
        accounts.getCurrentLoadingState().observe(getViewLifecycleOwner(), loading -> {
            // A null loading value is ignored, so the progress dialog is only touched for an
            // explicit true or false.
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
        HomePageStateManager home = new ViewModelProvider(this, new StateManagerFactory(1)).get(HomePageStateManager.class);
        home.getLayoutState().observe(getViewLifecycleOwner(), this::showLayout);
        // The fetch runs only while the manager has no data model yet. A manager kept by the
        // ViewModelProvider across view recreation therefore does not fetch again and just
        // re-delivers its observed values.
        if (accounts.getAccountsModel() == null) {
            accounts.setAccountsModel(new AccountsDataModel(accounts));
            accounts.getAccountsModel().fetchAccounts();
        }
    }

    /**
     * One card per account; where favourites are grouped, each group under its heading.
     */
    private void showAccounts(AccountModelItem item) {
        LinearLayout list = (LinearLayout) findViewById(R.id.account_list);
        // Clearing first lets repeated deliveries of the observed accounts replace the list
        // instead of appending to it.
        list.removeAllViews();
        List<AccountCardModel> cards = item.getCards();
        for (int i = 0; i < cards.size(); i++) {
            final AccountCardModel card = cards.get(i);
            // A heading is added before the first card and wherever the favourite flag changes
            // from the previous card. For example, favourite, favourite, other gets headings
            // before cards 0 and 2. This assumes favourites arrive grouped together, and with
            // grouping off no headings appear.
            if (card.isGroupingEnabled() && (i == 0 || cards.get(i - 1).isFavoriteGroup() != card.isFavoriteGroup())) {
                TextView heading = (TextView) getLayoutInflater().inflate(R.layout.account_row, list, false);
                heading.setText(card.isFavoriteGroup() ? R.string.accounts_favorites : R.string.accounts_others);
                list.addView(heading);
            }
            View row = accountCard(list, card, cards.size());
            row.setOnClickListener(view -> startActivity(new Intent(getActivity(), AccountDetailActivity.class)
                    .putExtra(KEY_ACCOUNT, card)));
            list.addView(row);
        }
        AnimationHelper.fadeInView(list, 300, 0f);
    }

    private View accountCard(LinearLayout list, AccountCardModel card, int numAccounts) {
        // The card is converted to the Account model because the text helpers below read from that
        // model.
        Account account = EpoxyToCBSAccountMapper.getCBSAccount(card.getAccountFeatureCardModel());
        View row = getLayoutInflater().inflate(R.layout.account_card, list, false);
        TextView name = row.findViewById(R.id.account_name);
        TextView owner = row.findViewById(R.id.account_owner);
        TextView balance = row.findViewById(R.id.account_balance);
        AccountViewUtils.setTextOrHide(name, account.getAcctIdentifier());
        AccountViewUtils.setTextOrHide(owner, AccountViewUtils.getJointOwnerName(account));
        // The total number of cards is passed along because the balance text is allowed to depend
        // on it. The single-account mode passes 1.
        AccountViewUtils.setTextOrHide(balance, AccountViewUtils.getBalanceText(account, numAccounts));
        // The content description is built from the texts of the three fields, so screen readers
        // announce one combined label for the whole card.
        row.setContentDescription(AccountViewUtils.collectVisibleText(name, owner, balance, null));
        return row;
    }

    /**
     * The home page's shortcuts, each opening its navigation entry, and its HTML widgets.
     */
    private void showLayout(HomeLayoutState layout) {
        if (layout.title != null && callback != null) {
            callback.setActionBarTitle(layout.title);
        }
        LinearLayout actions = (LinearLayout) findViewById(R.id.home_actions);
        // Both containers are cleared before filling, so each layout update replaces the previous
        // buttons and widgets.
        actions.removeAllViews();
        for (ActionModel action : layout.actions) {
            Button button = new Button(getActivity());
            button.setText(action.getLabel());
            button.setOnClickListener(view -> {
                Item item = NavigationManager.findItem(action.getFeatureId());
                // A shortcut whose feature id has no navigation entry does nothing when tapped.
                if (item != null) {
                    NavigationManager.navigate(getActivity(), item);
                }
            });
            actions.addView(button);
        }
        LinearLayout widgets = (LinearLayout) findViewById(R.id.home_widgets);
        widgets.removeAllViews();
        for (HomePageResponseModel.WidgetModel widget : layout.widgets == null
                ? new ArrayList<HomePageResponseModel.WidgetModel>() : layout.widgets) {
            HtmlContentProcessor html = new HtmlContentProcessor(widget.getHtml());
            // Only widgets with an HTML container get a WebView. All other widgets are skipped.
            if (html.hasHtmlContainer) {
                WebView view = new WebView(getActivity());
                int width = getResources().getDisplayMetrics().widthPixels;
                // The height follows the screen width times the widget's aspect ratio. For
                // example, a width of 1080 px with a ratio of 0.5 gives a height of 540 px.
                view.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (width * html.getAspectRatio())));
                view.loadDataWithBaseURL(null, html.getProcessedHtml(), "text/html", "UTF-8", null);
                widgets.addView(view);
            }
        }
    }

    /**
     * The account's balance, then its transactions as the bank sends them.
     */
    private void showAccount(AccountCardModel account) {
        LinearLayout list = (LinearLayout) findViewById(R.id.account_list);
        // The card is appended without clearing the list, and the transaction rows added later go
        // into the same list under it.
        list.addView(accountCard(list, account, 1));
        TransactionsInfoObj request = new TransactionsInfoObj(account.getAccountFeatureCardModel().getAccountId());
        showLoading();
        Utils.startNetworkRequest(request, this);
    }

    @Override
    public void onNetworkEvent(Message message) {
        // The progress dialog is hidden before the attachment check, so it is dismissed even if
        // the answer arrives after the fragment was removed.
        hideProgressDialog();
        if (!isAdded()) {
            return;
        }
        // Rows are added only for a success status that carries a transactions container. Every
        // other answer, including a success with a different payload, is shown as an error.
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
