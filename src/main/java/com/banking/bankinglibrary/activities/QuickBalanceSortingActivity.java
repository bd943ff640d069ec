package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.device.AppNameProvider;
import app.device.SharedPrefs;
import events.QuickBalanceDisabledEvent;
import app.util.pair.NamePair;
import tracking.AnalyticsTracker;

import org.greenrobot.eventbus.Subscribe;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceSortingFragment;
import com.banking.bankinglibrary.adapters.QuickBalanceSortingAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.QuickBalanceAccountOrder;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class QuickBalanceSortingActivity extends IFSActivityController {

	/**
	 * The current state of the edit mode.
	 */
	public boolean editMode;

	/**
	 * Done saves the new order (persistence on); start sorting only enters edit mode.
	 */
	@Override
	public final boolean onActionItemSelected(final int itemId) {

		// if they click done then toggle the UI parts to view mode
		// and save the new order
		if (R.id.qb_done_sorting == itemId) {
			this.editMode = false;
			this.applyEditMode(true);
			return true;
		}

		// if they start the sorting, put the list into edit mode
		else if (R.id.qb_start_sorting == itemId) {
			this.editMode = true;
			this.applyEditMode(false);
			return true;
		}

		return super.onActionItemSelected(itemId);
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int[] fragmentIds = {R.id.fragment_quick_balance_sort};

		this.inflateContent(R.layout.quick_balance_sorting_activity, fragmentIds, false);

		// show the product name for the quick-balance service in the ab.
		final String title = Utils.getStringOrNull(
				R.string.qb_account_order_label);

		if (!TextUtils.isEmpty(title)) {
			this.actionBarWrapper.setTitle(title);
		}

		// setup the ab menu -- instead of having different menus based on the
		// mode, we simply show and hide the items
		if (ColorContainer.getInstance().assetIsLight()) {
			this.actionBarWrapper.menuResId = R.menu.ab_qb_sort_menu;
		}
		else {
			this.actionBarWrapper.menuResId = R.menu.ab_qb_sort_menu_dark;
		}

		this.actionBarWrapper.setHomeEnabled(true);

		// restore the edit mode on config changes
		if (null != savedInstanceState) {
			// Without saved state, editMode keeps its field default, false.
			this.editMode = savedInstanceState.getBoolean(
					"QB_EDIT_STATE", false);
		}

		// Persistence is off here, so recreating the activity never sends the order to the server.
		this.applyEditMode(false);

	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);

		this.getMenuInflater().inflate(this.actionBarWrapper.menuResId,
				menu);
		// This screen always uses navigation value 4, whether or not the user is logged in.
		this.setNavigationVisibility(4);

		return true;
	}

	@Override
	public final void onPause() {

		// Unregistered before the superclass pause, to mirror registration before the superclass
		// resume.
		Utils.getSharedInstance().unregister(this);

		super.onPause();
		AnalyticsTracker.trackPause();
	}

	@Subscribe
	public void onQuickBalanceDisabled(final QuickBalanceDisabledEvent event) {
		// When quick balance is disabled, both sort actions are hidden and disabled until
		// applyEditMode shows them again.
		this.actionBarWrapper.setItemVisible(R.id.qb_done_sorting, false);
		this.actionBarWrapper.setItemEnabled(R.id.qb_done_sorting, false);

		this.actionBarWrapper.setItemVisible(R.id.qb_start_sorting, false);
		this.actionBarWrapper.setItemEnabled(R.id.qb_start_sorting, false);
	}

	@Override
	public final void onResume() {
		Utils.getSharedInstance().register(this);
		super.onResume();
		AnalyticsTracker.trackResume(this);
		AnalyticsTracker.trackState(IfsAppState.TRACK_QUICKBALANCE_ACCOUNT_SORTING);
	}

	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("QB_EDIT_STATE", this.editMode);
	}

	/**
	 * Based on the binary edit mode, show the proper action buttons and
	 * also put the fragments into the appropriate mode.
	 *
	 * @param enforcePersistence persuade the fragment to allow the changes to
	 * 							 persist to the server.
	 */
	public final void applyEditMode(final boolean enforcePersistence) {

		// this is the done button, which is always shown when the user
		// is re-ordering the accounts
		this.actionBarWrapper.setItemVisible(R.id.qb_done_sorting, this.editMode);
		// Done and start sorting are always opposite, so exactly one of them is shown.
		this.actionBarWrapper.setItemEnabled(R.id.qb_done_sorting, this.editMode);

		this.actionBarWrapper.setItemVisible(R.id.qb_start_sorting, !this.editMode);
		this.actionBarWrapper.setItemEnabled(R.id.qb_start_sorting, !this.editMode);

		// get reference of  fragment
		final FragmentManager manager = this.getSupportFragmentManager();
		final QuickBalanceSortingFragment fragment = (QuickBalanceSortingFragment)
				manager.findFragmentById(R.id.fragment_quick_balance_sort);

		// Only the action bar changes if the fragment is not attached.
		if (null != fragment) {

			// if we're putting the list it into sort mode then simply tell the
			// fragment that we're editing
			if (this.editMode) {
				// startEditing and finishEditing are called only on a real change of mode, so
				// repeated calls do nothing.
				if (!fragment.editMode) {
					fragment.startEditing();
				}
			}
			else {

				// put the list into normal view mode
				if (fragment.editMode) {
					fragment.finishEditing();
				}

				// send the new order of the accounts to the server
				if (enforcePersistence) {

					final QuickBalanceSortingAdapter adapter = fragment.adapter;
					if (null != adapter) {
						final boolean dataChanged = fragment.dataChanged;
						final boolean checkReorderFlag = adapter.dataChanged;

						// reset the flag so we don't accidently double commit
						adapter.dataChanged = false;
						// Changes seen by the fragment and reorders seen by the adapter are merged
						// into dataChanged, so either one triggers a save.
						fragment.dataChanged = dataChanged | checkReorderFlag;

						// A save is sent only when something changed; dataChanged stays set here
						// and is not cleared on success.
						if (fragment.dataChanged) {

							final ArrayList accounts = adapter.accounts;
							fragment.showLoading();
							// waitingSave stays true until the callback clears it, or until the
							// failure branch below does.
							fragment.waitingSave = true;

							// issue a REST call that will apply the new order at the server
							final QuickBalanceManager quickBalanceManager = QuickBalanceManager.getInstance();
							final FragmentActivity activity = fragment.getActivity();
							final QuickBalanceSortingFragment.BalanceSortingCallback sortingCallback =
									new QuickBalanceSortingFragment.BalanceSortingCallback(fragment);
							final ApigeeConnection.ReturnType failure = ApigeeConnection.ReturnType.FAILURE;
							quickBalanceManager.pendingError = null;
							// pendingError is cleared and the callback registered before the
							// request, so the reply goes to this fragment.
							quickBalanceManager.sortingListener = sortingCallback;

							final String serviceUrl = QuickBalanceManager.getMode();
							final ApigeeConnection connection =
									androidx.activity.o_2.B(Utils.context, serviceUrl);
							final String clientId = Utils.getClientId();
							final String clientSecret = Utils.getClientSecret();
							Utils.getClientSecret();
							final NamePair address = new NamePair(clientId, clientSecret);

							final String accessToken = SharedPrefs.getString("qb_oauth_token");
							final String urlPath = Utils.getDynamicUrl(
									Utils.getFormattedString(R.string.set_sort_order_url,
											Utils.getStringOrNull(R.string.fiid),
											SharedPrefs.getString("qb_enabled_id")));

							final QuickBalanceAccountOrder order = new QuickBalanceAccountOrder();
							order.addAccounts(accounts);
							final String body = new Gson().toJson(order);
							final QuickBalanceManager.ErrorCallback errorCallback =
									quickBalanceManager.new ErrorCallback();

							ApigeeConnection.ReturnType result;
							// Any exception from sending is treated the same as a FAILURE return.
							try {
								result = connection
										.sendRequest(
												activity,
												address,
												AppNameProvider.getAppTypeName(),
												Utils.getStringOrNull(R.string.intuit_appid),
												accessToken,
												urlPath,
												Utils.getStringOrNull(R.string.fiid),
												SharedPrefs.getString("qb_enabled_id"),
												Utils.buildUserAgent(
														AppConstants.AppType.MOBILE),
												body,
												errorCallback);

							} catch (final Exception ex) {
								ex.toString();
								Utils.refreshLogSetting();
								result = failure;
							}

							// if we fail here, then we need to pop an error
							if (failure == result) {

								String errMsg = null;

								// apigee connection down
								errMsg = Utils.getStringOrNull(R.string.Network_Error);
								// Every immediate failure shows the same network error text.
								fragment.showAlert(R.string.AlertTitle_Sorry,
										errMsg);
								fragment.waitingSave = false;
							}
						}
					}
				}
			}
		}
	}

}
