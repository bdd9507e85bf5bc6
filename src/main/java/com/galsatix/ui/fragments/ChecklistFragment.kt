package com.galsatix.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galsatix.GalsatixApplication
import com.galsatix.databinding.FragmentChecklistBinding
import com.galsatix.events.navigation.CheckoutPressedEvent
import com.galsatix.events.navigation.DataExportPressedEvent
import com.galsatix.events.navigation.SharePressedEvent
import com.galsatix.events.navigation.TripsPressedEvent
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData
import com.galsatix.models.Step
import com.galsatix.ui.activities.ContactSupportActivity
import java.util.concurrent.TimeUnit

/**
 * The getting-started checklist (nav_checklist): signing up is step 1 and always done; steps 2 to
 * 5 are classify a first drive, add a receipt, get a report and refer a friend. Each step shows
 * its credit ("+$5"), a done or an open mark, and opens the screen where it is done. The
 * progress bar counts the finished steps; the claim button takes the earned credit to checkout
 * while the offer lasts (the countdown shows what is left of checklist.expiresIn).
 */
class ChecklistFragment : GalsatixFragment() {

    private var _binding: FragmentChecklistBinding? = null

    /** Valid between onCreateView and onDestroyView. */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentChecklistBinding.inflate(inflater, container, false)
        initActions()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        changeTitle("Getting started")
        reinitialize()
    }

    /** Redraws the steps from the cached user, which the screens update as steps are done. */
    override fun reinitialize() {
        if (_binding == null) return
        val checklist = InstanceData.getUser()?.checklist
        val steps = checklist?.steps.orEmpty()
        fun step(id: String) = steps.firstOrNull { it.id == id }

        setupStep(step(Step.ID_CLASSIFY_TRIP), Step.TITLE_CLASSIFY_TRIP, binding.text2, binding.plus2, binding.done2, binding.undone2, binding.chevron2)
        setupStep(step(Step.ID_ADD_RECEIPT), Step.TITLE_ADD_RECEIPT, binding.text3, binding.plus3, binding.done3, binding.undone3, binding.chevron3)
        setupStep(step(Step.ID_GET_REPORT), Step.TITLE_GET_REPORT, binding.text4, binding.plus4, binding.done4, binding.undone4, binding.chevron4)
        setupStep(step(Step.ID_REFER_FRIEND), Step.TITLE_REFER_FRIEND, binding.text5, binding.plus5, binding.done5, binding.undone5, binding.chevron5)

        // Sign-up counts as the first finished step.
        val total = TOTAL_STEPS
        val completed = 1 + listOf(Step.ID_CLASSIFY_TRIP, Step.ID_ADD_RECEIPT, Step.ID_GET_REPORT, Step.ID_REFER_FRIEND)
            .count { step(it)?.completed == true }
        binding.progress.max = total
        binding.progress.progress = completed
        binding.progressText.text = "$completed of $total completed"

        // Credits are in cents; only finished steps count towards the claim.
        val earnedCents = steps.filter { it.completed == true && it.id != Step.ID_SIGN_UP }.sumOf { it.credits ?: 0 }
        val hasCredit = earnedCents > 0
        binding.claimText.text = if (hasCredit) "You earned ${formatCents(earnedCents)} off Premium" else "Finish a step to earn credit towards Premium"
        binding.claimButtonText.text = "Claim ${formatCents(earnedCents)}"
        binding.claimButton.isEnabled = hasCredit
        binding.claimButton.alpha = if (hasCredit) 1f else 0.5f

        val expiresIn = checklist?.expiresIn
        val showTimer = expiresIn != null && expiresIn > 0
        binding.expires.visibility = if (showTimer) View.VISIBLE else View.GONE
        binding.expiresTimer.visibility = if (showTimer) View.VISIBLE else View.GONE
        binding.expiresTimerTitle.visibility = if (showTimer) View.VISIBLE else View.GONE
        if (showTimer) {
            binding.expires.text = "Offer expires in"
            binding.expiresTimerTitle.text = "days  hours  minutes"
            binding.expiresTimer.text = formatRemaining(expiresIn!!.toLong())
        }
    }

    /** A missing step keeps its default title and shows as open. */
    private fun setupStep(step: Step?, defaultTitle: String, text: TextView, plus: TextView,
                          done: ImageView, undone: ImageView, chevron: ImageView) {
        val isDone = step?.completed == true
        text.text = step?.title ?: defaultTitle
        plus.text = "+${formatCents(step?.credits ?: 500)}"
        done.visibility = if (isDone) View.VISIBLE else View.GONE
        undone.visibility = if (isDone) View.GONE else View.VISIBLE
        chevron.visibility = if (isDone) View.INVISIBLE else View.VISIBLE
    }

    private fun initActions() {
        // The classify row has no container of its own in this layout: its title opens the trips.
        binding.text2.setOnClickListener { onClassifyDrive() }
        binding.chevron2.setOnClickListener { onClassifyDrive() }
        binding.addReceipt.setOnClickListener {
            CloudEventManager.getInstance().track("Checklist Add Receipt Pressed")
            getGalsatixActivity()?.navigateToAddTransaction(true)
        }
        binding.getReport.setOnClickListener {
            CloudEventManager.getInstance().track("Checklist Get Report Pressed")
            GalsatixApplication.getMainBus().post(DataExportPressedEvent())
        }
        binding.referFriend.setOnClickListener {
            CloudEventManager.getInstance().track("Checklist Refer Friend Pressed")
            GalsatixApplication.getMainBus().post(SharePressedEvent())
        }
        binding.claimButton.setOnClickListener {
            CloudEventManager.getInstance().track("Checklist Claim Pressed")
            GalsatixApplication.getMainBus().post(CheckoutPressedEvent())
        }
        binding.contactSupport.setOnClickListener {
            startActivity(Intent(requireContext(), ContactSupportActivity::class.java))
        }
    }

    private fun onClassifyDrive() {
        CloudEventManager.getInstance().track("Checklist Classify Drive Pressed")
        GalsatixApplication.getMainBus().post(TripsPressedEvent())
    }

    private fun formatCents(cents: Int): String =
        if (cents % 100 == 0) "$${cents / 100}" else String.format("$%.2f", cents / 100.0)

    /** expiresIn is in seconds; 93784 gives "1d 2h 3m". */
    private fun formatRemaining(seconds: Long): String {
        val days = TimeUnit.SECONDS.toDays(seconds)
        val hours = TimeUnit.SECONDS.toHours(seconds) % 24
        val minutes = TimeUnit.SECONDS.toMinutes(seconds) % 60
        return "${days}d ${hours}h ${minutes}m"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /** Sign up plus the four steps on this screen. */
        private const val TOTAL_STEPS = 5
    }
}
