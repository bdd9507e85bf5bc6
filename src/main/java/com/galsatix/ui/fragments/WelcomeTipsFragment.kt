package com.galsatix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.galsatix.R
import com.galsatix.databinding.FragmentWelcomeTipsBinding
import com.galsatix.databinding.WelcomeTipsContainerBinding
import com.galsatix.manager.CloudEventManager

/**
 * The welcome tips shown once after sign-up (nav_welcome_tips, see showWelcomeScreen): a few
 * pages on how the app works, with dots for the page. The button goes to the next page and, on
 * the last one, closes the tips; "exit" closes them at once. Closing goes back to where the user
 * was, or to the home screen when nothing is left behind.
 */
class WelcomeTipsFragment : GalsatixFragment() {

    private var _binding: FragmentWelcomeTipsBinding? = null

    /** Valid between onCreateView and onDestroyView. */
    private val binding get() = _binding!!

    /** Title and text of each page, in order. */
    private val tips = listOf(
        "Drive as usual" to "Your trips are recorded automatically in the background, with their miles and route.",
        "Swipe to classify" to "Swipe a trip right for work or left for personal. Work trips count towards your deduction.",
        "Get your report" to "Put trips and expenses in a report and send it, or export your data whenever you need it."
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWelcomeTipsBinding.inflate(inflater, container, false)
        binding.viewPager.adapter = TipsAdapter()
        binding.indicator.setViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateButton(position)
            }
        })
        updateButton(0)
        binding.button.setOnClickListener {
            val next = binding.viewPager.currentItem + 1
            if (next < tips.size) binding.viewPager.currentItem = next else close("Welcome Tips Finished")
        }
        binding.exit.setOnClickListener { close("Welcome Tips Skipped") }
        return binding.root
    }

    private fun updateButton(position: Int) {
        binding.button.text = if (position == tips.size - 1) getString(R.string.done) else "Next"
    }

    private fun close(event: String) {
        CloudEventManager.getInstance().track(event)
        val navController = Navigation.findNavController(binding.root)
        if (!navController.popBackStack()) navController.navigate(R.id.nav_home)
    }

    private inner class TipsAdapter : PagerAdapter() {
        override fun getCount(): Int = tips.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = WelcomeTipsContainerBinding.inflate(LayoutInflater.from(container.context), container, false)
            page.title.text = tips[position].first
            page.description.text = tips[position].second
            page.tickerView.visibility = View.GONE
            container.addView(page.root)
            return page.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
