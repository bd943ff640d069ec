/*
 * Bridges ItemTouchHelper gestures to a reorderable adapter and an optional listener. Drag and
 * swipe are each off until their flag is set; once a gesture acts, the adapter is updated first
 * and the listener then gets the same positions.
 */
package app.dragdrop

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.dragdrop.ui.ItemMoveCallback
import app.dragdrop.ui.ReorderableAdapter

// Extend the Callback class
class ItemTouchCallback(
        val adapter: ReorderableAdapter,
        private val listener: ItemMoveCallback?
) : ItemTouchHelper.Callback() {
    /**
     * Both flags are read each time the movement flags are queried, so toggling them affects later
     * gestures.
     */
    var dragEnabled: Boolean = false
    var swipeEnabled: Boolean = false
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {

        super.clearView(recyclerView, viewHolder)

        adapter.onItemClear(viewHolder.adapterPosition)
        listener?.onItemCleared(viewHolder.adapterPosition)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Allow vertical drags and horizontal swipes only when they are enabled
        var dragFlags: Int = 0
        if (dragEnabled) {
            dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        var swipeFlags: Int = 0
        if (swipeEnabled) {
            swipeFlags = ItemTouchHelper.START or ItemTouchHelper.END
        }
        // E.g. with drag on and swipe off, the result allows vertical drag and no swipe direction.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {

        // Notify the adapter of the move
        adapter.onItemMove(source.adapterPosition, target.adapterPosition)
        listener?.onItemDragged(source.adapterPosition, target.adapterPosition)
        // Returning true tells ItemTouchHelper the move happened, so it keeps the dragged view at
        // the target.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Notify the adapter of the dismissal
        adapter.onItemDismiss(viewHolder.adapterPosition)
        listener?.onItemSwiped(viewHolder.adapterPosition)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // A null holder, as when a gesture ends, never reaches the listener; clearView reports the
        // end instead.
        viewHolder?.let {
            listener?.onActionStateChanged(it.adapterPosition, actionState)
        }
    }

}
