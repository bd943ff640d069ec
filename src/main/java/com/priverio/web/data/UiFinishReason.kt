package com.priverio.web.data

/** Why the receipts UI finished. */
enum class UiFinishReason {
    /**
     * Sent by WebUiFragment's close button, the only finish it reports.
     */
    USER_CLOSED
}
