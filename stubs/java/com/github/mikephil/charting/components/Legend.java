// Stand-in for the chart library's Legend: the library is not served here. The home screen only
// switches it off; the stand-in chart draws no legend either way.
package com.github.mikephil.charting.components;

/** Whether a chart's legend is shown. */
public class Legend {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
