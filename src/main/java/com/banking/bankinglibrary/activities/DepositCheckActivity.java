/*
 * Hosts remote check deposit as two tabs, Deposit and History, in a ViewPager driven by a
 * TabPagerAdapter and linked to a themed TabLayout. Tab fragments are registered with the
 * controller under the tab ids, both on recreation and in refreshCheckHistory, which also makes
 * the history fragment reload. A TIN title bar starts hidden, and on each resume in TIN sessions
 * it is set to the account selected for deposits.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.AmountEntryFragment;
import com.banking.bankinglibrary.activities.fragment.RdcCheckHistoryFragment;
import com.banking.bankinglibrary.adapters.TabItem;
import com.banking.bankinglibrary.adapters.TabPagerAdapter;
import com.banking.bankinglibrary.components.TinTitleBar;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.OrientationAwareFragment;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import app.registry.SessionState;
import theme.ThemeColors;
import tracking.AnalyticsTracker;

import java.util.List;

/**
 * DepositCheckActivity.java
 *
 * Activity host for Deposit checks.
 */
public class DepositCheckActivity extends IFSActivityController implements AmountEntryFragment.DepositListener
{

	public static final int INITIAL_INDEX = 0;

	/**
	 * This is created in onCreate, so it is null until then; onResume relies on the lifecycle
	 * running onCreate first.
	 */
	public TinTitleBar tinTitleBar;

	/**
	 * Scans every fragment the support manager holds. If no history fragment is attached, nothing
	 * is registered or requested.
	 */
	@Override
	public final void refreshCheckHistory()
	{

		List< Fragment > fragments = getSupportFragmentManager().getFragments();
		for( Fragment frag : fragments )
		{
			if( frag instanceof RdcCheckHistoryFragment )
			{
				// Registering again before requestHistory ties the controller's history id to this
				// live instance.
				registerFragment( ( OrientationAwareFragment )frag, R.id.checkhistory_fragment_id );

				( ( RdcCheckHistoryFragment )frag ).requestHistory();
			}
		}
	}

	@Override
	public final StaticNavigationItem getStaticNavigationItem()
	{
		StaticNavigationItem result;

		if ( SessionState.getInstance().useTinAccounts )
		{
			result = StaticNavigationItem.BMA_RDC;
		}
		else
		{
			result = StaticNavigationItem.RDC;
		}

		return result;
	}

	@Override
	public final boolean isBillPayScreen()
	{
		return true;
	}

	/**
	 * The content is inflated with a null fragment list because the tab fragments come from the
	 * pager adapter.
	 */
	@Override
	public final void onCreate( Bundle theSavedInstanceState )
	{
		super.onCreate( theSavedInstanceState );

		// Inflate RDC Main Layout
		inflateContent( R.layout.rdc_depositcheck_activity, null, false );

		Intent intent = getIntent();
		// A missing extra reads as false, so the home button stays enabled.
		sessionActive = intent.getBooleanExtra( "IS_BOTTOM_NAVIGATION_MENU_ITEM", false );

		actionBarWrapper.setHomeEnabled( !sessionActive );

		// init view pager
		ViewPager pager = ( ViewPager )findViewById( R.id.check_deposit_view_pager );

		TabLayout tabLayout = ( TabLayout )findViewById( R.id.common_tab_layout );
		tabLayout.setVisibility( View.VISIBLE );
		tabLayout.setBackgroundColor( ThemeColors.primaryColor() );
		tabLayout.setSelectedTabIndicatorColor( ThemeColors.getAccentColor() );
		// Unselected tab text uses the overlay colour for the primary background, and the selected
		// tab uses the accent colour, like the indicator.
		tabLayout.setTabTextColors(Utils.getOverlayColor(ThemeColors.primaryColor() ), ThemeColors.getAccentColor() );

		// let the toolbar scroll away and return on any upward scroll
		AppBarLayout.LayoutParams layoutParams = ( AppBarLayout.LayoutParams )toolbar.getLayoutParams();
		layoutParams.setScrollFlags( AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS );

		TabPagerAdapter adapter = new TabPagerAdapter( this, getSupportFragmentManager() );

		// Tabs keep insertion order, with Deposit at position 0 and History at position 1. Their
		// ids are the same ones passed to registerFragment below and in refreshCheckHistory.
		adapter.tabs.add( new TabItem( R.id.deposit_fragment_id,
			null,
			AmountEntryFragment.class,
			Utils.getStringOrNull( R.string.RDC_tab_title_deposit) ) );

		adapter.tabs.add( new TabItem( R.id.checkhistory_fragment_id,
			null,
			RdcCheckHistoryFragment.class,
		Utils.getStringOrNull( R.string.RDC_tab_title_history) ) );

		pager.setAdapter( adapter );
		// Links tabs and pages, so selecting a tab moves the pager and swiping changes the
		// selected tab.
		tabLayout.setupWithViewPager( pager );

		tinTitleBar = new TinTitleBar( findViewById( R.id.check_deposit_tin_title_bar_layout ) );
		// The title bar starts GONE; onResume updates only its account, not its visibility.
		tinTitleBar.view.setVisibility( View.GONE );
		tinTitleBar.view.setOnClickListener( new DepositClickListener( this, 0 ) );

		// if recreated we need to find the last registered fragments
		if( theSavedInstanceState != null )
		{

			// After recreation the fragment manager already holds the restored tab fragments, so
			// each one is registered again under its tab id. Fragments of any other type are
			// ignored.
			List< Fragment > fragments = getSupportFragmentManager().getFragments();
			for( Fragment frag : fragments )
			{
				if( frag instanceof AmountEntryFragment )
				{
					registerFragment( ( OrientationAwareFragment )frag, R.id.deposit_fragment_id );
				}

				else if( frag instanceof RdcCheckHistoryFragment )
				{
					registerFragment( ( OrientationAwareFragment )frag, R.id.checkhistory_fragment_id );
				}
			}

		}
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		AnalyticsTracker.trackPause();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		AnalyticsTracker.trackResume( this );

		// Both the TIN-account flag and a non-null tinAccounts are needed; otherwise the title bar
		// keeps the account it showed before.
		if( SessionState.getInstance().useTinAccounts )
		{
			if( SessionState.getInstance().tinAccounts != null )
			{
				tinTitleBar.setSelectedAccount( SessionState.getInstance().tinAccounts.getSelectedTINAccountForRDCIndexed() );
			}
		}
	}

}
