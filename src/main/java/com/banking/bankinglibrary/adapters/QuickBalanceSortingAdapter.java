package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;

import app.dragdrop.ui.ReorderableAdapter;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Rows of the quick balance sorting list. In edit mode every account is listed with a drag handle
 * and a switch that turns it on or off for quick balance; otherwise only the accounts that are on
 * are listed.
 */
public class QuickBalanceSortingAdapter extends RecyclerView.Adapter<QuickBalanceSortingAdapter.AccountHolder>
        implements ReorderableAdapter {

    public final Context context;
    public final ArrayList<WearBalance> accounts;
    public boolean editMode;
    /**
     * Set when the user moved an account or switched one on or off; the owner resets it.
     */
    public boolean dataChanged = false;

    public QuickBalanceSortingAdapter(Context context, List<WearBalance> accounts, boolean editMode) {
        this.context = context;
        // The list is copied, so reordering here leaves the caller's list as it was. The
        // WearBalance objects are shared, so switching one on or off changes them for the caller
        // too.
        this.accounts = new ArrayList<>(accounts);
        this.editMode = editMode;
    }

    /**
     * @return how many accounts are on for quick balance.
     */
    public final int getEnabledAccountCount() {
        int count = 0;
        for (WearBalance account : accounts) {
            if (account.isEnabled()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The account shown at a row: any account in edit mode, else the position-th account that is on.
     */
    public final WearBalance getAccount(int position) {
        if (editMode) {
            return accounts.get(position);
        }
        // The index counts only accounts that are on. For example, with on, off, on, position 1 is
        // the third account.
        int index = -1;
        for (WearBalance account : accounts) {
            if (account.isEnabled() && ++index == position) {
                return account;
            }
        }
        // This returns null when the position is past the last account that is on.
        return null;
    }

    @Override
    public AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quick_balance_sorting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AccountHolder holder, int position) {
        final WearBalance account = getAccount(position);
        holder.name.setText(account.getAccountName());
        holder.balance.setText(account.getBalance());
        // The drag handle and switch appear only in edit mode.
        int editVisibility = editMode ? View.VISIBLE : View.GONE;
        holder.dragHandle.setVisibility(editVisibility);
        holder.enabledSwitch.setVisibility(editVisibility);
        // The old listener is removed before setChecked(). Otherwise a reused row's listener would
        // fire and change the account it was last bound to.
        holder.enabledSwitch.setOnCheckedChangeListener(null);
        holder.enabledSwitch.setChecked(account.isEnabled());
        holder.enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a real change sets dataChanged, so rebinding a row leaves it untouched.
                if (account.isEnabled() != isChecked) {
                    account.setEnabled(isChecked);
                    dataChanged = true;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Outside edit mode, only accounts that are on count as rows.
        return editMode ? accounts.size() : getEnabledAccountCount();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Equal or negative positions change nothing.
        if (fromPosition == toPosition || fromPosition < 0 || toPosition < 0) {
            return;
        }
        // The account is swapped one place at a time so the others keep their order. For example,
        // moving 0 to 2 turns A, B, C into B, C, A.
        int step = fromPosition < toPosition ? 1 : -1;
        for (int i = fromPosition; i != toPosition; i += step) {
            Collections.swap(accounts, i, i + step);
        }
        dataChanged = true;
        // The positions index accounts directly, which are the rows as listed in edit mode.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * A swiped-away account is turned off for quick balance.
     */
    @Override
    public void onItemDismiss(int position) {
        // A negative position finds no account. Outside edit mode, the position counts only
        // accounts that are on.
        WearBalance account = position < 0 ? null : getAccount(position);
        if (null != account && account.isEnabled()) {
            account.setEnabled(false);
            dataChanged = true;
        }
        // The whole list is refreshed, because outside edit mode the swiped row leaves and the
        // rows after it shift up.
        notifyDataSetChanged();
    }

    @Override
    public void onItemClear(int position) {
        // The row is redrawn when a drag or swipe ends. A negative position is ignored.
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * Puts the accounts that are on before those that are off, keeping their order otherwise.
     */
    public static final class AccountComparator implements Comparator<WearBalance> {
        /**
         * Set when the list was not already in this order. The sort compares a later element with
         * an earlier one while it scans, so a negative answer means an account has to move.
         */
        public boolean orderChanged = false;

        @Override
        public int compare(WearBalance lhs, WearBalance rhs) {
            // Boolean.compare puts false before true, so negating puts accounts that are on first.
            // For example, on against off gives -1. Equal flags give 0, so a stable sort keeps
            // their order.
            int result = Boolean.compare(!lhs.isEnabled(), !rhs.isEnabled());
            if (result < 0) {
                orderChanged = true;
            }
            return result;
        }
    }

    public static final class AccountHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView balance;
        public final View dragHandle;
        public final CompoundButton enabledSwitch;

        public AccountHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.sorting_account_name);
            balance = itemView.findViewById(R.id.sorting_account_balance);
            dragHandle = itemView.findViewById(R.id.sorting_drag_handle);
            enabledSwitch = itemView.findViewById(R.id.sorting_account_switch);
        }
    }
}
