/*
 * Shows one more_item TextView row per entry, in list order. The list is kept as passed, not
 * copied, so changes to it show once the owner notifies the adapter.
 */
package com.banking.bankinglibrary.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;

import java.util.List;

/**
 * Navigation entries as a list, each opening its screen.
 */
public class NavigationItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Item> items;

    public NavigationItemAdapter(List<Item> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.more_item, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Item item = items.get(position);
        ((TextView) holder.itemView).setText(item.fetchLabel());
        // The listener is replaced on every bind, so a recycled row opens the item it now shows,
        // through NavigationManager with the row's context.
        holder.itemView.setOnClickListener((View view) -> NavigationManager.navigate(view.getContext(), item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
