package com.galsatix.utils

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.galsatix.R

/**
 * A row of dots under a ViewPager, one per page, with the current page's dot filled in the
 * primary color and the others drawn as light dots. It follows the pager once setViewPager is
 * called (after the pager has its adapter), and redraws when the adapter's page count changes.
 * It only adds a listener to the pager, so the screens' own page listeners keep working.
 */
class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val radius = 4 * density
    private val gap = 8 * density

    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.colorPrimaryEv)
    }
    private val pagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.gray_3)
    }

    private var viewPager: ViewPager? = null
    private var observedAdapter: PagerAdapter? = null
    private var currentPage = 0

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            currentPage = position
            invalidate()
        }
    }

    private val dataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            requestLayout()
            invalidate()
        }
    }

    /** Starts following the pager; calling it again with another pager moves over to that one. */
    fun setViewPager(pager: ViewPager) {
        if (viewPager === pager) return
        viewPager?.removeOnPageChangeListener(pageListener)
        viewPager = pager
        pager.addOnPageChangeListener(pageListener)
        observedAdapter?.unregisterDataSetObserver(dataSetObserver)
        observedAdapter = pager.adapter
        observedAdapter?.registerDataSetObserver(dataSetObserver)
        currentPage = pager.currentItem
        requestLayout()
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (observedAdapter == null) {
            observedAdapter = viewPager?.adapter
            observedAdapter?.registerDataSetObserver(dataSetObserver)
        }
    }

    override fun onDetachedFromWindow() {
        observedAdapter?.unregisterDataSetObserver(dataSetObserver)
        observedAdapter = null
        super.onDetachedFromWindow()
    }

    private val pageCount: Int
        get() = viewPager?.adapter?.count ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = pageCount
        val wantedWidth = (paddingLeft + paddingRight + count * 2 * radius + (count - 1).coerceAtLeast(0) * gap).toInt()
        val wantedHeight = (paddingTop + paddingBottom + 2 * radius).toInt() + 1
        setMeasuredDimension(
            resolveSize(wantedWidth, widthMeasureSpec),
            resolveSize(wantedHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pageCount
        if (count == 0) return
        // The dots are centred in the view, whatever width the layout gives it.
        val rowWidth = count * 2 * radius + (count - 1) * gap
        var cx = paddingLeft + (width - paddingLeft - paddingRight - rowWidth) / 2 + radius
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (page in 0 until count) {
            canvas.drawCircle(cx, cy, radius, if (page == currentPage) selectedPaint else pagePaint)
            cx += 2 * radius + gap
        }
    }
}
