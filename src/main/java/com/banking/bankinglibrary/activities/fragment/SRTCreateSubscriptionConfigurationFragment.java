/*
 * Loads the alert types and the user's accounts and lists the types. Tapping a type opens a dialog
 * of account names, and picking one sends the subscribe request. Both lists are filled from one
 * AlertsDataContainer answer, and the dialog's names follow the order of accounts, so the picked
 * index maps straight to an account. Every answer returns through onNetworkEvent: a failure shows
 * an alert, a container refills the lists, and any other successful answer goes back.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.AlertsDataContainer;
import com.banking.bankinglibrary.model.request.beans.AlertsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import items.ListItem;

/**
 * Sets up a new alert: the kinds of alert the bank sends, then the account it watches, picked in a
 * dialog; the bank subscribes the user and the alerts show again.
 */
public class SRTCreateSubscriptionConfigurationFragment extends BaseBankingController implements NetworkEventListener {
    /**
     * The list adapter wraps this list directly, so it is cleared and refilled in place rather
     * than replaced.
     */
    public final List<ListItem> types = new ArrayList<>();
    public final List<ListItem> accounts = new ArrayList<>();
    /** The account dialog while it shows. */
    public Dialog activeDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.srt_create_fragment, container, false);
        ListView list = rootView.findViewById(R.id.srt_types);
        // ArrayAdapter shows each ListItem by its toString.
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, types));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseAccount(types.get(position));
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoading();
        // The first load asks for the alerts path; its answer fills both lists.
        Utils.startNetworkRequest(new AlertsInfoObj("alerts"), this);
    }

    public void chooseAccount(final ListItem type) {
        // Names are taken in account order, so dialog position which matches accounts index which.
        // With no accounts, the dialog shows only its title.
        String[] names = new String[accounts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = accounts.get(i).getLabel();
        }
        activeDialog = new AlertDialog.Builder(getActivity())
                .setTitle(type.getLabel())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertsInfoObj request = new AlertsInfoObj("alerts/subscribe");
                        // The type captured when the dialog was built and the picked account go
                        // into the subscribe request.
                        request.type = type.getId();
                        request.accountId = accounts.get(which).getId();
                        showLoading();
                        Utils.startNetworkRequest(request, SRTCreateSubscriptionConfigurationFragment.this);
                    }
                })
                .create();
        activeDialog.setOnDismissListener(new SubscriptionDismissListener(this));
        activeDialog.show();
    }

    @Override
    public void onNetworkEvent(Message message) {
        // Called before the isAdded check, so it also runs for an answer that arrives after the
        // fragment is detached.
        hideProgressDialog();
        if (!isAdded()) {
            return;
        }
        if (message.arg1 != Status.STATUS_SUCCESS.code) {
            showAlert(R.string.AlertTitle_Sorry, Utils.getStringOrNull(R.string.AlertMessage_ServiceUnavailable));
        } else if (message.obj instanceof AlertsDataContainer) {
            // Both lists are replaced from the same answer, and the types adapter is then told to
            // redraw.
            types.clear();
            types.addAll(((AlertsDataContainer) message.obj).getTypes());
            accounts.clear();
            accounts.addAll(((AlertsDataContainer) message.obj).getAccounts());
            ((ArrayAdapter<?>) ((ListView) findViewById(R.id.srt_types)).getAdapter()).notifyDataSetChanged();
        } else {
            // A successful answer that is not an AlertsDataContainer leaves this screen for the
            // previous one.
            navigateBack();
        }
    }
}
