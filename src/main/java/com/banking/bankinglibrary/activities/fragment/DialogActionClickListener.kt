/*
 * Dialog click handler that passes each kind to a transfer, user access or confirm-dialog target.
 * Any other kind invokes target as an optional callback and does nothing when it is null.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.DialogInterface
import callbacks.ZeroArgFunction
import com.banking.bankinglibrary.components.ConfirmDialogFragment

class DialogActionClickListener(val target: Any?, val kind: Int) : DialogInterface.OnClickListener
{

    override fun onClick(dialog: DialogInterface?, which: Int)
    {
        when (kind)
        {
            0 -> (target as TransferFragment).dismissAlertDialog()
            1 -> {
                val account = target as UserAccessFragment
                // Needs a non-null dialog, which is closed before the fragment is told.
                dialog!!.dismiss()
                account.onAccessDialogConfirmed()
            }
            2 -> (target as ConfirmDialogFragment).dismiss()
            else -> (target as ZeroArgFunction?)?.invoke()
        }

    }

}
