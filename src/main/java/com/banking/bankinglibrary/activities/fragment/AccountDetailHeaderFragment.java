package com.banking.bankinglibrary.activities.fragment;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.activities.AccountDetailActivity;

/** The header above an account's details; it reports to the account detail screen. */
public class AccountDetailHeaderFragment extends Fragment {
    /**
     * Null until the host sets it.
     */
    public AccountDetailActivity callback;
}
