package com.banking.bankinglibrary.adapters;

import android.os.Bundle;

/**
 * One tab of a TabPagerAdapter: the id its fragment is registered under, the fragment's class and
 * arguments, and the tab's title.
 */
public final class TabItem {
    /**
     * The id the tab's fragment is registered under with the activity.
     */
    public final int id;
    public final Bundle args;
    /**
     * Instantiated by class name, so it needs a public no-argument constructor.
     */
    public final Class<?> fragmentClass;
    public final String title;

    public TabItem(int id, Bundle args, Class<?> fragmentClass, String title) {
        this.id = id;
        this.args = args;
        this.fragmentClass = fragmentClass;
        this.title = title;
    }
}
