package com.banking.bankinglibrary.activities.fragment;

import androidx.annotation.NonNull;

import com.banking.bankinglibrary.adapters.TransferPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Names the tabs of a paged screen; kind 1 takes each tab's title from the transfer pages.
 */
public final class PagerTabStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final Object adapter;
    public final int kind;

    public PagerTabStrategy(Object adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // Only kind 1 sets the text; any other kind leaves the tab unnamed. With kind 1, adapter
        // must be a TransferPagerAdapter or the cast throws.
        if (kind == 1) {
            tab.setText(((TransferPagerAdapter) adapter).getTitle(position));
        }
    }
}
