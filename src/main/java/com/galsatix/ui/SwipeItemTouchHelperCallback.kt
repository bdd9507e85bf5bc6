/*
 * Swipe handler for a RecyclerView that lets BaseViewHolder and TripViewHolder rows be swiped left
 * or right. For BaseViewHolder rows it paints a colored band with an icon and a label in the space
 * the card uncovers. The constructor resolves the drawables, colors, dimensions and strings once
 * from the context. While the finger is down, onChildDraw picks the icon, label and background
 * from swipe direction and distance, and it keeps that choice in fields for the frames drawn after
 * release. onMove returns false and onSwiped has an empty body, so this class itself only draws.
 */
package com.galsatix.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.galsatix.R
import com.galsatix.filters.TripViewHolder
import com.galsatix.ui.view.BaseViewHolder

/**
 * The context must be non-null: init dereferences it with !!, so a null context throws a
 * NullPointerException at construction.
 */
open class SwipeItemTouchHelperCallback(context: Context?) : SwipeItemTouchHelper.Callback() {
    private var otherIcon: VectorDrawableCompat? = null
    private var personalIcon: VectorDrawableCompat? = null
    private var briefcaseIcon: VectorDrawableCompat? = null

    /**
     * These three fields hold the last choice made during an active drag, and frames drawn after
     * release reuse them.
     */
    private var currentIcon: Drawable? = null
    private var currentBackground: Int = 0
    private var currentText: String = ""

    private var pieChartBlue: Int = 0
    private var primaryEv: Int = 0
    private var pieChartOrange: Int = 0
    private var whiteColor: Int = 0
    private var greyBackgroundColor: Int = 0

    private var textSize: Float = 0.toFloat()
    private var iconSize: Int = 0
    private var xxLargeMargin: Float = 0.toFloat()
    private var mediumTextSize: Float = 0.toFloat()

    private val otherStr: String
    private val workStr: String
    private val personalStr: String

    init {
        otherIcon = VectorDrawableCompat.create(
            context!!.resources,
            R.drawable.ic_baseline_directions_run_24, null
        )
        personalIcon =
            VectorDrawableCompat.create(context.resources, R.drawable.ic_personal_vector, null)
        briefcaseIcon = VectorDrawableCompat.create(context.resources, R.drawable.briefcase, null)
        currentBackground = Color.GRAY
        currentIcon = null
        currentText = ""
        pieChartBlue = ContextCompat.getColor(context, R.color.pie_chart_blue)
        primaryEv = ContextCompat.getColor(context, R.color.colorPrimaryEv)
        pieChartOrange = ContextCompat.getColor(context, R.color.pie_chart_orange)
        whiteColor = ContextCompat.getColor(context, R.color.white)
        greyBackgroundColor = ContextCompat.getColor(context, R.color.gray_0_bg)
        textSize = context.resources.getDimension(R.dimen.medium_text_size)
        iconSize = context.resources.getDimension(R.dimen.ic_purpose_icon_swipe_size).toInt()
        xxLargeMargin = context.resources.getDimension(R.dimen.xxlarge_margin)
        mediumTextSize = context.resources.getDimension(R.dimen.medium_text_size)
        workStr = context.resources.getString(R.string.str_work)
        personalStr = context.resources.getString(R.string.str_personal)
        otherStr = context.resources.getString(R.string.str_other)
    }


    /**
     * Only BaseViewHolder and TripViewHolder rows can be swiped, in both horizontal directions.
     * Drag flags are always zero, and any other holder gets no movement at all.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return when (viewHolder) {
            is BaseViewHolder<*> -> {
                makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
            }
            is TripViewHolder -> {
                makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
            }
            else -> {
                makeMovementFlags(0, 0)
            }
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, swipePosition: Float) {

    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        /*
        Draws a colored background with an icon and a label behind the swiped card:
        a right swipe shows "work", a short left swipe "personal" and a long left swipe "other".
        */
        if (viewHolder !is BaseViewHolder<*>) {
            // Rows that are not BaseViewHolder get only the default drawing, so a TripViewHolder
            // can be swiped but shows no colored band.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }
        val context = recyclerView.context
        val width = recyclerView.width
        val swipeDirection = if (dX > 0) ItemTouchHelper.RIGHT else ItemTouchHelper.LEFT
        // Example: on a list 1000 px wide, a swipe of 701 px counts as long, since 0.70 × 1000 =
        // 700. Only left swipes use this flag to change the icon, label and color.
        val longSwipeTakePlace = Math.abs(dX) > width * LONG_SWIPE_DISTANCE_PERCENT
        // A dX of zero with the finger up marks the frame where the card has come back to rest.
        val animationEnd = dX == 0f && !isCurrentlyActive

        val cardMargin = context.resources.getDimension(R.dimen.small_margin)
        val touch_top = viewHolder.itemView.top + cardMargin
        val touch_bottom = viewHolder.itemView.bottom - cardMargin
        // The band spans from the card's moving edge to the row's far edge. A left swipe runs from
        // cardView.right + dX to itemView.right; a right swipe runs from itemView.left to
        // cardView.left + dX.
        val touch_right = if (swipeDirection == ItemTouchHelper.LEFT) viewHolder.itemView.right else (viewHolder as BaseViewHolder<*>).cardView.left + dX.toInt()
        val touch_left = if (swipeDirection == ItemTouchHelper.LEFT) (viewHolder as BaseViewHolder<*>).cardView.right + dX.toInt() else viewHolder.itemView.left
        // While the card settles back, keep painting the default background behind it

        if (animationEnd) {
            val paint = Paint()
            paint.color = greyBackgroundColor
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
            // A dX of zero while the finger is still down uncovers nothing, so only the default
            // drawing is done.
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

        // Choices change only during an active drag. A long left swipe that is released keeps the
        // other icon and orange background while it animates, even as dX drops back under 70%.
        if (isCurrentlyActive) {
            when (swipeDirection) {
                ItemTouchHelper.LEFT -> {
                    currentIcon = if (longSwipeTakePlace) {
                        otherIcon
                    } else {
                        personalIcon
                    }
                    currentText = if (longSwipeTakePlace) {
                        otherStr
                    } else {
                        personalStr
                    }
                }
                ItemTouchHelper.RIGHT -> {
                    currentIcon = briefcaseIcon
                    currentText = workStr
                }
            }

            currentBackground = when {
                longSwipeTakePlace && swipeDirection == ItemTouchHelper.LEFT -> pieChartOrange
                swipeDirection == ItemTouchHelper.LEFT -> pieChartBlue
                else -> primaryEv
            }
        }
            // Clipping to the uncovered band keeps the fill, icon and label inside it, so they are
            // revealed as the card moves.
            c.clipRect(touch_left.toFloat(), touch_top, touch_right.toFloat(), touch_bottom)
            c.drawColor(currentBackground)
            val paint = Paint()
                paint.color = whiteColor
                paint.textSize = textSize
                val bounds = Rect()
                // This is the label's baseline y: the row's vertical middle pushed down by
                // xxLargeMargin, below the icon.
                val wordXCenter = (viewHolder.itemView.top + (viewHolder.itemView.bottom - viewHolder.itemView.top) / 2 + xxLargeMargin)

            when (swipeDirection) {
                ItemTouchHelper.LEFT -> {
                    // draw personal or other
                    val top = viewHolder.itemView.right - iconSize - xxLargeMargin
                    // Here top holds the icon's x, xxLargeMargin plus iconSize in from the row's
                    // right edge. left holds its y: centered on the row, then raised by
                    // mediumTextSize to make room for the label.
                    val left = viewHolder.itemView.top + (viewHolder.itemView.bottom - viewHolder.itemView.top - iconSize) / 2 - mediumTextSize

                    val cardRight = top + iconSize
                    val cardBottom = left + iconSize
                    currentIcon?.setBounds(top.toInt(), left.toInt(), cardRight.toInt(), cardBottom.toInt())
                    currentIcon?.draw(c)
                    currentIcon?.let { icon ->
                        paint.getTextBounds(currentText, 0, currentText.length, bounds)
                        // Centers the label under the icon by taking the icon's center minus half
                        // the measured text width. For example, an icon at left 900 and 48 wide
                        // with text 60 wide gives x = 900 + 24 − 30 = 894.
                        val drawWorkTextXCenter = icon.bounds.left + (icon.bounds.width() / 2) - ((bounds.right-bounds.left) / 2)
                        c.drawText(currentText, drawWorkTextXCenter.toFloat(), wordXCenter, paint)
                    }
                }

                ItemTouchHelper.RIGHT -> {
                    // draw work
                    val top = viewHolder.itemView.left + xxLargeMargin
                    // For a right swipe, the icon sits xxLargeMargin in from the row's left edge,
                    // at the same height as on a left swipe.
                    val left = viewHolder.itemView.top + (viewHolder.itemView.bottom - viewHolder.itemView.top - iconSize) / 2 - mediumTextSize

                    val cardRight = top + iconSize
                    val cardBottom = left + iconSize
                    currentIcon?.setBounds(top.toInt(), left.toInt(), cardRight.toInt(), cardBottom.toInt())
                    currentIcon?.draw(c)
                    currentIcon?.let { icon ->
                        paint.getTextBounds(currentText, 0, currentText.length, bounds)
                        val drawWorkTextXCenter = icon.bounds.left + (icon.bounds.width() / 2) - ((bounds.right-bounds.left) / 2)
                        c.drawText(currentText, drawWorkTextXCenter.toFloat(), wordXCenter, paint)
                    }
                }
            }


        // Every path ends in the superclass call with unchanged arguments, so the band drawing
        // only adds to what the superclass does.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        // The swipe threshold is 0.3, against the 0.70 that onChildDraw uses for long swipes.
        return .3f
    }

    companion object {
        // Fraction of the list width beyond which a left swipe counts as a long swipe
        const val LONG_SWIPE_DISTANCE_PERCENT = 0.70f
    }
}
