package com.galsatix.ui.activities;

/**
 * Injects the member variables of {@link GalsatixActivity}.
 */
public interface GalsatixActivity_GeneratedInjector {
    /**
     * Implementations fill the injectable members of the given activity.
     */
    void injectGalsatixActivity(GalsatixActivity galsatixActivity);
}
