package com.galsatix.utils

/**
 ABTesting A/B testing: send users into different flows and series of screens 
 * in the app to see if the users react differently to different flows 
 * be it positively or negatively.
 */
class ABTesting {
    /**
     * Bucket names shared by all experiments, followed by the experiment keys themselves.
     */
    companion object {
        const val CONTROL = "control"
        const val VARIANT_A = "variant_a"
        const val VARIANT_B = "variant_b"
        const val VARIANT_C = "variant_c"
        const val VARIANT_D = "variant_d"
        const val VARIANT_E = "variant_e"
        const val VARIANT_F = "variant_f"
        const val WELCOMETIPS = "WelcomeTips22Dec"
        const val TaxDeductible22Dec = "TaxDeductible22Dec"
        const val HOWTOSWIPE = "TeachSwipe22May"
    }
}
