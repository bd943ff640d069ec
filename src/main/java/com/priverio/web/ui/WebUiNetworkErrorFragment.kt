package com.priverio.web.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** Shown in place of the receipts UI when the receipts service can't be reached. */
class WebUiNetworkErrorFragment : Fragment() {
    /**
     * A single text view. Nothing here retries; the message only asks the user to come back later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(requireContext())
        text.text = "Receipts are not available right now. Please try again later."
        return text
    }
}
