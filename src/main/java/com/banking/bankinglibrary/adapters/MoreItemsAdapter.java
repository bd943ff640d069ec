/*
 * Each adapter position goes through SectionIndex.positionAt to a section and an item index within
 * it. Here an item index below zero is the section's header row. View type, layout and bound text
 * all follow from that pair, and the row count is sectionIndex.getCount().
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

import sections.SectionIndex;

/**
 * The More page's rows: section headers (view type 2) and the entries under them (view type 1),
 * each entry opening its screen.
 */
public class MoreItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final SectionIndex sectionIndex;

    public MoreItemsAdapter(SectionIndex sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers get their own view type, so RecyclerView never hands a header view to an entry
        // row or the reverse.
        return sectionIndex.positionAt(position).item < 0 ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 2 ? R.layout.more_section_header : R.layout.more_item;
        // RecyclerView.ViewHolder is abstract, hence the empty subclass. Binding reads
        // holder.itemView directly.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionIndex.Position at = sectionIndex.positionAt(position);
        TextView row = (TextView) holder.itemView;
        // Header rows return before any click listener is set. Since view types do not mix, a
        // header view never carries an entry's listener.
        if (at.item < 0) {
            row.setText(sectionIndex.sections.get(at.section).getTitle());
            return;
        }
        // The entry is cast to a navigation Item. The click captures the entry bound now, so a
        // recycled row opens the entry it currently shows.
        final Item item = (Item) sectionIndex.sections.get(at.section).getItem(at.item);
        row.setText(item.fetchLabel());
        row.setOnClickListener((View view) -> NavigationManager.navigate(view.getContext(), item));
    }

    @Override
    public int getItemCount() {
        return sectionIndex.getCount();
    }
}
