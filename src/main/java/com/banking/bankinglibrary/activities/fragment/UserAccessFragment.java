/*
 * Lists the users the business user manages. Once the view exists, it shows loading and requests
 * them. onNetworkEvent then stores the answer's users in the session and fills the list with one
 * row per user, showing name and status. A tap opens the user detail screen with the session entry
 * at the tapped position.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.UserDetailActivity;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration;
import com.banking.bankinglibrary.model.request.beans.UserAccessInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import app.registry.SessionState;

/**
 * The users the business user manages, fetched from the bank into the session; one opens its
 * access details.
 */
public class UserAccessFragment extends BaseBankingController implements NetworkEventListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.user_access_fragment, container, false);
        ((ListView) rootView.findViewById(R.id.user_access_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                // The row position indexes SessionState's users. This holds only because the rows
                // are built from that same list in the same order.
                intent.putExtra(Utils.getStringOrNull(R.string.target), SessionState.getInstance().users.get(position));
                startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoading();
        Utils.startNetworkRequest(new UserAccessInfoObj(), this);
    }

    @Override
    public void onNetworkEvent(Message message) {
        // The progress dialog closes before the isAdded check, so it is hidden even when the
        // answer arrives after the fragment has gone.
        hideProgressDialog();
        if (!isAdded()) {
            return;
        }
        // Success needs both the success code and a UserAccessConfiguration payload. Anything else
        // shows the service-unavailable alert and leaves the session's users unchanged.
        if (message.arg1 == Status.STATUS_SUCCESS.code && message.obj instanceof UserAccessConfiguration) {
            List<UserAccessConfiguration.User> users = ((UserAccessConfiguration) message.obj).getUsers();
            SessionState.getInstance().users = users;
            List<String> rows = new ArrayList<>();
            for (UserAccessConfiguration.User user : users) {
                rows.add(getString(R.string.user_access_row, user.getName(), user.getStatus()));
            }
            ((ListView) findViewById(R.id.user_access_list)).setAdapter(
                    new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        } else {
            showAlert(R.string.AlertTitle_Sorry, Utils.getStringOrNull(R.string.AlertMessage_ServiceUnavailable));
        }
    }
}
