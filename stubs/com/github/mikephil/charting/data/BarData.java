/*
 * Stand-in for MPAndroidChart 1.7.x, which is not served by any registry: only the members the app
 * calls, written from its callers. Charts draw on an android.graphics.Canvas.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * The data of a bar chart: its x labels and one bar series.
 */
public class BarData extends ChartData<BarDataSet> {

    public BarData(ArrayList<String> xVals, BarDataSet dataSet) {
        super(xVals, dataSet);
    }
}
