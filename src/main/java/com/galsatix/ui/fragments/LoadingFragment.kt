/*
 * Shows a loading screen while the shared UserViewModel loads the user, then prepares session
 * state and routes to the first real screen. Observers are attached to the activity-scoped model
 * before load() is called. When isLoading turns true, the handler updates the drawer counters and
 * rebuilds the user's in-memory recent caches from UserPreferences. It then leaves the loading
 * screen and picks home or trips as the start destination. The error, tracker-option and
 * login-error observers run independently: they open the error screen, save the options and sign
 * out.
 */
package com.galsatix.ui.fragments

import android.os.Bundle
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.events.ProgramComplianceUpdateEvent
import com.galsatix.manager.UserPreferences
import com.galsatix.models.InstanceData
import com.galsatix.models.Place
import com.galsatix.models.Tag
import com.galsatix.utils.hasAProgram
import com.galsatix.utils.retrofit.RequestManager
import com.galsatix.utils.saveWorkHours
import com.galsatix.viewmodel.UserViewModel
import timber.log.Timber

class LoadingFragment : GalsatixFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_loading, container, false)
        // Scoped to the activity rather than the fragment, so other screens that read
        // UserViewModel from the same activity see the same loading state and data.
        val model = ViewModelProviders.of(requireActivity()).get(UserViewModel::class.java)

        val user = InstanceData.getUser()
        val loading = model.isLoading
        Timber.d("user is null $user $loading")
        Timber.d("loading started from LoadingFragment")
        model.startLoading()

        // Runs the whole post-load setup only on a true value and ignores false. Bound to
        // viewLifecycleOwner, so it stops firing once this view is destroyed.
        model.isLoading.observe(viewLifecycleOwner, Observer {
            if (it) {
                // Each counter is set only when its count is non-null, and a null user skips both.
                InstanceData.getUser()?.let { user ->
                    user.total_uncategorized_transactions_count?.let { count ->
                        galsatixActivity?.setMenuCounter(R.id.nav_transactions, count.toInt())
                    }
                    user.totalUnreadReportEventsCount?.let { count ->
                        galsatixActivity?.setMenuCounter(R.id.nav_reports, count.toInt())
                    }
                }
                GalsatixApplication.mainBus.post(ProgramComplianceUpdateEvent())

                val manager = UserPreferences.getInstance(context)
                // put the recent expense categories in memory cache
                val savedSet = manager.getStringSet("RECENT_EXPENSE_CATEGORIES", hashSetOf())
                // Holds at most three categories. If more are saved, whichever three are put last
                // remain, because LruCache evicts the least recently used entry when it overflows.
                val expenseCategoryCache = LruCache<String, String>(3)
                savedSet.forEach { expenseCategoryCache.put(it, it) }
                InstanceData.getUser()?.recentExpenseCategories = expenseCategoryCache

                // recent searches
                val recentSearchesSet =
                    manager.getStringSet("RECENT_SEARCHES", hashSetOf())
                // Each saved string is parsed as a JSON Place and keyed by its name, so two saved
                // places with the same name end up as one entry. Capacity is ten.
                val recentSearchesCache = LruCache<String, Place>(10)
                recentSearchesSet?.forEach {
                    val savedPlace = RequestManager.getGson().fromJson(it, Place::class.java)
                    recentSearchesCache.put(savedPlace.name, savedPlace)
                }
                InstanceData.getUser()?.recentSearches = recentSearchesCache

                // recent tags
                val recentTagsSet =
                    manager.getStringSet("RECENT_TAGS", hashSetOf())
                // Same pattern as recent searches: JSON Tag entries keyed by name, with at most
                // ten kept.
                val recentTagsCache = LruCache<String, Tag>(10)
                recentTagsSet?.forEach {
                    val tag = RequestManager.getGson().fromJson(it, Tag::class.java)
                    recentTagsCache.put(tag.name, tag)
                }
                InstanceData.getUser()?.recentTags = recentTagsCache

                InstanceData.getUser()?.let { user -> user.saveWorkHours(manager) }
                // Leaves the loading screen first. The destination left on top after this decides
                // below whether a second navigation is needed.
                Navigation.findNavController(view).navigateUp()

                // check if user has programs or not
                val startDestination =
                    if (InstanceData.getUser() != null && InstanceData.getUser()!!.hasAProgram()) {
                        R.id.nav_home
                    } else {
                        R.id.nav_trips
                    }
                // Example: a user with a program whose stack already shows nav_home after
                // navigateUp is left there. Otherwise the start destination is opened with
                // nav_load popped inclusively, so back cannot return to the loading screen.
                val currentDestination = Navigation.findNavController(view).currentDestination!!
                if (currentDestination.id != startDestination) {
                    val navOptions = NavOptions.Builder()
                        .setPopUpTo(R.id.nav_load, true)
                        .build()
                    Navigation.findNavController(view)
                        .navigate(startDestination, null, navOptions)
                }

                // Runs after navigation so the activity can update its bottom nav to the start
                // destination chosen above.
                galsatixActivity?.let {
                    it.onUserLoaded()
                    it.updatePremiumStatusInNavigationDrawer()
                    it.logUser()
                    it.updateBottomNav(startDestination)
                }
            }
        })

        // Removes any error observer already registered for this view's owner, so one error causes
        // one navigation from this screen.
        model.showError().removeObservers(viewLifecycleOwner)
        model.showError().observe(viewLifecycleOwner, Observer {
            val bundle = Bundle()
            // The error's integer message is passed to the error screen under the ERROR key.
            bundle.putInt("ERROR", it.message)
            Navigation.findNavController(view).navigate(R.id.nav_error, bundle)
        })

        // Each emitted option is written to secure preferences under its own key. Nothing is saved
        // if UserPreferences returns null.
        model.autoTrackerOption.observe(viewLifecycleOwner, Observer {
            UserPreferences.getInstance(requireContext())?.saveSecureValue(
                "AUTO_TRACKER_OPTION",
                it
            )
        })

        model.manualTrackerOption.observe(viewLifecycleOwner, Observer {
            UserPreferences.getInstance(requireContext())?.saveSecureValue(
                "MANUAL_TRACKER_OPTION",
                it
            )
        })

        // Only a true value signs out; false does nothing.
        model.loginError.observe(viewLifecycleOwner) { loginError ->
            when {
                loginError -> signOut()
            }
        }

        // The shared observers (progress, deep link once loaded, server errors) come after this
        // screen's own, which take the single-shot error first.
        init(model)

        // Called last, after every observer and the shared init are attached, while startLoading
        // above runs before any of them.
        model.load()
        return view
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so returning to this screen always hides the options menu and
        // the action bar.
        setHasOptionsMenu(false)
        hideOrShowActionBar(false)
    }
}
