/*
 * Hosts the transfer screens in a ViewPager2 with a TabLayout and picks one of three setups from
 * the session and TransferUtils: a single business transfer page for useTinAccounts sessions,
 * transfer and scheduled tabs when tabs are shown, or a single transfer page otherwise. Pages are
 * registered under fixed fragment ids, which onActivityResult uses to hand a newly added intra-FI
 * recipient to the transfer page. After recreation the restored fragments are registered again
 * under the same ids so those lookups keep working.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.ItemListFragment;
import com.banking.bankinglibrary.activities.fragment.BusinessTransferFragment;
import com.banking.bankinglibrary.activities.fragment.PagerTabStrategy;
import com.banking.bankinglibrary.activities.fragment.TransferFragment;
import com.banking.bankinglibrary.adapters.TransferPagerAdapter;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.OrientationAwareFragment;
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientsResponse;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsDataContainer;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import app.registry.SessionState;
import theme.ThemeColors;
import tracking.AnalyticsTracker;
import transfers.IntraFIRecipientRequest;

public class TransferActivity extends IFSActivityController {

    @Override
    public final boolean isBillPayScreen() {
        return true;
    }

    @Override
    public final StaticNavigationItem getStaticNavigationItem() {
        // Sessions with useTinAccounts set highlight BMA_TRANSFERS in navigation; all others
        // highlight TRANSFERS.
        return SessionState.getInstance().useTinAccounts ? StaticNavigationItem.BMA_TRANSFERS : StaticNavigationItem.TRANSFERS;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 99 with data is consumed here whatever the result code, and only result 3 acts
        // on it; request 99 with null data, and every other request, go to super.
        if (99 == requestCode && data != null) {
            if (3 == resultCode) {
                // The new recipient id comes from ADD_INTRA_FI_RECIPIENT_ID_KEY and is null when
                // that extra is absent.
                String recipientId = data.getStringExtra("ADD_INTRA_FI_RECIPIENT_ID_KEY");
                IntraFIRecipientRequest recipient = new IntraFIRecipientRequest(recipientId);
                TransferFragment fragment =
                        (TransferFragment) getFragment(R.id.transfer_fragment_id);
                // With the transfer page registered, the recipient goes straight to it; without
                // it, both cached recipient containers are removed from the session instead.
                if (fragment != null) {
                    fragment.onRecipientAdded(recipient);
                } else {
                    SessionState.getInstance().removeDataContainer(
                            IntraFIRecipientsDataContainer.class.getName());
                    SessionState.getInstance().removeDataContainer(
                            EpoxyIntraFIRecipientsResponse.class.getName());
                }
            }
        } else {
            // Should handle any other requestCode with super
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContent(R.layout.transfer_activity, null, false);
        // Opened from the bottom navigation, the screen sets sessionActive and disables the home
        // button; otherwise sessionActive is false and home is enabled.
        boolean isBottomNavigationMenuItem = getIntent()
                .getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        sessionActive = isBottomNavigationMenuItem;
        actionBarWrapper.setHomeEnabled(!isBottomNavigationMenuItem);

        TabLayout tabs = (TabLayout) findViewById(R.id.common_tab_layout);
        ViewPager2 viewPager = (ViewPager2) findViewById(R.id.transfer_view_pager);
        TransferPagerAdapter adapter = new TransferPagerAdapter(this);

        // The caller's pay button to Transfer extra, possibly null, is forwarded under the same
        // key to the transfer page only; the scheduled page gets null arguments.
        String activityStarterPath = getIntent().getStringExtra("pay button to Transfer");
        Bundle args = new Bundle();
        args.putString("pay button to Transfer", activityStarterPath);

        // The useTinAccounts check is tested before showTransferTabs, so those sessions never get
        // the scheduled tab.
        if (SessionState.getInstance().useTinAccounts) {
            tabs.setVisibility(View.GONE);
            final String transferTab = Utils.getStringOrNull(R.string.transfer_tab_title_transfers);

            adapter.addFragment(R.id.transfer_fragment_id,
                    args,
                    BusinessTransferFragment.class,
                    transferTab);
        } else if (TransferUtils.showTransferTabs()) {
            tabs.setVisibility(View.VISIBLE);
            tabs.setBackgroundColor(ThemeColors.tabBackgroundColor());
            tabs.setSelectedTabIndicatorColor(ThemeColors.tabIndicatorColor());
            // Unselected tab text uses the overlay colour for the tab background, and selected
            // text uses the indicator colour.
            tabs.setTabTextColors(
                    Utils.getOverlayColor(ThemeColors.tabBackgroundColor()),
                    ThemeColors.tabIndicatorColor());
            AppBarLayout.LayoutParams lp =
                    (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            // With SCROLL and ENTER_ALWAYS the toolbar scrolls away with the content and comes
            // back on any downward scroll; only the tabbed setup changes these flags.
            lp.setScrollFlags(
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                            AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);

            final String transferTab = Utils.getStringOrNull(R.string.transfer_tab_title_transfers);
            adapter.addFragment(R.id.transfer_fragment_id,
                    args,
                    TransferFragment.class,
                    transferTab);

            final String scheduleTab = Utils.getStringOrNull(R.string.transfer_tab_title_scheduled);
            adapter.addFragment(R.id.schedule_transfer_fragment_id,
                    null,
                    ItemListFragment.class,
                    scheduleTab);
            viewPager.setCurrentItem(0);
        } else {
            tabs.setVisibility(View.GONE);
            final String transferTab = Utils.getStringOrNull(R.string.transfer_tab_title_transfers);

            adapter.addFragment(R.id.transfer_fragment_id,
                    args,
                    TransferFragment.class,
                    transferTab);
        }

        // The adapter is set before the mediator is attached, since TabLayoutMediator needs an
        // adapter on the ViewPager2 when it attaches.
        viewPager.setAdapter(adapter);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabs, viewPager,
                new PagerTabStrategy(adapter, 1));
        tabLayoutMediator.attach();

        // After recreation the fragment manager restores the pages itself, so they are found by
        // type and registered again under the ids that onActivityResult looks up.
        if (savedInstanceState != null) {
            // find existing fragment in new fragment manager in order to resume callbacks
            List<Fragment> fragments =
                    getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof TransferFragment) {
                    registerFragment((OrientationAwareFragment) fragment,
                            R.id.transfer_fragment_id);
                } else if (fragment instanceof ItemListFragment) {
                    registerFragment((OrientationAwareFragment) fragment,
                            R.id.schedule_transfer_fragment_id);
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Each pause is reported to analytics; each resume is reported too, along with the
        // transfer schedule state and the transfers section.
        AnalyticsTracker.trackPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.trackResume(this);
        AnalyticsTracker.trackState(IfsAppState.TRANSFER_SCHEDULE);
        AnalyticsTracker.trackSection(IfsAppSection.TRANSFERS);
    }
}
