package com.galsatix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * "Banks and cards" (nav_credit_card, a drawer entry and the deep link linked_banks): the banks
 * and cards the user has linked for expense tracking, with adding a bank through Plaid. It is
 * the linked-banks screen (PlaidFragment) shown under this entry, so both lead to the same
 * list and actions.
 */
class CreditCardFragment : GalsatixFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(requireContext()).apply { id = View.generateViewId() }
        // A child restored after recreation belonged to the old container, so it is replaced.
        childFragmentManager.findFragmentByTag(PLAID_TAG)?.let {
            childFragmentManager.beginTransaction().remove(it).commitNow()
        }
        childFragmentManager.beginTransaction()
            .replace(frame.id, PlaidFragment(), PLAID_TAG)
            .commit()
        return frame
    }

    /** The list inside follows the same refreshes as this screen. */
    override fun reinitialize() {
        (childFragmentManager.findFragmentByTag(PLAID_TAG) as? GalsatixFragment)?.reinitialize()
    }

    companion object {
        private const val PLAID_TAG = "linked_banks"
    }
}
