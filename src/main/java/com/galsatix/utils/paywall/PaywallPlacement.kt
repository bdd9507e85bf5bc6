/*
 * Lists paywall entry points; each id is the placement string sent to Fenteno and put in
 * navigation arguments.
 */
package com.galsatix.utils.paywall

enum class PaywallPlacement(val id: String) {
    HOME("home"),
    HOME_TAX_SEASON("home_tax_season"),
    ONBOARDING("onboarding"),
    COLUMN_TAX("column_tax"),
    WORK_HOURS("work_hours"),
    DATA_EXPORT("data_export"),
    TRIPS("trips"),
    EXPENSES("expenses"),
    SETTINGS("settings"),
    GENERIC("generic")
}
