// Stand-in for the chart library's Entry (the older value + x-index form): the library is not
// served here. One slice value of the home screen's pie chart.
package com.github.mikephil.charting.data;

/** A value and the index of its label in the chart data's label list. */
public class Entry {
    private float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public void setVal(float val) {
        this.val = val;
    }

    public int getXIndex() {
        return xIndex;
    }

    @Override
    public String toString() {
        return "Entry(xIndex=" + xIndex + ", val=" + val + ")";
    }
}
