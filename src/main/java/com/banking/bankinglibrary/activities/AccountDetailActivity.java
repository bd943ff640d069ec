package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.accounts.models.AccountCardModel;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.AccountDetailFragment;

/**
 * The accounts screen the app opens after sign-in: the detail fragment, listing the user's
 * accounts, is shown in its prime frame. Opened with one of the accounts, it shows that account's
 * detail under the account's name.
 */
public class AccountDetailActivity extends AccountDetailActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, because that call restores saved fragments; the detail
        // fragment restored there must also reach the listener.
        getSupportFragmentManager().addFragmentOnAttachListener(new AccountDetailFragmentListener(this));
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.account_detail_activity, null, false);
        // With no account extra the screen keeps the generic title.
        AccountCardModel account = getIntent().getParcelableExtra(AccountDetailFragment.KEY_ACCOUNT);
        if (account != null) {
            actionBarWrapper.setTitle(account.getAccountFeatureCardModel().getAccountName());
        } else {
            actionBarWrapper.setTitle(R.string.account_details_title);
        }
        // On recreation the fragment manager restores the detail fragment, so adding one here
        // again would stack a second copy.
        if (savedInstanceState == null) {
            // commitNow attaches the fragment before onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.prime_frame, new AccountDetailFragment())
                    .commitNow();
        }
    }
}
