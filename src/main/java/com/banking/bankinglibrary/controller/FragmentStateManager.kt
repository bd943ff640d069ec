package com.banking.bankinglibrary.controller

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit

/**
 * Saves fragments into a Bundle keyed by the host's fragment key and re-adds them later as fresh
 * instances that carry their saved state.
 */
internal class FragmentStateManager(private val adapter: FragmentHost, private val fragmentManager: FragmentManager) {


    /**
     * List of fragments to be restored. This is transient data, used only to hold states between
     * [restoreSavedStates] and [restoreFragments]. It doesn't need to
     * be saved in the instance state.
     */
    private val pendingFragments = ArrayList<FragmentEntry>()

    /**
     * Map of [FragmentEntry.restorationKey] to [Fragment.SavedState]. This is transient
     * data, used only to hold states between [restoreSavedStates] and [restoreFragments]. It
     * doesn't need to be saved in the instance state.
     */
    private val savedStates = HashMap<String, Fragment.SavedState?>()

    /**
     * Bridge for the inner getters from the adapters.
     */
    interface FragmentHost {
        /**
         * Returns container id
         * @param fragment the fragment which we add
         * @param key tag to use for searching an existing fragment
         * @return container to add fragment into
         */
        fun getContainerId(fragment: Fragment, key: String?): Int

        /**
         * Returns key to identify fragments
         * @param fragment the current fragment we try to identify
         * @return key to identify fragments
         */
        fun getFragmentKey(fragment: Fragment): String
    }

    /**
     * Helper class to tie [Fragment] instances with their States.
     */
    class FragmentEntry {
        val restorationKey: String
        val fragmentClass: Class<out Fragment>

        constructor(fragmentClass: Class<out Fragment>, restorationKey: String) {
            this.fragmentClass = fragmentClass
            this.restorationKey = restorationKey
        }
    }

    /**
     * Adds the controller to its container and puts it on the back stack under its key.
     */
    fun addFragment(baseBankingController: BaseBankingController) {
        // An empty key is passed because a new fragment has no existing tag to look up.
        val containerId: Int = adapter.getContainerId(baseBankingController, "")
        val fragmentKey: String = adapter.getFragmentKey(baseBankingController)
        fragmentManager.commit {
            add(containerId, baseBankingController, fragmentKey)
            // The back stack entry uses the same name as the tag, so findFragment and back-stack
            // lookups share one key.
            addToBackStack(fragmentKey)
        }
    }

    /**
     * Retrieve the fragment from FragmentManager
     * @see addFragment
     */
    fun findFragment(fragmentKey: String): Fragment? {
        return fragmentManager.findFragmentByTag(fragmentKey)
    }

    /**
     * Removes the fragment, allowing state loss, and runs the pending transactions at once.
     * @see restoreFragments
     */
    fun removeFragment(fragment: Fragment) {
        fragmentManager.commit(allowStateLoss = true) { remove(fragment); }
        // Runs the removal at once so the next loop step sees an up-to-date fragment list.
        fragmentManager.executePendingTransactions()
    }

    /**
     * Saves state of the managed fragments.
     *
     * @return A bundle where the key is the restore id for the specified fragment and the value is the
     * [Fragment.SavedState] for the associated fragment.
     */
    fun saveState(): Bundle {
        val bundle = Bundle()
        for (fragment in fragmentManager.fragments) {
            val savedState: Fragment.SavedState? = fragmentManager.saveFragmentInstanceState(fragment)
            if (savedState != null) {
                val key: String = adapter.getFragmentKey(fragment)
                // Falls back to the tag when the host key is empty; with both null, the state is
                // stored under a null key.
                bundle.putParcelable(key.takeIf { it.isNotEmpty() } ?: fragment.tag, savedState)
            }
        }
        return bundle
    }

    /**
     * Re-adds the fragments collected by [restoreSavedStates] with their saved states.
     * @see saveState
     */
    fun restoreFragments() {
        for (entry in pendingFragments) {
            // Needs a public no-argument constructor; without one this call throws.
            val fragment: Fragment = entry.fragmentClass.newInstance()
            fragment.setInitialSavedState(savedStates[entry.restorationKey])
            // restorationKey is non-null, so the fallback is never used.
            val restorationKey = entry.restorationKey ?: adapter.getFragmentKey(fragment)
            val containerId: Int = adapter.getContainerId(fragment, restorationKey)
            fragmentManager.commit {
                add(containerId, fragment, restorationKey)
                addToBackStack(restorationKey)
            }
        }
    }

    /**
     * Restore savedInstanceState
     * @see removeFragment
     * @see saveState
     */
    fun restoreSavedStates(savedState: Bundle?) {
        // Only fragments that have a matching saved state are queued, under the same key rule
        // saveState used.
        for (fragment in fragmentManager.fragments) {
            var key = adapter.getFragmentKey(fragment)
            // Empty host key, then tag, then "" is the key order.
            key = key.takeIf { it.isNotEmpty() } ?: fragment.tag ?: ""
            val savedFragmentState: Fragment.SavedState? = savedState?.run {
                get(key) as? Fragment.SavedState
            }
            if (savedFragmentState != null) {
                pendingFragments.add(FragmentEntry(fragment.javaClass, key))
                savedStates[key] = savedFragmentState
            }
        }
        // All fragments the system re-created are removed, including those without state, so
        // restoreFragments re-adds only the queued ones.
        for (fragment in fragmentManager.fragments) //remove recreated fragments
        {
            removeFragment(fragment)
        }
    }
}
