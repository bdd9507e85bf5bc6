/*
 * Holds the per-feature paywall entries that Gson reads from JSON, one nullable PaywallFeature per
 * key, and offers Boolean checks that turn a missing entry into false. Callers can test any
 * feature without doing their own null handling.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PaywallFeatures(
    @SerializedName("unlimited_mileage_tracking")
    @Expose
    var unlimitedMileageTracking: PaywallFeature? = null,

    @SerializedName("expenses_card_sync")
    @Expose
    var expensesCardSync: PaywallFeature? = null,

    @SerializedName("pdf_reports")
    @Expose
    var pdfReports: PaywallFeature? = null,

    @SerializedName("work_hours")
    @Expose
    var workHours: PaywallFeature? = null,

    @SerializedName("tax_filing")
    @Expose
    var taxFiling: PaywallFeature? = null,

    @SerializedName("audit_protection")
    @Expose
    var auditProtection: PaywallFeature? = null,

    @SerializedName("premium_support")
    @Expose
    var premiumSupport: PaywallFeature? = null
) {
    // Helper methods to check if features are enabled
    fun isUnlimitedMileageTrackingEnabled(): Boolean = unlimitedMileageTracking?.enabled ?: false
    /**
     * Works like the check above: a null expensesCardSync, as when the key is absent from the
     * response, gives false rather than null.
     */
    fun isExpensesCardSyncEnabled(): Boolean = expensesCardSync?.enabled ?: false
    fun isPdfReportsEnabled(): Boolean = pdfReports?.enabled ?: false
    fun isWorkHoursEnabled(): Boolean = workHours?.enabled ?: false
    fun isTaxFilingEnabled(): Boolean = taxFiling?.enabled ?: false
    fun isAuditProtectionEnabled(): Boolean = auditProtection?.enabled ?: false
    fun isPremiumSupportEnabled(): Boolean = premiumSupport?.enabled ?: false
}
