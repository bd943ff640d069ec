package app.dragdrop.ui

/**
 * An adapter whose rows [app.dragdrop.ItemTouchCallback] can drag and swipe.
 */
interface ReorderableAdapter {
    /** A dragged row moved from [fromPosition] to [toPosition]. */
    fun onItemMove(fromPosition: Int, toPosition: Int)

    /** The row at [position] was swiped away. */
    fun onItemDismiss(position: Int)

    /** The drag or swipe of the row at [position] ended. */
    fun onItemClear(position: Int)
}
