/*
 * Stand-in for MPAndroidChart 1.7.x, which is not served by any registry: only the members the app
 * calls, written from its callers. Charts draw on an android.graphics.Canvas.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * The BarDataSet: one series of bars.
 */
public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(ArrayList<BarEntry> yVals, String label) {
        super(yVals, label);
    }
}
