/*
 * Derives display text, prices, feature lists and tier checks for Plan objects from their id,
 * interval, amount and metadata title. Amounts are held in cents, so each price path divides by
 * 100 to show dollars, and yearly plans may divide again by 12 for a monthly figure.
 * getPriceFormatted is the core number routine: it can apply the metadata promo through
 * getPriceAfterTheDiscount, then rounds or divides, and the string helpers add a "$" to its
 * result. Free plans are built locally by setFreePlan, and most per-tier choices key on the exact
 * titles "Free", "Premium" and "Premium Plus".
 */
package com.galsatix.utils

import android.content.Context
import com.galsatix.R
import com.galsatix.models.Metadata
import com.galsatix.models.Plan
import java.util.Calendar
import kotlin.math.roundToInt

/**
 * A null id counts as not from Google Play.
 */
fun Plan.isFromGooglePlay() =
    this.id?.startsWith("play") == true

fun Plan.getPriceLabel() =
    "$" + this.amount?.div(100)?.toCleanPlanPrice() + "/" + this.interval

/**
 * Property form of getPriceLabel(); its JVM name differs so as not to clash with the function.
 */
@get:JvmName("priceLabelOf")
val Plan.priceLabel: String
    get() = getPriceLabel()

fun Plan.getPricePerMonth(ctx: Context): String? {
    // Monthly plans get no per-month line; any other interval shows the free text for a "Free"
    // plan, and otherwise divides cents by 100 and then by 12, so 5988 gives 59.88 and then 4.99.
    return when (interval) {
        "month" -> {
            null
        }
        else -> {
            if (isFree()) {
                ctx.getString(R.string.free_forever)
            } else {
                ctx.getString(
                    R.string.just_per_month,
                    this.amount?.div(100)?.div(12)?.toCleanPlanPrice()
                )
            }
        }
    }
}

fun Plan.isFree(): Boolean {
    // Only the exact title "Free" counts; a null metadata or title gives false.
    return this.metadata?.title == "Free"
}

fun Plan.getBackgroundResourceID(): Int {
    // Any other or missing title falls back to the free background.
    return when(metadata?.title) {
        "Premium" -> R.drawable.bg_premium
        "Premium Plus" -> R.drawable.bg_premium_plus
        else -> R.drawable.bg_premium_free
    }
}

/**
 * Builds a zero-priced plan titled "Free" for the given interval, so isFree, getFeatures and
 * getFeaturesByPlan treat it as the free tier; mainFeatures holds a JSON object that maps feature
 * text to "true".
 */
fun setFreePlan(interval: String): Plan {
    val plan = Plan()
    plan.interval = interval
    plan.amount = 0.0
    plan.nickname = "Free"
    plan.metadata = Metadata()
    plan.metadata?.title = "Free"
    plan.metadata?.mainFeatures = "{\"30 automatic trips per month\":\"true\",\"Unlimited manual start and stop trip tracking\":\"true\",\"Expense tracking with unlimited receipt uploads\":\"true\",\"IRS compliant PDF and CSV data exports\":\"true\"}"
    return plan
}

/**
 * Returns two free plans, monthly first, then yearly.
 */
fun getFreePlans(): ArrayList<Plan> {
    val freePlans = ArrayList<Plan>()
    val freeMonthlyPlan = setFreePlan("month").also {
        freePlans.add(it)
    }
    val freeYearlyPlan = setFreePlan("year")
    freePlans.add(freeYearlyPlan)
    return freePlans
}

/**
 * Gives today's date plus seven days, formatted with the "MMM d" pattern.
 */
fun getFuturePaymentDateStr(): String {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.DATE, 7)
    val newDate = calendar.time
    return newDate.formatTo("MMM d")
}

/**
 * Returns keys for getFeatureName; each higher tier repeats the lower tier's keys and adds more
 * after them, and an unknown or missing title gives an empty list.
 */
fun Plan.getFeatures(): ArrayList<Int> {
    return when (metadata?.title) {
        "Free" -> {
            arrayListOf(0, 1)
        }
        "Premium" -> {
            arrayListOf(0, 1, 2, 3, 4)
        }
        "Premium Plus" -> {
            arrayListOf(0, 1, 2, 3, 4, 5, 6, 7, 8)
        }
        else -> {
            ArrayList()
        }
    }
}

/**
 * Keys other than 0, 2, 4 and 5 yield an empty string.
 */
fun getFeatureName(context: Context, featureKey: Int): String {
    return when (featureKey) {
        0 -> {
            context.getString(R.string.feature_unlimited_manual_start_and_stop_trip_tracking)
        }
        2 -> {
            context.getString(R.string.feature_unlimited_automatic_trip_detection)
        }
        4 -> {
            context.getString(R.string.feature_auto_classify_trips_with_work_hours)
        }
        5 -> {
            context.getString(R.string.feature_automatic_expense_tracking_with_bank_or_credit_card_sync)
        }
        else -> {
            ""
        }
    }
}

fun Plan.getFeaturesByPlan(ctx: Context): ArrayList<String> {
    // "Premium" and "Premium Plus" get their own lists; any other title, including "Free" and
    // null, gets the starter list.
    return when (metadata?.title) {
        "Premium" -> {
            arrayListOf(
                ctx.getString(R.string.feature_unlimited_automatic_trip_detection),
                ctx.getString(R.string.feature_automatic_expense_tracking_with_bank_or_credit_card_sync),
                ctx.getString(R.string.feature_auto_classify_trips_with_work_hours)
            )
        }
        "Premium Plus" -> {
            arrayListOf(
                ctx.getString(R.string.premium_everything_in_premium),
                ctx.getString(R.string.premium_vip_customer_support)
            )
        }
        else -> {
            arrayListOf(
                ctx.getString(R.string.premium_unlimited_automatic_trip_detection_per_month),
                ctx.getString(R.string.feature_unlimited_manual_start_and_stop_trip_tracking),
                ctx.getString(R.string.premium_irs_compliant_pdf_and_csv_data_exports)
            )
        }
    }
}

fun Plan.isYearly(): Boolean {
    return interval == "year"
}

/**
 * A product name in the metadata wins; otherwise the name follows isProfessional.
 */
fun Plan.getName(): String {
    val product = this.metadata?.product
    if (product != null) {
        return product
    }
    return if (isProfessional()) {
        "Professional"
    } else {
        "Starter"
    }
}

fun Plan.isProfessional(): Boolean {
    // An id containing "professional" or "plus" in any letter case counts; a null id gives false.
    if (this.id?.lowercase()?.contains("professional") == true) {
        return true
    } else if (this.id?.lowercase()?.contains("plus") == true) {
        return true
    }
    return false
}

fun Plan.hasTrial(): Boolean {
    // True when trialPeriodUnit is null or positive; only a value of zero or less gives false.
    return !(this.metadata?.trialPeriodUnit != null && this.metadata?.trialPeriodUnit!! <= 0);
}

fun Plan.getTypeForCobrand(): String {
    // Any interval other than "year", including null, is reported as "monthly".
    if (this.interval == "year")
        return "yearly"
    return "monthly"
}

/**
 * Property form of getTypeForCobrand(), under another JVM name for the same reason.
 */
@get:JvmName("typeForCobrandOf")
val Plan.typeForCobrand: String
    get() = getTypeForCobrand()

/**
 * Takes the number from getPriceFormatted with the same flags, passes it through toCleanPlanPrice
 * and puts "$" in front.
 */
fun Plan.getPriceFormattedInStr(
    rounded: Boolean = false,
    checkPromoCode: Boolean = false,
    divideBy12: Boolean = false,
) = "$" + getPriceFormatted(rounded, checkPromoCode, divideBy12).toCleanPlanPrice()

/**
 * The undiscounted price as the plan cards show it (PlanAdapter): with cents ("59.88") or in
 * whole dollars ("60"), with or without the leading "$".
 */
fun Plan.getPriceFormattedInStr(withDecimal: Boolean, addCurrency: Boolean): String {
    // Whole dollars come from rounding the dollar value, so 5988 cents shows as "60".
    val price = if (withDecimal) getPriceFormatted().toCleanPlanPrice()
    else getPriceFormatted(rounded = true).roundToInt().toString()
    return if (addCurrency) "$$price" else price
}

// Amounts are stored in cents; the result is in dollars.
fun Plan.getPriceFormatted(
    rounded: Boolean = false,
    checkPromoCode: Boolean = false,
    divideBy12: Boolean = false,
): Double {
    // A null amount counts as zero.
    var amount: Double = this.amount ?: 0.0
    if (checkPromoCode) {
        amount = this.getPriceAfterTheDiscount()
    }
    // With rounded set, dollars are rounded before dividing by 12, so 5988 cents gives 60 and then
    // 5.0, while the unrounded path gives 59.88 and then 4.99.
    return if (rounded) {
        if (divideBy12) {
            (amount / 100).roundToInt().toDouble() / 12
        } else {
            (amount / 100).roundToInt().toDouble()
        }
    } else {
        if (divideBy12) {
            (amount / 100) / 12
        } else {
            (amount / 100)
        }
    }
}

/**
 * Returns cents after the metadata promoAmount: a value ending in "%" takes that share off, so
 * "20%" on 1000 gives 800, and a value starting with "$" is dollars taken off as cents, so "$5" on
 * 1000 gives 500.
 */
fun Plan.getPriceAfterTheDiscount(): Double {
    val amount: Double = this.amount ?: 0.0
    val promoAmount = this.metadata?.promoAmount
    promoAmount?.let {
        if (it.endsWith("%")) {
            // percentage
            val percentage = it.percentStringToDouble()
            return amount - (percentage * amount / 100)
        } else if (it.startsWith("$")) {
            // flat dollar rate
            val discount = it.removePrefix("$").toDoubleOrNull() ?: return amount
            return amount - (discount * 100)
        }

        // A promo in neither form, or no promo at all, leaves the amount unchanged.
        return amount
    } ?: run {
        return amount
    }
}

/**
 * Compares twelve times starterMonthlyCost with this plan's raw amount: a cost of 10 gives 120,
 * and an amount of 90 then gives 25. Without a starter cost it returns a fixed 37.
 */
fun Plan.getSavedPricedInPercentage(starterMonthlyCost: Double?): Int {
    starterMonthlyCost?.let {
        val cost = starterMonthlyCost * 12
        val amount = amount ?: 0.0
        val percentage = ((cost - amount) / cost) * 100
        return percentage.roundToInt()
    }
    return 37
}

fun Plan.getSubText(): String? {
    // Only yearly plans get a subtext, which shows the promo-adjusted yearly price.
    if (this.interval == "year")
        return "12 mo • ${this.getPriceFormattedInStr(checkPromoCode = true)}"
    return null
}

fun Plan.getDescription(context: Context?): String {
    return if (isProfessional()) {
        // Without a context, the fixed English text is used.
        context?.getString(R.string.paywall_professional_description) ?: "Tax Filing, Unlimited Trips &amp; Expenses"
    } else {
        context?.getString(R.string.paywall_starter_description) ?: "Unlimited Trips"
    }
}

fun Plan.getPriceOrPricePerMonth(): String {
    // Yearly plans show the promo-adjusted price divided by 12 with " / MO"; other plans show "$"
    // and the promo-adjusted Double as Kotlin prints it, so 999 cents gives "$9.99".
    return if (this.interval == "year") {
        if (this.isProfessional()) {
            "${this.getPriceFormattedInStr(checkPromoCode = true, divideBy12 = true)} / MO"
        } else {
            "${this.getPriceFormattedInStr(checkPromoCode = true, divideBy12 = true)} / MO"
        }
    } else {
        "$${this.getPriceFormatted(checkPromoCode = true)}"
    }
}
