package com.banking.bankinglibrary.activities.fragment.dialogFragments

import androidx.fragment.app.DialogFragment

/**
 * Asks whether to forget the saved user savedUserName: its confirm button (the
 * ScreenClickListener's branch 6) hands the name to onRemoveConfirmed and closes the dialog.
 */
class RemoveSavedUserDialog : DialogFragment() {
    /**
     * These are fields for Java callers. onRemoveConfirmed does nothing until it is set.
     */
    @JvmField
    var savedUserName: String? = null

    @JvmField
    var onRemoveConfirmed: (String) -> Unit = {}
}
