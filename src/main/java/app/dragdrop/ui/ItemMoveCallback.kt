package app.dragdrop.ui

/**
 * Told of the gestures [app.dragdrop.ItemTouchCallback] applied, after the adapter.
 */
interface ItemMoveCallback {
    fun onItemCleared(position: Int)

    /**
     * Called after the adapter has moved the row, so the list already shows it at toPosition.
     */
    fun onItemDragged(fromPosition: Int, toPosition: Int)

    fun onItemSwiped(position: Int)

    fun onActionStateChanged(position: Int, actionState: Int)
}
