/*
 * Supplies the pages of a ViewPager from the TabItem list in tabs, which callers fill; page count
 * and titles come from that same list. getItem builds a fragment from the tab's class and
 * arguments, and instantiateItem registers the fragment with the activity under the tab's id when
 * the activity is an IFSActivityController and the fragment an OrientationAwareFragment.
 */
package com.banking.bankinglibrary.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.OrientationAwareFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tabbed screen, one fragment per tab; each page's fragment is registered with the
 * screen under its tab's id.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public final Activity activity;
    public final List<TabItem> tabs = new ArrayList<>();

    public TabPagerAdapter(Activity activity, FragmentManager fragmentManager) {
        // With this behaviour only the page on screen reaches the resumed state; the other pages'
        // fragments stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        TabItem tab = tabs.get(position);
        // Fragment.instantiate creates the class by reflection, so each fragment class needs a
        // public no-argument constructor.
        return Fragment.instantiate(activity, tab.fragmentClass.getName(), tab.args);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns a fragment already held by the FragmentManager when there is one
        // and calls getItem only otherwise, so registering here also covers fragments restored
        // after recreation.
        Object fragment = super.instantiateItem(container, position);
        if (activity instanceof IFSActivityController && fragment instanceof OrientationAwareFragment) {
            ((IFSActivityController) activity).registerFragment((OrientationAwareFragment) fragment, tabs.get(position).id);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }
}
