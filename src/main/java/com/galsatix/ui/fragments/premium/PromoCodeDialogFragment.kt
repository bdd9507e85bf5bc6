/*
 * Shows a bottom sheet that confirms a promo code for one subscription plan, then reports the
 * user's choice back to its caller. The plan comes from the fragment arguments or saved state, and
 * the promo check and coupon come from a PremiumViewModel shared at activity scope. Once the view
 * exists, the code fills the price texts, subscribes to the view model's checking and coupon data,
 * and then starts the check. Apply posts the coupon id and the plan as a fragment result under
 * PROMO_REQUEST_KEY.
 */
package com.galsatix.ui.fragments.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProviders
import com.galsatix.R
import com.galsatix.databinding.DialogPromoCodeBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.Plan
import com.galsatix.utils.getPriceFormattedInStr
import com.galsatix.utils.isProfessional
import com.galsatix.utils.isYearly
import com.galsatix.utils.toCleanPlanPrice
import com.galsatix.utils.toLocale
import com.galsatix.viewmodel.PremiumViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PromoCodeDialogFragment : BottomSheetDialogFragment() {
    private var _binding: DialogPromoCodeBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so only touch it while the view
     * exists.
     */
    private val binding get() = _binding!!
    private lateinit var model: PremiumViewModel
    private var plan: Plan? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is read first, so a plan restored after recreation wins over the original
        // arguments.
        plan = (savedInstanceState?.getSerializable(SELECTED_PLAN_KEY) as? Plan)
            ?: (arguments?.getSerializable(SELECTED_PLAN_KEY) as? Plan)
        // Scoped to the activity, so the coupon and checking state are shared with other screens
        // of that activity.
        model = ViewModelProviders.of(requireActivity()).get(PremiumViewModel::class.java)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(SELECTED_PLAN_KEY, plan)
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * The plan may be null; every later use of it goes through safe calls.
         */
        fun newInstance(plan: Plan?): PromoCodeDialogFragment {
            val fragment = PromoCodeDialogFragment()
            val args = Bundle()
            args.putSerializable(SELECTED_PLAN_KEY, plan)
            fragment.arguments = args
            return fragment
        }

        const val SELECTED_PROMO_KEY = "selected_promo"
        const val SELECTED_PLAN_KEY = "selected_plan"
        const val PROMO_REQUEST_KEY = "promo_dialog_request"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogPromoCodeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        observeValues()

        binding.closeImage.setOnClickListener {
            dismiss()
        }
        binding.btnApplyCode.setOnClickListener {
            dismiss()
            CloudEventManager.getInstance().track("Added Promo Code")
            // The caller must listen on PROMO_REQUEST_KEY; the coupon id is null if no coupon has
            // arrived yet.
            setFragmentResult(
                PROMO_REQUEST_KEY,
                bundleOf(SELECTED_PROMO_KEY to model.coupon.value?.id, SELECTED_PLAN_KEY to plan)
            )
        }

        // Runs after the observers are set up so they see its updates; a null plan or promo code
        // passes the text "null".
        model.checkPromoCode(plan?.metadata?.promoCode.toString())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the destroyed view.
        _binding = null
    }

    private fun observeValues() {
        model.couponIsChecking.observe(viewLifecycleOwner) {
            // Apply stays disabled while a check is running, so a result is not sent mid-check.
            binding.btnApplyCode.isEnabled = !it
            binding.progressBarDiscount.isVisible = it
        }
        model.coupon.observe(viewLifecycleOwner) {
            binding.txtPriceDiscount.text = plan?.getPriceFormattedInStr(
                checkPromoCode = true
            )
        }
    }

    private fun initUI() {
        // Divides the plan amount by 100, e.g. 4800 gives 48.
        val price = plan?.amount?.div(100)

        binding.txtPromoTitle.text =
            getString(R.string.promo_code_applied, plan?.metadata?.promoAmount.toString())

        val productName = plan?.metadata?.product
            ?: if (plan?.isProfessional() == true) getString(R.string.professional_plan_name)
            else getString(R.string.starter_plan_name)
        binding.txtProductName.text = getString(R.string.galsatix_product, productName)

        if (plan?.interval != null) {
            binding.txtProductTotalPrice.text = getString(
                R.string.product_total_price,
                price.toString(),
                plan?.interval?.toLocale(requireContext()).toString()
            )
        } else {
            // The first $ is literal and the second interpolates, giving "$48" for a price of 48.
            binding.txtProductTotalPrice.text = "$$price"
        }

        // Only yearly plans show a per-month line, e.g. 48 / 12 gives 4 before toCleanPlanPrice
        // formats it.
        if (plan?.isYearly() == true) {
            val monthlyPrice = price?.div(12)?.toCleanPlanPrice()
            binding.txtProductMonthlyPrice.isGone = false
            binding.txtProductMonthlyPrice.text =
                getString(R.string.product_monthly_price, monthlyPrice.toString())
        }

        // The resource text is parsed as HTML to show the undiscounted price.
        binding.txtTotalPrice.text = HtmlCompat.fromHtml(
            getString(R.string.strike_text, "$$price"),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        binding.txtPromoCode.setText(plan?.metadata?.promoCode.toString())
        // The code comes from the plan and can't be edited here.
        binding.txtPromoCode.isEnabled = false
    }


    override fun getTheme(): Int = R.style.GalsatixBottomSheetStyle
}
