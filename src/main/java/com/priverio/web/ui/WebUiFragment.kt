package com.priverio.web.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.priverio.core.SensibillSDK
import com.priverio.core.analytic.Transaction
import com.priverio.web.data.UiFinishReason
import java.util.UUID

/**
 * The receipts UI for the started user. The vendor's web UI runs on its own service; this plain
 * one names the user, captures a receipt (reported to the host as a completed transaction) and
 * closes (told to the host activity, a [Listener]).
 */
class WebUiFragment : Fragment() {

    /** The host activity, told when the receipts UI is done. */
    interface Listener {
        fun onRequestFinish(reason: UiFinishReason)
    }

    /**
     * The views are built in code with no layout resource, one above the other.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val title = TextView(context)
        // Before start, userIdentifier is null and the title reads "Receipts for null".
        title.text = "Receipts for " + SensibillSDK.userIdentifier
        layout.addView(title)
        val captured = TextView(context)
        layout.addView(captured)
        val capture = Button(context)
        capture.text = "Capture receipt"
        capture.setOnClickListener {
            // Each click reports a new receipt with its own random id, so repeated taps are
            // separate completed captures.
            val receiptId = UUID.randomUUID().toString()
            captured.text = "Receipt captured"
            SensibillSDK.notifyTransaction(Transaction(receiptId, Transaction.Status.COMPLETED))
        }
        layout.addView(capture)
        val close = Button(context)
        close.text = "Close"
        // When the host activity is not a Listener, Close does nothing.
        close.setOnClickListener { (activity as? Listener)?.onRequestFinish(UiFinishReason.USER_CLOSED) }
        layout.addView(close)
        return layout
    }
}
