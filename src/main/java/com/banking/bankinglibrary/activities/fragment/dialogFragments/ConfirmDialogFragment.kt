package com.banking.bankinglibrary.activities.fragment.dialogFragments

import androidx.fragment.app.DialogFragment

/**
 * A dialog that asks the user to confirm a value they picked: its confirm button (the
 * ActionClickListener's branch 4) hands the value to onConfirm and closes the dialog.
 */
class ConfirmDialogFragment : DialogFragment() {
    /**
     * These are fields for Java callers, with no getter or setter.
     */
    @JvmField
    var selectedValue: String? = null

    /**
     * This does nothing until a caller sets it.
     */
    @JvmField
    var onConfirm: (String) -> Unit = {}
}
