package com.banking.bankinglibrary.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.OrientationAwareFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tabbed screen: each page's fragment class, arguments and tab title, and the id the
 * fragment is registered under with its screen once created.
 */
public class TransferPagerAdapter extends FragmentStateAdapter {
    public final FragmentActivity activity;
    /**
     * A page's position is its index in this list.
     */
    public final List<Page> tabs = new ArrayList<>();

    public TransferPagerAdapter(FragmentActivity activity) {
        // Pages are hosted by this activity's fragment manager and follow its lifecycle.
        super(activity);
        this.activity = activity;
    }

    /**
     * Appends a page; its position is the number of pages added before it, e.g. the third call
     * gives position 2.
     */
    public void addFragment(int id, Bundle args, Class<? extends Fragment> fragmentClass, String title) {
        tabs.add(new Page(id, args, fragmentClass, title));
    }

    public String getTitle(int position) {
        return tabs.get(position).title;
    }

    @Override
    public Fragment createFragment(int position) {
        Page tab = tabs.get(position);
        // Instantiated by class name, so the class needs a public no-argument constructor.
        Fragment fragment = Fragment.instantiate(activity, tab.fragmentClass.getName(), tab.args);
        // The fragment is registered with its tab's id as it is created, before the pager shows
        // it.
        if (activity instanceof IFSActivityController && fragment instanceof OrientationAwareFragment) {
            ((IFSActivityController) activity).registerFragment((OrientationAwareFragment) fragment, tab.id);
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    /** One page: the id its fragment is registered under, its class, arguments and title. */
    public static final class Page {
        public final int id;
        public final Bundle args;
        public final Class<? extends Fragment> fragmentClass;
        public final String title;

        Page(int id, Bundle args, Class<? extends Fragment> fragmentClass, String title) {
            this.id = id;
            this.args = args;
            this.fragmentClass = fragmentClass;
            this.title = title;
        }
    }
}
