/*
 * Custom RelativeLayout that wires an activity's slide menu grid when setupMenu is called. It
 * shares the MenuGridController singleton, hands it the grid click listener and fetches one
 * adapter from it. It also creates slide-in and slide-out animations for the slide menu view
 * according to screen orientation. Portrait fills the adapter with the registry's visible items,
 * landscape clears them, and the adapter is then set on the login grid.
 */
package com.banking.bankinglibrary.controller;

import app.device.NavItemRegistry;
import device.NavItemRegistryHolder;
import listeners.GridClickListener;
import menu.MenuHelper;
import menu.SliderEventChangeListener;
import menugrid.MenuGridController;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.MenuGridAdapter;
import com.banking.bankinglibrary.utils.Utils;

public class MenuAnimationHelper extends RelativeLayout implements MenuHelper {
    /**
     * Copied to the controller inside setupMenu, so setGridClickListener must be called before
     * setupMenu for the grid to use it; later changes are not passed on.
     */
    public GridClickListener gridClickListener;

    public boolean getMenuState() {
        return false;
    }

    public void setMenuState(boolean menuOpen) {
    }

    public void setSliderEventChangeListener(SliderEventChangeListener sliderEventChangeListener) {
    }

    public void setToDefaultState() {
    }

    public MenuAnimationHelper(Context context) {
        super(context);
    }

    @Override // menu.MenuHelper
    public final void setupMenu(Activity struct) {
        Activity activity = struct;
        View slideMenu = activity.findViewById(R.id.slidemenu);
        // The controller is created on first use with the shared context and then reused by every
        // helper.
        if (MenuGridController.instance == null) {
            MenuGridController.instance = new MenuGridController(Utils.context);
        }
        MenuGridController instance = MenuGridController.instance;
        instance.gridClickListener = this.gridClickListener;
        final GridView gridView = (GridView) activity.findViewById(R.id.logingrid);
        MenuGridAdapter adapter = instance.getAdapter(1006);
        // Orientation 1 is portrait and 2 is landscape in Android's Configuration. An undefined
        // orientation matches neither case, creates no animations and leaves portraitItems as they
        // were.
        switch (activity.getResources().getConfiguration().orientation) {
            case 1:
                // The animation objects are not stored; each receives this layout, its loaded
                // animation and the slide menu view.
                new PortraitSlideInAnimation(this, AnimationUtils.loadAnimation(Utils.context, R.anim.slide_in_from_bottom), slideMenu);
                new PortraitSlideOutAnimation(this, AnimationUtils.loadAnimation(Utils.context, R.anim.slide_out_to_bottom), slideMenu);
                NavItemRegistry registry = NavItemRegistryHolder.instance;
                // Portrait shows the registry's visible tiles.
                adapter.portraitItems = registry.visibleItems;
                break;
            case 2:
                new LandscapeSlideInAnimation(this, AnimationUtils.loadAnimation(Utils.context, R.anim.slide_in_from_bottom), slideMenu);
                new LandscapeSlideOutAnimation(this, AnimationUtils.loadAnimation(Utils.context, R.anim.slide_out_to_bottom), slideMenu);
                NavItemRegistry landscapeRegistry = NavItemRegistryHolder.instance;
                // Landscape leaves the adapter without portrait items instead of taking any
                // registry list.
                adapter.portraitItems = null;
                break;
        }
        // The adapter is attached only after the orientation switch, so it already holds the items
        // chosen above.
        gridView.setAdapter(adapter);
    }

    public MenuAnimationHelper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MenuAnimationHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // menu.MenuHelper
    public void setGridClickListener(GridClickListener gridClickListener2) {
        this.gridClickListener = gridClickListener2;
    }
}
