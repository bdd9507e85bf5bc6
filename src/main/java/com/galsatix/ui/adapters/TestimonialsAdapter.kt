/*
 * Pages a fixed set of three testimonials for a ViewPager. instantiateItem inflates a card, fills
 * in its three text fields, adds it to the container and returns the view itself as the page key.
 * isViewFromObject matches pages by comparing the view with that key. destroyItem removes the same
 * view when the pager drops the page.
 */
package com.galsatix.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.galsatix.R
import timber.log.Timber

class TestimonialsAdapter: PagerAdapter() {
    /**
     * Fixed content: a page position indexes this list directly, and getCount limits positions to
     * its size.
     */
    private var items = listOf(
        Testimonial(
            "I use Galsatix to track miles I drive while door dashing",
            "Although door dash is something ! do on the side, Galsatix is still totally worth it for the savings I get at the end of the year on my taxes",
            "Alex P"
        ),
        Testimonial(
            "Super user friendly.",
            "keeps track of all my miles and you can seperate them in whichever category you need. Perfect for keeping track of miles and expenses.",
            "Dana R"
        ),
        Testimonial(
            "Great for tax season",
            "I wish I would’ve known sooner, being an independent contractor. 5/5 great app, easy to use and very convenient.",
            "Sam K"
        )
    )

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater =
            container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing false returns the card itself rather than the container, so it can be added by
        // hand and used as the page key.
        val view = layoutInflater.inflate(
            R.layout.testimonial_card,
            container,
            false
        )
        val testimonial = items[position]
        // The safe calls skip a missing TextView instead of throwing.
        view.findViewById<TextView>(R.id.testimonial_title)?.text = testimonial.title
        view.findViewById<TextView>(R.id.testimonial_description)?.text = testimonial.description
        view.findViewById<TextView>(R.id.testimonial_author)?.text = testimonial.author

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        Timber.d("container: $container, position: $position, object: $obj")
        // obj is the view returned by instantiateItem, so the cast holds.
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        Timber.d("view: $view, object: $obj")
        // A page belongs to a view only when the key is that same view.
        return view == obj
    }

    override fun getCount(): Int {
        Timber.d("items.size: ${items.size}")
        return items.size
    }

}
