/*
 * Announces through the accessibility helper the row a dragged item has reached; clearing, swiping
 * and action state changes do nothing.
 */
package reorder

import android.content.Context
import announcements.Announcements
import app.device.AccessibilityHelper
import com.banking.settings.R

/**
 * Tells the user of an accessibility service where a dragged row went.
 */
class ItemMoveCallback(private val context: Context) : app.dragdrop.ui.ItemMoveCallback {
    var announcements: Announcements? = null

    override fun onItemCleared(position: Int) {
    }

    override fun onItemDragged(fromPosition: Int, toPosition: Int) {
        // Positions start at 0, so dropping on the top row announces 1.
        AccessibilityHelper.announce(context, context.getString(R.string.drag_move_description, toPosition + 1))
    }

    override fun onItemSwiped(position: Int) {
    }

    override fun onActionStateChanged(position: Int, actionState: Int) {
    }
}
