/*
 * Swipe-to-remove handler that allows only left swipes. For BaseViewHolder rows, it fills the
 * uncovered space with backgroundColorOnSwipe and draws text1, or text1 over text2, near the row's
 * right edge. Colors and sizes are resolved once in init from the context, which must be non-null.
 * onChildDraw paints the default grey on the rest frame, does plain drawing when nothing is
 * uncovered, and otherwise draws the band. onMove returns false and onSwiped has an empty body.
 */
package com.galsatix.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.ui.view.BaseViewHolder

/**
 * text1 and text2 are the labels drawn behind the card; an empty text2 selects the single-line
 * layout.
 */
open class SwipeToRemoveTouchHelperCallback(context: Context?, val text1: String, val text2: String) : SwipeItemTouchHelper.Callback() {

    private var currentBackground: Int = 0
    private var currentText: String = ""

    private var backgroundColorOnSwipe: Int = 0
    private var textColor: Int = 0
    private var backgroundColorDefault: Int = 0

    private var textSize: Float = 0.toFloat()
    private var xxLargeMargin: Float = 0.toFloat()
    private var mediumTextSize: Float = 0.toFloat()



    init {
        currentBackground = Color.GRAY
        currentText = ""
        backgroundColorOnSwipe = ContextCompat.getColor(context!!, R.color.color_red)
        textColor = ContextCompat.getColor(context, R.color.white)
        backgroundColorDefault = ContextCompat.getColor(context, R.color.gray_0_bg)
        textSize = context.resources.getDimension(R.dimen.medium_text_size)
        xxLargeMargin = context.resources.getDimension(R.dimen.xxlarge_margin)
        mediumTextSize = context.resources.getDimension(R.dimen.medium_text_size)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        /*
 Draws a colored background with text1 (and text2 below it, if set) behind the card
 while it is swiped to the left.
 */
        if (viewHolder !is BaseViewHolder<*>) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }
        val context = recyclerView.context
        val animationEnd = dX == 0f && !isCurrentlyActive

        val cardMargin = context.resources.getDimension(R.dimen.small_margin)
        val touch_top = viewHolder.itemView.top + cardMargin
        val touch_bottom = viewHolder.itemView.bottom - cardMargin
        val touch_right = viewHolder.itemView.right
        // The band runs from the card's right edge, moved left by dX (negative on a left swipe),
        // to the row's right edge.
        val touch_left = (viewHolder as BaseViewHolder<*>).cardView.right + dX.toInt()
        // While the card settles back, keep painting the default background behind it
        if (animationEnd) {
            val paint = Paint()
            paint.color = backgroundColorDefault
            c.drawRect(
                touch_left.toFloat(),
                touch_top,
                touch_right.toFloat(),
                touch_bottom,
                paint
            )
            super.onChildDraw(
                c,
                recyclerView,
                viewHolder,
                dX,
                dY,
                actionState,
                isCurrentlyActive
            )
            return
        } else if (dX == 0f) {
            super.onChildDraw(
                c,
                recyclerView,
                viewHolder,
                dX,
                dY,
                actionState,
                isCurrentlyActive
            )
            return
        }

        // backgroundColorOnSwipe is set only during an active drag. Until the first such frame,
        // currentBackground keeps Color.GRAY from init.
        if (isCurrentlyActive) {
            currentText = text1
            currentBackground = backgroundColorOnSwipe
        }
        // Clipping first makes drawColor cover only the uncovered band, not the whole canvas.
        c.clipRect(touch_left.toFloat(), touch_top, touch_right.toFloat(), touch_bottom)
        c.drawColor(currentBackground)
        val wordYCenter = currentText.length
        val paint = Paint()
        paint.color = textColor
        paint.textSize = textSize
        // The row's vertical middle, used as the base for both text layouts.
        val topTextPosition = (viewHolder.itemView.top + (viewHolder.itemView.bottom - viewHolder.itemView.top) / 2)
        if (text2.isEmpty()) {
            val uperTextWidth = paint.measureText(text1)
            // Right-aligns text1 so it ends xxLargeMargin before the row's right edge. For
            // example, right 1080, text 200 wide and margin 48 give x = 832.
            val uperTextXPlace = viewHolder.itemView.right - uperTextWidth - xxLargeMargin
            // Moving the baseline down by a quarter of mediumTextSize places the single line near
            // the row's middle.
            c.drawText(text1, uperTextXPlace, topTextPosition + mediumTextSize / 4, paint)
        } else {
            val uperTextWidth = paint.measureText(text1)
            val uperTextXPlace = viewHolder.itemView.right - uperTextWidth - xxLargeMargin
            val lowerTextWidth = paint.measureText(text2)
            val lowerTextXPlace = viewHolder.itemView.right - lowerTextWidth - xxLargeMargin
            // text1 sits one mediumTextSize above the middle and is centered over text2. Its x is
            // the midpoint of the two right-aligned positions, so 832 and 752 give 792.
            c.drawText(text1, uperTextXPlace + (lowerTextXPlace - uperTextXPlace) / 2, topTextPosition - mediumTextSize, paint)
            // text2 is right-aligned like text1 and drawn one mediumTextSize below the middle.
            c.drawText(text2, lowerTextXPlace, topTextPosition + mediumTextSize, paint)
        }


        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(0, ItemTouchHelper.LEFT)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, swipePosition: Float) {

    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }
}
