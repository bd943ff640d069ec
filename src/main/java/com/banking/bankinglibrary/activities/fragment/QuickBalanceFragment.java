/*
 * onViewCreated finds the views, shows the saved Reg DD text and calls loadBalances. loadBalances
 * reads the stored token and quick balance id, then asks ApigeeConnection for the accounts, with
 * this fragment as the callback. The answer lands in onBalances, which shows the list, or in
 * onError, which shows a message. The progress, message and list views take turns, with one shown
 * after each step. The connection is kept so onDestroyView can disconnect it.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.BalancesCallback;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import app.device.AppNameProvider;
import app.device.SharedPrefs;
import app.util.pair.NamePair;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows, before login, the balances of the user who turned quick balance on: the accounts are
 * read with the stored quick balance token each time the view is made.
 */
public class QuickBalanceFragment extends Fragment implements BalancesCallback {

    public ApigeeConnection connection;
    public RecyclerView listView;
    public View progressView;
    public TextView messageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quick_balance_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.quick_balance_list);
        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        progressView = view.findViewById(R.id.quick_balance_progress);
        messageView = view.findViewById(R.id.quick_balance_message);

        // The Reg DD text saved with quick balance is shown under the balances when it is on.
        TextView regDdView = view.findViewById(R.id.quick_balance_reg_dd);
        String regDdText = SharedPrefs.getString("reg_dd_text");
        // Shown only when the flag is on and the text is non-empty; otherwise the view keeps the
        // visibility set in its layout.
        if (SharedPrefs.getBoolean("qb_reg_dd_enabled", false) && !TextUtils.isEmpty(regDdText)) {
            regDdView.setText(regDdText);
            regDdView.setVisibility(View.VISIBLE);
        }
        loadBalances();
    }

    @Override
    public void onDestroyView() {
        // Answers still on their way are dropped with the view they were for.
        if (null != connection) {
            // Disconnecting and dropping the connection here keeps answers for this view from
            // reaching views that no longer exist.
            connection.disconnect(getContext());
            connection = null;
        }
        super.onDestroyView();
    }

    /**
     * Requests the quick balance accounts; without a stored token and user id there is nothing to
     * ask for.
     */
    public final void loadBalances() {
        String token = SharedPrefs.getString("qb_oauth_token");
        String qbId = SharedPrefs.getString("qb_enabled_id");
        // Both the token and the id are needed; without either, the not-enabled message is shown
        // and no request is made.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(qbId)) {
            showMessage(Utils.getStringOrNull(R.string.qb_not_enabled_message));
            return;
        }
        // The spinner shows alone until a callback or an immediate failure replaces it.
        progressView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        ApigeeConnection.ReturnType result;
        try {
            connection = new ApigeeConnection(getContext(), QuickBalanceManager.getMode());
            String fiid = Utils.getStringOrNull(R.string.fiid);
            // The URL template is filled with the fiid and the quick balance id, then passed
            // through getDynamicUrl.
            String url = Utils.getDynamicUrl(Utils.getFormattedString(R.string.get_accounts_url, fiid, qbId));
            // Pairs the local IP address with a freshly generated UUID.
            NamePair deviceInfo = new NamePair(Utils.getLocalIpAddress(), Utils.generateUuid());
            result = connection.fetchAccounts(getContext(), deviceInfo, AppNameProvider.getAppTypeName(), token, url,
                    fiid, qbId, Utils.buildUserAgent(AppConstants.AppType.MOBILE), this);
        } catch (Exception e) {
            Utils.refreshLogSetting();
            result = ApigeeConnection.ReturnType.FAILURE;
        }
        // Only FAILURE shows an error here; any other result leaves the spinner until onBalances
        // or onError arrives.
        if (ApigeeConnection.ReturnType.FAILURE == result) {
            showMessage(Utils.getStringOrNull(R.string.Network_Error));
        }
    }

    @Override
    public void onBalances(ArrayList<WearBalance> balances) {
        // A late callback after the view was destroyed finds getView null and is ignored.
        if (null == getView()) {
            return;
        }
        progressView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        listView.setAdapter(new BalanceAdapter(balances));
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(ApigeeConnection.ErrorType error) {
        if (null == getView()) {
            return;
        }
        // Network_Error is the default; FORBIDDEN_ACCESS shows the expired-token text and
        // NO_ACCOUNTS the no-accounts text.
        int message = R.string.Network_Error;
        if (ApigeeConnection.ErrorType.FORBIDDEN_ACCESS == error) {
            message = R.string.qb_oauth_token_expired_message;
        } else if (ApigeeConnection.ErrorType.NO_ACCOUNTS == error) {
            message = R.string.qb_no_accounts_message;
        }
        showMessage(Utils.getStringOrNull(message));
    }

    /**
     * Hides the spinner and the list, so the message is the only one of the three shown.
     */
    private void showMessage(String message) {
        progressView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * One row per account: its name and balance.
     */
    public static final class BalanceAdapter extends RecyclerView.Adapter<BalanceAdapter.Holder> {
        /**
         * The adapter keeps the list it was given; getItemCount reads its size each time.
         */
        public final List<WearBalance> accounts;

        public BalanceAdapter(List<WearBalance> accounts) {
            this.accounts = accounts;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.quick_balance_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            WearBalance account = accounts.get(position);
            holder.name.setText(account.getAccountName());
            holder.balance.setText(account.getBalance());
        }

        @Override
        public int getItemCount() {
            return accounts.size();
        }

        public static final class Holder extends RecyclerView.ViewHolder {
            public final TextView name;
            public final TextView balance;

            public Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.quick_balance_account_name);
                balance = itemView.findViewById(R.id.quick_balance_account_balance);
            }
        }
    }
}
