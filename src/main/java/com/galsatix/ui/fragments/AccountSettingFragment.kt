/*
 * Builds an account settings screen from a navigation drawer view whose menu items are shown,
 * hidden or retitled according to the user returned by InstanceData. onCreateView inflates the
 * binding, binds the drawer to the host activity's nav controller, sets the plan and team items,
 * then installs the item listener and applies setupMenu. A selected item either opens the paywall
 * or the remote config debug activity, stores a network environment and signs out, or falls
 * through to navigation. The binding is held only between onCreateView and onDestroyView.
 * onPrepareOptionsMenu hides twelve toolbar actions while this screen is shown.
 */
package com.galsatix.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.navigation.ui.NavigationUI
import com.galsatix.R
import com.galsatix.databinding.FragmentAccountSettingBinding
import com.galsatix.manager.NetworkManager
import com.galsatix.models.InstanceData
import com.galsatix.models.SubscriptionSegment
import com.galsatix.remoteconfig.DebugRemoteConfigActivity
import com.galsatix.utils.hasAProgram
import com.galsatix.utils.hasBankIntegrationEnabled
import com.galsatix.utils.needProgramVerification
import com.galsatix.utils.paywall.PaywallPlacement
import com.galsatix.utils.paywall.navigateToPaywall
import java.util.Locale

class AccountSettingFragment : GalsatixFragment() {

    private var _binding: FragmentAccountSettingBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this flag, onPrepareOptionsMenu below is not called for this fragment.
        setHasOptionsMenu(true)
        _binding = FragmentAccountSettingBinding.inflate(inflater, container, false)

        val menu = binding.navView.menu

        val topLevelDestinations: MutableList<Int> = ArrayList()
        // Build the list of top level destinations
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            // A group header adds its children's ids instead of its own, so only leaf items are
            // collected.
            if (menuItem.hasSubMenu()) {
                val subMenu = menuItem.subMenu
                for (j in 0 until subMenu!!.size()) {
                    topLevelDestinations.add(subMenu.getItem(j).itemId)
                }
            } else {
                topLevelDestinations.add(menu.getItem(i).itemId)
            }
        }

        // Binding the drawer lets it highlight the item of the current destination; this step is
        // skipped when the activity or its controller is null.
        getGalsatixActivity()?.navController?.also { nav ->
            NavigationUI.setupWithNavController(binding.navView, nav)
        }

        // The items toggled here and those toggled in setupMenu are different ids, so the two
        // calls do not overwrite each other.
        updatePremiumStatusInNavigationDrawer()

        setupNavView()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, the binding getter throws, so no code may touch the views once the view is
        // destroyed.
        _binding = null
    }

    /**
     * Exactly one of work status and reimbursement is hidden: a null user or a team with Everpay
     * hides work status, and any other user hides reimbursement.
     */
    fun setupMenu() {
        val user = InstanceData.getUser()
        if (user == null || user.teamHasEverpayEnabled == true) {
            binding.navView.menu.findItem(R.id.nav_work_status).isVisible = false
        } else {
            binding.navView.menu.findItem(R.id.reimbursement).isVisible = false
        }
        // Transactions and program compliance are changed only for a known user; compliance is
        // only ever made visible here, so its hidden default comes from the menu resource.
        if (user != null && user.hasBankIntegrationEnabled().not()) {
            binding.navView.menu.findItem(R.id.transactions).isVisible = false
        }
        if (user != null && user.needProgramVerification()) {
            binding.navView.menu.findItem(R.id.nav_program_compliance).isVisible = true
        }
    }

    private fun setupNavView() {
        // A null tint list shows the drawer icons in their own colours instead of a single tint.
        binding.navView.itemIconTintList = null
        // Each branch returns whether the selection was handled, which the drawer uses to decide
        // whether to mark the item as selected.
        binding.navView.setNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_premium_paywall -> {
                    activity.navigateToPaywall(
                        PaywallPlacement.SETTINGS,
                        placementName = "account_settings"
                    )
                    true
                }
                R.id.remote_config -> {
                    val intent = Intent(activity, DebugRemoteConfigActivity::class.java)
                    activity?.startActivity(intent)
                    true
                }
                R.id.nav_stage1 -> {
                    saveSelectedEnvironment(NetworkManager.Environment.STAGE1)
                    true
                }
                R.id.nav_stage2 -> {
                    saveSelectedEnvironment(NetworkManager.Environment.STAGE2)
                    true
                }
                R.id.nav_prod -> {
                    saveSelectedEnvironment(NetworkManager.Environment.PROD)
                    true
                }
                else -> {
                    setFlowRootId()

                    val navController = getGalsatixActivity()?.navController
                    // This navigates to the destination whose id matches the item id and returns
                    // false when no such destination exists.
                    NavigationUI.onNavDestinationSelected(item, navController!!)
                }
            }
        }

        setupMenu()
    }

    /**
     * Saves the selected environment to the network preferences and signs the user out.
     * @param requestCode The environment to switch to.
     */
    private fun saveSelectedEnvironment(requestCode: NetworkManager.Environment) {
        val sharedPref = requireActivity().getSharedPreferences(
            "com.galsatix.network", Context.MODE_PRIVATE
        )
        with(sharedPref.edit()) {
            putString("ENV_KEY", requestCode.envString)
            // commit writes synchronously, so the new environment is stored before signOut runs;
            // apply would write in the background.
            commit()
        }
        signOut(activity, true)
    }

    /**
     * Each id must exist in the menu, because findItem returns null for a missing id and assigning
     * it to a non-null MenuItem throws.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val share: MenuItem = menu.findItem(R.id.action_share)
        share.setVisible(false)

        val save: MenuItem = menu.findItem(R.id.action_save)
        save.setVisible(false)

        val delete: MenuItem = menu.findItem(R.id.action_delete)
        delete.setVisible(false)

        val help: MenuItem = menu.findItem(R.id.action_help)
        help.setVisible(false)

        val merge: MenuItem = menu.findItem(R.id.action_merge)
        merge.setVisible(false)

        val unmerge: MenuItem = menu.findItem(R.id.action_unmerge)
        unmerge.setVisible(false)

        val select: MenuItem = menu.findItem(R.id.action_select)
        select.setVisible(false)

        val classifyAs: MenuItem = menu.findItem(R.id.action_classify_as)
        classifyAs.setVisible(false)

        val selectAll: MenuItem = menu.findItem(R.id.action_select_all)
        selectAll.setVisible(false)

        val filter: MenuItem = menu.findItem(R.id.action_filter)
        filter.setVisible(false)

        val sortAlpha: MenuItem = menu.findItem(R.id.action_sort_alphabetically)
        sortAlpha.setVisible(false)

        val sortRecent : MenuItem = menu.findItem(R.id.action_sort_most_recent)
        sortRecent.setVisible(false)
    }

    /**
     * When there is no user, nothing here changes and every item keeps its default from the menu
     * resource.
     */
    private fun updatePremiumStatusInNavigationDrawer() {
        val navigationView = binding.navView
        val menu = navigationView.menu
        val premiumItem = menu.findItem(R.id.premium)

        val manageSubscriptionItem = menu.findItem(R.id.nav_manage_premium)
        val subscribePaywall = menu.findItem(R.id.nav_premium_paywall)
        val yourTeamItem = menu.findItem(R.id.nav_your_team)

        // This is the same item as yourTeamItem, and its title is set to the team name.
        val company = menu.findItem(R.id.nav_your_team)

        val user = InstanceData.getUser()
        user?.let {
            subscribePaywall.isVisible = false

            // For a team named A whose root team is named B, the title becomes "A, B"; with no
            // root team name it is just "A".
            if (user.hasAProgram()) {
                var name = ""
                user.team?.apply {
                    if (this.company_name != null) {
                        name = user.team!!.company_name!!
                    }

                    if (user.team?.rootTeam != null) {
                        if (user.team?.rootTeam!!.company_name != null) {
                            name += ", ${user.team?.rootTeam!!.company_name}"
                        }
                    }
                }
                premiumItem.isVisible = false
                yourTeamItem.isVisible = true
                company.title = name
            }

            // For a user who is not a team member, the branch below shows premium again and hides
            // your team, overriding what the program branch set.
            if (it.isTeamMember) {
                premiumItem.isVisible = false
            } else {
                premiumItem.isVisible = true

                // no Team is set, we can deal with subscription
                yourTeamItem.isVisible = false
                // A paid plan shows the professional title only for the professional segment; any
                // other segment shows the starter title.
                it.subscription?.let { currentSubscription ->
                    when (currentSubscription.segmentEnum) {
                        SubscriptionSegment.SEGMENT_PROFESSIONAL -> {
                            val text = getString(R.string.current_plan_professional)
                            updatePremiumTitle(premiumItem, text)
                        }
                        else -> {
                            val text = getString(R.string.current_plan_starter)
                            updatePremiumTitle(premiumItem, text)
                        }
                    }
                    manageSubscriptionItem.isVisible = true
                    subscribePaywall.isVisible = false
                } ?: run {
                    // With no subscription, an active trial shows the free trial title; otherwise
                    // the free plan title is used, replaced by the trips-left text when the user
                    // is not grandfathered and has a count (for example, 3 becomes the string
                    // formatted with "3").
                    if (it.trialRemaining() > 0) {
                        updatePremiumTitle(premiumItem, getString(R.string.current_plan) + ": " + getString(R.string.free_trial))
                        subscribePaywall.isVisible = true
                        manageSubscriptionItem.isVisible = false
                    } else {
                        updatePremiumTitle(premiumItem, getString(R.string.current_plan) + ": " + getString(R.string.free_plan))
                        manageSubscriptionItem.isVisible = false
                        subscribePaywall.isVisible = true
                        if (!it.isGrandfather && user.freeTripsRemaining != null) {
                            updatePremiumTitle(premiumItem, getString(R.string.current_plan) + ": " +
                                    getString(R.string.trips_title_trips_left, "" + user.freeTripsRemaining)
                            )
                        }
                    }
                }
            }
            // The environment switcher and debug items are hidden for any signed-in user.
            val environment = menu.findItem(R.id.group_environment)
            val remoteConfig = menu.findItem(R.id.debug)

            environment.isVisible = false
            remoteConfig.isVisible = false
        }
    }

    private fun updatePremiumTitle(premiumItem: MenuItem, text: String) {
        // Upper-casing uses the device locale, so a Turkish locale turns "i" into a dotted capital
        // rather than "I".
        premiumItem.title = text.uppercase(Locale.getDefault())
    }
}
