/*
 * Shows the remote-deposit check history. It either requests history from the server or loads it
 * from a data container held in the session state, and then shows a sorted list, a no-transactions
 * message or an unavailable message. historyState is the shared progress marker: -1 at start, 3
 * while a request is out, 1 after a login result, and 2 after a cancelled login. It is saved with
 * the instance state and read back in onActivityCreated to restore the matching view. Tapping a
 * row opens a detail activity for that transaction.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.RDCHistoryDetailActivity;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCTransactionDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.model.request.beans.RDCTransactionInfoObj;

import device.SortUtils;
import app.registry.SessionState;

import java.util.Collections;
import java.util.List;

public class RdcCheckHistoryFragment extends BaseBankingController implements AdapterView.OnItemClickListener {
    public ListView listView;
    /**
     * Created on the first load that has data and reused on later loads.
     */
    public com.banking.bankinglibrary.adapters.RdcTransactionAdapter mAdapater;
    /**
     * Only the values -1, 1, 2 and 3 are set in this class.
     */
    public int historyState = -1;
    public ProgressBar progressBar;
    /**
     * The list currently shown, sorted in place by loadTransactions and used by onItemClick to map
     * positions.
     */
    public List<RemoteDepositTransaction> transactions;
    public TextView unavailableText;

    @Override // com.banking.bankinglibrary.controller.BaseBankingController
    public final boolean onLoginCancelled() {
        // A cancelled login shows the unavailable message, hides the spinner and records state 2,
        // so a restore shows the same message again.
        showUnavailable();
        this.progressBar.setVisibility(View.GONE);
        this.historyState = 2;
        return false;
    }

    @Override // com.banking.bankinglibrary.controller.BaseBankingController
    public final void onLoginResult() {
        this.progressBar.setVisibility(View.GONE);
        // State 1 means a restore after a rotation reloads from the session container and does not
        // send a new request.
        this.historyState = 1;
        loadTransactions();
    }

    @Override // com.banking.bankinglibrary.controller.BaseBankingController
    public final void onRefreshRequested() {
    }

    public final void requestHistory() {
        // When the history shut-off switch is on, nothing is sent and historyState keeps its old
        // value.
        if (!((RDCConfiguration) androidx.core.view.b1_2.K(RDCConfiguration.class)).getDepositHistory().isShutOffSwitch()) {
            RDCTransactionInfoObj rDCTransactionInfoObj = new RDCTransactionInfoObj();
            rDCTransactionInfoObj.setRDCSessionId(SessionState.getInstance().sessionKey);
            sendRequest(rDCTransactionInfoObj);
            // State 3 is recorded so that a restore while the request is out shows the spinner.
            this.historyState = 3;
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    public final void showUnavailable() {
        this.unavailableText.setText(R.string.history_unavailable);
        this.unavailableText.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
    }

    public final void loadTransactions() {
        RDCTransactionDataContainer rDCTransactionDataContainer = (RDCTransactionDataContainer) SessionState.getInstance().getDataContainer(RDCTransactionDataContainer.class.getName());
        // With no container in the session state, the method returns and leaves the views as they
        // were.
        if (rDCTransactionDataContainer != null) {
            List<RemoteDepositTransaction> remoteDepositTransactionsList = rDCTransactionDataContainer.getRemoteDepositTransactionsList();
            this.transactions = remoteDepositTransactionsList;
            // A null or empty list shows the no-transactions text instead of the list; a later load
            // with deposits shows the list again.
            if (remoteDepositTransactionsList == null || remoteDepositTransactionsList.isEmpty()) {
                this.unavailableText.setText(R.string.RDC_check_history_no_transaction);
                this.unavailableText.setVisibility(View.VISIBLE);
                this.listView.setVisibility(View.GONE);
                return;
            }
            this.unavailableText.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
            // Sorts with TransactionComparator, so list positions and onItemClick indexes follow
            // the sorted order.
            Collections.sort(this.transactions, new SortUtils.TransactionComparator());
            // The first load with data creates the adapter. Later loads reuse it by clearing it,
            // adding the new list and notifying, which depends on mAdapater having been set by
            // that first load.
            if (this.listView.getAdapter() == null) {
                com.banking.bankinglibrary.adapters.RdcTransactionAdapter adapter = new com.banking.bankinglibrary.adapters.RdcTransactionAdapter(this.context, this.transactions);
                this.mAdapater = adapter;
                this.listView.setAdapter(adapter);
                return;
            }
            com.banking.bankinglibrary.adapters.RdcTransactionAdapter adapter = this.mAdapater;
            List<RemoteDepositTransaction> list = this.transactions;
            adapter.clear();
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override // com.banking.bankinglibrary.controller.BaseBankingController, androidx.fragment.app.Fragment
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The toolbar is set up only while a session is active.
        if (BaseBankingController.isSessionActive()) {
            setupToolbar(0);
        }
        // The shut-off switch takes priority over both a fresh start and a restore.
        if (((RDCConfiguration) androidx.core.view.b1_2.K(RDCConfiguration.class)).getDepositHistory().isShutOffSwitch()) {
            showUnavailable();
        } else if (bundle == null) {
            if (SessionState.getInstance().getDataContainer(RDCTransactionDataContainer.class.getName()) == null) {
                requestHistory();
            } else {
                loadTransactions();
            }
        } else {
            // The saved state picks the view: 2 shows the unavailable message, 3 shows only the
            // spinner and sends no new request, and any other value (-1, 1 or a missing key) loads
            // from the session container.
            int i = bundle.getInt("KEY_DATA_STATE", -1);
            this.historyState = i;
            if (i != 2) {
                if (i != 3) {
                    loadTransactions();
                } else {
                    this.progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                showUnavailable();
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The views are looked up here and used in onActivityCreated, which the fragment lifecycle
        // calls after this method.
        View inflate = getInflater(layoutInflater).inflate(R.layout.rdc_check_history_fragment, viewGroup, false);
        this.rootView = inflate;
        ListView listView = (ListView) inflate.findViewById(R.id.list_check_history);
        this.listView = listView;
        // The fragment itself handles row taps through onItemClick.
        listView.setOnItemClickListener(this);
        this.listView.setNestedScrollingEnabled(true);
        this.unavailableText = (TextView) this.rootView.findViewById(R.id.history_unavailable_message);
        this.progressBar = (ProgressBar) findView(R.id.transactionPBar);
        return this.rootView;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        List<RemoteDepositTransaction> list = this.transactions;
        // Ignores taps when no list is loaded or the position is past the end of the list.
        if (list != null && i < list.size()) {
            RemoteDepositTransaction remoteDepositTransaction = this.transactions.get(i);
            Intent intent = new Intent(getActivity(), RDCHistoryDetailActivity.class);
            // Sends the chosen transaction to the detail screen as an intent extra under
            // "RDC_SELECTED_TRANSACTION".
            intent.putExtra("RDC_SELECTED_TRANSACTION", remoteDepositTransaction);
            startActivity(intent);
        }
    }

    @Override // com.banking.bankinglibrary.controller.BaseBankingController, androidx.fragment.app.Fragment
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the same key onActivityCreated reads, with -1 as the default there.
        bundle.putInt("KEY_DATA_STATE", this.historyState);
    }
}
