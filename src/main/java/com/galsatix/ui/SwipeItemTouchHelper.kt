package com.galsatix.ui

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * An ItemTouchHelper whose callback also learns how far the row had been dragged when the
 * finger was lifted. The lists use that distance to tell a short swipe from a long one (for
 * example, a left swipe past 70% of the row width classifies a trip as "other" rather than
 * "personal").
 */
open class SwipeItemTouchHelper(callback: Callback) : ItemTouchHelper(callback) {

    /**
     * An ItemTouchHelper.Callback with an extra onSwiped that receives the horizontal offset, in
     * pixels, at which the swiped row was released (negative for a left swipe).
     */
    abstract class Callback : ItemTouchHelper.Callback() {

        /** The last offset drawn while the finger was down, kept per row until it is swiped. */
        private val releasePositions = HashMap<RecyclerView.ViewHolder, Float>()

        /**
         * Called once the row has left the screen. swipePosition is the offset at release; when
         * it is unknown (the row never drew while held) the row's current translation is used.
         */
        abstract fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, swipePosition: Float)

        /**
         * ItemTouchHelper calls this one; it forwards to the three-argument form with the release
         * offset. A subclass that overrides it directly gets no offset.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val swipePosition = releasePositions.remove(viewHolder) ?: viewHolder.itemView.translationX
            onSwiped(viewHolder, direction, swipePosition)
        }

        /**
         * Records the offset while the row is held, then draws the default translation. Subclasses
         * that draw a background call super last, as the app's callbacks do.
         */
        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            if (actionState == ACTION_STATE_SWIPE && isCurrentlyActive) {
                releasePositions[viewHolder] = dX
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }

        /** A row that settles back without being swiped forgets its offset. */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            releasePositions.remove(viewHolder)
        }
    }
}
