// Stand-in for the chart library's PieData (labels + one data set, the older form): the library
// is not served here.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The slice labels (x values) and the data set a pie chart draws. */
public class PieData {
    private final List<String> xVals;
    private final PieDataSet dataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals == null ? new ArrayList<>() : xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
