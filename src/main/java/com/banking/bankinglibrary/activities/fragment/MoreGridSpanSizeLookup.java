/*
 * Span-size lookup for the More grid. It finds the column setting of the More page's first list
 * widget and gives span 1 or 2 to each adapter position from that setting, the row's view type and
 * its section.
 */
package com.banking.bankinglibrary.activities.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

import com.banking.bankinglibrary.adapters.MoreItemsAdapter;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.PageItem;
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;

import sections.Section;
import sections.SectionIndex;
import app.registry.SessionState;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class MoreGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final MoreItemsAdapter adapter;

    public MoreGridSpanSizeLookup(MoreItemsAdapter moreItemsAdapter) {
        this.adapter = moreItemsAdapter;
    }

    @Override // androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
    public final int getSpanSize(int i) {
        boolean z = Utils.featureFlag;
        LinkedHashMap<String, Item> linkedHashMap = NavigationManager.navigationItems;
        // Widget definitions depend on the login state, so the same widget id can lead to a
        // different column setting before and after login.
        LinkedHashMap<String, Widget> linkedHashMap2 = SessionState.getInstance().loggedIn ? NavigationManager.loggedInWidgets : NavigationManager.loggedOutWidgets;
        // Needs a "More" entry that is a PageItem. A missing entry fails on the getWidgetIds call,
        // and an entry of another type fails the cast.
        List<String> widgetIds = ((PageItem) NavigationManager.getItem("More")).getWidgetIds();
        NavigationListWidget.ColumnCount columnCount = null;
        if (widgetIds != null && !widgetIds.isEmpty()) {
            Iterator<String> it = widgetIds.iterator();
            // Stops at the first NavigationListWidget in widget order. If there is none,
            // columnCount stays null and every position gets span 2.
            while (it.hasNext()) {
                Widget widget = linkedHashMap2.get(it.next());
                if (widget instanceof NavigationListWidget) {
                    columnCount = ((NavigationListWidget) widget).getColumnCount();
                    break;
                }
            }
        }
        // Full width unless the "More" page uses the two-column layout
        int spanSize = 2;
        // This walk over the widgets runs again on each call, once for every position the layout
        // asks about.
        if (columnCount == NavigationListWidget.ColumnCount.TWO_COLUMN) {
            MoreItemsAdapter moreItemsAdapter = this.adapter;
            SectionIndex sectionIndex = moreItemsAdapter.sectionIndex;
            Section<?> section = sectionIndex.sections.get(sectionIndex.positionAt(i).section);
            // A view-type-1 row takes span 2 when its section's title is the empty string or the
            // section holds one item. A null title does not count as empty here.
            if (moreItemsAdapter.getItemViewType(i) == 1) {
                String title = section.getTitle();
                if ((title != null && title.length() == 0) || section.getItemCount() == 1) {
                    return spanSize;
                }
            }
            // Any other row takes span 1 unless it is view type 2. For example, in two-column mode
            // a type-0 row gets 1, and a type-1 row in a three-item section titled "A" also gets
            // 1.
            if (moreItemsAdapter.getItemViewType(i) != 2) {
                spanSize = 1;
            }
        }
        return spanSize;
    }
}
