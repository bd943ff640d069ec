package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Push notification settings; for business users they belong to the selected business profile.
 */
public class PushNotificationSettingsFragment extends BaseBankingController {

    /**
     * Reloads the settings when another business profile is selected.
     */
    public final class AccountReloadNotification {
        public void update(TINAccount account) {
            selectedAccount = account;
            refresh();
        }
    }

    public final AccountReloadNotification accountReloadNotification = new AccountReloadNotification();
    public TINAccount selectedAccount;
    public TextView profileText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.push_notification_settings_fragment, container, false);
        profileText = (TextView) rootView.findViewById(R.id.push_settings_profile);
        refresh();
        return rootView;
    }

    @Override
    public void refresh() {
        if (profileText == null) {
            return;
        }
        if (selectedAccount != null) {
            profileText.setVisibility(View.VISIBLE);
            profileText.setText(Utils.getFormattedString(R.string.push_settings_profile,
                    selectedAccount.getProductUserGuid()));
        } else {
            profileText.setVisibility(View.GONE);
        }
    }
}
