/*
 * Shows the current user's upsell offer as a list of plans, lets the user pick one, and passes the
 * chosen plan to collectPaymentInfo. onCreateView fills the texts from the user's upsell data,
 * choosing the upsell or direct wording by the UPSELL argument. It also connects the adapter's
 * selection callback to the selectedPlan field. onNextClicked reads that field, sets the plan id
 * from the matching id field and starts payment, while the "no thanks" path parses a plan from the
 * arguments instead. The DIRECT argument decides whether onResume sets a title and hides the
 * continue row, or hides the action bar for onPause to restore.
 */
package com.galsatix.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData
import com.galsatix.models.Plan
import com.galsatix.ui.adapters.UpsellPlansAdapter
import com.galsatix.ui.fragments.premium.BasePremiumFragment
import com.galsatix.utils.UIHelper
import com.galsatix.utils.retrofit.RequestManager
import timber.log.Timber
import java.util.ArrayList

class UpsellFragment : BasePremiumFragment() {

    /**
     * Keys of boolean flags read from arguments(); a missing key counts as false.
     */
    companion object {
        const val UPSELL = "UPSELL"
        const val DIRECT = "DIRECT"
    }

    @BindView(R.id.icon)
    lateinit var icon: ImageView

    @BindView(R.id.title)
    lateinit var title: TextView

    @BindView(R.id.subtitle)
    lateinit var subtitle: TextView

    @BindView(R.id.continue_container)
    lateinit var continueContainer: View

    @BindView(R.id.continue_title)
    lateinit var continueTitle: TextView

    @BindView(R.id.continue_subtitle)
    lateinit var continueSubtitle: TextView

    @BindView(R.id.next)
    lateinit var next: TextView

    @BindView(R.id.plans)
    lateinit var plans: RecyclerView

    /**
     * Selected plan paired with its adapter position; null means nothing is selected, which makes
     * onNextClicked show an error dialog.
     */
    private var selectedPlan: Pair<Plan, Int>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_upsell, container, false)
        ButterKnife.bind(this, view)

        setHasOptionsMenu(true)

        // Picks between the upsell texts and the direct texts below.
        val isUpsell = arguments().getBoolean(UPSELL,false)

val user = InstanceData.getUser()

        // With no user or no upsell data, the views keep their layout defaults and the list gets
        // no adapter.
        user?.upsell?.let { upsell ->
            icon.setImageResource(R.drawable.ic_galsatix_hrblock_logo)
            title.text = upsell.title
            subtitle.text = upsell.subtitle
            continueTitle.text = upsell.noThanksText
            if (isUpsell){
                continueSubtitle.text = upsell.noThanksTextSubtitle
                next.text = upsell.buttonCtaText
            } else {
                continueSubtitle.text = upsell.noThanksTextSubtitleDirect
                next.text = upsell.buttonCtaTextDirect
            }

            plans.setHasFixedSize(false)
            plans.layoutManager = LinearLayoutManager(context)

            // A fresh list, so a null plan list from the upsell still gives the adapter an empty
            // list.
            val ps = ArrayList<Plan>()

            upsell.plans?.let { plans ->
                ps += plans
            }

            val adapter = UpsellPlansAdapter(ps)
            // The callback receives the tapped plan with its position; current_plan being true
            // marks it as newly selected, so only one plan stays flagged at a time.
            adapter.setOnItemSelected { plan ->
                if (plan.first.current_plan == true) {
                    // Deselect the previously chosen plan and refresh its row
                    selectedPlan?.let { previous ->
                        previous.first.current_plan = false
                        Timber.d("upsell plan ${previous.first.nickname} unselected")
                        // The refresh of the old row is posted to the RecyclerView's queue instead
                        // of running inside the selection callback.
                        plans.post{
                            adapter.notifyItemChanged(previous.second)
                        }
                    }
                    selectedPlan = plan
                } else {
                    // A plan that arrives with current_plan not true clears the selection.
                    selectedPlan = null
                }
            }
            plans.adapter = adapter
        }

        return view
    }

    @OnClick(R.id.next)
    fun onNextClicked() {
        if (selectedPlan == null) {
            CloudEventManager.getInstance().track("UpsellErrorSelect1Plan")
            alertDialog = UIHelper.showDialog(requireContext(), R.string.dialog_title, R.string.select_upsell_plan_error)
            return
        }

        CloudEventManager.getInstance().track("Clicked Upsell CTA")

        // plan.id is overwritten on the same Plan object the adapter holds, using stripePlanId for
        // upsell and stripePlanIdDirect otherwise.
        selectedPlan?.first?.let { plan ->

            if (arguments().getBoolean(UPSELL,false)){
                plan.id = plan.stripePlanId
            } else {
                plan.id = plan.stripePlanIdDirect
            }

            CloudEventManager.getInstance().track("Start Free Trial")

            collectPaymentInfo(InstanceData.getUser(), plan)

            return
        }

        onContinueClicked()
    }


    @OnClick(R.id.continue_container, R.id.continue_title, R.id.continue_subtitle)
    fun onContinueClicked() {
        CloudEventManager.getInstance().track("Clicked Upsell No Thanks")

        // The "plan" argument is JSON read with the shared Gson; when it is absent the parse gives
        // null and only the "No Thanks" event is tracked.
        val planJson = arguments().getString("plan")
        val plan = RequestManager.getGson().fromJson(planJson, Plan::class.java)

        plan?.let {
            CloudEventManager.getInstance().track("Start Free Trial")
            collectPaymentInfo(InstanceData.getUser(), plan)
            return
        }
    }

    @OnClick(R.id.tos)
    fun onTosClicked() {
        requireActivity().startActivity(
            Intent(
                Intent.ACTION_VIEW, Uri.parse("https://www.app.example/tax-bundle#termsandconditions")
            )
        )
    }

    @OnClick(R.id.learn_more)
    fun onLearnMoreClicked() {
        requireActivity().startActivity(
            Intent(
                Intent.ACTION_VIEW, Uri.parse("https://www.app.example/tax-bundle")
            )
        )
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides every listed toolbar action on this screen.
        menu.findItem(R.id.action_share).isVisible = false
        menu.findItem(R.id.action_save).isVisible = false
        menu.findItem(R.id.action_delete).isVisible = false
        menu.findItem(R.id.action_help).isVisible = false
        menu.findItem(R.id.action_merge).isVisible = false
        menu.findItem(R.id.action_unmerge).isVisible = false
        menu.findItem(R.id.action_select).isVisible = false
        menu.findItem(R.id.action_classify_as).isVisible = false
        menu.findItem(R.id.action_select_all).isVisible = false
        menu.findItem(R.id.action_filter).isVisible = false
        menu.findItem(R.id.action_sort_alphabetically).isVisible = false
        menu.findItem(R.id.action_sort_most_recent).isVisible = false
    }

    override fun onResume() {
        // The title or action bar state is applied before the base class resumes, on every return
        // to the screen.
        setTitle()
        super.onResume()
    }

    override fun onPause() {
        // Restores the action bar hidden by setTitle, which only happens when DIRECT is false.
        if (!arguments().getBoolean(DIRECT, false)) {
            hideOrShowActionBar(true)
        }

        super.onPause()
    }

    private fun setTitle() {
        // DIRECT shows a titled screen without the "no thanks" row; otherwise the action bar is
        // hidden until onPause.
        if (arguments().getBoolean(DIRECT, false)) {
            changeTitle(R.string.tax_prep_bundle)
            continueContainer.visibility = View.GONE
        } else {
            hideOrShowActionBar(false)
        }
    }
}
