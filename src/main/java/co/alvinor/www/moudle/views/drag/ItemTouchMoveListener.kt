package co.alvinor.www.moudle.views.drag

/**
 * Receives the moves and removals made by dragging and swiping rows (see [MyItemTouchHelperCallback]).
 */
interface ItemTouchMoveListener {
    /** A dragged row passed over another; returns whether the move was handled. */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    /** A row was swiped away; returns whether it was removed. */
    fun onItemRemove(position: Int): Boolean
}
