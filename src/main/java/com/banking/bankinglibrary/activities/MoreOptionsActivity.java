/*
 * Picks between two layouts using the MENU_GROUP extra. With a group, the slide menu and the list
 * are hidden, and a landing page for that group fills the frame under the group item's label.
 * Without a group, the slide menu is set up only for a signed-in user. The list then collects the
 * sections of each navigation list widget that the More page item names, resolved in the signed-in
 * or signed-out widget map, and shows them in a two-span grid whose span sizes come from the
 * adapter.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.LandingPageFragment;
import com.banking.bankinglibrary.activities.fragment.MoreGridSpanSizeLookup;
import com.banking.bankinglibrary.adapters.MoreItemsAdapter;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.MenuAnimationHelper;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.PageItem;
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.device.NavItem;
import app.device.NavItemRegistry;
import app.registry.SessionState;
import device.NavItemRegistryHolder;
import listeners.GridClickListener;
import sections.Section;
import sections.SectionIndex;

/**
 * The More page, opened by the login screen's More link (the bank's signed-out entries) and by the
 * More tab (the user's): signed in, the menu grid of the app's tiles; then the sections of its
 * navigation list widgets, in one or two columns, each entry opening its screen. Opened for a section (MENU_GROUP), it shows the section's landing page.
 */
public class MoreOptionsActivity extends IFSActivityController implements GridClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.more_options_activity_layout, null, false);
        String group = getIntent().getStringExtra("MENU_GROUP");
        if (group != null) {
            Item section = NavigationManager.getItem(group);
            // An unknown group gives a null title instead of an exception, and the landing page
            // still gets the group name.
            actionBarWrapper.setTitle(section != null ? section.fetchLabel() : null);
            findViewById(R.id.slidemenu).setVisibility(View.GONE);
            findViewById(R.id.more_options_list).setVisibility(View.GONE);
            // After a recreation the fragment manager restores the landing page, so it is added
            // only on a fresh start. commitNow makes the replace run before onCreate returns.
            if (savedInstanceState == null) {
                Bundle arguments = new Bundle();
                arguments.putString("MENU_GROUP", group);
                LandingPageFragment landingPage = new LandingPageFragment();
                landingPage.setArguments(arguments);
                getSupportFragmentManager().beginTransaction().replace(R.id.more_options_frame, landingPage).commitNow();
            }
            // Returning here stops the More title, the slide menu and the section list from being
            // set up when a group is shown.
            return;
        }
        actionBarWrapper.setTitle(Utils.getStringOrNull(R.string.navigation_more));
        MenuAnimationHelper menu = findViewById(R.id.slidemenu);
        if (SessionState.getInstance().loggedIn) {
            // Signed in, the grid shows the app's own tiles for the features this build offers.
            NavItemRegistry.buildNavigationItems();
            // A new registry replaces whatever instance the holder held before the menu is set up.
            NavItemRegistryHolder.instance = new NavItemRegistry();
            menu.setGridClickListener(this);
            menu.setupMenu(this);
        } else {
            menu.setVisibility(View.GONE);
        }
        List<Section<?>> sections = new ArrayList<>();
        Item more = NavigationManager.getItem("More");
        // The same More item is read in both states; only the widget map its ids are resolved
        // against depends on sign-in.
        Map<String, Widget> widgets = SessionState.getInstance().loggedIn
                ? NavigationManager.loggedInWidgets : NavigationManager.loggedOutWidgets;
        // A More item that is missing, is not a page, or has no widget ids leaves the list empty.
        // Ids that name no widget, or a widget of another kind, are skipped.
        if (more instanceof PageItem && ((PageItem) more).getWidgetIds() != null) {
            for (String id : ((PageItem) more).getWidgetIds()) {
                if (widgets.get(id) instanceof NavigationListWidget) {
                    for (NavigationListWidget.Section section : ((NavigationListWidget) widgets.get(id)).getSections()) {
                        sections.add(new Section<>(section.title, NavigationManager.getItemsByIds(section.itemIds)));
                    }
                }
            }
        }
        MoreItemsAdapter adapter = new MoreItemsAdapter(new SectionIndex(sections));
        // The grid has two spans per row. The span-size lookup is built on the adapter, so the
        // adapter decides how many spans each position takes.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new MoreGridSpanSizeLookup(adapter));
        RecyclerView list = findViewById(R.id.more_options_list);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }

    /**
     * A tile opens the entry it names.
     */
    @Override
    public void onGridItemClick(NavItem item) {
        // The tile's title string is the name the navigation manager is asked to open, and
        // "more_menu" is passed along with it.
        NavigationManager.navigate(this, getString(item.titleRes), "more_menu");
    }
}
