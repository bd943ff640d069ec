/*
 * Loads the user's accounts from the balance service and shows them in a list that can be
 * reordered by dragging while in edit mode. loadState tracks the fetch and waitingSave marks a
 * save whose result is still awaited. Both are kept across recreation in the instance state
 * bundle, together with the loaded accounts. Results pass through the QuickBalanceManager
 * singleton. The fragment sets a BalanceSortingCallback as listener when it is created or resumed
 * and clears it in onPause. A result stored in pendingResult or pendingError while no listener was
 * set is consumed on the next onActivityCreated or onResume. showAccounts builds the adapter and
 * drag helper, and startEditing and finishEditing switch between dragging and a sorted, read-only
 * list.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.QuickBalanceSortingAdapter;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import app.device.AppNameProvider;
import app.device.SharedPrefs;
import app.dragdrop.ItemTouchCallback;
import app.util.pair.NamePair;
import events.NoSortableAccountsEvent;
import fonts.FontLoader;

import di.com.commonmodule.datacontainers.WearBalance;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickBalanceSortingFragment extends BaseBankingController {
    /**
     * Keys shared by onSaveInstanceState and the restore in onActivityCreated. Both sides must use
     * the same key, or the value comes back as its default.
     */
    private static final String QB_DATA_LOAD_STATE = "QB_DATA_LOAD_STATE";
    private static final String QB_DATA = "QB_DATA";
    private static final String QB_DATA_CHANGED = "QB_DATA_CHANGED";
    private static final String QB_DATA_EDIT = "QB_DATA_EDIT";
    private static final String QB_WAITING_SAVE = "QB_WAITING_SAVE";
    private static final String QB_SORTING_DISABLED = "QB_SORTING_DISABLED";

    public View noAccountsLabel;
    public RecyclerView listView;
    public TextView noAccountsText;
    public QuickBalanceSortingAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    public int loadState = 0;//0: not loaded, 1: fetching, 2: loaded
    public boolean editMode = false;
    public boolean dataChanged = false;
    public boolean waitingSave = false;
    public boolean sortingDisabled = false;//Set when there are no accounts to sort; the event is posted again on resume

    @Override
    public final boolean onKeyDown(int i2, KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            navigateBack();
            return true;
        }
        return super.onKeyDown(i2, keyEvent);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // State is restored before the branches below so they act on the saved loadState. A first
        // start leaves it at 0, which starts a new fetch.
        if (null != savedInstanceState) {
            loadState = savedInstanceState.getInt(QB_DATA_LOAD_STATE, 0);
            editMode = savedInstanceState.getBoolean(QB_DATA_EDIT, false);
            dataChanged = savedInstanceState.getBoolean(QB_DATA_CHANGED, false);
            waitingSave = savedInstanceState.getBoolean(QB_WAITING_SAVE, false);
            sortingDisabled = savedInstanceState.getBoolean(QB_SORTING_DISABLED, false);
            // Only a finished load has accounts worth restoring. They were saved with toArray, so
            // each element is cast back. A null array gives an empty list, which shows the
            // no-accounts label.
            if ((2 == loadState)) {
                Object[] balances = (Object[]) savedInstanceState.getSerializable(QB_DATA);
                ArrayList<WearBalance> accounts = new ArrayList<WearBalance>();
                if (null != balances) {
                    for (Object balance : balances) {
                        accounts.add((WearBalance) balance);
                    }
                }
                showAccounts(accounts);
            }
        }
        // Three cases: loadState 1 resumes waiting for a fetch, 0 starts a new fetch, and 2 with
        // waitingSave resumes waiting for a save.
        if (2 != loadState) {
            // A fetch started before recreation may have finished while no listener was set; its
            // result waits in pendingResult and is used once, then cleared.
            if (1 == loadState) {
                QuickBalanceManager manager = QuickBalanceManager.getInstance();
                BalanceSortingCallback callback = new BalanceSortingCallback(this);
                QuickBalanceManager.PendingResult pending = manager.pendingResult;
                if (pending == null) {
                    manager.balanceListener = callback;
                } else {
                    callback.onBalancesLoaded(pending.errorType, pending.balances);
                    manager.pendingResult = null;
                }
            } else {
                // loadState becomes 1 before the request, so a recreation during the request waits
                // for the result instead of fetching again.
                showLoading();
                loadState = 1;
                QuickBalanceManager manager = QuickBalanceManager.getInstance();
                FragmentActivity activity = getActivity();
                BalanceSortingCallback callback = new BalanceSortingCallback(this);
                ApigeeConnection.ReturnType failure = ApigeeConnection.ReturnType.FAILURE;
                // A result left from an earlier fetch is dropped before the new listener is set,
                // so it cannot be taken for this one.
                manager.pendingResult = null;
                manager.balanceListener = callback;
                String environment = QuickBalanceManager.getMode();
                ApigeeConnection connection = androidx.activity.o_2.B(Utils.context, environment);
                String clientId = Utils.getClientId();
                String clientSecret = Utils.getClientSecret();
                Utils.getClientSecret();
                NamePair credentials = new NamePair(clientId, clientSecret);
                // The stored token and qb_enabled_id go into the request, and the id also fills
                // the URL template together with the fiid string.
                String token = SharedPrefs.getString("qb_oauth_token");
                Object[] urlArgs = new Object[2];
                urlArgs[0] = Utils.getStringOrNull(R.string.fiid);
                urlArgs[1] = SharedPrefs.getString("qb_enabled_id");
                String url = Utils.getDynamicUrl(Utils.getFormattedString(R.string.get_complete_accounts_url, urlArgs));
                // The response is handed to an inner callback of the manager instance, not to this
                // fragment directly.
                QuickBalanceManager.BalanceCallback responseCallback = manager.new BalanceCallback();
                ApigeeConnection.ReturnType result;
                try {
                    result = connection.getCompleteAccounts(activity, credentials, AppNameProvider.getAppName(), token, url,
                            Utils.getStringOrNull(R.string.fiid), SharedPrefs.getString("qb_enabled_id"),
                            Utils.buildUserAgent(AppConstants.AppType.MOBILE), responseCallback, true);
                } catch (Exception e) {
                    Utils.refreshLogSetting();
                    result = failure;
                }
                // On an immediate failure the load ends here with an alert, loadState 2 and an
                // empty list. The screen then shows the no-accounts state, and a later resume does
                // not wait for a result.
                if (result == failure) {
                    showAlert(R.string.AlertTitle_Sorry, Utils.getStringOrNull(R.string.Network_Error));
                    loadState = 2;
                    setProgressVisible(false);
                    showAccounts(new ArrayList<WearBalance>());
                }
            }
        } else if (waitingSave) {
            QuickBalanceManager manager = QuickBalanceManager.getInstance();
            BalanceSortingCallback callback = new BalanceSortingCallback(this);
            QuickBalanceManager.PendingError pending = manager.pendingError;
            if (pending == null) {
                manager.sortingListener = callback;
            } else {
                callback.onSortingSaved(pending.errorType);
                manager.pendingError = null;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.quick_balance_sorting_layout, container, false);
        rootView.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public final void onPause() {
        // Both listeners are removed while paused, so a result can only reach this fragment
        // through the pending fields until onResume sets the listeners again.
        QuickBalanceManager manager = QuickBalanceManager.getInstance();
        manager.balanceListener = null;
        manager.sortingListener = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (sortingDisabled) {
            Utils.getSharedInstance().post(new NoSortableAccountsEvent());
        }
        QuickBalanceManager manager = QuickBalanceManager.getInstance();
        BalanceSortingCallback callback = new BalanceSortingCallback(this);
        // Same waiting logic as in onActivityCreated, but here the stored value is cleared before
        // the callback runs.
        if (1 == loadState) {
            QuickBalanceManager.PendingResult pending = manager.pendingResult;
            if (pending == null) {
                manager.balanceListener = callback;
            } else {
                manager.pendingResult = null;
                callback.onBalancesLoaded(pending.errorType, pending.balances);
            }
        } else if (waitingSave) {
            QuickBalanceManager.PendingError pending = manager.pendingError;
            if (pending == null) {
                manager.sortingListener = callback;
            } else {
                manager.pendingError = null;
                callback.onSortingSaved(pending.errorType);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter's change flag is merged into dataChanged and then reset. A reorder followed
        // by two saves therefore still leaves dataChanged true, and the adapter flag only records
        // changes made since the last save.
        List<WearBalance> accounts = null;
        if (null != adapter) {
            accounts = adapter.accounts;
            dataChanged = dataChanged | adapter.dataChanged;
            adapter.dataChanged = false;
        }
        outState.putInt(QB_DATA_LOAD_STATE, loadState);
        // Stored as an Object array, which the restore casts back to WearBalance. With no adapter
        // yet, null is stored, and a restore with loadState 2 then shows an empty list.
        outState.putSerializable(QB_DATA, null != accounts ? accounts.toArray() : null);
        outState.putBoolean(QB_DATA_CHANGED, dataChanged);
        outState.putBoolean(QB_DATA_EDIT, editMode);
        outState.putBoolean(QB_WAITING_SAVE, waitingSave);
        outState.putBoolean(QB_SORTING_DISABLED, sortingDisabled);
    }

    public final void finishEditing() {
        editMode = false;
        // Before showAccounts has built the helper and adapter, only editMode is recorded.
        // showAccounts applies it later.
        if (null != this.itemTouchHelper && null != this.adapter) {
            this.itemTouchHelper.attachToRecyclerView(null);
            this.adapter.editMode = editMode;
            // Leaving edit mode sorts the accounts with AccountComparator. The comparator's
            // orderChanged flag is OR-ed into the adapter's dataChanged.
            QuickBalanceSortingAdapter.AccountComparator comparator = new QuickBalanceSortingAdapter.AccountComparator();
            Collections.sort(this.adapter.accounts, comparator);
            this.adapter.dataChanged = comparator.orderChanged | this.adapter.dataChanged;
            int count = this.adapter.getEnabledAccountCount();
            this.adapter.notifyDataSetChanged();
            // If no enabled account remains, the list is hidden and the label shows the
            // all-disabled message instead of the no-accounts text.
            if (0 == count) {
                this.listView.setVisibility(View.GONE);
                this.noAccountsText.setText(Utils.getStringOrNull(R.string.qb_all_accounts_disabled));
                this.noAccountsLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void startEditing() {
        editMode = true;
        if (null != this.itemTouchHelper && null != this.adapter) {
            // The list is shown again, because finishEditing may have hidden it when every account
            // was disabled. Attaching the helper turns dragging on.
            this.listView.setVisibility(View.VISIBLE);
            this.noAccountsLabel.setVisibility(View.GONE);
            this.itemTouchHelper.attachToRecyclerView(this.listView);
            this.adapter.editMode = editMode;
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the fragment weakly so a late result does not keep a destroyed fragment alive. Once
     * the reference is cleared, both callbacks do nothing.
     */
    public static final class BalanceSortingCallback implements QuickBalanceManager.BalanceListener,
            QuickBalanceManager.SortingListener {
        public final WeakReference<QuickBalanceSortingFragment> fragmentRef;

        public BalanceSortingCallback(QuickBalanceSortingFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void onBalancesLoaded(final ApigeeConnection.ErrorType errorType,
                                           final List<WearBalance> accounts) {
            final QuickBalanceSortingFragment fragment = this.fragmentRef.get();
            if (null != fragment) {
                // loadState is set to 2 for every outcome, so no later resume waits again.
                fragment.loadState = 2;
                fragment.setProgressVisible(false);
                if (ApigeeConnection.ErrorType.SUCCESS == errorType) {
                    fragment.showAccounts(accounts);
                } else {
                    // NO_ACCOUNTS gives the empty list without an alert. Any other failure shows
                    // the network alert first and then the empty list.
                    if (ApigeeConnection.ErrorType.NO_ACCOUNTS != errorType) {
                        fragment.showAlert(R.string.AlertTitle_Sorry, Utils.getStringOrNull(R.string.Network_Error));
                    }
                    fragment.showAccounts(new ArrayList<>());
                }
            }
        }

        @Override
        public final void onSortingSaved(final ApigeeConnection.ErrorType errorType) {
            final QuickBalanceSortingFragment fragment = this.fragmentRef.get();
            if (null != fragment) {
                // Success clears dataChanged. Failure leaves it as it was and shows a
                // service-unavailable alert.
                fragment.waitingSave = false;
                fragment.setProgressVisible(false);
                if (ApigeeConnection.ErrorType.SUCCESS == errorType) {
                    fragment.dataChanged = false;
                } else {
                    Utils.refreshLogSetting();
                    fragment.showAlert(R.string.AlertTitle_Sorry, Utils.getStringOrNull(R.string.AlertMessage_ServiceUnavailable));
                }
            }
        }
    }

    /**
     * Called for every load outcome. An empty list sets sortingDisabled and posts
     * NoSortableAccountsEvent instead of building an adapter. Otherwise a new adapter replaces any
     * previous one.
     */
    public final void showAccounts(List<WearBalance> accounts) {
        this.listView = (RecyclerView) findViewById(R.id.sorting_list);
        this.noAccountsLabel = findViewById(R.id.sorting_no_accounts_label);
        Typeface fontBold = FontLoader.getTypeface(activityContext, 13);
        this.noAccountsText = (TextView) findViewById(R.id.sorting_no_accounts_text);
        this.noAccountsText.setTypeface(fontBold);

        if (accounts.isEmpty()) {
            this.sortingDisabled = true;
            this.listView.setVisibility(View.GONE);
            this.noAccountsLabel.setVisibility(View.VISIBLE);
            Utils.getSharedInstance().post(new NoSortableAccountsEvent());
        } else {
            this.sortingDisabled = false;
            this.noAccountsLabel.setVisibility(View.GONE);
            this.adapter = new QuickBalanceSortingAdapter(getActivity(), accounts, editMode);
            this.listView.setAdapter(this.adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.listView.getContext(), 1, false);
            this.listView.setLayoutManager(layoutManager);
            this.listView.addItemDecoration(new DividerItemDecoration(this.listView.getContext(), layoutManager.getOrientation()));
            // Dragging is on and swiping is off, and the callback works on the new adapter, so a
            // drag reorders its accounts list.
            ItemTouchCallback touchHelperCallback = new ItemTouchCallback(this.adapter, null);
            touchHelperCallback.setSwipeEnabled(false);
            touchHelperCallback.setDragEnabled(true);
            this.itemTouchHelper = new ItemTouchHelper(touchHelperCallback);

            // Applies the current editMode to the new adapter. finishEditing also sorts the
            // accounts and may switch to the all-disabled message.
            if (editMode) {
                startEditing();
            } else {
                finishEditing();
            }
        }
    }
}
