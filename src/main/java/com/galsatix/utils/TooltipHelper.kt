/*
 * Builds Balloon tooltips that all start from one shared default builder: plain HTML text, a title
 * and description layout, the same layout with an optional action button, or a multi-page pager.
 * Each public factory sets its content, builds the balloon and forwards the balloon's dismiss
 * event to the optional onDismiss callback. The scrollable variant fills a ViewPager through
 * TooltipAdapter and links a CirclePageIndicator to it. A page-change listener relabels the
 * Next/Done button and sends each item's tracking events through CloudEventManager. None of the
 * factories shows the balloon, so the caller must display the one it gets back.
 */
package com.galsatix.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.text.HtmlCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.galsatix.R
import com.galsatix.databinding.LayoutTooltipTitleDescriptionBinding
import com.galsatix.databinding.ScrollableTooltipItemBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.TooltipItem
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec

import java.util.ArrayList

class TooltipHelper {
    companion object {

        /**
         * Because setTextIsHtml(true) is set, markup inside content is rendered rather than shown
         * as literal tags.
         */
        fun getSimpleTooltip(context: Context, content: String, onDismiss: (() -> Unit)? = null): Balloon {
            return getDefaultBalloonBuilder(context).setText(content).setTextIsHtml(true).build().apply {
                setOnBalloonDismissListener {
                    onDismiss?.invoke()
                }
            }
        }

        /**
         * setWidthRatio(0.7f) sizes the balloon as a ratio of the screen width, which overrides
         * the WRAP width set by the default builder.
         */
        fun getSimpleTooltip(context: Context, title: String, description: String, onDismiss: (() -> Unit)? = null): Balloon {
            val contentView = LayoutTooltipTitleDescriptionBinding.inflate(LayoutInflater.from(context)).apply {
                this.title.text = title
                this.description.text = description
            }
            return getDefaultBalloonBuilder(context).setWidthRatio(0.7f).setLayout(contentView).build().apply {
                setOnBalloonDismissListener {
                    onDismiss?.invoke()
                }
            }
        }

        fun getSimpleTooltip(context: Context, title: String, description: String, button: String?, onButtonClick: (() -> Unit)? = null, onDismiss: (() -> Unit)? = null): Balloon {
            // lateinit is needed because the button's click listener dismisses this balloon, and
            // the balloon only exists after build(); the listener is attached afterwards, so it
            // can never run on an unassigned value.
            lateinit var balloon: Balloon
            val contentView = LayoutTooltipTitleDescriptionBinding.inflate(LayoutInflater.from(context)).apply {
                this.title.text = title
                this.description.text = description
                // When button is null, the button keeps whatever visibility the layout gives it,
                // and only its text and click handling are skipped.
                if (button != null) {
                    this.button.visibility = View.VISIBLE
                    this.button.text = button
                }
            }
            balloon = getDefaultBalloonBuilder(context).setWidthRatio(0.7f).setLayout(contentView).build().apply {
                setOnBalloonDismissListener {
                    onDismiss?.invoke()
                }
            }
            // The callback runs before the dismiss, so onDismiss fires after onButtonClick.
            contentView.button?.setOnClickListener {
                onButtonClick?.invoke()
                balloon.dismiss()
            }
            return balloon
        }


        /**
         * All factories share arrow, padding, corner, colour, animation and tap-outside-to-dismiss
         * settings from here. The arrow sits centred (0.5f) relative to the anchor. The left
         * margin is applied only when marginLeft is given, which only the scrollable tooltip does.
         */
        private fun getDefaultBalloonBuilder(context: Context, marginLeft: Int? = null): Balloon.Builder {
            return Balloon.Builder(context)
                .setWidth(BalloonSizeSpec.WRAP)
                .setHeight(BalloonSizeSpec.WRAP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setArrowSize(10)
                .setArrowPosition(0.5f)
                .setPadding(12)
                .setCornerRadius(8f)
                .setDismissWhenTouchOutside(true)
                .setBackgroundColorResource(R.color.tooltip_background_color)
                .setBalloonAnimation(BalloonAnimation.ELASTIC)
                .apply{
                    if(marginLeft != null){
                        this.setMarginLeft(marginLeft)}
                }



        }


        /** Tooltip with several pages the user can scroll through. */
        fun getScrollableTooltip(context: Context, items: ArrayList<TooltipItem>, marginLeft :Int, onDismiss: (() -> Unit)? = null): Balloon {
            // The layout is inflated by the balloon itself, so every lookup below goes through its
            // content view, and each !! throws if an id is absent from scrollable_tooltip.
            val balloon = getDefaultBalloonBuilder(context, marginLeft).setLayout(R.layout.scrollable_tooltip).build()
            val pager = balloon.getContentView().findViewById<ViewPager>(R.id.scrollable_view_pager)!!
            // The cast throws ClassCastException unless the view with id indicator is a
            // CirclePageIndicator.
            val indicator = balloon.getContentView().findViewById<View>(R.id.indicator) as CirclePageIndicator
            val adapter = TooltipAdapter(context, items)
            pager.adapter = adapter
            // The adapter is set before the indicator is bound, so the indicator can read the page
            // count from the pager.
            indicator.setViewPager(pager)

            // Text "Next"/"Done" is changed by scrolling to a different page.
            val pageOnChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) { // We don't need this value for now.
                }

                // This callback fires repeatedly during a swipe, and position is the leftmost
                // visible page. With 3 items, count-1 is 2, so the label reads Done only once page
                // 2 is fully settled and Next while page 1 is still partly visible.
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { // Check if it's the last element
                    if (position == adapter.count - 1) {
                        balloon.getContentView().findViewById<Button>(R.id.btn_next)!!.text = context.getString(R.string.done)
                    } else {
                        balloon.getContentView().findViewById<Button>(R.id.btn_next)!!.text = context.getString(R.string.next)
                    }
                }

                // The index matches the adapter position because the adapter was built from this
                // same items list.
                override fun onPageSelected(position: Int) {
                    // Track event for the new page.
                    val item = items[position]
                    CloudEventManager.getInstance().track(item.onShowTrackEvent)
                }
            }

            pager.addOnPageChangeListener(pageOnChangeListener)

            // Click on the close button.
            balloon.getContentView().findViewById<View>(R.id.tooltipCloseImage)!!.setOnClickListener { balloon.dismiss() }

            // Click on the "Next"/"Done" button.
            balloon.getContentView().findViewById<View>(R.id.btn_next)!!.setOnClickListener {
                // Track event that the button was clicked.
                val item = items[pager.currentItem]
                CloudEventManager.getInstance().track(item.onNextTrackEvent)

                // If we clicked on the last item, close the tooltip.
                if (pager.currentItem == adapter.count - 1) {
                    balloon.dismiss()
                }
                // On any earlier page this advances by one, for example from 0 to 1. The resulting
                // scroll then updates the button label.
                pager.currentItem = pager.currentItem + 1
            }

            // The listener is set after build(), the same way as in the simpler factories.
            balloon.setOnBalloonDismissListener { onDismiss?.invoke() }

            // Track the show event of the first page.
            pageOnChangeListener.onPageSelected(0)

            return balloon
        }

    }

    /**
     * Creates one page per TooltipItem. The page's root view doubles as the key object that
     * ViewPager hands back, which is why isViewFromObject compares by identity.
     */
    class TooltipAdapter(private val context: Context, val items: ArrayList<TooltipItem>) : PagerAdapter() {

        override fun getCount(): Int {
            return items.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * The binding is inflated without a parent and then added to the container manually. The
         * returned root is the key that destroyItem later removes.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val binding = ScrollableTooltipItemBinding.inflate(inflater)
            setUpView(binding, position)
            container.addView(binding.root)
            return binding.root
        }


        /**
         * The description string resource is parsed as legacy-mode HTML. A null title or animation
         * file hides that view with GONE, so it takes no space in the page.
         */
        private fun setUpView(view: ScrollableTooltipItemBinding, position: Int) {
            val item = items[position]
            view.description.text = HtmlCompat.fromHtml(context.getString(item.text), HtmlCompat.FROM_HTML_MODE_LEGACY)
            if (item.title != null) {
                view.title.text = context.getString(item.title!!)
            } else {
                view.title.visibility = View.GONE
            }
            if (item.lottieAnimationFile != null) {
                view.lottieAnimationView.setAnimation(item.lottieAnimationFile!!)
            } else {
                view.lottieAnimationView.visibility = View.GONE
            }
        }

        /**
         * This removes exactly the view that instantiateItem returned and logs every call.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            CloudEventManager.getInstance().trackLog("TooltipAdapter.destroyItem is called")
            container.removeView(`object` as View)
        }

    }
}
