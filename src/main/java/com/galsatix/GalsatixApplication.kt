package com.galsatix

import android.app.Application
import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.galsatix.manager.NetworkManager
import com.galsatix.manager.UserPreferences
import com.galsatix.utils.timber.PapertrailTree
import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer
import dagger.hilt.android.HiltAndroidApp
import io.branch.referral.Branch
import timber.log.Timber

/**
 * The app's Application. It holds the process-wide Otto bus and the application instance that
 * code without a Context of its own reads (preferences, Plaid, the analytics managers), restores
 * the backend environment chosen in the account settings, and starts the SDKs once per process.
 * SplashActivity then starts AppsFlyer and Branch sessions on each launch.
 */
@HiltAndroidApp(Application::class)
class GalsatixApplication : Hilt_GalsatixApplication() {

    /**
     * AppsFlyer's install attribution (media_source, campaign, ...), as the conversion listener
     * last received it. Null until AppsFlyer answers, and it stays null when attribution fails.
     */
    var conversionData: Map<String, Any>? = null
        private set

    override fun onCreate() {
        super.onCreate()
        // Set first: the SDK setup below and anything the manifest starts read it.
        app = this

        restoreSelectedEnvironment()

        // Each start of the app is a launch: the first-launch screens and the prompts that wait
        // for a later launch read these counts.
        UserPreferences.getInstance(this).run {
            sumNoOfLaunches()
            addToNoOfLaunches()
        }

        Timber.plant(PapertrailTree())

        initAppsFlyer()

        // Creates the Branch singleton that SplashActivity's Branch.getInstance() expects; the
        // session itself is started by the activities.
        Branch.getAutoInstance(this)
    }

    /**
     * AccountSettingFragment saves the environment picked from its drawer and signs out; it only
     * takes effect here, on the next start. A missing or unknown value gives INIT (production).
     */
    private fun restoreSelectedEnvironment() {
        val preferences = getSharedPreferences(NetworkManager.NETWORK_PREF, Context.MODE_PRIVATE)
        NetworkManager.selectedEnvironment =
            NetworkManager.Environment.safeValueOf(preferences.getString(NetworkManager.ENV_KEY, null))
    }

    /**
     * Registers the dev key and the conversion listener. SplashActivity calls start on every
     * create, so it is not started here.
     */
    private fun initAppsFlyer() {
        val conversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
                Timber.d("AppsFlyer conversion data %s", data)
                conversionData = data?.let { HashMap(it) }
            }

            override fun onConversionDataFail(error: String?) {
                Timber.d("AppsFlyer conversion data failed: %s", error)
            }

            override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
                Timber.d("AppsFlyer app open attribution %s", data)
            }

            override fun onAttributionFailure(error: String?) {
                Timber.d("AppsFlyer attribution failed: %s", error)
            }
        }
        AppsFlyerLib.getInstance().init(APPSFLYER_DEV_KEY, conversionListener, this)
    }

    companion object {
        /** The attribution SDK's key for this app. */
        private const val APPSFLYER_DEV_KEY = "galsatix-appsflyer-dev-key"

        private lateinit var app: GalsatixApplication

        /**
         * One bus for the whole app. Posts must come from the main thread (ThreadEnforcer.MAIN):
         * code running elsewhere hops to the UI thread before posting, as UploadHelper.postEvent
         * does.
         */
        private val bus = Bus(ThreadEnforcer.MAIN)

        /** The running application; set at the start of onCreate. */
        @JvmStatic
        fun getInstance(): GalsatixApplication = app

        /** The app-wide Otto bus. */
        @JvmStatic
        fun getMainBus(): Bus = bus

        /** Property form of getInstance() for Kotlin callers. */
        @get:JvmName("instanceProperty")
        val instance: GalsatixApplication
            get() = app

        /** Property form of getMainBus() for Kotlin callers. */
        @get:JvmName("mainBusProperty")
        val mainBus: Bus
            get() = bus
    }
}
