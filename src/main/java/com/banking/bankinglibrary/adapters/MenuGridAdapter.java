package com.banking.bankinglibrary.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

import java.util.ArrayList;
import java.util.List;

import app.device.BannerSizeCache;
import app.device.NavItem;
import menugrid.MenuGridController;

/**
 * The tiles of a menu grid: each navigation tile with its icon and title, a third of the bank's
 * banner wide, telling the controller's listener when tapped. An empty tile (sort order -1) only
 * fills its row.
 */
public class MenuGridAdapter extends BaseAdapter {
    public final MenuGridController controller;
    public List<NavItem> portraitItems;

    public MenuGridAdapter(MenuGridController controller) {
        this.controller = controller;
    }

    private List<NavItem> items() {
        // With no items set, the grid shows nothing instead of failing.
        return portraitItems != null ? portraitItems : new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items().size();
    }

    @Override
    public Object getItem(int position) {
        return items().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NavItem item = items().get(position);
        TextView tile = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_grid_tile, parent, false);
        // Every tile takes the banner's current width and height after initBannerSize().
        BannerSizeCache.initBannerSize();
        tile.setLayoutParams(new AbsListView.LayoutParams(BannerSizeCache.bannerWidth, BannerSizeCache.bannerHeight));
        // An empty tile keeps its size so the row lines up, but it gets no text, icon or tap.
        if (item.sortOrder < 0) {
            return tile;
        }
        tile.setText(item.titleRes);
        // Icons are the app's own drawables; other numbers name none.
        if ((item.iconRes >>> 24) == 0x7f) {
            // Only an id whose top byte is 0x7f gets an icon. An id of 0, for example, leaves the
            // tile without one.
            tile.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
        }
        tile.setOnClickListener(view -> {
            // A tap does nothing while no listener is set.
            if (controller.gridClickListener != null) {
                controller.gridClickListener.onGridItemClick(item);
            }
        });
        return tile;
    }
}
