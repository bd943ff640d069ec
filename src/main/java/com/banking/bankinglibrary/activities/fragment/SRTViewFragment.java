/*
 * Lists the user's alert subscriptions, stops one after a confirm dialog, and opens the create
 * screen. onResume sends the alerts request each time the screen resumes, including on return from
 * the create screen pushed on the back stack, so the list reloads. A confirmed stop stores the
 * subscription id in stopping and sends the unsubscribe request. onNetworkEvent either refills the
 * list from an AlertsDataContainer answer or drops the stopped subscription from it, then
 * refreshes the adapter and the empty view.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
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
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.AlertsDataContainer;
import com.banking.bankinglibrary.model.request.beans.AlertsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import items.ListItem;

/**
 * Alerts, opened from settings: the alerts the user subscribed to at the bank. One is stopped
 * from its row; Add Alert sets up a new one.
 */
public class SRTViewFragment extends InjectableSrtFragment implements NetworkEventListener {
    /**
     * Kept as a field, so it outlives the view; the adapter built in onCreateView wraps it
     * directly.
     */
    public final List<ListItem> items = new ArrayList<>();
    public ArrayAdapter<ListItem> adapter;
    /** The subscription being stopped, taken off the list once the bank has stopped it. */
    public String stopping;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.srt_view_fragment, container, false);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items);
        ListView list = rootView.findViewById(R.id.srt_subscriptions);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ListItem item = items.get(position);
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.srt_stop_message, item.getLabel()))
                        .setPositiveButton(R.string.srt_stop, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Set just before sending, so onNetworkEvent knows which entry to
                                // drop when an answer that is not a container arrives.
                                stopping = item.getId();
                                AlertsInfoObj request = new AlertsInfoObj("alerts/unsubscribe");
                                request.subscriptionId = stopping;
                                Utils.startNetworkRequest(request, SRTViewFragment.this);
                            }
                        })
                        .setNegativeButton(R.string.AlertButton_Cancel, null)
                        .show();
            }
        });
        rootView.findViewById(R.id.srt_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The create screen replaces this one in the container that holds rootView, and
                // going back returns here.
                getParentFragmentManager().beginTransaction()
                        .replace(((View) rootView.getParent()).getId(), new SRTCreateSubscriptionConfigurationFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoading();
        // Runs on every resume, not only the first.
        Utils.startNetworkRequest(new AlertsInfoObj("alerts"), this);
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
            items.clear();
            items.addAll(((AlertsDataContainer) message.obj).getSubscriptions());
        } else if (stopping != null) {
            items.removeIf(new ItemIdPredicate(stopping));
            stopping = null;
        }
        // The adapter and the empty label are refreshed after every answer, failures included; an
        // empty list shows the empty label.
        adapter.notifyDataSetChanged();
        rootView.findViewById(R.id.srt_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
