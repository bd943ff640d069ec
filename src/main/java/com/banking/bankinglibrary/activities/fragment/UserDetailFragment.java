/*
 * Shows one user, read from the host UserDetailActivity once the view exists: the name, a status
 * line built from the id and status, and the account access. With no user, the fields keep the
 * layout's contents. An empty access list shows a fixed message; otherwise each entry goes on its
 * own line.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.UserDetailActivity;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration;

/**
 * One user's access: who it is, its status, and what it may do with each account.
 */
public class UserDetailFragment extends BaseBankingController {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.user_detail_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast needs the host to be a UserDetailActivity; any other host throws
        // ClassCastException.
        UserAccessConfiguration.User user = ((UserDetailActivity) requireActivity()).getUser();
        if (user == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.user_detail_name)).setText(user.getName());
        ((TextView) view.findViewById(R.id.user_detail_status)).setText(getString(R.string.user_detail_status, user.getUserId(), user.getStatus()));
        ((TextView) view.findViewById(R.id.user_detail_access)).setText(user.getAccess().isEmpty()
                ? getString(R.string.user_detail_no_access) : TextUtils.join("\n", user.getAccess()));
    }
}
