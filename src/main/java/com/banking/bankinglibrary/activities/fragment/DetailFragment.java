package com.banking.bankinglibrary.activities.fragment;

import androidx.fragment.app.Fragment;

/**
 * A detail screen's fragment whose action bar logs out (the ScreenClickListener's branch 1).
 */
public class DetailFragment extends Fragment {
}
