package com.galsatix.manager

import java.util.Locale

object NetworkManager {
    const val NETWORK_PREF = "com.galsatix.network"
    const val ENV_KEY = "ENV_KEY"

    /**
     * Starts as INIT, which resolves to the production hosts until it is changed.
     */
    var selectedEnvironment: Environment = Environment.INIT

    /**
     * The system property galsatix.backend.url (e.g. http://127.0.0.1:8089/) points the base and
     * dashboard URLs at a server on this machine; unset, the hosts below apply. Read on each call.
     */
    private val localBackendUrl: String?
        get() = System.getProperty("galsatix.backend.url")?.trimEnd('/')

    fun getBaseUrl(): String {
        localBackendUrl?.let { return it }
        return when (selectedEnvironment) {
            Environment.STAGE1 -> "https://stage.mileage.example"
            Environment.STAGE2 -> "https://stage2.mileage.example"
            // INIT shares the production URLs, so an unset environment talks to production.
            Environment.INIT,
            Environment.PROD -> "https://api.mileage.example"
        }
    }

    val dashboardUrl: String get() {
        localBackendUrl?.let { return it }
        return when (selectedEnvironment) {
            Environment.STAGE1 -> "https://staging.mileage.example"
            Environment.STAGE2 -> "https://staging2.mileage.example"
            Environment.INIT,
            Environment.PROD -> "https://dashboard.mileage.example"
        }
    }

    /**
     * Property form of getBaseUrl() for the Kotlin callers that read NetworkManager.baseUrl; its
     * JVM getter is renamed so that it can stand beside getBaseUrl().
     */
    @get:JvmName("baseUrlProperty")
    val baseUrl: String
        get() = getBaseUrl()

    enum class Environment(val envString: String) {
        INIT("init"),
        STAGE1("stage1"),
        STAGE2("stage2"),
        PROD("prod");

        companion object {
            fun safeValueOf(status: String?): Environment {
                // Locale.ROOT keeps lowercasing independent of the device language; null or
                // unknown strings map to INIT.
                val ln = status?.lowercase(Locale.ROOT)
                return values().firstOrNull { it.envString == ln } ?: INIT
            }
        }
    }
}
