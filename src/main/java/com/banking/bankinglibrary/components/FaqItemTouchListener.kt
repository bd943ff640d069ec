/*
 * Watches touches on the FAQ list and, when a tap is released over a row, toggles that row's
 * answer through the adapter.
 */
package com.banking.bankinglibrary.components

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.adapters.MobileCashFAQAdapter

/** A tap on a FAQ question shows or hides its answer. */
class FaqItemTouchListener(val recyclerView: RecyclerView, val adapter: MobileCashFAQAdapter) : RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Requiring an idle list keeps the release at the end of a scroll from toggling a row.
        if (e.action == MotionEvent.ACTION_UP && recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.findChildViewUnder(e.x, e.y)?.let {
                val position = recyclerView.getChildAdapterPosition(it)
                if (position != RecyclerView.NO_POSITION) adapter.toggle(position)
            }
        }
        // Returning false leaves every touch with the rows and the list's own scrolling.
        return false
    }
}
