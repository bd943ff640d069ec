package com.priverio.core.analytic

/** Told of each event the receipts SDK tracks, for the host app's analytics. */
fun interface TrackEventListener {
    /**
     * Names as the SDK builds them, e.g. "receipt_completed".
     */
    fun onTrackEvent(eventName: String)
}
