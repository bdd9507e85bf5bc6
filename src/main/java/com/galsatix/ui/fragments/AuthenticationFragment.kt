/*
 * Shared base for sign-in screens. When its view is created it builds a Google Sign-In client, a
 * Firebase OAuth provider for Apple and the Firebase auth instance; the two start methods run
 * those flows and pass the resulting token to onCompleteSocialLogin, which subclasses override.
 * handleAuthenticationResponse takes the server's User response, stores the user in InstanceData
 * and UserPreferences, and updates analytics and drawer counters. If the user has a team, it
 * fetches that team before calling acceptInvites; otherwise it calls acceptInvites directly, and
 * acceptInvites leads to onSuccess. onCreateView must run before either start method, since both
 * use the clients it sets up.
 */
package com.galsatix.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.events.TeamPurposesLoaded
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.CloudLogger
import com.galsatix.manager.RemoteApi
import com.galsatix.manager.UserPreferences
import com.galsatix.models.InstanceData
import com.galsatix.models.User
import com.galsatix.ui.activities.BaseActivity
import com.galsatix.utils.UIHelper
import com.galsatix.utils.saveWorkHours
import com.galsatix.utils.paywall.prefetchFentenoPlacements
import com.galsatix.utils.retrofit.RequestManager
import com.galsatix.utils.timber.LogSessionHelper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.OAuthProvider

import retrofit2.Response

import timber.log.Timber

open class AuthenticationFragment : GalsatixFragment() {
    /**
     * Assigned in onCreateView only when an activity is attached; startGoogleSignIn dereferences
     * it with !!.
     */
    var mGoogleSignInClient: GoogleSignInClient? = null
    /**
     * Request code that onActivityResult matches to send the result to handleGoogleSignInResult.
     */
    var GOOGLE_SIGN_IN = 1001
    /**
     * Both lateinit fields are set in onCreateView; reading either earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var firebaseAuth: FirebaseAuth
    lateinit var appleProvider: OAuthProvider.Builder


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Configure Google Sign In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(getString(R.string.google_sign_in_client_id))
            .requestServerAuthCode(getString(R.string.google_sign_in_client_id), true)
            .build()
        // The options ask for the email, an ID token and a server auth code, all for the same
        // client ID; the true flag forces a code that can be exchanged for a refresh token.
        // handleGoogleSignInResult forwards only the server auth code.
        mGoogleSignInClient = activity?.let { GoogleSignIn.getClient(it, gso) }

        // Build Apple Provider
        appleProvider = OAuthProvider.newBuilder("apple.com")
        // Firebase requests these scopes from the provider during the sign-in.
        val scopes = listOf("email", "name")
        appleProvider.scopes = scopes

        // Build firebase client
        firebaseAuth = FirebaseAuth.getInstance()

        // This class adds no layout; the parent's view is returned unchanged.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Default is a no-op; acceptInvites calls it once the user has been stored.
     */
    protected open fun onSuccess() { // Called when sign up or login was successful and the user is already created in the single instance
    }

    /**
     * The response body must be non-null, because the alias step below dereferences it with !!.
     */
    protected fun handleAuthenticationResponse(response: Response<User>) {
        CloudEventManager.getInstance().updateUserProperty("Android OS", "Android");
        val newUser = response.body()

        // Filter defaults are computed from the new user before it becomes the current user.
        InstanceData.setDefaultFilterValues(newUser)

        InstanceData.setUser(newUser)

        prefetchFentenoPlacements()

        // The premium status is refreshed only when a user was stored and the host is a
        // BaseActivity.
        if (InstanceData.getUser() != null) {
            (activity as? BaseActivity)?.updatePremiumStatusInNavigationDrawer()
        }

        // The count is converted with toInt before it becomes a badge; for example, a count of 12
        // shows 12 on the transactions item. If the field is null, the badge is left untouched.
        InstanceData.getUser()?.total_uncategorized_transactions_count?.let {
            val totalUncategorizedTransactionsCount = it.toInt()
            (galsatixActivity)?.setMenuCounter(R.id.nav_transactions, totalUncategorizedTransactionsCount)
        }

        InstanceData.getUser()?.totalUnreadReportEventsCount?.let {
            val totalUnreadReportEventsCount = it.toInt()
            (galsatixActivity)?.setMenuCounter(R.id.nav_reports, totalUnreadReportEventsCount)
        }

        // Links the analytics identity to the user's tokenId; the sign-up event is sent only for
        // new accounts.
        CloudEventManager.getInstance().createAlias(newUser!!.tokenId)
        if (newUser.isNewUser) {
            CloudEventManager.getInstance().signedUp()
        }

        val preferences = UserPreferences.getInstance(activity as Context?)
        // The auth token stored here is what BaseDashboardFragment later reads through
        // getAuthToken for its cookie.
        preferences.saveAuthToken(newUser.authToken)
        preferences.saveAutomaticTrackingSwitchState(newUser.autoDetectEnabled)

        // We save remote logging
        val logRemotely: Boolean = newUser.remoteLoggingEnabled ?: false
        // A null remoteLoggingEnabled is stored as false.
        preferences.saveUserSetting("REMOTE_LOGGING_ENABLED", logRemotely)

        // save fenteno enabled value
        val fentenoEnabled = newUser.fentenoEnabled
        preferences.saveFentenoEnabled(fentenoEnabled)


        // Load the recent categories
        val recentCategoriesHashSet = preferences.getStringSet("RECENT_EXPENSE_CATEGORIES", HashSet<String>())
        // The cache holds at most three entries, and each put evicts the least recently used one.
        // With five saved categories, only the last three visited by the set's iteration remain.
        val recentExpenseCategories = LruCache<String, String>(3)
        for (category in recentCategoriesHashSet) { recentExpenseCategories.put(category, category) }
        InstanceData.getUser()?.setRecentExpenseCategories(recentExpenseCategories)


        InstanceData.getUser()?.let { it.saveWorkHours(preferences) }

        // The user's tokenId is given to the log session before the cloud logger is reset.
        LogSessionHelper.setUserToken(newUser.tokenId)
        CloudLogger.getInstance().reset()

        // Set work as the default purpose and the first income source as the default one
        if (newUser.incomeSources != null && newUser.incomeSources.isNotEmpty() && newUser.incomeSources[0] != null) {
            // Runs only when the first income source exists. The work purpose set here is a
            // localized string, which setDefaultWorkPurpose(team1) overwrites if the team loads.
            preferences.setDefaultWorkPurpose(getString(R.string.str_work))
            preferences.setDefaultIncomeSource(newUser.incomeSources[0])
        }

        // Update selected and default team
        val team = InstanceData.getUser()?.team
        // A team with a non-empty tokenId triggers a network fetch, and acceptInvites then runs
        // from the callback. The return after the request keeps acceptInvites from also running on
        // the direct path.
        if (team != null && !TextUtils.isEmpty(team.tokenId)) {
            Timber.d("getTeam called")
            RemoteApi.getInstance().showTeam(
                team.tokenId,
                { listTeamResponse ->
                    Timber.d("getTeam call returned")
                    // On an unsuccessful response nothing is stored, but acceptInvites still runs
                    // with that status code.
                    if (listTeamResponse.isSuccessful) {
                        Timber.d("getTeam call succeeded")
                        val team1 = listTeamResponse.body()
                        if (team1 != null) {
                            InstanceData.SetTeam(team1)
                            // Update the shared preferences for work purposes and tracker options
                            val preferences = UserPreferences.getInstance(GalsatixApplication.instance)
                            preferences.setDefaultWorkPurpose(team1)
                            // The team's tracker settings are serialized with the shared Gson
                            // instance and stored under TRACKER_OPTIONS.
                            preferences.saveValue(
                                "TRACKER_OPTIONS",
                                RequestManager.getGson().toJson(team1.getCustomTrackerSettings())
                            )
                            // Notifies bus subscribers that the team's purposes are now in
                            // preferences.
                            GalsatixApplication.getMainBus().post(TeamPurposesLoaded())
                        }
                    }
                    acceptInvites(newUser, listTeamResponse.code())
                    Timber.d("getTeam call finished") },
                {
                    // On a request failure only the error dialog is shown; acceptInvites and
                    // onSuccess are not called.
                    UIHelper.showSomethingWentWrongDialog(activity)
                    Timber.d("getTeam error done")
                })
                return
        }
        acceptInvites(newUser, response.code())
    }

    /**
     * onSuccess runs once. A team invite shows a dialog whose two buttons both lead to onSuccess,
     * and the loop stops there; otherwise it runs after the loop.
     */
    private fun acceptInvites(newUser: User, code: Int) {
        // A null or empty invite list goes straight to onSuccess.
        if (newUser.receivedInvites == null || newUser.receivedInvites.size <= 0) {
            onSuccess()
            return
        }
        for (invite in newUser.receivedInvites) {
            // Only an InviteTeamMember invite with a non-null group counts. The first such invite
            // opens the dialog and ends the method, so any later invites are not examined.
            if (!TextUtils.isEmpty(invite.type) && invite.type == "InviteTeamMember" && invite.group != null) {
                (activity as? BaseActivity)?.showAcceptTeamInviteDialog({ onSuccess() }, { onSuccess() })
                return
            }
        }
        onSuccess()
    }

    /**
     * Default is a no-op. Apple supplies a Firebase ID token with a null authToken; Google
     * supplies a null idToken with the server auth code as authToken.
     */
    protected open fun onCompleteSocialLogin(idToken: String?, authToken: String?, provider: String) {}

    fun startGoogleSignIn() {
        // The chosen account comes back through onActivityResult with the GOOGLE_SIGN_IN request
        // code.
        val signInIntent = mGoogleSignInClient!!.signInIntent
        startActivityForResult(signInIntent, GOOGLE_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == GOOGLE_SIGN_IN) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleGoogleSignInResult(task)
        }
    }

    fun startAppleSignIn() {
        // Needs an attached BaseActivity because of the !!; Firebase runs the provider sign-in
        // from that activity.
        val pending = firebaseAuth.startActivityForSignInWithProvider(baseActivity!!, appleProvider.build())
        pending
            .addOnSuccessListener { authResult: AuthResult ->
                val user = authResult.user
                if (user != null) {
                    // With forceRefresh false, Firebase returns the cached ID token unless it has
                    // expired.
                    val task = user.getIdToken(false)
                    if (task != null) {
                        task.addOnCompleteListener { task2: Task<GetTokenResult> ->
                            if (task2.isSuccessful) {
                                val token = task2.result.token
                                onCompleteSocialLogin(token, null, "Apple")
                                return@addOnCompleteListener
                            }
                            // On token failure it signs out of Firebase, force-logs the exception
                            // message (or null when there is no exception), and shows the failure
                            // toast.
                            FirebaseAuth.getInstance().signOut()
                            CloudLogger.getInstance().forceLog("Apple getIdToken fail = " + if (task2.exception != null) task2.exception!!.message else null)
                            Toast.makeText(activity, R.string.authentication_failed, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
            .addOnFailureListener { e: Exception ->
                FirebaseAuth.getInstance().signOut()
                // The log line includes the cause's message, or null when the exception has no
                // cause.
                CloudLogger.getInstance().forceLog("Apple login failed " + e.message + " - cause: " + if (e.cause != null) e.cause!!.message else null)
                Toast.makeText(activity, R.string.authentication_failed, Toast.LENGTH_LONG).show()
            }
    }

    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in failed; the catch below handles it.
            val acct = completedTask.getResult(ApiException::class.java)
            Timber.d("account = " + acct!!.email + " - " + acct!!.id)
            onCompleteSocialLogin(null, acct!!.serverAuthCode, "Google")
        } catch (ex: ApiException) {
            // Sign out from google too
            val activity = activity
            if (activity != null) {
                // Signs out through a new client built with default options, not through
                // mGoogleSignInClient.
                GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
            }
            CloudLogger.getInstance().forceLog("Google login failed " + ex.message + " - code: " + ex.statusCode)
            Toast.makeText(activity, R.string.authentication_failed, Toast.LENGTH_LONG).show()
        }
    }
}
