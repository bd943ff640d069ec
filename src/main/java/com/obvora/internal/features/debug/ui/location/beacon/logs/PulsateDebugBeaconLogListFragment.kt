package com.obvora.internal.features.debug.ui.location.beacon.logs

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.obvora.internal.features.debug.ui.location.beacon.PulsateDebugBeaconViewModel

/**
 * The push SDK's debug list of beacon logs. Its share and delete buttons go through the app's
 * merged click dispatchers (ActionClickListener's and ScreenClickListener's last branches), which
 * call Y0 and c1, and its delete confirmation through FragmentDialogClickListener's (d1); each tells
 * the debug view model, whose subjects the list follows.
 */
class PulsateDebugBeaconLogListFragment : Fragment() {

    /**
     * Scoped to the activity, so the fragment shares the view model with that activity's other
     * fragments. lazy defers requireActivity until first use, after attach.
     */
    internal val viewModel: PulsateDebugBeaconViewModel by lazy {
        ViewModelProvider(requireActivity())[PulsateDebugBeaconViewModel::class.java]
    }

    companion object {
        /** The share button. */
        @JvmStatic
        fun Y0(fragment: PulsateDebugBeaconLogListFragment, view: View) {
            // The clicked view is not used.
            fragment.viewModel.onShareClick()
        }

        /** The delete button. */
        @JvmStatic
        fun c1(fragment: PulsateDebugBeaconLogListFragment, view: View) {
            fragment.viewModel.onDeleteClick()
        }

        /** The delete confirmation's button: the logs are deleted. */
        @JvmStatic
        fun d1(fragment: PulsateDebugBeaconLogListFragment, dialog: DialogInterface?, which: Int) {
            // which is not checked: every call deletes all logs.
            fragment.viewModel.deleteAllLogs()
        }
    }
}
